/*
 * Loads the cart total for the empty-product screen. loadCartAmountAvailable starts an
 * App.InternetCheck unless one is already pending. Its callback either requests the cart, when the
 * stored "active" preference is 1, or shows a dismiss-only dialog. The cart response arrives
 * through onEvent(EventEmptyProductCart), which forwards price and shipping to the view and hides
 * its progress bar. asynchtaskCancel cancels a pending check and clears it, so a later load can
 * start a new one.
 */
package com.elberen.lit.module.dashpage.presenters;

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
import com.elberen.lit.module.dashpage.presenters.interfaces.EmptyProductPresenter;
import com.elberen.lit.module.dashpage.views.EmptyProductView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventEmptyProductCart;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.utility.SessionManagement;

public class EmptyProductPresenterImpl implements EmptyProductPresenter , App.AsyncResponse{

    EmptyProductView view;
    Context context;
    /**
     * Created with the presenter rather than passed in, so each instance has its own APIRequest.
     */
    APIRequest apiRequest= new APIRequest();
    CartItem cartitem;
    private App.InternetCheck internetCheck;
    private AlertDialog alert;

    @Override
    public void init(Object view) {
        this.view =(EmptyProductView) view;
    }

    /**
     * Must run before the check's callbacks, which use context and view.
     */
    @Override
    public void init(Object view, Context context) {
        init(view);
        this.context=context;
    }

    @Override
    public void loadCartAmountAvailable() {
        if(internetCheck==null){
            internetCheck= new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void onEvent(EventEmptyProductCart event) {
        // A null body stores null and skips onPopulateCartLayout, so the progress bar is not
        // hidden here.
        cartitem = event.getResponse().body();
        if(cartitem !=null) {
            onPopulateCartLayout(cartitem.getTotalprice(),cartitem.getShipping());
        }
    }

    @Override
    public void onPopulateCartLayout(double price, double shipping) {
        view.onPopulateCartLayout(price, shipping);
        view.hideProgressBar();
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
            // The stored int is compared as text. For example, 1 gives "1" and sends the request,
            // while any other value sends nothing.
            String login = Integer.toString(SessionManagement.getPreferenceInt(context,"active"));
            if (login.equals("1"))
            {
                // An empty or non-numeric user id makes parseInt throw NumberFormatException,
                // which is printed.
                apiRequest.GetCartListResourcesEmptyProduct(context, Integer.parseInt(view.userid()));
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
        String internet= context.getResources().getString(R.string.internetconreq);
        builder.setMessage(internet).setCancelable(false)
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
