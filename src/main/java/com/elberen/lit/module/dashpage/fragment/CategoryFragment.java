/*
 * Shows categories in a three-column grid whose adapter comes from CategoryPresenterImpl, and
 * keeps a cart-total bar above the bottom navigation that is shown or hidden by the cart charges
 * and the "active" preference. onAttach binds the presenter and the host's DashActivityView, and
 * onActivityCreated looks up the views and wires the grid. onStart creates the ViewTracker and
 * asks the presenter for the adapter, which arrives through setAdapter. Category taps, event-bus
 * results and language changes go to the presenter or to navigation on the host, while the last
 * charges stay in fields so onResume and updateViewLocale can redraw the bar.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.adapter.CategoryAdapter;
import com.elberen.lit.module.dashpage.presenters.CategoryPresenterImpl;
import com.elberen.lit.module.dashpage.views.CategoryView;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartCat;
import com.elberen.lit.networkApi.EventBus.EventCategory;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.Category;
import com.elberen.lit.utility.RecyclerViewPositionHelper;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class CategoryFragment extends Fragment implements CategoryView
{

    private RecyclerView recyclerView;
    private LinearLayout cartTotalLayout;
    private Button btnCheckCart;
    Context context;
    /**
     * Receives this view, the context and the request object in onAttach, so it is not ready to
     * use before attach.
     */
    public CategoryPresenterImpl presenter = new CategoryPresenterImpl();
    APIRequest apiRequest = new APIRequest();
    public final static String TAG = CategoryFragment.class.getSimpleName();
    DashActivityView dashActivityView;
    TextView tvCartTotal, tvTotalAmount;
    String userid = "";
    /**
     * The last charges are kept (the cart total cleared when the cart is empty) so updateViewLocale
     * and onResume can redraw the cart bar without new data.
     */
    double totalshipcharge = 0, carttotalcharge = 0, grantotalcharge;

    private GridLayoutManager gridLayoutManager;
    private BottomNavigationView bottomNavigationView;

    /**
     * Stays null until the first onStart. setAdapter dereferences it, so the adapter must not be
     * delivered before then.
     */
    private ViewTracker viewTracker = null;

    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private TextView tvToolbarHeading;
    /**
     * Read in initVars before CURRENTSCREEN is overwritten with this fragment's TAG, so it holds
     * the screen shown before this one. setAdapter passes it to viewTracker.
     */
    private String previousScreen = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews finds the views that setListeners and updateViewLocale use, so
        // neither can run before it.
        initVars();
        initViews();
        setListeners();
        updateViewLocale();
    }

    /**
     * Resets the button, total label and heading from the current resources so a language change
     * shows, then redraws the cart bar from the stored charges. Any exception is printed and
     * swallowed, which skips the remaining steps.
     */
    private void updateViewLocale()
    {
        try
        {
            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));
            tvToolbarHeading.setText(getResources().getString(R.string.categorys));
            onPopulateCartLayout(carttotalcharge, totalshipcharge);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Throws if the fragment has no view yet.
        Utils.hideSoftKeyboard(Objects.requireNonNull(getView()), getActivity());
        if (viewTracker == null)
        {
            // Created once and reused on later onStart calls; setAdapter reports through it, so it
            // exists before the presenter can deliver the adapter.
            viewTracker = new ViewTracker(TAG);
        }
        // This runs on every start, so returning to this fragment asks the presenter for the
        // adapter again.
        presenter.setAdapter();

        // The badge is set up only for an empty cart (CARTCOUNT 0) when "active" is 1. The cast
        // assumes the host is DashActivity.
        if (SessionManagement.getPreferenceInt(context,"CARTCOUNT")==0 && Integer.toString(SessionManagement.getPreferenceInt(context,"active")).equals("1"))
        {
            ((DashActivity) Objects.requireNonNull(getActivity())).setupBadge();
        }

        updateViewLocale();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void initVars()
    {
        userid = SessionManagement.getPreferenceString(context, "user_id");

        // This read must come before the line below overwrites CURRENTSCREEN.
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");

        SessionManagement.savePreference(context, "DASHITEM", 2);
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
        presenter.init(this, context, apiRequest, getActivity());
        // The host must implement DashActivityView, or this cast throws. Every navigation,
        // progress and snackbar call goes through it.
        dashActivityView=(DashActivityView)context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Asks the presenter to cancel its pending tasks once the fragment leaves its host.
        presenter.asynchtaskCancel();
    }

    @Override
    public void initViews()
    {
        // Views are looked up through the activity, so these ids are found anywhere in its window
        // and not only in this fragment's layout.
        recyclerView = Objects.requireNonNull(getActivity()).findViewById(R.id.recyclerView);

        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        if (bottomNavigationView !=null)
        {
            bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
            Menu menuNav = bottomNavigationView.getMenu();

            // Every menu item is made non-checkable, so no navigation tab shows as selected while
            // categories are open.
            for (int i = 0; i < menuNav.size(); i++)
            {
                MenuItem item = menuNav.getItem(i);
                item.setCheckable(false);
            }

            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        }

        cartTotalLayout = getActivity().findViewById(R.id.ll_cartTotalLayout);
        btnCheckCart = getActivity().findViewById(R.id.btnCheckCarts);

        // API 21 and later get the rounded border drawable; older versions get a plain white
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try
            {
                btnCheckCart.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_layout_border));
            }

            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }

        }

        else
        {
            try
            {
                btnCheckCart.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }

            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
        }

        tvCartTotal = getActivity().findViewById(R.id.tv_cart_total);
        tvTotalAmount = getActivity().findViewById(R.id.tv_total_amount);
        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        tvToolbarHeading.setVisibility(View.VISIBLE);
        tvToolbarHeading.setText(getResources().getString(R.string.categorys));

        if (bottomNavigationView !=null)
        {
            try
            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // The bottom margin equals the navigation's height so the last row is not hidden
                // behind it. getHeight returns 0 before the navigation has been laid out, which
                // gives no margin.
                params.setMargins(0, 0, 0, bottomNavigationView.getHeight());
                recyclerView.setLayoutParams(params);
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListeners()
    {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setTag(-1);

        // Sets three columns and overrides smoothScrollToPosition to use a slower scroller.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3)
        {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position)
            {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(Objects.requireNonNull(getActivity()))
                {
                    private static final float SPEED = 300f;
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
                    {
                        // The time per pixel scales inversely with screen density. At 480 dpi this
                        // gives 300 / 480 = 0.625 ms per pixel, so a 1000-pixel scroll takes about
                        // 625 ms.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        recyclerView.setLayoutManager(gridLayoutManager);

        btnCheckCart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dashActivityView.navToCartScreen();
            }
        });
    }

    @Override
    public void setAdapter(CategoryAdapter rvAdapter)
    {
        // viewTracker must already exist here; onStart creates it just before calling
        // presenter.setAdapter. The previous screen is set and stopTracking is called before the
        // grid gets its adapter.
        viewTracker.setPreviousScreen(previousScreen);
        viewTracker.stopTracking();

        recyclerView.setAdapter(rvAdapter);

        // Forces a full redraw of every row from the adapter's current data.
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCategoryList(ArrayList<Category> categoryArrayList)
    {

    }

    @Override
    public void onCategoryItemClick(String catId, String catName)
    {
        // Pending category requests are cancelled before leaving. The category id is saved in
        // preferences and also put in the bundle that tells the dash screen to open
        // SubCategoryFragment.
        RetrofitRequestCancel.cancelCategory(context);

        SessionManagement.savePreference(context,"nav_category_fragment","true");
        SessionManagement.savePreference(context,"nav_brand_fragment","false");
        Bundle bundle=new Bundle();
        bundle.putString("from_category","true");
        bundle.putString("from_category","false");
        bundle.putString("from_brands","false");
        bundle.putString("CATEGORY_ID",catId);
        SessionManagement.savePreference(context, "common_category_id", catId);
        Log.d("cat_Id",catId);
        bundle.putString("DASH_FRAGMENT",SubCategoryFragment.TAG);
        dashActivityView.navToDashScreen(bundle);
    }

    @Override
    public void emptyPage()
    {
        dashActivityView.navToEmptyProductFragment();
    }

    @Override
    public void showEmpty()
    {
        emptyPage();
    }

    @Override
    public void hideProgressBar()
    {
        dashActivityView.hideProgressBar();
    }

    @Override
    public void showProgressBar()
    {
        dashActivityView.showProgressBar();
    }

    @Override
    public void onEventLanguage(EventLanguage eventLanguage)
    {
        // The presenter handles the language change first, then the labels and cart bar are
        // redrawn from resources.
        presenter.onEventLanguage(eventLanguage);
        updateViewLocale();
    }

    @Override
    public void onEvent(EventCategory eventCategory)
    {
        presenter.onEvent(eventCategory);
    }

    @Override
    @Subscribe
    public void onEvent(EventCartCat eventCartCat)
    {
        // The three checks are independent, so one response can match more than one. A 404 that is
        // also reported unsuccessful both shows its message and navigates to the error fragment,
        // and only code 200 reaches the presenter.
        if (!eventCartCat.getResponse().isSuccessful())
        {
           showSnackbar(eventCartCat.getResponse().message());
        }

        if (eventCartCat.getResponse().code() == 200)
        {
            presenter.onEvent(eventCartCat);
        }

        if (eventCartCat.getResponse().code() == 404)
        {
            dashActivityView.navToError404Fragment();
        }
    }

    @Override
    public String userid()
    {
        return userid;
    }

    @Override
    public void onPopulateCartLayout(double carttotalcharge, double totalshipcharge)
    {
        // A non-zero cart total stores both charges and shows their sum with two decimals. For
        // example, a cart of 450.0 and shipping of 40.0 display as "₹490.00", and then
        // slideToTopCartLayoutFirstLoad lays out the bar. Shipping is stored only in this branch,
        // so a zero cart total keeps the earlier shipping value.
        if (carttotalcharge != 0)
        {
            this.totalshipcharge = totalshipcharge;
            this.carttotalcharge = carttotalcharge;
            this.grantotalcharge = this.totalshipcharge + this.carttotalcharge;
            tvCartTotal.setText(String.format("₹%.2f", grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        }

        else
        {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            this.carttotalcharge = 0;
            // When "active" is 1, the bar is hidden only if CARTCOUNT is also 0. For any other
            // "active" value it is always hidden.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1"))
            {
                try
                {
                    if (SessionManagement.getPreferenceInt(context,"CARTCOUNT")==0)
                    {
                        // A copy of the navigation's LayoutParams, so the navigation keeps its
                        // own params and place; the copy goes to cartTotalLayout. A cast failure
                        // is caught below.
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        // For example, a navigation height of 56 px gives the bar a top margin of
                        // -56 and the grid a bottom margin of 56, so the grid's last row clears
                        // the bar.
                        linearLayoutParams.topMargin = -(linearLayoutParams.height);
                        cartTotalLayout.setLayoutParams(linearLayoutParams);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(0, 0, 0, linearLayoutParams.height);
                        recyclerView.setLayoutParams(params);
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            else
            {
                try
                {
                    // Same layout steps as the branch above, without the CARTCOUNT test.
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    linearLayoutParams.topMargin = -(linearLayoutParams.height);
                    cartTotalLayout.setLayoutParams(linearLayoutParams);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    params.setMargins(0, 0, 0, linearLayoutParams.height);
                    recyclerView.setLayoutParams(params);
                    cartTotalLayout.setVisibility(View.GONE);
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When "active" is 1, the bar's own LayoutParams are edited and the bar is made visible.
     * Otherwise the navigation's params are copied onto it and it is hidden, so a non-zero total
     * shows the bar only when "active" is 1.
     */
    private void slideToTopCartLayoutFirstLoad()
    {
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1"))
        {
            try
            {
                // Unlike the other branches, this edits the bar's current params object rather
                // than a copy of the navigation's.
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                linearLayoutParams.topMargin = -(linearLayoutParams.height);
                cartTotalLayout.setLayoutParams(linearLayoutParams);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, 0, 0, linearLayoutParams.height);
                recyclerView.setLayoutParams(params);
                cartTotalLayout.setVisibility(View.VISIBLE);
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        else
        {
            try
            {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                linearLayoutParams.topMargin = -(linearLayoutParams.height);
                cartTotalLayout.setLayoutParams(linearLayoutParams);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, 0, 0, linearLayoutParams.height);
                recyclerView.setLayoutParams(params);
                cartTotalLayout.setVisibility(View.GONE);
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showSnackbar(String message)
    {
        dashActivityView.showSnackbar(message);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Uses the stored total, which is set to zero after an empty-cart update. Zero hides the
        // bar; any other value lays it out again, which shows it only when "active" is 1.
        if (carttotalcharge != 0)
        {
            slideToTopCartLayoutFirstLoad();
        }

        else
        {
            cartTotalLayout.setVisibility(View.GONE);
        }
    }
}
