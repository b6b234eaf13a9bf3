/*
 * Drives the product detail screen, which can make two requests: loading product details and
 * adding to the cart. productdetails and addtocart both go through checkInternet, which records
 * the request kind in flag and starts one App.InternetCheck. internetAvailable reads flag to
 * choose between GetProdDetailResources and AddToCartResources, taking the ids from the view.
 * EventProductDetail and EventAddToCart bring the results back. Each result is shown on the view
 * and the progress bar is hidden.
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
import com.elberen.lit.module.dashpage.presenters.interfaces.ProductDetailPresenter;
import com.elberen.lit.module.dashpage.views.ProductDetailView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventProductDetail;
import com.elberen.lit.pojoModels.AddToCart;
import com.elberen.lit.pojoModels.ProductDetails;
import com.elberen.lit.utility.SessionManagement;
import com.google.gson.JsonObject;

public class ProductDetailPresenterImpl implements ProductDetailPresenter,App.AsyncResponse{

    ProductDetailView view;
    Context context;
    APIRequest apiRequest;
    Activity activity;

    /**
     * Non-null only while a connectivity check is running; checkInternet starts a new check only
     * when this is null.
     */
    private App.InternetCheck internetCheck=null;
    /**
     * Last product detail body. It is null until the first EventProductDetail and is redrawn on a
     * language change.
     */
    private ProductDetails productDetails;
    private AddToCart addtocarts;
    /**
     * Request body saved by addtocart for the add-to-cart branch of internetAvailable.
     */
    private JsonObject jsonObject;
    /**
     * 0 means load product details and 1 means add to cart. internetAvailable reads it, and Retry
     * reuses it.
     */
    private int flag=0;

    @Override
    public void init(Object view) {
        this.view = (ProductDetailView)view;
    }

    @Override
    public void init(Object view, Context context, APIRequest apiRequest, Activity activity) {
        init(view);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity=activity;
    }

    @Override
    public void productdetails() {
        checkInternet(0);
    }

    @Override
    public void addtocart(JsonObject requestBody) {
        jsonObject=requestBody;
        checkInternet(1);
    }

    private void checkInternet(int f) {
        // flag is set even when a check is already running. The running check then acts on the
        // latest request: if productdetails and then addtocart are called before it finishes, only
        // the add-to-cart request is sent.
        flag=f;
        if(internetCheck==null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void internetAvailable() {
        // Cleared before anything else so that retries and later calls can start a check.
        internetCheck=null;
        // Neither request is sent unless the stored "active" int is 1.
        if(Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            if (flag == 0) {
                // An empty product id skips the fetch, and the progress bar is not shown.
                if(!view.productid().isEmpty()) {
                    try {
                        view.showProgressBar();
                        // All three ids come from the view as strings. Product "15", listing "3"
                        // and user "8" are sent as 15, 3 and 8. Any non-numeric id throws
                        // NumberFormatException, which is caught and printed, and no request is
                        // sent.
                        apiRequest.GetProdDetailResources(context,Integer.parseInt(view.productid()),Integer.parseInt(view.listingid()),Integer.parseInt(view.userid()));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }

            } else {
                // Adding to the cart needs only a non-empty user id; the body saved in jsonObject
                // is sent with it.
                if (!view.userid().isEmpty()) {
                    try {
                        view.showProgressBar();
                        apiRequest.AddToCartResources(context, Integer.parseInt(view.userid()), jsonObject);

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void internetUnvailable() {
        internetCheck=null;
        // The dialog is not cancelable, so Retry is the only way out.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage((context.getResources().getString(R.string.internetconreq)))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (arg0, arg1) -> {
                    arg0.dismiss();
                    // Repeats the same kind of request as before by passing the current flag back
                    // in.
                    checkInternet(flag);
                });

        final AlertDialog alertdialog=alertbox.create();
        // The button and message view exist only after show, so they are styled here. Failures are
        // printed and ignored.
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
        // Cancels a running check and clears the field; with no check running, nothing happens.
        if(internetCheck!=null){
            internetCheck.cancel(true);
            internetCheck = null;
        }
    }

    @Override
    public void onPopulateProductDetail() {
        // Does nothing without a view. Otherwise it passes productDetails as it is, including null
        // before any detail response, and hides the progress bar.
        if (view != null) {
            view.productdetails(productDetails);
            view.hideProgressBar();
        }
    }

    @Override
    public void onEventLanguage(EventLanguage event) {
        // A language change redraws the stored details instead of fetching them again.
        onPopulateProductDetail();
    }

    @Override
    public void onEvent(EventProductDetail event) {
        // The body may be null. onPopulateProductDetail passes it to the view either way.
        productDetails = event.getResponse().body();
        onPopulateProductDetail();
    }

    @Override
    public void onEvent(EventAddToCart event) {
        // The add-to-cart result goes straight to the view and is not checked for null first.
        addtocarts = event.getResponse().body();
        view.addtocarts(addtocarts);
        view.hideProgressBar();
    }
}
