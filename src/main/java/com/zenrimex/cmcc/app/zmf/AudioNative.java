/*
 * Starts and stops audio through static native calls after the base-class tables turn a device
 * name into an Android stream type or audio source. The native side handles one output and one
 * input: stop and stop-all both call the same native stop and ignore the name. Frame size, start
 * level and boost are accepted but not passed on.
 */
package com.zenrimex.cmcc.app.zmf;

class AudioNative extends Audio
{
    static native int nvInit(String libPath, int sdkInt);
    static native int nvTerm();
    static native int nvOutputStart(int stream, String name, int sampleRate);
    static native int nvOutputStop();
    static native int nvInputStart(int source, String name, int sampleRate);
    static native int nvInputStop();
    
    int outputStart(String spkName, int spkSampleRate, int spkFrameSize)
    {
        int stream = outputGetStreamType(spkName);
        
        // An unknown speaker name is rejected here with -1, so nvOutputStart only ever gets a
        // valid stream type.
        if (stream < 0) {
            ZmfAudio.logError("invalid outputId");
            return -1;
        }
        
        return nvOutputStart(stream, spkName, spkSampleRate);
    }
    
    int outputStop(String spkName)
    {
        // The name is ignored, so this stops whatever output is running.
        return nvOutputStop();
    }
    
    int outputStopAll()
    {
        return nvOutputStop();
    }
    
    int inputStart(String micName, int micSampleRate, int micFrameSize, int micStartLevel, int micStartBoost)
    {
        int source = inputGetAudioSource(micName);
        
        // Like outputStart, a bad microphone name returns -1 before any native call.
        if (source < 0) {
            ZmfAudio.logError("invalid inputId");
            return -1;
        }
        
        return nvInputStart(source, micName, micSampleRate);
    }
    
    int inputStop(String micName)
    {
        return nvInputStop();
    }
    
    int inputStopAll()
    {
        return nvInputStop();
    }
}
