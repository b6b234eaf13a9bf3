/*
 * Shows the signed-in customer's name, store name and store address, with a cart total bar and a
 * button that opens the cart. When the host activity is ready, the fragment records itself as the
 * current dashboard screen and finds its widgets in the activity's view tree. It fills them from
 * the presenter's profile, then overwrites those texts with session preference values, choosing
 * the plain or "_ml" keys by the stored language. The presenter, bound in onAttach, receives the
 * language and cart events this view forwards. The host activity, reached through
 * DashActivityView, handles progress, snackbars and navigation to the cart.
 */
package com.elberen.lit.module.dashpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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
import com.elberen.lit.module.dashpage.presenters.MyProfilePresenterImpl;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.elberen.lit.module.dashpage.views.MyProfileView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartMyProfile;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.MyProfile;
import com.elberen.lit.utility.SessionManagement;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class MyProfileFragment extends Fragment implements MyProfileView{

    public static final String TAG = MyProfileFragment.class.getSimpleName ();
    /**
     * Created with the fragment, but it has no view or context until onAttach calls init.
     */
    MyProfilePresenterImpl presenter = new MyProfilePresenterImpl ();
    Context context;
    APIRequest apiRequest = new APIRequest ();
    private BottomNavigationView bottomNavigationView;
    private TextView custname, storname, storeaddress;

    DashActivityView dashActivityView;
    private MyProfile profile;
    String userid = "";
    private Button btnCheckCart;
    private LinearLayout cartTotalLayout;
    /**
     * The last cart and shipping totals given to onPopulateCartLayout, kept so a relabel can
     * redraw the bar without asking the presenter again; grantotalcharge is their sum.
     */
    double totalshipcharge = 0.0, carttotalcharge = 0.0, grantotalcharge;
    TextView btnCartTotal;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate (R.layout.fragment_myprofile, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVars must run first because initViews and updateViewLocale use the widgets it looks
        // up. They are found through the activity, so the activity's layout must already hold
        // them, which is why this runs here and not in onAttach.
        initVars ();
        showProgressBar ();
        // The result must be non-null, since initViews calls its getters straight away.
        profile = presenter.prepareDetails ();
        initViews ();
        // Running last, this replaces the texts initViews took from profile with the session
        // values.
        updateViewLocale();

    }

    /**
     * Relabels the cart button in the current language and redraws the cart bar from the stored
     * totals; on the first call both totals are 0.0, so the bar is hidden. It then refills the
     * three profile texts from session preferences.
     */
    private void updateViewLocale() {
        btnCheckCart.setText (getResources ().getString (R.string.cart));
        onPopulateCartLayout (carttotalcharge, totalshipcharge);

        // Reads the preference stored under the key "en"; any value other than "en" selects the
        // "_ml" keys below.
        if (!SessionManagement.getPreferenceString(context,"en").equals("en"))
        {
            String username = SessionManagement.getPreferenceString(context,"username_ml");
            String storename = SessionManagement.getPreferenceString(context,"store_name_ml");


            // Eight parts joined with ", ". The pincode key has no "_ml" form, so both branches
            // end with the same pincode. A part stored as an empty string still keeps its
            // separator, giving ", , " in the address.
            String  storeaddress1 = SessionManagement.getPreferenceString(context,"store_addr_line_1_ml")
                    + ", " +SessionManagement.getPreferenceString(context,"store_addr_line_2_ml")
                    +", "+ SessionManagement.getPreferenceString(context,"store_subarea_ml")
                    + ", " +SessionManagement.getPreferenceString(context,"store_area_ml")
                    + ", " +SessionManagement.getPreferenceString(context,"store_landmark_ml")
                    + ", " +SessionManagement.getPreferenceString(context,"store_town_ml")
                    + ", " +SessionManagement.getPreferenceString(context,"store_state_ml")
                    + ", " +SessionManagement.getPreferenceString(context,"store_pincode");


            custname.setText(

                    username );
            storname.setText(storename);
            storeaddress.setText (storeaddress1);
        }else {
            String username = SessionManagement.getPreferenceString(context,"username");
            String storename = SessionManagement.getPreferenceString(context,"store_name");


            String  storeaddress1 = SessionManagement.getPreferenceString(context,"store_addr_line_1")
                    + ", " +SessionManagement.getPreferenceString(context,"store_addr_line_2")
                    +", "+ SessionManagement.getPreferenceString(context,"store_subarea")
                    + ", " +SessionManagement.getPreferenceString(context,"store_area")
                    + ", " +SessionManagement.getPreferenceString(context,"store_landmark")
                    + ", " +SessionManagement.getPreferenceString(context,"store_town")
                    + ", " +SessionManagement.getPreferenceString(context,"store_state")
                    + ", " +SessionManagement.getPreferenceString(context,"store_pincode");


            custname.setText(

                    username );
            storname.setText(storename);
            storeaddress.setText (storeaddress1);
        }

    }

    @Override
    public void initVars() {
        userid = SessionManagement.getPreferenceString (context, "user_id");
        // OffersFragment reads CURRENTSCREEN back as its previous screen, so saving TAG here lets
        // it see that the profile came before it.
        SessionManagement.savePreference(context, "DASHITEM", 5);
        SessionManagement.savePreference(context, "DASH_FRAGMENT", TAG);
        SessionManagement.savePreference(context,"CURRENTSCREEN",TAG);
        userid = SessionManagement.getPreferenceString (context, "user_id");
        // Looked up in the activity's tree, not this fragment's own view; the result is null if
        // the id is absent there.
        custname     = getActivity().findViewById(R.id.custname );
        bottomNavigationView = getActivity().findViewById (R.id.bottom_navigation);
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility (View.VISIBLE);
            Menu menu = bottomNavigationView.getMenu();
            // Making every item uncheckable leaves no bottom tab highlighted while the profile is
            // shown.
            for (int i = 0; i < menu.size(); i++){
                MenuItem item = menu.getItem(i);
                item.setCheckable(false);}
            // With no item checked, hiding the labels keeps the bar from showing any tab as
            // selected.
            bottomNavigationView.setLabelVisibilityMode (LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);

        }
        storname      = getActivity().findViewById(R.id.storename);
        storeaddress      = getActivity().findViewById(R.id.storeaddress );

        btnCheckCart = getActivity ().findViewById (R.id.btnCheckCarts);
        btnCartTotal = getActivity ().findViewById (R.id.btnCartTotal);
        cartTotalLayout = getActivity ().findViewById (R.id.cartTotalLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement DashActivityView, or this cast throws
        // ClassCastException during attach.
        dashActivityView = (DashActivityView) context;
        // Binding happens here, before onActivityCreated asks the presenter for the profile.
        presenter.init (this, context, apiRequest, getActivity ());
    }

    @Override
    public void initViews() {
        custname.setText(

                profile.getCustomerName());
        storname.setText(profile.getStoreName());

        storeaddress.setText(profile.getStoreAddress() );


        // Navigation is left to the host activity; the fragment only forwards the click.
        btnCheckCart.setOnClickListener (view -> {
            dashActivityView.navToCartScreen ();
        });
    }

    @Override
    public void hideProgressBar() {
        dashActivityView.hideProgressBar ();
    }

    @Override
    public void showProgressBar() {
        dashActivityView.showProgressBar ();
    }

    @Override
    public String userid() {
        // Empty until initVars has read "user_id" from the session.
        return userid;
    }

    @Override
    public void onEventLanguage(EventLanguage event) {

        // The presenter handles the event first, then the widgets are relabelled with the stored
        // totals.
        presenter.onEventLanguage (event);
        updateViewLocale();

    }

    @Override
    public void onEvent(EventCartMyProfile event) {
        presenter.onEvent (event);
    }

    @Override
    public void onPopulateCartLayout(double carttotalcharge, double totalshipcharge) {
        // A zero cart total hides the layout and clears the stored total. Otherwise,
        // for example, 250.0 + 40.0 shows "₹290.00".
        if (carttotalcharge != 0.0) {
            cartTotalLayout.setVisibility (View.VISIBLE);

            this.totalshipcharge = totalshipcharge;
            this.carttotalcharge = carttotalcharge;
            grantotalcharge = this.totalshipcharge + this.carttotalcharge;

                // Black label, a line break, then the red amount; Html.fromHtml turns the font
                // tags into spans so one TextView shows both colours.
                String outText = "<font color='#000000'>"+getResources ().getString (R.string.cartotal)+"<br></font>";
                outText = outText + "<font color='#f80606'>"+String.format ("₹%.2f", grantotalcharge)+"</font>";
                btnCartTotal.setText(Html.fromHtml(outText), TextView.BufferType.SPANNABLE);

        } else {
            // The cart is empty: the stored total is cleared, so no redraw shows an old one.
            this.carttotalcharge = 0;
            cartTotalLayout.setVisibility (View.GONE);
        }
    }

    @Override
    public void showSnackbar(String message) {
        dashActivityView.showSnackbar (message);
    }

}
