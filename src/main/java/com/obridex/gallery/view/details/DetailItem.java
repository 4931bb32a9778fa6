package com.obridex.gallery.view.details;

/**
 * Tag interface for items in media details view
 */
interface DetailItem {
}
