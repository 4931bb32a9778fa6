/*
 * Holds one text line with an optional icon for the details list; instances are made through the
 * nested builder.
 */
package com.obridex.gallery.view.details;

class DetailRow implements DetailItem {
    private final String title;
    private final String text;
    /**
     * 0 when the builder's setIconRes was never called.
     */
    private final int iconRes;

    public DetailRow(String title, String text, int iconRes) {
        this.title = title;
        this.text = text;
        this.iconRes = iconRes;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public static class DetailRowBuilder {
        /**
         * The builder has no setter for title, so every built row gets a null title.
         */
        private String title;
        private String text;
        private int iconRes;

        public DetailRowBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public DetailRowBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * Unset fields keep Java defaults: null text and title, icon 0.
         */
        public DetailRow build() {
            return new DetailRow(title, text, iconRes);
        }

    }
}
