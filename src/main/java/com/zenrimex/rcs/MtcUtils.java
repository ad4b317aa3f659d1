package com.zenrimex.rcs;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File, package and number helpers of the SDK.
 */
class MtcUtils {

    /**
     * The app's external files directory, or its internal one when there is no external storage.
     */
    static String getSdcardPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Copies an asset to destPath. A missing asset is logged and nothing is written.
     */
    static void saveAssetFile(Context context, String assetPath, String destPath) {
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            JRLog.printf("saveAssetFile failed: %s", assetPath);
        }
    }

    /**
     * Writes data to path; null data writes nothing.
     */
    static void saveFile(String path, byte[] data) {
        if (data == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's bytes, or null if it cannot be read.
     */
    static byte[] File2byte(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * "13800000000" becomes "+8613800000000"; a number with a "+" is kept.
     */
    static String formatPhoneByCountryCode(String number) {
        if (number == null || number.startsWith("+")) {
            return number;
        }
        return "+86" + number;
    }
}
