/*
 * Calls MyConnection.callAPI directly, with the test as the response callback. Each callback
 * appends a line naming itself and its argument to got, and call() waits until exactly one more
 * line appears. The recorded backend log then shows what reached the server, and a shadowed
 * ConnectivityManager with no active network checks the offline path.
 */
package com.garvirix.JSA_C_Store1.conncetion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garvirix.JSA_C_Store1.AppTest;
import com.loopj.android.http.RequestParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;

public class MyConnectionTest extends AppTest implements MyConnection.ResponseHttpPostInterface {
    /**
     * Callbacks are recorded in arrival order; call() relies on each request producing exactly one
     * entry.
     */
    private final List<String> got = new ArrayList<>();

    @Override
    public void OnSuccess(String url, String response) {
        got.add("OnSuccess " + url);
    }

    @Override
    public void OnFailure(String url, String response) {
        got.add("OnFailure " + url);
    }

    @Override
    public void onConnectionFail(boolean connection) {
        got.add("onConnectionFail " + connection);
    }

    private void call(String url, RequestParams params, int method) {
        int before = got.size();
        new MyConnection().callAPI(context(), url, params, this, false, method, false);
        await(() -> got.size() == before + 1);
    }

    @Test
    public void successToOnSuccessRefusalToOnFailureWithTheUrlAsWrittenAndNoNetworkSendsNothing() {
        String search = "https://shop.invalid/APIs/App/Client_App/Item/Search.php";
        String items = "https://shop.invalid/APIs/App/Client_App/Item/ItemsViaSubCategory.php";
        String unknown = "https://shop.invalid/APIs/App/Client_App/NoSuchPage.php";
        int mark = backend.calls().size();
        call(search, new RequestParams("SearchTerm", "apple"), KeysJSONConnection.METHOD_TYPE_GET);
        // A POST the backend refuses reaches OnFailure, and the url it reports is the one passed
        // in.
        call(items, new RequestParams("LoadFrom", "0"), KeysJSONConnection.METHOD_TYPE_POST); // no MainCategoryId
        call(unknown, new RequestParams(), KeysJSONConnection.METHOD_TYPE_POST); // HTTP 404
        assertEquals(List.of("OnSuccess " + search, "OnFailure " + items, "OnFailure " + unknown), got);
        // each went to the backend at api.base
        List<ShopBackend.Call> calls = backend.calls().subList(mark, backend.calls().size());
        // Calls are logged by page name and params whatever the HTTP method, so the GET and the
        // POSTs compare alike.
        assertEquals(List.of(new ShopBackend.Call("Search.php", Map.of("SearchTerm", "apple")),
                new ShopBackend.Call("ItemsViaSubCategory.php", Map.of("LoadFrom", "0")),
                new ShopBackend.Call("NoSuchPage.php", Map.of())), calls);

        // With no active network the call reports onConnectionFail(false), and the log stays at
        // mark + 3, so nothing was sent.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        call(search, new RequestParams("SearchTerm", "apple"), KeysJSONConnection.METHOD_TYPE_POST);
        assertEquals("onConnectionFail false", got.get(3));
        assertEquals(mark + 3, backend.calls().size());
    }
}
