/*
 * Exposes the app-lock preference and PIN handling: whether a PIN exists, checking a candidate and
 * storing a new one. PIN calls go to the settings store, while the lock state comes from separate
 * security preferences.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.repository.security.LockPreference;
import com.obridex.gallery.repository.security.SecurityPreferences;
import com.obridex.gallery.repository.settings.SettingsStore;

public final class SecurityViewModel extends ViewModel {

    SettingsStore preferencesRepository;
    SecurityPreferences securityRepository;

    public SecurityViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public final LockPreference getSecurityState() {
        return securityRepository.getAppLock();
    }

    public boolean hasPin() {
        return preferencesRepository.hasPin();
    }

    /**
     * The PIN is passed on unchanged, here and in setPin.
     */
    public boolean checkPin(String pin) {
        return preferencesRepository.checkPin(pin);
    }

    /**
     * Stores through setPinHash; hasPin and checkPin read the same settings store afterwards.
     */
    public void setPin(String pin) {
        preferencesRepository.setPinHash(pin);
    }
}
