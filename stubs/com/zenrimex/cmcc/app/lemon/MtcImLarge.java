// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;

/**
 * Large messages, kept as MtcIm records. After Mtc_ImLMsgSend has returned, mtcImCbLMsgSendOk(id)
 * arrives on the main looper.
 */
public class MtcImLarge {
    public static int Mtc_ImLMsgSend(Object cookie, String uri, String text, int type) {
        MtcIm.Msg msg = new MtcIm.Msg();
        msg.uri = uri;
        msg.text = text;
        final int id = MtcIm.add(msg);
        MtcStandIn.post(MtcImCb.getCallback(), cb -> cb.mtcImCbLMsgSendOk(id));
        return id;
    }

    public static String Mtc_ImLMsgGetContent(int id) { return MtcIm.get(id).text; }
    public static long Mtc_ImLMsgGetDateTime(int id) { return MtcIm.get(id).time; }
    public static String Mtc_ImLMsgGetImdnMsgId(int id) { return MtcIm.get(id).imdnId; }
    public static int Mtc_ImLMsgGetPartp(int id, MtcString name, MtcString uri) { return MtcIm.partp(id, name, uri); }
}
