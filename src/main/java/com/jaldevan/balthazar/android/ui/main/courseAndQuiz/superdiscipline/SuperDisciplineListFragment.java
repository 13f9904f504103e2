/*
 * Hosts the course discipline list for one category as a child fragment. newInstance stores the
 * category in the arguments, onCreate reads it back, and onViewCreated puts a
 * CourseDisciplineListFragment built from that category into the container of the inflated layout.
 * No presenter is created here. The child is added only on first creation, because after a restore
 * the child fragment manager brings back the child it already had.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.superdiscipline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListFragment;

/**
 * Course-and-quiz tab of the flavors that group disciplines under super disciplines: the
 * discipline list, whose expandable sections show each super discipline with its disciplines, is
 * held as a child fragment.
 */
public class SuperDisciplineListFragment extends AbstractMainFragment<Mvp.IPresenter> {

    /**
     * The key is built on the full class name, so it is unlikely to clash with other keys in the
     * same arguments bundle.
     */
    private static final String CATEGORY_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.superdiscipline.SuperDisciplineListFragment.category";

    /**
     * Stays null when the fragment is created without arguments or without this key. In that case
     * no list is added.
     */
    private Category category;

    public static SuperDisciplineListFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putParcelable(CATEGORY_EXTRA_KEY, category);
        SuperDisciplineListFragment fragment = new SuperDisciplineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments are the only source of the category. They survive recreation because the
        // framework restores the arguments bundle.
        if (args != null) {
            category = args.getParcelable(CATEGORY_EXTRA_KEY);
        }
    }

    /**
     * The child list has its own presenter; this screen needs none.
     */
    @Override
    protected Mvp.IPresenter createPresenter() {
        // Returning null is how this screen runs without a presenter of its own.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_discipline_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null savedInstanceState means first creation. After a restore, the child manager has
        // already recreated the earlier child, so replacing it again would throw away that child
        // and its state.
        if (savedInstanceState == null && category != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.super_discipline_list_container, CourseDisciplineListFragment.newInstance(category))
                    .commit();
        }
    }

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }
}
