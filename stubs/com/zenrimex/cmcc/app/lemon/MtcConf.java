// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcConfCb;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Conferences, hosted by the stand-in with every invitee answering. Each id from Mtc_ConfCreate
 * keeps the cookie given to Mtc_ConfIvtUserLst, Mtc_ConfSetup or Mtc_ConfAcpt, and
 * Mtc_ConfGetCookie returns that same object. Events arrive on the main looper after the call has
 * returned:
 * - Mtc_ConfIvtUserLst: mtcConfCbOutgoing, mtcConfCbConned, then for each listed member
 *   mtcConfCbPtptUpdt(confId, list, false) with a one-member list in state 4 (connected);
 * - Mtc_ConfSetup: mtcConfCbOutgoing, mtcConfCbConned; Mtc_ConfAcpt: mtcConfCbConned;
 * - Mtc_ConfIvtUser: mtcConfCbIvtAcpt and the member connected; Mtc_ConfKickUser:
 *   mtcConfCbKickAcpt and the member in state 7 (left);
 * - Mtc_ConfIvtSess(confId, sessId): the call session ends (mtcCallCbTermed) and its peer is
 *   connected; for the id of another conference (the one a conference extends), that conference's
 *   connected members are connected here and it ends (mtcConfCbDisced(sessId, 57877));
 * - Mtc_ConfHold(confId, true/false): mtcConfCbHoldOk / mtcConfCbUnHoldOk;
 * - Mtc_ConfTerm: mtcConfCbDisced(confId, reason).
 * The initiator is the open account.
 */
public class MtcConf {
    private static final int CONNECTED = 4;
    private static final int LEFT = 7;

    private static final class Conf {
        Object cookie;
        final Set<String> members = new LinkedHashSet<>();
    }

    private static final Map<Integer, Conf> sConfs = new ConcurrentHashMap<>();

    private static void raise(final int confId, final MtcStandIn.Event<MtcConfCb.Callback> event) {
        MtcStandIn.post(MtcConfCb.getCallback(), cb -> {
            if (sConfs.containsKey(confId)) {
                event.raise(cb);
            }
        });
    }

    private static void member(final int confId, String uri, int stat) {
        Set<String> members = sConfs.get(confId).members;
        if (stat == CONNECTED) {
            members.add(uri);
        } else {
            members.remove(uri);
        }
        final int lst = MtcPartp.Mtc_PartpLstCreate(0);
        MtcPartp.add(lst, MtcUri.Mtc_UriGetUserPart(uri), uri, stat);
        raise(confId, cb -> cb.mtcConfCbPtptUpdt(confId, lst, false));
    }

    private static int connect(final int confId, Object cookie, boolean outgoing) {
        Conf conf = sConfs.get(confId);
        if (conf == null) {
            return -1;
        }
        conf.cookie = cookie;
        if (outgoing) {
            raise(confId, cb -> cb.mtcConfCbOutgoing(confId));
        }
        raise(confId, cb -> cb.mtcConfCbConned(confId));
        return 0;
    }

    public static int Mtc_ConfCreate() {
        int confId = MtcStandIn.newId();
        sConfs.put(confId, new Conf());
        return confId;
    }

    public static int Mtc_ConfIvtUserLst(int confId, Object cookie, int partpLst, boolean flag) {
        if (connect(confId, cookie, true) != 0) {
            return -1;
        }
        for (String uri : MtcPartp.uris(partpLst)) {
            member(confId, uri, CONNECTED);
        }
        return 0;
    }

    public static int Mtc_ConfSetup(int confId, Object cookie) {
        return connect(confId, cookie, true);
    }

    public static int Mtc_ConfAcpt(int confId, Object cookie) {
        return connect(confId, cookie, false);
    }

    public static Object Mtc_ConfGetCookie(int confId) {
        Conf conf = sConfs.get(confId);
        return conf == null ? null : conf.cookie;
    }

    public static int Mtc_ConfGetInitiatorUri(int confId, MtcString id, MtcString uri) {
        if (!sConfs.containsKey(confId)) {
            return -1;
        }
        String user = MtcCliDb.Mtc_CliDbGetUserName();
        id.setValue(user);
        uri.setValue(MtcUri.Mtc_UriFormatX(user, false));
        return 0;
    }

    public static int Mtc_ConfIvtUser(final int confId, final String uri) {
        if (!sConfs.containsKey(confId)) {
            return -1;
        }
        raise(confId, cb -> cb.mtcConfCbIvtAcpt(confId, uri));
        member(confId, uri, CONNECTED);
        return 0;
    }

    public static int Mtc_ConfKickUser(final int confId, final String uri) {
        if (!sConfs.containsKey(confId)) {
            return -1;
        }
        raise(confId, cb -> cb.mtcConfCbKickAcpt(confId, uri));
        member(confId, uri, LEFT);
        return 0;
    }

    public static int Mtc_ConfIvtSess(int confId, final int sessId) {
        Conf extended = sConfs.containsKey(confId) && sessId != confId ? sConfs.remove(sessId) : null;
        if (extended != null) {
            for (String member : extended.members) {
                member(confId, member, CONNECTED);
            }
            MtcStandIn.post(MtcConfCb.getCallback(), cb -> cb.mtcConfCbDisced(sessId, MtcCallJNI.TERM_NORMAL));
            return 0;
        }
        String uri = sConfs.containsKey(confId) ? MtcCallJNI.leave(sessId) : null;
        if (uri == null) {
            return -1;
        }
        member(confId, uri, CONNECTED);
        return 0;
    }

    public static int Mtc_ConfHold(final int confId, boolean hold) {
        if (!sConfs.containsKey(confId)) {
            return -1;
        }
        if (hold) {
            raise(confId, cb -> cb.mtcConfCbHoldOk(confId));
        } else {
            raise(confId, cb -> cb.mtcConfCbUnHoldOk(confId));
        }
        return 0;
    }

    public static int Mtc_ConfSetMicMute(int confId, boolean mute) {
        return sConfs.containsKey(confId) ? 0 : -1;
    }

    public static int Mtc_ConfTerm(final int confId, final int reason, boolean flag) {
        if (sConfs.remove(confId) == null) {
            return -1;
        }
        MtcStandIn.post(MtcConfCb.getCallback(), cb -> cb.mtcConfCbDisced(confId, reason));
        return 0;
    }
}
