/*
 * Drives the Home activity's welcome screen under Robolectric against the AppTest backend, using
 * await to wait for asynchronous loads. The first test checks that the category rows and slider
 * images come from the main page request, and that a pull to refresh sends exactly one more
 * request and rebuilds the rows. The second test makes three launches in turn, with preference
 * state set before each one: a blocked client id, a deleted client id, then a signed-in client
 * while the backend reports the store closed. Each launch expects its own dialog text.
 */
package com.garvirix.JSA_C_Store1.home.Welcome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeTest extends AppTest {

    /**
     * The container holds one child view per category row.
     */
    private static LinearLayout rows(Home home) {
        return home.findViewById(R.id.welcome_layout);
    }

    /**
     * The wait ends once the latest dialog is non-null and is a different object from previous, so
     * passing null accepts any dialog. The cast assumes a MaterialDialog.
     */
    private static String awaitDialogText(Object previous) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void mainPageFillsSliderAndCategoryRowsAndPullRefreshes() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        LinearLayout rows = rows(home);
        // The four rows match the four names checked below, and waiting on the count keeps those
        // assertions from racing the request.
        await(() -> rows.getChildCount() == 4);
        String[] names = {"Fruit & Vegetables", "Bakery", "Drinks", "Household"};
        // For even i the name is child 1 and for odd i it is child 0; for example, row 2 "Drinks"
        // is read from child 1.
        for (int i = 0; i < names.length; i++) // image and name swap sides from row to row
            assertEquals(names[i], ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(i % 2 == 0 ? 1 : 0)).getText().toString());
        assertEquals(View.VISIBLE, rows.getVisibility());
        SliderLayout slider = home.findViewById(R.id.welcome_slider);
        ViewPagerEx pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // getRealCount gives the number of slides behind the looping adapter.
        assertEquals(2, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        assertTrue(slider.getCurrentSlider().getUrl().endsWith("/Advertisment_Images/summer%20offer.png"));
        // a guest in service time: the store is open, no warning
        assertTrue(SharedPreferenceData.getBooleanPrefData(context(), "storeOpen"));
        assertNull(ShadowDialog.getLatestDialog());

        SwipeRefreshLayout swipe = home.findViewById(R.id.welcome_swipeContainer);
        // The call count is recorded so that the wait below counts only the request made by the
        // pull.
        int mark = backend.calls().size();
        pull(swipe);
        // Both conditions together mean that exactly one request went out and the refresh
        // indicator has stopped.
        await(() -> backend.calls().size() == mark + 1 && !swipe.isRefreshing()); // MainPage.php again
        assertEquals(4, rows.getChildCount()); // replaced, not added to
    }

    @Test
    public void blockedOrDeletedClientGetsADialogAndAClosedStoreAWarning() {
        // The seeded client with id 2 is refused as blocked, and no rows are built.
        SharedPreferenceData.savePrefData(context(), "userID", "2");
        Home blocked = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(context().getString(R.string.user_blocked), awaitDialogText(null));
        assertEquals(0, rows(blocked).getChildCount());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button is what finishes the activity.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(blocked.isFinishing());

        SharedPreferenceData.savePrefData(context(), "userID", "3");
        Home deleted = Robolectric.buildActivity(Home.class).setup().get();
        // Passing the blocked dialog makes the wait skip it, because it is still the latest
        // dialog.
        assertEquals(context().getString(R.string.user_deleted), awaitDialogText(dialog));
        assertEquals(0, rows(deleted).getChildCount());

        signIn();
        // storeOpen is set to true first, so the final assertion shows that the launch turned it
        // false.
        SharedPreferenceData.savePrefData(context(), "storeOpen", true);
        Object previous = ShadowDialog.getLatestDialog();
        // The flag is changed just before the try block so that finally restores it for later
        // tests even when an assertion fails. Unlike the blocked and deleted cases, the rows still
        // load here.
        backend.setInServiceTime("true");
        try {
            Home closed = Robolectric.buildActivity(Home.class).setup().get();
            assertEquals(context().getString(R.string.store_not_available), awaitDialogText(previous));
            assertEquals(4, rows(closed).getChildCount());
            assertFalse(SharedPreferenceData.getBooleanPrefData(context(), "storeOpen"));
        } finally {
            backend.setInServiceTime("false");
        }
    }
}
