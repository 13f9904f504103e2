/*
 * Tablet layout of the challenge screen, which places the quiz-of-the-day card, the personal-quiz
 * discipline list and the training planning side by side in child containers. The fragment binds
 * its views with ButterKnife and creates a ChallengePresenter wired to the content datasource,
 * analytics and preferences. It forwards clicks and planning validation to that presenter. The
 * presenter calls back through the view interface to launch activities, hide the personal-quiz
 * card or show a planning confirmation card. The optional training type given to newInstance
 * travels in the arguments bundle and is read only when the quiz of the day is launched.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.jaldevan.balthazar.android.ui.main.selection.challenge.perso.QuizPersoDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.selection.challenge.planning.PlanningFragment;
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

public class TabletChallengeFragment extends AbstractMainFragment<ChallengeMvp.IPresenter> implements ChallengeMvp.IView, PlanningFragment.PlanningFragmentListener {

    /**
     * Argument key for the optional training type. When it is absent, the quiz of the day starts
     * with a null type.
     */
    private static final String EXTRA_TRAINING_TYPE = "EXTRA_TRAINING_TYPE";
    /**
     * Pattern for the full weekday name, used to label planned days in the confirmation card.
     */
    private static final String DAY_FORMAT_PATTERN = "EEEE";

    private Unbinder unbinder;

    @BindView(R.id.card_random_quiz) View cardQuizOfDay;
    @BindView(R.id.card_discipline_random_quiz) View cardQuizPerso;
    @BindView(R.id.container_planning) ViewGroup containerPlanning;
    @BindView(R.id.content_container) ViewGroup rootView;

    /**
     * The most recently inflated planning confirmation card, replaced each time a new one is
     * shown.
     */
    private View toastLayout;

    private SimpleDateFormat dayFormat;

    public static TabletChallengeFragment newInstance() {
        return new TabletChallengeFragment();
    }

    /**
     * The bundle is always set, even when empty, so getArguments is non-null for fragments made
     * here. The no-argument factory leaves it null.
     */
    public static TabletChallengeFragment newInstance(@Nullable TrainingType trainingType) {
        TabletChallengeFragment tabletChallengeFragment = new TabletChallengeFragment();
        Bundle bundle = new Bundle();
        if(trainingType != null) {
            bundle.putSerializable(EXTRA_TRAINING_TYPE, trainingType);
        }
        tabletChallengeFragment.setArguments(bundle);
        return tabletChallengeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_challenge, container, false);
        // The unbinder is kept so onDestroyView can release the bound views. The day formatter
        // uses the application locale, so weekday names follow the app language.
        unbinder = ButterKnife.bind(this,view);
        dayFormat = new SimpleDateFormat(DAY_FORMAT_PATTERN, BaseApplication.getApplicationLocale());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Data loading starts before the child fragments are placed. Both child fragments are
        // added whatever category the presenter later resolves.
        presenter.loadData();

        launchChooseDisiciplineForQuizPerso();
        launchTrainingPlanning();
    }

    @Override
    protected ChallengeMvp.IPresenter createPresenter() {
        return new ChallengePresenter(DatasourceFactory.contentDatasource(getContext())
                , DatasourceFactory.analyticsManager(getContext())
                , SharedPreferencesUtils.getInstance(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields and the card click listener, so nothing touches
        // the views after they are destroyed.
        unbinder.unbind();
        unbinder=null;
    }

    @OnClick(R.id.card_random_quiz)
    public void onClickRandomQuiz() {
        presenter.onQuizOfDayButtonClicked();
    }

    @Override
    public void launchQuizOfDay() {
        // The training type is read from the arguments only when both the bundle and the value
        // exist. Otherwise null goes to the quiz intent.
        if (getArguments() != null && getArguments().getSerializable(EXTRA_TRAINING_TYPE) != null) {
            startActivity(QuizActivity.getQuizOfDayStartingIntent(getContext(), (TrainingType) getArguments().getSerializable(EXTRA_TRAINING_TYPE)));
        } else {
            startActivity(QuizActivity.getQuizOfDayStartingIntent(getContext(), null));
        }
    }

    @Override
    public void launchChooseDisiciplineForQuizPerso() {
        // Because this uses replace on the child fragment manager, a repeat call swaps in a fresh
        // list instead of stacking another one.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_fragment_list, new QuizPersoDisciplineListFragment())
                .commit();
    }

    @Override
    public void hideCardQuizPerso() {
        cardQuizPerso.setVisibility(View.GONE);
        // Side padding is one eighth of the screen width: a 1200 px wide screen gives 150 px on
        // the left and right. Top and bottom padding are kept as they were.
        int viewPadding = UIUtils.getScreenWidth(getContext()) / 8;
        rootView.setPadding(viewPadding, rootView.getPaddingTop(), viewPadding, rootView.getPaddingBottom());
    }

    @Override
    public void launchTrainingPlanning() {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_fragment_details, PlanningFragment.newInstance())
                .commit();
    }

    @Override
    public void onPlanningValidated() {
        // Called by the planning child fragment once the user confirms. The presenter re-reads the
        // saved preferences rather than receiving values from this fragment.
        presenter.onPlanningChanged();
    }

    @Override
    public void showPlanningSetToast(final List<String> selectedDays, final Calendar selectedTime) {
        // Same guard as in the presenter, so direct calls with missing days or time are ignored.
        if (selectedDays == null || selectedDays.isEmpty() || selectedTime==null) {
            return;
        }

        // The card is built 500 ms later on a Handler tied to the calling thread's looper. The
        // work runs after this method returns, so it relies on the final parameters captured here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try{
                    // Any previous card with id toast is removed first, so repeated validations
                    // leave a single card at the top of the container.
                    toastLayout=containerPlanning.findViewById(R.id.toast);

                    if(toastLayout!=null){
                        containerPlanning.removeView(toastLayout);
                    }

                    toastLayout = LayoutInflater.from(getContext()).inflate(R.layout.toast_training_planning, containerPlanning,false);
                    // The cast assumes containerPlanning is a LinearLayout, because inflating with
                    // it as parent gives that parent's layout params type. The top margin is
                    // zeroed and the card is inserted at index 0.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toastLayout.getLayoutParams();
                    layoutParams.topMargin = 0;
                    toastLayout.setLayoutParams(layoutParams);
                    containerPlanning.addView(toastLayout,0);

                    // text
                    List<String> dayNames = new ArrayList<>(selectedDays.size());
                    // Sorts the caller's list in place. Days are Calendar DAY_OF_WEEK numbers
                    // compared as text, with Sunday mapped to 8. For example, ["1","4","2"]
                    // becomes ["2","4","1"], which is Monday, Wednesday, Sunday. Text order
                    // matches numeric order only for single-digit values.
                    Collections.sort(selectedDays, new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            //Sunday (1) is sorted last
                            String left = 1 == Integer.valueOf(lhs)? "8" : lhs;
                            String right = 1 == Integer.valueOf(rhs)? "8" : rhs;
                            return left.compareToIgnoreCase(right);
                        }
                    });
                    // Setting DAY_OF_WEEK moves the calendar to that weekday in the current week.
                    // Only the formatted weekday name is used, so the actual date does not matter.
                    Calendar calendar =Calendar.getInstance();
                    for (String dayOfWeek: selectedDays) {
                        calendar.set(Calendar.DAY_OF_WEEK, Integer.valueOf(dayOfWeek));
                        String day = WordUtils.upperCaseFirstLetters(dayFormat.format(calendar.getTime())).trim();
                        dayNames.add(day);
                    }

                    // Joins the names with commas, for example "Monday, Wednesday, Sunday" in an
                    // English locale.
                    String daysToDisplay = TextUtils.join(", ", dayNames);

                    ((TextView) toastLayout.findViewById(R.id.txt_days)).setText(daysToDisplay);
                    ((TextView) toastLayout.findViewById(R.id.txt_time)).setText(FormatUtils.formatTime(selectedTime.getTime()));

                    // share action
                    toastLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.onSharePlanningClicked();
                        }
                    });

                    ((TextView) toastLayout.findViewById(R.id.txt_description)).setText(
                            UIUtils.getLabelWithSmiley(getContext(),
                                    R.string.challengeScreen_planning_sharingCard_text,
                                    R.string.challengeScreen_planning_sharingCard_text_no_smiley));

                } catch (Exception ex) {
                    // Any exception while building the card is logged instead of propagating. This
                    // covers cases such as losing the context during the delay, and the card may
                    // then be missing or only partly filled.
                    Timber.e(ex, ex.getMessage());
                }
            }
        }, 500);

    }

    @Override
    public void redirectToFirstTab() {
        // The redirect happens only when the host is MainActivity. In any other host the call does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectFirstContentBottomTab();
        }
    }

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }
}
