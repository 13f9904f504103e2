/*
 * Opened through start(); onCreate inflates the layout, builds a UserSettingsManager, then sets up
 * the toolbar and the auto-sync switch. The switch reads the stored value first and only then gets
 * a listener that writes every change back.
 */
package com.jaldevan.balthazar.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.jaldevan.balthazar.android.R;

/**
 * Settings screen: each switch shows a setting of UserSettingsManager and stores it as soon as it
 * is toggled. It needs no logged-in user, since the login screen opens it too.
 */
public class SettingsActivity extends AppCompatActivity {

    private UserSettingsManager userSettingsManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The manager reads the preferences on each call, so the switch shows the latest stored
        // value whenever the screen is created.
        userSettingsManager = new UserSettingsManager(this);

        setupToolbar();

        SwitchCompat autoSyncSwitch = findViewById(R.id.settings_auto_sync_switch);
        // The checked state is set before the listener is attached, so restoring it does not write
        // the value back.
        autoSyncSwitch.setChecked(userSettingsManager.isAutoSyncEnabled());
        autoSyncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userSettingsManager.setAutoSyncEnabled(isChecked);
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null, so its options are set only when it exists.
        if (actionBar != null) {
            // The built-in title is hidden because the toolbar's own TextView shows the title
            // below.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened settings, the login screen
                // included.
                finish();
            }
        });
        TextView title = toolbar.findViewById(R.id.activity_toolbar_title);
        title.setText(R.string.settingsScreen_title_text);
    }
}
