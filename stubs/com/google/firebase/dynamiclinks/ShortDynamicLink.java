/*
 * Stand-in for Firebase Dynamic Links' short link. There is no link-shortening service here:
 * the short link and the preview link are both the long link itself.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {

    private final Uri link;

    ShortDynamicLink(Uri link) {
        this.link = link;
    }

    public Uri getShortLink() {
        return link;
    }

    public Uri getPreviewLink() {
        return link;
    }
}
