/*
 * Holds one video render view for a call. The constructor creates the SurfaceView through
 * ZmfVideo, starts rendering on it and sizes it to its parent, so getVideoView returns a view that
 * is already rendering. The context and render type are stored as given.
 */
package com.zenrimex.rcs;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zenrimex.cmcc.app.zmf.ZmfVideo;

/**
 * 视频通路上下文类，在视频通话中使用。
 */
public class JRMediaDeviceCanvas {
    boolean autoRotate = false;
    int mRenderType;
    private SurfaceView mSurfaceView;
    private String mVideoSource;
    private Context mContext;

    protected JRMediaDeviceCanvas(Context context, int renderType) {
        mContext = context;
        mRenderType = renderType;

        createSurfaceView();
    }

    /**
     * 创建SurfaceView。
     */
    private void createSurfaceView() {
        SurfaceView view = ZmfVideo.renderNew(mContext);

        //渲染开始
        ZmfVideo.renderStart(view);

        // The view fills its FrameLayout parent in both directions.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSurfaceView = view;
    }

    /**
     * 获取Context 对象。
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取通话的类型。
     *
     * @return int
     */
    public int getRenderType() {
        return mRenderType;
    }

    /**
     * 获取视频显示view。
     *
     * @return SurfaceView
     */
    public SurfaceView getVideoView() {
        return mSurfaceView;
    }

    public boolean pause() {
        return true;
    }

    public boolean startRender() {
        return true;
    }
}
