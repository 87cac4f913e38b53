/*
 * Keeps string values by key in the private preferences file "dk_password", with calls to check,
 * save and remove a key.
 */
package com.zensavia.ui.store;

import android.content.Context;
import android.content.SharedPreferences;

public final class PasswordStore {

    private final SharedPreferences sp;

    private PasswordStore(Context context) {
        // The application context keeps an Activity passed in from being held by this store.
        sp = context.getApplicationContext().getSharedPreferences("dk_password", Context.MODE_PRIVATE);
    }

    public static PasswordStore getInstance(Context context) {
        // Each call builds a new object, but all of them read and write the same preferences file.
        return new PasswordStore(context);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void save(String key, String value) {
        // apply() writes to disk in the background, though contains() sees the new key at once.
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
