/*
 * Lists the download folder named in the preferences, sorted, once in onCreate, through an inline
 * RecyclerView adapter over the files array. A tap on a row hands that file to open. That method
 * builds a content URI and a MIME type and starts a viewer with read permission granted.
 */
package com.garmelin.vi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

/** "My videos": the files in the download folder; tapping one opens it. */
public class recyclerview extends AppCompatActivity {
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);
        String dir = getSharedPreferences(getString(R.string.pref_appname), MODE_PRIVATE).getString(getString(R.string.pref_dir), "");
        files = new File(dir).listFiles();
        // listFiles gives null when the folder is missing or unreadable, so the empty array keeps
        // getItemCount at 0.
        if (files == null) {
            files = new File[0];
        }
        // Files are ordered by comparing path names, so "a.mp4" comes before "b.jpg".
        Arrays.sort(files);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final File file = files[position];
                ((TextView) holder.itemView).setText(file.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(file);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return files.length;
            }
        });
    }

    /** A content URI from the FileProvider, since a file:// URI in an intent throws from API 24. */
    void open(File file) {
        String name = file.getName();
        // The text after the last dot is lowercased and looked up. A name without a dot is looked
        // up whole, and an unknown extension gives a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", file);
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
