/*
 * Shows one past order taken from the fragment arguments: its invoice number, date and total, plus
 * its items in a RecyclerView through OrderDetailAdapter. onAttach binds the presenter with the
 * context, APIRequest and host activity. onActivityCreated runs initVars, which stores session
 * values, looks up views and selects the third bottom-navigation tab, and then initViews, which
 * fills those views from the arguments. onStart and onStop drive a ViewTracker that is given the
 * screen shown before this one. onPopulateCartLayout shows the cart plus shipping total and moves
 * the list's bottom margin to match, and onEventLanguage relabels the screen and redraws the bar
 * from the stored charges.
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
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.adapter.OrderDetailAdapter;
import com.elberen.lit.module.dashpage.presenters.OrderDetailPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.OrderDetailView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventInvoiceDetailsCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.OrderItem;
import com.elberen.lit.pojoModels.PastOrder;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InvoiceDetailFragment extends Fragment implements OrderDetailView {

    /**
     * TAG names this screen in both trackers and is written under "DASH_FRAGMENT" and
     * "CURRENTSCREEN" by initVars.
     */
    public static final String TAG = InvoiceDetailFragment.class.getSimpleName();

    /**
     * Every view field is assigned in initVars, which must run before initViews, onStart,
     * onEventLanguage and onPopulateCartLayout dereference them.
     */
    private RecyclerView rvInvoiceDetails;
    private TextView tvTotalAmount, tvInvoiceNumber, tvInvoiceDate, tvInvoiceTotalAmount;
    private TextView tvTotalItemCount, tvToolbarHeading;
    private LinearLayout llInvoiceDetails;
    private ImageView ivDotLine;
    private Button btnCheckCart;
    private TextView tvCartTotal;
    private BottomNavigationView bottomNavigationView;
    private LinearLayout bottomNavContainer;
    Context context;
    private LinearLayout cartTotalLayout;

    /**
     * The presenter is created with the fragment and bound in onAttach, before any lifecycle
     * method below uses it.
     */
    public OrderDetailPresenterImpl presenter = new OrderDetailPresenterImpl();
    DashActivityView dashActivityView;

    String userid = "";
    /**
     * These hold the last non-zero charges passed to onPopulateCartLayout, which onEventLanguage
     * replays after a language switch; an empty cart resets only carttotalcharge.
     */
    double totalshipcharge;
    double carttotalcharge;
    double grantotalcharge;

    /**
     * viewTracker is created lazily in onStart and reused across restarts; onStop depends on
     * onStart having created it. The details tracker exists from the start, as populateAdapter
     * uses it from onActivityCreated, before onStart.
     */
    private ViewTracker viewTracker = null;
    private ViewTracker pastOrderDetailsViewTracker = new ViewTracker(TAG);
    /**
     * Holds the "CURRENTSCREEN" value read in initVars before that key is overwritten with TAG,
     * and onStop passes it to the tracker.
     */
    private String previousScreen = "";


    public static final String PAST_ORDER_DETAIL_VIEW = "past_orders_detail_view";
    APIRequest apiRequest;

    //------------------------------------------Constructor Initializing-------------------------------------//
    public InvoiceDetailFragment() {
        // The framework re-creates fragments through this public no-argument constructor, so the
        // APIRequest is made here.
        apiRequest = new APIRequest();
    }

    //----------------------------------------Fragment Life Cycle Method-------------------------------------//
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment manager attaches the inflated view to the container itself, hence
        // attachToRoot false.
        return inflater.inflate(R.layout.order_detail, container, false);
    }

    //-----------------------------------------Activity Created Event----------------------------------------//
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVars must come first because initViews writes into the views it finds. In the other
        // order, initViews' catch would swallow the NullPointerException, show no invoice and hide
        // the progress bar.
        initVars();
        initViews();
    }

    //---------------------------------------Override Method of Fragment Life Cycle Event-------------------//
    @Override
    public void onStart() {
        super.onStart();
        presenter.setAdapter();
        if (viewTracker == null) {
            viewTracker = new ViewTracker(TAG);
        }
        if (pastOrderDetailsViewTracker == null) {
            pastOrderDetailsViewTracker = new ViewTracker(TAG);
        }
        // The badge is refreshed only when the stored cart count is 0 and "active" is 1. The cast
        // needs the host to be a DashActivity, a stricter demand than the DashActivityView cast in
        // onAttach.
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                ((DashActivity) getActivity()).setupBadge();
            }
        }
        // Labels are re-read from the current resources on each start, so they follow a language
        // change made elsewhere.
        btnCheckCart.setText(getResources().getString(R.string.cart));
        tvTotalAmount.setText(getResources().getString(R.string.total_amount));
        tvToolbarHeading.setText(getResources().getString(R.string.invoice_detail));
    }

    //---------------------------------Override Method of Fragment LifeCycle Event------------------------//
    @Override
    public void onStop() {
        super.onStop();
        // The previous screen is handed over before stopTracking, so the stop call already has it.
        viewTracker.setPreviousScreen(previousScreen);
        viewTracker.stopTracking();
    }

    //----------------------------------------Initializing Variable---------------------------------------//
    @Override
    public void initVars() {
        // CURRENTSCREEN is read before the next lines overwrite it; read afterwards, it would
        // always equal this fragment's TAG.
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");
        userid = SessionManagement.getPreferenceString(context, "user_id");
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);


        // The container is shown before the null check and dereferenced without one, so it must
        // exist even when the navigation is absent.
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);
        bottomNavContainer.setVisibility(View.VISIBLE);
        if (bottomNavigationView != null) {
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            int size = menu.size();
            // Every item becomes checkable, then the item at index 2 (the third) is checked and
            // labels show only for the selected one. The menu needs at least three items, or
            // getItem(2) throws.
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                item.setCheckable(true);
            }
            int id = menu.getItem(2).getItemId();
            MenuItem bottomNavMenu = bottomNavigationView.getMenu().findItem(id);
            bottomNavMenu.setChecked(true);
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);
        }


        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);
        // API 21 and later get the rounded drawable, older versions plain white. A missing
        // resource is only logged.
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

        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        tvToolbarHeading.setVisibility(View.VISIBLE);
        tvToolbarHeading.setText(getResources().getString(R.string.invoice_detail));

        // The views are found through the activity's hierarchy, not getView(), so these ids must
        // be unique across the activity layout.
        rvInvoiceDetails = getActivity().findViewById(R.id.rv_invoice_details);
        tvInvoiceNumber = getActivity().findViewById(R.id.tv_invoice_number);
        tvInvoiceDate = getActivity().findViewById(R.id.tv_invoice_date);
        tvInvoiceTotalAmount = getActivity().findViewById(R.id.tv_invoice_amount);
        tvTotalItemCount = getActivity().findViewById(R.id.tv_item_count);
        llInvoiceDetails = getActivity().findViewById(R.id.ll_invoice_details);
        ivDotLine = getActivity().findViewById(R.id.dot_line);

        // Items are listed vertically and not reversed. setHasFixedSize tells the RecyclerView
        // that adapter changes do not alter its own size.
        rvInvoiceDetails.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvInvoiceDetails.setHasFixedSize(true);

        // The list's bottom margin is set to the navigation's height. getHeight() is 0 before the
        // navigation has been laid out, so this margin can start at 0 until onPopulateCartLayout
        // sets it again.
        if (bottomNavigationView != null) {
            try {
                LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pm.setMargins(0, 0, 0, bottomNavigationView.getHeight());
                rvInvoiceDetails.setLayoutParams(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cart button goes straight to the host's cart screen.
        btnCheckCart.setOnClickListener(view -> dashActivityView.navToCartScreen());
    }

    //-------------------------------------------Activity Overriding Event-------------------------------------//
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The presenter gets the context, this fragment's APIRequest and the host activity before
        // any lifecycle method uses it.
        presenter.init(this, context, apiRequest, getActivity());
        // The host must implement DashActivityView, or this cast throws ClassCastException while
        // attaching.
        dashActivityView = (DashActivityView) context;
    }

    //--------------------------------------------Activity Overriding Event-------------------------------------//
    @Override
    public void onDetach() {
        super.onDetach();
        // Pending presenter work is cancelled once the fragment leaves its activity.
        presenter.asynchtaskCancel();
    }

    //---------------------------------------------Initializing View--------------------------------------------//
    @Override
    public void initViews() {
        try {
            // Without arguments nothing is filled in and the views keep their layout defaults. A
            // missing or null "invoice_details" hides the details block, and a value of another
            // type throws ClassCastException, which is caught below.
            if (getArguments() != null) {
                Bundle bundlePastOrder = getArguments();
                PastOrder invoice = (PastOrder) bundlePastOrder.getSerializable("invoice_details");
                if (invoice != null) {
                    llInvoiceDetails.setVisibility(View.VISIBLE);
                    // Each header line is written only when its value is present, so an absent
                    // value leaves the layout's default text.
                    if (invoice.getInvoiceNumber() != null) {
                        tvInvoiceNumber.setText("Invoice number" + " - " + invoice.getInvoiceNumber());
                    }
                    if (invoice.getTotalAmount() != null) {
                        // The amount is concatenated as given: a total of 540 reads "Total Amount
                        // : ₹540", with no rounding or formatting.
                        tvInvoiceTotalAmount.setText("Total Amount" + " : " + "\u20B9" + invoice.getTotalAmount());
                    }
                    if (invoice.getInvoiceNumber() != null) {
                        String strdate = invoice.getInvoiceDate();
                        String newdate = Utils.getdateform(strdate);
                        tvInvoiceDate.setText("Invoice Date : " + newdate);
                    }
                } else {
                    llInvoiceDetails.setVisibility(View.GONE);
                }

                // The list and the dotted line appear only when the invoice has at least one item.
                // The items are copied into a new ArrayList before reaching the adapter, and a
                // null item list throws inside the try.
                if (invoice != null && invoice.getOrderItems().size() > 0) {
                    ivDotLine.setVisibility(View.VISIBLE);
                    populateAdapter(new ArrayList<>(invoice.getOrderItems()));
                } else {
                    ivDotLine.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while filling the screen is logged, and the host's progress bar is
            // hidden.
            e.printStackTrace();
            hideProgressBar();
        }
    }

    //----------------------------------------Populating View Adapter------------------------------------//
    private void populateAdapter(List<OrderItem> orderList) {
        // The count shown comes from the adapter, so three items read "Total Items : 3".
        OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(context, orderList);
        rvInvoiceDetails.setAdapter(orderDetailAdapter);
        tvTotalItemCount.setText("Total Items" + " : " + orderDetailAdapter.getItemCount());
        // The details tracker is stopped as soon as the list has been given its adapter.
        pastOrderDetailsViewTracker.stopTracking();
    }

    //-------------------------------------------Reload View Adapter--------------------------------------//
    @Override
    public void reloadAdapter() {
        // Throws NullPointerException when no adapter is set, which happens when initViews found
        // no items.
        Objects.requireNonNull(rvInvoiceDetails.getAdapter()).notifyDataSetChanged();
    }

    //---------------------------------------------Hiding Progress Bar------------------------------------//
    @Override
    public void hideProgressBar() {
        dashActivityView.hideProgressBar();
    }

    //---------------------------------------------Showing Progress Bar-----------------------------------//
    @Override
    public void showProgressBar() {
        dashActivityView.showProgressBar();
    }

    //---------------------------------------------Showing Language Presenter Event-------------------------//
    @Override
    public void onEventLanguage(EventLanguage event) {
        // The presenter handles the event first, then the labels are re-read and the bar is
        // redrawn from the stored charges. A stored cart charge of 0 takes the empty-cart branch,
        // and any failure is only logged.
        presenter.onEventLanguage(event);
        try{
            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));
            tvToolbarHeading.setText(getResources().getString(R.string.invoice_detail));
            onPopulateCartLayout(carttotalcharge, totalshipcharge);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //---------------------------------------------Showing Event of Cart Layout------------------------------//
    @Override
    public void onPopulateCartLayout(double carttotalcharge, double totalshipcharge) {
        // For (250.0, 40.0) the text reads "₹290.00". Visibility is left to
        // slideToTopCartLayoutFirstLoad, which hides the bar again when "active" is not 1.
        if (carttotalcharge != 0) {
            this.totalshipcharge = totalshipcharge;
            this.carttotalcharge = carttotalcharge;
            grantotalcharge = this.totalshipcharge + this.carttotalcharge;
            tvCartTotal.setText(String.format("\u20B9%.2f", grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            this.carttotalcharge = 0;
            // With active 1, layout changes only when the stored CARTCOUNT is 0. The bar then
            // takes a copy of the navigation's params with the top margin set to minus their
            // height, and the list gets that height as its bottom margin; a 56 px navigation gives
            // -56 and 56.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
                        // Copying the navigation's params gives the bar the navigation's width and
                        // height as well as the new margin, and the navigation's own params stay
                        // untouched.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        layoutParams.topMargin = -layoutParams.height;
                        cartTotalLayout.setLayoutParams(layoutParams);
                        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        pm.setMargins(0, 0, 0, layoutParams.height);
                        rvInvoiceDetails.setLayoutParams(pm);
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When "active" is not 1, an empty cart always applies these margins and hides the
                // bar, without checking CARTCOUNT.
                try {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    layoutParams.topMargin = -layoutParams.height;
                    cartTotalLayout.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pm.setMargins(0, 0, 0, layoutParams.height);
                    rvInvoiceDetails.setLayoutParams(pm);
                    cartTotalLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //---------------------------------------------Showing Event of Cart Layout------------------------------//
    private void slideToTopCartLayoutFirstLoad() {
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            try {
                // The bar's own params are changed in place, making the top margin minus its
                // height (48 px gives -48). The list is set to match-parent height with a bottom
                // margin equal to that same stored height.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                layoutParams.topMargin = -layoutParams.height;
                cartTotalLayout.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                pm.setMargins(0, 0, 0, layoutParams.height);
                rvInvoiceDetails.setLayoutParams(pm);
                cartTotalLayout.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A user whose "active" flag is not 1 gets the same layout as the empty-cart case:
                // bar hidden, and the list's bottom margin set from the navigation's height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                layoutParams.topMargin = -layoutParams.height;
                cartTotalLayout.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pm.setMargins(0, 0, 0, layoutParams.height);
                rvInvoiceDetails.setLayoutParams(pm);
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //---------------------------------------------Returning User Id and Handling Cart Event------------------------------//
    @Override
    public String userid() {
        // Returns "" until initVars has read the "user_id" preference.
        return userid;
    }

    @Override
    public void onEvent(EventInvoiceDetailsCart event) {
        // Cart events go to the presenter unchanged.
        presenter.onEvent(event);
    }

}
