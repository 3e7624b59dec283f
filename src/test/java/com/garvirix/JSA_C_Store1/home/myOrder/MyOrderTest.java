/*
 * Exercises the My Orders fragment inside Home and its adapter. The first test posts 24 orders
 * straight to the backend over java.net.http, which gives 26 orders with the two seeded ones. It
 * opens the drawer entry, checks a first page of 25 items with order 26 on top, then scrolls to
 * the end to load the rest. It then checks the paging offsets sent, the oldest row's status
 * styling, and the row click into OrderDetails. The second test binds rows built from JSON made in
 * code, with no activity, to check the icon and colour chosen per status.
 */
package com.garvirix.JSA_C_Store1.home.myOrder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.orderDetails.OrderDetails;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

public class MyOrderTest extends AppTest {

    /**
     * Robolectric's shadow records the resource id a drawable was created from, so the icon can be
     * compared with R.drawable constants.
     */
    private static int icon(RecyclerView.ViewHolder row) {
        return shadowOf(((ImageView) row.itemView.findViewById(R.id.row_order_image_status)).getDrawable()).getCreatedFromResId();
    }

    private static TextView status(RecyclerView.ViewHolder row) {
        return row.itemView.findViewById(R.id.row_order_text_status);
    }

    // The seed holds orders 1 (Delivered) and 2 (Preparing), plus 24 submitted ones to fill a page.
    @Test
    public void myOrdersListsPagesAndOpensDetails() throws Exception {
        // The JSON is URL-encoded because it is sent as a form body. Every submit is the same
        // one-item order for client 1.
        String order = "RequestInfoJSON=" + URLEncoder.encode("{\"RequestInfo\":{\"ClientId\":\"1\"},\"RequestItems\":[{\"ItemId\":\"101\",\"Quantity\":\"1\"}]}", StandardCharsets.UTF_8);
        // The 24 new orders plus the two seeded ones make 26, one more than the first page shows.
        for (int i = 0; i < 24; i++)
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.baseUrl() + "/Request_Submit.php"))
                    .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(order)).build(),
                    HttpResponse.BodyHandlers.discarding());
        signIn();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The listener is called directly with menu item index 2, which the following lookup of
        // my_order_recycler shows to be My Orders.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().getItem(2));
        // Idling the main looper lets the fragment transaction run before the recycler is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.my_order_recycler);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The list is newest first: position 0 is order 26.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("Order no.\t26", ((TextView) list.getChildAt(0).findViewById(R.id.row_order_number)).getText().toString());

        // Scrolling to the last loaded position starts the next page request.
        list.scrollToPosition(24);
        // The wait needs both a 26th position and view type 0 at that position.
        await(() -> list.getAdapter().getItemCount() == 26 && list.getAdapter().getItemViewType(25) == 0);
        list.scrollToPosition(25);
        shadowOf(Looper.getMainLooper()).idle();
        // These are the LoadFrom values of each paging request, in call order.
        List<String> loadFrom = backend.calls().stream().filter(c -> c.name().equals("Requests_Pagenation.php"))
                .map(c -> c.params().get("LoadFrom")).collect(Collectors.toList());
        assertEquals(List.of("0", "2"), loadFrom.subList(0, 2));
        // Position 25 holds seeded order 1, the oldest, whose status is Delivered.
        RecyclerView.ViewHolder delivered = list.findViewHolderForAdapterPosition(25);
        assertEquals("Delivered", status(delivered).getText().toString());
        assertEquals(Color.parseColor("#4CAF50"), status(delivered).getCurrentTextColor());
        assertEquals(R.drawable.ic_delivered, icon(delivered));

        // The click on the row container opens OrderDetails with the order id as a string extra.
        delivered.itemView.findViewById(R.id.row_order_container).performClick();
        Intent details = nextStarted();
        assertEquals(OrderDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("orderID"));

        MyOrder fragment = (MyOrder) home.getSupportFragmentManager().findFragmentById(R.id.main_layout_container);
        // With refresh set, the response replaces the list; a body without Client_Orders leaves
        // zero items instead of keeping the 26 rows.
        fragment.refresh = true;
        fragment.OnSuccess("Requests_Pagenation.php", "{\"success\":true}"); // a refresh with no order list
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // Rule: the status icon per StatusId (3-5 in progress, 7-8 not delivered) and the server's colour.
    @Test
    public void statusIconFollowsStatusId() {
        // Builds orders with RequestId and StatusId 1 to 8, each coloured "#0000" + id + "0"; for
        // example, id 3 gives "#000030".
        StringBuilder json = new StringBuilder("{\"Client_Orders\":[");
        for (int id = 1; id <= 8; id++)
            json.append(id > 1 ? "," : "").append("{\"RequestId\":\"").append(id).append("\",\"StatusId\":\"").append(id)
                    .append("\",\"StatusColor\":\"#0000").append(id).append("0\"}");
        // The adapter is built straight from the Gson-parsed response, with no fragment or network
        // involved.
        AdapterMyOrder adapter = new AdapterMyOrder(context(), new Gson().fromJson(json + "]}", ResponseMyOrder.class));
        int[] icons = {R.drawable.ic_submitted, R.drawable.ic_received, R.drawable.in_progress2, R.drawable.in_progress2,
                R.drawable.in_progress2, R.drawable.ic_delivered, R.drawable.ic_notdelivered, R.drawable.ic_notdelivered};
        for (int i = 0; i < 8; i++) {
            // createViewHolder and bindViewHolder are RecyclerView.Adapter's public entry points
            // into the adapter's own create and bind code; each row gets a fresh FrameLayout
            // parent.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context()), adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // The message names the failing status id.
            assertEquals("status " + (i + 1), icons[i], icon(row));
            assertEquals(Color.parseColor("#0000" + (i + 1) + "0"), status(row).getCurrentTextColor());
        }
    }
}
