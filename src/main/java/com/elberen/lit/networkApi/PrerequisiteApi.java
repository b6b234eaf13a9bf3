/*
 * Fetches the customer's account record by phone number and routes the app by its activation
 * status. fetchUserDetails posts the phone number and FCM token through Volley. The success
 * listener reads "active" and then does one of three things: sends the user to the block screen,
 * stores the full profile in SessionManagement and opens the main screen, or stores only the token
 * and opens either the main or the pending-activation screen. FCM topic subscriptions are changed
 * to match the status, using the store category saved by an earlier successful call. Each
 * navigation helper finishes the Activity that was passed in, so the caller must be a screen that
 * is meant to be replaced.
 */
package com.elberen.lit.networkApi;

import android.app.Activity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.elberen.lit.activity.BlockActivity;
import com.elberen.lit.activity.LoginActivity;
import com.elberen.lit.activity.SplashActivity;
import com.elberen.lit.app.App;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.pending_activation_request_page.PendingActivationRequestActivity;
import com.elberen.lit.utility.SessionManagement;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrerequisiteApi {
    public static String isFirstLoad = "";
    final static  String TAG = "PrerequisiteApi";

    /**
     * Returns as soon as the request is queued; saving preferences and navigating happen later in
     * the listeners, which Volley runs on the main thread.
     */
    public static void fetchUserDetails(final Activity activity, final String phoneNumber, final String fcmToken) {
        Log.i(TAG, "fetchUserDetails: "+phoneNumber);
        try{
            JSONObject js = new JSONObject();

            js.put("phno", phoneNumber);
            js.put("fcm_token",fcmToken);

            // Absolute endpoint with its own port, so this call does not use the Retrofit base
            // URL.
            String postURL = "https://manage.example:81/customer/details/";

            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, postURL, js,
                    response -> {
                        // the response carries the access token, so it is not logged in full
                        Log.d("Response", "user details received");
                        try{
                            // When "active" is missing, nothing is saved and no navigation
                            // happens, so the calling screen stays open.
                            if (response.has("active")){
                                // 0 -> blocked, 1-> active account,
                                // 2-> activation request not yet submitted
                                int activeStatus = response.getInt("active");

                                // Saved before the branch, so a status outside 0, 1 and 2 is still
                                // stored even though it leads to no navigation.
                                SessionManagement.savePreference(activity,"active", activeStatus);

                                if (activeStatus == 0){
                                    // account is blocked, navigate to block screen and return
                                    // unsubscribe general topic
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("GENERAL_TOPIC");

                                    // unsubscribe store category
                                    String storeCategory = SessionManagement.getPreferenceString(activity,"store_category");

                                    // Uses the category saved by a previous session, which was
                                    // stripped of whitespace when saved, so it matches the topic
                                    // name that was subscribed.
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("CUSTOMER-TYPE-"+storeCategory);

                                    navToBlockActivity(activity);
                                    return;
                                }
                                else if (activeStatus == 1){
                                    // Every field is read before the first save, so any missing
                                    // key throws JSONException into the catch below and nothing
                                    // from this branch is stored or navigated.
                                    String customer_id = Integer.toString(response.getInt("id"));
                                    String username = response.getString("name");
                                    String username_ml = response.getString("name_ml");
                                    String customer_prefix_id = response.getString("prefix_id");
                                    String shop_prefix_id = response.getString("store_prefix_id");
                                    String store_name = response.getString("store_name");
                                    String store_category = response.getString("store_category");
                                    String store_name_ml = response.getString("store_name_ml");
                                    String address_line_1 = response.getString("store_addr_line_1");
                                    String address_line_1_ml = response.getString("store_addr_line_1_ml");
                                    String address_line_2 = response.getString("store_addr_line_2");
                                    String address_line_2_ml = response.getString("store_addr_line_2_ml");

                                    String store_subarea = response.getString("store_subarea");
                                    String store_subarea_ml = response.getString("store_subarea_ml");
                                    String store_area= response.getString("store_area");
                                    String store_area_ml= response.getString("store_area_ml");
                                    String store_landmark= response.getString("store_landmark");
                                    String store_landmark_ml= response.getString("store_landmark_ml");
                                    String store_town = response.getString("store_town");
                                    String store_town_ml = response.getString("store_town_ml");
                                    String store_state = response.getString("store_state");
                                    String store_state_ml = response.getString("store_state_ml");
                                    String store_pincode = response.getString("store_pincode");

                                    String primaryMobNo = response.getString("primary_mob_no");
                                    String alterPhNo = response.getString("alter_ph_no");
                                    String accessToken = response.getString("token");
                                    // cart_qty is optional; without it the saved cart count is 0.
                                    int cartCount = 0;
                                    if (response.has("cart_qty")){
                                        cartCount = response.getInt("cart_qty");
                                    }


                                    SessionManagement.savePreference(activity, "user_id", customer_id);
                                    SessionManagement.savePreference(activity, "store_id", shop_prefix_id);
                                    SessionManagement.savePreference(activity, "username", username);
                                    SessionManagement.savePreference(activity, "username_ml", username_ml);


                                    SessionManagement.savePreference(activity, "store_name", store_name);
                                    SessionManagement.savePreference(activity, "store_name_ml", store_name_ml);

                                    // Topic names cannot hold spaces, so "General Store" becomes
                                    // "GeneralStore"; this stripped form is saved and used for the
                                    // topic below.
                                    store_category = store_category.replaceAll("\\s","");
                                    SessionManagement.savePreference(activity, "store_category", store_category);

                                    SessionManagement.savePreference(activity, "store_addr_line_1", address_line_1);
                                    SessionManagement.savePreference(activity, "store_addr_line_1_ml", address_line_1_ml);
                                    SessionManagement.savePreference(activity, "store_addr_line_2", address_line_2);
                                    SessionManagement.savePreference(activity, "store_addr_line_2_ml", address_line_2_ml);

                                    SessionManagement.savePreference(activity, "store_subarea", store_subarea);
                                    SessionManagement.savePreference(activity, "store_subarea_ml", store_subarea_ml);
                                    SessionManagement.savePreference(activity, "store_area", store_area);
                                    SessionManagement.savePreference(activity, "store_area_ml", store_area_ml);
                                    SessionManagement.savePreference(activity, "store_landmark", store_landmark);
                                    SessionManagement.savePreference(activity, "store_landmark_ml", store_landmark_ml);
                                    SessionManagement.savePreference(activity, "store_town", store_town);
                                    SessionManagement.savePreference(activity, "store_town_ml", store_town_ml);
                                    SessionManagement.savePreference(activity, "store_state", store_state);
                                    SessionManagement.savePreference(activity, "store_state_ml", store_state_ml);
                                    SessionManagement.savePreference(activity, "store_pincode", store_pincode);

                                    SessionManagement.savePreference(activity, "phonenumber", primaryMobNo);
                                    SessionManagement.savePreference(activity, "alter_phonenumber", alterPhNo);
                                    SessionManagement.savePreference(activity, "token", accessToken);
                                    // Saved as an int under CARTCOUNT, unlike the string values
                                    // above.
                                    SessionManagement.savePreference(activity, "CARTCOUNT", cartCount);
                                    SessionManagement.savePreference(activity, "customer_id", customer_prefix_id);

                                    // Tags later crash reports with the customer prefix id.
                                    Crashlytics.setUserIdentifier(customer_prefix_id);

                                    App.getFirebaseAnalytics().setUserProperty("user_Id", response.getString("prefix_id"));
                                    App.getFirebaseAnalytics().setUserProperty("user_account_status", String.valueOf(response.getInt("active")));
                                    // Reads store_category from the response again, so analytics
                                    // gets the unstripped value, for example "General Store"
                                    // rather than "GeneralStore".
                                    App.getFirebaseAnalytics().setUserProperty("user_store_category", response.getString("store_category"));
                                    App.getFirebaseAnalytics().setUserProperty("user_store_pincode", response.getString("store_pincode"));

                                    //subscribe customer topics
                                    FirebaseMessaging.getInstance().subscribeToTopic("GENERAL_TOPIC");

                                    // The per-customer topic is subscribed only when the prefix id
                                    // is non-empty.
                                    if(!customer_prefix_id.equals("")){
                                        FirebaseMessaging.getInstance().subscribeToTopic("CUSTOMER-PREFIX-"+customer_prefix_id);
                                    }

                                    if(!store_category.equals("")){
                                        Log.d("store category", store_category);
                                        FirebaseMessaging.getInstance().subscribeToTopic("CUSTOMER-TYPE-"+store_category);
                                    }

                                    // Only one hard-coded store prefix id also joins DEBUG_TOPIC.
                                    if(shop_prefix_id.equals("STR00000001")){
                                        FirebaseMessaging.getInstance().subscribeToTopic("DEBUG_TOPIC");
                                    }

                                    //finally nav to main activity
                                    navToMainActivity(activity);

                                }
                                else if (activeStatus == 2){
                                    // activation request is not processed so send him to wait screen
                                    // unsubscribe topics
                                    // unsubscribe general topic
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("GENERAL_TOPIC");

                                    // unsubscribe store category
                                    String storeCategory = SessionManagement.getPreferenceString(activity,"store_category");
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("CUSTOMER-TYPE-"+storeCategory);

                                    // save token
                                    String accessToken = response.getString("token");
                                    // For a pending account only the token is read, so this status
                                    // needs just "active" and "token" in the response.
                                    SessionManagement.savePreference(activity, "token", accessToken);

                                    // Only the exact stored string "true" leads to the main
                                    // screen; any other value shows the pending-activation screen.
                                    if(SessionManagement.getPreferenceString(activity, "submitted_activation_form").equals("true")){
                                        //finally nav to main activity
                                        navToMainActivity(activity);
                                    }else {
                                        // send him the wait screen
                                        navToPendingActivation(activity);
                                    }
                                }


                            }
                        }
                        catch (Exception e){
                            // Work done before the exception, such as saved preferences or topic
                            // changes, is not undone, and no navigation follows.
                            Log.i("Exception",""+e);
                        }



                    },
                    error -> {
                        // Runs on network failure or after the 5 second timeout; it resets the
                        // crash-report user id and tells the screen only when the caller is
                        // SplashActivity or LoginActivity, so other screens get no feedback.
                        error.printStackTrace();
                        Crashlytics.setUserIdentifier("null");
                        Crashlytics.logException(error);
                        Log.d("Error.Response", error.toString());
                        if (activity instanceof SplashActivity){
                            ((SplashActivity) activity).internetUnvailable();
                        }else if (activity instanceof LoginActivity){
                            ((LoginActivity) activity).internetUnvailable();
                        }
                    }
            ) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Sends the token saved by a previous run; a new token received in this
                    // response is used only by later requests.
                    headers.put("X-API-KEY", SessionManagement.getPreferenceString(activity, "token"));
                    return headers;
                }

            };

            // A new queue is created on every call instead of sharing one across requests.
            RequestQueue queue = Volley.newRequestQueue(activity);

            // A 5000 ms timeout with 0 retries means a slow server gives an error after 5 seconds
            // and the POST is never resent, so the backoff multiplier has no effect.
            postRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            5000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
            );

            queue.add(postRequest);
        }catch (Exception e){
            Log.i(TAG, "fetchUserDetails: error "+e.getMessage());
        }

    }

    /**
     * Finishes the calling screen before starting the block screen, so back does not return to it.
     */
    private static void navToBlockActivity(Activity activity) {
        activity.finish();
        activity.startActivity(BlockActivity.getCallingIntent(activity));
    }

    /**
     * Reached both for active accounts and for pending ones that have already submitted the
     * activation form.
     */
    private static void navToMainActivity(Activity activity) {
        activity.finish();
        activity.startActivity(MainActivity.getCallingIntent(activity));
    }

    /**
     * Shown for a pending account whose activation form is not recorded as submitted.
     */
    private static void navToPendingActivation(Activity activity) {
        activity.finish();
        activity.startActivity(PendingActivationRequestActivity.getCallingIntent(activity));
    }
}
