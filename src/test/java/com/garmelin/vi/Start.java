/*
 * Drives the main activity under Robolectric and prints the title, example text, button labels and
 * the ad slot's class and pixel size. When a link is given, it serves the page file, types the
 * link and clicks show, then prints the latest toast or the dialog's description with each
 * numbered row and its link. A pick, counted from 1, clicks that row, and the newest download id
 * locates the enqueued request whose URI and destination are printed.
 */
package com.garmelin.vi;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import site.PageServer;

/**
 * The README's start, not a test (surefire leaves it out unless -Dtest=Start): MainActivity under
 * Robolectric with the stand-ins from stubs/, printing what the screen shows. With -Dlink and
 * -Dpage it fetches the link from the page stand-in and prints the dialog or the toast; with -Dpick
 * it picks that row and prints the download that was enqueued.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Async tasks then run inline on the calling thread, so their work is done when the call
        // that started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View ad = ((LinearLayout) activity.findViewById(R.id.admob_ads)).getChildAt(0);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println(activity.example.getText());
        System.out.println("Buttons: [" + activity.paste.getText() + "] [" + activity.btnshow.getText() + "]");
        System.out.println("Ad slot: " + ad.getClass().getSimpleName() + ", " + ad.getWidth() + "x" + ad.getHeight() + " px");
        String link = System.getProperty("link");
        // Without a link, only the screen summary is printed.
        if (link == null) {
            return;
        }
        // The page property must be set too, or new File(null) throws NullPointerException.
        PageServer.serve(new File(System.getProperty("page")));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        activity.textField.setText(link);
        activity.btnshow.performClick();
        // Idling runs the main looper's posted work, so the dialog or toast exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        newDownloadDialog dialog = (newDownloadDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_info");
        if (dialog == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        System.out.println("Dialog: " + ((TextView) dialog.getView().findViewById(R.id.desc)).getText());
        ListView list = dialog.getView().findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Row i is paired with dialog.links at index i.
            System.out.println("  " + (i + 1) + ". " + list.getItemAtPosition(i) + ": " + dialog.links.get(i));
        }
        if (System.getProperty("pick") != null) {
            // A pick of 1 clicks position 0; a non-number throws NumberFormatException.
            list.performItemClick(null, Integer.parseInt(System.getProperty("pick")) - 1, 0);
            // The last id in the list is taken as this click's download; an empty list would
            // throw.
            long id = MainActivity.downloadid.get(MainActivity.downloadid.size() - 1);
            DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
            System.out.println("Enqueued download " + id + ": " + shadowOf(request).getUri() + " -> " + shadowOf(request).getDestination());
        }
    }
}
