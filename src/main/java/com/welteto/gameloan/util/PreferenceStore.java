/*
 * Wraps SharedPreferences as a chained put/commit writer and a string reader. open points one
 * shared Editor singleton at a named preference file, put buffers typed values in a lazily created
 * editor, and commit writes them and drops that editor. Context, file and pending editor are all
 * static, so each sequence must run open, its put calls, then commit, with no other open in
 * between.
 */
package com.welteto.gameloan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferrence存储工具
 */
public interface PreferenceStore {

    PreferenceStore put(String key, Object value);

    void commit();

    Object get(String key, Object defValue);

    final class Editor implements PreferenceStore {

        private static Context context;
        private static SharedPreferences sp;
        private static SharedPreferences.Editor editor;
        private static Editor instance;

        public static Editor open(Context context, String name) {
            Editor.context = context;
            // The same instance comes back for every file name; only sp changes, so the returned
            // object writes to and reads from the latest file opened.
            instance = instance == null ? new Editor() : instance;
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return instance;
        }

        @Override
        public final PreferenceStore put(String key, Object value) {
            // The editor is made from whichever file was open at the first put after a commit, and
            // it is reused until the next commit.
            editor = (editor == null ? sp.edit() : editor);
            // Only String, Integer, Float, Long and Boolean are written; any other type, or null,
            // is skipped without error.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (int) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            }
            return instance;
        }

        @Override
        public final void commit() {
            if (editor != null) {
                // commit writes synchronously; nulling the editor makes the next put start a fresh
                // one from the currently open file.
                editor.commit();
                editor.clear();
                editor = null;
            }
        }

        @Override
        public final Object get(String key, Object defValue) {
            // Reads only string entries, so defValue must be a String or null; a key stored as an
            // Integer or another type makes getString throw ClassCastException.
            return sp.getString(key, (String) defValue);
        }
    }
}
