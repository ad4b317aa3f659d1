/*
 * Exposes static calls that forward straight to MtcD2JNI, with no state or logic of its own. Three
 * handle types carry native pointers between calls. Each handle parameter is turned into a raw
 * pointer with getCPtr before the call. Each pointer that comes back is wrapped in a new handle
 * object built with the flag true. Ints, floats and strings, including status codes, reach the
 * caller unchanged, so any error checking is left to the caller.
 */
package com.zenrimex.cmcc.app.lemon;

public class MtcD2 {
  /**
   * The handle is unwrapped and both coordinates are forwarded as given; the int result is the
   * native return value and is not turned into an exception.
   */
  public static int Mtc_D2AddActionPosition(SWIGTYPE_p_MTC_ACT act, float x, float y) {
    return MtcD2JNI.Mtc_D2AddActionPosition(SWIGTYPE_p_MTC_ACT.getCPtr(act), x, y);
  }

  /**
   * Same as the two-coordinate form, with the extra int forwarded untouched.
   */
  public static int Mtc_D2AddActionPositionX(SWIGTYPE_p_MTC_ACT act, float x, float y, int indefinite) {
    return MtcD2JNI.Mtc_D2AddActionPositionX(SWIGTYPE_p_MTC_ACT.getCPtr(act), x, y, indefinite);
  }

  /**
   * Each call builds a new wrapper object, so two handles from separate calls are never equal by
   * ==, even if they hold the same pointer.
   */
  public static SWIGTYPE_p_MTC_ACT Mtc_D2CreateAction() {
    return new SWIGTYPE_p_MTC_ACT(MtcD2JNI.Mtc_D2CreateAction(), true);
  }

  public static SWIGTYPE_p_MTC_IMG Mtc_D2CreateImage() {
    return new SWIGTYPE_p_MTC_IMG(MtcD2JNI.Mtc_D2CreateImage(), true);
  }

  public static SWIGTYPE_p_MTC_SESS Mtc_D2CreateSession() {
    return new SWIGTYPE_p_MTC_SESS(MtcD2JNI.Mtc_D2CreateSession(), true);
  }

  /**
   * Only the pointer reaches native code, and no value comes back, so the outcome of the delete
   * cannot be checked from Java.
   */
  public static void Mtc_D2DeleteAction(SWIGTYPE_p_MTC_ACT act) {
    MtcD2JNI.Mtc_D2DeleteAction(SWIGTYPE_p_MTC_ACT.getCPtr(act));
  }

  public static void Mtc_D2DeleteImage(SWIGTYPE_p_MTC_IMG img) {
    MtcD2JNI.Mtc_D2DeleteImage(SWIGTYPE_p_MTC_IMG.getCPtr(img));
  }

  public static void Mtc_D2DeleteSession(SWIGTYPE_p_MTC_SESS sess) {
    MtcD2JNI.Mtc_D2DeleteSession(SWIGTYPE_p_MTC_SESS.getCPtr(sess));
  }

  public static int Mtc_D2GetActionIntval(SWIGTYPE_p_MTC_ACT act, int tp) {
    return MtcD2JNI.Mtc_D2GetActionIntval(SWIGTYPE_p_MTC_ACT.getCPtr(act), tp);
  }

  public static String Mtc_D2GetActionParms(SWIGTYPE_p_MTC_ACT act) {
    return MtcD2JNI.Mtc_D2GetActionParms(SWIGTYPE_p_MTC_ACT.getCPtr(act));
  }

  public static String Mtc_D2GetActionPath(SWIGTYPE_p_MTC_ACT act) {
    return MtcD2JNI.Mtc_D2GetActionPath(SWIGTYPE_p_MTC_ACT.getCPtr(act));
  }

  public static int Mtc_D2GetActionPositionCount(SWIGTYPE_p_MTC_ACT act) {
    return MtcD2JNI.Mtc_D2GetActionPositionCount(SWIGTYPE_p_MTC_ACT.getCPtr(act));
  }

  public static float Mtc_D2GetActionPositionX(SWIGTYPE_p_MTC_ACT act, int indefinite) {
    return MtcD2JNI.Mtc_D2GetActionPositionX(SWIGTYPE_p_MTC_ACT.getCPtr(act), indefinite);
  }

  public static float Mtc_D2GetActionPositionY(SWIGTYPE_p_MTC_ACT act, int indefinite) {
    return MtcD2JNI.Mtc_D2GetActionPositionY(SWIGTYPE_p_MTC_ACT.getCPtr(act), indefinite);
  }

  public static String Mtc_D2GetImageParms(SWIGTYPE_p_MTC_IMG img) {
    return MtcD2JNI.Mtc_D2GetImageParms(SWIGTYPE_p_MTC_IMG.getCPtr(img));
  }

  /**
   * The wrapper is built whatever pointer the native parse returns, so the result is never null
   * and a null check cannot detect a failed parse.
   */
  public static SWIGTYPE_p_MTC_ACT Mtc_D2ParseAction(String parms) {
    return new SWIGTYPE_p_MTC_ACT(MtcD2JNI.Mtc_D2ParseAction(parms), true);
  }

  public static SWIGTYPE_p_MTC_IMG Mtc_D2ParseImage(String parms) {
    return new SWIGTYPE_p_MTC_IMG(MtcD2JNI.Mtc_D2ParseImage(parms), true);
  }

  public static String Mtc_D2PrintAction(SWIGTYPE_p_MTC_ACT act) {
    return MtcD2JNI.Mtc_D2PrintAction(SWIGTYPE_p_MTC_ACT.getCPtr(act));
  }

  public static String Mtc_D2PrintImage(SWIGTYPE_p_MTC_IMG img) {
    return MtcD2JNI.Mtc_D2PrintImage(SWIGTYPE_p_MTC_IMG.getCPtr(img));
  }

  /**
   * Both handles are unwrapped in argument order, session first and then action.
   */
  public static int Mtc_D2SessionAddAction(SWIGTYPE_p_MTC_SESS sess, SWIGTYPE_p_MTC_ACT act) {
    return MtcD2JNI.Mtc_D2SessionAddAction(SWIGTYPE_p_MTC_SESS.getCPtr(sess), SWIGTYPE_p_MTC_ACT.getCPtr(act));
  }

  public static int Mtc_D2SessionAddPage(SWIGTYPE_p_MTC_SESS sess) {
    return MtcD2JNI.Mtc_D2SessionAddPage(SWIGTYPE_p_MTC_SESS.getCPtr(sess));
  }

  /**
   * As with the other calls that return handles, this builds a new wrapper each time, so
   * enumerating the same entry twice gives two distinct Java objects.
   */
  public static SWIGTYPE_p_MTC_ACT Mtc_D2SessionEnumAction(SWIGTYPE_p_MTC_SESS sess, int page, int indefinite) {
    return new SWIGTYPE_p_MTC_ACT(MtcD2JNI.Mtc_D2SessionEnumAction(SWIGTYPE_p_MTC_SESS.getCPtr(sess), page, indefinite), true);
  }

  public static SWIGTYPE_p_MTC_ACT Mtc_D2SessionEnumCfAction(SWIGTYPE_p_MTC_SESS sess, int indefinite) {
    return new SWIGTYPE_p_MTC_ACT(MtcD2JNI.Mtc_D2SessionEnumCfAction(SWIGTYPE_p_MTC_SESS.getCPtr(sess), indefinite), true);
  }

  public static String Mtc_D2SessionEnumCfActionKey(SWIGTYPE_p_MTC_SESS sess, int indefinite) {
    return MtcD2JNI.Mtc_D2SessionEnumCfActionKey(SWIGTYPE_p_MTC_SESS.getCPtr(sess), indefinite);
  }

  public static int Mtc_D2SessionGetActionCount(SWIGTYPE_p_MTC_SESS sess, int page) {
    return MtcD2JNI.Mtc_D2SessionGetActionCount(SWIGTYPE_p_MTC_SESS.getCPtr(sess), page);
  }

  /**
   * The key is forwarded unchanged, and the returned handle is a non-null wrapper whatever the
   * native lookup finds.
   */
  public static SWIGTYPE_p_MTC_ACT Mtc_D2SessionGetCfAction(SWIGTYPE_p_MTC_SESS sess, String key) {
    return new SWIGTYPE_p_MTC_ACT(MtcD2JNI.Mtc_D2SessionGetCfAction(SWIGTYPE_p_MTC_SESS.getCPtr(sess), key), true);
  }

  public static int Mtc_D2SessionGetCfActionCount(SWIGTYPE_p_MTC_SESS sess) {
    return MtcD2JNI.Mtc_D2SessionGetCfActionCount(SWIGTYPE_p_MTC_SESS.getCPtr(sess));
  }

  public static SWIGTYPE_p_MTC_IMG Mtc_D2SessionGetImage(SWIGTYPE_p_MTC_SESS sess, int indefinite) {
    return new SWIGTYPE_p_MTC_IMG(MtcD2JNI.Mtc_D2SessionGetImage(SWIGTYPE_p_MTC_SESS.getCPtr(sess), indefinite), true);
  }

  public static int Mtc_D2SessionGetPageCount(SWIGTYPE_p_MTC_SESS sess) {
    return MtcD2JNI.Mtc_D2SessionGetPageCount(SWIGTYPE_p_MTC_SESS.getCPtr(sess));
  }

  /**
   * Nothing is stored on the Java side; the key and the unwrapped action pointer go to native
   * code, and its status int is returned.
   */
  public static int Mtc_D2SessionSetCfAction(SWIGTYPE_p_MTC_SESS sess, String key, SWIGTYPE_p_MTC_ACT act) {
    return MtcD2JNI.Mtc_D2SessionSetCfAction(SWIGTYPE_p_MTC_SESS.getCPtr(sess), key, SWIGTYPE_p_MTC_ACT.getCPtr(act));
  }

  public static int Mtc_D2SessionSetImage(SWIGTYPE_p_MTC_SESS sess, SWIGTYPE_p_MTC_IMG img) {
    return MtcD2JNI.Mtc_D2SessionSetImage(SWIGTYPE_p_MTC_SESS.getCPtr(sess), SWIGTYPE_p_MTC_IMG.getCPtr(img));
  }

  public static int Mtc_D2SessionSetPageCount(SWIGTYPE_p_MTC_SESS sess, int num) {
    return MtcD2JNI.Mtc_D2SessionSetPageCount(SWIGTYPE_p_MTC_SESS.getCPtr(sess), num);
  }

  public static int Mtc_D2SetActionParms(SWIGTYPE_p_MTC_ACT act, String parms) {
    return MtcD2JNI.Mtc_D2SetActionParms(SWIGTYPE_p_MTC_ACT.getCPtr(act), parms);
  }

  /**
   * The parameter string is passed on without checks, and the native status is returned.
   */
  public static int Mtc_D2SetImageParms(SWIGTYPE_p_MTC_IMG img, String parms) {
    return MtcD2JNI.Mtc_D2SetImageParms(SWIGTYPE_p_MTC_IMG.getCPtr(img), parms);
  }

}
