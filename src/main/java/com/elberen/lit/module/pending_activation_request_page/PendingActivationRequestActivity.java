/*
 * Hosts a store-activation form. On creation it loads the layout and places an
 * ActivationRequestFragment in the container, then shows and hides its own progress bar when that
 * fragment asks. Between onStart and onStop it is registered on the default EventBus and receives
 * ActivationSuccess events. A 200 response goes on to the fragment. A 400 opens a SameLoginDialog
 * whose verifyNumber callback moves to the OTP screen, and any other failing code opens
 * MainActivity on the error fragment. The back button stops a skip tracker and opens MainActivity.
 */
package com.elberen.lit.module.pending_activation_request_page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.elberen.lit.R;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.mainpage.fragment.Error404Fragment;
import com.elberen.lit.module.pending_activation_request_page.fragment.ActivationRequestFragment;
import com.elberen.lit.module.pending_activation_request_page.views.PendingActivationActivityView;
import com.elberen.lit.module.privacyotppage.PrivacyOtpActivity;
import com.elberen.lit.networkApi.EventBus.ActivationSuccess;
import com.elberen.lit.utility.CustomException;
import com.elberen.lit.utility.SameLoginDialog;
import com.elberen.lit.utility.ViewTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PendingActivationRequestActivity extends AppCompatActivity implements PendingActivationActivityView, SameLoginDialog.VerifyNumber {
    /**
     * Event name for the tracker created in onStart and stopped on back press.
     */
    public static final String STORE_INFO_SKIPPED = "add_store_info_skipped";

    /**
     * Created in initVars before initViews commits it, so onEvent forwards responses to the same
     * instance that is on screen.
     */
    ActivationRequestFragment activationRequestFragment;
    private ProgressBar progressBar;
    private ViewTracker viewTrackerStoreInfoSkipped = null;

    /**
     * Builds an explicit intent for this activity with no extras.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, PendingActivationRequestActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allows vector drawables to be loaded from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Pans the window instead of resizing it when the soft keyboard opens, keeping the focused
        // form field in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_pending_activation_request);
        // initVars must come before initViews, because navToActivationRequestFragment commits the
        // fragment that initVars creates; swapping them would pass null to replace.
        initVars();
        initViews();
    }

    @Override
    public void initVars() {
        activationRequestFragment = new ActivationRequestFragment();
    }

    @Override
    public void initViews() {
        progressBar = findViewById(R.id.progressBar);
        navToActivationRequestFragment();

    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the container's content with the form fragment, tags it with its simple class name
     * and records the transaction on the back stack under the name ActivationRequestFragment.
     */
    public void navToActivationRequestFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.pending_activation_container, activationRequestFragment
                        , ActivationRequestFragment.class.getSimpleName()).addToBackStack("ActivationRequestFragment")
                .commit();
    }

    @Override
    public void logCustomException(Integer code, String s) {
        // Throws and at once catches a CustomException so Crashlytics gets a real exception with a
        // stack trace, after a debug log line holding the code and URL.
        try {
            throw new CustomException(String.valueOf(code), s);
        } catch (CustomException e) {
            Crashlytics.log(Log.DEBUG, "Error Code : " + code, "Url : " + s);
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onEvent(ActivationSuccess event) {
        // Any response that is not successful, a 404 included, is first logged with its code and
        // request URL.
        if (!event.getResponse().isSuccessful() || event.getResponse().code() == 404) {
            logCustomException(event.getResponse().code(), String.valueOf(event.getResponse().raw().request().url()));
            // A 400 opens a full-screen dialog with a transparent background that cannot be
            // dismissed by back or by an outside tap; the flow continues through verifyNumber.
            if (event.getResponse().code() == 400) {
                SameLoginDialog dialog = new SameLoginDialog(this);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.show();

            } else {
                // Any other failing code, for example 404 or 500, opens MainActivity on the error
                // fragment.
                navToError404Fragment();

            }
        } else if (event.getResponse().code() == 200) {
            activationRequestFragment.onEvent(event);
        }
    }

    /**
     * Puts Error404Fragment's tag under the FRAGMENT key in a MainActivity intent; this activity
     * is not finished.
     */
    private void navToError404Fragment() {
        Intent nextIntent = MainActivity.getCallingIntent(this);
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT", Error404Fragment.TAG);
        nextIntent.putExtras(bundle);
        startActivity(nextIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created only once per activity instance; later onStart calls reuse the same tracker.
        if (viewTrackerStoreInfoSkipped == null) {
            viewTrackerStoreInfoSkipped = new ViewTracker(
                    STORE_INFO_SKIPPED);
        }
    }

    @Override
    protected void onStop() {
        // Unregisters to match the registration in onStart, so events posted while the activity is
        // stopped do not reach it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onStop();

    }

    /**
     * Stops the skip tracker and opens MainActivity without calling super, so this activity is not
     * finished and the fragment back stack is not popped.
     */
    @Override
    public void onBackPressed() {
        viewTrackerStoreInfoSkipped.stopTracking();
        startActivity(new Intent(MainActivity.getCallingIntent(this)));
    }

    /**
     * Called from SameLoginDialog: it opens the OTP activity with OTP_FRAGMENT set, using the
     * clear-top and new-task flags, and then finishes this activity.
     */
    @Override
    public void verifyNumber() {
        Bundle bundle = new Bundle();
        bundle.putString("OTP_FRAGMENT", "OtpFragment");
        Intent otpIntent = PrivacyOtpActivity.getCallingIntent(this);
        otpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        otpIntent.putExtras(bundle);
        startActivity(otpIntent);
        finish();
    }
}
