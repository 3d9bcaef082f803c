/*
 * Stand-in for Firebase Dynamic Links (firebase-dynamic-links), which no registry serves. Its
 * Builder shortens a long link here on the device, as the shortening service would: same scheme
 * and host, and a path made of a code computed from the long link.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {
        private Uri longLink;

        Builder() {
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri shortLink = new Uri.Builder()
                    .scheme(longLink.getScheme())
                    .authority(longLink.getAuthority())
                    .path(Long.toString(longLink.toString().hashCode() & 0xffffffffL, 36))
                    .build();
            return Tasks.<ShortDynamicLink>forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }
    }
}
