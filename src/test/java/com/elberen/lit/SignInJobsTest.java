/*
 * Tests the app's entry flows end to end under Robolectric: the splash start, choosing a language,
 * the privacy page, signing in by OTP (on PrivacyOtpActivity and LoginActivity), routing by
 * account state, the blocked screen, the activation form, and the no-internet retry. Screens are
 * launched and clicked through AppTest helpers, and the next started activity is checked at each
 * step. Sign-in state passes between steps through SessionManagement prefs, which pref() reads
 * back. The stub ShopServer provides OTP codes and records activation forms. The tests also reach
 * that server directly over HTTP to set up server state. OTP codes arrive as real SMS_RECEIVED
 * broadcasts whose PDUs are built by receiveSms and gsm7, so the app's own SMS parsing fills the
 * code in.
 */
package com.elberen.lit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.elberen.lit.activity.BlockActivity;
import com.elberen.lit.activity.LoginActivity;
import com.elberen.lit.activity.SplashActivity;
import com.elberen.lit.app.App;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.pending_activation_request_page.PendingActivationRequestActivity;
import com.elberen.lit.module.privacyotppage.PrivacyOtpActivity;
import com.elberen.lit.module.privacyotppage.fragment.OtpFragment;
import com.elberen.lit.utility.Constant;
import com.elberen.lit.utility.LanguageSelectionDialog;
import com.elberen.lit.utility.NoInternetDialog;
import com.elberen.lit.utility.PendingActivationSuccessDialog;
import com.elberen.lit.utility.SameLoginDialog;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.WrongOtpDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

import stubserver.ShopServer;

/** Start, language, privacy, OTP sign-in, routing, LoginActivity, blocked, activation, no internet. */
public class SignInJobsTest extends AppTest {

    /**
     * Used for prefs, string resources and assets; the PendingActivation forms and the OTP screens
     * also receive it to build their intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startPutsTheFetchedConfigOverItsDefaultsAndAsksANewUserForTheLanguage() throws Exception {
        startSplash(launcher());
        assertTrue(shownDialog() instanceof LanguageSelectionDialog);
        // stubs/remote_config.json answers for its keys; the store URL that it leaves out keeps the default
        assertEquals(configured("lit_customercare_phnum"), Constant.CUST_PHNUM);
        // The fetched config is expected to turn update_required off, so the start does not stop
        // at an update prompt.
        assertFalse(App.getFirebaseRemoteConfig().getBoolean("update_required"));
        assertEquals(configured("update_current_version"), App.getFirebaseRemoteConfig().getString("update_current_version"));
        assertTrue(App.getFirebaseRemoteConfig().getString("update_store_url").contains("id=com.elberen.lit"));
    }

    @Test
    public void malayalamChosenOnTheSplashIsSavedAndShownOnTheNextScreen() {
        SplashActivity splash = startSplash(launcher());
        // The language choice is kept under the pref key "en"; Malayalam stores "ml" there, and
        // the next screen's strings follow it.
        click(shownDialog().findViewById(R.id.btnMalayalam));
        assertEquals("ml", pref("en"));
        PrivacyOtpActivity privacy = launch(PrivacyOtpActivity.class, nextStarted(splash, PrivacyOtpActivity.class));
        assertEquals("അംഗീകരിക്കുന്നു", text(privacy, R.id.btn_accept_privacy));
    }

    @Test
    public void privacyPolicyShowsTheBundledTextAcceptOpensTheOtpScreenDeclineLeaves() throws IOException {
        // an earlier test's fetch may still wait for a reply that its ended looper never delivers
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        // Snapshot of the threads alive before this screen opens, so the wait below looks only at
        // threads it starts.
        PrivacyOtpActivity privacy = launch(PrivacyOtpActivity.class, PrivacyOtpActivity.getCallingIntent(app));
        String policy;
        try (InputStream in = app.getAssets().open("privacy_policy.txt")) {
            policy = new String(in.readAllBytes(), UTF_8);
        }
        waitFor(() -> text(privacy, R.id.tv_privacy_policy).equals(policy)); // the page's host cannot be reached
        // its fetch ends, and leaves the bundled text
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().filter(t -> !earlier.contains(t.getKey()))
                .flatMap(t -> Arrays.stream(t.getValue())).noneMatch(f -> f.getMethodName().equals("GetWebpage")));
        // Runs whatever the finished fetch posted to the main thread, so the check below sees its
        // final effect on the text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(policy, text(privacy, R.id.tv_privacy_policy));
        click(privacy.findViewById(R.id.btn_accept_privacy));
        // Accepting swaps the container's fragment from the policy to the OTP entry, inside the
        // same activity.
        assertTrue(privacy.getSupportFragmentManager().findFragmentById(R.id.privacy_otp_container) instanceof OtpFragment);

        PrivacyOtpActivity declined = launch(PrivacyOtpActivity.class, PrivacyOtpActivity.getCallingIntent(app));
        click(declined.findViewById(R.id.btn_decline));
        // Declining finishes the screen without opening another one.
        assertTrue(declined.isFinishing());
    }

    @Test
    public void otpSignInRefusesAShortNumberThenSignsInWithTheCodeReadFromTheSms() throws Exception {
        // the code goes only by SMS: the server's reply to the number carries none
        assertFalse(new JSONObject(post("/customer/create/", new JSONObject().put("phno", ACTIVE), "123")).has("otp"));
        PrivacyOtpActivity screen = launch(PrivacyOtpActivity.class, otpScreen());
        ((EditText) screen.findViewById(R.id.phnum)).setText("90000");
        // Five digits are refused as not valid before any request is sent.
        click(screen.findViewById(R.id.btn_generate_otp));
        assertSnackbar(screen, app.getString(R.string.phnumnotvalid));

        requestOtp(screen, ACTIVE);
        assertEquals(ACTIVE + " " + app.getString(R.string.otp_info), text(screen, R.id.tv_otp_info));
        // Reads the code the stub server generated for this number, so the SMS carries the exact
        // code.
        String code = ShopServer.sentOtp(ACTIVE);
        // The sender name and the wording follow what the app's SMS reader accepts; the next test
        // checks that another sender is ignored.
        receiveSms("BX-NOTICE", "Your code for 10 minutes is " + code);
        assertEquals(code, text(screen, R.id.otp));
        press(screen.findViewById(R.id.otp), KeyEvent.KEYCODE_DEL); // the last digit deleted and typed again
        // Keycodes 0 to 9 are consecutive in Android, so adding the digit's value gives its key;
        // for a last digit '7' this presses KEYCODE_7.
        press(screen.findViewById(R.id.otp), KeyEvent.KEYCODE_0 + code.charAt(3) - '0');
        assertEquals(code, text(screen, R.id.otp));
        // The fourth pin box holds only the last digit, while the otp field mirrors the whole
        // code.
        assertEquals(code.substring(3), text(screen, R.id.pin_forth_edittext));
        click(screen.findViewById(R.id.btn_conform_otp));
        nextStarted(screen, MainActivity.class);
        assertEquals("true", pref("IsLoggedIn"));
    }

    @Test
    public void otpScreenRulesNumbersSendersAndWrongCodes() {
        PrivacyOtpActivity screen = launch(PrivacyOtpActivity.class, otpScreen());
        // With no number entered, the app asks for one (phnumdetails) rather than calling it
        // invalid.
        click(screen.findViewById(R.id.btn_generate_otp));
        assertSnackbar(screen, app.getString(R.string.phnumdetails));
        ((EditText) screen.findViewById(R.id.phnum)).setText("abcdefghij");
        // Ten characters that are not digits are refused as not valid.
        click(screen.findViewById(R.id.btn_generate_otp));
        assertSnackbar(screen, app.getString(R.string.phnumnotvalid));

        requestOtp(screen, PENDING);
        // A code from a different sender must not be filled in.
        receiveSms("AX-MYBANK", "Your bank code is 5555");
        assertEquals("", text(screen, R.id.otp));
        // Picks a code that surely differs from the real one: 2222 if the real code is 1111,
        // otherwise 1111.
        String wrong = ShopServer.sentOtp(PENDING).equals("1111") ? "2222" : "1111";
        enterOtp(screen, wrong);
        Dialog wrongOtp = shownDialog();
        assertTrue(wrongOtp instanceof WrongOtpDialog);
        // "No" means try again: the verify layout stays and every code box is emptied.
        click(wrongOtp.findViewById(R.id.tv_no)); // try again
        assertTrue(screen.findViewById(R.id.verifyOtpLayout).isShown());
        assertEquals("", text(screen, R.id.otp) + text(screen, R.id.pin_first_edittext) + text(screen, R.id.pin_forth_edittext));

        enterOtp(screen, wrong);
        Dialog again = shownDialog();
        // Each wrong code opens a new dialog instance, not the earlier one shown again.
        assertTrue(again != wrongOtp && again instanceof WrongOtpDialog);
        click(again.findViewById(R.id.tv_yes)); // ask for a new code
        assertTrue(screen.findViewById(R.id.generateOtpLayout).isShown());
        assertFalse(screen.findViewById(R.id.verifyOtpLayout).isShown());
        // No sign-in happened; the test expects an unset key to read back as empty.
        assertEquals("", pref("IsLoggedIn"));
    }

    @Test
    public void startRoutesASignedInActiveUserToMainWithTheStoresPrefs() {
        // Only seeds the prefs; the splash itself fetches the account details and stores them
        // below.
        signedIn(ACTIVE);
        nextStarted(startSplash(launcher()), MainActivity.class);
        // The active flag is stored as an int, unlike the other details, which are strings.
        assertEquals(1, SessionManagement.getPreferenceInt(app, "active"));
        assertEquals("1", pref("user_id"));
        assertEquals("STR0000011", pref("store_id"));
        assertEquals("Ravi Stores", pref("store_name"));
        assertEquals("Grocery", pref("store_category"));
        assertEquals("682018", pref("store_pincode"));
        assertEquals(ACTIVE, pref("phonenumber"));
    }

    @Test
    public void routingSendsPendingToTheFormOrToMainOnceSentAndBlockedToTheBlockScreen() {
        signedIn(PENDING);
        // A pending account goes to the activation form until submitted_activation_form is "true",
        // and then to main.
        nextStarted(startSplash(launcher()), PendingActivationRequestActivity.class);
        SessionManagement.savePreference(app, "submitted_activation_form", "true");
        nextStarted(startSplash(launcher()), MainActivity.class);
        signedIn(BLOCKED);
        // Each start uses a fresh launcher intent, and the BLOCKED seed overwrites the PENDING
        // prefs.
        nextStarted(startSplash(launcher()), BlockActivity.class);
    }

    @Test
    public void loginActivityFromLogoutSignsInThroughTheOtpDialog() {
        // Logging out starts LoginActivity itself, in a new task that clears the back stack.
        new SessionManagement(app).logoutUser();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        LoginActivity activity = launch(LoginActivity.class, login);
        // phnum and sendotp are fields of LoginActivity, used directly instead of view lookups.
        activity.phnum.setText(ACTIVE);
        click(activity.sendotp);
        // On LoginActivity the code is entered in a dialog rather than in the screen's own layout.
        Dialog otp = shownDialog();
        receiveSms("BX-NOTICE", "Your code for 10 minutes is " + ShopServer.sentOtp(ACTIVE));
        // The SMS fills the dialog's field the same way it fills the OTP screen.
        assertEquals(ShopServer.sentOtp(ACTIVE), ((EditText) otp.findViewById(R.id.otp)).getText().toString());
        click(otp.findViewById(R.id.verify));
        nextStarted(activity, MainActivity.class);
        assertEquals("true", pref("IsLoggedIn"));
        assertEquals("Ravi Stores", pref("store_name"));
    }

    @Test
    public void loginActivityRefusesAWrongCodeAndShowsABlockedNumberItsOwnNumber() {
        LoginActivity activity = launch(LoginActivity.class, LoginActivity.getCallingIntent(app));
        activity.phnum.setText(PENDING);
        click(activity.sendotp);
        Dialog otp = shownDialog();
        ((EditText) otp.findViewById(R.id.otp)).setText(ShopServer.sentOtp(PENDING).equals("1111") ? "2222" : "1111");
        click(otp.findViewById(R.id.verify));
        // A wrong code shows a snackbar and leaves the user signed out.
        assertSnackbar(activity, app.getString(R.string.otpnotvalid));
        assertEquals("", pref("IsLoggedIn"));

        SessionManagement.savePreference(app, "phonenumber", ACTIVE); // an earlier account on this phone
        // Sending the code for a blocked number goes straight to the block screen, which shows the
        // number entered, not the stored earlier one.
        activity.phnum.setText(BLOCKED);
        click(activity.sendotp);
        BlockActivity blocked = launch(BlockActivity.class, nextStarted(activity, BlockActivity.class));
        assertEquals("Ph : " + BLOCKED, text(blocked, R.id.tv_blocked_user_ph));
    }

    @Test
    public void blockedNumberSeesItsNumberAndCanCallCustomerCare() {
        SessionManagement.savePreference(app, "phonenumber", ACTIVE); // an earlier account on this phone
        PrivacyOtpActivity screen = launch(PrivacyOtpActivity.class, otpScreen());
        ((EditText) screen.findViewById(R.id.phnum)).setText(BLOCKED);
        click(screen.findViewById(R.id.btn_generate_otp));
        BlockActivity blocked = launch(BlockActivity.class, nextStarted(screen, BlockActivity.class));
        assertEquals("Ph : " + BLOCKED, text(blocked, R.id.tv_blocked_user_ph));
        // The call row opens the dialer with customer care's number from the fetched config;
        // ACTION_DIAL only fills in the number and places no call.
        click(blocked.findViewById(R.id.ll_block_user_call));
        Intent dial = nextStarted(blocked);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Constant.CUST_PHNUM, dial.getDataString());
    }

    @Test
    public void activationRequestIsSentThenTheSuccessDialogLeadsToMain() throws Exception {
        // The form is sent for a signed-in pending account.
        signIn(PENDING);
        PendingActivationRequestActivity form = launch(PendingActivationRequestActivity.class,
                PendingActivationRequestActivity.getCallingIntent(app));
        fillForm(form, "Meera", "MeeraStores", "682001");
        click(form.findViewById(R.id.btn_submit));
        Dialog success = shownDialog();
        assertTrue(success instanceof PendingActivationSuccessDialog);
        // The submitted flag is saved once the server accepts the form; routing reads it (see the
        // routing test).
        assertEquals("true", pref("submitted_activation_form"));
        JSONObject sent = new JSONObject(ShopServer.sentActivationForm(PENDING));
        // All four fields are joined into one string, so a single assertion reports every mismatch
        // at once.
        assertEquals("Meera MeeraStores 682001 " + PENDING, sent.getString("store_owner_name") + " " + sent.getString("store_name")
                + " " + sent.getString("store_pincode") + " " + sent.getString("phone_number"));
        // Closing the success dialog leads on to main.
        click(success.findViewById(R.id.ib_popup_close));
        nextStarted(form, MainActivity.class);
    }

    @Test
    public void activationFormRefusesEmptyFieldsAndAPincodeNotOfSixDigits() {
        signIn(PENDING);
        PendingActivationRequestActivity form = launch(PendingActivationRequestActivity.class,
                PendingActivationRequestActivity.getCallingIntent(app));
        int red = ContextCompat.getColor(app, R.color.red);
        // An empty form is refused at the first field: the owner name takes focus and its hint
        // turns red.
        click(form.findViewById(R.id.btn_submit));
        assertRefused(form, R.id.et_owner_name, red);
        fillForm(form, "Meera", "", "");
        click(form.findViewById(R.id.btn_submit));
        assertRefused(form, R.id.et_store_name, red);
        fillForm(form, "Meera", "MeeraStores", "68200");
        click(form.findViewById(R.id.btn_submit));
        // Five digits are refused, and the pincode field is emptied.
        assertRefused(form, R.id.et_store_pincode, red);
        assertEquals("", text(form, R.id.et_store_pincode));
        fillForm(form, "Meera", "MeeraStores", "6820011");
        click(form.findViewById(R.id.btn_submit));
        // Seven digits are refused too, so only exactly six digits pass.
        assertRefused(form, R.id.et_store_pincode, red);
        // Waits long enough for any late dialog to appear, so the null check below means none was
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", pref("submitted_activation_form"));
    }

    @Test
    public void activationReplyOf400ShowsSameLoginDialogWhoseVerifyOpensTheOtpScreen() throws Exception {
        signIn(PENDING);
        PendingActivationRequestActivity form = launch(PendingActivationRequestActivity.class,
                PendingActivationRequestActivity.getCallingIntent(app));
        // Done after this phone signs in, so the server now rejects this phone's session; the
        // form's submit gets the 400 reply.
        signInElsewhere(PENDING);
        fillForm(form, "Meera", "MeeraStores", "682001");
        click(form.findViewById(R.id.btn_submit));
        Dialog sameLogin = shownDialog();
        assertTrue(sameLogin instanceof SameLoginDialog);
        // The dialog names the number whose session was replaced.
        assertEquals(PENDING + " " + app.getString(R.string.number), text(sameLogin, R.id.tv_oops_info1));
        click(sameLogin.findViewById(R.id.btn_verify_phone));
        PrivacyOtpActivity otp = launch(PrivacyOtpActivity.class, nextStarted(form, PrivacyOtpActivity.class));
        assertTrue(otp.getSupportFragmentManager().findFragmentById(R.id.privacy_otp_container) instanceof OtpFragment);
        // The rejected form does not mark itself as submitted.
        assertEquals("", pref("submitted_activation_form"));
    }

    @Test
    public void noInternetDialogOnTheSplashRetriesTheStartOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after it is removed.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what the app reads as being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = startSplash(launcher());
        click(showingNoInternetDialog().findViewById(R.id.tv_retry)); // still offline
        // A retry while still offline starts nothing; the dialog shows again.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(showingNoInternetDialog().findViewById(R.id.tv_retry));
        // Once online, a retry finishes this splash and starts a fresh one, which runs the whole
        // start again.
        assertTrue(splash.isFinishing());
        startSplash(nextStarted(splash, SplashActivity.class));
        assertTrue(shownDialog() instanceof LanguageSelectionDialog);
    }

    /** The OTP screen as the app opens it to verify a number (SameLoginDialog's verify). */
    private static Intent otpScreen() {
        // With this extra, PrivacyOtpActivity opens directly on the OTP fragment, skipping the
        // privacy page.
        return new Intent().putExtra("OTP_FRAGMENT", "OtpFragment");
    }

    /** Leaves the prefs as a sign-in on this phone did (as AppTest.signIn, without fetching the details). */
    private void signedIn(String phone) {
        SessionManagement.savePreference(app, "IsLoggedIn", "true");
        SessionManagement.savePreference(app, "phonenumber", phone);
        // The token only needs to differ per number; the splash sends it when it fetches the
        // account.
        SessionManagement.savePreference(app, "token", "seed-token-" + phone);
    }

    /** Another phone signs in with this number, which replaces this phone's session on the server. */
    private static void signInElsewhere(String phone) throws Exception {
        // Creating the customer returns a token, which serves as the API key for verifying the
        // code in the next call.
        String token = new JSONObject(post("/customer/create/", new JSONObject().put("phno", phone), "123")).getString("token");
        post("/customer/otp/", new JSONObject().put("phno", phone).put("otp", ShopServer.sentOtp(phone)), token);
    }

    private static String post(String path, JSONObject body, String key) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("https://manage.example:81" + path).openConnection();
        http.setRequestMethod("POST");
        // The server picks the caller by this header: "123" for creating a customer, a session
        // token after that.
        http.setRequestProperty("X-API-KEY", key);
        http.setDoOutput(true);
        // getInputStream below sends the request. For an error status it throws IOException, so
        // callers see only successful replies.
        http.getOutputStream().write(body.toString().getBytes(UTF_8));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    private static void requestOtp(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.phnum)).setText(phone);
        click(screen.findViewById(R.id.btn_generate_otp));
        // The verify layout shows only after the server replies, so this waits for the request to
        // finish.
        waitFor(() -> screen.findViewById(R.id.verifyOtpLayout).isShown());
    }

    /** A key pressed and let go, as on a keyboard. */
    private static void press(View view, int key) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        // Both halves are sent because edit fields act on key down and the OTP boxes may also
        // watch key up.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private static void enterOtp(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.otp)).setText(code);
        click(screen.findViewById(R.id.btn_conform_otp));
    }

    /**
     * Delivers an SMS as Android does: an SMS_RECEIVED broadcast carrying its 3GPP SMS-DELIVER PDU
     * (no service centre, alphanumeric sender, GSM 7-bit text).
     */
    private static void receiveSms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The sender's length is counted in 4-bit units of its packed bits: "BX-NOTICE" has 9
        // characters, 63 bits, and (63 + 3) / 4 = 16.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.writeBytes(gsm7(sender));
        pdu.writeBytes(new byte[] {0x00, 0x00, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00});
        // The text length is a character count, as 7-bit text is counted, and it is written as a
        // single byte, so the text must fit in one message.
        pdu.write(body.length());
        pdu.writeBytes(gsm7(body));
        // "pdus" holds one byte array per message part, and "format" tells the platform's SMS
        // parser how to read them.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Runs the receivers before the caller checks the filled-in code.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GSM 7-bit packing; letters, digits, space and '-' have their ASCII codes in the GSM alphabet. */
    private static byte[] gsm7(String text) {
        // One byte per started 8 bits: 9 characters need 63 bits, so (63 + 7) / 8 = 8 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // The byte cast drops bits shifted past the byte; the branch below writes them into
            // the next byte.
            packed[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            // At offset 0 or 1 all 7 bits fit in the current byte. For character 2 (bit 14, offset
            // 6), the low 2 bits go in byte 1 and the other 5 in byte 2.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        return packed;
    }

    /**
     * Every field is set, so an empty string clears what an earlier call typed.
     */
    private static void fillForm(Activity form, String owner, String store, String pincode) {
        ((EditText) form.findViewById(R.id.et_owner_name)).setText(owner);
        ((EditText) form.findViewById(R.id.et_store_name)).setText(store);
        ((EditText) form.findViewById(R.id.et_store_pincode)).setText(pincode);
    }

    private static void assertRefused(Activity form, int field, int red) {
        EditText text = form.findViewById(field);
        // A refused field takes focus and its hint turns red; this checks both.
        assertTrue(text.hasFocus());
        assertEquals(red, text.getCurrentHintTextColor());
    }

    private static Dialog showingNoInternetDialog() {
        // The shown-dialogs list holds every dialog shown so far, so only a NoInternetDialog that
        // is still showing counts.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NoInternetDialog && d.isShowing()));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoInternetDialog && d.isShowing()).findFirst().get();
    }

    private String pref(String key) {
        // The test expects a key that was never saved to come back as an empty string.
        return SessionManagement.getPreferenceString(app, key);
    }
}
