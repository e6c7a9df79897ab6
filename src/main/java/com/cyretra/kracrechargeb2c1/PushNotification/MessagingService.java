/*
 * Handles Firebase Cloud Messaging callbacks: it saves each refreshed registration token and turns
 * every incoming notification message into a balance update plus a system notification.
 * onMessageReceived looks in the body for a "(BAL:...)" tag and keeps the matched figure in the
 * static update_bal. It then posts to a main-looper Handler, which writes the figure into
 * ResponseString and calls HomePage.setbalanceonly() on the UI thread. A non-empty message without
 * an image is shown at once through sendNotification. One with an image URL goes through
 * DownloadImage, which fetches the bitmap off the main thread and then calls
 * sendNotificationwithimage. Every notification is posted on channel CHANNEL_ID with id 1, so each
 * new one replaces the one before it.
 */
package com.cyretra.kracrechargeb2c1.PushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.cyretra.kracrechargeb2c1.HomePage;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.data.AppPreferencesHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Shared by every builder and by createNotificationChannel; on API 26+ a notification only
     * appears if a channel with this id has been registered.
     */
    String CHANNEL_ID = "1";
    AppPreferencesHelper session;
    /**
     * Matches a tag such as "(BAL:120.50|30.00)": "(BAL:", one optional whitespace character, a
     * number with optional decimals, an optional "|", then required digits with optional decimals
     * and ")". A lone figure therefore needs at least two digits: "(BAL:75)" matches as "7" then
     * "5", while "(BAL:5)" does not match.
     */
    static String pattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\|?([0-9]+)(\\.\\d+)?\\)";
    static String update_bal = "";
    Pattern compiledPattern;
    int count;
    String url = "";

    // [START receive_message]

    @Override
    public void onNewToken(String registrationId) {
        // FireBase Token is stored in SharedPreference
        new AppPreferencesHelper(getApplicationContext()).setStrValue("PREF_KEY_ACCESS_TOKEN", registrationId);
        // Registers the channel as soon as a token arrives, so it exists before sendNotification
        // posts plain-text notifications, since that path does not create the channel itself.
        createNotificationChannel();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Only notification payloads are handled; a data-only message skips everything below.
            if (remoteMessage.getNotification() != null) {
                //bal message here
                compiledPattern = Pattern.compile(pattern);
                // A null body becomes "" so the matcher and the length check further down never
                // see null.
                String body = remoteMessage.getNotification().getBody() != null ? remoteMessage.getNotification().getBody() : "";
                Matcher matcher = compiledPattern.matcher(body);
                // Reset before each search; without it, the figure from an earlier message would
                // be applied again when this body has no tag.
                update_bal = "";
                if (matcher.find()) {
                    String balstr = matcher.group();
                    // Strips the wrapper, e.g. "(BAL: 120.50|30.00)" gives " 120.50|30.00"; the
                    // leading space is removed by trim() in the handler.
                    String val = balstr.replace("(BAL:", "").replace(")", "");
                    update_bal = val;
                }
                if (update_bal != null && !update_bal.isEmpty()) {
                    // Copied into a final local because the anonymous Handler captures it and runs
                    // later, by which time the static field may have been reset by the next
                    // message.
                    final String bal_value = update_bal;
                    // Firebase delivers onMessageReceived off the main thread; a Handler on the
                    // main Looper makes handleMessage, and so the balance write and the HomePage
                    // call, run on the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // When getDMR() is 2, the whole trimmed figure, bar and second part
                            // included, becomes the balance. Otherwise only a value with a "|" is
                            // used, and just its first part: "120.50|30.00" sets "120.50", while a
                            // lone "75" leaves the balance unchanged. setbalanceonly() is called
                            // in every case.
                            if (ResponseString.getDMR() == 2) {
                                ResponseString.setBal(bal_value.trim());
                            } else {
                                String bal = bal_value.trim();
                                if (bal.contains("|")) {
                                    // The pattern allows one bar and requires digits after it, so
                                    // this split yields exactly two tokens.
                                    String[] tokens = bal.split("\\|");
                                    String main_bal = tokens[0];
                                    String dmr_bal = tokens[1];
                                    ResponseString.setBal(main_bal.trim());
                                }
                            }
                            HomePage.setbalanceonly();
                        }
                    };
                    handler.sendEmptyMessage(1);
                } else if (remoteMessage.getNotification().getImageUrl() != null) {
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            session = new AppPreferencesHelper(getBaseContext());
                        }
                    };
                    handler.sendEmptyMessage(1);

                } else {
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            //do your work
                        }
                    };
                    handler.sendEmptyMessage(1);
                }
                // Nothing is shown for an empty body; with a body, the presence of an image URL
                // decides between a plain notification and the download path.
                if (body.length() > 0) {
                    if (remoteMessage.getNotification().getImageUrl() == null) {
                        sendNotification(remoteMessage.getNotification().getBody(),
                                remoteMessage.getNotification().getTitle());
                    } else {
                        if (remoteMessage.getNotification().getClickAction() != null) {
                            url = remoteMessage.getNotification().getClickAction();
                            new DownloadImage(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), url).execute(remoteMessage.getNotification().getImageUrl().toString());
                        } else {
                            new DownloadImage(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), "").execute(remoteMessage.getNotification().getImageUrl().toString());
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught here; any other exception from this method
            // propagates to the caller.
            e.printStackTrace();
        }
    }
    // [END receive_message]

    private void sendNotification(String msgBody, String msgtitle) {
        // Plain-text notification: the app icon serves as both the small and the large icon, the
        // body is expanded with BigTextStyle, and there is no content intent, so a tap launches
        // nothing.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon))
                        .setContentTitle(msgtitle)
                        .setContentText(msgBody)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(soundUri)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msgBody));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed at 1 for every message, so notify() replaces whatever notification this app last
        // showed under that id instead of adding another.
        int mNotificationId = 1;
        // mNotificationId is a unique integer your app uses to identify the
        // notification. For example, to cancel the notification, you can pass its ID
        // number to NotificationManager.cancel().
        notificationManager.notify(mNotificationId, mBuilder.build());
    }

    /**
     * service is the link to open. When it is non-empty, a tap fires an ACTION_VIEW intent for
     * that URI, and the bitmap becomes the large icon with the text expanded. When it is empty,
     * there is no tap action; the bitmap is shown as a big picture, or BigTextStyle is used if the
     * download returned null.
     */
    private void sendNotificationwithimage(String msgBody, String msgtitle, Bitmap bmp, String service) {
        if (!service.equals("")) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(service));
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.icon)
                            .setContentTitle(msgtitle)
                            .setContentText(msgBody)
                            .setLargeIcon(bmp)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setSound(soundUri)
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(msgBody));

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int mNotificationId = 1;
            // mNotificationId is a unique integer your app uses to identify the
            // notification. For example, to cancel the notification, you can pass its ID
            // number to NotificationManager.cancel().
            notificationManager.notify(mNotificationId, mBuilder.build());
        } else {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.icon)
                            .setContentTitle(msgtitle)
                            .setContentText(msgBody)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setSound(soundUri)
                            .setAutoCancel(true)
                            .setStyle(bmp != null
                                    ? new NotificationCompat.BigPictureStyle().bigPicture(bmp).bigLargeIcon(null)
                                    : new NotificationCompat.BigTextStyle().bigText(msgBody));
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int mNotificationId = 1;
            // mNotificationId is a unique integer your app uses to identify the
            // notification. For example, to cancel the notification, you can pass its ID
            // number to NotificationManager.cancel().
            notificationManager.notify(mNotificationId, mBuilder.build());
        }
    }

    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        String messagebody;
        String msgtitle;
        String urlstring;

        public DownloadImage(String body, String title, String service) {
            messagebody = body;
            msgtitle = title;
            urlstring = service;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            // Any failure, from a malformed URL to a network error, is printed and leaves bitmap
            // null, and BitmapFactory also returns null for data it cannot decode;
            // try-with-resources closes the stream either way.
            Bitmap bitmap = null;
            String imageURL = args[0];
            try (InputStream in = new URL(imageURL).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Called before notify here; on API 26+ the channel must already exist for this
            // notification to appear.
            createNotificationChannel();
            // Runs on the UI thread; a null result still posts a notification, only without the
            // picture.
            sendNotificationwithimage(messagebody, msgtitle, result, urlstring);
        }
    }

    /**
     * Channel "1" uses the app name as both its name and its description, with high importance;
     * below API 26 there are no channels and nothing is done.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
