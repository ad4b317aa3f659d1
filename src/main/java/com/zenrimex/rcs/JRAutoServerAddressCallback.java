/*
 * Receives whether a server address lookup succeeded and the address it found.
 */
package com.zenrimex.rcs;

public interface JRAutoServerAddressCallback {
    void onAutoServerAddressResult(final boolean succeed, final String address);
}
