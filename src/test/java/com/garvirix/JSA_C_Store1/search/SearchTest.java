/*
 * Drives the Search screen through its search action and checks the result rows, the quantity
 * buttons that change the cart, the image tap, the no-data state and the search terms the backend
 * received. The helper search types a term and fires the keyboard's search action. The helper text
 * reads one TextView out of a bound row, so each step works on the live list.
 */
package com.garvirix.JSA_C_Store1.search;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.ShowImage;
import com.garvirix.JSA_C_Store1.cart.CartModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTest {

    private static void search(Search screen, String term) {
        EditText edit = screen.findViewById(R.id.search_edit);
        edit.setText(term);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    @Test
    public void searchActionListsResultsWithPlusMinusOrNoDataAndBlankSendsNothing() {
        // Calls made by earlier setup are skipped by remembering the count now, so only calls made
        // after this mark are compared at the end.
        int mark = backend.calls().size();
        Search screen = Robolectric.buildActivity(Search.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.search_recycler);
        search(screen, "   ");
        search(screen, "apple");
        // Waiting for a holder at position 2 means all three expected rows are bound before any of
        // them is read.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Apple", text(list, 0, R.id.row_cart_item_name));
        assertEquals("Pineapple", text(list, 1, R.id.row_cart_item_name));
        assertEquals("Apple Juice", text(list, 2, R.id.row_cart_item_name));

        row(list, 1, R.id.row_cart_item_increase).performClick();
        row(list, 1, R.id.row_cart_item_increase).performClick();
        assertEquals("2", text(list, 1, R.id.row_cart_item_qty));
        assertEquals("3.9\tJOD", text(list, 1, R.id.row_cart_item_price_total));
        row(list, 1, R.id.row_cart_item_decrease).performClick();
        // Two increases and one decrease leave quantity 1, and the cart model holds this line
        // under the item id "128", so the cart keeps what the row showed.
        CartModel.Items line = CartModel.getCartModel(context()).getItems().get("128");
        assertEquals(1, line.getQty());
        assertEquals("Pineapple", line.getName());

        row(list, 2, R.id.row_cart_item_image).performClick();
        Intent image = nextStarted();
        assertEquals(ShowImage.class.getName(), image.getComponent().getClassName());
        assertEquals("https://backend.example/APIs/JSA_App_Custom_Versions/Dream//Images/Items_Images/item501.png",
                image.getStringExtra("url"));

        search(screen, "zzz");
        await(() -> screen.findViewById(R.id.search_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        List<String> terms = new ArrayList<>();
        // Each backend call after the mark gives its SearchTerm parameter, in order, so the list
        // shows which searches reached the server.
        backend.calls().subList(mark, backend.calls().size()).forEach(c -> terms.add(c.params().get("SearchTerm")));
        assertEquals(List.of("apple", "zzz"), terms); // the blank term sent nothing

        screen.OnSuccess("Search.php", "{\"success\":true}"); // an answer with no result list
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_no_data).getVisibility());
    }
}
