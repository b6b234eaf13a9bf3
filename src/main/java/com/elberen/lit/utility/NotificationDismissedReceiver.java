/*
 * Turns a dismissed notification into an analytics event chosen by the intent's "FRAGMENT" extra.
 * "MYORDERS" logs order_notification_dismiss, while "MAIN_FRAGMENT" and "SEARCHPRODUCTLIST" both
 * log fcm_pn_dismiss with the "PN_ID" extra as OfferId; other values log nothing.
 */
package com.elberen.lit.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elberen.lit.app.App;

public class NotificationDismissedReceiver extends BroadcastReceiver {
    public NotificationDismissedReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String fragment = intent.getStringExtra("FRAGMENT");
        if(fragment.equals("MYORDERS")){
            Bundle params = new Bundle();
            params.putString("order_notification_dismiss", "true");
            App.getFirebaseAnalytics().logEvent("order_notification_dismiss", params);
        }
        // A separate if from the MYORDERS check, but the compared values differ, so at most one
        // event is logged per broadcast.
        if(fragment.equals("MAIN_FRAGMENT")) {

            String offerId = intent.getStringExtra("PN_ID");

            Bundle params = new Bundle();
            params.putString("OfferId", offerId);
            App.getFirebaseAnalytics().logEvent("fcm_pn_dismiss", params);
        }else if(fragment.equals("SEARCHPRODUCTLIST")) {

            String offerId = intent.getStringExtra("PN_ID");

            Bundle params = new Bundle();
            params.putString("OfferId", offerId);
            App.getFirebaseAnalytics().logEvent("fcm_pn_dismiss", params);
        }
    }
}
