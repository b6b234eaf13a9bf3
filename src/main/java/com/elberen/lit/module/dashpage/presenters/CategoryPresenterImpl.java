/*
 * Presents the category list screen. setAdapter starts an App.InternetCheck. Its callback either
 * requests the category list or shows a retry dialog. The category response arrives through
 * onEvent(EventCategory), which replaces the held list. When the view reports a user id, that
 * handler also requests the cart. onPopulateCategory then gives the view the list and a new
 * CategoryAdapter, or the empty state. The cart response arrives through onEvent(EventCartCat),
 * which forwards price and shipping to the view. The four-argument init must run before the
 * network callbacks, which use view, context and apiRequest.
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
import com.elberen.lit.module.dashpage.adapter.CategoryAdapter;
import com.elberen.lit.module.dashpage.presenters.interfaces.CategoryPresenter;
import com.elberen.lit.module.dashpage.views.CategoryView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartCat;
import com.elberen.lit.networkApi.EventBus.EventCategory;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.Category;

import java.util.ArrayList;

public class CategoryPresenterImpl implements CategoryPresenter, CategoryAdapter.OnActionCompleted, App.AsyncResponse {

    CategoryView view;
    Context context;
    APIRequest apiRequest;
    Activity activity;
    CartItem cartitem;

    /**
     * Callers holding a list returned earlier by getCategoryList see it emptied by the clear in
     * onEvent(EventCategory), while this field moves on to the new list.
     */
    private ArrayList<Category> categorylist= new ArrayList<>();
    /**
     * Non-null only while a connectivity check is running.
     */
    private App.InternetCheck internetCheck;
    private AlertDialog alert;

    public void init(Object view)
    {
        this.view = (CategoryView) view;
    }

    /**
     * The single-argument init leaves context and apiRequest null, and both internetAvailable and
     * internetUnvailable dereference them.
     */
    public void init(Object view,Context context,APIRequest apiRequest, Activity activity)
    {
        init(view);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity= activity;
    }

    @Override
    public ArrayList<Category> getCategoryList()
    {
        return  categorylist;
    }

    @Override
    public Category getCategory(int i) {
        // ArrayList.get throws IndexOutOfBoundsException for i outside 0 to size minus one.
        return categorylist.get(i);
    }

    @Override
    public void setAdapter()
    {
        // A non-null internetCheck means a check is still pending, so repeated calls start nothing
        // new until internetAvailable, internetUnvailable or asynchtaskCancel clears it.
        if(internetCheck==null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void internetAvailable() {
        internetCheck =null;
        try{
            // The progress bar is hidden in onPopulateCategory once the category response arrives.
            // An exception from the request is only printed.
            view.showProgressBar();
            apiRequest.GetCatListResources(context);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void internetUnvailable() {
        internetCheck =null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String internetreq= context.getResources().getString(R.string.internetconreq);
        // Because the dialog cannot be cancelled, Retry is the only way out. It reruns setAdapter,
        // and with it a new connectivity check.
        builder.setMessage(internetreq).setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {
                    dialog.dismiss();
                    setAdapter();
                });

        alert= builder.create();

        // Styling runs in the show listener, when the dialog's button and message views exist. Any
        // exception is printed, and the dialog stays unstyled.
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

    @Override
    public void asynchtaskCancel() {
        if(internetCheck!=null){
            internetCheck.cancel(true);
            // A cancelled check never calls back, so it is dropped here and setAdapter can start anew.
            internetCheck = null;
        }
    }

    @Override
    public void onPopulateCategory() {
        // The progress bar is hidden on both branches, whether the list or the empty state is
        // shown.
        if(categorylist.size()!=0){
            view.setCategoryList(categorylist);
            // Passing this as OnActionCompleted routes item taps through OnClick to
            // view.onCategoryItemClick.
            CategoryAdapter adapter = new CategoryAdapter(context, categorylist,this);
            view.setAdapter(adapter);
            view.hideProgressBar();
        }
        else {
            view.showEmpty();
            view.hideProgressBar();
        }
    }

    @Override
    public void onEventLanguage(EventLanguage event) {
        // Re-populates from the list already held, without a new request.
        onPopulateCategory();
    }

    @Override
    public void onEvent(EventCategory event) {
        categorylist.clear();
        // The field now points at the response's list, or at an empty one when the body is null.
        // The clear above only emptied the previous list.
        categorylist = event.getResponse().body() != null ? event.getResponse().body() : new ArrayList<>();

        // The cart is requested only when the view reports a non-empty user id. For example, "42"
        // parses to 42. A non-numeric id makes parseInt throw NumberFormatException, which is
        // caught and printed.
        if(!view.userid().isEmpty()) {
            try {
                apiRequest.GetCartListResourcesCat(context, Integer.parseInt(view.userid()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            // Runs without waiting for the cart response, so the list is shown first.
            onPopulateCategory();
    }

    @Override
    public void onEvent(EventCartCat event) {
        // A null body stores null here and leaves the view unchanged.
        cartitem = event.getResponse().body();
        if(cartitem !=null) {
            onPopulateCartLayout(cartitem.getTotalprice(),cartitem.getShipping());
        }
    }

    @Override
    public void OnClick(String categoryid, String categoryname) {
        view.onCategoryItemClick(categoryid, categoryname);
    }

    @Override
    public void onPopulateCartLayout(double price,double shipping) {
        view.onPopulateCartLayout(price,shipping);
    }
}
