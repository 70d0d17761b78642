package com.garmelin.vi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The share target: keeps the shared text for MainActivity, which fetches it in onCreate or, when
 * it already exists, in onResume.
 */
public class sharedFile extends Activity {
    public static String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            url = text;
        }
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }
}
