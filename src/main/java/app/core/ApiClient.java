package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.function.Consumer;

import org.json.JSONObject;

import app.handlers.MapUtils;

import e.UrlBuilder;

import s2.CacheDispatcher;
import s2.DefaultRetryPolicy;
import s2.NetworkDispatcher;
import s2.Request;
import s2.RequestQueue;
import s2.Response;
import s2.VolleyError;
import s2.VolleyLog;

import t2.BasicNetwork;
import t2.DiskBasedCache;
import t2.HurlStack;
import t2.StringRequest;

/**
 * One shared client: getInstance keeps a single instance and its RequestQueue. appContext is
 * static and replaced by each constructor call.
 */
public class ApiClient {
    public static ApiClient instance;
    public RequestQueue requestQueue;
    public static Context appContext;

    public ApiClient(Context context) {
        // Responses are cached under cacheDir/volley, capped at 5 * 1024 * 1024 = 5242880 bytes.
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

        // Stop any dispatchers that are already running.
        if (queue.mCacheDispatcher != null) {
            queue.mCacheDispatcher.mQuit = true;
            queue.mCacheDispatcher.interrupt();
        }

        for (int i = 0; i < queue.mDispatchers.length; i++) {
            if (queue.mDispatchers[i] != null) {
                queue.mDispatchers[i].mQuit = true;
                queue.mDispatchers[i].interrupt();
            }
        }


// Create network dispatchers (and corresponding threads) up to the pool size.

        queue.mCacheDispatcher = new CacheDispatcher(queue.mCacheQueue, queue.mNetworkQueue, queue.mCache, queue.mDelivery);
        // One cache dispatcher plus one network dispatcher per mDispatchers slot. Each runs on its
        // own thread and starts here, so requests move as soon as add() queues them.
        queue.mCacheDispatcher.start();

        for (int i = 0; i < queue.mDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(queue.mNetworkQueue, queue.mNetwork, queue.mCache, queue.mDelivery);
            queue.mDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
        requestQueue = queue;

        appContext = context;
    }

    public void postRequest(String url, HashMap requestParams, Consumer<JSONObject> resultConsumer) {
        url = UrlBuilder.buildUrl("https://203.0.113.10/backend/apiv6/", url);

        // A null map becomes a new empty map. A non-null map is the caller's own and gets
        // cur_version written into it.
        final HashMap finalRequestParams = requestParams == null ? new HashMap<>() : requestParams;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {

            //here passing the key & values to the server
            @Override
            public Map<String, String> getParams() {
                // Set on every getParams call, replacing any value the caller put under
                // cur_version.
                finalRequestParams.put("cur_version", "13");
                return finalRequestParams;
            }

            @Override
            public Map<String, String> getHeaders() {
                // getHeaders is built per request, so a login or logout between requests changes
                // whether the stored access_token is sent.
                Map<String, String> headers = MapUtils.newSingleEntryMap("Content-Type", "application/x-www-form-urlencoded;");
                if (UserPrefs.getInstance(appContext).isLoggedIn()) {
                    headers.put("Authorization", UserPrefs.getInstance(appContext).getString("access_token"));
                }
                return headers;
            }


        };

        // 30000 ms timeout, 0 retries and backoff multiplier 1.0: each request is tried once.
        stringRequest.mRetryPolicy = new DefaultRetryPolicy(30 * 1000, 0, 1.0f);

        add(stringRequest);
    }
    private <T> void add(Request<T> request) {
        RequestQueue queue = this.requestQueue;
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.mRequestQueue = queue;
        synchronized (queue.mCurrentRequests) {
            queue.mCurrentRequests.add(request);
        }

        // Process requests in the order they are added.
        request.mSequence = queue.mSequenceGenerator.incrementAndGet();
        request.addMarker("add-to-queue");

        // If the request is uncacheable, skip the cache queue and go straight to the network.
        if (!request.mShouldCache) {
            queue.mNetworkQueue.add(request);
            return;
        }

        // Insert request into stage if there's already a request with the same cache key in flight.
        synchronized (queue.mWaitingRequests) {
            String cacheKey = request.getCacheKey();
            if (queue.mWaitingRequests.containsKey(cacheKey)) {
                // There is already a request in flight. Queue up.
                Queue<Request<?>> stagedRequests = queue.mWaitingRequests.get(cacheKey);
                // The first in-flight request stores null under its key, so the staging queue is
                // created here on the second request.
                if (stagedRequests == null) {
                    stagedRequests = new LinkedList<Request<?>>();
                }
                stagedRequests.add(request);
                queue.mWaitingRequests.put(cacheKey, stagedRequests);
                if (VolleyLog.DEBUG) {
                    VolleyLog.d("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
                }
            } else {
                // Insert 'null' queue for this cacheKey, indicating there is now a request in
                // flight.
                queue.mWaitingRequests.put(cacheKey, null);
                queue.mCacheQueue.add(request);
            }
        }
    }

    /**
     * synchronized so concurrent first calls build one client. The first call's context is kept,
     * and later contexts are ignored.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }
}
