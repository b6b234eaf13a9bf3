/*
 * Loads a product list for a product screen, picks how to show it, and keeps the cart footer
 * current. setAdapter starts a connectivity check, and internetAvailable then requests products by
 * the first non-empty source the view offers: subcategory id, offer id or search string. Each
 * response event replaces productlist, may request the user's cart, and calls onPopulateProduct or
 * onPopulateProductBrands to build a ProductAdapter and pass it to the view. productlist is the
 * shared state read by getProduct and currentVisibleItems. The four-argument init must run before
 * setAdapter, because the later callbacks use context, apiRequest and view.
 */
package com.elberen.lit.module.dashpage.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.dashpage.adapter.ProductAdapter;
import com.elberen.lit.module.dashpage.presenters.interfaces.ProductPresenter;
import com.elberen.lit.module.dashpage.views.ProductView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.EventCartPLV;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventOfferProducts;
import com.elberen.lit.networkApi.EventBus.EventProduct;
import com.elberen.lit.networkApi.EventBus.EventSearchOfferProducts;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.Product;
import com.elberen.lit.utility.SessionManagement;

import java.util.ArrayList;

public class ProductPresenterImpl implements ProductPresenter, ProductAdapter.OnActionCompleted, App.AsyncResponse {

    ProductView view;
    Context context;
    /**
     * Non-null only while a connectivity check is running, so setAdapter never starts a second
     * one; both callbacks and asynchtaskCancel reset it to null.
     */
    private App.InternetCheck internetCheck;
    /**
     * The string "true" selects the brand-filtered rendering in onEvent(EventProduct) and
     * onEventLanguage; it is set only by setAdapter, so those handlers need setAdapter to have run
     * first.
     */
    private String isFromBrands;
    APIRequest apiRequest;
    Activity activity;
    /**
     * Replaced wholesale by each response handler rather than refilled, so any list reference
     * handed out earlier keeps pointing at the old object.
     */
    private ArrayList<Product> productlist = new ArrayList<>();
    private ArrayList<Product> producBrandList = new ArrayList<>();

    /**
     * Rebuilt on every onPopulateProductBrands call from the products whose brand id matches the
     * stored "brands_id" preference.
     */
    private ArrayList<Product> brandWiseFilterProducts = new ArrayList<>();
    CartItem cartitem;
    /**
     * Set by either init; the populate methods only hand the list and adapter to the view when it
     * is true.
     */
    private boolean initcheck = false;

    /**
     * Positions already reported by currentVisibleItems, kept across calls so each position is
     * logged at most once per presenter.
     */
    private ArrayList<Integer> currentVisiblePositions = new ArrayList<>();
    private boolean isBrandProducts = false;

    /**
     * The cast throws ClassCastException unless the argument implements ProductView.
     */
    @Override
    public void init(Object view) {
        this.view = (ProductView) view;
        initcheck = true;
    }

    @Override
    public void init(Object view, Context context, APIRequest api, Activity activity) {
        init(view);
        initcheck = true;
        this.context = context;
        this.apiRequest = api;
        this.activity = activity;
    }

    @Override
    public ArrayList<Product> getProductList() {
        return productlist;
    }

    @Override
    public Product getProduct(int position) {
        return productlist.get(position);
    }


    /**
     * The flag is stored even while a check is pending, so a later callback uses the latest value;
     * only the first call of a pending check starts one.
     */
    @Override
    public void setAdapter(String isfrombrands) {
        this.isFromBrands = isfrombrands;
        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }


    /**
     * Clears the check first so that a later setAdapter can start a new one. Only one source is
     * requested, in the order subcategory id, offer id, search string; if all three are empty,
     * nothing is requested and the progress bar is left as it was.
     */
    @Override
    public void internetAvailable() {
        internetCheck = null;
        if (!view.subcategoryid().isEmpty()) {
            try {
                view.showProgressBar();
                if (isFromBrands.equals("true")) {
                    apiRequest.GetProdListResources(context, Integer.parseInt(view.subcategoryid()));
                } else {
                    apiRequest.GetProdListResources(context, Integer.parseInt(view.subcategoryid()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (!view.subofferid().isEmpty()) {
            try {
                view.showProgressBar();

                apiRequest.GetProdOfferListResources(context, Integer.parseInt(view.subofferid()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!view.searchOfferString().isEmpty()) {
            try {
                view.showProgressBar();
                // The search string is parsed as an integer, so "12" is sent while "shoes" throws
                // and is only printed.
                apiRequest.GetProdSearchListResources(context, Integer.parseInt(view.searchOfferString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void internetUnvailable() {
        internetCheck = null;
        // The dialog cannot be cancelled, so the only way out is retry, which calls setAdapter
        // with the same flag and starts a fresh check because the field was cleared above.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.internetconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {
                    dialog.dismiss();
                    setAdapter(isFromBrands);
                });
        AlertDialog alert = alertDialogBuilder.create();
        // The styling is done in the show listener because the dialog's buttons are only available
        // once it is shown; any failure inside only leaves the default look.
        alert.setOnShowListener(dialog -> {
            try {
                ColorStateList color = AppCompatResources.getColorStateList(context, R.color.white);
                ViewCompat.setBackgroundTintList(alert.getButton(AlertDialog.BUTTON_POSITIVE), color); //set button background
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary)); // setting positive button textcolor
                Typeface typefaceBold = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typefaceBold);// setting positive button typeface
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);

                TextView textView = alert.findViewById(android.R.id.message);
                textView.setTextSize(14);
                textView.setTypeface(typefaceBold);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        alert.show();

    }

    @Override
    public void asynchtaskCancel() {
        if (internetCheck != null) {
            internetCheck.cancel(true);
            internetCheck = null;
        }
    }



    /**
     * Chooses between opening a single product directly and showing a list. The direct path is
     * taken only when a banner-click preference is "true", exactly one product came back and it
     * has stock at or above its minimum quantity; every other non-empty case sets the header from
     * the first product and shows the whole list.
     */
    @Override
    public void onPopulateProduct() {


        if (productlist.size() != 0) {
            if (SessionManagement.getPreferenceString(context, "is_banner_click").equalsIgnoreCase("true")
                    || SessionManagement.getPreferenceString(context, "is_banner_click_from_sub_category")
                    .equalsIgnoreCase("true")) {
                //note : here check for single product

                if (productlist.size() == 1) {
                    view.hideProgressBar();
                    if (productlist.get(0) != null) {

                        // The flag is saved before the stock test, so it reads "true" even when
                        // the single product ends up shown as a one-item list.
                        SessionManagement.savePreference(context, "is_single_product", "true");
                        Product product = productlist.get(0);
                        // For example, available 2 with minquantity "5" shows the list, while
                        // available 5 with "5" opens the product. A non-numeric minquantity throws
                        // here uncaught.
                        if (product.getAvailable_quantity() < Integer.parseInt(product.getMinquantity())) {
                            ProductAdapter productAdapter = new ProductAdapter(context, productlist, this);
                            if (initcheck) {
                                view.productList(productlist);
                                view.setAdapter(productAdapter);
                                view.hideProgressBar();
                            }
                        } else {

                            if (productlist.get(0).getProductid() != null && productlist.get(0).getListingid() != null) {
                                if (initcheck) {
                                    view.hideProgressBar();

                                    // Any value of the "en" preference other than "en" selects the
                                    // _ml/Ml getters, including an unset preference.
                                    if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                                        view.singleProduct(productlist.get(0).getProductid(), productlist.get(0).getName_ml(), productlist.get(0).getListingid());

                                    } else {
                                        view.singleProduct(productlist.get(0).getProductid(), productlist.get(0).getName(), productlist.get(0).getListingid());
                                    }


                                }
                            }
                        }

                    }
                } else {
                    // With several products after a banner click, the result is the same list view
                    // as the non-banner path, but is_single_product is recorded as "false".
                    SessionManagement.savePreference(context, "is_single_product", "false");
                    if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                        view.setCategoryName(productlist.get(0).getCategoryNameMl());
                        view.setSubCategory(productlist.get(0).getSubCategoryNameMl());

                    } else {
                        view.setCategoryName(productlist.get(0).getCategoryName());
                        view.setSubCategory(productlist.get(0).getSubCategoryName());
                    }

                    ProductAdapter productAdapter = new ProductAdapter(context, productlist, this);
                    if (initcheck) {
                        view.productList(productlist);
                        view.setAdapter(productAdapter);
                        view.hideProgressBar();
                    }
                }
            } else {
                if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                    view.setCategoryName(productlist.get(0).getCategoryNameMl());
                    view.setSubCategory(productlist.get(0).getSubCategoryNameMl());

                } else {
                    view.setCategoryName(productlist.get(0).getCategoryName());
                    view.setSubCategory(productlist.get(0).getSubCategoryName());
                }

                ProductAdapter productAdapter = new ProductAdapter(context, productlist, this);
                if (initcheck) {
                    view.productList(productlist);
                    view.setAdapter(productAdapter);
                    view.hideProgressBar();
                }
            }
        } else {
            // An empty productlist, including one that came from a null response body, ends in the
            // empty state.
            view.showEmpty();
            view.hideProgressBar();
        }
    }

    /**
     * Shows only the products of the brand stored in the "brands_id" preference. If that
     * preference is null, nothing is shown or hidden, so a progress bar stays up.
     */
    @Override
    public void onPopulateProductBrands() {
        if (SessionManagement.getPreferenceString(context, "brands_id") != null) {
            String brandsID = SessionManagement.getPreferenceString(context, "brands_id");

            if (productlist != null) {
                brandWiseFilterProducts.clear();
                isBrandProducts = false;
                // The id is parsed on every pass, so a non-numeric "brands_id" throws at the first
                // product; with "7" and brands 3, 7, 7 two products are kept.
                for (int i = 0; i < productlist.size(); i++) {
                    if (productlist.get(i).getBrandId() == Integer.parseInt(brandsID)) {
                        brandWiseFilterProducts.add(productlist.get(i));
                        isBrandProducts = true;
                    }
                }


                if (isBrandProducts) {
                    if (brandWiseFilterProducts != null) {
                        // The header uses the first match's category name and its product name,
                        // not the subcategory name used in onPopulateProduct.
                        view.setCategoryName(brandWiseFilterProducts.get(0).getCategoryName());
                        if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                            view.setSubCategory(brandWiseFilterProducts.get(0).getName_ml());
                        } else {
                            view.setSubCategory(brandWiseFilterProducts.get(0).getName());
                        }


                        ProductAdapter productAdapter = new ProductAdapter(context, brandWiseFilterProducts, this);
                        if (initcheck) {
                            view.productList(productlist);
                            view.setAdapter(productAdapter);
                            view.hideProgressBar();
                        }
                    } else {
                        view.showEmpty();
                        view.hideProgressBar();
                    }
                } else {
                    view.showEmpty();
                    view.hideProgressBar();
                }


            } else {
                view.showEmpty();
                view.hideProgressBar();
            }
        }
    }

    /**
     * Rebuilds from the current list so names switch between the plain and Ml getters; a brand's
     * list is filtered by the brand again.
     */
    @Override
    public void onEventLanguage(EventLanguage event) {
        if (isFromBrands.equals("true")) {
            onPopulateProductBrands();
        } else {
            onPopulateProduct();
        }
    }

    @Override
    public void onEvent(EventProduct product) {
        // Empties the previous list object before the field is pointed at the new body (an empty
        // list when the body is null).
        productlist.clear();
        productlist = product.getResponse().body() != null ? product.getResponse().body() : new ArrayList<>();
        // The cart request is made only for a non-empty user id; a non-numeric id is printed and
        // skipped, and the list below still renders.
        if (!view.userid().isEmpty()) {
            try {
                apiRequest.GetCartListResourcesPLV(context, Integer.parseInt(view.userid()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isFromBrands.equals("true")) {
            onPopulateProductBrands();
        } else {
            onPopulateProduct();
        }
    }

    /**
     * An empty offer result, or a null body, leaves this screen and opens the empty-product screen
     * rather than showing the empty state.
     */
    @Override
    public void onEvent(EventOfferProducts products) {
        productlist.clear();
        productlist = products.getResponse().body() != null ? products.getResponse().body() : new ArrayList<>();

        // An empty offer result navigates away here, so onPopulateProduct's empty state is never
        // reached from this handler.
        if (productlist != null) {
            if (productlist.size() == 0) {
                view.popBackStack();
                view.navToEmptyProductFragment();
            } else {
                if (!view.userid().isEmpty()) {
                    try {
                        view.showProgressBar();
                        apiRequest.GetCartListResourcesPLV(context, Integer.parseInt(view.userid()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onPopulateProduct();
            }
        }
    }

    @Override
    public void onEvent(EventCartPLV products) {
        // A null cart body is ignored, so the footer keeps whatever totals it showed before.
        cartitem = products.getResponse().body();

        if (cartitem != null) {

            onPopulateCartLayout(cartitem.getTotalprice(), cartitem.getShipping());
        }
    }

    /**
     * Adapter click callback, passed through unchanged to the view.
     */
    @Override
    public void OnClick(String productid, String listingid,String productName) {
        view.onProductItemClick(productid, listingid,productName);
    }

    @Override
    public void onEvent(EventSearchOfferProducts products) {
        // Unlike the offer handler, an empty search result shows the empty state, and no cart
        // request is made.
        productlist.clear();
        productlist = products.getResponse().body() != null ? products.getResponse().body() : new ArrayList<>();
        onPopulateProduct();
    }

    @Override
    public void onPopulateCartLayout(double price, double shipping) {
        // Exceptions thrown by the view while filling the footer are printed and swallowed.
        try {
            view.onPopulateCartLayout(price, shipping);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats every position from 0 to pos as seen. For example, pos 3 then pos 5 reports 0 to 3 on
     * the first call and only 4 and 5 on the second. A pos at or beyond productlist's size throws
     * IndexOutOfBoundsException in the second loop.
     */
    @Override
    public void currentVisibleItems(int pos) {
        ArrayList<Integer> currentVisiblePosition = new ArrayList<>();
        for (int i = 0; i <= pos; i++) {
            if (!currentVisiblePositions.contains(i)) {
                currentVisiblePosition.add(i);
                currentVisiblePositions.add(i);
            }

        }

        for (Integer j : currentVisiblePosition) {
            Product product = productlist.get(j);
            Bundle bundle = new Bundle();
            bundle.putString("product_name", product.getName());
            // Only the log line has an effect; the bundle built above is not passed anywhere.
            Log.d("TAG", "currentVisibleItems: " + product.getName());

        }
    }
}
