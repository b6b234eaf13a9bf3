/*
 * Shows the offers page: three sections (today's deals, limited offers and other deals), each a
 * vertical list that stays hidden until the presenter hands it an adapter. On start the fragment
 * records itself as the current dashboard screen, keeps the screen that was current before, checks
 * the second bottom navigation item and wires the cart button to the host's cart screen. A cart
 * total bar is shown or hidden by moving layout margins, depending on the stored cart total and
 * the "active" preference. View trackers for the page and offer clicks are created in onStart and
 * must exist before a click or updateFireBaseEvent arrives. The presenter, bound in onAttach,
 * receives forwarded events and is told to cancel its work on detach.
 */
package com.elberen.lit.module.dashpage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.adapter.OfferAdapter;
import com.elberen.lit.module.dashpage.presenters.OffersPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.OffersView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartOffer;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventSubOffer;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.utility.RecyclerViewPositionHelper;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class OffersFragment extends Fragment implements OffersView {


    public static final String TAG = OffersFragment.class.getSimpleName ();


    /**
     * Used as the tag of offerClickViewTracker when onStart creates it.
     */
    public static final String OFFER_PAGE_OFFER_CLICK = "offer_page_offer_click";
    public static final String OFFER_PAGE_IMPRESSION = "offer_page_offer_impression";


    /**
     * Created with the fragment; it has no view, context or activity until onAttach calls init.
     */
    public OffersPresenterImpl presenter = new OffersPresenterImpl ();
    Context context;
    APIRequest apiRequest = new APIRequest ();
    DashActivityView dashActivityView;
    double grantotalcharge;
    private BottomNavigationView bottomNavigationView;
    private NestedScrollView nestedView;
    private LinearLayout bottomNavContainer;
    private Button btnCheckCart;
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    String userid = "";
    /**
     * The last totals given to onPopulateCartLayout, kept so updateViewLocale can redraw the bar;
     * a zero cart total resets carttotalcharge only.
     */
    double totalshipcharge = 0.0, carttotalcharge = 0.0;
    private TextView tvToolbarHeading, tvCartTotal, tvTotalAmount;
    private RecyclerView rvTodayDeals;
    private RecyclerView rvLimitedOffer;
    private RecyclerView rvOtherDeals;
    private TextView tvTodayDealLabel;
    private TextView tvLimittedOfferLabel;
    private TextView tvOtherDealLabel;
    private LinearLayout llCartTotalLayout;
    private LinearLayout llTodayDeals;
    private LinearLayout llLimitedOffer;
    private LinearLayout llOtherOffer;
    private LinearLayout cartTotalLayout;
    /**
     * The screen saved under CURRENTSCREEN before this fragment replaced it, passed to the page
     * tracker in updateFireBaseEvent.
     */
    private String previousScreen = "";


    //region Firebase Impression Variables

    private ViewTracker viewTracker = null;
    /**
     * Both trackers stay null until onStart, so onOffersItemClick needs onStart to have run first.
     */
    private ViewTracker offerClickViewTracker = null;
    private ViewTracker offerPageImpressionViewTracker = null;

    //endregion

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate (R.layout.fragment_offers, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVars finds every widget that initViews and updateViewLocale then use, so this order
        // must hold.
        initVars ();
        initViews ();
        updateViewLocale();
            }

    private void updateViewLocale() {
        // Any failure is printed and skips the remaining labels, so a missing widget leaves later
        // labels unset instead of crashing.
        try {
            btnCheckCart.setText (getResources ().getString (R.string.cart));
            tvTotalAmount.setText (getResources ().getString (R.string.total_amount));
            tvToolbarHeading.setText (getResources ().getString (R.string.toolbar_offer));
            tvTodayDealLabel.setText (getResources ().getString (R.string.today_deals));
            tvLimittedOfferLabel.setText (getResources ().getString (R.string.limited_offer));
            tvOtherDealLabel.setText (getResources ().getString (R.string.other_deals));
            // Redraws the cart bar from the stored totals; before any cart event both are 0.0,
            // which takes the empty-cart branch.
            onPopulateCartLayout (carttotalcharge, totalshipcharge);
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.hideSoftKeyboard (getView (), getActivity ());
        // Runs on every start, including a return to this fragment, not only on first creation.
        presenter.setAdapter ();
        if (SessionManagement.getPreferenceInt (context, "CARTCOUNT") == 0) {
            // Turning the int into a string and comparing with "1" is the same test as checking
            // that the value equals 1.
            if (Integer.toString (SessionManagement.getPreferenceInt (context, "active")).equals ("1")) {
                ((DashActivity) getActivity ()).setupBadge ();
            }
        }
        //region Setup Firebase tracker
        if (viewTracker == null) {
            // The null checks keep the same trackers across stop and start instead of replacing
            // them.
            viewTracker = new ViewTracker (TAG);
        }
        if (offerClickViewTracker == null) {
            offerClickViewTracker = new ViewTracker (OFFER_PAGE_OFFER_CLICK);
        }
        // Relabels on every start and redraws the cart bar from the stored totals.
        updateViewLocale();
        //endregion

    }

    @Override
    public void onStop() {
        super.onStop ();
    }

    @Override
    public void initVars() {
        // Must be read before CURRENTSCREEN is overwritten with TAG below, or it would always hold
        // this fragment's own tag.
        previousScreen = SessionManagement.getPreferenceString (context, "CURRENTSCREEN");
        userid = SessionManagement.getPreferenceString (context, "user_id");
        SessionManagement.savePreference (context, "DASHITEM", 1);
        SessionManagement.savePreference (context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference (context, "CURRENTSCREEN", TAG);

        rvTodayDeals = getActivity ().findViewById (R.id.rv_today_deals);
        rvLimitedOffer = getActivity ().findViewById (R.id.rv_limited_offers);
        rvOtherDeals = getActivity ().findViewById (R.id.rv_other_deals);
        nestedView = getActivity ().findViewById (R.id.nested_root);
        tvTodayDealLabel = getActivity ().findViewById (R.id.tv_today_deal_label);
        tvLimittedOfferLabel = getActivity ().findViewById (R.id.tv_limited_offer_label);
        tvOtherDealLabel = getActivity ().findViewById (R.id.tv_other_deals_label);
        llTodayDeals = getActivity ().findViewById (R.id.ll_today_deals);
        llLimitedOffer = getActivity ().findViewById (R.id.ll_limited_offer);
        llOtherOffer = getActivity ().findViewById (R.id.ll_other_deals);
        // Each section stays hidden until its set*Adapter method shows it, so a category with no
        // adapter never shows an empty header.
        llTodayDeals.setVisibility (View.GONE);
        llLimitedOffer.setVisibility (View.GONE);
        llOtherOffer.setVisibility (View.GONE);
        tvToolbarHeading = getActivity ().findViewById (R.id.tv_header);
        tvToolbarHeading.setVisibility (View.VISIBLE);
        tvToolbarHeading.setText (getResources ().getString (R.string.toolbar_offer));
        bottomNavigationView = getActivity ().findViewById (R.id.bottom_navigation);
        bottomNavContainer = getActivity ().findViewById (R.id.bottom_nav_container);

        if (bottomNavigationView != null) {
            bottomNavContainer.setVisibility (View.VISIBLE);
            bottomNavigationView.setVisibility (View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu ();
            // Making items checkable again undoes onOffersItemClick and MyProfileFragment, which
            // clear it, so the selected tab can be highlighted.
            for (int i = 0; i < menu.size (); i++) {
                MenuItem item = menu.getItem (i);
                item.setCheckable (true);
            }
            // The item at index 1 is marked as selected, so the menu needs at least two items.
            int selectedId = bottomNavigationView.getMenu ().getItem (1).getItemId ();
            MenuItem selectItem = bottomNavigationView.getMenu ().findItem (selectedId);
            selectItem.setChecked (true);
            bottomNavigationView.setLabelVisibilityMode (LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);
        }
        cartTotalLayout = getActivity ().findViewById (R.id.ll_cartTotalLayout);
        btnCheckCart = getActivity ().findViewById (R.id.btnCheckCarts);
        // Devices on API 21 or later get the rounded border drawable; older ones get a plain white
        // background. A missing resource is printed and the default background is kept.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                btnCheckCart.setBackground (ContextCompat.getDrawable (context, R.drawable.rounded_layout_border));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace ();
            }
        } else {
            try {
                btnCheckCart.setBackgroundColor (ContextCompat.getColor (context, R.color.white));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace ();
            }
        }
        tvCartTotal = getActivity ().findViewById (R.id.tv_cart_total);
        tvTotalAmount = getActivity ().findViewById (R.id.tv_total_amount);

        if (bottomNavigationView != null) {
            try {
                final CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams (CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                // getHeight returns 0 until the navigation bar has been laid out, so on a first
                // load this bottom margin can be 0.
                params.setMargins (0, 0, 0, bottomNavigationView.getHeight ());
                nestedView.setLayoutParams (params);

            } catch (Exception e) {
                e.printStackTrace ();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        presenter.init (this, context, apiRequest, getActivity ());
        // The host activity must implement DashActivityView, or this cast throws
        // ClassCastException.
        dashActivityView = (DashActivityView) context;
    }

    @Override
    public void onDetach() {
        super.onDetach ();
        // The presenter was bound in onAttach, so detach is its matching teardown point.
        presenter.asynchtaskCancel ();
    }

    @Override
    public void initViews() {

        // With nested scrolling off, the outer NestedScrollView scrolls all three lists together
        // as one page.
        rvTodayDeals.setNestedScrollingEnabled (false);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager (getActivity ());
        rvTodayDeals.setLayoutManager (layoutManager);

        rvLimitedOffer.setNestedScrollingEnabled (false);
        layoutManager = new LinearLayoutManager (getActivity ());
        rvLimitedOffer.setLayoutManager (layoutManager);

        rvOtherDeals.setNestedScrollingEnabled (false);
        layoutManager = new LinearLayoutManager (getActivity ());
        rvOtherDeals.setLayoutManager (layoutManager);
        btnCheckCart.setOnClickListener (view -> {
            dashActivityView.navToCartScreen ();
        });
    }


    @Override
    public void onOffersItemClick(String id) {

        //region Set the offer id to the offer click view tracker
        offerClickViewTracker.setOfferId (id);
        offerClickViewTracker.stopTracking ();
        //endregion

        if (bottomNavigationView != null) {
            // Leaving the page for the product list, so no tab stays highlighted and labels are
            // hidden, as on the profile screen.
            Menu menu = bottomNavigationView.getMenu ();
            for (int i = 0; i < menu.size (); i++) {
                MenuItem item = menu.getItem (i);
                item.setCheckable (false);
            }
            bottomNavigationView.setLabelVisibilityMode (LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        }
        // Cancels the sub-offer list request through RetrofitRequestCancel before navigating.
        RetrofitRequestCancel.cancelSubOfferList (context);
        Bundle bundle = new Bundle ();
        // The product fragment receives the offer id under the key "SUBOFFER_ID".
        bundle.putString ("SUBOFFER_ID", id);

        dashActivityView.navToProductFragment (bundle);
    }

    @Override
    public void emptyPage() {
        // Both emptyPage and showEmpty end here, so either presenter signal swaps in the empty
        // offers screen.
        dashActivityView.navToEmptyOffersFragment ();
    }

    @Override
    public void showEmpty() {
        emptyPage ();
    }

    @Override
    public void onEventLanguage(EventLanguage event) {
        // Unlike MyProfileFragment, the event is not passed to the presenter; only the labels and
        // cart bar are redrawn.
        updateViewLocale();
    }


    @Override
    public void hideProgressBar() {
        dashActivityView.hideProgressBar ();
    }

    @Override
    public void showProgressBar() {
        dashActivityView.showProgressBar ();
    }

    @Override
    public void onEvent(EventSubOffer event) {
        presenter.onEvent (event);
    }

    @Override
    public void onEvent(EventCartOffer cartOffer) {
        presenter.onEvent (cartOffer);
    }

    @Override
    public String userid() {
        return userid;
    }


    @Override
    public void onPopulateCartLayout(double carttotalcharge, double totalshipcharge) {
        // A zero total clears the stored total, so a later relabel keeps the bar hidden.
        if (carttotalcharge != 0.0) {

            this.totalshipcharge = totalshipcharge;
            this.carttotalcharge = carttotalcharge;
            grantotalcharge = this.totalshipcharge + this.carttotalcharge;

            // Two decimals in the default locale; for example, 250.0 + 40.0 shows "₹290.00".
            tvCartTotal.setText (String.format ("₹%.2f", grantotalcharge));
            // Whether the bar is actually shown is decided there by the "active" preference.
            slideToTopCartLayoutFirstLoad ();

        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            this.carttotalcharge = 0;
            // With "active" equal to 1, the bar is hidden only when CARTCOUNT is 0; otherwise its
            // layout is left as it was.
            if (Integer.toString (SessionManagement.getPreferenceInt (context, "active")).equals ("1")) {
                try {
                    if (SessionManagement.getPreferenceInt (context, "CARTCOUNT") == 0) {

                        // Copies the navigation bar's params, so the bar itself is not changed.
                        // Its parent must use LinearLayout params, or the cast throws
                        // ClassCastException, which is caught and printed below.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams ());
                        // For a fixed height of 56 px, the cart bar moves up by 56 px and the list
                        // below gets a 56 px bottom margin, so it ends above the navigation bar.
                        lp.topMargin = -lp.height;
                        cartTotalLayout.setLayoutParams (lp);
                        final CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams (CoordinatorLayout.LayoutParams.MATCH_PARENT,
                                CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins (0, 0, 0, lp.height);
                        nestedView.setLayoutParams (params);

                        cartTotalLayout.setVisibility (View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace ();
                }
            } else {
                // When "active" is not 1, the bar is hidden whatever the cart count.
                try {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams ());
                    lp.topMargin = -lp.height;
                    cartTotalLayout.setLayoutParams (lp);
                    final CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams (CoordinatorLayout.LayoutParams.MATCH_PARENT,
                            CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins (0, 0, 0, lp.height);
                    nestedView.setLayoutParams (params);

                    cartTotalLayout.setVisibility (View.GONE);
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        }
    }

    /**
     * Shows the cart bar only when "active" is 1, shifting it up by its own height and leaving
     * room below the list. Any other value hides it using the navigation bar's height, the same
     * way onPopulateCartLayout does for an empty cart.
     */
    private void slideToTopCartLayoutFirstLoad() {
        if (Integer.toString (SessionManagement.getPreferenceInt (context, "active")).equals ("1")) {
            try {
                // Unlike the other branch, this edits the cart bar's own params object in place,
                // so the new margin stays on it.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams ();
                lp.topMargin = -lp.height;
                cartTotalLayout.setLayoutParams (lp);
                final CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams (CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins (0, 0, 0, lp.height);
                nestedView.setLayoutParams (params);
                // This is the only place in the fragment that makes the cart bar visible.
                cartTotalLayout.setVisibility (View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace ();
            }
        } else {
            try {
                // The copy is sized from the navigation bar, so the shift matches its height
                // rather than the cart bar's.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams ());
                lp.topMargin = -lp.height;
                cartTotalLayout.setLayoutParams (lp);
                final CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams (CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins (0, 0, 0, lp.height);
                nestedView.setLayoutParams (params);
                cartTotalLayout.setVisibility (View.GONE);
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }
    }

    @Override
    public void offerItemCount(int count) {
    }


    @Override
    public void popBackStack() {
        dashActivityView.popBackStack ();
    }

    @Override
    public void navToEmptyOffersFragment() {
        dashActivityView.navToEmptyOffersFragment ();
    }

    @Override
    public void setTodayOfferAdapter(OfferAdapter adapter) {
        // The section is made visible before the adapter is set, so a list with zero items still
        // shows its header.
        llTodayDeals.setVisibility (View.VISIBLE);
        rvTodayDeals.setAdapter (adapter);
        adapter.notifyDataSetChanged ();
    }


    @Override
    public void setLimitedOfferAdapter(OfferAdapter adapter) {

        llLimitedOffer.setVisibility (View.VISIBLE);
        rvLimitedOffer.setAdapter (adapter);
        adapter.notifyDataSetChanged ();
    }


    @Override
    public void setOtherOfferAdapter(OfferAdapter adapter) {
        llOtherOffer.setVisibility (View.VISIBLE);
        rvOtherDeals.setAdapter (adapter);
        adapter.notifyDataSetChanged ();
    }

    @Override
    public void updateFireBaseEvent() {
        // Uses the screen read in initVars. viewTracker is created in onStart, so this must not be
        // called before the fragment has started.
        viewTracker.setPreviousScreen (previousScreen);
        viewTracker.stopTracking ();
    }

}
