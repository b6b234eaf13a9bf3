/*
 * Loads the current user's cart totals for the return-policy screen. callApi starts a connectivity
 * check. On success, internetAvailable sends a cart request for the stored user_id, and onEvent
 * passes the response's total price and shipping through onPopulateCartLayout to the view. On
 * failure, a non-cancelable dialog offers retry, which calls callApi again. init with context and
 * API must run before callApi.
 */
package com.elberen.lit.module.dashpage.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.dashpage.presenters.interfaces.ReturnPolicyPresenter;
import com.elberen.lit.module.dashpage.views.ReturnPolicyView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartReturnPolicy;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.utility.SessionManagement;

public class ReturnPolicyPresenterImpl implements ReturnPolicyPresenter, App.AsyncResponse {

    ReturnPolicyView view;
    Context context;
    APIRequest apiRequest;
    Activity activity;
    /**
     * Non-null only while a check is pending; it stops callApi from starting a second check, and
     * every outcome resets it.
     */
    private App.InternetCheck internetCheck;

    CartItem cartitem;

    @Override
    public void init(Object view) {
        this.view = (ReturnPolicyView) view;
    }

    @Override
    public void init(Object view, Context context, APIRequest api, Activity activity) {
        this.init(view);
        this.context = context;
        this.apiRequest = api;
        this.activity = activity;
    }



    @Override
    public void callApi() {

        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    /**
     * The body is dereferenced directly, so the view is only updated when the response carried a
     * cart.
     */
    @Override
    public void onEvent(EventCartReturnPolicy product) {
        cartitem = product.getResponse().body();

        onPopulateCartLayout(cartitem.getTotalprice(), cartitem.getShipping());
    }

    @Override
    public void onPopulateCartLayout(double price, double shipping) {
        view.onPopulateCartLayout(price, shipping);
    }

    /**
     * Cancels a pending check and clears the field so that callApi can start a new one later.
     */
    @Override
    public void asynchtaskCancel() {
        if (internetCheck != null) {
            internetCheck.cancel(true);
            internetCheck = null;
        }
    }

    @Override
    public void internetAvailable() {
        // Clearing first lets callApi run again after this request.
        internetCheck = null;
        try {
            // With no stored user_id no request is made; a non-numeric id throws inside the try
            // and is only printed.
            if (SessionManagement.getPreferenceString(context,"user_id")!=null){
                apiRequest.GetCartListReturnPolicy(context,
                        Integer.parseInt(SessionManagement.getPreferenceString(context,"user_id")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void internetUnvailable() {
        internetCheck = null;
        // Retry dismisses the dialog and reruns callApi, which starts a fresh check because the
        // field was cleared above.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.internetconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {
                    dialog.dismiss();
                    callApi();
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.setOnShowListener(dialog -> {
            try {
                ColorStateList color = AppCompatResources.getColorStateList(context, R.color.white);
                ViewCompat.setBackgroundTintList(alert.getButton(AlertDialog.BUTTON_POSITIVE), color); //set button background
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary)); // setting positive button textcolor
                Typeface typefaceBold = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typefaceBold);// setting positive button typeface
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);

                TextView textView = alert.findViewById(android.R.id.message);
                textView.setTextSize(14);
                textView.setTypeface(typefaceBold);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        alert.show();

    }
}
