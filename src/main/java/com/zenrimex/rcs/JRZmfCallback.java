/*
 * Bridges the ZmfVideo engine to the SDK's notification path. A single shared instance registers
 * itself as a video callback in init. Of all the callbacks it receives, only renderDidStart and
 * videoErrorOccurred produce anything: each builds a media-device JRNotify and hands it to
 * MtcEngine.notify. Every other callback is an empty method.
 */
package com.zenrimex.rcs;

import android.view.View;

import com.zenrimex.cmcc.app.zmf.ZmfVideo;

/**
 * Passes the video engine's render start (media type 2) and video errors (type 3) on through
 * MtcEngine.notify.
 */
class JRZmfCallback implements ZmfVideo.Callback {
    private static final JRZmfCallback sInstance = new JRZmfCallback();

    static JRZmfCallback getInstance() {
        return sInstance;
    }

    /**
     * No video callback arrives here until this runs, so no render-start or error notification can
     * reach MtcEngine before it.
     */
    void init() {
        ZmfVideo.addCallback(this);
    }

    @Override
    public void captureDidStart(String capId, int width, int height, int fps, int times) {
    }

    @Override
    public void captureRequestChange(String capId, int width, int height, int fps) {
    }

    @Override
    public void captureRequestStart(String capId, int width, int height, int fps) {
    }

    @Override
    public void captureRequestStop(String capId) {
    }

    @Override
    public void renderDidReceive(View render, int nType, String renderId, int width, int height) {
    }

    @Override
    public void renderDidResize(View render, int nType, String renderId, int width, int height) {
    }

    @Override
    public void renderDidStart(View render, int nType, String renderId, int width, int height) {
        // The view, render id and size are dropped. Listeners learn only that some render started,
        // not which one.
        MtcEngine.getInstance().notify(JRNotify.createWithMediaDevice(2));
    }

    @Override
    public void renderRequestAdd(String renderID, int rType) {
    }

    @Override
    public void renderRequestRemove(View render, int nType, String renderID) {
    }

    @Override
    public void videoErrorOccurred(String error) {
        // The error text is not passed on; listeners get only media type 3.
        MtcEngine.getInstance().notify(JRNotify.createWithMediaDevice(3));
    }
}
