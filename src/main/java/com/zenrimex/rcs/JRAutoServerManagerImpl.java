/*
 * Caches the DMS and SDK server addresses, each with its fetch time and a validity interval in
 * hours, and serves cached values until they go stale. A fetch for either type goes through
 * JRNetworkRequest, which returns both addresses at once, so one successful fetch refreshes both
 * caches. The setters overwrite cached values directly and leave the fetch timestamps unchanged.
 */
package com.zenrimex.rcs;

import android.text.TextUtils;

class JRAutoServerManagerImpl extends JRAutoServerManager {
    private static final int DMS_TYPE = 1;
    private static final int SDK_TYPE = 2;
    /**
     * Fetch times in epoch milliseconds; they stay zero until the first successful fetch.
     */
    private long sdkServerAddressGetTime;
    private long dmsServerAddressGetTime;
    /**
     * Validity intervals in hours, since the checks multiply them by 3,600,000 to get
     * milliseconds.
     */
    private long sdkServerAddressTimeInterval;
    private long dmsServerValidTimeInterval;
    private String sdkServerAddress;
    private String dmsServerAddress;

    /**
     * getAddressType picks which address the callback receives; requestType is passed through to
     * the network request.
     */
    private void fetchServerAddress(final int getAddressType, int requestType, final JRAutoServerAddressCallback callback) {
        JRNetworkRequest.getInstance().startAutoServerWithType(requestType, new JRNetworkRequest.AddressRequestCallback() {
            @Override
            public void result(boolean succ, String addr1, long valid, String addr2, long validSDK) {
                boolean isSucceed;
                String address;

                // A success stores both addresses, both intervals and both times together,
                // whichever type was requested.
                if (succ) {
                    sdkServerAddressGetTime = System.currentTimeMillis();
                    dmsServerAddressGetTime = System.currentTimeMillis();

                    sdkServerAddress = addr2;
                    dmsServerAddress = addr1;
                    sdkServerAddressTimeInterval = validSDK;
                    dmsServerValidTimeInterval = valid;
                    isSucceed = true;

                    switch (getAddressType) {
                        case DMS_TYPE:
                            address = dmsServerAddress;
                            break;
                        case SDK_TYPE:
                            address = sdkServerAddress;
                            break;
                        default:
                            // An unknown getAddressType returns without invoking the callback,
                            // although both caches were already updated.
                            return;
                    }
                } else {
                    // On failure the cached values stay as they were.
                    isSucceed = false;
                    address = null;
                }
                callback.onAutoServerAddressResult(isSucceed, address);
            }
        });
    }

    private boolean isDMSServerAddressValid() {
        // For example, an interval of 24 allows 86,400,000 ms after the fetch. With an interval of
        // zero the elapsed time is never below the limit, so the address counts as stale.
        return System.currentTimeMillis() - dmsServerAddressGetTime < dmsServerValidTimeInterval * 60 * 60 * 1000;
    }

    private boolean isSDKServerAddressValid() {
        return System.currentTimeMillis() - sdkServerAddressGetTime < sdkServerAddressTimeInterval * 60 * 60 * 1000;
    }

    @Override
    public void fetchDMSServerWithType(int type, JRAutoServerAddressCallback callback) {

        // Fetches when the address is empty or stale; otherwise the callback is answered
        // synchronously from the cache.
        if (TextUtils.isEmpty(dmsServerAddress) || !isDMSServerAddressValid()) {
            fetchServerAddress(DMS_TYPE, type, callback);
        } else callback.onAutoServerAddressResult(true, dmsServerAddress);
    }

    @Override
    public void fetchSDKServerWithType(int type, JRAutoServerAddressCallback callback) {

        if (TextUtils.isEmpty(sdkServerAddress) || !isSDKServerAddressValid()) {
            fetchServerAddress(SDK_TYPE, type, callback);
        } else callback.onAutoServerAddressResult(true, sdkServerAddress);
    }

    @Override
    public String getDmsServerAddress() {
        String START = "http://";
        if (dmsServerAddress != null && dmsServerAddress.startsWith(START)) {
            dmsServerAddress = dmsServerAddress.replace(START, "");
        }
        return dmsServerAddress;
    }

    @Override
    public long getDmsServerValidTimeInterval() {
        return dmsServerValidTimeInterval;
    }

    @Override
    public String getSdkServerAddress() {
        return sdkServerAddress;
    }

    @Override
    public long getSdkServerAddressTimeInterval() {
        return sdkServerAddressTimeInterval;
    }

    @Override
    public void setDmsServerAddress(String dmsServerAddress) {
        this.dmsServerAddress = dmsServerAddress;
    }

    @Override
    public void setDmsServerValidTimeInterval(long dmsServerValidTimeInterval) {
        this.dmsServerValidTimeInterval = dmsServerValidTimeInterval;
    }

    @Override
    public void setSdkServerAddress(String sdkServerAddress) {
        this.sdkServerAddress = sdkServerAddress;
    }

    @Override
    public void setSdkServerAddressTimeInterval(long sdkServerAddressTimeInterval) {
        this.sdkServerAddressTimeInterval = sdkServerAddressTimeInterval;
    }
}
