/*
 * Opens OrderDetails three ways: by an orderID extra, by a message extra holding JSON with an
 * OrderId, and with no extra, in which case the activity finishes at once. open waits for the
 * details container to become visible, which marks the order response as shown. For order 1 it
 * checks the fields, the item count, and that clicking the driver image opens ShowImage with the
 * image URL.
 */
package com.garvirix.JSA_C_Store1.orderDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.ShowImage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderDetailsTest extends AppTest {

    private static OrderDetails open(String extra, String value) {
        OrderDetails screen = Robolectric.buildActivity(OrderDetails.class,
                new Intent(context(), OrderDetails.class).putExtra(extra, value)).setup().get();
        // The container is used as the sign that the order response has been applied.
        await(() -> screen.findViewById(R.id.order_details_container).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void showsOrderByIdOrPushedMessageAndOpensDriverImage() {
        OrderDetails delivered = open("orderID", "1");
        assertEquals("2024-03-02 18:40:00", text(delivered, R.id.order_details_date));
        assertEquals("Order no.\t1", text(delivered, R.id.order_details_number));
        assertEquals("3.9\tJOD", text(delivered, R.id.order_details_items_total));
        assertEquals("1.0\tJOD", text(delivered, R.id.order_details_delivery_fees));
        // The total is the items total plus the delivery fee, 3.9 + 1.0 = 4.9, each value followed
        // by a tab and the currency.
        assertEquals("4.9\tJOD", text(delivered, R.id.order_details_total_fees));
        assertEquals("Rainbow Street, Amman", text(delivered, R.id.order_details_address));
        assertEquals("Sample Driver", text(delivered, R.id.order_details_driver_name));
        assertEquals(2, ((RecyclerView) delivered.findViewById(R.id.order_details_recycler)).getAdapter().getItemCount());
        delivered.findViewById(R.id.order_details_driver_image).performClick();
        Intent image = nextStarted();
        assertEquals(ShowImage.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("url").endsWith("/Driver_Images/driver7.png"));

        // A pushed message carries the order as JSON and needs no orderID extra.
        OrderDetails pushed = open("message", "{\"OrderId\":\"2\"}");
        assertEquals("Order no.\t2", text(pushed, R.id.order_details_number));
        assertEquals("Mecca Street, Amman", text(pushed, R.id.order_details_address));
        assertEquals(2, ((RecyclerView) pushed.findViewById(R.id.order_details_recycler)).getAdapter().getItemCount());

        // With neither extra, setup finishes the activity, so no wait is needed.
        assertTrue(Robolectric.buildActivity(OrderDetails.class).setup().get().isFinishing());
    }
}
