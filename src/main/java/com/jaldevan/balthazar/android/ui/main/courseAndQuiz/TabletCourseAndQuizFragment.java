/*
 * Builds the tablet two-pane course and quiz screen for one Category. The Category comes from the
 * arguments, and a discipline list child fragment is placed in the list container when the view is
 * created. When the list reports a click, the details container is replaced with a
 * DisciplineFragment for that item, so only one detail pane is shown at a time. An error view is
 * configured once the view exists and is shown or hidden through the IView methods. Its button
 * opens the profiling edit screen of LoginActivity.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineDetail.DisciplineFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListItem;

public class TabletCourseAndQuizFragment extends AbstractMainFragment<CourseAndQuizTabletMvp.IPresenter> implements CourseAndQuizTabletMvp.IView, CourseDisciplineListFragment.CourseDisciplineListFragmentListener, ErrorView.ErrorButtonListener {

    /**
     * Shared by newInstance, which stores the Category under it, and onCreate, which reads the
     * Category back.
     */
    private static final String CATEGORY_EXTRA_KEY = "EXTRA_CATEGORY";
    /**
     * Filled in onCreate from the arguments, before onCreateView uses it to build the list pane.
     */
    private Category category;

    @BindView(R.id.course_discipline_list_errorview)
    ErrorView errorView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_fragment_course_and_quiz, container,false);
        unbinder = ButterKnife.bind(this, rootView);

        // The null check covers arguments that contain the key with a null value. Each time the
        // view is created, a new list fragment replaces whatever the child fragment manager holds
        // in that container.
        if (category != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction()
                           .replace(R.id.container_fragment_list,
                                    CourseDisciplineListFragment.newInstance(category))
                           .commit();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound errorView, so the setup writes to a bound view.
        setUpErrorView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Fails fast when the fragment was not built with newInstance, instead of showing an empty
        // list pane.
        if (args == null || !args.containsKey(CATEGORY_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        category = args.getParcelable(CATEGORY_EXTRA_KEY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only when the base class provides an activity listener are the toolbar search and more
        // icons set, using this fragment's displaySearchIcon and displayMoreIcon answers.
        if (activityListener != null) {
            activityListener.setupSearchIcon(displaySearchIcon());
            activityListener.setupMoreMenuIcon(displayMoreIcon());
        }
    }

    @Override
    protected CourseAndQuizTabletMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The tablet presenter takes no datasource or analytics arguments.
        return new CourseAndQuizTabletPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, so errorView is no longer referenced after the view is
        // destroyed.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onDisciplineItemClicked(CourseDisciplineListItem courseDisciplineListItem) {

        FragmentManager fragmentManager = getChildFragmentManager();
        // commitAllowingStateLoss lets a click that arrives after the state has been saved still
        // replace the pane, where commit would throw IllegalStateException. Such a change may be
        // lost if the fragment is later restored.
        fragmentManager.beginTransaction()
                       .replace(R.id.container_fragment_details,
                                DisciplineFragment.newInstance(
                                          courseDisciplineListItem))
                       .commitAllowingStateLoss();
    }

    /**
     * The button text and listener are set together; the button click comes back to
     * onErrorButtonClicked on this fragment.
     */
    private void setUpErrorView() {
        errorView.setErrorIcon(R.drawable.sad);
        errorView.setErrorTitle(getString(R.string.courseAndQuizDisciplineListScreen_no_content_error_title));
        errorView.setErrorText(getString(R.string.courseAndQuizDisciplineListScreen_no_content_error_details));
        errorView.setErrorButtonListener(getString(R.string.profileUserScreen_profiling_infos_edit_button_text),
                                         this);
    }

    @Override
    public void displayEmptyErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyErrorView() {
        // INVISIBLE hides the error view but keeps its space in the layout.
        errorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the whole Category into the arguments as a Parcelable, where ApplicationCatalogFragment
     * stores only the id.
     */
    public static TabletCourseAndQuizFragment newInstance(Category item) {

        Bundle args = new Bundle();
        args.putParcelable(CATEGORY_EXTRA_KEY, item);

        TabletCourseAndQuizFragment fragment = new TabletCourseAndQuizFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onErrorButtonClicked() {
        startActivity(LoginActivity.getEditProfilingStartingIntent(getContext()));
    }

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }


}
