/*
 * Runs a dashboard activity that keeps one screen at a time in R.id.dash_container. Every screen
 * change goes through showFragment, which puts it on the back stack under the fragment's TAG, and
 * navToBackScreen pops one entry, or two when the top entry carries the SKIP_BELOW mark. On
 * launch, showRequestedScreen picks the first screen from the extras, or from the DASH_FRAGMENT
 * preference when they name none. Drawer rows, bottom tabs and toolbar icons call the navTo
 * methods, most after cancelling pending list requests, and the offers, orders and cart taps need
 * the active preference to be 1. Network replies arrive as EventBus events between registration
 * and onStop, and each handler passes a reply on only to an on-screen fragment of the matching
 * type whose reply passes isNotForwarded or isSameLogin.
 */
package com.elberen.lit.module.dashpage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.cartpage.CartActivity;
import com.elberen.lit.module.dashpage.fragment.CategoryFragment;
import com.elberen.lit.module.dashpage.fragment.EmptyOffersFragment;
import com.elberen.lit.module.dashpage.fragment.EmptyOrderFragment;
import com.elberen.lit.module.dashpage.fragment.EmptyProductFragment;
import com.elberen.lit.module.dashpage.fragment.InvoiceDetailFragment;
import com.elberen.lit.module.dashpage.fragment.MyOrdersFragment;
import com.elberen.lit.module.dashpage.fragment.MyProfileFragment;
import com.elberen.lit.module.dashpage.fragment.OffersFragment;
import com.elberen.lit.module.dashpage.fragment.OrderStatusFragment;
import com.elberen.lit.module.dashpage.fragment.ProductDetailFragment;
import com.elberen.lit.module.dashpage.fragment.ProductFragment;
import com.elberen.lit.module.dashpage.fragment.ReturnPolicyFragment;
import com.elberen.lit.module.dashpage.fragment.SubCategoryFragment;
import com.elberen.lit.module.dashpage.presenters.DashActivityPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.mainpage.fragment.BrandsFragment;
import com.elberen.lit.module.mainpage.fragment.Error404Fragment;
import com.elberen.lit.module.mainpage.fragment.HomeFragment;
import com.elberen.lit.module.privacyotppage.PrivacyOtpActivity;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventBrandSubCategory;
import com.elberen.lit.networkApi.EventBus.EventBrands;
import com.elberen.lit.networkApi.EventBus.EventCartBrands;
import com.elberen.lit.networkApi.EventBus.EventCartCat;
import com.elberen.lit.networkApi.EventBus.EventCartMyOrders;
import com.elberen.lit.networkApi.EventBus.EventCartMyProfile;
import com.elberen.lit.networkApi.EventBus.EventCartOffer;
import com.elberen.lit.networkApi.EventBus.EventCartPLV;
import com.elberen.lit.networkApi.EventBus.EventCartReturnPolicy;
import com.elberen.lit.networkApi.EventBus.EventCartSub;
import com.elberen.lit.networkApi.EventBus.EventCategory;
import com.elberen.lit.networkApi.EventBus.EventEmptyOfferCart;
import com.elberen.lit.networkApi.EventBus.EventEmptyOrderCart;
import com.elberen.lit.networkApi.EventBus.EventEmptyProductCart;
import com.elberen.lit.networkApi.EventBus.EventInvoiceDetailsCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventMyOrders;
import com.elberen.lit.networkApi.EventBus.EventOfferProducts;
import com.elberen.lit.networkApi.EventBus.EventOrderStatusCart;
import com.elberen.lit.networkApi.EventBus.EventPastOrders;
import com.elberen.lit.networkApi.EventBus.EventProduct;
import com.elberen.lit.networkApi.EventBus.EventProductDetail;
import com.elberen.lit.networkApi.EventBus.EventSearchOfferProducts;
import com.elberen.lit.networkApi.EventBus.EventSubCategory;
import com.elberen.lit.networkApi.EventBus.EventSubCategoryOffer;
import com.elberen.lit.networkApi.EventBus.EventSubOffer;
import com.elberen.lit.networkApi.EventBus.FailureResponse;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.Constant;
import com.elberen.lit.utility.CustomException;
import com.elberen.lit.utility.LanguageSelectionDialog;
import com.elberen.lit.utility.OnSingleClickListener;
import com.elberen.lit.utility.SameLoginDialog;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Dash screen: hosts the category, sub-category, product, product detail, offers, orders, order
 * status, invoice, profile, return policy, brands and empty-state fragments in one container,
 * with the side drawer, bottom navigation, cart bar and toolbar cart badge, and forwards their
 * network results from EventBus to the fragment on screen. Built like CartActivity.
 */
public class DashActivity extends AppCompatActivity implements DashActivityView, NavigationView.OnNavigationItemSelectedListener, SameLoginDialog.VerifyNumber {

    /**
     * Log tag used for this activity's debug lines, such as the trace written when the drawer
     * opens.
     */
    String TAG = "DashActivity";

    /**
     * Ends the back stack entry name of a product that ProductFragment opened by itself, being the
     * only one of its list (see navToProductDetailFragment), so back leaves that list too.
     */
    private static final String SKIP_BELOW = ":skip_below";

    /**
     * Set to this in initVars and used by most preference, request-cancel and intent calls below,
     * so nothing that reads it may run before initVars.
     */
    Context context;

    /**
     * The drawer's row labels, rewritten by changeNavigationTitles after a language change; the
     * row layouts on the next line take the clicks.
     */
    TextView tvHome, tvOffer, tvCategory, tvCart, tvMyOrder, tvReturnPolicy, tvLanguage, tvCustomerCare;
    LinearLayout llHome, llOffer, llCategory, llCart, llMyOrder, llReturnPolicy, llLanguage, llCustomerCare;
    ProgressBar progressBar;
    DashActivityPresenterImpl presenter;

    /**
     * Both icons get their drawable as a background in initVars and their click handling in
     * initViews: the menu icon toggles the drawer and the back icon runs navToBackScreen.
     */
    public ImageView menuIcn;
    public ImageView imgBack;
    /**
     * Toolbar cart icon and its count label, shown or hidden together by updateCartCount; the icon
     * also opens the cart screen.
     */
    private ImageView ivGoCart;
    private TextView tvCartCount;

    /**
     * Built in initViews; besides driving the drawer indicator, its open callback reports the
     * screen on show for analytics.
     */
    ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout drawer;
    private Toolbar toolbarMain;
    private NavigationView navigationView;

    AppBarLayout appBarLayout;
    /**
     * Static, so all instances share one value; onCreate and onResume rewrite it from the "en"
     * preference before applying the locale.
     */
    public static String default_lang;

    /**
     * Set in setupBottomNavigationView; removeBadge checks it for null in case it is called before
     * that.
     */
    BottomNavigationView bottomNavigationView;
    private TextView app_Version;

    /**
     * Plain intent for this activity; the extras choose the screen (see showRequestedScreen).
     */
    public static Intent getCallingIntent(Context context) {
        // No flags and no extras, so a new instance started with this intent alone falls back to
        // the DASH_FRAGMENT preference in showRequestedScreen.
        Intent i = new Intent(context, DashActivity.class);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled before setContentView so that it applies to the views inflated from the layout
        // just below.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Same language handling as CartActivity: the preference "en" holds "en" or "ml", and the
        // locale is switched before the layout is inflated.
        default_lang = SessionManagement.getPreferenceString(this, "en");
        // Only a stored value other than "en" switches the locale and sets the analytics user
        // property; for "en" the resources stay as they are.
        if (!default_lang.equals("en")) {
            Utils.setLocale(default_lang, this);
            App.getFirebaseAnalytics().setUserProperty("a", default_lang);
        }

        setContentView(R.layout.activity_dash);
        // Registered here so that events posted from now on reach this activity; onStart and
        // onResume check isRegistered first, because EventBus throws when the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);

        toolbarMain = (Toolbar) findViewById(R.id.toolbar_common);
        // The first action bar; initViews later sets R.id.toolbar as the action bar, and that
        // later call is the one in force.
        setSupportActionBar(toolbarMain);

        // The fragments look their views up through the activity (getActivity().findViewById),
        // and a replaced screen's view is still in the container while the new screen does so.
        // Ids repeat across screens (tv_mrp, tv_margin, tv_deal_badge in the product list and the
        // product detail, tv_invoice_number in the invoice list and the invoice, tv_total_amount
        // in the product detail and the cart bar), so the old view leaves the container first.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                // The product detail shows its own total and buttons, not the previous screen's cart bar.
                if (f instanceof ProductDetailFragment) {
                    // ll_cartTotalLayout is looked up through the activity's whole view tree, so
                    // this hides the first matching view found, which is the cart bar of the
                    // screen being left.
                    findViewById(R.id.ll_cartTotalLayout).setVisibility(View.GONE);
                }
                ViewGroup container = (ViewGroup) findViewById(R.id.dash_container);
                // Acts only when the new view really sits in the dash container, so views of
                // fragments placed elsewhere leave the container untouched.
                if (v.getParent() == container) {
                    // Walks from the last child down so that removing a child does not shift the
                    // indexes still to visit; e.g. children [old, new] at 0 and 1: i=1 keeps new,
                    // i=0 removes old.
                    for (int i = container.getChildCount() - 1; i >= 0; i--) {
                        if (container.getChildAt(i) != v) {
                            container.removeViewAt(i);
                        }
                    }
                }
            }
        }, false);

        // initVars must run first, because initViews, setupBottomNavigationView and presenter.init
        // use the context, presenter and views it sets.
        initVars();
        initViews();
        setupBottomNavigationView();
        presenter.init(this, appBarLayout);

        // Runs last, after all the activity-level views were looked up, so the first screen's
        // views cannot be picked up by those lookups.
        showRequestedScreen(getIntent().getExtras());
    }

    /**
     * Shows the screen the extras ask for, with the extras as its arguments: FRAGMENT "MYORDERS"
     * (order notification, with ORDERNO) opens the orders; DASH_FRAGMENT names any other screen by
     * its fragment TAG (a product notification's list comes as ProductFragment with SEARCHID).
     * Without extras (the retry in Utils relaunches with none) the screen last saved under the
     * preference DASH_FRAGMENT is shown again and restores its ids from the preferences.
     */
    private void showRequestedScreen(Bundle extras) {
        String fragment;
        // The notification check comes first, so FRAGMENT "MYORDERS" wins even when DASH_FRAGMENT
        // is present as well.
        if (extras != null && "MYORDERS".equals(extras.getString("FRAGMENT"))) {
            navToMyOrdersFragmentFromNotification();
            return;
        }
        if (extras != null && extras.getString("DASH_FRAGMENT") != null) {
            fragment = extras.getString("DASH_FRAGMENT");
        } else {
            fragment = SessionManagement.getPreferenceString(context, "DASH_FRAGMENT");
            // Any extras present here lack DASH_FRAGMENT, so they are dropped and the restored
            // screen reads its ids from the preferences instead of from unrelated extras.
            extras = null;
        }

        // Each TAG is compared in turn; e.g. DASH_FRAGMENT equal to ProductFragment.TAG with a
        // SEARCHID extra opens the product list with the whole extras bundle as its arguments.
        if (fragment.equals(SubCategoryFragment.TAG)) {
            navToSubCategoryFragment(extras);
        } else if (fragment.equals(ProductFragment.TAG)) {
            navToProductFragment(extras);
        } else if (fragment.equals(ProductDetailFragment.TAG)) {
            navToProductDetailFragment(extras);
        } else if (fragment.equals(OffersFragment.TAG)) {
            showFragment(new OffersFragment(), OffersFragment.TAG, extras);
        } else if (fragment.equals(MyOrdersFragment.TAG)) {
            showFragment(new MyOrdersFragment(), MyOrdersFragment.TAG, extras);
        } else if (fragment.equals(OrderStatusFragment.TAG)) {
            navToOrderStatusFragment(extras);
        } else if (fragment.equals(InvoiceDetailFragment.TAG)) {
            navToInvoiceDetailFragment(extras);
        } else if (fragment.equals(MyProfileFragment.TAG)) {
            showFragment(new MyProfileFragment(), MyProfileFragment.TAG, extras);
        } else if (fragment.equals(ReturnPolicyFragment.TAG)) {
            showFragment(new ReturnPolicyFragment(), ReturnPolicyFragment.TAG, extras);
        } else if (fragment.equals(BrandsFragment.TAG)) {
            showFragment(new BrandsFragment(), BrandsFragment.TAG, extras);
        } else if (fragment.equals(EmptyOffersFragment.TAG)) {
            showFragment(new EmptyOffersFragment(), EmptyOffersFragment.TAG, extras);
        } else if (fragment.equals(EmptyOrderFragment.TAG)) {
            showFragment(new EmptyOrderFragment(), EmptyOrderFragment.TAG, extras);
        } else if (fragment.equals(EmptyProductFragment.TAG)) {
            showFragment(new EmptyProductFragment(), EmptyProductFragment.TAG, extras);
        } else {
            // "CategoryFragment", and any other value, shows the categories.
            showFragment(new CategoryFragment(), CategoryFragment.TAG, extras);
        }
    }

    /**
     * Replaces the container's screen and adds the change to the back stack under the screen's
     * TAG, so popBackStack returns to the screen before it. A null bundle leaves the fragment
     * without arguments, and it then restores its ids from the preferences.
     */
    private void showFragment(Fragment fragment, String tag, Bundle arguments) {
        // Ordinary screens never carry the skip mark; only navToProductDetailFragment passes true.
        showFragment(fragment, tag, arguments, false);
    }

    /**
     * skipBelow changes nothing but the back stack entry name: the TAG followed by SKIP_BELOW
     * instead of the TAG alone, and navToBackScreen reads that suffix.
     */
    private void showFragment(Fragment fragment, String tag, Bundle arguments, boolean skipBelow) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        // replace takes the current fragment out of the container and adds the new one under the
        // tag; commit is asynchronous, so the new fragment is not yet current when this method
        // returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dash_container, fragment, tag)
                .addToBackStack(skipBelow ? tag + SKIP_BELOW : tag)
                .commit();
    }

    /**
     * The fragment on screen, or null while the container is empty.
     */
    private Fragment currentFragment() {
        // Looked up by container id, so this is the fragment most recently added to
        // dash_container, the only one whose events the handlers below accept.
        return getSupportFragmentManager().findFragmentById(R.id.dash_container);
    }

    @Override
    public void initVars() {
        presenter = new DashActivityPresenterImpl();
        context = this;

        menuIcn = (ImageView) findViewById(R.id.menuIcon);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        // A missing drawable is only logged, which leaves the icon without a background instead of
        // stopping the activity.
        try {
            imgBack.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp));
            menuIcn.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_dehaze_black_24dp));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        ivGoCart = (ImageView) findViewById(R.id.gocart);
        tvCartCount = (TextView) findViewById(R.id.tv_cart_count);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvOffer = (TextView) findViewById(R.id.tv_offer);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        tvCart = (TextView) findViewById(R.id.tv_cart);
        tvMyOrder = (TextView) findViewById(R.id.tv_my_order);
        tvReturnPolicy = (TextView) findViewById(R.id.tv_policy);
        tvLanguage = (TextView) findViewById(R.id.tv_language);
        tvCustomerCare = (TextView) findViewById(R.id.tv_customer_care);

        // Looked up before any fragment is in the container, so these are the drawer's rows
        // (product_detail has its own ll_return_policy).
        llHome = (LinearLayout) findViewById(R.id.ll_home);
        llOffer = (LinearLayout) findViewById(R.id.ll_offer);
        llCategory = (LinearLayout) findViewById(R.id.ll_category);
        llCart = (LinearLayout) findViewById(R.id.ll_cart);
        llMyOrder = (LinearLayout) findViewById(R.id.ll_my_order);
        llReturnPolicy = (LinearLayout) findViewById(R.id.ll_return_policy);
        llLanguage = (LinearLayout) findViewById(R.id.ll_language);
        llCustomerCare = (LinearLayout) findViewById(R.id.ll_customer_care);
        app_Version = (TextView) findViewById(R.id.tv_version_name);
    }

    /**
     * Shows the cart count stored in CARTCOUNT beside the toolbar cart icon, as MainActivity
     * does; a count of 0 hides both.
     */
    public void setupBadge() {
        // CARTCOUNT is read afresh on each call, so the badge picks up counts saved by other
        // screens.
        updateCartCount(SessionManagement.getPreferenceInt(context, "CARTCOUNT"));
    }

    /**
     * Shows the given cart count beside the toolbar cart icon (ProductDetailFragment passes the
     * count it has just saved after adding to the cart).
     */
    public void updateCartCount(int cartCount) {
        // Any nonzero value is shown as it is, e.g. 3 shows "3"; a hidden icon goes INVISIBLE
        // rather than GONE, so it keeps its place in the toolbar layout.
        if (cartCount != 0) {
            tvCartCount.setText(String.valueOf(cartCount));
            tvCartCount.setVisibility(View.VISIBLE);
            ivGoCart.setVisibility(View.VISIBLE);
        } else {
            tvCartCount.setVisibility(View.GONE);
            ivGoCart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes the new-order badge off the orders item (the third) of the bottom navigation.
     */
    public void removeBadge() {
        if (bottomNavigationView != null) {
            // Index 2 is the third menu item, so the menu needs at least three items or getItem
            // throws.
            int id = bottomNavigationView.getMenu().getItem(2).getItemId();
            bottomNavigationView.removeBadge(id);
        }
    }

    private void setupBottomNavigationView() {
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        // Same badge rule as CartActivity: "true" marks the orders item, "false" clears it.
        if (SessionManagement.getPreferenceString(context, "is_place_order").equalsIgnoreCase("true")) {
            int id = bottomNavigationView.getMenu().getItem(2).getItemId();
            // Called with no number set, so the orders item shows a plain badge with no count.
            bottomNavigationView.getOrCreateBadge(id);
        }
        if (SessionManagement.getPreferenceString(context, "is_place_order").equalsIgnoreCase("false")) {
            removeBadge();
        }
        bottomNavigationView.setVisibility(View.VISIBLE);
        // The fragments set the checked tab themselves; until then none looks selected.
        Menu menu = bottomNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setCheckable(false);
        }
        // Unlabeled mode shows only icons on the tabs, whatever their state.
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        // Returning false leaves the checked state to the fragment that opens, as in CartActivity.
        bottomNavigationView.setOnNavigationItemSelectedListener((MenuItem menuItem) -> {
            selectFragment(menuItem);
            return false;
        });
    }

    /**
     * Bottom navigation taps: home goes to the main screen; offers and orders open here for an
     * account whose active value is 1.
     */
    protected void selectFragment(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.btm_home:
                // Each branch records the tap under the target screen's class name before doing
                // anything else, even when the account check then refuses.
                ClickEventTracker clickEventTracker = new ClickEventTracker(findViewById(R.id.btm_home));
                clickEventTracker.setScreenValues(HomeFragment.class.getName());
                // Home has no account check, so every account can return to the main screen;
                // navToMainScreen also finishes this activity.
                retrofitreqcancel();
                navToMainScreen();
                break;
            case R.id.btm_offer:
                ClickEventTracker clickEventTrackerBtmOffer = new ClickEventTracker(findViewById(R.id.btm_offer));
                clickEventTrackerBtmOffer.setScreenValues(OffersFragment.class.getName());
                // Only the value 1 passes; any other value shows the pending-account message and
                // keeps the current screen.
                if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                    retrofitreqcancel();
                    navToOffersFragment();
                } else {
                    Utils.accountPending(context);
                }
                break;
            case R.id.btm_my_order:
                ClickEventTracker clickEventTrackerMyOrder = new ClickEventTracker(findViewById(R.id.btm_my_order));
                clickEventTrackerMyOrder.setScreenValues(MyOrdersFragment.class.getName());
                if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                    // The flag is cleared before navigating, so the badge stays off when
                    // setupBottomNavigationView runs again in a later dash screen.
                    SessionManagement.savePreference(context, "is_place_order", "false");
                    removeBadge();
                    retrofitreqcancel();
                    navToMyOrdersFragment();
                } else {
                    Utils.accountPending(context);
                }
                break;
        }
    }

    @Override
    public void initViews() {
        // Replaces the action bar set in onCreate, so the options menu and the drawer toggle built
        // below work with this toolbar.
        Toolbar toolBarDrawer = findViewById(R.id.toolbar);
        setSupportActionBar(toolBarDrawer);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Both drawer callbacks invalidate the options menu, so it is rebuilt for the
                // drawer's new state.
                invalidateOptionsMenu();
                // The screen on show is sent as the previous screen for analytics.
                String previousFragmentTitle = "";
                Fragment current = currentFragment();
                // Every screen is added with its TAG, so a tag is normally present; with an empty
                // container an empty string is sent.
                if (current != null && current.getTag() != null) {
                    previousFragmentTitle = current.getTag();
                }
                new ClickEventTracker(drawerView).setPreviousScreenValues(previousFragmentTitle);
                Log.d(TAG, "onDrawerOpened: " + previousFragmentTitle);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        // The toggle listens to the drawer's slide and state changes; syncState then matches its
        // indicator to whether the drawer is open or closed right now.
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Tints the toggle's indicator drawable white.
        mDrawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(context, R.color.white));

        menuIcn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                drawerToggle();
            }
        });

        // As in CartActivity, an account whose active value is 2 loses the profile and orders
        // entries of the drawer menu.
        navigationView.setNavigationItemSelectedListener(this);
        if (SessionManagement.getPreferenceInt(context, "active") == 2) {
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
                // The tap is tracked under the screen name stored in CURRENTSCREEN;
                // navToCartScreen then applies its own account check.
                new ClickEventTracker(v).setScreenValues(SessionManagement.getPreferenceString(context, "CURRENTSCREEN"));
                navToCartScreen();
            }
        });

        // Every drawer row closes the drawer first through drawerToggle, then records the tap
        // under its row name, and then acts.
        llHome.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Home");
            retrofitreqcancel();
            navToMainScreen();
        });

        llOffer.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Offers");
            if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                retrofitreqcancel();
                navToOffersFragment();
            } else {
                Utils.accountPending(context);
            }
        });

        llCategory.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Category");
            retrofitreqcancel();
            navToCategoryFragment();
        });

        // No request cancelling here, because navToCartScreen cancels the requests itself once the
        // account check passes.
        llCart.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Cart");
            navToCartScreen();
        });

        llMyOrder.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Orders");
            if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                retrofitreqcancel();
                navToMyOrdersFragment();
            } else {
                Utils.accountPending(context);
            }
        });

        // Customer care and language leave the current screen in place; only the actions in
        // Utils.customerCall and the dialog follow.
        llCustomerCare.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Customer Care");
            Utils.customerCall(context);
        });

        llLanguage.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Language");
            languageSlection();
        });

        llReturnPolicy.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Return Policy");
            retrofitreqcancel();
            navToReturnPolicy();
        });

        try {
            // The label reads "V_" followed by the package's versionName; if the package lookup
            // fails the label keeps the text the layout gave it.
            app_Version.setText("V" + "_" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs after initVars found the cart views, so the toolbar badge shows CARTCOUNT from
        // creation on.
        setupBadge();
    }

    /**
     * Drawer entries call this while the drawer is open, so in practice it closes the drawer
     * before navigating.
     */
    public void drawerToggle() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * The drawer menu's profile and orders items (CartActivity's R.id.myprofile and
     * R.id.myorders).
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Closes the drawer before navigating; unlike the drawer rows, these two items open their
        // screens without an account check or request cancelling, and returning true marks the
        // tapped item as selected.
        drawer.closeDrawer(GravityCompat.START);
        if (menuItem.getItemId() == R.id.myprofile) {
            navToMyProfileFragment();
        } else if (menuItem.getItemId() == R.id.myorders) {
            navToMyOrdersFragment();
        }
        return true;
    }

    @Override
    public void navToDashScreen() {
        // Starts another dash screen on top of this one with no extras, so that screen restores
        // whatever DASH_FRAGMENT holds.
        startActivity(DashActivity.getCallingIntent(context));
    }

    /**
     * Starts a new dash screen on top of this one; the bundle becomes its extras and chooses its
     * screen through "DASH_FRAGMENT" (SubCategoryFragment reads the ids from that intent).
     */
    @Override
    public void navToDashScreen(Bundle bundle) {
        Intent homeIntent = DashActivity.getCallingIntent(context);
        // putExtras copies the bundle's entries into the intent, and showRequestedScreen of the
        // new instance reads them.
        homeIntent.putExtras(bundle);
        startActivity(homeIntent);
    }

    @Override
    public void navToCategoryFragment() {
        showFragment(new CategoryFragment(), CategoryFragment.TAG, null);
    }

    @Override
    public void navToSubCategoryFragment() {
        showFragment(new SubCategoryFragment(), SubCategoryFragment.TAG, null);
    }

    @Override
    public void navToSubCategoryFragment(Bundle bundle) {
        showFragment(new SubCategoryFragment(), SubCategoryFragment.TAG, bundle);
    }

    @Override
    public void navToProductFragment() {
        showFragment(new ProductFragment(), ProductFragment.TAG, null);
    }

    @Override
    public void navToProductFragment(Bundle bundle) {
        showFragment(new ProductFragment(), ProductFragment.TAG, bundle);
    }

    /**
     * The product list of a product notification: the bundle carries SEARCHID.
     */
    @Override
    public void navToProductFragmentFromPn(Bundle bundle) {
        showFragment(new ProductFragment(), ProductFragment.TAG, bundle);
    }

    @Override
    public void navToProductDetailFragment() {
        showFragment(new ProductDetailFragment(), ProductDetailFragment.TAG, null);
    }

    /**
     * ProductFragment opens a lone in-stock product behind a banner by itself and saves
     * is_single_product "true" just before; that list would open the product again, so back from
     * it leaves the list too.
     */
    @Override
    public void navToProductDetailFragment(Bundle bundle) {
        // The flag is read and reset in one place: it goes back to "false" at once, so only this
        // one opening is marked. E.g. with the stack [Category, SubCategory, Product], the
        // detail's entry gets the mark, and back pops two entries and lands on SubCategory.
        boolean isSingleProduct = SessionManagement.getPreferenceString(context, "is_single_product").equals("true");
        if (isSingleProduct) {
            SessionManagement.savePreference(context, "is_single_product", "false");
        }
        showFragment(new ProductDetailFragment(), ProductDetailFragment.TAG, bundle, isSingleProduct);
    }

    @Override
    public void navToOffersFragment() {
        showFragment(new OffersFragment(), OffersFragment.TAG, null);
    }

    @Override
    public void navToMyOrdersFragment() {
        showFragment(new MyOrdersFragment(), MyOrdersFragment.TAG, null);
    }

    /**
     * The order-placed notification (extras FRAGMENT "MYORDERS" and ORDERNO) opens the orders.
     */
    @Override
    public void navToMyOrdersFragmentFromNotification() {
        // Passes the whole launch extras, ORDERNO included, as the orders screen's arguments,
        // because getIntent still returns the intent that started this activity.
        showFragment(new MyOrdersFragment(), MyOrdersFragment.TAG, getIntent().getExtras());
    }

    @Override
    public void navToOrderStatusFragment() {
        showFragment(new OrderStatusFragment(), OrderStatusFragment.TAG, null);
    }

    @Override
    public void navToOrderStatusFragment(Bundle bundle) {
        showFragment(new OrderStatusFragment(), OrderStatusFragment.TAG, bundle);
    }

    @Override
    public void navToInvoiceDetailFragment() {
        showFragment(new InvoiceDetailFragment(), InvoiceDetailFragment.TAG, null);
    }

    @Override
    public void navToInvoiceDetailFragment(Bundle bundle) {
        showFragment(new InvoiceDetailFragment(), InvoiceDetailFragment.TAG, bundle);
    }

    @Override
    public void navToReturnPolicy() {
        showFragment(new ReturnPolicyFragment(), ReturnPolicyFragment.TAG, null);
    }

    @Override
    public void navToMyProfileFragment() {
        showFragment(new MyProfileFragment(), MyProfileFragment.TAG, null);
    }

    @Override
    public void navToBrandsFragment() {
        showFragment(new BrandsFragment(), BrandsFragment.TAG, null);
    }

    @Override
    public void navToEmptyProductFragment() {
        showFragment(new EmptyProductFragment(), EmptyProductFragment.TAG, null);
    }

    @Override
    public void navToEmptyOrderFragment() {
        showFragment(new EmptyOrderFragment(), EmptyOrderFragment.TAG, null);
    }

    @Override
    public void navToEmptyOffersFragment() {
        showFragment(new EmptyOffersFragment(), EmptyOffersFragment.TAG, null);
    }

    @Override
    public void navToError404Fragment() {
        // The error screen lives in the main activity; nothing here finishes the dash screen, so
        // it stays beneath it in the task.
        Intent homeIntent = MainActivity.getCallingIntent(context);
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT", Error404Fragment.TAG);
        homeIntent.putExtras(bundle);
        startActivity(homeIntent);
    }

    @Override
    public void navToCartScreen() {
        // Only an account whose active value is 1 reaches the cart, and the pending requests are
        // cancelled just before this screen is left.
        if (SessionManagement.getPreferenceInt(context, "active") == 1) {
            retrofitreqcancel();
            startActivity(CartActivity.getCallingIntent(context));
        } else {
            Utils.accountPending(context);
        }
    }

    @Override
    public void navToMainScreen() {
        Intent mainPage = MainActivity.getCallingIntent(this);
        // NEW_TASK with CLEAR_TASK leaves the main screen as the only activity of the task.
        mainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainPage);
        // finish also ends this dash screen explicitly, after the main screen has been asked to
        // start.
        finish();
    }

    /**
     * Back returns to the screen before this one, and from the first screen closes the dash
     * screen. A screen whose entry ends in SKIP_BELOW takes the screen under it along.
     */
    @Override
    public void navToBackScreen() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int fragmentCount = fragmentManager.getBackStackEntryCount();
        // One pop by default, and two when the top entry's name carries the SKIP_BELOW mark.
        int steps = 1;
        if (fragmentCount > 0) {
            String name = fragmentManager.getBackStackEntryAt(fragmentCount - 1).getName();
            if (name != null && name.endsWith(SKIP_BELOW)) {
                steps = 2;
            }
        }
        // The stack must hold more entries than pops, or the activity closes instead. E.g.
        // [Category, Product, detail+mark] has 3 > 2 and pops back to Category, while [Product,
        // detail+mark] has 2, which is not more than 2, so the dash screen finishes.
        if (fragmentCount > steps) {
            for (int i = 0; i < steps; i++) {
                // popBackStack is asynchronous; two calls queue two separate pops, each taking the
                // top entry when it runs.
                fragmentManager.popBackStack();
            }
        } else {
            finish();
        }
    }

    /**
     * The presenters call this right before opening another screen in place of the one on show
     * (an empty screen, or the only sub-category's products).
     */
    @Override
    public void popBackStack() {
        // The pop is only queued, and the presenter's following replace is queued after it, so the
        // new screen takes the popped entry's place and back does not return to the replaced
        // screen.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void reloadFragment() {
        // Reloads the screen saved under "DASH_FRAGMENT" (each screen saves its TAG there).
        String tagFragDash = SessionManagement.getPreferenceString(context, "DASH_FRAGMENT");
        // findFragmentByTag returns null when no fragment carries the saved tag, and the
        // transaction then commits with nothing in it.
        Fragment frgDash = getSupportFragmentManager().findFragmentByTag(tagFragDash);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (frgDash != null) {
            // Detaching and then attaching in one transaction destroys and rebuilds the fragment's
            // view, so it inflates again with the current resources.
            ft.detach(frgDash);
            ft.attach(frgDash);
        }
        ft.commit();
    }

    /**
     * Cancels the dash screens' pending list requests before leaving them.
     */
    @Override
    public void retrofitreqcancel() {
        // Cancels four request kinds: categories, sub-category offers, the sub-offer list and
        // brands.
        RetrofitRequestCancel.cancelCategory(context);
        RetrofitRequestCancel.cancelSubCategoryOffers(context);
        RetrofitRequestCancel.cancelSubOfferList(context);
        RetrofitRequestCancel.cancelBrands(context);
    }

    @Override
    public void languageSlection() {
        LanguageSelectionDialog customDialog = new LanguageSelectionDialog(this);
        // The dialog window is set full-screen with a transparent background, so the dialog's own
        // layout fills the screen.
        customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.show();
    }

    @Override
    public void changeNavigationTitles() {
        // Only a stored "en" is reported as "en"; every other stored value is reported as "ml".
        App.getFirebaseAnalytics().setUserProperty("a", SessionManagement.getPreferenceString(context, "en").equals("en") ? "en" : "ml");
        // The strings are read again from the resources, which follow the locale applied in
        // onCreate or onResume.
        tvHome.setText(getResources().getString(R.string.home));
        tvOffer.setText(getResources().getString(R.string.offers));
        tvCategory.setText(getResources().getString(R.string.categorys));
        tvCart.setText(getResources().getString(R.string.cart));
        tvMyOrder.setText(getResources().getString(R.string.orders));
        tvReturnPolicy.setText(getResources().getString(R.string.return_policy));
        tvLanguage.setText(getResources().getString(R.string.pref_language));
        tvCustomerCare.setText(getResources().getString(R.string.customer_care));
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
    public void showSnackbar(String s) {
        // The snackbar is anchored to android.R.id.content, the activity's root content view, so
        // it shows above any screen in the container.
        Utils.showSnakbarMessage(this, findViewById(android.R.id.content), s);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press; only when the drawer is closed does back
        // navigate.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            navToBackScreen();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop unregisters, so a restart registers again here; the check skips the first start,
        // which onCreate already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Already registered after onStart, so normally this check finds nothing to do.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        default_lang = SessionManagement.getPreferenceString(this, "en");
        if (!default_lang.equals("en")) {
            Utils.setLocale(default_lang, this);
            App.getFirebaseAnalytics().setUserProperty("a", default_lang);
        }
        // A language chosen, or a cart changed, on another screen reached no event here while
        // stopped.
        changeNavigationTitles();
        setupBadge();
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, so no handler runs while the activity is stopped, and
        // replies posted in that time are not delivered here.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Handles a failed reply the way CartActivity does: 400 means the number was signed in on
     * another device (SameLoginDialog), any other failure shows the error screen. Returns true
     * when the reply is not to be forwarded to the fragment; as in CartActivity only a 200 reply
     * is.
     */
    private boolean isNotForwarded(Response<?> response) {
        // E.g. code 500 is unsuccessful: it is logged, the spinner is hidden, the error screen
        // opens and the method returns true. Code 400 is logged and shows the same-login dialog
        // but leaves the spinner as it is. Code 201 is successful and not 404, so the last line
        // returns true with no message at all.
        if (!response.isSuccessful() || response.code() == 404) {
            logCustomException(response.code(), String.valueOf(response.raw().request().url()));
            if (response.code() == 400) {
                showSameLoginDialog();
            } else {
                hideProgressBar();
                navToError404Fragment();
            }
            return true;
        }
        return response.code() != 200;
    }

    /**
     * For the cart replies that CategoryFragment and MyOrdersFragment check themselves (snackbar,
     * error screen on 404): only a 400 is handled here.
     */
    private boolean isSameLogin(Response<?> response) {
        // Every other code, 404 included, is passed on for the fragment to handle, and only 400 is
        // logged.
        if (response.code() == 400) {
            logCustomException(response.code(), String.valueOf(response.raw().request().url()));
            showSameLoginDialog();
            return true;
        }
        return false;
    }

    private void showSameLoginDialog() {
        SameLoginDialog customDialog = new SameLoginDialog(this);
        customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so neither back nor an outside touch dismisses it; this activity
        // implements SameLoginDialog.VerifyNumber, whose verifyNumber below opens the OTP screen
        // and finishes this one.
        customDialog.setCancelable(false);
        customDialog.show();
    }

    @Subscribe
    public void onEventLanguage(EventLanguage eventLanguage) {
        // Each screen type gets the event through its own handler, the three empty screens refresh
        // their texts through updateViewLocale, and any other fragment or an empty container gets
        // nothing.
        Fragment current = currentFragment();
        if (current instanceof CategoryFragment) {
            ((CategoryFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof SubCategoryFragment) {
            ((SubCategoryFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof ProductFragment) {
            ((ProductFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof ProductDetailFragment) {
            ((ProductDetailFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof OffersFragment) {
            ((OffersFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof MyOrdersFragment) {
            ((MyOrdersFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof OrderStatusFragment) {
            ((OrderStatusFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof InvoiceDetailFragment) {
            ((InvoiceDetailFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof MyProfileFragment) {
            ((MyProfileFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof ReturnPolicyFragment) {
            ((ReturnPolicyFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof BrandsFragment) {
            ((BrandsFragment) current).onEventLanguage(eventLanguage);
        } else if (current instanceof EmptyOffersFragment) {
            ((EmptyOffersFragment) current).updateViewLocale();
        } else if (current instanceof EmptyOrderFragment) {
            ((EmptyOrderFragment) current).updateViewLocale();
        } else if (current instanceof EmptyProductFragment) {
            ((EmptyProductFragment) current).updateViewLocale();
        }
        // The drawer titles are refreshed whatever screen is on show.
        changeNavigationTitles();
    }

    @Subscribe
    public void onEvent(EventCategory event) {
        Fragment current = currentFragment();
        // The type check comes first, so isNotForwarded runs only for a matching screen; a reply
        // meant for a screen already left is dropped with no logging, dialog or error screen.
        if (current instanceof CategoryFragment && !isNotForwarded(event.getResponse())) {
            ((CategoryFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventCartCat event) {
        Fragment current = currentFragment();
        // The categories' cart reply passes through isSameLogin only, so every code except 400
        // reaches the fragment.
        if (current instanceof CategoryFragment && !isSameLogin(event.getResponse())) {
            ((CategoryFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventSubCategory event) {
        Fragment current = currentFragment();
        // Three kinds of list reply and the cart reply all go to the sub-category screen through
        // the same full check.
        if (current instanceof SubCategoryFragment && !isNotForwarded(event.getResponse())) {
            ((SubCategoryFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventBrandSubCategory event) {
        Fragment current = currentFragment();
        if (current instanceof SubCategoryFragment && !isNotForwarded(event.getResponse())) {
            ((SubCategoryFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventSubCategoryOffer event) {
        Fragment current = currentFragment();
        if (current instanceof SubCategoryFragment && !isNotForwarded(event.getResponse())) {
            ((SubCategoryFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventCartSub event) {
        Fragment current = currentFragment();
        if (current instanceof SubCategoryFragment && !isNotForwarded(event.getResponse())) {
            ((SubCategoryFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventProduct event) {
        Fragment current = currentFragment();
        // Product list replies go to ProductFragment: the plain list here, then the banner offer
        // lists, the search results and the cart reply below.
        if (current instanceof ProductFragment && !isNotForwarded(event.getResponse())) {
            ((ProductFragment) current).onEvent(event);
        }
    }

    /**
     * The offer lists that banners open. A banner's lone-product shortcut (the banner preferences
     * that its tap saved) holds for the list that it opened only.
     */
    @Subscribe
    public void onEvent(EventOfferProducts event) {
        Fragment current = currentFragment();
        // Both banner flags are reset only after the fragment has handled the list; when the reply
        // is dropped, the flags keep their values.
        if (current instanceof ProductFragment && !isNotForwarded(event.getResponse())) {
            ((ProductFragment) current).onEvent(event);
            SessionManagement.savePreference(context, Constant.IS_BANNER_CLICK, "false");
            SessionManagement.savePreference(context, Constant.IS_BANNER_CLICK_FROM_SUB_CATEGORY, "false");
        }
    }

    @Subscribe
    public void onEvent(EventSearchOfferProducts event) {
        Fragment current = currentFragment();
        if (current instanceof ProductFragment && !isNotForwarded(event.getResponse())) {
            ((ProductFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventCartPLV event) {
        Fragment current = currentFragment();
        if (current instanceof ProductFragment && !isNotForwarded(event.getResponse())) {
            ((ProductFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventProductDetail event) {
        Fragment current = currentFragment();
        if (current instanceof ProductDetailFragment && !isNotForwarded(event.getResponse())) {
            ((ProductDetailFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventAddToCart addToCart) {
        Fragment current = currentFragment();
        // Add-to-cart replies count only while the product detail is on show; on any other screen
        // they are dropped without a message.
        if (!(current instanceof ProductDetailFragment)) {
            return;
        }
        Response<?> response = addToCart.getResponse();
        // As in CartActivity: 400 gets the same-login dialog, any other failure shows the reply's
        // status message, and a success is forwarded whatever its 2xx code.
        if (!response.isSuccessful()) {
            if (response.code() == 400) {
                showSameLoginDialog();
            } else {
                // message() is the HTTP status text of the reply, so the snackbar shows what the
                // server sent with the failing code.
                showSnackbar(response.message());
            }
        } else {
            ((ProductDetailFragment) current).onEvent(addToCart);
        }
    }

    @Subscribe
    public void onEvent(EventSubOffer event) {
        Fragment current = currentFragment();
        // The offer list and the offer cart reply both go to OffersFragment through the full
        // check.
        if (current instanceof OffersFragment && !isNotForwarded(event.getResponse())) {
            ((OffersFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventCartOffer event) {
        Fragment current = currentFragment();
        if (current instanceof OffersFragment && !isNotForwarded(event.getResponse())) {
            ((OffersFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventMyOrders event) {
        Fragment current = currentFragment();
        // Current orders, past orders and the orders cart reply go to MyOrdersFragment, and the
        // cart reply passes through isSameLogin only.
        if (current instanceof MyOrdersFragment && !isNotForwarded(event.getResponse())) {
            ((MyOrdersFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventPastOrders event) {
        Fragment current = currentFragment();
        if (current instanceof MyOrdersFragment && !isNotForwarded(event.getResponse())) {
            ((MyOrdersFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventCartMyOrders event) {
        Fragment current = currentFragment();
        if (current instanceof MyOrdersFragment && !isSameLogin(event.getResponse())) {
            ((MyOrdersFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventOrderStatusCart event) {
        Fragment current = currentFragment();
        // The order status and the invoice each accept only their own cart reply, with the full
        // check.
        if (current instanceof OrderStatusFragment && !isNotForwarded(event.getResponse())) {
            ((OrderStatusFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventInvoiceDetailsCart event) {
        Fragment current = currentFragment();
        if (current instanceof InvoiceDetailFragment && !isNotForwarded(event.getResponse())) {
            ((InvoiceDetailFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventCartMyProfile event) {
        Fragment current = currentFragment();
        // The profile's data arrives as a cart event and gets the full check like the others.
        if (current instanceof MyProfileFragment && !isNotForwarded(event.getResponse())) {
            ((MyProfileFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventCartReturnPolicy event) {
        Fragment current = currentFragment();
        if (current instanceof ReturnPolicyFragment && !isNotForwarded(event.getResponse())) {
            ((ReturnPolicyFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventEmptyOfferCart event) {
        Fragment current = currentFragment();
        // Each empty screen receives only its own cart reply.
        if (current instanceof EmptyOffersFragment && !isNotForwarded(event.getResponse())) {
            ((EmptyOffersFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventEmptyOrderCart event) {
        Fragment current = currentFragment();
        if (current instanceof EmptyOrderFragment && !isNotForwarded(event.getResponse())) {
            ((EmptyOrderFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventEmptyProductCart event) {
        Fragment current = currentFragment();
        if (current instanceof EmptyProductFragment && !isNotForwarded(event.getResponse())) {
            ((EmptyProductFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventBrands event) {
        Fragment current = currentFragment();
        // The brand list and the brands' cart reply both go to BrandsFragment.
        if (current instanceof BrandsFragment && !isNotForwarded(event.getResponse())) {
            ((BrandsFragment) current).onEvent(event);
        }
    }

    @Subscribe
    public void onEvent(EventCartBrands event) {
        Fragment current = currentFragment();
        if (current instanceof BrandsFragment && !isNotForwarded(event.getResponse())) {
            ((BrandsFragment) current).onEvent(event);
        }
    }

    /**
     * A request that failed without a reply: the spinner goes and the screen on show offers its
     * retry dialog (the profile and the empty screens keep their presenter to themselves, so they
     * only lose the spinner).
     */
    @Subscribe
    public void onEvent(FailureResponse failureResponse) {
        // The spinner is hidden before anything else, whatever screen is on show.
        hideProgressBar();
        // getT holds the failure, which is printed to the log.
        failureResponse.getT().printStackTrace();
        Fragment current = currentFragment();
        // Eleven screen types get internetUnvailable; EmptyOffersFragment is the one empty screen
        // among them, while MyProfileFragment, EmptyOrderFragment and EmptyProductFragment only
        // lose the spinner.
        if (current instanceof CategoryFragment) {
            ((CategoryFragment) current).presenter.internetUnvailable();
        } else if (current instanceof SubCategoryFragment) {
            ((SubCategoryFragment) current).presenter.internetUnvailable();
        } else if (current instanceof ProductFragment) {
            ((ProductFragment) current).presenter.internetUnvailable();
        } else if (current instanceof ProductDetailFragment) {
            ((ProductDetailFragment) current).presenter.internetUnvailable();
        } else if (current instanceof OffersFragment) {
            ((OffersFragment) current).presenter.internetUnvailable();
        } else if (current instanceof MyOrdersFragment) {
            ((MyOrdersFragment) current).presenter.internetUnvailable();
        } else if (current instanceof OrderStatusFragment) {
            ((OrderStatusFragment) current).presenter.internetUnvailable();
        } else if (current instanceof InvoiceDetailFragment) {
            ((InvoiceDetailFragment) current).presenter.internetUnvailable();
        } else if (current instanceof ReturnPolicyFragment) {
            ((ReturnPolicyFragment) current).presenter.internetUnvailable();
        } else if (current instanceof EmptyOffersFragment) {
            ((EmptyOffersFragment) current).presenter.internetUnvailable();
        } else if (current instanceof BrandsFragment) {
            ((BrandsFragment) current).presenter.internetUnvailable();
        }
    }

    @Override
    public void logCustomException(Integer code, String url) {
        // Thrown and caught on the spot so Crashlytics records it as a non-fatal; a null code is
        // logged as "null".
        try {
            // The exception is built from the code as text and the url, so each logged report
            // carries both.
            throw new CustomException(String.valueOf(code), url);
        } catch (CustomException e) {
            // Crashlytics.log adds a debug line with the code and url to the report, and
            // logException then records the exception.
            Crashlytics.log(Log.DEBUG, "Error Code : " + code, "Url : " + url);
            Crashlytics.logException(e);
        }
    }

    @Override
    public void verifyNumber() {
        Bundle bundle = new Bundle();
        // OTP_FRAGMENT names the screen that PrivacyOtpActivity is asked to show.
        bundle.putString("OTP_FRAGMENT", "OtpFragment");
        Intent otpIntent = PrivacyOtpActivity.getCallingIntent(context);
        // CLEAR_TOP removes activities above an existing PrivacyOtpActivity in its task, and
        // finish then ends this dash screen so back cannot return to it.
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        otpIntent.putExtras(bundle);
        startActivity(otpIntent);
        finish();
    }
}
