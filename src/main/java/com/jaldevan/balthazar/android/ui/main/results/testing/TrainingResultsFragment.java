/*
 * Hosts up to two TestingResultsFragment children, one for testing and one for exam results, each
 * added with its content type's api value as tag. Categories come from the arguments; a missing
 * one leaves its container empty, and the other container takes the full height. Children report
 * back through onResultsLoaded, which combines both empty flags. It then either collapses to a
 * single empty view in the testing container or shows both lists.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

public class TrainingResultsFragment extends BaseMvpFragment implements TestingResultsFragment.TestingResultsFragmentListner {

    /**
     * Argument keys; either category may be stored as null.
     */
    private static final String EXTRA_CATEGORY_TESTING = "EXTRA_CATEGORY_TESTING";
    private static final String EXTRA_CATEGORY_EXAM = "EXTRA_CATEGORY_EXAM";

    private Category categoryTesting;
    private Category categoryExam;
    /**
     * Both start false and are set from child reports; a missing category is treated as empty once
     * the other child reports.
     */
    private boolean emptyTesting;
    private boolean emptyExam;

    private View root;

    public static TrainingResultsFragment newInstance(@Nullable Category categoryTesting, @Nullable Category categoryExam) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_CATEGORY_TESTING,categoryTesting);
        arguments.putParcelable(EXTRA_CATEGORY_EXAM,categoryExam);
        TrainingResultsFragment fragment = new TrainingResultsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Root is kept because onResultsLoaded resizes the containers long after creation.
        root = inflater.inflate(R.layout.fragment_training_results, container, false);

        // Children are added only on first creation; after recreation the fragment manager
        // restores them. The category fields are read from the arguments every time.
        if(getArguments() != null) {
            categoryExam = getArguments().getParcelable(EXTRA_CATEGORY_EXAM);
            categoryTesting = getArguments().getParcelable(EXTRA_CATEGORY_TESTING);
        }
        if(savedInstanceState == null) {
            if(getArguments() != null) {
                if(categoryTesting != null) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // The second argument tells the child whether the other category is absent.
                    // Tagging with the api value lets onResultsLoaded find the child again.
                    fragmentTransaction.replace(R.id.content_container_testing,
                            TestingResultsFragment.newInstance(categoryTesting, categoryExam == null)
                            ,ContentType.TESTING.apiValue()).commit();

                    if(categoryExam == null) {
                        // Set before the view is attached, so a lone container takes the full
                        // height from the first layout.
                        root.findViewById(R.id.content_container_testing).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }
                if(categoryExam != null) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.content_container_exam,
                            TestingResultsFragment.newInstance(categoryExam, categoryTesting == null)
                            ,ContentType.EXAM.apiValue()).commit();

                    if(categoryTesting == null) {
                        root.findViewById(R.id.content_container_exam).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        // No presenter of its own; the children do the loading.
        return null;
    }

    @Override
    public void onResultsLoaded(ContentType contentType, boolean isEmpty) {
        if(contentType == ContentType.TESTING) {
            emptyTesting = isEmpty;
            if(categoryExam == null) {
                emptyExam = true;
            }
        } else if(contentType == ContentType.EXAM) {
            emptyExam = isEmpty;
            if(categoryTesting == null) {
                emptyTesting = true;
            }
        }
        if(emptyTesting && emptyExam) {
            // Only the testing child shows the shared empty view; without a testing category this
            // branch changes nothing.
            if(categoryTesting != null) {
                root.findViewById(R.id.content_container_testing).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Height 0 hides the exam container while its child stays attached.
                root.findViewById(R.id.content_container_exam).getLayoutParams().height = 0;
                Fragment testingFragment = getChildFragmentManager().findFragmentByTag(ContentType.TESTING.apiValue());
                if(testingFragment instanceof TestingResultsFragment) {
                    ((TestingResultsFragment)testingFragment).showEmptyView();
                }
            }
        } else {
            // Any non-empty result makes both containers wrap their content and calls
            // forceShowList on each child found by tag.
            root.findViewById(R.id.content_container_testing).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            root.findViewById(R.id.content_container_exam).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Fragment testingFragment = getChildFragmentManager().findFragmentByTag(ContentType.TESTING.apiValue());
            if(testingFragment instanceof TestingResultsFragment) {
                ((TestingResultsFragment)testingFragment).forceShowList();
            }
            Fragment examFragment = getChildFragmentManager().findFragmentByTag(ContentType.EXAM.apiValue());
            if(examFragment instanceof TestingResultsFragment) {
                ((TestingResultsFragment)examFragment).forceShowList();
            }
        }
    }

}
