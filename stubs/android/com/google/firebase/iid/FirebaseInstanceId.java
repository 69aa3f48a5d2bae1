// Stand-in for com.google.firebase.iid.FirebaseInstanceId from Firebase's firebase-iid library. The
// real class asks Google's servers for a push registration token; this one makes the token
// locally (a random UUID kept for the life of the process) and hands it over through a Task that
// is already complete, so success listeners run as they would after a real fetch.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId mInstance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    /**
     * Needs no FirebaseApp, unlike Firebase's getInstance, which throws IllegalStateException
     * until one is initialized.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseInstanceId();
        }
        return mInstance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(() -> token);
    }
}
