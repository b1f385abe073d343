/*
 * Checks login by OTP, the refusal of short numbers, the notification receiver, and how screens
 * behave when every server request fails. The OTP the server sends is read from the static
 * LoginScreen.otp, which the test clears before typing so it can wait for the new one.
 */
package com.zalrenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalvafen.app.R;
import com.zalrenix.app.activity.*;
import com.zalrenix.app.model.UserAddressBeans;
import com.zalrenix.app.model.UtilApp;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    @Test
    public void launcherStartsLoginScreen() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        LoginScreen login = start(LoginScreen.class, launcher);
        // The typed number triggers the OTP request by itself, with no button tap.
        LoginScreen.otp = null;
        ((EditText) login.findViewById(R.id.mobilenumber)).setText("9876543210");
        waitFor(() -> LoginScreen.otp != null);
        String otp = LoginScreen.otp;
        assertTrue(otp.matches("\\d{4}"));

        OtpVerifications verify = next(OtpVerifications.class);
        ((EditText) verify.findViewById(R.id.otp)).setText(otp.equals("1000") ? "1001" : "1000");
        click(verify.findViewById(R.id.verify));
        assertEquals("Please enter the correct OTP", snackbar(verify));
        assertFalse(verify.isFinishing());
        // A wrong OTP stores nothing.
        assertNull(pref().getString("mobilenumberotp", null));

        ((EditText) verify.findViewById(R.id.otp)).setText(otp);
        click(verify.findViewById(R.id.verify));
        assertTrue(verify.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("9876543210", pref().getString("mobilenumberotp", null));
        // A fresh login sets popup to "no", so the banner shows once after a location is chosen.
        assertEquals("no", pref().getString("popup", null));
        nextIntent(CustomerLocations.class);
    }

    @Test
    public void shortNumberIsRefused() {
        LoginScreen login = start(LoginScreen.class);
        ((EditText) login.findViewById(R.id.mobilenumber)).setText("98765");
        click(login.findViewById(R.id.veryfybutton));
        assertEquals("Please Enter 10 digits mobile number", snackbar(login));
        assertNull(shadowApp().getNextStartedActivity());
    }

    @Test
    public void openedNotificationOpensTheApp() {
        // A receiver starts activities outside any activity, which on Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        new customHandler().onReceive(app(), new Intent());
        Intent intent = nextIntent(LoginScreen.class);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anErrorAnswerClosesTheLoaderOnEachScreen() {
        loggedIn("9000000801", item("P102", "49", "1", "6"));
        // Gives CheckOut a picked address, as checkout() in CartTest does.
        UtilApp.selectedaddress.add(new UserAddressBeans());
        UtilApp.URL = server.url() + "gone/"; // every path answers 404
        for (Class<? extends Activity> screen : Arrays.asList(Categories.class, CheckOut.class, MyOffer.class,
                ViewCoupanCode.class, OrderHistory.class, OrderHistoryDetailsShow.class, LoginScreen.class)) {
            Activity activity = start(screen);
            if (screen == LoginScreen.class) ((EditText) activity.findViewById(R.id.mobilenumber)).setText("9876543210");
            // Each screen must close its loading dialog after the error, or the wait never ends.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertNull("no OTP screen without an OTP", shadowApp().getNextStartedActivity());
    }
}
