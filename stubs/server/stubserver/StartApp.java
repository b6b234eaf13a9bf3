/*
 * main runs this class's tests through JUnit between ShopServer.start and ShopServer.stop, and
 * exits with 1 if any test failed. launch polls at most 100 times, each time sleeping 50 ms and
 * then idling the main looper for 100 ms. It stops at the first dialog that is showing or the
 * first started activity that names a component.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberen.lit.AppTestRunner;
import com.elberen.lit.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * Stands in for a device's launcher: starts the stand-in shop server, then, under Robolectric (the
 * app's host here), creates the Application named in the manifest and launches SplashActivity as
 * Android does, answers its permission request as a user granting it, runs the main looper until
 * the first screen settles, and prints which activity shows and its visible texts.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        ShopServer.start();
        int failures = 0;
        for (Failure f : JUnitCore.runClasses(StartApp.class).getFailures()) {
            System.err.println(f.getTrace());
            failures++;
        }
        ShopServer.stop();
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        print(activity, null);
        ShadowActivity.PermissionsRequest answered = null;
        for (int i = 0; i < 100; i++) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // A new int array holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is answered as granted.
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // the permission request, answered above
            }
            if ((dialog != null && dialog.isShowing()) || next != null) {
                print(activity, dialog != null && dialog.isShowing() ? dialog : null);
                if (next != null) {
                    System.out.println("Starts: " + next.getComponent().getClassName());
                }
                return;
            }
        }
        print(activity, null);
    }

    private static void print(Activity activity, Dialog dialog) {
        System.out.println("Activity: " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
        if (dialog != null) {
            System.out.println("Dialog: " + dialog.getClass().getName());
            texts(dialog.getWindow().getDecorView());
        }
    }

    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
