/*
 * Stand-in for Firebase Dynamic Links (firebase-dynamic-links), which no registry serves: the deep
 * link that a dynamic link opening the app carries.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
