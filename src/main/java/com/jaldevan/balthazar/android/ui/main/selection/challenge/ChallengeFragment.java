/*
 * Shows the challenge screen with cards for the quiz of the day, a custom quiz by discipline and a
 * training planning. Clicks go to the presenter, which decides what happens and calls back view
 * methods such as launchQuizOfDay or hideCardQuizPerso. Data is reloaded on every onStart. The
 * planning screen is opened for a result; an OK result makes the presenter call onPlanningChanged,
 * and that can lead to showPlanningSetToast. That method places a delayed banner at the top of the
 * content listing the chosen days and time. An optional TrainingType argument is passed on to the
 * quiz-of-day launch.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.selection.challenge.perso.QuizPersoDisciplineListActivity;
import com.jaldevan.balthazar.android.ui.main.selection.challenge.planning.PlanningActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.balthazar.android.utils.WordUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class ChallengeFragment extends AbstractMainFragment<ChallengeMvp.IPresenter> implements ChallengeMvp.IView {

    /**
     * Pattern for the full weekday name, used with the application locale to label planning days.
     */
    private static final String DAY_FORMAT_PATTERN = "EEEE";
    public static final int REMOVE_TOAST_DELAY_MILLIS = 6000;
    /**
     * Matched in onActivityResult to recognise the planning screen's result.
     */
    public static final int REQUEST_CODE_PLANNING = 105;
    /**
     * Bundle key for the optional TrainingType read in launchQuizOfDay.
     */
    private static final String EXTRA_TRAINING_TYPE = "EXTRA_TRAINING_TYPE";

    //region Views attributes

    @BindView(R.id.card_discipline_random_quiz) View cardQuizPerso;
    @BindView(R.id.content_container) ViewGroup contentContainer;
    @BindView(R.id.scroll_view) ScrollView scrollView;

    //endregion

    //region Members

    private Unbinder unbinder;
    /**
     * Created in onCreateView with the application locale and used only when building the planning
     * banner.
     */
    private SimpleDateFormat dayFormat;
    /**
     * Points to the banner last inserted into contentContainer and is replaced each time one is
     * shown.
     */
    private View toastLayout;

    //endregion

    //region Factory

    public static ChallengeFragment newInstance() {
        // With no arguments, launchQuizOfDay starts the quiz with a null training type.
        return new ChallengeFragment();
    }

    public static ChallengeFragment newInstance(@Nullable TrainingType trainingType) {
        ChallengeFragment fragment = new ChallengeFragment();
        Bundle bundle = new Bundle();

        // A null type leaves the bundle empty, which leads to the same null launch as the no-arg
        // factory.
        if (trainingType != null) {
            bundle.putSerializable(EXTRA_TRAINING_TYPE, trainingType);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    //endregion

    //region Lifecycle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_challenge, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // Rebuilt with each new view, so it follows the application locale at that moment.
        dayFormat = new SimpleDateFormat(DAY_FORMAT_PATTERN, BaseApplication.getApplicationLocale());

        return rootView;
    }

    @Override
    public void onStart() {
        // The presenter reloads on every start, so the screen is refreshed when the user returns
        // from the quiz or planning activities.
        super.onStart();

        //setup views
        presenter.loadData();
    }

    @Override
    protected ChallengeMvp.IPresenter createPresenter() {
        // The presenter also gets the shared preferences wrapper along with the content and
        // analytics sources.
        return new ChallengePresenter(DatasourceFactory.contentDatasource(getContext()), DatasourceFactory.analyticsManager(getContext()), SharedPreferencesUtils.getInstance(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound views and removes the click listeners set in onCreateView.
        unbinder.unbind();
        unbinder = null;
    }

    //endregion

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }

    @OnClick(R.id.card_random_quiz)
    public void onClickRandomQuiz() {
        presenter.onQuizOfDayButtonClicked();
    }

    @Override
    public void launchQuizOfDay() {
        // The training type from the arguments is forwarded when present; otherwise the quiz
        // starts with null.
        if (getArguments() != null && getArguments().getSerializable(EXTRA_TRAINING_TYPE) != null) {
            startActivity(QuizActivity.getQuizOfDayStartingIntent(getContext(), (TrainingType) getArguments().getSerializable(EXTRA_TRAINING_TYPE)));
        } else {
            startActivity(QuizActivity.getQuizOfDayStartingIntent(getContext(), null));
        }
    }

    @Override
    public void launchChooseDisiciplineForQuizPerso() {
        startActivity(QuizPersoDisciplineListActivity.getStartingIntent(getContext()));
    }

    @OnClick(R.id.card_discipline_random_quiz)
    public void onClickQuizPerso() {
        presenter.onQuizPersoButtonClicked();
    }

    @Override
    public void hideCardQuizPerso() {
        // Assumes the card sits in a LinearLayout. Zero height and zero margins collapse it in
        // place instead of removing it, so its binding and click listener stay valid.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardQuizPerso.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.topMargin = 0;
        cardQuizPerso.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.card_planning)
    public void onClickCardPlanning() {
        presenter.onPlanningButtonClicked();
    }

    @Override
    public void launchTrainingPlanning() {
        Intent intent = new Intent(getContext(), PlanningActivity.class);
        // The result returns to onActivityResult under REQUEST_CODE_PLANNING.
        startActivityForResult(intent, REQUEST_CODE_PLANNING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the planning screen reaches the presenter; a cancelled planning
        // changes nothing.
        if (REQUEST_CODE_PLANNING == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                presenter.onPlanningChanged();
            }
        }
    }

    @Override
    public void showPlanningSetToast(List<String> days, Calendar time) {
        // Nothing is shown without at least one day and a time.
        if (days == null || days.isEmpty() || time == null) {
            return;
        }

        // Scrolls to the top first, because the banner is inserted as the first child of the
        // content.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // The banner is built 500 ms later on the thread that created this Handler, so the
        // fragment's view may already be gone when it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //remove existing toast view if needed
                    toastLayout = contentContainer.findViewById(R.id.toast);
                    // Removes a banner left from an earlier call, so repeated planning changes
                    // never stack banners.
                    if (toastLayout != null) {
                        contentContainer.removeView(toastLayout);
                    }

                    //add toast view
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    toastLayout = inflater.inflate(R.layout.toast_training_planning, contentContainer, false);
                    // Index 0 places the banner above every other card in the container.
                    contentContainer.addView(toastLayout, 0);

                    List<String> readableDays = new ArrayList<>(days.size());
                    // Sorts the caller's list in place. Entries are Calendar day-of-week numbers
                    // as strings, with Sunday mapped to 8 so the week runs Monday first. Example:
                    // 1, 3, 7 compares as 8, 3, 7 and sorts to 3, 7, 1 (Tuesday, Saturday,
                    // Sunday). A non-numeric entry throws and ends in the catch below.
                    Collections.sort(days, new Comparator<String>() {

                        @Override
                        public int compare(String e1, String e2) {
                            if (1 == Integer.valueOf(e1)) {
                                e1 = "8"; //Sunday (1) is sorted after Saturday (7)
                            }
                            if (1 == Integer.valueOf(e2)) {
                                e2 = "8"; //Sunday (1) is sorted after Saturday (7)
                            }
                            return e1.compareToIgnoreCase(e2);
                        }
                    });

                    //set days
                    Calendar calendar = Calendar.getInstance();
                    for (String day : days) {
                        // Moving the calendar to that weekday is only a way to format its name;
                        // the date itself is ignored.
                        calendar.set(Calendar.DAY_OF_WEEK, Integer.valueOf(day));
                        // The localized day name is given capitalized first letters and trimmed
                        // before it is joined with ", ".
                        readableDays.add(WordUtils.upperCaseFirstLetters(dayFormat.format(calendar.getTime())).trim());
                    }
                    ((TextView) toastLayout.findViewById(R.id.txt_days)).setText(TextUtils.join(", ", readableDays));

                    //set time
                    ((TextView) toastLayout.findViewById(R.id.txt_time)).setText(FormatUtils.formatTime(time.getTime()));

                    //set click listener
                    toastLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the banner asks the presenter to share the planning.
                            presenter.onSharePlanningClicked();
                        }
                    });

                    //set button/description label
                    TextView descriptionLabel = (TextView) toastLayout.findViewById(R.id.txt_description);
                    // UIUtils picks between the string with a smiley and the one without.
                    CharSequence label = UIUtils.getLabelWithSmiley(getContext(), R.string.challengeScreen_planning_sharingCard_text, R.string.challengeScreen_planning_sharingCard_text_no_smiley);
                    descriptionLabel.setText(label);

                } catch (Exception e) {
                    // Any failure inside the delayed runnable, including a null container after
                    // the view was unbound, is logged instead of crashing.
                    Timber.e(e, e.getMessage());
                }
            }
        }, 500);
    }

    @Override
    public void redirectToFirstTab() {
        // Does nothing when the fragment is hosted by any activity other than MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectFirstContentBottomTab();
        }
    }

}
