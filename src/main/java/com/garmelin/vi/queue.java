/*
 * Builds a one-time snapshot of download rows in onCreate by asking DownloadManager about each
 * stored id; the list is not refreshed while the screen is open.
 */
package com.garmelin.vi;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** Lists the downloads whose ids are in MainActivity.downloadid, each with its state. */
public class queue extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queue);
        ArrayList<String> rows = new ArrayList<>();
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        for (long id : MainActivity.downloadid) {
            Cursor c = manager.query(new DownloadManager.Query().setFilterById(id));
            // An id the manager no longer knows gives an empty cursor and adds no row.
            if (c.moveToFirst()) {
                rows.add(c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)) + "\n" + state(c));
            }
            // Each cursor is closed before the next query.
            c.close();
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    static String state(Cursor c) {
        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Done";
            case DownloadManager.STATUS_FAILED:
                return "Failed";
            case DownloadManager.STATUS_RUNNING:
                // The byte count comes straight from the column, so 10 gives "Running: 10 bytes".
                return "Running: " + c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) + " bytes";
            case DownloadManager.STATUS_PAUSED:
                return "Paused";
            default:
                // Covers STATUS_PENDING and any other status value.
                return "Pending";
        }
    }
}
