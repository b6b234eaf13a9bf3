package com.elberen.lit.module.privacyotppage.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.privacyotppage.presenters.interfaces.OtpPresenter;
import com.elberen.lit.module.privacyotppage.views.OtpView;
import com.elberen.lit.utility.Utils;

/**
 * Presenter for the OTP screen. Every action first runs an internet probe, and the flag decides
 * whether the result sends the OTP or verifies it.
 */
public class OtpPresenterImpl implements OtpPresenter, App.AsyncResponse {
    //presenter has vars of view,syncAsynTask,activity and context

    private String otp;
    private String phnum;
    /**
     * 0 means send the OTP and any other value means verify it. checkInternet sets it and
     * internetAvailable reads it.
     */
    private int flag=0;
    private OtpView view;
    private Context context;
    private Activity activity;
    private App.InternetCheck internetCheck;

    @Override
    public void init(Object view) {
        this.view = (OtpView) view;
    }

    @Override
    public void init(Object view, Context context, Activity activity) {
        init(view);
        this.context = context;
        this.activity = activity;
    }

    //there is internet on the device
    @Override
    public void internetAvailable() {
        // Clearing the reference lets checkInternet start a new probe. While it is non-null,
        // further checks are ignored.
        internetCheck=null;

        // generateOtp calls checkInternet(0), so that path sends the OTP. A retry reuses whatever
        // flag was stored last.
        if (flag == 0) {
            sendOtp(phnum);
        } else {
            verifyOtp(phnum, otp);
        }

    }

    //device has no internet then display the below dialog and on click retry verify internet availability again
    @Override
    public void internetUnvailable() {
        internetCheck=null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.internetconreq)).setCancelable(false).setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {
            dialog.dismiss();

            // Retry reuses the stored flag, so the same action runs again once there is a
            // connection.
            checkInternet(flag);
        });
        AlertDialog internetConAlert = builder.create();
        internetConAlert.setOnShowListener(dialog -> {
            // A styling failure is only logged, and the dialog is still shown.
            try {
                ColorStateList w = AppCompatResources.getColorStateList(context, R.color.white);
                ViewCompat.setBackgroundTintList(internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE), w);
                internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, (R.color.colorPrimary)));
                Typeface font = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
                internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);

                TextView messageView = internetConAlert.findViewById(android.R.id.message);
                messageView.setTextSize(14);
                messageView.setTypeface(font);


            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        internetConAlert.show();

    }

    //set phnum in both presenter and method calls the checkinternet method which further calls one of above methods whether there is internet or not
    @Override
    public void generateOtp(String phnum) {
        this.phnum = phnum;
        checkInternet(0);
    }

    //send otp method should get called only if there is internet,so entry into the method was possible only if there is internet and
    //so call the view for checking whether the privacy number is exists on server
    @Override
    public void sendOtp(String phnum) {
        // A null, empty or invalid number each gets its own snackbar, and no server call is made.
        if (phnum==null){
            showSnackbar(context.getResources().getString(R.string.phnumempty));
        }
        else if (phnum.length()>0){

            if (Utils.isValidMobile(phnum)){
                showProgressBar();
                hideSoftKeyboard();
                checkphnumInserver(phnum);

            }
            else{
                showSnackbar(context.getResources().getString(R.string.phnumnotvalid));
            }
        }
        else{
            showSnackbar(context.getResources().getString(R.string.phnumdetails));
        }
    }


    //verify otp should be entered from here only, if there is internet then call to server for verifying the otp
    @Override
    public void verifyOtp(String phnum, String otp) {
        // Only an OTP of exactly 4 characters goes on, and a null OTP does nothing. The values are
        // stored so internetAvailable can pass them back in later.
        if (otp!=null){
            if (otp.length()==4){
                showProgressBar();
                this.phnum=phnum;
                this.otp=otp;
                verifyotpInServer(phnum,otp);
            }
            else{
                showSnackbar(context.getResources().getString(R.string.otpempty));
            }
        }
    }

    @Override
    public void hideProgressBar() {
        this.view.hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        this.view.showProgressBar();
    }

    @Override
    public void hideSoftKeyboard() {
        this.view.hideSoftKeyboard();
    }

    @Override
    public void checkphnumInserver(String phnum) {
        this.view.checkphnumInserver(phnum);
    }

    @Override
    public void verifyotpInServer(String phnum,String otp) {
        this.view.verifyotpInServer(phnum,otp);
    }

    @Override
    public void checkInternet(int flag) {
        //set the flag globally to knowhere the control came to the method from verify otp button or sent otp button

        this.flag=flag;
        // Only one probe runs at a time. A call made during a probe only updates flag, and the
        // running probe's result then acts on that flag.
        if (internetCheck==null){
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void showSoftKeyboard() {
        view.showSoftKeyboard();
    }

    @Override
    public void asynchtaskCancel() {
        // Does nothing when no probe is running.
        if (internetCheck!=null){
            internetCheck.cancel(true);
        }
    }

    @Override
    public void showSnackbar(String message) {
        this.view.showSnackbar(message);
    }


}
