/*
 * Configures the engine's audio through a builder: the caller sets sample rate, channel count and
 * a business flag, and build passes them in one call to MtcAudioUtils.init together with the
 * context.
 */
package com.zenrimex.rcs;

import android.content.Context;

import com.zenrimex.rcs.utils.MtcAudioUtils;

/**
 * Sets the engine's audio parameters through MtcAudioUtils.
 */
public class MtcAudioConfigHelper {

    /**
     * Any value the caller never sets reaches MtcAudioUtils as 0 or false, because the builder
     * fills in no defaults of its own.
     */
    public static class Builder {

        private final Context context;
        private int sampleRate;
        private int channelCount;
        private boolean needBusinessDeal;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder sampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder channelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder needBusinessDeal(boolean needBusinessDeal) {
            this.needBusinessDeal = needBusinessDeal;
            return this;
        }

        /**
         * Hands the settings to MtcAudioUtils; the default input and output devices are used.
         */
        public void build() {
            // Each call passes the builder's current values, so one builder can be changed and
            // built again.
            MtcAudioUtils.init(context, sampleRate, channelCount, null, null, needBusinessDeal);
        }
    }
}
