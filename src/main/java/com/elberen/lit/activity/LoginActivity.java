/*
 * Signs a user in with a phone number and a four-digit code sent by SMS. Each button press first
 * runs an App.InternetCheck, and its callbacks read the shared flag field to choose the step: 0
 * checks the number and posts it with the messaging token, and any other value posts the code
 * typed in the dialog. The first reply's active value sends the user to BlockActivity (0) or opens
 * the code dialog (1 or 2), and its token is stored for the API key header. A successful code
 * check marks the session as logged in, then either fetches user details (active 1) or opens
 * MainActivity.
 */
package com.elberen.lit.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.networkApi.PrerequisiteApi;
import com.elberen.lit.utility.OnSingleClickListener;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.SmsReceiver;
import com.elberen.lit.utility.Utils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends Activity implements App.AsyncResponse {
    static final String TAG = "LoginActivity";
    /**
     * ph_num is captured when the send button is pressed and is the number later posted with the
     * code; check_otp holds the dialog's text at the moment verify is pressed.
     */
    String ph_num,check_otp;
    public EditText countrycode,phnum;
    public Button sendotp;
    /**
     * Non-null while a connectivity check runs; both callbacks reset it, so the next press can
     * start a new check.
     */
    App.InternetCheck internetCheck;
    ProgressBar progressBar;
    /**
     * Stays empty until the instance ID request succeeds; the create request sends whatever value
     * is here when it is built.
     */
    String fcmtoken = "";
    /**
     * Chooses what internetAvailable does: 0 sends the phone number, and any other value verifies
     * the code.
     */
    int flag=0;
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
    }

    @Override
    protected void onStop() {
        // A check left running would call back into internetAvailable or internetUnvailable, which
        // send requests or show dialogs, so it is cancelled before the screen stops.
        asynchtaskCancel();
        super.onStop();
    }

    public void hideProgressBar(){
        progressBar.setVisibility(View.GONE);
    }

    public void showProgressBar(){
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initViews(){
        // The layout is set here, before any findViewById, so the lookups below find the login
        // layout's views.
        setContentView(R.layout.activity_login);
        progressBar = findViewById(R.id.progressBar);
        countrycode=findViewById(R.id.countrycode);
        phnum=findViewById(R.id.phnum);
        sendotp= findViewById(R.id.sendotp);

        Utils.texttypeface(LoginActivity.this,countrycode);
        Utils.texttypeface(LoginActivity.this,phnum);
        Utils.texttypeface(LoginActivity.this,sendotp);
        Utils.showSoftKeyboard(phnum,this);
    }
    private void setListeners(){
        SessionManagement.savePreference(this,"CURRENTSCREEN","LoginActivity");

        // The token arrives asynchronously. Because the listener is tied to this activity, it is
        // removed when the activity stops, and a late result is dropped.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("newToken", "received");
                        fcmtoken = newToken;
                    }
                });

        sendotp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // This copy, taken at press time, is the number verifyotpInserver later posts with
                // the code, even if the field is edited afterwards.
                ph_num=phnum.getText().toString();
                // Flag 0 makes the connectivity callback run sendotp.
                checkInternet(0);
            }
        });
    }

    /**
     * Shows the code entry dialog and lets SmsReceiver fill it from an incoming message.
     */
    public void otpverification(String phnum)
    {
        View otpviw = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_otp, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LoginActivity.this);
        alertBuilder.setView(otpviw);
        final EditText otp=otpviw.findViewById(R.id.otp);
        // When SmsReceiver delivers a message, its extracted code replaces whatever the user has
        // typed.
        SmsReceiver.bindListener(messageText -> {
            // the code is the message's first run of exactly four digits (not a validity time)
            Matcher code = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)").matcher(messageText);
            // Example: "Your code is 4821, valid 10 min" gives "4821". "Code 48213" has no
            // four-digit run bounded by non-digits, so the field is cleared.
            otp.setText(code.find() ? code.group() : "");
            Utils.hideSoftKeyboard(otp,LoginActivity.this);
        });
        ImageView verify = otpviw.findViewById(R.id.verify);

        Utils.texttypeface(LoginActivity.this,otp);
        Utils.showSoftKeyboard(otp,this);

        final AlertDialog otpverification = alertBuilder.create();
        otpverification.show();
        verify.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Utils.hideSoftKeyboard(otp,LoginActivity.this);
                // The dialog is cancelled first; the EditText still holds its text, so reading it
                // afterwards gets the entered code.
                otpverification.cancel();
                check_otp=otp.getText().toString();
                // Flag 1 routes the connectivity callback to otpverif.
                checkInternet(1);
            }
        });
    }

    /**
     * If a check is already running, only the flag changes and no second check starts, so the
     * running check acts on the newest flag. Example: pressing verify while a send check is
     * pending makes that check run otpverif.
     */
    public void checkInternet(int flag){
        this.flag=flag;
        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(LoginActivity.this);
            internetCheck.execute();
        }
    }

    public void sendotp()
    {
        // Validation reads the field again rather than ph_num. An empty field shows the
        // empty-number message, an invalid number shows the not-valid message, and only a number
        // that passes Utils.isValidMobile reaches the server.
        if (!Utils.isEditTextFilled(phnum)){
            Utils.showSnakbarMessage(LoginActivity.this,findViewById(android.R.id.content),getResources().getString(R.string.phnumempty));
        }
        else if (phnum.getText().toString().length()>0)
        {
            if (Utils.isValidMobile(phnum.getText().toString()))
            {
                // The bar is shown before the request and hidden in both the response handler and
                // the error handler.
                showProgressBar();
                Utils.hideSoftKeyboard(phnum,LoginActivity.this);
                checkphnumInserver(phnum.getText().toString());
            }
            else {
                Utils.showSnakbarMessage(LoginActivity.this,findViewById(android.R.id.content),getResources().getString(R.string.phnumnotvalid));
            }
        }
        else {
            Utils.showSnakbarMessage(LoginActivity.this,findViewById(android.R.id.content),getResources().getString(R.string.phnumdetails));
        }
    }

    public void otpverif()
    {
        // Exactly four characters are accepted, matching the four-digit run the SMS listener
        // extracts. Any other length shows the empty-code message and sends no request.
        if (check_otp.length()==4)
        {
            showProgressBar();
            // The number captured at the send press is used, not the field's current text.
            verifyotpInserver(ph_num,check_otp);
        }
        else {
            Utils.showSnakbarMessage(LoginActivity.this,findViewById(android.R.id.content),getResources().getString(R.string.otpempty));
        }
    }

    @Override
    public void internetAvailable() {
        // Cleared first so that a later press or a retry can start a new check.
        internetCheck = null;
        if (flag==0){
            sendotp();
        }
        else {
            otpverif();
        }
    }

    @Override
    public void internetUnvailable() {
        // Cleared so that the dialog's Retry can start a fresh check.
        internetCheck = null;
        if (!isFinishing()) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LoginActivity.this);
            // The dialog is not cancelable, so Retry is the only way out. Retry reruns the check
            // with the unchanged flag and so repeats the step that failed.
            alertBuilder.setMessage(getResources().getString(R.string.internetconreq)).setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.retry), (dialog, which) -> {
                        dialog.dismiss();
                        checkInternet(flag);
                    });
            final AlertDialog alert = alertBuilder.create();
            alert.show();
        }
    }

    public void asynchtaskCancel(){
        if (internetCheck != null){
            internetCheck.cancel(true);
        }
    }

    /**
     * finish only marks this activity to close; the start below still runs, and pressing back from
     * the new screen does not return to login.
     */
    private void navToBlockActivity() {
        finish();
        startActivity(BlockActivity.getCallingIntent(LoginActivity.this));

    }

    private void navToMainActivity() {
        finish();
        startActivity(MainActivity.getCallingIntent(LoginActivity.this));

    }

    /**
     * Posts the number and the current messaging token; the active value in the reply decides the
     * next screen.
     */
    public void checkphnumInserver(String ph) {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phno", ph);
            jsonObject.put("fcm_token", fcmtoken);
            String url = "https://api.service.example:81/customer/create/";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    response -> {
                        Log.d("Response", "received");
                        hideProgressBar();
                        try {
                            // A reply without active does nothing beyond hiding the bar.
                            if(response.has("active")) {
                                int  active= response.getInt("active");
                                // Both values are read before anything is saved. A reply without
                                // token throws here, so nothing is saved, the catch logs the error
                                // and no screen opens.
                                String token = response.getString("token");
                                SessionManagement.savePreference(LoginActivity.this,"active",active);
                                // This token is later sent as the X-API-KEY header of the code
                                // check.
                                SessionManagement.savePreference(LoginActivity.this,"token",token);
                                // 0 saves the number for BlockActivity to display; 1 and 2 both
                                // open the code dialog; any other value does nothing.
                                if(active==0){
                                    SessionManagement.savePreference(LoginActivity.this,"phonenumber",ph);
                                    navToBlockActivity();
                                }else if(active==1){
                                otpverification(ph);
                                }else if(active==2){
                                otpverification(ph);
                                }
                            }
                        }catch (Exception e){
                            Log.i("Exception",""+e);
                        }
                    }, error -> {
                        error.printStackTrace();
                        Log.d("Error.Response", error.toString());
                        Utils.showSnakbarMessage(LoginActivity.this,findViewById(android.R.id.content),getResources().getString(R.string.networkerror));
                        hideProgressBar();
                        // After the network-error snackbar, the no-internet dialog appears; its
                        // Retry repeats sendotp because the flag is still 0.
                        internetUnvailable();
                    });
            // A new request queue is created on every call.
            RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
            // The timeout is 5000 ms with zero retries, so a slow server reaches the error handler
            // after about five seconds instead of the request being sent again.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    5000,//time out in milliseconds
                    0,//retries
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        }
        catch (Exception e)
        {
            Log.i("LoginActivity", "checkphnumInserver: error "+ e.getMessage());
        }
    }
    /**
     * Posts the number and code, authenticated by the token stored from the create reply.
     */
    public void verifyotpInserver(String ph, String otp) {
        try
        {  JSONObject jsonObject = new JSONObject();
            jsonObject.put("phno", ph);
            jsonObject.put("otp", otp);
            String url = "https://api.service.example:81/customer/otp/";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    response -> {
                        Log.d("Response", response.toString());
                        hideProgressBar();
                        try {
                            if(response.has("status")) {
                                int status = response.getInt("status");
                            // 0 means the code is invalid; any other status counts as success.
                            if(status==0){
                                Utils.showSnakbarMessage(LoginActivity.this,findViewById(android.R.id.content),getResources().getString(R.string.otpnotvalid));
                            }
                            else {
                                // Stored as the string "true", which SplashActivity compares
                                // against on a later start.
                                SessionManagement.savePreference(LoginActivity.this,"IsLoggedIn","true");
                                // active was stored from the create reply. 1 goes through
                                // PrerequisiteApi.fetchUserDetails with the number and token. 2,
                                // the only other value that opens the dialog, saves the number and
                                // opens MainActivity directly.
                                if (SessionManagement.getPreferenceInt(LoginActivity.this,"active")==1)
                                {
                                    PrerequisiteApi.fetchUserDetails(LoginActivity.this,ph, fcmtoken);
                                }
                                else {
                                    SessionManagement.savePreference(LoginActivity.this,"phonenumber",ph);
                                    navToMainActivity();
                                }
                            }
                        }
                            else {
                                // A reply without status is treated like a network failure.
                                Utils.showSnakbarMessage(LoginActivity.this,findViewById(android.R.id.content),getResources().getString(R.string.networkerror));
                            }
                        }catch (Exception e){
                            Log.i("Exception",""+e);
                        }
                    }, error -> {
                        error.printStackTrace();
                        Log.d("Error.Response", error.toString());
                        Utils.showSnakbarMessage(LoginActivity.this,findViewById(android.R.id.content),getResources().getString(R.string.networkerror));
                        hideProgressBar();
                        // Same recovery path as the create request, but the flag is 1, so Retry
                        // repeats the code verification.
                        internetUnvailable();
                    }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("X-API-KEY",SessionManagement.getPreferenceString(LoginActivity.this, "token"));
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    5000,//time out in milliseconds
                    0,//retries
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        }
        catch (Exception e)
        {
            Log.i("LoginActivity", "verifyotpInserver: error "+e.getMessage() );
        }
    }
}
