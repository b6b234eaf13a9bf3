/*
 * Shows the order-confirmation screen inside the cart activity. On attach it keeps the host as a
 * CartActivityView and hands itself to its presenter. Once the activity is created, it records the
 * screen in session preferences and shows the bottom navigation with no item selected and no
 * labels. It also wires its button to log the click and ask the host to return to the main screen.
 * On start it asks the host to badge the bottom navigation when the place-order preference reads
 * "true".
 */
package com.elberen.lit.module.cartpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elberen.lit.R;
import com.elberen.lit.module.cartpage.CartActivity;
import com.elberen.lit.module.cartpage.presenters.OrderConfirmationPresenterImpl;
import com.elberen.lit.module.cartpage.views.CartActivityView;
import com.elberen.lit.module.cartpage.views.OrderConfirmationView;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.OnSingleClickListener;
import com.elberen.lit.utility.SessionManagement;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class OrderConfirmationFragment extends Fragment implements OrderConfirmationView {

    public static final String TAG = OrderConfirmationFragment.class.getSimpleName();
    private Button btnContinueShopping;
    private BottomNavigationView bottomNavigationView;
    private LinearLayout bottomNavContainer;
    private CartActivityView cartActivityView;
    private Context context;
    /**
     * Created with the fragment, but only given its view and context in onAttach.
     */
    private OrderConfirmationPresenterImpl presenter = new OrderConfirmationPresenterImpl();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_confirmation, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVars must run first: it finds the button that initViews then attaches a listener to.
        initVars();
        initViews();
    }

    @Override
    public void initVars() {
        btnContinueShopping = getActivity().findViewById(R.id.btn_continue_shopping);

        SessionManagement.savePreference(context,"CART_FRAGMENT",TAG);
        SessionManagement.savePreference(context,"CURRENTSCREEN",TAG);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement CartActivityView, or this cast throws ClassCastException at
        // attach time.
        cartActivityView = (CartActivityView) context;
        presenter.init(this, context);
    }



    @Override
    public void initViews() {

        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);
        if (bottomNavigationView != null){
            // Only the container is made visible here; the navigation view's own visibility is
            // left unchanged.
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu1= bottomNavigationView.getMenu();
            for (int i=0;i<menu1.size();i++){
                MenuItem mi = menu1.getItem(i);
                mi.setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_UNLABELED);
        }

        btnContinueShopping.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new ClickEventTracker(v).setScreenValues(TAG);
                // Navigation is delegated to the host activity rather than started from the
                // fragment.
                cartActivityView.navToMainScreen();
            }
        });
    }

    @Override
    public void changeViews() {
        String lang = SessionManagement.getPreferenceString(context, "en");
        if (lang.equals("en")){

        }
    }

    /**
     * Language changes are routed to changeViews.
     */
    @Override
    public void onEventLanguage(EventLanguage eventLanguage) {
        changeViews();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Compared ignoring case, so "TRUE" also adds the badge; the cast requires the host to be
        // a CartActivity, not just any CartActivityView.
        if(SessionManagement.getPreferenceString(context,"is_place_order").equalsIgnoreCase("true")){
            ((CartActivity) getActivity()).addBottomBadge();
        }
    }

}
