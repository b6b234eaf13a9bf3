/*
 * Declares the Retrofit endpoint contract for the store backend, where each method pairs an HTTP
 * verb and path with the type the response body is converted into. Every method takes the
 * X-API-KEY header value as its first argument and returns a Call that the caller must execute or
 * enqueue, and may cancel. Paths that start with a slash resolve from the host root of the base
 * URL, while those without one resolve relative to the base URL's own path. Filtered endpoints put
 * a fixed filterBy in the path string and have Retrofit append filterValue as a query parameter.
 */
package com.elberen.lit.networkApi;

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
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIInterface {
    /**
     * The reply is typed as a plain String, so the Retrofit instance needs a converter able to
     * produce String, not only JSON model objects.
     */
    @POST("/customer/activate/request/")
    Call<String> postActivationRequest(@Header("X-API-KEY") String headerValue,
                                       @Body JsonObject postDetails);

    @GET("/category/")
    Call<ArrayList<Category>> doGetCatListResources(@Header("X-API-KEY") String headerValue);

    /**
     * Sends exactly the same GET as doGetCatListResources and yields the same Category list, only
     * through a separate Call.
     */
    @GET("/category/")
    Call<ArrayList<Category>> doGetHomeCatListResources(@Header("X-API-KEY") String headerValue);

    /**
     * obj_id is substituted into the path, so an id of 5 requests /subcategory/5.
     */
    @GET("/subcategory/{obj_id}")
    Call<ArrayList<SubCategory>> doGetSubCatListResources(@Header("X-API-KEY") String headerValue,
                                                          @Path("obj_id") int obj_id);

    /**
     * No leading slash, so the path is resolved under the base URL's path; filterValue 12 gives
     * subcategory/?filterBy=brand&filterValue=12.
     */
    @GET("subcategory/?filterBy=brand")
    Call<ArrayList<BrandSubCategory>> doGetBrandCategoryResources(@Header("X-API-KEY") String headerValue,
                                                                  @Query("filterValue") int filterValue);

    @GET("listing/?filterBy=vertical")
    Call<ArrayList<Product>> doGetProdListResources(@Header("X-API-KEY") String headerValue,
                                                    @Query("filterValue") int filterValue);

    /**
     * Same query as doGetProdSearchListResources, but this one resolves from the host root because
     * of its leading slash.
     */
    @GET("/listing/?filterBy=offer")
    Call<ArrayList<Product>> doGetProdOfferListResources(@Header("X-API-KEY") String headerValue,
                                                         @Query("filterValue") int filterValue);

    /**
     * All three ids go into the path in order: product 3, listing 7, customer 42 gives
     * /product/3/listing/7/customer/42.
     */
    @GET("/product/{product_id}/listing/{listing_id}/customer/{cus_id}")
    Call<ProductDetails> doGetProdDetailResources(@Header("X-API-KEY") String headerValue,
                                                  @Path("product_id") int product_id,
                                                  @Path("listing_id") int listing_id,
                                                  @Path("cus_id") int cus_id);

    @GET("/order/{obj_id}")
    Call<ArrayList<CurrentOrders>> doGetMyOrdersListResources(@Header("X-API-KEY") String headerValue,
                                                              @Path("obj_id") int obj_id);

    @GET("/order/orderdetail/{obj_id}")
    Call<ArrayList<OrderDetails>> doGetOrderDetailListResources(@Header("X-API-KEY") String headerValue,
                                                                @Path("obj_id") int obj_id);

    /**
     * The top filter is fixed in the path and there is no filterValue, so this takes no argument
     * but the header.
     */
    @GET("/offer/?filterBy=top")
    Call<ArrayList<Offer>> doGetOfferListResources(@Header("X-API-KEY") String headerValue);

    @GET("/offer/")
    Call<ArrayList<Offer>> doGetSubOfferListResources(@Header("X-API-KEY") String headerValue);

    @GET("listing/?filterBy=offer")
    Call<ArrayList<Product>> doGetProdSearchListResources(@Header("X-API-KEY") String headerValue,
                                                          @Query("filterValue") int filterValue);

    /**
     * Gson serialises jsonObj as the request body; the customer id travels only in the path.
     */
    @POST("/cart/addtocart/{cus_id}")
    Call<AddToCart> doAddtoCartResources(@Header("X-API-KEY") String headerValue,
                                         @Path("cus_id") int cus_id,
                                         @Body JsonObject jsonObj);

    /**
     * Returns one CartItem object, not a list, unlike most other endpoints here.
     */
    @GET("/cart/customer/{cus_id}")
    Call<CartItem> doGetCartListResources(@Header("X-API-KEY") String headerValue,
                                          @Path("cus_id") int cus_id);

    @POST("/order/placeorder/{cus_id}")
    Call<PlaceOrder> doGetPlaceOrderResources(@Header("X-API-KEY") String headerValue,
                                              @Path("cus_id") int cus_id,
                                              @Body JsonObject jsonObj);

    /**
     * filterValue is sent as the value for the days filter, so 30 gives
     * /invoice/?filterBy=days&filterValue=30.
     */
    @GET("/invoice/?filterBy=days")
    Call<ArrayList<PastOrder>> getPastOrders(@Header("X-API-KEY") String headerValue,
                                              @Query("filterValue") int filterValue);

    /**
     * Apart from the header, the request carries no customer id.
     */
    @GET("order/current/")
    Call<ArrayList<CurrentOrders>> getCurrentOrders(@Header("X-API-KEY") String headerValue);

    @GET("/brand/")
    Call<ArrayList<TopBrands>> getBrands(@Header("X-API-KEY") String headerValue);

    @GET("brand/?filterBy=top")
    Call<ArrayList<TopBrands>> getTopBrands(@Header("X-API-KEY") String headerValue);

    /**
     * filterValue selects the category; the result type is OfferBrands, shared with
     * getBrandOffers.
     */
    @GET("offer/?filterBy=category")
    Call<ArrayList<OfferBrands>> doGetSubCategoryOfferResources(@Header("X-API-KEY") String headerValue,
                                                                @Query("filterValue") int filterValue);

    @GET("offer/?filterBy=brand")
    Call<ArrayList<OfferBrands>> getBrandOffers(@Header("X-API-KEY") String headerValue);

}
