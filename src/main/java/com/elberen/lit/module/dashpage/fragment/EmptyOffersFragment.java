/*
 * Shows an empty-offers screen in the host activity, using the shared toolbar heading, bottom
 * navigation and cart-total bar, and sends its home and cart buttons to the host. On attach it
 * binds to the host as DashActivityView and gives itself to the presenter. On activity creation it
 * saves the user id and the current screen in session preferences, wires the views and draws their
 * texts. Each start asks the presenter for the cart amount and refreshes the badge. The
 * EmptyOfferView callback onPopulateCartLayout keeps the last non-zero totals in fields so later
 * redraws can replay them, while the "active" and "CARTCOUNT" preferences also decide whether the
 * cart bar shows.
 */
package com.elberen.lit.module.dashpage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.presenters.EmptyOfferPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.EmptyOfferView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventEmptyOfferCart;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class EmptyOffersFragment extends Fragment implements EmptyOfferView, View.OnClickListener {

    public static final String TAG = EmptyOffersFragment.class.getSimpleName();
    /**
     * The presenter exists from construction, but it is bound to this fragment, its context and
     * apiRequest only in onAttach.
     */
    public EmptyOfferPresenterImpl presenter = new EmptyOfferPresenterImpl();
    Context context;
    DashActivityView dashActivityView;
    private TextView tvAmazingOffers, tvCartTotal, tvTotalAmount, tvToolbarHeading;
    private Button bHome, btnCheckCart;
    APIRequest apiRequest = new APIRequest();
    /**
     * Replaced in initVars; userid() returns whatever is held, so a call before onActivityCreated
     * gets the initial value.
     */
    String userid = "";
    /**
     * Last non-zero totals passed to onPopulateCartLayout, with grantotalcharge as their sum; all
     * start at 0.0, so the first draw takes the hide branch.
     */
    double totalshipcharge, carttotalcharge, grantotalcharge;
    private LinearLayout cartTotalLayout, bottomNavContainer;
    private BottomNavigationView bottomNavigationView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty_offers, container,
                false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: updateViewLocale dereferences every view that initViews looks up, so it
        // must run last.
        initVars();
        initViews();
        updateViewLocale();
    }

    private void initVars() {
        // Both saves store this class's simple name, so other screens reading "DASH_FRAGMENT" or
        // "CURRENTSCREEN" see this fragment as the current one.
        userid = SessionManagement.getPreferenceString(context, "user_id");
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);
    }

    public void updateViewLocale() {
        try {
            tvAmazingOffers.setText(getResources().getString(R.string.amazingOffers));
            bHome.setText(getResources().getString(R.string.home));
            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));
            tvToolbarHeading.setText(getResources().getString(R.string.toolbar_offer));
            // Replays the last totals kept in the fields. Before any load, and once the cart is
            // empty, the total is 0.0, which takes the hide branch.
            onPopulateCartLayout(carttotalcharge, totalshipcharge);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        // Views are found through the activity rather than the fragment's own view, so ids from
        // the host layout, such as the toolbar heading and the cart bar, resolve here too.
        tvAmazingOffers = getActivity().findViewById(R.id.tv_amazing_offers);
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);
        // The bottom navigation is optional; when present its container is shown, every item is
        // made uncheckable and labels are hidden, so no tab shows as selected on this screen.
        if (bottomNavigationView != null) {
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        }
        bHome = getActivity().findViewById(R.id.btn_home);
        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        tvToolbarHeading.setVisibility(View.VISIBLE);
        tvToolbarHeading.setText(getResources().getString(R.string.toolbar_offer));

        bHome.setOnClickListener(this);
        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);
        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);

        // Lollipop and later get the rounded border drawable; older versions get plain white. A
        // missing resource is printed and leaves the default background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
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
        btnCheckCart.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast needs the host activity to implement DashActivityView, or attaching throws
        // ClassCastException; context is stored before init so the presenter and the preference
        // reads share it.
        presenter.init(this, context, apiRequest, getActivity());
        dashActivityView = (DashActivityView) context;
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by identity against the two stored buttons; any other view is
        // ignored.
        if (view == bHome) {
            dashActivityView.navToMainScreen();
        } else if (view == btnCheckCart) {
            dashActivityView.navToCartScreen();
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

    @Override public void onEvent(EventEmptyOfferCart event) {
        presenter.onEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.hideSoftKeyboard(getView(), getActivity());
        presenter.loadCartAmountAvailable();
        // Both cart-count branches do the same thing: the badge is refreshed only when the
        // "active" preference reads 1, and the host must be a DashActivity for the cast.
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                ((DashActivity) getActivity()).setupBadge();
            }
        } else {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                ((DashActivity) getActivity()).setupBadge();
            }
        }
        // Runs on every start, after the presenter call, redrawing the texts and the totals held
        // in the fields.
        updateViewLocale();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after the fragment leaves its host, so presenter work started by onStart is told to
        // stop through asynchtaskCancel.
        presenter.asynchtaskCancel();
    }

    @Override
    public String userid() {
        return userid;
    }

    /**
     * A non-zero cart total stores the totals; a zero one clears the stored total. Example: 450.0
     * cart plus 40.0 shipping shows "₹490.00", with the decimal separator taken from the default
     * locale.
     */
    @Override
    public void onPopulateCartLayout(double carttotalcharge, double totalshipcharge) {
        if (carttotalcharge != 0) {
            // Showing the layout here can still be undone by slideToTopCartLayoutFirstLoad, which
            // hides it when "active" is not 1.
            cartTotalLayout.setVisibility(View.VISIBLE);
            this.totalshipcharge = totalshipcharge;
            this.carttotalcharge = carttotalcharge;
            grantotalcharge = this.totalshipcharge + this.carttotalcharge;
            tvCartTotal.setText(String.format("\u20B9%.2f", grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            this.carttotalcharge = 0;
            // With an empty cart, the bar is hidden when "active" is not 1, or when it is 1 and
            // "CARTCOUNT" is 0; with "active" 1 and a non-zero count, its visibility is left as it
            // was.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
                        // A null bottom navigation makes getLayoutParams throw before the hide;
                        // the exception is printed and the bar keeps its current visibility.
                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        params.topMargin = -params.height;
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    params.topMargin = -params.height;
                    cartTotalLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void slideToTopCartLayoutFirstLoad() {
        // For "active" 1 the bar's top margin becomes its own negative height and the bar is
        // shown; with a height of 120 px the margin becomes -120.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            try {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                params.topMargin = -params.height;
                cartTotalLayout.setLayoutParams(params);
                cartTotalLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When "active" is not 1, the bar is hidden even with a non-zero total, so only the
            // text set before this call changes.
            try {
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                params.topMargin = -params.height;
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
