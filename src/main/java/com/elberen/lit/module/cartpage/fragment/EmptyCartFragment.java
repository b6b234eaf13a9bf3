/*
 * Shows the empty-cart screen. Once the host activity is created, it records this screen under two
 * session keys and looks up its button and texts through the activity's view tree. It then shows
 * the bottom navigation with no item selected and no labels, and fills the texts from string
 * resources. The shop-now button logs the click and starts the main activity.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elberen.lit.R;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.SessionManagement;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class EmptyCartFragment extends Fragment implements View.OnClickListener {

    /**
     * Simple class name, saved as the current screen and passed to the click tracker.
     */
    public static final String TAG = EmptyCartFragment.class.getSimpleName();
    private Button btnShopNow;

    private LinearLayout bottomNavContainer;
    private BottomNavigationView bottomNavigationView;
    private TextView tv_fav_items,tv_empty_cart;
    /**
     * Set in onAttach, which runs before onActivityCreated, so initVars can use it to save
     * preferences.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_empty_cart, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before updateViewLocale, which writes into the text views and button
        // that initViews looks up; in the other order those fields would still be null.
        initVars();
        initViews();
        updateViewLocale();
    }

    private void initVars() {
        SessionManagement.savePreference(context,"CART_FRAGMENT",TAG);
        SessionManagement.savePreference(context,"CURRENTSCREEN",TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void updateViewLocale() {
        tv_fav_items.setText(getResources().getString(R.string.fav_items));
        tv_empty_cart.setText(getResources().getString(R.string.empty_cart));
        btnShopNow.setText(getResources().getString(R.string.continue_shopping));
    }

    private void initViews() {
        // Looked up from the activity because the bottom navigation belongs to the activity
        // layout, not this fragment's.
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);
        // The container is shown only when the navigation view exists; otherwise it is left as it
        // was.
        if (bottomNavigationView != null){
            bottomNavContainer.setVisibility(View.VISIBLE);
            bottomNavigationView.setVisibility(View.VISIBLE);
            Menu menu1= bottomNavigationView.getMenu();
            // Clearing checkable on every item means no tab appears selected while the cart is
            // empty.
            for (int i=0;i<menu1.size();i++){
                MenuItem mi = menu1.getItem(i);
                mi.setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_UNLABELED);
        }

        btnShopNow = getActivity().findViewById(R.id.btn_shopnow);
        tv_empty_cart = getActivity().findViewById(R.id.tv_empty_cart);
        tv_fav_items = getActivity().findViewById(R.id.tv_fav_items);
        btnShopNow.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the shop-now button leads to navigation; clicks from any other view are ignored.
        if (v.getId() ==R.id.btn_shopnow ){
            new ClickEventTracker(v).setScreenValues(TAG);
            startActivity(MainActivity.getCallingIntent(getActivity()));
        }
    }

}
