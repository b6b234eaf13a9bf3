package com.elberen.lit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.module.cartpage.CartActivity;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.fragment.EmptyOffersFragment;
import com.elberen.lit.module.dashpage.fragment.EmptyProductFragment;
import com.elberen.lit.module.dashpage.fragment.OffersFragment;
import com.elberen.lit.module.dashpage.fragment.ProductDetailFragment;
import com.elberen.lit.module.dashpage.fragment.ProductFragment;
import com.elberen.lit.module.dashpage.fragment.SubCategoryFragment;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.utility.PendingActivationDialog;
import com.elberen.lit.utility.SessionManagement;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Categories, sub-categories, product lists, offers, product detail with add to cart, the
 * pending-account dialog, cart bars and language redraw, in DashActivity against the stand-in server.
 */
public class BrowseJobsTest extends AppTest {

    /**
     * DashActivity reads this extra to choose its fragment; the tests pass the fragment's class
     * name, such as CategoryFragment or OffersFragment.
     */
    private static Intent dash(String fragment) {
        return new Intent().putExtra("DASH_FRAGMENT", fragment);
    }

    /** The list once it shows rows. */
    private static RecyclerView list(AppCompatActivity activity, int id) {
        // The list is looked up again on every poll because it may not exist until its fragment is
        // in place. The wait ends once an adapter is set and at least one row is laid out, so
        // callers' getChildAt(0) has a row.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return activity.findViewById(id);
    }

    /**
     * The fragment now in dash_container; tests check it with instanceof to tell which browsing
     * step the screen has reached.
     */
    private static Fragment shown(DashActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.dash_container);
    }

    /**
     * Only VISIBLE counts, so GONE and INVISIBLE both read as hidden. Unlike isShown, the parents'
     * visibility is ignored.
     */
    private static boolean shows(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the category at this position of the drawer's categories screen; returns the dash screen it starts. */
    private DashActivity openCategory(int position) {
        // The tap only records a new DashActivity for the category's sub-categories, so that
        // intent is launched here as a second screen, which is returned.
        DashActivity categories = launch(DashActivity.class, dash("CategoryFragment"));
        click(list(categories, R.id.recyclerView).getChildAt(position));
        return launch(DashActivity.class, nextStarted(categories));
    }

    /** Opens a category, then its sub-category at this position; returns the screen with the product list. */
    private DashActivity openProducts(int category, int subCategory) {
        // Positions index laid-out children, which match adapter positions only while the grid is
        // unscrolled.
        DashActivity dash = openCategory(category);
        click(list(dash, R.id.subcategorys).getChildAt(subCategory));
        // The product list replaces the sub-categories inside the same activity, so there is no
        // intent to launch.
        waitFor(() -> shown(dash) instanceof ProductFragment);
        return dash;
    }

    /** Taps the product row at this position and waits for its detail. */
    private static void openDetail(DashActivity dash, int row) {
        click(list(dash, R.id.productList).getChildAt(row));
        // The detail fragment can be in place before its price is filled, so the wait also needs
        // tv_product_price to have text. Otherwise later asserts could read empty strings.
        waitFor(() -> shown(dash) instanceof ProductDetailFragment && !text(dash, R.id.tv_product_price).isEmpty());
    }

    /** Taps a view of the screen by id. */
    private static void tap(AppCompatActivity activity, int id) {
        // Goes through click, so every tap waits a second first and fails if the view is hidden or
        // disabled.
        click(activity.findViewById(id));
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void categoriesOpenSubCategoriesWithOfferBannersWhichOpenProducts() {
        signIn(ACTIVE);
        DashActivity categories = launch(DashActivity.class, dash("CategoryFragment"));
        RecyclerView grid = list(categories, R.id.recyclerView);
        assertEquals("Categories", text(categories, R.id.tv_header));
        // The seed has three categories, with Groceries first.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Groceries", text(grid.getChildAt(0), R.id.tv_category));
        assertNavigationInPlace(categories);
        click(grid.getChildAt(0));
        // The category tap starts another DashActivity rather than swapping fragments. Its intent
        // names SubCategoryFragment and carries the category id as a string, "1" for Groceries.
        Intent next = nextStarted(categories);
        assertEquals("SubCategoryFragment", next.getStringExtra("DASH_FRAGMENT"));
        assertEquals("1", next.getStringExtra("CATEGORY_ID"));

        DashActivity dash = launch(DashActivity.class, next);
        RecyclerView subCategories = list(dash, R.id.subcategorys);
        assertTrue(shown(dash) instanceof SubCategoryFragment);
        assertNavigationInPlace(dash);
        assertEquals("Groceries", text(dash, R.id.tv_header));
        assertEquals("Rice", text(subCategories.getChildAt(0), R.id.tv_subcategory));
        assertEquals("Flour", text(subCategories.getChildAt(1), R.id.tv_subcategory));
        // The sub-category screen's offer banners: Groceries has one.
        assertEquals(1, list(dash, R.id.rv_brands_offer_subcategory).getAdapter().getItemCount());   // the rice festival
        click(subCategories.getChildAt(0));
        RecyclerView products = list(dash, R.id.productList);
        assertTrue(shown(dash) instanceof ProductFragment);
        assertEquals("Matta Rice 5 kg", text(products.getChildAt(0), R.id.tv_product_name));
        assertEquals("Ponni Rice 10 kg", text(products.getChildAt(1), R.id.tv_product_name));
        assertNavigationInPlace(dash);
    }

    @Test
    public void productRowsShowPricesOffersBadgesAndStock() throws Exception {
        signIn(ACTIVE);
        DashActivity dash = openProducts(0, 0);   // Groceries (sold by kg), Rice
        View matta = list(dash, R.id.productList).getChildAt(0);
        assertEquals("Rice", text(dash, R.id.tv_header));
        // Our price 299, the selling price 320 and the MRP 340 with a leading space; the per-kg
        // figure is 299 over 5 kg, 59.80.
        assertEquals("₹299.00", text(matta, R.id.tv_our_price));
        assertEquals("₹320.00", text(matta, R.id.tv_selling_price));
        assertEquals(" ₹340.00", text(matta, R.id.tv_mrp));
        assertEquals("₹59.80/kg", text(matta, R.id.tv_quantity_price));
        assertFalse(shows(matta, R.id.tv_margin));
        // in the rice festival, a limited offer that ends 30 hours after the server started
        assertTrue(shows(matta, R.id.tv_deal_badge));
        // The offer ends 30 hours after the server started, and the test's start-up has already
        // used part of that. So the countdown reads 1 day 5 hours, and its minutes and seconds are
        // matched loosely.
        waitFor(() -> text(matta, R.id.tv_timer).matches("1d:5h:\\d+m:\\d+s"));

        dash = openProducts(1, 1);   // Beverages, Coffee
        RecyclerView coffee = list(dash, R.id.productList);
        View filter = coffee.getChildAt(0), instant = coffee.getChildAt(1);
        // In Coffee the filter coffee is the first row and the instant coffee the second. Only the
        // filter coffee shows a margin, and only the instant coffee carries the new badge.
        assertEquals(" 5.88%", text(filter, R.id.tv_margin));
        assertFalse(shows(filter, R.id.tv_selling_price));
        assertFalse(shows(filter, R.id.offerTimer_plv));
        assertFalse(shows(filter, R.id.tv_new_badge));
        assertTrue(shows(instant, R.id.tv_new_badge));

        DashActivity shampoos = openProducts(2, 1);   // Personal Care, Shampoo: out of stock
        View shampoo = list(shampoos, R.id.productList).getChildAt(0);
        assertTrue(shows(shampoo, R.id.ll_with_oos));
        // The out-of-stock row shows its out-of-stock layout and a dimmed image. Tapping it leaves
        // the product list in place.
        assertEquals(0.38f, shampoo.findViewById(R.id.iv_product_image).getAlpha(), 0.001);
        click(shampoo);
        assertTrue(shown(shampoos) instanceof ProductFragment);

        // Copies the seed's first product and listing twelve times with fresh ids (900+i and
        // 9000+i). Even i gives a new "New grain" copy, odd i a plain "Grain" copy.
        serveChangedSeed(seed -> {   // twelve more products of rice, every other one new and in tea time (9 hours left)
            JsonObject product = seed.getAsJsonArray("products").get(0).getAsJsonObject();
            JsonObject listing = seed.getAsJsonArray("listings").get(0).getAsJsonObject();
            for (int i = 0; i < 12; i++) {
                JsonObject p = product.deepCopy(), l = listing.deepCopy();
                p.addProperty("id", 900 + i);
                p.addProperty("name", (i % 2 == 0 ? "New grain " : "Grain ") + i);
                l.addProperty("id", 9000 + i);
                l.addProperty("product_id", 900 + i);
                l.addProperty("new", i % 2 == 0);
                seed.getAsJsonArray("products").add(p);
                seed.getAsJsonArray("listings").add(l);
                // Only the even copies join the seed's second offer, tea time, so "Grain" rows
                // have no timer and "New grain" rows count down from 9 hours.
                if (i % 2 == 0) seed.getAsJsonArray("offers").get(1).getAsJsonObject().getAsJsonArray("listing_ids").add(9000 + i);
            }
        });
        DashActivity grains = openProducts(0, 0);
        RecyclerView rice = list(grains, R.id.productList);
        // The two rice products plus the twelve copies make 14 rows.
        assertEquals(14, rice.getAdapter().getItemCount());
        // Twelve scrolls of 300 px. After each scroll, twelve 100 ms ticks pass while every
        // laid-out row is checked. A recycled row that kept the badge or countdown of the product
        // it showed before would fail here.
        for (int step = 0; step < 12; step++) {
            rice.scrollBy(0, 300);   // rows scrolled off are bound again to the products below
            for (int tick = 0; tick < 12; tick++) {   // over a second of their countdowns
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (int i = 0; i < rice.getChildCount(); i++) {
                    View row = rice.getChildAt(i);
                    String name = text(row, R.id.tv_product_name);
                    // The row's name is the assertion message, so a failure names the row it
                    // happened on.
                    assertEquals(name, name.startsWith("New"), shows(row, R.id.tv_new_badge));
                    assertEquals(name, !name.startsWith("Grain"), shows(row, R.id.offerTimer_plv));
                    if (shows(row, R.id.offerTimer_plv)) {
                        // Rice rows keep the festival's 1d:5h countdown and New grain rows keep
                        // tea time's 9h one. A row bound to the wrong offer's timer shows the
                        // other pattern.
                        assertTrue(name, text(row, R.id.tv_timer).matches(name.contains("Rice") ? "1d:5h:\\d+m:\\d+s" : "9h:\\d+m:\\d+s"));
                    }
                }
            }
        }
    }

    @Test
    public void offersAreGroupedSortedAndOpenTheirProducts() {
        signIn(ACTIVE);
        DashActivity dash = launch(DashActivity.class, dash("OffersFragment"));
        RecyclerView limited = list(dash, R.id.rv_limited_offers), today = list(dash, R.id.rv_today_deals), other = list(dash, R.id.rv_other_deals);
        assertEquals("Offers", text(dash, R.id.tv_header));
        assertNavigationInPlace(dash);
        // One limited offer, one deal of the day and three other deals in the seed.
        assertEquals(1, limited.getAdapter().getItemCount());
        assertEquals(1, today.getAdapter().getItemCount());
        assertEquals(3, other.getAdapter().getItemCount());
        assertTrue(shows(limited.getChildAt(0), R.id.offer_badge_layout));
        // Offer rows prefix their countdowns with "Deal Ends In", using the same day and hour
        // forms as the product rows.
        waitFor(() -> text(limited.getChildAt(0), R.id.tv_offer_date_time).matches("Deal Ends In 1d:5h:\\d+m:\\d+s"));
        waitFor(() -> text(today.getChildAt(0), R.id.tv_offer_date_time).matches("Deal Ends In 9h:\\d+m:\\d+s"));
        // Opening the offers screen checks the second item of the bottom navigation.
        assertTrue(dash.<BottomNavigationView>findViewById(R.id.bottom_navigation).getMenu().getItem(1).isChecked());

        // the others by end: the announcement (7 days, opens nothing), Amber savings (10 days), Pearl week (14 days)
        click(other.getChildAt(0));
        // The first other deal is the announcement: its tap leaves OffersFragment showing.
        assertTrue(shown(dash) instanceof OffersFragment);
        click(other.getChildAt(1));
        RecyclerView products = list(dash, R.id.productList);
        // Amber savings covers two products, in this order.
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Matta Rice 5 kg", text(products.getChildAt(0), R.id.tv_product_name));
        assertEquals("Wheat Flour 1 kg", text(products.getChildAt(1), R.id.tv_product_name));
    }

    @Test
    public void productDetailAddsToCartAndGoesToCart() throws Exception {
        signIn(ACTIVE);
        DashActivity dash = openProducts(0, 0);
        openDetail(dash, 0);   // Matta Rice: 5 at 2% off, 10 at 5% off
        assertEquals("Matta Rice 5 kg", text(dash, R.id.tv_product_title));
        assertEquals("₹299.00", text(dash, R.id.tv_product_price));
        assertEquals("₹320.00", text(dash, R.id.tv_selling_price));
        assertEquals("₹340.00", text(dash, R.id.tv_mrp));
        assertEquals("₹59.80/kg", text(dash, R.id.tv_price_per_kg));
        // 2% of 5 × 299 is 29.90 and 5% of 10 × 299 is 149.50, shown as whole rupees with a
        // trailing space.
        assertEquals("Buy 5 Save ₹30 ", text(dash, R.id.tv_offer1));
        assertEquals("Buy 10 Save ₹150 ", text(dash, R.id.tv_offer2));
        assertEquals("Minimum Order : 1 Qty", text(dash, R.id.tv_minimum_order_qnty));
        assertEquals("7 days return policy", text(dash, R.id.tv_return_policy));

        // Tapping the first offer line sets the offer stepper to its tier quantity, 5.
        tap(dash, R.id.tv_offer1);
        assertEquals("5", text(dash, R.id.tv_current_quantity_offer));
        assertEquals("₹1465.10", text(dash, R.id.tv_total_amount));   // 5 × 299, less 2%
        assertEquals("₹134.90", text(dash, R.id.tv_total_saved_amount));   // 29.90 off, and 5 × 21 below the selling price

        tap(dash, R.id.btn_add_to_cart);
        assertSnackbar(dash, "Item added to cart");
        // The line is checked on the server itself: listing 1001 with quantity 5. Then come the
        // saved CARTCOUNT and the toolbar badge.
        assertEquals(1, serverCartLines().size());
        assertEquals("1001", serverCartLines().get(0).getListing_id());
        assertEquals("5", serverCartLines().get(0).getQty());
        assertEquals(1, SessionManagement.getPreferenceInt(dash, "CARTCOUNT"));
        assertEquals("1", text(dash, R.id.tv_cart_count));

        tap(dash, R.id.btn_go_cart);
        // The cart screen is only recorded as started, so this test stays on the dash screen.
        nextStarted(dash, CartActivity.class);
        tap(dash, R.id.imgBack);   // back on the list, its cart bar shows the cart: 1465.10 and 20 shipping
        waitFor(() -> text(dash, R.id.tv_cart_total).equals("₹1485.10") && dash.findViewById(R.id.ll_cartTotalLayout).isShown());
        openDetail(dash, 0);   // the detail has its own total, and no list's cart bar
        assertFalse(dash.findViewById(R.id.ll_cartTotalLayout).isShown());
    }

    @Test
    public void aPendingStoreAskingForDetailOrCartGetsThePendingDialog() {
        signIn(PENDING);
        DashActivity dash = openProducts(0, 0);
        View matta = list(dash, R.id.productList).getChildAt(0);
        // A pending store's product rows hide their price block.
        assertFalse(shows(matta, R.id.ll_price));
        click(matta);
        // The row tap opens the pending dialog instead of the detail, and the product list stays
        // in the container.
        Dialog pending = shownDialog();
        assertTrue(pending instanceof PendingActivationDialog);
        assertTrue(shown(dash) instanceof ProductFragment);

        pending.dismiss();
        tapInDrawer(dash, R.id.ll_cart);
        // The drawer's cart entry builds a dialog of its own rather than showing the dismissed one
        // again.
        assertTrue(shownDialog() instanceof PendingActivationDialog);
        assertTrue(shownDialog() != pending);

        shownDialog().dismiss();
        // Home in the bottom navigation still starts MainActivity for a pending store.
        dash.<BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.btm_home);
        nextStarted(dash, MainActivity.class);
    }

    @Test
    public void cartBarOpensTheCartAndLanguageRedrawsTheScreen() {
        signIn(SHORT_STOCK);   // 6 filter coffee at 170 and 2 rice flour at 65, no shipping
        DashActivity dash = launch(DashActivity.class, dash("CategoryFragment"));
        RecyclerView grid = list(dash, R.id.recyclerView);
        // The bar's total is 6 × 170 + 2 × 65 = 1020 + 130 = 1150, with no shipping added.
        waitFor(() -> dash.findViewById(R.id.ll_cartTotalLayout).isShown() && text(dash, R.id.tv_cart_total).equals("₹1150.00"));
        tap(dash, R.id.btnCheckCarts);
        nextStarted(dash, CartActivity.class);

        chooseMalayalam(dash);
        // After the language change, category names, the header and the bar's button are redrawn
        // in Malayalam, while the total keeps its figure.
        assertEquals("പലചരക്ക്", text(grid.getChildAt(0), R.id.tv_category));
        assertEquals("വിഭാഗങ്ങൾ", text(dash, R.id.tv_header));
        assertEquals("കാർട്ട്", text(dash, R.id.btnCheckCarts));
        assertEquals("₹1150.00", text(dash, R.id.tv_cart_total));

        // the cart emptied on the cart screen: back on the categories, the offers and a product list,
        // their cart bars go and stay gone when redrawn, and the bottom navigation keeps its place
        DashActivity offers = launch(DashActivity.class, dash("OffersFragment"));
        DashActivity products = openProducts(0, 0);
        waitFor(() -> cartBarShown(offers) && cartBarShown(products));
        // Quantity 0 removes both seed lines on the server. CARTCOUNT is zeroed as well, so the
        // server and the saved count both show an empty cart.
        setCartLine(1005, 0);
        setCartLine(1008, 0);
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "CARTCOUNT", 0);
        for (DashActivity screen : new DashActivity[] {dash, offers, products}) {
            // Each screen is stopped and started again; that return is when it has to drop its
            // cart bar.
            leaveAndComeBack(screen);
            waitFor(() -> !cartBarShown(screen));
        }
        // The language is chosen on the product screen only, then all three screens are checked:
        // none may get its bar back or move the navigation.
        pauseAndResume(dash);
        chooseMalayalam(products);
        for (DashActivity screen : new DashActivity[] {dash, offers, products}) {
            assertFalse(cartBarShown(screen));
            assertNavigationInPlace(screen);
        }
    }

    // ---------------------------------------------------------------- the rules the jobs rest on

    @Test
    public void brandProductsAreFilteredByBrandAndALoneSubCategoryOpensAtOnce() {
        signIn(ACTIVE);
        // a tap on a brand in the all-brands list saves the brand and sends its id as the category
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "brands_id", "24");
        DashActivity sunrise = launch(DashActivity.class, dash("SubCategoryFragment")
                .putExtra("from_category", "true").putExtra("from_brands", "true").putExtra("CATEGORY_ID", "24"));
        // Sunrise has a single sub-category, so its product list shows without a tap on the grid.
        RecyclerView coffee = list(sunrise, R.id.productList);   // its only sub-category, opened at once
        assertEquals(1, coffee.getAdapter().getItemCount());
        assertEquals("Instant Coffee 50 g", text(coffee.getChildAt(0), R.id.tv_product_name));

        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "brands_id", "21");
        DashActivity amber = launch(DashActivity.class, dash("SubCategoryFragment")
                .putExtra("from_category", "true").putExtra("from_brands", "true").putExtra("CATEGORY_ID", "21"));
        RecyclerView grid = list(amber, R.id.subcategorys);
        // Amber spans two sub-categories. Its rice list holds only Amber's product, not the other
        // brand's ponni rice.
        assertEquals(2, grid.getAdapter().getItemCount());   // Amber sells rice and flour
        click(grid.getChildAt(0));
        RecyclerView rice = list(amber, R.id.productList);
        assertEquals(1, rice.getAdapter().getItemCount());   // not Coastal's ponni rice
        assertEquals("Matta Rice 5 kg", text(rice.getChildAt(0), R.id.tv_product_name));
        chooseMalayalam(amber);   // redrawn, still of that brand only
        assertEquals(1, rice.getAdapter().getItemCount());
        assertEquals("മട്ട അരി 5 കിലോ", text(rice.getChildAt(0), R.id.tv_product_name));

        // Sunrise, tapped on another screen meanwhile, sells no rice: back from a detail, the list
        // loaded again is empty
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "brands_id", "24");
        openDetail(amber, 0);
        tap(amber, R.id.imgBack);
        waitFor(() -> shown(amber) instanceof EmptyProductFragment);
    }

    @Test
    public void aBannerOfOneProductOpensItAtOnceAndBackLeavesItsList() {
        signIn(ACTIVE);
        DashActivity dash = openCategory(1);   // Beverages, with the banner of Tea time (Tea Dust alone)
        // The banner's single-product image opens that product's detail straight away, skipping
        // the list.
        click(list(dash, R.id.rv_brands_offer_subcategory).getChildAt(0).findViewById(R.id.iv_brand_offer_single));
        waitFor(() -> shown(dash) instanceof ProductDetailFragment && !text(dash, R.id.tv_product_price).isEmpty());
        assertEquals("Tea Dust 250 g", text(dash, R.id.tv_product_title));
        tap(dash, R.id.imgBack);
        // Back from that detail returns to the sub-categories, not to a product list.
        waitFor(() -> shown(dash) instanceof SubCategoryFragment);
        // the shortcut was that banner's: Tea's row opens its one-product list
        click(list(dash, R.id.subcategorys).getChildAt(0));
        assertEquals("Tea Dust 250 g", text(list(dash, R.id.productList).getChildAt(0), R.id.tv_product_name));
        assertTrue(shown(dash) instanceof ProductFragment);
    }

    @Test
    public void aPushedSearchListAndASubCategoryListComeBackOnARelaunchWithoutExtras() {
        signIn(ACTIVE);
        // a tap on a product notification for offer 33 (Pearl week)
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("FRAGMENT", "SEARCHPRODUCTLIST").putExtra("SEARCHID", "33").putExtra("PN_ID", "33"));
        DashActivity search = launch(DashActivity.class, nextStarted(main));
        assertEquals("Sandal Soap 4 x 100 g", text(list(search, R.id.productList).getChildAt(0), R.id.tv_product_name));
        // the retry after a lost connection relaunches the dash screen without extras
        DashActivity again = launch(DashActivity.class, DashActivity.getCallingIntent(search));
        assertEquals("Sandal Soap 4 x 100 g", text(list(again, R.id.productList).getChildAt(0), R.id.tv_product_name));

        DashActivity rice = openProducts(0, 0);
        list(rice, R.id.productList);
        // The same holds for a sub-category's product list: the relaunch shows rice again, Ponni
        // second.
        again = launch(DashActivity.class, DashActivity.getCallingIntent(rice));
        assertEquals("Ponni Rice 10 kg", text(list(again, R.id.productList).getChildAt(1), R.id.tv_product_name));
    }

    @Test
    public void emptyListsShowTheirEmptyScreens() throws Exception {
        signIn(ACTIVE);
        serveChangedSeed(seed -> {   // Amber savings has run out of products
            for (JsonElement offer : seed.getAsJsonArray("offers")) {
                // Offer 35, Amber savings, keeps its place among the other deals but loses every
                // product.
                if (offer.getAsJsonObject().get("id").getAsInt() == 35) offer.getAsJsonObject().add("listing_ids", new JsonArray());
            }
        });
        DashActivity dash = launch(DashActivity.class, dash("OffersFragment"));
        // Amber savings sits second among the other deals, after the announcement; with no
        // products it opens the empty screen.
        click(list(dash, R.id.rv_other_deals).getChildAt(1));
        waitFor(() -> shown(dash) instanceof EmptyProductFragment);

        serveChangedSeed(seed -> seed.add("offers", new JsonArray()));
        // The line is set after the restart, on the server now serving, so the offer-less screen
        // still has a cart bar to lose.
        setCartLine(1001, 5);
        DashActivity none = launch(DashActivity.class, dash("OffersFragment"));
        waitFor(() -> shown(none) instanceof EmptyOffersFragment && cartBarShown(none));
        // the cart emptied on the cart screen: back here, the cart bar goes and stays gone when redrawn
        setCartLine(1001, 0);
        assertCartBarGoneBackAndRedrawn(none);
    }

    @Test
    public void theStepperKeepsWithinStockAndIsFreedOnResume() {
        signIn(ACTIVE);
        DashActivity dash = openProducts(1, 1);
        openDetail(dash, 0);   // Filter Coffee: 1 to 12 a order, but only 4 in stock
        // Four taps from 0 reach the stock of 4; 4 × 170 = 680.
        for (int i = 1; i <= 4; i++) tap(dash, R.id.btn_add_quantity);
        assertEquals("4", text(dash, R.id.tv_current_quantity));
        assertEquals("₹680.00", text(dash, R.id.tv_total_amount));
        tap(dash, R.id.btn_add_quantity);
        // A fifth tap is refused at the stock limit: a snackbar appears, the count stays 4 and
        // plus is disabled.
        assertSnackbar(dash, "Maximum quantity reached: 4");
        assertEquals("4", text(dash, R.id.tv_current_quantity));
        assertFalse(dash.findViewById(R.id.btn_add_quantity).isEnabled());

        // A pause and resume enables plus again.
        pauseAndResume(dash);
        assertTrue(dash.findViewById(R.id.btn_add_quantity).isEnabled());
        tap(dash, R.id.btn_minus_quantity);   // the count restarts from 0 on resume
        // One minus tap from the restarted count of 0 reaches the floor and disables minus.
        assertFalse(dash.findViewById(R.id.btn_minus_quantity).isEnabled());
    }

    @Test
    public void theMultiplesStepperStepsByTheMinimumAndFreesMinusAgain() throws Exception {
        signIn(ACTIVE);
        // The earlier cart quantity of 4 is what the detail opens with.
        setCartLine(1006, 4);   // 4 in the cart from before
        DashActivity dash = openProducts(2, 0);
        openDetail(dash, 0);   // Sandal Soap: in threes, 3 to 30; 15 below its selling price of 190
        assertEquals("4", text(dash, R.id.tv_current_quantity_offer));
        // From 4, minus is refused with the minimum message and disabled. The next plus only
        // enables minus again, leaving 4, and the plus after it steps by 3 to 7.
        tap(dash, R.id.btn_minus_quantity_offer);
        assertSnackbar(dash, "Minimum order quantity: 1");
        assertFalse(dash.findViewById(R.id.btn_minus_quantity_offer).isEnabled());
        tap(dash, R.id.btn_add_quantity_offer);
        assertEquals("4", text(dash, R.id.tv_current_quantity_offer));
        assertTrue(dash.findViewById(R.id.btn_minus_quantity_offer).isEnabled());
        tap(dash, R.id.btn_add_quantity_offer);
        assertEquals("7", text(dash, R.id.tv_current_quantity_offer));
        // 7 × (190 − 15) = 7 × 175 = 1225, with 7 × 15 = 105 saved.
        assertEquals("₹1225.00", text(dash, R.id.tv_total_amount));
        assertEquals("₹105.00", text(dash, R.id.tv_total_saved_amount));
    }

    @Test
    public void volumeOffersTakeTheHighestTierReachedOffTheTotal() {
        signIn(ACTIVE);
        DashActivity dash = openProducts(1, 0);
        openDetail(dash, 0);   // Tea Dust at 118, 12 below its selling price; 12 at 5% off, 24 at 8% off; 2 to 24
        tap(dash, R.id.tv_offer1);
        assertEquals("12", text(dash, R.id.tv_current_quantity_offer));
        // 12 × 118 = 1416, less 5% (70.80) gives 1345.20. The saving is 70.80 plus 12 × 12 = 144,
        // so 214.80.
        assertEquals("₹1345.20", text(dash, R.id.tv_total_amount));
        assertEquals("₹214.80", text(dash, R.id.tv_total_saved_amount));
        tap(dash, R.id.btn_minus_quantity_offer);   // 11: below the first tier
        // At 11 no tier applies: 11 × 118 = 1298, and only 11 × 12 = 132 is saved.
        assertEquals("₹1298.00", text(dash, R.id.tv_total_amount));
        assertEquals("₹132.00", text(dash, R.id.tv_total_saved_amount));
        tap(dash, R.id.tv_offer2);
        assertEquals("24", text(dash, R.id.tv_current_quantity_offer));
        // 24 × 118 = 2832, less 8% (226.56) gives 2605.44. The saving is 226.56 plus 24 × 12 =
        // 288, so 514.56.
        assertEquals("₹2605.44", text(dash, R.id.tv_total_amount));
        assertEquals("₹514.56", text(dash, R.id.tv_total_saved_amount));
        tap(dash, R.id.btn_add_quantity_offer);
        // 24 is also the order maximum, so plus is refused there and the count stays 24.
        assertSnackbar(dash, "Maximum quantity reached: 24");
        assertEquals("24", text(dash, R.id.tv_current_quantity_offer));
    }
}
