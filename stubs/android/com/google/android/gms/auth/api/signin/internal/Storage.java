/*
 * Stand-in for Google sign-in's internal store of the signed-in account (play-services-auth; Google's sign-in
 * service is not on this device): one per process; its callers only lock it.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

/**
 * Keeps no account, unlike the library's store, which saves it in preferences.
 */
public class Storage {
    private static Storage instance;

    public static synchronized Storage getInstance(Context context) {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }
}
