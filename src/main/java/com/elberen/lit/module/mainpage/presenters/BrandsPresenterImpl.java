/*
 * Loads the brand list and the current cart totals and pushes them to a BrandView. setAdapter
 * starts an App.InternetCheck, which calls back internetAvailable or internetUnvailable. The
 * available path sends the network requests, and their results come back later through the onEvent
 * methods, which store them and update the view. The unavailable path shows a non-cancelable
 * dialog whose retry button runs setAdapter again. The internetCheck field is non-null while a
 * check is pending and is cleared by either callback.
 */
package com.elberen.lit.module.mainpage.presenters;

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
import com.elberen.lit.module.mainpage.presenters.interfaces.BrandsPresenter;
import com.elberen.lit.module.mainpage.views.BrandView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventBrands;
import com.elberen.lit.networkApi.EventBus.EventCartBrands;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.TopBrands;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;

import java.util.ArrayList;

public class BrandsPresenterImpl implements BrandsPresenter, App.AsyncResponse {
    private Context context;
    private Activity activity;
    private BrandView view;
    private APIRequest apiRequest;
    private CartItem cartitem;
    /**
     * Starts empty, so a language event that arrives before any brand response passes an empty
     * list to the view.
     */
    private ArrayList<TopBrands> brandsList = new ArrayList<>();
    private App.InternetCheck internetCheck;

    @Override
    public void init(Object view) {
        this.view = (BrandView) view;
    }


    @Override
    public void init(Object view, Context context, APIRequest apiRequest, Activity activity) {
        // Must be called before setAdapter, since every request and dialog uses the context and
        // apiRequest set here.
        init(view);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity = activity;
    }

    @Override
    public void setAdapter() {
        // A call made while a check is still pending does nothing, so it never starts a second
        // check.
        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void asyncTaskCancel() {
        if (internetCheck != null)
            internetCheck.cancel(true);
    }

    @Override
    public void onEvent(EventBrands Event) {
        // Replaces the stored list with the response body, which is also what a later language
        // event will show again.
        brandsList = Event.getResponse().body();
        onPopulateBrands();
    }

    @Override
    public void onEvent(EventCartBrands Event) {
        cartitem = Event.getResponse().body();
        if (cartitem != null)
            onPopulateCartLayout(cartitem.getTotalprice(), cartitem.getShipping());
    }

    @Override
    public void onEventLanguage(EventLanguage Event) {
        // Shows the stored list again without sending a new request.
        onPopulateBrands();
    }

    @Override
    public void onPopulateBrands() {
        view.setBrands(brandsList);
        view.hideProgressBar();
    }

    @Override
    public void onPopulateCartLayout(double amount, double shipping) {
        view.onPopulateCartLayout(amount, shipping);
    }

    @Override
    public void internetAvailable() {
        // Cleared first, so a retry or another setAdapter call can start a fresh check.
        internetCheck = null;
        try {
            view.showProgressBar();

            if (Utils.isNetworkAvailable(context)) {
                apiRequest.GetBrands(context);
                // Cart totals are requested only when the int preference "active" is 1 and a
                // user_id is stored, e.g. active 1 and user_id "42" calls
                // GetCartListResourcesBrands(context, 42). A non-numeric id throws in parseInt and
                // lands in the catch below, after the brand request has already gone out.
                if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1") &&
                        SessionManagement.getPreferenceString(context, "user_id") != null)
                    apiRequest.GetCartListResourcesBrands(context, Integer.parseInt(SessionManagement.getPreferenceString(context, "user_id")));
            } else {
                internetUnvailable();
                view.hideProgressBar();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void internetUnvailable() {
        internetCheck = null;
        // Not cancelable, so the retry button is the only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.internetconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {

                    dialog.dismiss();
                    setAdapter();

                });
        AlertDialog dialog = builder.create();
        // Styling is done in the show listener because the dialog's buttons and message view are
        // only created once it is shown.
        dialog.setOnShowListener(dialog1 -> {

            try {
                ColorStateList colorState = AppCompatResources.getColorStateList(context, R.color.white);

                ViewCompat.setBackgroundTintList(dialog.getButton(AlertDialog.BUTTON_POSITIVE), colorState);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                Typeface typeface = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                TextView textView = dialog.findViewById(android.R.id.message);
                textView.setTextSize(14);
                textView.setTypeface(typeface);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        dialog.show();
    }
}
