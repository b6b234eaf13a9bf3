/*
 * Shows an error screen with two localized messages and a button that returns to the home screen
 * through the host activity. onAttach keeps the host as both Context and MainActivityView, and
 * both are used later, so it must run before onActivityCreated. onActivityCreated then records
 * this screen in session preferences, finds the widgets and fills in their text. onStart creates a
 * ViewTracker on first use and refreshes the text, and onStop hands the tracker the screen seen
 * before this one and stops tracking.
 */
package com.elberen.lit.module.mainpage.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elberen.lit.R;
import com.elberen.lit.module.mainpage.views.Error404View;
import com.elberen.lit.module.mainpage.views.MainActivityView;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class Error404Fragment extends Fragment implements Error404View, View.OnClickListener {

    /**
     * Simple class name, used as this screen's tracker name and saved as the value of both
     * MAIN_FRAGMENT and CURRENTSCREEN.
     */
    public static String TAG = Error404Fragment.class.getSimpleName();
    private Context context;
    /**
     * Value of CURRENTSCREEN as it was before initVars overwrote it with TAG.
     */
    private String previousScreen = "";
    private ViewTracker viewTracker = null;

    private BottomNavigationView bottomNavigationView;
    private LinearLayout bottomNavContainer;

    private TextView tvSomethingWrong, tvSorry;
    private Button btnGoHome;


    private MainActivityView mainActivityView;

    public Error404Fragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_404, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initVars must read CURRENTSCREEN before writing TAG over it, and
        // updateViewLocale writes into widgets that only initViews assigns.
        initVars();
        initViews();
        updateViewLocale();
    }

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;

        // Throws ClassCastException when the host activity does not implement MainActivityView.
        mainActivityView = (MainActivityView) ctx;
    }

    @Override
    public void initViews() {
        // Lookups go through the activity, so they search the whole window, which holds the
        // activity's bottom navigation as well as this fragment's inflated layout.
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);
        // When the navigation bar exists, every item is made non-checkable so no tab shows as
        // selected, and labels are hidden.
        if (bottomNavigationView != null) {
            bottomNavContainer.setVisibility(View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setCheckable(false);
            }
            bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        }


        // Not null-checked, so the layout must contain this id.
        btnGoHome = getActivity().findViewById(R.id.gohome);
        btnGoHome.setOnClickListener(this);

        tvSomethingWrong = getActivity().findViewById(R.id.tv_somthing_wrong);
        tvSorry = getActivity().findViewById(R.id.tv_sorry);


    }

    @Override
    public void initVars() {
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");
        SessionManagement.savePreference(context, "MAIN_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);
    }

    @Override
    public void updateViewLocale() {

        mainActivityView.hideProgressBar();
        // Text is set from resources at run time so a locale change shows up the next time onStart
        // calls this method.
        tvSomethingWrong.setText(getResources().getString(R.string.somethingWrong));
        tvSorry.setText(getResources().getString(R.string.sorry));

        btnGoHome.setText(getResources().getString(R.string.home));


    }

    @Override
    public void onStart() {
        super.onStart();
        // Created only once per instance, so a later onStart, such as after returning from the
        // background, reuses the same tracker.
        if (viewTracker == null) {
            viewTracker = new ViewTracker(TAG);
        }
        updateViewLocale();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart always runs before onStop, so viewTracker is set by this point.
        viewTracker.setPreviousScreen(previousScreen);
        viewTracker.stopTracking();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.gohome) {
            mainActivityView.navToHomeFragment();
        }


    }
}
