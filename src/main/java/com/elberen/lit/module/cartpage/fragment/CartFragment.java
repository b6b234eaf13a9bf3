/*
 * Shows the user's cart as a list and places the order, acting as the view half of a presenter
 * pair. CartPresenterImpl is bound in onAttach, fills the list through setAdapter, and reports
 * server replies through addtocarts, addItem, placeOrder, setOOSList and grandTotal. The host
 * activity, cast to CartActivityView, supplies navigation and the progress bar, and most widgets
 * are looked up on the activity rather than on the fragment's own view. The item count is kept in
 * the CARTCOUNT preference, and CURRENTSCREEN is read before being overwritten with TAG so the
 * view tracker gets the screen shown before. A successful order vibrates on Android O and later,
 * opens the confirmation screen and posts a notification that opens the order list; an
 * insufficient-quantity reply opens a dialog whose confirmation sends the listings without stock
 * back with quantity 0.
 */
package com.elberen.lit.module.cartpage.fragment;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.cartpage.adapter.CartAdapter;
import com.elberen.lit.module.cartpage.presenters.CartPresenterImpl;
import com.elberen.lit.module.cartpage.views.CartActivityView;
import com.elberen.lit.module.cartpage.views.CartView;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventAddToCartItem;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventPlaceOrder;
import com.elberen.lit.networkApi.RetrofitRequestCancel;
import com.elberen.lit.pojoModels.AddToCart;
import com.elberen.lit.pojoModels.CartDetails;
import com.elberen.lit.pojoModels.OutOfStock;
import com.elberen.lit.pojoModels.PlaceOrder;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.NotificationDismissedReceiver;
import com.elberen.lit.utility.OnSingleClickListener;
import com.elberen.lit.utility.OutOfStockDialog;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CartFragment extends Fragment implements CartView, OutOfStockDialog.OutOfStockYes {

    /**
     * Used as the view tracker's name, and saved as the value of both the CART_FRAGMENT and
     * CURRENTSCREEN preferences in initVars.
     */
    public static final String TAG = CartFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * Created with the fragment but not ready until onAttach calls init with this view, the
     * context, apiRequest and the activity.
     */
    public CartPresenterImpl presenter = new CartPresenterImpl();
    private TextView tvTotalItemCount, tvToolbarHeading;
    private CartActivityView cartActivityView;
    private Context context;
    private Button btnPlaceOrder;
    private APIRequest apiRequest = new APIRequest();
    /**
     * userid is loaded from the user_id preference in initVars; cartid keeps its empty start value
     * in this class and is only handed out by cartid().
     */
    private String userid = "", cartid = "";
    private LinearLayout bottomNavContainer, llBottomLayout;
    private AddToCart addtocart = new AddToCart();
    private PlaceOrder placeOrder = new PlaceOrder();
    /**
     * cartDetaillist holds the raw details of the last add-to-cart reply; filtercartDetails keeps
     * only those whose quantity text is not "0", and it is cleared at the start of each reply.
     */
    private ArrayList<CartDetails> cartDetaillist = new ArrayList<>();
    private ArrayList<CartDetails> filtercartDetails = new ArrayList<>();
    /**
     * Mirrors what was last written to the CARTCOUNT preference: the adapter's item count in
     * setAdapter, or the filtered detail count after a cart change.
     */
    private int cartcount = 0;
    /**
     * Replaced wholesale by setOOSList; placeOrder and oosRemoveYes act on it only when it holds
     * at least one entry.
     */
    private ArrayList<OutOfStock> outOfStockItems = new ArrayList<>();
    /**
     * Created lazily in onStart, so a stop and restart keeps the same tracker; setAdapter reads it
     * to hand over the previous screen and stop tracking.
     */
    private ViewTracker viewTracker = null;
    private String previousScreen;
    private String totalPrice = "";
    /**
     * Request body of the latest out-of-stock removal, rebuilt from scratch by each call to
     * removeOOSItems.
     */
    private JsonArray jsonArray = new JsonArray();

    public CartFragment() {
        // Required empty public constructor
        previousScreen = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onAttach, so context and the presenter are already set. initVars must come
        // before initViews because initViews uses the recyclerView and btnPlaceOrder found there,
        // and presenter.setAdapter comes last so the adapter lands on a configured list.
        super.onActivityCreated(savedInstanceState);
        initVars();
        initViews();
        presenter.setAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for preference and resource calls. The cast throws ClassCastException if the host
        // activity does not implement CartActivityView.
        this.context = context;
        cartActivityView = (CartActivityView) context;
        // Must precede every other presenter call, including the setAdapter call made in
        // onActivityCreated.
        presenter.init(this, context, apiRequest, getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check keeps one tracker across repeated onStart calls instead of starting a new
        // one each time.
        if (viewTracker == null) {
            viewTracker = new ViewTracker(TAG);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with presenter.init in onAttach: the presenter's pending work is cancelled once
        // the fragment leaves its activity.
        presenter.asynchtaskCancel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initVars() {
        previousScreen = SessionManagement.getPreferenceString(context, "CURRENTSCREEN");
        bottomNavContainer = getActivity().findViewById(R.id.bottom_nav_container);
        // The host's bottom navigation is hidden while the cart is shown; nothing in this class
        // makes it visible again.
        bottomNavContainer.setVisibility(View.GONE);
        userid = SessionManagement.getPreferenceString(context, "user_id");
        btnPlaceOrder = getActivity().findViewById(R.id.btnPlaceOrder);
        llBottomLayout = (LinearLayout) getActivity().findViewById(R.id.ll_cart_bottom_layout);
        // Lollipop and later get the rounded drawable, older versions a flat primary colour; a
        // missing resource is only printed, and the button keeps its layout background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                btnPlaceOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.button_round));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                btnPlaceOrder.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        tvToolbarHeading = getActivity().findViewById(R.id.tv_header);
        tvToolbarHeading.setVisibility(View.VISIBLE);
        tvToolbarHeading.setText(getResources().getString(R.string.cart));
        // These views are found through the activity, so their ids must be present in the
        // activity's view hierarchy when initVars runs.
        tvTotalItemCount = getActivity().findViewById(R.id.tv_cart_total_item_count);
        recyclerView = getActivity().findViewById(R.id.recyclerViewSummary);
        SessionManagement.savePreference(context, "CART_FRAGMENT", TAG);
        SessionManagement.savePreference(context, "CURRENTSCREEN", TAG);
    }

    @Override
    public void initViews() {
        recyclerView.setNestedScrollingEnabled(false);

        // Only smooth scrolling differs from a plain LinearLayoutManager: each
        // smoothScrollToPosition builds a scroller with a slower fixed speed and starts it at the
        // requested position.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {

                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel. On a 480 dpi screen this is 300 / 480 =
                        // 0.625 ms, so a 1000 pixel scroll takes about 625 ms, and the time per
                        // pixel falls as density rises.
                        return SPEED / displayMetrics.densityDpi;
                    }

                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        btnPlaceOrder.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Records the click along with the grand total last delivered through grandTotal,
                // or an empty string if none has arrived.
                ClickEventTracker clickEventTracker = new ClickEventTracker(v);
                clickEventTracker.setCartTotalPriceValues(totalPrice);
                // Cancels the pending cart-list request for this user before ordering. userid must
                // be numeric text; an empty or non-numeric value makes Integer.parseInt throw
                // NumberFormatException.
                RetrofitRequestCancel.cancelCartList(context, Integer.parseInt(userid));
                JsonObject jsonObject = new JsonObject();
                // The order request body is {"confirm": "1"}; the presenter's reply comes back
                // through placeOrder.
                jsonObject.addProperty("confirm", "1");
                presenter.placeOrder(jsonObject);
            }
        });
    }

    //Vibrator functionality apply
    private void createWaveFormVibrationUsingVibrationEffectAndAmplitude() {
        // Called only from placeOrder behind an Android O check, because VibrationEffect exists
        // from API 26. Any failure, such as a missing service, is printed and skipped.
        Vibrator v;
        try {
            v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Only the 500 ms one-shot depends on the device reporting a vibrator.
            if (v.hasVibrator())
                v.vibrate(500);
            // The timings and amplitudes pair up: 0 ms off, 100 ms at full amplitude 255, 100 ms
            // off, 100 ms at 255, then zero-length segments, which gives two short pulses; -1
            // means the pattern does not repeat.
            v.vibrate(VibrationEffect.createWaveform(
                    new long[]{0, 100, 100, 100, 0, 0, 0, 0},
                    new int[]{0, 255, 0, 255, 0, 0, 0, 0},
                    -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdapter(CartAdapter cartAdapter) {
        // Reads viewTracker, which is created in onStart.
        viewTracker.setPreviousScreen(previousScreen);
        viewTracker.stopTracking();
        recyclerView.setAdapter(cartAdapter);
        btnPlaceOrder.setVisibility(View.VISIBLE);
        cartAdapter.notifyDataSetChanged();
        // After setting a non-null adapter this check passes, so the count is always saved and
        // shown, including "Total Items : 0" for an empty cart.
        if (recyclerView.getAdapter() != null) {
            cartcount = cartAdapter.getItemCount();
            SessionManagement.savePreference(context, "CARTCOUNT", cartcount);
            tvTotalItemCount.setVisibility(View.VISIBLE);
            tvTotalItemCount.setText("Total Items : " + cartcount);
        }
    }

    @Override
    public void addtocarts(AddToCart addToCart) {
        this.addtocart = addToCart;
        filtercartDetails.clear();

        // A status of "0" marks a failed change; any other value replaces cartDetaillist with the
        // reply's details.
        if (!addToCart.getStatus().equals("0")) {
            cartActivityView.navToCartFragment();
            cartDetaillist = addToCart.getCartdetails();
            for (CartDetails cartDetails : cartDetaillist) {
                // Compared as text, so the details with quantities "2", "0" and "1" give a
                // cartcount of 2.
                if (!cartDetails.getQty().equals("0")) {
                    filtercartDetails.add(cartDetails);
                }
            }
            cartcount = filtercartDetails.size();
            SessionManagement.savePreference(context, "CARTCOUNT", cartcount);
            presenter.setAdapter();
            // Refreshes whichever adapter is attached after presenter.setAdapter, then reads its
            // count to decide whether the total line is hidden.
            recyclerView.getAdapter().notifyDataSetChanged();

            showSnackbar(getResources().getString(R.string.cart_item_remve));
            // An empty list hides the total line, unlike setAdapter, which always shows it.
            if (recyclerView.getAdapter().getItemCount() == 0) tvTotalItemCount.setVisibility(View.GONE);
            else {
                tvTotalItemCount.setVisibility(View.VISIBLE);
                tvTotalItemCount.setText("Total Items : " + cartcount);

            }
        } else {
            showSnackbar(getResources().getString(R.string.product_wrong));
        }
    }

    @Override
    public void addItem(AddToCart addToCart) {
        this.addtocart = addToCart;
        filtercartDetails.clear();
        // Same filtering as addtocarts, but the list refresh is deferred and the total line is
        // left to setAdapter.
        if (!addtocart.getStatus().equals("0")) {
            cartActivityView.navToCartFragment();
            cartDetaillist = addtocart.getCartdetails();
            for (CartDetails cartDetails : cartDetaillist) {
                if (!cartDetails.getQty().equals("0")) {
                    filtercartDetails.add(cartDetails);
                }
            }
            cartcount = filtercartDetails.size();
            SessionManagement.savePreference(context, "CARTCOUNT", cartcount);
            showSnackbar(getResources().getString(R.string.additemcart));
            // The no-argument Handler posts to the current thread's looper, so
            // presenter.setAdapter runs 50 ms later, after navToCartFragment has been requested.
            new Handler().postDelayed(() -> presenter.setAdapter(), 50);
        } else {
            showSnackbar(getResources().getString(R.string.product_wrong));
        }
    }

    @Override
    public void placeOrder(PlaceOrder placeOrder) {
        this.placeOrder = placeOrder;
        // A status other than "0" is a placed order: the saved cart count drops to 0 and the
        // confirmation screen is requested before the notification is built.
        if (!placeOrder.getStatus().equals("0")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                createWaveFormVibrationUsingVibrationEffectAndAmplitude();
            cartActivityView.navToOrderConfirmFragment();
            SessionManagement.savePreference(context, "CARTCOUNT", 0);
            final Calendar c = Calendar.getInstance();
            Date date = c.getTime();
            // Gives a two-digit day, a short month name, a four-digit year and 12-hour time with
            // an AM/PM marker, in the default locale.
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
            String orderDate = simpleDateFormat2.format(date);
            // Android O and later require a channel, so those versions take the channel path;
            // older ones use the channel-less builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                sendNotificationWithChannel(orderDate, placeOrder.getOrder().getPrefixId());
            else
                sendNotification(orderDate, placeOrder.getOrder().getPrefixId());

        } else if (placeOrder.getMsg().equals("order cannot be placed as there is insufficient quantity")) {
            // Only the exact message text opens the dialog, and only when setOOSList has supplied
            // items; with no items this branch does nothing. Any other failure goes to the error
            // screen.
            if (outOfStockItems != null && outOfStockItems.size() > 0) {
                try {
                    Vibrator v;
                    v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // open out of stock dialog
                OutOfStockDialog ocd = new OutOfStockDialog(getActivity(), this, outOfStockItems);
                // The dialog fills the window over a transparent background; confirming in it
                // calls oosRemoveYes on this fragment.
                ocd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ocd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ocd.show();
            }
        } else {
            cartActivityView.navToError404Fragment();
        }
    }

    @Override
    public void setOOSList(ArrayList<OutOfStock> outOfStocks) {
        // Stores the reference, not a copy, so the dialog and the removal both see the presenter's
        // list.
        this.outOfStockItems = outOfStocks;
    }

    private void sendNotificationWithChannel(String date, String order_id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Uses the fixed id that the builder below also names; creating a channel whose id
            // already exists does not add a second one.
            NotificationChannel mChannel = new NotificationChannel("CHANNELID_DEFAULT", name,
                    importance);
            mChannel.setDescription(description);
            NotificationManager notificationManager = getActivity().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
            // Whole seconds since the epoch, kept below Integer.MAX_VALUE so the int cast cannot
            // overflow. The value serves as the notification id and both request codes, so two
            // orders in the same second share an id.
            int m = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
            RemoteViews customnotificationView = new RemoteViews(getActivity().getPackageName(), R.layout.customnotification);

            if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                customnotificationView.setTextViewText(R.id.title, getResources().getString(R.string.notificationTitle));
                customnotificationView.setTextViewText(R.id.clickText, getResources().getString(R.string.viewmyorders));
            } else {
                customnotificationView.setTextViewText(R.id.title, getResources().getString(R.string.notificationTitle));
                customnotificationView.setTextViewText(R.id.clickText, getResources().getString(R.string.viewmyorders));
            }
            Intent intent = new Intent(getActivity(), DashActivity.class);
            intent.putExtra("FRAGMENT", "MYORDERS");
            intent.putExtra("ORDERNO", order_id);
            // A unique action makes each Intent compare as different, so this PendingIntent is not
            // merged with an earlier one carrying another order number.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_ONE_SHOT lets the tap be used once; the tap opens DashActivity on the MYORDERS
            // fragment with the order number.
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), m, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            customnotificationView.setTextViewText(R.id.date, date);
            customnotificationView.setTextViewText(R.id.orderNo, order_id);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String Title = getString(R.string.orderconfimed);
            // The custom big view carries the title, the tap text, the order date and the order
            // number; the delete intent notifies NotificationDismissedReceiver when the
            // notification is swiped away.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(getActivity(), "CHANNELID_DEFAULT")
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setColor(Color.parseColor("#009bd6"))
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setContentTitle(Title)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                            .setSound(defaultSoundUri)
                            .setChannelId("CHANNELID_DEFAULT")
                            .setDeleteIntent(createOnDismissedIntent(context, intent, m))
                            .setCustomBigContentView(customnotificationView);

            NotificationManager notificationManager1 =
                    (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager1.notify(m /* ID of notification */, notificationBuilder.build());
            // After posting, is_place_order is set to "true" and an analytics event is logged.
            SessionManagement.savePreference(context, "is_place_order", "true");
            Bundle params = new Bundle();
            params.putString("order_notification_receive", "true");
            App.getFirebaseAnalytics().logEvent("order_notification_receive", params);
        }
    }

    private void sendNotification(String date, String order_id) {
        // Builds the same id, tap intent and custom view as the channel path, for versions before
        // Android O.
        int m = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        // Despite its name, this value is only used as the package for the RemoteViews.
        String CHANNEL_ID = getActivity().getPackageName();
        RemoteViews customnotificationView = new RemoteViews(CHANNEL_ID, R.layout.customnotification);
        if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
            customnotificationView.setTextViewText(R.id.title, getResources().getString(R.string.notificationTitle));
            customnotificationView.setTextViewText(R.id.clickText, getResources().getString(R.string.viewmyorders));
        } else {
            customnotificationView.setTextViewText(R.id.title, getResources().getString(R.string.notificationTitle));
            customnotificationView.setTextViewText(R.id.clickText, getResources().getString(R.string.viewmyorders));
        }
        Intent intent = new Intent(getActivity(), DashActivity.class);
        intent.putExtra("FRAGMENT", "MYORDERS");
        intent.putExtra("ORDERNO", order_id);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), m, intent,
                PendingIntent.FLAG_ONE_SHOT);

        customnotificationView.setTextViewText(R.id.date, date);
        customnotificationView.setTextViewText(R.id.orderNo, order_id);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String Title = getString(R.string.notificationTitle);
        // No channel id is given here, which older versions do not need.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.litwhitelow)
                        .setColor(Color.parseColor("#009bd6"))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(Title)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setSound(defaultSoundUri)
                        .setDeleteIntent(createOnDismissedIntent(context, intent, m))
                        .setCustomBigContentView(customnotificationView);

        NotificationManager notificationManager1 =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager1.notify(m /* ID of notification */, notificationBuilder.build());
        SessionManagement.savePreference(context, "is_place_order", "true");
        Bundle params = new Bundle();
        params.putString("order_notification_receive", "true");
        App.getFirebaseAnalytics().logEvent("order_notification_receive", params);
    }


    /**
     * The request code is the notification id. Because this Intent has no action, two
     * notifications with the same id resolve to one PendingIntent, and without FLAG_UPDATE_CURRENT
     * the extras of the first one remain.
     */
    private PendingIntent createOnDismissedIntent(Context context, Intent passIntent, int notificationId) {
        // Copies only ORDERNO and FRAGMENT from the tap intent, so the receiver gets the same
        // order number and target screen.
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        String order_id = passIntent.getStringExtra("ORDERNO");
        String fragment = passIntent.getStringExtra("FRAGMENT");
        intent.putExtra("ORDERNO", order_id);
        intent.putExtra("FRAGMENT", fragment);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(),
                        notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    @Override
    public void reloadFragment() {
        cartActivityView.reloadFragment();
    }

    @Override
    public void navToCartScreen() {
        cartActivityView.navToCartScreen();
    }

    @Override
    public void changeViews() {
        // Re-reads both labels from resources, so after a language change they show the strings of
        // the new locale.
        btnPlaceOrder.setText(getResources().getString(R.string.placeord));
        tvToolbarHeading.setText(getResources().getString(R.string.cart));
    }

    @Override
    public void hideProgressBar() {
        cartActivityView.hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        cartActivityView.showProgressBar();
    }

    @Override
    public void showSnackbar(String text) {
        // The snackbar is anchored to the bottom layout so it appears above the place-order bar
        // rather than covering it.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        snackbar.setAnchorView(llBottomLayout).show();
    }

    @Override
    public void grandTotal(String total_amount) {
        // Kept only to be reported with the place-order click.
        totalPrice = total_amount;
    }

    @Override
    public void navToEmptyCartFragment() {
        cartActivityView.navToEmptyCartFragment();
    }

    @Override
    public void disablePlaceOrder() {
        // The presenter toggles the button through this method and enablePlaceOrder.
        btnPlaceOrder.setEnabled(false);
    }

    @Override
    public void enablePlaceOrder() {
        btnPlaceOrder.setEnabled(true);
    }

    @Override
    public void onEventLanguage(EventLanguage event) {
        // The presenter handles the event first, then the labels are reloaded for the new
        // language.
        presenter.onEventLanguage(event);
        changeViews();
    }

    @Override
    public void onEvent(EventCart event) {
        // Each event type is forwarded unchanged to the presenter, which turns it into calls back
        // on this view.
        presenter.onEvent(event);
    }

    @Override
    public void onEvent(EventAddToCart event) {
        presenter.onEvent(event);
    }

    @Override
    public void onEvent(EventAddToCartItem event) {
        presenter.onEvent(event);
    }

    @Override
    public void onEvent(EventPlaceOrder event) {
        presenter.onEvent(event);
    }

    @Override
    public String userid() {
        // The presenter reads the ids through these getters.
        return userid;
    }

    @Override
    public String cartid() {
        return cartid;
    }

    @Override
    public void showEmpty() {
        emptyPage();
    }

    private void removeOOSItems(ArrayList<OutOfStock> outOfStockArrayList) {
        // Each out-of-stock listing becomes a {"listing_id": id, "qty": "0"} entry, so it is taken
        // out of the cart; entries of an earlier removal are dropped first.
        jsonArray = new JsonArray();
        for (int i = 0; i < outOfStockArrayList.size(); i++) {
            // A failure on one listing is printed and skips only that entry.
            try {
                String listing_id = outOfStockArrayList.get(i).getListing_id();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("listing_id", listing_id);
                jsonObject.addProperty("qty", "0");
                jsonArray.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Skips the request when every entry failed or the list was empty.
        if (jsonArray != null && jsonArray.size() > 0) {
            presenter.removeOOSItems(jsonArray);
        }
    }

    @Override
    public void oosRemoveYes() {
        // Called when the out-of-stock dialog is confirmed; uses the list last stored by
        // setOOSList.
        if (outOfStockItems != null && outOfStockItems.size() > 0) {
            removeOOSItems(outOfStockItems);
        }
    }

    @Override
    public void emptyPage() {
    }

}
