/*
 * Robolectric tests of MainActivity's start-up and its own controls. A first start must create the
 * "vi" folder on external storage, write the default preferences, place a banner ad and post no
 * notification. A later start with the start notification on must post a notification that reopens
 * MainActivity. Back must first close the drawer and show the interstitial, then finish, and the
 * Go menu item must open the site's app or, when it is not installed, its store page.
 */
package com.garmelin.vi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the same preference file, named by pref_appname, that SettingsActivity, the download
     * dialog and the other tests use.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.pref_appname), Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartMakesTheFolderAndPreferencesAndShowsAnAd() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        File folder = new File(Environment.getExternalStorageDirectory(), "vi");
        assertTrue(folder.isDirectory());
        SharedPreferences prefs = prefs(activity);
        assertEquals(folder.getPath(), prefs.getString("pref_dir", null));
        // Each key is read with the opposite fallback, so these checks fail if a default was never
        // written.
        assertFalse(prefs.getBoolean("isFistTime", true));
        assertFalse(prefs.getBoolean("pref_notification", true));
        assertTrue(prefs.getBoolean("pref_notificationdownloader", false));
        assertTrue(((LinearLayout) activity.findViewById(R.id.admob_ads)).getChildAt(0) instanceof AdView);
        assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void startNotificationOpensMainActivity() {
        // Written through the application before the activity exists, so its onCreate sees a later
        // start with the switch on. commit makes the write synchronous.
        prefs(RuntimeEnvironment.getApplication()).edit().putBoolean("isFistTime", false).putBoolean("pref_notification", true).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerAndShowsTheInterstitial() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With the drawer open, back must close it rather than finish the activity.
        activity.onBackPressed();
        assertFalse(MainActivity.mInterstitialAd.isLoaded());
        // Robolectric draws no frames: each computeScroll moves the closing drawer on as a frame would.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // After 20 frames of 50 ms, one second in all, the interstitial has loaded and the drawer
        // is closed.
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // With the drawer already closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goOpensTheSiteAppOrItsStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(activity).clickMenuItem(R.id.go);
        // With no launcher registered for the package, the market: details page is started.
        // Started intents are read from the application's shadow.
        assertEquals("market://details?id=com.facebook.katana", shadowOf(app).getNextStartedActivity().getDataString());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.facebook.katana";
        info.activityInfo.name = "Home";
        // Matches the query the package manager makes for a launch intent: main action, launcher
        // category and the package. Once it is registered, Go starts that activity directly.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.facebook.katana");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        shadowOf(activity).clickMenuItem(R.id.go);
        assertEquals(new ComponentName("com.facebook.katana", "Home"), shadowOf(app).getNextStartedActivity().getComponent());
    }
}
