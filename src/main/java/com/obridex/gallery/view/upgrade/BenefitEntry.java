/*
 * Immutable holder of three resource ids for one benefit row: the constructor fixes them and the
 * BenefitItem getters return them unchanged, with no check that they name real resources.
 */
package com.obridex.gallery.view.upgrade;

/**
 * One benefit row: an icon, the colour it is tinted with and a string array holding the name and
 * the description.
 */
class BenefitEntry implements BenefitItem {

    private final int iconResId;
    private final int tintColorResId;
    private final int textArrayResId;

    BenefitEntry(int iconResId, int tintColorResId, int textArrayResId) {
        this.iconResId = iconResId;
        this.tintColorResId = tintColorResId;
        this.textArrayResId = textArrayResId;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public int getTintColorResId() {
        return this.tintColorResId;
    }

    public int getTextArrayResId() {
        return this.textArrayResId;
    }
}
