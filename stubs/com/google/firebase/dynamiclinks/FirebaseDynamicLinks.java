/*
 * Stand-in for Firebase Dynamic Links (Google's link service can't run here). getDynamicLink
 * reads the link that opened the activity from the Intent's data: a long link made by
 * DynamicLink.Builder gives back its "link" parameter, any other data Uri is the link itself,
 * and no data gives a null result. The answer comes as an already completed Task.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : data));
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
