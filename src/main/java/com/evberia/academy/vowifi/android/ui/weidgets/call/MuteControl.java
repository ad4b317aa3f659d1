package com.evberia.academy.vowifi.android.ui.weidgets.call;

/**
 *  静音接口
 */
public interface MuteControl {
    /**
     *  设置静音
     * @param mute 是否静音
     */
    void setMute(boolean mute);
}
