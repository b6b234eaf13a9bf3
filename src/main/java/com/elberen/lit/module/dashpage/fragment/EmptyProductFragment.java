/*
 * Shows a screen for an empty favourites list, with buttons to the home and cart screens and a
 * cart-total bar that sits above the bottom navigation. onAttach binds the presenter to this view
 * and keeps the host as a DashActivityView. onActivityCreated then stores session values, looks up
 * views through the host activity and sets their texts. onStart asks the presenter for the cart
 * amount on every start. onPopulateCartLayout shows the sum of the cart and shipping charges, or
 * hides the bar, using the session flags "active" and "CARTCOUNT".
 */
package com.elberen.lit.module.dashpage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.presenters.EmptyProductPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.EmptyProductView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventEmptyProductCart;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/*
 * This fragment asks users to add some favourite product
 * to place an order.
 */

public class EmptyProductFragment extends Fragment implements EmptyProductView, View.OnClickListener {

    /**
     * The simple class name is what initVars writes under both "DASH_FRAGMENT" and
     * "CURRENTSCREEN", so anything reading those keys sees this screen as the current one.
     */
    public static final String TAG = EmptyProductFragment.class.getSimpleName();

    /**
     * The view fields are assigned in initViews. updateViewLocale and onPopulateCartLayout
     * dereference them, so neither may run before onActivityCreated.
     */
    private TextView tvFavProducts, tvTotalAmount, tvCartTotal, tvToolbarHeading;
    private Button bHome, btnCheckCart;
    private BottomNavigationView bottomNavigationView;
    private LinearLayout bottomNavContainer;
    private LinearLayout cartTotalLayout;
    Context context;

    /**
     * The presenter is created with the fragment but bound only in onAttach through init(this,
     * context), which runs before onStart calls loadCartAmountAvailable.
     */
    EmptyProductPresenterImpl presenter = new EmptyProductPresenterImpl();
    DashActivityView dashActivityView;

    /**
     * The user id stays empty until initVars reads the "user_id" preference, so userid() returns
     * "" to any caller before onActivityCreated.
     */
    String userid = "";
    /**
     * These hold the last non-zero charges given to onPopulateCartLayout and stay 0 until the
     * first one arrives; an empty cart sets the cart charge back to 0.
     */
    double totalshipcharge;
    double carttotalcharge;
    double grantotalcharge;

    APIRequest apiRequest;

    //------------------------------Initializing Constructor------------------------------------//

    public EmptyProductFragment() {
        // The framework re-creates fragments through a public no-argument constructor, so
        // per-instance setup such as this APIRequest has to happen here rather than in a factory.
        apiRequest = new APIRequest();
    }

    //---------------------------------Fragment Life Cycle Methods---------------------------------//

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing the container still lets the root's layout params resolve.
        return inflater.inflate(R.layout.fragment_empty_product, container, false);
    }

    //----------------------------------Activity Created Event---------------------------------//
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initViews must come before updateViewLocale, which writes into the views it finds; the
        // other order would throw a NullPointerException on the first setText.
        super.onActivityCreated(savedInstanceState);
        initVars();
        initViews();
        updateViewLocale();
    }

    //----------------------------Override Method from Activity Event---------------------------//
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The stored context feeds SessionManagement and ContextCompat in later methods. onAttach
        // runs before onActivityCreated, so it is set by the time those methods use it.
        context = activity;
        presenter.init(this, context);
        // The host activity must implement DashActivityView; any other host fails here with a
        // ClassCastException at attach time.
        dashActivityView = (DashActivityView) activity;
    }

    //-----------------------------Initializing Activity Variables---------------------------------//
    private void initVars() {
        userid = SessionManagement.getPreferenceString(context, "user_id");
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);
    }

    public void updateViewLocale() {
        // Strings are re-read from the current resources, so calling this again after a language
        // change relabels the screen; onStart repeats it on every start.
        tvFavProducts.setText(getResources().getString(R.string.fav_product));
        tvTotalAmount.setText(getResources().getString(R.string.total_amount));
        btnCheckCart.setText(getResources().getString(R.string.cart));
        bHome.setText(getResources().getString(R.string.home));
    }

    //------------------------------Assigning values to Activity variables-------------------//
    private void initViews() {

        // The bottom navigation belongs to the activity layout and may be absent, hence the null
        // check. Inside it, the container is used without its own check, so it must exist whenever
        // the navigation does.
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);

        if (bottomNavigationView != null) {
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            int size = menu.size();
            // Every item is made non-checkable and labels are hidden, so no tab appears selected
            // while this screen is shown.
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                item.setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        }

        // Each view is found through the activity's hierarchy, not getView(), so these ids must be
        // unique across the whole activity layout including this fragment.
        tvFavProducts = getActivity().findViewById(R.id.tv_fav_products);
        bHome = getActivity().findViewById(R.id.btn_home);
        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        tvToolbarHeading.setVisibility(View.GONE);
        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);
        // API 21 and later get the rounded drawable, older versions a plain white background. A
        // missing resource is only logged, and the button keeps its existing background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                btnCheckCart.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_layout_border));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                btnCheckCart.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        tvCartTotal = getActivity().findViewById(R.id.tv_cart_total);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);

        // Both buttons share one listener, and onClick tells them apart by reference.
        bHome.setOnClickListener(this);
        btnCheckCart.setOnClickListener(this);
    }

    //------------------------------Override Method of Fragment Life Cycle Event-----------------------//
    @Override
    public void onStart() {
        super.onStart();
        // The cart amount is requested on every start, not only the first, and the labels are
        // refreshed after it.
        Utils.hideSoftKeyboard(getView(), getActivity());
        presenter.loadCartAmountAvailable();
        updateViewLocale();
    }

    //---------------------------------Override Method from Activity Event-------------------------//
    @Override
    public void onDetach() {
        super.onDetach();
        // Pending presenter work is cancelled once the fragment leaves its activity.
        presenter.asynchtaskCancel();
    }

    //------------------------------Navigating to Main or Cart Screen---------------------------------//
    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity; a click from any other view does nothing.
        if (v == bHome) {
            dashActivityView.navToMainScreen();
        } else if (v == btnCheckCart) {
            dashActivityView.navToCartScreen();
        }
    }

    //-----------------------------Show Hiding Progress Bar-------------------------------------//
    @Override
    public void hideProgressBar() {
        // The progress bar lives in the host, and both methods only forward to it.
        dashActivityView.hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        dashActivityView.showProgressBar();
    }

    //-----------------------------Handling Cart Event-------------------------------------//
    @Override
    public void onEvent(EventEmptyProductCart event) {
        // Cart events go to the presenter unchanged.
        presenter.onEvent(event);
    }

    @Override
    public String userid() {
        return userid;
    }

    //-----------------------------Set Cart Layout Sliding------------------------------------//
    @Override
    public void onPopulateCartLayout(double carttotalcharge, double totalshipcharge) {
        // A zero cart charge counts as an empty cart whatever the shipping is: (0, 40) takes the
        // else branch and leaves the stored shipping as it was. For (250.0, 40.0) the total is
        // 290.0 and the text reads "₹290.00", formatted in the default locale.
        if (carttotalcharge != 0) {
            cartTotalLayout.setVisibility(View.VISIBLE);
            this.totalshipcharge = totalshipcharge;
            this.carttotalcharge = carttotalcharge;
            grantotalcharge = this.totalshipcharge + this.carttotalcharge;
            tvCartTotal.setText(String.format("\u20B9%.2f", grantotalcharge));
            // Final visibility is decided here from the "active" flag, so when that flag is not 1
            // the bar just made visible is hidden again.
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            this.carttotalcharge = 0;
            // The int flag is turned into a string and compared with "1", which matches only the
            // value 1. With active 1, the bar is hidden only when the stored CARTCOUNT is 0; a
            // non-zero count leaves it as it was.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
                        // The cast assumes the navigation's parent is a LinearLayout. If it is
                        // not, or the navigation is null, the exception is caught below and the
                        // bar's visibility is left unchanged.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        // The margin is changed on a copy of the navigation's params, so the
                        // navigation keeps its place. A fixed height of 56 px gives -56.
                        layoutParams.topMargin = -layoutParams.height;
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Failures are only logged, and the bar keeps whatever visibility it had.
                    e.printStackTrace();
                }
            } else {
                try {
                    // Unlike the active branch, CARTCOUNT is not checked here, so an empty cart
                    // always hides the bar for a user whose flag is not 1.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    layoutParams.topMargin = -layoutParams.height;
                    cartTotalLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //---------------------------------Showing or Hiding Cart Layout on First Load-------------------------------//
    private void slideToTopCartLayoutFirstLoad() {
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            try {
                // The bar's own params are changed in place and set back, which requests a new
                // layout. The top margin becomes minus the stored height: a 48 px bar gets -48,
                // while a WRAP_CONTENT height (-2) gives +2.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                layoutParams.topMargin = -layoutParams.height;
                cartTotalLayout.setLayoutParams(layoutParams);
                cartTotalLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // As in onPopulateCartLayout, a user whose "active" flag is not 1 never sees the
                // bar. A failing cast or a missing navigation leaves it as it was.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                layoutParams.topMargin = -layoutParams.height;
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
