/*
 * Common type for the rows of the upgrade benefits list; the adapter tells row kinds apart with
 * instanceof.
 */
package com.obridex.gallery.view.upgrade;

interface BenefitItem {

}
