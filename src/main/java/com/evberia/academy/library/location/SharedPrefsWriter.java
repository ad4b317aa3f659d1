/*
 * Writes one key-value pair into the private share_data preferences. The typed put is chosen by
 * the value's runtime class, and any other type is stored as its toString text. The editor is then
 * finished through ApplyCompat, which prefers the asynchronous apply and falls back to the
 * synchronous commit.
 */
package com.evberia.academy.library.location;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class SharedPrefsWriter {
    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value matches no instanceof test and throws here on toString.
            editor.putString(key, value.toString());
        }
        ApplyCompat.applyOrCommit(editor);
    }

    private static class ApplyCompat {
        /**
         * Resolved once, when the nested class is first initialised by applyOrCommit. It is null
         * if Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            // Looked up reflectively; falls back to commit when apply is unavailable
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        public static void applyOrCommit(SharedPreferences.Editor preferenceWriter) {
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(preferenceWriter);
                    return;
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
                    // Fall through.
                }
            }
            // Reached when apply was not found or its invocation threw. commit writes
            // synchronously.
            preferenceWriter.commit();
        }
    }
}
