/*
 * Displays the disciplines and starts a quiz for the one the user picks. onCreateView binds the
 * RecyclerView and attaches the adapter. onViewCreated then asks the presenter to load. The
 * presenter calls back setDisciplineList with the results and launchQuizPersoScreenForDiscipline
 * on a click. The presenter is built here from this fragment's context.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.DividerItemDecoration;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.cahiersdevacances.R;

import java.util.List;

public class QuizPersoDisciplineListFragment extends BaseMvpFragment<QuizPersoDisciplineListMvp.IPresenter>  implements QuizPersoDisciplineListMvp.IView {

    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;

    private QuizPersoDisciplineListAdapter adapter;
    private Unbinder unbinder;

    @Override
    protected QuizPersoDisciplineListMvp.IPresenter createPresenter() {
        return new QuizPersoDisciplineListPresenter(DatasourceFactory.analyticsManager(getContext()),
                DatasourceFactory.contentDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_only, container, false);
        // The unbinder is kept so the bindings can be released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        setUpRecyclerView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after setUpRecyclerView has created the adapter, because
        // setDisciplineList writes straight into it.
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter first so the old RecyclerView drops it. The adapter field survives
        // the view, and a later onCreateView reattaches the same adapter with its items.
        recyclerView.setAdapter(null);
        unbinder.unbind();
        super.onDestroyView();
    }

    private void setUpRecyclerView() {
        // Created once per fragment instance and reused across view recreations, so the loaded
        // list is kept.
        if(adapter == null){
            adapter = new QuizPersoDisciplineListAdapter(presenter);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Only on tablets: nested scrolling is enabled and a light grey divider is added. Each
        // onCreateView binds a new RecyclerView, so the decoration is not stacked twice.
        if(TabletUtils.isTablet(getActivity())){
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.divider_grey_light, false, false));
        }
    }

    @Override
    public void setDisciplineList(List<CategoryWithIcon> itemList) {
        // Receives null when the presenter's background load reports an error.
        adapter.setItemList(itemList);
    }

    @Override
    public void launchQuizPersoScreenForDiscipline(Category discipline) {
        // QuizActivity builds the intent from the chosen discipline category.
        startActivity(QuizActivity.getQuizPersoStartingIntent(getContext(), discipline));
    }
}
