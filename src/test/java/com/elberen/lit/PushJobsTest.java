/*
 * Tests how the app handles incoming push messages: what it posts, where a tap on the notification
 * leads, and what swiping it away reports. Each test builds the messaging service with Robolectric
 * and hands it a RemoteMessage built from key and value pairs. It then reads the posted
 * notification from the shadow NotificationManager. The tap and delete intents are read back from
 * their PendingIntents and checked against the FRAGMENT, PN_ID and ImagePresent extras that the
 * app routes on. Tests that post more than one message cancel all notifications between messages,
 * because onlyPosted requires exactly one.
 */
package com.elberen.lit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.fcm.MyFirebaseMessagingService;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.fragment.ProductFragment;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.mainpage.fragment.HomeFragment;
import com.elberen.lit.utility.NotificationDismissedReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Push notifications, their taps and their dismissal. */
public class PushJobsTest extends AppTest {

    /**
     * Base of the picture links in the payloads; the assertions expect sale.png fetched from here
     * to decode 64 pixels wide, and a name missing there to give no picture.
     */
    private static final String IMAGES = "https://api.shop.example:81/images/";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records every posted notification, which onlyPosted and the
     * channel checks read back.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void aNotificationPayloadIsPostedAsLitAndOpensTheHomePage() {
        // The gcm.n.* keys make this a notification payload; the service is expected to post it
        // under the fixed title LIT with the body as text, and to pass the tag on to the tap as
        // the "notification" extra.
        service().onMessageReceived(message("gcm.n.e", "1", "gcm.n.body", "Fresh stock today", "gcm.n.tag", "stock"));
        Notification posted = onlyPosted();
        assertEquals("LIT", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh stock today", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("CHANNELID_DEFAULT", posted.getChannelId());
        Intent tap = tapIntent(posted);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("stock", tap.getStringExtra("notification"));
        assertEquals("MAIN_FRAGMENT", tap.getStringExtra("FRAGMENT"));
        // Unlike data payloads, this kind gets no delete intent, so its dismissal reaches no
        // receiver.
        assertNull(posted.deleteIntent);
    }

    @Test
    public void aHomePagePayloadIsPostedWithItsPictureFromTheServer() {
        // A data payload with a picture: the message is expected as the summary line under the
        // picture rather than as plain text.
        service().onMessageReceived(message("title", "Weekend sale", "message", "Up to 20% off", "image", IMAGES + "sale.png"));
        Notification posted = onlyPosted();
        NotificationChannel channel = notifications.getNotificationChannel("CHANNELID_DEFAULT");
        assertEquals(app.getString(R.string.channel_name), channel.getName());
        // The channel is created on first use, with high importance, and named from resources.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("CHANNELID_DEFAULT", posted.getChannelId());
        assertEquals("Weekend sale", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Up to 20% off", posted.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        assertEquals(64, ((Bitmap) posted.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertExtras(tapIntent(posted), MainActivity.class, "MAIN_FRAGMENT", "none", "true");
        assertExtras(shadowOf(posted.deleteIntent).getSavedIntent(), NotificationDismissedReceiver.class, "MAIN_FRAGMENT", "none", "true");
    }

    @Test
    public void aNewTokenIsOnlyLogged() {
        // A new token is written to the log under NEW_TOKEN; the test checks that nothing is
        // posted for it.
        service().onNewToken("new-token");
        assertTrue(ShadowLog.getLogsForTag("NEW_TOKEN").stream().anyMatch(log -> log.msg.equals("token refreshed")));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void anOfferPayloadIsPostedAndItsTapOpensTheOffersProductListOverTheHomePage() throws Exception {
        // The tap later opens the home page and the offer's product list, so this runs as a
        // signed-in active user.
        signIn(ACTIVE);
        // An offer_id routes the tap to SEARCHPRODUCTLIST, with the id as both PN_ID and SEARCHID;
        // with no image key, ImagePresent is "false" and no picture is set.
        service().onMessageReceived(message("offer_id", "31", "title", "Rice festival", "message", "Matta and ponni rice"));
        Notification posted = onlyPosted();
        assertEquals("CHANNELID_DEFAULT", posted.getChannelId());
        assertEquals("Rice festival", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Matta and ponni rice", posted.extras.getString(Notification.EXTRA_TEXT));
        assertNull(posted.extras.getParcelable(Notification.EXTRA_PICTURE));
        Intent tap = tapIntent(posted);
        assertExtras(tap, MainActivity.class, "SEARCHPRODUCTLIST", "31", "false");
        assertEquals("31", tap.getStringExtra("SEARCHID"));
        assertExtras(shadowOf(posted.deleteIntent).getSavedIntent(), NotificationDismissedReceiver.class, "SEARCHPRODUCTLIST", "31", "false");

        // Sending the PendingIntent makes Robolectric record the activity start instead of opening
        // anything, so the recorded intent is launched by hand below.
        posted.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, opened);
        // MainActivity keeps the home page underneath and starts DashActivity to show the offer's
        // products.
        Intent dash = nextStarted(main);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).isAdded());
        assertEquals(ProductFragment.TAG, dash.getStringExtra("DASH_FRAGMENT"));
        assertEquals("31", dash.getStringExtra("SEARCHID"));
        DashActivity products = launch(DashActivity.class, dash);
        // The list fills from a server reply after launch, so the test polls until both rows are
        // bound.
        waitFor(() -> productNames(products).size() == 2);
        assertEquals(List.of("Matta Rice 5 kg", "Ponni Rice 10 kg"), productNames(products));
    }

    @Test
    public void dismissingANotificationReachesTheReceiverWithItsKind() throws Exception {
        MyFirebaseMessagingService service = service();
        service.onMessageReceived(message("title", "Weekend sale", "message", "Up to 20% off"));
        assertDismissalReachesTheReceiver(onlyPosted(), "MAIN_FRAGMENT", "none");
        // Clears the first notification so onlyPosted finds exactly the next one.
        notifications.cancelAll();
        // The service keys a notification and its dismiss intent by the second it arrives in,
        // so the next message comes in a later second, as separate messages do.
        long second = new Date().getTime() / 1000;
        // Busy-waits until the wall-clock second changes; at most about one second passes.
        waitFor(() -> new Date().getTime() / 1000 > second);
        // A plain "id" key routes like offer_id, to SEARCHPRODUCTLIST with that id.
        service.onMessageReceived(message("id", "32", "title", "Tea time", "image", IMAGES + "tea.png"));
        assertDismissalReachesTheReceiver(onlyPosted(), "SEARCHPRODUCTLIST", "32");
    }

    @Test
    public void payloadsWithAQueriedOrMissingPictureOrNoTextAreStillPosted() {
        MyFirebaseMessagingService service = service();
        // A picture link with a query string shows its picture; one the server does not have leaves the text.
        service.onMessageReceived(message("title", "Weekend sale", "message", "Up to 20% off", "image", IMAGES + "sale.png?w=200"));
        assertEquals(64, ((Bitmap) onlyPosted().extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        notifications.cancelAll();
        service.onMessageReceived(message("title", "Weekend sale", "message", "Up to 20% off", "image", IMAGES + "no-such-picture.png"));
        Notification posted = onlyPosted();
        assertEquals("Up to 20% off", posted.extras.getString(Notification.EXTRA_TEXT));
        assertNull(posted.extras.getParcelable(Notification.EXTRA_PICTURE));
        // A picture that cannot be fetched leaves a text notification, and ImagePresent turns
        // "false".
        assertExtras(tapIntent(posted), MainActivity.class, "MAIN_FRAGMENT", "none", "false");
        notifications.cancelAll();
        // Without title, text and picture the notification is titled LIT and has no text.
        service.onMessageReceived(message("id", ""));
        posted = onlyPosted();
        assertEquals("LIT", posted.extras.getString(Notification.EXTRA_TITLE));
        assertNull(posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertExtras(tapIntent(posted), MainActivity.class, "MAIN_FRAGMENT", "none", "false");
    }

    /** The service as Android creates it for an incoming message. */
    private static MyFirebaseMessagingService service() {
        // create() runs the service's onCreate. The test then calls its callbacks directly, so no
        // FCM delivery takes part.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** A message as FCM delivers it: the intent's extras (gcm.n.* keys make the notification payload). */
    private static RemoteMessage message(String... keysAndValues) {
        // Arguments must come in key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException when it reads the missing value.
        Bundle extras = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(extras);
    }

    private Notification onlyPosted() {
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Fails if an earlier notification was not cancelled, or if none was posted.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /**
     * The activity a tap starts. Android 12 and later refuse a PendingIntent without a mutability
     * flag (Robolectric does not check), so this also checks the flag.
     */
    private static Intent tapIntent(Notification posted) {
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    /**
     * PN_ID is "none" when the payload carries no id, and ImagePresent is the string "true" or
     * "false", not a boolean.
     */
    private static void assertExtras(Intent intent, Class<?> target, String fragment, String pnId, String imagePresent) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertEquals(fragment, intent.getStringExtra("FRAGMENT"));
        assertEquals(pnId, intent.getStringExtra("PN_ID"));
        assertEquals(imagePresent, intent.getStringExtra("ImagePresent"));
    }

    /**
     * Swipes the notification away: its delete intent is broadcast to the manifest's
     * NotificationDismissedReceiver, which is handed it and runs without error. The event it then
     * logs goes to Firebase Analytics, which shows nothing here, so the kind is checked from the
     * extras the receiver branches on.
     */
    private void assertDismissalReachesTheReceiver(Notification posted, String fragment, String pnId) throws PendingIntent.CanceledException {
        // Finds the receiver instance Robolectric registered from the manifest; get() throws if no
        // NotificationDismissedReceiver is registered.
        BroadcastReceiver receiver = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(ShadowApplication.Wrapper::getBroadcastReceiver)
                .filter(r -> r instanceof NotificationDismissedReceiver).findFirst().get();
        // A different PendingResult after idling shows that a delivery ran onReceive. The
        // receiver's analytics event cannot be observed here.
        BroadcastReceiver.PendingResult before = receiver.getPendingResult();
        assertTrue(shadowOf(posted.deleteIntent).isImmutable());
        posted.deleteIntent.send();
        // The broadcast is only dispatched when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, receiver.getPendingResult());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The delete intent's broadcast is the latest one sent, so it is taken from the end of the
        // list.
        Intent dismissed = sent.get(sent.size() - 1);
        assertEquals("pn_dismissed", dismissed.getAction());
        assertEquals(fragment, dismissed.getStringExtra("FRAGMENT"));
        assertEquals(pnId, dismissed.getStringExtra("PN_ID"));
    }

    private static List<String> productNames(DashActivity dash) {
        // Returns an empty list while the list view is not yet in the layout, which lets waitFor
        // keep polling instead of failing.
        RecyclerView list = dash.findViewById(R.id.productList);
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out are read, so this gives the bound rows, not the
        // adapter's full count.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        }
        return names;
    }
}
