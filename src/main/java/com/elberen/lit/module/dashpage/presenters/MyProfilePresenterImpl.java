/*
 * Builds the profile for a profile screen from values stored in session preferences, and forwards
 * cart totals from a cart response to the view. setValues reads either the _ml-suffixed keys or
 * the plain keys, depending on the stored language value. prepareDetails and onEventLanguage both
 * call it before rebuilding the profile, so the profile follows the current language. A cart
 * request goes out only when the view returns a non-empty user id, and its result arrives later
 * through onEvent.
 */
package com.elberen.lit.module.dashpage.presenters;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.module.dashpage.presenters.interfaces.MyProfilePresenter;
import com.elberen.lit.module.dashpage.views.MyProfileView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartMyProfile;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.MyProfile;
import com.elberen.lit.utility.SessionManagement;

public class MyProfilePresenterImpl implements MyProfilePresenter {

    MyProfileView view;
    Context context;
    Activity activity;
    APIRequest apiRequest;
    private String uname;
    private String useller;
    private String uaddress;
    private MyProfile profile = new MyProfile();
    CartItem cartitem;

    @Override
    public void init(Object object) {
        view = (MyProfileView) object;
    }

    @Override
    public void init(Object object, Context context, APIRequest apiRequest , Activity activity) {
        init(object);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity = activity;
    }


    @Override
    public void setValues() {
        // Fields are filled only when the int stored under active is 1. Otherwise they keep their
        // previous values, which are null before the first filled call.
        if(Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1"))
        {
            // Any stored value other than en selects the _ml keys. The address joins eight values
            // with a comma and space, so missing parts still leave their separators. The pincode
            // key is the same in both branches.
            if(!SessionManagement.getPreferenceString(context,"en").equals("en")){
                uname = SessionManagement.getPreferenceString(context,"username_ml");
                useller = SessionManagement.getPreferenceString(context,"store_name_ml");
                uaddress = SessionManagement.getPreferenceString(context,"store_addr_line_1_ml")+", "
                        +SessionManagement.getPreferenceString(context,"store_addr_line_2_ml")+", "
                        +SessionManagement.getPreferenceString(context,"store_subarea_ml")+", "
                        +SessionManagement.getPreferenceString(context,"store_area_ml")+", "
                        +SessionManagement.getPreferenceString(context,"store_landmark_ml")+", "
                        +SessionManagement.getPreferenceString(context,"store_town_ml")+", "
                        +SessionManagement.getPreferenceString(context,"store_state_ml")+", "
                        +SessionManagement.getPreferenceString(context,"store_pincode");
            }else {
                uname = SessionManagement.getPreferenceString(context,"username");
                useller = SessionManagement.getPreferenceString(context,"store_name");
                uaddress = SessionManagement.getPreferenceString(context,"store_addr_line_1")+", "
                        +SessionManagement.getPreferenceString(context,"store_addr_line_2")+", "
                        +SessionManagement.getPreferenceString(context,"store_subarea")+", "
                        +SessionManagement.getPreferenceString(context,"store_area")+", "
                        +SessionManagement.getPreferenceString(context,"store_landmark")+", "
                        +SessionManagement.getPreferenceString(context,"store_town")+", "
                        +SessionManagement.getPreferenceString(context,"store_state")+", "
                        +SessionManagement.getPreferenceString(context,"store_pincode");
            }
        }
    }

    @Override
    public MyProfile prepareDetails() {

        setValues();
        // The id and the last three arguments are fixed literals; only the name, seller and
        // address come from setValues.
        profile = new MyProfile("123",  uname ,  useller ,uaddress ,  "12345" ,  "12333");
        if (!view.userid().isEmpty()) {
            try{
                view.showProgressBar();
                // A non-numeric id makes parseInt throw; the exception is logged and no request is
                // sent.
                apiRequest.GetCartListResourcesMyProfile(context,Integer.parseInt(view.userid()));
            }catch (Exception e){e.printStackTrace();}
        }
        // Runs on every path right after the request call returns, whether or not a request was
        // made.
        view.hideProgressBar();


        return profile;
    }

    @Override
    public void onEventLanguage(EventLanguage data) {
        setValues();
        // Rebuilds the profile from the values just reloaded, without issuing a cart request.
        profile = new MyProfile("123", uname, useller, uaddress, "12345", "12333");
        view.hideProgressBar();
    }

    @Override
    public void onEvent(EventCartMyProfile data) {
        // A null body leaves the cart layout as it was.
        cartitem = data.getResponse().body();
        if(cartitem != null) {
            onPopulateCartLayout(cartitem.getTotalprice(),cartitem.getShipping());
        }
    }

    @Override
    public void onPopulateCartLayout(double total , double shipping) {
        this.view.onPopulateCartLayout(total,shipping);

    }

}
