/*
 * Each method here starts one asynchronous HTTP request for cart, catalogue, offer or order data
 * and returns at once without a result. Every method follows the same steps. It reads the saved
 * "token" preference from the given Context, asks the shared Retrofit interface for a Call, stores
 * that Call in its public static field and enqueues it. The reply is not returned: onResponse
 * wraps the whole Retrofit Response in a request-specific event and posts it on the default
 * greenrobot EventBus, so a subscriber must already be registered for that event type when the
 * reply arrives. Failures that produce no HTTP response go to Crashlytics and are posted as one
 * shared FailureResponse type, except cancelled Calls, which post nothing. Several cart methods
 * call the same endpoint and differ only in the event they post, so each subscriber receives only
 * the reply it asked for.
 */
package com.elberen.lit.networkApi;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.elberen.lit.networkApi.EventBus.ActivationSuccess;
import com.elberen.lit.networkApi.EventBus.EventAddToCart;
import com.elberen.lit.networkApi.EventBus.EventAddToCartItem;
import com.elberen.lit.networkApi.EventBus.EventBrandSubCategory;
import com.elberen.lit.networkApi.EventBus.EventBrands;
import com.elberen.lit.networkApi.EventBus.EventCart;
import com.elberen.lit.networkApi.EventBus.EventCartBrands;
import com.elberen.lit.networkApi.EventBus.EventCartCat;
import com.elberen.lit.networkApi.EventBus.EventCartMyOrders;
import com.elberen.lit.networkApi.EventBus.EventCartMyProfile;
import com.elberen.lit.networkApi.EventBus.EventCartOffer;
import com.elberen.lit.networkApi.EventBus.EventCartPLV;
import com.elberen.lit.networkApi.EventBus.EventCartReturnPolicy;
import com.elberen.lit.networkApi.EventBus.EventCartSub;
import com.elberen.lit.networkApi.EventBus.EventCategory;
import com.elberen.lit.networkApi.EventBus.EventEmptyOfferCart;
import com.elberen.lit.networkApi.EventBus.EventEmptyOrderCart;
import com.elberen.lit.networkApi.EventBus.EventEmptyProductCart;
import com.elberen.lit.networkApi.EventBus.EventHomeCategory;
import com.elberen.lit.networkApi.EventBus.EventInvoiceDetailsCart;
import com.elberen.lit.networkApi.EventBus.EventMyOrders;
import com.elberen.lit.networkApi.EventBus.EventOffer;
import com.elberen.lit.networkApi.EventBus.EventOfferBrands;
import com.elberen.lit.networkApi.EventBus.EventOfferProducts;
import com.elberen.lit.networkApi.EventBus.EventOrderStatusCart;
import com.elberen.lit.networkApi.EventBus.EventPastOrders;
import com.elberen.lit.networkApi.EventBus.EventPlaceOrder;
import com.elberen.lit.networkApi.EventBus.EventProduct;
import com.elberen.lit.networkApi.EventBus.EventProductDetail;
import com.elberen.lit.networkApi.EventBus.EventSearchOfferProducts;
import com.elberen.lit.networkApi.EventBus.EventSubCategory;
import com.elberen.lit.networkApi.EventBus.EventSubCategoryOffer;
import com.elberen.lit.networkApi.EventBus.EventSubOffer;
import com.elberen.lit.networkApi.EventBus.EventTopBrands;
import com.elberen.lit.networkApi.EventBus.FailureResponse;
import com.elberen.lit.pojoModels.AddToCart;
import com.elberen.lit.pojoModels.BrandSubCategory;
import com.elberen.lit.pojoModels.CartItem;
import com.elberen.lit.pojoModels.Category;
import com.elberen.lit.pojoModels.CurrentOrders;
import com.elberen.lit.pojoModels.Offer;
import com.elberen.lit.pojoModels.OfferBrands;
import com.elberen.lit.pojoModels.OrderDetails;
import com.elberen.lit.pojoModels.PastOrder;
import com.elberen.lit.pojoModels.PlaceOrder;
import com.elberen.lit.pojoModels.Product;
import com.elberen.lit.pojoModels.ProductDetails;
import com.elberen.lit.pojoModels.SubCategory;
import com.elberen.lit.pojoModels.TopBrands;
import com.elberen.lit.utility.SessionManagement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its only instance state is TAG, so any number of APIRequest objects can be created. All of them
 * share the static Call fields and the single apiInterface, so a request started through one
 * instance overwrites the same field that another instance would use.
 */
public class APIRequest {

    /**
     * Built once in the static initializer below; every request method creates its Call from this
     * one proxy.
     */
    public static APIInterface apiInterface;
    /**
     * There is one public static Call per request kind. Each method overwrites its own field on
     * every invocation, so the field holds the most recent Call of that kind. An earlier Call that
     * is still running is not cancelled by the overwrite and still posts its event when it
     * finishes.
     */
    public static Call<ArrayList<Category>> categoryListRequest;
    public static Call<ArrayList<Category>> homeCategoryListRequest;
    public static Call<ArrayList<TopBrands>> topBrandsRequest;
    public static Call<ArrayList<TopBrands>> brandsRequest;
    public static Call<ArrayList<SubCategory>> subcategoryListRequest;
    /**
     * Both fields hold Calls from doAddtoCartResources. Only the event posted on reply differs:
     * EventAddToCart for AddToCartResources and EventAddToCartItem for AddCartItemResources.
     */
    public static Call<AddToCart> addToCartRequest,addCartItemRequest;
    /**
     * Declared as Call<String>, so the activation reply reaches subscribers as a String body
     * rather than a parsed model object.
     */
    public static Call<String> activationRequest;
    /**
     * The CartItem Calls on this line, the next line and the line with cartListRequestPLV are
     * filled by the GetCart... methods, which all call doGetCartListResources. Keeping a separate
     * field per method means cancelling one of them leaves the others running.
     */
    public static Call<CartItem> cartListRequest,getCartListRequestBrands,getCartListRequestOrderStatus,getCartListRequestOrderDetail;
    public static Call<CartItem> cartListRequestSub,cartListRequestCat,cartListRequestMyOrders,cartListRequestMyProfile,cartListRequestOffers,getCartListRequestInvoiceDetails;
    public static Call<PlaceOrder> placeOrderRequest;
    public static Call<CartItem> cartListRequestEmptyOrder;
    public static Call<CartItem> cartListRequestEmptyProduct,cartListRequestEmptyOffer,cartListRequestPLV,getCartListRequestReturnPolicy;
    public static Call<ArrayList<BrandSubCategory>> brandProductListRequest;
    public static Call<ArrayList<Product>> productListRequest,productSearchListRequest;
    public static Call<ArrayList<Offer>> offerListRequest,subofferListRequest;
    public static Call<ArrayList<CurrentOrders>> ordersRequest;
    public static Call<ArrayList<PastOrder>> pastOrderRequest;
    public static Call<ArrayList<Product>> productOfferListRequest;
    /**
     * Both fields carry lists of OfferBrands but come from different endpoints: getBrandOffers for
     * the first and doGetSubCategoryOfferResources for the second.
     */
    public static Call<ArrayList<OfferBrands>> offerBrandListRequest,offerSubCategoryListRequest;
    public static Call<ProductDetails> productRequest;
    public static Call<ArrayList<OrderDetails>> orderDetailListRequest;
    /**
     * TAG is an instance field, so every anonymous callback reaches it through its enclosing
     * APIRequest. That keeps the APIRequest object reachable until the callback has run.
     */
    public final String TAG = APIRequest.class.getSimpleName();

    static {
        // Runs once, when the class is first initialised and before any request method can run. If
        // this line throws, class initialisation fails and every later use of APIRequest throws
        // NoClassDefFoundError.
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Fetches the home category list and delivers it as EventHomeCategory. The method returns
     * before the request finishes, so callers must listen on the EventBus rather than read
     * anything afterwards.
     */
    public void  GetHomeCatListResources(Context context){
        // The token is read from preferences on every call, so a token saved after login is used
        // by the next request without rebuilding apiInterface.
        homeCategoryListRequest = apiInterface.doGetHomeCatListResources(SessionManagement.getPreferenceString(context,"token"));
        // enqueue runs the request off the calling thread. Exactly one of onResponse or onFailure
        // later runs for this Call.
        homeCategoryListRequest.enqueue(new Callback<ArrayList<Category>>() {
            // Retrofit calls onResponse for any HTTP reply, including 4xx and 5xx. The posted
            // event can therefore hold an error Response whose body() is null, and subscribers
            // must check response.isSuccessful() before reading the list.
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                EventHomeCategory requestSuccess = new EventHomeCategory();
                requestSuccess.setResponse(response);
                // Delivery thread follows each subscriber's ThreadMode. The post is not sticky, so
                // a subscriber that registers after this point never sees the reply. If nobody is
                // registered, EventBus emits a NoSubscriberEvent instead.
                EventBus.getDefault().post(requestSuccess);
            }

            // Retrofit ends a Call in onFailure when no usable HTTP response was obtained: for
            // example an I/O error, a timeout, a body the converter could not parse, or an
            // explicit cancel().
            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                Log.i(TAG, "onFailure: homecat " + call.isCanceled());
                // cancel() on one of the static Calls also lands here. Skipping cancelled Calls
                // keeps deliberate cancels out of Crashlytics and away from the subscribers' error
                // handling.
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    // Every method posts this same FailureResponse class, so subscribers cannot
                    // tell from the type which request failed. They only get the Throwable, and
                    // every registered FailureResponse subscriber receives every failure.
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }
            }
        });
    }

    /**
     * Same flow as GetHomeCatListResources but against doGetCatListResources, posting
     * EventCategory. The separate field and event type let both category lists load at once
     * without either subscriber receiving the other's list.
     */
    public void  GetCatListResources(Context context){
        categoryListRequest = apiInterface.doGetCatListResources(SessionManagement.getPreferenceString(context,"token"));
        categoryListRequest.enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                EventCategory requestSuccess = new EventCategory();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                Log.i(TAG, "onFailure: catlist " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }
            }
        });
    }

    /**
     * Fetches the top-brands list and posts EventTopBrands. GetBrands below returns the same
     * TopBrands element type from getBrands but posts EventBrands, so the two lists reach
     * different subscribers.
     */
    public void GetTopBrands(Context context) {

        topBrandsRequest = apiInterface.getTopBrands(SessionManagement.getPreferenceString(context, "token"));
        topBrandsRequest.enqueue(new Callback<ArrayList<TopBrands>>() {
            @Override
            public void onResponse(Call<ArrayList<TopBrands>> call, Response<ArrayList<TopBrands>> response) {
                EventTopBrands requestSuccess = new EventTopBrands();
                // Logs the Response's string form under the fixed "loading_url" tag. This runs for
                // error replies too, before the event is posted.
                Log.d("loading_url", String.valueOf(response));
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<TopBrands>> call, Throwable t) {
                // The label text here is the same as in GetHomeCatListResources and GetBrands, so
                // searching logcat for "homecat" finds failures from all three requests.
                Log.i(TAG, "onFailure: homecat " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }
            }
        });
    }
    /**
     * Fetches the full brand list into brandsRequest and posts EventBrands. It takes no arguments
     * besides the Context used for the token.
     */
    public void GetBrands(Context context) {

        brandsRequest = apiInterface.getBrands(SessionManagement.getPreferenceString(context, "token"));
        brandsRequest.enqueue(new Callback<ArrayList<TopBrands>>() {
            @Override
            public void onResponse(Call<ArrayList<TopBrands>> call, Response<ArrayList<TopBrands>> response) {
                EventBrands requestSuccess = new EventBrands();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<TopBrands>> call, Throwable t) {
                Log.i(TAG, "onFailure: homecat " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }
            }
        });
    }
    /**
     * One of the cart fetches that all call doGetCartListResources with the token and a store id,
     * each receiving a CartItem. This variant posts EventCartBrands and keeps its Call in
     * getCartListRequestBrands.
     */
    public void GetCartListResourcesBrands(Context context,int storeId){
        getCartListRequestBrands = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        getCartListRequestBrands.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventCartBrands requestSuccess = new EventCartBrands();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                // Every cart variant uses the same "cartList" label, so logcat alone does not show
                // which variant failed; the posted FailureResponse does not say either.
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Sends orderId to doGetCartListResources in the same argument position the other cart methods
     * use for storeId. The reply is posted as EventInvoiceDetailsCart, and the Call is kept in
     * getCartListRequestInvoiceDetails.
     */
    public void GetCartOrderDetail(Context context,int orderId){
        getCartListRequestInvoiceDetails = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),orderId);
        getCartListRequestInvoiceDetails.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventInvoiceDetailsCart requestSuccess = new EventInvoiceDetailsCart();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Cart fetch for storeId whose reply is posted as EventOrderStatusCart. The Call is kept in
     * getCartListRequestOrderStatus, so it can be cancelled without touching the other cart
     * requests.
     */
    public void GetCartOrderStatus(Context context,int storeId){
        getCartListRequestOrderStatus = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        getCartListRequestOrderStatus.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventOrderStatusCart requestSuccess = new EventOrderStatusCart();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches the sub-category list for the given id and posts EventSubCategory. id goes to
     * doGetSubCatListResources unchanged, with no range check here.
     */
    public void GetSubCatListResources(Context context,int id){
        subcategoryListRequest = apiInterface.doGetSubCatListResources(SessionManagement.getPreferenceString(context,"token"),id);
        subcategoryListRequest.enqueue(new Callback<ArrayList<SubCategory>>() {
            @Override
            public void onResponse(Call<ArrayList<SubCategory>> call, Response<ArrayList<SubCategory>> response) {
                EventSubCategory requestSuccess = new EventSubCategory();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<SubCategory>> call, Throwable t) {
                Log.i(TAG, "onFailure: subcat " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches a list of BrandSubCategory for storeId from doGetBrandCategoryResources and posts
     * EventBrandSubCategory, logging the Response first under "loading_url".
     */
    public void GetBrandCategoryResources(Context context,int storeId){
        brandProductListRequest = apiInterface.doGetBrandCategoryResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        brandProductListRequest.enqueue(new Callback<ArrayList<BrandSubCategory>>() {
            @Override
            public void onResponse(Call<ArrayList<BrandSubCategory>> call, Response<ArrayList<BrandSubCategory>> response) {
                EventBrandSubCategory requestSuccess = new EventBrandSubCategory();
                Log.d("loading_url",String.valueOf(response));

                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<BrandSubCategory>> call, Throwable t) {
                Log.i(TAG, "onFailure: product with subcat  " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Sends jsonObject as the request body for item id through the shared add-to-cart endpoint and
     * posts EventAddToCartItem. Calling it twice quickly sends two requests: the field keeps only
     * the second Call, and both replies are posted.
     */
    public void AddCartItemResources(Context context, int id, JsonObject jsonObject){
        // jsonObject is passed on as given. This method neither checks nor builds its fields, so
        // the caller decides what is sent.
        addCartItemRequest = apiInterface.doAddtoCartResources(SessionManagement.getPreferenceString(context,"token"),id, jsonObject);
        addCartItemRequest.enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                EventAddToCartItem requestSuccess = new EventAddToCartItem();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                Log.i(TAG, "onFailure: addtocart " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches the product list for id and posts EventProduct. Failures use the same "product with
     * subcat" label as GetBrandCategoryResources.
     */
    public void GetProdListResources(Context context,int id){
        productListRequest = apiInterface.doGetProdListResources(SessionManagement.getPreferenceString(context,"token"),id);
        productListRequest.enqueue(new Callback<ArrayList<Product>>() {
            @Override
            public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {
                EventProduct requestSuccess = new EventProduct();
                Log.d("loading_url",String.valueOf(response));
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                Log.i(TAG, "onFailure: product with subcat  " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches one product's details. fetchId, id and variantId are all int and are forwarded in
     * that order, so swapping two of them at a call site still compiles and silently asks for
     * different data.
     */
    public void GetProdDetailResources(Context context,int fetchId,int id,int variantId){

        productRequest = apiInterface.doGetProdDetailResources(SessionManagement.getPreferenceString(context,"token"),fetchId,id,variantId);
        productRequest.enqueue(new Callback<ProductDetails>() {
            @Override
            public void onResponse(Call<ProductDetails> call, Response<ProductDetails> response) {
                EventProductDetail requestSuccess = new EventProductDetail();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ProductDetails> call, Throwable t) {
                Log.i(TAG, "onFailure: productdetail " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches the current orders list and posts EventMyOrders. The Response is logged under
     * "loading_url" before posting, including error replies.
     */
    public void GetCurrentOrders(Context context) {

        ordersRequest = apiInterface.getCurrentOrders(SessionManagement.getPreferenceString(context, "token"));
        ordersRequest.enqueue(new Callback<ArrayList<CurrentOrders>>() {
            @Override
            public void onResponse(Call<ArrayList<CurrentOrders>> call, Response<ArrayList<CurrentOrders>> response) {
                EventMyOrders requestSuccess = new EventMyOrders();
                Log.d("loading_url",String.valueOf(response));

                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<CurrentOrders>> call, Throwable t) {
                Log.i(TAG, "onFailure: myorders " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches past orders and posts EventPastOrders. This fetch and GetCurrentOrders both use the
     * "myorders" failure label.
     */
    public void GetPastOrders(Context context) {

        // The second argument is the fixed value 30 on every call; callers have no way to pass
        // another value.
        pastOrderRequest = apiInterface.getPastOrders(SessionManagement.getPreferenceString(context, "token"),30);
        pastOrderRequest.enqueue(new Callback<ArrayList<PastOrder>>() {
            @Override
            public void onResponse(Call<ArrayList<PastOrder>> call, Response<ArrayList<PastOrder>> response) {
                EventPastOrders requestSuccess = new EventPastOrders();
                Log.d("loading_url",String.valueOf(response));

                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<PastOrder>> call, Throwable t) {
                Log.i(TAG, "onFailure: myorders " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches the brands that have offers from getBrandOffers and posts EventOfferBrands. Only the
     * token is sent.
     */
    public void GetOfferBrandList(Context context) {
        offerBrandListRequest = apiInterface.getBrandOffers(SessionManagement.getPreferenceString(context, "token"));
        offerBrandListRequest.enqueue(new Callback<ArrayList<OfferBrands>>() {
            @Override
            public void onResponse(Call<ArrayList<OfferBrands>> call, Response<ArrayList<OfferBrands>> response) {
                EventOfferBrands requestSuccess = new EventOfferBrands();
                Log.d("loading_url",String.valueOf(response));

                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<OfferBrands>> call, Throwable t) {
                Log.i(TAG, "onFailure: offerList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches offer sub-categories for brandId and posts EventSubCategoryOffer. The element type
     * is OfferBrands, the same as in GetOfferBrandList, so subscribers tell the two apart only by
     * event type.
     */
    public void GetOfferSubcategoryList(Context context,int brandId) {
        offerSubCategoryListRequest = apiInterface.doGetSubCategoryOfferResources(SessionManagement.getPreferenceString(context, "token"),brandId);
        offerSubCategoryListRequest.enqueue(new Callback<ArrayList<OfferBrands>>() {
            @Override
            public void onResponse(Call<ArrayList<OfferBrands>> call, Response<ArrayList<OfferBrands>> response) {
                EventSubCategoryOffer requestSuccess = new EventSubCategoryOffer();
                Log.d("loading_url",String.valueOf(response));

                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<OfferBrands>> call, Throwable t) {
                Log.i(TAG, "onFailure: offerList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches the offer list and posts EventOffer. Its failures share the "offerList" label with
     * the offer-brand requests and with PostActivationRequest.
     */
    public void  GetOfferListResources(Context context){
        offerListRequest = apiInterface.doGetOfferListResources(SessionManagement.getPreferenceString(context,"token"));
        offerListRequest.enqueue(new Callback<ArrayList<Offer>>() {
            @Override
            public void onResponse(Call<ArrayList<Offer>> call, Response<ArrayList<Offer>> response) {
                EventOffer requestSuccess = new EventOffer();
                Log.d("loading_url",String.valueOf(response));

                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<Offer>> call, Throwable t) {
                Log.i(TAG, "onFailure: offerList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches a second list of Offer from doGetSubOfferListResources and posts EventSubOffer. It
     * sends only the token and uses its own "subofferList" failure label.
     */
    public void GetSubOfferListResources(Context context){
        subofferListRequest = apiInterface.doGetSubOfferListResources(SessionManagement.getPreferenceString(context,"token"));
        subofferListRequest.enqueue(new Callback<ArrayList<Offer>>() {
            @Override
            public void onResponse(Call<ArrayList<Offer>> call, Response<ArrayList<Offer>> response) {
                EventSubOffer requestSuccess = new EventSubOffer();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<Offer>> call, Throwable t) {
                Log.i(TAG, "onFailure: subofferList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Fetches the products for offer id and posts EventOfferProducts. The Response is logged after
     * it is stored in the event; the order has no effect because the log only reads it.
     */
    public void GetProdOfferListResources(Context context,int id){
        productOfferListRequest = apiInterface.doGetProdOfferListResources(SessionManagement.getPreferenceString(context,"token"),id);
        productOfferListRequest.enqueue(new Callback<ArrayList<Product>>() {
            @Override
            public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {
                EventOfferProducts requestSuccess = new EventOfferProducts();
                requestSuccess.setResponse(response);
                Log.d("loading_url",String.valueOf(response));
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                Log.i(TAG, "onFailure: productList with offer " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Same endpoint and body as AddCartItemResources but posts EventAddToCart and uses
     * addToCartRequest. Choose the variant whose event the waiting subscriber listens for, or the
     * reply goes unseen.
     */
    public void AddToCartResources(Context context, int id, JsonObject jsonObject){
        addToCartRequest = apiInterface.doAddtoCartResources(SessionManagement.getPreferenceString(context,"token"),id, jsonObject);
        addToCartRequest.enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                EventAddToCart requestSuccess = new EventAddToCart();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                Log.i(TAG, "onFailure: addtocart " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Base cart fetch for storeId, posting EventCart. The other GetCartList... variants repeat
     * this exactly except for their field and event type.
     */
    public void GetCartListResources(Context context,int storeId){
        cartListRequest = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequest.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventCart requestSuccess = new EventCart();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Sends jsonObject with the token to postActivationRequest and posts ActivationSuccess for
     * every HTTP reply. A refused activation (for example a 4xx) also arrives as
     * ActivationSuccess, so subscribers must check response.isSuccessful() or the code.
     */
    public void PostActivationRequest(Context context, JsonObject jsonObject) {
        activationRequest = apiInterface.postActivationRequest(SessionManagement.getPreferenceString(context,"token"), jsonObject);
        activationRequest.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ActivationSuccess activationSuccessResp = new ActivationSuccess();
                Log.d("loading_url",String.valueOf(response));

                // The body is a String, so any parsing of the activation reply is left to the
                // subscriber.
                activationSuccessResp.setResponse(response);
                EventBus.getDefault().post(activationSuccessResp);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i(TAG, "onFailure: offerList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Cart fetch for storeId posting EventCartPLV; the Call is kept in cartListRequestPLV.
     */
    public void GetCartListResourcesPLV(Context context,int storeId){
        cartListRequestPLV = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequestPLV.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventCartPLV requestSuccess = new EventCartPLV();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Cart fetch for storeId posting EventCartSub; the Call is kept in cartListRequestSub.
     */
    public void GetCartListResourcesSub(Context context,int storeId){
        cartListRequestSub = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequestSub.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventCartSub requestSuccess = new EventCartSub();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Cart fetch for storeId posting EventCartCat. The separate event means a category-list
     * subscriber and a sub-category subscriber each receive only their own cart reply.
     */
    public void GetCartListResourcesCat(Context context,int storeId){
        cartListRequestCat = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequestCat.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventCartCat requestSuccess = new EventCartCat();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Cart fetch for storeId posting EventEmptyOfferCart; the Call is kept in
     * cartListRequestEmptyOffer.
     */
    public void GetCartListResourcesEmptyOffer(Context context, int storeId){
        cartListRequestEmptyOffer = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequestEmptyOffer.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventEmptyOfferCart requestSuccess = new EventEmptyOfferCart();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Cart fetch for storeId posting EventCartReturnPolicy; the Call is kept in
     * getCartListRequestReturnPolicy.
     */
    public void GetCartListReturnPolicy(Context context,int storeId){
        getCartListRequestReturnPolicy = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        getCartListRequestReturnPolicy.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventCartReturnPolicy requestSuccess = new EventCartReturnPolicy();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }
    /**
     * Cart fetch for storeId posting EventEmptyProductCart; the Call is kept in
     * cartListRequestEmptyProduct.
     */
    public void GetCartListResourcesEmptyProduct(Context context,int storeId){
        cartListRequestEmptyProduct = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequestEmptyProduct.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventEmptyProductCart requestSuccess = new EventEmptyProductCart();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Cart fetch for storeId posting EventEmptyOrderCart; the Call is kept in
     * cartListRequestEmptyOrder.
     */
    public void GetCartListResourcesEmptyOrder(Context context,int storeId){
        cartListRequestEmptyOrder = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequestEmptyOrder.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventEmptyOrderCart requestSuccess = new EventEmptyOrderCart();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Cart fetch for storeId posting EventCartMyOrders, kept apart from GetCurrentOrders, which
     * fetches the order list itself and posts EventMyOrders.
     */
    public void GetCartListResourcesMyOrders(Context context,int storeId){
        cartListRequestMyOrders = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequestMyOrders.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventCartMyOrders requestSuccess = new EventCartMyOrders();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }
    /**
     * Cart fetch for storeId posting EventCartMyProfile; the Call is kept in
     * cartListRequestMyProfile.
     */
    public void GetCartListResourcesMyProfile(Context context,int storeId){
        cartListRequestMyProfile = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequestMyProfile.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventCartMyProfile requestSuccess = new EventCartMyProfile();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }
    /**
     * Cart fetch for storeId posting EventCartOffer, the last of the cart variants. Its failures
     * still arrive as the shared FailureResponse.
     */
    public void GetCartListResourcesOffers(Context context,int storeId){
        cartListRequestOffers = apiInterface.doGetCartListResources(SessionManagement.getPreferenceString(context,"token"),storeId);
        cartListRequestOffers.enqueue(new Callback<CartItem>() {
            @Override
            public void onResponse(Call<CartItem> call, Response<CartItem> response) {
                EventCartOffer requestSuccess = new EventCartOffer();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<CartItem> call, Throwable t) {
                Log.i(TAG, "onFailure: cartList " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Sends jsonObject for id to doGetPlaceOrderResources and posts EventPlaceOrder. Each
     * invocation sends its own request, and overwriting placeOrderRequest does not cancel an
     * earlier one, so repeated calls produce repeated submissions and repeated events.
     */
    public void GetPlaceOrderResources(Context context, int id, JsonObject jsonObject){
        placeOrderRequest = apiInterface.doGetPlaceOrderResources(SessionManagement.getPreferenceString(context,"token"),id, jsonObject);
        placeOrderRequest.enqueue(new Callback<PlaceOrder>() {
            @Override
            public void onResponse(Call<PlaceOrder> call, Response<PlaceOrder> response) {
                EventPlaceOrder requestSuccess = new EventPlaceOrder();
                requestSuccess.setResponse(response);
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<PlaceOrder> call, Throwable t) {
                // A cancelled order Call posts nothing, so a subscriber waiting for
                // EventPlaceOrder or FailureResponse gets neither after cancel().
                Log.i(TAG, "onFailure: placeorder " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }

    /**
     * Searches products by the int id and posts EventSearchOfferProducts. Failures reuse the
     * "productList with offer" label of GetProdOfferListResources, so the two requests look the
     * same in logcat.
     */
    public void GetProdSearchListResources(Context context,int id){
        productSearchListRequest = apiInterface.doGetProdSearchListResources(SessionManagement.getPreferenceString(context,"token"),id);
        productSearchListRequest.enqueue(new Callback<ArrayList<Product>>() {
            @Override
            public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {
                EventSearchOfferProducts requestSuccess = new EventSearchOfferProducts();
                requestSuccess.setResponse(response);
                Log.d("loading_url",String.valueOf(response));
                EventBus.getDefault().post(requestSuccess);
            }

            @Override
            public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                Log.i(TAG, "onFailure: productList with offer " + call.isCanceled());
                if (!call.isCanceled()) {
                    Crashlytics.logException(t);
                    FailureResponse failureResponse = new FailureResponse();
                    failureResponse.setT(t);
                    EventBus.getDefault().post(failureResponse);
                }

            }
        });
    }
}
