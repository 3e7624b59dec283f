/*
 * Checks the ChangeLanguage screen with two launches in one test, which share the default locale
 * and the stored preference. A normal launch by a signed-in client applies and stores the picked
 * language, reports it with ChangeAppLanguage.php, updates the client row, and finishes into Home.
 * A launch with isFirstTime hides the back button, starts on the stored language, and switches
 * without any backend call.
 */
package com.garvirix.JSA_C_Store1.language;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import backend.ShopBackend;

public class ChangeLanguageTest extends AppTest {

    /**
     * The target must be Home, with FLAG_ACTIVITY_CLEAR_TOP set among the intent flags.
     */
    private static void assertOpensHome(Intent intent) {
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void laterRunReportsTheChangeFirstRunGoesStraightHome() {
        signIn();
        // The report must be the very first call after this mark, which the get(mark) check below
        // requires.
        int mark = backend.calls().size();
        ChangeLanguage later = Robolectric.buildActivity(ChangeLanguage.class).setup().get();
        NumberPicker picker = later.findViewById(R.id.change_language_picker);
        // The displayed order fixes value 0 as English and value 1 as Arabic.
        assertArrayEquals(new String[]{"English", "العربية"}, picker.getDisplayedValues());
        picker.setValue(1);
        later.findViewById(R.id.change_language_done).performClick();
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("Ar", SharedPreferenceData.getPrefData(context(), "language"));
        await(later::isFinishing);
        assertOpensHome(nextStarted());
        assertEquals(new ShopBackend.Call("ChangeAppLanguage.php", Map.of("ClientId", "1", "AppLanguage", "Ar")),
                backend.calls().get(mark));
        // Only the first row of the Clients table is checked, and it must now hold the new
        // language.
        assertEquals("Ar", backend.table("Clients").get(0).getAsJsonObject().get("AppLanguage").getAsString());

        // This second mark covers the first-run launch, which must add no calls.
        int before = backend.calls().size();
        Intent firstTime = new Intent(context(), ChangeLanguage.class).putExtra("isFirstTime", true);
        ChangeLanguage first = Robolectric.buildActivity(ChangeLanguage.class, firstTime).setup().get();
        assertEquals(View.GONE, first.findViewById(R.id.change_language_back).getVisibility());
        NumberPicker firstPicker = first.findViewById(R.id.change_language_picker);
        assertEquals(1, firstPicker.getValue()); // the stored "Ar"
        firstPicker.setValue(0);
        first.findViewById(R.id.change_language_done).performClick();
        // Runs main-looper tasks posted up to 180 ms ahead, after which the Home intent and
        // finishing are expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180));
        assertOpensHome(nextStarted());
        assertTrue(first.isFinishing());
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("En", SharedPreferenceData.getPrefData(context(), "language"));
        assertEquals(before, backend.calls().size()); // nothing reported on a first run
    }
}
