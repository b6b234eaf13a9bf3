/*
 * Hosts the cart screen. One container swaps between a cart fragment, an empty-cart fragment and
 * an order-confirmation fragment, with a side drawer and a bottom navigation bar around them that
 * route to other activities. onCreate applies the saved language, inflates the layout and
 * registers with EventBus. It then calls initVars, initViews, setupBottomNavigationView and
 * presenter.init in that order, because initViews wires listeners onto views that initVars looks
 * up. Network results arrive as EventBus events. The activity sorts out HTTP failures (400 opens a
 * re-login dialog, other failures are logged and shown) and hands successful results to the cart
 * fragment. Most navigation actions cancel the pending cart-list request, and several check that
 * the stored "active" value is 1.
 */
package com.elberen.lit.module.cartpage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.cartpage.fragment.CartFragment;
import com.elberen.lit.module.cartpage.fragment.EmptyCartFragment;
import com.elberen.lit.module.cartpage.fragment.OrderConfirmationFragment;
import com.elberen.lit.module.cartpage.presenters.CartActivityPresenterImpl;
import com.elberen.lit.module.cartpage.views.CartActivityView;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.fragment.MyOrdersFragment;
import com.elberen.lit.module.dashpage.fragment.OffersFragment;
import com.elberen.lit.module.dashpage.fragment.ReturnPolicyFragment;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.mainpage.fragment.Error404Fragment;
import com.elberen.lit.module.mainpage.fragment.HomeFragment;
import com.elberen.lit.module.privacyotppage.PrivacyOtpActivity;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventAddToCartItem;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventPlaceOrder;
import com.elberen.lit.networkApi.EventBus.FailureResponse;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.AddToCart;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.CustomException;
import com.elberen.lit.utility.LanguageSelectionDialog;
import com.elberen.lit.utility.OnSingleClickListener;
import com.elberen.lit.utility.PendingActivationDialog;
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
 * Implements CartActivityView for the presenter's callbacks, the drawer item listener, and
 * SameLoginDialog.VerifyNumber so the re-login dialog can call verifyNumber.
 */
public class CartActivity extends AppCompatActivity implements CartActivityView, NavigationView.OnNavigationItemSelectedListener, SameLoginDialog.VerifyNumber {

    /**
     * Drawer button; it is hidden together with imgBack when the order confirmation fragment is
     * shown.
     */
    public ImageView menuIcn;

    String TAG = "CartActivity";
    /**
     * The three fragments are created once in initVars and reused by every navTo*Fragment call.
     * Their isVisible() state is how this class tells which screen is showing, in onDrawerOpened,
     * navToBackScreen and onEventLanguage.
     */
    CartFragment cartFragment;
    OrderConfirmationFragment orderConfirmationFragment;
    EmptyCartFragment emptyCartFragment;

    /**
     * Set to this in initVars, so anything that reads it must run after initVars; onCreate reads
     * preferences through this for that reason.
     */
    Context context;

    TextView tvHome, tvOffer, tvCategory, tvCart, tvMyOrder, tvReturnPolicy, tvLanguage, tvCustomerCare;
    LinearLayout llHome, llOffer, llCategory, llCart, llMyOrder, llReturnPolicy, llLanguage, llCustomerCare;
    ProgressBar progressBar;
    CartActivityPresenterImpl presenter;

    public ImageView imgBack;


    ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout drawer;
    private Toolbar toolbarMain;

    /**
     * Static, so it holds the view of whichever CartActivity ran initVars last; each new instance
     * overwrites it.
     */
    public static NavigationView navigationView;


    AppBarLayout appBarLayout;

    boolean succesful = false;
    /**
     * Static and rewritten in both onCreate and onResume from the preference stored under the key
     * "en"; any value other than "en" makes Utils.setLocale run.
     */
    public static String default_lang;


    BottomNavigationView bottomNavigationView;


    /**
     * Set true only when the bottom bar's home, my-order or offer branch runs; navToBackScreen
     * reads it when the back stack has two or more entries.
     */
    private boolean isBottomNavigationClick = false;
    private TextView app_Version;




    /**
     * Plain explicit intent with no extras or flags; navToCartScreen uses it to restart this
     * activity.
     */
    public static Intent getCallingIntent(Context context) {
        Intent i = new Intent(context, CartActivity.class);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Runs before setContentView, so any locale change made by Utils.setLocale is already in
        // place when the layout is inflated.
        default_lang = SessionManagement.getPreferenceString(this, "en");
        if (!default_lang.equals("en")) {
            Utils.setLocale(default_lang, this);
            App.getFirebaseAnalytics().setUserProperty("a", default_lang);
        }

        setContentView(R.layout.activity_cart);
        // Registered here and again, guarded by isRegistered, in onStart and onResume. greenrobot
        // EventBus throws if the same subscriber registers twice, so every later register must be
        // guarded.
        EventBus.getDefault().register(this);

        toolbarMain = (Toolbar) findViewById(R.id.toolbar_common);
        // initViews later calls setSupportActionBar with R.id.toolbar, and the later call decides
        // which toolbar acts as the action bar.
        setSupportActionBar(toolbarMain);

        // Order matters: initViews dereferences menuIcn, imgBack, drawer rows and navigationView
        // found by initVars, and setupBottomNavigationView reads preferences through the context
        // that initVars sets.
        initVars();
        initViews();
        setupBottomNavigationView();
        presenter.init(this, appBarLayout);
    }

    @Override
    public void initVars() {
        // The presenter is created here but only initialised at the end of onCreate, after all
        // views exist.
        presenter = new CartActivityPresenterImpl();
        context = this;

        menuIcn = (ImageView) findViewById(R.id.menuIcon);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        // View.setBackground exists from API 16 and setBackgroundDrawable is the older call; the
        // branch splits at Lollipop. A missing drawable is only printed, which leaves the icon
        // without a background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                imgBack.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        } else {
            try {
                imgBack.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                menuIcn.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_dehaze_black_24dp));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        } else {
            try {
                menuIcn.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dehaze_black_24dp));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }




        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Fresh instances are made on each activity creation; navToCartScreen relies on this when
        // it restarts the activity to reload the cart.
        cartFragment = new CartFragment();
        orderConfirmationFragment = new OrderConfirmationFragment();
        emptyCartFragment = new EmptyCartFragment();
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvOffer = (TextView) findViewById(R.id.tv_offer);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        tvCart = (TextView) findViewById(R.id.tv_cart);
        tvMyOrder = (TextView) findViewById(R.id.tv_my_order);
        tvReturnPolicy = (TextView) findViewById(R.id.tv_policy);
        tvLanguage = (TextView) findViewById(R.id.tv_language);
        tvCustomerCare = (TextView) findViewById(R.id.tv_customer_care);

        llHome = (LinearLayout) findViewById(R.id.ll_home);
        llOffer = (LinearLayout) findViewById(R.id.ll_offer);
        llCategory = (LinearLayout) findViewById(R.id.ll_category);
        llCart = (LinearLayout) findViewById(R.id.ll_cart);
        llMyOrder = (LinearLayout) findViewById(R.id.ll_my_order);
        llReturnPolicy = (LinearLayout) findViewById(R.id.ll_return_policy);
        llLanguage = (LinearLayout) findViewById(R.id.ll_language);
        llCustomerCare = (LinearLayout) findViewById(R.id.ll_customer_care);
        app_Version = (TextView) findViewById(R.id.tv_version_name);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
    }

    /**
     * Works on the item at index 2 of the bottom menu, the third item, and does nothing if the
     * layout has no bottom navigation view.
     */
    public void removeBadge() {
        if (bottomNavigationView != null) {
            int id = bottomNavigationView.getMenu().getItem(2).getItemId();
            bottomNavigationView.removeBadge(id);
        }
    }

    /**
     * getOrCreateBadge reuses an existing badge or creates one; no number is set here, so the
     * badge is shown without a count.
     */
    public void addBottomBadge() {
        if (bottomNavigationView != null) {
            int id = bottomNavigationView.getMenu().getItem(2).getItemId();
            bottomNavigationView.getOrCreateBadge(id);
        }
    }

    /**
     * The badge on the third item follows the "is_place_order" preference: "true" adds it, "false"
     * removes it, and any other value leaves it as it is. Making every item uncheckable keeps any
     * tab from appearing selected while the cart is open.
     */
    private void setupBottomNavigationView() {
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        if (bottomNavigationView != null) {
            if (SessionManagement.getPreferenceString(context, "is_place_order").equalsIgnoreCase("true")) {
                int id = bottomNavigationView.getMenu().getItem(2).getItemId();
                bottomNavigationView.getOrCreateBadge(id);
            }
            if (SessionManagement.getPreferenceString(context, "is_place_order").equalsIgnoreCase("false")) {
                removeBadge();
            }
            bottomNavigationView.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
            // The listener returns false, so the bar does not mark the tapped item itself;
            // selectFragment re-enables checking and checks the right item by index.
            bottomNavigationView.setOnNavigationItemSelectedListener((MenuItem menuItem) -> {
                selectFragment(menuItem);
                return false;
            });
        }

    }


    /**
     * Routes a bottom-bar tap. Home always goes to MainActivity. My order acts only when "active"
     * is 1 and otherwise does nothing. Offer opens DashActivity when "active" is 1 and shows the
     * pending-activation dialog otherwise. Each branch that navigates sets isBottomNavigationClick
     * and marks item 0, 2 or 1 as checked with labels shown for the selected item.
     */
    protected void selectFragment(MenuItem menuItem) {
        menuItem.setChecked(true);

        switch (menuItem.getItemId()) {

            case R.id.btm_home:
                View btm_home = findViewById(R.id.btm_home);
                ClickEventTracker clickEventTracker = new ClickEventTracker(btm_home);
                clickEventTracker.setScreenValues(HomeFragment.class.getName());
                isBottomNavigationClick = true;
                // Integer.parseInt throws NumberFormatException if the stored "user_id" is empty
                // or not numeric; the same holds for every cart-list cancel call in this class.
                RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
                // navToMainScreen finishes this activity, so the menu changes that follow only
                // touch a view that is being torn down.
                navToMainScreen();
                Menu menu = bottomNavigationView.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setCheckable(true);
                }

                int id = bottomNavigationView.getMenu().getItem(0).getItemId();
                bottomNavigationView.getMenu().findItem(id).setChecked(true);
                bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);

                break;
            case R.id.btm_my_order:
                View btm_my_order = findViewById(R.id.btm_my_order);
                ClickEventTracker clickEventTrackerMyOrder = new ClickEventTracker(btm_my_order);
                clickEventTrackerMyOrder.setScreenValues(MyOrdersFragment.class.getName());
                // Converting the int to a string and comparing it with "1" gives the same result
                // as checking active == 1.
                if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                    // Clears the pending-order flag, so setupBottomNavigationView removes the
                    // third item's badge the next time a CartActivity is created.
                    SessionManagement.savePreference(context, "is_place_order", "false");
                    isBottomNavigationClick = true;
                    // Cancels the home-side listing requests before leaving; the cart-list request
                    // is cancelled further down, inside the repeated activation check.
                    RetrofitRequestCancel.cancelHomeCategory(context);
                    RetrofitRequestCancel.cancelOfferList(context);
                    RetrofitRequestCancel.cancelCategory(context);
                    RetrofitRequestCancel.cancelBrands(context);
                    RetrofitRequestCancel.cancelTopBrands(context);
                    RetrofitRequestCancel.cancelSubCategoryOffers(context);
                    Menu menu1 = bottomNavigationView.getMenu();
                    for (int i = 0; i < menu1.size(); i++) {
                        menu1.getItem(i).setCheckable(true);
                    }

                    int id1 = bottomNavigationView.getMenu().getItem(2).getItemId();
                    bottomNavigationView.getMenu().findItem(id1).setChecked(true);
                    bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);
                    if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                        RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
                        Bundle bundle = new Bundle();
                        bundle.putString("DASH_FRAGMENT", "MyOrdersFragment");
                        navToDashScreen(bundle);
                    } else {
                        PendingActivationDialog customDialog = new PendingActivationDialog(context);
                        customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        customDialog.show();
                    }
                }

                break;
            case R.id.btm_offer:
                View btm_offer = findViewById(R.id.btm_offer);
                ClickEventTracker clickEventTrackerBtmOffer = new ClickEventTracker(btm_offer);
                clickEventTrackerBtmOffer.setScreenValues(OffersFragment.class.getName());
                if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                    isBottomNavigationClick = true;
                    RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));

                    Menu menu2 = bottomNavigationView.getMenu();
                    for (int i = 0; i < menu2.size(); i++) {
                        menu2.getItem(i).setCheckable(true);
                    }

                    int id2 = bottomNavigationView.getMenu().getItem(1).getItemId();
                    bottomNavigationView.getMenu().findItem(id2).setChecked(true);
                    bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);

                    Bundle bundle = new Bundle();
                    bundle.putString("DASH_FRAGMENT", "OffersFragment");
                    navToDashScreen(bundle);
                } else {
                    PendingActivationDialog customDialog = new PendingActivationDialog(context);
                    customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    customDialog.show();
                }

                break;
        }
    }

    /**
     * Sets up the drawer toggle, the drawer rows, the back arrow and the version label, then
     * commits the cart fragment last so it is shown only after all views are wired.
     */
    @Override
    public void initViews() {
        Toolbar toolBarDrawer = findViewById(R.id.toolbar);
        setSupportActionBar(toolBarDrawer);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Subclassed so that opening the drawer records which cart fragment was visible as the
        // previous screen for click tracking; it records an empty string if none of the three is
        // visible.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Asks the system to rebuild the options menu each time the drawer opens or
                // closes.
                invalidateOptionsMenu();
                String previousFragmentTitle = "";
                if (cartFragment != null && cartFragment.isVisible()) {
                    previousFragmentTitle = CartFragment.TAG;
                } else if (emptyCartFragment != null && emptyCartFragment.isVisible()) {
                    previousFragmentTitle = EmptyCartFragment.TAG;
                } else if (orderConfirmationFragment != null && orderConfirmationFragment.isVisible()) {
                    previousFragmentTitle = OrderConfirmationFragment.TAG;
                }
                new ClickEventTracker(drawerView).setPreviousScreenValues(previousFragmentTitle);
                Log.d(TAG, "onDrawerOpened: " + previousFragmentTitle);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Log.d(TAG, "onDrawerClosed: " + getTitle());
                invalidateOptionsMenu();
            }
        };
        drawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Context.getColor(int) was added in API 23 (M); older devices use the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        } else {
            mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        }

        menuIcn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });


        // Looks up the same drawer_layout again, and the listener below replaces the one set on
        // menuIcn just above; both toggle the drawer in the same way.
        drawer = findViewById(R.id.drawer_layout);
        menuIcn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        // When "active" is 2, the profile and orders entries are removed from the NavigationView
        // menu. The drawer's own LinearLayout rows are not changed here.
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

        // Every drawer row first calls drawerToggle. Since the row is tapped while the drawer is
        // open, this closes the drawer before navigating.
        llHome.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Home");
            RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
            navToMainScreen();
        });

        // Offers needs "active" to be 1; any other value shows the full-screen pending-activation
        // dialog with a transparent background.
        llOffer.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Offers");
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
                Bundle bundle = new Bundle();
                bundle.putString("DASH_FRAGMENT", "OffersFragment");
                navToDashScreen(bundle); //Go Offer Fragment
            } else {
                PendingActivationDialog customDialog = new PendingActivationDialog(context);
                customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.show();
            }
        });

        // For values other than 1 this listener shows PendingActivationDialog, while the listener
        // that later replaces it calls Utils.accountPending.
        llMyOrder.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Orders");
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                    RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));

                    Bundle bundle = new Bundle();
                    bundle.putString("DASH_FRAGMENT", "MyOrdersFragment");
                    navToDashScreen(bundle); //Go MyOrdersFragment
                } else if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("2")) {
                    Utils.accountPending(context);
                } else {
                    Utils.accountPending(context);
                }
            } else {
                PendingActivationDialog customDialog = new PendingActivationDialog(context);
                customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.show();
            }
        });

        // Category has no activation check and always opens DashActivity with "CategoryFragment".
        llCategory.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Category");
            RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
            Bundle bundle = new Bundle();
            bundle.putString("DASH_FRAGMENT", "CategoryFragment");
            navToDashScreen(bundle); //Go Category Fragment
        });

        // Cart from inside the cart screen restarts this activity through navToCartScreen, which
        // reloads the cart from scratch.
        llCart.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Cart");
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
                navToCartScreen();
            } else if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("2")) {
                Utils.accountPending(context);
            } else {
                Utils.accountPending(context);
            }
        });

        // A view keeps one click listener, so this one replaces the listener set on llMyOrder
        // above; it keeps that listener's activation check.
        llMyOrder.setOnClickListener(v -> {
            drawerToggle();
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
                Bundle bundle = new Bundle();
                bundle.putString("DASH_FRAGMENT", "MyOrdersFragment");
                navToDashScreen(bundle); //Go MyOrdersFragment
            } else {
                Utils.accountPending(context);
            }
        });

        // Cancels the cart-list request, then hands off to Utils.customerCall; the activity stays
        // open.
        llCustomerCare.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Customer Care");
            RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
            Utils.customerCall(context);
        });

        llLanguage.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Language");
            RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
            languageSelection();
        });

        // Unlike the other rows, this cancels the home, offer and top-brand requests rather than
        // the cart-list request, and skips the activation check.
        llReturnPolicy.setOnClickListener(v -> {
            drawerToggle();
            new ClickEventTracker(v).setNavItemName("Return Policy");
            RetrofitRequestCancel.cancelHomeCategory(context);
            RetrofitRequestCancel.cancelOfferList(context);
            RetrofitRequestCancel.cancelTopBrands(context);
            Bundle bundle = new Bundle();
            bundle.putString("DASH_FRAGMENT", ReturnPolicyFragment.TAG);
            navToDashScreen(bundle); //Go ReturnPolicyFragment
        });

        try {
            // The label reads "V_" followed by the installed package's versionName; if the package
            // lookup fails, the label keeps its layout text.
            app_Version.setText("V" + "_" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (
                PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        navToCartFragment();
    }

    /**
     * Uses replace without addToBackStack, so showing the cart leaves the back stack count
     * unchanged for navToBackScreen.
     */
    @Override
    public void navToCartFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cart_container, cartFragment, CartFragment.TAG)
                .commit();
    }

    /**
     * Hides the back arrow and drawer button on confirmation. Because it is added to the back
     * stack, the count becomes 1 when it is the only entry, and navToBackScreen then goes to
     * MainActivity instead of popping.
     */
    @Override
    public void navToOrderConfirmFragment() {
        imgBack.setVisibility(View.GONE);
        menuIcn.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cart_container, orderConfirmationFragment, OrderConfirmationFragment.TAG)
                .addToBackStack("OrderConfirmationFragment")
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .commit();
    }

    /**
     * Like the cart fragment, this is not added to the back stack; it replaces whatever is in
     * cart_container.
     */
    @Override
    public void navToEmptyCartFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cart_container, emptyCartFragment, EmptyCartFragment.TAG)
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .commit();
    }

    public void drawerToggle() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Starts DashActivity with the given extras without finishing, so this activity stays
     * underneath. The "DASH_FRAGMENT" value chooses which screen Dash shows.
     */
    @Override
    public void navToDashScreen(Bundle bundle) {
        Intent homeIntent = DashActivity.getCallingIntent(context);
        homeIntent.putExtras(bundle);
        startActivity(homeIntent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the whole task, so MainActivity starts as its only
     * activity; finish() also ends this instance right away.
     */
    @Override
    public void navToMainScreen() {
        Intent mainPage = MainActivity.getCallingIntent(this);
        mainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainPage);
        finish();
    }

    /**
     * Shows the error screen by starting MainActivity with the "FRAGMENT" extra set to
     * Error404Fragment's tag; it neither adds flags nor finishes, so back returns here.
     */
    @Override
    public void navToError404Fragment() {
        Intent homeIntent = MainActivity.getCallingIntent(context);
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT", Error404Fragment.TAG);
        homeIntent.putExtras(bundle);
        startActivity(homeIntent);
    }

    @Override
    public void languageSelection() {
        // Shown full screen with a transparent window background so the dialog's own layout sets
        // what is visible.
        LanguageSelectionDialog customDialog = new LanguageSelectionDialog(this);
        customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.show();
    }

    /**
     * Decides by back stack depth. With 0 entries it falls back to the default back action, which
     * finishes the activity. With 1 entry (for example the order confirmation) it goes to
     * MainActivity. With 2 or more after a bottom-bar tap, it goes to MainActivity if any cart
     * fragment is visible and pops otherwise; without a bottom-bar tap it just pops.
     */
    @Override
    public void navToBackScreen() {
        RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
        int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        if (fragmentCount == 0) {
            // Calls super rather than this.onBackPressed, because this class's onBackPressed calls
            // navToBackScreen and calling it here would loop.
            super.onBackPressed();
        } else if (fragmentCount == 1) {
            navToMainScreen();
        } else if (isBottomNavigationClick == true) {
            invalidateOptionsMenu();
            if (cartFragment != null && cartFragment.isVisible()) {
                navToMainScreen();
            } else if (orderConfirmationFragment != null && orderConfirmationFragment.isVisible()) {
                navToMainScreen();
            } else if (emptyCartFragment != null && emptyCartFragment.isVisible()) {
                navToMainScreen();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * For active users it finishes this instance and starts a new one, which runs onCreate again
     * with new fragments and so reloads the cart; any other "active" value calls
     * Utils.accountPending.
     */
    @Override
    public void navToCartScreen() {
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            finish();
            startActivity(CartActivity.getCallingIntent(context));
        } else if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("2")) {
            Utils.accountPending(context);
        } else {
            Utils.accountPending(context);
        }
    }

    @Override
    public void reloadFragment() {
        // The tag comes from the "CART_FRAGMENT" preference, so this only acts if that stored
        // value matches the tag a fragment was added with (CartFragment.TAG, EmptyCartFragment.TAG
        // or OrderConfirmationFragment.TAG).
        String tagFragMain = SessionManagement.getPreferenceString(context, "CART_FRAGMENT");
        Fragment frgMain = getSupportFragmentManager().findFragmentByTag(tagFragMain);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (frgMain != null) {
            // Detaching and then re-attaching in one transaction is meant to rebuild the found
            // fragment's view. If no fragment matches, the commit carries no operations.
            ft.detach(frgMain);
        }

        if (frgMain != null) {
            ft.attach(frgMain);
        }

        ft.commit();
    }

    /**
     * Any NavigationView item just closes the drawer and reports the selection as handled; no item
     * routes anywhere in this method.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * With the drawer open, back only closes it; otherwise navToBackScreen decides between
     * popping, going to MainActivity or finishing.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            navToBackScreen();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-registers after onStop unregistered, so events are delivered again when the activity
        // returns to the foreground.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Re-reads the language on each resume so a change made on another screen, or through the
        // language dialog, is applied when the user comes back.
        default_lang = SessionManagement.getPreferenceString(this, "en");
        if (!default_lang.equals("en")) {
            Utils.setLocale(default_lang, this);
            App.getFirebaseAnalytics().setUserProperty("a", default_lang);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering while stopped means cart and order events posted in the background are not
        // delivered to this activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public void changeNavigationTitles() {
        // Both branches set the same resource strings, which resolve against the current locale;
        // they differ only in the analytics user property, "ml" versus "en". When "active" is not
        // 1, the orders and return-policy labels are left unchanged.
        if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
            App.getFirebaseAnalytics().setUserProperty("a", "ml");
            tvHome.setText(getResources().getString(R.string.home));
            tvOffer.setText(getResources().getString(R.string.offers));
            tvCategory.setText(getResources().getString(R.string.categorys));
            tvCart.setText(getResources().getString(R.string.cart));
            if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                tvMyOrder.setText(getResources().getString(R.string.orders));
                tvReturnPolicy.setText(getResources().getString(R.string.return_policy));
                tvLanguage.setText(getResources().getString(R.string.pref_language));
                tvCustomerCare.setText(getResources().getString(R.string.customer_care));
            } else {
                tvLanguage.setText(getResources().getString(R.string.pref_language));
                tvCustomerCare.setText(getResources().getString(R.string.customer_care));
            }
        } else {
            App.getFirebaseAnalytics().setUserProperty("a", "en");
            tvHome.setText(getResources().getString(R.string.home));
            tvOffer.setText(getResources().getString(R.string.offers));
            tvCategory.setText(getResources().getString(R.string.categorys));
            tvCart.setText(getResources().getString(R.string.cart));
            if (SessionManagement.getPreferenceInt(context, "active") == 1) {
                tvMyOrder.setText(getResources().getString(R.string.orders));
                tvReturnPolicy.setText(getResources().getString(R.string.return_policy));
                tvLanguage.setText(getResources().getString(R.string.pref_language));
                tvCustomerCare.setText(getResources().getString(R.string.customer_care));
            } else {
                tvLanguage.setText(getResources().getString(R.string.pref_language));
                tvCustomerCare.setText(getResources().getString(R.string.customer_care));
            }
        }
    }


    /**
     * Forwards the language change only to fragments that are currently visible, then relabels the
     * drawer rows.
     */
    @Subscribe
    public void onEventLanguage(EventLanguage eventLanguage) {
        if (cartFragment != null && cartFragment.isVisible())
            cartFragment.onEventLanguage(eventLanguage);
        if (orderConfirmationFragment != null && orderConfirmationFragment.isVisible())
            orderConfirmationFragment.onEventLanguage(eventLanguage);
        if (emptyCartFragment != null && emptyCartFragment.isVisible()) {
            emptyCartFragment.updateViewLocale();
        }
        changeNavigationTitles();
    }


    @Subscribe
    public void onEvent(EventCart cartList) {
        // Any unsuccessful response is logged to Crashlytics. A 400 opens the non-cancellable
        // SameLoginDialog, which leads to verifyNumber; every other failure opens the 404 screen.
        // A successful response reaches cartFragment only when its code is exactly 200, so other
        // 2xx codes are ignored.
        if (!cartList.getResponse().isSuccessful() || cartList.getResponse().code() == 404) {
            logCustomException(cartList.getResponse().code(), String.valueOf(cartList.getResponse().raw().request().url()));
            if (cartList.getResponse().code() == 400) {
                SameLoginDialog customDialog = new SameLoginDialog(this);
                customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                customDialog.show();

            } else {
                navToError404Fragment();
            }
        } else {
            if (cartList.getResponse().code() == 200) {
                cartFragment.onEvent(cartList);
            }
        }
    }

    @Subscribe
    public void onEvent(EventAddToCart addToCart) {
        // Unlike the other response handlers, this one does not log failures, and it forwards any
        // successful response to cartFragment, not just code 200.
        Response<AddToCart> response = addToCart.getResponse();
        if (!response.isSuccessful()) {
            if (addToCart.getResponse().code() == 400) {
                SameLoginDialog customDialog = new SameLoginDialog(this);
                customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                customDialog.show();

            } else {
                // A non-400 failure shows the HTTP status message from the response (for example
                // "Not Found" for a 404) in a snackbar.
                showSnackbar(response.message());
            }
        } else {
            cartFragment.onEvent(addToCart);
        }
    }


    @Subscribe
    public void onEvent(EventPlaceOrder placeOrder) {
        // Same screening as the cart response, except that non-400 failures show the status
        // message in a snackbar and the user stays on the cart screen.
        if (!placeOrder.getResponse().isSuccessful() || placeOrder.getResponse().code() == 404) {
            logCustomException(placeOrder.getResponse().code(), String.valueOf(placeOrder.getResponse().raw().request().url()));
            if (placeOrder.getResponse().code() == 400) {
                SameLoginDialog customDialog = new SameLoginDialog(this);
                customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                customDialog.show();

            } else {
                showSnackbar(placeOrder.getResponse().message());
            }
        } else {
            if (placeOrder.getResponse().code() == 200) {
                cartFragment.onEvent(placeOrder);
            }
        }
    }

    /**
     * Runs for transport-level failures, where no HTTP response exists; it stops the spinner and
     * lets the cart fragment's presenter show its no-connection state.
     */
    @Subscribe
    public void onEvent(FailureResponse failureResponse) {
        hideProgressBar();
        failureResponse.getT().printStackTrace();
        cartFragment.presenter.internetUnvailable();
    }

    @Subscribe
    public void onEvent(EventAddToCartItem addToCartItem) {
        // Logs every unsuccessful response. A 400 opens SameLoginDialog, other failures show a
        // snackbar, and only code 200 is forwarded to cartFragment.
        if (!addToCartItem.getResponse().isSuccessful() || addToCartItem.getResponse().code() == 404) {
            logCustomException(addToCartItem.getResponse().code(), String.valueOf(addToCartItem.getResponse().raw().request().url()));
            if (addToCartItem.getResponse().code() == 400) {
                SameLoginDialog customDialog = new SameLoginDialog(this);
                customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                customDialog.show();

            } else {
                showSnackbar(addToCartItem.getResponse().message());
            }
        } else {
            if (addToCartItem.getResponse().code() == 200) {
                cartFragment.onEvent(addToCartItem);
            }
        }
    }

    /**
     * Returns the succesful field, which starts out false.
     */
    @Override
    public boolean succesfulFetch() {
        return succesful;
    }

    @Override
    public void showSnackbar(String text) {
        // Anchors the snackbar to the window's content root, so it can show whichever fragment is
        // in the container.
        Utils.showSnakbarMessage(this, findViewById(android.R.id.content), text);
    }

    @Override
    public void logCustomException(Integer code, String url) {
        try {
            throw new CustomException(String.valueOf(code), url);
        } catch (CustomException e) {
            Crashlytics.log(Log.DEBUG, "Error Code : " + code, "Url : " + url);
            Crashlytics.logException(e);
        }
    }

    /**
     * Called by SameLoginDialog after a 400. It opens PrivacyOtpActivity on its OTP fragment with
     * CLEAR_TOP and NEW_TASK, then finishes this activity so back does not return to the cart.
     */
    @Override
    public void verifyNumber() {
        Bundle bundle = new Bundle();
        bundle.putString("OTP_FRAGMENT", "OtpFragment");
        Intent otpIntent = PrivacyOtpActivity.getCallingIntent(context);
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        otpIntent.putExtras(bundle);
        startActivity(otpIntent);
        finish();
    }
}
