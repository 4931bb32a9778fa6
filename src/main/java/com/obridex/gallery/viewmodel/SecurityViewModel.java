package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.repository.security.LockPreference;
import com.obridex.gallery.repository.security.SecurityPreferences;
import com.obridex.gallery.repository.settings.SettingsStore;

/**
 * Holds no state; each check reads the stores on every call.
 */
public final class SecurityViewModel extends ViewModel {

    SettingsStore preferencesRepository;
    SecurityPreferences securityRepository;

    public SecurityViewModel() {
        GalleryAppBase.getAppRepository().inject(this);
    }

    public final LockPreference getSecurityState() {
        return securityRepository.getAppLock();
    }

    public boolean isSecurityEnabled() {
        return preferencesRepository.hasPin();
    }

    /**
     * The path is passed on unchanged, here and in lockPath.
     */
    public boolean isPathLocked(String path) {
        return preferencesRepository.checkPin(path);
    }

    public void lockPath(String path) {
        preferencesRepository.setPinHash(path);
    }
}
