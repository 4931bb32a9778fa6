// Stand-in for the in-app billing helper's key provider, which no registry here serves. The app hands
// it the ids of its iap_ array resources, which hold its store key in encoded form. The stand-in
// IabHelper needs no key, so this reads none of them and returns an empty string; nothing decodes them.
package com.obridex.gallery.repository.license;

import android.content.Context;

public final class SkuProvider {

    public static String collectSkus(Context context, int[] arrayIds) {
        return "";
    }
}
