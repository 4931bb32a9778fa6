/*
 * Runs the photo editor activity from the SDK and shows or removes a banner ad depending on the
 * License passed in the launch intent. It listens on the default EventBus only while resumed and
 * rechecks the ad on every resume. When an UpgradeRequestEvent arrives with upgradeRequested set,
 * it finishes with RESULT_OK and the boolean extra "extra-upgrade-requested".
 */
package com.obridex.gallery.fx;

import android.content.Intent;
import android.os.Bundle;

import com.aviary.android.feather.sdk.FeatherActivity;
import com.obridex.gallery.R;
import com.obridex.gallery.ads.AdManager;
import com.obridex.gallery.ads.UpgradeRequestEvent;
import com.obridex.gallery.ads.units.BannerAdBuilder;
import com.obridex.gallery.license.License;

import de.greenrobot.event.EventBus;

public class FXActivity extends FeatherActivity {
    /**
     * Extra key under which the launch intent carries the License.
     */
    public static String licenseKey = "license";
    private License license;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(licenseKey)) {
            // The extra must be a License; any other type under this key throws ClassCastException
            // here.
            license = (License) extras.get(licenseKey);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregistering here, paired with registering in onResume, means only the resumed instance
        // receives events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);

        updateAds(license);
    }

    private void updateAds(License license) {
        // A missing license counts as free, so the banner is shown; only a non-free license
        // removes it.
        if (license != null && !license.isFree()) {
            AdManager.removeBanner(this);
        } else {
            AdManager.showBanner(this, new BannerAdBuilder()
                    .setAdUnitId(this, R.string.ad_banner_fx)
                    .setBackgroundColor(this, R.color.fx_banner_background)
                    .setTextColor(this, R.color.white)
                    .build());
        }
    }

    public void onEvent(UpgradeRequestEvent evt) {
        if (evt.upgradeRequested) {
            Intent intent = new Intent();
            intent.putExtra("extra-upgrade-requested", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
