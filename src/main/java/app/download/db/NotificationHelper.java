/*
 * Builds and posts one Android notification per download URL, then updates it with progress and a
 * finished state. showNotification hashes the URL into an int id, records that id under the URL in
 * notificationIds, builds a standard or custom-layout notification with its own channel, and posts
 * it. updateProgress and showDownloadComplete change the shared builder and remoteViews fields and
 * re-post under the id looked up by URL, so they always act on the builder made last.
 * cancelNotification drops the URL's id and the File that showDownloadComplete recorded for
 * getDownloadedFile.
 */
package app.download.db;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.app.mi.R;
import com.receiver.NotificationActionReceiver;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * Builder made by the latest showNotification call with a type other than 3. updateProgress
     * and showDownloadComplete do nothing while it is null.
     */
    public  NotificationCompat.Builder builder;
    /**
     * Set only by createCustomNotificationBuilder and never cleared in this class. Once a custom
     * notification has been built, later progress and completion calls edit this layout instead of
     * the builder's own text and progress bar.
     */
    public  RemoteViews remoteViews;
    public  Notification notification;
    public static NotificationHelper instance;
    public  NotificationManager notificationManager;
    public int defaultIcon = R.drawable.ic_notification;
    public Context context;
    /**
     * Maps a download URL to its notification id, stored as a decimal string. showNotification
     * fills it.
     */
    public HashMap<String,String> notificationIds;
    /**
     * Maps a download URL to the File passed to showDownloadComplete. cancelNotification removes
     * the entry.
     */
    public HashMap<String, File> downloadedFiles;
    /**
     * Returns one shared helper. The Context from the first call is kept for every later call.
     */
    public static NotificationHelper getInstance(Context context) {

        if (instance == null) {
            instance = new NotificationHelper(context);
        }

        return instance;
    }

    public NotificationHelper(Context context) {

        // Gets the system notification service by the name the decrypt helper returns, and casts
        // it to NotificationManager.
        notificationManager = (NotificationManager) context
                .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 125));
        this.context = context;
        notificationIds=new HashMap<>();
        downloadedFiles=new HashMap<>();
    }


    /**
     * Builds a standard notification whose tap sends a broadcast to NotificationActionReceiver
     * with the retry count, the id and the URL as extras. The id is also the PendingIntent request
     * code and, on Android 8.0 and later, the channel id. Each download therefore gets its own
     * minimum-importance channel with no sound or vibration. FLAG_UPDATE_CURRENT makes a repeat
     * call for the same id replace the old extras.
     */
    public final NotificationCompat.Builder createNotificationBuilder(Context context,
                                                                 int NOTIFICATION_ID,
                                                                 String title, String text, String url, int iconRes, int retryTime){

        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 254));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 28), retryTime);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 198), NOTIFICATION_ID);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 72), url);

        PendingIntent pIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(NOTIFICATION_ID), title, importance);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder =new NotificationCompat.Builder(context, String.valueOf(NOTIFICATION_ID) );

        notificationBuilder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(iconRes)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                        .setContentIntent(pIntent)
                        .setPriority(Notification.PRIORITY_LOW)
                        .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                        .setVisibility(Notification.VISIBILITY_PUBLIC);
        // Ongoing keeps the user from swiping the notification away. Only-alert-once keeps each
        // progress re-post from alerting again.
        notificationBuilder
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);


        return notificationBuilder;
    }
    /**
     * Returns null until showDownloadComplete records a File for this URL, and again after
     * cancelNotification removes it.
     */
    public File getDownloadedFile(String destinationFileUrl) {
        return downloadedFiles.get(destinationFileUrl);
    }
    /**
     * Takes progress as a percentage of 100. With a custom layout it shows the bar and hides the
     * text. Otherwise it sets the text to the number plus a suffix string and draws a determinate
     * bar, and at 100 or more it replaces that text. For example, progress 40 fills 40 of 100.
     * Nothing is posted if no id is recorded for the URL.
     */
    public  void updateProgress(int progress, String destinationFileUrl) {

        if (this.notificationManager == null||this.builder==null) {

            return;
        }

        if(this.remoteViews!=null){
            this.remoteViews.setViewVisibility(R.id.notification_progress,View.VISIBLE);
            this.remoteViews.setViewVisibility(R.id.notification_text,View.GONE);
            this.remoteViews.setProgressBar(R.id.notification_progress, 100, progress, false);
        }else{
            this.builder.setContentText(progress + Base64DecryptUtils.decrypt(new byte[]{}, 66));
            this.builder.setProgress(100, progress, false);
            if(progress>=100){
                this.builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 89));
            }
        }

        // The id was stored as the string form of hashToId's result, so parseInt gives back the
        // same int that was used when the notification was posted.
        String Id = notificationIds.get(destinationFileUrl);
        if (!TextUtils.isEmpty(Id)) {
            this.notificationManager.notify(Integer.parseInt(Id), builder.build());
        }
    }



    /**
     * Removes the posted notification and forgets both the id and the File for this URL. If the
     * URL has no recorded id, only its File is dropped.
     */
    public void cancelNotification(String destinationFileUrl){
        if (this.notificationManager != null) {
            String notificationId=notificationIds.get(destinationFileUrl);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.cancel(Integer.parseInt(notificationId));
                notificationIds.remove(destinationFileUrl);
            }
            downloadedFiles.remove(destinationFileUrl);
        }
    }

    /**
     * Cancels the posted notification with this id. The map removal uses the id text as its key,
     * but showNotification keys entries by URL. The URL's entry therefore stays, and later updates
     * still find it.
     */
    public void cancelNotificationById(int notificationId){
        if (this.notificationManager != null) {
                notificationManager.cancel(notificationId);
                notificationIds.remove(String.valueOf(notificationId));
        }
    }

    /**
     * Works like createNotificationBuilder, but lays the notification out with the
     * notification_download RemoteViews. It stores that layout in remoteViews so later progress
     * and completion calls edit it. It also sets the channel id explicitly and does not set
     * only-alert-once or defaults.
     */
    public final NotificationCompat.Builder createCustomNotificationBuilder(Context context,
                                                                        int NOTIFICATION_ID,
                                                                        String title, String text, String url, int iconRes, int retryTime) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download);
        remoteViews.setImageViewResource(R.id.notification_icon, iconRes);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_text,text);
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 87));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 197), retryTime);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 112), NOTIFICATION_ID);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 85), url);
        PendingIntent pIntent = PendingIntent.getBroadcast(context,NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(NOTIFICATION_ID), title, importance);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder =new NotificationCompat.Builder(context, String.valueOf(NOTIFICATION_ID) );

        notificationBuilder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(NOTIFICATION_ID))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(pIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC);

        notificationBuilder
                .setOngoing(true)
                .setAutoCancel(true);
        return notificationBuilder;
    }

    /**
     * Switches the notification to its finished look. The custom layout hides the bar and replaces
     * the title. The standard one replaces the text and fills the bar to 100. It then re-posts the
     * notification and records the File under the URL.
     */
    public  void showDownloadComplete(File destinationFile, String destinationFileUrl) {
        if (this.notificationManager == null||this.builder==null) {
            return;
        }

        if(this.remoteViews!=null){
            this.remoteViews.setViewVisibility(R.id.notification_progress,View.GONE);
            this.remoteViews.setTextViewText(R.id.notification_title,
                    Base64DecryptUtils.decrypt(new byte[]{}, 85));
            this.remoteViews.setViewVisibility(R.id.notification_text,View.VISIBLE);
            this.remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);
        }else{
            this.builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 89));
            this.builder.setProgress(100, 100, false);
        }

        // The URL's recorded id replaces this default when one exists. If the resulting text is
        // empty nothing is re-posted, but the File is still recorded below.
        String Id = HexDecryptUtils.decrypt(new byte[]{}, 164);
        if (notificationIds != null && !TextUtils.isEmpty(destinationFileUrl) && notificationIds.containsKey(destinationFileUrl)) {
            Id = notificationIds.get(destinationFileUrl);
        }

        if (!TextUtils.isEmpty(Id)) {
            this.notificationManager.notify(Integer.parseInt(Id), builder.build());
        }

        downloadedFiles.put(destinationFileUrl,destinationFile);
    }

    // 简单的hash算法
    public final int hashToId(String url) {
        // Hashes the URL's bytes in the platform default charset. computeHash keeps its result
        // below 2^28, so the id is never negative. Equal URLs always get the same id, but
        // different URLs can share one.
        long csum = computeHash(url.getBytes());
        return (int) (csum & 0xFFFFFFFFL);
    }

    /**
     * Each byte shifts the running value left four bits and adds the unsigned byte. When bits
     * above bit 27 become set, they are XORed back in shifted right by 24 and then cleared. For
     * example, bytes 0x61, 0x62 give 0x61, then 0x610 + 0x62 = 0x672. An empty array gives 0.
     */
    public long computeHash(byte[] data){
        long h = 0;
        for (byte element : data) {
            h = (h << 4) + (long) (element & 0xff);
            long g = h & ~0xFFFFFFFL;
            if (g != 0L) {
                h = h ^ g >> 24;
                h = h ^ g;
            }
        }
        return h;
    }
    /**
     * Posts the notification for one URL and ignores an empty URL. Type 2 builds the custom
     * layout, and any value other than 2 or 3 builds the standard one. Cancelling the id before
     * notify makes the notification post fresh rather than update in place.
     */
    public  void showNotification(String title, String text, String url, int retryTime,int type) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        int Id=hashToId(url);
        notificationIds.put(url,String.valueOf(Id));
        if(type==2){
            builder = createCustomNotificationBuilder(context,Id,title,text,url,defaultIcon,retryTime);
        }else if(type==3){
            // type 3 keeps the current builder
        }else{

            builder = createNotificationBuilder(context,Id,title,text,url,defaultIcon,retryTime);

        }
        notification = builder.build();
        cancelNotificationById(Id);
        notificationManager.notify(Id, notification);

    }


}
