/*
 * Wakes on an alarm, reads timing and promo state from shared preferences, and decides whether to
 * fetch a remote promo line, wait, or post a notification. onReceive lets a run through only when
 * more than four hours have passed since PREV_TIME and a network is up, then starts LongOperation
 * to download the text off the main thread. Its onPostExecute parses the text or falls back to
 * cached values, updates the promo counter and package, and then calls showNotification, calls
 * showAppNotification, or reschedules. Both notification methods stamp PREV_TIME, which is what
 * closes the four-hour gate again. The fields carry state between onReceive, the task and the
 * notification methods during one broadcast.
 */
package com.galrira.gpsdistance;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Receiver that keeps rescheduling itself. Every alarm it sets uses this class and request code 1,
 * so each new alarm replaces the pending one and at most one is queued. Delays in use: 5 minutes
 * when offline or on error, 30 minutes when too early or when the promoted app is installed, 120
 * minutes after a notification is shown.
 */
public class AlarmRecieverGPSDistance extends BroadcastReceiver {

    /**
     * Opened in onReceive and reused by the task and both notification methods, so onReceive has
     * to run before any of them.
     */
    SharedPreferences localSharedPreferences;
    SharedPreferences.Editor localEditor;
    Context mContext;
    String url = "https://promo-feed.example/which-app.txt";
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute. Error stays null
     * when the download succeeds, and content stays unset when it fails.
     */
    String content, Error;
    PackageManager localPackageManager;
    Bitmap bitmapIcon;
    boolean app_installed = false;
    /**
     * Loaded from PROMOSMILEYSADD. It counts runs since the promoted package last changed and
     * decides between the promo and the app notification.
     */
    int promoIndex = 0;
    /**
     * previousPackageName reads as "NO" when nothing has been stored yet, so the first fetched
     * package always counts as a change.
     */
    String previousPackageName, packageName = "", notificationHeading = "", notificationDetail = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        localSharedPreferences = mContext.getSharedPreferences("SHARED_PREFRENCE_FUNBOOK", Context.MODE_PRIVATE);
        localEditor = localSharedPreferences.edit();

        promoIndex = localSharedPreferences.getInt("PROMOSMILEYSADD", 0);
        previousPackageName = localSharedPreferences.getString("PREVIOUSPACKAGE", "NO");

        localPackageManager = mContext.getPackageManager();

        // With no stored PREV_TIME the default 0 makes timeDiff roughly the whole epoch time, so
        // the very first run passes the gate.
        long prevTime = localSharedPreferences.getLong("PREV_TIME", 0);
        long currentTime = System.currentTimeMillis();

        long timeDiff = currentTime - prevTime;

        try {

            // 1000 * 60 * 60 * 4 = 14,400,000 ms, which fits in an int. For example, PREV_TIME
            // three hours ago gives 10,800,000, which fails the test and leads to a 30-minute
            // retry.
            if (timeDiff > 1000 * 60 * 60 * 4) {

                boolean internetConnectionAvailable = isInternetConnected(mContext);
                if (internetConnectionAvailable) {
                    Log.i("PROMO", "Airpush Alarm Reciever Executed in GPS Distance App");
                    Log.i("PROMO3", "Thought Index : " + promoIndex);
                    // execute returns at once. doInBackground runs on a worker thread and
                    // onPostExecute runs back on the main thread, so onReceive finishes before any
                    // promo decision is made.
                    new LongOperation().execute(url);
                } else {

                    Log.i("PROMO", "Internet not Connected GPS Distance App");
                    GregorianCalendar gc = new GregorianCalendar();
                    // 1000 * 60 * 5 = 300,000 ms, so the next check comes five minutes from now.
                    long calTime = gc.getTimeInMillis() + 1000 * 60 * 5;

                    Intent intent3 = new Intent(mContext, AlarmRecieverGPSDistance.class);
                    AlarmManager alarmMgr3 = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    // Newer Android versions require a mutability flag on every PendingIntent, so
                    // FLAG_IMMUTABLE is passed here and on each alarm below.
                    PendingIntent pendingIntent3 = PendingIntent.getBroadcast(mContext, 1, intent3, PendingIntent.FLAG_IMMUTABLE);
                    alarmMgr3.set(AlarmManager.RTC_WAKEUP, calTime, pendingIntent3);
                }
            } else {
                Log.i("PROMO", "Time Not Completed in Fun App ");

                GregorianCalendar gc = new GregorianCalendar();
                // 30 minutes = 1,800,000 ms. Repeated 30-minute retries keep polling until the
                // four-hour window has passed.
                long calTime = gc.getTimeInMillis() + 1000 * 60 * 30;

                Intent intent4 = new Intent(mContext, AlarmRecieverGPSDistance.class);
                AlarmManager alarmMgr4 = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent4 = PendingIntent.getBroadcast(mContext, 1, intent4, PendingIntent.FLAG_IMMUTABLE);
                alarmMgr4.set(AlarmManager.RTC_WAKEUP, calTime, pendingIntent4);
            }
        } catch (Exception ex) {
            // Any exception thrown by the gate or by scheduling above ends up here and is retried
            // in five minutes.
            GregorianCalendar gc = new GregorianCalendar();
            long calTime = gc.getTimeInMillis() + 1000 * 60 * 5;

            Intent intent2 = new Intent(mContext, AlarmRecieverGPSDistance.class);
            AlarmManager alarmMgr2 = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(mContext, 1, intent2, PendingIntent.FLAG_IMMUTABLE);
            alarmMgr2.set(AlarmManager.RTC_WAKEUP, calTime, pendingIntent2);
        }
    }

    /**
     * Posts a notification for this app itself that opens MainActivity. It uses the same ID 10001
     * as showNotification, so whichever is posted later replaces the other.
     */
    void showAppNotification() {
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        // The one decoded bitmap serves as both large icon and big picture. bigLargeIcon(null)
        // hides the large icon while the notification is expanded.
        bitmapIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // showNotification uses the same channel ID and name, so both notifications land
                // in one channel.
                String NOTIFICATION_CHANNEL_ID = "0000000123";
                String channelName = "channel";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                // setOngoing(true) with setAutoCancel(false) means the user cannot swipe the
                // notification away, and tapping it does not remove it.
                NotificationCompat.Builder not_builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("GPS Distance and Area")
                        .setAutoCancel(false)
                        .setContentText("Calculate Distance and Area easily")
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setLargeIcon(bitmapIcon)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapIcon).bigLargeIcon(null))
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.icon);
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(10001, not_builder.build());
            } else {
                // Before Android O there are no channels, so the builder takes no channel ID and
                // setPriority sets its importance instead.
                NotificationCompat.Builder not_builder = new NotificationCompat.Builder(mContext)
                        .setContentTitle("GPS Distance and Area")
                        .setAutoCancel(false)
                        .setContentText("Calculate Distance and Area easily")
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setLargeIcon(bitmapIcon)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapIcon).bigLargeIcon(null))
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setSmallIcon(R.drawable.icon);

                NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(10001, not_builder.build());
            }
            // PREV_TIME is stamped only after notify, and that stamp is what closes the four-hour
            // gate in onReceive. commit writes synchronously.
            localEditor.putLong("PREV_TIME", System.currentTimeMillis());
            localEditor.commit();

            GregorianCalendar gc = new GregorianCalendar();
            // 120 minutes = 7,200,000 ms. The run two hours later still fails the four-hour gate,
            // so it switches to 30-minute retries until four hours have passed.
            long calTime = gc.getTimeInMillis() + 1000 * 60 * 120;

            Intent intent = new Intent(mContext, AlarmRecieverGPSDistance.class);
            AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_IMMUTABLE);

            alarmMgr.set(AlarmManager.RTC_WAKEUP, calTime, pendingIntent);
        } catch (Exception ex) {
            // When anything above throws, the exception is only logged, and no PREV_TIME stamp or
            // alarm is set in this method.
            Log.i("PROMO3", "Ecxeption in ShowNotification" + ex.getMessage());
        }
    }

    /**
     * Downloads the promo text and then makes the notify-or-reschedule decision in onPostExecute.
     */
    class LongOperation extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... urls) {
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(urls[0]);
                URLConnection urlConnection = url.openConnection();
                // Connect and read each time out after 15 seconds. The exception that results is
                // caught below and recorded in Error.
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(15000);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line breaks, so lines are joined with no separator. For
                    // example, "pkg*Head" followed by "*Text" becomes "pkg*Head*Text".
                    stringBuilder.append(line);
                }
                inputStream.close();
                content = stringBuilder.toString();
                Log.i("PROMO", "Content : " + content);
            } catch (Exception ex) {
                // Any failure, including a timeout or a bad URL, only sets Error. onPostExecute
                // then takes the fallback branch.
                Error = ex.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the main thread once the download ends. Because || short-circuits, content is
         * never tokenized when Error is set, and content can still be unset in that case.
         */
        @Override
        protected void onPostExecute(Void unused) {
            // Remote text is "package*heading*detail". Fewer than three fields count as a failure.
            if (Error != null || new StringTokenizer(content, "*").countTokens() < 3) {
                Log.i("PROMO3", "Post Execute : Some Error Occurred Test");
                // Falls back to the values saved by the last good fetch, or to these built-in
                // defaults if none has been saved.
                packageName = localSharedPreferences.getString("PACKAGENAME", "com.creative.mtracker");
                notificationHeading = localSharedPreferences.getString("NOTIFICATIONHEAD", "Mobile Number Tracker");
                notificationDetail = localSharedPreferences.getString("NOTIFICATIONDETAIL", "Download app and Track any Mobile Number");
            } else {
                StringTokenizer st = new StringTokenizer(content, "*");
                // StringTokenizer skips empty fields and ignores anything after the third. For
                // example, "a**b*c*d" gives "a", "b", "c".
                packageName = st.nextToken().trim();
                notificationHeading = st.nextToken();
                notificationDetail = st.nextToken();
                // The parsed values are cached so a later failed fetch can reuse them as the
                // fallback.
                localEditor.putString("PACKAGENAME", packageName);
                localEditor.putString("NOTIFICATIONHEAD", notificationHeading);
                localEditor.putString("NOTIFICATIONDETAIL", notificationDetail);
                localEditor.commit();
            }

            // The comparison ignores case. A change of package resets the counter, so each newly
            // promoted package starts again from index 0.
            if(!packageName.equalsIgnoreCase(previousPackageName)){
                    promoIndex = 0;
                    Log.i("PROMO3", "Not Same :" + previousPackageName + "  Current : " + packageName);
            }
            else{
                Log.i("PROMO3", "Same Package , Previous Package :" + previousPackageName + "  Current : " + packageName);
            }

            localEditor.putString("PREVIOUSPACKAGE", packageName);

            // This run uses promoIndex, and the value after it is stored for the next run. For
            // example, a stored 3 gives this run 3 and stores 4, while a reset gives this run 0
            // and stores 1.
            localEditor.putInt("PROMOSMILEYSADD", promoIndex + 1);
            localEditor.commit();


            // Indices 0 through 7 are promo runs for the current package. From 8 onward this run
            // only considers the app's own notification.
            if (promoIndex < 8) {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent. Only
                    // then is the promo shown. An installed package gets no notification, and a
                    // new check in 30 minutes.
                    localPackageManager.getPackageInfo(packageName, 0);
                    // The promo is skipped here, and PREV_TIME is left unchanged, so the 30-minute
                    // check that follows passes the four-hour gate again and refetches.
                    app_installed = true;
                    GregorianCalendar gc = new GregorianCalendar();
                    long calTime = gc.getTimeInMillis() + 1000 * 60 * 30;
                    Intent intent5 = new Intent(mContext, AlarmRecieverGPSDistance.class);
                    AlarmManager alarmMgr5 = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent alarmIntent5 = PendingIntent.getBroadcast(mContext, 1, intent5, PendingIntent.FLAG_IMMUTABLE);
                    alarmMgr5.set(AlarmManager.RTC_WAKEUP, calTime, alarmIntent5);
                    Log.i("PROMO3", "App Already Installed Thoughts");
                } catch (PackageManager.NameNotFoundException e) {
                    showNotification();
                    Log.i("PROMO3", "App Not Installed   Notification Shown from GPS Distance");
                    app_installed = false;
                }
            } else {
                Log.i("PROMO3", "Do Not Notify,Thought Index more than 10 ");
                // This is a second, longer gate of 1000 * 60 * 60 * 5 = 18,000,000 ms. A run
                // reaching this point is already past four hours, so between four and five hours
                // it reschedules every 30 minutes.
                long prevTime = localSharedPreferences.getLong("PREV_TIME", 0);
                long currentTime = System.currentTimeMillis();

                long timeDiff = currentTime - prevTime;
                if (timeDiff > 1000 * 60 * 60 * 5) {
                    showAppNotification();
                    Log.i("PROMO", "Show App Notification not App Promo in GPS Distance ");
                } else {
                    Log.i("PROMO", "Time Not Completed in GPS Distance App 2 ");
                    GregorianCalendar gc = new GregorianCalendar();
                    long calTime = gc.getTimeInMillis() + 1000 * 60 * 30;
                    Intent intent2 = new Intent(mContext, AlarmRecieverGPSDistance.class);
                    AlarmManager alarmMgr2 = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent alarmIntent2 = PendingIntent.getBroadcast(mContext, 1, intent2, PendingIntent.FLAG_IMMUTABLE);
                    alarmMgr2.set(AlarmManager.RTC_WAKEUP, calTime, alarmIntent2);
                }

            }
        }
    }

    /**
     * Posts the promo notification. Its heading and detail come from the fetch or the cache, and
     * tapping it opens the store details URI for packageName through ACTION_VIEW.
     */
    void showNotification() {
        // The play drawable becomes the large image, while the small icon stays the app icon.
        bitmapIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.play);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "0000000123";
                String channelName = "channel";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                NotificationCompat.Builder not_builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(notificationHeading)
                        .setAutoCancel(false)
                        .setContentText(notificationDetail)
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), PendingIntent.FLAG_IMMUTABLE))
                        .setLargeIcon(bitmapIcon)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapIcon).bigLargeIcon(null))
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.icon);
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(10001, not_builder.build());
            } else {
                NotificationCompat.Builder not_builder = new NotificationCompat.Builder(mContext)
                        .setContentTitle(notificationHeading)
                        .setAutoCancel(false)
                        .setContentText(notificationDetail)
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), PendingIntent.FLAG_IMMUTABLE))
                        .setLargeIcon(bitmapIcon)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapIcon).bigLargeIcon(null))
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setSmallIcon(R.drawable.icon);

                NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(10001, not_builder.build());
            }

            // As in showAppNotification, this stamp restarts the four-hour wait, and the next
            // alarm is set two hours out.
            localEditor.putLong("PREV_TIME", System.currentTimeMillis());
            localEditor.commit();

            GregorianCalendar gc = new GregorianCalendar();
            long calTime = gc.getTimeInMillis() + 1000 * 60 * 120;
            Intent intent = new Intent(mContext, AlarmRecieverGPSDistance.class);
            AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_IMMUTABLE);

            alarmMgr.set(AlarmManager.RTC_WAKEUP, calTime, pendingIntent);
        } catch (Exception ex) {
            Log.i("PROMO3", "Ecxeption in ShowNotification" + ex.getMessage());
        }
    }

    /**
     * Returns true only when the active network reports Wi-Fi, cellular or VPN transport. It does
     * not test whether that network actually reaches the internet.
     */
    public boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From Android M on, the check uses NetworkCapabilities of the active network. Older
        // versions use the type of the active NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityMgr != null) {
                NetworkCapabilities networkCapabilities = connectivityMgr.getNetworkCapabilities(connectivityMgr.getActiveNetwork());
                // Null capabilities, for example when there is no active network, skip every check
                // and fall through to false.
                if (networkCapabilities != null) {
                    // Check for the WIFI
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // Check for the Cellular
                        return true;
                    } else {
                        // Check if we connected via VPN
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            return true;
                        }
                    }
                }
            }


        } else {

            if (connectivityMgr != null) {
                NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_VPN) {
                        return true;
                    }
                }
            }
        }
        // This is reached when the manager is null, when there is no active network, or when the
        // network uses another transport such as Ethernet.
        return false;
    }
}
