/*
 * Shows the user's experience points, a vertical list of goals, a three-column grid of levels and
 * a daily-goal card, with all data pushed in by a presenter through the IView callbacks. The
 * adapters are built in onViewCreated and must exist before any presenter callback, because
 * setUserPoints and setContentList write straight into them. Points are re-read on every onResume,
 * while the full goal and level load runs once per view creation. An optional argument makes the
 * screen scroll down to the level grid once the first content list arrives.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.List;

public class UserLevelFragment extends AbstractMainFragment<UserLevelMvp.IPresenter> implements UserLevelMvp.IView {

    //region Constants

    private static final String KEY_FOCUS_LEVELS = "KEY_FOCUS_LEVELS";

    //endregion


    //region Fields

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(com.jaldevan.cahiersdevacances.R.id.list_recyclerview)
    RecyclerView goalsRecyclerView;

    @BindView(R.id.recycler_view_levels) RecyclerView levelRecyclerView;

    @BindView(R.id.user_level_progress_textview) TextView levelProgressTextView;
    @BindView(R.id.user_level_next_level_description_textview) TextView nextLevelDescriptionTextView;


    @BindView(R.id.txt_progression_daily_goal) TextView txtProgressionPercentDailyGoal;

    @BindView(R.id.progress_bar_dail_goal) ProgressBar progressBarDailyGoal;

    @BindView(R.id.txt_user_daily_goal) TextView txtDailyGoalRemainingPoints;

    @BindView(R.id.card_daily_goal) ViewGroup cardDailyGoal;

    @BindColor(R.color.colorXPCurrent) int colorXP;
    @BindColor(R.color.light_gold) int colorXPDailyGoal;

    private UserLevelAdapter<UserGoal> adapterGoals;
    private UserLevelAdapter<UserLevel> adapterLevels;

    private Unbinder unbinder;

    /**
     * One-shot flag read from the arguments; setContentList clears it after scrolling, so later
     * content updates leave the scroll position alone.
     */
    private boolean scrollToLevels;

    //endregion


    //region Interface methods

    public static UserLevelFragment newInstance(boolean scrollToLevels) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_FOCUS_LEVELS, scrollToLevels);
        UserLevelFragment fragment =  new UserLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static UserLevelFragment newInstance() {
        // Without the key, onViewCreated falls back to false, so this variant opens at the top of
        // the screen.
        Bundle args = new Bundle();
        UserLevelFragment fragment =  new UserLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }


    //endregion


    //region Life cycle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_level, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views; every @BindView field
        // is null before this call and again after unbind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on onViewCreated having run first, since the presenter's callback goes into
        // adapterLevels; the fragment lifecycle calls onViewCreated before onResume. The points
        // total is re-read each time the fragment resumes.
        presenter.refreshUserPoints();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            scrollToLevels = getArguments().getBoolean(KEY_FOCUS_LEVELS, false);
        }

        // Adapters are created before the load starts because loadUserLevelInfos calls
        // setUserPoints at once, which needs a non-null adapterLevels.
        setupGoalRecyclerView();
        setupLevelRecyclerView();

        presenter.loadUserLevelInfos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field; a second unbind would throw, so the reference is dropped
        // right after.
        unbinder.unbind();
        unbinder = null;
    }

    //endregion


    //region BasePresenter

    @Override
    protected UserLevelMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter gets the content datasource for the lists, the session manager for the
        // logged user's points and shared preferences for the daily-goal points.
        return new UserLevelPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.getUserSessionManager(context),
                SharedPreferencesUtils.getInstance(context));
    }

    //endregion


    //region IView implementation

    @Override
    public void setUserPoints(int points) {
        // The whole level adapter is redrawn because a single new total can change the locked
        // state of any level cell.
        adapterLevels.setUserPoints(points);
        adapterLevels.notifyDataSetChanged();

        String userXP = getString(R.string.profileGoalScreen_current_xp_text, points);
        // Formats the resource template with the points, then colors only the points substring
        // with colorXP and the heavy font; for 250 points, "250" is the highlighted part.
        UIUtils.colorAndApplyFontTextView(levelProgressTextView, userXP, String.valueOf(points), colorXP,
                getString(R.string.fontAvenirHeavy));
    }

    @Override
    public void setContentList(List<UserGoal> goalList, List<UserLevel> levelList) {
        adapterGoals.setItemList(goalList);
        adapterLevels.setItemList(levelList);

        // Scrolling waits until both lists are filled, so the grid's position reflects its
        // content.
        if(scrollToLevels) {
            focusOnLevels();
            scrollToLevels = false;
        }
    }

    @Override
    public void setDailyGoalProgression(int progressionPercent, int remainPoints) {
        progressBarDailyGoal.setProgress(progressionPercent);
        txtProgressionPercentDailyGoal.setText(progressionPercent + "%");
        // The presenter caps the percent at 100, so 100 means the goal is reached and the reached
        // message replaces the remaining text; for 40 and 60, the remaining text is shown with the
        // formatted "60" part colored.
        if (progressionPercent >= 100) {
            txtDailyGoalRemainingPoints.setText(R.string.profileGoalScreen_dailyGoal_reached_text);
        } else {
            String remainPointsStr = getString(R.string.profileGoalScreen_goal_xp, remainPoints);
            UIUtils.colorAndApplyFontTextView(txtDailyGoalRemainingPoints,
                    getString(R.string.profileGoalScreen_dailyGoal_remaining_text, remainPointsStr), remainPointsStr,
                    colorXP, getString(R.string.fontAvenirMedium));
        }
    }

    @Override
    public void hideDailyGoal() {
        cardDailyGoal.setVisibility(View.GONE);
    }

    //endregion


    //region Under the hood

    private void focusOnLevels() {
        // Posted so the scroll happens on a later pass of the main thread, after the newly filled
        // lists have had a chance to lay out and getTop() reflects them.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // The view may be destroyed before the runnable runs, and unbind sets these fields
                // to null.
                if (scrollView != null && levelRecyclerView != null) {
                    scrollView.scrollTo(0, levelRecyclerView.getTop());
                }
            }
        });
    }

    private void setupGoalRecyclerView() {
        // 0: goals list mode
        adapterGoals = new UserLevelAdapter<>(0);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goalsRecyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off so drags and flings go to the outer NestedScrollView instead of
        // the list.
        goalsRecyclerView.setNestedScrollingEnabled(false);
        goalsRecyclerView.setAdapter(adapterGoals);
    }

    private void setupLevelRecyclerView() {
        // 1: levels grid mode
        adapterLevels = new UserLevelAdapter<>(1);
        // Three columns, so seven levels fill two full rows and one row holding a single cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        levelRecyclerView.setLayoutManager(layoutManager);
        levelRecyclerView.setNestedScrollingEnabled(false);
        levelRecyclerView.setAdapter(adapterLevels);
    }

    //endregion
}
