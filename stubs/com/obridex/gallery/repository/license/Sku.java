// Stand-in for the in-app billing helper's SKU details, which no registry here serves. The stand-in
// store knows no prices, so Inventory never hands one out.
package com.obridex.gallery.repository.license;

public final class Sku {

    public String getPrice() {
        return null;
    }
}
