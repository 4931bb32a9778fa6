/*
 * Sets the app's chosen theme resource before the editor activity's onCreate runs, since a theme
 * applied after view creation has no effect.
 */
package com.obridex.gallery.tasks;

import android.os.Bundle;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;
import com.obridex.gallery.theme.ThemeHelper;

public class AdobeImageEditorThemedActivity extends AdobeImageEditorActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeConfig(this).getThemeResId());
        super.onCreate(savedInstanceState);
    }
}
