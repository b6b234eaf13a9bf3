/*
 * A product list screen hosted by DashActivity. The list source is a sub-category id, an offer id
 * or a search id, taken from the fragment arguments or, when there are none, restored from
 * preferences. ProductPresenterImpl builds the ProductAdapter and hands it back through
 * setAdapter; event-bus events are passed straight to the presenter. The presenter reports cart
 * totals through onPopulateCartLayout, which shows or hides the cart bar and sets the list's
 * bottom margin. Item clicks cancel the pending list request and open the detail screen through
 * DashActivityView, but only when the "active" preference is 1. onAttach must run first, because
 * it stores the context and initializes the presenter that every later step uses.
 */
package com.elberen.lit.module.dashpage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.adapter.ProductAdapter;
import com.elberen.lit.module.dashpage.presenters.ProductPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.ProductView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartPLV;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOfferProducts;
import com.elberen.lit.networkApi.EventBus.EventProduct;
import com.elberen.lit.networkApi.EventBus.EventSearchOfferProducts;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.Product;
import com.elberen.lit.utility.RecyclerViewPositionHelper;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.util.ArrayList;

public class ProductFragment extends Fragment implements ProductView {

    public static final String TAG = ProductFragment.class.getSimpleName();
    /**
     * Created with the fragment but not usable until onAttach calls init with this view, the
     * context and the activity.
     */
    public ProductPresenterImpl presenter = new ProductPresenterImpl();
    DashActivityView dashActivityView;
    /**
     * Last known cart figures. updateViewLocale replays carttotalcharge and totalshipcharge, and
     * grantotalcharge is their sum as shown on the bar.
     */
    double grantotalcharge;
    APIRequest apiRequest = new APIRequest();
    Context context;
    /**
     * Read from preferences in initVars and returned by userid(); it stays an empty string until
     * then.
     */
    String userid = "";
    double totalshipcharge = 0;
    double carttotalcharge = 0;
    private Button btnCheckCart;
    /**
     * Never assigned in the code shown here.
     */
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    // Views
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    // Preferences
    private String isFromBrands = "false";
    /**
     * The three list sources. Each argument branch in initVars clears the ids it replaces, and an
     * unused source is left as an empty string, which the click handlers test before cancelling
     * requests.
     */
    private String subcategoryid = "",
            subofferid = "", searchOfferString = "";

    //BottomBar
    private BottomNavigationView bottomNavigationView;
    private LinearLayout bottomNavContainer, cartTotalLayout;
    private TextView tvCartTotal, tvToolbarHeading, tvTotalAmount;

    /**
     * Created lazily in onStart and reused on later starts, so the tracker survives stop and start
     * cycles.
     */
    private ViewTracker viewTracker = null;
    private String previousScreen = "";
    private String categoryName = "";

    private String subCategoryName = "";
    /**
     * Holds the literal text "null" unless an offer id argument is given, and is reported to the
     * tracker as is.
     */
    private String offerId = "null";
    private String subCategoryHeading = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets vector drawables be referenced from resources on older platform versions; it is set
        // again in onCreateView.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Registers the fragment for options menu callbacks from the host activity.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. initViews reads the heading set by initVars, setListeners uses the
        // button found by initViews, and updateViewLocale needs the cart views from initViews.
        initVars();
        initViews();
        setListeners();
        updateViewLocale();
    }

    /**
     * Re-reads the localized strings and replays the stored totals, so a language change redraws
     * the cart bar with the new text. Any exception, such as one from a view that was not found,
     * is printed and ignored.
     */
    private void updateViewLocale() {
        try {
            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));
            onPopulateCartLayout(carttotalcharge, totalshipcharge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.hideSoftKeyboard(getView(), getActivity());
        // Requests the adapter for this list type; it comes back through setAdapter.
        presenter.setAdapter(isFromBrands);

        if (viewTracker == null) {
            viewTracker = new ViewTracker(TAG);
        }

        // The badge is set up only when the stored cart count is 0 and "active" is 1; comparing
        // the text of the int with "1" is the same as comparing the int with 1.
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0 && Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            ((DashActivity) getActivity()).setupBadge();
        }
        updateViewLocale();
    }

    @Override
    public void initVars() {
        // initializing preferences
        userid = SessionManagement.getPreferenceString(context, "user_id");

        // The screen recorded before this one is kept for the tracker, and then this fragment is
        // written as both the dashboard fragment and the current screen.
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);

        if (getArguments() != null) {
            // The keys are checked in a fixed order, so a later key wins. For example, arguments
            // holding both SUBCATEGORY_ID and SUBOFFER_ID end with subcategoryid empty and
            // subofferid set, and SEARCHID clears both.
            isFromBrands = getArguments().getString("from_sub_category", "false");
            if (getArguments().containsKey("SUBCATEGORY_ID")) {
                subofferid = "";
                subcategoryid = getArguments().getString("SUBCATEGORY_ID");
                SessionManagement.savePreference(context, "SUBCATEGORY_ID", subcategoryid);
                // Writing the other preference's own key name as its value marks that source as
                // unused; the no-arguments branch below tests for exactly this value.
                SessionManagement.savePreference(context, "SUBOFFER_ID", "SUBOFFER_ID");
                Log.d("cat_Id", subcategoryid);

            }
            if (getArguments().containsKey("SUBOFFER_ID")) {
                subcategoryid = "";
                subofferid = getArguments().getString("SUBOFFER_ID");
                SessionManagement.savePreference(context, "SUBOFFER_ID", subofferid);
                SessionManagement.savePreference(context, "SUBCATEGORY_ID", "SUBCATEGORY_ID");
                Log.d("offerId", subofferid);
                // Only the offer branch updates offerId, so the tracker keeps "null" for
                // sub-category and search lists.
                offerId = subofferid;
            }
            if (getArguments().containsKey("SEARCHID")) {
                subcategoryid = "";
                subofferid = "";
                searchOfferString = getArguments().getString("SEARCHID");
                // Both id preferences are set to their key names, which sends a later restore down
                // the search branch.
                SessionManagement.savePreference(context, "SUBOFFER_ID", "SUBOFFER_ID");
                SessionManagement.savePreference(context, "SUBCATEGORY_ID", "SUBCATEGORY_ID");
                SessionManagement.savePreference(context, "SEARCHID", searchOfferString);
            }
            if (getArguments().containsKey("subcategory_name")) {
                subCategoryHeading = getArguments().getString("subcategory_name");
                SessionManagement.savePreference(context, "subcategory_name", subCategoryHeading);
            }
        } else {
            // With no arguments the screen is rebuilt from preferences. A SUBCATEGORY_ID
            // preference equal to its own key name means the last list was not a sub-category, so
            // the offer id is restored, or the search id when SUBOFFER_ID holds its key name too;
            // otherwise the sub-category id and heading are.
            if (SessionManagement.getPreferenceString(context, "SUBCATEGORY_ID").equals("SUBCATEGORY_ID")
                    && SessionManagement.getPreferenceString(context, "SUBOFFER_ID").equals("SUBOFFER_ID")) {
                searchOfferString = SessionManagement.getPreferenceString(context, "SEARCHID");
            } else if (SessionManagement.getPreferenceString(context, "SUBCATEGORY_ID").equals("SUBCATEGORY_ID")) {
                subofferid = SessionManagement.getPreferenceString(context, "SUBOFFER_ID");
            } else {
                subCategoryHeading = SessionManagement.getPreferenceString(context, "subcategory_name");
                subcategoryid = SessionManagement.getPreferenceString(context, "SUBCATEGORY_ID");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is stored before presenter.init, and initVars later reads preferences
        // through it. The cast throws ClassCastException if the host does not implement
        // DashActivityView.
        this.context = context;
        presenter.init(this, context, apiRequest, getActivity());
        dashActivityView = (DashActivityView) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the presenter's background work, so no results are delivered to a detached
        // fragment.
        presenter.asynchtaskCancel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initViews() {
        // The views are looked up in the activity's hierarchy, not in the fragment's own view. The
        // ids must be present there, or the later calls on a null view throw.
        recyclerView = getActivity().findViewById(R.id.productList);

        // For bottom nav
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);
        if (bottomNavigationView != null) {
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            // Making every item uncheckable means no tab shows as selected while this list is
            // open, and the labels are hidden.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        }
        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        tvToolbarHeading.setVisibility(View.VISIBLE);
        if (subCategoryHeading != null) {
            tvToolbarHeading.setText(subCategoryHeading);
        }

        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);
        try {
            // Only below Lollipop is the cart button given a plain white background.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                try {
                    btnCheckCart.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvCartTotal = getActivity().findViewById(R.id.tv_cart_total);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);
        if (bottomNavigationView != null) {
            try {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // The list's bottom margin equals the bottom bar's height as measured at this
                // moment, so the last rows are not hidden behind the bar.
                params.setMargins(0, 0, 0, bottomNavigationView.getHeight());
                recyclerView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListeners() {
        if (recyclerView != null) {
            // The layout manager is overridden only to slow down programmatic smooth scrolls.
            linearLayoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                    LinearSmoothScroller smoothScroller =
                            new LinearSmoothScroller(getActivity()) {
                                private static final float SPEED = 300f;

                                @Override
                                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                    // Returns milliseconds per pixel, so a larger constant scrolls
                                    // more slowly. At 480 dpi this gives 300 / 480 = 0.625 ms per
                                    // pixel, so a 1000-pixel scroll takes about 625 ms.
                                    return SPEED / displayMetrics.densityDpi;
                                }
                            };
                    smoothScroller.setTargetPosition(position);
                    startSmoothScroll(smoothScroller);
                }
            };
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            // The listener is attached only when the list view exists, so the cart button does
            // nothing if the list is missing.
            btnCheckCart.setOnClickListener(v -> dashActivityView.navToCartScreen());
            recyclerView.setTag(-1);
        }
    }

    @Override
    public void productList(ArrayList<Product> products) {
    }

    @Override
    public void setAdapter(ProductAdapter productAdapter) {
        // The tracker receives the screen, category, sub-category and offer values gathered so
        // far, and stops tracking once the list is ready. It relies on viewTracker having been
        // created in onStart.
        viewTracker.setPreviousScreen(previousScreen);
        viewTracker.setCategoryName(categoryName);
        viewTracker.setSubCategoryName(subCategoryName);
        viewTracker.setOfferId(offerId);
        viewTracker.stopTracking();
        recyclerView.setAdapter(productAdapter);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public String subcategoryid() {
        return subcategoryid;
    }

    @Override
    public String subofferid() {
        return subofferid;
    }

    @Override
    public void onEvent(EventProduct eventProduct) {
        presenter.onEvent(eventProduct);
    }

    @Override
    public void onEvent(EventOfferProducts eventOfferProducts) {
        presenter.onEvent(eventOfferProducts);
    }

    @Override
    public void emptyPage() {
        dashActivityView.navToEmptyProductFragment();
    }

    @Override
    public void showEmpty() {
        emptyPage();
    }

    @Override
    public void onEventLanguage(EventLanguage eventLanguage) {
        presenter.onEventLanguage(eventLanguage);
        // The presenter handles the language change first; the labels and cart bar are then
        // redrawn.
        updateViewLocale();
    }

    @Override
    public void onEvent(EventSearchOfferProducts eventSearchOfferProducts) {
        presenter.onEvent(eventSearchOfferProducts);
    }

    @Override
    public void onPopulateCartLayout(double carttotalcharge, double totalshipcharge) {
        // A total of exactly zero hides the cart bar; any other value, negative included, shows
        // it. The totals are stored in this branch and the total is cleared in
        // the other, so updateViewLocale re-applies the cart as last known.
        if (carttotalcharge != 0) {
            cartTotalLayout.setVisibility(View.VISIBLE);
            this.totalshipcharge = totalshipcharge;
            this.carttotalcharge = carttotalcharge;
            this.grantotalcharge = this.totalshipcharge + this.carttotalcharge;
            // The sum is formatted with two decimals in the default locale. For example, a cart of
            // 450.5 and shipping of 40 shows "₹490.50".
            tvCartTotal.setText(String.format("₹%.2f", grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            this.carttotalcharge = 0;
            // When "active" is 1, the bar is hidden only if the stored cart count is also 0.
            // Otherwise the bar keeps its current state.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
                        // Shifting the recyclerview layout onto the bottom navigation bar
                        LayoutParams layoutParams = new LayoutParams((LayoutParams) bottomNavigationView.getLayoutParams());
                        layoutParams.topMargin = -layoutParams.height;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, 0, layoutParams.height);
                        recyclerView.setLayoutParams(params);
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Shifting the recyclerview layout onto the bottom navigation bar
                try {
                    LayoutParams layoutParams = new LayoutParams((LayoutParams) bottomNavigationView.getLayoutParams());
                    layoutParams.topMargin = -layoutParams.height;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params.setMargins(0, 0, 0, layoutParams.height);
                    recyclerView.setLayoutParams(params);
                    cartTotalLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When "active" is 1, the cart bar's own params are changed in place: its top margin becomes
     * minus its height, and the list's bottom margin becomes that height. For any other value the
     * bar is hidden and the list is sized against the bottom navigation instead.
     */
    private void slideToTopCartLayoutFirstLoad() {
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            try {
                LayoutParams layoutParams = (LayoutParams) cartTotalLayout.getLayoutParams();
                layoutParams.topMargin = -layoutParams.height;
                cartTotalLayout.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, layoutParams.height);
                recyclerView.setLayoutParams(params);
                cartTotalLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Same adjustment as in onPopulateCartLayout: only the bottom bar's height is
                // used, for the list margin.
                LayoutParams layoutParams = new LayoutParams((LayoutParams) bottomNavigationView.getLayoutParams());
                layoutParams.topMargin = -layoutParams.height;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, layoutParams.height);
                recyclerView.setLayoutParams(params);
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showSnackbar(String message) {
        dashActivityView.showSnackbar(message);
    }

    @Override
    public void productVisiblePosition(int adapterposition) {
        // Passes the adapter position of the visible item on to the presenter.
        presenter.currentVisibleItems(adapterposition);
    }

    @Override
    public void popBackStack() {
        dashActivityView.popBackStack();
    }

    @Override
    public void setSubCategory(String sub_category) {
        // A null name leaves the toolbar heading unchanged, but null is still stored for the
        // tracker.
        if (sub_category != null) {
            tvToolbarHeading.setText(sub_category);
        }
        subCategoryName = sub_category;
    }

    @Override
    public void setCategoryName(String categoryName) {
        // Stored only for the tracker, which reads it in setAdapter.
        this.categoryName = categoryName;
    }

    @Override
    public void navToEmptyProductFragment() {
        dashActivityView.navToEmptyProductFragment();
    }

    @Override
    public void singleProduct(String productId, String product_name, String listingId) {
        // The bottom bar is shown again before leaving the list.
        bottomNavContainer.setVisibility(View.VISIBLE);

        if (!subcategoryid.equals("")) {
            // Cancels the pending list request for the active source. Integer.parseInt throws
            // NumberFormatException if the stored id is not a whole number, and any other value
            // such as "null" would fail the same way.
            RetrofitRequestCancel.cancelProductList(context, Integer.parseInt(subcategoryid));
        }
        if (!subofferid.equals("")) {
            RetrofitRequestCancel.cancelProdOfferList(context, Integer.parseInt(subofferid));
        }

        if (!searchOfferString.equals("")) {
            RetrofitRequestCancel.cancelProdSearchList(context, Integer.parseInt(searchOfferString));
        }

        // Only an "active" value of 1 opens the detail screen, with the product id, name and
        // listing id in the bundle. The value 2 and every other value call Utils.accountPending
        // instead.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            Bundle bundle = new Bundle();
            bundle.putString("PRODUCT_ID", productId);
            bundle.putString("product_name", product_name);
            bundle.putString("LISTINGID", listingId);
            dashActivityView.navToProductDetailFragment(bundle);
        } else if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("2")) {
            Utils.accountPending(context);
        } else {
            Utils.accountPending(context);
        }
    }

    @Override
    public void onProductItemClick(String productId, String listingId, String productName) {
        // Does the same as singleProduct: it cancels pending list requests, then either navigates
        // or calls accountPending, depending on "active".
        bottomNavContainer.setVisibility(View.VISIBLE);

        if (!subcategoryid.equals("")) {
            RetrofitRequestCancel.cancelProductList(context, Integer.parseInt(subcategoryid));
        }
        if (!subofferid.equals("")) {
            RetrofitRequestCancel.cancelProdOfferList(context, Integer.parseInt(subofferid));
        }
        if (!searchOfferString.equals("")) {
            RetrofitRequestCancel.cancelProdSearchList(context, Integer.parseInt(searchOfferString));
        }

        // The bundle keys match those used in singleProduct, so both paths feed the detail screen
        // the same way.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            Bundle bundle = new Bundle();
            bundle.putString("PRODUCT_ID", productId);
            bundle.putString("product_name", productName);
            bundle.putString("LISTINGID", listingId);
            dashActivityView.navToProductDetailFragment(bundle);
        } else if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("2")) {
            Utils.accountPending(context);
        } else {
            Utils.accountPending(context);
        }
    }

    @Override
    public void hideProgressBar() {
        dashActivityView.hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        dashActivityView.showProgressBar();
    }

    @Override
    public void onEvent(EventCartPLV eventCartPLV) {
        presenter.onEvent(eventCartPLV);
    }

    @Override
    public String userid() {
        return userid;
    }

    @Override
    public String searchOfferString() {
        return searchOfferString;
    }
}
