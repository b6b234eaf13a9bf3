/*
 * Shows one of three order lists, chosen by string flags in the fragment arguments: confirmed
 * orders grouped by prefix id, today's arriving orders with summed totals and a fixed delivery
 * charge, or past invoices. The lifecycle sets the order of work: onAttach keeps the context,
 * starts the presenter and casts the host, then onActivityCreated runs initVars (session values
 * and argument lists) before initViews (lookups, the adapter choice and listeners). Each onStart
 * rebuilds view trackers and refreshes localized texts, which also redraws the cart-total bar from
 * the cached charges. That bar's visibility and the list's bottom margin depend on the cart total
 * and the session's "active" and "CARTCOUNT" values.
 */
package com.elberen.lit.module.dashpage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.adapter.ConfirmOrderAdapter;
import com.elberen.lit.module.dashpage.adapter.OrderStatusAdapter;
import com.elberen.lit.module.dashpage.adapter.PastOrderAdapter;
import com.elberen.lit.module.dashpage.presenters.OrderStatusPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.OrderStatusView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOrderStatusCart;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.CurrentOrders;
import com.elberen.lit.pojoModels.PastOrder;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OrderStatusFragment extends Fragment implements OrderStatusView {

    /**
     * Tracker names, one per display mode; onStart hands each to its own ViewTracker.
     */
    public static final String CONFIRMED_ORDER_VIEW = "confirmed_orders_view";
    public static final String ARRIVING_TODAY_VIEW = "arriving_today_view";
    public static final String PAST_ORDER_VIEW = "past_orders_view";


    /**
     * Saved in preferences under both "DASH_FRAGMENT" and "CURRENTSCREEN" when initVars runs.
     */
    public static final String TAG = OrderStatusFragment.class.getSimpleName();
    /**
     * All view fields below are found through getActivity().findViewById in initViews, so they
     * resolve only once this fragment's view is in the activity's hierarchy.
     */
    private RecyclerView rvOrderStatus;
    private TextView tvTotalItemCount;
    private TextView tvOrderAmount;
    private TextView tvDeliveryCharge;
    private TextView tvTotalPayable;
    private ImageView ivLine;
    private TextView tvToolbarHeading;
    private LinearLayout cartTotalLayout;
    private BottomNavigationView bottomNavigationView;
    private LinearLayout bottomNavContainer;
    private TextView tvCartTotal;
    private TextView tvTotalAmount;
    private Button btnCheckCart;
    public OrderStatusPresenterImpl presenter = new OrderStatusPresenterImpl();
    Context context;
    APIRequest apiRequest = new APIRequest();
    /**
     * Set in onAttach by casting the host context; it drives progress display and navigation.
     */
    DashActivityView dashActivityView;
    String userid = "";
    /**
     * Cached by onPopulateCartLayout so updateViewLocale can redraw the cart bar with the last
     * known totals; grantotalcharge is their sum.
     */
    double totalshipcharge = 0.00;
    double carttotalcharge = 0.00;
    double grantotalcharge = 0.00;
    private String previousScreen = "";
    /**
     * Filled from the "order_status" argument in initVars; only the list matching the active flag
     * gets a value.
     */
    private ArrayList<CurrentOrders> currentOrders = new ArrayList<>();
    private ArrayList<CurrentOrders> confirmedOrders = new ArrayList<>();
    private ArrayList<PastOrder> pastOrderList = new ArrayList<>();
    /**
     * Each flag keeps the argument string as given, and later code compares it only to "true".
     */
    private String isHistoryClick = "";
    private String isConformedClick = "";
    private String isArrivingTodayClick = "";
    /**
     * Created lazily in onStart and kept across restarts of this instance.
     */
    private ViewTracker orderConfirmedViewTracker = null;
    private ViewTracker arrivingTodayViewTracker = null;
    private ViewTracker pastOrdersViewTracker = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_status, container, false);
    }


    @Override
    public void initVars() {
        // The previous "CURRENTSCREEN" value is read before this screen overwrites it with TAG.
        userid = SessionManagement.getPreferenceString(context, "user_id");
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);

        // All three flags read the same "order_status" key, cast to a different list type each
        // time; the whole block shares one catch, so an exception (such as a stored value that is
        // not an ArrayList) skips any flag after it.
        try {
            if (getArguments() != null) {
                String historyLoad = getArguments().getString("is_history_load");
                String isOrderConformed = getArguments().getString("is_order_conformed");
                String isArrivingToday = getArguments().getString("is_arriving_today");

                // A flag that is present but not "true" is still stored, which makes it count as
                // set but not active.
                if (isOrderConformed != null) {
                    isConformedClick = isOrderConformed;
                    if (isOrderConformed.equals("true")) {
                        //conform-order-status
                        confirmedOrders = (ArrayList<CurrentOrders>) getArguments().getSerializable("order_status");
                    }
                }

                if (isArrivingToday != null) {
                    isArrivingTodayClick = isArrivingToday;
                    if (isArrivingToday.equals("true")) {
                        //order-status
                        currentOrders = (ArrayList<CurrentOrders>) getArguments().getSerializable("order_status");
                    }
                }

                if (historyLoad != null) {
                    isHistoryClick = historyLoad;
                    if (historyLoad.equals("true")) {
                        pastOrderList = (ArrayList<PastOrder>) getArguments().getSerializable("order_status");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVars must come first, because initViews picks an adapter from the flags that
        // initVars sets.
        initVars();
        initViews();
    }

    @Override
    public void initViews() {
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);

        // The container is shown only when the navigation view exists, and the container is
        // assumed to be present then too.
        if (bottomNavigationView != null) {
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setCheckable(true);
            }
            // The third menu item is marked selected, so the menu needs at least three items.
            int selectedId = bottomNavigationView.getMenu().getItem(2).getItemId();
            MenuItem selectedItem = bottomNavigationView.getMenu().findItem(selectedId);
            selectedItem.setChecked(true);

            // Labels show only on the selected item.
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);
        }

        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        // The heading text is set later, by setHistoryAdapter and updateViewLocale.
        tvToolbarHeading.setVisibility(View.VISIBLE);

        tvTotalItemCount = getActivity().findViewById(R.id.tv_total_item_count);
        tvOrderAmount = getActivity().findViewById(R.id.tv_order_amount);
        tvDeliveryCharge = getActivity().findViewById(R.id.tv_delivery_charge);
        tvTotalPayable = getActivity().findViewById(R.id.tv_total_payable);
        ivLine = getActivity().findViewById(R.id.iv_separation_line);

        tvCartTotal = getActivity().findViewById(R.id.tv_cart_total);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);


        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);
        try {
            // Below API 21 the cart button gets a white background.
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

        rvOrderStatus = getActivity().findViewById(R.id.rv_order_status_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Rows stack vertically in normal, non-reversed order.
        rvOrderStatus.setLayoutManager(linearLayoutManager);

        // If several flags are "true", history wins, then arriving today, then confirmed; if none
        // is, no adapter is set here.
        if (isHistoryClick.equals("true")) {
            setHistoryAdapter();
        } else if (isArrivingTodayClick.equals("true")) {
            setArrivingTodayAdapter();
        } else if (isConformedClick.equals("true")) {
            setOrderConfirmedAdapter();
        }

        if (bottomNavigationView != null) {
            try {
                // The list's bottom margin is the navigation bar's height at this moment; a view
                // that has not been laid out yet reports 0, which gives no margin.
                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                p1.setMargins(0, 0, 0, bottomNavigationView.getHeight());
                rvOrderStatus.setLayoutParams(p1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        rvOrderStatus.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Direction 1 checks downward, so this fires only after scrolling stops at the
                // bottom; it then smooth-scrolls to the last item, guarded against a missing or
                // empty adapter.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Recycler view has reached the end
                    Log.d("ReachedAtEnd", "end");

                    // Getting the count of the items in the recycler view
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() != 0) {
                        // Scroll to the last item
                        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                    }
                }
            }
        });

        // Navigation to the cart is delegated to the host activity.
        btnCheckCart.setOnClickListener(v -> {
            dashActivityView.navToCartScreen();
        });

    }

    private void setOrderConfirmedAdapter() {


        // A null or empty list leaves the totals views and the adapter untouched.
        if (confirmedOrders != null && confirmedOrders.size() > 0) {
            WeakHashMap<String, List<CurrentOrders>> ordersByPrefixId = new WeakHashMap<>();

            for (CurrentOrders bean : confirmedOrders) {
                // Orders with a null prefix id are left out; the rest are grouped so that, e.g.,
                // x(P1), y(P2), z(P1) become P1 -> [x, z] and P2 -> [y].
                if (bean.getOrder().getPrefixId() != null) {
                    List<CurrentOrders> list;
                    if (ordersByPrefixId.containsKey(bean.getOrder().getPrefixId())) {

                        list = ordersByPrefixId.get(bean.getOrder().getPrefixId());

                    } else {
                        list = new ArrayList<>();
                    }

                    list.add(bean);
                    ordersByPrefixId.put(bean.getOrder().getPrefixId(), list);
                }
            }

            // Each group is compared by the creation time of its first order, which is the first
            // one met in confirmedOrders with that prefix; in the example above that is x against
            // y.
            Comparator<Map.Entry<String, List<CurrentOrders>>> valueComparator = new Comparator<Map.Entry<String, List<CurrentOrders>>>() {

                @Override
                public int compare(Map.Entry<String, List<CurrentOrders>> e1, Map.Entry<String, List<CurrentOrders>> e2) {
                    List<CurrentOrders> v1 = e1.getValue();
                    List<CurrentOrders> v2 = e2.getValue();
                    return v1.get(0).getOrder().getCreatedAt().compareTo(v2.get(0).getOrder().getCreatedAt());
                }
            };
            List<Map.Entry<String, List<CurrentOrders>>> listOfEntries = new ArrayList<Map.Entry<String, List<CurrentOrders>>>(ordersByPrefixId.entrySet());
            // The reverse order sorts groups descending by that time, so if y was created after x,
            // P2 comes before P1.
            Collections.sort(listOfEntries, Collections.reverseOrder(valueComparator));

            // A LinkedHashMap keeps the sorted insertion order for the adapter.
            LinkedHashMap<String, List<CurrentOrders>> sortedByValue = new LinkedHashMap<String, List<CurrentOrders>>(listOfEntries.size());

            // copying entries from List to Map
            for (Map.Entry<String, List<CurrentOrders>> entry : listOfEntries) {
                sortedByValue.put(entry.getKey(), entry.getValue());
            }
            // Debug output to standard out lists each group in its sorted order.
            System.out.println("HashMap after sorting entries by values ");
            Set<Map.Entry<String, List<CurrentOrders>>> entrySetSortedByValue = sortedByValue.entrySet();

            for (Map.Entry<String, List<CurrentOrders>> mapping : entrySetSortedByValue) {
                System.out.println("output_123" + mapping.getKey() + " ==> " + mapping.getValue());
            }

            // Newest order first, as sorted above.
            ConfirmOrderAdapter confirmOrderAdapter = new ConfirmOrderAdapter(context, sortedByValue);
            rvOrderStatus.setAdapter(confirmOrderAdapter);
            confirmOrderAdapter.notifyDataSetChanged();

            // The per-item totals rows are hidden in this mode, since they belong to the
            // arriving-today view.
            tvTotalItemCount.setVisibility(View.GONE);
            tvOrderAmount.setVisibility(View.GONE);
            tvDeliveryCharge.setVisibility(View.GONE);
            tvTotalPayable.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
        }
    }

    private void setArrivingTodayAdapter() {

        // DOWN rounding truncates instead of rounding, e.g. 450.509 shows as 450.50, not 450.51.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.DOWN);

        if (currentOrders != null && currentOrders.size() > 0) {
            double orderAmount = 0.0;
            double orderDiscound = 0.0;
            for (int i = 0; i < currentOrders.size(); i++) {
                // A null amount or discount on a row is skipped, so it adds nothing to the sums.
                if (currentOrders.get(i).getOrderItemAmountActual() != null) {
                    orderAmount =
                            (Double.valueOf(currentOrders.get(i).getOrderItemAmountActual()) + orderAmount);
                }
                if (currentOrders.get(i).getOrderItemDiscountActual() != null) {
                    orderDiscound =
                            (Double.valueOf(currentOrders.get(i).getOrderItemDiscountActual()) + orderDiscound);
                }
            }

            // The adapter gets the gross sum and the discount sum separately.
            OrderStatusAdapter orderStatusAdapter = new OrderStatusAdapter(context, currentOrders, orderAmount, orderDiscound);
            rvOrderStatus.setAdapter(orderStatusAdapter);

            tvTotalItemCount.setVisibility(View.VISIBLE);
            tvOrderAmount.setVisibility(View.VISIBLE);
            tvDeliveryCharge.setVisibility(View.VISIBLE);
            tvTotalPayable.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.VISIBLE);

            // The count comes from the adapter's item count.
            int totalItemCount = orderStatusAdapter.getItemCount();
            tvTotalItemCount.setText("Total Items : " + totalItemCount);
            // The shown order amount takes the discount off, as each row's total does, e.g. 500.00
            // - 49.50 discount = 450.50.
            double totalOrderAmount = orderAmount - orderDiscound;
            tvOrderAmount.setText("Order Amount : \u20B9" + df.format(totalOrderAmount));
            // The delivery charge is fixed at 20.00, so for an order amount of 450.50 the total
            // payable is 470.50.
            tvDeliveryCharge.setText("Delivery Charge : \u20B9" + df.format(20.00));
            tvTotalPayable.setText("Total Payable : \u20B9" + df.format(totalOrderAmount + 20.00));
        }
    }

    private void setHistoryAdapter() {
        // On an invoice click, the pending order-status cart request for this user is cancelled
        // before navigating; Integer.parseInt throws if the stored user id is not a whole number.
        PastOrderAdapter pastOrderAdapter = new PastOrderAdapter(context, pastOrderList, (position, invoiceDetailList) -> {
            RetrofitRequestCancel.cancelOrderStatusCart(context, Integer.parseInt(userid));

            Bundle bundle = new Bundle();
            // The invoice at the clicked position goes into the bundle along with that position as
            // a string.
            bundle.putSerializable("invoice_details", invoiceDetailList.get(position));
            bundle.putString("invoice_details_position", String.valueOf(position));
            dashActivityView.navToInvoiceDetailFragment(bundle);
        });
        // Only the item count is made visible here; the other totals views keep whatever
        // visibility they already have.
        tvToolbarHeading.setText(getResources().getString(R.string.history));
        rvOrderStatus.setAdapter(pastOrderAdapter);

        tvTotalItemCount.setVisibility(View.VISIBLE);
        int totalItemCount = pastOrderAdapter.getItemCount();
        tvTotalItemCount.setText("Total Invoices : " + totalItemCount);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The presenter's adapter setup runs on every start.
        presenter.setAdapter();

        // Each tracker is built only once per fragment instance, so a restart reuses the existing
        // one.
        if (orderConfirmedViewTracker == null)
            orderConfirmedViewTracker = new ViewTracker(CONFIRMED_ORDER_VIEW);
        if (arrivingTodayViewTracker == null)
            arrivingTodayViewTracker = new ViewTracker(ARRIVING_TODAY_VIEW);
        if (pastOrdersViewTracker == null)
            pastOrdersViewTracker = new ViewTracker(PAST_ORDER_VIEW);

        // stopTracking is called on each start for the tracker of each active mode.
        if (isConformedClick.equals("true")) {
            orderConfirmedViewTracker.stopTracking();
        }

        if (isArrivingTodayClick.equals("true")) {
            arrivingTodayViewTracker.stopTracking();
        }

        if (isHistoryClick.equals("true")) {
            pastOrdersViewTracker.stopTracking();
        }

        // This runs after the trackers so the texts are current whenever the fragment becomes
        // visible.
        updateViewLocale();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        presenter.init(this, context, apiRequest, getActivity());
        // The host activity must implement DashActivityView, or this cast throws
        // ClassCastException; the presenter is initialized before this field is set.
        dashActivityView = (DashActivityView) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the presenter's pending work when the fragment leaves its host.
        presenter.asynchtaskCancel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onEventLanguage(EventLanguage event) {
        // The presenter handles the event first, then this fragment's own texts are refreshed.
        presenter.onEventLanguage(event);
        updateViewLocale();
    }

    private void updateViewLocale() {
        // One try covers every step, so a missing view stops the rest, including the cart-bar
        // redraw.
        try {
            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));

            // The headings are written in the order confirmed, arriving, history, so with several
            // flags set the last one wins, which matches the precedence in initViews.
            if (isConformedClick.equals("true")) {
                tvToolbarHeading.setText(getResources().getString(R.string.order_confirmed));
            }

            if (isArrivingTodayClick.equals("true")) {
                tvToolbarHeading.setText(getResources().getString(R.string.arriving_today));
            }

            if (isHistoryClick.equals("true")) {
                tvToolbarHeading.setText(getResources().getString(R.string.history));
            }
            // The cached totals are passed back in, so a cart bar shown before stays in step after
            // a language change.
            onPopulateCartLayout(carttotalcharge,totalshipcharge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(EventOrderStatusCart carts) {
        presenter.onEvent(carts);
    }

    @Override
    public String userid() {
        return userid;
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
    public void reloadAdapter() {
        // Requires that an adapter was installed; an empty confirmed or arriving list leaves none,
        // and getAdapter() then returns null.
        rvOrderStatus.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPopulateCartLayout(double carttotalcharge, double totalshipcharge) {
        // An exact zero cart total counts as no cart; any other value, including a negative one,
        // shows the bar.
        if (carttotalcharge != 0.00D) {
            cartTotalLayout.setVisibility(View.VISIBLE);
            this.totalshipcharge = totalshipcharge;
            this.carttotalcharge = carttotalcharge;
            // The shown total is cart plus shipping, formatted to two decimals with the rupee
            // sign, e.g. 199.50 + 40.00 shows ₹239.50.
            grantotalcharge = this.totalshipcharge + this.carttotalcharge;
            tvCartTotal.setText(String.format("\u20B9%.2f", grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            this.carttotalcharge = 0;
            // For an "active" value of 1, the bar is hidden only when "CARTCOUNT" is also 0; with
            // a nonzero count the layout is left as it is.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
                        // The navigation bar's params are copied, and only their height is used,
                        // as the list's bottom margin.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        params.topMargin = -params.height;

                        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                        p1.setMargins(0, 0, 0, params.height);
                        rvOrderStatus.setLayoutParams(p1);
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // With any "active" value other than 1, the bar is hidden and the list margin
                // reset regardless of the cart count.
                try {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    params.topMargin = -params.height;

                    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                    p1.setMargins(0, 0, 0, params.height);
                    rvOrderStatus.setLayoutParams(p1);
                    cartTotalLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void slideToTopCartLayoutFirstLoad() {
        // Only an "active" value of 1 can end with the cart bar shown; any other value takes the
        // hiding branch below.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            try {
                // Here the cart layout's own params are changed and applied back, e.g. a height of
                // 56 gives a top margin of -56 and a list bottom margin of 56.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                params.topMargin = -params.height;
                cartTotalLayout.setLayoutParams(params);

                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                p1.setMargins(0, 0, 0, params.height);
                rvOrderStatus.setLayoutParams(p1);
                cartTotalLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // This branch matches the hiding path in onPopulateCartLayout, so the bar is
                // hidden even though the cart total is nonzero.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                params.topMargin = -params.height;

                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                p1.setMargins(0, 0, 0, params.height);
                rvOrderStatus.setLayoutParams(p1);
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
