/*
 * Runs the cart screen's network work. Each public action saves its payload and an operation code,
 * then starts an asynchronous internet check. When the check succeeds, internetAvailable reads the
 * code and sends the matching API request for the view's user id, showing progress and disabling
 * order placement meanwhile. Replies arrive through the onEvent overloads, which pass results to
 * the view and re-enable order placement. Codes are 0 load cart, 1 cart update (single or batch),
 * 2 place order, 3 add an item; the saved payload and code also drive the retry dialog.
 */
package com.elberen.lit.module.cartpage.presenters;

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
import com.elberen.lit.module.cartpage.adapter.CartAdapter;
import com.elberen.lit.module.cartpage.presenters.interfaces.CartPresenter;
import com.elberen.lit.module.cartpage.views.CartView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventAddToCartItem;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventPlaceOrder;
import com.elberen.lit.pojoModels.AddToCart;
import com.elberen.lit.pojoModels.CartDetails;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.OutOfStock;
import com.elberen.lit.pojoModels.PlaceOrder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CartPresenterImpl implements CartPresenter, App.AsyncResponse, CartAdapter.OnActionCompleted {
    private CartView view;
    private Context context;
    private App.InternetCheck internetCheck;
    private APIRequest apiRequest;
    private Activity activity;
    /**
     * Raw cart lines from the last cart reply; filtercartDetails keeps only those whose quantity
     * is not "0" and is what the adapter shows.
     */
    private ArrayList<CartDetails> cartDetails = new ArrayList<>();
    private ArrayList<CartDetails> filtercartDetails = new ArrayList<>();
    /**
     * Operation code read by internetAvailable and the retry dialog; each public action overwrites
     * it before the check runs.
     */
    private int flag = 0;
    private JsonObject jsonObject;
    private AddToCart addtocarts;
    private PlaceOrder placeOrder;
    private boolean isRemove;
    private AddToCart addItem;
    private CartItem cartitem;
    private ArrayList<OutOfStock> outOfStockItems = new ArrayList<>();
    /**
     * Batch payload for code 1 when isRemove is false; each element is sent as its own request.
     */
    private JsonArray jsonArray = new JsonArray();

    @Override
    public void init(Object view) {
        this.view = (CartView) view;
    }

    @Override
    public void init(Object view, Context context, APIRequest apiRequest, Activity activity) {
        init(view);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity = activity;
    }


    @Override
    public void reloadFragment() {
        view.reloadFragment();
    }

    @Override
    public void navToCartScreen() {
        view.navToCartScreen();
    }

    @Override
    public void setAdapter() {
        checkInternet(0);
    }

    @Override
    public void addtocart(JsonObject jsonObject, boolean remove) {
        this.isRemove = remove;
        this.jsonObject = jsonObject;
        checkInternet(1);
    }

    /**
     * Reuses code 1; the array is only sent when isRemove is false, so it is cleared here.
     */
    @Override
    public void removeOOSItems(JsonArray jsonArray) {
        this.isRemove = false;
        this.jsonArray = jsonArray;
        checkInternet(1);
    }

    @Override
    public void addItem(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
        checkInternet(3);
    }

    @Override
    public void placeOrder(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
        checkInternet(2);
    }

    /**
     * At most one check runs at a time: if one is pending, only the code is replaced, so the
     * pending check dispatches the newest code and the earlier request is not sent.
     */
    private void checkInternet(int flag) {
        this.flag = flag;
        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void internetAvailable() {
        // Cleared first so the next action can start a fresh check.
        internetCheck = null;
        if (flag == 0) {
            // An empty user id skips the request, leaving the progress bar and button as they
            // were.
            if (!view.userid().isEmpty()) {
                try {
                    view.showProgressBar();
                    view.disablePlaceOrder();
                    // A non-numeric user id makes parseInt throw; this branch catches any
                    // Exception, the others only NumberFormatException.
                    apiRequest.GetCartListResources(context, Integer.parseInt(view.userid()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (flag == 1) {
            // True sends the single saved jsonObject; false sends the elements of jsonArray
            // instead and ignores jsonObject.
            if (isRemove) {
                if (!view.userid().isEmpty()) {
                    try {
                        view.showProgressBar();
                        view.disablePlaceOrder();
                        apiRequest.AddToCartResources(context, Integer.parseInt(view.userid()), jsonObject);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!view.userid().isEmpty()) {
                    try {
                        view.showProgressBar();
                        view.disablePlaceOrder();
                        if(jsonArray != null){
                            // One AddToCartResources call per element, so an array of three items
                            // yields three requests and three EventAddToCart replies.
                            for (int i=0;i<jsonArray.size();i++){
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                                apiRequest.AddToCartResources(context, Integer.parseInt(view.userid()), jsonObject);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (flag == 2) {
            if (!view.userid().isEmpty()) {
                try {
                    view.showProgressBar();
                    view.disablePlaceOrder();
                    apiRequest.GetPlaceOrderResources(context, Integer.parseInt(view.userid()), jsonObject);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (flag == 3) {
            if (!view.userid().isEmpty()) {
                try {
                    view.showProgressBar();
                    view.disablePlaceOrder();
                    apiRequest.AddCartItemResources(context, Integer.parseInt(view.userid()), jsonObject);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Re-enables order placement and shows a non-cancelable dialog whose only button retries the
     * saved operation.
     */
    @Override
    public void internetUnvailable() {
        internetCheck = null;
        view.enablePlaceOrder();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.internetconreq)).setCancelable(false).
                setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {
                    dialog.dismiss();
                    // Retry re-enters through the public action for the saved code, reusing its
                    // payload; code 2 falls to the last branch. A batch retry still sends the
                    // array because addtocart gets the saved isRemove, which is false.
                    if (flag == 0) {
                        setAdapter();
                    } else if (flag == 1) {
                        addtocart(jsonObject, isRemove);
                    } else if (flag == 3) {
                        addItem(jsonObject);
                    } else {
                        placeOrder(jsonObject);
                    }

                });
        final AlertDialog alert = builder.create();
        // Styling is applied in the show listener, once the dialog's buttons and message view can
        // be looked up; any failure is logged and the default look is kept.
        alert.setOnShowListener(dialog -> {
            try {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, R.color.white);
                ViewCompat.setBackgroundTintList(alert.getButton(AlertDialog.BUTTON_POSITIVE), colorStateList);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                Typeface semibold = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(semibold);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                TextView message = (TextView) alert.findViewById(android.R.id.message);
                message.setTextSize(14);
                message.setTypeface(semibold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        alert.show();
    }

    @Override
    public void asynchtaskCancel() {
        if (internetCheck != null) {
            internetCheck.cancel(true);
        }
    }

    /**
     * Builds a new adapter from the filtered lines and the totals of the last cart reply; with no
     * lines left it switches to the empty-cart fragment instead.
     */
    @Override
    public void onPopulateCart() {
        if (filtercartDetails.size() != 0) {
            // cartitem is non-null whenever the filtered list has entries, because those entries
            // come from the same reply.
            CartAdapter cartAdapter = new CartAdapter(context, filtercartDetails, this,
                    cartitem.getTotalprice(),
                    cartitem.getShipping(), this);

            view.setAdapter(cartAdapter);
            view.hideProgressBar();
            view.enablePlaceOrder();
        } else {
            view.navToEmptyCartFragment();
            view.hideProgressBar();
        }
    }

    @Override
    public void onEventLanguage(EventLanguage eventType) {
        // A language change rebuilds the adapter from data already held, without a new request.
        onPopulateCart();
    }

    @Override
    public void onEvent(EventCart response) {
        // Clearing before reassigning means a null body leaves both lists empty, which leads to
        // the empty-cart fragment.
        cartDetails.clear();
        cartitem = response.getResponse().body();
        if (cartitem != null) {
            cartDetails = cartitem.getCartdetails();
        }
        filtercartDetails.clear();
        for (CartDetails data : cartDetails) {
            // Quantity is compared as the string "0": for quantities "2", "0" and "1", two lines
            // remain.
            if (!data.getQty().equals("0")) {
                filtercartDetails.add(data);
            }
        }

        onPopulateCart();
    }

    @Override
    public void onEvent(EventAddToCart response) {
        addtocarts = response.getResponse().body();
        view.addtocarts(addtocarts);
        view.hideProgressBar();
        view.enablePlaceOrder();
    }


    @Override
    public void onEvent(EventPlaceOrder response) {
        placeOrder = response.getResponse().body();

        if (placeOrder != null) {
            // Out-of-stock items are shown only when the message matches this exact text; any
            // other message leaves the previous list untouched.
            if (placeOrder.getMsg().equals("order cannot be placed as there is insufficient quantity")) {
                outOfStockItems = placeOrder.getOutOfStockItems();
                onPopulateOOS();
            }
        }
        // Called even when the body is null, so the view receives null in that case.
        view.placeOrder(placeOrder);
        view.hideProgressBar();
        view.enablePlaceOrder();
    }

    @Override
    public void onEvent(EventAddToCartItem response) {
        addItem = response.getResponse().body();
        view.addItem(addItem);
        view.hideProgressBar();
        view.enablePlaceOrder();
    }

    @Override
    public void showSnackbar(String data) {
        view.showSnackbar(data);
    }

    /**
     * An empty out-of-stock list changes nothing here.
     */
    private void onPopulateOOS() {
        if (outOfStockItems.size() != 0) {
            view.setOOSList(outOfStockItems);
            view.hideProgressBar();
            view.enablePlaceOrder();
        }
    }
    @Override
    public void currentToatalPrice(String currentTotalPrice) {
        view.grandTotal(currentTotalPrice);
    }
}
