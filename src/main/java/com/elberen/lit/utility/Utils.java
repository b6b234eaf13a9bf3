/*
 * Static helpers shared by the app's screens: fonts, progress and status dialogs, input checks,
 * keyboard control, locale switching, connectivity checks, cart badges, date and time formatting,
 * snackbars, view measuring and decimal rounding. Two pieces of static state are shared across
 * calls. myLocale is replaced by setLocale and read by the date helpers. The x1/x2 touch
 * coordinates are written by every snackbar's swipe handler. Both connectivity dialogs follow the
 * same path: Retry re-checks, reopens the dialog while still offline, and once connected reopens
 * the screen whose name is stored under the CURRENTSCREEN preference.
 */
package com.elberen.lit.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.elberen.lit.R;
import com.elberen.lit.activity.LoginActivity;
import com.elberen.lit.activity.SplashActivity;
import com.elberen.lit.module.cartpage.CartActivity;
import com.elberen.lit.module.dashpage.DashActivity;
import com.elberen.lit.module.mainpage.MainActivity;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {

    public static final String TAG = Utils.class.getSimpleName();

    /**
     * Horizontal travel in pixels that a touch must exceed between down and up for a swipe to
     * dismiss a snackbar.
     */
    private static final int MIN_DISTANCE = 150;

    /**
     * Static, so every snackbar touch listener writes the same field on ACTION_DOWN; x2 below
     * holds the ACTION_UP coordinate.
     */
    private static float x1;

    private static float x2;

    /**
     * English until setLocale runs (a screen opened from a notification starts without the
     * splash, which calls it). The date helpers pass it to SimpleDateFormat.
     */
    private static Locale myLocale = new Locale("en");

    /**
     * Applies the light font from resources; texttypefaceBold applies the regular font instead.
     */
    public static void texttypeface(Activity activity, TextView textview)
    {
        textview.setTypeface(ResourcesCompat.getFont(activity,R.font.notosansdisplay_light));
    }


    public static void texttypefaceBold(Activity activity, TextView textview){
        textview.setTypeface(ResourcesCompat.getFont(activity,R.font.notosans_regular));
    }

    /**
     * The dialog is already showing when returned and cannot be cancelled by back or outside taps,
     * so the caller must keep the reference and dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage(message);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();
        return pDialog;
    }

    public static void customerCall(Context context){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ Constant.CUST_PHNUM));
        context.startActivity(intent);
    }

    public static boolean isEditTextFilled(EditText et) {
        return et.getText().length() > 0;
    }

    /**
     * Returns true only for a 10-character string that is not made up solely of ASCII letters; a
     * string of letters only is rejected first, whatever its length.
     */
    public static boolean isValidMobile(String phone) {
        boolean check = false;
        if (Pattern.matches("[a-zA-Z]+", phone)) {
            check = false;
        } else if (phone.length() == 10) {
            check = true;
        }
        return check;
    }

    public static boolean isValidPhone(CharSequence phone) {
        // Null or empty input is rejected before the platform phone pattern is matched against the
        // whole sequence.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(phone).matches();
        }

    }

    public static void showSoftKeyboard(View view, Context context) {
        // Both keyboard helpers act only when the view accepts focus; otherwise nothing happens.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(View view, Context context) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the view's window token, so the view must be attached to a window for the
            // keyboard to close.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setLocale(String lang, Context context) {
        // Stored statically so later date formatting uses the new language too.
        myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // Updates the configuration of these Resources, so strings loaded from them afterwards
        // come from the new language.
        res.updateConfiguration(conf, dm);
    }

    public static void restartApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Null when the package has no launcher activity, in which case nothing is started.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TOP removes activities above an existing instance of the launch activity in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void accountPending(Context context){
        PendingActivationDialog accountPendingDialog = new PendingActivationDialog(context);
        // Window size and transparent background are set before show, so the dialog's own layout
        // draws over the full screen.
        accountPendingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        accountPendingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        accountPendingDialog.show();
    }

    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True when an active network exists and is connected or connecting; this does not show
        // that the internet answers, which isOnline checks.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static Boolean isOnline() {
        try {
            // Runs one ping through the system shell; waitFor blocks the calling thread until the
            // process exits.
            Process p1 = java.lang.Runtime.getRuntime().exec("ping -c 1 8.8.8.8");
            int returnVal = p1.waitFor();
            // Exit code 0 means a reply came back; any other code, or any exception such as the
            // ping command being unavailable, gives false.
            boolean reachable = (returnVal==0);
            return reachable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows a non-cancelable dialog that keeps coming back until Retry confirms with isOnline that
     * the internet answers; each failed retry opens a new copy of the same dialog.
     */
    public static void internetPermissiondialog(final Context context, final Activity activity){

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.internetconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // Dismissed first, so a failing check leaves only the one fresh dialog on
                        // screen.
                        dialog.dismiss();
                        // isOnline blocks until the ping process finishes, so it runs off the main
                        // thread and the dialogs and screens are handled back on it.
                        new Thread(() -> {
                            final boolean online = isOnline();
                            activity.runOnUiThread(() -> {
                                if (!online) {
                                    // The recursive call builds a new builder and dialog, so
                                    // nothing from the dismissed one is reused.
                                    Utils.internetPermissiondialog(context, activity);
                                } else {
                                    builder.setCancelable(true);
                                    // When the stored value is the literal string CURRENTSCREEN no
                                    // screen is reopened. Otherwise it is compared with two fixed
                                    // activity names and then with the values stored under
                                    // DASH_FRAGMENT, CART_FRAGMENT and MAIN_FRAGMENT, and the
                                    // first match is restarted.
                                    if (!SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals("CURRENTSCREEN")) {
                                        if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals("SplashActivity")) {
                                            Intent callIntent = SplashActivity.getCallingIntent(activity);
                                            // Finishing before starting replaces the screen that
                                            // showed the dialog with a fresh instance of the
                                            // matched one.
                                            activity.finish();
                                            activity.startActivity(callIntent);
                                        }
                                        else if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals("LoginActivity")) {
                                            Intent callIntent = LoginActivity.getCallingIntent(activity);
                                            activity.finish();
                                            activity.startActivity(callIntent);
                                        }
                                        else if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals(SessionManagement.getPreferenceString(context, "DASH_FRAGMENT"))) {
                                            Intent callIntent = DashActivity.getCallingIntent(activity);
                                            activity.finish();
                                            activity.startActivity(callIntent);
                                        } else if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals(SessionManagement.getPreferenceString(context, "CART_FRAGMENT"))) {

                                            Intent callIntent = CartActivity.getCallingIntent(activity);
                                            activity.finish();
                                            activity.startActivity(callIntent);
                                        }
                                        else if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals(SessionManagement.getPreferenceString(context, "MAIN_FRAGMENT"))) {
                                            Intent callIntent = MainActivity.getCallingIntent(activity);
                                            activity.finish();
                                            activity.startActivity(callIntent);
                                        }
                                    }
                                }
                            });
                        }).start();
                    }
                });

        final android.app.AlertDialog alert = builder.create();

        // Styling happens in the show listener because getButton and the message view are
        // available only once the dialog's views exist.
        alert.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface arg0) {
                // Any failure while styling is caught and printed, so the dialog still shows with
                // its default look.
                try {
                    // Set button color
                    ColorStateList colorStateList = AppCompatResources.getColorStateList(context,R.color.white);
                    // Gives the Retry button a white background tint, primary-colour text, a 14sp
                    // semi-condensed font and no forced capitals.
                    ViewCompat.setBackgroundTintList(alert.getButton(AlertDialog.BUTTON_POSITIVE), colorStateList);
                    alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    Typeface typeface = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                    alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
                    alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);

                    // Text size and font
                    TextView text_message = (TextView) alert.findViewById(android.R.id.message);
                    text_message.setTextSize(14);
                    text_message.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        alert.show();
    }

    /**
     * Same flow as internetPermissiondialog, but Retry calls only isNetworkAvailable, which reads
     * connectivity state without blocking, so the check runs directly on the main thread.
     */
    public static void networkPermissiondialog(final Context context, final Activity activity){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.networkconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Still no active network, so a new copy of this dialog replaces the
                        // dismissed one.
                        if (!isNetworkAvailable(activity)) {
                            Utils.networkPermissiondialog(context, activity);
                        } else {
                            builder.setCancelable(true);
                            // Screen routing matches internetPermissiondialog: the literal
                            // CURRENTSCREEN value reopens nothing, and otherwise the first
                            // matching screen is finished and started again.
                            if (!SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals("CURRENTSCREEN")) {
                                if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals("SplashActivity")) {
                                    Intent callIntent = SplashActivity.getCallingIntent(activity);
                                    activity.finish();
                                    activity.startActivity(callIntent);
                                }
                                else if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals("LoginActivity")) {
                                    Intent callIntent = LoginActivity.getCallingIntent(activity);
                                    activity.finish();
                                    activity.startActivity(callIntent);
                                }
                                else if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals(SessionManagement.getPreferenceString(context, "DASH_FRAGMENT"))) {
                                    Intent callIntent = DashActivity.getCallingIntent(activity);
                                    activity.finish();
                                    activity.startActivity(callIntent);
                                } else if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals(SessionManagement.getPreferenceString(context, "CART_FRAGMENT"))) {

                                    Intent callIntent = CartActivity.getCallingIntent(activity);
                                    activity.finish();
                                    activity.startActivity(callIntent);
                                }
                                else if (SessionManagement.getPreferenceString(context, "CURRENTSCREEN").equals(SessionManagement.getPreferenceString(context, "MAIN_FRAGMENT"))) {
                                    Intent callIntent = MainActivity.getCallingIntent(activity);
                                    activity.finish();
                                    activity.startActivity(callIntent);
                                }
                            }
                        }
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        // Same styling as the internet dialog, applied once the views exist.
        alert.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface arg0) {
                try {
                    // Set button color
                    ColorStateList colorStateList = AppCompatResources.getColorStateList(context,R.color.white);
                    ViewCompat.setBackgroundTintList(alert.getButton(AlertDialog.BUTTON_POSITIVE), colorStateList);
                    alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    Typeface typeface = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                    alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
                    alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);

                    // Text size and font
                    TextView text_message = (TextView) alert.findViewById(android.R.id.message);
                    text_message.setTextSize(14);
                    text_message.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alert.show();
    }

    /**
     * Reads the cart count preference on each call; any non-zero value is shown as the badge text,
     * and zero hides the badge.
     */
    public static void badgeview(Context context, BadgeView cartCount) {
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") != 0) {

            cartCount.setBadgePosition(5);

            cartCount.setText("" + SessionManagement.getPreferenceInt(context, "CARTCOUNT"));
            cartCount.show();
        } else {
            cartCount.hide();
        }
    }

    /**
     * Same rule as the two-argument form, but with a different badge position and an extra image
     * whose visibility follows the badge.
     */
    public static void badgeview(Context context, BadgeView cartCount, ImageView cart_count_img) {
        if (SessionManagement.getPreferenceInt(context, "CARTCOUNT") != 0) {

            cartCount.setBadgePosition(2);

            cartCount.setText("" + SessionManagement.getPreferenceInt(context, "CARTCOUNT"));
            cart_count_img.setVisibility(View.VISIBLE);
            cartCount.show();
        } else {
            cartCount.hide();
            // INVISIBLE rather than GONE, so the image keeps its space and the layout does not
            // shift when the count drops to zero.
            cart_count_img.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rewrites a year-month-day string as day/month/year using the shared locale; the parser stops
     * after the date part, so any text after it is ignored.
     */
    public static String getdateform(String myDate) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Utils.myLocale);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Utils.myLocale);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(myDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        str = outputFormat.format(date);
        return str + "";
    }

    /**
     * Returns only the time of day in 12-hour form with an AM/PM marker, prefixed by a space; for
     * example, a time part of 14:05:00 gives " 02:05 PM" under an English locale.
     */
    public static String getTimeFromTimestamp(String myDate) {

        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a",
                Utils.myLocale);

        Date date = null;
        // Turns an ISO-style date-time separator into the space the input pattern expects; every T
        // in the string is replaced, not just the first.
        myDate = myDate.replace("T", " ");
        // Parsing reads from the start of the string, so trailing text after the seconds, such as
        // a fraction or a zone, is ignored.
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Utils.myLocale);
        try {
            date = inputFormat.parse(myDate);

        } catch (ParseException e) {
            Log.d(TAG, "getTimeFromTimestamp: " + myDate);
            e.printStackTrace();
        }
        return " " + timeFormat.format(date);

    }

    /**
     * Shows a long snackbar with the app's snackbar colour and the shared SnackbarHelper styling,
     * and lets the user swipe it away.
     */
    public static void showSnakbarMessage(Context context, View view, String message){
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackbarview = snackbar.getView();
        snackbarview.setBackgroundColor(ContextCompat.getColor(context,R.color.color_snackbar));
        SnackbarHelper.configSnackbar(context, snackbar);


        // Swiping the snackbar horizontally dismisses it
        snackbarview.setOnTouchListener(new View.OnTouchListener() {
            // Example: down at x=40 and up at x=260 gives a deltaX of 220, which is above 150, so
            // the snackbar is dismissed; up at x=150 gives 110, and it stays. Swipes in either
            // direction dismiss it.
            public boolean onTouch(View v, MotionEvent touchEvent) {
                switch (touchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        x1 = touchEvent.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        x2 = touchEvent.getX();
                        float deltaX = x2 - x1;
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // Left to Right swipe action
                            if (x2 > x1) {
                                snackbar.dismiss();
                            }

                            // Right to left swipe action
                            else {
                                snackbar.dismiss();
                            }
                        }
                        break;
                    }
                    default: {

                        break;
                    }
                }

                // Returning false leaves the events unconsumed, so the snackbar's own touch
                // handling still runs.
                return false;
            }
        });
        snackbar.show();
    }

    /**
     * Measures the view as at most the default display's width, with unlimited height, and returns
     * the height the view would take; this is not read from any current on-screen layout.
     */
    public static int getViewHeight(View view) {
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width;
        // Older releases lack Display.getSize and fall back to getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            Point size = new Point();
            display.getSize(size);
            width = size.x;

        } else {

            width = display.getWidth();  // deprecated
        }
        // AT_MOST lets the view be narrower than the screen, and UNSPECIFIED with 0 lets it grow
        // to whatever height its content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Rounds half up at the given number of decimals; for example, round(0.125, 2) gives 0.13 and
     * round(1.234, 1) gives 1.2. A negative places throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // BigDecimal(double) holds the exact binary value of the double, so a value stored just
        // below a halfway point rounds down.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

}
