/*
 * Drives the cart screen through Robolectric against a server that keeps each store's cart, and
 * checks each screen against that server's copy. Each test signs a seeded store in, seeds lines
 * with setCartLine, opens CartActivity and waits for its list or fragment. It then compares what
 * the views show with what serverCartLines reports. The helpers at the end find the fragment in
 * the cart container, the lines' RecyclerView and one row, and turn a drawer tap into the intent
 * it started. signIn comes first in every test, so that the preferences a test then overwrites
 * (token, user_id, is_place_order) are the ones the following launch reads.
 */
package com.elberen.lit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.module.cartpage.CartActivity;
import com.elberen.lit.module.cartpage.fragment.CartFragment;
import com.elberen.lit.module.cartpage.fragment.EmptyCartFragment;
import com.elberen.lit.module.cartpage.fragment.OrderConfirmationFragment;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.fragment.ReturnPolicyFragment;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.privacyotppage.PrivacyOtpActivity;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.utility.LanguageSelectionDialog;
import com.elberen.lit.utility.NotificationDismissedReceiver;
import com.elberen.lit.utility.OutOfStockDialog;
import com.elberen.lit.utility.PendingActivationDialog;
import com.elberen.lit.utility.RemoveOrdEditCartItemDialog;
import com.elberen.lit.utility.SameLoginDialog;
import com.elberen.lit.utility.SessionManagement;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/** The cart, editing and removing lines, placing an order, and the cart's navigation. */
public class CartJobsTest extends AppTest {

    @Test
    public void cartShowsLinesAndTotalsOrTheEmptyCart() {
        // Nothing is seeded yet, so the cart opens on the empty-cart fragment and its shop-now
        // button leads back to Home.
        signIn(ACTIVE);
        CartActivity empty = open();
        waitFor(() -> shown(empty) instanceof EmptyCartFragment);
        click(empty.findViewById(R.id.btn_shopnow));
        nextStarted(empty, MainActivity.class);

        // Seeding after the first launch is fine because openCart launches a fresh activity that
        // asks the server again.
        setCartLine(1001, 10);   // 10 × 299 less the 5% volume discount, shipping 20
        setCartLine(1002, 1);    // 590, shipping 30
        CartActivity cart = openCart();
        // Worked totals: 10 × 299 = 2990, less 5% (149.50) gives 2840.50; 2840.50 + 590 = 3430.50;
        // shipping 20 + 30 = 50; grand total 3480.50.
        assertEquals("Total Items : 2", text(cart, R.id.tv_cart_total_item_count));
        assertEquals("₹2840.50", text(row(cart, 0), R.id.tv_amount));
        assertEquals("₹590.00", text(row(cart, 1), R.id.tv_amount));
        // The price summary sits in the last row only, so the sums are read from row 1 while row
        // 0's price block is gone.
        assertEquals("3430.50", text(row(cart, 1), R.id.tv_cart_amount));
        assertEquals("50.00", text(row(cart, 1), R.id.tv_shipping_amount));
        assertEquals("3480.50", text(row(cart, 1), R.id.tv_grand_total));
        assertEquals(View.GONE, row(cart, 0).findViewById(R.id.ll_price_details).getVisibility());
        // The stored cart count is the number of lines, 2, not the 11 units in them.
        assertEquals(2, SessionManagement.getPreferenceInt(cart, "CARTCOUNT"));
    }

    @Test
    public void editingALineStepsWithinStockOrByMultiplesAndReloadsTheTotals() {
        signIn(ACTIVE);
        setCartLine(1005, 3);   // Filter Coffee at 170: at most 12 a line, but only 4 in stock
        setCartLine(1003, 6);   // at 55, sold in multiples of 6; neither line has shipping
        CartActivity cart = openCart();

        // Opens the quantity dialog for Filter Coffee, whose line holds 3.
        click(row(cart, 0).findViewById(R.id.ll_change_cart_quantity));
        Dialog capped = shownDialog();
        assertTrue(capped instanceof RemoveOrdEditCartItemDialog);
        // One step of plus goes from 3 to 4, and the dialog prices it at once: 4 × 170 = 680.
        click(capped.findViewById(R.id.btn_plus));
        assertEquals("4", text(capped, R.id.tv_quantity));
        assertEquals("₹680.00", text(capped, R.id.tv_amount));
        // Stock, 4, caps the line below the per-line limit of 12, so a second plus leaves 4 and
        // disables the button.
        click(capped.findViewById(R.id.btn_plus));
        assertEquals("4", text(capped, R.id.tv_quantity));
        assertFalse(capped.findViewById(R.id.btn_plus).isEnabled());
        // Confirming sends the new quantity, and the row only changes once the cart is reloaded,
        // hence the wait on its text.
        click(capped.findViewById(R.id.tv_cart_yes));
        waitFor(() -> text(row(cart, 0), R.id.tv_quantity).equals(": 4"));
        assertEquals("₹680.00", text(row(cart, 0), R.id.tv_amount));
        assertEquals("1010.00", text(row(cart, 1), R.id.tv_grand_total));   // 680 + 6 × 55

        click(row(cart, 1).findViewById(R.id.ll_change_cart_quantity));
        Dialog multiples = shownDialog();
        // Plus on a line sold in sixes steps by 6, from 6 straight to 12.
        click(multiples.findViewById(R.id.btn_plus));
        assertEquals("12", text(multiples, R.id.tv_quantity));
        click(multiples.findViewById(R.id.tv_cart_yes));
        waitFor(() -> text(row(cart, 1), R.id.tv_quantity).equals(": 12"));
        // 12 × 55 = 660, and the grand total becomes 680 + 660 = 1340.
        assertEquals("₹660.00", text(row(cart, 1), R.id.tv_amount));
        assertEquals("1340.00", text(row(cart, 1), R.id.tv_grand_total));
        // The server's copy must agree with the screen, in the same line order.
        assertEquals("4", serverCartLines().get(0).getQty());
        assertEquals("12", serverCartLines().get(1).getQty());
    }

    @Test
    public void removingALineReloadsTheCart() {
        // The short-stock store's seeded cart holds two lines, Filter Coffee first and Rice Flour
        // second.
        signIn(SHORT_STOCK);
        CartActivity cart = openCart();
        // The close icon asks first; only the dialog's yes removes the line.
        click(row(cart, 0).findViewById(R.id.iv_cart_close));
        click(shownDialog().findViewById(R.id.tv_cart_yes));

        waitFor(() -> lines(cart).getAdapter().getItemCount() == 1);
        assertEquals("Total Items : 1", text(cart, R.id.tv_cart_total_item_count));
        assertEquals("Rice Flour 1 kg", text(row(cart, 0), R.id.tv_cart_product_name));
        assertEquals("130.00", text(row(cart, 0), R.id.tv_grand_total));
        // The line left on the server is the Rice Flour listing, 1008.
        assertEquals("1008", serverCartLines().get(0).getListing_id());
        assertEquals(1, serverCartLines().size());
    }

    @Test
    public void placingAnOrderConfirmsItAndPostsTheNotification() throws Exception {
        signIn(ACTIVE);
        setCartLine(1002, 2);
        CartActivity cart = openCart();
        // Two lines of 590 are in stock, so the order goes through without the out-of-stock
        // dialog.
        click(cart.findViewById(R.id.btnPlaceOrder));

        waitFor(() -> shown(cart) instanceof OrderConfirmationFragment);
        // Placing the order empties both the stored count and the server's cart, and flags the
        // order as placed.
        assertEquals(0, SessionManagement.getPreferenceInt(cart, "CARTCOUNT"));
        assertTrue(serverCartLines().isEmpty());
        assertEquals("true", SessionManagement.getPreferenceString(cart, "is_place_order"));
        NotificationManager manager = (NotificationManager) cart.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).contentIntent.isImmutable() && posted.get(0).deleteIntent.isImmutable());   // required from Android 12
        // Sending the tap intent lets the test read the activity start the notification asks for.
        posted.get(0).contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("MYORDERS", tap.getStringExtra("FRAGMENT"));
        assertTrue(tap.getStringExtra("ORDERNO").startsWith("ORD"));
        // The delete intent is a broadcast, so its target is read from the saved intent rather
        // than from a started activity.
        Intent dismissed = shadowOf(posted.get(0).deleteIntent).getSavedIntent();
        assertEquals(NotificationDismissedReceiver.class.getName(), dismissed.getComponent().getClassName());
        assertNotNull(cart.getPackageManager().getReceiverInfo(dismissed.getComponent(), 0));   // declared, so delivered
        assertEquals("MYORDERS", dismissed.getStringExtra("FRAGMENT"));
        // Tap and dismissal carry the same order number, so either one leads to the same order.
        assertEquals(tap.getStringExtra("ORDERNO"), dismissed.getStringExtra("ORDERNO"));

        click(cart.findViewById(R.id.btn_continue_shopping));
        nextStarted(cart, MainActivity.class);
    }

    @Test
    public void shortStockListsTheShortLinesAndYesRemovesThem() {
        signIn(SHORT_STOCK);
        CartActivity cart = openCart();
        // With Filter Coffee short, placing the order lists the short lines instead of ordering.
        click(cart.findViewById(R.id.btnPlaceOrder));
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof OutOfStockDialog);
        RecyclerView listed = dialog.findViewById(R.id.rv_oos);
        // The dialog's list fills after it shows, so the test waits for its single row.
        waitFor(() -> listed.getChildCount() == 1);
        assertEquals("Filter Coffee 200 g", text(listed.getChildAt(0), R.id.productNameOOS));
        // The quantity shown is the line's 6, the amount in the cart.
        assertEquals("QTY 6", text(listed.getChildAt(0), R.id.productQtyOOS));
        click(dialog.findViewById(R.id.tv_oos_yes));

        waitFor(() -> lines(cart).getAdapter().getItemCount() == 1);
        assertEquals("Rice Flour 1 kg", text(row(cart, 0), R.id.tv_cart_product_name));
        assertEquals(1, serverCartLines().size());
        // After removal the cart stays on its list fragment rather than going to the confirmation.
        assertTrue(shown(cart) instanceof CartFragment);
    }

    @Test
    public void drawerAndBottomNavigationGoWhereTheySay() {
        signIn(ACTIVE);
        CartActivity cart = open();
        // An empty cart is enough here, since only the navigation is under test.
        waitFor(() -> shown(cart) instanceof EmptyCartFragment);

        assertEquals(MainActivity.class.getName(), drawerTo(cart, R.id.ll_home).getComponent().getClassName());
        assertEquals("OffersFragment", drawerTo(cart, R.id.ll_offer).getStringExtra("DASH_FRAGMENT"));
        assertEquals("CategoryFragment", drawerTo(cart, R.id.ll_category).getStringExtra("DASH_FRAGMENT"));
        assertEquals(CartActivity.class.getName(), drawerTo(cart, R.id.ll_cart).getComponent().getClassName());
        assertEquals("MyOrdersFragment", drawerTo(cart, R.id.ll_my_order).getStringExtra("DASH_FRAGMENT"));
        assertEquals(ReturnPolicyFragment.TAG, drawerTo(cart, R.id.ll_return_policy).getStringExtra("DASH_FRAGMENT"));
        assertEquals(Intent.ACTION_DIAL, drawerTo(cart, R.id.ll_customer_care).getAction());
        // The language row starts nothing and opens a dialog, which is dismissed so that later
        // calls to shownDialog do not find it.
        tapInDrawer(cart, R.id.ll_language);
        assertTrue(shownDialog() instanceof LanguageSelectionDialog);
        shownDialog().dismiss();

        click(cart.findViewById(R.id.btm_home));
        nextStarted(cart, MainActivity.class);
        click(cart.findViewById(R.id.btm_offer));
        assertEquals("OffersFragment", nextStarted(cart).getStringExtra("DASH_FRAGMENT"));
        // The flag is set first so that the final assert shows the my-orders tap resets it to
        // "false".
        SessionManagement.savePreference(cart, "is_place_order", "true");
        click(cart.findViewById(R.id.btm_my_order));
        assertEquals("MyOrdersFragment", nextStarted(cart).getStringExtra("DASH_FRAGMENT"));
        assertEquals("false", SessionManagement.getPreferenceString(cart, "is_place_order"));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void sessionTakenElsewhereShowsSameLoginDialog() {
        signIn(SHORT_STOCK);
        // A token other than the one the server gave this store makes its requests answer as a
        // session taken elsewhere.
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "token", "taken-elsewhere");
        CartActivity cart = open();
        Dialog sameLogin = shownDialog();
        assertTrue(sameLogin instanceof SameLoginDialog);
        // Verifying the phone again leads to the OTP screen of the privacy flow.
        click(sameLogin.findViewById(R.id.btn_verify_phone));
        Intent otp = nextStarted(cart, PrivacyOtpActivity.class);
        assertEquals("OtpFragment", otp.getStringExtra("OTP_FRAGMENT"));
    }

    @Test
    public void otherFailuresShowTheErrorScreen() {
        signIn(SHORT_STOCK);
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "user_id", "1");   // another store's cart
        CartActivity forbidden = open();
        Intent error = nextStarted(forbidden, MainActivity.class);
        assertEquals("Error404Fragment", error.getStringExtra("FRAGMENT"));
        EventBus.getDefault().unregister(forbidden); // the user leaves that screen

        // The store's own id is restored before the second launch, so this cart loads normally.
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "user_id", "4");
        CartActivity cart = openCart();
        // Both seeded lines are emptied on the server after the cart has loaded, so the screen
        // still shows them when the order is sent.
        setCartLine(1005, 0);
        setCartLine(1008, 0);   // emptied meanwhile: the order is refused
        click(cart.findViewById(R.id.btnPlaceOrder));
        assertEquals("Error404Fragment", nextStarted(cart).getStringExtra("FRAGMENT"));
    }

    @Test
    public void outOfStockRemovalSendsOnlyTheLinesNowShort() {
        signIn(SHORT_STOCK);
        // A third line is added so that one can be removed by hand before the out-of-stock step.
        setCartLine(1001, 1);
        CartActivity cart = openCart();
        // Row 2 is the added line, which is not short.
        click(row(cart, 2).findViewById(R.id.iv_cart_close));   // a line removed by hand first
        click(shownDialog().findViewById(R.id.tv_cart_yes));
        waitFor(() -> lines(cart).getAdapter().getItemCount() == 2);

        click(cart.findViewById(R.id.btnPlaceOrder));
        // The first yes removes Filter Coffee, leaving only Rice Flour.
        click(shownDialog().findViewById(R.id.tv_oos_yes));
        waitFor(() -> lines(cart).getAdapter().getItemCount() == 1);
        assertEquals("1008", serverCartLines().get(0).getListing_id());

        anotherStoreOrders(1008, 99);   // leaves 1 of the 2 Rice Flour in the cart
        AddToCartReplies replies = new AddToCartReplies();
        // Registered only around the second removal, so it counts the add-to-cart replies of that
        // step alone.
        EventBus.getDefault().register(replies);
        click(cart.findViewById(R.id.btnPlaceOrder));
        click(shownDialog().findViewById(R.id.tv_oos_yes));
        waitFor(() -> shown(cart) instanceof EmptyCartFragment);
        EventBus.getDefault().unregister(replies);
        // One reply means one add-to-cart request, for the Rice Flour line only, and none for the
        // lines already removed.
        assertEquals(1, replies.count);
        assertTrue(serverCartLines().isEmpty());
    }

    @Test
    public void pendingStoreCartDrawerLeavesOutProfileAndOrders() {
        signIn(PENDING);
        CartActivity cart = open();
        // The drawer's menu is read directly, since a pending store's menu has no profile or
        // orders items.
        Menu menu = ((NavigationView) cart.findViewById(R.id.nav_view)).getMenu();
        assertNull(menu.findItem(R.id.myprofile));
        assertNull(menu.findItem(R.id.myorders));
        tapInDrawer(cart, R.id.ll_my_order);   // orders wait for the activation
        assertTrue(shownDialog() instanceof PendingActivationDialog);
        // The pending dialog replaces the screen change, so no activity was started.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    private CartActivity open() {
        // Launches with the intent the app itself builds and does not wait for anything to load.
        return launch(CartActivity.class, CartActivity.getCallingIntent(RuntimeEnvironment.getApplication()));
    }

    /** Opens the cart as the app does and waits for its lines. */
    private CartActivity openCart() {
        CartActivity cart = open();
        // Both checks are needed: the adapter can be set before any row is laid out, and row()
        // needs laid-out rows.
        waitFor(() -> lines(cart).getAdapter() != null && lines(cart).getChildCount() > 0);
        return cart;
    }

    private static Fragment shown(CartActivity cart) {
        // Whichever fragment the cart container holds: empty cart, list or order confirmation.
        return cart.getSupportFragmentManager().findFragmentById(R.id.cart_container);
    }

    private static RecyclerView lines(CartActivity cart) {
        return cart.findViewById(R.id.recyclerViewSummary);
    }

    /** A line of the cart, scrolled into view as a user would. */
    private static View row(CartActivity cart, int position) {
        return row(lines(cart), position);
    }

    /** Taps one of the drawer's rows and returns the intent that started. */
    private static Intent drawerTo(CartActivity cart, int row) {
        // The tap must come before nextStarted, which reads the intent it started.
        tapInDrawer(cart, row);
        return nextStarted(cart);
    }

    /** Counts the add-to-cart replies the app receives. */
    public static class AddToCartReplies {
        /**
         * Read after the subscriber is unregistered, so no later event changes it.
         */
        int count;

        @Subscribe
        public void onEvent(EventAddToCart reply) {
            // One count per EventAddToCart delivered by the default EventBus, whatever its
            // content.
            count++;
        }
    }

    /** Another store (the seed's ACTIVE one) orders a quantity of a listing, as its app would. */
    private static void anotherStoreOrders(int listing, int qty) {
        // Two bodies: the cart line to add, and the confirmation for placing the order.
        JsonObject line = new JsonObject(), confirm = new JsonObject();
        line.addProperty("listing_id", String.valueOf(listing));
        line.addProperty("qty", String.valueOf(qty));
        confirm.addProperty("confirm", "1");
        try {
            // The seeded token of the ACTIVE store, so the order is placed from another store's
            // cart and draws down the shared stock.
            api().doAddtoCartResources("seed-token-" + ACTIVE, 1, line).execute();
            // A status of "1" means the order was accepted, which is what reduces Rice Flour's
            // stock.
            assertEquals("1", api().doGetPlaceOrderResources("seed-token-" + ACTIVE, 1, confirm).execute().body().getStatus());
        } catch (IOException e) {
            // Wraps the checked exception so that a network failure fails the test as an
            // assertion.
            throw new AssertionError(e);
        }
    }
}
