/*
 * Shows the list of translators, read from a bundled asset file, and a button that logs an
 * analytics event and then opens the app's translation page. The toolbar gets a title and an up
 * arrow that acts like the back key.
 */
package com.obridex.gallery.view.translation;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.Utils;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.view.theme.ThemeUtils;

public class TranslationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the layout is inflated with it.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_translation);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.translation_title);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // is present.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final Button translateButton = (Button) this.findViewById(R.id.button_translate);
        translateButton.setOnClickListener(view -> {
            AnalyticsHub.getActionEvents().translate();
            GalleryAppBase.openTranslationPage();
        });

        TextView textView = (TextView) this.findViewById(R.id.text_view);
        // The asset text is read on the calling thread during onCreate and shown unchanged.
        String translatorsText = Utils.readAssetText(this, "translators.txt");
        textView.setText(translatorsText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
