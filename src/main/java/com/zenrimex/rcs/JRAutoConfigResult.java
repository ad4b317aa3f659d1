/*
 * Holds whether a provisioning start succeeded and the run id it returned.
 */
package com.zenrimex.rcs;

public class JRAutoConfigResult {
    public boolean isSucceed;
    public int cpId;
}
