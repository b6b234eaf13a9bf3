/*
 * Requests the cart total for the empty-order screen directly, with no connectivity check, and
 * forwards the response's price and shipping to the view. init(Context, Object) must run before
 * getCartDetails, since it reads the stored user id and context. After only the single-argument
 * init, the id stays empty and getCartDetails sends nothing.
 */
package com.elberen.lit.module.dashpage.presenters;

import android.content.Context;
import android.util.Log;

import com.elberen.lit.module.dashpage.presenters.interfaces.EmptyOrderPresenter;
import com.elberen.lit.module.dashpage.views.EmptyOrderView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventEmptyOrderCart;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.utility.SessionManagement;

public class EmptyOrderPresenterImpl implements EmptyOrderPresenter{

    public static final String TAG= EmptyOrderPresenterImpl.class.getSimpleName();
    EmptyOrderView view;
    Context context;
    String userid = "";
    APIRequest apiRequest= new APIRequest();

    @Override
    public void init(Object view) {
        this.view= (EmptyOrderView) view;

    }

    @Override
    public void init(Context context, Object view) {
        this.context=context;
        init(view);

        userid = SessionManagement.getPreferenceString(context, "user_id");
        Log.d(TAG, "init: userid"+ userid);
    }

    @Override
    public void getCartDetails() {

        // An empty user id or an "active" value other than 1 skips the request. A non-numeric id
        // makes parseInt throw, and the exception is printed.
        if(!userid.isEmpty()) {
            try {
                    String login = Integer.toString(SessionManagement.getPreferenceInt(context, "active"));
                    if (login.equals("1")) {
                        apiRequest.GetCartListResourcesEmptyOrder(context, Integer.parseInt(userid));
                    }
            } catch (Exception e) {
                e.printStackTrace();
            } }
    }

    @Override
    public void onEvent(EventEmptyOrderCart  event) {
        Log.d(TAG, "onEvent: emptyordercart");
        // A null body leaves the view unchanged.
        CartItem cartitem =  event.getResponse().body();
        if(cartitem !=null) {
            view.onPopulateCartLayout(cartitem.getTotalprice(),cartitem.getShipping());
        }
    }
}
