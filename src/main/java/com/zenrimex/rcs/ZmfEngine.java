/*
 * Drives ZmfVideo camera capture and rendering for a video call. It starts one camera at a size
 * and frame rate taken either from the call database's configured resolution or from the MDM
 * capture parameters. It attaches or detaches surfaces for remote display and local preview, and
 * resizes the local preview to the session's local video size. switchCamera chains these steps: it
 * stops all rendering on the preview and all capture, starts the other camera through
 * setCameraType, then reattaches the preview to that camera. A single instance is created lazily
 * by getInstance.
 */
package com.zenrimex.rcs;

import android.util.Log;
import android.view.SurfaceView;

import com.evberia.academy.vowifi.base.utils.ScreenUtils;
import com.zenrimex.cmcc.app.lemon.MtcCall;
import com.zenrimex.cmcc.app.lemon.MtcCallDb;
import com.zenrimex.cmcc.app.lemon.MtcMedia;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.zmf.ZmfVideo;
import com.zenrimex.rcs.utils.JRCommonUtils;
import com.zenrimex.rcs.utils.JRVideoUtils;

public class ZmfEngine {
    private static ZmfEngine sZmfEngine;

    public static ZmfEngine getInstance() {
        // Creates the instance on the first call; later calls return that same object.
        if (sZmfEngine == null) {
            sZmfEngine = new ZmfEngine();
        }
        return sZmfEngine;
    }

    /**
     * 移除指定渲染图层
     *
     * @param surfaceView 指定预览
     */
    void removeDisplaySurfaceView(SurfaceView surfaceView) {
        ZmfVideo.renderRemoveAll(surfaceView);
        ZmfVideo.renderStop(surfaceView);
        // Stops capture on every camera, not only the one feeding this surface;
        // removePreviewSurfaceView does exactly the same steps.
        ZmfVideo.captureStopAll();
    }

    /**
     * 移除指定预览图层
     *
     * @param surfaceView 指定预览
     */
    void removePreviewSurfaceView(SurfaceView surfaceView) {
        ZmfVideo.renderRemoveAll(surfaceView);
        ZmfVideo.renderStop(surfaceView);
        ZmfVideo.captureStopAll();
    }

    /**
     * 设置摄像头类型
     */
    void setCameraType(int cameraType) {
        String captureId;
        int widthValue = 0, heightValue = 0;
        int frameRate = 0;
        // Without MDM, the configured resolution is raised two entries in videoCaps. With MDM, the
        // capture width, height and frame rate are used as given.
        if (!MtcCallDb.Mtc_CallDbGetMdmEnable()) {
            // widthValue、heightValue 摄像头分辨率参数
            String[] videoCaps = {"176X144", "240X160", "312X208", "320X240", "352X288",
                    "480X320", "640X480", "704X576", "1280X720"};
            MtcNumber videoWidth = new MtcNumber();
            MtcNumber videoHeight = new MtcNumber();
            MtcCallDb.Mtc_CallDbGetVideoResolution(videoWidth, videoHeight);
            // Matching needs exactly "widthXheight" with an uppercase X, as in the table entries.
            String callDbVideoCaps = videoWidth.getValue() + "X" + videoHeight.getValue();
            // Example: a configured 320X240 (index 3) captures at 480X320 (index 5), while 704X576
            // (index 7) falls back to 1280X720. A resolution not in the table leaves width and
            // height at 0.
            for (int i = 0; i < videoCaps.length; i++) {
                // 在配置的分辨率基础上提升两档作为摄像头采集分辨率，超出则取最高档
                if (callDbVideoCaps.equals(videoCaps[i])) {
                    if (i + 2 <= videoCaps.length - 1) {
                        String[] strTemps = videoCaps[i + 2].split("X");
                        widthValue = Integer.valueOf(strTemps[0]);
                        heightValue = Integer.valueOf(strTemps[1]);
                    } else {
                        String[] strTemps = videoCaps[videoCaps.length - 1].split("X");
                        widthValue = Integer.valueOf(strTemps[0]);
                        heightValue = Integer.valueOf(strTemps[1]);
                    }
                    break;
                }
            }
            frameRate = MtcCallDb.Mtc_CallDbGetVideoFramerate();
        } else {
            MtcNumber mtcWidthValue = new MtcNumber();
            MtcNumber mtcHeightValue = new MtcNumber();
            MtcNumber mtcFrameRate = new MtcNumber();
            MtcMedia.Mtc_MdmGetCaptureParms(mtcWidthValue, mtcHeightValue, mtcFrameRate);
            widthValue = mtcWidthValue.getValue();
            heightValue = mtcHeightValue.getValue();
            frameRate = mtcFrameRate.getValue();
        }
        // 0 stops the back camera and picks the front; 1 does the reverse. Any other value returns
        // without starting capture.
        switch (cameraType) {
            case 0:
                ZmfVideo.captureStop(ZmfVideo.CaptureBack());
                captureId = ZmfVideo.CaptureFront();
                break;
            case 1:
                ZmfVideo.captureStop(ZmfVideo.CaptureFront());
                captureId = ZmfVideo.CaptureBack();
                break;
            default:
                return;
        }
        ZmfVideo.captureStart(captureId, widthValue, heightValue, frameRate);
    }

    /**
     * 设置surface
     *
     * @param surfaceView    预览
     * @param displayOrPreid 显示使用的预览
     */
    void setDisplaySurfaceView(SurfaceView surfaceView, String displayOrPreid) {
        // A null surface means detach, so the id is removed instead of being added as a render
        // source.
        if (surfaceView == null) {
            ZmfVideo.renderRemove(null, displayOrPreid);
        } else {
            //添加渲染图层
            ZmfVideo.renderAdd(surfaceView, displayOrPreid, 0, -1);
        }
    }

    /**
     * 设置surface
     *
     * @param previewSurface 预览
     * @param isFrontOrRear  是否为前置摄像头   true代表前置
     */
    void setPreviewSurfaceView(SurfaceView previewSurface, boolean isFrontOrRear) {
        if (previewSurface == null) {
            // Detaching the preview also stops capture on all cameras, not only the named one.
            ZmfVideo.renderRemove(null, isFrontOrRear ? ZmfVideo.CaptureFront() : ZmfVideo.CaptureBack());
            ZmfVideo.captureStopAll();
        } else {
            //添加渲染图层
            ZmfVideo.renderAdd(previewSurface, isFrontOrRear ? ZmfVideo.CaptureFront() : ZmfVideo.CaptureBack(), 0, 0);
        }
    }

    //按本地画面原始大小调整预览视图，并使其可拖动
    public void shrinkPreviewSurfaceView(final SurfaceView previewSurface, int id) {
        if (previewSurface == null) {
            return;
        }
        int screenWidth;
        int screenHeight;
        MtcNumber pwidth = new MtcNumber();
        MtcNumber pheight = new MtcNumber();
        // The session API takes height before width here.
        MtcCall.Mtc_SessGetVideoLocalSize(id, pheight, pwidth);
        // If the view already matches the local video size, nothing is changed, so the rect and
        // touch listener are set only when the sizes differ.
        if (previewSurface.getWidth() == pwidth.getValue() && previewSurface.getHeight() == pheight.getValue()) {
            return;
        }
        screenWidth = JRCommonUtils.getScreenWidth(JRClient.getInstance().getContext());
        screenHeight = ScreenUtils.getScreenHeight(JRClient.getInstance().getContext());
        // The preview rect is computed from the local video size and the screen size.
        JRVideoUtils.setViewRect(previewSurface, JRVideoUtils.calcLocalRect(pwidth.getValue(), pheight.getValue(), screenWidth, screenHeight));
        Log.e("yidao", "shrinkPreviewSurfaceView: " + pheight.getValue());
        Log.e("yidao", "shrinkPreviewSurfaceView: " + pwidth.getValue());
        Log.e("yidao", "shrinkPreviewSurfaceView: " + screenHeight);
        Log.e("yidao", "shrinkPreviewSurfaceView: " + screenWidth);
        // Each call sets a new drag listener, replacing any earlier one on this view.
        previewSurface.setOnTouchListener(new JRVideoUtils.OnTouchMoveListener());
    }

    /**
     * 切换摄像头
     *
     * @param previewSurface 预览
     * @param cameraType     摄像头类别
     */
    JRResult switchCamera(SurfaceView previewSurface, int cameraType) {
        ZmfVideo.renderRemoveAll(previewSurface);
        ZmfVideo.captureStopAll();
        switch (cameraType) {
            case 0:
                // cameraType names the camera in use, so 0 starts the back camera (1) and 1 starts
                // the front camera (0). Other values start nothing.
                setCameraType(1);
                break;
            case 1:
                setCameraType(0);
                break;
        }
        // The preview is attached to the front camera only when cameraType is 1, which matches the
        // camera just started.
        setPreviewSurfaceView(previewSurface, cameraType == 1 ? true : false);
        // Success is reported whatever cameraType was.
        return new JRResult(true);
    }

}
