/*
 * Runs the app's main screen: one container holding either the home fragment or the error
 * fragment, plus a side drawer, a bottom navigation bar and a toolbar cart icon. Startup goes
 * through setLocale, layout, view lookup (initVars), listener wiring (initViews) and bottom-bar
 * setup in that order, then picks the first fragment from the intent extras. Home-screen network
 * replies arrive as EventBus events between onStart and onStop; each failed reply opens a
 * same-login dialog on 400 or the error fragment otherwise, and good replies go to HomeFragment.
 * Most other destinations are DashActivity screens or CartActivity, chosen with a DASH_FRAGMENT
 * extra and gated by the stored active value. SessionManagement preferences (active, CARTCOUNT,
 * is_place_order, update_not_now) are the state shared by all these paths.
 */
package com.elberen.lit.module.mainpage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.Crashlytics;
import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.cartpage.CartActivity;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.fragment.MyOrdersFragment;
import com.elberen.lit.module.dashpage.fragment.OffersFragment;
import com.elberen.lit.module.dashpage.fragment.ProductFragment;
import com.elberen.lit.module.dashpage.fragment.ReturnPolicyFragment;
import com.elberen.lit.module.mainpage.fragment.Error404Fragment;
import com.elberen.lit.module.mainpage.fragment.HomeFragment;
import com.elberen.lit.module.mainpage.presenters.MainActivityPresenterImpl;
import com.elberen.lit.module.mainpage.views.MainActivityView;
import com.elberen.lit.module.privacyotppage.PrivacyOtpActivity;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventHomeCategory;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOffer;
import com.elberen.lit.networkApi.EventBus.EventOfferBrands;
import com.elberen.lit.networkApi.EventBus.EventTopBrands;
import com.elberen.lit.networkApi.EventBus.FailureResponse;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.Constant;
import com.elberen.lit.utility.CustomException;
import com.elberen.lit.utility.LanguageSelectionDialog;
import com.elberen.lit.utility.OnSingleClickListener;
import com.elberen.lit.utility.PendingItemDialog;
import com.elberen.lit.utility.SameLoginDialog;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.UpdateChecker;
import com.elberen.lit.utility.UpdateNowDialog;
import com.elberen.lit.utility.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Main screen: hosts the home and error fragments in one container, with the side drawer, bottom
 * navigation and cart badge, receives the home screen's network results over EventBus and
 * forwards them to HomeFragment, checks for an app update and asks before leaving with items in
 * the cart. Built like CartActivity.
 */
public class MainActivity extends AppCompatActivity implements MainActivityView, NavigationView.OnNavigationItemSelectedListener,
        SameLoginDialog.VerifyNumber, UpdateChecker.OnUpdateNeededListener, UpdateNowDialog.UpdateNow, PendingItemDialog.PendingCartItems {

    /**
     * Tag for the drawer's Log.d output.
     */
    String TAG = "MainActivity";
    /**
     * Built once in initVars and reused by every navigation to home, so the isVisible and isAdded
     * checks across the class all refer to this one instance.
     */
    HomeFragment homeFragment;
    Error404Fragment error404Fragment;

    /**
     * Set to this activity in initVars and used as the Context for preferences, intents and
     * dialogs.
     */
    Context context;

    TextView tvHome, tvOffer, tvCategory, tvCart, tvMyOrder, tvReturnPolicy, tvLanguage, tvCustomerCare;
    LinearLayout llHome, llOffer, llCategory, llCart, llMyOrder, llReturnPolicy, llLanguage, llCustomerCare;
    ProgressBar progressBar;
    /**
     * Built in initVars and given the activity and the app bar in onCreate.
     */
    MainActivityPresenterImpl presenter;

    public ImageView menuIcn;
    public ImageView imgBack;
    private ImageView ivGoCart;
    private TextView tvCartCount;

    ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout drawer;
    private Toolbar toolbarMain;
    private NavigationView navigationView;

    AppBarLayout appBarLayout;
    /**
     * Static, so the language read on the latest onCreate or onResume of any instance can be read
     * without a reference to this activity.
     */
    public static String default_lang;

    BottomNavigationView bottomNavigationView;
    private TextView app_Version;

    /**
     * Kept so that onUpdateNeeded can skip a second dialog while one is showing, and so that
     * notNow can dismiss it.
     */
    private UpdateNowDialog updateNowDialog;
    /**
     * Created only by navToBackScreen; the three pending callbacks dismiss this instance, so they
     * rely on it having been shown first.
     */
    private PendingItemDialog pendingItemDialog;

    /**
     * Plain intent for this activity; extras choose what it shows (see showRequestedScreen).
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets AppCompat load vector drawables from resources on older platform levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Same language handling as CartActivity: the preference "en" holds "en" or "ml", and the
        // locale is switched before the layout is inflated.
        default_lang = SessionManagement.getPreferenceString(this, "en");
        // Any stored value other than "en" switches the locale and sets the analytics property "a"
        // to that value.
        if (!default_lang.equals("en")) {
            Utils.setLocale(default_lang, this);
            App.getFirebaseAnalytics().setUserProperty("a", default_lang);
        }

        // Inflated only after setLocale, so the strings in the layout come out in the stored
        // language.
        setContentView(R.layout.activity_main);
        // Registered here and again, when needed, in onStart and onResume; onStop removes the
        // registration.
        EventBus.getDefault().register(this);

        toolbarMain = findViewById(R.id.toolbar_common);
        setSupportActionBar(toolbarMain);

        // initVars must run first, because initViews, setupBottomNavigationView and presenter.init
        // all use the views and fragments it fills in.
        initVars();
        initViews();
        setupBottomNavigationView();
        presenter.init(this, appBarLayout);

        // Runs after the bottom bar exists, so navToHomeFragment can check the home item.
        showRequestedScreen(getIntent().getExtras());
    }

    /**
     * Reads the extras the rest of the app sends: FRAGMENT "Error404Fragment" shows the error
     * screen; anything else ("MAIN_FRAGMENT", none) shows home. FRAGMENT "SEARCHPRODUCTLIST" (a
     * product notification) then goes on to that product list (SEARCHID) in DashActivity.
     */
    private void showRequestedScreen(Bundle extras) {
        // Starting from an empty string lets the equals checks below run safely when no FRAGMENT
        // extra was sent.
        String fragment = "";
        if (extras != null && extras.getString("FRAGMENT") != null) {
            fragment = extras.getString("FRAGMENT");
        }

        // The error screen is put in without a back-stack entry, so back from it reaches
        // super.onBackPressed instead of returning to home.
        if (fragment.equals(Error404Fragment.TAG)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, error404Fragment, Error404Fragment.TAG)
                    .commit();
        } else {
            navToHomeFragment();
        }

        // Example: FRAGMENT "SEARCHPRODUCTLIST" with SEARCHID "42" puts home in the container,
        // then starts DashActivity with DASH_FRAGMENT set to ProductFragment.TAG and SEARCHID
        // "42", so back from the list lands on home.
        if (fragment.equals("SEARCHPRODUCTLIST")) {
            Bundle bundle = new Bundle();
            bundle.putString("DASH_FRAGMENT", ProductFragment.TAG);
            bundle.putString("SEARCHID", extras.getString("SEARCHID"));
            navToDashScreen(bundle);
        }
    }

    @Override
    public void initVars() {
        presenter = new MainActivityPresenterImpl();
        context = this;

        menuIcn = findViewById(R.id.menuIcon);
        imgBack = findViewById(R.id.imgBack);
        // A missing drawable is only printed; the icons then have no background and setup goes on.
        try {
            imgBack.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp));
            menuIcn.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_dehaze_black_24dp));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        ivGoCart = findViewById(R.id.gocart);
        tvCartCount = findViewById(R.id.tv_cart_count);

        appBarLayout = findViewById(R.id.app_bar);
        progressBar = findViewById(R.id.progressBar);
        navigationView = findViewById(R.id.nav_view);
        // Both fragments are built only here; showRequestedScreen and the nav methods swap these
        // same instances in and out of main_container.
        homeFragment = new HomeFragment();
        error404Fragment = new Error404Fragment();
        tvHome = findViewById(R.id.tv_home);
        tvOffer = findViewById(R.id.tv_offer);
        tvCategory = findViewById(R.id.tv_category);
        tvCart = findViewById(R.id.tv_cart);
        tvMyOrder = findViewById(R.id.tv_my_order);
        tvReturnPolicy = findViewById(R.id.tv_policy);
        tvLanguage = findViewById(R.id.tv_language);
        tvCustomerCare = findViewById(R.id.tv_customer_care);

        llHome = findViewById(R.id.ll_home);
        llOffer = findViewById(R.id.ll_offer);
        llCategory = findViewById(R.id.ll_category);
        llCart = findViewById(R.id.ll_cart);
        llMyOrder = findViewById(R.id.ll_my_order);
        llReturnPolicy = findViewById(R.id.ll_return_policy);
        llLanguage = findViewById(R.id.ll_language);
        llCustomerCare = findViewById(R.id.ll_customer_care);
        app_Version = findViewById(R.id.tv_version_name);
    }

    /**
     * Shows the cart count stored in CARTCOUNT beside the toolbar cart icon; a count of 0 hides
     * both, as Utils.badgeview does.
     */
    public void setupBadge() {
        // Example: CARTCOUNT 3 shows "3" beside a visible cart icon.
        int cartCount = SessionManagement.getPreferenceInt(context, "CARTCOUNT");
        if (cartCount != 0) {
            tvCartCount.setText(String.valueOf(cartCount));
            tvCartCount.setVisibility(View.VISIBLE);
            ivGoCart.setVisibility(View.VISIBLE);
        } else {
            tvCartCount.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the icon's space in the toolbar while the count
            // itself takes no space.
            ivGoCart.setVisibility(View.INVISIBLE);
        }
    }

    public void removeBadge() {
        // Does nothing while bottomNavigationView is still null, that is, before
        // setupBottomNavigationView has run.
        if (bottomNavigationView != null) {
            // Index 2 of the bottom menu is the orders item, and its badge is the only one this
            // class adds or removes.
            int id = bottomNavigationView.getMenu().getItem(2).getItemId();
            bottomNavigationView.removeBadge(id);
        }
    }

    private void setupBottomNavigationView() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        // Same badge rule as CartActivity: "true" marks the orders item, "false" clears it.
        if (SessionManagement.getPreferenceString(context, "is_place_order").equalsIgnoreCase("true")) {
            int id = bottomNavigationView.getMenu().getItem(2).getItemId();
            bottomNavigationView.getOrCreateBadge(id);
        }
        if (SessionManagement.getPreferenceString(context, "is_place_order").equalsIgnoreCase("false")) {
            removeBadge();
        }
        bottomNavigationView.setVisibility(View.VISIBLE);
        // The screen always opens with the home tab checked.
        checkBottomItem(0);
        // Returning false leaves the checked state to selectFragment, as in CartActivity.
        bottomNavigationView.setOnNavigationItemSelectedListener((MenuItem menuItem) -> {
            selectFragment(menuItem);
            return false;
        });
    }

    /**
     * Checks the item at index (0 home, 1 offers, 2 orders) with the label shown only for it.
     */
    private void checkBottomItem(int index) {
        Menu menu = bottomNavigationView.getMenu();
        // Every item is made checkable so that setChecked on any index takes effect.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setCheckable(true);
        }
        // index must be a valid menu position; the callers pass only 0, 1 or 2.
        menu.getItem(index).setChecked(true);
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);
    }

    /**
     * Bottom navigation taps: home scrolls the home screen back to the top (or brings it back);
     * offers and orders open DashActivity for an account whose active value is 1.
     */
    protected void selectFragment(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.btm_home:
                ClickEventTracker clickEventTracker = new ClickEventTracker(findViewById(R.id.btm_home));
                clickEventTracker.setScreenValues(HomeFragment.class.getName());
                // isVisible is false while the error fragment fills the container, so a tap then
                // pops it and brings home back.
                if (homeFragment.isVisible()) {
                    homeFragment.homeBottomNavClick();
                } else {
                    navToHomeFragment();
                }
                checkBottomItem(0);
                break;
            case R.id.btm_offer:
                ClickEventTracker clickEventTrackerBtmOffer = new ClickEventTracker(findViewById(R.id.btm_offer));
                clickEventTrackerBtmOffer.setScreenValues(OffersFragment.class.getName());
                // Only an active value of 1 may leave. Any other value shows the pending-account
                // message, and because the listener returns false, the checked tab stays where it
                // was.
                if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                    cancelHomeRequests();
                    checkBottomItem(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("DASH_FRAGMENT", "OffersFragment");
                    navToDashScreen(bundle);
                } else {
                    Utils.accountPending(context);
                }
                break;
            case R.id.btm_my_order:
                ClickEventTracker clickEventTrackerMyOrder = new ClickEventTracker(findViewById(R.id.btm_my_order));
                clickEventTrackerMyOrder.setScreenValues(MyOrdersFragment.class.getName());
                if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                    // Opening orders stores is_place_order as false, so setupBottomNavigationView
                    // will not add the badge again, and the current badge is removed at once.
                    SessionManagement.savePreference(context, "is_place_order", "false");
                    removeBadge();
                    cancelHomeRequests();
                    checkBottomItem(2);
                    Bundle bundle = new Bundle();
                    bundle.putString("DASH_FRAGMENT", "MyOrdersFragment");
                    navToDashScreen(bundle);
                } else {
                    Utils.accountPending(context);
                }
                break;
        }
    }

    /**
     * Cancels the home screen's pending requests (categories, offers, top brands, brand offers)
     * before leaving it.
     */
    private void cancelHomeRequests() {
        RetrofitRequestCancel.cancelHomeCategory(context);
        RetrofitRequestCancel.cancelOfferList(context);
        RetrofitRequestCancel.cancelTopBrands(context);
        RetrofitRequestCancel.cancelBrandOffers(context);
    }

    @Override
    public void initViews() {
        // This second setSupportActionBar call replaces toolbar_common, set in onCreate, as the
        // action bar that the drawer toggle works with.
        Toolbar toolBarDrawer = findViewById(R.id.toolbar);
        setSupportActionBar(toolBarDrawer);

        drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the action bar; the two strings are the accessibility descriptions
        // for the open and closed states.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Both drawer callbacks rebuild the options menu so that it follows the drawer
                // state.
                invalidateOptionsMenu();
                // Stays empty when neither fragment is visible.
                String previousFragmentTitle = "";
                if (homeFragment != null && homeFragment.isVisible()) {
                    previousFragmentTitle = HomeFragment.TAG;
                } else if (error404Fragment != null && error404Fragment.isVisible()) {
                    previousFragmentTitle = Error404Fragment.TAG;
                }
                // Records the fragment that was showing under the drawer as the previous screen
                // for tracking.
                new ClickEventTracker(drawerView).setPreviousScreenValues(previousFragmentTitle);
                Log.d(TAG, "onDrawerOpened: " + previousFragmentTitle);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        drawer.addDrawerListener(mDrawerToggle);
        // syncState matches the indicator to the drawer's current open or closed state; the arrow
        // is then tinted white.
        mDrawerToggle.syncState();
        mDrawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(context, R.color.white));

        menuIcn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                drawerToggle();
            }
        });

        // Items in the NavigationView menu go to onNavigationItemSelected; the rows below are
        // separate LinearLayouts with their own click listeners.
        navigationView.setNavigationItemSelectedListener(this);
        // As in CartActivity, an account whose active value is 2 loses the profile and orders
        // entries of the drawer menu.
        if (SessionManagement.getPreferenceInt(context, "active") == 2) {
            // Removing the items here means that, for active 2, onNavigationItemSelected never
            // sees them.
            navigationView.getMenu().removeItem(R.id.myprofile);
            navigationView.getMenu().removeItem(R.id.myorders);
        }

        imgBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                navToBackScreen();
            }
        });

        ivGoCart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // CURRENTSCREEN is read at tap time, so tracking names whichever screen last
                // stored it.
                new ClickEventTracker(v).setScreenValues(SessionManagement.getPreferenceString(context, "CURRENTSCREEN"));
                navToCartScreen();
            }
        });

        llHome.setOnClickListener(v -> {
            // Every drawer row starts with drawerToggle, which closes the open drawer before the
            // row does its own work.
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Home");
            if (homeFragment.isVisible()) {
                homeFragment.homeBottomNavClick();
            } else {
                navToHomeFragment();
            }
        });

        llOffer.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Offers");
            if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                cancelHomeRequests();
                Bundle bundle = new Bundle();
                bundle.putString("DASH_FRAGMENT", "OffersFragment");
                navToDashScreen(bundle);
            } else {
                Utils.accountPending(context);
            }
        });

        // Category and return policy open without the active check, unlike offers, orders and
        // cart.
        llCategory.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Category");
            cancelHomeRequests();
            Bundle bundle = new Bundle();
            bundle.putString("DASH_FRAGMENT", "CategoryFragment");
            navToDashScreen(bundle);
        });

        llCart.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Cart");
            navToCartScreen();
        });

        // Unlike the bottom bar's orders tap, this path leaves is_place_order and the orders badge
        // as they are.
        llMyOrder.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Orders");
            if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                cancelHomeRequests();
                Bundle bundle = new Bundle();
                bundle.putString("DASH_FRAGMENT", "MyOrdersFragment");
                navToDashScreen(bundle);
            } else {
                Utils.accountPending(context);
            }
        });

        llCustomerCare.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Customer Care");
            // Customer care and language stay on this screen and do not cancel the home requests.
            Utils.customerCall(context);
        });

        llLanguage.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Language");
            languageSelection();
        });

        llReturnPolicy.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Return Policy");
            cancelHomeRequests();
            Bundle bundle = new Bundle();
            bundle.putString("DASH_FRAGMENT", ReturnPolicyFragment.TAG);
            navToDashScreen(bundle);
        });

        try {
            // The label is "V_" followed by the installed versionName; if the package lookup
            // fails, the text stays as inflated.
            app_Version.setText("V" + "_" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drawer entries call this while the drawer is open, so in practice it closes the drawer.
     */
    @Override
    public void drawerToggle() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * The drawer menu's profile and orders items open those screens in DashActivity.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        drawer.closeDrawer(GravityCompat.START);
        cancelHomeRequests();
        Bundle bundle = new Bundle();
        // Any item other than myprofile opens orders, so a new drawer menu item would open
        // MyOrdersFragment unless it is handled here.
        bundle.putString("DASH_FRAGMENT", menuItem.getItemId() == R.id.myprofile ? "MyProfileFragment" : "MyOrdersFragment");
        navToDashScreen(bundle);
        // Returning true shows the item as selected in the drawer.
        return true;
    }

    /**
     * Shows the home screen, dropping the error screen if it was stacked on top of it.
     */
    @Override
    public void navToHomeFragment() {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every back-stack entry,
        // such as a stacked error screen, before home replaces the container content.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, homeFragment, HomeFragment.TAG)
                .commit();
        // Guarded because bottomNavigationView is unset until setupBottomNavigationView runs.
        if (bottomNavigationView != null) {
            checkBottomItem(0);
        }
    }

    /**
     * Shows the error screen over the current one; back returns to it.
     */
    @Override
    public void navToError404Fragment() {
        // A second failed reply while the error screen is already added returns here instead of
        // stacking another copy.
        if (error404Fragment.isAdded()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.main_container, error404Fragment, Error404Fragment.TAG)
                .addToBackStack(Error404Fragment.TAG)
                .commit();
    }

    @Override
    public void navToDashScreen(Bundle bundle) {
        Intent dashIntent = DashActivity.getCallingIntent(context);
        // The bundle's DASH_FRAGMENT, plus SEARCHID for a product list, tells DashActivity which
        // screen to open.
        dashIntent.putExtras(bundle);
        startActivity(dashIntent);
    }

    @Override
    public void navToMainScreen() {
        Intent mainPage = MainActivity.getCallingIntent(this);
        // NEW_TASK with CLEAR_TASK removes every activity in the task so the new MainActivity
        // starts alone; finish also ends this one.
        mainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainPage);
        finish();
    }

    @Override
    public void navToCartScreen() {
        // Only an active value of 1 opens the cart; any other value shows the pending-account
        // message.
        if (SessionManagement.getPreferenceInt(context, "active") == 1) {
            cancelHomeRequests();
            startActivity(CartActivity.getCallingIntent(context));
        } else {
            Utils.accountPending(context);
        }
    }

    @Override
    public void languageSelection() {
        LanguageSelectionDialog customDialog = new LanguageSelectionDialog(this);
        // The dialog fills the screen over a transparent window background so that only its own
        // layout is visible; the other dialogs in this class use the same setup.
        customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.show();
    }

    /**
     * Back on the home screen with items in the cart asks first (PendingItemDialog); back from
     * the error screen returns to the screen under it; otherwise the activity closes.
     */
    public void navToBackScreen() {
        // Example: home visible with CARTCOUNT 2 opens the dialog; with CARTCOUNT 0, the back
        // press falls through to the back stack or closes the activity.
        if (homeFragment.isVisible() && SessionManagement.getPreferenceInt(context, "CARTCOUNT") > 0) {
            // A dialog already on screen is not shown again on a repeated back press.
            if (pendingItemDialog == null || !pendingItemDialog.isShowing()) {
                pendingItemDialog = new PendingItemDialog(this);
                pendingItemDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                pendingItemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pendingItemDialog.show();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // The home tab is checked again once the stacked entry is popped.
            checkBottomItem(0);
        } else {
            // With no stacked screen and no pending cart question, the default back behaviour
            // finishes the activity.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first and only closes itself.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            navToBackScreen();
        }
    }

    @Override
    public void pendingExit() {
        pendingItemDialog.dismiss();
        finish();
    }

    @Override
    public void pendingNotExit() {
        pendingItemDialog.dismiss();
    }

    @Override
    public void pendingGoCart() {
        pendingItemDialog.dismiss();
        // navToCartScreen still applies the active check, so an inactive account gets the pending
        // message instead of the cart.
        navToCartScreen();
    }

    /**
     * Offers the update unless the user chose "not now" since the app started (SplashActivity
     * clears update_not_now).
     */
    @Override
    public void onUpdateNeeded(String updateUrl) {
        // The stored flag must equal "true" exactly; any other value lets the dialog show.
        if (SessionManagement.getPreferenceString(context, "update_not_now").equals("true")) {
            return;
        }
        // UpdateChecker runs on every onStart, so this guard keeps at most one update dialog on
        // screen.
        if (updateNowDialog != null && updateNowDialog.isShowing()) {
            return;
        }
        updateNowDialog = new UpdateNowDialog(this, updateUrl);
        updateNowDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        updateNowDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateNowDialog.show();
    }

    @Override
    public void notNow(View view) {
        new ClickEventTracker(view).setNavItemName("");
        // Storing "true" makes onUpdateNeeded return early on later starts.
        SessionManagement.savePreference(context, "update_not_now", "true");
        updateNowDialog.dismiss();
    }

    @Override
    public void update(String url) {
        // Opens the link with ACTION_VIEW; the update dialog stays open afterwards.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because onCreate has already registered before the first onStart,
        // and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Checks for an update on every start; when one is needed, it calls onUpdateNeeded with
        // the link.
        UpdateChecker.with(this).onUpdateNeeded(this).check();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The locale is applied again so that strings loaded from here on follow a language chosen
        // elsewhere.
        default_lang = SessionManagement.getPreferenceString(this, "en");
        if (!default_lang.equals("en")) {
            Utils.setLocale(default_lang, this);
            App.getFirebaseAnalytics().setUserProperty("a", default_lang);
        }
        // A language chosen on another screen reached no EventLanguage here while stopped.
        changeNavigationTitles();
        // Back on Home, no banner's list waits for its lone-product shortcut any more.
        SessionManagement.savePreference(context, Constant.IS_BANNER_CLICK, "false");
        SessionManagement.savePreference(context, Constant.IS_BANNER_CLICK_FROM_SUB_CATEGORY, "false");
        // Coming back from DashActivity leaves its tab checked; home is the tab of this screen.
        if (homeFragment.isAdded()) {
            // Checked only while home is the fragment in the container.
            checkBottomItem(0);
        }
    }

    @Override
    protected void onStop() {
        // Once unregistered, events posted while the screen is hidden are not delivered here;
        // onStart registers again.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void changeNavigationTitles() {
        // The analytics property "a" becomes "en" when the stored value equals "en" and "ml" for
        // any other value.
        App.getFirebaseAnalytics().setUserProperty("a", SessionManagement.getPreferenceString(context, "en").equals("en") ? "en" : "ml");
        // Each label is read again from resources instead of keeping the text inflated at startup.
        tvHome.setText(getResources().getString(R.string.home));
        tvOffer.setText(getResources().getString(R.string.offers));
        tvCategory.setText(getResources().getString(R.string.categorys));
        tvCart.setText(getResources().getString(R.string.cart));
        tvMyOrder.setText(getResources().getString(R.string.orders));
        tvReturnPolicy.setText(getResources().getString(R.string.return_policy));
        tvLanguage.setText(getResources().getString(R.string.pref_language));
        tvCustomerCare.setText(getResources().getString(R.string.customer_care));
    }

    /**
     * Handles a failed reply the way CartActivity does: 400 means the number was signed in on
     * another device (SameLoginDialog), any other failure shows the error screen. Returns true
     * when the reply is not to be forwarded to the fragment.
     */
    private boolean isNotForwarded(Response<?> response) {
        // Every failed reply is logged to Crashlytics with its code and request URL before the
        // dialog or error screen appears.
        if (!response.isSuccessful() || response.code() == 404) {
            logCustomException(response.code(), String.valueOf(response.raw().request().url()));
            // Example: a 400 on the offers call opens a SameLoginDialog whose verifyNumber leads
            // to the OTP screen; a 500 hides the progress bar and stacks the error screen.
            if (response.code() == 400) {
                SameLoginDialog customDialog = new SameLoginDialog(this);
                customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Cannot be dismissed by the back key or a tap outside.
                customDialog.setCancelable(false);
                customDialog.show();
            } else {
                hideProgressBar();
                navToError404Fragment();
            }
            return true;
        }
        // As in CartActivity, only a 200 reply reaches the fragment.
        return response.code() != 200;
    }

    /**
     * Home results are only of use while HomeFragment is in the container.
     */
    private boolean isHomeAdded() {
        return homeFragment != null && homeFragment.isAdded();
    }

    @Subscribe
    public void onEvent(EventOffer event) {
        // isHomeAdded is checked first, so when home is not in the container a failed reply is
        // neither logged nor shown; the four handlers below use the same order.
        if (isHomeAdded() && !isNotForwarded(event.getResponse())) {
            homeFragment.onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventTopBrands event) {
        if (isHomeAdded() && !isNotForwarded(event.getResponse())) {
            homeFragment.onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventOfferBrands event) {
        if (isHomeAdded() && !isNotForwarded(event.getResponse())) {
            homeFragment.onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventHomeCategory event) {
        if (isHomeAdded() && !isNotForwarded(event.getResponse())) {
            homeFragment.onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventCart event) {
        if (isHomeAdded() && !isNotForwarded(event.getResponse())) {
            homeFragment.onEvent(event);
        }
    }

    @Subscribe
    public void onEventLanguage(EventLanguage eventLanguage) {
        // Only a visible fragment is updated; the navigation titles are refreshed either way.
        if (homeFragment != null && homeFragment.isVisible()) {
            homeFragment.onEventLanguage(eventLanguage);
        }
        if (error404Fragment != null && error404Fragment.isVisible()) {
            error404Fragment.updateViewLocale();
        }
        changeNavigationTitles();
    }

    @Subscribe
    public void onEvent(FailureResponse failureResponse) {
        hideProgressBar();
        // getT is the Throwable of the failed call, and it is only printed.
        failureResponse.getT().printStackTrace();
        // Shown as no connection with a retry that reloads the home screen, as CartActivity does
        // for the cart.
        if (isHomeAdded()) {
            homeFragment.presenter.internetUnvailable();
        }
    }

    @Override
    public void showSnackBar(String status) {
        // The snackbar is attached to the activity's content root.
        Utils.showSnakbarMessage(this, findViewById(android.R.id.content), status);
    }

    @Override
    public void logCustomException(Integer code, String url) {
        try {
            // Throwing and catching at once gives Crashlytics an exception object, built from the
            // code and URL, that carries this stack trace.
            throw new CustomException(String.valueOf(code), url);
        } catch (CustomException e) {
            // The DEBUG entry records the code and URL as text alongside the logged exception.
            Crashlytics.log(Log.DEBUG, "Error Code : " + code, "Url : " + url);
            Crashlytics.logException(e);
        }
    }

    @Override
    public void verifyNumber() {
        Bundle bundle = new Bundle();
        // OTP_FRAGMENT set to "OtpFragment" is the extra passed to PrivacyOtpActivity.
        bundle.putString("OTP_FRAGMENT", "OtpFragment");
        Intent otpIntent = PrivacyOtpActivity.getCallingIntent(context);
        // CLEAR_TOP with NEW_TASK clears any activities above an existing PrivacyOtpActivity in
        // its task, and finish removes this screen so back does not return here.
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        otpIntent.putExtras(bundle);
        startActivity(otpIntent);
        finish();
    }
}
