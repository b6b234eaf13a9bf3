/*
 * Full-screen dialog without a title, built from the customer_care layout, that asks a yes-or-no
 * question. tv_yes closes it and calls Utils.customerCall with the owning activity; tv_no only
 * closes it.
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

public class CustomerCareDialog extends Dialog implements  View.OnClickListener{

    private Activity context;
    public Dialog dialog;

    private TextView tvYes, tvNo;

    public CustomerCareDialog(Activity context){
        super(context);
        dialog = new Dialog(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customer_care);

        Window window = getWindow();
        if (window != null) {
            // Runs after setContentView so the dialog window fills the screen in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);

        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_yes) {
            dismiss();
            Utils.customerCall(context);
        } else if (id == R.id.tv_no) {
            dismiss();
        }

        // Closes the dialog after any click routed here, whichever view it came from.
        dismiss();
    }
}
