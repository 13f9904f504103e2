/*
 * Shows the chapters of one discipline as a single-column list of result cards and routes taps to
 * quizzes. The fragment keeps the discipline progression in its arguments, passes it to the
 * presenter in onViewCreated and asks for a reload. The presenter then pushes the matching
 * chapters back through setItemList into the adapter. Returning from a chapter quiz, or resuming
 * while nested in another fragment, triggers a fresh reload; the nested
 * ModalDisciplineResultsDetailsFragment embeds this fragment as a dialog child.
 */
package com.jaldevan.balthazar.android.ui.main.results.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.dialogs.ModalDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment;

import java.util.List;

public class DisciplineResultsDetailsFragment extends ContentResultsFragment<DisciplineResultsDetailsMvp.IPresenter, CategoryWithIconContentProgression> implements DisciplineResultsDetailsMvp.IView, ErrorView.ErrorButtonListener {


    static final String EXTRA_DISCIPLINE_PROGRESSION = "EXTRA_DISCIPLINE_PROGRESSION";
    /**
     * Lets onActivityResult recognise a return from a quiz opened by openQuizPage.
     */
    private static final int OPEN_QUIZ_REQUEST_CODE = 5;

    private DisciplineResultsDetailsAdapter adapter;
    private CategoryWithIconContentProgression disciciplineProgression;

    public static DisciplineResultsDetailsFragment newInstance(CategoryWithIconContentProgression disciciplineProgression) {

        Bundle args = new Bundle();

        DisciplineResultsDetailsFragment fragment = new DisciplineResultsDetailsFragment();
        args.putParcelable(EXTRA_DISCIPLINE_PROGRESSION, disciciplineProgression);
        // The category id is also stored under a fully qualified key in ContentResultsFragment's
        // namespace. The progression, its category() and that category's category() must all be
        // non-null here, or this call throws.
        args.putString("com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment.categoryId",
                disciciplineProgression.category().category().id());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments built by newInstance always contain the progression; an instance created any
        // other way leaves the field null.
        if (getArguments() != null && getArguments().containsKey(EXTRA_DISCIPLINE_PROGRESSION)) {
            disciciplineProgression = getArguments().getParcelable(EXTRA_DISCIPLINE_PROGRESSION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_simple_list_responsive, container, false);

        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The discipline must be set before reloadData, because the presenter uses its id to pick
        // this discipline out of the loaded results; with no presenter nothing is loaded.
        if (presenter != null) {
            presenter.setDiscipline(disciciplineProgression);
            presenter.reloadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing when the view goes away stops a pending load from calling back into a view
        // that no longer exists.
        if (presenter != null) {
            presenter.releaseSubscription();
        }
    }

    @Override
    public void displayNoContentErrorView() {
    }

    @Override
    public void onErrorButtonClicked() {
    }

    @Override
    protected DisciplineResultsDetailsMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new DisciplineResultsDetailsPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Override
    protected AdsListAdapter<CategoryWithIconContentProgression> createAdapter() {
        return null;
    }

    @Override
    protected void setupRecyclerView() {

        // The adapter is built with the presenter. setItemList relies on this field, so this setup
        // must have run before results arrive.
        adapter = new DisciplineResultsDetailsAdapter(presenter);
        // A grid with a single span lays the rows out as one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 5));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setItemList(List<CategoryWithIconContentProgression> itemList) {
        adapter.setItemList(itemList);
    }

    @Override
    public void openQuizPage(Category categoryItem) {
        // Only the category id is passed to QuizActivity; the result comes back to
        // onActivityResult tagged with OPEN_QUIZ_REQUEST_CODE.
        Intent intent = QuizActivity.getQuizStartingIntent(getContext(), categoryItem.id());
        startActivityForResult(intent, OPEN_QUIZ_REQUEST_CODE);
    }

    @Override
    public void openAnnalsQuizPage(Category disciplineItem, Quiz quiz) {
        // Annal quizzes start without a request code, so returning from one does not trigger the
        // reload in onActivityResult.
        QuizActivity.startAnnalQuiz(getContext(), quiz);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from a chapter quiz reloads the results, whatever the result code, so the
        // scores include the quiz just taken; other request codes go to the superclass.
        if (requestCode == OPEN_QUIZ_REQUEST_CODE) {
            presenter.reloadData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads only when this fragment is hosted inside another fragment, such as the
        // modal below; as a top-level fragment it relies on onViewCreated and quiz returns
        // instead.
        if (getParentFragment() != null && presenter != null) {
            presenter.reloadData();
        }
    }

    /**
     * Dialog wrapper that keeps a discipline progression in its arguments. On resume it places a
     * DisciplineResultsDetailsFragment in dialog_fragment_container and shows the discipline
     * title.
     */
    public static class ModalDisciplineResultsDetailsFragment extends ModalDialogFragment {

        public static ModalDisciplineResultsDetailsFragment newInstance(CategoryWithIconContentProgression disciplineProgression) {

            Bundle args = new Bundle();

            ModalDisciplineResultsDetailsFragment fragment = new ModalDisciplineResultsDetailsFragment();
            args.putParcelable(EXTRA_DISCIPLINE_PROGRESSION, disciplineProgression);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onResume() {
            super.onResume();

            if (getArguments() != null) {
                CategoryWithIconContentProgression disciplineProgression = getArguments().getParcelable(EXTRA_DISCIPLINE_PROGRESSION);
                if (disciplineProgression != null) {
                    // A new child fragment replaces the old one on every resume. Allowing state
                    // loss keeps the commit from throwing if the state has already been saved.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.dialog_fragment_container, DisciplineResultsDetailsFragment.newInstance(disciplineProgression))
                            .commitAllowingStateLoss();
                    if (disciplineProgression.category() != null && disciplineProgression.category().category() != null) {
                        toolbarTextView.setText(disciplineProgression.category().category().title());
                    }
                }
            }
        }

        public static void show(CategoryWithIconContentProgression discipline) {
        }
    }

}
