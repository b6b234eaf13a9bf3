/*
 * Full-screen dialog with a single retry view; a tap on it calls retry on the activity passed to
 * the constructor. The dialog does not dismiss itself, so the activity decides when to close it.
 */
package com.elberen.lit.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elberen.lit.R;

public class NoInternetDialog extends Dialog implements View.OnClickListener {

    public Dialog dialog;
    private TextView tvRetry;
    private NoInternetSplashActivity noInternetSplashActivity = null;
    private Context context;

    public interface NoInternetSplashActivity {

        void retry();

    }

    public NoInternetDialog(Context context, Activity activity) {
        super(context);
        this.dialog = new Dialog(activity);
        this.context = context;
        // The activity must implement NoInternetSplashActivity, otherwise this cast throws when
        // the dialog is constructed.
        this.noInternetSplashActivity = (NoInternetSplashActivity) activity;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.no_internet_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        tvRetry = findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // There is no dismiss here, so each tap calls retry again while the dialog stays shown.
        if (v.getId() == R.id.tv_retry) {
            noInternetSplashActivity.retry();
        }

    }
}
