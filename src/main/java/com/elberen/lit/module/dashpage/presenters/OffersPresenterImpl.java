/*
 * Fetches offers, groups them by offer type and gives an offers screen one adapter per non-empty
 * group, along with cart totals. setAdapter runs an asynchronous connectivity check. On success
 * the offer list is requested; on failure a dialog appears whose retry button restarts the check.
 * The offers response replaces offerList and either navigates to an empty-offers screen or
 * requests the cart and fills the groups. A language change regroups the same list, and the group
 * lists are cleared before each regrouping.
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
import com.elberen.lit.module.dashpage.adapter.OfferAdapter;
import com.elberen.lit.module.dashpage.presenters.interfaces.OffersPresenter;
import com.elberen.lit.module.dashpage.views.OffersView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartOffer;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventSubOffer;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.Offer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OffersPresenterImpl implements  OffersPresenter, OfferAdapter.OnActionCompleted , App.AsyncResponse {

    OffersView view;
    Context context;
    Activity activity;
    CartItem cartitem;

    /**
     * Replaced by each offers response after the old instance is cleared, so a list obtained
     * earlier through getOfferList ends up empty.
     */
    private ArrayList<Offer> offerList = new ArrayList<>();
    /**
     * Filled by onPopulateOffers from offerList; each non-null offer goes into exactly one of the
     * three groups.
     */
    private ArrayList<Offer> todayOfferList = new ArrayList<>();
    private ArrayList<Offer> limitedOfferList = new ArrayList<>();
    private ArrayList<Offer> otherOfferList = new ArrayList<>();

    APIRequest apiRequest;

    //region Init
    @Override
    public void init(Object object) {
        view = (OffersView) object;
    }

    @Override
    public void init(Object object, Context context, APIRequest apiRequest ,Activity activity) {
        init(object);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity = activity;
    }

    @Override
    public ArrayList<Offer> getOfferList() {
        return offerList;
    }

    @Override
    public Offer getOffer(int index) {
        // Indexes into the current offerList, so an index taken before the latest response may
        // reach a different offer or throw IndexOutOfBoundsException.
        return offerList.get(index);
    }


    @Override
    public void setAdapter() {
        // A pending check makes this a no-op; the check callbacks reset the field so a retry can
        // start again.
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
        // Clears the task so setAdapter can run again; the progress bar shown here is hidden at
        // the end of onPopulateOffers.
        internetCheck = null;
        try {
            view.showProgressBar();
            apiRequest.GetSubOfferListResources(context);

        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public void internetUnvailable() {
        internetCheck = null;

        // Not cancelable, so retry is the only exit; it dismisses the dialog and reruns
        // setAdapter.
        final AlertDialog.Builder popupbuilder = new AlertDialog.Builder(context);

        popupbuilder.setMessage(context.getResources().getString(R.string.internetconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {
                    dialog.dismiss();
                    setAdapter();
                });



        final AlertDialog alert11 = popupbuilder.create();

        // Button and message views exist only after show, hence styling in the show listener;
        // failures are logged and the default look remains.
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
        // setAdapter starts fresh.
        if (internetCheck != null) {
            internetCheck.cancel(true);
            internetCheck = null;
        }

    }
    //endregion

    @Override
    public void onEventLanguage(EventLanguage data) {
        // The groups are emptied first, as onPopulateOffers appends the offers to them again.
        todayOfferList.clear();
        limitedOfferList.clear();
        otherOfferList.clear();
        onPopulateOffers();

    }

    @Override
    public void onEvent(EventSubOffer data) {
        // All four lists are emptied first so regrouping starts from nothing.
        offerList.clear();
        todayOfferList.clear();
        limitedOfferList.clear();
        otherOfferList.clear();

        // The response body replaces offerList, a null body by an empty list. The clear above
        // only empties the previous instance.
        offerList = data.getResponse().body() != null ? data.getResponse().body() : new ArrayList<>();
        if(offerList!=null) {
            // An empty response pops the current back-stack entry and then opens the empty-offers
            // screen, with no cart request.
            if (offerList.size() == 0) {
                view.popBackStack();
                view.navToEmptyOffersFragment();
            }
            else {

                // The cart request needs a numeric user id. A blank id skips it, and a non-numeric
                // one throws inside parseInt, which is logged. Grouping runs either way.
                if (!view.userid().isEmpty()) {
                    try {
                        view.showProgressBar();
                        apiRequest.GetCartListResourcesOffers(context, Integer.parseInt(view.userid()));
                    }catch (Exception e){e.printStackTrace();}
                }
                onPopulateOffers();
            }

        }
    }

    @Override
    public void onEvent(EventCartOffer data)
    {
        // A null body leaves the cart layout unchanged.
        cartitem = data.getResponse().body();
        if(cartitem != null) {
            onPopulateCartLayout(cartitem.getTotalprice(),cartitem.getShipping());
        }
    }


    @Override
    public void onPopulateOffers() {

        if(offerList.size()!=0) {
            view.updateFireBaseEvent();
            // The count sent is offerList.size(), which includes null entries that grouping then
            // skips.
            view.offerItemCount(offerList.size());

            for (int m = 0; m < offerList.size(); m++) {
                if (offerList.get(m) != null) {
                    // Types are compared ignoring case but otherwise character for character,
                    // including the space after Limited Offer; any other type lands in the other
                    // group.
                    if (offerList.get(m).getOfferType().equalsIgnoreCase("Limited Offer ")) {
                        limitedOfferList.add(offerList.get(m));
                    } else if (offerList.get(m).getOfferType().equalsIgnoreCase("Today's Deal")) {
                        todayOfferList.add(offerList.get(m));
                    } else {
                        otherOfferList.add(offerList.get(m));
                    }
                }

            }

            if (todayOfferList.size() > 0) {

                // Each group is ordered by ascending end date through compareTo on getEnd_date,
                // and the sort only happens when at least one member has a non-null end date.
                for (int k = 0; k < todayOfferList.size(); k++) {
                    if (todayOfferList.get(k) != null && todayOfferList.get(k).getEnd_date() != null) {
                        Collections.sort(todayOfferList, new Comparator<Offer>() {
                            @Override
                            public int compare(Offer o1, Offer o2) {
                                return o1.getEnd_date().compareTo(o2.getEnd_date());
                            }
                        });
                    }
                }
                // Each group gets a new adapter with this presenter as its click listener; a group
                // with no offers gets no setter call.
                OfferAdapter todayAdapter = new OfferAdapter(context, todayOfferList, this);
                view.setTodayOfferAdapter(todayAdapter);

            }
            if (limitedOfferList.size() > 0) {

                for (int l = 0; l < limitedOfferList.size(); l++) {
                    if (limitedOfferList.get(l) != null && limitedOfferList.get(l).getEnd_date() != null) {
                        Collections.sort(limitedOfferList, new Comparator<Offer>() {
                            @Override
                            public int compare(Offer o1, Offer o2) {
                                return o1.getEnd_date().compareTo(o2.getEnd_date());
                            }
                        });
                    }
                }

                OfferAdapter limitedAdapter = new OfferAdapter(context, limitedOfferList, this);
                view.setLimitedOfferAdapter(limitedAdapter);
            }
            if (otherOfferList.size() > 0) {
                for (int i = 0; i < otherOfferList.size(); i++) {
                    if (otherOfferList.get(i) != null && otherOfferList.get(i).getEnd_date() != null) {
                        Collections.sort(otherOfferList, new Comparator<Offer>() {
                            @Override
                            public int compare(Offer o1, Offer o2) {
                                return o1.getEnd_date().compareTo(o2.getEnd_date());
                            }
                        });
                    }
                }
                OfferAdapter otherAdapter = new OfferAdapter(context, otherOfferList, this);
                view.setOtherOfferAdapter(otherAdapter);

            }
            view.hideProgressBar();

        }
        else {
            // Reached when onEventLanguage regroups with no offers loaded, since the offers
            // response handles an empty list by navigating away.
            view.showEmpty();
            view.hideProgressBar();
        }
    }


    @Override
    public void OnClick(String offerID) {

        // Forwards the clicked offer id from OfferAdapter to the view.
        view.onOffersItemClick(offerID);

    }

    @Override
    public void onPopulateCartLayout(double total , double shipping) {
        this.view.onPopulateCartLayout(total,shipping);

    }

}
