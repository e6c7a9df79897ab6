/*
 * Stand-in for Firebase Cloud Messaging's received message, read from a Bundle: a message whose
 * Bundle holds "title" or "body" has a notification part, with "image" (an image URL) and
 * "click_action" beside them.
 */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

public class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(Bundle data) {
        if (data.containsKey("title") || data.containsKey("body")) {
            notification = new Notification(data);
        } else {
            notification = null;
        }
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String imageUrl;
        private final String clickAction;

        Notification(Bundle data) {
            title = data.getString("title");
            body = data.getString("body");
            imageUrl = data.getString("image");
            clickAction = data.getString("click_action");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl == null ? null : Uri.parse(imageUrl);
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
