/*
 * Shows a full-screen yes/no dialog after a wrong OTP entry and passes the user's choice to the
 * OtpFragment given to it. Both buttons dismiss the dialog and clear the verify page; only "yes"
 * also sends the fragment to OTP generation.
 */
package com.elberen.lit.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elberen.lit.R;
import com.elberen.lit.module.privacyotppage.fragment.OtpFragment;

public class WrongOtpDialog extends Dialog implements View.OnClickListener {

    public Dialog dialog;
    private Activity context;
    private TextView tvYes;
    private TextView tvNo;
    private OtpFragment otpFragment;


    /**
     * The passed Activity becomes the dialog's own context, and the fragment receives the button
     * callbacks.
     */
    public WrongOtpDialog(Activity context, OtpFragment otpFragment) {
        super(context);
        this.dialog = new Dialog(context);
        this.context = context;
        this.otpFragment = otpFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the no-title request before setContentView, or the feature request
        // fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wrong_otp_dialog);
        Window window = this.getWindow();
        if (window != null) {
            // Stretches the dialog window to fill the screen in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        tvYes = (TextView) findViewById(R.id.tv_yes);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches on the clicked view's id, so only the two listeners set in onCreate reach a
        // case.
        switch (v.getId()) {
            case R.id.tv_yes:
                // Dismisses before calling back, so the fragment updates its page with the dialog
                // already closing.
                dismiss();
                otpFragment.clearVerifyOtpPage();
                otpFragment.navToGenerateOtp();
                break;
            case R.id.tv_no:
                dismiss();
                otpFragment.clearVerifyOtpPage();
                break;
            default:
                break;
        }
        dismiss();
    }
}
