// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * Opaque MTC_IMG handle. The pointer is the id of a record kept by MtcD2JNI; a null wrapper stands
 * for pointer 0.
 */
public class SWIGTYPE_p_MTC_IMG {
    private final long swigCPtr;

    protected SWIGTYPE_p_MTC_IMG(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(SWIGTYPE_p_MTC_IMG obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
