/*
 * Runs the splash screen twice with a different stored language and reads the activity each run
 * starts, then opens Home from the second intent to check its header text with no user signed in.
 */
package com.garvirix.JSA_C_Store1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.language.ChangeLanguage;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchAsksForLanguageLaterLaunchOpensHomeInTheStoredLanguage() {
        // The cast picks the String overload; a null language is the first-launch case, which must
        // send to ChangeLanguage flagged as the first time.
        SharedPreferenceData.savePrefData(context(), "language", (String) null);
        Robolectric.buildActivity(Splash.class).setup();
        Intent first = nextStarted();
        assertEquals(ChangeLanguage.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("isFirstTime", false));

        SharedPreferenceData.savePrefData(context(), "language", "Ar");
        Robolectric.buildActivity(Splash.class).setup();
        Intent later = nextStarted();
        assertEquals(Home.class.getName(), later.getComponent().getClassName());
        Home home = Robolectric.buildActivity(Home.class, later).setup().get();
        assertEquals("زائر – اضغط لتسجيل الدخول", text(home, R.id.header_user_name));
    }
}
