/*
 * Shows the personal-quiz discipline list screen. In onCreate it sets up a toolbar with an up
 * button and a custom centered title, then puts a QuizPersoDisciplineListFragment in the fragment
 * container. The fragment does all loading and display.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

public class QuizPersoDisciplineListActivity extends BaseMvpActivity<QuizPersoDisciplineListMvp.IPresenter> {

    @BindView(R.id.activity_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title)
    TextView toolbarTitle;

    /**
     * Builds an explicit intent with no extras, so the screen needs no arguments to start.
     */
    public static Intent getStartingIntent(Context context) {
        return new Intent(context, QuizPersoDisciplineListActivity.class);
    }

    @Override
    protected QuizPersoDisciplineListMvp.IPresenter createPresenter() {
        return new QuizPersoDisciplineListPresenter(DatasourceFactory.analyticsManager(this),
                DatasourceFactory.contentDatasource(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Binding must follow setContentView, because the toolbar views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupToolbar();

        // Adds the fragment only on first creation. After a recreation the fragment manager
        // restores the existing fragment, and replacing it would throw that one away and start a
        // second load.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new QuizPersoDisciplineListFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate reports android.R.id.home, and it is handled the same
        // as the back button.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        // Hides the action bar's own title so that only the custom toolbarTitle text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(R.string.challengeScreen_quizPerso_card_button_text);
        // Right padding balances the home button so the title stays centered
        toolbar.setPadding(0, 0, UIUtils.dpToPx(this, 70), 0);
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }
}
