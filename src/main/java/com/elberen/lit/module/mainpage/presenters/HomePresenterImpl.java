/*
 * Loads the home screen's offers, categories, top brands, offer brands and cart totals, and pushes
 * each one to a HomeView. setAdapter starts an App.InternetCheck. internetAvailable requests only
 * the offers, and the offer event then requests top brands, offer brands and home categories. The
 * category event requests the cart when the view reports a user id. Each result event stores its
 * list in a field and renders it, and a language event re-renders the stored offers and categories
 * and requests both brand lists again. When there is no connection, a retry dialog runs setAdapter
 * again.
 */
package com.elberen.lit.module.mainpage.presenters;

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
import com.elberen.lit.module.mainpage.adapter.HomeCategoryAdapter;
import com.elberen.lit.module.mainpage.presenters.interfaces.HomePresenter;
import com.elberen.lit.module.mainpage.views.HomeView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventHomeCategory;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOffer;
import com.elberen.lit.networkApi.EventBus.EventOfferBrands;
import com.elberen.lit.networkApi.EventBus.EventTopBrands;
import com.elberen.lit.pojoModels.CartDetails;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.Category;
import com.elberen.lit.pojoModels.Offer;
import com.elberen.lit.pojoModels.OfferBrands;
import com.elberen.lit.pojoModels.TopBrands;

import java.util.ArrayList;

public class HomePresenterImpl implements HomePresenter, HomeCategoryAdapter.OnActionCompleted, App.AsyncResponse {
    /**
     * Uses the simple name of the HomePresenter interface, not of this class.
     */
    public static final String TAG = HomePresenter.class.getSimpleName();
    private HomeView view;
    private Context context;
    private ArrayList<Category> categorylist = new ArrayList<>();
    private ArrayList<Offer> offerlist = new ArrayList<>();
    private ArrayList<TopBrands> topBrandsList = new ArrayList<>();
    private ArrayList<CartDetails> cartDetails = new ArrayList<>();
    /**
     * Cart lines whose quantity is not "0", rebuilt from scratch on each cart event.
     */
    private ArrayList<CartDetails> filtercartDetails = new ArrayList<>();
    private APIRequest apiRequest;
    private CartItem cartitem;
    /**
     * Non-null only while a connectivity check is pending, which stops setAdapter from starting a
     * second one.
     */
    private App.InternetCheck internetCheck;
    private ArrayList<OfferBrands> offerBrands = new ArrayList<>();


    @Override
    public void init(Object view) {
        this.view = (HomeView) view;

    }

    @Override
    public void init(Object view, Context context, APIRequest apiRequest, Activity activity) {
        init(view);
        this.context = context;
        this.apiRequest = apiRequest;
    }

    @Override
    public ArrayList<Category> getCategoryList() {
        return categorylist;
    }

    @Override
    public Category getCategory(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return categorylist.get(position);
    }

    @Override
    public void setAdapter() {
        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void internetAvailable() {
        internetCheck = null;
        try {
            view.showProgressBar();
            // Only the offers are requested here, and the remaining requests are chained from the
            // EventOffer handler.
            apiRequest.GetOfferListResources(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void internetUnvailable() {
        // Cleared so that the retry button's setAdapter call can start a new check.
        internetCheck = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.internetconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {

                    dialog.dismiss();
                    setAdapter();

                });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialog1 -> {

            try {
                ColorStateList colorState = AppCompatResources.getColorStateList(context, R.color.white);

                ViewCompat.setBackgroundTintList(dialog.getButton(DialogInterface.BUTTON_POSITIVE), colorState);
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
    @Override
    public void asynchtaskCancel() {
        if (internetCheck != null)
            internetCheck.cancel(true);
    }

    @Override
    public void onPopulateCategory() {
        // A null or empty list leaves both the adapter and the progress bar unchanged.
        if (categorylist != null && categorylist.size() > 0) {
            HomeCategoryAdapter categoryAdapter = new HomeCategoryAdapter(context, categorylist, this);
            view.setAdapter(categoryAdapter);
            view.hideProgressBar();
        }
    }


    @Override
    public void onPopulateOffer() {
        view.setOfferlist(offerlist);
        view.hideProgressBar();
    }

    @Override
    public void onEventLanguage(EventLanguage Event) {
        // Offers and categories are re-rendered from stored lists, while both brand lists are
        // fetched again and render when their events arrive.
        onPopulateOffer();
        apiRequest.GetTopBrands(context);
        apiRequest.GetOfferBrandList(context);
        onPopulateCategory();
    }

    @Override
    public void onEvent(EventHomeCategory Event) {
        categorylist = Event.getResponse().body();
        onPopulateCategory();
        view.hideProgressBar();
        // The cart is requested only for a non-empty user id, and a non-numeric id throws
        // NumberFormatException, which is only logged.
        if (!view.userid().isEmpty()) {
            try {
                apiRequest.GetCartListResources(context, Integer.parseInt(view.userid()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onEvent(EventOffer Event) {
        offerlist = Event.getResponse().body();
        onPopulateOffer();
        // The bar is shown again for the three follow-up requests, and each one's event handler
        // hides it once its result is rendered.
        view.hideProgressBar();
        view.showProgressBar();
        apiRequest.GetTopBrands(context);
        view.showProgressBar();
        apiRequest.GetOfferBrandList(context);
        view.showProgressBar();
        apiRequest.GetHomeCatListResources(context);
    }

    @Override
    public void onEvent(EventCart Event) {
        // When the body is null, cartDetails stays empty, so the filtered list also ends up empty.
        cartDetails.clear();
        cartitem = Event.getResponse().body();
        if (cartitem != null)
            cartDetails = cartitem.getCartdetails();
        filtercartDetails.clear();

        for (CartDetails item : cartDetails) {
            // Items are compared with the string "0", e.g. "0" is dropped while "2" is kept.
            if (!item.getQty().equals("0")) {
                filtercartDetails.add(item);
            }
        }
        if (cartitem != null)
            onPopulateCartLayout(cartitem.getTotalprice(), cartitem.getShipping());
        view.hideProgressBar();
    }

    @Override
    public void onEvent(EventTopBrands Event) {
        topBrandsList = Event.getResponse().body();
        populateTopBrands();
        view.hideProgressBar();
    }

    @Override
    public void onEvent(EventOfferBrands Event) {
        offerBrands = Event.getResponse().body();
        populateOfferBrands();
        view.hideProgressBar();
    }

    @Override
    public void OnClick(String filterId) {
        // Forwards the filter id of the tapped category to the view.
        view.onCategoryItemClick(filterId);
    }


    @Override
    public void onPopulateCartLayout(double amount, double shipping) {
        view.onPopulateCartLayout(amount, shipping);
    }

    @Override
    public void populateTopBrands() {
        view.setTopBrands(topBrandsList);
        view.hideProgressBar();
    }

    @Override
    public void populateOfferBrands() {
        view.setOfferBrands(offerBrands);
        view.hideProgressBar();
    }


}
