/*
 * Main screen that takes a link (typed, pasted from the clipboard, or handed over through
 * sharedFile.url) and rewrites it onto the m.facebook host. It fetches that page on a background
 * AsyncTask and scrapes video, image and description strings out of the returned HTML into
 * instance lists. mDialogAdvance filters those lists and passes them to newDownloadDialog in a
 * Bundle. The static active and mDialog flags cover a fetch that finishes while the activity is
 * stopped: onPostExecute sets mDialog and onResume shows the dialog later. onCreate sets up a
 * banner or native ad and a static interstitial, which requests a replacement each time one is
 * closed.
 */
package com.garmelin.vi;

import a.Links;
import a.Utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import b.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    TextView example;
    /**
     * Static, so every instance shares the one most recently created in onCreate; each show() call
     * in this class is guarded by isLoaded().
     */
    static InterstitialAd mInterstitialAd;
    /**
     * Only incremented while it differs from 10.
     */
    static int counter = 10;
    /**
     * True between onStart and onStop; onPostExecute reads it to decide whether the result dialog
     * may be shown right away.
     */
    static boolean active = false;
    /**
     * Set when a result arrives while the activity is stopped; onResume clears it and shows the
     * pending dialog.
     */
    static boolean mDialog = false;
    public static ArrayList<Long> downloadid = new ArrayList<>();
    String html = "", desc = "", url = "", video = "";
    Button btnshow, paste;
    EditText textField;
    ProgressDialog prgDialog;
    /**
     * One timestamp is shared by both buttons, so a press on either one blocks the other for the
     * next 2000 ms.
     */
    private long mLastClickTime = 0;

    /**
     * Filled by onPostExecute, then replaced by filtered copies in mDialogAdvance, and cleared at
     * the start of each request.
     */
    ArrayList<String> videolist = new ArrayList<>(), imagelist = new ArrayList<>(), m3u8list = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Called once in onCreate and again from onAdClosed, so a shown interstitial is replaced by a
     * newly loading one.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

        // Runs after the drawer or back handling in either branch, so every back press can show a
        // loaded interstitial.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {

            // nextInt(2) yields 0 or 1 with equal odds. Case 1 subtracts 70 from the screen width
            // in dp: a 360 dp screen gives 290, which is at least 280, so it gets a 280x150 native
            // ad; a 320 dp screen gives 250 and falls back to a banner.
            switch (new Random().nextInt(2)) {
                case 0:
                    AdHelper.addBannerAd(this, findViewById(R.id.admob_ads));
                    break;
                case 1:
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    float widthDp = Utils.pxToDp(outMetrics.widthPixels, this) - 70;
                    if (widthDp >= 280) {
                        AdHelper.addNativeAd(this, findViewById(R.id.admob_ads), new AdSize(280, 150));
                    } else {
                        AdHelper.addBannerAd(this, findViewById(R.id.admob_ads));
                    }
                    break;
            }
        } catch (Exception e) {
            // If anything in the random choice throws, a plain banner is tried instead; a second
            // failure is swallowed and the screen simply has no ad.
            try {
                AdHelper.addBannerAd(this, findViewById(R.id.admob_ads));

            } catch (Exception ex) {
                ex.getStackTrace();
            }

        }

        // The "isFistTime" key defaults to true, so a fresh install enters this block; writing
        // false at the end makes it run only once.
        final SharedPreferences appSharedPrefs = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        if (appSharedPrefs.getBoolean("isFistTime", true)) {

            String foldername = getResources().getString(R.string.foldername);
            SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
            // The download folder is created, and its path stored under pref_dir, only on API 23
            // and above. mkdir creates just the last path segment. Any exception here is
            // swallowed, and the remaining preferences are still written.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    String folderpath = Environment.getExternalStorageDirectory() + File.separator
                            + foldername;
                    File file = new File(folderpath);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    prefsEditor.putString(getResources().getString(R.string.pref_dir), folderpath);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            prefsEditor.putBoolean("isFistTime", false);
            // apply() updates the in-memory preferences at once, so the pref_notification check at
            // the end of onCreate already reads false on the first run.
            prefsEditor.putBoolean(getResources().getString(R.string.pref_notification), false);
            prefsEditor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
            prefsEditor.apply();
        }

        example = findViewById(R.id.example);
        // Android N and later take the FROM_HTML_MODE_LEGACY flag; older versions use the
        // single-argument overload.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            example.setText(Html.fromHtml("<b><font>Example:</font></b> https://www.facebook.com/XX/videos/XXXXX/", Html.FROM_HTML_MODE_LEGACY));
        } else {
            example.setText(Html.fromHtml("<b><font>Example:</font></b> https://www.facebook.com/XX/videos/XXXXX/"));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdHelper.interstitialAdUnitId);

        // Re-requesting in onAdClosed keeps an ad loading for the next isLoaded() check.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
        textField = findViewById(R.id.webobo);
        paste = findViewById(R.id.btndl);
        btnshow = findViewById(R.id.btnshow);
        prgDialog = new ProgressDialog(this);
        prgDialog.setCancelable(false);
        // A link handed over in sharedFile.url starts a fetch straight away and is then cleared so
        // it is not processed twice; onResume repeats this check. Exceptions are ignored.
        try {

            if (!sharedFile.url.isEmpty()) {
                textField.setText(Links.decode(sharedFile.url));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
                sharedFile.url = "";
            }
        } catch (Exception e) {
        }

        // asynReadyToRun re-reads the text field itself, so the fetch uses the field's text rather
        // than the decoded value stored in url here.
        textField.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!v.getText().toString().isEmpty()) {
                    url = Links.decode(v.getText().toString());
                    prgDialog.setMessage("Loading...");
                    prgDialog.show();

                    asynReadyToRun();
                }
                // Returning false lets the default editor-action handling continue.
                return false;
            }
        });

        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The clipboard text is decoded before it goes into the field, because
                // asynReadyToRun reads the URL back from the field.
                textField.setText(Links.decode(Utils.clipboardText(MainActivity.this)));
                url = textField.getText().toString();

                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();

            }
        });
        btnshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // mis-clicking prevention, using threshold of 2000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    url = Links.decode(textField.getText().toString());

                    prgDialog.setMessage("Loading...");
                    prgDialog.show();

                    asynReadyToRun();

                }
            }
        });

        // The default of true applies only when the key was never written; after the first-run
        // block it reads false unless something else sets it.
        if (appSharedPrefs.getBoolean(getResources().getString(R.string.pref_notification), true)) {
            try {
                Utils.showNotification(getResources().getString(R.string.app_name), "Click here to start dow vi!", R.mipmap.ic_launcher, this, MainActivity.class);

            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    /**
     * Starts one scrape. Scratch state and all three lists are reset first, so nothing from a
     * previous link leaks into the new result.
     */
    void asynReadyToRun() {

        video = "";
        desc = "";
        videolist.clear();
        imagelist.clear();
        m3u8list.clear();

        // getCurrentFocus can be null when no view holds focus, and the soft keyboard is hidden
        // only when a view does.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        url = textField.getText().toString();
        if (Utils.firstMatch(url, "(http(s)?:\\/\\/[^\\s\"']+)").isEmpty()) {

            if (prgDialog != null && prgDialog.isShowing()) {

                prgDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Please Check Url. if correct!", Toast.LENGTH_LONG).show();

        } else {

            url =  "https://m.facebook." + Utils.firstMatch(url, "(((?!.com).)+$)");

            // The arguments are the URL, the request method and a POST body (empty for GET).
            new async().execute(url, "get", "");
        }

    }

    /**
     * Fetches one page off the main thread: arg[0] is the URL, arg[1] the method, compared
     * case-insensitively, and arg[2] the POST body. It returns the body text, or an empty string
     * on failure.
     */
    private class async extends
            AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg) {
            // The permissive policy is set only for this worker thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder res = new StringBuilder();

            try {
                URL url = new URL(arg[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod(arg[1].toUpperCase());
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                urlConnection.setUseCaches(false);
                urlConnection.setInstanceFollowRedirects(true);
                // setFollowRedirects is a static method of HttpURLConnection, so this changes the
                // default for every connection in the process.
                urlConnection.setFollowRedirects(true);
                boolean status = false;

                // getResponseCode sends the request. A 301, 302 or 303 that the connection did not
                // follow itself is then followed once by hand through its Location header.
                int redirectCode = urlConnection.getResponseCode();

                if (redirectCode != HttpURLConnection.HTTP_OK) {

                    if (redirectCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || redirectCode == HttpURLConnection.HTTP_MOVED_PERM
                            || redirectCode == HttpURLConnection.HTTP_SEE_OTHER)

                        status = true;

                }
                if (status) {

                    urlConnection = (HttpURLConnection) new URL(urlConnection.getHeaderField("Location")).openConnection();
                    urlConnection.setRequestMethod(arg[1].toUpperCase());
                    // Only the redirected connection gets 5500 ms read and connect timeouts; the
                    // first connection keeps the defaults.
                    urlConnection.setReadTimeout(5500);
                    urlConnection.setConnectTimeout(5500);
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setFollowRedirects(true);
                }

                if (arg[1].toLowerCase().equals("post")) {

                    try {
                        urlConnection.setDoOutput(true);
                        // Send the post parameters

                        DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());

                        writer.writeBytes(arg[2]);
                        writer.flush();
                        writer.close();


                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        // POST responses are joined without newlines, while the GET branch below
                        // keeps one "\n" per line.
                        while ((line = reader.readLine()) != null) {
                            res.append(line);

                        }
                        reader.close();

                    } catch (Exception e) {
                        // A failure while writing or reading returns an empty string, and the
                        // finally block still disconnects.
                        return "";
                    } finally {
                        urlConnection.disconnect();
                    }
                } else {

                    try {
                        BufferedReader r = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        while ((line = r.readLine()) != null) {
                            res.append(line).append("\n");

                        }
                        r.close();

                    } catch (Exception ignored) {
                        return "";
                    } finally {
                        urlConnection.disconnect();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If opening the connection throws an IOException, this returns whatever was read so
            // far, which is empty.
            return res.toString();
        }


        /**
         * Runs on the main thread with the page text. It fills imagelist and videolist from the
         * HTML and then shows the result dialog now or defers it.
         */
        @Override
        protected void onPostExecute(String info) {
            super.onPostExecute(info);
            JSONObject vid = new JSONObject();

            html = info;

            // Replaces imagelist with every quoted url(...) inside a background-image style, then
            // adds the "dest_uri" value with its backslashes stripped; an empty match is removed
            // later in mDialogAdvance.
            imagelist = Utils.allMatches(html, "background-image:.+?url\\(&quot;(.+?)&quot;");
            imagelist.add(Utils.firstMatch(Utils.unescapeHtml(html), "\"dest_uri\":\"(.+?)\"").replace("\\", ""));

            desc = Utils.firstMatch(html, "property=\"og:description\" content=\"([^\"]+)\"");
            // The inline-video attribute holds escaped JSON, and it is unescaped before parsing.
            String videosrc = Utils.unescapeHtml(Utils.firstMatch(html, "\"([^\"]+)\" data-sigil=\"inlineVideo\""));
            String imgsrc = Utils.unescapeHtml(Utils.firstMatch(html, "scaledImageFitHeight img\" src=\"([^\"]+)\""));
            String dataStore = Utils.unescapeHtml(Utils.firstMatch(html, "data-store=\"([^\"]+imgsrc[^\"]+)\""));
            String photoLink = Utils.firstMatch(html, "class=\"_4o54\".+?&amp;url=(.+?)&");

            // The branches are tried in order (inline video, photo link, data-store, scaled
            // image), and only the first non-empty source contributes.
            if (!videosrc.isEmpty()) {

                try {
                    // If parsing fails, vid stays an empty object, so getString below throws and
                    // is caught, and no video is added.
                    vid = new JSONObject(videosrc);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    videolist.add(vid.getString("src"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!photoLink.isEmpty()) {

                // The photo link is taken from a URL query parameter, so it is percent-decoded as
                // UTF-8.
                try {
                    imagelist.add(URLDecoder.decode(photoLink,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (!dataStore.isEmpty()) {

                // Same pattern as the video branch: a failed parse leaves an empty object, and the
                // imgsrc lookup then adds nothing.
                JSONObject im = new JSONObject();

                try {
                    im = new JSONObject(dataStore);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    imagelist.add(im.getString("imgsrc"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (!imgsrc.isEmpty()) {
                imagelist.add(imgsrc);
            }

            // fall back to any mp4 links in the page
            if (videolist.size() == 0) {
                videolist = Utils.allMatches(Utils.unescapeHtml(html), "\"(http([^\"]+)?\\.mp4([^\"]+)?)\"");
                for (int i = 0; i < videolist.size(); i++) {
                    videolist.set(i, videolist.get(i).replace("\\", ""));
                }

            }

            //show fragment dialog
            if (active) {

                // Only when the activity is visible is the dialog shown now; otherwise mDialog
                // defers it to onResume.
                if (counter != 10) {
                    counter++;
                }

                mDialogAdvance();
            } else {

                mDialog = true;
            }

        }
    }

    /**
     * Filters the scraped lists and shows them in newDownloadDialog, or shows a toast when nothing
     * usable is left. It expects the lists to have been filled by onPostExecute.
     */
    void mDialogAdvance() {

        // Removing "" and null first means the toLowerCase calls below never run on null.
        imagelist.removeAll(Arrays.asList("", null));
        videolist.removeAll(Arrays.asList("", null));
        m3u8list.removeAll(Arrays.asList("", null));

        ArrayList<String> imgstr = new ArrayList<>();
        if(imagelist.size()>0){
            for (int i = 0; i < imagelist.size(); i++) {
                if (!Utils.unescapeHtml(imagelist.get(i)).contains(".php") && imagelist.get(i).toLowerCase().startsWith("http"))
                    imgstr.add(Utils.unescapeHtml(imagelist.get(i)));
            }
        }

        imagelist = imgstr;

        // Videos and m3u8 entries only need an "http" prefix, case-insensitively.
        ArrayList<String> vidstr = new ArrayList<>();
        for (int i = 0; i < videolist.size(); i++) {

            if (videolist.get(i).toLowerCase().startsWith("http"))
                vidstr.add(videolist.get(i));

        }

        videolist = vidstr;

        ArrayList<String> hstr = new ArrayList<>();
        for (int i = 0; i < m3u8list.size(); i++) {
            if (m3u8list.get(i).toLowerCase().startsWith("http"))
                hstr.add(m3u8list.get(i));
        }

        m3u8list = hstr;


        // The progress dialog is dismissed before either the toast or the result dialog appears.
        if (prgDialog != null && prgDialog.isShowing()) {
            prgDialog.dismiss();
        }
        // The toast appears only when all three lists are empty after filtering.
        if ((videolist.size() <= 0) && (imagelist.size() <= 0) && (m3u8list.size() <= 0)) {

            Toast.makeText(getApplicationContext(), "There is No result to show. please try Other Link!", Toast.LENGTH_LONG).show();

        } else {

            FragmentManager fm = getSupportFragmentManager();
            newDownloadDialog downloadDialog = new newDownloadDialog();

            Bundle args = new Bundle();
            args.putStringArrayList("imagelist", imagelist);
            args.putStringArrayList("videolist", videolist);
            args.putStringArrayList("m3u8list", m3u8list);

            // The description is cut to its first 200 characters before being put into the Bundle.
            if(desc.length()>200){
                desc = desc.substring(0,200);
            }
            args.putString("desc", desc);


            downloadDialog.setArguments(args);

            // If show() throws, for example after the activity has saved its state, an empty
            // transaction is committed with state loss allowed and show() is tried once more; a
            // second failure ends in a toast.
            try {
                downloadDialog.show(fm, "fragment_info");
            } catch (Exception e) {
                try {
                    fm.beginTransaction().commitAllowingStateLoss();
                    downloadDialog.show(fm, "fragment_info");
                } catch (Exception ex) {

                    Toast.makeText(this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }


    /**
     * Opens the screen or external action for the chosen drawer item. Several items also show the
     * interstitial when it is loaded. The drawer is closed afterwards for every item.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.queue) {
            startActivity(new Intent(MainActivity.this, queue.class));
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } else if (id == R.id.faceapi) {
            if (counter != 10) {
                counter++;
            }

            startActivity(new Intent(MainActivity.this, faceapi.class));
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        } else if (id == R.id.myvideo) {
            startActivity(new Intent(MainActivity.this, recyclerview.class));
        } else if (id == R.id.settings) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } else if (id == R.id.rateus) {

            // Tries the market: scheme first and falls back to the web store page when no app
            // handles it.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.sharethisapp) {

            // Shares a fixed text that contains this app's store link built from the package name.
            Utils.share("best downloader for " + "#" + "androidapps" + " #" + "facebook" + " \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n", this);
        } else if (id == R.id.moreapp) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer))));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.developer))));
            }
        } else if (id == R.id.quit) {
            finish();
            System.exit(0);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }  else if (id == R.id.privacy) {

            try {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://privacy.example/policy"));
                startActivity(browserIntent);
            } catch (Exception ignored) {
                ignored.getStackTrace();
            }

        } else if (id == R.id.feedback) {

            try {

                Intent gmail = new Intent(Intent.ACTION_SENDTO);

                // ACTION_SENDTO with a mailto: URI limits the chooser to email apps; the subject
                // is the URL-encoded package name.
                gmail.setData(Uri.parse("mailto:feedback@mail.example" + "?subject=" + Uri.encode(getPackageName())));
                startActivity(gmail);

            } catch (Exception ignored) {
                ignored.getStackTrace();
            }
        }

        // Returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            case R.id.go:

                // Launches the app whose package name is passed, through Utils.openApp.
                Utils.openApp("com.facebook.katana", getApplicationContext());

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Picks up a link placed in sharedFile.url while the activity was in the background, using
        // the same steps and clearing as onCreate.
        try {

            if (!sharedFile.url.isEmpty()) {
                textField.setText(Links.decode(sharedFile.url));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
                sharedFile.url = "";
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        // active is already true here because onStart runs before onResume, so a result deferred
        // by onPostExecute is shown as soon as the screen returns.
        if (active & mDialog) {
            mDialog = false;
            mDialogAdvance();
        }

    }
}
