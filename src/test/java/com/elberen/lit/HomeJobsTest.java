/*
 * Drives the Home screen, the brands list and the launcher start through Robolectric, checking
 * what each screen shows and which intent each tap starts. Tests sign a seeded store in and launch
 * MainActivity, then wait until the benefits banner shows and the top brands list has rows.
 * Helpers read list rows, find a ViewPager page by its left edge, draw a view to a bitmap to read
 * a colour, and read a Malayalam string through a locale-changed configuration. Two helpers change
 * what a launch reads, and must run before it. One points the "remoteconfig.file" property at a
 * changed copy of the config and restores the old value in a finally block. The other restarts the
 * server from a changed seed.
 */
package com.elberen.lit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elberen.lit.module.cartpage.CartActivity;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.mainpage.fragment.Error404Fragment;
import com.elberen.lit.module.mainpage.fragment.HomeFragment;
import com.elberen.lit.module.privacyotppage.PrivacyOtpActivity;
import com.elberen.lit.utility.ImageSliderDialog;
import com.elberen.lit.utility.PendingActivationDialog;
import com.elberen.lit.utility.PendingItemDialog;
import com.elberen.lit.utility.SameLoginDialog;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.UpdateNowDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Locale;

import stubserver.ShopServer;

public class HomeJobsTest extends AppTest {

    /** Signs a store in and opens Home once its lists are in. */
    private static MainActivity home(String phone) {
        signIn(phone);
        // An empty intent carries no FRAGMENT extra, so the activity opens on Home.
        return loaded(launch(MainActivity.class, new Intent()));
    }

    private static MainActivity loaded(MainActivity main) {
        // Home counts as loaded once the benefits banner shows and the top brands list has at
        // least one item.
        waitFor(() -> main.findViewById(R.id.top_benefit).isShown() && rows(main, R.id.rv_top_brands) > 0);
        return main;
    }

    /** The text of a view in row i of a list, "" while the list does not show that row. */
    private static String rowText(Activity activity, int listId, int i, int id) {
        // getChildAt returns null for a row not laid out, which lets waitFor poll this until the
        // row appears.
        View row = activity.<RecyclerView>findViewById(listId).getChildAt(i);
        return row == null ? "" : text(row, id);
    }

    private static int rows(MainActivity main, int id) {
        RecyclerView list = main.findViewById(id);
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The page of a pager at this position, if laid out (pages lie side by side, one pager's width apart). */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page sits at position × width, for example page 2 of a 1080-pixel pager at left
            // 2160, so matching the left edge finds it whatever the child order.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        return null;
    }

    /** The page of the home carousel at this position, swiped to. */
    private static View carouselPage(MainActivity main, int position) {
        // The pager is the carousel view's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.carousel_view)).getChildAt(0);
        // Jumping without animation puts the page at its final left edge, which page() looks for.
        pager.setCurrentItem(position, false);
        waitFor(() -> page(pager, position) != null);
        return page(pager, position);
    }

    /** The drawable resource a "top reasons" page shows, 0 while none. */
    private static int drawableOf(ViewPager pager, int position) {
        View page = page(pager, position);
        Drawable image = page == null ? null : ((ImageView) page.findViewById(R.id.iv_top_reason_buying)).getDrawable();
        // The shadow bitmap records the resource it was decoded from; anything but a
        // BitmapDrawable gives 0.
        return image instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) image).getBitmap()).getCreatedFromResId() : 0;
    }

    private static Intent tap(MainActivity main, View view) {
        click(view);
        return nextStarted(main);
    }

    private static void assertOpens(Intent intent, Class<?> screen, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Extras come in key, value pairs, and each key is also the assert's message.
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
    }

    private static String malayalam(int id) {
        // Works on a copy, so the application's own configuration keeps its locale.
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.setLocale(new Locale("ml"));
        return RuntimeEnvironment.getApplication().createConfigurationContext(config).getString(id);
    }

    /** Starts a signed-in store's app from the launcher, its remote config (a changed copy of stubs/remote_config.json) asking for this version. */
    private static MainActivity startOfferingUpdateTo(String version) throws IOException {
        // The three properties ask for an update to the given version, with a store address to
        // open.
        Path copy = changedCopy(System.getProperty("remoteconfig.file"), config -> {
            config.addProperty("update_required", true);
            config.addProperty("update_current_version", version);
            config.addProperty("update_store_url", "https://store.example/lit");
        });
        // setProperty returns the previous value, kept so it can be put back.
        String shipped = System.setProperty("remoteconfig.file", copy.toString());
        try {
            signIn(ACTIVE);
            // Starts the splash from the launcher intent and launches the MainActivity intent it
            // starts, so the config is read as on a real start.
            return loaded(launch(MainActivity.class, nextStarted(startSplash(launcher()), MainActivity.class)));
        } finally {
            // Restored even if the launch fails, so that later tests read the shipped config.
            System.setProperty("remoteconfig.file", shipped);
        }
    }

    /** Restarts the stand-in server from the seed with the banners of these offers removed. */
    private static void serveWithoutBanners(int... offerIds) throws Exception {
        serveChangedSeed(seed -> seed.getAsJsonArray("offers").forEach(o -> {
            // Each listed offer keeps its entry but gets an empty banner.
            for (int id : offerIds) if (o.getAsJsonObject().get("id").getAsInt() == id) o.getAsJsonObject().addProperty("banner", "");
        }));
    }

    // ---------------------------------------------------------------- the jobs

    /** The colour a view shows at the middle of its upper fifth (above a button's text), drawn as on the screen. */
    private static int shownColour(View view) {
        // ARGB_8888 keeps each pixel's full colour for the comparison with Color.WHITE.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // For a 300 × 100 button this reads pixel (150, 20), above a centred label.
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // draws the cart bar's button
    public void homeShowsTheStoreItsOffersBrandsCategoriesAndCartAndOpensWhatIsTapped() throws Exception {
        MainActivity main = home(SHORT_STOCK);

        assertEquals("Anitha Bakery", text(main, R.id.tv_store_name));
        assertEquals("14,", text(main, R.id.tv_store_id));   // store STR0000014
        assertEquals(SHORT_STOCK, text(main, R.id.tv_mobile_number));
        assertTrue(main.findViewById(R.id.ll_delivery_info).isShown());
        waitFor(() -> rowText(main, R.id.rv_top_brands, 0, R.id.tv_brand_name).equals("Amber"));
        // The seed's short-stock store sees three top brands.
        assertEquals(3, rows(main, R.id.rv_top_brands));
        waitFor(() -> rows(main, R.id.rv_brands_offer) > 0);   // asked for beside the top brands, it may come after them
        assertEquals(2, rows(main, R.id.rv_brands_offer));
        // Categories load separately, so their first row is waited for on its own.
        waitFor(() -> rowText(main, R.id.recyclerView, 0, R.id.tv_category).equals("Groceries"));
        assertEquals(3, rows(main, R.id.recyclerView));
        // the bar shows from the stored cart count, its total once the cart has come
        waitFor(() -> main.findViewById(R.id.ll_cartTotalLayout).isShown() && text(main, R.id.tv_cart_total).equals("₹1150.00"));
        assertEquals("2", text(main, R.id.tv_cart_count));   // two lines in the cart
        assertEquals(Color.WHITE, shownColour(main.findViewById(R.id.btnCheckCarts)));   // the white box HomeFragment gives it

        // the first carousel page is the limited rice festival: its banner shows, counting down the 30 hours left
        View ricePage = carouselPage(main, 0);
        waitFor(() -> main.findViewById(R.id.offer_layout).isShown());
        // nothing on the screen shows the count (its ticks change nothing shown), so the fragment's timer is read
        Field timer = HomeFragment.class.getDeclaredField("countDownTimer");
        timer.setAccessible(true);
        // get(null) reads a static field; the shadow gives the length the timer was started with.
        long left = ((ShadowCountDownTimer) shadowOf((CountDownTimer) timer.get(null))).getMillisInFuture();
        // 30 hours is 108,000,000 ms; a minute of slack covers the time between the seed's end
        // time and the timer's start.
        assertTrue("time left " + left, Math.abs(left - 30 * 3600_000L) < 60_000);

        // Tapping the limited offer's page opens its products, sub-offer 31.
        assertOpens(tap(main, ricePage), DashActivity.class, "DASH_FRAGMENT", "ProductFragment", "SUBOFFER_ID", "31");
        // a brand tapped while its list is being refreshed, before it is laid out again, opens nothing
        RecyclerView topBrands = main.findViewById(R.id.rv_top_brands);
        View amber = row(topBrands, 0);
        topBrands.getAdapter().notifyDataSetChanged();
        amber.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // The row is fetched again after the refresh, so this tap reaches a laid-out view.
        assertOpens(tap(main, row(main.findViewById(R.id.rv_top_brands), 0)), DashActivity.class,
                "DASH_FRAGMENT", "SubCategoryFragment", "from_brands", "true", "CATEGORY_ID", "21");
        assertOpens(tap(main, row(main.findViewById(R.id.rv_brands_offer), 0).findViewById(R.id.iv_brand_offer_multiple)), DashActivity.class,
                "DASH_FRAGMENT", "ProductFragment", "SUBOFFER_ID", "33");
        // Row 1 of the categories is a category, not a brand, so from_brands is "false".
        assertOpens(tap(main, row(main.findViewById(R.id.recyclerView), 1)), DashActivity.class,
                "DASH_FRAGMENT", "SubCategoryFragment", "from_brands", "false", "CATEGORY_ID", "2");
        assertOpens(tap(main, main.findViewById(R.id.btnCheckCarts)), CartActivity.class);
    }

    @Test
    public void allBrandsAreListedWithTheirIndexSearchedAndOpened() {
        MainActivity main = home(ACTIVE);
        assertNavigationInPlace(main);   // the empty cart's bar is hidden
        Intent viewAll = tap(main, main.findViewById(R.id.tv_view_all));
        assertOpens(viewAll, DashActivity.class, "DASH_FRAGMENT", "BrandsFragment");
        // The captured intent is launched as the app would, to check the screen it opens.
        DashActivity dash = launch(DashActivity.class, viewAll);
        RecyclerView brands = dash.findViewById(R.id.rv_brands);
        waitFor(() -> brands.getAdapter() != null);
        assertEquals("Total Brands : 5", text(dash, R.id.tv_total_brands_count));
        assertNavigationInPlace(dash);
        // Section letters come from the brands' first letters, one per letter, sorted.
        assertArrayEquals(new Object[]{"A", "C", "G", "P", "S"}, ((SectionIndexer) brands.getAdapter()).getSections());

        EditText search = dash.findViewById(R.id.et_search_input_text);
        // No brand matches "x", so the empty-result text shows.
        search.setText("x");
        waitFor(() -> dash.findViewById(R.id.tv_no_results).isShown());
        search.setText("p");
        // "p" matches one brand, and the header switches from the total to the result count.
        waitFor(() -> text(dash, R.id.tv_total_brands_count).equals("Result Found : 1"));
        assertFalse(dash.findViewById(R.id.tv_no_results).isShown());
        waitFor(() -> rowText(dash, R.id.rv_brands, 0, R.id.tv_brand_name1).equals("Pearl"));

        click(row(dash.findViewById(R.id.rv_brands), 0));
        // The intent is read from the DashActivity's shadow, since tap() only reads
        // MainActivity's.
        Intent pearl = shadowOf(dash).getNextStartedActivity();
        assertEquals("SubCategoryFragment", pearl.getStringExtra("DASH_FRAGMENT"));
        assertEquals("true", pearl.getStringExtra("from_brands"));
        assertEquals("23", pearl.getStringExtra("CATEGORY_ID"));
    }

    @Test
    public void errorScreenSaysSoAndGoesHome() {
        signIn(ACTIVE);
        // The FRAGMENT extra asks MainActivity for the error screen directly.
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("FRAGMENT", "Error404Fragment"));
        assertEquals(main.getString(R.string.somethingWrong), text(main, R.id.tv_somthing_wrong));
        assertEquals(main.getString(R.string.sorry), text(main, R.id.tv_sorry));

        click(main.findViewById(R.id.gohome));
        // Going home loads Home in the same activity, so loaded() waits on it.
        loaded(main);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).isVisible());
    }

    @Test
    public void updateIsOfferedAndOpensTheStoreOrWaits() throws IOException {
        MainActivity main = startOfferingUpdateTo("1.1");   // installed: 1.0

        Dialog update = shownDialog();
        assertTrue(update instanceof UpdateNowDialog);
        // The update button opens the store address from the config as a view intent.
        Intent store = tap(main, update.findViewById(R.id.btn_update_now));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/lit", store.getDataString());

        click(update.findViewById(R.id.tv_not_now));
        assertFalse(update.isShowing());
        // not now holds until the app starts again (SplashActivity clears it)
        launch(MainActivity.class, new Intent());
        // The latest dialog is still the dismissed one, so the second launch showed no new update
        // dialog.
        assertSame(update, ShadowDialog.getLatestDialog());

        // versions compare part by part: 1.10 is newer than 1.9
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.9";
        // Compared as text, "1.10" sorts before "1.9"; part by part, 10 is greater than 9, so an
        // update is offered.
        startOfferingUpdateTo("1.10");
        Dialog newer = shownDialog();
        // A dialog other than the first, so this start offered the update anew.
        assertTrue(newer instanceof UpdateNowDialog && newer != update);
    }

    @Test
    public void leavingWithItemsInTheCartAsksFirst() {
        MainActivity main = home(SHORT_STOCK);

        // Back with lines in the cart opens the pending-items dialog instead of leaving.
        main.onBackPressed();
        Dialog ask = shownDialog();
        assertTrue(ask instanceof PendingItemDialog);
        click(ask.findViewById(R.id.tv_pending_no));   // stay
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        Dialog again = shownDialog();
        // Going to the cart starts the cart screen and closes the dialog.
        assertOpens(tap(main, again.findViewById(R.id.btn_pending_go_cart)), CartActivity.class);
        assertFalse(again.isShowing());

        main.onBackPressed();
        // Only yes lets back finish the activity.
        click(shownDialog().findViewById(R.id.tv_pending_yes));   // exit
        assertTrue(main.isFinishing());
    }

    @Test
    public void languageFromTheDrawerRedrawsHome() {
        MainActivity main = home(SHORT_STOCK);
        // the cart emptied elsewhere: back on Home its bar goes, and stays gone when redrawn
        waitFor(() -> cartBarShown(main));
        setCartLine(1005, 0);
        setCartLine(1008, 0);
        // The stored count is zeroed along with the server's cart, since the bar shows from it.
        SessionManagement.savePreference(main, "CARTCOUNT", 0);
        assertCartBarGoneBackAndRedrawn(main);

        // The language preference, stored under the key "en", holds "ml", and the labels below are
        // compared with the Malayalam resources.
        assertEquals("ml", SessionManagement.getPreferenceString(main, "en"));
        assertEquals(malayalam(R.string.category), text(main, R.id.txtAllCategories));
        assertEquals(malayalam(R.string.home), text(main, R.id.tv_home));
        waitFor(() -> rowText(main, R.id.recyclerView, 0, R.id.tv_category).equals("പലചരക്ക്")   // Groceries
                && rowText(main, R.id.rv_top_brands, 0, R.id.tv_brand_name).equals("ആംബർ"));   // Amber
    }

    @Test
    public void topReasonsToBuySlideFromTheBenefitsBanner() {
        MainActivity main = home(ACTIVE);
        click(main.findViewById(R.id.top_benefit));
        Dialog slider = shownDialog();
        // The benefits banner opens an image slider.
        assertTrue(slider instanceof ImageSliderDialog);
        ViewPager pages = slider.findViewById(R.id.vp_slider);
        // Three pages, each read below by its drawable's resource id.
        assertEquals(3, pages.getAdapter().getCount());
        // the drawables reached by number, all three laid out once it shows the second
        waitFor(() -> pages.getCurrentItem() == 1 && drawableOf(pages, 0) == 2131165343
                && drawableOf(pages, 1) == 2131165311 && drawableOf(pages, 2) == 2131165312);
        waitFor(() -> pages.getCurrentItem() == 2);   // and it moves on by itself (its timer's next tick, 5 s later in real time)
        slider.onBackPressed();   // closed, its timer stops with it
        // java.util.Timer names its threads "Timer-" followed by a number, so none left means the
        // slider's timer was cancelled.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void carouselTapsOpenThePageShownAndAnnouncementsOpenNothing() throws Exception {
        serveWithoutBanners(31);   // the carousel shows the tea-time deal and the announcement only
        MainActivity main = home(ACTIVE);
        // Page 1 is taken before page 0 is tapped, because the tap starts another screen.
        View announcement = carouselPage(main, 1);
        assertOpens(tap(main, carouselPage(main, 0)), DashActivity.class, "SUBOFFER_ID", "32");
        assertFalse(main.findViewById(R.id.offer_layout).isShown());   // not a limited offer

        click(announcement);
        // The announcement page has no offer, so tapping it starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void categoryGridSwitchesBetweenThreeAndTwoColumns() {
        MainActivity main = home(ACTIVE);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The grid starts with three columns, and each tap of the layout switch flips between
        // three and two.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        click(main.findViewById(R.id.ll_change_layout));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        click(main.findViewById(R.id.ll_change_layout));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void drawerAndBottomNavigationGoWhereTheySay() {
        MainActivity main = home(ACTIVE);
        int[] rows = {R.id.ll_offer, R.id.ll_category, R.id.ll_my_order, R.id.ll_return_policy};
        // Parallel to the rows above: the screen at index i is the one row i must open.
        String[] screens = {"OffersFragment", "CategoryFragment", "MyOrdersFragment", "ReturnPolicyFragment"};
        for (int i = 0; i < rows.length; i++) {
            tapInDrawer(main, rows[i]);
            assertOpens(nextStarted(main), DashActivity.class, "DASH_FRAGMENT", screens[i]);
        }
        tapInDrawer(main, R.id.ll_cart);
        assertOpens(nextStarted(main), CartActivity.class);
        tapInDrawer(main, R.id.ll_customer_care);
        assertEquals(Intent.ACTION_DIAL, nextStarted(main).getAction());
        // The profile entry is found by its title in the drawer menu.
        tapInDrawer(main, menuItem(main, main.getString(R.string.drawer_my_profile)));
        assertOpens(nextStarted(main), DashActivity.class, "DASH_FRAGMENT", "MyProfileFragment");

        assertOpens(tap(main, main.findViewById(R.id.btm_offer)), DashActivity.class, "DASH_FRAGMENT", "OffersFragment");
        assertOpens(tap(main, main.findViewById(R.id.btm_my_order)), DashActivity.class, "DASH_FRAGMENT", "MyOrdersFragment");

        // home again, from far down the screen, goes back to the top
        NestedScrollView page = main.findViewById(R.id.nsRoot);
        // Scrolled down first, so that going back to the top can be seen.
        page.scrollTo(0, 400);
        assertTrue(page.getScrollY() > 0);
        click(main.findViewById(R.id.btm_home));
        waitFor(() -> {
            page.computeScroll();   // a frame's step of the smooth scroll (Robolectric draws no frames)
            return page.getScrollY() == 0;
        });
    }

    @Test
    public void aPendingStoreSeesNoOffersAndIsToldWhenItAsksForThem() {
        MainActivity main = home(PENDING);
        // A pending store's name line shows the pending notice, and its phone follows "Ph : ".
        assertEquals("Your account activation is pending", text(main, R.id.tv_store_name));
        assertEquals("Ph : " + PENDING, text(main, R.id.tv_favourite_info));
        assertFalse(main.findViewById(R.id.carousel_view).isShown());
        // No brand offers are loaded for a pending store.
        assertEquals(0, rows(main, R.id.rv_brands_offer));
        assertNull(menuItem(main, main.getString(R.string.drawer_my_profile)));

        click(main.findViewById(R.id.btm_offer));
        assertTrue(shownDialog() instanceof PendingActivationDialog);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRefusedReplyShowsTheErrorScreen() {
        signIn(ACTIVE);
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "user_id", "4");   // another store's cart: 403
        MainActivity main = launch(MainActivity.class, new Intent());
        // The error fragment is found by its tag once the refused reply has arrived.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(Error404Fragment.TAG) != null);
        assertTrue(main.findViewById(R.id.gohome).isShown());
    }

    @Test
    public void aLostConnectionOffersARetryThatLoadsHome() {
        signIn(ACTIVE);
        // Stopped before the launch so that Home's first requests fail.
        ShopServer.stop();
        MainActivity main = launch(MainActivity.class, new Intent());
        AlertDialog retry = (AlertDialog) shownDialog();
        // Restarted before the retry, so the retry's requests succeed and Home loads.
        ShopServer.start();
        click(retry.getButton(DialogInterface.BUTTON_POSITIVE));
        loaded(main);
    }

    @Test
    public void aSessionTakenOverOnAnotherPhoneAsksToSignInAgain() {
        signIn(ACTIVE);
        SessionManagement.savePreference(RuntimeEnvironment.getApplication(), "token", "replaced");   // 400 to every request
        MainActivity main = launch(MainActivity.class, new Intent());
        Dialog sameLogin = shownDialog();
        assertTrue(sameLogin instanceof SameLoginDialog);
        assertOpens(tap(main, sameLogin.findViewById(R.id.btn_verify_phone)), PrivacyOtpActivity.class, "OTP_FRAGMENT", "OtpFragment");
    }

    @Test
    public void aStoreUpToDateWithAnEmptyCartIsAskedNothingAndLeavesAtOnce() throws IOException {
        MainActivity main = startOfferingUpdateTo("1.0");   // the version installed
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Neither an update dialog nor the pending-items dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
