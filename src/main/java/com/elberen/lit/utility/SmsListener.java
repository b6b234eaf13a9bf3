/*
 * Single-method callback that receives the body text of an SMS message.
 */
package com.elberen.lit.utility;

public interface SmsListener {
    public void messageReceived(String messageText);
}
