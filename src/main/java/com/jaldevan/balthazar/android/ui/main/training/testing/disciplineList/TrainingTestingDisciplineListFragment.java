/*
 * Shows the disciplines of one category as a grid for a training type, with a stats card, an
 * empty-state error view and a progress bar, acting as the view of an MVP pair. newInstance puts
 * the category id and training type into the arguments bundle, and onCreate reads them back. Once
 * the view exists the presenter receives the training type and icon size; it loads the category on
 * every resume and releases its subscriptions on pause. The presenter then drives the fragment
 * through the IView callbacks to fill the list, toggle views, show stats and open quiz, results,
 * wording or profiling screens. EventBus registration lasts from view creation to fragment
 * destruction, and a stats event reloads the stats.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.StatsUpdatedEvent;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.BigDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.stats.ThreeValuesStatsLayout;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.IMainActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.ui.main.training.examWording.TrainingExamWordingFragment;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class TrainingTestingDisciplineListFragment extends BaseMvpFragment<TrainingTestingDisciplineListMvp.IPresenter>
        implements TrainingTestingDisciplineListMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Prefixed with the class's canonical name so the keys cannot clash with other entries in the
     * same bundle.
     */
    private static final String
            CATEGORY_ID_BUNDLE_KEY = TrainingTestingDisciplineListFragment.class.getCanonicalName() + ".categoryId",
            TRAINING_TYPE_BUNDLE_KEY = TrainingTestingDisciplineListFragment.class.getCanonicalName() + ".trainingType";

    private static final int ANIM_DURATION_PROGRESS_WEEKLY_GOAL = 1000;

    @BindView(R.id.training_testing_discipline_list_recyclerview)
    RecyclerView disciplineRecyclerView;

    @BindView(R.id.training_testing_discipline_list_errorview)
    ErrorView errorView;

    /**
     * This id comes from the R class of the com.jaldevan.cahiersdevacances package, not from the
     * app's own R.
     */
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar)
    View progressBar;

    @BindView(R.id.card_stats)
    ViewGroup cardStats;

    @BindView(R.id.card_stats_values)
    ThreeValuesStatsLayout cardStatsValues;

    private TrainingTestingDisciplineListAdapter adapter;
    private Unbinder unbinder;

    /**
     * Read from the arguments in onCreate; onResume passes categoryId to the presenter each time.
     */
    private String categoryId;
    private TrainingType trainingType;

    public static TrainingTestingDisciplineListFragment newInstance(Category category, TrainingType trainingType) {

        Bundle args = new Bundle();
        // Only the id is stored, so the Category object itself is not kept; the training type goes
        // in as a Serializable.
        args.putString(CATEGORY_ID_BUNDLE_KEY, category.id());
        args.putSerializable(TRAINING_TYPE_BUNDLE_KEY, trainingType);
        TrainingTestingDisciplineListFragment fragment = new TrainingTestingDisciplineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only the category id is required; a missing training type comes back as null from
        // getSerializable and is passed on as it is.
        if (args == null || !args.containsKey(CATEGORY_ID_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        this.categoryId = args.getString(CATEGORY_ID_BUNDLE_KEY);
        this.trainingType = (TrainingType) args.getSerializable(TRAINING_TYPE_BUNDLE_KEY);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before any presenter call, since setDisciplineList and
        // setDisciplineListWithSharingCard write straight into it.
        setupRecyclerView();
        // The same pixel size is passed as width and height, so icons are requested square.
        final int iconSize = getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size);
        presenter.setTrainingType(trainingType);
        presenter.increaseViewedCount();
        presenter.setIconDimension(iconSize, iconSize);

        // Below Lollipop the stats values layout is drawn without its foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cardStatsValues.setForeground(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.resetSharingCardCount();
        }

        // The adapter, and the ad it holds, is rebuilt by setupRecyclerView with the next view, so
        // the current ad is destroyed with this view.
        if (adapter != null) {
            adapter.clearAutoPromoAd();
        }
        // unbind nulls the bound fields and removes the stats-card click listener; the unbinder is
        // then nulled because a second unbind throws IllegalStateException.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected TrainingTestingDisciplineListMvp.IPresenter createPresenter() {
        // Every datasource and manager is looked up with the fragment's context, so this needs an
        // attached fragment.
        Context context = getContext();
        return new TrainingTestingDisciplineListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context),
                SharedPreferencesUtils.getInstance(context),
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.statsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_training_testing_discipline_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        // onCreateView runs again each time the view is recreated, while registration lasts until
        // onDestroy; EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with releaseSubscriptions in onPause, so loading work lives only while the
        // fragment is resumed.
        presenter.loadCategory(categoryId);

    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.releaseSubscriptions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Events can still arrive between onDestroyView and this call; the handler touches only
        // the presenter.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setDisciplineList(List<TrainingTestingDisciplineListItem> itemList) {

        // For this flavor an instructions card with a null category is appended to the end of the
        // caller's own list, and its flag makes the adapter draw it full width.
        if (FlavorUtils.isAppPuissanceAlpha()) {
            final TrainingTestingDisciplineListItem instructions = TrainingTestingDisciplineListItem.create(null);
            instructions.setInstructionsCard(true);
            itemList.add(instructions);
        }
        adapter.setItemList(itemList);
    }

    @Override
    public void setDisciplineListWithSharingCard(List<TrainingTestingDisciplineListItem> itemList) {
        // Unlike setDisciplineList, no instructions card is appended.
        adapter.setItemList(itemList);
    }

    @Override
    public void launchQuizScreen(Category category, TrainingType trainingType) {
        startActivity(QuizActivity.getQuizStartingIntent(getContext(), category, trainingType));
    }

    @Override
    public void launchQuizResultsScreen(Category category, TrainingType trainingType) {
        startActivity(QuizResultsActivity.getQuizResultStartingIntent(getContext(), category, trainingType));
    }

    @Override
    public void launchTrainingWordingScreen(Category category, TrainingType trainingType) {
        TrainingExamWordingFragment examWordingFragment = TrainingExamWordingFragment.newInstance(category, trainingType);
        // Swaps content inside a parent TrainingFragment when there is one, otherwise asks the
        // hosting IMainActivity with true; if neither matches, nothing happens.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TrainingFragment) {
            ((TrainingFragment) parentFragment).replaceContentFragment(examWordingFragment);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof IMainActivity) {
                ((IMainActivity) activity).replaceContentFragment(examWordingFragment, true);
            }
        }
    }

    @Override
    public void displayContentView() {
        disciplineRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentView() {
        disciplineRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void displayEmptyView() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorIcon(R.drawable.sad);
        errorView.setErrorTitle(getString(R.string.courseAndQuizDisciplineListScreen_no_content_error_title));
        errorView.setErrorText(getString(R.string.courseAndQuizDisciplineListScreen_no_content_error_details));
        // Clicks on the button come back to onErrorButtonClicked, which hands them to the
        // presenter.
        errorView.setErrorButtonListener(getString(R.string.profileUserScreen_profiling_infos_edit_button_text), this);

        // The empty state also hides the stats card.
        hideCardStats();
    }

    @Override
    public void hideCardStats() {
        cardStats.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showRGPDDialog() {
        // Any exception while building or showing the dialog, such as an IllegalStateException
        // from show after state saving, is logged and swallowed.
        try {
            // Show new RGPD Dialog
            final BigDialogFragment rgpdDialog = BigDialogFragment.
                    newInstance(getString(R.string.rgpdHomeDialog_title_text),
                            getString(R.string.rgpdHomeDialog_message2_text),
                            getString(R.string.rgpdHomeDialog_ok_button_text),
                            getString(R.string.rgpdProfilingDialog_cancel_button_text), R.layout.dialog_rgpd);

            rgpdDialog.setListener(new BigDialogFragment.BigDialogFragmentListener() {
                @Override
                public void onPositiveButtonClicked(boolean activated) {
                    if (rgpdDialog != null) {
                        // dismissAllowingStateLoss avoids an exception if the state was already
                        // saved when the click arrives.
                        rgpdDialog.dismissAllowingStateLoss();
                    }

                    launchProfilingScreen();
                }

                @Override
                public void onNegativeButtonClicked(boolean checkboxChecked) {

                }
            });
            // Shown through the child fragment manager under the tag dialog_rgpd.
            rgpdDialog.show(getChildFragmentManager(), "dialog_rgpd");

        } catch (Exception e) {
            Timber.e("Could not show RGPD Dialog");
        }
    }

    @Override
    public void launchProfilingScreen() {
        startActivity(LoginActivity.getEditProfilingStartingIntent(getContext()));
    }

    private void setupRecyclerView() {

        adapter = new TrainingTestingDisciplineListAdapter(presenter);

        // Two columns on phones, three on tablets.
        int spanCount = 2;

        boolean isTablet = TabletUtils.isTablet(getActivity());
        if (isTablet) {
            spanCount = 3;
        }

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

        // The anonymous lookup below needs an effectively final copy of spanCount.
        final int finalSpanCount = spanCount;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any adapter span above 1 becomes the full column count, so on a tablet an
                // instructions card spans 3 columns and on a phone 2.
                if (adapter.getSpanSize(position) > 1) {
                    return finalSpanCount;
                }
                return 1;
            }
        });

        disciplineRecyclerView.setLayoutManager(layoutManager);
        disciplineRecyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideAdClickedProgress() {
        // Do nothing
    }

    @Override
    public void displayWeeklyGoalProgress(int principalValue, int defaultDaysPerWeek) {
        // Do nothing
    }

    @Override
    public void showStats() {
        cardStats.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayStats(int nbValidatedCategories, int nbStartedCategories) {
        // Each setter gets the value now shown as its first argument and the new count as its
        // second.
        cardStatsValues.setValue1Percent(cardStatsValues.getCurrentValue1(), nbValidatedCategories);
        cardStatsValues.setValue3Int(cardStatsValues.getCurrentValue3(), nbStartedCategories);
    }

    @OnClick(R.id.card_stats)
    public void onStatsCardClicked() {
        presenter.onStatsCardClicked();
    }

    @Override
    public void launchStatsPage() {
        // Only a MainActivity host can open the stats screen; any other host ignores the request.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).launchStatsScreen();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatsUpdated(StatsUpdatedEvent statsUpdatedEvent) {
        // Events are delivered on the main thread whenever the fragment is registered, so the
        // presenter is checked first.
        if (presenter != null) {
            // Refresh stats
            presenter.loadStats();
        }
    }

    @Override
    public void onDaysStudiedRetrieved(Pair<Integer, Integer> daysStudiedPair) {
        // Value 2 is hidden when the pair or either part is null, or when the second part is zero
        // or less; for example (3, 5) shows a 3 of 5 ratio with the days-per-week label, while (3,
        // 0) hides it.
        if (daysStudiedPair == null || daysStudiedPair.first == null || daysStudiedPair.second == null || daysStudiedPair.second <= 0) {
            cardStatsValues.hideValue2();
        } else {
            cardStatsValues.setValue2Ratio(cardStatsValues.getCurrentValue2(), daysStudiedPair.first, daysStudiedPair.second);
            cardStatsValues.setTextLabel2(getString(R.string.statsScreen_days_per_week));
        }
    }
}
