// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;

import java.io.File;

/**
 * File transfers, kept as MtcIm records (path, name, MIME type, size, duration, thumbnail). A sent
 * file is delivered whole: after the send has returned, mtcImCbFileSendOk(id, size, size) arrives
 * on the main looper. Nothing is ever received, so fetching, accepting and resuming find no
 * transfer and return -1.
 */
public class MtcImFile {

    private static int send(String uri, String path, String type, int duration, byte[] thumb) {
        MtcIm.Msg msg = new MtcIm.Msg();
        File file = new File(path);
        msg.uri = uri;
        msg.path = path;
        msg.name = file.getName();
        msg.type = type;
        msg.size = (int) file.length();
        msg.duration = duration;
        msg.thumb = thumb;
        final int id = MtcIm.add(msg);
        final int size = msg.size;
        MtcStandIn.post(MtcImCb.getCallback(), cb -> cb.mtcImCbFileSendOk(id, size, size));
        return id;
    }

    public static int Mtc_ImFileTrsf(Object cookie, Object info, String uri, String path, String type, int duration) {
        return send(uri, path, type, duration, null);
    }

    public static int Mtc_ImFileTrsfCThumb(Object cookie, String uri, String path, String type, int duration, byte[] thumb) {
        return send(uri, path, type, duration, thumb);
    }

    public static int Mtc_ImFileRelease(int id) {
        return MtcIm.remove(id) == null ? -1 : 0;
    }

    public static int Mtc_ImFileGetThumbData(int id, MtcByteArray thumb) {
        thumb.setValue(MtcIm.get(id).thumb);
        return 0;
    }

    public static long Mtc_ImFileGetDateTime(int id) { return MtcIm.get(id).time; }
    public static int Mtc_ImFileGetDuration(int id) { return MtcIm.get(id).duration; }
    public static String Mtc_ImFileGetImdnMsgId(int id) { return MtcIm.get(id).imdnId; }
    public static String Mtc_ImFileGetName(int id) { return MtcIm.get(id).name; }
    public static int Mtc_ImFileGetOrigIdPartp(int id, MtcString name, MtcString uri) { return MtcIm.partp(id, name, uri); }
    public static int Mtc_ImFileGetSize(int id) { return MtcIm.get(id).size; }
    public static String Mtc_ImFileGetTrsfId(int id) { return MtcIm.get(id).trsfId; }
    public static String Mtc_ImFileGetType(int id) { return MtcIm.get(id).type; }

    public static int Mtc_ImFileAccept(int id, String path) { return -1; }

    public static int Mtc_ImFileFetchViaMsrp(Object cookie, String uri, String trsfId, String path, String type) {
        return -1;
    }

    public static int Mtc_ImFileResumeByRecver(Object cookie, Object info, String uri, String trsfId, String path,
                                               String type, int size, int done) {
        return -1;
    }

    public static int Mtc_ImFileResumeBySender(Object cookie, Object info, String uri, String trsfId, String imdnId,
                                               String path, String type, int duration, int size, int done,
                                               byte[] thumb) {
        return -1;
    }
}
