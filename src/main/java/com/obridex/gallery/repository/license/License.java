/*
 * Holds one integer license type and passes it between components as a Parcelable, written and
 * read as a single int. The premium, licensed and upgraded checks all reduce to the same test,
 * which is true for only one type value, and isTrial returns false for every type.
 */
package com.obridex.gallery.repository.license;

import android.os.Parcel;
import android.os.Parcelable;

public final class License implements Parcelable {

    private final int licenseType;

    public License(final int licenseType) {
        this.licenseType = licenseType;
    }

    /**
     * Readable within this package, which is where the broadcast receiver gets the raw type to
     * send.
     */
    protected int getLicenseType() {
        return this.licenseType;
    }

    public boolean isPremium() {
        return this.licenseType == 7;
    }

    public boolean isTrial() {
        return false;
    }

    /**
     * A licensed user has bought the upgrade, which is the premium type.
     */
    public boolean isLicensed() {
        return isPremium();
    }

    public boolean isUpgraded() {
        return isPremium();
    }

    // Begin of Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.licenseType);
    }


    public static final Creator<License> CREATOR =
            new Creator<License>() {
                @Override
                public License createFromParcel(final Parcel source) {
                    // Reads back the single int that writeToParcel wrote, so both methods must
                    // keep the same field order.
                    return new License(source.readInt());
                }

                @Override
                public License[] newArray(final int size) {
                    return new License[size];
                }
            };
}
