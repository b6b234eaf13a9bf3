/*
 * Full-screen dialog telling the user that the stored phone number is already logged in, with a
 * button that hands control to the host activity. The constructor needs an Activity that
 * implements the nested VerifyNumber interface. onCreate fills the two info lines from the saved
 * phone number and wires the clicks.
 */
package com.elberen.lit.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberen.lit.R;

public class SameLoginDialog extends Dialog implements android.view.View.OnClickListener {
    public Dialog dialog;
    private TextView tvOopsInfo1, tvOopsInfo2;
    private Button btnVerifyPhone;
    private LinearLayout llRootLayout;
    private VerifyNumber verifyNumber=null;

    private Activity activity;

    /**
     * The cast throws ClassCastException unless the activity implements VerifyNumber.
     */
    public SameLoginDialog(Activity activity) {
        super(activity);
        dialog = new Dialog(activity);
        this.verifyNumber=(VerifyNumber)activity;
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.same_login_dialog);

        Window window= getWindow();
        if(window!= null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the window's bounds pass to the windows
            // behind it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        tvOopsInfo1 = (TextView) findViewById(R.id.tv_oops_info1);
        tvOopsInfo2 = (TextView) findViewById(R.id.tv_oops_info2);
        btnVerifyPhone = (Button) findViewById(R.id.btn_verify_phone);
        llRootLayout = findViewById(R.id.ll_root_dialog);


        // getPreferenceString returns "" rather than null for a missing key. In that case the
        // number line shows just a space and the label.
        if(SessionManagement.getPreferenceString(activity,"phonenumber")!=null)
        {
            tvOopsInfo1.setText(SessionManagement.getPreferenceString(activity,"phonenumber")+" "+activity.getResources().getString(R.string.number));
            tvOopsInfo2.setText(activity.getResources().getString(R.string.logined_info));
        }

        btnVerifyPhone.setOnClickListener(this);
        // A click on the root layout is consumed and only logged; it does not dismiss the dialog.
        llRootLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_verify_phone:
                // The dialog does not dismiss itself here; closing it is left to the activity's
                // verifyNumber.
                verifyNumber.verifyNumber();
                break;

            case R.id.ll_root_dialog:
                Log.d("OutsideClick","true");

                break;
        }
    }

    /**
     * Implemented by the hosting activity to react to the verify button.
     */
    public interface VerifyNumber{
        void verifyNumber();
    }
}
