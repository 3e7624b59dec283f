package com.garvirix.JSA_C_Store1.conncetion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the app's requests and reports each answer on the calling (main) thread: OnSuccess when
 * the body's "success" is true, OnFailure for anything else.
 */
public class MyConnection {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public interface ResponseHttpPostInterface {
        void OnSuccess(String url, String response);

        void OnFailure(String url, String response);

        void onConnectionFail(boolean connection);
    }

    /**
     * With the "api.base" system property set (e.g. http://127.0.0.1:8080), the URL's path and
     * query go to that base instead of the URL's own host; unset, the URL is returned as written.
     */
    public static String resolve(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty() || url == null || !url.contains("://"))
            return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    /**
     * methodType is one of KeysJSONConnection's METHOD_TYPE codes. showDialog shows the activity's
     * progress dialog until the answer arrives. The last flag is unused; every caller passes false.
     * The listener gets back the URL as passed here.
     */
    public void callAPI(final Context context, final String url, final RequestParams params,
                        final ResponseHttpPostInterface listener, final boolean showDialog,
                        final int methodType, final boolean flag) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onConnectionFail(false);
            return;
        }
        final KProgressHUD progressHUD = showDialog && context instanceof BasedActivity
                ? ((BasedActivity) context).showDialog() : null;
        if (progressHUD != null)
            progressHUD.show();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                dismiss();
                boolean success;
                try {
                    success = new JSONObject(response).optBoolean(KeysJSONConnection.SUCCESS);
                } catch (Exception e) {
                    success = false;
                }
                if (success)
                    listener.OnSuccess(url, response);
                else
                    listener.OnFailure(url, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                dismiss();
                listener.OnFailure(url, response);
            }

            private void dismiss() {
                if (progressHUD != null && progressHUD.isShowing())
                    progressHUD.dismiss();
            }
        };
        String target = resolve(url);
        switch (methodType) {
            case KeysJSONConnection.METHOD_TYPE_GET:
                client.get(context, target, params, handler);
                break;
            case KeysJSONConnection.METHOD_TYPE_DELETE:
                client.delete(context, target, null, params, handler);
                break;
            case KeysJSONConnection.METHOD_TYPE_UPDATE:
                client.put(context, target, params, handler);
                break;
            default:
                client.post(context, target, params, handler);
        }
    }
}
