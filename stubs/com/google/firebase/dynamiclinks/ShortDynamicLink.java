/*
 * Stand-in for Firebase Dynamic Links (firebase-dynamic-links), which no registry serves: the
 * result of shortening a long dynamic link.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
