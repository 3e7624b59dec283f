/*
 * Runs phone verification from Login through VerifyPhone and VerifyDone to Home. openFromLogin
 * fills the Login form and builds VerifyPhone from the Intent Login starts. PhoneAuthProvider
 * writes each code it makes to the log, where sms and lastCode read it, and submit types a code
 * and taps submit. The tests cover the right code, a short code, a wrong code, and a resend after
 * the thirty-second countdown.
 */
package com.garvirix.JSA_C_Store1.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.login.Login;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

public class VerifyPhoneTest extends AppTest {

    /** Enters client 1 on Login and opens VerifyPhone with the Intent Login starts. */
    private static VerifyPhone openFromLogin() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("Sample Client");
        ((EditText) login.findViewById(R.id.login_mobile)).setText("0791234567");
        login.findViewById(R.id.enter).performClick();
        // peekNextStartedActivity leaves the Intent in place, so nextStarted can still take it
        // right after.
        await(() -> shadowOf((Application) context()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(VerifyPhone.class, nextStarted()).setup().get();
    }

    private static List<ShadowLog.LogItem> sms() {
        return ShadowLog.getLogsForTag("FirebaseAuthStandIn");
    }

    /** The code the sign-in stand-in last "sent". */
    private static String lastCode() {
        String message = sms().get(sms().size() - 1).msg;
        // PhoneAuthProvider formats each code with %06d, so the last six characters of "SMS code
        // for <number>: <code>" are always the whole code, leading zeros included.
        return message.substring(message.length() - 6);
    }

    private static void submit(VerifyPhone screen, String code) {
        ((EditText) screen.findViewById(R.id.verify_edit)).setText(code);
        screen.findViewById(R.id.verify_submit).performClick();
        // Sign-in callbacks and results arrive through the main looper, so it is run until idle
        // before the outcome is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightCodeSavesTheUserAndGoesThroughVerifyDoneToHome() {
        VerifyPhone screen = openFromLogin();
        submit(screen, lastCode());

        Intent done = nextStarted();
        assertEquals(VerifyDone.class.getName(), done.getComponent().getClassName());
        assertEquals("1", SharedPreferenceData.getPrefData(context(), "userID"));
        assertEquals("Sample Client", SharedPreferenceData.getPrefData(context(), "Name"));
        assertEquals("0791234567", SharedPreferenceData.getPrefData(context(), "Phone"));

        VerifyDone verified = Robolectric.buildActivity(VerifyDone.class, done).setup().get();
        // The button that leads on is taken as the last child of the content's root LinearLayout.
        LinearLayout layout = (LinearLayout) verified.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        ((Button) layout.getChildAt(layout.getChildCount() - 1)).performClick();
        assertStarted(Home.class);
    }

    @Test
    public void shortOrWrongCodeIsNotAccepted() {
        VerifyPhone screen = openFromLogin();
        String right = lastCode();
        // A five-digit code must not bring up the error dialog.
        submit(screen, right.substring(0, 5));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        // A random code can itself be 000000, so in that case the wrong code switches to 111111 to
        // stay different.
        submit(screen, right.equals("000000") ? "111111" : "000000");
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.not_coorect_code), error.getContentView().getText().toString());
        // No Intent was started and no user id was saved, so the wrong code kept the user on this
        // screen.
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
        assertNull(SharedPreferenceData.getPrefData(context(), "userID"));
    }

    @Test
    public void resendWaitsOutTheThirtySecondCountdownAndItsNewCodeSignsIn() {
        VerifyPhone screen = openFromLogin();
        TextView resend = screen.findViewById(R.id.verify_resend);
        int sent = sms().size();
        assertEquals("Resend code in\t00:30", resend.getText().toString());
        resend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap during the countdown sends no new code, since the log count is unchanged.
        assertEquals(sent, sms().size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Resend code", resend.getText().toString());
        resend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent + 1, sms().size());
        // Index sent is the first new entry. Its number shows the Login mobile 0791234567 sent as
        // +962791234567, with the leading 0 replaced by 962 after the plus. PhoneAuthProvider
        // needs that form because it accepts only a plus followed by digits.
        assertTrue(sms().get(sent).msg.startsWith("SMS code for +962791234567: "));
        assertEquals("Resend code in\t00:30", resend.getText().toString());

        submit(screen, lastCode());
        assertStarted(VerifyDone.class);
    }
}
