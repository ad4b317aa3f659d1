// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Doodle actions. An action pointer is the id of a record holding the parms text and the positions
 * (layer, x, y). Mtc_D2PrintAction writes it as {"parms": text, "path": [[layer, x, y], ...]},
 * Mtc_D2ParseAction reads that back into a new record (0 for text it cannot read), and
 * Mtc_D2GetActionPath gives the path array. Pointer 0 finds no record. Images, sessions and the
 * other action functions are no-ops that return 0 or null.
 */
public class MtcD2JNI {

    private static final class Action {
        String parms;
        final List<Object[]> path = new ArrayList<>();
    }

    private static final Map<Long, Action> sActions = new ConcurrentHashMap<>();

    private static long add(Action action) {
        long act = MtcStandIn.newId();
        sActions.put(act, action);
        return act;
    }

    private static JSONArray path(Action action) {
        JSONArray path = new JSONArray();
        for (Object[] position : action.path) {
            path.put(new JSONArray().put(position[0]).put(position[1]).put(position[2]));
        }
        return path;
    }

    public static long Mtc_D2CreateAction() {
        return add(new Action());
    }

    public static void Mtc_D2DeleteAction(long act) {
        sActions.remove(act);
    }

    public static int Mtc_D2SetActionParms(long act, String parms) {
        Action action = sActions.get(act);
        if (action == null) {
            return -1;
        }
        action.parms = parms;
        return 0;
    }

    public static String Mtc_D2GetActionParms(long act) {
        Action action = sActions.get(act);
        return action == null ? null : action.parms;
    }

    public static int Mtc_D2AddActionPositionX(long act, float x, float y, int layer) {
        Action action = sActions.get(act);
        if (action == null) {
            return -1;
        }
        action.path.add(new Object[] {layer, x, y});
        return 0;
    }

    public static String Mtc_D2GetActionPath(long act) {
        Action action = sActions.get(act);
        return action == null ? null : path(action).toString();
    }

    public static String Mtc_D2PrintAction(long act) {
        Action action = sActions.get(act);
        if (action == null) {
            return null;
        }
        try {
            return new JSONObject().put("parms", action.parms).put("path", path(action)).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static long Mtc_D2ParseAction(String text) {
        try {
            JSONObject json = new JSONObject(text);
            JSONArray path = json.getJSONArray("path");
            Action action = new Action();
            action.parms = json.optString("parms", null);
            for (int i = 0; i < path.length(); i++) {
                JSONArray position = path.getJSONArray(i);
                action.path.add(new Object[] {position.getInt(0), (float) position.getDouble(1),
                        (float) position.getDouble(2)});
            }
            return add(action);
        } catch (JSONException e) {
            return 0;
        }
    }

    public static int Mtc_D2AddActionPosition(long act, float x, float y) { return 0; }
    public static long Mtc_D2CreateImage() { return 0; }
    public static long Mtc_D2CreateSession() { return 0; }
    public static void Mtc_D2DeleteImage(long img) { }
    public static void Mtc_D2DeleteSession(long sess) { }
    public static int Mtc_D2GetActionIntval(long act, int tp) { return 0; }
    public static int Mtc_D2GetActionPositionCount(long act) { return 0; }
    public static float Mtc_D2GetActionPositionX(long act, int index) { return 0; }
    public static float Mtc_D2GetActionPositionY(long act, int index) { return 0; }
    public static String Mtc_D2GetImageParms(long img) { return null; }
    public static long Mtc_D2ParseImage(String parms) { return 0; }
    public static String Mtc_D2PrintImage(long img) { return null; }
    public static int Mtc_D2SessionAddAction(long sess, long act) { return 0; }
    public static int Mtc_D2SessionAddPage(long sess) { return 0; }
    public static long Mtc_D2SessionEnumAction(long sess, int page, int index) { return 0; }
    public static long Mtc_D2SessionEnumCfAction(long sess, int index) { return 0; }
    public static String Mtc_D2SessionEnumCfActionKey(long sess, int index) { return null; }
    public static int Mtc_D2SessionGetActionCount(long sess, int page) { return 0; }
    public static long Mtc_D2SessionGetCfAction(long sess, String key) { return 0; }
    public static int Mtc_D2SessionGetCfActionCount(long sess) { return 0; }
    public static long Mtc_D2SessionGetImage(long sess, int index) { return 0; }
    public static int Mtc_D2SessionGetPageCount(long sess) { return 0; }
    public static int Mtc_D2SessionSetCfAction(long sess, String key, long act) { return 0; }
    public static int Mtc_D2SessionSetImage(long sess, long img) { return 0; }
    public static int Mtc_D2SessionSetPageCount(long sess, int count) { return 0; }
    public static int Mtc_D2SetImageParms(long img, String parms) { return 0; }
}
