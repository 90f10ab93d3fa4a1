// Stand-in for the billing helper's SkuDetails: with no store listing, price and currency are empty.
package com.brimero.mychu2.l;

public class SkuDetails {

    SkuDetails() {
    }

    public String getPrice() {
        return "";
    }

    public String getCurrency() {
        return "";
    }
}
