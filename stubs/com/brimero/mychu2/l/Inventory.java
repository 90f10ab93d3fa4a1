// Stand-in for the billing helper's Inventory: the purchases owned when it was queried. No store
// listing can be read here, so every product's details carry no price.
package com.brimero.mychu2.l;

import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    public SkuDetails getSkuDetails(String sku) {
        return new SkuDetails();
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
