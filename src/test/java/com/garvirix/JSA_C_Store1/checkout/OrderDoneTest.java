/*
 * Opens the order-done screen, clicks the button and checks that it starts Home with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes itself.
 */
package com.garvirix.JSA_C_Store1.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.home.Home;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderDoneTest extends AppTest {

    @Test
    public void doneButtonGoesHome() {
        OrderDone screen = Robolectric.buildActivity(OrderDone.class).setup().get();
        // The button is not looked up by id; it is the last child of the first child under the
        // content root.
        LinearLayout layout = (LinearLayout) screen.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        ((Button) layout.getChildAt(layout.getChildCount() - 1)).performClick();

        Intent home = nextStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }
}
