/*
 * Builds a list from three link arrays passed as arguments. It keeps the links in the field in the
 * same order as the row labels, so a tapped position maps straight to its link. Tapping a row
 * enqueues that link with the system DownloadManager, records the id in MainActivity.downloadid
 * for the queue screen, and dismisses the dialog.
 */
package com.garmelin.vi;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the page's description and a row for each video, m3u8 and image link, and downloads the
 * picked one into the folder in pref_dir.
 */
public class newDownloadDialog extends DialogFragment {
    /**
     * Runs parallel to the adapter's rows: index i holds the link shown as row i.
     */
    final ArrayList<String> links = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.desc)).setText(args.getString("desc"));
        ArrayList<String> rows = new ArrayList<>();
        // Cleared because the view may be built again while the fragment, and this field, live on;
        // the rows are rebuilt from scratch.
        links.clear();
        // The order of these calls fixes the row order. All three lists must be present in the
        // arguments, since addRows calls size() on each.
        addRows(rows, args.getStringArrayList("videolist"), "Video");
        addRows(rows, args.getStringArrayList("m3u8list"), "M3U8");
        addRows(rows, args.getStringArrayList("imagelist"), "Image");
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                download(links.get(position));
            }
        });
        return view;
    }

    private void addRows(ArrayList<String> rows, ArrayList<String> list, String kind) {
        for (int i = 0; i < list.size(); i++) {
            links.add(list.get(i));
            // Numbering restarts at 1 for each kind, so one video and one image give "Video 1" and
            // "Image 1".
            rows.add(kind + " " + (i + 1));
        }
    }

    void download(String link) {
        SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.pref_appname), Context.MODE_PRIVATE);
        // The name is taken from the link's path, so ".../harbour.mp4" gives "harbour.mp4". It
        // serves as both the title and the file name.
        String name = URLUtil.guessFileName(link, null, null);
        // The notification switch defaults to true, which keeps the completion notice. When it is
        // turned off, the notice shows only while the download runs.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link)).setTitle(name)
                .setDestinationUri(Uri.fromFile(new File(prefs.getString(getString(R.string.pref_dir), ""), name)))
                .setNotificationVisibility(prefs.getBoolean(getString(R.string.pref_notificationdownloader), true)
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE);
        MainActivity.downloadid.add(((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request));
        dismiss();
    }
}
