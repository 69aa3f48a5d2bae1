// Stand-in for com.google.firebase.iid.InstanceIdResult from Firebase's firebase-iid library, which
// is not served here. It carries the push token that the FirebaseInstanceId stand-in makes.
package com.google.firebase.iid;

/**
 * Result of FirebaseInstanceId.getInstanceId(): the push registration token.
 */
public interface InstanceIdResult {

    /**
     * Has no getId(), which Firebase's InstanceIdResult also declares.
     */
    String getToken();
}
