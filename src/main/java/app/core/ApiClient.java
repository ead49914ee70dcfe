/*
 * Sends form-encoded POST requests through one shared Volley queue and hands each reply to the
 * caller's consumer as a JSON object. getInstance builds the single client lazily. Its constructor
 * starts a queue backed by a disk cache and keeps the application context in a static field, which
 * the header and error callbacks read later. postRequest prefixes the path with
 * Constants.baseUrl(), adds a fixed cur_version parameter, attaches an Authorization header when
 * UserPrefs reports a login, and sends each request once. A reply that is not JSON, or a failed
 * request, dismisses LoadingDialog instead of reaching the consumer.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import app.handlers.MapUtils;

import core.Constants;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

public class ApiClient {
    public static ApiClient instance;
    public RequestQueue requestQueue;
    public static Context appContext;

    /**
     * Creates the cache in a "volley" folder under the app's cache directory, capped at 5 * 1024 *
     * 1024 = 5,242,880 bytes, and starts the queue so that added requests are dispatched. A
     * NameNotFoundException from the package lookup is caught, and construction goes on.
     */
    public ApiClient(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        try {
            String packageName = context.getPackageName();
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        int DEFAULT_DISK_USAGE_BYTES = 5 * 1024 * 1024;
        RequestQueue queue;
        HurlStack stack = new HurlStack();
        BasicNetwork network = new BasicNetwork(stack);
        queue = new RequestQueue(new DiskBasedCache(cacheDir, DEFAULT_DISK_USAGE_BYTES), network);

        queue.start();
        requestQueue = queue;

        // Stored statically so the anonymous request callbacks can reach it. Each construction
        // overwrites it, so the callbacks use the context from the latest build.
        appContext = context.getApplicationContext();
    }

    /**
     * url is a path relative to Constants.baseUrl(), and a null requestParams becomes an empty
     * map. The consumer runs only for a body that parses as a JSON object, so a caller waiting on
     * it gets no call on a parse error or a network failure.
     */
    public void postRequest(String url, HashMap requestParams, Consumer<JSONObject> resultConsumer) {
        url = Constants.baseUrl() + url;

        // getParams writes into this map, so a map passed in by the caller gains the cur_version
        // entry.
        final HashMap finalRequestParams = requestParams == null ? new HashMap<>() : requestParams;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            resultConsumer.accept(new JSONObject(response));
                        } catch (JSONException e) {
                            Log.e(Constants.TAG, "no JSON object: " + response, e);
                            // The consumer is skipped on this path, so LoadingDialog is dismissed
                            // here.
                            LoadingDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(Constants.TAG, "request failed", volleyError);
                        LoadingDialog.dismiss();
                        // A failed request reaches no consumer, so the user is told here.
                        LoadingDialog.showToast(appContext, "Something went wrong!!!");
                    }
                }) {

            //here passing the key & values to the server
            @Override
            public Map<String, String> getParams() {
                // Added on every send, replacing any cur_version the caller supplied. The raw map
                // is returned as Map<String, String>, so callers should put only String keys and
                // values in it.
                finalRequestParams.put("cur_version", "13");
                return finalRequestParams;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Starts from the form Content-Type header. Authorization is added only while
                // UserPrefs reports a login, and it carries the stored access_token value
                // unchanged.
                Map<String, String> headers = MapUtils.newSingleEntryMap("Content-Type", "application/x-www-form-urlencoded;");
                if (UserPrefs.getInstance(appContext).isLoggedIn()) {
                    headers.put("Authorization", UserPrefs.getInstance(appContext).getString("access_token"));
                }
                return headers;
            }


        };

        // 30,000 ms timeout, 0 retries and backoff multiplier 1.0, so each request is tried once
        // and fails after 30 seconds without a response.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));

        requestQueue.add(stringRequest);
    }

    /**
     * synchronized so concurrent first calls build one client. The first call's application context
     * is kept, and later contexts are ignored.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }
}
