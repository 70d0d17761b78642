package com.garmelin.vi;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The download folder and the two notification switches, in the preference file named by pref_appname. */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(getString(R.string.pref_appname));
        addPreferencesFromResource(R.xml.settings);
    }
}
