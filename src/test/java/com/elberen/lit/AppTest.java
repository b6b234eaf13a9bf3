package com.elberen.lit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.activity.SplashActivity;
import com.elberen.lit.networkApi.APIClient;
import com.elberen.lit.networkApi.APIInterface;
import com.elberen.lit.networkApi.PrerequisiteApi;
import com.elberen.lit.pojoModels.CartDetails;
import com.elberen.lit.utility.LanguageSelectionDialog;
import com.elberen.lit.utility.SessionManagement;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.ShopServer;

/**
 * Base of the app's tests: a fresh stand-in shop server (stubs/seed.json) for each test, and the
 * main looper run as a device runs it while the app's network threads answer.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    /** Seed customers (stubs/seed.json): active with an empty cart, pending, blocked, active with a short-stock cart. */
    protected static final String ACTIVE = "9000000001", PENDING = "9000000002", BLOCKED = "9000000003", SHORT_STOCK = "9000000004";

    @Before
    public void startServer() {
        ShopServer.start();
    }

    /** Screens a test opened: each leaves EventBus when the test ends, as its onStop does when the user leaves it. */
    private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    @After
    public void stopServer() {
        for (ActivityController<? extends Activity> screen : launched) {
            if (EventBus.getDefault().isRegistered(screen.get())) {
                EventBus.getDefault().unregister(screen.get());
            }
        }
        launched.clear();
        ShopServer.stop();
    }

    /**
     * Runs the main looper, with time passing, until the condition holds. Fails once 15 s have
     * passed both on the looper and in real time, as the app's network replies and its
     * java.util.Timer ticks come in real time, however fast the machine runs the looper.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        for (int i = 0; i < 300 || System.nanoTime() < deadline; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets a second pass, as between a user's taps (the app drops taps within 800 ms of the last). */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("not clickable: " + view, view.isShown() && view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide until it is open or closed: a device moves it while drawing frames, which Robolectric does not. */
    private static void slideDrawer(Activity activity, boolean open) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    /**
     * Taps an entry of the screen's drawer as a user does: the toolbar's menu icon opens the
     * drawer, the entry (a row, or an item of its menu) is tapped, and the drawer slides shut, as
     * every entry shuts it.
     */
    protected static void tapInDrawer(Activity screen, View entry) {
        click(screen.findViewById(R.id.menuIcon));
        slideDrawer(screen, true);
        click(entry);
        slideDrawer(screen, false);
    }

    /** Taps the drawer's row of this id (see tapInDrawer(Activity, View)). */
    protected static void tapInDrawer(Activity screen, int row) {
        tapInDrawer(screen, screen.findViewById(row));
    }

    /** The item of the drawer's menu with this title, null if the menu has none. */
    protected static View menuItem(Activity screen, String title) {
        ViewGroup items = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.nav_view)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            items.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return items.getChildAt(i);
        }
        return null;
    }

    /** Chooses Malayalam in the language dialog that the screen's drawer opens. */
    protected static void chooseMalayalam(Activity screen) {
        tapInDrawer(screen, R.id.ll_language);
        Dialog languages = shownDialog();
        assertTrue(languages instanceof LanguageSelectionDialog);
        click(languages.findViewById(R.id.btnMalayalam));
    }

    /** The dialog shown last, once it is showing. */
    protected static Dialog shownDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The activity the given one starts next (waits for it). */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The activity the given one starts next, which must be of this class (waits for it). */
    protected static Intent nextStarted(Activity activity, Class<? extends Activity> type) {
        Intent next = nextStarted(activity);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The row of a list at this position, scrolled into view as a user would (waits for it). */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until a snackbar on the screen shows this message (an earlier snackbar may still be leaving). */
    protected static void assertSnackbar(Activity screen, String message) {
        waitFor(() -> {
            ArrayList<View> found = new ArrayList<>();
            screen.getWindow().getDecorView().findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
            return found.stream().anyMatch(v -> v.getId() == com.google.android.material.R.id.snackbar_text
                    && v.isShown() && ((TextView) v).getText().toString().equals(message));
        });
    }

    /** The bottom navigation keeps its place when a screen hides its cart bar (on an empty cart). */
    protected static void assertNavigationInPlace(Activity screen) {
        assertEquals(0, ((ViewGroup.MarginLayoutParams) screen.findViewById(R.id.bottom_navigation).getLayoutParams()).topMargin);
    }

    /** Whether the screen shows its cart bar. */
    protected static boolean cartBarShown(Activity screen) {
        return screen.findViewById(R.id.ll_cartTotalLayout).isShown();
    }

    /**
     * The cart was emptied on another screen: back on this one its cart bar goes, and stays gone
     * when the screen is redrawn in Malayalam, with the bottom navigation in its place.
     */
    protected static void assertCartBarGoneBackAndRedrawn(Activity screen) {
        leaveAndComeBack(screen);
        waitFor(() -> !cartBarShown(screen));
        chooseMalayalam(screen);
        assertFalse(cartBarShown(screen));
        assertNavigationInPlace(screen);
    }

    /** The text of a TextView found by id on a screen. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of a TextView found by id in a dialog. */
    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The text of a TextView found by id among a view's descendants (a list row, say). */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Signs a seed customer in as the first start (English chosen) and the OTP step leave it
     * (IsLoggedIn, phone and session token), then lets the app's own PrerequisiteApi fetch the
     * details and save the store's prefs; the screen it routes to is left aside.
     */
    protected static void signIn(String phone) {
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "en", "en");
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "IsLoggedIn", "true");
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "phonenumber", phone);
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "token", "seed-token-" + phone);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PrerequisiteApi.fetchUserDetails(caller, phone, "");
        waitFor(caller::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The intent of a tap on the app's icon in the launcher. */
    protected static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Starts the splash and lets its 1 s animation end. If it asks for permissions, the system's
     * dialog pauses it, the user grants them, and it resumes with the answer, as on Android.
     */
    protected static SplashActivity startSplash(Intent intent) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        if (request != null) {
            splash.pause();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            splash.resume();
            shadowOf(splash.get()).getNextStartedActivity(); // the permission dialog's own activity
        }
        return splash.get();
    }

    /** A value of the remote config that the app fetches (stubs/remote_config.json, named by -Dremoteconfig.file). */
    protected static String configured(String key) throws IOException {
        return json(System.getProperty("remoteconfig.file")).get(key).getAsString();
    }

    /** Starts an activity as an intent would, and runs it until it has settled. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        launched.add(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen.get();
    }

    /** Leaves a launched screen and comes back to it, as a user switching apps does. */
    protected static void pauseAndResume(Activity activity) {
        for (ActivityController<? extends Activity> screen : launched) {
            if (screen.get() == activity) {
                screen.pause().resume();
            }
        }
    }

    /** Leaves a launched screen for another one (the cart, say) and comes back to it: it stops and starts again. */
    protected static void leaveAndComeBack(Activity activity) {
        for (ActivityController<? extends Activity> screen : launched) {
            if (screen.get() == activity) {
                screen.pause().stop().restart().start().resume();
            }
        }
    }

    /** The app's own client of the shop's API. */
    protected static APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    private static String token() {
        return SessionManagement.getPreferenceString(RuntimeEnvironment.getApplication(), "token");
    }

    private static int userId() {
        return Integer.parseInt(SessionManagement.getPreferenceString(RuntimeEnvironment.getApplication(), "user_id"));
    }

    /** Sets a line of the signed-in store's cart through the server's add-to-cart endpoint, as the app calls it. */
    protected static void setCartLine(int listing, int qty) {
        JsonObject line = new JsonObject();
        line.addProperty("listing_id", String.valueOf(listing));
        line.addProperty("qty", String.valueOf(qty));
        try {
            assertEquals("1", api().doAddtoCartResources(token(), userId(), line).execute().body().getStatus());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The signed-in store's cart lines as the server holds them. */
    protected static List<CartDetails> serverCartLines() {
        try {
            return api().doGetCartListResources(token(), userId()).execute().body().getCartdetails();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the stand-in server again, on a copy of its seed (stubs/seed.json) that the given change has edited. */
    protected static void serveChangedSeed(Consumer<JsonObject> change) throws IOException {
        Path copy = changedCopy("stubs/seed.json", change);
        ShopServer.stop();
        System.setProperty("stubserver.seed", copy.toString());
        try {
            ShopServer.start();
        } finally {
            System.clearProperty("stubserver.seed");
        }
    }

    private static JsonObject json(String file) throws IOException {
        return new Gson().fromJson(Files.readString(Paths.get(file)), JsonObject.class);
    }

    /** A temporary copy of a JSON file (a seed, a config) that the given change has edited. */
    protected static Path changedCopy(String file, Consumer<JsonObject> change) throws IOException {
        JsonObject json = json(file);
        change.accept(json);
        Path copy = Files.createTempFile("changed", ".json");
        copy.toFile().deleteOnExit();
        Files.writeString(copy, json.toString());
        return copy;
    }
}
