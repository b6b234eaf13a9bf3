/*
 * Broadcast receiver that parses the SMS PDUs in an incoming intent. It forwards each message body
 * whose sender contains "NOTICE" to the one listener registered through bindListener, and logs
 * every other sender.
 */
package com.elberen.lit.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * The listener is static because the system creates a new receiver instance for each
     * broadcast. It stays bound until replaced.
     */
    private static SmsListener mListener;

    public void onReceive(Context context, Intent intent) {

        Bundle data = intent.getExtras();

        Object[] pdus = new Object[0];

        if (data != null) {
            // The PDUs come as an Object array of byte arrays under the "pdus" extra. Without
            // extras the loop runs zero times.
            pdus = (Object[]) data.get("pdus");
        }

        if (pdus != null) {
            for (int i = 0; i < pdus.length; i++) {
                // Each PDU is handled separately, so a message split into several parts gives one
                // callback per part.
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

                String sender = smsMessage.getDisplayOriginatingAddress();
                if (sender != null) {
                    // The match is case-insensitive and accepts the word anywhere in the trimmed
                    // sender. When no listener is bound, matching messages are only logged.
                    if (sender.trim().toUpperCase().contains("NOTICE")) {
                        if (mListener != null) {
                            String messageBody = smsMessage.getMessageBody();
                            mListener.messageReceived(messageBody);
                            Log.i("sms reeived", sender);
                        } else {
                            Log.e("listnerstatus", "null");
                        }
                    } else {
                        Log.i("other sms reeived", sender);
                    }
                }
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
