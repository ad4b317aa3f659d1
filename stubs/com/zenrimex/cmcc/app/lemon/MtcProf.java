// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The account profiles. Mtc_CliOpen opens a user's profile (a new one if the user has none yet)
 * and makes it the current user until Mtc_CliClose. The MtcCliDb, MtcCallDb, MtcConfDb, MtcCpDb,
 * MtcProvDb, MtcProfDb and MtcImDb getters and setters read and write the open profile, and
 * Mtc_ProfSaveProvision writes it to files/mtc_profiles/user.properties of the context given to
 * Mtc_CliCfgSetContext. The saved files are the account list. Values written while no user is open
 * are kept only until the next open.
 */
public class MtcProf {
    private static final String TAG = "MtcProf";
    private static final String SUFFIX = ".properties";

    private static String sUser;
    private static Properties sDb = new Properties();

    static String user() {
        return sUser;
    }

    static void open(String user) {
        if (user.equals(sUser)) {
            return;
        }
        sUser = user;
        sDb = new Properties();
        File file = file(user);
        if (file != null && file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                sDb.load(in);
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + file, e);
            }
        }
    }

    static void close() {
        sUser = null;
        sDb = new Properties();
    }

    static int put(String key, Object value) {
        if (value == null) {
            sDb.remove(key);
        } else {
            sDb.setProperty(key, String.valueOf(value));
        }
        return 0;
    }

    static String str(String key) {
        return sDb.getProperty(key, "");
    }

    static int num(String key, int def) {
        String value = sDb.getProperty(key);
        return value == null ? def : Integer.parseInt(value);
    }

    static boolean bool(String key) {
        return Boolean.parseBoolean(sDb.getProperty(key));
    }

    private static File file(String user) {
        if (MtcStandIn.sContext == null) {
            return null;
        }
        return new File(new File(MtcStandIn.sContext.getFilesDir(), "mtc_profiles"), user + SUFFIX);
    }

    private static List<String> users() {
        List<String> users = new ArrayList<>();
        File file = file("");
        String[] names = file == null ? null : file.getParentFile().list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(SUFFIX) && name.length() > SUFFIX.length()) {
                    users.add(name.substring(0, name.length() - SUFFIX.length()));
                }
            }
            Collections.sort(users);
        }
        return users;
    }

    public static int Mtc_ProfSaveProvision() {
        File file = sUser == null ? null : file(sUser);
        if (file == null) {
            return -1;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            sDb.store(out, null);
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            return -1;
        }
    }

    public static int Mtc_ProfDeleteUser(String user) {
        if (user == null) {
            return -1;
        }
        if (user.equals(sUser)) {
            close();
        }
        File file = file(user);
        return file != null && file.delete() ? 0 : -1;
    }

    public static boolean Mtc_ProfExistUser(String user) {
        return users().contains(user);
    }

    public static String Mtc_ProfGetCurUser() {
        return sUser;
    }

    public static String Mtc_ProfGetUser(int index) {
        List<String> users = users();
        return index >= 0 && index < users.size() ? users.get(index) : null;
    }

    public static int Mtc_ProfGetUserSize() {
        return users().size();
    }
}
