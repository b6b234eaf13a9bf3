/*
 * Loads the cart total for the empty-offer screen. loadCartAmountAvailable starts an
 * App.InternetCheck. Its callback either requests the cart, when the stored "active" preference is
 * 1, or shows a dismiss-only dialog. The cart response arrives through
 * onEvent(EventEmptyOfferCart), which forwards price and shipping to the view. internetCheck is
 * non-null only while a check is pending, so repeated loads do not overlap. asynchtaskCancel
 * cancels a pending check and clears it. The four-argument init must run first, since the
 * callbacks use context, apiRequest and view.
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
import com.elberen.lit.module.dashpage.presenters.interfaces.EmptyOfferPresenter;
import com.elberen.lit.module.dashpage.views.EmptyOfferView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventEmptyOfferCart;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.utility.SessionManagement;

public class EmptyOfferPresenterImpl implements EmptyOfferPresenter, App.AsyncResponse{

    EmptyOfferView view;
    Context context;
    APIRequest apiRequest;
    Activity activity;
    CartItem cartitem;
    private App.InternetCheck internetCheck;
    private AlertDialog alert;

    @Override
    public void init(Object view) {
        this.view = (EmptyOfferView) view;
    }

    public void init(Object view,Context context,APIRequest apiRequest, Activity activity)
    {
        init(view);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity= activity;
    }

    @Override
    public void loadCartAmountAvailable() {
        if(internetCheck==null){
            internetCheck= new App.InternetCheck(this);
            internetCheck.execute();
        }

    }

    @Override
    public void onEvent(EventEmptyOfferCart event) {
        // A null body stores null here and leaves the view unchanged.
        cartitem =  event.getResponse().body();
        if(cartitem !=null) {
            onPopulateCartLayout(cartitem.getTotalprice(),cartitem.getShipping());
        }
    }

    @Override
    public void onPopulateCartLayout(double price,double shipping) {
        view.onPopulateCartLayout(price,shipping);
    }

    @Override
    public void asynchtaskCancel()
    {
        if (internetCheck!=null){
            internetCheck.cancel(true);
            internetCheck = null;
        }
    }

    @Override
    public void internetAvailable() {
        internetCheck =null;
        try {
            // The stored int is turned to text and compared with "1". For example, 1 gives "1" and
            // sends the request, while 0 gives "0" and does nothing.
            String login = Integer.toString(SessionManagement.getPreferenceInt(context,"active"));
            if (login.equals("1"))
            {
                // No empty check comes first, so an empty or non-numeric user id makes parseInt
                // throw NumberFormatException, which the catch prints.
                apiRequest.GetCartListResourcesEmptyOffer(context, Integer.parseInt(view.userid()));
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void internetUnvailable() {
        internetCheck =null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String internetreq= context.getResources().getString(R.string.internetconreq);
        builder.setMessage(internetreq).setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {
                    dialog.dismiss();
                });

        alert= builder.create();

        // Styling runs once the dialog's button and message views exist. Any exception is printed,
        // and the dialog stays unstyled.
        alert.setOnShowListener(dialog -> {
            try{
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, R.color.white);
                ViewCompat.setBackgroundTintList(alert.getButton(AlertDialog.BUTTON_POSITIVE), colorStateList);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
                Typeface buttonfont= ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(buttonfont);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14f);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                TextView msgfont = (TextView)alert.findViewById(android.R.id.message);
                msgfont.setTextSize(14f);
                msgfont.setTypeface(buttonfont);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        });
        alert.show();

    }
}
