/*
 * Marker list item placed between detail sections, carrying no data.
 */
package com.obridex.gallery.view.details;

class DividerItem implements DetailItem {
}
