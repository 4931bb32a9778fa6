/*
 * Builds two lock settings from the Context, each keyed by a preference key read from string
 * resources; only the app lock is handed out through a getter.
 */
package com.obridex.gallery.repository.security;

import android.content.Context;

import com.obridex.gallery.R;

public final class SecurityPreferences {

    private final LockPreference appLock;
    private final LockPreference hiddenLock;

    public SecurityPreferences(Context context) {
        this.appLock = new LockPreference(context, context.getString(R.string.pref_security_lock_app));
        this.hiddenLock = new LockPreference(context, context.getString(R.string.pref_security_lock_hidden));
    }

    public final LockPreference getAppLock() {
        return appLock;
    }

}
