package com.jaldevan.balthazar.android.ui.debug;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Debug screen: holds the base URL setting that the network layer uses. The screen shows the
 * stored URL in a field, and its button stores what the field holds; an empty field goes back to
 * the app's own backend.
 */
public class DebugActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "debug";
    private static final String KEY_FORCED_BASE_URL = "forcedBaseUrl";

    /**
     * The base URL stored on the debug screen, or the app's own backend when none is stored.
     */
    public static String getForcedBaseUrl(Context context) {
        String forcedBaseUrl = getPreferences(context).getString(KEY_FORCED_BASE_URL, null);
        return TextUtils.isEmpty(forcedBaseUrl) ? context.getString(R.string.api_base_url) : forcedBaseUrl;
    }

    public static void setForcedBaseUrl(Context context, String baseUrl) {
        getPreferences(context).edit().putString(KEY_FORCED_BASE_URL, baseUrl).apply();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }

    /**
     * Trims the text and ends it with a slash, as the network client needs a base URL that ends
     * with one; an empty text stays empty. For example "http://127.0.0.1:8080" becomes
     * "http://127.0.0.1:8080/".
     */
    static String normalizeBaseUrl(@Nullable String text) {
        String baseUrl = text == null ? "" : text.trim();
        if (!baseUrl.isEmpty() && !baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setupToolbar();

        final EditText baseUrlEditText = findViewById(R.id.debug_base_url_edittext);
        final Button saveButton = findViewById(R.id.debug_base_url_save_button);
        if (savedInstanceState == null) {
            baseUrlEditText.setText(getForcedBaseUrl(this));
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = normalizeBaseUrl(baseUrlEditText.getText().toString());
                setForcedBaseUrl(DebugActivity.this, baseUrl);
                baseUrlEditText.setText(getForcedBaseUrl(DebugActivity.this));
                Toast.makeText(DebugActivity.this, R.string.debugScreen_baseUrl_saved_text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = toolbar.findViewById(R.id.activity_toolbar_title);
        title.setText(R.string.debugScreen_title_text);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
