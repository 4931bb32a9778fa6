/*
 * Row type that BenefitsAdapter maps to view type 0 and shows as the header.
 */
package com.obridex.gallery.view.upgrade;

class UpgradeHeaderItem implements BenefitItem {
}
