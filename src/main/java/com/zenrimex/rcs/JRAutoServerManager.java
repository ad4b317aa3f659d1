/*
 * Declares a singleton for looking up, caching and overriding the DMS and SDK server addresses and
 * their validity intervals. getInstance always returns one lazily created JRAutoServerManagerImpl,
 * so every caller shares the same cached addresses.
 */
package com.zenrimex.rcs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class JRAutoServerManager {

    public abstract void fetchDMSServerWithType(final int type, final JRAutoServerAddressCallback callback);

    public abstract void fetchSDKServerWithType(final int type, final JRAutoServerAddressCallback callback);

    public abstract String getDmsServerAddress();

    public abstract long getDmsServerValidTimeInterval();

    public abstract String getSdkServerAddress();

    public abstract long getSdkServerAddressTimeInterval();

    public abstract void setDmsServerAddress(String dmsServerAddress);

    public abstract void setDmsServerValidTimeInterval(long dmsServerValidTimeInterval);

    public abstract void setSdkServerAddress(String sdkServerAddress);

    public abstract void setSdkServerAddressTimeInterval(long sdkServerAddressTimeInterval);

    /**
     * 获取实例.
     */
    public static JRAutoServerManager getInstance() {
        return JRAutoServerManager.Holder.sInstance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance once without explicit locking.
     */
    private static class Holder {
        static JRAutoServerManager sInstance = new JRAutoServerManagerImpl();
    }

    /**
     * Source-retained, so the annotation exists only at compile time; it groups int type
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FunctionType {
        int VOICE_BOX = 0;
        int VO_WIFI = 1;
        int HAI_NAN_CUSTOM = 2;
    }
}
