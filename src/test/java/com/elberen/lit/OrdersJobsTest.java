/*
 * Robolectric tests drive DashActivity and PrivacyOtpActivity through the order, invoice, profile,
 * return policy and customer care screens, checking shown text, visibility and started intents
 * against the seeded stores. Most tests sign a store in, launch DashActivity with an Intent whose
 * "DASH_FRAGMENT" extra names the first fragment, then poll with waitFor until the fragment in
 * dash_container is the expected one. The shared `app` context resolves expected strings and reads
 * and writes the SessionManagement preferences the activity also uses. The private helpers at the
 * end find the current fragment, retry card taps until a status list opens, pick laid-out list
 * rows, and build expected dates relative to today.
 */
package com.elberen.lit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.fragment.InvoiceDetailFragment;
import com.elberen.lit.module.dashpage.fragment.MyOrdersFragment;
import com.elberen.lit.module.dashpage.fragment.MyProfileFragment;
import com.elberen.lit.module.dashpage.fragment.OrderStatusFragment;
import com.elberen.lit.module.dashpage.fragment.ReturnPolicyFragment;
import com.elberen.lit.module.privacyotppage.PrivacyOtpActivity;
import com.elberen.lit.utility.CustomerCareDialog;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * My orders and their status lists, invoice detail, my profile, return
 * policy and customer care. The seed's store 9000000001 has orders ORD0000001 (confirmed, 1 day
 * old), ORD0000005 (ready to ship, 3 days), ORD0000006 (re-attempt, 1 day), ORD0000002 (invoiced,
 * 2 days), ORD0000007 (cancelled) and invoices INV0000001 (today), INV0000004 (1 day), INV0000002
 * (8 days), INV0000005 (returned, 19 days) and INV0000003 (44 days).
 */
public class OrdersJobsTest extends AppTest {

    /**
     * Expected texts are read through this context rather than written out, so they follow the
     * resources the app itself shows.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void myOrdersOpensFromTheBottomNavigationTheDrawerAndTheOrderNotification() {
        signIn(ACTIVE);
        // Setting is_place_order to "true" before launch is what gives the orders item its badge;
        // the test then checks that one tap removes the badge and writes "false" back.
        SessionManagement.savePreference(app, "is_place_order", "true");
        // Starting on return policy makes the tap on the orders item a real switch of screens.
        DashActivity dash = launch(DashActivity.class, dashScreen(ReturnPolicyFragment.TAG));
        BottomNavigationView nav = dash.findViewById(R.id.bottom_navigation);
        assertNotNull(nav.getBadge(R.id.btm_my_order));

        click(dash.findViewById(R.id.btm_my_order));
        assertOrdersShown(dash);
        assertNull(nav.getBadge(R.id.btm_my_order));
        assertEquals("false", SessionManagement.getPreferenceString(app, "is_place_order"));

        // Going to another screen and back through the drawer checks the drawer's own path to my
        // orders, not just the bottom navigation.
        tapInDrawer(dash, R.id.ll_return_policy);
        waitFor(() -> current(dash) instanceof ReturnPolicyFragment);
        tapInDrawer(dash, R.id.ll_my_order);
        assertOrdersShown(dash);

        // Built like an order notification: FRAGMENT "MYORDERS" with an order number, and
        // FLAG_ACTIVITY_CLEAR_TASK so the activity starts afresh.
        Intent notification = new Intent().putExtra("FRAGMENT", "MYORDERS").putExtra("ORDERNO", "ORD0000001")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        DashActivity fromNotification = launch(DashActivity.class, notification);
        assertOrdersShown(fromNotification);
        assertEquals(app.getString(R.string.order_confirmed), text(fromNotification, R.id.tv_order_conform));
        assertEquals(app.getString(R.string.arriving_today), text(fromNotification, R.id.tv_arriving_today));
        assertEquals(app.getString(R.string.history), text(fromNotification, R.id.tv_history));
        // Besides the top card, the history card's bottom part must open the status list too.
        assertTrue(openCard(fromNotification, R.id.card_history_bottom) instanceof OrderStatusFragment);
        // Back from a status list must land on my orders again.
        back(fromNotification, MyOrdersFragment.class);

        // a cart filled, then emptied on the cart screen: back on my orders, the cart bar goes and
        // stays gone when redrawn, and the bottom navigation keeps its place
        setCartLine(1001, 5);
        // Leaving and returning gives the orders screen a chance to read the cart again.
        leaveAndComeBack(fromNotification);
        waitFor(() -> cartBarShown(fromNotification));
        // A quantity of 0 empties the only cart line.
        setCartLine(1001, 0);
        assertCartBarGoneBackAndRedrawn(fromNotification);
    }

    @Test
    public void invoiceRowOpensItsDetailWithAmountsAndDeliveredOrReturnedMarks() {
        DashActivity dash = myOrders(ACTIVE);
        // History rows are newest first, so position 2 is INV0000002, eight days old.
        openCard(dash, R.id.card_history_top);
        click(row(dash, 2));
        waitFor(() -> current(dash) instanceof InvoiceDetailFragment);
        assertEquals(app.getString(R.string.invoice_detail), text(dash, R.id.tv_header));
        assertEquals("Invoice number - INV0000002", text(dash, R.id.tv_invoice_number));
        assertEquals("Invoice Date : " + daysAgo(8), text(dash, R.id.tv_invoice_date));
        assertEquals("Total Amount : ₹3925.50", text(dash, R.id.tv_invoice_amount));
        assertEquals("Total Items : 2", text(dash, R.id.tv_item_count));
        View rice = invoiceItem(dash, 0);
        assertEquals("Matta Rice 5 kg", text(rice, R.id.tv_product_name));
        assertEquals("₹2990", text(rice, R.id.tv_ordered_amount));
        assertEquals("₹149.50", text(rice, R.id.tv_ordered_discount_amount));
        // 2990 less the 149.50 discount (5%) gives 2840.50.
        assertEquals("₹2840.50", text(rice, R.id.tv_ordered_total_amount));
        // A delivered item shows its badge and hides the status label; the returned invoice below
        // shows the reverse.
        assertTrue(rice.findViewById(R.id.tv_delivered_badge).isShown());
        assertFalse(rice.findViewById(R.id.tv_order_status).isShown());
        View soap = invoiceItem(dash, 1);
        // The soap line has no discount, so its discount row is hidden and only its total is
        // checked.
        assertFalse(soap.findViewById(R.id.rl_discount).isShown());
        assertEquals("₹1050", text(soap, R.id.tv_ordered_total_amount));

        // Back from the invoice detail returns to the history list, not to my orders.
        back(dash, OrderStatusFragment.class);
        // Position 3 is INV0000005, the returned invoice.
        click(row(dash, 3));
        waitFor(() -> current(dash) instanceof InvoiceDetailFragment);
        assertEquals("Invoice number - INV0000005", text(dash, R.id.tv_invoice_number));
        View returned = invoiceItem(dash, 0);
        assertTrue(returned.findViewById(R.id.tv_order_status).isShown());
        assertFalse(returned.findViewById(R.id.tv_delivered_badge).isShown());
    }

    @Test
    public void myProfileFromTheDrawerShowsTheStoreInTheChosenLanguage() {
        signIn(ACTIVE);
        DashActivity dash = launch(DashActivity.class, dashScreen(MyOrdersFragment.TAG));
        // The drawer item is found by its label string, so the lookup holds in any language.
        tapInDrawer(dash, menuItem(dash, dash.getString(R.string.drawer_my_profile)));
        waitFor(() -> current(dash) instanceof MyProfileFragment);
        assertEquals("Ravi Kumar", text(dash, R.id.custname));
        assertEquals("Ravi Stores", text(dash, R.id.storename));
        assertEquals("12 Market Road, Near Bus Stand, Ernakulam North, Ernakulam, Opposite Post Office, Kochi, Kerala, 682018",
                text(dash, R.id.storeaddress));

        // The screen already open must reread the store in the new language; the address is
        // compared only by its start.
        chooseMalayalam(dash);
        assertEquals("രവി കുമാർ", text(dash, R.id.custname));
        assertEquals("രവി സ്റ്റോഴ്സ്", text(dash, R.id.storename));
        assertTrue(text(dash, R.id.storeaddress).startsWith("12 മാർക്കറ്റ് റോഡ്, ബസ് സ്റ്റാൻഡിന് സമീപം, "));
    }

    @Test
    public void returnPolicyFromTheDrawerLoadsThePageOfTheChosenLanguage() {
        signIn(ACTIVE);
        DashActivity dash = launch(DashActivity.class, dashScreen(MyOrdersFragment.TAG));
        tapInDrawer(dash, R.id.ll_return_policy);
        waitFor(() -> current(dash) instanceof ReturnPolicyFragment);
        assertEquals(app.getString(R.string.return_policy), text(dash, R.id.tv_header));
        WebView page = dash.findViewById(R.id.webView);
        // The shadow reports the URL last loaded into the WebView; the English page sits under the
        // eng folder.
        assertEquals("https://policy-docs.example/docs/return+policy/eng/returnpolicy.html", shadowOf(page).getLastLoadedUrl());
        assertNavigationInPlace(dash);

        chooseMalayalam(dash);
        // The same WebView reloads the page from the mal folder once the language changes.
        assertEquals("https://policy-docs.example/docs/return+policy/mal/returnpolicymal.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void customerCareDialsFromItsDialogAndFromTheDrawer() throws IOException {
        startSplash(launcher());   // the start fetches the remote config, which holds the number
        // The OTP_FRAGMENT extra opens the OTP screen, which carries the customer care link.
        PrivacyOtpActivity otp = launch(PrivacyOtpActivity.class, new Intent().putExtra("OTP_FRAGMENT", "OtpFragment"));
        click(otp.findViewById(R.id.tv_call_customer_care));
        Dialog no = shownDialog();
        assertTrue(no instanceof CustomerCareDialog);
        click(no.findViewById(R.id.tv_no));
        assertFalse(no.isShowing());
        // Declining closes the dialog and starts no activity at all.
        assertNull(shadowOf(otp).getNextStartedActivity());

        click(otp.findViewById(R.id.tv_call_customer_care));
        Dialog yes = shownDialog();
        click(yes.findViewById(R.id.tv_yes));
        assertFalse(yes.isShowing());
        // Accepting closes the dialog and starts a dial intent.
        assertDials(nextStarted(otp));

        signIn(ACTIVE);
        DashActivity dash = launch(DashActivity.class, dashScreen(MyOrdersFragment.TAG));
        // From the drawer no dialog is tapped: the dial intent is expected straight after the
        // drawer tap.
        tapInDrawer(dash, R.id.ll_customer_care);
        assertDials(nextStarted(dash));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void confirmedOrdersAreGroupedByOrderNewestFirstAndEachRowExpandsOnItsOwn() {
        DashActivity dash = myOrders(ACTIVE);
        openCard(dash, R.id.card_conformed_top);
        assertEquals(app.getString(R.string.order_confirmed), text(dash, R.id.tv_header));
        // Only ORD0000001 (1 day) and ORD0000005 (3 days) count here, one row per order, newest
        // first.
        assertEquals(2, rows(dash).getAdapter().getItemCount());
        // This list has no payable total, unlike arriving today.
        assertFalse(dash.findViewById(R.id.tv_total_payable).isShown());
        assertEquals(" ORD0000001", text(row(dash, 0), R.id.tv_order_id));
        // The order id and item count texts begin with a space, and the row total keeps two
        // decimals.
        assertEquals(" 2", text(row(dash, 0), R.id.tv_total_order_item_count));
        assertEquals("₹1132.00", text(row(dash, 0), R.id.tv_order_total_amount));
        assertEquals(" ORD0000005", text(row(dash, 1), R.id.tv_order_id));
        assertEquals("₹1465.10", text(row(dash, 1), R.id.tv_order_total_amount));
        // A 24-hour server time of 12:30 comes back as " 12:30 PM", with the same leading space,
        // since noon counts as PM.
        assertEquals(" 12:30 PM", Utils.getTimeFromTimestamp("2026-12-17T12:30:00"));   // the server's 24-hour time, at noon

        // A row expands from either of two controls: this one and ib_expand_or_shrink below.
        click(row(dash, 0).findViewById(R.id.ll_show_and_hide));
        assertTrue(row(dash, 0).findViewById(R.id.card_order_items).isShown());
        assertEquals(2, ((RecyclerView) row(dash, 0).findViewById(R.id.rv_order_item)).getAdapter().getItemCount());
        // ORD0000001 has no discount, so its discount row stays hidden once expanded.
        assertFalse(row(dash, 0).findViewById(R.id.ll_order_discount).isShown());
        click(row(dash, 1).findViewById(R.id.ib_expand_or_shrink));
        assertTrue(row(dash, 1).findViewById(R.id.card_order_items).isShown());
        assertEquals("₹1495", text(row(dash, 1), R.id.tv_order_amount));
        // 29.90 is 2% of 1495, and 1495 less 29.90 gives the 1465.10 row total above.
        assertEquals("₹29.90", text(row(dash, 1), R.id.tv_order_discount));
        // Closing the first row leaves the second open: each row keeps its own state.
        click(row(dash, 0).findViewById(R.id.ll_show_and_hide));
        assertFalse(row(dash, 0).findViewById(R.id.card_order_items).isShown());
        assertTrue(row(dash, 1).findViewById(R.id.card_order_items).isShown());
    }

    @Test
    public void arrivingTodayTotalsTakeOffTheDiscountsAndAddTheDeliveryCharge() {
        DashActivity dash = myOrders(ACTIVE);
        openCard(dash, R.id.card_arriving_today_top);
        assertEquals(app.getString(R.string.arriving_today), text(dash, R.id.tv_header));
        assertEquals("Total Items : 2", text(dash, R.id.tv_total_item_count));
        View reattempt = row(dash, 0);
        assertEquals("ORD0000006", text(reattempt, R.id.tv_order_id));
        // The re-attempt order shows a status label and the invoiced one hides it.
        assertTrue(reattempt.findViewById(R.id.tv_order_status).isShown());
        // 1416 less a 5% discount of 70.80 gives 1345.20.
        assertEquals("₹1416", text(reattempt, R.id.tv_ordered_amount));
        assertEquals("₹70.80", text(reattempt, R.id.tv_ordered_discount_amount));
        assertEquals("₹1345.20", text(reattempt, R.id.tv_ordered_total_amount));
        View invoiced = row(dash, 1);
        assertEquals("ORD0000002", text(invoiced, R.id.tv_order_id));
        assertFalse(invoiced.findViewById(R.id.tv_order_status).isShown());
        assertEquals("₹590", text(invoiced, R.id.tv_ordered_total_amount));
        // 1345.20 plus 590 gives 1935.20; adding the 20.00 delivery charge gives 1955.20.
        assertEquals("Order Amount : ₹1935.20", text(dash, R.id.tv_order_amount));
        assertEquals("Delivery Charge : ₹20.00", text(dash, R.id.tv_delivery_charge));
        assertEquals("Total Payable : ₹1955.20", text(dash, R.id.tv_total_payable));
    }

    @Test
    public void historyListsTheInvoicesOfTheLast30DaysNewestFirst() {
        DashActivity dash = myOrders(ACTIVE);
        openCard(dash, R.id.card_history_top);   // the bottom card: in the my-orders job test
        assertEquals(app.getString(R.string.history), text(dash, R.id.tv_header));
        // Four, not five: INV0000003, 44 days old, falls outside the 30 days.
        assertEquals("Total Invoices : 4", text(dash, R.id.tv_total_item_count));
        String[] numbers = {"INV0000001", "INV0000004", "INV0000002", "INV0000005"};
        // Ages in days match the invoice numbers by index; daysAgo turns each into the expected
        // date.
        int[] ages = {0, 1, 8, 19};
        assertEquals(numbers.length, rows(dash).getAdapter().getItemCount());
        for (int i = 0; i < numbers.length; i++) {
            assertEquals("Invoice number - " + numbers[i], text(row(dash, i), R.id.tv_invoice_number));
            assertEquals("Invoice Date : " + daysAgo(ages[i]), text(row(dash, i), R.id.tv_invoice_date));
        }
        assertEquals("Total Amount : ₹3925.50", text(row(dash, 2), R.id.tv_invoice_amount));
    }

    @Test
    public void aStoreWithoutOrdersSeesEveryCardGreyedAndClosed() {
        // The SHORT_STOCK store has no orders, so every list comes back empty.
        DashActivity dash = myOrders(SHORT_STOCK);
        int grey = ContextCompat.getColor(app, R.color.card_background_light);
        // Each entry holds a card's top part, its bottom part and its title.
        int[][] cards = {{R.id.card_conformed_top, R.id.card_conformed_bottom, R.id.tv_order_conform},
                {R.id.card_arriving_today_top, R.id.card_arriving_today_bottom, R.id.tv_arriving_today},
                {R.id.card_history_top, R.id.card_history_bottom, R.id.tv_history}};
        for (int[] card : cards) {
            // The title turns grey only once the lists have loaded, so the wait comes before the
            // enabled checks.
            waitFor(() -> ((TextView) dash.findViewById(card[2])).getCurrentTextColor() == grey);
            assertFalse(dash.findViewById(card[0]).isEnabled());
            assertFalse(dash.findViewById(card[1]).isEnabled());
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Intent dashScreen(String fragmentTag) {
        // DashActivity opens the fragment whose tag this extra carries.
        return new Intent().putExtra("DASH_FRAGMENT", fragmentTag);
    }

    /** Signs the store in and opens its orders as the bottom navigation's orders item does. */
    private DashActivity myOrders(String phone) {
        signIn(phone);
        DashActivity dash = launch(DashActivity.class, dashScreen(MyOrdersFragment.TAG));
        assertOrdersShown(dash);
        return dash;
    }

    private void assertOrdersShown(DashActivity dash) {
        waitFor(() -> current(dash) instanceof MyOrdersFragment);
        assertEquals(app.getString(R.string.orders), text(dash, R.id.tv_header));
        BottomNavigationView nav = dash.findViewById(R.id.bottom_navigation);
        assertTrue(nav.getMenu().findItem(R.id.btm_my_order).isChecked());
    }

    /**
     * Taps a card of My orders, again as a user would while the orders are still loading (a card
     * does nothing until its list has come), until its status list opens.
     */
    private static Fragment openCard(DashActivity dash, int card) {
        // waitFor evaluates this repeatedly; the card is clicked only while no status list is
        // shown, so no second click lands once it has opened.
        waitFor(() -> {
            if (!(current(dash) instanceof OrderStatusFragment)) {
                dash.findViewById(card).performClick();
            }
            return current(dash) instanceof OrderStatusFragment;
        });
        return current(dash);
    }

    private static void back(DashActivity dash, Class<? extends Fragment> to) {
        // Presses back once, then waits until the container holds a fragment of the given class.
        dash.onBackPressed();
        waitFor(() -> to.isInstance(current(dash)));
    }

    private static Fragment current(DashActivity dash) {
        // Null until a fragment has been added to the container, which instanceof checks treat as
        // false.
        return dash.getSupportFragmentManager().findFragmentById(R.id.dash_container);
    }

    private static RecyclerView rows(DashActivity dash) {
        // All three status lists share this RecyclerView id.
        return dash.findViewById(R.id.rv_order_status_list);
    }

    /** The status list's row at a position, laid out on screen. */
    private static View row(DashActivity dash, int position) {
        return row(rows(dash), position);
    }

    private static View invoiceItem(DashActivity dash, int position) {
        // Invoice detail items sit in their own RecyclerView, apart from the status list.
        return row(dash.<RecyclerView>findViewById(R.id.rv_invoice_details), position);
    }

    private static String daysAgo(int days) {
        // Uses the current date, so expected dates move with the day the tests run; 8 gives the
        // date eight days before today as dd/MM/yyyy.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static void assertDials(Intent intent) throws IOException {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The number must be the one from the remote config fetched at start, as a tel: URI;
        // ACTION_DIAL only opens the dialer with it.
        assertEquals("tel:" + configured("lit_customercare_phnum"), intent.getDataString());
    }
}
