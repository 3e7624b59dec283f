/*
 * Checks that the Terms screen shows its text rendered from HTML. It also checks that the how-to
 * link on Login opens HowToUsed, whose title loads and whose image starts a video view.
 */
package com.garvirix.JSA_C_Store1.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class TermsTest extends AppTest {

    @Test
    public void termsAreShownAsHtml() {
        Terms terms = Robolectric.buildActivity(Terms.class).setup().get();
        TextView text = terms.findViewById(R.id.terms_text);
        // The text arrives after setup, so the test waits until it is non-empty; no "<" left in it
        // means the markup was rendered rather than shown raw.
        await(() -> text.getText().length() > 0);
        String shown = text.getText().toString();
        assertTrue(shown.startsWith("Terms and conditions"));
        assertTrue(shown.contains("Orders are delivered within the service area of a branch."));
        assertFalse(shown.contains("<"));
    }

    @Test
    public void howToUseFromLoginShowsTitleAndPlaysVideo() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ArrayList<View> link = new ArrayList<>();
        // The link has no id to look up, so it is found by its visible text and the first match is
        // clicked.
        login.getWindow().getDecorView().findViewsWithText(link, login.getString(R.string.how_to_use), View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        Intent started = nextStarted();
        assertEquals(HowToUsed.class.getName(), started.getComponent().getClassName());

        // HowToUsed is built from the Intent Login started, so whatever Login put in that Intent
        // reaches the screen.
        HowToUsed howTo = Robolectric.buildActivity(HowToUsed.class, started).setup().get();
        TextView title = howTo.findViewById(R.id.used_text);
        await(() -> title.getText().length() > 0);
        assertEquals("How to order in three steps", title.getText().toString());
        howTo.findViewById(R.id.image).performClick();
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().endsWith("howto01"));
    }
}
