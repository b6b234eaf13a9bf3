/*
 * Shows the screen for a user whose account the server reported as inactive. Tapping the contact
 * row starts a customer care call through Utils, and the phone number saved during login is
 * displayed when one exists.
 */
package com.elberen.lit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elberen.lit.R;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;

public class BlockActivity extends AppCompatActivity {

    public static final String TAG="BlockActivity";
    private LinearLayout llCustomerCareCall;
    private TextView tvBlockedUserPhoneNum;


    /**
     * Builds an explicit intent for this screen; LoginActivity starts it right after saving the
     * phone number under "phonenumber".
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, BlockActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);


        initVars();
        initViews();
    }

    private void initVars() {
        llCustomerCareCall = findViewById(R.id.ll_block_user_call);
        tvBlockedUserPhoneNum = findViewById(R.id.tv_blocked_user_ph);
    }

    private void initViews() {
        llCustomerCareCall.setOnClickListener(view -> Utils.customerCall(BlockActivity.this));

        // The label is set only for a non-null, non-empty stored number; otherwise the text from
        // the layout stays as it is.
        if(SessionManagement.getPreferenceString(BlockActivity.this,"phonenumber") !=null && SessionManagement.getPreferenceString(BlockActivity.this,"phonenumber").length() >0) {
            tvBlockedUserPhoneNum.setText("Ph : " + SessionManagement.getPreferenceString(BlockActivity.this, "phonenumber"));
        }
    }
}
