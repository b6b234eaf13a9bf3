/*
 * Shows a two-column grid of subcategories for one category, a horizontal paged strip of brand
 * offers, and a cart-total bar above the bottom navigation. The category id and the reference
 * source used for view tracking come from the host activity's intent extras, the fragment
 * arguments or saved preferences. They are read in onActivityCreated, after onAttach has stored
 * the context and initialised the presenter. The presenter is asked for data on every start and
 * answers through the SubCategoryView methods. The setAdapter overloads fill the grid or the offer
 * strip, onPopulateCartLayout shows or hides the cart bar, and the click callbacks cancel pending
 * requests before asking the activity to open the product screen. Incoming events are forwarded to
 * the presenter.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.adapter.BrandSubCategoryAdapter;
import com.elberen.lit.module.dashpage.adapter.SubCategoryAdapter;
import com.elberen.lit.module.dashpage.presenters.SubCategoryPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.SubCategoryView;
import com.elberen.lit.module.mainpage.adapter.BrandOfferAdapter;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventBrandSubCategory;
import com.elberen.lit.networkApi.EventBus.EventCartSub;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventSubCategory;
import com.elberen.lit.networkApi.EventBus.EventSubCategoryOffer;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.OfferBrands;
import com.elberen.lit.pojoModels.SubCategory;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.SliderClickListener;
import com.elberen.lit.utility.Utils;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class SubCategoryFragment extends Fragment implements SubCategoryView {

    /**
     * Saved as both the DASH_FRAGMENT and CURRENTSCREEN preferences in initVars, and used as the
     * name of the screen view tracker.
     */
    public static final String TAG = SubCategoryFragment.class.getSimpleName();
    public static final String VERTICAL_CLICK = "vertical_click";
    /**
     * Name given to the tracker that records taps on offers in the brand strip.
     */
    public static final String VERTICAL_OFFER_CLICK = "vertical_offer_click";
    /**
     * Created with the fragment, but only usable after onAttach calls init with this view, the
     * context, the request object and the activity.
     */
    public SubCategoryPresenterImpl presenter = new SubCategoryPresenterImpl();
    Context context;
    DashActivityView dashActivityView;
    /**
     * Handed to the presenter in onAttach; the fragment makes no calls on it itself.
     */
    APIRequest apiRequest = new APIRequest();
    String userid = "";
    /**
     * The last non-zero cart and shipping totals received; updateViewLocale passes them back into
     * onPopulateCartLayout when it redraws.
     */
    double totalshipcharge = 0, carttotalcharge = 0;
    /**
     * Sum of the two totals above, recomputed on each non-zero update.
     */
    double grantotalcharge;
    private BottomNavigationView bottomNavigationView;
    private RecyclerView recyclerView;
    private RecyclerView rvBrandOffer;
    private ImageView gocart;
    private ScrollingPagerIndicator viewDotsIndicator;
    private LinearLayout cartTotalLayout;
    private TextView tvTotalAmount;
    private TextView tvCartTotal, tvToolbarHeading;
    private Button btnCheckCart;
    /**
     * Raw from_brands extra, forwarded as from_sub_category when a product screen is opened; stays
     * null when the intent carries no from_brands extra.
     */
    private String isFromTopBrand;
    /**
     * Starts as "" and is filled by initVars from the intent, the arguments or the CATEGORY_ID
     * preference.
     */
    private String category_id = "";
    /**
     * Set only when from_brands is "true" and a CATEGORY_ID extra is present; otherwise it stays
     * "" and onStart passes that to the presenter.
     */
    private String isFromTopBrands = "";
    /**
     * Rebuilt in onStart and set to null in onStop, so each period on screen gets its own view
     * tracker.
     */
    private ViewTracker viewTracker = null;
    private ViewTracker verticalOfferClickTracker = null;
    private ViewTracker verticalClickTracker = null;
    /**
     * Holds the CURRENTSCREEN value from before initVars overwrites it with this fragment's tag.
     */
    private String previousScreen = "";
    private String categoryName="";
    /**
     * refUrl holds one of all_brands, top_brands, all_category or home_category, and refId holds
     * the category id; both go to viewTracker when an adapter is set.
     */
    private String refUrl="";
    private String refId="";
    private ArrayList<OfferBrands> offerBrandList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_subcategory, container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initVars needs the context stored in onAttach, setListeners uses views
        // found by initViews, and updateViewLocale writes into those views.
        initVars();
        initViews();
        setListeners();
        updateViewLocale();

    }

    /**
     * Reloads the cart labels from the current resources and redraws the cart bar from the stored
     * totals; it runs on start and after a language change, and any exception is only logged.
     */
    private void updateViewLocale() {
        try {
            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvCartTotal.setText(getResources().getString(R.string.total_amount));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));
            onPopulateCartLayout(carttotalcharge, totalshipcharge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initVars() {

        try {
            userid = SessionManagement.getPreferenceString(context, "user_id");
            // Must be read before CURRENTSCREEN is overwritten below, or it would always hold this
            // fragment's own tag.
            previousScreen = SessionManagement.getPreferenceString(context,"CURRENTSCREEN");
            Log.d("gfvhdd",previousScreen);
            SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
            SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);
            DashActivity activity = ((DashActivity) getActivity());


            if (activity != null) {
                // Only a from_brands extra enters this block; without one, category_id keeps its
                // current value, which is "" on a fresh fragment.
                if (activity.getIntent().hasExtra("from_brands")) {
                    Bundle bundle = activity.getIntent().getExtras();
                    if(bundle.getString("from_brands")!=null) {
                        String from_brand = bundle.getString("from_brands");
                        // Brand path: the category comes only from the CATEGORY_ID extra, and
                        // from_category chooses between the all_brands and top_brands sources.
                        if (from_brand.equals("true")) {
                            isFromTopBrand = from_brand;
                            if (activity.getIntent().hasExtra("CATEGORY_ID")) {
                                isFromTopBrands = activity.getIntent().getStringExtra("from_brands");
                                category_id = activity.getIntent().getStringExtra("CATEGORY_ID");
                                SessionManagement.savePreference(context, "CATEGORY_ID", category_id);
                                // Once these extras are removed, a later initVars finds no
                                // from_brands and skips the whole block, keeping the category_id
                                // already held.
                                activity.getIntent().removeExtra("CATEGORY_ID");
                                activity.getIntent().removeExtra("from_brands");
                            }
                            String from_all_brand = bundle.getString("from_category");
                            // A missing from_category extra makes equals throw here, and the outer
                            // catch then skips the rest of initVars.
                            if (from_all_brand.equals("true")) {
                                if (category_id != null) {
                                    Log.d("from_all_brands", "ok");
                                    refUrl = "all_brands";
                                    refId = category_id;
                                }

                            } else {
                                Log.d("top_brands", category_id);
                                if (category_id != null) {
                                    refUrl = "top_brands";
                                    refId = category_id;
                                }
                            }
                        } else {

                            // Category path: the id comes from the CATEGORY_ID extra, else the
                            // fragment arguments, else the saved preference; an id from either of
                            // the first two is saved back as the preference.
                            isFromTopBrand = from_brand;

                            if (activity.getIntent().hasExtra("CATEGORY_ID")) {
                                activity.getIntent().removeExtra("from_brands");
                                category_id = activity.getIntent().getStringExtra("CATEGORY_ID");
                                SessionManagement.savePreference(context, "CATEGORY_ID", category_id);
                                activity.getIntent().removeExtra("CATEGORY_ID");
                                activity.getIntent().removeExtra("from_category");
                            } else if (getArguments() != null) {
                                if (getArguments().containsKey("CATEGORY_ID")) {
                                    category_id = getArguments().getString("CATEGORY_ID");
                                    SessionManagement.savePreference(context, "CATEGORY_ID", category_id);
                                }
                            } else
                                category_id = SessionManagement.getPreferenceString(context, "CATEGORY_ID");

                            String from_all_category = bundle.getString("from_category");
                            // Example: from_brands "false", from_category "true" and CATEGORY_ID
                            // "12" give category_id "12", refUrl all_category and refId "12".
                            if (from_all_category.equals("true")) {
                                if (category_id != null) {
                                    Log.d("category", "ok");
                                    refUrl = "all_category";
                                    refId = category_id;
                                }
                            } else {
                                Log.d("home_category", "ok");
                                if (category_id != null) {
                                    refUrl = "home_category";
                                    refId = category_id;
                                }
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs before onActivityCreated, so the context, presenter and activity callback are ready for
     * initVars and the click handlers; the host must implement DashActivityView or the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        presenter.init(this, activity, apiRequest, getActivity());
        dashActivityView = (DashActivityView) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Asks the presenter to cancel its pending tasks once the fragment leaves its activity.
        presenter.asynchtaskCancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared so that the next onStart builds a fresh screen tracker.
        viewTracker=null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.hideSoftKeyboard(getView(), getActivity());
        // The presenter gets isFromTopBrands on every start; it is "" unless initVars took the
        // brand path with a CATEGORY_ID extra.
        if (isFromTopBrands.equals("true"))
            presenter.setAdapter(isFromTopBrands);
        else
            presenter.setAdapter(isFromTopBrands);
        // The badge is refreshed only when the saved cart count is 0 and the active preference is
        // 1; comparing the string with "1" is the same as checking that the int equals 1.
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1"))
                ((DashActivity) getActivity()).setupBadge();
        }

        // viewTracker is null after every onStop, while the two click trackers are created once
        // and survive stops.
        if(viewTracker==null){
            viewTracker=new ViewTracker(TAG);
        }
        if(verticalOfferClickTracker==null){
            verticalOfferClickTracker=new ViewTracker(VERTICAL_OFFER_CLICK);
        }
        if(verticalClickTracker==null){
            verticalClickTracker=new ViewTracker(VERTICAL_CLICK);

        }
        // Redraws the labels and the cart bar using the totals held from before the stop.
        updateViewLocale();
    }

    @Override
    public void initViews() {
        // Views are looked up through the activity, which by this stage also contains the layout
        // inflated in onCreateView.
        recyclerView = getActivity().findViewById(R.id.subcategorys);

        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        if (bottomNavigationView != null) {
            bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
            Menu menu = bottomNavigationView.getMenu();
            // Making every item uncheckable leaves no tab highlighted while this screen is shown.
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        }
        tvToolbarHeading=getActivity().findViewById(R.id.tv_header);
        tvToolbarHeading.setVisibility(View.VISIBLE);
        rvBrandOffer=getActivity().findViewById(R.id.rv_brands_offer_subcategory);
        rvBrandOffer.setHasFixedSize(true);
        // PagerSnapHelper makes each fling of the horizontal offer strip stop on a single item.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvBrandOffer);
        rvBrandOffer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        viewDotsIndicator = getActivity().findViewById(R.id.dot_indicator);
        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);
        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);
        // From API 21 the cart button gets the rounded border drawable, and older devices get a
        // plain white background; a missing resource is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                btnCheckCart.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_layout_border));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else
            try {
                btnCheckCart.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        tvCartTotal = getActivity().findViewById(R.id.tv_cart_total);

    }

    @Override
    public void setListeners() {
        // A two-column grid whose programmatic smooth scrolls run at a custom speed.
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 2) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                LinearSmoothScroller smoothScroller =
                        new LinearSmoothScroller(getActivity()) {
                            private static final float SPEED = 300f;

                            // scroll speed scaled by screen density
                            @Override
                            protected float calculateSpeedPerPixel(
                                    DisplayMetrics displayMetrics) {
                                // The result is milliseconds per pixel: at 480 dpi it is 300 / 480
                                // = 0.625 ms, so a 1000 px scroll takes about 625 ms.
                                return SPEED / (displayMetrics.densityDpi);
                            }
                        };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

        };

        //btn cart
        btnCheckCart.setOnClickListener(v -> {
            RetrofitRequestCancel.cancelSubCategoryOffers(context);

            dashActivityView.navToCartScreen();
        });
        //grid layout manager
        recyclerView.setLayoutManager(gridLayout);
        recyclerView.setTag(-1);
    }

    /**
     * Fills the offer strip only when the active preference is 1; otherwise a non-empty list is
     * ignored and the strip keeps its current visibility. A null or empty list hides both the
     * strip and its dots.
     */
    @Override
    public void setAdapter(ArrayList<OfferBrands> offerBrandList) {
        if (offerBrandList != null) {
            if (offerBrandList.size() > 0) {
                if(Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")){
                    this.offerBrandList.clear();
                    this.offerBrandList=offerBrandList;
                    rvBrandOffer.setVisibility(View.VISIBLE);
                    boolean isFromBanner;
                    // A single offer hides the dots and reaches the adapter with isFromBanner
                    // true; two or more offers show the dots.
                    if (offerBrandList.size() == 1) {
                        isFromBanner = true;
                        viewDotsIndicator.setVisibility(View.GONE);
                    } else {
                        isFromBanner = false;
                        viewDotsIndicator.setVisibility(View.VISIBLE);
                    }
                    BrandOfferAdapter brandOffer = new BrandOfferAdapter(getActivity(), offerBrandList, isFromBanner,false, new SliderClickListener() {
                        @Override
                        public void onClick(String offerId) {
                            // A tap marks the banner click as coming from this screen and records
                            // the offer id on the offer click tracker, then opens the product
                            // screen with that id and from_sub_category "false".
                            SessionManagement.savePreference(context, "is_banner_click_from_sub_category", "true");
                            verticalOfferClickTracker.setOfferId(offerId);
                            verticalOfferClickTracker.stopTracking();
                            RetrofitRequestCancel.cancelSubCategoryOffers(context);

                            Bundle bundle = new Bundle();
                            bundle.putString("DASH_FRAGMENT", ProductFragment.TAG);
                            bundle.putString("from_sub_category", "false");
                            bundle.putString("SUBOFFER_ID", offerId);
                            dashActivityView.navToProductFragment(bundle);
                        }
                    });
                    rvBrandOffer.setTag(1);
                    rvBrandOffer.setAdapter(brandOffer);
                    // The indicator reads the adapter when it is attached, so the adapter has to
                    // be set first.
                    viewDotsIndicator.attachToRecyclerView(rvBrandOffer);
                }

            } else {
                rvBrandOffer.setVisibility(View.GONE);
                viewDotsIndicator.setVisibility(View.GONE);
            }
        } else {
            rvBrandOffer.setVisibility(View.GONE);
            viewDotsIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the screen view with the reference source, previous screen and category name, then
     * shows the subcategory grid; a tracking exception is only logged, so the grid is still shown.
     */
    @Override
    public void setAdapter(SubCategoryAdapter allCategoryAdapter) {
        try{
            // Both fields start as "" and initVars only assigns them non-null values, so this
            // check passes even when no source was found, and empty strings are sent.
            if(refUrl!=null && refId!=null) {
                Log.d("reference_url", refUrl);
                Log.d("reference_Id", refId);
                viewTracker.setRefUrl(refUrl);
                viewTracker.setRefId(refId);
                viewTracker.setPreviousScreen(previousScreen);
                viewTracker.setCategoryName(categoryName);
                viewTracker.stopTracking();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        recyclerView.setAdapter(allCategoryAdapter);
        allCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Does the same tracking and display as the SubCategoryAdapter overload, but for the brand
     * grid.
     */
    @Override
    public void setAdapter(BrandSubCategoryAdapter brandSubCategoryAdapter) {
        try{
            if(refUrl!=null && refId!=null) {
                Log.d("reference_url", refUrl);
                Log.d("reference_Id", refId);
                viewTracker.setRefUrl(refUrl);
                viewTracker.setRefId(refId);
                viewTracker.setPreviousScreen(previousScreen);
                viewTracker.setCategoryName(categoryName);
                viewTracker.stopTracking();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        recyclerView.setAdapter(brandSubCategoryAdapter);
        brandSubCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void subCategoryList(ArrayList<SubCategory> subCategoryList) {
    }


    /**
     * Returns "" when initVars found no category.
     */
    @Override
    public String categoryid() {
        return category_id;
    }

    /**
     * The position is used both as the argument to cancel and as SUBCATEGORY_ID; for example,
     * position 3 sends "3".
     */
    @Override
    public void navToProductFragment(View view, int position) {
        RetrofitRequestCancel.cancelBrandsSubCategory(context,position);
        RetrofitRequestCancel.cancelSubCategoryOffers(context);
        Bundle bundle = new Bundle();
        bundle.putString("from_sub_category", isFromTopBrand);
        bundle.putString("SUBCATEGORY_ID", String.valueOf(position));
        dashActivityView.navToProductFragment(bundle);
    }

    @Override
    public void onSubCategoryItemClick(String id, String categoryName) {
        Log.d("sub_cat_Id", category_id);
        // category_id must hold an integer string here, because parseInt throws
        // NumberFormatException on "" or null and nothing here catches it.
        RetrofitRequestCancel.cancelSubCategory(context, Integer.parseInt(category_id));
        RetrofitRequestCancel.cancelSubCategoryOffers(context);
        Bundle bundle = new Bundle();
        bundle.putString("from_sub_category", isFromTopBrand);
        // The product screen receives the tapped subcategory's own id and name, while the parent
        // category_id only selects the request to cancel.
        bundle.putString("SUBCATEGORY_ID", id);
        bundle.putString("subcategory_name", categoryName);
        dashActivityView.navToProductFragment(bundle);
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
    public void hideProgressBar() {
        dashActivityView.hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        dashActivityView.showProgressBar();
    }

    @Override
    public void showSnackbar(String message) {
        dashActivityView.showSnackbar(message);
    }

    @Override
    public void onEventLanguage(EventLanguage event) {
        presenter.onEventLanguage(event);
        // After the presenter handles the language change, the cart labels are reloaded from
        // resources.
        updateViewLocale();
    }

    @Override
    public void onEvent(EventSubCategory event) {
       presenter.onEvent(event);
    }


    @Override
    public void onEvent(EventBrandSubCategory event) {
        presenter.onEvent(event);
    }

    @Override
    public void onEvent(EventSubCategoryOffer event) {
        presenter.onEvent(event);

    }


    @Override
    public void onEvent(EventCartSub event) {
        presenter.onEvent(event);
    }

    @Override
    public String userid() {
        return userid;
    }


    /**
     * Takes the cart and shipping totals. For example, 450.0 and 40.0 give a grand total of 490.0,
     * shown as "₹490.00", and the bar is then laid out and made visible.
     */
    @Override
    public void onPopulateCartLayout(double total_cost, double total_ship) {
        // A non-zero cost updates the stored totals and a zero cost clears the stored cost;
        // updateViewLocale later re-applies them.
        if (total_cost != 0) {
            totalshipcharge = total_ship;
            carttotalcharge = total_cost;
            grantotalcharge = totalshipcharge + carttotalcharge;
            tvCartTotal.setText(String.format("₹%.2f", grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            carttotalcharge = 0;
            // With active 1, the bar is hidden only when the saved cart count is also 0; for any
            // other active value it is always hidden.
            if(Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")){
                try {
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {

                        // The bar gets a copy of the bottom navigation's layout params with a top
                        // margin of minus that height, and the grid gets a bottom margin of the
                        // same height.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        layoutParams.topMargin = -(layoutParams.height);
                        cartTotalLayout.setLayoutParams(layoutParams);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT
                        );
                        params.setMargins(0, 0, 0, (layoutParams.height));
                        recyclerView.setLayoutParams(params);
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    layoutParams.topMargin = -(layoutParams.height);
                    cartTotalLayout.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    params.setMargins(0, 0, 0, (layoutParams.height));
                    recyclerView.setLayoutParams(params);
                    cartTotalLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }

    }

    /**
     * When active is 1, it shows the cart bar and changes the bar's own layout params. Otherwise
     * it hides the bar using a copy of the bottom navigation's params. In both cases the grid's
     * bottom margin is set to the bar height.
     */
    private void slideToTopCartLayoutFirstLoad() {
        if(Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")){
            try {
                // Unlike the copies made in the other branches, these are the bar's own params,
                // changed in place.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                layoutParams.topMargin = -(layoutParams.height);
                cartTotalLayout.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT
                );
                params.setMargins(0, 0, 0, (layoutParams.height));
                recyclerView.setLayoutParams(params);
                cartTotalLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                layoutParams.topMargin = -(layoutParams.height);
                cartTotalLayout.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT
                );
                params.setMargins(0, 0, 0, (layoutParams.height));
                recyclerView.setLayoutParams(params);
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void popBackStack() {
        dashActivityView.popBackStack();
    }

    /**
     * A null name leaves the heading as it is; the stored name goes out with the next screen view
     * report.
     */
    @Override
    public void setCategoryName(String categoryName) {
        this.categoryName=categoryName;
        if(categoryName!=null){
            tvToolbarHeading.setVisibility(View.VISIBLE);
            tvToolbarHeading.setText(categoryName);
        }
    }
}
