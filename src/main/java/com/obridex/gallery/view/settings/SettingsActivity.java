/*
 * Shows one preference screen under a toolbar: the full settings, or the theme choices alone when
 * the intent carries the theme-only flag. onCreate reads that flag once to pick both the toolbar
 * title and the fragment, and onStart reports each start of the screen to the settings analytics.
 */
package com.obridex.gallery.view.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.view.theme.ThemeUtils;

/**
 * Hosts the settings, or only the theme choices when started with newThemeIntent. The preference
 * fragments are framework fragments, held by the framework fragment manager.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * A missing extra reads as false, so an intent from newIntent opens the full settings.
     */
    private static final String EXTRA_THEME_ONLY = "theme-only";

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    public static Intent newThemeIntent(Context context) {
        return newIntent(context).putExtra(EXTRA_THEME_ONLY, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before the layout is inflated, like every other screen.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);

        boolean themeOnly = this.getIntent().getBooleanExtra(EXTRA_THEME_ONLY, false);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(themeOnly ? R.string.settings_theme_title : R.string.settings_title);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar has just installed the
        // toolbar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up closes the screen.
        toolbar.setNavigationOnClickListener(view -> this.finish());

        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            this.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, themeOnly ? new ThemeFragment() : new SettingsFragment())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged on every start, so coming back to the screen from another one counts again.
        AnalyticsHub.getSettingsEvents().start();
    }
}
