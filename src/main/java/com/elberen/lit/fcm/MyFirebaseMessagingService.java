/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications that open MainActivity.
 * onMessageReceived sends a notification payload to sendNotification, which posts under a fixed
 * "LIT" title and id 0. It sends data entries to prepMessage, which reduces title, text, image
 * link and id to plain values or sentinel strings, registers the notification channel on Android O
 * and later, and passes them to sendDataNotification. That method chooses among eight notify
 * methods by image, text, home-versus-product target and SDK level; each builds the tap and
 * dismiss pending intents, posts, and logs an analytics event. The validated values, the bitmap
 * and pn_id are instance fields rewritten for each message.
 */
package com.elberen.lit.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.utility.NotificationDismissedReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * The tap intents of the notifications posted here target MainActivity with a "FRAGMENT" extra
 * naming the screen to show.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Picture downloaded for the current data message; it is set just before the image branches
     * read it, and is null when the download or decoding fails.
     */
    Bitmap bitmap;
    /**
     * Sentinel for a missing message body; the tests use equals, so a payload whose text is
     * literally "empty" is treated the same as no text and shows only the title.
     */
    public String emptyMessage = "empty";
    /**
     * Written by prepMessage for each data message and then passed on as arguments;
     * prepareIntentHome still reads idFinal from the field for its log line.
     */
    public String messageTitleFinal, messageFinal, imageUrlFinal, idFinal;

    public String validImageUrl = "validImageUrl";
    public String invalidImageUrl = "invalidImageUrl";
    /**
     * Target marker: validateId returns it when no id arrives. sendDataNotification opens the home
     * screen when idFinal equals it and the product list for any other value, so an id of
     * "homepage" in the payload also opens home.
     */
    public String homepage = "homepage";
    public String plv = "plv";
    public String idOffer;
    public String sdk;
    /**
     * checkingSdk returns this below Android O and aboveorEqualToOreo from O on;
     * sendDataNotification matches on these two strings to pick the channel-less or the
     * channel-based notify method.
     */
    public String defaultSdk = "default";
    /**
     * Returned by validateImageUrl for a missing link, and passed back into sendDataNotification
     * when a picture cannot be used, which sends the message down the no-image branch.
     */
    public String emptyImage = "empty image";
    public String aboveorEqualToOreo = "aboveorEqualToOreo";
    /**
     * PN_ID of the most recently built intent: the product id for product-list intents, "none" for
     * home ones.
     */
    String pn_id = "empty";


    /**
     * Only records that a refresh happened; the token value itself is neither logged nor kept
     * here.
     */
    @Override
    public void onNewToken(String p) {
        super.onNewToken(p);

        Log.e("NEW_TOKEN", "token refreshed");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);


        // Here after are the conditions to handle notification messages & data messages from the server.

        //From here handling of Notification received from firebase:

        if (remoteMessage.getNotification() != null) {
            try {
                remoteMessage.getNotification().getTag();
                // A notification payload is posted with its body as the text and its tag as the
                // "notification" extra, apart from any data handling below.
                sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTag());

                // A push carrying both a notification and data entries produces two notifications:
                // the fixed one under id 0 from sendNotification, then one built from the data
                // entries under a time-based id.
                if (remoteMessage.getData().size() > 0) {
                    Log.e(TAG, "Data Payload1: " + remoteMessage.getData().toString());
                    try {
                        // The inner try keeps a failure in the data path from reaching the outer
                        // catch; errors here are only logged.
                        prepMessage(remoteMessage);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception:" + e.getMessage());
                    }
                }

            } catch (Exception exception) {
                Log.d("Exception::", exception.getMessage());
                exception.printStackTrace();
            }


        } else if ((remoteMessage.getData() != null) && (remoteMessage.getData().size() > 0)) {
            //Displaying data in log to check/debug.

            Log.e(TAG, "Data Payload2: " + remoteMessage.getData().toString());
            // Pure data pushes come here; a push with neither a notification nor data entries
            // posts nothing.
            try {
                // An exception from validation or posting ends the handling of this message,
                // leaving only the log line.
                prepMessage(remoteMessage);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Reads four data keys, normalizes them, and registers the channel before anything is posted,
     * so the Oreo notify methods find "CHANNELID_DEFAULT" already in place.
     */
    private void prepMessage(RemoteMessage remoteMessage) {
        String messageTitle = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String imageUrl = remoteMessage.getData().get("image");
        String id = remoteMessage.getData().get("id");
        // "offer_id" is consulted only when "id" is absent; an "id" key with an empty value skips
        // it and validateId turns it into homepage. Example: {title: "Sale", offer_id: "42"} gives
        // id "42" and a product-list notification for 42.
        if (id == null) {
            idOffer = remoteMessage.getData().get("offer_id");
            id = idOffer;
        }


        //Validating all :

        messageTitleFinal = validateMessageTitle(messageTitle);    //valid messageTitle
        messageFinal = validateMessage(message);                   //valid message
        imageUrlFinal = validateImageUrl(imageUrl);                //valid imageUrl
        // homepage when neither key gave a value, otherwise the id exactly as sent.
        idFinal = validateId(id);
        // Called for its side effect as well as its result: on O and later it registers the
        // channel before sendDataNotification posts to it.
        sdk = checkingSdk();

        sendDataNotification(messageTitleFinal, messageFinal, imageUrlFinal, idFinal, sdk);
    }

    /**
     * Picks one of the notify methods from the image sentinel, the message sentinel, home versus
     * product id, and SDK level. An image result of invalidImageUrl, or a picture that cannot be
     * downloaded, posts the message as one without an image.
     */
    private void sendDataNotification(String messageTitleFinal, String messageFinal, String imageUrlFinal, String idFinal, String sdk) {

        // Dividing by 1000 gives seconds, and the remainder keeps the value in int range, e.g.
        // 3,000,000,000 s becomes 852,516,353. The same r is the notification id and the request
        // code of both pending intents, so two messages in the same second share an id and the
        // later one replaces the earlier.
        int r = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);             //notification ID taken from the current time in seconds.

        Intent intent;
        PendingIntent contentIntent;

        //When there is no image url.

        if (imageUrlFinal.equals(emptyImage)) {

            //When there is imageUrl & message both is empty.

            if (messageFinal.equals(emptyMessage)) {

                // Title-only notification. Home targets log "none" as the offer id; sdk is one of
                // the two strings checkingSdk returns, so exactly one of these four tests matches.
                if (idFinal.equals(homepage) && sdk.equals(defaultSdk)) {

                    intent = prepareIntentHome();
                    // Must be set before the pending intents are made, because
                    // createOnDismissedIntent copies ImagePresent from this intent into the
                    // dismiss broadcast.
                    intent.putExtra("ImagePresent", "false");
                    // FLAG_ONE_SHOT lets the tap fire once; the unique action set by
                    // prepareIntentHome keeps this from matching an earlier pending intent, which
                    // would otherwise be returned with its old extras.
                    contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    notifyUnderOreoWithoutImageAndText(messageTitleFinal, contentIntent, r, "none", intent);

                } else if (idFinal.equals(homepage) && sdk.equals(aboveorEqualToOreo)) {

                    intent = prepareIntentHome();
                    intent.putExtra("ImagePresent", "false");
                    contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    notifyAboveOreoWithoutImageAndText(messageTitleFinal, contentIntent, r, "none", intent);

                } else if (!idFinal.equals(homepage) && sdk.equals(defaultSdk)) {

                    // Product target: the id becomes the SEARCHID for the product list and the
                    // OfferId in the analytics event.
                    intent = prepareIntentPlv(idFinal);
                    intent.putExtra("ImagePresent", "false");
                    contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    notifyUnderOreoWithoutImageAndText(messageTitleFinal, contentIntent, r, idFinal, intent);

                } else if (!idFinal.equals(homepage) && sdk.equals(aboveorEqualToOreo)) {

                    intent = prepareIntentPlv(idFinal);
                    intent.putExtra("ImagePresent", "false");
                    contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    notifyAboveOreoWithoutImageAndText(messageTitleFinal, contentIntent, r, idFinal, intent);
                }
            }

            //When there is imageurl empty but there is message.

            else if (!messageFinal.equals(emptyMessage)) {
                //when there is emptyImage & message & homepage.
                if (idFinal.equals(homepage) && sdk.equals(defaultSdk)) {

                    // Same four-way choice as above, but the text is shown as well and expands in
                    // full.
                    intent = prepareIntentHome();
                    intent.putExtra("ImagePresent", "false");
                    contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    notifyUnderOreoWithoutImage(messageTitleFinal, messageFinal, contentIntent, r, "none", intent);

                } else if (idFinal.equals(homepage) && sdk.equals(aboveorEqualToOreo)) {

                    intent = prepareIntentHome();
                    intent.putExtra("ImagePresent", "false");
                    contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    notifyAboveOreoWithoutImage(messageTitleFinal, messageFinal, contentIntent, r, "none", intent);
                } else if (!idFinal.equals(homepage) && sdk.equals(defaultSdk)) {

                    intent = prepareIntentPlv(idFinal);
                    intent.putExtra("ImagePresent", "false");
                    contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    notifyUnderOreoWithoutImage(messageTitleFinal, messageFinal, contentIntent, r, idFinal, intent);

                } else if (!idFinal.equals(homepage) && sdk.equals(aboveorEqualToOreo)) {

                    intent = prepareIntentPlv(idFinal);
                    intent.putExtra("ImagePresent", "false");
                    contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    notifyAboveOreoWithoutImage(messageTitleFinal, messageFinal, contentIntent, r, idFinal, intent);
                }
            }
        }

        //When there is image url.
        else if (!imageUrlFinal.isEmpty() && !imageUrlFinal.equals(invalidImageUrl)) {

            //Getting image from url
            bitmap = getBitmapfromUrl(imageUrlFinal);
            // A null bitmap, from a failed download or an undecodable image, posts the message
            // without a picture (the else below).
            if (bitmap != null) {

                //When there is image but message is empty.
                if (messageFinal.equals(emptyMessage)) {

                    // Picture-only notification under the title; the picture fills the expanded
                    // view.
                    if (idFinal.equals(homepage) && sdk.equals(defaultSdk)) {

                        intent = prepareIntentHome();
                        intent.putExtra("ImagePresent", "true");
                        contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                        notifyUnderOreoWithImageWithoutText(messageTitleFinal, bitmap, contentIntent, r, "none", intent);

                    } else if (idFinal.equals(homepage) && sdk.equals(aboveorEqualToOreo)) {

                        intent = prepareIntentHome();
                        intent.putExtra("ImagePresent", "true");
                        contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                        notifyAboveOreoWithImageWithoutText(messageTitleFinal, bitmap, contentIntent, r, "none", intent);

                    } else if (!idFinal.equals(homepage) && sdk.equals(defaultSdk)) {

                        intent = prepareIntentPlv(idFinal);
                        intent.putExtra("ImagePresent", "true");
                        contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                        notifyUnderOreoWithImageWithoutText(messageTitleFinal, bitmap, contentIntent, r, "none", intent);

                    } else if (!idFinal.equals(homepage) && sdk.equals(aboveorEqualToOreo)) {

                        intent = prepareIntentPlv(idFinal);
                        intent.putExtra("ImagePresent", "true");
                        contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                        notifyAboveOreoWithImageWithoutText(messageTitleFinal, bitmap, contentIntent, r, "none", intent);
                    }
                }

                //When there is image and message.
                else if (!messageFinal.equals(emptyMessage)) {

                    //when there is homepage.
                    if (idFinal.equals(homepage) && sdk.equals(defaultSdk)) {

                        // Picture with the text as the summary line beneath it.
                        intent = prepareIntentHome();
                        intent.putExtra("ImagePresent", "true");
                        contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                        notifyUnderOreoWithImage(messageTitleFinal, messageFinal, bitmap, contentIntent, r, "none", intent);
                    } else if (idFinal.equals(homepage) && sdk.equals(aboveorEqualToOreo)) {

                        intent = prepareIntentHome();
                        intent.putExtra("ImagePresent", "true");
                        contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                        notifyAboveOreoWithImage(messageTitleFinal, messageFinal, bitmap, contentIntent, r, "none", intent);

                    }                    // when there is plv.
                    else if (!idFinal.equals(homepage) && sdk.equals(defaultSdk)) {

                        intent = prepareIntentPlv(idFinal);
                        intent.putExtra("ImagePresent", "true");
                        contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                        notifyUnderOreoWithImage(messageTitleFinal, messageFinal, bitmap, contentIntent, r, idFinal, intent);

                    }                    // when there is plv.
                    if (!idFinal.equals(homepage) && sdk.equals(aboveorEqualToOreo)) {

                        intent = prepareIntentPlv(idFinal);
                        intent.putExtra("ImagePresent", "true");
                        contentIntent = PendingIntent.getActivity(this, r, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                        notifyAboveOreoWithImage(messageTitleFinal, messageFinal, bitmap, contentIntent, r, idFinal, intent);

                    }


                }
            }
            // The picture could not be had, so the message is posted without it.
            else {
                // Retrying with emptyImage lands in the first branch, so this recursion is one
                // level deep and a fresh r is taken. Example: a link to "a.png" that answers 404
                // gives a null bitmap and a text-only notification.
                sendDataNotification(messageTitleFinal, messageFinal, emptyImage, idFinal, sdk);
            }
        }
        // A link that is not to a picture: the message is posted without one.
        else {
            sendDataNotification(messageTitleFinal, messageFinal, emptyImage, idFinal, sdk);
        }
    }

    /**
     * Product-list target: MainActivity receives FRAGMENT "SEARCHPRODUCTLIST" and SEARCHID set to
     * the id.
     */
    private Intent prepareIntentPlv(String PN_ID) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FRAGMENT", "SEARCHPRODUCTLIST");
        intent.putExtra("SEARCHID", "" + PN_ID);
        // A millisecond action makes each intent distinct under Intent.filterEquals, which ignores
        // extras, so PendingIntent.getActivity creates a new pending intent instead of returning
        // an older match.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        // FLAG_ACTIVITY_CLEAR_TOP reuses a running MainActivity by finishing the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The field is updated and then copied as PN_ID, which createOnDismissedIntent reads back
        // from this intent.
        pn_id = PN_ID;
        intent.putExtra("PN_ID", pn_id);
        return intent;
    }

    /**
     * Home target: FRAGMENT "MAIN_FRAGMENT" and PN_ID "none", with the same unique-action rule as
     * prepareIntentPlv.
     */
    private Intent prepareIntentHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FRAGMENT", "MAIN_FRAGMENT");
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Reads the idFinal field, so prepMessage must have run first; sendDataNotification, the
        // only caller, runs after it.
        Log.d("org_id_final", idFinal);
        pn_id = "none";
        intent.putExtra("PN_ID", pn_id);
        return intent;
    }

    /**
     * From Android O every notification needs a channel; this registers "CHANNELID_DEFAULT" at
     * high importance on each call. Creating a channel that already exists keeps the user's
     * settings and only updates its name and description, so repeated calls change nothing else.
     */
    private String checkingSdk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = "CHANNELID_DEFAULT";
            String channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The id must match the one given to the Oreo builders, since the system does not show
            // posts to a channel that was never registered.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(channelDescription);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
            return aboveorEqualToOreo;

        } else
            return defaultSdk;
    }

    /*
     *To Validate ID
     */
    private String validateId(String id) {
        // null or "" becomes homepage; any other value, even whitespace such as " ", is kept as a
        // product id.
        if (id == null || id.isEmpty())
            return homepage;

        if (id != null && !id.isEmpty())  //if an id of a product is given.
        {
            return id;
        } else    //if no id of a product is given.
        {
            return homepage;
        }
    }

    /**
     * Returns the URL itself, "empty image" when it is missing, or "invalidImageUrl" when the
     * ending of its path is not an accepted image type.
     */
    private String validateImageUrl(String imageUrl) {
        // A missing link means no download is attempted and the no-image branch is taken.
        if (imageUrl == null || imageUrl.isEmpty()) {
            return emptyImage;
        }

        // getPath() is null for links such as "mailto:x"; String.valueOf turns that into "null",
        // which fails the extension test and yields invalidImageUrl.
        String imageUrlFinalCopy = String.valueOf(Uri.parse(imageUrl).getPath()).toLowerCase();
        // The extension check reads the link's path, so it ignores case and any query string, but
        // returns the original string: "img/P.JPG" and "img/p.png?w=200" pass unchanged.
        if (imageUrlFinalCopy.endsWith(".jpg") || imageUrlFinalCopy.endsWith(".jpeg") || imageUrlFinalCopy.endsWith(".png")) {
            return imageUrl;
        } else {
            return invalidImageUrl;
        }
    }

    /**
     * null or "" becomes emptyMessage; anything else is returned as given.
     */
    private String validateMessage(String message) {
        // if message is null or empty.
        if (message == null || message.isEmpty())
            return emptyMessage;

        if (message != null && !message.isEmpty())     //if message is not empty.
        {
            return message;
        } else     //if message is empty.
        {
            return "null";
        }
    }

    /**
     * Only the title gets a visible default; the body keeps its own sentinel.
     */
    private String validateMessageTitle(String messageTitle) {
        //Setting msgTitle as 'LIT' if it is empty, since a title is needed for the notification.
        if (messageTitle == null || messageTitle.isEmpty())  //If message-title is empty.
            return "LIT";

        if (messageTitle != null && !messageTitle.isEmpty())   //if message-title is not empty.
        {
            return messageTitle;
        } else     //if message-title is empty.
        {
            return "null";
        }
    }


    /**
     * Called only when sdk is aboveorEqualToOreo, so the inner O check passes; below O it would
     * post nothing. Posts the title alone on CHANNELID_DEFAULT.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void notifyAboveOreoWithoutImageAndText(String messageTitle, PendingIntent contentIntent, int r, String idFinal, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CHANNELID_DEFAULT")
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(Color.parseColor("#009bd6"))
                    .setContentTitle(messageTitle)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setChannelId("CHANNELID_DEFAULT")
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setDeleteIntent(createOnDismissedIntent(this, intent, r))
                    .setContentIntent(contentIntent);

            notificationManager.notify(r, notificationBuilder.build());
            Bundle bundle = new Bundle();
            bundle.putString("OfferId", idFinal);
            // Logged after posting, with the product id or "none" as OfferId.
            App.getFirebaseAnalytics().logEvent("fcm_pn_receive", bundle);
        }
    }

    /**
     * Builds the broadcast sent when the user swipes the notification away, carrying PN_ID,
     * FRAGMENT and ImagePresent copied from the tap intent so NotificationDismissedReceiver learns
     * which notification it was.
     */
    private PendingIntent createOnDismissedIntent(Context context, Intent intent, int r) {
        Intent dismissIntent = new Intent(context, NotificationDismissedReceiver.class);

        String pn_id = intent.getStringExtra("PN_ID");
        String fragment = intent.getStringExtra("FRAGMENT");
        String imagePresent = intent.getStringExtra("ImagePresent");

        // An extra missing from the tap intent would arrive here as null; every caller's intent
        // carries all three before this runs.
        dismissIntent.putExtra("PN_ID", pn_id);
        dismissIntent.putExtra("FRAGMENT", fragment);
        dismissIntent.putExtra("ImagePresent", imagePresent);
        dismissIntent.setAction("pn_dismissed");

        // Request code r pairs this broadcast with the notification of the same id; FLAG_IMMUTABLE
        // keeps the extras fixed once created.
        return PendingIntent.getBroadcast(context,
                r, dismissIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Title plus text, with BigTextStyle showing the whole text when expanded; same O guard as the
     * title-only variant.
     */
    private void notifyAboveOreoWithoutImage(String messageTitle, String message, PendingIntent contentIntent, int r, String idFinal, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder msg = new NotificationCompat.Builder(this, "CHANNELID_DEFAULT")
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(Color.parseColor("#009bd6"))
                    .setContentTitle(messageTitle)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setDeleteIntent(createOnDismissedIntent(this, intent, r))
                    .setChannelId("CHANNELID_DEFAULT")
                    .setContentIntent(contentIntent);
            notificationManager.notify(r, msg.build());
            Bundle bundle = new Bundle();
            bundle.putString("OfferId", idFinal);
            App.getFirebaseAnalytics().logEvent("fcm_pn_receive", bundle);

        }
    }

    /**
     * Channel-less builder for versions before O, where channels do not exist; the one-argument
     * constructor is deprecated for O and later.
     */
    private void notifyUnderOreoWithoutImageAndText(String messageTitle, PendingIntent contentIntent, int r, String idFinal, Intent intent) {
        //Setting sound for android notification generated**
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setColor(Color.parseColor("#009bd6"))
                .setContentTitle(messageTitle)                   //setting title for the message received.
                .setAutoCancel(true)                             //notification gets closed as soon as you click it.
                .setSound(defaultSoundUri)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setDeleteIntent(createOnDismissedIntent(this, intent, r))
                .setContentIntent(contentIntent);                //intent called when user clicks the notification.

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  // Manages all the notification in System bar.
        notificationManager.notify(r, notificationBuilder.build());
        Bundle bundle = new Bundle();
        bundle.putString("OfferId", idFinal);
        bundle.putString("ImagePresent", "false");
        // The only notify method that logs "notification_data_pn_received", with ImagePresent,
        // instead of "fcm_pn_receive".
        App.getFirebaseAnalytics().logEvent("notification_data_pn_received", bundle);
    }

    /**
     * Pre-O counterpart of notifyAboveOreoWithoutImage: same content, no channel.
     */
    private void notifyUnderOreoWithoutImage(String messageTitle, String message, PendingIntent contentIntent, int r, String idFinal, Intent intent) {
        //Setting sound for android notification generated**
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setColor(Color.parseColor("#009bd6"))
                .setContentTitle(messageTitle)           //setting title for the message received.
                .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message)) //expanded view shows the whole message.
                .setAutoCancel(true)                     //notification gets closed as soon as you click it.
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setDeleteIntent(createOnDismissedIntent(this, intent, r))
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent);                        //intent called when user clicks the notification.

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  // Manages all the notification in System bar.
        notificationManager.notify(r, notificationBuilder.build());
        Bundle bundle = new Bundle();
        bundle.putString("OfferId", idFinal);
        App.getFirebaseAnalytics().logEvent("fcm_pn_receive", bundle);

    }

    /**
     * Picture-only variant; from O on PRIORITY_MAX is ignored and the channel's high importance
     * decides how it is shown, the channel coming from the builder's constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void notifyAboveOreoWithImageWithoutText(String messageTitle, Bitmap bitmap, PendingIntent contentIntent, int r, String idFinal, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder modernNotification = new NotificationCompat.Builder(this, "CHANNELID_DEFAULT")
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(Color.parseColor("#009bd6"))
                    .setContentTitle(messageTitle)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setDeleteIntent(createOnDismissedIntent(this, intent, r))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(contentIntent);

            notificationManager.notify(r, modernNotification.build());
            Bundle bundle = new Bundle();
            bundle.putString("OfferId", idFinal);
            App.getFirebaseAnalytics().logEvent("fcm_pn_receive", bundle);
        }
    }

    /**
     * Picture with the text as the BigPictureStyle summary, visible when expanded.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void notifyAboveOreoWithImage(String messageTitle, String message, Bitmap bitmap, PendingIntent contentIntent, int r, String idFinal, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder modernNotification = new NotificationCompat.Builder(this, "CHANNELID_DEFAULT")
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(Color.parseColor("#009bd6"))
                    .setContentTitle(messageTitle)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message))
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setChannelId("CHANNELID_DEFAULT")
                    .setDeleteIntent(createOnDismissedIntent(this, intent, r))
                    .setContentIntent(contentIntent);

            notificationManager.notify(r, modernNotification.build());
            Bundle bundle = new Bundle();
            bundle.putString("OfferId", idFinal);
            App.getFirebaseAnalytics().logEvent("fcm_pn_receive", bundle);
        }
    }

    /**
     * Pre-O picture-only variant; without channels PRIORITY_MAX is what raises its prominence.
     */
    private void notifyUnderOreoWithImageWithoutText(String messageTitle, Bitmap bitmap, PendingIntent contentIntent, int r, String idFinal, Intent intent) {
        //Setting sound for android notification generated**
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder bigNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setColor(Color.parseColor("#009bd6"))
                .setContentTitle(messageTitle)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setDeleteIntent(createOnDismissedIntent(this, intent, r))
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  // Manages all the notification in System bar.
        notificationManager.notify(r, bigNotification.build());
        Bundle bundle = new Bundle();
        bundle.putString("OfferId", idFinal);
        App.getFirebaseAnalytics().logEvent("fcm_pn_receive", bundle);

    }

    /**
     * Pre-O picture-with-text variant, matching notifyAboveOreoWithImage apart from the channel.
     */
    private void notifyUnderOreoWithImage(String messageTitle, String message, Bitmap bitmap, PendingIntent contentIntent, int r, String idFinal, Intent intent) {
        //Setting sound for android notification generated**
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder bigNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setColor(Color.parseColor("#009bd6"))
                .setContentTitle(messageTitle)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message))
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setDeleteIntent(createOnDismissedIntent(this, intent, r))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  // Manages all the notification in System bar.
        notificationManager.notify(r, bigNotification.build());
        Bundle bundle = new Bundle();
        bundle.putString("OfferId", idFinal);
        App.getFirebaseAnalytics().logEvent("fcm_pn_receive", bundle);

    }

    /*
     *To get a Bitmap image from the URL received
     * */
    private Bitmap getBitmapfromUrl(String imageUrl) {
        // Runs inline on the calling thread, so message handling blocks until the image arrives or
        // the connection fails.
        try {
            URL url = new URL(imageUrl);
            // instrument wraps the connection so Firebase Performance Monitoring records the
            // request. The cast holds for http and https links; a link of another scheme that
            // passed the extension test fails the cast, and the catch returns null.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // Returns null when the bytes are not a decodable image; any exception also yields
            // null, and the caller then posts the message without a picture.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts a notification payload with the fixed title "LIT" and the body as text; unlike the
     * data path it sets no delete intent and logs no analytics event.
     */
    private void sendNotification(String messageBody, String tag) {

        Intent intent = new Intent(this, MainActivity.class);
        // The tag travels as the "notification" extra for MainActivity.
        intent.putExtra("notification", tag);

        //Clears activities above an existing MainActivity instead of stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("FRAGMENT", "MAIN_FRAGMENT");
        // Request code 0 is shared by every notification-payload tap intent, matching the fixed id
        // passed to notify below.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);                            //pending intent usable only once.

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The return value is ignored; the call registers the channel this builder posts to on O
        // and later, while below O the builder's channel id has no effect.
        checkingSdk();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CHANNELID_DEFAULT")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setColor(Color.parseColor("#009bd6"))
                .setContentTitle("LIT")                   //setting title for the message received.
                .setContentText(messageBody)
                .setAutoCancel(true)                                    //notification gets closed as soon as you click it.
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);                        //intent called when user clicks the notification.

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  // Manages all the notification in System bar.
        notificationManager.notify(0, notificationBuilder.build());                //always id 0, so a new one replaces the previous.
    }

}// end of MyFireBase Messaging service
