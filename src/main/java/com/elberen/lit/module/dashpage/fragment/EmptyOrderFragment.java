/*
 * Shows an empty-orders screen in the host activity, using the shared toolbar heading, bottom
 * navigation and cart-total bar, with a shop-now button that goes to the main screen and a cart
 * button that goes to the cart screen. On attach it binds to the host as DashActivityView and
 * gives itself to the presenter. On activity creation it records this screen in session
 * preferences, marks the third navigation item as checked and draws its texts. Each start asks the
 * presenter for cart details and refreshes the badge. Totals reach onPopulateCartLayout, which
 * keeps non-zero ones in fields so updateViewLocale can replay them.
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
import com.elberen.lit.module.dashpage.presenters.EmptyOrderPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.EmptyOrderView;
import com.elberen.lit.networkApi.EventBus.EventEmptyOrderCart;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class EmptyOrderFragment extends Fragment implements View.OnClickListener, EmptyOrderView {

    public static final String TAG = EmptyOrderFragment.class.getSimpleName();
    EmptyOrderPresenterImpl presenter = new EmptyOrderPresenterImpl();
    /**
     * Start at 0, so the draw made before any cart details arrive takes the hide branch; later
     * they hold the last non-zero totals.
     */
    double totalshipcharge = 0, carttotalcharge = 0, grantotalcharge;
    Context context;
    DashActivityView dashActivityView;
    private TextView tvFirstOrder, tvStartShopping, tvTotalAmount, tvCartTotal, tvToolbarHeading;
    private LinearLayout cartTotalLayout;
    private Button bShopNow, btnCheckCart;
    private BottomNavigationView bottomNavigationView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty_order, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host activity to implement DashActivityView, or attaching throws
        // ClassCastException.
        dashActivityView = (DashActivityView) context;
        this.context = context;
        presenter.init(context, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // updateViewLocale dereferences the views found in initViews, so it must come after it.
        initVars();
        initViews();
        updateViewLocale();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.hideSoftKeyboard(getView(), getActivity());
        // The badge refresh below depends only on "active" reading 1; both cart-count branches do
        // the same, and the host must be a DashActivity.
        presenter.getCartDetails();
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                ((DashActivity) getActivity()).setupBadge();
            }
        } else {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                ((DashActivity) getActivity()).setupBadge();
            }
        }
        // Runs on every start, redrawing the texts and replaying the stored totals.
        updateViewLocale();
    }

    private void initVars() {
        // Records this class's simple name as both the current dash fragment and the current
        // screen.
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);
    }

    private void initViews() {

        // Views are looked up through the activity, so the shared toolbar, bottom navigation and
        // cart bar resolve along with this screen's own views.
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            // Unlike the offers screen, items stay checkable and labels show only for the selected
            // item.
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setCheckable(true);
            }
            // Marks the third menu item as the selected tab; a menu with fewer than three items
            // makes getItem throw.
            int id = bottomNavigationView.getMenu().getItem(2).getItemId();
            bottomNavigationView.getMenu().findItem(id).setChecked(true);
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);
        }

        tvFirstOrder = getActivity().findViewById(R.id.tv_first_order);
        tvStartShopping = getActivity().findViewById(R.id.tv_start_shopping);
        bShopNow = getActivity().findViewById(R.id.btn_shopnow);
        bShopNow.setOnClickListener(this);
        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);
        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);

        // Lollipop and later get the rounded border drawable, older versions plain white; a
        // missing resource is printed and skipped.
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

    public void updateViewLocale() {
        // No try block here, so a missing string resource throws out of updateViewLocale and
        // onStart.
        tvFirstOrder.setText(getResources().getString(R.string.place_first_order));
        tvStartShopping.setText(getResources().getString(R.string.start_shopping));
        bShopNow.setText(getResources().getString(R.string.shopnow));
        btnCheckCart.setText(getResources().getString(R.string.cart));
        tvTotalAmount.setText(getResources().getString(R.string.total_amount));
        tvToolbarHeading.setText(getResources().getString(R.string.orders));
        onPopulateCartLayout(carttotalcharge, totalshipcharge);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity; clicks from other views are ignored.
        if (view == bShopNow) {
            dashActivityView.navToMainScreen();
        } else if (view == btnCheckCart) {
            dashActivityView.navToCartScreen();
        }
    }

    @Override
    public void onPopulateCartLayout(double carttotalcharge, double totalshipcharge) {
        // The heading is reset on every call, so a cart update also restores this screen's toolbar
        // title.
        tvToolbarHeading.setVisibility(View.VISIBLE);
        tvToolbarHeading.setText(getResources().getString(R.string.orders));
        // Non-zero totals are stored; a zero total clears the stored one. Example: 1200.5 cart plus
        // 0 shipping shows "₹1200.50".
        if (carttotalcharge != 0) {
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
            // "CARTCOUNT" is 0; otherwise its visibility is left as it was.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
                        // If the bottom navigation is null, getLayoutParams throws before the
                        // hide; the exception is printed and the bar keeps its visibility.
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
        // For "active" 1 the bar's top margin is set to minus its own layout height and the bar is
        // shown; a height of 96 px gives a margin of -96.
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
            // When "active" is not 1, the bar is hidden even though the total was just written to
            // it.
            try {
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                params.topMargin = -params.height;
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvent(EventEmptyOrderCart event) {
        // Events are passed straight to the presenter, which owns their handling.
        presenter.onEvent(event);
    }

    @Override
    public void showProgressBar() {
        // Both progress calls delegate to the host, so the indicator belongs to the activity, not
        // this fragment.
        dashActivityView.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        dashActivityView.hideProgressBar();
    }
}
