/*
 * Robolectric tests of the fetch path, from link to download dialog. Each fetch hands
 * PageServer.serve a page file and moves the clock past the button guard. It then triggers the
 * fetch by button, keyboard action, paste, share or resume, and idles the main looper so the
 * posted result shows the dialog tagged "fragment_info". The tests check the dialog's arguments
 * and rows, the toasts, and the requests DownloadManager recorded.
 */
package com.garmelin.vi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import site.PageServer;

@RunWith(RobolectricTestRunner.class)
public class FetchTest {
    static final String LINK = "https://www.facebook.com/XX/videos/123/";
    /** The README's example page: a long description, an inline video, a background image and an img src. */
    static final File VIDEO_PAGE = new File("example/page.html");
    /**
     * The rows for VIDEO_PAGE as rows() joins them, with each label followed by ';'.
     */
    static final String ROWS = "Video 1;Image 1;";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Holds the dialog last handed out by dialog(), so a later lookup can tell an old dialog from
     * a new one.
     */
    newDownloadDialog shown;

    @Before
    public void setUp() {
        // The fetch's background work runs at once, and its result waits on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    File page(String html) throws IOException {
        File page = tmp.newFile();
        Files.write(page.toPath(), html.getBytes("UTF-8"));
        return page;
    }

    /** Types the link, presses btnshow past its 2 s guard and returns the dialog shown, or null. */
    newDownloadDialog fetch(String link, File page) throws IOException {
        PageServer.serve(page);
        // The clock is advanced on every call so that back-to-back fetches in one test each clear
        // the guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        activity.textField.setText(link);
        activity.btnshow.performClick();
        return dialog();
    }

    /** Runs what the fetch posted and returns the newest dialog if it came since the last call, else null. */
    newDownloadDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        newDownloadDialog dialog = (newDownloadDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_info");
        // The same instance as last time means nothing new was shown, so a second call with no
        // fetch in between gives null.
        return dialog == shown ? null : (shown = dialog);
    }

    static String rows(newDownloadDialog dialog) {
        ListView list = dialog.getView().findViewById(R.id.list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(list.getAdapter().getItem(i)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void typedLinkAndKeyboardActionShowTheDialog() throws IOException {
        newDownloadDialog dialog = fetch(LINK, VIDEO_PAGE);
        // The long description must arrive in the dialog as exactly 200 characters.
        assertEquals(200, ((TextView) dialog.getView().findViewById(R.id.desc)).getText().length());
        assertEquals(ROWS, rows(dialog));

        // The keyboard Go action on the same text fetches again, and dialog() must see a new
        // instance with the same rows.
        activity.textField.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(ROWS, rows(dialog()));
    }

    @Test
    public void pasteTakesTheClipboardLink() throws IOException {
        PageServer.serve(VIDEO_PAGE);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", LINK));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // Here the link reaches the text field only through the clipboard, not through setText.
        activity.paste.performClick();
        assertEquals(LINK, activity.textField.getText().toString());
        assertEquals(ROWS, rows(dialog()));
    }

    @Test
    public void badLinkAndEmptyPageGiveToasts() throws IOException {
        // Text with no link shows a toast and no dialog, and so does a page where nothing is
        // found.
        assertNull(fetch("no link here", VIDEO_PAGE));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please Check Url"));
        assertNull(fetch(LINK, page("<html></html>")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is No result to show"));
    }

    @Test
    public void pickedRowIsDownloadedIntoTheFolder() throws IOException {
        String dir = MainActivityTest.prefs(activity).getString("pref_dir", null);
        DownloadManager.Request request = pick();
        assertEquals("https://video.example/harbour.mp4", shadowOf(request).getUri().toString());
        // The destination is the pref_dir folder joined with the name guessed from the link.
        assertEquals(new File(dir, "harbour.mp4").toURI().getPath(), shadowOf(request).getDestination().getPath());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());

        // commit writes at once, so the next pick reads the switched-off value.
        MainActivityTest.prefs(activity).edit().putBoolean("pref_notificationdownloader", false).commit();
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, shadowOf(pick()).getNotificationVisibility());
    }

    DownloadManager.Request pick() throws IOException {
        ListView list = fetch(LINK, VIDEO_PAGE).getView().findViewById(R.id.list);
        // Row 0 is "Video 1", the page's video.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest id is the last one added by the dialog's download.
        long id = MainActivity.downloadid.get(MainActivity.downloadid.size() - 1);
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
    }

    @Test
    public void sharedLinkIsFetchedOnceOnStartAndOnResume() throws IOException {
        PageServer.serve(VIDEO_PAGE);
        // The shared text is percent-encoded. The field must show it decoded, and sharedFile.url
        // must be emptied once MainActivity has taken it.
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https%3A%2F%2Fwww.facebook.com%2FXX%2Fvideos%2F1%2F");
        Robolectric.buildActivity(sharedFile.class, share).create();
        Intent start = shadowOf(activity.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertEquals("https://www.facebook.com/XX/videos/1/", activity.textField.getText().toString());
        assertEquals(ROWS, rows(dialog()));
        assertEquals("", sharedFile.url);

        // Switches back to the first activity, which already exists, so the next shared link must
        // be picked up on resume rather than in onCreate.
        activity = controller.get();
        Robolectric.buildActivity(sharedFile.class, share).create();
        controller.pause().resume();
        assertEquals(ROWS, rows(dialog()));
        // A second resume, with url already emptied, fetches nothing and shows no new dialog.
        controller.pause().resume();
        assertNull(dialog());
    }

    @Test
    public void resultWhileStoppedIsShownOnResume() throws IOException {
        PageServer.serve(VIDEO_PAGE);
        controller.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        activity.textField.setText(LINK);
        activity.btnshow.performClick();
        // A fetch started while the activity is stopped shows no dialog until the activity is
        // started and resumed.
        assertNull(dialog());
        controller.start().resume();
        assertEquals(ROWS, rows(dialog()));
    }

    @Test
    public void pageRules() throws IOException {
        Bundle args = fetch(LINK, page("<a class=\"_4o54\" href=\"/photo.php?fbid=1&amp;url=https%3A%2F%2Fimg.example%2Fp.jpg&amp;s=1\"></a>\n"
                + "<script>{\"dest_uri\":\"https:\\/\\/img.example\\/d.jpg\",\"v\":\"https:\\/\\/video.example\\/f.mp4?x=1\"}</script>\n"
                + "<i style=\"background-image: url(&quot;https://img.example/s.php?x&quot;)\"></i>"
                + "<i style=\"background-image: url(&quot;data:image/png&quot;)\"></i>\n")).getArguments();
        // The script's escaped slashes are removed and the anchor's url parameter is
        // percent-decoded. The two background-image urls, one with a .php path and one a data URI,
        // add no image.
        assertEquals(Arrays.asList("https://img.example/d.jpg", "https://img.example/p.jpg"), args.getStringArrayList("imagelist"));
        assertEquals(Arrays.asList("https://video.example/f.mp4?x=1"), args.getStringArrayList("videolist"));

        args = fetch(LINK, page("<div data-store=\"{&quot;imgsrc&quot;:&quot;https://img.example/s.jpg&quot;}\"></div>")).getArguments();
        // Entities in the data-store attribute are unescaped before its imgsrc is read.
        assertEquals(Arrays.asList("https://img.example/s.jpg"), args.getStringArrayList("imagelist"));

        args = fetch(LINK, page("<img class=\"scaledImageFitHeight img\" src=\"https://img.example/h.jpg?a=1&amp;b=&#50;\">")).getArguments();
        // Both &amp; and the numeric &#50; in the src are unescaped, giving "&b=2".
        assertEquals(Arrays.asList("https://img.example/h.jpg?a=1&b=2"), args.getStringArrayList("imagelist"));

        // An inline video or data-store attribute that is not valid JSON is passed over.
        args = fetch(LINK, page("<div data-store=\"{&quot;src&quot;:\" data-sigil=\"inlineVideo\"></div>\"https://video.example/g.mp4\"")).getArguments();
        assertEquals(Arrays.asList("https://video.example/g.mp4"), args.getStringArrayList("videolist"));
        // With no other link on the page, invalid JSON leaves nothing to show, so no dialog
        // appears.
        assertNull(fetch(LINK, page("<div data-store=\"{imgsrc}\"></div>")));
    }
}
