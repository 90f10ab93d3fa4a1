// Stand-in for the billing helper's Purchase: an owned product (only a test records one).
package com.brimero.mychu2.l;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return "";
    }
}
