/*
 * Opens a full-screen page showing one correction of an annals category. Callers build the launch
 * intent with getTrainingAnnalsCorrectionDetailsStartingIntent. onCreate then reads those extras,
 * sets up a toolbar whose title comes from them, and places a correction-details fragment built
 * from the same values into the container. The activity creates no presenter of its own.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.utils.UIUtils;

public class TrainingAnnalsCorrectionDetailsActivity extends BaseMvpActivity {

    /**
     * Keys carry the class's full name so they cannot clash with other extras in the same intent.
     */
    private static final String IS_EXAM_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity.isExam";
    private static final String ANNALS_CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity.annalsCategoryId";
    private static final String POST_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity.postId";
    private static final String CATEGORY_TITLE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity.categoryTitle";

    private String annalsCategoryId;
    private String postId;
    private boolean isExam;
    private String toolbarTitle;

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    /**
     * The post is reduced to its id, and a null post fails here. The category id and title are
     * passed through as given.
     */
    public static Intent getTrainingAnnalsCorrectionDetailsStartingIntent(Context context, String annalsCategoryId, String categoryTitle, Post post, boolean isExam) {
        Intent startingIntent = new Intent(context, TrainingAnnalsCorrectionDetailsActivity.class);
        startingIntent.putExtra(ANNALS_CATEGORY_ID_EXTRA_KEY, annalsCategoryId);
        startingIntent.putExtra(CATEGORY_TITLE_EXTRA_KEY, categoryTitle);
        startingIntent.putExtra(POST_ID_EXTRA_KEY, post.id());
        startingIntent.putExtra(IS_EXAM_EXTRA_KEY, isExam);
        return startingIntent;
    }

    private void readExtras() {
        Intent intent = getIntent();
        // The category id and the post id are required, and a missing one throws, ending onCreate.
        // The title may be absent, and isExam defaults to false.
        if (!intent.hasExtra(ANNALS_CATEGORY_ID_EXTRA_KEY) || !intent.hasExtra(POST_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Activity must be given a category and post id.");
        }

        annalsCategoryId = intent.getStringExtra(ANNALS_CATEGORY_ID_EXTRA_KEY);
        postId = intent.getStringExtra(POST_ID_EXTRA_KEY);
        toolbarTitle = intent.getStringExtra(CATEGORY_TITLE_EXTRA_KEY);
        isExam = intent.getBooleanExtra(IS_EXAM_EXTRA_KEY, false);
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.training_annals_correction_details_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the title is shown in a TextView inside the toolbar
        // layout.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation button clicked
                finish();
            }
        });

        TextView titleTextView = toolbar.findViewById(R.id.training_annals_correction_details_title_textview);
        titleTextView.setText(toolbarTitle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Hardware acceleration is turned on only when UIUtils.hasDefectiveChrome returns
            // false. Any exception from the check or the flag is swallowed so the screen still
            // opens.
            if (!UIUtils.hasDefectiveChrome(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception exception) {
            // do nothing
        }

        // The layout must be set before setupToolbar, which looks up the toolbar and its title
        // view.
        setContentView(R.layout.activity_training_annals_correction_details);

        readExtras();
        setupToolbar();
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.training_annals_correction_details_fragment_container, TrainingAnnalsCorrectionDetailsFragment.newInstance(annalsCategoryId, postId, toolbarTitle, isExam))
                    .commit();
        }
    }
}
