/*
 * Shows the return policy as a web page in the dashboard, with a cart-total bar above the bottom
 * navigation. The host activity must implement DashActivityView, because onAttach casts it to that
 * type, and progress, cart navigation and badge calls go through it. Views are found on the
 * activity rather than in this fragment's own layout, so the host layout must contain them.
 * updateViewLocale joins the pieces: it relabels the views, redraws the cart bar from the stored
 * totals and loads the page chosen by the language preference.
 */
package com.elberen.lit.module.dashpage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.dashpage.presenters.ReturnPolicyPresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.ReturnPolicyView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartReturnPolicy;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class ReturnPolicyFragment extends Fragment implements ReturnPolicyView {
    /**
     * Saved under DASH_FRAGMENT and CURRENTSCREEN and passed to ViewTracker as this screen's name.
     */
    public static String TAG=ReturnPolicyFragment.class.getSimpleName();
    public ReturnPolicyPresenterImpl presenter=new ReturnPolicyPresenterImpl();
    Context context;
    APIRequest apiRequest=new APIRequest();
    DashActivityView dashActivityView;
    private TextView tvToolbarHeading,tvCartTotal,tvTotalAmount;
    private LinearLayout cartTotalLayout,bottomNavContainer;
    private Button btnCheckCart;

    /**
     * Last totals passed to onPopulateCartLayout, which updateViewLocale replays, so a relabel
     * redraws the same bar; they start at zero, so the first redraw takes the empty-cart branch.
     */
    double totalshipcharge=0.0,carttotalcharge=0.0,grantotalcharge=0.0;
    private BottomNavigationView bottomNavigationView;
    /**
     * Screen stored under CURRENTSCREEN before initVars overwrote it, handed to the tracker when a
     * page finishes.
     */
    private  String previousScreen = "";
    /**
     * Created once in onStart and reused on later starts; onPageFinished relies on it existing.
     */
    private ViewTracker viewTracker = null;
    private WebView wbReturnPolicy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_return_policy, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews must find the views before updateViewLocale writes to them.
        initVars();
        initViews();
        updateViewLocale();
    }

    private void updateViewLocale() {
        // Any failure here, such as a view the host layout lacks, is printed and the remaining
        // steps are skipped.
        try {

            btnCheckCart.setText(getResources().getString(R.string.cart));
            tvTotalAmount.setText(getResources().getString(R.string.total_amount));
            tvToolbarHeading.setText(getResources().getString(R.string.return_policy));

            // Replays the stored totals so the bar matches the last known cart after relabelling.
            onPopulateCartLayout(carttotalcharge,totalshipcharge);

            // Reads the preference stored under key "en"; only the exact value "en" picks the
            // English page, any other value picks the other one.
            if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                loadWebView("https://policy-docs.example/docs/return+policy/mal/returnpolicymal.html");
            } else {
                loadWebView("https://policy-docs.example/docs/return+policy/eng/returnpolicy.html");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initVars() {
        // Must run before the two saves below, or previousScreen would read this fragment's own
        // TAG.
        previousScreen=SessionManagement.getPreferenceString(context,"CURRENTSCREEN");
        SessionManagement.savePreference(context,"DASH_FRAGMENT",TAG);
        SessionManagement.savePreference(context,"CURRENTSCREEN",TAG);
    }

    @Override
    public void initViews() {
        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        wbReturnPolicy=getActivity().findViewById(R.id.webView);

        // toolbar
        tvToolbarHeading.setVisibility(View.VISIBLE);
        tvToolbarHeading.setText(getResources().getString(R.string.return_policy));

        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);
        // Tab checks are cleared only when the navigation exists, so no tab shows as selected
        // while this screen is open.
        if (bottomNavigationView != null) {
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        }
        cartTotalLayout=getActivity().findViewById(R.id.ll_cartTotalLayout);
        btnCheckCart=getActivity().findViewById(R.id.btnCheckCarts);
        // From Lollipop on, the button gets a drawable border; older versions get a plain white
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
        tvCartTotal=getActivity().findViewById(R.id.tv_cart_total);
        tvTotalAmount=getActivity().findViewById(R.id.tv_total_amount);


        // Cart navigation is left to the host activity.
        btnCheckCart.setOnClickListener( v -> {
            dashActivityView.navToCartScreen();
        });
    }

    private void loadWebView(String actualUrl) {
        // JavaScript must be on for the script injected in onPageFinished to run.
        WebSettings webSettings = wbReturnPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wbReturnPolicy.setWebChromeClient(new WebChromeClient());
        wbReturnPolicy.loadUrl(actualUrl);
        WebViewClient webViewClient = new WebViewClient() {
            // removes the page toolbar once loaded
            String url = "javascript:(function() {" +
                    "document.querySelector('[role=\"toolbar\"]').remove();})()";
            // Adds nothing beyond the default behaviour.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request){
                // Every link followed in the page reloads the policy URL instead; returning true
                // stops the WebView from opening the requested address, and the progress bar shown
                // here is hidden in onPageFinished.
                dashActivityView.showProgressBar();

                view.loadUrl(actualUrl);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl){
                super.onPageFinished(view, pageUrl);
                // Runs the stored script in the loaded page through a javascript: URL.
                view.loadUrl(url);
                dashActivityView.hideProgressBar();

                // Hands the earlier screen to the tracker and ends its timing for this screen.
                viewTracker.setPreviousScreen(previousScreen);
                viewTracker.stopTracking();
            }

        };
        wbReturnPolicy.setWebViewClient(webViewClient);
    }


    @Override
    public void onEvent(EventCartReturnPolicy cartReturnPolicy) {
        presenter.onEvent(cartReturnPolicy);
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
    public void onPopulateCartLayout(double cartTotal, double shipCharge) {

        // Example: cartTotal 250.0 and shipCharge 40.5 give a grand total of 290.5, shown as
        // "₹290.50".
        if(cartTotal!=0){
            cartTotalLayout.setVisibility(View.VISIBLE);
            totalshipcharge=shipCharge;
            carttotalcharge=cartTotal;
            grantotalcharge=totalshipcharge+carttotalcharge;
            // Rupee sign followed by two decimal places.
            tvCartTotal.setText(String.format("\u20B9%.2f",grantotalcharge));
            slideToTopCartLayoutFirstLoad();
        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            carttotalcharge=0;
            // Converting to a string and comparing with "1" amounts to checking that the stored
            // int equals 1.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                try {
                    if(SessionManagement.getPreferenceInt(context, "CARTCOUNT")==0){
                        // The bottom navigation's params are copied, and a top margin of minus
                        // their height lifts the bar by that height; the web view gets the same
                        // bottom margin. Example: height 56 gives topMargin -56 and a bottom
                        // margin of 56.
                        LinearLayout.LayoutParams cartBarParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                        cartBarParams.topMargin = -cartBarParams.height;
                        cartTotalLayout.setLayoutParams(cartBarParams);
                        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(0,0,0,cartBarParams.height);
                        wbReturnPolicy.setLayoutParams(layoutParams);
                        cartTotalLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When not active, the bar is hidden whatever the cart count is.
                try {
                    LinearLayout.LayoutParams cartBarParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                    cartBarParams.topMargin = -cartBarParams.height;
                    cartTotalLayout.setLayoutParams(cartBarParams);
                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0,0,0,cartBarParams.height);
                    wbReturnPolicy.setLayoutParams(layoutParams);
                    cartTotalLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onEventLanguage(EventLanguage eventLanguage) {
        // Relabels views and reloads the page in the new language, then asks the presenter for
        // fresh data.
        updateViewLocale();
        presenter.callApi();
    }

    private void slideToTopCartLayoutFirstLoad() {
        // When active, the bar's own params are edited in place and the bar stays visible;
        // otherwise the bottom navigation's params are copied and the bar is hidden even though
        // the total is non-zero.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            try {
                LinearLayout.LayoutParams cartBarParams = (LinearLayout.LayoutParams) cartTotalLayout.getLayoutParams();
                // Same sizing as the empty-cart case: the bar is lifted by its height and the web
                // view is inset by that height at the bottom.
                cartBarParams.topMargin = -cartBarParams.height;
                cartTotalLayout.setLayoutParams(cartBarParams);
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0,0,0,cartBarParams.height);
                wbReturnPolicy.setLayoutParams(layoutParams);
                cartTotalLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                LinearLayout.LayoutParams cartBarParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) bottomNavigationView.getLayoutParams());
                cartBarParams.topMargin = -cartBarParams.height;
                cartTotalLayout.setLayoutParams(cartBarParams);
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0,0,0,cartBarParams.height);
                wbReturnPolicy.setLayoutParams(layoutParams);
                cartTotalLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Closes any keyboard left open by the previous screen.
        Utils.hideSoftKeyboard(getView(),getActivity());
        // Fetches data on every start, not only on the first one.
        presenter.callApi();
        // The badge is refreshed only when the stored cart count is 0 and the active flag is 1;
        // the cast needs the host to be a DashActivity.
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") == 0 && Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            ((DashActivity) getActivity()).setupBadge();
        }

        if (viewTracker == null)
            viewTracker = new ViewTracker(TAG);

        // Runs after the tracker exists, so a page that finishes loading can report to it; on
        // first display this is the second call, after the one in onActivityCreated.
        updateViewLocale();
    }

    @Override
    public void onStop() {
        // Nothing is released here; the presenter's work is cancelled in onDetach.
        super.onStop();

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored first because initVars and the preference reads depend on it.
        this.context=context;
        // The presenter is bound before any lifecycle step that calls it.
        presenter.init(ReturnPolicyFragment.this,context,apiRequest,getActivity());
        // Throws ClassCastException if the host does not implement DashActivityView.
        dashActivityView=(DashActivityView)context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the presenter's background work so it stops reporting to a detached fragment.
        presenter.asynchtaskCancel();

    }
}
