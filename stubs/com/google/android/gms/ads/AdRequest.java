// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which no registry here serves.
// A request carries nothing: the stand-in ads never load.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
