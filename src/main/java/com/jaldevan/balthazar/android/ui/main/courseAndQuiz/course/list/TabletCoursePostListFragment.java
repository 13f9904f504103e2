/*
 * Shows, on tablets, the list of posts for one course and reports which chapter is selected.
 * newInstance stores the category id and the posts in the arguments, and onCreate reads the posts
 * back. onViewCreated takes the hosting activity as listener when it implements the interface,
 * builds the adapter, then asks the presenter to load the posts. The presenter then calls
 * displayPostList and onPostChapterSelected on this fragment. On the first display nothing is
 * selected yet, so the first post is selected automatically.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.list;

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

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.cahiersdevacances.R;

import java.util.ArrayList;
import java.util.List;

// List of post for the course chosen
public class TabletCoursePostListFragment extends MvpFragment<TabletCoursePostListMvp.IPresenter> implements TabletCoursePostListMvp.IView{

    /**
     * The category id is only checked for presence in onCreate; its value is not read.
     */
    private final static String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.TabletCoursePostListFragment.categoryId";
    private final static String POSTS_LIST_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.TabletCoursePostListFragment.postLists";
    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;

    /**
     * Null when the hosting activity does not implement the interface; selections then only change
     * the list highlight.
     */
    private CoursePostListFragmentListener mListener;

    private Unbinder unbinder;
    private TabletCoursePostListAdapter adapter;

    private List<Post> postList;

    public interface CoursePostListFragmentListener{

        void onPostChapterSelected(final Post post);
    }

    public static TabletCoursePostListFragment newInstance(Category category, ArrayList<Post> postList){
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        args.putParcelableArrayList(POSTS_LIST_EXTRA_KEY, postList);
        TabletCoursePostListFragment myFragment = new TabletCoursePostListFragment();
        myFragment.setArguments(args);

        return myFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey(CATEGORY_ID_EXTRA_KEY) &&
            bundle.containsKey(POSTS_LIST_EXTRA_KEY)){
            // postList stays null if either key is missing, and that null is passed on to the
            // presenter.
            postList = bundle.getParcelableArrayList(POSTS_LIST_EXTRA_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_list_only, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getActivity() instanceof CoursePostListFragmentListener) {
            mListener = (CoursePostListFragmentListener) getActivity();
        }

        // The adapter must exist before loading, because the presenter's callbacks write into it.
        setupRecyclerView();
        presenter.loadCoursePosts(postList);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the view is destroyed; unbinding twice would throw.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected TabletCoursePostListMvp.IPresenter createPresenter() {
        return new TabletCoursePostListPresenter();
    }

    private void setupRecyclerView(){
        adapter = new TabletCoursePostListAdapter(presenter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    // PRESENTER

    @Override
    public void onPostChapterSelected(int position, Post post) {
        // The list highlight changes before the host is told, so both stay in step with the
        // clicked chapter.
        adapter.setSelectedPosition(position);
        if(mListener != null){
            mListener.onPostChapterSelected(post);
        }
    }

    // VIEW

    @Override
    public void displayPostList(List<Post> loadedPostList) {
        adapter.setItemList(postList);
        // Only when nothing is selected yet: the first post is reported to the presenter and
        // highlighted; loadedPostList must not be empty, as get(0) throws on an empty list.
        if(adapter.getSelectedPosition() == -1){
            presenter.onPostClicked(0, loadedPostList.get(0));
            adapter.setSelectedPosition(0);
        }
    }
}
