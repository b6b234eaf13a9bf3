/*
 * Builds the home screen of the app: store and contact details, an offer image carousel, a
 * snapping pager of brand offers with dot indicators, a row of top brands, a grid of categories
 * and a cart-total bar. onAttach hands this view, the context and an APIRequest to
 * HomePresenterImpl, and onActivityCreated then runs initVars, initViews, hideViews, setListeners
 * and updateViewLocale in that order. The presenter pushes data back through setAdapter,
 * setOfferlist, setTopBrands, setOfferBrands and onPopulateCartLayout, and every event-bus
 * callback is passed on to the presenter. The integer preference "active" equal to 1 picks the
 * full layout, and any other value hides the offer sections. ViewTracker objects built in onStart
 * and dropped in onStop record impressions and clicks, and each navigation first cancels four
 * pending requests and then sends a Bundle to the host's navToDashScreen.
 */
package com.elberen.lit.module.mainpage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.fragment.ProductFragment;
import com.elberen.lit.module.dashpage.fragment.SubCategoryFragment;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.mainpage.adapter.BrandOfferAdapter;
import com.elberen.lit.module.mainpage.adapter.HomeCategoryAdapter;
import com.elberen.lit.module.mainpage.adapter.TopBrandsAdapter;
import com.elberen.lit.module.mainpage.presenters.HomePresenterImpl;
import com.elberen.lit.module.mainpage.views.HomeView;
import com.elberen.lit.module.mainpage.views.MainActivityView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventHomeCategory;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOffer;
import com.elberen.lit.networkApi.EventBus.EventOfferBrands;
import com.elberen.lit.networkApi.EventBus.EventTopBrands;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.Offer;
import com.elberen.lit.pojoModels.OfferBrands;
import com.elberen.lit.pojoModels.TopBrands;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.ControllableAppBarLayout;
import com.elberen.lit.utility.ImageSliderDialog;
import com.elberen.lit.utility.RecyclerViewPositionHelper;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.SliderClickListener;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Acts as the HomeView for the presenter: the presenter calls the setters below with loaded data,
 * and the fragment turns user actions into tracker calls, request cancellations and navigation
 * through the host's MainActivityView.
 */
public class HomeFragment extends Fragment implements HomeView {

    /**
     * Also written to the "MAIN_FRAGMENT" and "CURRENTSCREEN" preferences in initVars and used as
     * the page-view tracker's name, so renaming the class changes those stored values.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Event names handed to separate ViewTracker instances, one per kind of impression or click.
     */
    public static final String HOME_BRAND_OFFER_CLICK = "home_brand_offer_click";
    public static final String HOME_BRAND_OFFER_SWIPE = "home_brand_offer_swipe";
    public final static String TAG_CAROUSEL = "home_offer_carousel_impression";
    public final static String HOME_OFFER_CAROUSEL_CLICK = "home_offer_carousel_click";
    /**
     * Static, so the last HomeFragment instance to run initViews owns this reference; each
     * initViews call overwrites it.
     */
    private static RecyclerView rvTopBrands;
    /**
     * Static and replaced on every time-bound carousel page, so only the most recently created
     * timer is held here and cancelled by the page listener.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Bound to this fragment in onAttach; it must not be used before then.
     */
    public HomePresenterImpl presenter = new HomePresenterImpl();
    /**
     * Offer ids kept in the same order as carouselOffers; setOfferlist rebuilds both lists
     * together.
     */
    private ArrayList<String> offerIdCarousel;
    private ImageView ivChangeLayout, ivOfferClock;
    private LinearLayout llChangeLayout;
    private TextView tvStoreName, tvFavouriteInfo, tvMobileNumber, tvStoreId;
    private TextView txtAllCategories, tvTotalAmount, tvCartTotal, tvCustomerCareInfo, tvDelivery,
            tvTopBrandHead, tvDeliveryInfo1, tvDeliveryInfo2, tvDeliveryInfo3, tvDeliveryFee, tvDeliveryInfo4;
    private CarouselView carouselView;
    private Button btnCheckCart;
    private FrameLayout frmBenefits;
    private RecyclerView recyclerView;
    private LinearLayout llCustomerInfo, llContent, llDeliverDetailInfo, cartTotalLayout, llTopBrandHead;
    private ControllableAppBarLayout appBarLayout;
    private ConstraintLayout offerLayout;

    private TextView tvViewAll;
    private RelativeLayout llCarousel;
    private ConstraintLayout offerCarousel;
    private RecyclerView rvBrandOffer;
    /**
     * carouselOffers holds only offers that have an image, and carousel page positions index it;
     * offerlist holds the full list as the presenter sent it.
     */
    private ArrayList<Offer> carouselOffers;
    private ArrayList<Offer> offerlist;
    /**
     * Brand-offer pager positions already reported as swiped. The scroll listener only adds to it,
     * so each position is reported at most once for this fragment instance.
     */
    private ArrayList<Integer> brandOfferPosition = new ArrayList<>();
    private ScrollingPagerIndicator viewDotsIndicator;
    private Context context;
    private APIRequest apiRequest = new APIRequest();
    private BottomNavigationView bottomNavigationView;
    /**
     * Rebuilt from rvBrandOffer every time a scroll settles, so it always reads the current
     * layout.
     */
    private RecyclerViewPositionHelper recyclerViewPositionHelper;
    private String userid = "";
    /**
     * Last cart subtotal and shipping passed to onPopulateCartLayout; updateViewLocale feeds them
     * back in to redraw the total after a language change.
     */
    private double totalshipcharge = 0;
    private double carttotalcharge = 0;
    /**
     * Sum of the two values above, formatted into tvCartTotal.
     */
    private double grantotalcharge = 0;
    private NestedScrollView nestedScrollView;
    /**
     * Page-view tracker, created in onStart and stopped and dropped in onStop.
     */
    private ViewTracker viewTracker = null;
    private ViewTracker homeBrandClickViewTracker = null;
    /**
     * Created only in setOfferlist, for users whose "active" value is 1, and cleared in onStop.
     */
    private ViewTracker carouselTracker = null;
    private ViewTracker brandOfferSwipeTracker = null;
    private ViewTracker homeOfferCarouselClickTracker = null;
    private Animation anim;
    /**
     * true while the category grid has three columns; read by the layout toggle to choose the next
     * column count.
     */
    private boolean isThreeColumnGrid = false;
    /**
     * Id of the carousel offer from the last page selection, "0" before any; the carousel click
     * handler reports it.
     */
    private String offerId = "0";
    private MainActivityView mainActivityView;
    private ArrayList<TopBrands> brandsList = new ArrayList<>();
    private ArrayList<OfferBrands> offerBrandList = new ArrayList<>();
    /**
     * milliseconds is the parsed end time of a limited offer, startTime the clock reading when its
     * countdown starts, and diff the gap between them in milliseconds.
     */
    private long milliseconds;
    private long startTime, diff;
    /**
     * Screen name stored before this fragment took over "CURRENTSCREEN"; handed to the page-view
     * tracker in onStop.
     */
    private String previousScreen = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order below matters: views must be found before hideViews, setListeners and
        // updateViewLocale touch them, and the activity's hierarchy, which holds this fragment's
        // layout, exists by this callback.
        super.onActivityCreated(savedInstanceState);

        initVars();
        initViews();
        hideViews();
        setListeners();
        updateViewLocale();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onActivityCreated, so every later step can use this context and the
        // presenter.
        this.context = context;
        presenter.init(this, context, apiRequest, getActivity());
        // The host activity must implement MainActivityView; any other host throws
        // ClassCastException here.
        mainActivityView = (MainActivityView) context;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each tracker is created only when null. onStop sets them all to null, so every start of
        // the fragment gets new tracker instances.
        if (viewTracker == null) {
            viewTracker = new ViewTracker(TAG);
        }

        if (homeBrandClickViewTracker == null) {
            homeBrandClickViewTracker = new ViewTracker(HOME_BRAND_OFFER_CLICK);
        }

        if (homeOfferCarouselClickTracker == null) {
            homeOfferCarouselClickTracker = new ViewTracker(HOME_OFFER_CAROUSEL_CLICK);
        }

        if (brandOfferSwipeTracker == null) {
            brandOfferSwipeTracker = new ViewTracker(HOME_BRAND_OFFER_SWIPE);
        }

        // Asks the presenter for the category adapter on every start.
        presenter.setAdapter();

        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                ((MainActivity) getActivity()).setupBadge();
            }
        } else {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                ((MainActivity) getActivity()).setupBadge();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        carouselView.getCurrentItem();

        // Integer.toString(x).equals("1") is true exactly when the stored int is 1, the same test
        // used throughout this class for an active account.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            tvStoreName.setVisibility(View.VISIBLE);
            tvMobileNumber.setVisibility(View.VISIBLE);
            tvStoreId.setVisibility(View.VISIBLE);
            // Each stored value is shown only when it is non-null and non-empty; otherwise the
            // view keeps whatever text it already had.
            if (SessionManagement.getPreferenceString(context, "store_name") != null && SessionManagement.getPreferenceString(context, "store_name").length() > 0) {
                tvStoreName.setText(SessionManagement.getPreferenceString(context, "store_name"));
            }
            if (SessionManagement.getPreferenceString(context, "phonenumber") != null && SessionManagement.getPreferenceString(context, "phonenumber").length() > 0) {
                tvMobileNumber.setText(SessionManagement.getPreferenceString(context, "phonenumber"));
            }
            if (SessionManagement.getPreferenceString(context, "store_id") != null && SessionManagement.getPreferenceString(context, "store_id").length() > 0) {
                // Keeps only digits and dots, then strips leading zeros while keeping a final
                // zero. For example "ST-00045" becomes "00045" and then "45", and "000" becomes
                // "0"; a comma is appended for display.
                String replaceStoreId = SessionManagement.getPreferenceString(context, "store_id").replaceAll("[^\\d.]", "").replaceFirst("^0+(?!$)", "");
                tvStoreId.setText(replaceStoreId + ",");
            }
        } else {
            // An account that is not active sees a pending message, the phone number prefixed with
            // "Ph : " in tvFavouriteInfo, and no store id.
            tvStoreName.setVisibility(View.VISIBLE);
            tvStoreName.setText("Your account activation is pending");
            tvFavouriteInfo.setVisibility(View.VISIBLE);
            if (SessionManagement.getPreferenceString(context, "phonenumber") != null && SessionManagement.getPreferenceString(context, "phonenumber").length() > 0) {
                tvFavouriteInfo.setText("Ph : " + SessionManagement.getPreferenceString(context, "phonenumber"));
            }
            tvStoreId.setVisibility(View.GONE);
        }

        // Reapplies the localized texts on each resume so a language change made while away shows
        // up.
        updateViewLocale();

        // The cart bar visibility follows the stored "CARTCOUNT": hidden at 0, shown otherwise.
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
            cartTotalLayout.setVisibility(View.GONE);
        } else {
            cartTotalLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (previousScreen != null) {
            //send the previous screen to the tracker
            viewTracker.setPreviousScreen(previousScreen);
        }

        // Stopping sends the page-view record; all trackers are then dropped so onStart builds new
        // ones, and the carousel stops auto-advancing while hidden.
        viewTracker.stopTracking();
        viewTracker = null;
        carouselTracker = null;
        brandOfferSwipeTracker = null;
        homeBrandClickViewTracker = null;
        homeOfferCarouselClickTracker = null;
        carouselView.pauseCarousel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the presenter's background work once the fragment leaves its activity.
        presenter.asynchtaskCancel();
    }

    @Override
    public void initVars() {
        userid = SessionManagement.getPreferenceString(context, "user_id");
        // The old "CURRENTSCREEN" value must be read before the next line overwrites it with this
        // fragment's TAG, or previousScreen would always name this screen.
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");
        SessionManagement.savePreference(context, "MAIN_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);
        carouselOffers = new ArrayList<>();
        offerIdCarousel = new ArrayList<>();
        // A timer with no duration that is never started here; it only gives the carousel page
        // listener an object to cancel before any limited offer has been shown.
        countDownTimer = new CountDownTimer(0, 10 * 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

            }
        };

    }

    @Override
    public void initViews() {
        // Views are looked up in the activity's hierarchy rather than in getView(), so their ids
        // must be unique across the activity's layout.
        carouselView = getActivity().findViewById(R.id.carousel_view);
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        tvTopBrandHead = getActivity().findViewById(R.id.tv_top_brands);
        llCarousel = getActivity().findViewById(R.id.llCarousel);
        recyclerView = getActivity().findViewById(R.id.recyclerView);
        tvStoreName = getActivity().findViewById(R.id.tv_store_name);
        tvFavouriteInfo = getActivity().findViewById(R.id.tv_favourite_info);
        tvMobileNumber = getActivity().findViewById(R.id.tv_mobile_number);
        tvStoreId = getActivity().findViewById(R.id.tv_store_id);
        llCustomerInfo = getActivity().findViewById(R.id.ll_customer_info);
        frmBenefits = getActivity().findViewById(R.id.top_benefit);
        ivChangeLayout = getActivity().findViewById(R.id.iv_change_layout);
        llChangeLayout = getActivity().findViewById(R.id.ll_change_layout);
        // The grid starts with three columns, so the toggle icon shows the two-column option.
        // Releases before Lollipop go through setBackgroundDrawable, and a missing drawable is
        // printed and skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ivChangeLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.two_grid_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ivChangeLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.two_grid_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // An active account sees the customer info block; any other account sees the favourite
        // info text instead.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            llCustomerInfo.setVisibility(View.VISIBLE);
            tvFavouriteInfo.setVisibility(View.GONE);
        } else {
            llCustomerInfo.setVisibility(View.GONE);
            tvFavouriteInfo.setVisibility(View.VISIBLE);
        }
        txtAllCategories = getActivity().findViewById(R.id.txtAllCategories);
        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);
        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);
        // Before Lollipop the button gets a plain white background instead of the rounded border
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                btnCheckCart.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_layout_border));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                btnCheckCart.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        tvCartTotal = getActivity().findViewById(R.id.tv_cart_total);
        btnCheckCart.setOnClickListener(view -> mainActivityView.navToCartScreen());
        appBarLayout = getActivity().findViewById(R.id.app_bar_home);
        nestedScrollView = getActivity().findViewById(R.id.nsRoot);
        llContent = getActivity().findViewById(R.id.ll_content);
        tvViewAll = getActivity().findViewById(R.id.tv_view_all);
        offerCarousel = getActivity().findViewById(R.id.offer_carousel);
        llTopBrandHead = getActivity().findViewById(R.id.ll_top_brands_head);
        llDeliverDetailInfo = getActivity().findViewById(R.id.ll_delivery_info);
        rvTopBrands = getActivity().findViewById(R.id.rv_top_brands);
        // Top brands scroll horizontally; setHasFixedSize tells the list that item changes do not
        // alter its own size.
        rvTopBrands.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvTopBrands.setLayoutManager(horizontalLayoutManagaer);
        rvTopBrands.setTag(-1);
        rvBrandOffer = getActivity().findViewById(R.id.rv_brands_offer);
        rvBrandOffer.setHasFixedSize(true);
        // PagerSnapHelper makes the brand-offer list settle on one page after each swipe, which
        // the idle-state handler below relies on.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvBrandOffer);
        rvBrandOffer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvBrandOffer.setTag(-1);
        // Reports brand-offer impressions once a swipe settles. It takes the first visible and the
        // last completely visible positions and reports every position between them that is not in
        // brandOfferPosition. For example, settling on page 2 alone reports position "3" once;
        // returning to page 2 later reports nothing. When the last completely visible position is
        // below the first, the loop does not run.
        rvBrandOffer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerViewPositionHelper = RecyclerViewPositionHelper.createHelper(rvBrandOffer);
                    int firstItemPosition = recyclerViewPositionHelper.findFirstVisibleItemPosition();
                    recyclerViewPositionHelper = RecyclerViewPositionHelper.createHelper(rvBrandOffer);
                    int lastItemPosition = recyclerViewPositionHelper.findLastCompletelyVisibleItemPosition();
                    Log.d("firstItemPosition1",String.valueOf(firstItemPosition));
                    Log.d("lastItemPosition1",String.valueOf(lastItemPosition));
                    // -1 means no item matched, so nothing is reported when the pager is empty or
                    // not laid out.
                    if (firstItemPosition > -1 && lastItemPosition > -1){
                        if (offerBrandList != null && offerBrandList.size() > 0){
                            for (;firstItemPosition <= lastItemPosition;firstItemPosition++){
                                if (!brandOfferPosition.contains(firstItemPosition)){
                                    brandOfferPosition.add(firstItemPosition);
                                    // The position is marked as seen even when its id is null, so
                                    // such a page is never reported later.
                                    if (offerBrandList.get(firstItemPosition).getId() != null){
                                        // Positions are reported 1-based, and stopTracking sends
                                        // the record.
                                        brandOfferSwipeTracker.setOfferId(String.valueOf(offerBrandList.get(firstItemPosition).getId()));
                                        brandOfferSwipeTracker.setCurrentPosition(String.valueOf(firstItemPosition + 1));
                                        brandOfferSwipeTracker.stopTracking();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        viewDotsIndicator = getActivity().findViewById(R.id.dot_indicator);
        tvDelivery = getActivity().findViewById(R.id.tv_delivery);
        tvDeliveryInfo1 = getActivity().findViewById(R.id.tv_delivery_info1);
        tvDeliveryInfo2 = getActivity().findViewById(R.id.tv_deliver_info2);
        tvDeliveryInfo3 = getActivity().findViewById(R.id.tv_deliver_info3);
        tvDeliveryInfo4 = getActivity().findViewById(R.id.tv_deliver_info4);
        tvDeliveryFee = getActivity().findViewById(R.id.tv_deliver_fee);
        tvCustomerCareInfo = getActivity().findViewById(R.id.tv_customer_care_info);
        ivOfferClock = getActivity().findViewById(R.id.iv_clock);
        offerLayout = getActivity().findViewById(R.id.offer_layout);
        // The limited-offer banner stays hidden until a time-bound carousel page scrolls in.
        offerLayout.setVisibility(View.GONE);
        // Loaded once and reused, so the page listener restarts the same shake animation on the
        // clock icon.
        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation);
    }

    @Override
    public void hideViews() {
        // Active accounts get every offer section. Other accounts lose the carousel, the
        // brand-offer pager, its dots and the delivery details, while the top-brands header, list
        // and "view all" stay visible.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            offerCarousel.setVisibility(View.VISIBLE);
            llTopBrandHead.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            rvTopBrands.setVisibility(View.VISIBLE);
            rvBrandOffer.setVisibility(View.VISIBLE);
            viewDotsIndicator.setVisibility(View.VISIBLE);
            llDeliverDetailInfo.setVisibility(View.VISIBLE);
        } else {
            offerCarousel.setVisibility(View.GONE);
            llTopBrandHead.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            rvTopBrands.setVisibility(View.VISIBLE);
            rvBrandOffer.setVisibility(View.GONE);
            viewDotsIndicator.setVisibility(View.GONE);
            llDeliverDetailInfo.setVisibility(View.GONE);
        }


    }

    @Override
    public void setListeners() {

        // position indexes carouselOffers. Every click is reported with offerId from the last page
        // selection. Offers of type "Announcement" (any case) stop there, and all others cancel
        // pending home requests, set "is_banner_click" and open ProductFragment for that offer's
        // id.
        carouselView.setImageClickListener(position -> {
            if (offerlist != null){
                if (offerlist.size() > 0 && carouselOffers.get(position) != null) {
                    //home_offer_carousel_click
                    homeOfferCarouselClickTracker.setOfferId(offerId);
                    homeOfferCarouselClickTracker.setCurrentPosition(String.valueOf(position + 1));
                    homeOfferCarouselClickTracker.stopTracking();
                    if (!carouselOffers.get(position).getOfferType().equalsIgnoreCase("Announcement")) {
                        RetrofitRequestCancel.cancelHomeCategory(context);
                        RetrofitRequestCancel.cancelOfferList(context);
                        RetrofitRequestCancel.cancelBrands(context);
                        RetrofitRequestCancel.cancelBrandOffers(context);
                        Bundle bundle = new Bundle();
                        if (offerlist != null && offerlist.size() > 0) {
                            SessionManagement.savePreference(context, "is_banner_click", "true");
                            bundle.putString("DASH_FRAGMENT", ProductFragment.TAG);
                            bundle.putString("from_sub_category", "false");
                            bundle.putString("SUBOFFER_ID", carouselOffers.get(position).getOffid());
                            mainActivityView.navToDashScreen(bundle);
                        }
                    }
                }

            }
        });
        // The carousel tag holds the highest 1-based page reached so far, starting at 1. For
        // example, selecting pages 0, 2 and then 1 leaves it at 1, 3 and 3.
        carouselView.setTag(1);
        carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: " + position);
                // setTag stores an Integer object, so it is read back through its string form.
                int tagValue = Integer.parseInt(carouselView.getTag().toString());
                int carousel_position = position + 1;
                if (tagValue < carousel_position) {
                    carouselView.setTag(carousel_position);
                }
                // offerId is taken from carouselOffers, the list the pages are built from, which
                // can be shorter than offerlist.
                if (offerlist != null && offerlist.size() > 0) {
                    offerId = carouselOffers.get(position).getOffid();
                }

                // Each selected page is reported with its 1-based position; any exception from the
                // tracker is printed and the page change goes on.
                try {
                    if (offerId != null) {
                        carouselTracker.setOfferId(offerId);
                        carouselTracker.setCurrentPosition(String.valueOf(carousel_position));
                        carouselTracker.stopTracking();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Nested scrolling is turned off so the grid scrolls together with the enclosing
        // NestedScrollView instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // calculateSpeedPerPixel returns milliseconds per pixel, so smooth scrolls run at 300 /
        // densityDpi. At 480 dpi that is 0.625 ms per pixel, so 1000 pixels take about 625 ms.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        // The grid starts with three columns, so the next tap on the toggle applies two.
        isThreeColumnGrid = true;

        // Tapping the benefits frame opens an image slider dialog.
        frmBenefits.setOnClickListener(view -> new ImageSliderDialog(getActivity()).show());

        // "View all" cancels the pending home requests and opens the brands screen through the
        // host.
        tvViewAll.setOnClickListener(view -> {
            new ClickEventTracker(view).setNavItemName("");
            RetrofitRequestCancel.cancelHomeCategory(context);
            RetrofitRequestCancel.cancelOfferList(context);
            RetrofitRequestCancel.cancelBrands(context);
            RetrofitRequestCancel.cancelBrandOffers(context);
            Bundle bundle = new Bundle();
            bundle.putString("DASH_FRAGMENT", BrandsFragment.TAG);
            mainActivityView.navToDashScreen(bundle);
        });

        // The tap is logged with the column count it switches to, then the grid layout and the
        // flag are swapped together so the next tap goes the other way.
        llChangeLayout.setOnClickListener(view -> {

            if (!isThreeColumnGrid){
                new ClickEventTracker(view).setNavItemName("3");
                changeToThreeGridLayout();
                isThreeColumnGrid = true;
            } else {
                new ClickEventTracker(view).setNavItemName("2");
                changeToTwoGridLayout();
                isThreeColumnGrid = false;
            }


        });

    }

    /**
     * Replaces the grid's layout manager with a new three-column one, which makes the list lay its
     * items out again, and shows the two-column icon as the next choice. The smooth-scroll speed
     * matches the one set in setListeners.
     */
    private void changeToThreeGridLayout(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ivChangeLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.two_grid_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ivChangeLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.two_grid_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Same as changeToThreeGridLayout but with two columns, showing the three-column icon as the
     * next choice.
     */
    private void changeToTwoGridLayout(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ivChangeLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.three_grid_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ivChangeLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.three_grid_icon));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Called by the presenter once the categories are ready; the benefits frame is only shown from
     * this point on.
     */
    @Override
    public void setAdapter(HomeCategoryAdapter homeCategoryAdapter) {
        recyclerView.setAdapter(homeCategoryAdapter);
        homeCategoryAdapter.notifyDataSetChanged();
        frmBenefits.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOfferlist(ArrayList<Offer> offerlist) {
        if (offerlist != null && offerlist.size() > 0) {
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                if (carouselTracker == null) {
                    carouselTracker = new ViewTracker(TAG_CAROUSEL);
                }
            }
            // Both lists are rebuilt from scratch for each non-empty offer list. An offer whose
            // image URL is "" is left out, so with 4 offers and one without an image the carousel
            // has 3 pages. Page positions index carouselOffers, not offerlist. Each image URL must
            // be non-null.
            carouselOffers.clear();
            offerIdCarousel.clear();
            this.offerlist = offerlist;
            for (Offer offer : this.offerlist) {
                String offimage = offer.getOffimageUrl();
                String offerId = offer.getOffid();
                if (!offimage.equals("")) {
                    carouselOffers.add(offer);
                    offerIdCarousel.add(offerId);
                }
            }

            /*  setup carousel only if carouselOffers size > 0 */
            if (carouselOffers.size() == 0) {
                // With no offer images, the whole carousel container is hidden.
                llCarousel.setVisibility(View.GONE);
            } else {
                // Each page loads its offer image with Picasso, and fit() scales it to the page's
                // ImageView.
                carouselView.setImageListener((position, imageView) -> {
                    Picasso.get().load(carouselOffers.get(position).getOffimageUrl()).fit().into(imageView);
                });
                carouselView.setPageCount(carouselOffers.size());
                // A single page makes the indicator colors transparent so no lone dot is drawn.
                if (carouselOffers.size() == 1) {
                    carouselView.setFillColor(ContextCompat.getColor(context,R.color.transparent));
                    carouselView.setStrokeColor(ContextCompat.getColor(context,R.color.transparent));
                    carouselView.setPageColor(ContextCompat.getColor(context,R.color.transparent));
                } else {
                    carouselView.setFillColor(ContextCompat.getColor(context,R.color.colorPrimary));
                    carouselView.setStrokeColor(ContextCompat.getColor(context,R.color.carousel_stroke_color));
                    carouselView.setPageColor(ContextCompat.getColor(context,R.color.carousel_stroke_color));
                }
                // A new offer list starts the highest-page count again from page 1.
                carouselView.setTag(1);
                // This listener is added in addition to the one from setListeners, so both run for
                // every page change.
                carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // onPageScrolled fires repeatedly while a page moves, and position is the
                        // page at the left edge, used as an index into carouselOffers. Each call
                        // hides the offer banner and cancels the running countdown first, so only
                        // the page being shown can bring them back.
                        offerLayout.setVisibility(View.GONE);
                        ivOfferClock.setVisibility(View.GONE);
                        countDownTimer.cancel();
                        // The banner and the shaking clock appear only when the time-bound flag is
                        // "1" and the offer type matches, ignoring case; every other page keeps
                        // them hidden.
                        if (carouselOffers.get(position).getOffer_time_bound_boolean() != null) {
                            if (carouselOffers.get(position).getOffer_time_bound_boolean().equals("1")) {
                                if (carouselOffers.get(position).getOfferType().equalsIgnoreCase("Limited Offer ")) {
                                    offerLayout.setVisibility(View.VISIBLE);
                                    ivOfferClock.setVisibility(View.GONE);
                                    // The clock becomes visible when a shake starts, and each time
                                    // one ends the shake is started again 500 ms later, so it
                                    // keeps shaking with short pauses.
                                    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            ivOfferClock.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            new Handler().postDelayed(() -> ivOfferClock.startAnimation(anim), 500);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    };

                                    anim.setAnimationListener(animationListener);
                                    ivOfferClock.startAnimation(anim);

                                    // The 'T' between date and time is swapped for a comma to
                                    // match the pattern; with lenient parsing off, out-of-range
                                    // fields raise ParseException, which is printed.
                                    String endDate = carouselOffers.get(position).getEnd_date().replace('T', ',');
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
                                    format.setLenient(false);
                                    try {
                                        Date date = format.parse(endDate);
                                        milliseconds = date.getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // diff is the time left until the offer ends. For example, an
                                    // end time 90 seconds away gives 90000, and the new timer then
                                    // ticks about once a second.
                                    startTime = System.currentTimeMillis();
                                    diff = milliseconds - startTime;

                                    countDownTimer = new CountDownTimer(diff, 1000) {
                                        public void onTick(long millisUntilFinished) {
                                            startTime = startTime - 1;
                                        }

                                        public void onFinish() {
                                        }
                                    }.start();
                                } else {
                                    offerLayout.setVisibility(View.GONE);
                                    ivOfferClock.setVisibility(View.GONE);
                                }
                            } else {
                                offerLayout.setVisibility(View.GONE);
                                ivOfferClock.setVisibility(View.GONE);
                            }
                        } else {
                            offerLayout.setVisibility(View.GONE);
                            ivOfferClock.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the same highest-page count as the listener in setListeners.
                        int tagValue = Integer.parseInt(carouselView.getTag().toString());
                        int carousel_position = position + 1;
                        if (tagValue < carousel_position) {
                            carouselView.setTag(carousel_position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    @Override
    public void updateViewLocale() {

        try {
            txtAllCategories.setText(getResources().getString(R.string.category));
            tvTopBrandHead.setText(getResources().getString(R.string.top_brands));
            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));
            tvDelivery.setText(getResources().getString(R.string.delivery));
            tvDeliveryInfo1.setText(getResources().getString(R.string.delivery_info1));
            tvDeliveryInfo2.setText(getResources().getString(R.string.delivery_info2));
            tvDeliveryInfo3.setText(getResources().getString(R.string.delivery_info3));
            tvCustomerCareInfo.setText(getResources().getString(R.string.customer_care_info));
            tvDeliveryInfo4.setText(getResources().getString(R.string.delivery_info4));
            tvDeliveryFee.setText(getResources().getString(R.string.delivery_fee));
            // Passes the stored totals back through onPopulateCartLayout; a stored subtotal of 0
            // goes down its empty-cart path.
            onPopulateCartLayout(carttotalcharge, totalshipcharge);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels pending home requests, clears both navigation flags, stores the category id as
     * "common_category_id" and opens SubCategoryFragment for it.
     */
    @Override
    public void onCategoryItemClick(String cat_Id) {
        RetrofitRequestCancel.cancelHomeCategory(context);
        RetrofitRequestCancel.cancelOfferList(context);
        RetrofitRequestCancel.cancelBrands(context);
        RetrofitRequestCancel.cancelBrandOffers(context);
        SessionManagement.savePreference(context, "nav_category_fragment", "false");
        SessionManagement.savePreference(context, "nav_brand_fragment", "false");
        Bundle bundle = new Bundle();
        bundle.putString("from_category", "false");
        bundle.putString("from_category", "false");
        bundle.putString("from_brands", "false");
        bundle.putString("CATEGORY_ID", cat_Id);
        SessionManagement.savePreference(context, "common_category_id", cat_Id);
        Log.d("sub_cat_Id", cat_Id);
        bundle.putString("DASH_FRAGMENT", SubCategoryFragment.TAG);
        mainActivityView.navToDashScreen(bundle);
    }

    @Override
    public void hideProgressBar() {
        mainActivityView.hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        mainActivityView.showProgressBar();
    }

    @Override
    public void onEventLanguage(EventLanguage event) {
        presenter.onEventLanguage(event);
        updateViewLocale();
    }

    @Override
    public void onEvent(EventHomeCategory event) {
        presenter.onEvent(event);
    }

    @Override
    public void onEvent(EventCart event) {
        presenter.onEvent(event);
    }

    @Override
    public void onEvent(EventOffer event) {
        presenter.onEvent(event);
    }

    @Override
    public void onEvent(EventTopBrands event) {
        presenter.onEvent(event);
    }

    @Override
    public void onEvent(EventOfferBrands event) {
        presenter.onEvent(event);
    }


    @Override
    public String userid() {
        return userid;
    }

    @Override
    public void showSnackbar(String msg) {
        mainActivityView.showSnackBar(msg);
    }

    @Override
    public void onPopulateCartLayout(double carttotal, double totalship) {
        if (carttotal != 0) {
            totalshipcharge = totalship;
            carttotalcharge = carttotal;
            grantotalcharge = totalshipcharge + carttotalcharge;
            tvCartTotal.setText(String.format("\u20B9%.2f", grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            carttotalcharge = 0;
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    // For an active account the bar is hidden only when "CARTCOUNT" is also 0.
                    if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0) {
                        // The content gets a bottom margin equal to the bottom navigation's layout
                        // height so its last items are not covered, and the cart bar is hidden.
                        LinearLayout.LayoutParams bottomNavigationViewLayoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        bottomNavigationViewLayoutParams.topMargin = -bottomNavigationViewLayoutParams.height;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(//Helper class for creating new layout parameters
                                ViewGroup.LayoutParams.MATCH_PARENT, //int width
                                ViewGroup.LayoutParams.MATCH_PARENT //int height
                        );
                        params.setMargins(0, 0, 0, bottomNavigationViewLayoutParams.height);
                        llContent.setLayoutParams(params);
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-active account always has the cart bar hidden here, whatever "CARTCOUNT"
                // holds.
                try {
                    LinearLayout.LayoutParams bottomNavigationViewLayoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    bottomNavigationViewLayoutParams.topMargin = -bottomNavigationViewLayoutParams.height;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(//Helper class for creating new layout parameters
                            ViewGroup.LayoutParams.MATCH_PARENT, //int width
                            ViewGroup.LayoutParams.MATCH_PARENT //int height
                    );
                    params.setMargins(0, 0, 0, bottomNavigationViewLayoutParams.height);
                    llContent.setLayoutParams(params);
                    cartTotalLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For an active account the cart bar's top margin is set to minus its own height, which lifts
     * it by that height, and the content gets a bottom margin of the same height so it is not
     * covered. Other accounts get the same layout as an empty cart: the margin comes from the
     * bottom navigation and the bar is hidden.
     */
    private void slideToTopCartLayoutFirstLoad() {
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            try {
                LinearLayout.LayoutParams cartLayoutParams = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                cartLayoutParams.topMargin = -cartLayoutParams.height;
                cartTotalLayout.setLayoutParams(cartLayoutParams);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(//Helper class for creating new layout parameters
                        ViewGroup.LayoutParams.MATCH_PARENT, //int width
                        ViewGroup.LayoutParams.MATCH_PARENT //int height
                );
                params.setMargins(0, 0, 0, cartLayoutParams.height);
                llContent.setLayoutParams(params);
                cartTotalLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                LinearLayout.LayoutParams bottomNavigationViewLayoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                bottomNavigationViewLayoutParams.topMargin = -bottomNavigationViewLayoutParams.height;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(//Helper class for creating new layout parameters
                        ViewGroup.LayoutParams.MATCH_PARENT, //int width
                        ViewGroup.LayoutParams.MATCH_PARENT //int height
                );
                params.setMargins(0, 0, 0, bottomNavigationViewLayoutParams.height);
                llContent.setLayoutParams(params);
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setTopBrands(ArrayList<TopBrands> brandsList) {
        if (brandsList != null && brandsList.size() > 0) {
            this.brandsList.clear();
            this.brandsList = brandsList;
            // A brand tap is reported, pending home requests are cancelled and the brand id is
            // stored both as "brands_id" and as "common_category_id". SubCategoryFragment is then
            // opened with "from_brands" set to "true".
            TopBrandsAdapter topBrandsAdapter = new TopBrandsAdapter(getActivity(), brandsList, (view, brands_id) -> {
                homeBrandClickViewTracker.setOfferId(String.valueOf(brands_id));
                homeBrandClickViewTracker.stopTracking();

                RetrofitRequestCancel.cancelHomeCategory(context);
                RetrofitRequestCancel.cancelOfferList(context);
                RetrofitRequestCancel.cancelBrands(context);
                RetrofitRequestCancel.cancelBrandOffers(context);
                SessionManagement.savePreference(context, "brands_id", String.valueOf(brands_id));
                SessionManagement.savePreference(context, "nav_category_fragment", "false");
                SessionManagement.savePreference(context, "nav_brand_fragment", "false");
                Bundle bundle = new Bundle();
                bundle.putString("from_category", "false");
                bundle.putString("from_category", "false");
                bundle.putString("from_brands", "true");
                bundle.putString("CATEGORY_ID", String.valueOf(brands_id));
                SessionManagement.savePreference(context, "common_category_id", String.valueOf(brands_id));
                bundle.putString("DASH_FRAGMENT", SubCategoryFragment.TAG);
                mainActivityView.navToDashScreen(bundle);
            });
            rvTopBrands.setAdapter(topBrandsAdapter);
            topBrandsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from outside the fragment when the home tab is tapped again: fling(0) starts a fling
     * with no speed, smoothScrollTo then animates the content back to the top, and the app bar
     * expands with animation.
     */
    public void homeBottomNavClick() {
        nestedScrollView.fling(0);
        nestedScrollView.smoothScrollTo(0, 0);
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public void setOfferBrands(final ArrayList<OfferBrands> offerBrandList) {
        if (offerBrandList != null) {
            if (offerBrandList.size() > 0) {
                if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                    this.offerBrandList.clear();
                    this.offerBrandList = offerBrandList;
                    rvBrandOffer.setVisibility(View.VISIBLE);
                    boolean isSingle;
                    // One offer hides the dot indicator, and the adapter is told it holds a single
                    // item.
                    if (offerBrandList.size() == 1){
                        isSingle = true;
                        viewDotsIndicator.setVisibility(View.GONE);
                    } else {
                        isSingle = false;
                        viewDotsIndicator.setVisibility(View.VISIBLE);
                    }
                    // A tap on a slide sets "is_banner_click", cancels pending home requests and
                    // opens ProductFragment for that slide's sub-offer id.
                    BrandOfferAdapter brandOfferFragmentAdapter = new BrandOfferAdapter(getActivity(), offerBrandList,isSingle,true, new SliderClickListener() {
                        @Override
                        public void onClick(String subOfferId) {
                            SessionManagement.savePreference(context, "is_banner_click", "true");
                            RetrofitRequestCancel.cancelHomeCategory(context);
                            RetrofitRequestCancel.cancelOfferList(context);
                            RetrofitRequestCancel.cancelBrands(context);
                            RetrofitRequestCancel.cancelBrandOffers(context);
                            Bundle bundle = new Bundle();
                            bundle.putString("DASH_FRAGMENT", ProductFragment.TAG);
                            bundle.putString("from_sub_category", "false");
                            bundle.putString("SUBOFFER_ID", subOfferId);
                            mainActivityView.navToDashScreen(bundle);
                        }
                    });
                    // The dot indicator is attached only after the adapter has been set on the
                    // pager.
                    rvBrandOffer.setTag(1);
                    rvBrandOffer.setAdapter(brandOfferFragmentAdapter);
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
}
