// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcGsCb;

/**
 * Geolocation messages, kept as MtcIm records. After Mtc_GsGInfoPushCoord has returned,
 * mtcGsCbPushGInfoShareOk(id) arrives on the main looper. Nothing is ever received, so accepting
 * and fetching find nothing and return -1.
 */
public class MtcGsGinfo {
    public static int Mtc_GsGInfoPushCoord(Object cookie, double latitude, double longitude, float radius, String uri,
                                           String label) {
        MtcIm.Msg msg = new MtcIm.Msg();
        msg.uri = uri;
        msg.latitude = latitude;
        msg.longitude = longitude;
        msg.radius = radius;
        msg.label = label;
        final int id = MtcIm.add(msg);
        MtcStandIn.post(MtcGsCb.getCallback(), cb -> cb.mtcGsCbPushGInfoShareOk(id));
        return id;
    }

    public static long Mtc_GsGInfoGetDateTime(int id) { return MtcIm.get(id).time; }
    public static String Mtc_GsGInfoGetImdnMsgId(int id) { return MtcIm.get(id).imdnId; }
    public static String Mtc_GsGInfoGetLabel(int id) { return MtcIm.get(id).label; }
    public static double Mtc_GsGInfoGetLatitude(int id) { return MtcIm.get(id).latitude; }
    public static double Mtc_GsGInfoGetLongitude(int id) { return MtcIm.get(id).longitude; }
    public static int Mtc_GsGInfoGetPartp(int id, MtcString name, MtcString uri) { return MtcIm.partp(id, name, uri); }
    public static float Mtc_GsGInfoGetRadius(int id) { return MtcIm.get(id).radius; }
    public static String Mtc_GsGInfoGetTrsfId(int id) { return MtcIm.get(id).trsfId; }

    public static int Mtc_GsGInfoPushAcpt(int id) { return -1; }
    public static int Mtc_GInfoFetchViaMsrp(Object cookie, String uri, String trsfId) { return -1; }
}
