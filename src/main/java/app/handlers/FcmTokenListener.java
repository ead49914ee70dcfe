/*
 * Receives the result of an FCM registration token request and, on success, sends the token to the
 * server through ApiClient.
 */
package app.handlers;

import android.util.Log;

import com.norvevia.app.MainActivity;

import app.core.ApiClient;

import java.util.HashMap;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FcmTokenListener implements OnCompleteListener<String> {
    public final ApiClient apiClient;

    public FcmTokenListener(MainActivity mainActivity, ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("ContentValues", "Fetching FCM registration token failed", task.getException());
        } else {
            // The token goes into a one-entry map under fcm_token, and EmptyJsonConsumer discards
            // the server's reply.
            HashMap params = MapUtils.newSingleEntryMap("fcm_token", task.getResult());
            apiClient.postRequest("update_user_fcm_token", params, EmptyJsonConsumer.INSTANCE);
        }
    }
}
