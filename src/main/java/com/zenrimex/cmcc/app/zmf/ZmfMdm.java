/*
 * Reads an INI-style mdm.ini into a static section-to-key-to-value map and answers audio and
 * version settings from it. After parsing, load picks the active group: Mmp Remote when its
 * mmp.version is nonzero, otherwise Mmp Local when its version is nonzero, otherwise Mmp TOP10.
 * The public getters read from that group, except getVersion, which always reads Mmp Remote, and
 * each falls back to a default when the section or key is absent. The map is shared by all callers
 * and never cleared, so a second load merges into the first.
 */
package com.zenrimex.cmcc.app.zmf;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZmfMdm {

    private static Pattern _section = Pattern.compile("\\s*\\[([^]]*)\\]\\s*");
    private static Pattern _keyValue = Pattern.compile("\\s*([^=]*)=(.*)");
    private static Map<String, Map<String, String>> _entries = new HashMap<>();
    private static String _group = "Mmp Remote";

    private static float getFloat(String section, String name, float def) {
        Map<String, String> entry = _entries.get(section);
        return entry == null || entry.get(name) == null ? def : Float.parseFloat(entry.get(name));
    }

    private static double getDouble(String section, String name, double def) {
        Map<String, String> entry = _entries.get(section);
        return entry == null || entry.get(name) == null ? def : Double.parseDouble(entry.get(name));
    }

    /**
     * Integer.parseInt throws NumberFormatException for a present but non-numeric value; only a
     * missing section or key yields def.
     */
    private static int getInt(String section, String name, int def) {
        Map<String, String> entry = _entries.get(section);
        return entry == null || entry.get(name) == null ? def : Integer.parseInt(entry.get(name));
    }

    private static String getString(String section, String name, String def) {
        Map<String, String> entry = _entries.get(section);
        return entry == null || entry.get(name) == null ? def : entry.get(name);
    }

    /**
     * Returns 1 when the key is absent or equals OS, and 0 for any other value.
     */
    public static int getAecMode() {
        if ("OS".equals(getString(_group, "mmp.aec.mode", "OS"))) {
            return 1;
        }
        return 0;
    }

    /**
     * MUSIC and VoIP map to their stream names, while anything else, including an absent key, maps
     * to STREAM_SYSTEM; comparisons are case-sensitive.
     */
    public static String getAudioInput() {
        String mode = getString(_group, "mmp.audio.play.mode", "SYS");
        if ("MUSIC".equals(mode)) {
            return "STREAM_MUSIC";
        }
        if ("VoIP".equals(mode)) {
            return "STREAM_VOICE_CALL";
        }
        return "STREAM_SYSTEM";
    }

    public static int getAudioMode() {
        // 3 only for the exact value VoIP, otherwise 0.
        return !"VoIP".equals(getString(_group, "mmp.android.audio.mode", "Normal")) ? 0 : 3;
    }

    public static String getAudioOutput() {
        return !"VoIP".equals(getString(_group, "mmp.audio.rec.mode", "SYS")) ? "MIC" : "VOICE_COMMUNICATION";
    }

    public static int getVersion() {
        return getInt("Mmp Remote", "mmp.version", 0);
    }

    public static int getVolumeMaxLevel() {
        return getInt(_group, "mmp.speaker.volume.max", 100);
    }

    public static void load(Reader in) throws IOException {
        BufferedReader reader = new BufferedReader(in);
        String section = null;
        // once the TOP10 section has been seen, all following sections are merged into it
        boolean isTop10 = false;
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            // A section header is tried before the key-value pattern, and key-value lines before
            // the first header are ignored.
            Matcher matcher = _section.matcher(line);
            if (matcher.matches()) {
                section = matcher.group(1).trim();
                if ("Mmp TOP10".equals(section)) {
                    isTop10 = true;
                } else if (isTop10) {
                    section = "Mmp TOP10";
                }
            } else if (section != null) {
                // The key is everything before the first '=' and the value everything after it,
                // both trimmed; lines without '=' are skipped, and a repeated key overwrites the
                // earlier value.
                matcher = _keyValue.matcher(line);
                if (matcher.matches()) {
                    String name = matcher.group(1).trim();
                    String value = matcher.group(2).trim();
                    Map<String, String> props = _entries.get(section);
                    if (props == null) {
                        props = new HashMap<>();
                        _entries.put(section, props);
                    }
                    props.put(name, value);
                }
            }
        }
        // The group is chosen again from the merged data on every load; a version of 0 counts the
        // same as an absent one and moves on to the next group.
        _group = "Mmp Remote";
        if (getInt(_group, "mmp.version", 0) == 0) {
            _group = "Mmp Local";
            if (getInt(_group, "mmp.version", 0) == 0) {
                _group = "Mmp TOP10";
            }
        }
    }

    public static void loadFile(String dir) {
        // A missing file or read error is only printed, so the values from any earlier load stay
        // in effect.
        try (FileReader fileReader = new FileReader(new File(dir, "/mdm.ini"))) {
            load(fileReader);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
