/*
 * Shows a full-screen dialog with two language buttons. A tap sets the app locale to "ml" or "en",
 * stores that code as a preference, and posts an EventLanguage on the default EventBus so
 * subscribers can react. It then dismisses itself and records the code as an analytics user
 * property. When built with a listener, it finally calls navToPrivacyOtpActivity so the caller can
 * move on.
 */
package com.elberen.lit.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.networkApi.EventBus.EventLanguage;

import org.greenrobot.eventbus.EventBus;

public class LanguageSelectionDialog extends Dialog implements View.OnClickListener {

    public Activity context;
    public Dialog d;
    private Button btnEnglish, btnMalayalam;
    /**
     * Null when the one-argument constructor is used; onCreate and onClick both check it, so that
     * form only changes the language.
     */
    private SplashActivityDialog splashActivityDialog = null;
    /**
     * One-element array holding the code of the latest choice, read by the setLocale,
     * savePreference and analytics calls in the same branch.
     */
    private final String[] lang = new String[1];

    public interface SplashActivityDialog {

        void navToPrivacyOtpActivity();

    }

    public LanguageSelectionDialog(Activity activity) {

        super(activity);
        this.context = activity;
        this.d = new Dialog(activity);

    }
    public LanguageSelectionDialog(Activity activity, Object listener) {
        super(activity);
        d = new Dialog(activity);
        this.context = activity;
        // The cast throws ClassCastException at construction unless listener implements
        // SplashActivityDialog.
        this.splashActivityDialog = (SplashActivityDialog) listener;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_selection_dialog);
        Window window = getWindow();
        if (window != null) {
            // MATCH_PARENT for width and height makes the dialog cover the whole screen instead of
            // wrapping its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // When opened from the splash screen, let touches outside the dialog pass through
        if (splashActivityDialog != null && window != null) {
            window.setFlags ( WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL );
        }

        btnEnglish = findViewById(R.id.btnEnglish);
        btnMalayalam = findViewById(R.id.btnMalayalam);
        btnEnglish.setOnClickListener(this);
        btnMalayalam.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnMalayalam) {

            new ClickEventTracker(v).setNavItemName("Malayalam");
            lang[0] = "ml";
            Utils.setLocale(lang[0], context);
            // Both buttons store their code under the same key "en", so a later choice overwrites
            // the earlier one.
            SessionManagement.savePreference(context, "en", lang[0]);

            EventLanguage eventLanguage = new EventLanguage();

            EventBus.getDefault().post(eventLanguage);

            // Dismissing before the callback below means the dialog is already closed when the
            // caller navigates.
            dismiss();

            App.getFirebaseAnalytics().setUserProperty("a", lang[0]);

            if (splashActivityDialog != null) {
                splashActivityDialog.navToPrivacyOtpActivity();
            }

        }
        if (v.getId() == R.id.btnEnglish) {

            new ClickEventTracker(v).setNavItemName("English");
            lang[0] = "en";
            Utils.setLocale(lang[0], context);
            SessionManagement.savePreference(context, "en", lang[0]);

            EventLanguage eventLanguage = new EventLanguage();

            EventBus.getDefault().post(eventLanguage);

            dismiss();

            App.getFirebaseAnalytics().setUserProperty("a", lang[0]);

            if (splashActivityDialog != null) {
                splashActivityDialog.navToPrivacyOtpActivity();
            }

        }

    }
}
