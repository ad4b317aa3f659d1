// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Participant lists. Each participant gets a handle from which Mtc_PartpGetStat reads its state (0
 * connecting ... 4 connected ... 7 left). Participants added by callers start as 0; MtcConf builds
 * the lists of its member updates.
 */
public class MtcPartp {
    private static final class Partp {
        final String name;
        final String uri;
        final int stat;

        Partp(String name, String uri, int stat) {
            this.name = name;
            this.uri = uri;
            this.stat = stat;
        }
    }

    private static final Map<Integer, List<Integer>> sLists = new ConcurrentHashMap<>();
    private static final Map<Integer, Partp> sPartps = new ConcurrentHashMap<>();

    static int add(int lst, String name, String uri, int stat) {
        List<Integer> list = sLists.get(lst);
        if (list == null) {
            return -1;
        }
        int handle = MtcStandIn.newId();
        sPartps.put(handle, new Partp(name, uri, stat));
        list.add(handle);
        return 0;
    }

    static List<String> uris(int lst) {
        List<String> uris = new ArrayList<>();
        List<Integer> list = sLists.get(lst);
        if (list != null) {
            for (int handle : list) {
                uris.add(sPartps.get(handle).uri);
            }
        }
        return uris;
    }

    public static int Mtc_PartpLstCreate(int type) {
        int lst = MtcStandIn.newId();
        sLists.put(lst, new ArrayList<>());
        return lst;
    }

    public static int Mtc_PartpLstAddPartp(int lst, String name, String uri) {
        return add(lst, name, uri, 0);
    }

    public static int Mtc_PartpLstGetSize(int lst) {
        List<Integer> list = sLists.get(lst);
        return list == null ? 0 : list.size();
    }

    public static int Mtc_PartpLstGetPartp(int lst, int index, MtcString name, MtcString uri, MtcNumber handle) {
        List<Integer> list = sLists.get(lst);
        if (list == null || index < 0 || index >= list.size()) {
            return -1;
        }
        Partp partp = sPartps.get(list.get(index));
        name.setValue(partp.name);
        uri.setValue(partp.uri);
        handle.setValue(list.get(index));
        return 0;
    }

    public static int Mtc_PartpGetStat(int handle) {
        Partp partp = sPartps.get(handle);
        return partp == null ? -1 : partp.stat;
    }
}
