/*
 * Opens the checkout screen directly with the extras it expects, over cart lines seeded with names
 * and prices. The tests check the amounts shown, the rounding, and the order sent on completion.
 * complete() clicks the button, waits for a new backend call and for the screen to finish, then
 * parses the RequestInfoJSON of the last call, which must be Request_Submit.php. The backend
 * Requests table is read before and after to find the stored order.
 */
package com.garvirix.JSA_C_Store1.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Locale;

import backend.ShopBackend;

public class CheckoutTest extends AppTest {

    /** Puts a cart line under the item's own name. */
    private static void put(String id, String name, String price, int qty) {
        line(id, price, qty);
        // Sets the name on the entry line just put in the shared cart model.
        CartModel.getCartModel(context()).getItems().get(id).setName(name);
    }

    /** Opens Checkout with the extras LocationDetails puts. */
    private static Checkout open(double delivery) {
        Intent intent = new Intent(context(), Checkout.class)
                .putExtra("lat", 31.9719).putExtra("lng", 35.9106)
                .putExtra("address", "Street at 31.9719,35.9106")
                .putExtra("branchID", "1").putExtra("delivery", delivery);
        return Robolectric.buildActivity(Checkout.class, intent).setup().get();
    }

    /** Completes the order and returns the RequestInfoJSON that reached the backend. */
    private static JsonObject complete(Checkout screen) {
        int before = backend.calls().size();
        screen.findViewById(R.id.checkout_complete).performClick();
        // Both conditions are needed: the call can be logged before the screen finishes, and
        // reading the log too early would take the wrong last call.
        await(() -> backend.calls().size() > before && screen.isFinishing());
        List<ShopBackend.Call> calls = backend.calls();
        // The last logged call is taken as the submit, so no other request may follow it before
        // this point.
        ShopBackend.Call call = calls.get(calls.size() - 1);
        assertEquals("Request_Submit.php", call.name());
        return JsonParser.parseString(call.params().get("RequestInfoJSON")).getAsJsonObject();
    }

    @Test
    public void showsTheOrderAndCompletingStoresItClearsTheCartAndOpensOrderDone() {
        signIn();
        put("101", "Apple", "1.25", 2);
        put("301", "Arabic Bread", "0.35", 4);
        Checkout screen = open(1.5);

        assertEquals("Street at 31.9719,35.9106", text(screen, R.id.checkout_address));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.checkout_recycler)).getAdapter().getItemCount());
        // 1.25×2 + 0.35×4 = 2.5 + 1.4 = 3.9, and with 1.5 delivery the total is 5.4.
        assertEquals("3.9\tJOD", text(screen, R.id.checkout_items_total));
        assertEquals("1.5\tJOD", text(screen, R.id.checkout_items_delivery));
        assertEquals("5.4\tJOD", text(screen, R.id.checkout_items_total_fees));

        // The row count before completing; afterwards the new order is the row at this index.
        int orders = backend.table("Requests").size();
        complete(screen);
        assertStarted(OrderDone.class);
        JsonArray requests = backend.table("Requests");
        assertEquals(orders + 1, requests.size());
        JsonObject order = requests.get(orders).getAsJsonObject();
        assertEquals("1", order.get("ClientId").getAsString());
        assertEquals("1", order.get("BranchId").getAsString());
        assertEquals("Street at 31.9719,35.9106", order.get("Address").getAsString());
        assertEquals("1.5", order.get("DeliveryFees").getAsString());
        assertEquals("3.9", order.get("ItemsTotal").getAsString());
        assertEquals("5.4", order.get("Total").getAsString());
        assertEquals(2, order.getAsJsonArray("Items").size());
        // Completing also empties the in-memory cart and saves it as an empty items map.
        assertTrue(CartModel.getCartModel(context()).getItems().isEmpty());
        assertTrue(SharedPreferenceData.getPrefData(context(), "myCart").contains("\"items\":{}"));
    }

    @Test
    public void eachLineIsRoundedToOneDecimalHalfEvenBeforeTheTotals() {
        signIn();
        put("101", "Apple", "1.25", 1);       // 1.25 -> 1.2
        put("301", "Arabic Bread", "0.35", 1); // 0.35 -> 0.3
        Checkout screen = open(2);

        // Each line is rounded first, so 1.2 + 0.3 = 1.5, whereas rounding the raw sum of 1.6
        // would differ; delivery shows as 2.0, so the total is 3.5.
        assertEquals("1.5\tJOD", text(screen, R.id.checkout_items_total));
        assertEquals("2.0\tJOD", text(screen, R.id.checkout_items_delivery));
        assertEquals("3.5\tJOD", text(screen, R.id.checkout_items_total_fees));
        JsonObject sent = complete(screen);
        // RequestItems follow cart order, so index 0 is 101 and index 1 is 301.
        JsonArray lines = sent.getAsJsonArray("RequestItems");
        assertEquals("1.2", lines.get(0).getAsJsonObject().get("Subtotal").getAsString());
        assertEquals("0.3", lines.get(1).getAsJsonObject().get("Subtotal").getAsString());
        assertEquals("1.5", sent.getAsJsonObject("RequestInfo").get("ItemsTotal").getAsString());
        assertEquals("3.5", sent.getAsJsonObject("RequestInfo").get("Total").getAsString());
    }

    @Test
    public void arabicIndicAmountsAreReadBackAsDecimals() {
        // Stores Arabic as the app language and sets the JVM default locale, so number formatting
        // uses Arabic-Indic digits and separator.
        SharedPreferenceData.savePrefData(context(), "language", "Ar");
        Locale.setDefault(new Locale("ar"));
        signIn();
        put("101", "Apple", "1.25", 3); // formatted "٣٫٨" under Arabic
        Checkout screen = open(1);

        // 3×1.25 = 3.75 rounds half-even to 3.8; the text must come back in ASCII digits, and 3.8
        // plus 1 delivery is 4.8.
        assertTrue(text(screen, R.id.checkout_items_total).startsWith("3.8\t"));
        assertTrue(text(screen, R.id.checkout_items_total_fees).startsWith("4.8\t"));
        JsonObject sent = complete(screen);
        assertEquals("3.8", sent.getAsJsonArray("RequestItems").get(0).getAsJsonObject().get("Subtotal").getAsString());
        assertEquals("4.8", sent.getAsJsonObject("RequestInfo").get("Total").getAsString());
    }
}
