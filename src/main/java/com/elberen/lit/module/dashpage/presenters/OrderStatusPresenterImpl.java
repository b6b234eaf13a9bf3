/*
 * Fetches the signed-in user's order-status cart and shows its total price and shipping through
 * the OrderStatusView. setAdapter starts one App.InternetCheck, guarded by the internetCheck
 * field. If a connection is found, internetAvailable requests the cart order status. If not,
 * internetUnvailable offers a retry that runs setAdapter again. The reply arrives as an
 * EventOrderStatusCart, and onEvent passes its totals to the view. context and apiRequest come
 * from the four-argument init and must be set before setAdapter.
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
import com.elberen.lit.module.dashpage.presenters.interfaces.OrderStatusPresenter;
import com.elberen.lit.module.dashpage.views.OrderStatusView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOrderStatusCart;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.utility.SessionManagement;

public class OrderStatusPresenterImpl implements OrderStatusPresenter, App.AsyncResponse{

    OrderStatusView view;
    Context context;
    APIRequest apiRequest;
    Activity activity;
    /**
     * Holds the last response body; it stays null until a response with a body arrives.
     */
    CartItem cartitem;
    /**
     * Non-null only while a check is running. Each callback and asynchtaskCancel set it back to
     * null.
     */
    private App.InternetCheck internetCheck;

    @Override
    public void init(Object view) {

        // Throws ClassCastException if the object is not an OrderStatusView.
        this.view = (OrderStatusView) view;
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

        // Only one check runs at a time; a repeated call during a check does nothing.
        if (internetCheck==null){
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void onEvent(EventOrderStatusCart event) {

        cartitem=event.getResponse().body();
        // A missing body skips the update, so the view keeps its previous totals.
        if(cartitem!=null){
            onPopulateCartLayout(cartitem.getTotalprice(),cartitem.getShipping());
        }
    }

    @Override
    public void onEventLanguage(EventLanguage event) {

        // Only reloads the view's adapter; the cart is not fetched again.
        view.reloadAdapter();
    }

    @Override
    public void onPopulateCartLayout(double price, double shipping) {

        view.onPopulateCartLayout(price,shipping);
    }

    @Override
    public void asynchtaskCancel() {
        // Stopping the check and clearing the field lets a later setAdapter begin a new one.
        if(internetCheck!=null){
            internetCheck.cancel(true);
            internetCheck = null;
        }
    }

    @Override
    public void internetAvailable() {

        // Reset first so that a retry or a later setAdapter is not blocked.
        internetCheck=null;
        // Needs both the "active" preference equal to 1 and a stored user_id; if either is
        // missing, nothing is requested. A stored user_id of "7" becomes the int 7 passed to
        // GetCartOrderStatus.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1"))
            if (SessionManagement.getPreferenceString(context, "user_id") != null)
                apiRequest.GetCartOrderStatus(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
    }

    @Override
    public void internetUnvailable() {
        internetCheck=null;
        // With setCancelable(false), the user can leave only through Retry. Retry dismisses the
        // dialog and reruns setAdapter.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage((context.getResources().getString(R.string.internetconreq)))
                .setCancelable(false)
                .setPositiveButton((context.getResources().getString(R.string.retry)), (arg0, arg1) -> {
                    arg0.dismiss();
                    setAdapter();
                });

        final AlertDialog alertdialog=alertbox.create();
        // getButton and the message view can only be styled after show. Any exception is printed
        // and the dialog stays open.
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
}
