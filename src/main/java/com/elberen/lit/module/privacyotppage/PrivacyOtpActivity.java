/*
 * Drives phone-number login through two fragments that share one container: a privacy step and an
 * OTP step. The number is posted with the Firebase messaging token to a customer-create endpoint.
 * The returned active flag and token are saved, and the flag either sends the user to the block
 * screen or starts code entry in OtpFragment. The entered code is then posted with the saved token
 * as the API key header. Any non-zero status marks the session logged in and hands off to
 * PrerequisiteApi to fetch user details. Back presses are routed through the fragment back stack.
 */
package com.elberen.lit.module.privacyotppage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.elberen.lit.R;
import com.elberen.lit.activity.BlockActivity;
import com.elberen.lit.app.App;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.privacyotppage.fragment.OtpFragment;
import com.elberen.lit.module.privacyotppage.fragment.PrivacyFragment;
import com.elberen.lit.module.privacyotppage.presenters.PrivacyOtpActivityPresenterImpl;
import com.elberen.lit.module.privacyotppage.views.PrivacyOtpActivityView;
import com.elberen.lit.networkApi.PrerequisiteApi;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.elberen.lit.utility.WrongOtpDialog;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrivacyOtpActivity extends AppCompatActivity implements PrivacyOtpActivityView {
    private String TAG = "PrivacyOtpActivity";
    PrivacyOtpActivityPresenterImpl presenter;
    Context context;
    String otpPage;
    PrivacyFragment privacyFragment;
    OtpFragment otpFragment;
    /**
     * Starts empty and is filled only when the Firebase listener fires, so a number check sent
     * before then carries an empty token.
     */
    String fcmtoken = "";

    /**
     * Set when the activity opens straight on the OTP step; pressing back from that single entry
     * then calls finishAffinity instead of finish.
     */
    private boolean isOopsDialog = false;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, PrivacyOtpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets AppCompat load vector drawables from resources; it is called before setContentView
        // so the layout inflated next can use them.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Pans the window instead of resizing it, so the focused field stays visible above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_privacy_otp);
        // initVars runs first because initViews navigates to the fragments that initVars creates.
        initVars();
        initViews();
    }

    @Override
    public void initVars() {
        presenter = new PrivacyOtpActivityPresenterImpl();
        context = this;
        privacyFragment = new PrivacyFragment();
        otpFragment = new OtpFragment();
    }

    @Override
    public void initViews() {
        SessionManagement.savePreference(this, "CURRENTSCREEN", TAG);

        // The token arrives asynchronously; a listener registered with an Activity is removed when
        // the activity stops.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, instanceIdResult -> {
                    String newToken = instanceIdResult.getToken();
                    fcmtoken = newToken;
                });
        // Routing example: an extra equal to OtpFragment.TAG opens the OTP step, a missing extra
        // or a null value opens the privacy step, and any other value adds no fragment.
        if (getIntent().hasExtra("OTP_FRAGMENT")) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                otpPage = bundle.getString("OTP_FRAGMENT");
            if (otpPage != null) {
                if (otpPage.equals(OtpFragment.TAG)) {
                    isOopsDialog = true;
                    navToOtpFragment();
                }
            } else {
                navToPrivacyFragment();
            }
        } else
            navToPrivacyFragment();
    }

    @Override
    public void navToOtpFragment() {
        // Added to the back stack, so the stack count becomes 1, which navToBackScreen treats as
        // the last screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.privacy_otp_container, otpFragment, OtpFragment.class.getSimpleName()).addToBackStack("OtpFragment").setCustomAnimations(R.anim.fade_in, R.anim.fade_out).commit();
    }

    @Override
    public void navToBlockActivity() {
        finish();
        startActivity(BlockActivity.getCallingIntent(this));
    }

    @Override
    public void navToMainActivity() {
        finish();
        startActivity(MainActivity.getCallingIntent(this));
    }

    @Override
    public void navToPrivacyFragment() {
        // Clearing first leaves the privacy fragment as the root, with an empty back stack.
        clearBackStack();
        getSupportFragmentManager().beginTransaction().replace(R.id.privacy_otp_container, privacyFragment, PrivacyFragment.class.getSimpleName()).setCustomAnimations(R.anim.fade_in, R.anim.fade_out).commit();
    }

    private void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // remove all backstack entries
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
            // Popping the first entry inclusively removes it and every entry above it.
            fm.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void navToBackScreen() {
        // Example: privacy step (count 0), then OTP step (count 1); back then finishes the
        // activity rather than returning to the privacy step.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount == 0) {
            super.onBackPressed();
        } else if (backStackCount == 1) {
            if (isOopsDialog)
                finishAffinity();
            else finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        navToBackScreen();
    }

    @Override
    public void checkphnumInserver(final String phoneNumber) {
        try {
            JSONObject params = new JSONObject();
            params.put("phno", phoneNumber);
            params.put("fcm_token", fcmtoken);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://manage.example:81/customer/create/",
                    params, response -> {
                otpFragment.hideProgressBar();

                try {
                    // A reply without "active" only hides the progress bar.
                    if (response.has("active")) {
                        int active = response.getInt("active");
                        String token = response.getString("token");
                        // The token saved here is what verifyotpInServer later sends as its API
                        // key header.
                        SessionManagement.savePreference(this, "active", active);
                        SessionManagement.savePreference(this, "token", token);
                        // The reply carries no code: it comes by SMS, and verifyotpInServer has the
                        // server check what the user enters.

                        if (active == 0) {
                            // The number is kept for the block screen before this activity closes.
                            SessionManagement.savePreference(this, "phonenumber", phoneNumber);
                            navToBlockActivity();
                        } else if (active == 1) {
                            // Values 1 and 2 both open code entry with a null code; any other
                            // value changes nothing on screen.
                            otpFragment.verifyOtp(phoneNumber, null);
                        } else if (active == 2) {
                            otpFragment.verifyOtp(phoneNumber, null);
                        }
                    }
                } catch (Exception e) {
                    Log.i("Exception", "" + e);
                }
            }, error -> {
                // On failure the error is reported to Crashlytics, a network-error snackbar is
                // shown and the progress bar is hidden.
                Crashlytics.setUserIdentifier("null");
                Crashlytics.logException(error);
                error.printStackTrace();
                showSnackbar(getResources().getString(R.string.networkerror));
                otpFragment.hideProgressBar();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Sends a fixed key, unlike verifyotpInServer, which sends the token saved by
                    // this call.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("X-API-KEY", "123");
                    return headers;
                }
            };

            // Each call builds a new request queue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // 5000 ms timeout and 0 retries give a single attempt; a timeout goes to the error
            // listener.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            Log.i(TAG, "checkphnumInserver: error " + e.getMessage());
        }
    }

    @Override
    public void verifyotpInServer(final String phoneNumber, String otp) {
        try {
            JSONObject params = new JSONObject();
            params.put("phno", phoneNumber);
            params.put("otp", otp);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://manage.example:81/customer/otp/",
                    params, response -> {
                Log.d("Response", response.toString());
                otpFragment.hideProgressBar();

                try {
                    if (response.has("status")) {
                        int status = response.getInt("status");
                        // Status 0 means the code was rejected: a full-screen dialog with a
                        // transparent background is shown over otpFragment.
                        if (status == 0) {
                            WrongOtpDialog dialog = new WrongOtpDialog(PrivacyOtpActivity.this, otpFragment);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        } else {
                            // Any non-zero status counts as a successful login.
                            SessionManagement.savePreference(this, "IsLoggedIn", "true");
                            // Tracking Login in FireBase Analytics
                            Bundle bundle = new Bundle();
                            bundle.putString("login", "true");
                            App.getFirebaseAnalytics().logEvent("login", bundle);

                            // Both branches fetch user details; the number is saved first only
                            // when the stored active flag is not 1, for example 2.
                            if (SessionManagement.getPreferenceInt(this, "active") == 1) {
                                PrerequisiteApi.fetchUserDetails(PrivacyOtpActivity.this, phoneNumber,fcmtoken);
                            } else {
                                SessionManagement.savePreference(this, "phonenumber", phoneNumber);
                                PrerequisiteApi.fetchUserDetails(PrivacyOtpActivity.this, phoneNumber,fcmtoken);
                            }
                        }

                    } else {
                        // A reply without "status" is treated like a network error.
                        showSnackbar(getResources().getString(R.string.networkerror));
                    }

                } catch (Exception e) {
                    Log.i("Exception", "" + e);
                }
            }, error -> {
                Crashlytics.setUserIdentifier("null");
                Crashlytics.logException(error);
                error.printStackTrace();
                Log.d("Error.Response", error.toString());
                showSnackbar(getResources().getString(R.string.networkerror));
                otpFragment.hideProgressBar();

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    // Uses the token from the create call, so this request must follow a
                    // successful checkphnumInserver.
                    headers.put("X-API-KEY", SessionManagement.getPreferenceString(PrivacyOtpActivity.this, "token"));
                    return headers;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            Log.i(TAG, "verifyotpInserver: error " + e.getMessage());
        }
    }

    @Override
    public void exitApp() {
        // Closes only this activity, unlike finishAffinity in navToBackScreen.
        finish();
    }

    @Override
    public void hideSoftKeyboard(View view, Context con) {
        // If the view cannot take focus, the keyboard is left as it is.
        if (view.requestFocus()) {
            ((InputMethodManager) con.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showSoftKeyboard(View view, Context con) {
        if (view.requestFocus()) {
            ((InputMethodManager) con.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void showSnackbar(String message) {
        // The snackbar is anchored to the window's content root.
        Utils.showSnakbarMessage(context, findViewById(android.R.id.content), message);
    }
}
