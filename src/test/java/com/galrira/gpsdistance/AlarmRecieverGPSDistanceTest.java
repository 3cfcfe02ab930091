/*
 * Checks the alarm receiver end to end under Robolectric. Each test serves a star-separated feed
 * from a local HTTP server, points the receiver's url field at it and calls onReceive. It then
 * inspects the notification with id 10001, the next scheduled alarm and the shared preferences the
 * receiver writes. PREV_TIME, PREVIOUSPACKAGE and PROMOSMILEYSADD are preset to pick the branch.
 * The tests show three delays: 120 minutes after a notification, 30 when it is too soon or the
 * package is installed, and 5 when offline.
 */
package com.galrira.gpsdistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AlarmRecieverGPSDistanceTest {

    /**
     * These are milliseconds per minute and per hour. They are used to back-date PREV_TIME and to
     * turn the alarm's trigger time into whole minutes.
     */
    static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE;

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the receiver reads and writes. Tests preset their starting
     * state here and read back what the receiver stored.
     */
    private final SharedPreferences preferences =
            application.getSharedPreferences("SHARED_PREFRENCE_FUNBOOK", Context.MODE_PRIVATE);
    private final NotificationManager notifications =
            (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    private HttpServer promoFeed;
    /**
     * The body holds package name, notification title and notification text, separated by '*'. The
     * field is not final because the last test swaps in a two-field body.
     */
    private String feed = "com.example.promo*Try Promo*The best promo app";

    @Before
    public void startPromoFeed() throws IOException {
        // Port 0 lets the system choose a free port; fireAlarm reads the real port back through
        // getAddress.
        promoFeed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        promoFeed.createContext("/which-app.txt", exchange -> {
            byte[] body = feed.getBytes(StandardCharsets.UTF_8);
            // The length header is the byte count of the UTF-8 body, which is not always the
            // string's character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        promoFeed.start();
        // The feed's fetch runs at once, so the result is there when onReceive returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopPromoFeed() {
        // A zero delay closes the server at once, so the next test's server starts without this
        // one still running.
        promoFeed.stop(0);
    }

    /** Fires the alarm on a receiver whose feed address points at the test's own server. */
    private void fireAlarm(String path) {
        AlarmRecieverGPSDistance receiver = new AlarmRecieverGPSDistance();
        // Overwriting the receiver's feed address sends its fetch to the local server. The path
        // lets a test request a file that no context serves.
        receiver.url = "http://127.0.0.1:" + promoFeed.getAddress().getPort() + path;
        receiver.onReceive(application, new Intent(application, AlarmRecieverGPSDistance.class));
        // Drains the main looper so that work posted back after the fetch finishes before the test
        // asserts.
        MapScreens.idle();
    }

    /** Minutes from now to the receiver's next alarm. */
    private long minutesToNextAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        // The next alarm must target the receiver class again. The delay is rounded to whole
        // minutes, so a few seconds spent running the test still read as 120 rather than 119.9.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmRecieverGPSDistance.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / (double) MINUTE);
    }

    private Notification shown() {
        // The receiver posts under id 10001, so this returns null when nothing was shown.
        return shadowOf(notifications).getNotification(10001);
    }

    private String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void theAlarmFetchesThePromoAndShowsItForAPackageNotInstalled() {
        // The feed names com.example.promo, which is not installed. Its title and text are shown,
        // and a tap opens its market details page. The next alarm is two hours away, and the
        // package name and a count of 1 are stored.
        fireAlarm("/which-app.txt");

        Notification promo = shown();
        assertEquals("Try Promo", title(promo));
        assertEquals("The best promo app", promo.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("market://details?id=com.example.promo",
                shadowOf(promo.contentIntent).getSavedIntent().getData().toString());
        assertEquals(120, minutesToNextAlarm());
        assertEquals("com.example.promo", preferences.getString("PACKAGENAME", null));
        assertEquals(1, preferences.getInt("PROMOSMILEYSADD", 0));
    }

    @Test
    public void tooSoonOrOfflineTheAlarmOnlyChecksAgainLater() {
        // With PREV_TIME three hours ago the receiver treats the run as too soon and only
        // reschedules, 30 minutes out.
        preferences.edit().putLong("PREV_TIME", System.currentTimeMillis() - 3 * HOUR).commit();
        fireAlarm("/which-app.txt");
        assertEquals(30, minutesToNextAlarm());

        preferences.edit().clear().commit();
        // Clearing the preferences removes PREV_TIME, so the inactive default network alone stops
        // the fetch and gives the 5-minute retry with no notification.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        fireAlarm("/which-app.txt");
        assertEquals(5, minutesToNextAlarm());
        assertNull(shown());
    }

    @Test
    public void anInstalledPackageGetsNoNotificationAndACheckLater() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.promo";
        // Registering the promoted package as installed makes the receiver skip the notification
        // even though the feed names it.
        shadowOf(application.getPackageManager()).installPackage(installed);
        fireAlarm("/which-app.txt");
        assertNull(shown());
        assertEquals(30, minutesToNextAlarm());
    }

    @Test
    public void afterEightTriesForAPackageTheAppNotificationShowsOnceFiveHoursHavePassed() {
        // Eight earlier tries for the same package, with the last run four and a half hours ago.
        // The app's own notification needs five hours, so this run shows nothing and rechecks in
        // 30 minutes.
        preferences.edit().putString("PREVIOUSPACKAGE", "com.example.promo").putInt("PROMOSMILEYSADD", 8)
                .putLong("PREV_TIME", System.currentTimeMillis() - 4 * HOUR - 30 * MINUTE).commit();
        fireAlarm("/which-app.txt");
        assertNull(shown());
        assertEquals(30, minutesToNextAlarm());

        // Six hours ago passes the five-hour mark. The app notification opening MainActivity is
        // shown, and the next alarm is two hours away.
        preferences.edit().putLong("PREV_TIME", System.currentTimeMillis() - 6 * HOUR).commit();
        fireAlarm("/which-app.txt");
        Notification app = shown();
        assertEquals("GPS Distance and Area", title(app));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(120, minutesToNextAlarm());
    }

    @Test
    public void aFailedFetchOrAShortFeedUsesTheLastGoodFeedOrTheDefaults() {
        // No context serves this path, so the fetch fails. With nothing stored, the receiver's
        // built-in default title is shown.
        fireAlarm("/missing.txt");
        assertEquals("Mobile Number Tracker", title(shown()));

        // Cleared so that shown() returns the next notification posted with the same id, not the
        // previous one.
        notifications.cancelAll();
        // These stand for values kept from an earlier good fetch. PREV_TIME 0 lets the time check
        // pass, and the kept values replace the built-in defaults when the fetch fails.
        preferences.edit().putString("PACKAGENAME", "com.example.kept").putString("NOTIFICATIONHEAD", "Kept Promo")
                .putString("NOTIFICATIONDETAIL", "Kept detail").putLong("PREV_TIME", 0).commit();
        fireAlarm("/missing.txt");
        assertEquals("Kept Promo", title(shown()));

        notifications.cancelAll();
        preferences.edit().putLong("PREV_TIME", 0).commit();
        // A body with only two star-separated fields is not used, so the kept title is shown again
        // and the normal two-hour alarm follows.
        feed = "com.example.short*Two fields only";
        fireAlarm("/which-app.txt");
        assertEquals("Kept Promo", title(shown()));
        assertEquals(120, minutesToNextAlarm());
    }
}
