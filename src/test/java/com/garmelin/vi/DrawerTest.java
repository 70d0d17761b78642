/*
 * Robolectric tests that pick each navigation drawer item of MainActivity and check the intent it
 * starts. For items that open a screen, the test builds that screen from the captured intent and
 * checks its content. The screens covered are the download queue, the in-app browser, the folder
 * listing, and the settings, whose changes must show up in MainActivity's preference file.
 */
package com.garmelin.vi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh MainActivity that is fully created, started and resumed.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Picks the drawer item and returns the intent it started. */
    Intent select(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Returns null when the item started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    <T extends Activity> T open(int id, Class<T> screen) {
        Intent intent = select(id);
        // Fails fast, before the screen is built, when the item targets another screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the work the screen posted during setup, so its lists and page loads are in place.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    @Test
    public void actionsStartTheirIntents() {
        assertEquals("market://details?id=com.garmelin.vi", select(R.id.rateus).getDataString());
        Intent share = select(R.id.sharethisapp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT, and that intent's text must name the
        // app's package.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("id=com.garmelin.vi"));
        assertEquals("market://search?q=pub:garmelin", select(R.id.moreapp).getDataString());
        assertEquals("https://privacy.example/policy", select(R.id.privacy).getDataString());
        Intent feedback = select(R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:feedback@mail.example?subject=com.garmelin.vi", feedback.getDataString());
    }

    @Test
    public void queueListsDownloadsWithTheirState() {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // This request gets no status set, and the queue shows it as "Pending".
        long pending = manager.enqueue(new DownloadManager.Request(Uri.parse("https://video.example/a.mp4")).setTitle("a.mp4"));
        DownloadManager.Request running = new DownloadManager.Request(Uri.parse("https://video.example/b.mp4")).setTitle("b.mp4");
        long id = manager.enqueue(running);
        // Status and byte count are set on the shadow request so the cursor reports a running
        // download of 10 bytes.
        shadowOf(running).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(running).setBytesSoFar(10);
        // The static list is emptied so that only these two ids are shown, in the order they were
        // added.
        MainActivity.downloadid.clear();
        MainActivity.downloadid.add(pending);
        MainActivity.downloadid.add(id);

        ListView list = open(R.id.queue, queue.class).findViewById(R.id.list);
        assertEquals("a.mp4\nPending", list.getAdapter().getItem(0));
        assertEquals("b.mp4\nRunning: 10 bytes", list.getAdapter().getItem(1));
    }

    @Test
    public void browserLoadsTheMobileSite() {
        WebView web = open(R.id.faceapi, faceapi.class).findViewById(R.id.web);
        assertEquals("https://m.facebook.com/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void myVideosListsTheFolderAndOpensAFile() throws IOException {
        String dir = MainActivityTest.prefs(activity).getString("pref_dir", null);
        // The files are created out of sorted order so the listing has to sort them: b.jpg lands
        // at position 1 and a.mp4 at 0.
        assertTrue(new File(dir, "b.jpg").createNewFile());
        assertTrue(new File(dir, "a.mp4").createNewFile());
        // Registers the mapping so the view intent carries a MIME type for the .mp4 file.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");

        recyclerview screen = open(R.id.myvideo, recyclerview.class);
        RecyclerView list = screen.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("b.jpg", ((TextView) list.getChildAt(1)).getText().toString());
        // Clicking position 0 must open a.mp4 through a content URI rather than a file URI.
        list.getChildAt(0).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/a.mp4"));
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void settingChangedInSettingsIsReadByTheApp() {
        PreferenceActivity settings = open(R.id.settings, SettingsActivity.class);
        ListView list = settings.getListView();
        // Position 2 flips the download-notification switch from its default true to false.
        // Position 1 then flips the start notification from false to true.
        list.performItemClick(null, 2, 0);
        assertFalse(MainActivityTest.prefs(activity).getBoolean(activity.getString(R.string.pref_notificationdownloader), true));
        list.performItemClick(null, 1, 0);
        assertTrue(MainActivityTest.prefs(activity).getBoolean(activity.getString(R.string.pref_notification), false));
    }
}
