/*
 * Drives the Login screen's name and mobile fields. It checks local validation, the Enter.php
 * call, the logged SMS code, and the hand-off to VerifyPhone. The helpers grant SMS permissions
 * before the build, type and click, and read TextInputLayout errors. awaitDialogText waits for
 * either a dialog or a started activity and then requires that no activity started, so a login
 * wrongly accepted fails at once instead of timing out.
 */
package com.garvirix.JSA_C_Store1.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.verify.VerifyPhone;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import backend.ShopBackend;

public class LoginTest extends AppTest {

    private static Login open() {
        // Permissions are granted before the activity is built so that its setup already sees
        // them.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private static void enter(Login screen, String name, String mobile) {
        ((EditText) screen.findViewById(R.id.login_name)).setText(name);
        ((EditText) screen.findViewById(R.id.login_mobile)).setText(mobile);
        screen.findViewById(R.id.enter).performClick();
    }

    private static String error(Login screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        // null means no error is shown, rather than the string "null".
        return error == null ? null : error.toString();
    }

    private static String awaitDialogText() {
        // Either condition ends the wait; the next line then fails if an activity was started.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                || shadowOf((Application) context()).peekNextStartedActivity() != null);
        assertNull(shadowOf((Application) context()).peekNextStartedActivity());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Dismissing the dialog makes the next call's isShowing check wait for a new dialog.
        dialog.dismiss();
        return dialog.getContentView().getText().toString();
    }

    @Test
    public void knownClientIsEnteredAndItsPhoneSentForVerification() {
        Login screen = open();
        enter(screen, "Sample Client", "0791234567");
        // The wait ends when VerifyPhone is about to start.
        await(() -> shadowOf((Application) context()).peekNextStartedActivity() != null);

        List<ShopBackend.Call> calls = backend.calls();
        // The last recorded call is the login request.
        ShopBackend.Call call = calls.get(calls.size() - 1);
        assertEquals("Enter.php", call.name());
        assertEquals("0791234567", call.params().get("Mobile"));
        assertEquals("Sample Client", call.params().get("ClientName"));
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("FirebaseAuthStandIn");
        // The log names the mobile in international form, with the leading 0 dropped and the
        // country code added.
        assertTrue(sms.get(sms.size() - 1).msg.startsWith("SMS code for +962791234567: "));

        Intent verify = nextStarted();
        assertEquals(VerifyPhone.class.getName(), verify.getComponent().getClassName());
        assertEquals("0791234567", verify.getStringExtra("mobileNumber"));
        assertTrue(verify.getStringExtra("verificationId") != null);
        // The login response travels as a Serializable under "userInfo" inside the "myBundle"
        // bundle.
        ResponseLogin login = (ResponseLogin) verify.getBundleExtra("myBundle").getSerializable("userInfo");
        assertEquals("1", login.getClientInfo().getID());
    }

    @Test
    public void nameAndTenDigitMobileAreRequiredAndBlockedOrDeletedClientsAreRefused() {
        Login screen = open();
        int calls = backend.calls().size();
        // A name of spaces only counts as missing.
        enter(screen, "  ", "0791234567");
        assertEquals(screen.getString(R.string.error_name), error(screen, R.id.login_text_input_name));
        enter(screen, "Someone", "");
        // The name error is cleared once the name is valid, so each click re-checks both fields.
        assertNull(error(screen, R.id.login_text_input_name));
        assertEquals(screen.getString(R.string.error_mobile), error(screen, R.id.login_text_input_mobile));
        // Nine digits are refused; the mobile must have ten.
        enter(screen, "Someone", "079123456");
        assertEquals(screen.getString(R.string.error_mobile), error(screen, R.id.login_text_input_mobile));
        shadowOf(Looper.getMainLooper()).idle();
        // None of the three invalid entries reached the backend.
        assertEquals(calls, backend.calls().size());

        enter(screen, "Blocked Client", "0790000002");
        assertEquals(screen.getString(R.string.user_blocked), awaitDialogText());
        enter(screen, "Deleted Client", "0790000003");
        assertEquals(screen.getString(R.string.user_deleted), awaitDialogText());
        // The two refused clients made one call each, and no SMS code was logged for either.
        assertEquals(calls + 2, backend.calls().size());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuthStandIn").isEmpty());
    }
}
