/*
 * Loads and shows the sub-categories of one category, in a plain mode or a brand mode chosen by
 * the string passed to setAdapter. setAdapter starts an App.InternetCheck, whose callback either
 * requests the list through APIRequest or shows a retry dialog. Results arrive through the onEvent
 * overloads. A list response stores the list and requests offers. Then the brand response (brand
 * mode) or the offer response (plain mode) decides whether to open a lone sub-category directly,
 * show the list, or show the empty state. Cart responses feed the totals layout. The four-argument
 * init must run first, since every path uses view, context and apiRequest.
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
import com.elberen.lit.module.dashpage.adapter.BrandSubCategoryAdapter;
import com.elberen.lit.module.dashpage.adapter.SubCategoryAdapter;
import com.elberen.lit.module.dashpage.presenters.interfaces.SubCategoryPresenter;
import com.elberen.lit.module.dashpage.views.SubCategoryView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventBrandSubCategory;
import com.elberen.lit.networkApi.EventBus.EventCartSub;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventSubCategory;
import com.elberen.lit.networkApi.EventBus.EventSubCategoryOffer;
import com.elberen.lit.pojoModels.BrandSubCategory;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.OfferBrands;
import com.elberen.lit.pojoModels.SubCategory;
import com.elberen.lit.utility.SessionManagement;

import java.util.ArrayList;

public class SubCategoryPresenterImpl implements SubCategoryPresenter, SubCategoryAdapter.OnActionCompleted, App.AsyncResponse {
    SubCategoryView view;
    APIRequest apiRequest;
    Activity activity;
    Context context;
    /**
     * Replaced wholesale by the EventSubCategory handler and read by the offer handler, which
     * decides how it is shown. getSubCategoryList hands out the current list object, not a copy.
     */
    private ArrayList<SubCategory> subcategorylist = new ArrayList<>();
    private ArrayList<BrandSubCategory> brandSubcategoryList = new ArrayList<>();
    private ArrayList<OfferBrands> subCategoryOfferList = new ArrayList<>();
    /**
     * Mode flag; only the exact string "true" selects brand mode. internetAvailable,
     * onEventLanguage and the offer handler call equals on it, so setAdapter must have set it
     * before any of them runs.
     */
    private String isFromBrands;
    /**
     * Non-null only while a connectivity check is pending, which keeps setAdapter from starting a
     * second one. Both check callbacks and asynchtaskCancel reset it to null.
     */
    private App.InternetCheck internetCheck;
    /**
     * Holds the latest cart response body, which may be null.
     */
    CartItem cartitem;

    @Override
    public void init(Object view) {
        // The cast throws ClassCastException when the argument is not a SubCategoryView.
        this.view = (SubCategoryView) view;
    }

    @Override
    public void init(Object view, Context context, APIRequest apiRequest, Activity activity) {
        // Delegates the cast to the one-argument init, so both overloads bind the view the same
        // way.
        init(view);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity = activity;
    }

    @Override
    public ArrayList<SubCategory> getSubCategoryList() {
        return subcategorylist;
    }

    @Override
    public SubCategory getSubCategory(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one, e.g.
        // position 3 of a three-item list.
        return subcategorylist.get(position);
    }

    @Override
    public void setAdapter(String isFromBrands) {
        // The flag is stored even while a check is pending, so that check's callback uses the
        // newest flag; no second check starts.
        this.isFromBrands = isFromBrands;
        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void internetAvailable() {
        // Cleared first so that a later setAdapter, such as the retry path, can start a new check.
        internetCheck = null;
        // An empty category id sends no request and shows no progress bar.
        if (!view.categoryid().isEmpty()) {
            try {
                view.showProgressBar();
                // A category id that is not a whole number, such as "12a", makes parseInt throw.
                // The exception is printed and no request goes out, although the progress bar has
                // already been shown.
                if (isFromBrands.equals("true")) {
                    apiRequest.GetBrandCategoryResources(context, Integer.parseInt(view.categoryid()));
                } else {
                    apiRequest.GetSubCatListResources(context, Integer.parseInt(view.categoryid()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void internetUnvailable() {
        // Cleared so that the Retry button's setAdapter call starts a fresh check instead of being
        // skipped.
        internetCheck = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is not cancelable, so it closes only through Retry, which re-runs setAdapter
        // with the stored mode flag.
        builder.setMessage(context.getResources().getString(R.string.internetconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, which) -> {
                    dialog.dismiss();
                    setAdapter(isFromBrands);
                });
        final AlertDialog dialog = builder.create();
        // Styling runs in the show listener because AlertDialog builds its buttons and message
        // view only when shown. Any failure is caught, leaving the dialog with its default look.
        dialog.setOnShowListener(dialog1 -> {
            try {
                ColorStateList csl = AppCompatResources.getColorStateList(context, R.color.white);
                ViewCompat.setBackgroundTintList(dialog.getButton(AlertDialog.BUTTON_POSITIVE), csl);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                Typeface typeface = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                TextView textView = dialog.findViewById(android.R.id.message);
                textView.setTextSize(14);
                textView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        dialog.show();
    }

    @Override
    public void asynchtaskCancel() {
        if (internetCheck != null) {
            // cancel(true) asks for the running task to be interrupted. The field is cleared so a
            // later setAdapter can start a new check.
            internetCheck.cancel(true);
            internetCheck = null;
        }
    }

    @Override
    public void onPopulateSubCategory() {
        // The header name comes from the first item. When getPreferenceString(context, "en")
        // returns anything other than "en", the Ml name is used, otherwise the plain name. Passing
        // this as the adapter's listener routes row taps back through OnClick.
        if (subcategorylist.size() != 0) {
            if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                view.setCategoryName(subcategorylist.get(0).getCategoryNameMl());
            } else {
                view.setCategoryName(subcategorylist.get(0).getCategoryName());
            }
            SubCategoryAdapter adapter = new SubCategoryAdapter(context, subcategorylist, this);
            view.setAdapter(adapter);
            view.hideProgressBar();
        } else {
            // An empty list shows the empty state instead of an adapter.
            view.showEmpty();
            view.hideProgressBar();
        }
    }

    @Override
    public void onPopulateBrandSubCategory() {
        // A null list and an empty list both end in the empty state.
        if (brandSubcategoryList != null) {
            if (brandSubcategoryList.size() > 0) {
                if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                    view.setCategoryName(brandSubcategoryList.get(0).getCategoryNameMl());
                } else {
                    view.setCategoryName(brandSubcategoryList.get(0).getCategoryName());
                }
                // Brand rows skip OnClick: a tap goes straight to navToProductFragment with that
                // row's sub-category id.
                BrandSubCategoryAdapter brandSubCategoryAdapter = new BrandSubCategoryAdapter(context, brandSubcategoryList, (itemView, subCategoryId) -> view.navToProductFragment(itemView, subCategoryId));
                view.setAdapter(brandSubCategoryAdapter);
                view.hideProgressBar();
            } else {

                view.hideProgressBar();
                view.showEmpty();
            }
        } else {

            view.hideProgressBar();
            view.showEmpty();
        }
    }

    @Override
    public void onPopulateCartLayout(double totalprice, double shiping) {
        view.onPopulateCartLayout(totalprice, shiping);
    }

    @Override
    public void onEventLanguage(EventLanguage eventLanguage) {
        // Re-renders the cached list for the current mode, so the header picks up the name for the
        // new language; no request is sent.
        if (isFromBrands.equals("true")) {
            onPopulateBrandSubCategory();
        } else {
            onPopulateSubCategory();
        }
    }

    @Override
    public void onEvent(EventSubCategory eventSubCategory) {
        // Offers are requested with the stored common_category_id preference rather than
        // view.categoryid, and a null preference skips that request. The new list is only stored
        // here; the offer handler decides how it is shown.
        String categoryID = SessionManagement.getPreferenceString(context, "common_category_id");
        if (categoryID != null) {
            apiRequest.GetOfferSubcategoryList(context, (Integer.parseInt(categoryID)));
        }
        // Clearing empties the old list object as well, so a reference taken from
        // getSubCategoryList sees it empty. A null body stands for an empty list.
        subcategorylist.clear();
        subcategorylist = eventSubCategory.getResponse().body() != null ? eventSubCategory.getResponse().body() : new ArrayList<>();
    }

    @Override
    public void onEvent(EventCartSub eventCartSub) {
        // A null body makes no layout call.
        cartitem = eventCartSub.getResponse().body();
        if (cartitem != null) {
            onPopulateCartLayout(cartitem.getTotalprice(), cartitem.getShipping());
        }
    }

    @Override
    public void onEvent(EventBrandSubCategory eventBrandSubCategory) {
        try {
            // Any exception from parsing the category id is caught and printed, so the brand list
            // is still handled.
            if (view.categoryid() != null) {
                apiRequest.GetOfferSubcategoryList(context, (Integer.parseInt(view.categoryid())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        brandSubcategoryList.clear();
        // A null body stands for an empty list, which ends in the empty state.
        brandSubcategoryList = eventBrandSubCategory.getResponse().body() != null ? eventBrandSubCategory.getResponse().body() : new ArrayList<>();
        // Worked cases: one entry pops this screen and opens that sub-category directly. Three
        // entries request the cart when a user id is set, then show the list. Zero entries also
        // request the cart and then show the empty state.
        if (brandSubcategoryList != null) {
            // A single sub-category is opened directly instead of being listed
            if (brandSubcategoryList.size() == 1) {
                view.popBackStack();
                if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                    view.onSubCategoryItemClick(String.valueOf(brandSubcategoryList.get(0).getId()), brandSubcategoryList.get(0).getCategoryNameMl());
                } else {
                    view.onSubCategoryItemClick(String.valueOf(brandSubcategoryList.get(0).getId()), brandSubcategoryList.get(0).getCategoryName());
                }
            } else {
                // An empty user id skips the cart request; a non-numeric one throws in parseInt
                // and is caught.
                if (!view.userid().isEmpty()) {
                    try {
                        apiRequest.GetCartListResourcesSub(context, Integer.parseInt(view.userid()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onPopulateBrandSubCategory();
            }
        }
    }

    @Override
    public void OnClick(String id, String categoryName) {
        // Adapter tap callback for plain rows, passed on to the view unchanged.
        view.onSubCategoryItemClick(id, categoryName);
    }

    @Override
    public void onEvent(EventSubCategoryOffer eventSubCategoryOffer) {
        // A null body stands for no offers, so the sub-categories are still shown.
        subCategoryOfferList.clear();
        subCategoryOfferList = eventSubCategoryOffer.getResponse().body() != null ? eventSubCategoryOffer.getResponse().body() : new ArrayList<>();
        if (subCategoryOfferList != null) {
            // With offers present, brand mode only sets the offer adapter, because the brand
            // handler has already dealt with the brand list.
            if (subCategoryOfferList.size() > 0) {
                if (isFromBrands.equals("true")) {
                    view.hideProgressBar();
                    view.setAdapter(subCategoryOfferList);
                } else if (subcategorylist != null) {
                    // In plain mode a single sub-category is opened directly whatever the offers.
                    // It uses getSubcatid and Title or Title_ml, chosen by the same language test
                    // as onPopulateSubCategory.
                    if (subcategorylist.size() == 1) {
                        view.popBackStack();
                        if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                            view.onSubCategoryItemClick(subcategorylist.get(0).getSubcatid(), subcategorylist.get(0).getTitle_ml());
                        } else {
                            view.onSubCategoryItemClick(subcategorylist.get(0).getSubcatid(), subcategorylist.get(0).getTitle());
                        }
                    } else {
                        // Offers are set first, then the cart is requested and the list is passed
                        // on and rendered. With zero sub-categories and two offers, the offer
                        // adapter is set and onPopulateSubCategory then shows the empty state.
                        view.hideProgressBar();
                        view.setAdapter(subCategoryOfferList);
                        if (!view.userid().isEmpty()) {
                            try {
                                apiRequest.GetCartListResourcesSub(context, Integer.parseInt(view.userid()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        view.subCategoryList(subcategorylist);
                        onPopulateSubCategory();
                    }
                }
            } else {
                // Without offers, brand mode only hides the progress bar. Plain mode follows the
                // same single-item and list paths as above, minus the offer adapter.
                view.hideProgressBar();
                if (isFromBrands.equals("true")) {
                    view.hideProgressBar();
                } else if (subcategorylist != null) {
                    if (subcategorylist.size() == 1) {
                        view.popBackStack();
                        if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                            view.onSubCategoryItemClick(subcategorylist.get(0).getSubcatid(), subcategorylist.get(0).getTitle_ml());
                        } else {
                            view.onSubCategoryItemClick(subcategorylist.get(0).getSubcatid(), subcategorylist.get(0).getTitle());
                        }
                    } else {
                        if (!view.userid().isEmpty()) {
                            try {
                                apiRequest.GetCartListResourcesSub(context, Integer.parseInt(view.userid()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        view.subCategoryList(subcategorylist);
                        onPopulateSubCategory();
                    }
                }
            }
        }
    }
}
