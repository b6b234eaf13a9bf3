/*
 * Runs the app's start screen: a one-second logo spin, then permission checks, a connectivity
 * check and the choice of the next step. When the animation ends, checkGrantPermissions runs, and
 * setListeners follows once permissions are settled, either directly or from
 * onRequestPermissionsResult; setListeners starts the messaging-token request and an
 * App.InternetCheck. internetAvailable calls setViewsValue, which either fetches user details for
 * a logged-in user or shows the language dialog that onResume built, and that dialog calls
 * navToPrivacyOtpActivity. internetUnvailable shows a NoInternetDialog, whose retry restarts this
 * activity once the network is back.
 */
package com.elberen.lit.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.privacyotppage.PrivacyOtpActivity;
import com.elberen.lit.networkApi.PrerequisiteApi;
import com.elberen.lit.utility.Constant;
import com.elberen.lit.utility.GrantPermission;
import com.elberen.lit.utility.LanguageSelectionDialog;
import com.elberen.lit.utility.NoInternetDialog;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

public class SplashActivity extends AppCompatActivity implements App.AsyncResponse, LanguageSelectionDialog.SplashActivityDialog,
        NoInternetDialog.NoInternetSplashActivity {
    static final String TAG = "SplashActivity";

    ImageView imageViewArch;
    TextView LitCompanyName;
    /**
     * Empty until the instance ID request succeeds; setViewsValue falls back to this value when
     * its own token request fails.
     */
    String fcmtoken = "";
    Animation.AnimationListener animationListener;
    /**
     * Static, so the value read in onCreate stays visible through the class after this activity is
     * gone.
     */
    public static String default_lang;
    private LanguageSelectionDialog languageSelectionDialog;
    private NoInternetDialog noInternetDialog;
    App.InternetCheck internetCheck;
    /**
     * Set by the first back press and reset 2000 ms later by a task posted to a Handler.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Only permission results with this request code are handled in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1;
    /**
     * Passed to the remote config fetch, so cached values up to an hour old are reused instead of
     * contacting the server.
     */
    long cacheExpiration = 3600;         // 1 hours in seconds

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In-app messaging is muted and its automatic data collection turned off before any other
        // startup work.
        FirebaseInAppMessaging.getInstance().setAutomaticDataCollectionEnabled(false);
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);
        // The preference key is "en". When the stored value is non-empty, the locale is applied
        // before initViews inflates the layout, so the layout's strings load in that language.
        default_lang = SessionManagement.getPreferenceString(SplashActivity.this, "en");
        if (!default_lang.equals("")) {
            Utils.setLocale(default_lang, SplashActivity.this);
        }
        initViews();

        // Runs alongside the animation; the listener is tied to this activity, so it is dropped if
        // the activity stops first.
        App.getFirebaseRemoteConfig().fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            App.getFirebaseRemoteConfig().activateFetched();
                            // The remote value overwrites the shared Constant field; when the
                            // fetch fails, the fixed fallback below is used instead.
                            Constant.CUST_PHNUM = App.getFirebaseRemoteConfig().getString("lit_customercare_phnum");
                        } else {
                            Constant.CUST_PHNUM="+910000000000";
                        }
                    }
                });

        // The update_not_now key is removed from the default preferences on every start of this
        // screen.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.remove("update_not_now");
        editor.apply();
    }


    @Override
    protected void onStop() {
        asynchtaskCancel();
        super.onStop();
    }


    private void initViews(){
        setContentView(R.layout.activity_splash);
        imageViewArch= findViewById(R.id.logo);

        LitCompanyName = findViewById(R.id.litCompanyName);

        // Only the end callback does anything: the next startup step begins once the spin
        // finishes.
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkGrantPermissions();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // Spins from -60 to 360 degrees, 420 degrees in all, around the logo's centre; the
        // overshoot interpolator carries it past the end angle and back.
        RotateAnimation rotateAnimation = new RotateAnimation(-60, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new OvershootInterpolator());
        rotateAnimation.setAnimationListener(animationListener);
        imageViewArch.startAnimation(rotateAnimation);
    }

    /**
     * Both requests are asynchronous. A check that is already running is not duplicated, so the
     * several callers of this method start at most one check at a time.
     */
    private void setListeners(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("newToken", "received");
                        fcmtoken = newToken;
                    }
                });

        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(SplashActivity.this);
            internetCheck.execute();
        }
    }

    private void setViewsValue(){
        String log = SessionManagement.getPreferenceString(this,"IsLoggedIn");
        String ph_no = SessionManagement.getPreferenceString(this,"phonenumber");
        // The string "true", which LoginActivity stores after a successful code check, decides
        // between fetching user details and the language dialog.
        if (log.equals("true")){
            Bundle bundle = new Bundle();
            bundle.putString("login", "true");
            App.getFirebaseAnalytics().logEvent("login", bundle);
            // The details carry the messaging token, so they are fetched once its request is done
            // (without a token, with the one known so far).
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(this, task ->
                    PrerequisiteApi.fetchUserDetails(SplashActivity.this,ph_no, task.isSuccessful() ? task.getResult().getToken() : fcmtoken));
        } else {
            // The language dialog is shown only when a network is available, relying on onResume
            // having built it under the same condition.
            if (Utils.isNetworkAvailable(this)) {
                languageSelectionDialog.show();
            }
        }
    }

    @Override
    public void internetAvailable() {
        // A NoInternetDialog left from an earlier failure is closed before moving on.
        if (noInternetDialog != null) {
            if (noInternetDialog.isShowing()) {
                noInternetDialog.dismiss();
            }
        }
        setViewsValue();
    }

    /**
     * Runs on every return to this screen. With a network, it builds a fresh, non-cancelable,
     * full-screen language dialog without showing it; without one, it builds and shows a
     * NoInternetDialog.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Utils.isNetworkAvailable(this)) {
            if (noInternetDialog != null) {
                if (noInternetDialog.isShowing()) {
                    noInternetDialog.dismiss();
                }
            }
            languageSelectionDialog = new LanguageSelectionDialog(SplashActivity.this ,
                    SplashActivity.this);
            languageSelectionDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            languageSelectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            languageSelectionDialog.setCancelable(false);
        } else {
            noInternetDialog = new NoInternetDialog(SplashActivity.this, SplashActivity.this);
            noInternetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();
        }
    }

    /**
     * Exiting needs two presses within 2 s. Presses at 0 s and 1.5 s leave; presses at 0 s and 2.5
     * s do not, because the flag has reset and the second press only sets it again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false,2000);
    }

    @Override
    public void internetUnvailable() {
        // Cleared so that the setListeners call in retry can start a new check.
        internetCheck = null;
        if (!isFinishing()) {
            noInternetDialog = new NoInternetDialog(SplashActivity.this, SplashActivity.this);
            noInternetDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noInternetDialog.setCancelable(false);
            if (!isFinishing()) {
                noInternetDialog.show();
            }
            // The key listener consumes every key, and a back key-down goes to onBackPressed, so
            // the double-press exit still works while the non-cancelable dialog is up.
            noInternetDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onBackPressed();
                }
                return true;
            });
        }
    }

    /**
     * setListeners runs first. With a network and an existing dialog, the dialog is dismissed and
     * a fresh instance of this activity replaces this one; without a network, the dialog is shown
     * again.
     */
    @Override
    public void retry() {
        setListeners();
        if (Utils.isNetworkAvailable(this)) {
            if (noInternetDialog != null) {
                if (noInternetDialog.isShowing()) {
                    noInternetDialog.dismiss();
                }
                startActivity(new Intent(SplashActivity.this, SplashActivity.class));
                finish();
            }
        } else {
            noInternetDialog.show();
        }
    }

    /**
     * Called from the language dialog; this activity finishes, so back does not return to the
     * splash.
     */
    @Override
    public void navToPrivacyOtpActivity() {
        finish();
        startActivity(PrivacyOtpActivity.getCallingIntent(SplashActivity.this));
    }



    public void asynchtaskCancel(){
        if (internetCheck != null){
            internetCheck.cancel(true);
        }
    }

    private void navToLoginActivity() {
        finish();
        startActivity(LoginActivity.getCallingIntent(SplashActivity.this));
    }

    /**
     * Both SDK branches make the same call. setListeners runs here only when
     * checkAndRequestPermissions returns true; otherwise the permission result callback takes
     * over.
     */
    private void checkGrantPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (GrantPermission.checkAndRequestPermissions(SplashActivity.this)){
                setListeners();
            }
        } else {
            if (GrantPermission.checkAndRequestPermissions(SplashActivity.this)) {
                setListeners();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Startup continues through setListeners whether or not the first permission was granted;
        // a result with any other request code does not call it.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCOUNTS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setListeners();
                } else {
                    setListeners();
                }
                break;
        }
    }
}
