// Stand-in for the billing helper's BillingReceiver: receives the Play Store's purchases-updated
// broadcast and passes it on to its listener.
package com.brimero.mychu2.l;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BillingReceiver extends BroadcastReceiver {

    public interface BillingListener {
        void onPurchasesUpdated();
    }

    private final BillingListener listener;

    public BillingReceiver(BillingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onPurchasesUpdated();
    }
}
