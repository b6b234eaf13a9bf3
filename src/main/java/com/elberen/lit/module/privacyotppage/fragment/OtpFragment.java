/*
 * Drives a two-step phone check: the user first enters a ten-digit number, then a four-digit code,
 * and the two steps are switched by toggling the visibility of two layouts in the host activity's
 * view tree. Button clicks go to the presenter, which calls back through the view interface
 * (verifyOtp, navToGenerateOtp, progress and snackbar calls), while server calls and keyboard
 * handling are forwarded to the host activity. One text field holds the typed code, and its
 * watcher mirrors each character into four display boxes. Any box that gains focus hands focus
 * back to that field. The host must implement PrivacyOtpActivityView.
 */
package com.elberen.lit.module.privacyotppage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elberen.lit.R;
import com.elberen.lit.module.privacyotppage.presenters.OtpPresenterImpl;
import com.elberen.lit.module.privacyotppage.views.OtpView;
import com.elberen.lit.module.privacyotppage.views.PrivacyOtpActivityView;
import com.elberen.lit.utility.CustomerCareDialog;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.SmsReceiver;
import com.elberen.lit.utility.ViewTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpFragment extends Fragment implements
        OtpView,
        View.OnFocusChangeListener,
        View.OnKeyListener, TextWatcher {

    /**
     * Used as the name given to each ViewTracker this fragment creates.
     */
    public static final String TAG = OtpFragment.class.getSimpleName();
    /**
     * Created with the fragment and initialised in onAttach, before any view is found, so its
     * callbacks depend on the fields that initVars fills.
     */
    public OtpPresenterImpl presenter = new OtpPresenterImpl();
    private Context context;
    private EditText phnum;
    private EditText otp;
    private Button generateOtp;
    /**
     * Last code taken from an incoming SMS, or empty when that message had no four-digit run.
     */
    private String otpnumber;
    private Button btnConformOtp;
    private TextView verifyMobiletext;
    private LinearLayout verifyOtpLayout;
    private LinearLayout generateOtpLayout;
    private TextView callCustomerCare;
    private ProgressBar progressBar;
    private TextView tvAccountInfo;
    private TextView tvOtpInfo;
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    /**
     * Set in onAttach by casting the context, so a host that does not implement the interface
     * fails there with a ClassCastException.
     */
    private PrivacyOtpActivityView privacyOtpActivityView;
    /**
     * Created in onStart, or in onResume after onDetach has cleared it, and stopped in onStop.
     */
    private ViewTracker viewTracker;

    public OtpFragment() {
    }

    /**
     * set focus on any edit text.
     */
    private static void setFocus(EditText edittext) {
        if (edittext == null)
            return;
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_otp, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initVars finds the views that initViews and setPinLIsteners then attach
        // listeners to, and running those first would hit null fields.
        initVars();
        initViews();
        setPinLIsteners();

    }

    //AppAnalyticsTrack
    @Override
    public void onStart() {
        super.onStart();
        viewTracker = new ViewTracker(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode slides the window so the focused field stays visible above the keyboard, rather
        // than resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // The presenter is initialised with this fragment as its view, the context and the host
        // activity.
        presenter.init(this, context, getActivity());
        privacyOtpActivityView = (PrivacyOtpActivityView) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Asks the presenter to cancel its background task when the fragment leaves the activity.
        presenter.asynchtaskCancel();
        // Cleared so that onResume builds a new tracker if the fragment comes back.
        viewTracker = null;
    }
    //AppAnalyticsTrack

    @Override
    public void onStop() {
        super.onStop();
        // viewTracker was set in onStart, which precedes onStop in the lifecycle.
        viewTracker.stopTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewTracker == null) {
            viewTracker = new ViewTracker(TAG);
        }
    }

    //Initialise all variables.
    @Override
    public void initVars() {
        // Records this fragment as the current screen in stored preferences.
        SessionManagement.savePreference(context, "OTP_FRAGMENT", "OtpFragment");
        SessionManagement.savePreference(context, "CURRENTSCREEN", "OtpFragment");
        // Views are looked up through the activity, so the fragment's layout must already be
        // attached to the activity's view tree when this runs.
        phnum = getActivity().findViewById(R.id.phnum);
        generateOtp = getActivity().findViewById(R.id.btn_generate_otp);
        // On API 21 and above the button gets the rounded drawable, and below that it gets the
        // primary colour. If the resource is missing, the error is logged and the button keeps its
        // default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                generateOtp.setBackground(ContextCompat.getDrawable(context, R.drawable.button_round));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                generateOtp.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        otp = getActivity().findViewById(R.id.otp);
        verifyOtpLayout = getActivity().findViewById(R.id.verifyOtpLayout);
        generateOtpLayout = getActivity().findViewById(R.id.generateOtpLayout);
        progressBar = getActivity().findViewById(R.id.progressBar);
        btnConformOtp = getActivity().findViewById(R.id.btn_conform_otp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                btnConformOtp.setBackground(ContextCompat.getDrawable(context, R.drawable.button_round));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                btnConformOtp.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        tvAccountInfo = getActivity().findViewById(R.id.tv_account_info);
        tvOtpInfo = getActivity().findViewById(R.id.tv_otp_info);
        mPinFirstDigitEditText = getActivity().findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = getActivity().findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = getActivity().findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText = getActivity().findViewById(R.id.pin_forth_edittext);
        callCustomerCare = getActivity().findViewById(R.id.tv_call_customer_care);
        // The number field starts with a gray tick at its end.
        phnum.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tick_gray), null);
        phnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The tick turns green and the keyboard closes exactly at ten characters. Typing
                // the tenth digit of 9876543210 turns it green, and adding or deleting a character
                // turns it gray again.
                if (phnum.getText().toString().length() == 10) {
                    phnum.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.green_tick_icon), null);
                    hideSoftKeyboard();
                } else {
                    phnum.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.tick_gray), null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initViews() {
        // Sends the current number text unchanged; any checking of it is left to the presenter.
        generateOtp.setOnClickListener(view -> presenter.generateOtp(phnum.getText().toString()));

        callCustomerCare.setOnClickListener(v -> {
            // A new dialog is built on each click.
            CustomerCareDialog dialog = new CustomerCareDialog(getActivity());
            // The dialog fills the screen in both directions over a transparent background.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        });
    }

    @Override
    public void verifyOtp(String phnum, String text) {
        // Switches to the code step and shows the number with the info text, for example
        // "9876543210 " followed by the otp_info string.
        hideSoftKeyboard();
        generateOtpLayout.setVisibility(View.GONE);
        verifyOtpLayout.setVisibility(View.VISIBLE);
        tvOtpInfo.setText(phnum + " " + context.getResources().getString(R.string.otp_info));
        // Each received SMS writes its code into the otp field, and that setText runs this
        // fragment's watcher, which updates the boxes.
        SmsReceiver.bindListener(message -> {
            // The code is the message's first run of exactly four digits, so "1234 is your code,
            // valid for 10 minutes" gives "1234"; a message without one empties the field.
            Matcher code = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)").matcher(message);
            otpnumber = code.find() ? code.group() : "";
            if (otpnumber != null) {
                otp.setText(otpnumber);
                privacyOtpActivityView.hideSoftKeyboard(otp, context);
            }
        });
        // The keyboard is opened on the otp field after the SMS listener is registered.
        privacyOtpActivityView.showSoftKeyboard(otp, context);
        if (otp != null) {
            // Confirm acts only when the field holds exactly four characters, and shorter input is
            // ignored silently. It sends the number passed to verifyOtp, not the current text of
            // the number field.
            btnConformOtp.setOnClickListener(v -> {
                if (otp.getText().toString().length() == 4) {
                    hideSoftKeyboard();
                    presenter.verifyOtp(phnum, otp.getText().toString());
                }
            });
        }
    }

    @Override
    public void checkphnumInserver(String phnum) {
        privacyOtpActivityView.checkphnumInserver(phnum);
    }

    @Override
    public void verifyotpInServer(String phnum, String otp) {
        privacyOtpActivityView.verifyotpInServer(phnum, otp);
    }

    @Override
    public void navToGenerateOtp() {
        // Returns to the number step and resets the heading text.
        generateOtpLayout.setVisibility(View.VISIBLE);
        tvAccountInfo.setText(context.getResources().getString(R.string.mobile_number_verification_text));
        verifyOtpLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearVerifyOtpPage() {
        // Clearing otp runs onTextChanged with length 0, which clears only the first box, so the
        // other boxes are cleared explicitly here.
        otp.setText("");
        mPinFirstDigitEditText.setText("");
        mPinSecondDigitEditText.setText("");
        mPinThirdDigitEditText.setText("");
        mPinForthDigitEditText.setText("");
    }

    @Override
    public void setPinLIsteners() {
        // This fragment is the otp field's watcher, and onTextChanged spreads its characters into
        // the boxes.
        otp.addTextChangedListener(this);

        // Tapping any box redirects focus to the otp field.
        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);

        // The otp field needs its own key listener so that onKey can handle delete.
        otp.setOnKeyListener(this);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSoftKeyboard() {

    }

    @Override
    public void hideSoftKeyboard() {
        // Delegates to the host and always passes the otp field as the view.
        privacyOtpActivityView.hideSoftKeyboard(otp, context);
    }

    @Override
    public void showSoftKeyboardOTP(EditText editText) {
        if (editText == null)
            return;
        // Opens the keyboard for the given field with no extra flags.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void hideSoftKeyboardOTP(EditText editText) {
        if (editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard using the window token of the given field.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void showSnackbar(String text) {
        privacyOtpActivityView.showSnackbar(text);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // A text of length n sets box n to its last character and clears the boxes after it.
        // Typing 1 then 2 gives "12": box two becomes "2", boxes three and four are cleared, and
        // box one keeps the "1" set earlier. Length 0 clears only the first box, and lengths above
        // four change nothing.
        if (charSequence.length() == 0) {
            mPinFirstDigitEditText.setText("");
        } else if (charSequence.length() == 1) {
            mPinFirstDigitEditText.setText("" + charSequence.charAt(0));
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (charSequence.length() == 2) {
            mPinSecondDigitEditText.setText("" + charSequence.charAt(1));
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (charSequence.length() == 3) {
            mPinThirdDigitEditText.setText("" + charSequence.charAt(2));
            mPinForthDigitEditText.setText("");
        } else if (charSequence.length() == 4) {
            mPinForthDigitEditText.setText("" + charSequence.charAt(3));
        }
        // The keyboard closes once four characters are present.
        if (charSequence.length() == 4) {
            hideSoftKeyboard();
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // All four boxes behave the same way: on gaining focus they move focus to the otp field
        // and open the keyboard. Losing focus and any other view id do nothing.
        switch (view.getId()) {
            case R.id.pin_first_edittext:
                if (b) {
                    setFocus(otp);
                    showSoftKeyboardOTP(otp);
                }
                break;
            case R.id.pin_second_edittext:
                if (b) {
                    setFocus(otp);
                    showSoftKeyboardOTP(otp);
                }
                break;
            case R.id.pin_third_edittext:
                if (b) {
                    setFocus(otp);
                    showSoftKeyboardOTP(otp);
                }
                break;
            case R.id.pin_forth_edittext:
                if (b) {
                    setFocus(otp);
                    showSoftKeyboardOTP(otp);
                }
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events on the otp field are handled, and the pin boxes share this listener
        // but fall through to false. For delete on "123", the third box is cleared and otp becomes
        // "12". That setText runs onTextChanged with length 2, which sets box two to "2" and
        // clears boxes three and four.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (view.getId() == R.id.otp) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (otp.getText().length() == 4) {
                        mPinForthDigitEditText.setText("");
                    } else if (otp.getText().length() == 3) {
                        mPinThirdDigitEditText.setText("");
                    } else if (otp.getText().length() == 2) {
                        mPinSecondDigitEditText.setText("");
                    } else if (otp.getText().length() == 1) {
                        mPinFirstDigitEditText.setText("");
                    }
                    if (otp.length() > 0) {
                        otp.setText(otp.getText().subSequence(0, otp.length() - 1));
                        // setText puts the cursor at the start; the next digit goes after the others
                        otp.setSelection(otp.length());
                    }
                    // Delete is consumed even on an empty field, so the default handling does not
                    // also remove a character.
                    return true;
                }
            }
        }
        // Other keys and key-up events return false and are handled normally.
        return false;
    }
}
