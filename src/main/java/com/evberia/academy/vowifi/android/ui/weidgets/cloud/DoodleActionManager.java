package com.evberia.academy.vowifi.android.ui.weidgets.cloud;

import android.util.SparseArray;

import com.zenrimex.cmcc.app.lemon.MtcD2;
import com.zenrimex.cmcc.app.lemon.SWIGTYPE_p_MTC_ACT;

/**
 * Singleton that maps small int ids to native action handles, so callers pass a long id instead of
 * the native handle type.
 */
public class DoodleActionManager {

    /**
     * Keys only grow, which append relies on: each new key must be larger than every existing one,
     * and the pre-increment of nextId keeps that true.
     */
    private SparseArray<SWIGTYPE_p_MTC_ACT> actions = new SparseArray<>();
    private int nextId;

    private DoodleActionManager() {}

    public static DoodleActionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private static final class InstanceHolder {
        private static final DoodleActionManager INSTANCE = new DoodleActionManager();
    }

    /**
     * Adds action position.
     *
     * @param act  Action id
     * @param x  X-coordinate
     * @param y  Y-coordinate
     * @param layer  Layer
     *
     * @return Returns the result code of the native call.
     */
    public int addActionPosition(long act, float x, float y, int layer) {
        // The long id is narrowed to int for the lookup. An id with no entry yields null, which
        // goes straight to the native call.
        return MtcD2.Mtc_D2AddActionPositionX(actions.get((int) act), x, y, layer);
    }

    /**
     * Sets action parameters.
     *
     * @param act  Action id
     * @param parms  Action parameters
     *
     * @return Returns the result code of the native call.
     */
    public int setActionParams(long act, String parms) {
        return MtcD2.Mtc_D2SetActionParms(actions.get((int) act), parms);
    }

    /**
     * Parses text string to action.
     *
     * @param text  Text string
     *
     * @return Returns the id of the new action.
     */
    public long parseAction(String text) {
        // Pre-increment, so the first id handed out is 1, never 0.
        actions.append(++nextId, MtcD2.Mtc_D2ParseAction(text));
        return nextId;
    }

    /**
     * Prints action.
     *
     * @param act  Action id
     *
     * @return Returns action-represented text string.
     */
    public String printAction(long act) {
        return MtcD2.Mtc_D2PrintAction(actions.get((int) act));
    }

    /**
     * Creates action.
     *
     * @return Returns the id of the new action.
     */
    public long createAction() {
        actions.append(++nextId, MtcD2.Mtc_D2CreateAction());
        return nextId;
    }

    /**
     * Deletes action.
     *
     * @param act  Action id
     */
    public void deleteAction(long act) {
        MtcD2.Mtc_D2DeleteAction(actions.get((int) act));
        actions.remove((int) act);
    }

    /**
     * Gets action parameters.
     *
     * @param act  Action id
     *
     * @return Returns action parameters.
     */
    public String getActionParams(long act) {
        return MtcD2.Mtc_D2GetActionParms(actions.get((int) act));
    }

    /**
     * Gets action path information.
     *
     * @param act  Action id
     *
     * @return Returns action path information.
     */
    public String getActionPath(long act) {
        return MtcD2.Mtc_D2GetActionPath(actions.get((int) act));
    }
}
