/*
 * Shows one product listing and lets the user choose a quantity and add it to the cart, working as
 * the view side of a presenter pair. Once the host activity exists, the lifecycle callbacks run
 * initVars, initViews and setListeners. onStart then asks the presenter for data, and
 * productdetails(ProductDetails) renders it: images, prices, return policy, bulk-offer chips, deal
 * badge and offer countdown. Several fields link the stepper buttons, the offer chips and
 * volumeThresholdOffer: the shared count, the per-unit saving offperunit and the minValue/maxValue
 * limits. Because of that, totals and saved amounts are recomputed after every change. Add-to-cart
 * results come back through addtocarts, which updates the cart count kept in preferences and on
 * the activity badge.
 */
package com.elberen.lit.module.dashpage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.presenters.ProductDetailPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.ProductDetailView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventProductDetail;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.AddToCart;
import com.elberen.lit.pojoModels.CartDetails;
import com.elberen.lit.pojoModels.Listing;
import com.elberen.lit.pojoModels.ProductDetails;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.OnSingleClickListener;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements View.OnClickListener for the four quantity buttons and ProductDetailView so the
 * presenter can call back into it. The host activity must implement DashActivityView, because
 * onAttach casts the context to that type.
 */
public class ProductDetailFragment extends Fragment implements View.OnClickListener, ProductDetailView {

    /**
     * Set in onAttach and used for preferences and resources throughout; it is null before the
     * fragment is attached.
     */
    Context context;
    private ImageButton btnPlus, btnMinus, btnPlusOffer, btnMinusOffer;
    public static final String TAG = ProductDetailFragment.class.getSimpleName();
    /**
     * View references found through the activity in initViews; the price, total and saved-amount
     * fields are rewritten by productdetails, the steppers and volumeThresholdOffer.
     */
    private TextView tvProductName, tvCompanyName, tvProductPrice, tvSellingPrice, tvMrp, tvTotalAmount, tvMinimumQuanity, tvSavedAmount, tvMargin, tvPricePerKg;
    private TextView tvOfferQuantity,tvQuantity,tvToolbarHeading, txtOffer1, txtOffer2, tvSavedAmountLabel, tvBulkOfferLabel, tvReturnPolicyLabel, tvOfferTimer, tvDealBadge, tvReturnPolicy,tvTotalAmountLabel;
    private Button btnAddtoCart;
    /**
     * Initialized with this view in onAttach; every data request, add-to-cart call and
     * cancellation goes through it.
     */
    public ProductDetailPresenterImpl presenter = new ProductDetailPresenterImpl();
    APIRequest apiRequest = new APIRequest();
    DashActivityView dashActivityView;
    private CarouselView carouselView;
    /**
     * Read from the user_id preference in initVars and parsed as an int when the go-to-cart button
     * cancels requests.
     */
    String userid="";
    String offerId = "0";
    /**
     * Image URLs for the carousel, rebuilt on each productdetails call and read by position in the
     * carousel's image listener.
     */
    private ArrayList<String> stringUrl = new ArrayList<>();
    /**
     * count is the quantity being edited, shared by the plain stepper, the offer stepper and the
     * offer chips. moqCount keeps the last quantity accepted in multiples mode and is quoted in
     * the max-reached message.
     */
    private int count = 0, moqCount = 0;
    /**
     * price is final_price times count before volume discounts. offperunit is selling_price minus
     * final_price for one unit, and offper is that saving times count. initialTotalPrice,
     * finalTotalPrice and savedAmountValue are written by volumeThresholdOffer.
     */
    private double price = 0.0, savedAmountValue, initialTotalPrice, finalTotalPrice,offperunit,offper;
    private String productid = "", listingid = "";
    /**
     * Latest data from the presenter, replaced in productdetails and passed to click tracking when
     * adding to cart.
     */
    private ProductDetails productDetails = new ProductDetails();
    private AddToCart addtocart = new AddToCart();
    private ArrayList<CartDetails> cartDetaillist = new ArrayList<>();
    /**
     * Cart lines whose qty is not "0", rebuilt by addtocarts; its size is the cart count.
     */
    private ArrayList<CartDetails> filtercartDetails = new ArrayList<>();
    private int cartcount = 0;
    private BottomNavigationView bottomNavigationView;
    private Button btnGoToCart;
    /**
     * Row containers toggled by productdetails. llPlusMinusLayout is the plain stepper and
     * llPlusminusLayoutOffer the offer stepper; when an offer applies, productdetails shows the
     * offer one and hides the plain one.
     */
    private LinearLayout llPlusMinusLayout, llPlusminusLayoutOffer, llBulkOffer, llTotalAmount, llSaveAmount, llMargin, llOfferTimer,llMrp;
    /**
     * Raw listing values copied in productdetails. Flags such as volume1bln, bogofferbln and
     * manufactbln count as set only when they equal "1". volume1 and volume2 are the quantity
     * thresholds of the two bulk tiers.
     */
    private String volume1, volume1bln, volumerate1, volume2, volume2bln, volumerate2,
                    offer_end_date, returnDays,offer_start_date,offer_time_bound_boolean,
                    minquantity, maxquantity, moqmultiples, newofferbln, bogoffer, bogofferml,
                    bogofferbln, manufactdisc, manufactitle, manufactbln, manufactdisc_ml,
                    manufactitle_ml, sellername_ml, sellername, unit, message;
    /**
     * Heading taken from the arguments; null when the fragment was created without them.
     */
    private String productNameHeading;
    private boolean moqMultiple;
    /**
     * Boxed doubles from the listing and product; arithmetic on them unboxes, so a null value
     * throws NullPointerException.
     */
    private Double selling_price, final_price, final_price_per_kg,selling_price_per_kg, deadweight, mrp,mrp_per_kg;
    /**
     * v1 and v2 are the parsed tier thresholds used by the offer chips; available_quantity caps
     * maxValue.
     */
    private int v1, v2, available_quantity = 0;
    private ImageView ivBulkOfferIcon,ivReturnPolicyIcon;
    private ArrayAdapter bulkArrayAdapter;
    /**
     * Parallel lists filled in tier order by productdetails: bulkOffers holds the short chip texts
     * and bulkOfferQty the matching quantities.
     */
    private ArrayList<Integer> bulkOfferQty;
    private ArrayList<String> bulkOffers;
    /**
     * Allowed quantity range from the listing, with maxValue lowered to the stock level. Both stay
     * 0 when the listing gives no minimum.
     */
    private int maxValue, minValue, selectedSpinnerPosition = 0;
    private LinearLayout llReturnPolicy,llBottomLayout,bottomNavContainer;
    /**
     * True when any price, bulk, buy-one-get-one or manufacturer offer applies. It picks the offer
     * stepper and the saved-amount path over the plain stepper.
     */
    private boolean offer = false;
    private String offerName = "";
    /**
     * Static, so one timer is shared by every instance of this fragment. It is cancelled before a
     * new one starts, in onStart and in onPause.
     */
    private static CountDownTimer countDownTimer;
    /**
     * milliseconds and millisecondsBegin hold the parsed offer end and start as epoch
     * milliseconds; startTime is the current time taken when the offer window is checked.
     */
    private long diff, startTime, milliseconds, millisecondsBegin;
    /**
     * Short chip texts added to bulkOffers. They keep their earlier value when the language
     * preference is neither "en" nor "ml".
     */
    private String bulkOfferText1, bulkOfferText2;
    /**
     * Created in onStart on first use and filled with the product's category and names once data
     * arrives.
     */
    private ViewTracker viewTracker = null;
    /**
     * Values reported to the view tracker; previousScreen comes from initVars and the rest from
     * productdetails.
     */
    private String previousScreen = "", categoryName = "", subCategoryName = "", productName = "", brandName = "";

    /**
     * Turns off this fragment's options-menu contribution and enables AppCompat loading of vector
     * drawables from resources.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; the views are looked up later through the
        // activity in initViews.
        return inflater.inflate(R.layout.product_detail, container, false);
    }

    /**
     * The three setup calls need this order. initVars reads the ids and the heading, initViews
     * uses the heading and finds the views, and setListeners attaches to the views initViews
     * found. They run here because initViews looks views up through getActivity().
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVars();
        initViews();
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshes the in-memory cart count from the last add-to-cart result before the fetch
        // starts.
        cartcount = filtercartDetails.size();
        // Asks the presenter for product data; productdetails(ProductDetails) is the view method
        // that renders it.
        presenter.productdetails();

        // Sets up the cart badge only when the saved cart count is zero and the active preference
        // equals 1. Comparing the string form of the int with "1" is the same as comparing the int
        // with 1.
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0 && Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            ((DashActivity) getActivity()).setupBadge();
        }

        // Created once and kept across restarts, because productdetails fills it with the
        // product's category, names and listing before stopping tracking.
        if (viewTracker == null)
            viewTracker = new ViewTracker(TAG);

        // Cancelled without a null check. initViews always creates a timer first, since
        // onActivityCreated runs before onStart.
        countDownTimer.cancel();

        // Resets both bulk chips to the unselected gray style; the offer-quantity watcher
        // highlights them again as the quantity changes.
        txtOffer1.setBackgroundResource(R.drawable.product_detail_rounded_border_gray);
        txtOffer1.setTextColor(Color.parseColor("#757575"));
        txtOffer2.setBackgroundResource(R.drawable.product_detail_rounded_border_gray);
        txtOffer2.setTextColor(Color.parseColor("#757575"));

        // Reloads the localized labels each time the fragment starts, so they follow the current
        // resources.
        updateViewLocale();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rewinds the carousel to the first image and stops the offer countdown while paused. The
        // null check and the catch keep pause from failing.
        carouselView.setCurrentItem(0);
        try {
            if(countDownTimer!=null) {
                countDownTimer.cancel();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Context and activity are captured here, before any other setup, because initVars,
        // initViews and the presenter all read them.
        this.context = context;
        presenter.init(this, context, apiRequest,getActivity());
        // Throws ClassCastException if the host does not implement DashActivityView.
        dashActivityView = (DashActivityView) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Asks the presenter to cancel its pending work when the fragment leaves the activity.
        presenter.asynchtaskCancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the carousel's paging while the fragment is stopped.
        carouselView.pauseCarousel();
    }

    @Override
    public void initVars() {
        // CURRENTSCREEN is read before it is overwritten with TAG, so previousScreen holds the
        // screen the user came from; the tracker reports it later.
        userid=SessionManagement.getPreferenceString(context,"user_id");
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);
        // Ids from the arguments are also saved to preferences, so a later creation without
        // arguments falls back to the last product shown. The heading is only available from the
        // arguments.
        if (getArguments() != null) {
            productid = getArguments().getString("PRODUCT_ID");
            listingid = getArguments().getString("LISTINGID");
            productNameHeading = getArguments().getString("product_name");
            SessionManagement.savePreference(context, "PRODUCT_ID", productid);
            SessionManagement.savePreference(context, "LISTINGID", listingid);
        } else {
            productid = SessionManagement.getPreferenceString(context, "PRODUCT_ID");
            listingid = SessionManagement.getPreferenceString(context, "LISTINGID");
        }

    }

    @Override
    public void initViews() {
        // Views are found through the activity rather than the fragment's own view. This works
        // because the inflated layout is part of the activity's hierarchy by onActivityCreated.
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        llBottomLayout = getActivity().findViewById(R.id.ll_bottom_layout);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);
        // When the activity has a bottom navigation, its container is shown and every item is made
        // uncheckable so no tab looks selected. The labels are hidden as well.
        if (bottomNavigationView != null) {
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        }
        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        // The toolbar heading is set here only when a product name was passed in; productdetails
        // later overwrites it with the name for the current language.
        if(productNameHeading != null){
            tvToolbarHeading.setVisibility(View.VISIBLE);
            tvToolbarHeading.setText(productNameHeading);
        }
        tvOfferQuantity = getActivity().findViewById(R.id.tv_current_quantity_offer);
        tvQuantity = getActivity().findViewById(R.id.tv_current_quantity);
        // Both quantity fields start at "0"; add-to-cart treats "0" as nothing chosen.
        tvQuantity.setText("0");
        tvOfferQuantity.setText("0");
        carouselView = getActivity().findViewById(R.id.carouselViews);
        btnPlus = getActivity().findViewById(R.id.btn_add_quantity);
        btnMinus = getActivity().findViewById(R.id.btn_minus_quantity);
        btnPlusOffer = getActivity().findViewById(R.id.btn_add_quantity_offer);
        btnMinusOffer = getActivity().findViewById(R.id.btn_minus_quantity_offer);
        tvProductName = getActivity().findViewById(R.id.tv_product_title);
        tvCompanyName = getActivity().findViewById(R.id.tv_company_name);
        txtOffer1 = getActivity().findViewById(R.id.tv_offer1);
        txtOffer2 = getActivity().findViewById(R.id.tv_offer2);
        tvProductPrice = getActivity().findViewById(R.id.tv_product_price);
        tvPricePerKg = getActivity().findViewById(R.id.tv_price_per_kg);
        tvMargin = getActivity().findViewById(R.id.tv_margin);
        tvSellingPrice = getActivity().findViewById(R.id.tv_selling_price);
        // On API 16 and above, the strike-through is drawn by a background drawable; below that,
        // the text paint's strike-through flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvSellingPrice.setBackground(context.getResources().getDrawable(R.drawable.strikethroughred));
        } else {
            tvSellingPrice.setPaintFlags(tvSellingPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        tvMrp = getActivity().findViewById(R.id.tv_mrp);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);
        tvSavedAmount = getActivity().findViewById(R.id.tv_total_saved_amount);
        btnAddtoCart = getActivity().findViewById(R.id.btn_add_to_cart);
        // Drawable lookups are wrapped so that a missing resource only prints a stack trace; older
        // APIs get a plain primary color instead of the rounded drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                btnAddtoCart.setBackground(ContextCompat.getDrawable(context, R.drawable.button_round));
            } catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        } else {
            try {
                btnAddtoCart.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
        btnGoToCart = getActivity().findViewById(R.id.btn_go_cart);
        llBulkOffer = getActivity().findViewById(R.id.ll_bulk_offer);
        llTotalAmount = getActivity().findViewById(R.id.ll_total_amount);
        llSaveAmount = getActivity().findViewById(R.id.ll_total_saved_amount);
        llMargin = getActivity().findViewById(R.id.ll_margin);
        // Fresh lists for each view setup; productdetails appends one entry per enabled tier.
        bulkOffers = new ArrayList<>();
        bulkOfferQty = new ArrayList<>();
        llOfferTimer = getActivity().findViewById(R.id.ll_offer_timer);
        llPlusMinusLayout = getActivity().findViewById(R.id.ll_plus_minus_layout);
        llPlusminusLayoutOffer = getActivity().findViewById(R.id.ll_plus_minus_offer_layout);
        tvSavedAmountLabel = getActivity().findViewById(R.id.tv_saved_amount_label);
        tvOfferTimer = getActivity().findViewById(R.id.tv_offer_time);
        tvDealBadge = getActivity().findViewById(R.id.tv_deal_badge);
        llMrp = getActivity().findViewById(R.id.llMrp);
        ivBulkOfferIcon = getActivity().findViewById(R.id.iv_bulk_offer);
        // setImageDrawable on Lollipop and later, setBackgroundDrawable below, with the same catch
        // for missing resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ivBulkOfferIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.offer_icon));
            } catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        } else {
            try {
                ivBulkOfferIcon.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.offer_icon));
            } catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
        ivReturnPolicyIcon = getActivity().findViewById(R.id.iv_return_policy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ivReturnPolicyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.return_policy_icon));
            } catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        } else {
            try {
                ivReturnPolicyIcon.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.return_policy_icon));
            } catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
        llReturnPolicy = getActivity().findViewById(R.id.ll_return_policy);
        tvReturnPolicyLabel = getActivity().findViewById(R.id.tv_return_policy_label);
        tvBulkOfferLabel = getActivity().findViewById(R.id.tv_bulk_offer_label);
        tvTotalAmountLabel = getActivity().findViewById(R.id.tv_total_amount_label);
        tvMinimumQuanity = getActivity().findViewById(R.id.tv_minimum_order_qnty);
        tvReturnPolicy = getActivity().findViewById(R.id.tv_return_policy);

        // A zero-length timer with empty callbacks, created so the unguarded cancel() calls in
        // onStart and productdetails always have an object. productdetails replaces it with a real
        // countdown when a time-bound offer is live.
        countDownTimer = new CountDownTimer(0, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
    }

    @Override
    public void setListeners() {
        // All four stepper buttons share onClick, which tells them apart by identity.
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnMinusOffer.setOnClickListener(this);
        btnPlusOffer.setOnClickListener(this);
        // The two cart buttons use OnSingleClickListener; their presenter calls and navigation run
        // from onSingleClick.
        btnGoToCart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new ClickEventTracker(v).setScreenValues(TAG);

                // The ids are parsed as ints for the cancel call. An empty or non-numeric product,
                // listing or user id throws NumberFormatException here, before navigation.
                RetrofitRequestCancel.cancelProductDetail(context, Integer.parseInt(productid), Integer.parseInt(listingid), Integer.parseInt(userid));
                // The presenter's own pending work is cancelled as well before the cart screen
                // opens.
                presenter.asynchtaskCancel();
                dashActivityView.navToCartScreen();
            }
        });
        btnAddtoCart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The plain quantity is tried first. Only when it reads "0" is the offer quantity
                // used, and when both read "0" the product_quantity snackbar is shown. Example:
                // plain "0" and offer "12" sends qty "12".
                if (!tvQuantity.getText().toString().equalsIgnoreCase("0")) {

                    new ClickEventTracker(v).setProductDetailsValues(productDetails, count, listingid);

                    btnAddtoCart.setText(getResources().getString(R.string.addtocart));
                    // The request body holds listing_id and qty as strings, with qty taken
                    // straight from the visible field.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("listing_id", listingid);
                    jsonObject.addProperty("qty", tvQuantity.getText().toString());
                    presenter.addtocart(jsonObject);

                    // A 100 ms vibration confirms the tap: createOneShot on API 26 and later, the
                    // long overload below that. Failures such as a missing vibrator service are
                    // caught and printed.
                    try {
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(100);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    if (!tvOfferQuantity.getText().toString().equalsIgnoreCase("0")) {

                        new ClickEventTracker(v).setProductDetailsValues(productDetails, count, listingid);

                        btnAddtoCart.setText(getResources().getString(R.string.addtocart));
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("listing_id", listingid);
                        jsonObject.addProperty("qty", tvOfferQuantity.getText().toString());
                        presenter.addtocart(jsonObject);

                        try {
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        showSnackBar(getResources().getString(R.string.product_quantity));
                    }
                }
            }
        });
        // Recolors the bulk-offer chips from the offer quantity on every change. Inside the same
        // guard, it re-enables both offer buttons when the quantity lies within
        // minValue..maxValue.
        tvOfferQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() != 0) {
                        if (!s.equals("0")) {
                            // Runs only when at least one tier was added and a threshold is set. A
                            // null volume1 with a set volume2 makes parseInt throw, and the outer
                            // catch prints the error.
                            if (bulkOffers.size() > 0 && (volume1 != null || volume2 != null)) {
                                // An empty or non-numeric text also makes parseInt throw, and the
                                // outer catch absorbs it.
                                if (Integer.parseInt(tvOfferQuantity.getText().toString()) >= minValue &&
                                        Integer.parseInt(tvOfferQuantity.getText().toString()) <= maxValue) {
                                    btnPlusOffer.setEnabled(true);
                                    btnMinusOffer.setEnabled(true);
                                }
                                // The cases run in order. With volume1 "10" and volume2 "20": 7
                                // grays chip one; 10 selects chip one and grays chip two; 20
                                // selects chip two and grays chip one; 15 selects chip one. 25
                                // matches no case and leaves the colors as they were. The equality
                                // tests compare text, while the other two compare parsed ints.
                                if (Integer.parseInt(s.toString()) < Integer.parseInt(volume1)) {
                                    try {
                                        // A chip is restyled only while it is visible; hidden
                                        // tiers keep their style.
                                        if (txtOffer1.getVisibility() == View.VISIBLE) {
                                            txtOffer1.setBackgroundResource(R.drawable.product_detail_rounded_border_gray);
                                            txtOffer1.setTextColor(Color.parseColor("#757575"));
                                        }
                                    } catch (Resources.NotFoundException e){
                                        e.printStackTrace();
                                    }
                                } else if (s.toString().equals(volume1)) {
                                    try {
                                        if (txtOffer1.getVisibility() == View.VISIBLE) {
                                            txtOffer1.setBackgroundResource(R.drawable.rounded_border_primary_color);
                                            txtOffer1.setTextColor(Color.parseColor("#009BD6"));
                                        }
                                        if (txtOffer2.getVisibility() == View.VISIBLE) {
                                            txtOffer2.setBackgroundResource(R.drawable.product_detail_rounded_border_gray);
                                            txtOffer2.setTextColor(Color.parseColor("#757575"));
                                        }
                                    } catch (Resources.NotFoundException e){
                                        e.printStackTrace();
                                    }
                                } else if (s.toString().equals(volume2)) {
                                    try {
                                        if (txtOffer1.getVisibility() == View.VISIBLE) {
                                            txtOffer1.setBackgroundResource(R.drawable.product_detail_rounded_border_gray);
                                            txtOffer1.setTextColor(Color.parseColor("#757575"));
                                        }
                                        if (txtOffer2.getVisibility() == View.VISIBLE) {
                                            txtOffer2.setBackgroundResource(R.drawable.rounded_border_primary_color);
                                            txtOffer2.setTextColor(Color.parseColor("#009BD6"));
                                        }
                                    } catch (Resources.NotFoundException e){
                                        e.printStackTrace();
                                    }
                                } else if (Integer.parseInt(s.toString()) < Integer.parseInt(volume2)) {
                                    try {
                                        if (txtOffer1.getVisibility() == View.VISIBLE) {
                                            txtOffer1.setBackgroundResource(R.drawable.rounded_border_primary_color);
                                            txtOffer1.setTextColor(Color.parseColor("#009BD6"));
                                        }
                                        if (txtOffer2.getVisibility() == View.VISIBLE) {
                                            txtOffer2.setBackgroundResource(R.drawable.product_detail_rounded_border_gray);
                                            txtOffer2.setTextColor(Color.parseColor("#757575"));
                                        }
                                    } catch (Resources.NotFoundException e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the first chip sets the quantity to the first enabled tier, bulkOfferQty.get(0),
        // and re-enables the offer buttons if the current quantity is in range.
        txtOffer1.setOnClickListener(view -> {
            if (Integer.parseInt(tvOfferQuantity.getText().toString()) >= minValue &&
                    Integer.parseInt(tvOfferQuantity.getText().toString()) <= maxValue) {
                btnPlusOffer.setEnabled(true);
                btnMinusOffer.setEnabled(true);
            }
            if (bulkOffers.size() > 0 && bulkOffers.get(0) != null) {
                price = (Float.parseFloat(tvProductPrice.getText().toString().substring(1, tvProductPrice.getText().toString().length() - 1))) * bulkOfferQty.get(0);
                // Example: final_price 40, tier quantity 10 and offperunit 5 give price 400, count
                // 10 and offper 50.
                price = final_price * bulkOfferQty.get(0);
                count = bulkOfferQty.get(0);
                offper = offperunit * count;
                // Setting the text first fires the watcher, which highlights this chip;
                // volumeThresholdOffer then writes the discounted total and the saved amount.
                tvOfferQuantity.setText(Integer.toString(bulkOfferQty.get(0)));
                volumeThresholdOffer(price, bulkOfferQty.get(0), offper);
            }

            // Every chip tap is tracked with the product and listing ids, whether or not a tier
            // was applied.
            new ClickEventTracker(view).setProductIdAndListingValues(productid, listingid);

        });
        // Tapping the second chip uses v2, the parsed second threshold; the guard checks only that
        // the list is non-empty and its last entry is not null.
        txtOffer2.setOnClickListener(view -> {
            if (Integer.parseInt(tvOfferQuantity.getText().toString()) >= minValue &&
                    Integer.parseInt(tvOfferQuantity.getText().toString()) <= maxValue) {
                btnPlusOffer.setEnabled(true);
                btnMinusOffer.setEnabled(true);
            }
            if (bulkOffers.size() > 0 && bulkOffers.get(bulkOffers.size() - 1) != null) {
                price = (Float.parseFloat(tvProductPrice.getText().toString().substring(1, tvProductPrice.getText().toString().length() - 1))) * v2;
                price = final_price * v2;
                count = v2;
                offper = offperunit * count;
                tvOfferQuantity.setText(Integer.toString(v2));
                volumeThresholdOffer(price, v2, offper);
            }

            new ClickEventTracker(view).setProductIdAndListingValues(productid, listingid);

        });
        // Starts with zero saved and the plain stepper shown; productdetails switches to the offer
        // stepper when any offer applies.
        tvSavedAmount.setText("₹0");
        llPlusMinusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void productdetails(ProductDetails productDetails) {

        // Per-load state is reset first (image list, any running countdown and the offer flag),
        // because this method can run again for the same fragment and each load decides these
        // afresh.
        stringUrl.clear();
       countDownTimer.cancel();
       offer=false;
       this.productDetails = productDetails;
       // The heading follows the language preference: any value other than "en" uses the _ml name.
       if(!SessionManagement.getPreferenceString(context, "en").equals("en")){
           if(this.productDetails!=null && this.productDetails.getName_ml()!=null)
               tvToolbarHeading.setText(this.productDetails.getName_ml());

       }
       else{
           if(this.productDetails!=null && this.productDetails.getName_ml()!=null)
               tvToolbarHeading.setText(this.productDetails.getName());
       }


       // Every listing value is copied into fields, because the steppers, the chip handlers and
       // volumeThresholdOffer read these fields later rather than the listing.
       Listing listing = this.productDetails.getListings();

       minquantity=listing.getMinquantity();
       maxquantity=listing.getMaxquantity();
       moqmultiples=listing.getMoqmultiples();
       mrp=listing.getMrp();
       selling_price =listing.getSellingPrice();
       final_price =listing.getFinalPrice();

       volume1 =listing.getVolume_offer_threshold_1();
       volume1bln =listing.getVolume_offer_threshold_1_bln();
       volumerate1 =listing.getVolume_offer_threshold_rate_1();
       volume2 =listing.getVolume_offer_threshold_2();
       volume2bln =listing.getVolume_offer_threshold_2_bln();
       volumerate2 =listing.getVolume_offer_threshold_rate_2();
       manufactbln =listing.getManufacture_offer_bln();
       manufactitle =listing.getManufacture_offer_title();
       manufactdisc =listing.getManufacture_offer_description();
       manufactitle_ml =listing.getManufacture_offer_title_ml();
       manufactdisc_ml =listing.getManufacture_offer_description_ml();
       sellername =listing.getSellername();
       sellername_ml =listing.getSellername_ml();
       bogofferbln =listing.getBogo_bln();
       offerName=listing.getOffer_type_name();
       newofferbln =listing.getNew_product_bln();
       bogoffer =listing.getBogoffer();
       bogofferml =listing.getBogoffer_ml();
       unit =productDetails.getUnit();
       // Double.parseDouble throws on a null or non-numeric deadweight, which stops the rest of
       // the rendering.
       deadweight = Double.parseDouble(productDetails.getDeadweight());
       offer_end_date = listing.getOffer_end_date();
       offer_start_date=listing.getOffer_start_date();
       offer_time_bound_boolean = listing.getOffer_time_bound_boolean();
       // The chip text list is emptied so the tiers below are appended afresh.
       bulkOffers.clear();

       // The return-policy row shows only for a non-empty returnDays. "0" shows the non-returnable
       // text; any other value shows the value followed by the return-days label, e.g. "7" gives
       // "7 " plus that label.
       if(listing.getReturnDays() !=null){
           if(!listing.getReturnDays().isEmpty()) {
               llReturnPolicy.setVisibility(View.VISIBLE);
               returnDays = listing.getReturnDays();
               if(returnDays.equals("0"))
                   tvReturnPolicy.setText(getResources().getString(R.string.non_return_days));
               else if (!SessionManagement.getPreferenceString(context, "en").equals("en"))
                    tvReturnPolicy.setText(returnDays +" "+getResources().getString(R.string.return_days));
               else
                    tvReturnPolicy.setText(returnDays +" "+getResources().getString(R.string.return_days));
           } else
               llReturnPolicy.setVisibility(View.GONE);
       } else {
           llReturnPolicy.setVisibility(View.GONE);
       }

       // Without a minimum, the label is hidden and minValue and maxValue keep their earlier
       // values (0 on the first load). With a minimum, maxquantity must also parse as an int.
       if (minquantity != null) {
           tvMinimumQuanity.setVisibility(View.VISIBLE);
           tvMinimumQuanity.setText("Minimum Order : " + minquantity + " Qty");
           minValue = Integer.parseInt(minquantity);
           maxValue = Integer.parseInt(maxquantity);
       } else
           tvMinimumQuanity.setVisibility(View.GONE);

        // moqmultiples must be non-null here. "1" makes the steppers move in steps of minValue
        // instead of 1.
        moqMultiple = moqmultiples.equals("1");
        available_quantity = productDetails.getAvailable_quantity();

       // The maximum is capped at stock, e.g. maxquantity 50 with 12 available gives maxValue 12.
       if(available_quantity < maxValue)
           maxValue = available_quantity;

       // When stock is below the minimum, the out-of-stock text is kept in message for a later
       // snackbar; nothing is shown at this point.
       if(available_quantity < minValue){
           message = getResources().getString(R.string.out_of_stock);
       }


       // Only non-empty image URLs are added, so the carousel has up to three pages. The listener
       // loads each page's URL with Picasso and shows a placeholder while loading.
       if(!this.productDetails.getImage1().equals(""))
            stringUrl.add(this.productDetails.getImage1());
       if(!this.productDetails.getImage2().equals(""))
            stringUrl.add(this.productDetails.getImage2());
        if(!this.productDetails.getImage3().equals(""))
            stringUrl.add(this.productDetails.getImage3());

       carouselView.setImageListener((position, imageView) ->  Picasso.get().load(stringUrl.get(position)).placeholder(R.drawable.placeholder).into(imageView));
       carouselView.setPageCount(stringUrl.size());

       // With a single image the page indicator is made transparent; otherwise it uses the primary
       // and stroke colors.
       if (stringUrl.size() == 1) {
           carouselView.setFillColor(ContextCompat.getColor(context, R.color.transparent));
           carouselView.setStrokeColor(ContextCompat.getColor(context, R.color.transparent));
           carouselView.setPageColor(ContextCompat.getColor(context, R.color.transparent));
       } else {
           carouselView.setFillColor(ContextCompat.getColor(context, R.color.colorPrimary));
           carouselView.setStrokeColor(ContextCompat.getColor(context, R.color.carousel_stroke_color));
           carouselView.setPageColor(ContextCompat.getColor(context, R.color.carousel_stroke_color));
       }

       // The MRP row shows only for a non-zero mrp, formatted with two decimals, e.g. 50.0 becomes
       // ₹50.00.
       if(mrp != 0){
           llMrp.setVisibility(View.VISIBLE);
           tvMrp.setText(String.format("₹%.2f", mrp));
       }
       else
           llMrp.setVisibility(View.GONE);

       tvProductPrice.setText(String.format("₹%.2f", final_price));
       tvSellingPrice.setText(String.format("₹%.2f", selling_price));

       // The struck-through selling price shows only when it is above the final price. In that
       // case offperunit is the per-unit saving (e.g. 50 minus 45 gives 5), and the offer stepper
       // replaces the plain one.
       if(selling_price <= final_price) {
            tvSellingPrice.setVisibility(View.GONE);
       } else {
            tvSellingPrice.setVisibility(View.VISIBLE);
            offperunit = selling_price - final_price;
            llSaveAmount.setVisibility(View.VISIBLE);
            llPlusminusLayoutOffer.setVisibility(View.VISIBLE);
            llPlusMinusLayout.setVisibility(View.GONE);
            offer = true;

       }

       tvSavedAmount.setText("₹0");
        tvTotalAmount.setText("₹0");
        // The offer window is used only when both dates exist. The T separator is replaced by a
        // comma to match the pattern, and non-lenient parsing rejects out-of-range fields.
        if(offer_end_date != null) {
            if(offer_start_date!=null) {
                String startDate = offer_start_date.replace('T',',');
                String endDate = offer_end_date.replace('T', ',');
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
                simpleDateFormat.setLenient(false);
                Date expire_time = null,start_time=null;
                try {
                    expire_time = simpleDateFormat.parse(endDate);
                    start_time=simpleDateFormat.parse(startDate);
                    milliseconds=expire_time.getTime();
                    millisecondsBegin=start_time.getTime();

                } catch (ParseException e) {
                    // If parsing fails, milliseconds and millisecondsBegin keep their earlier
                    // values. These are 0 on the first load, so the window check below fails and
                    // no timer shows.
                    e.printStackTrace();
                }
                startTime= System.currentTimeMillis();
                // Timer or badge logic runs only while the current time lies between start and
                // end, the buy-one-get-one flag is "1" and the time-bound flag is non-empty.
                if(millisecondsBegin <= startTime && startTime <= milliseconds ) {
                    if (!TextUtils.isEmpty(bogofferbln)) {
                        if (bogofferbln.equals("1")) {
                            if (offer_time_bound_boolean!=null){
                                if(!TextUtils.isEmpty(offer_time_bound_boolean)){
                                    // A time-bound offer shows a countdown ticking every second.
                                    // It is stored in the static field so onStart, onPause and the
                                    // next load can cancel it.
                                    if (offer_time_bound_boolean.equals("1")) {
                                        llOfferTimer.setVisibility(View.VISIBLE);
                                        diff = milliseconds - startTime;
                                        countDownTimer = new CountDownTimer(milliseconds, 1000) {

                                            public void onTick(long millisUntilFinished) {
                                                startTime = startTime - 1;
                                                // Each tick converts the remaining value to whole
                                                // seconds and splits it into days, hours, minutes
                                                // and seconds. For example, 93784 seconds shows as
                                                // 1d:2h:3m:4s; with zero days the day part is
                                                // dropped, so 7384 shows as 2h:3m:4s.
                                                millisUntilFinished = (millisUntilFinished - startTime) / 1000;

                                                String dayLeft = String.format("%d", millisUntilFinished / (60 * 60 * 24));
                                                String hoursLeft = String.format("%d", (millisUntilFinished % (3600 * 24)) / 3600);
                                                String minuteLeft = String.format("%d", ((millisUntilFinished % (3600 * 24)) % 3600) / 60);
                                                String secondsLeft = String.format("%d", ((millisUntilFinished % (3600 * 24)) % 3600) % 60);

                                                if (dayLeft.equalsIgnoreCase("0"))
                                                    tvOfferTimer.setText(hoursLeft + "h:" + minuteLeft + "m:" + secondsLeft + "s");
                                                else
                                                    tvOfferTimer.setText(dayLeft + "d:" + hoursLeft + "h:" + minuteLeft + "m:" + secondsLeft + "s");

                                            }

                                            public void onFinish() {

                                            }

                                        }.start();
                                    } else {
                                        // When the offer is not time-bound: "Brand Offer" shows
                                        // the timer row with neither badge nor countdown, any
                                        // other name shows the deal badge without a countdown, and
                                        // a null name hides the whole row.
                                        if(offerName!=null) {
                                            if (offerName.equalsIgnoreCase("Brand Offer")) {
                                                llOfferTimer.setVisibility(View.VISIBLE);
                                                tvDealBadge.setVisibility(View.GONE);
                                                tvOfferTimer.setVisibility(View.GONE);
                                            } else {
                                                llOfferTimer.setVisibility(View.VISIBLE);
                                                tvDealBadge.setVisibility(View.VISIBLE);
                                                tvOfferTimer.setVisibility(View.GONE);
                                            }
                                        }
                                        else{
                                            llOfferTimer.setVisibility(View.GONE);
                                            tvDealBadge.setVisibility(View.GONE);
                                            tvOfferTimer.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The first bulk tier is enabled only by "1"; it switches to the offer stepper and shows
        // the bulk, saved and total rows. The chip's saving is rate times final_price times the
        // threshold, rounded to a whole number, e.g. 0.05 × 40 × 10 = 20.0 shown as ₹20.
        if (!TextUtils.isEmpty(volume1bln)) {
            if (volume1bln.equals("1")) {
                offer = true;
                llBulkOffer.setVisibility(View.VISIBLE);
                llSaveAmount.setVisibility(View.VISIBLE);
                llPlusMinusLayout.setVisibility(View.GONE);
                llPlusminusLayoutOffer.setVisibility(View.VISIBLE);
                llTotalAmount.setVisibility(View.VISIBLE);
                Double bulkOfferPercentage = Double.parseDouble(volumerate1);
                v1 = Integer.parseInt(volume1);
                String savedBulkOfferAmount = bulkOfferPercentage * final_price * v1 + "";
                savedBulkOfferAmount = Math.round(Double.valueOf(savedBulkOfferAmount)) + "";
                // Chip text follows the language preference: "en" puts the quantity after the
                // offer text, "ml" puts it before. Any other value leaves the chip text and
                // bulkOfferText1 as they were.
                if (SessionManagement.getPreferenceString(context, "en").equals("en") ) {
                    bulkOfferText1 = getResources().getString(R.string.offermsg)+ " " + volume1;
                    txtOffer1.setText(getResources().getString(R.string.offermsg) + " " + volume1 + " " +
                            getResources().getString(R.string.save) + " ₹" + savedBulkOfferAmount + " ");
                } else if (SessionManagement.getPreferenceString(context, "en").equals("ml")) {
                    bulkOfferText1 = volume1 + " " + getResources().getString(R.string.offermsg);
                    txtOffer1.setText(volume1 + " " + getResources().getString(R.string.offermsg) +
                            " ₹" + savedBulkOfferAmount + " " + getResources().getString(R.string.saveRecieve));
                }
                // bulkOffers and bulkOfferQty are appended in tier order, so index 0 is the first
                // enabled tier. The first chip reads its quantity by that index, the second from v2.
                bulkOffers.add(bulkOfferText1);
                bulkOfferQty.add(v1);
                txtOffer1.setVisibility(View.VISIBLE);
            } else
                txtOffer1.setVisibility(View.GONE);
        }
        // The second tier mirrors the first with volume2 and volumerate2, e.g. 0.1 × 40 × 20 = 80.
        // Its entries go after the first tier's, so with both tiers enabled index 0 is tier one
        // and the last index is tier two.
        if (!TextUtils.isEmpty(volume2bln)) {
            if (volume2bln.equals("1")) {
                offer = true;
                llBulkOffer.setVisibility(View.VISIBLE);
                llSaveAmount.setVisibility(View.VISIBLE);
                llPlusMinusLayout.setVisibility(View.GONE);
                llPlusminusLayoutOffer.setVisibility(View.VISIBLE);
                llTotalAmount.setVisibility(View.VISIBLE);
                Double bulkOfferPercentage = Double.parseDouble(volumerate2);
                v2 = Integer.parseInt(volume2);
                String savedBulkOfferAmount = bulkOfferPercentage * final_price * v2 + "";
                savedBulkOfferAmount = Math.round(Double.valueOf(savedBulkOfferAmount)) + "";
                if (SessionManagement.getPreferenceString(context, "en").equals("en")) {
                    bulkOfferText2 = getResources().getString(R.string.offermsg) + " " + volume2;
                    txtOffer2.setText(getResources().getString(R.string.offermsg) + " " + volume2 + " " +
                            getResources().getString(R.string.save) + " ₹" + savedBulkOfferAmount + " ");
                } else if (SessionManagement.getPreferenceString(context, "en").equals("ml")) {
                    bulkOfferText2 = volume2 + " " + getResources().getString(R.string.offermsg);
                    txtOffer2.setText(volume2 + " " + getResources().getString(R.string.offermsg) +
                            " ₹" + savedBulkOfferAmount + " " + getResources().getString(R.string.saveRecieve));
                }
                bulkOffers.add(bulkOfferText2);
                bulkOfferQty.add(v2);
                txtOffer2.setVisibility(View.VISIBLE);
            } else
                txtOffer2.setVisibility(View.GONE);
        }
        // For "en", getName and sellername are shown. A set buy-one-get-one or manufacturer flag
        // turns on the offer stepper and picks the badge: "Limited Offer " (with its trailing
        // space) or "Today's Deal" shows that name, "Brand Offer" hides it, any other name shows
        // "Deal", and null hides it.
        if(SessionManagement.getPreferenceString(context, "en").equals("en")){
            tvProductName.setText(this.productDetails.getName());
            tvCompanyName.setText(sellername);
            if (!TextUtils.isEmpty(bogofferbln)) {
                if (bogofferbln.equals("1")) {
                    offer=true;
                    if (offerName != null) {
                        if (offerName.equalsIgnoreCase("Limited Offer ") || offerName.equalsIgnoreCase("Today's Deal")) {
                            tvDealBadge.setVisibility(View.VISIBLE);
                            tvDealBadge.setText(offerName);
                        } else if (offerName.equalsIgnoreCase("Brand Offer")) {
                            tvDealBadge.setVisibility(View.GONE);
                        } else {
                            tvDealBadge.setVisibility(View.VISIBLE);
                            tvDealBadge.setText("Deal");
                        }
                    } else
                        tvDealBadge.setVisibility(View.GONE);

                    llPlusMinusLayout.setVisibility(View.GONE);
                    llPlusminusLayoutOffer.setVisibility(View.VISIBLE);
                    llTotalAmount.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(manufactbln)) {
                if (manufactbln.equals("1")) {
                    offer=true;
                    if (offerName != null) {
                        if (offerName.equalsIgnoreCase("Limited Offer ") || offerName.equalsIgnoreCase("Today's Deal")) {
                            tvDealBadge.setVisibility(View.VISIBLE);
                            tvDealBadge.setText(offerName);
                        } else if (offerName.equalsIgnoreCase("Brand Offer")) {
                            tvDealBadge.setVisibility(View.GONE);
                        } else {
                            tvDealBadge.setVisibility(View.VISIBLE);
                            tvDealBadge.setText("Deal");
                        }
                    } else
                        tvDealBadge.setVisibility(View.GONE);

                    llPlusMinusLayout.setVisibility(View.GONE);
                    llPlusminusLayoutOffer.setVisibility(View.VISIBLE);
                    llTotalAmount.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // Other languages use the _ml name and seller. Here the manufacturer flag switches the
            // stepper but leaves the badge as the buy-one-get-one branch or the timer block set
            // it.
            tvProductName.setText(this.productDetails.getName_ml());
            tvCompanyName.setText(sellername_ml);
            if (!TextUtils.isEmpty(bogofferbln)) {
                if (bogofferbln.equals("1")) {
                    offer = true;
                    if (offerName != null) {
                        if (offerName.equalsIgnoreCase("Limited Offer ") || offerName.equalsIgnoreCase("Today's Deal")) {
                            tvDealBadge.setVisibility(View.VISIBLE);
                            tvDealBadge.setText(offerName);
                        } else if (offerName.equalsIgnoreCase("Brand Offer")) {
                            tvDealBadge.setVisibility(View.GONE);
                        } else {
                            tvDealBadge.setVisibility(View.VISIBLE);
                            tvDealBadge.setText("Deal");
                        }
                    } else
                        tvDealBadge.setVisibility(View.GONE);

                    llPlusMinusLayout.setVisibility(View.GONE);
                    llPlusminusLayoutOffer.setVisibility(View.VISIBLE);
                    llTotalAmount.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(manufactbln)) {
                if (manufactbln.equals("1")) {
                    offer = true;
                    llPlusMinusLayout.setVisibility(View.GONE);
                    llPlusminusLayoutOffer.setVisibility(View.VISIBLE);
                    llTotalAmount.setVisibility(View.VISIBLE);
                }
            }
        }

        // Products sold by kg show a price per kg, e.g. final_price 90 over deadweight 0.5 gives
        // ₹180.00/kg. Other units show the margin as (mrp − selling_price) / selling_price × 100,
        // e.g. mrp 50 and selling 40 give 25.00%.
        if(unit.equals("kg")) {
            final_price_per_kg = final_price / deadweight;
            tvPricePerKg.setText(String.format("₹%.2f", final_price_per_kg) + "/kg");
            tvPricePerKg.setVisibility(View.VISIBLE);
            llMargin.setVisibility(View.GONE);
        } else{
            double margin = ((mrp - selling_price)/ selling_price) * 100 ;
            tvMargin.setText(String.format("%.2f%%",margin));
            tvPricePerKg.setVisibility(View.GONE);
            llMargin.setVisibility(View.VISIBLE);
        }

        // Both counters start at the quantity already in the cart, so the steppers continue from
        // it.
        count = productDetails.getCart_qty();
        moqCount = productDetails.getCart_qty();

        // Offer path example: cart_qty 4, final_price 45 and offperunit 5 give price 180 and
        // offper 20. volumeThresholdOffer writes the total, and the next line then sets the saved
        // label to offper alone, ₹20.00.
        if(offer){
            tvOfferQuantity.setText(Integer.toString(productDetails.getCart_qty()));
            price =final_price * (Integer.parseInt(tvOfferQuantity.getText().toString()));
            offper=offperunit*count;
            volumeThresholdOffer(price,Integer.parseInt(tvOfferQuantity.getText().toString()),offper);
            tvSavedAmount.setText("₹"+String.format("%.2f",offper));

        }
        else {
            // Plain path: no discounts apply, so the total is final_price times the cart quantity,
            // e.g. 3 × 45 = ₹135.00.
            tvQuantity.setText(Integer.toString(productDetails.getCart_qty()));
            price = final_price * (Integer.parseInt(tvQuantity.getText().toString()));
            tvTotalAmount.setText("₹" + String.format("%.2f", final_price * (Integer.parseInt(tvQuantity.getText().toString()))));
        }

        // Names for tracking come from getName and the category fields regardless of language;
        // stopTracking runs once the tracker has all of them.
        categoryName = this.productDetails.getCategoryName();
        subCategoryName = this.productDetails.getSubCategoryName();
        productName = this.productDetails.getName();
        brandName = this.productDetails.getBrandName();

        viewTracker.setPreviousScreen(previousScreen);
        viewTracker.setCategoryName(categoryName);
        viewTracker.setSubCategoryName(subCategoryName);
        viewTracker.setProductName(productName);
        viewTracker.setBrandName(brandName);
        viewTracker.setListingId(listingid);
        viewTracker.stopTracking();
    }

    @Override
    public void addtocarts(AddToCart addtocart) {
        this.addtocart = addtocart;
        filtercartDetails.clear();
        // A status of "0" shows only the error text. Otherwise, cart lines with a quantity other
        // than "0" are counted; for example, lines with qty 2, 0 and 1 give a count of 2.
        if (!addtocart.getStatus().equals("0")) {
            cartDetaillist = addtocart.getCartdetails();
            for (CartDetails cartDetails : cartDetaillist) {
                if (!cartDetails.getQty().equals("0")) {
                    filtercartDetails.add(cartDetails);
                }
            }
            cartcount = filtercartDetails.size();
            // The count is saved to the CARTCOUNT preference first, and the activity badge is
            // updated from that stored value. A host that is not DashActivity, or a detached
            // fragment, only prints a stack trace.
            SessionManagement.savePreference(context, "CARTCOUNT", cartcount);
            try {
                ((DashActivity) getActivity()).updateCartCount(SessionManagement.getPreferenceInt(context, "CARTCOUNT"));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            showSnackBar(getResources().getString(R.string.cart_item_added));
        } else {
            showSnackBar(getResources().getString(R.string.product_wrong));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Shows the cart badge item when the menu contains one.
        MenuItem cartItem = menu.findItem(R.id.cart_badge);
        if (cartItem != null) {
            cartItem.setVisible(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Plus on the plain stepper. In multiples mode each tap adds minValue: with minValue 6 and
        // maxValue 20 the count goes 0, 6, 12, 18. The next step, 24, is refused with a vibration,
        // plus is disabled, and the message quotes moqCount, the last accepted value, 18.
        if (v == btnPlus) {
            if (moqMultiple) {
                count = count + minValue;
                if (count > 0) {
                    if (count >= minValue && count <= maxValue) {
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(true);
                        moqCount = count;
                        price = final_price * (count);
                        tvQuantity.setText(Integer.toString(count));
                        tvTotalAmount.setText("₹" + String.format("%.2f", price));
                    } else {
                        try {
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(false);
                        message = context.getResources().getString(R.string.product_available_max_reached)+" "+ moqCount;
                        showSnackBar(message);
                    }
                } else {
                    // A result of zero or less resets the stepper, moqCount and the total to zero
                    // and enables both buttons.
                    btnMinus.setEnabled(true);
                    btnPlus.setEnabled(true);
                    count = 0;
                    moqCount = 0;
                    tvQuantity.setText("0");
                    tvTotalAmount.setText("₹0");
                }
            } else {
                // Outside multiples mode, the first tap jumps to the minimum and later taps add
                // one. With minValue 3 and maxValue 5 the count goes 0, 3, 4, 5, and 6 is refused
                // with a message quoting maxValue.
                if (count == 0) {
                    count = minValue;
                } else {
                    count = count + 1;
                }
                if (count > 0) {
                    if (count >= minValue && count <= maxValue) {
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(true);
                        price = final_price * (count);
                        tvQuantity.setText(Integer.toString(count));
                        tvTotalAmount.setText("₹" + String.format("%.2f", price));
                    } else {
                        try {
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(false);
                        message = context.getResources().getString(R.string.product_available_max_reached)+" "+maxValue;
                        showSnackBar(message);
                    }
                } else {
                    btnMinus.setEnabled(true);
                    btnPlus.setEnabled(true);
                    count = 0;
                    tvQuantity.setText("0");
                    tvTotalAmount.setText("₹0");
                }
            }

        }


        // Minus in multiples mode subtracts minValue, e.g. 18, 12, 6, then 0, which resets the
        // field and total. A positive result outside the range disables minus and quotes the
        // current count in the min-reached message.
        if (v == btnMinus) {
            if (moqMultiple) {
                count = count - minValue;
                if (count > 0) {
                    if (count >= minValue && count <= maxValue) {
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(true);
                        moqCount = count;
                        price = final_price * (count);
                        tvQuantity.setText(Integer.toString(count));
                        tvTotalAmount.setText("₹" + String.format("%.2f", price));
                    } else {
                        try {
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        btnMinus.setEnabled(false);
                        btnPlus.setEnabled(true);
                        message =context.getResources().getString(R.string.product_available_min_reached)+" "+ count;
                        showSnackBar(message);
                    }
                } else {
                    btnMinus.setEnabled(true);
                    btnPlus.setEnabled(true);
                    count = 0;
                    moqCount=0;
                    tvQuantity.setText("0");
                    tvTotalAmount.setText("₹0");
                }
            } else {
                // Outside multiples mode, leaving the minimum drops straight to zero and any other
                // value steps down by one; with minValue 3 the count goes 5, 4, 3, 0. Reaching
                // zero disables minus, and plus re-enables it.
                if (count == minValue) {
                    count = 0;
                } else {
                    count = count - 1;
                }
                if (count > 0) {
                    if (count >= minValue && count <= maxValue) {
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(true);
                        price = final_price * (count);
                        tvQuantity.setText(Integer.toString(count));
                        tvTotalAmount.setText("₹" + String.format("%.2f", price));
                    } else {
                        try {
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        btnMinus.setEnabled(false);
                        btnPlus.setEnabled(true);
                        message =context.getResources().getString(R.string.product_available_max_reached);
                        showSnackBar(message);
                    }
                } else {
                    btnMinus.setEnabled(false);
                    btnPlus.setEnabled(true);
                    count = 0;
                    tvQuantity.setText("0");
                    tvTotalAmount.setText("₹0");
                }
            }
        }


        // The offer stepper follows the same stepping rules as the plain one. It also recomputes
        // offper as offperunit times count, writes the saved label, and lets volumeThresholdOffer
        // write the discounted total.
        if (v == btnPlusOffer) {
            if (moqMultiple) {
                count = count + minValue;
                if (count > 0) {
                    if (count >= minValue && count <= maxValue) {
                        btnMinusOffer.setEnabled(true);
                        btnPlusOffer.setEnabled(true);
                        moqCount = count;
                        price = final_price * (count);
                        tvOfferQuantity.setText(Integer.toString(count));
                        offper=offperunit*count;
                        tvSavedAmount.setText("₹"+String.format("%.2f",offper));
                        volumeThresholdOffer(price,count,offper);
                    } else {
                        try {
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        btnMinusOffer.setEnabled(true);
                        btnPlusOffer.setEnabled(false);
                        message = context.getResources().getString(R.string.product_available_max_reached)+" "+ moqCount;
                        showSnackBar(message);
                    }
                } else {
                    btnMinusOffer.setEnabled(true);
                    btnPlusOffer.setEnabled(true);
                    count = 0;
                    moqCount = 0;
                    tvOfferQuantity.setText("0");
                    // Resetting to zero writes a ₹0 total and a zero saved amount;
                    // volumeThresholdOffer is not called on this path.
                    tvTotalAmount.setText("₹0");
                    offper=offperunit*count;
                    tvSavedAmount.setText("₹"+String.format("%.2f",offper));
                }
            } else {
                if (count == 0) {
                    count = minValue;
                } else {
                    count = count + 1;
                }
                if (count > 0) {
                    if (count >= minValue && count <= maxValue) {
                        btnMinusOffer.setEnabled(true);
                        btnPlusOffer.setEnabled(true);
                        price = final_price * (count);
                        tvOfferQuantity.setText(Integer.toString(count));
                        offper=offperunit*count;
                        tvSavedAmount.setText("₹"+String.format("%.2f",offper));
                        volumeThresholdOffer(price,count,offper);
                    } else {
                        try {
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        // On refusal the count is clamped to maxValue, so the next minus steps
                        // down from the maximum.
                        count = maxValue;
                        btnMinusOffer.setEnabled(true);
                        btnPlusOffer.setEnabled(false);
                        message =context.getResources().getString(R.string.product_available_max_reached)+" "+ maxValue;
                        showSnackBar(message);
                    }
                } else {
                    btnMinusOffer.setEnabled(true);
                    btnPlusOffer.setEnabled(true);
                    count = 0;
                    tvOfferQuantity.setText("0");
                    tvTotalAmount.setText("₹0");
                    offper=offperunit*count;
                    tvSavedAmount.setText("₹"+String.format("%.2f",offper));
                }
            }

        }


        // Offer minus follows the plain minus rules, with the same offper, saved-label and
        // volumeThresholdOffer updates on each accepted step.
        if (v == btnMinusOffer) {
            if (moqMultiple) {
                count = count - minValue;
                if (count > 0) {
                    if (count >= minValue && count <= maxValue) {
                        btnMinusOffer.setEnabled(true);
                        btnPlusOffer.setEnabled(true);
                        moqCount = count;
                        price = final_price * (count);
                        tvOfferQuantity.setText(Integer.toString(count));
                        offper=offperunit*count;
                        tvSavedAmount.setText("₹"+String.format("%.2f",offper));
                        volumeThresholdOffer(price,count,offper);
                    } else {
                        try {
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        btnMinusOffer.setEnabled(false);
                        btnPlusOffer.setEnabled(true);
                        message =context.getResources().getString(R.string.product_available_min_reached)+" "+ count;
                        showSnackBar(message);
                    }
                } else {
                    btnMinusOffer.setEnabled(true);
                    btnPlusOffer.setEnabled(true);
                    count = 0;
                    moqCount = 0;
                    tvOfferQuantity.setText("0");
                    tvTotalAmount.setText("₹0");
                    offper=offperunit*count;
                    tvSavedAmount.setText("₹"+String.format("%.2f",offper));
                }
            } else {
                if (count == minValue) {
                    count = 0;
                } else {
                    count = count - 1;
                }
                if (count > 0) {
                    if (count >= minValue && count <= maxValue) {
                        btnMinusOffer.setEnabled(true);
                        btnPlusOffer.setEnabled(true);
                        price = final_price * (count);
                        tvOfferQuantity.setText(Integer.toString(count));
                        offper=offperunit*count;
                        tvSavedAmount.setText("₹"+String.format("%.2f",offper));
                        volumeThresholdOffer(price,count,offper);
                    } else {
                        btnMinusOffer.setEnabled(false);
                        btnPlusOffer.setEnabled(true);
                        showSnackBar(message);
                    }
                } else {
                    // Reaching zero clears the total and the saved amount and disables minus.
                    btnMinusOffer.setEnabled(false);
                    btnPlusOffer.setEnabled(true);
                    count = 0;
                    tvOfferQuantity.setText("0");
                    tvTotalAmount.setText("₹0");
                    offper=offperunit*count;
                    tvSavedAmount.setText("₹"+String.format("%.2f",offper));
                }
            }
        }

    }

    @Override
    public void updateViewLocale() {
        // Reloads every fixed label from resources so it follows the current locale; called from
        // onStart and after a language event.
        btnGoToCart.setText(getResources().getString(R.string.gotocart));
        btnAddtoCart.setText(getResources().getString(R.string.addtocart));
        tvSavedAmountLabel.setText(getResources().getString(R.string.savedAmount));
        tvBulkOfferLabel.setText(getResources().getString(R.string.bulkOfferLabel));
        tvReturnPolicyLabel.setText(getResources().getString(R.string.return_policy));
        tvTotalAmountLabel.setText(getResources().getString(R.string.totalamount));
        // The return text is rebuilt only once productdetails has stored a non-empty returnDays.
        if(returnDays!=null && !returnDays.isEmpty()) {
            if(returnDays.equals("0"))
                tvReturnPolicy.setText(getResources().getString(R.string.non_return_days));
            else if (!SessionManagement.getPreferenceString(context, "en").equals("en"))
                tvReturnPolicy.setText(returnDays +" "+getResources().getString(R.string.return_days));
            else
                tvReturnPolicy.setText(returnDays +" "+getResources().getString(R.string.return_days));
        }
    }

    /**
     * Accessors the presenter reads, returning the ids resolved in initVars.
     */
    @Override
    public String productid() {
        return productid;
    }

    @Override
    public String listingid() {
        return listingid;
    }

    @Override
    public String userid() {
        return userid;
    }

    /**
     * Progress is shown and hidden by the host activity, not by this fragment.
     */
    @Override
    public void hideProgressBar() {
        dashActivityView.hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        dashActivityView.showProgressBar();
    }

    @Override
    public void onEventLanguage(EventLanguage eventLanguage) {
        // The presenter handles the language event first, then the fixed labels are reloaded.
        presenter.onEventLanguage(eventLanguage);
        updateViewLocale();
    }

    /**
     * Both event overloads only forward to the presenter.
     */
    @Override
    public void onEvent(@NotNull EventProductDetail eventProductDetail) {
        presenter.onEvent(eventProductDetail);
    }

    @Override
    public void onEvent(@NotNull EventAddToCart eventAddToCart) {
        presenter.onEvent(eventAddToCart);
    }

    @Override
    public void showSnackBar(String message) {
        // Shown over the activity's content view and anchored to llBottomLayout, so it appears
        // above the bottom bar instead of covering it.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.setAnchorView(llBottomLayout);
        snackbar.show();
    }

    // Applies the highest volume discount reached by the quantity and shows the total and saved amounts
    private void volumeThresholdOffer(double totalPrice,int count,double offperStan){
        // Example with both tiers on (volume1 10 at 0.05, volume2 20 at 0.1) and final_price 40:
        // count 25 gives 1000 × 0.9 = 900, count 12 gives 480 × 0.95 = 456, and count 5 leaves 200
        // unchanged. The higher tier is tested first, so at most one rate applies.
        initialTotalPrice=totalPrice;
        if("1".equals(volume1bln)) {
            finalTotalPrice=totalPrice;
            // Tier two is considered only when tier one is also enabled; with tier one alone, only
            // volume1 is tested.
            if ("1".equals(volume2bln)){
                    if(count >=Integer.valueOf(volume2))
                        finalTotalPrice=totalPrice*(1.0-Double.parseDouble(volumerate2));
                    else if(count>=Integer.valueOf(volume1))
                        finalTotalPrice=totalPrice*(1.0-Double.parseDouble(volumerate1));
            }
            else if(count >=Integer.valueOf(volume1))
                        finalTotalPrice=totalPrice*(1.0-Double.parseDouble(volumerate1));

            // The saved label changes only when a tier discount applied. It then shows the tier
            // saving plus offperStan, e.g. 1000 − 900 = 100 plus 50 gives ₹150.00. With no tier
            // discount, the label keeps whatever the caller set.
            savedAmountValue =initialTotalPrice-finalTotalPrice;
            if (savedAmountValue!=0) {
                savedAmountValue=savedAmountValue+offperStan;
                tvSavedAmount.setText("₹" + String.format("%.2f", savedAmountValue));
            }
            tvTotalAmount.setText("₹"+String.format("%.2f", finalTotalPrice));
        }
        else {
            // Without tier one the total is the undiscounted price, so the computed saving is zero
            // and the saved label is left alone.
            finalTotalPrice=totalPrice;
            savedAmountValue =initialTotalPrice-finalTotalPrice;
            if (savedAmountValue!=0) {
                savedAmountValue=savedAmountValue+offperStan;
                tvSavedAmount.setText("₹" + String.format("%.2f", savedAmountValue));
            }
            tvTotalAmount.setText("₹"+String.format("%.2f", finalTotalPrice));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears count and re-enables all four stepper buttons; productdetails sets
        // count again from the cart quantity when it runs.
        count = 0;
        btnMinus.setEnabled(true);
        btnPlus.setEnabled(true);
        btnPlusOffer.setEnabled(true);
        btnMinusOffer.setEnabled(true);
    }
}
