/*
 * Stand-in for Google sign-in's internal store of the signed-in account (play-services-auth, not served
 * here): one per process; its callers only lock it.
 */
package g5;

import android.content.Context;

public class m_2 {
    private static m_2 instance;

    public static synchronized m_2 a(Context context) {
        if (instance == null) {
            instance = new m_2();
        }
        return instance;
    }
}
