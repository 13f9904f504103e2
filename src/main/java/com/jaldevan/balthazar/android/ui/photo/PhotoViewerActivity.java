/*
 * Shows one image URL full screen: start() puts the URL into the intent, and onCreate reads it
 * back and lets Picasso load it into a zoomable PhotoView. A transparent toolbar has a close icon
 * that finishes the activity.
 */
package com.jaldevan.balthazar.android.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaldevan.balthazar.android.R;
import com.squareup.picasso.Picasso;

public class PhotoViewerActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "extra_url";

    /**
     * Starts the activity directly from the given context instead of returning an intent to the
     * caller.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        // The fullscreen flag is set right after the layout, so the status bar stays hidden for
        // the whole viewer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String url = getIntent().getStringExtra(EXTRA_URL);
        PhotoView photoView = (PhotoView) findViewById(R.id.iv_photo);
        Picasso.get().load(url).into(photoView);

        Toolbar toolbar = (Toolbar) findViewById(com.jaldevan.cahiersdevacances.R.id.activity_toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
