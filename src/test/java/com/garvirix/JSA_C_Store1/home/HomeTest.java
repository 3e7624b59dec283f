/*
 * Builds Home under Robolectric, as a guest or after signIn, and drives it through its drawer
 * menu, toolbar icons, back key, hosted fragments and driver rating dialog. select() passes the
 * menu item at an index to onNavigationItemSelected, then idles the main looper so the fragment
 * swap and title change land before any assert. Started activities are read from the shadow
 * application queue, and backend effects from the recorded call log and tables. The drawer indexes
 * used are 0 welcome, 1 profile, 3 cart, 4 share, 5 rate, 6 settings, 7 contact us, 8 terms and 9
 * about.
 */
package com.garvirix.JSA_C_Store1.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.cart.Cart;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.editProfile.EditProfile;
import com.garvirix.JSA_C_Store1.language.ChangeLanguage;
import com.garvirix.JSA_C_Store1.login.Login;
import com.garvirix.JSA_C_Store1.search.Search;
import com.garvirix.JSA_C_Store1.terms.Terms;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.ShopBackend;

/** Home's drawer and toolbar, the fragments it hosts (profile, settings, contact us, about) and the driver rating dialog. */
public class HomeTest extends AppTest {

    private static void select(Home home, int item) {
        home.onNavigationItemSelected(home.navigationView.getMenu().getItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pref(String key) {
        return SharedPreferenceData.getPrefData(context(), key);
    }

    private static List<ShopBackend.Call> callsTo(String name) {
        // Filters the whole log for one page name; Stream.toList returns an unmodifiable list.
        return backend.calls().stream().filter(c -> c.name().equals(name)).toList();
    }

    @Test
    public void drawerAndToolbarForSignedInUser() {
        signIn();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("Sample Client", text(home, R.id.header_user_name));

        // The profile page hides the search icon as INVISIBLE, and going back to welcome shows it
        // again.
        select(home, 1);
        assertEquals("Profile", text(home, R.id.home_title));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.title_search).getVisibility());
        select(home, 0);
        assertEquals("Welcome", text(home, R.id.home_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_search).getVisibility());

        select(home, 3);
        assertStarted(Cart.class);
        // Share wraps an ACTION_SEND in a chooser whose text ends with the package id, and rate
        // opens a view URI whose id query parameter is the package name.
        select(home, 4);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
        select(home, 5);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(home.getPackageName(), rate.getData().getQueryParameter("id"));
        select(home, 8);
        assertStarted(Terms.class);

        home.findViewById(R.id.title_search).performClick();
        assertStarted(Search.class);
        home.findViewById(R.id.title_cart).performClick();
        assertStarted(Cart.class);

        // The first back press only shows a toast and keeps Home; the second finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // Rule: a guest gets Login for every login-only entry, and the open pages still open.
    @Test
    public void guestIsSentToLoginForLoginOnlyEntries() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(home.getString(R.string.new_user), text(home, R.id.header_user_name));
        // Each login-only entry, including index 2, starts Login and leaves the welcome page and
        // title in place.
        for (int item : new int[]{1, 2, 3, 6}) {
            select(home, item);
            assertStarted(Login.class);
            assertEquals("Welcome", text(home, R.id.home_title));
        }
        home.findViewById(R.id.title_cart).performClick();
        assertStarted(Login.class);
        home.navigationView.getHeaderView(0).performClick();
        assertStarted(Login.class);

        select(home, 7);
        assertEquals("Contact us", text(home, R.id.home_title));
        // Contact us is open to guests: it shows its page and starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        home.onActivityResult(120, Activity.RESULT_OK, null); // back to welcome, with its toolbar
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome", text(home, R.id.home_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_search).getVisibility());
    }

    @Test
    public void profileShowsEditsAndSignsOut() {
        signIn();
        // A cart line is put in so that sign-out can be seen to clear it.
        CartModel.getCartModel(context()).getItems().put("101", new CartModel.Items());
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        select(home, 1);
        assertEquals("Sample Client", text(home, R.id.profile_user_name));
        assertEquals("ID: 1", text(home, R.id.profile_user_id));
        assertEquals("client@shop.example", text(home, R.id.profile_user_email));

        home.findViewById(R.id.profile_edit).performClick();
        Intent edit = nextStarted();
        assertEquals(EditProfile.class.getName(), edit.getComponent().getClassName());
        // Home is paused while EditProfile is in front, and the later resume is what makes the
        // profile page show the saved name and email.
        controller.pause();
        EditProfile editProfile = Robolectric.buildActivity(EditProfile.class, edit).setup().get();
        ((EditText) editProfile.findViewById(R.id.edit_profile_name)).setText("New Name");
        ((EditText) editProfile.findViewById(R.id.edit_profile_email)).setText("new@shop.example");
        editProfile.findViewById(R.id.edit_profile_save).performClick();
        await(editProfile::isFinishing);
        // The save reached the backend: the first Clients row holds the new values.
        JsonObject client = backend.table("Clients").get(0).getAsJsonObject();
        assertEquals("New Name", client.get("Name").getAsString());
        assertEquals("new@shop.example", client.get("Email").getAsString());
        controller.resume();
        assertEquals("New Name", text(home, R.id.profile_user_name));
        assertEquals("new@shop.example", text(home, R.id.profile_user_email));

        home.findViewById(R.id.profile_signout).performClick();
        assertStarted(Login.class);
        assertTrue(home.isFinishing());
        // After sign-out, userID and myCart read as empty strings and the in-memory cart is empty.
        assertEquals("", pref("userID"));
        assertEquals("", pref("myCart"));
        assertTrue(CartModel.getCartModel(context()).getItems().isEmpty());
    }

    @Test
    public void settingsShowLanguageAndSaveNotificationSwitch() {
        signIn();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        select(home, 6);
        assertEquals("Settings", text(home, R.id.home_title));
        assertEquals("English", text(home, R.id.settings_langauge));
        Switch notifications = home.findViewById(R.id.settings_switch_notification);
        // The switch starts on for this user; one click turns it off, stores Off and sends the
        // client id to the backend.
        assertTrue(notifications.isChecked());

        notifications.performClick();
        // The wait is on the stored value because the backend call completes asynchronously.
        await(() -> "Off".equals(pref("Notifications")));
        ShopBackend.Call call = callsTo("Notification_On_Off.php").get(0);
        assertEquals("1", call.params().get("ClientId"));
        assertEquals("Off", call.params().get("NotificationStatus"));

        home.findViewById(R.id.setting_language).performClick();
        assertStarted(ChangeLanguage.class);
    }

    @Test
    public void contactUsShowsDetailsSendsFeedbackAndOpensMailAndDialer() {
        signIn();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        select(home, 7);
        assertEquals("+15555550100", text(home, R.id.contact_us_phone));
        assertEquals("contact@shop.example", text(home, R.id.contact_us_email));
        home.findViewById(R.id.contact_us_facebook).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        EditText feedback = home.findViewById(R.id.contact_us_edit);
        // Feedback of only spaces sends nothing; the idle lets any request start before the log is
        // checked.
        feedback.setText("   ");
        home.findViewById(R.id.contact_us_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callsTo("SendFeedback.php").isEmpty());

        feedback.setText("  late order ");
        home.findViewById(R.id.contact_us_submit).performClick();
        // The text is trimmed before sending, and the field empties after sending, so the wait is
        // on an empty field.
        await(() -> feedback.getText().length() == 0);
        JsonObject row = backend.table("Feedback").get(0).getAsJsonObject();
        assertEquals("late order", row.get("FeedbackText").getAsString());
        assertEquals("1", row.get("ClientId").getAsString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The email opens an ACTION_SEND, and the phone number a tel: URI.
        home.findViewById(R.id.contact_us_email).performClick();
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
        home.findViewById(R.id.contact_us_phone).performClick();
        assertEquals("tel", nextStarted().getData().getScheme());
    }

    @Test
    public void aboutShowsDetailsAndSocialLinks() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The about page opens without signing in.
        select(home, 9);
        assertEquals("About", text(home, R.id.home_title));
        assertEquals("+15555550100", text(home, R.id.about_phone));
        assertEquals("Sample City - Exampleland", text(home, R.id.about_address));
        home.findViewById(R.id.about_twitter).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void driverRatingDialogFromPrefsBroadcastAndMessage() {
        signIn();
        // Pending rating prefs make Home open the rating dialog during setup.
        SharedPreferenceData.savePrefData(context(), "RatingDriverID", "7");
        SharedPreferenceData.savePrefData(context(), "RatingDriverName", "Sample Driver");
        SharedPreferenceData.savePrefData(context(), "RatingDriverImage", "driver7.png");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sample Driver", ((TextView) dialog.findViewById(R.id.dialog_rate_name)).getText().toString());

        // With no stars chosen, submit keeps the dialog open and sends no rate.
        dialog.findViewById(R.id.dialog_rate_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertTrue(callsTo("Add_DriverRate.php").isEmpty());

        ((RatingBar) dialog.findViewById(R.id.dialog_rating)).setRating(4);
        // A rating of 4 closes the dialog, clears the pending driver id at once and posts the
        // rate; the regex accepts 4 or 4 followed by a point and zeros.
        dialog.findViewById(R.id.dialog_rate_submit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", pref("RatingDriverID"));
        await(() -> backend.table("DriverRates").size() == 1);
        JsonObject rate = backend.table("DriverRates").get(0).getAsJsonObject();
        assertEquals("7", rate.get("DriverId").getAsString());
        assertEquals("4", rate.get("RateValue").getAsString().replaceAll("\\.0+$", ""));

        // A second Home is built and destroyed before the broadcast: the live Home shows the
        // broadcast driver, while the destroyed one's dialog field stays null.
        ActivityController<Home> closed = Robolectric.buildActivity(Home.class).setup().destroy();
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("RatingDriver")
                .putExtra("DriverId", "7").putExtra("DriverName", "Broadcast Driver").putExtra("DriverImage", "d.png"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Broadcast Driver", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_name)).getText().toString());
        assertNull(closed.get().dialogRatingDriver); // a destroyed Home takes no broadcast

        // The message extra of a launch intent carries the driver as JSON; Home opens the dialog
        // from it and stores the driver id.
        Intent launch = new Intent(context(), Home.class)
                .putExtra("message", "{\"DriverId\":\"7\",\"DriverName\":\"Pushed Driver\",\"DriverImage\":\"d.png\"}");
        Robolectric.buildActivity(Home.class, launch).setup();
        assertEquals("Pushed Driver", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_name)).getText().toString());
        assertEquals("7", pref("RatingDriverID"));
    }
}
