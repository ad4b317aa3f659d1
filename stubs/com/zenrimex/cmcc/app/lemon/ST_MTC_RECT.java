// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * Rectangle struct (position and size of a video view).
 */
public class ST_MTC_RECT {
    private int iX;
    private int iY;
    private int iWidth;
    private int iHeight;

    public int getIX() {
        return iX;
    }

    public void setIX(int value) {
        iX = value;
    }

    public int getIY() {
        return iY;
    }

    public void setIY(int value) {
        iY = value;
    }

    public int getIWidth() {
        return iWidth;
    }

    public void setIWidth(int value) {
        iWidth = value;
    }

    public int getIHeight() {
        return iHeight;
    }

    public void setIHeight(int value) {
        iHeight = value;
    }
}
