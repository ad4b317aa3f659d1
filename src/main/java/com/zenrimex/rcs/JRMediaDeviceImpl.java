/*
 * Bridges camera, video display and audio controls to the media engines for whichever call
 * JRCallStorage reports as current. Each start method builds a JRMediaDeviceCanvas, and only when
 * a call is current does it attach front or back capture through MtcEngine and hand the canvas's
 * view to ZmfEngine as a preview or display surface. The canvas from the latest startCamera is
 * kept as the self canvas, and stopCamera and switchCamera act on it. Media-device notifications
 * from MtcEngine become listener callbacks posted to the client thread.
 */
package com.zenrimex.rcs;

import com.zenrimex.cmcc.app.zmf.ZmfVideo;
import com.zenrimex.rcs.utils.MtcAudioUtils;

import java.util.ArrayList;
import java.util.List;

public class JRMediaDeviceImpl extends JRMediaDevice implements MtcEngine.MtcNotifyListener {
    /**
     * Listeners for render-start and video-error events, iterated on the client thread whenever a
     * notification is posted.
     */
    private final List<JRMediaDeviceCallback> mMediaDeviceCallbacks = new ArrayList();
    /**
     * Canvases handed out by startCamera or startVideo; stopCamera and stopVideo take them out
     * again.
     */
    private final List<JRMediaDeviceCanvas> mCanvas = new ArrayList();
    /**
     * Canvas from the most recent startCamera, null before any and after stopCamera. Its
     * mRenderType is 0 for front and any other value for back, and switchCamera flips it.
     */
    private JRMediaDeviceCanvas mSelfCanvas;

    private void notifyRenderStart() {
        JRLog.printf("notifyRenderStart");
        // Posting moves delivery off the engine's notifying thread, so listeners always run on the
        // client thread.
        JRClientThread.getInstance().post(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                for (JRMediaDeviceCallback callback : JRMediaDeviceImpl.this.mMediaDeviceCallbacks) {
                    callback.onRenderStart();
                }
            }
        });
    }

    private void notifyVideoError() {
        JRLog.printf("notifyVideoError");
        JRClientThread.getInstance().post(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                for (JRMediaDeviceCallback callback : JRMediaDeviceImpl.this.mMediaDeviceCallbacks) {
                    callback.onVideoError();
                }
            }
        });
    }

    public JRMediaDeviceImpl() {
        // Registering at construction means onNotify receives media-device events as soon as the
        // object exists.
        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public JRMediaDeviceCanvas startCamera(int renderType) {
        JRMediaDeviceCanvas canvas = new JRMediaDeviceCanvas(JRClient.getInstance().getContext(), renderType);
        this.mCanvas.add(canvas);
        this.mSelfCanvas = canvas;
        // Without a current call the canvas is only created and recorded, and no capture is
        // attached to it.
        JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
        if (curItem != null) {
            canvas.getVideoView().setZOrderMediaOverlay(true);
            ZmfEngine.getInstance().setCameraType(0);
            // renderType 0 selects front capture and any other value selects back, e.g. 1 attaches
            // CaptureBack.
            boolean isFront = this.mSelfCanvas.mRenderType == 0;
            if (this.mSelfCanvas.getVideoView() == null) {
                MtcEngine.getInstance().detach(curItem.callId);
            } else {
                MtcEngine.getInstance().attach(curItem.callId, isFront ? ZmfVideo.CaptureFront() : ZmfVideo.CaptureBack());
            }
            ZmfEngine.getInstance().setPreviewSurfaceView(canvas.getVideoView(), isFront);
        }
        return canvas;
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public boolean stopCamera() {
        if (this.mSelfCanvas == null) {
            return false;
        }
        // The self canvas is dropped and cleared even when no call is current; engine detach and
        // preview removal happen only while a call is current.
        this.mCanvas.remove(this.mSelfCanvas);
        JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
        if (curItem != null) {
            MtcEngine.getInstance().detach(curItem.callId);
            ZmfEngine.getInstance().removePreviewSurfaceView(this.mSelfCanvas.getVideoView());
        }
        this.mSelfCanvas = null;
        return true;
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public boolean isFrontCamera() {
        return false;
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public void setCamera(JRMediaDeviceCanvas canvas, String parameter) {
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public boolean switchCamera() {
        if (this.mSelfCanvas == null) {
            return false;
        }
        JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
        if (curItem != null) {
            // Attach the camera that the preview is switching to
            boolean isFront = this.mSelfCanvas.mRenderType == 1;
            MtcEngine.getInstance().attach(curItem.callId, isFront ? ZmfVideo.CaptureFront() : ZmfVideo.CaptureBack());
        }
        // Switches using the current render type and flips it only on success, e.g. 0 becomes 1;
        // on failure mRenderType keeps its old value and false is returned.
        if (ZmfEngine.getInstance().switchCamera(this.mSelfCanvas.getVideoView(), this.mSelfCanvas.mRenderType).succ) {
            JRMediaDeviceCanvas selfCanvas = this.mSelfCanvas;
            if (selfCanvas.mRenderType == 0) {
                selfCanvas.mRenderType = 1;
            } else {
                selfCanvas.mRenderType = 0;
            }
            return true;
        }
        return false;
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public JRMediaDeviceCanvas startVideo(int renderType) {
        // Display canvas for the call's video. When a call is current, capture is attached, video
        // is started and the view is bound to the call's session name, in that order.
        JRMediaDeviceCanvas canvas = new JRMediaDeviceCanvas(JRClient.getInstance().getContext(), renderType);
        this.mCanvas.add(canvas);
        JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
        if (curItem != null) {
            boolean isFront = renderType == 0;
            MtcEngine.getInstance().attach(curItem.callId, isFront ? ZmfVideo.CaptureFront() : ZmfVideo.CaptureBack());
            MtcEngine.getInstance().startVideo(curItem.callId);
            ZmfEngine.getInstance().setDisplaySurfaceView(canvas.getVideoView(), MtcEngine.getInstance().getCallSessionName(curItem.callId));
        }
        return canvas;
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public boolean stopVideo(JRMediaDeviceCanvas canvas) {
        // Returns false only for a null canvas. A canvas that is not in mCanvas still has its
        // display surface removed, and the call returns true.
        if (canvas == null) {
            return false;
        }
        if (this.mCanvas.contains(canvas)) {
            this.mCanvas.remove(canvas);
        }
        ZmfEngine.getInstance().removeDisplaySurfaceView(canvas.getVideoView());
        return true;
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public boolean startAudio() {
        MtcAudioUtils.startAudio();
        return true;
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public boolean stopAudio() {
        // Audio stops asynchronously, and the speaker is switched off right after without waiting
        // for the stop to finish.
        MtcAudioUtils.stopAudioAsync();
        MtcAudioUtils.setSpeakerOn(false);
        return true;
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public void enableSpeaker(JRMediaDeviceCanvas canvas, boolean enable) {
        // Only a null canvas changes the speaker; a non-null canvas makes this call do nothing.
        if (canvas == null) {
            MtcAudioUtils.setSpeakerOn(enable);
        }
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public boolean isSpeakerOn() {
        return false;
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public void addCallback(JRMediaDeviceCallback callback) {
        this.mMediaDeviceCallbacks.add(callback);
    }

    @Override // com.zenrimex.rcs.JRMediaDevice
    public void removeCallback(JRMediaDeviceCallback callback) {
        // Removing a listener that was never added does nothing.
        if (this.mMediaDeviceCallbacks.contains(callback)) {
            this.mMediaDeviceCallbacks.remove(callback);
        }
    }

    @Override
    public void onNotify(JRNotify notify) {
        // Only media-device notifications are handled: type 2 reports render start, type 3 a video
        // error, and other types are ignored.
        if (notify != null && notify.mediaDeviceNotify != null) {
            int type = notify.mediaDeviceNotify.type;
            if (type == 2) {
                notifyRenderStart();
            } else if (type == 3) {
                notifyVideoError();
            }
        }
    }
}
