/*
 * Hosts a single results fragment under a custom toolbar, choosing which fragment from the
 * categories passed in the starting intent. Callers build the intent with getStartingIntent;
 * onCreate sets the layout and toolbar, then inserts the fragment only on a fresh start. The
 * choice reads the three category extras and depends only on the content type of the results
 * category.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz.CourseAndQuizResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.testing.TrainingResultsFragment;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

public class ResultsActivity extends BaseMvpActivity {

    /**
     * Intent extra keys; getStartingIntent writes under them and getResultsFragment reads back
     * under the same keys.
     */
    private static final String EXTRA_CATEGORY_RESULTS = "EXTRA_CATEGORY_RESULTS";
    private static final String EXTRA_CATEGORY_TESTING = "EXTRA_CATEGORY_TESTING";
    private static final String EXTRA_CATEGORY_EXAM = "EXTRA_CATEGORY_EXAM";

    @BindView(R.id.activity_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title)
    TextView toolbarTitle;

    /**
     * These fields are filled only inside getResultsFragment, so after the activity is recreated
     * with saved state they stay null.
     */
    private Category categoryResults;
    private Category categoryTesting;
    private Category categoryExam;

    /**
     * Each category travels as a Parcelable extra, and any of them may be null; the order of the
     * putExtra calls has no effect.
     */
    public static Intent getStartingIntent(final Context context, final Category categoryResults, final Category categoryTesting, final Category categoryExam) {
        final Intent intent = new Intent(context, ResultsActivity.class);
        intent.putExtra(EXTRA_CATEGORY_RESULTS, categoryResults);
        intent.putExtra(EXTRA_CATEGORY_EXAM, categoryExam);
        intent.putExtra(EXTRA_CATEGORY_TESTING, categoryTesting);

        return intent;
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }
    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.jaldevan.balthazar.android.R.layout.activity_single_fragment);
        setupToolbar();

        // On recreation the FragmentManager restores the fragment it already had, so replacing it
        // here would discard that fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.jaldevan.balthazar.android.R.id.fragment_container, getResultsFragment())
                    .commit();
        }
    }

    /**
     * A results category of type TRAINING yields a TrainingResultsFragment built from the testing
     * and exam categories, and the results category itself is not passed on. Every other case,
     * including a null results category, yields a CourseAndQuizResultsFragment for the results
     * category, which may be null. For example, a COURSE_AND_QUIZ results category with null
     * testing and exam still gets the course-and-quiz page.
     */
    private Fragment getResultsFragment() {
        categoryResults = getIntent().getParcelableExtra(EXTRA_CATEGORY_RESULTS);
        categoryExam = getIntent().getParcelableExtra(EXTRA_CATEGORY_EXAM);
        categoryTesting = getIntent().getParcelableExtra(EXTRA_CATEGORY_TESTING);

        if(categoryResults != null
                && ContentType.TRAINING == categoryResults.contentType() ){
            return TrainingResultsFragment.newInstance(categoryTesting, categoryExam);
        }

        return CourseAndQuizResultsFragment.newInstance(categoryResults);
    }

    /**
     * Fetches the toolbar again by id instead of using the bound field. The action bar is non-null
     * here because setSupportActionBar has just installed the toolbar. The up arrow closes the
     * activity with finish() rather than navigating to a parent.
     */
    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //leave room on the right side of the toolbar
        toolbar.setPadding(0, 0, UIUtils.dpToPx(this, 68), 0);

        // The title comes from a fixed string resource, whatever categories were passed in.
        TextView titleToolbar = toolbar.findViewById(R.id.activity_toolbar_title);
        titleToolbar.setText(com.jaldevan.balthazar.android.R.string.progressionScreen_tab_resultats_title);
    }
}
