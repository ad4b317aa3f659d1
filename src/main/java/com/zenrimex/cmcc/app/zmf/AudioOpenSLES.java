/*
 * Sends every start and stop to native OpenSL ES calls that take no arguments, so names, sample
 * rates, frame sizes, levels and boost are all dropped. Audio.create builds this class only after
 * slInit returned 0.
 */
package com.zenrimex.cmcc.app.zmf;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

class AudioOpenSLES extends Audio
{
    static native int slInit(String libPath, int sdkInt);
    static native int slTerm();
    static native int slOutputStart();
    static native int slOutputStop();
    static native int slInputStart();
    static native int slInputStop();
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    AudioOpenSLES(Context context) {
        ZmfAudio.logInfo("Use OpenSL Audio");
    }
    
    int outputStart(String spkName, int spkSampleRate, int spkFrameSize)
    {
        return slOutputStart();
    }
    
    int outputStop(String spkName)
    {
        // outputStop and outputStopAll make the same call, so one output is stopped whatever name
        // is given.
        return slOutputStop();
    }
    
    int outputStopAll()
    {
        return slOutputStop();
    }
    
    int inputStart(String micId, int micSampleRate, int micFrameSize, int micStartLevel, int micStartBoost)
    {
        return slInputStart();
    }
    
    int inputStop(String micName)
    {
        // Both input stop methods end in slInputStop, and micName is ignored.
        return slInputStop();
    }
    
    int inputStopAll()
    {
        return slInputStop();
    }
}
