/*
 * Exercises the cart screen over lines seeded into the shared cart model with line(id, price,
 * qty): the row controls, the total text, the store-open check on the delivery button, saving on
 * pause, and repeated taps on a row that is leaving. Rows follow the seeding order, so row 0 is
 * the first line seeded. tap scrolls and idles the main looper around each click, because row
 * views exist only once laid out and the list updates after the click is processed.
 */
package com.garvirix.JSA_C_Store1.cart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.ShowImage;
import com.garvirix.JSA_C_Store1.location.LocationDetails;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class CartTest extends AppTest {

    /** Taps a view of a row, then lets the list lay out again. */
    private static void tap(RecyclerView list, int position, int id) {
        // Scrolling first makes the row's holder exist so row can find the view; the idle after
        // the click lets removals and total updates run before the caller asserts.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        row(list, position, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String total(Cart cart) {
        return text(cart, R.id.cart_items_total);
    }

    @Test
    public void linesPlusMinusRemoveTotalEmptyViewAndDeliveryNeedsAnOpenStore() {
        line("102", "2", 1);
        line("105", "3", 2);
        line("119", "0.8", 1);
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.cart_recycler);
        // 2×1 + 3×2 + 0.8×1 = 8.8, written with a tab before the currency.
        assertEquals("8.8\tJOD", total(cart));
        tap(list, 0, R.id.row_cart_item_image);
        Intent image = nextStarted(); // the full-screen image of the line
        assertEquals(ShowImage.class.getName(), image.getComponent().getClassName());
        assertEquals("https://www.shop.example/APIs/JSA_App_Custom_Versions/Demo//Images/Items_Images/item102.png",
                image.getStringExtra("url"));
        // Row 0 is 102 going to quantity 2, giving 4 + 6 + 0.8 = 10.8; then row 1, 105 going to 1,
        // gives 7.8, and removing row 2, 119, leaves 7.
        tap(list, 0, R.id.row_cart_item_increase);
        assertEquals("10.8\tJOD", total(cart));
        tap(list, 1, R.id.row_cart_item_decrease);
        assertEquals("7.8\tJOD", total(cart));
        tap(list, 2, R.id.row_item_remove);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("7\tJOD", total(cart));

        // "storeOpen" not stored: a warning, and no delivery point
        cart.findViewById(R.id.cart_choose_delivery).performClick();
        assertEquals(context().getString(R.string.store_not_available),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // getNextStartedActivity consumes the queue, so null here shows the tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SharedPreferenceData.savePrefData(context(), "storeOpen", true);
        cart.findViewById(R.id.cart_choose_delivery).performClick();
        assertStarted(LocationDetails.class);
        assertTrue(cart.isFinishing());

        // A new Cart reads the lines left, 102 at 2 and 105 at 1; once 102 is removed, 105 moves
        // to row 0, and a minus at quantity 1 drops it.
        Cart again = Robolectric.buildActivity(Cart.class).setup().get();
        RecyclerView lines = again.findViewById(R.id.cart_recycler);
        tap(lines, 0, R.id.row_item_remove);
        tap(lines, 0, R.id.row_cart_item_decrease); // 105, 1 → 0
        assertEquals(0, lines.getAdapter().getItemCount());
        assertTrue(CartModel.getCartModel(context()).getItems().isEmpty());
        // With no lines, the empty view shows and the bottom bar holding the total and delivery
        // button hides.
        assertEquals(View.VISIBLE, again.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.cart_layout_bottom).getVisibility());
    }

    @Test
    public void theSavedCartHoldsTheLinesALoadGivesBack() {
        line("101", "1.25", 2);
        line("203", "0.45", 1);
        ActivityController<Cart> controller = Robolectric.buildActivity(Cart.class).setup();
        tap(controller.get().findViewById(R.id.cart_recycler), 1, R.id.row_cart_item_increase);
        // Pausing writes the cart to the myCart preference; comparing it as JSON with the
        // in-memory model checks that the whole model survives the round trip, including 203's new
        // quantity of 2.
        controller.pause();

        CartModel loaded = new Gson().fromJson(SharedPreferenceData.getPrefData(context(), "myCart"), CartModel.class);
        assertEquals(new Gson().toJson(CartModel.getCartModel(context())), new Gson().toJson(loaded));
        assertEquals(2, loaded.getItems().get("203").getQty());
    }

    // Rule: a second quick tap on remove, or on minus at quantity 1, lands on the row while it
    // leaves and takes no other line.
    @Test
    public void aQuickSecondTapOnALeavingRowTakesNoOtherLine() {
        line("102", "2", 1);
        line("105", "3", 1);
        line("119", "0.8", 1);
        RecyclerView list = Robolectric.buildActivity(Cart.class).setup().get().findViewById(R.id.cart_recycler);
        // Each pass clicks row 0 twice before the looper idles: remove takes 102, then minus at
        // quantity 1 takes 105, so only 119 may remain; a second click landing on the next line
        // would leave fewer.
        for (int id : new int[]{R.id.row_item_remove, R.id.row_cart_item_decrease}) {
            View button = row(list, 0, id);
            button.performClick();
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("119"), new ArrayList<>(CartModel.getCartModel(context()).getItems().keySet()));
    }
}
