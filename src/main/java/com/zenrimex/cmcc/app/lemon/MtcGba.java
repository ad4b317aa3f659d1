/*
 * Exposes static calls that forward their int and string arguments unchanged to MtcGbaJNI and
 * return its results as they come. No native handles are involved. Implementing MtcGbaConstants
 * makes those constants reachable through this class.
 */
package com.zenrimex.cmcc.app.lemon;

public class MtcGba implements MtcGbaConstants {
  public static int Mtc_GbaAuthEnterSecCtx(int flag, String user, String pass, String scheme, String uri) {
    return MtcGbaJNI.Mtc_GbaAuthEnterSecCtx(flag, user, pass, scheme, uri);
  }

  public static String Mtc_GbaAuthGetBtid() {
    return MtcGbaJNI.Mtc_GbaAuthGetBtid();
  }

  public static String Mtc_GbaAuthGetKsNaf(String fqdn, int flag) {
    return MtcGbaJNI.Mtc_GbaAuthGetKsNaf(fqdn, flag);
  }

  public static int Mtc_GbaAuthSetKsExtNaf(String extNaf) {
    return MtcGbaJNI.Mtc_GbaAuthSetKsExtNaf(extNaf);
  }

  public static int Mtc_GbaBootStart(int flag, int type) {
    return MtcGbaJNI.Mtc_GbaBootStart(flag, type);
  }

  public static void Mtc_GbaBootStop(int device) {
    MtcGbaJNI.Mtc_GbaBootStop(device);
  }

}
