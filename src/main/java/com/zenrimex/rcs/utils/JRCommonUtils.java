/*
 * Static helpers for the app: screen width, zipping a folder, rewriting phone numbers to and from
 * the "+86" form, taking a call's first member number, and reading a media file's length. Each
 * helper stands alone and keeps no state.
 */
package com.zenrimex.rcs.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.evberia.academy.vowifi.base.utils.ScreenUtils;
import com.zenrimex.rcs.JRCallMember;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class JRCommonUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    /**
     * Zips the files under srcDir, with paths relative to it, into zipPath.
     */
    public static void ZipFolder(String srcDir, String zipPath) throws Exception {
        // The stream is closed even when a file fails to copy, and the half-written zip is left at
        // zipPath.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            zip(new File(srcDir), "", out);
        }
    }

    private static void zip(File file, String name, ZipOutputStream out) throws Exception {
        // listFiles gives null for a plain file, which is then written as an entry. An empty
        // directory gives an empty array, so it adds nothing and does not appear in the zip.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The root itself has the name "" and is never part of a path. For example,
                // srcDir/log/a.txt is stored as "log/a.txt".
                zip(child, name.isEmpty() ? child.getName() : name + "/" + child.getName(), out);
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }

    /**
     * A peer number without URI scheme, domain, parameters, separators or "+86": "sip:+86138
     * 0000 0000@ims.example" becomes "13800000000".
     */
    public static String formatPeerNumber(String number) {
        if (number == null) {
            return null;
        }
        // Removes a leading "sip:" or "tel:", then everything from the first '@' or ';', then
        // spaces and dashes, and last any "+86". For example, "tel:138-0000-0000;phone-context=x"
        // becomes "138-0000-0000", then "13800000000".
        String peer = number.replaceFirst("^(sip|tel):", "").replaceFirst("[@;].*$", "");
        return formatPhoneWithoutCountryCode(peer.replaceAll("[\\s-]", ""));
    }

    /**
     * "13800000000" becomes "+8613800000000"; an empty number or one with a "+" is kept.
     */
    public static String formatPhoneWithCountryCode(String number) {
        if (TextUtils.isEmpty(number) || number.startsWith("+")) {
            return number;
        }
        return "+86" + number;
    }

    public static String formatPhoneWithoutCountryCode(String number) {
        // Only the "+86" form is stripped. "8613800000000" without the '+' comes back unchanged.
        if (number != null && number.startsWith("+86")) {
            return number.substring(3);
        }
        return number;
    }

    /**
     * The first member's number, or "" when there is none.
     */
    public static String getCalledPhone(List<JRCallMember> members) {
        // A first member whose number is null also gives "", so callers never receive null here.
        if (members == null || members.isEmpty() || members.get(0).getNumber() == null) {
            return "";
        }
        return members.get(0).getNumber();
    }

    /**
     * Duration of an audio or video file in seconds; 0 if it cannot be read.
     */
    public static int getMediaDuring(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata is in milliseconds and integer division drops the remainder, so 1999 ms
            // gives 1.
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release can itself throw on some platform levels, so its failure is swallowed
                // and the result already chosen is kept.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
