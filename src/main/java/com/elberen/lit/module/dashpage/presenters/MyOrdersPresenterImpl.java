/*
 * Loads a user's current and past orders and the cart totals for an orders screen. setAdapter
 * first runs an asynchronous connectivity check. If the check succeeds, current orders are
 * requested; if it fails, a retry dialog restarts the check. The current-orders response triggers
 * a cart request (when a user id exists) and then a past-orders request. Current orders are sorted
 * newest first by creation time and split by status into two view lists, and past orders are
 * sorted newest first by invoice date. The callbacks share the connectivity task, the order lists
 * and the view, so init must run before setAdapter.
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
import com.elberen.lit.module.dashpage.adapter.CurrentOrderAdapter;
import com.elberen.lit.module.dashpage.presenters.interfaces.MyOrdersPresenter;
import com.elberen.lit.module.dashpage.views.MyOrdersView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartMyOrders;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventMyOrders;
import com.elberen.lit.networkApi.EventBus.EventPastOrders;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.CurrentOrders;
import com.elberen.lit.pojoModels.PastOrder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public class MyOrdersPresenterImpl implements MyOrdersPresenter, CurrentOrderAdapter.OnActionCompleted, App.AsyncResponse {


    MyOrdersView view;
    Context context;
    Activity activity;
    CartItem cartitem;

    /**
     * Replaced by each current-orders response after the old instance is cleared, so a reference
     * taken earlier ends up holding an empty list.
     */
    private ArrayList<CurrentOrders> currentOrderList = new ArrayList<>();
    private ArrayList<PastOrder> pastOrderList =new ArrayList<>();
    /**
     * Holds the same instance as currentOrderList after sorting, because sortArrayCurrentOrder
     * sorts its argument in place and returns it.
     */
    private ArrayList<CurrentOrders>  sortedCurrentOrderList = new ArrayList<>();
    private ArrayList<PastOrder>  sortedPastOrderList = new ArrayList<>();

    APIRequest apiRequest;

    //region Init
    @Override
    public void init(Object object) {
        view = (MyOrdersView) object;
    }

    /**
     * Sets the view through the one-argument init, then keeps the context used for requests,
     * dialogs and resources.
     */
    @Override
    public void init(Object object, Context context  , APIRequest apiRequest , Activity activity) {
        init(object);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity = activity;
    }

    @Override
    public void setAdapter() {
         // Only one check can be pending: a repeat call while one runs does nothing, and each
         // check callback resets the field so a later call can start again.
         if (internetCheck == null) {
             internetCheck = new App.InternetCheck(this);
             internetCheck.execute();
                    }
                }

    //endregion

    //region InternetCheck

    private App.InternetCheck internetCheck;

    @Override
    public void internetAvailable() {
        // The field is cleared first so setAdapter can start a fresh check later; an exception
        // from the request is only logged.
        internetCheck = null;
        try {
            view.showProgressBar();
            apiRequest.GetCurrentOrders(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void internetUnvailable() {
        internetCheck = null;

        // The dialog cannot be cancelled by back or outside touch, so retry is its only exit, and
        // it restarts the connectivity check through setAdapter.
        final AlertDialog.Builder popupbuilder = new AlertDialog.Builder(context);

        popupbuilder.setMessage(context.getResources().getString(R.string.internetconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {
                    dialog.dismiss();
                    setAdapter();
                });



        final AlertDialog alert11 = popupbuilder.create();

        // Button and message views exist only once the dialog is shown, so styling happens in the
        // show listener; any failure there is logged and leaves the default look.
        alert11.setOnShowListener(arg0 -> {
            try {

                ColorStateList csl = AppCompatResources.getColorStateList(context, R.color.white);

                ViewCompat.setBackgroundTintList(alert11.getButton(AlertDialog.BUTTON_POSITIVE), csl);
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
                Typeface tf = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tf);
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14.0f);
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                TextView textView = alert11.findViewById(android.R.id.message);
                textView.setTextSize(14.0f);
                textView.setTypeface(tf);

            }catch (Exception e){e.printStackTrace();}

        });
        alert11.show();
    }

    @Override
    public void asynchtaskCancel() {
        // Cancels a pending check with interruption allowed and clears the field so a later
        // setAdapter can start a new one.
        if (internetCheck != null) {
            internetCheck.cancel(true);
            internetCheck = null;
        }
    }
    //endregion

    //region PopulatingAdapters
    @Override
    public void onPopulateMyOrders() {
        // Statuses match ignoring case: Invoiced or Re-Attempt go to arriving today, Confirmed or
        // Ready To Ship to confirmed, and any other status to neither. An empty list updates
        // nothing here, since onEvent already sent empty lists.
        sortedCurrentOrderList = sortArrayCurrentOrder(currentOrderList);

        ArrayList<CurrentOrders> orderConformedList = new ArrayList<>();
        ArrayList<CurrentOrders> arrivingTodayList = new ArrayList<>();

        if(sortedCurrentOrderList != null && sortedCurrentOrderList.size() > 0) {

                for(int i=0 ; i < sortedCurrentOrderList.size() ; i++){
                    if (sortedCurrentOrderList.get(i).getStatus().equalsIgnoreCase("Invoiced") || sortedCurrentOrderList.get(i).getStatus().equalsIgnoreCase("Re-Attempt")) {
                        arrivingTodayList.add(sortedCurrentOrderList.get(i));}
                }

            for(int i=0 ; i < sortedCurrentOrderList.size() ; i++){
                if (sortedCurrentOrderList.get(i).getStatus().equalsIgnoreCase("Confirmed") || sortedCurrentOrderList.get(i).getStatus().equalsIgnoreCase("Ready To Ship")) {
                    orderConformedList.add(sortedCurrentOrderList.get(i)); }
            }

            view.orderConformedList(orderConformedList);
            view.arrivingTodayList(arrivingTodayList);

        }
    }

    @Override
    public void onPopulatePastOrders() {
        // Sorts pastOrderList in place and passes that same instance to the view, an empty list
        // included.
        sortedPastOrderList = sortArrayPastOrder(pastOrderList);
        view.historyList(sortedPastOrderList);
    }

    private  ArrayList<CurrentOrders> sortArrayCurrentOrder(ArrayList<CurrentOrders> array) {
        // DateFormat.parse reads from the start of the text, so trailing extra characters still
        // parse. A parse failure makes the comparator return 0, treating that pair as equal.
        // Comparing o2 against o1 puts the later timestamp first.
        final SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // newest first
        Collections.sort(array , (o1, o2) -> {
            try {
                return inputFormatter.parse(o2.getCreatedAt()).compareTo(inputFormatter.parse(o1.getCreatedAt()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        });
        return array;
    }
    /**
     * Same ordering as sortArrayCurrentOrder, keyed on the invoice date instead of the creation
     * date.
     */
    private  ArrayList<PastOrder> sortArrayPastOrder(ArrayList<PastOrder> array) {
        final SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Collections.sort(array , (o1, o2) -> {
            try {

                return inputFormatter.parse(o2.getInvoiceDate()).compareTo(inputFormatter.parse(o1.getInvoiceDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        });
        return array;
    }

    /**
     * Sorts in place by status text ascending, ignoring case; an exception in the comparator
     * yields 0 for that pair.
     */
    private  ArrayList<CurrentOrders> sortCurrentOrderStatus(ArrayList<CurrentOrders> array) {
        Collections.sort(array , (o1, o2) -> {
            try {

                return  o1.getStatus().compareToIgnoreCase(o2.getStatus());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
        return array;
    }

    //endregion

    @Override
    public void onEventLanguage(EventLanguage data) {

    }

    @Override
    public void onEvent(EventMyOrders data) {
       currentOrderList.clear();
       // The response body replaces the list (a null body by an empty one), so the clear above
       // only empties the previous instance.
       currentOrderList = data.getResponse().body() != null ? data.getResponse().body() : new ArrayList<>();
        // Both branches request the cart when the view gives a user id, then request past orders;
        // a non-numeric id makes parseInt throw, which is logged and skips only the cart request.
        view.hideProgressBar();
        // With no current orders, the same empty list goes to both sections so they clear, and
        // grouping is skipped.
        if (currentOrderList.size() == 0){
            view.orderConformedList(currentOrderList);
            view.arrivingTodayList(currentOrderList);

            try{
                if (!view.userid().isEmpty()) {
                     apiRequest.GetCartListResourcesMyOrders(context, Integer.parseInt(view.userid()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            apiRequest.GetPastOrders(context);

        }
        else {
            try{
                if (!view.userid().isEmpty()) {
                    apiRequest.GetCartListResourcesMyOrders(context, Integer.parseInt(view.userid()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            onPopulateMyOrders();
            apiRequest.GetPastOrders(context);
        }

    }

    @Override
    public void onEvent(EventCartMyOrders data) {
        // A null cart body leaves the cart layout untouched.
        cartitem = data.getResponse().body();
        if(cartitem != null) {
            onPopulateCartLayout(cartitem.getTotalprice(),cartitem.getShipping());
        }
    }

    @Override
    public void onEvent(EventPastOrders data) {
        pastOrderList.clear();
        // The response body replaces the list (a null body by an empty one). onPopulatePastOrders
        // then sorts that new list in place.
        pastOrderList = data.getResponse().body() != null ? data.getResponse().body() : new ArrayList<>();
        view.hideProgressBar();
        onPopulatePastOrders();

    }


    //region Interfaces

    @Override
    public void OnClick(String currentTime , String invoiceDate , String status, String shipdate, String id) {
        // Forwards a row click from CurrentOrderAdapter to the view unchanged.
        view.onMyOrdersItemClick(currentTime ,   invoiceDate ,   status,   shipdate, id);
    }

    //endregion

    @Override
    public void onPopulateCartLayout(double total , double shipping) {
        this.view.onPopulateCartLayout(total,shipping);

    }
}
