/*
 * Shows an orders dashboard with three categories of cards (confirmed, arriving today, history)
 * and a cart total strip next to the bottom navigation, all found on the host activity's layout.
 * Each category's cards are enabled and coloured only when their MyOrdersView callback delivers a
 * non-empty list, and they are greyed and disabled otherwise. onAttach hands this view, the
 * context and an APIRequest to the presenter and casts the host to DashActivityView.
 * onActivityCreated then runs initVars, initViews and updateViewLocale in that order. Network
 * events arriving in the onEvent methods go to the presenter, and card clicks pass the matching
 * list in a Bundle to the order status screen.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.presenters.MyOrdersPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.MyOrdersView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartMyOrders;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventMyOrders;
import com.elberen.lit.networkApi.EventBus.EventPastOrders;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.CurrentOrders;
import com.elberen.lit.pojoModels.PastOrder;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

/**
 * Implements MyOrdersView so that onAttach can hand this instance to the presenter as the view it
 * updates.
 */
public class MyOrdersFragment extends Fragment implements MyOrdersView {
    public static final String TAG = MyOrdersFragment.class.getSimpleName();
    public static final String ORDER_PAGE_VIEW = "order_page_view";
    /**
     * Built with the fragment but usable only after onAttach calls presenter.init, which runs
     * before onStart calls setAdapter.
     */
    public MyOrdersPresenterImpl presenter = new MyOrdersPresenterImpl();
    DashActivityView dashActivityView;
    Context context;
    APIRequest apiRequest = new APIRequest();
    /**
     * Stays empty until initVars reads "user_id". onMyOrdersItemClick passes it to
     * Integer.parseInt, which throws NumberFormatException for an empty or non-numeric value.
     */
    String userid = "";
    /**
     * Last cart figures. They start at zero, take each non-zero cart total, and an empty cart sets
     * the total back to zero, so updateViewLocale redraws the strip from the cart as last known.
     */
    double totalshipcharge = 0.000;
    double carttotalcharge = 0.000;
    double grantotalcharge = 0.000;
    /**
     * Created on the first onStart and reused on later starts of the same instance.
     */
    private ViewTracker orderPageViewTracker = null;
    /**
     * Holds the CURRENTSCREEN value read before initVars overwrites that preference with TAG, so
     * it names the screen shown before this one.
     */
    private String previousScreen = "";
    private BottomNavigationView bottomNavigationView;
    private LinearLayout bottomNavContainer;
    private LinearLayout cartTotalLayout;
    private Button btnCheckCart;
    private TextView tvCartTotal;
    private TextView tvTotalAmount;
    private TextView tvToolbarHeading;

    /**
     * Each category has a top and a bottom card. Both get the same click handler and the same
     * enabled state.
     */
    private CardView cardOrderConformedTop, cardOrderConformedBottom, cardArrivingTodayTop, cardArrivingTodayBottom, cardHistoryTop, cardHistoryBottom;
    private TextView tvOrderConform, tvOrderConformInfo, tvArrivingToday, tvArrivingTodayInfo, tvHistory, tvHistoryInfo;
    /**
     * Filled by addAll in the list callbacks and emptied in onResume. They hold only the data
     * received since the last resume.
     */
    private ArrayList<CurrentOrders> orderConformedList = new ArrayList<>();
    private ArrayList<CurrentOrders> arrivingTodayList = new ArrayList<>();
    private ArrayList<PastOrder> pastOrderList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVars must run first: it sets is_place_order to "false", so the check in initViews
        // always calls removeBadge on this path. updateViewLocale runs last because it writes to
        // the views that initViews looks up.
        initVars();
        initViews();
        updateViewLocale();
    }



    /**
     * Rewrites every label from the current resources so that a language change shows up. It then
     * redraws the cart strip from the stored totals. Any exception, such as a null view from
     * findViewById, is only printed.
     */
    private void updateViewLocale() {
        try {
            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));

            tvToolbarHeading.setText(getResources().getString(R.string.orders));

            tvOrderConform.setText(getResources().getString(R.string.order_confirmed));
            tvOrderConformInfo.setText(getResources().getString(R.string.items_ordered));

            tvArrivingToday.setText(getResources().getString(R.string.arriving_today));
            tvArrivingTodayInfo.setText(getResources().getString(R.string.arriving_today_info));

            tvHistory.setText(getResources().getString(R.string.history));
            tvHistoryInfo.setText(getResources().getString(R.string.history_info));

            tvToolbarHeading.setVisibility(View.VISIBLE);
            tvToolbarHeading.setText(getResources().getString(R.string.orders));

            // Uses the last stored figures. For example, a cart of 150.0 with shipping of 40.0
            // shows "₹190.00", and a stored total of 0 takes the empty-cart branch.
            onPopulateCartLayout(carttotalcharge,totalshipcharge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Hides the soft keyboard before super.onStart, using the fragment's root view.
        Utils.hideSoftKeyboard(getView(), getActivity());
        super.onStart();
        presenter.setAdapter();
        // The badge is set up only when CARTCOUNT is 0 and "active" is 1. Converting "active" to a
        // string and comparing it with "1" matches only the int value 1.
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                ((DashActivity) getActivity()).setupBadge();
            }
        }

        if (orderPageViewTracker == null) {
            orderPageViewTracker = new ViewTracker(ORDER_PAGE_VIEW);
        }
        // The tracker is given the previous screen on every start, before stopTracking is called.
        orderPageViewTracker.setPreviousScreen(previousScreen);
        orderPageViewTracker.stopTracking();
        // Runs on each start, not only the first, so labels and the cart strip are refreshed after
        // returning to this screen.
        updateViewLocale();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initVars() {
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");
        // DASH_FRAGMENT and CURRENTSCREEN both receive TAG, the simple class name, so later reads
        // of CURRENTSCREEN see this fragment.
        SessionManagement.savePreference(context, "DASHITEM", 4);
        userid = SessionManagement.getPreferenceString(context, "user_id");
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);

        // Reset on each initVars call, so the check in initViews that follows sees "false".
        SessionManagement.savePreference(context, "is_place_order", "false");

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored before presenter.init, because init receives it and the later preference calls
        // read it.
        this.context = context;
        presenter.init(this, context, apiRequest, getActivity());
        // A host that does not implement DashActivityView makes this cast throw
        // ClassCastException.
        dashActivityView = (DashActivityView) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs the presenter's cancel hook when the fragment leaves its activity.
        presenter.asynchtaskCancel();
    }

    @Override
    public void initViews() {

        // All views come from the activity's layout, so each id must exist there. A missing id
        // yields null, which fails at first use.
        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);

        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);

        // Only the navigation view is null-checked. bottomNavContainer is assumed to exist
        // whenever the navigation view does.
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            // Every item is made checkable, then the item at index 2 is checked. This needs a menu
            // of at least three items; otherwise getItem throws IndexOutOfBoundsException.
            for (int j = 0; j < menu.size(); j++) {
                MenuItem item = menu.getItem(j);
                item.setCheckable(true);
            }
            int menuItemId = bottomNavigationView.getMenu().getItem(2).getItemId();
            MenuItem navItem = bottomNavigationView.getMenu().findItem(menuItemId);
            navItem.setChecked(true);
            // Labels are shown only on the selected item.
            bottomNavigationView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_SELECTED);
        }

        if (SessionManagement.getPreferenceString(context, "is_place_order").equalsIgnoreCase("false")) {
            ((DashActivity) getActivity()).removeBadge();
        }


        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);

        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);
        // API 21 and newer get the rounded border drawable. Older versions get a plain white
        // background.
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

        cardOrderConformedTop = getActivity().findViewById(R.id.card_conformed_top);
        cardOrderConformedBottom = getActivity().findViewById(R.id.card_conformed_bottom);

        cardArrivingTodayTop = getActivity().findViewById(R.id.card_arriving_today_top);
        cardArrivingTodayBottom = getActivity().findViewById(R.id.card_arriving_today_bottom);

        cardHistoryTop = getActivity().findViewById(R.id.card_history_top);
        cardHistoryBottom = getActivity().findViewById(R.id.card_history_bottom);

        tvOrderConform = getActivity().findViewById(R.id.tv_order_conform);
        tvOrderConformInfo = getActivity().findViewById(R.id.tv_order_conform_info);

        tvArrivingToday = getActivity().findViewById(R.id.tv_arriving_today);
        tvArrivingTodayInfo = getActivity().findViewById(R.id.tv_arriving_today_info);

        tvHistory = getActivity().findViewById(R.id.tv_history);
        tvHistoryInfo = getActivity().findViewById(R.id.tv_history_info);


        btnCheckCart.setOnClickListener(view -> {
            dashActivityView.navToCartScreen();
        });

        // A click does nothing while the list is empty. Otherwise the Bundle carries three string
        // flags with exactly one set to "true", plus the list itself under "order_status".
        cardOrderConformedTop.setOnClickListener(v -> {
            if (orderConformedList != null && orderConformedList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("is_history_load", "false");
                bundle.putString("is_order_conformed", "true");
                bundle.putString("is_arriving_today", "false");
                bundle.putSerializable("order_status", orderConformedList);
                dashActivityView.navToOrderStatusFragment(bundle);
            }
        });
        cardArrivingTodayTop.setOnClickListener(v -> {
            if (arrivingTodayList != null && arrivingTodayList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("is_order_conformed", "false");
                bundle.putString("is_arriving_today", "true");
                bundle.putString("is_history_load", "false");
                bundle.putSerializable("order_status", arrivingTodayList);
                dashActivityView.navToOrderStatusFragment(bundle);
            }
        });
        // The history cards send an ArrayList of PastOrder under the same "order_status" key that
        // the other categories use for CurrentOrders.
        cardHistoryTop.setOnClickListener(v -> {
            if (pastOrderList != null && pastOrderList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("is_arriving_today", "false");
                bundle.putString("is_order_conformed", "false");
                bundle.putString("is_history_load", "true");
                bundle.putSerializable("order_status", pastOrderList);
                dashActivityView.navToOrderStatusFragment(bundle);
            }
        });

        cardOrderConformedBottom.setOnClickListener(v -> {
            if (orderConformedList != null && orderConformedList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("is_history_load", "false");
                bundle.putString("is_order_conformed", "true");
                bundle.putString("is_arriving_today", "false");
                bundle.putSerializable("order_status", orderConformedList);
                dashActivityView.navToOrderStatusFragment(bundle);
            }
        });

        cardArrivingTodayBottom.setOnClickListener(v -> {
            if (arrivingTodayList != null && arrivingTodayList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("is_order_conformed", "false");
                bundle.putString("is_arriving_today", "true");
                bundle.putString("is_history_load", "false");
                bundle.putSerializable("order_status", arrivingTodayList);
                dashActivityView.navToOrderStatusFragment(bundle);
            }
        });

        cardHistoryBottom.setOnClickListener(v -> {
            if (pastOrderList != null && pastOrderList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("is_arriving_today", "false");
                bundle.putString("is_order_conformed", "false");
                bundle.putString("is_history_load", "true");
                bundle.putSerializable("order_status", pastOrderList);
                dashActivityView.navToOrderStatusFragment(bundle);
            }
        });
    }

    @Override
    public void onMyOrdersItemClick(String orderid, String totalamt, String shipcharge, String status, String etadate) {
        // Cancels the user's pending my-orders request before navigating. The parseInt call needs
        // userid to be a number.
        RetrofitRequestCancel.cancelMyOrders(context, Integer.parseInt(userid));
        // Passes the order fields to the invoice screen under the keys ORDER_ID, TOTALAMNT,
        // TOTALSHIP, STATU and STATUML.
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_ID", orderid);
        bundle.putString("TOTALAMNT", totalamt);
        bundle.putString("TOTALSHIP", shipcharge);
        bundle.putString("STATU", status);
        bundle.putString("STATUML", etadate);
        dashActivityView.navToInvoiceDetailFragment(bundle);
    }

    @Override
    public void orderConformedList(ArrayList<CurrentOrders> data) {
        // Calls size on data directly, so a null list throws here, unlike in historyList. A
        // non-empty list turns the top card white and the bottom card primary-coloured.
        if (data.size() > 0) {
            try {
                cardOrderConformedTop.setEnabled(true);
                cardOrderConformedTop.setClickable(true);

                cardOrderConformedBottom.setEnabled(true);
                cardOrderConformedBottom.setClickable(true);

                cardOrderConformedTop.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                cardOrderConformedBottom.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                tvOrderConform.setTextColor(ContextCompat.getColor(context, R.color.black));
                tvOrderConformInfo.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // Appends rather than replaces, so several calls between two resumes accumulate their
            // entries.
            orderConformedList.addAll(data);
        } else {
            // With an empty list only the bottom card and the texts are greyed. The top card keeps
            // its previous background and is just disabled.
            try {
                cardOrderConformedTop.setEnabled(false);
                cardOrderConformedTop.setClickable(false);

                cardOrderConformedBottom.setEnabled(false);
                cardOrderConformedBottom.setClickable(false);

                cardOrderConformedBottom.setCardBackgroundColor(ContextCompat.getColor(context, R.color.card_background_light));
                tvOrderConform.setTextColor(ContextCompat.getColor(context, R.color.card_background_light));
                tvOrderConformInfo.setTextColor(ContextCompat.getColor(context, R.color.card_background_light));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void arrivingTodayList(ArrayList<CurrentOrders> data) {
        // Follows the same enable and colour rules as orderConformedList, applied to the
        // arriving-today cards and list.
        if (data.size() > 0) {
            try {
                cardArrivingTodayTop.setEnabled(true);
                cardArrivingTodayTop.setClickable(true);

                cardArrivingTodayBottom.setEnabled(true);
                cardArrivingTodayBottom.setClickable(true);

                cardArrivingTodayTop.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                cardArrivingTodayBottom.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                tvArrivingToday.setTextColor(ContextCompat.getColor(context, R.color.black));
                tvArrivingTodayInfo.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            arrivingTodayList.addAll(data);
        } else {
            try {
                cardArrivingTodayTop.setEnabled(false);
                cardArrivingTodayTop.setClickable(false);

                cardArrivingTodayBottom.setEnabled(false);
                cardArrivingTodayBottom.setClickable(false);

                cardArrivingTodayBottom.setCardBackgroundColor(ContextCompat.getColor(context, R.color.card_background_light));
                tvArrivingToday.setTextColor(ContextCompat.getColor(context, R.color.card_background_light));
                tvArrivingTodayInfo.setTextColor(ContextCompat.getColor(context, R.color.card_background_light));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void historyList(ArrayList<PastOrder> data) {
        // A null list is ignored, leaving the history cards in whatever state they had. An empty
        // list greys them as in the other categories.
        if (data != null) {

            if (data.size() > 0) {
                try {
                    cardHistoryTop.setEnabled(true);
                    cardHistoryTop.setClickable(true);

                    cardHistoryBottom.setEnabled(true);
                    cardHistoryBottom.setClickable(true);

                    cardHistoryTop.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    cardHistoryBottom.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    tvHistory.setTextColor(ContextCompat.getColor(context, R.color.black));
                    tvHistoryInfo.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                // Accumulates like the other lists until onResume clears it.
                pastOrderList.addAll(data);
            } else {
                try {
                    cardHistoryTop.setEnabled(false);
                    cardHistoryTop.setClickable(false);

                    cardHistoryBottom.setEnabled(false);
                    cardHistoryBottom.setClickable(false);

                    cardHistoryBottom.setCardBackgroundColor(ContextCompat.getColor(context, R.color.card_background_light));
                    tvHistory.setTextColor(ContextCompat.getColor(context, R.color.card_background_light));
                    tvHistoryInfo.setTextColor(ContextCompat.getColor(context, R.color.card_background_light));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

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
    public void onEventLanguage(EventLanguage event) {
        // Labels are redrawn before the event reaches the presenter.
        updateViewLocale();
        presenter.onEventLanguage(event);
    }

    @Override
    public void onEvent(EventMyOrders event) {
        presenter.onEvent(event);
    }

    @Override
    public void onEvent(EventCartMyOrders event) {
        // Retrofit's isSuccessful covers codes 200 to 299. A 404 shows the snackbar and also opens
        // the error screen. Any other failing code only shows the snackbar. A success code other
        // than 200, such as 204, is neither forwarded nor shown.
        if (!event.getResponse().isSuccessful()) {
            showSnackbar(event.getResponse().message());
        }
        if (event.getResponse().code() == 200) {
            presenter.onEvent(event);
        }
        if (event.getResponse().code() == 404) {
            dashActivityView.navToError404Fragment();
        }
    }

    @Override
    public void onEvent(EventPastOrders event) {
        presenter.onEvent(event);
    }

    @Override
    public String userid() {
        return userid;
    }


    @Override
    public void onPopulateCartLayout(double carttotal, double shipcharge) {
        // The comparison is exact, so any non-zero total shows the strip, negative totals
        // included. For example, 250.5 plus shipping 49.5 shows "₹300.00". String.format uses the
        // default locale, so some locales print a comma as the decimal separator.
        if (carttotal != 0.000) {
            cartTotalLayout.setVisibility(View.VISIBLE);
            // Shipping is stored only in this branch. An empty cart leaves the last shipping value
            // in place.
            totalshipcharge = shipcharge;
            carttotalcharge = carttotal;
            grantotalcharge = totalshipcharge + carttotalcharge;
            tvCartTotal.setText(String.format("₹%.2f", grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            carttotalcharge = 0;

            // When "active" is 1, the strip is hidden only if CARTCOUNT is also 0; otherwise its
            // visibility is left unchanged. For any other "active" value it is always hidden.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
                        LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        // The negative top margin goes on a copy of the navigation's params, so
                        // the navigation keeps its place. It equals the height only when the
                        // layout gives a fixed pixel height, not MATCH_PARENT or WRAP_CONTENT.
                        bottomNavParams.topMargin = -bottomNavParams.height;
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    // A copy again, so only the visibility change affects the screen.
                    bottomNavParams.topMargin = -bottomNavParams.height;
                    cartTotalLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called only when a non-zero cart total is shown. The "active" preference decides whether the
     * strip is pulled up and shown, or hidden.
     */
    private void slideToTopCartLayoutFirstLoad() {
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            try {
                // These are the strip's own params, changed in place and applied with
                // setLayoutParams. For example, a fixed height of 120 px gives a top margin of
                // -120, lifting the strip by its full height. A parent that is not a LinearLayout
                // makes the cast fail, and the catch block prints the error.
                LinearLayout.LayoutParams cartTotalParams = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                cartTotalParams.topMargin = -cartTotalParams.height;
                cartTotalLayout.setLayoutParams(cartTotalParams);
                cartTotalLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Builds a copy of the navigation's params that is never applied, so this branch
                // only hides the strip.
                LinearLayout.LayoutParams bottomNavParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                bottomNavParams.topMargin = -bottomNavParams.height;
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
    public void navToEmptyOrderFragment() {
        dashActivityView.navToEmptyOrderFragment();
    }

    @Override
    public void popBackStack() {
        dashActivityView.popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the three lists on each resume, so a card click between this point and the next
        // list callback finds an empty list and does nothing.
        orderConformedList.clear();
        arrivingTodayList.clear();
        pastOrderList.clear();
    }


}
