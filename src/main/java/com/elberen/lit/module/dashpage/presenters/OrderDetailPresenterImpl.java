/*
 * Loads the signed-in user's order-detail cart totals and passes the price and shipping to the
 * OrderDetailView. setAdapter starts at most one App.InternetCheck at a time. Its result comes
 * back through internetAvailable, which asks APIRequest for the cart order detail, or through
 * internetUnvailable, which shows a retry dialog. The reply arrives as an EventInvoiceDetailsCart
 * and is forwarded to the view. The four-argument init must run before setAdapter, because both
 * callbacks read context and apiRequest.
 */
package com.elberen.lit.module.dashpage.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.dashpage.presenters.interfaces.OrderDetailPresenter;
import com.elberen.lit.module.dashpage.views.OrderDetailView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventInvoiceDetailsCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.utility.SessionManagement;

public class OrderDetailPresenterImpl implements OrderDetailPresenter, App.AsyncResponse {

    OrderDetailView view;
    Context context;
    APIRequest apiRequest;
    Activity activity;

    /**
     * Non-null only while a connectivity check is running. It stops setAdapter from starting a
     * second check, and every outcome callback resets it to null.
     */
    private App.InternetCheck internetCheck=null;

    /**
     * Holds the last cart body from onEvent. It stays null until a response with a body arrives.
     */
    CartItem cartitem;


    /**
     * The cast means a view of any other type throws ClassCastException here.
     */
    @Override
    public void init(Object view) {

        this.view = (OrderDetailView) view;
    }


    @Override
    public void init(Object view, Context context, APIRequest apiRequest, Activity activity) {

        init(view);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity=activity;
    }

    @Override
    public void setAdapter() {

        // A call made while a check is still running is ignored, not queued.
        if (internetCheck==null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void internetAvailable() {
        // Cleared first so that a later setAdapter, including the retry from internetUnvailable,
        // can start a fresh check.
        internetCheck=null;
        try {
            // The request is sent only when the stored "active" int is 1 (1 becomes "1" and
            // matches; 0 becomes "0" and does not) and a user_id string exists. A user_id of "42"
            // is parsed to 42; a non-numeric value throws inside the try, is printed, and no
            // request is made.
            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1"))
                if (SessionManagement.getPreferenceString(context, "user_id") != null)
                    apiRequest.GetCartOrderDetail(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void internetUnvailable() {
        internetCheck=null;
        // The dialog cannot be cancelled, so Retry is the only way to close it. Retry dismisses
        // the dialog and calls setAdapter, which starts a new check because internetCheck was
        // cleared above.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage((context.getResources().getString(R.string.internetconreq)))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (arg0, arg1) -> {
                    arg0.dismiss();
                    setAdapter();
                });

        final AlertDialog alertdialog=alertbox.create();
        // Styling is done in the show listener because getButton and the message view are only
        // available once the dialog is shown. If styling fails, the error is printed and the
        // dialog keeps whatever styling was applied before the failure.
        alertdialog.setOnShowListener(dialog -> {
            try {
                ColorStateList csl = AppCompatResources.getColorStateList(context, R.color.white);
                ViewCompat.setBackgroundTintList(alertdialog.getButton(DialogInterface.BUTTON_POSITIVE), csl);
                alertdialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
                Typeface font=ResourcesCompat.getFont(context,R.font.notosans_semicondensedsemibold);
                alertdialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font);
                alertdialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(14);
                alertdialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                TextView textView=alertdialog.findViewById(android.R.id.message);
                textView.setTextSize(14);
                textView.setTypeface(font);

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        });

        alertdialog.show();
    }

    @Override
    public void asynchtaskCancel() {
        // Cancels a running check and clears the field so setAdapter can start again. With no
        // check running, nothing happens.
        if (internetCheck!=null){
            internetCheck.cancel(true);
            internetCheck = null;
        }
    }

    @Override
    public void onEventLanguage(EventLanguage event) {
        // A language change only makes the view reload; no new request is made.
        view.reloadAdapter();
    }

    @Override
    public void onEvent(EventInvoiceDetailsCart event) {

        cartitem=event.getResponse().body();
        // A response with no body leaves the view unchanged.
        if(cartitem!=null){
            onPopulateCartLayout(cartitem.getTotalprice(),cartitem.getShipping());
        }
    }

    @Override
    public void onPopulateCartLayout(double price, double shipping) {

        // The values are passed on unchanged: price 120.0 and shipping 15.0 reach the view as they
        // are.
        view.onPopulateCartLayout(price,shipping);
    }
}
