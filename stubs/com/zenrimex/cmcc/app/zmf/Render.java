// Stand-in for the native media engine's Java side: the view-side render contract ZmfVideo drives.
package com.zenrimex.cmcc.app.zmf;

import org.json.JSONObject;

/**
 * Implemented by Views only (ZmfVideo casts a Render back to View). A render shows one or more
 * render ids, each fed by the frames the engine delivers through ZmfVideo.renderAddCallback.
 */
interface Render {
    boolean has(String renderId);

    boolean isActive();

    int videoRenderAdd(String renderId, int channel, int fillMode);

    int videoRenderEffect(String renderId, int effect, JSONObject param, Object[] obj);

    int videoRenderFillMode(String renderId, int fillMode);

    int videoRenderFreeze(String renderId, boolean freeze);

    int videoRenderGetLocation(String renderId, float[] location);

    int videoRenderMatch(String renderId, int matchMode, JSONObject param, Object[] obj);

    int videoRenderMirror(String renderId, int mirror);

    int videoRenderMove(String renderId, float left, float top, float right, float bottom);

    int videoRenderRemove(String renderId);

    int videoRenderRemoveAll();

    int videoRenderReplace(String renderId, String renderIdTarget);

    int videoRenderRotate(int angle);

    int videoRenderStart();

    int videoRenderStop();
}
