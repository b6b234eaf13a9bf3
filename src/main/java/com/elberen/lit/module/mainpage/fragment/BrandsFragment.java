/*
 * Shows the brand list screen inside DashActivity, with an A–Z index bar, a search box that
 * filters the list, and a cart summary bar above the bottom navigation. onAttach stores the
 * context and host activity and initialises the presenter; only then do onActivityCreated's
 * initVars and initViews run, and every later callback relies on the fields those steps fill.
 * setBrands builds the adapter and the count label, and onPopulateCartLayout shows or hides the
 * cart bar and resizes the list around it. A scroll listener records how far down the user has
 * seen, and onPause turns that into one impression event per row through a ViewTracker.
 */
package com.elberen.lit.module.mainpage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.fragment.SubCategoryFragment;
import com.elberen.lit.module.mainpage.adapter.BrandAdapter;
import com.elberen.lit.module.mainpage.presenters.BrandsPresenterImpl;
import com.elberen.lit.module.mainpage.presenters.interfaces.BrandsSearchStatus;
import com.elberen.lit.module.mainpage.views.BrandView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventBrands;
import com.elberen.lit.networkApi.EventBus.EventCartBrands;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.TopBrands;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.RecyclerViewPositionHelper;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

/**
 * Implements BrandView, so this fragment is the view the presenter receives in onAttach; the
 * progress bar and navigation calls are passed on to the host DashActivity.
 */
public class BrandsFragment extends Fragment implements BrandView {

    private TextView tvCartTotal, tvTotalAmount, tvTotalBrandsCount, tvNoResult, tvToolbarHeading;
    public static String TAG = BrandsFragment.class.getSimpleName();
    /**
     * Built with the fragment, but it cannot be used until onAttach calls init with this view, the
     * context and the activity.
     */
    public BrandsPresenterImpl presenter = new BrandsPresenterImpl();
    private Button btnCheckCart;
    private Context context;
    private LinearLayout cartTotalLayout;
    /**
     * The last cart and shipping totals are kept so updateViewLocale can redraw the cart bar after
     * a language change without new data.
     */
    private double totalshipcharge = 0, grantotalcharge, carttotalcharge = 0;
    private DashActivity dashActivityView;
    /**
     * Screen name given to the per-row impression tracker, separate from the screen-view tracker
     * that uses TAG.
     */
    public static final String ALL_BRANDS_VIEW_IMPRESSION = "all_brands_impression";
    /**
     * Holds the CURRENTSCREEN value read before initVars overwrites it, and is handed to
     * viewTracker in onStop.
     */
    private String previousScreen = "";
    private BottomNavigationView bottomNavigationView;
    private APIRequest apiRequest = new APIRequest();
    /**
     * Static, so every instance of this fragment shares one reference; each initViews call
     * replaces it.
     */
    private static IndexFastScrollRecyclerView rvBrands;
    /**
     * Adapter size taken when setBrands builds the adapter, so it is the full brand count, not a
     * filtered one.
     */
    private int itemCount = 0;
    private ViewTracker viewTracker = null;
    private BrandAdapter brandAdapter;
    private ImageView ivCloseSearch, ivSearch;
    private EditText etSearch;
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private ViewTracker brandsImpressionViewTracker = null;
    /**
     * Row index last recorded by the scroll listener; onPause sends impressions for rows 0 through
     * this index inclusive.
     */
    private int lastVisiblePosition = 0;
    private ArrayList<TopBrands> brandsList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_top_brands, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initVars runs before initViews; both rely on context, which onAttach has already set by
        // this point.
        super.onActivityCreated(savedInstanceState);
        initVars();
        initViews();
    }

    @Override
    public void initVars() {
        // Read before CURRENTSCREEN is overwritten on the next line, so it names the screen shown
        // before this one.
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");
        SessionManagement.savePreference(context, "MAIN_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);


    }

    @Override
    public void initViews() {
        // Views are looked up through the activity rather than this fragment's root, so every id
        // must be reachable from the activity's view hierarchy.
        rvBrands = getActivity().findViewById(R.id.rv_brands);
        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        tvCartTotal = getActivity().findViewById(R.id.tv_cart_total);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);
        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);
        // API 21 and up get the rounded border drawable; older versions fall back to a plain white
        // background colour.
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

        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        ivCloseSearch = getActivity().findViewById(R.id.iv_close_icon);
        ivSearch = getActivity().findViewById(R.id.iv_search_icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ivSearch.setBackground(ContextCompat.getDrawable(context, R.drawable.search_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // setBackgroundDrawable is the older equivalent of setBackground for versions below
            // API 21.
            try {
                ivSearch.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.search_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ivCloseSearch.setBackground(ContextCompat.getDrawable(context, R.drawable.close_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ivCloseSearch.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.close_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        etSearch = getActivity().findViewById(R.id.et_search_input_text);
        tvNoResult = getActivity().findViewById(R.id.tv_no_results);
        tvTotalBrandsCount = getActivity().findViewById(R.id.tv_total_brands_count);

        tvToolbarHeading.setVisibility(View.VISIBLE);
        tvToolbarHeading.setText(getResources().getString(R.string.brands));

        // Sets up the library's alphabet index bar: text size, colours, the letter preview and
        // highlighting of the current letter.
        rvBrands.setIndexTextSize(16);
        rvBrands.setIndexBarColor(R.color.white);
        rvBrands.setIndexBarTextColor(R.color.secondary_text);
        rvBrands.setIndexBarStrokeColor("#ffffff");
        rvBrands.setPreviewColor(R.color.colorPrimary);
        rvBrands.setPreviewTransparentValue(1.0f);
        rvBrands.setIndexBarHighLightTextVisibility(true);
        rvBrands.setIndexbarHighLightTextColor(R.color.colorPrimary);
        // If the font cannot be loaded, the exception is printed and the index bar keeps its
        // default typeface.
        try {
            Typeface tf = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
            rvBrands.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        if (bottomNavigationView != null) {
            // Every tab is made uncheckable and labels are hidden, so no bottom tab shows as
            // selected while this screen is open.
            Menu menu = bottomNavigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);

        }
        // Gives the list a bottom margin equal to the navigation bar's height so the last rows are
        // not covered; if the bar has not been laid out yet, getHeight returns 0 and no margin is
        // added.
        if (bottomNavigationView != null) {
            try {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params1.setMargins(0, 0, 0, bottomNavigationView.getHeight());
                rvBrands.setLayoutParams(params1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        rvBrands.setNestedScrollingEnabled(false);
        // Replaces smooth scrolling, used for example when jumping to a letter, with a slower
        // scroller.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getActivity()) {

                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel: at 480 dpi that is 300 / 480 = 0.625 ms,
                        // so a 1000 px scroll takes about 625 ms, twelve times slower than
                        // LinearSmoothScroller's default of 25 per densityDpi.
                        return SPEED / displayMetrics.densityDpi;
                    }

                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);

            }

        };
        rvBrands.setLayoutManager(mLayoutManager);
        rvBrands.setItemAnimator(new DefaultItemAnimator());
        // The tag stores the furthest row index seen so far; starting at -1 lets row 0 register on
        // the first scroll.
        rvBrands.setTag(-1);
        rvBrands.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A new helper is created on every scroll callback, so it always reads the current
                // layout.
                mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(rvBrands);

                int lastVisibleItem = mRecyclerViewHelper.findLastVisibleItemPosition();
                int scrolledDepth = (int) rvBrands.getTag();
                // Keeps only the maximum: with tag 12, a last visible row of 9 leaves 12, while 15
                // raises it to 15.
                if (scrolledDepth < lastVisibleItem) {
                    rvBrands.setTag(lastVisibleItem);
                }

                // The scroll depth is only written to the log here; nothing else reads it.
                Double total = Double.valueOf((int) rvBrands.getTag());
                Log.d(TAG, "onScrolled: total" + itemCount);
                Log.d(TAG, "onScrolled: scrolledDepth" + total);


                int currentScroll = mRecyclerViewHelper.findLastVisibleItemPosition();
                // Equal dx and dy, for example both zero after a layout pass with no real scroll,
                // still records the current last visible row.
                if (dx == dy) {
                    System.out.println("Not Scrolled");
                    Log.d("current Scroll", String.valueOf(currentScroll));
                    lastVisiblePosition = currentScroll;
                }

                // Only downward scrolls update lastVisiblePosition, so an upward scroll keeps the
                // value from the last downward move.
                if (dy > 0) {
                    System.out.println("Scrolled Downwards");
                    lastVisiblePosition = currentScroll;
                    Log.d("current Scroll", String.valueOf(currentScroll));

                } else if (dy < 0) {
                    System.out.println("Scrolled Upwards");
                    Log.d("current Scroll", String.valueOf(currentScroll));
                }

            }
        });


        // Navigates to the cart only when a user_id is stored; Integer.parseInt requires that id
        // to be numeric, and the pending cart request is cancelled first.
        btnCheckCart.setOnClickListener(v -> {
            if (SessionManagement.getPreferenceString(context, "user_id") != null) {
                RetrofitRequestCancel.cancelBrandsCart(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
                dashActivityView.navToCartScreen();
            }

        });

        // Clears only a non-empty query; setText("") also fires the text watcher below, which runs
        // the filter with an empty string.
        ivCloseSearch.setOnClickListener(view -> {
            if (!etSearch.getText().toString().isEmpty()) {
                etSearch.setText("");
                Utils.hideSoftKeyboard(view, getActivity());
            }
        });

        // On finger-up the tap is logged with an empty nav item name; returning false lets the
        // EditText still handle the touch for focus and cursor placement.
        etSearch.setOnTouchListener((view, motionEvent) -> {
            final int action = motionEvent.getAction();
            if (MotionEvent.ACTION_UP == action) {
                new ClickEventTracker(view).setNavItemName("");
            }
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering only happens while the list is visible and setBrands has built an
                // adapter; before that, typing changes nothing.
                if (rvBrands.getVisibility() == View.VISIBLE) {
                    if (s != null) {
                        if (brandAdapter != null) {
                            if (brandAdapter.getFilter() != null) {
                                brandAdapter.getFilter().filter(s.toString());

                            }
                        }

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void hideProgressBar() {
        dashActivityView.hideProgressBar();
    }


    @Override
    public void showProgressBar() {
        dashActivityView.showProgressBar();
    }

    /**
     * A null or empty list only hides the count label and keeps any earlier adapter and
     * brandsList; a non-empty list replaces both.
     */
    @Override
    public void setBrands(ArrayList<TopBrands> brands) {
        if (brands != null) {
            if (brands.size() > 0) {
                brandsList = brands;
                brandAdapter = new BrandAdapter(getActivity(), brands, new BrandsSearchStatus() {
                    @Override
                    public void BrandsFound(int total, boolean filtered) {
                        tvNoResult.setVisibility(View.GONE);
                        tvTotalBrandsCount.setVisibility(View.VISIBLE);
                        // filtered separates a filtered result count from the full brand count.
                        if (filtered) {
                            tvTotalBrandsCount.setText("Result Found : " + total);
                        } else tvTotalBrandsCount.setText("Total Brands : " + total);
                    }

                    @Override
                    public void noBrands() {
                        tvNoResult.setVisibility(View.VISIBLE);
                        tvTotalBrandsCount.setVisibility(View.GONE);
                        tvTotalBrandsCount.setText("Total Brands :" + itemCount);

                    }

                    @Override
                    public void brandClick(View view, int brandId) {
                        // The active flag is stored as an int, and comparing its string to "1" is
                        // the same as checking it equals 1; only then are the pending brand and
                        // cart requests cancelled before leaving.
                        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                            RetrofitRequestCancel.cancelBrands(context);
                            if (SessionManagement.getPreferenceString(context, "user_id") != null) {
                                RetrofitRequestCancel.cancelBrandsCart(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));

                            }
                        }
                        // The tapped brand's id is passed on as brands_id, CATEGORY_ID and
                        // common_category_id before switching to the sub-category screen.
                        SessionManagement.savePreference(context, "brands_id", String.valueOf(brandId));
                        Bundle bundle = new Bundle();
                        // These preferences and bundle entries tell the dash screen it was reached
                        // from brands rather than from a category.
                        SessionManagement.savePreference(context, "nav_brand_fragment", "true");
                        SessionManagement.savePreference(context, "nav_category_fragment", "false");
                        bundle.putString("from_category", "false");
                        bundle.putString("from_category", "true");
                        bundle.putString("from_brands", "true");
                        bundle.putString("CATEGORY_ID", String.valueOf(brandId));
                        SessionManagement.savePreference(context, "common_category_id", String.valueOf(brandId));
                        // DASH_FRAGMENT names the fragment the dash screen should open, here the
                        // sub-category list.
                        bundle.putString("DASH_FRAGMENT", SubCategoryFragment.TAG);
                        dashActivityView.navToDashScreen(bundle);
                    }
                });
                // Read right after construction, before any filtering, so it equals brands.size().
                itemCount = brandAdapter.getItemCount();
                rvBrands.setAdapter(brandAdapter);
                brandAdapter.notifyDataSetChanged();
                tvTotalBrandsCount.setVisibility(View.VISIBLE);
                tvTotalBrandsCount.setText("Total Brands : " + itemCount);

            } else {
                tvTotalBrandsCount.setVisibility(View.GONE);
            }

        } else {
            tvTotalBrandsCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(EventBrands object) {
        presenter.onEvent(object);
    }

    @Override
    public void onEvent(EventCartBrands object) {
        presenter.onEvent(object);
    }

    // Event Bus for Language Translation
    @Override
    public void onEventLanguage(EventLanguage object) {
        presenter.onEventLanguage(object);
        // Runs after the presenter has handled the language event, so the labels are re-read under
        // the new locale.
        updateViewLocale();
    }

    /**
     * Re-reads localised strings and redraws the cart bar from the stored totals; any exception,
     * such as views not yet found, is caught and printed.
     */
    private void updateViewLocale() {
        try {
            tvToolbarHeading.setText(getResources().getString(R.string.brands));
            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));
            // With a stored cart total of 0 this takes the hide branch of onPopulateCartLayout.
            onPopulateCartLayout(carttotalcharge, totalshipcharge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The presenter gets this fragment, the context and the activity before initVars and
        // initViews run.
        presenter.init(this, context, apiRequest, getActivity());
        // The host must be a DashActivity; any other activity makes this cast throw
        // ClassCastException.
        dashActivityView = (DashActivity) context;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, so the presenter's adapter step runs again each time the screen
        // returns.
        presenter.setAdapter();

        // The host's cart badge is set up only when the stored cart count is 0 and the active flag
        // is 1.
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                ((DashActivity) getActivity()).setupBadge();
            }
        }
        // Trackers are created once and reused across later start and stop cycles.
        if (viewTracker == null) {
            viewTracker = new ViewTracker(TAG);
        }
        if (brandsImpressionViewTracker == null) {
            brandsImpressionViewTracker = new ViewTracker(ALL_BRANDS_VIEW_IMPRESSION);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop relies on onStart having created viewTracker; it records the previous screen and
        // ends the screen-view tracking.
        SessionManagement.savePreference(context, "MAIN_FRAGMENT", TAG);
        viewTracker.setPreviousScreen(previousScreen);
        viewTracker.stopTracking();


    }

    @Override
    public void onPause() {
        // Sends one impression per row from 0 to lastVisiblePosition with a 1-based position: a
        // value of 3 sends four events, positions "1" to "4". An index past the end of brandsList
        // throws, the catch below prints it, and the loop stops there.
        super.onPause();
        try {
            if (brandsList != null) {
                if (brandsList.size() > 0) {
                    for (int i = 0; i <= lastVisiblePosition; i++) {
                        String brandsId = String.valueOf(brandsList.get(i).getId());
                        brandsImpressionViewTracker.setBrandsId(brandsId);
                        brandsImpressionViewTracker.setCurrentPosition(String.valueOf(i + 1));
                        brandsImpressionViewTracker.stopTracking();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen hides the keyboard, hides the no-results text and clears the
        // search; clearing the text also runs the filter with an empty query.
        Utils.hideSoftKeyboard(getView(), getActivity());
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        if (!etSearch.getText().toString().isEmpty()) {
            etSearch.setText("");
        }

        updateViewLocale();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.asyncTaskCancel();
    }


    @Override
    public void onPopulateCartLayout(double carttotal, double shipCharges) {
        // A non-zero total shows the bar with the sum of cart and shipping, for example 450.5 + 40
        // shown as "₹490.50", then slides it into place.
        if (carttotal != 0) {
            cartTotalLayout.setVisibility(View.VISIBLE);
            totalshipcharge = shipCharges;
            carttotalcharge = carttotal;
            grantotalcharge = totalshipcharge + carttotalcharge;
            tvCartTotal.setText(String.format("₹%.2f", grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            carttotalcharge = 0;
            // For an active user the bar is hidden and the list resized only when the stored cart
            // count is 0; otherwise the layout is left as it is.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        // The navigation bar keeps its own params (a copy is read); the list
                        // gets a bottom margin of the bar's height.
                        params.topMargin = -params.height;
                        // Here the list uses WRAP_CONTENT height, unlike the MATCH_PARENT used in
                        // initViews and when the bar is shown.
                        LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        parms1.setMargins(0, 0, 0, params.height);
                        rvBrands.setLayoutParams(parms1);
                        cartTotalLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // For a user without the active flag the bar is always hidden, with the same
                    // list margin as above.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    params.topMargin = -params.height;
                    LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    parms1.setMargins(0, 0, 0, params.height);
                    rvBrands.setLayoutParams(parms1);
                    cartTotalLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * For an active user the cart bar's own params get a negative top margin equal to its height,
     * and the list gets a bottom margin of that height; for anyone else the cart bar is hidden
     * instead, even though the total is non-zero.
     */
    private void slideToTopCartLayoutFirstLoad() {
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            try {
                // Unlike the navigation bar branch below, these are the cart layout's own params,
                // changed in place and set back on the view.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                params.topMargin = -params.height;
                cartTotalLayout.setLayoutParams(params);
                LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                parms1.setMargins(0, 0, 0, params.height);
                rvBrands.setLayoutParams(parms1);
                cartTotalLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                params.topMargin = -params.height;
                LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                parms1.setMargins(0, 0, 0, params.height);
                rvBrands.setLayoutParams(parms1);
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
