/*
 * Drives the item-list screen under Robolectric against the recorded test backend, opening it the
 * way a user does, from a Home category row. The tests then check the tabs, each tab's list, the
 * cart controls and paging. Network results arrive asynchronously, so steps wait with await, and
 * pages for later tabs exist only once the pager builds them. The backend call log is shared
 * across a test, so tests note its size first and read only later calls through itemCalls.
 */
package com.garvirix.JSA_C_Store1.DisplayItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.ShowImage;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;

public class ItemsTest extends AppTest {

    /** Home, a tap on Household (HasSubCategory "1": nothing), then on the first row: the Items it starts. */
    private static ActivityController<Items> openFruit() {
        // setup() runs the activity through create, start and resume, so Home begins loading its
        // category rows.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        LinearLayout rows = home.findViewById(R.id.welcome_layout);
        // The child indexes tapped next only mean something once all four rows are present.
        await(() -> rows.getChildCount() == 4);
        rows.getChildAt(3).performClick();
        rows.getChildAt(0).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Building Items from the intent the tap started carries whatever extras the row put
        // there, just as a real tap would.
        return Robolectric.buildActivity(Items.class, nextStarted()).setup();
    }

    /** The list of a tab, once its page exists. */
    private static RecyclerView list(Items items, int tab) {
        // Matches on the fragment's position argument rather than on pager order, and skips
        // fragments whose view is not created yet; returning null lets callers poll inside await
        // until the pager builds the page.
        for (Fragment f : items.getSupportFragmentManager().getFragments())
            if (f instanceof ItemFragment && f.getArguments().getInt("position") == tab && f.getView() != null)
                return f.getView().findViewById(R.id.items_recycler);
        return null;
    }

    /**
     * Returns the params of every ItemsViaSubCategory.php request logged from index from onward,
     * in order, so a test sees only the requests its own steps caused.
     */
    private static List<Map<String, String>> itemCalls(int from) {
        List<Map<String, String>> calls = new ArrayList<>();
        for (ShopBackend.Call c : backend.calls().subList(from, backend.calls().size()))
            if (c.name().equals("ItemsViaSubCategory.php"))
                calls.add(c.params());
        return calls;
    }

    @Test
    public void categoryRowOpensOneTabPerSubCategory() {
        // The mark is taken before openFruit so that the row tap's own request is counted.
        int mark = backend.calls().size();
        Items items = openFruit().get();
        LinearLayout tabs = (LinearLayout) items.tabs.getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Fruit", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Vegetables", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Tab 0 is filled when setup returns, but the pager builds tab 1's page later, hence the
        // wait before counting its 4 rows.
        assertEquals(25, list(items, 0).getAdapter().getItemCount());
        await(() -> list(items, 1) != null && list(items, 1).getAdapter() != null);
        assertEquals(4, list(items, 1).getAdapter().getItemCount());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) items.findViewById(R.id.pager)).getCurrentItem());
        // the row tap asked for the first page, which tab 0 shows; tab 1 fetched its own
        assertEquals(List.of(Map.of("MainCategoryId", "1", "LoadFrom", "0", "PageSize", "25"),
                Map.of("MainCategoryId", "1", "SubCategoryId", "12", "LoadFrom", "0", "PageSize", "25")), itemCalls(mark));
    }

    @Test
    public void plusAndMinusFillTheCartTheBadgeAndTheSavedCart() {
        // The controller is kept so the screen can be paused later, which saves the cart.
        ActivityController<Items> controller = openFruit();
        RecyclerView fruit = list(controller.get(), 0);
        // Row 0, Apple, ends at quantity 2 and row 1 at 1; the badge then reads 2, the number of
        // distinct lines, not the 3 units, and dropping row 1 to 0 brings it to 1.
        row(fruit, 0, R.id.row_cart_item_increase).performClick();
        row(fruit, 0, R.id.row_cart_item_increase).performClick();
        row(fruit, 1, R.id.row_cart_item_increase).performClick();
        assertEquals("2", ((TextView) row(fruit, 0, R.id.row_cart_item_qty)).getText().toString());
        assertEquals("2", Items.badgeView.getContentDescription());
        assertNotNull(Items.badgeView.getParent()); // bound to the cart icon

        row(fruit, 1, R.id.row_cart_item_decrease).performClick();
        assertEquals("1", Items.badgeView.getContentDescription());

        row(fruit, 0, R.id.row_cart_item_image).performClick();
        Intent image = nextStarted();
        assertEquals(ShowImage.class.getName(), image.getComponent().getClassName());
        assertEquals("https://www.catalog.example/APIs/Custom/Client1//Images/Items_Images/item101.png",
                image.getStringExtra("url"));

        controller.pause(); // the cart, now 2 × Apple alone, is saved
        CartModel saved = new Gson().fromJson(SharedPreferenceData.getPrefData(context(), "myCart"), CartModel.class);
        assertEquals(List.of("101"), new ArrayList<>(saved.getItems().keySet()));
        assertEquals(2, saved.getItems().get("101").getQty());
    }

    @Test
    public void scrollingToTheEndPagesFromTheLastRealItem() {
        // The mark is taken after opening, so only paging requests are counted.
        RecyclerView fruit = list(openFruit().get(), 0);
        int mark = backend.calls().size();
        // Showing position 24, the last of the first 25 items, asks for the next page; the list
        // grows to 30 once it arrives.
        fruit.scrollToPosition(24);
        await(() -> fruit.getAdapter().getItemCount() == 30);
        fruit.scrollToPosition(29);
        // the next page is empty: the loading row goes and the list stays
        await(() -> itemCalls(mark).size() == 2 && fruit.getAdapter().getItemCount() == 30);
        // LoadFrom is the ID of the last item held, not a count: the first page ends at ID 125, so
        // the next request asks from 125, and after IDs 126 to 130 arrive the one after asks from
        // 130. SubCategoryId 11 belongs to tab 0, unlike the first request from the row tap.
        assertEquals(Map.of("MainCategoryId", "1", "SubCategoryId", "11", "LoadFrom", "125", "PageSize", "25"),
                itemCalls(mark).get(0));
        assertEquals("130", itemCalls(mark).get(1).get("LoadFrom"));
        List<String> ids = new ArrayList<>(), expected = new ArrayList<>();
        // The adapter's data must hold exactly IDs 101 to 130 in order, with no loading
        // placeholder and no duplicate left behind.
        for (ResponseItemsWithCategory.ItemsBean item : ((AdapterItems) fruit.getAdapter()).items)
            ids.add(item.getID());
        for (int id = 101; id <= 130; id++)
            expected.add(String.valueOf(id));
        assertEquals(expected, ids);
    }

    // A fetched tab and a refreshed list show the cart's quantities; a failed next page drops its
    // loading row and asks no more until a refresh.
    @Test
    public void fetchedAndRefreshedListsShowTheCartAndAFailedPageIsAskedAgain() throws Exception {
        // Cart lines are seeded before the screen opens: 202 at quantity 3, shown in tab 1, and
        // 103 at quantity 2, the third Fruit row.
        line("202", "0.6", 3);
        line("103", "2.5", 2);
        Items items = openFruit().get();
        // Waits for tab 1's page and its second row, which holds item 202.
        await(() -> list(items, 1) != null && list(items, 1).findViewHolderForAdapterPosition(1) != null);
        assertEquals("3", ((TextView) row(list(items, 1), 1, R.id.row_cart_item_qty)).getText().toString());
        row(list(items, 1), 1, R.id.row_cart_item_increase).performClick();
        assertEquals(4, CartModel.getCartModel(context()).getItems().get("202").getQty());

        RecyclerView fruit = list(items, 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fruit.getParent();
        int mark = backend.calls().size();
        // A pull refetches the first page, so the wait is for one new items request and for the
        // spinner to stop.
        pull(swipe);
        await(() -> itemCalls(mark).size() == 1 && !swipe.isRefreshing());
        // Lets the refreshed rows bind so that row 2 shows the cart quantity of 103.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) row(fruit, 2, R.id.row_cart_item_qty)).getText().toString());

        // Scrolling to the last row asks for the next page while the backend fails;
        // whileServerFails is expected to give back 1.
        assertEquals(1, whileServerFails(() -> fruit.scrollToPosition(24)));
        assertEquals(25, fruit.getAdapter().getItemCount()); // the loading row went
        int retry = backend.calls().size();
        fruit.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(swipe); // paging starts again after a refresh
        await(() -> itemCalls(retry).size() == 1 && !swipe.isRefreshing());
        fruit.scrollToPosition(24);
        await(() -> fruit.getAdapter().getItemCount() == 30);
        // Index 0 is the refresh request; index 1 is the next page, which asks again from ID 125,
        // so the refresh reset paging to the end of the first page.
        assertEquals("125", itemCalls(retry).get(1).get("LoadFrom"));
    }
}
