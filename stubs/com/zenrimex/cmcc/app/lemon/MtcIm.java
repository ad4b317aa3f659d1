// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pager messages, and the message records shared with MtcImLarge, MtcImFile and MtcGsGinfo. Every
 * send gets an id that keeps the peer, the content, a new IMDN message id, a new transfer id and
 * the send time (ms), and the getters answer from that record. Every send is delivered: after it
 * has returned, its ok event arrives on the main looper. Nothing is ever received, so there is
 * nothing to fetch or accept.
 */
public class MtcIm {

    static final class Msg {
        String uri;
        String text;
        String imdnId;
        String trsfId;
        long time;
        String path;
        String name;
        String type;
        int size;
        int duration;
        byte[] thumb;
        double latitude;
        double longitude;
        float radius;
        String label;
    }

    private static final Msg NONE = new Msg();
    private static final Map<Integer, Msg> sMsgs = new ConcurrentHashMap<>();

    static int add(Msg msg) {
        int id = MtcStandIn.newId();
        msg.imdnId = UUID.randomUUID().toString();
        msg.trsfId = UUID.randomUUID().toString();
        msg.time = System.currentTimeMillis();
        sMsgs.put(id, msg);
        return id;
    }

    static Msg get(int id) {
        Msg msg = sMsgs.get(id);
        return msg == null ? NONE : msg;
    }

    static Msg remove(int id) {
        return sMsgs.remove(id);
    }

    static int partp(int id, MtcString name, MtcString uri) {
        Msg msg = sMsgs.get(id);
        if (msg == null) {
            return -1;
        }
        name.setValue(MtcUri.Mtc_UriGetUserPart(msg.uri));
        uri.setValue(msg.uri);
        return 0;
    }

    public static int Mtc_ImPMsgSend(Object cookie, String uri, String text, boolean flag1, boolean flag2) {
        Msg msg = new Msg();
        msg.uri = uri;
        msg.text = text;
        final int id = add(msg);
        MtcStandIn.post(MtcImCb.getCallback(), cb -> cb.mtcImCbPMsgSendOk(id));
        return id;
    }

    public static String Mtc_ImPMsgGetContent(int id) { return get(id).text; }
    public static long Mtc_ImPMsgGetDateTime(int id) { return get(id).time; }
    public static String Mtc_ImPMsgGetImdnMsgId(int id) { return get(id).imdnId; }
    public static int Mtc_ImPMsgGetPartp(int id, MtcString name, MtcString uri) { return partp(id, name, uri); }
}
