/*
 * Shows the user's favorites as one scrolling list in which each discipline title row is followed
 * by its favorite rows. Each resume asks the presenter to load, and the map it hands back to
 * onDataRetrieved is flattened into the inner adapter's row list. The display methods then switch
 * between the list, a progress bar and an error view that also serves as the empty state. A remove
 * click sends the row's adapter position to the presenter, and the position later given to
 * onRemoveDataItem is read as an index into that same row list. The three view fields are null
 * after onDestroyView, so display calls that come later do nothing.
 */
package com.jaldevan.balthazar.android.ui.main.selection.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the My Favorites screen: the favorite courses and quizzes grouped under their
 * discipline, each with a button that removes it from the favorites.
 */
public class MyFavoritesFragment extends AbstractMainFragment<MyFavoritesMvp.IPresenter> implements MyFavoritesMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Found in onCreateView and nulled together in onDestroyView.
     */
    private RecyclerView recyclerView;
    private ErrorView errorView;
    private View progressBar;
    /**
     * Recreated in each onViewCreated; holds the flattened title and favorite rows.
     */
    private MyFavoritesAdapter adapter;

    public static MyFavoritesFragment newInstance() {
        return new MyFavoritesFragment();
    }

    @Override
    protected MyFavoritesMvp.IPresenter createPresenter() {
        // The presenter reads favorites through the content datasource built for this fragment's
        // context.
        return new MyFavoritesPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        recyclerView = rootView.findViewById(R.id.list_recyclerview);
        errorView = rootView.findViewById(R.id.list_errorview);
        progressBar = rootView.findViewById(R.id.list_progressbar);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter for each view, left empty until the load started in onResume delivers
        // rows.
        adapter = new MyFavoritesAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The error view is set up as the empty state: title, text, favorite-off icon, and a
        // button whose click lands in onErrorButtonClicked.
        errorView.setErrorTitle(R.string.favoritesScreen_emptyView_title);
        errorView.setErrorTitleColorRes(R.color.colorGreyDark);
        errorView.setErrorText(R.string.favoritesScreen_emptyView_description);
        errorView.setErrorTextColorRes(R.color.colorGrey);
        errorView.setErrorIcon(R.drawable.ic_fave_off);
        errorView.setErrorButtonListener(this);
        errorView.setErrorButtonTextRes(R.string.podcastsScreen_emptyView_action_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favorites may change on other screens, so the list is read again each time.
        presenter.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the load that onResume may have started, so no result arrives while paused.
        presenter.releaseSubscription();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The display methods check recyclerView for null, so calls that arrive after this point
        // are skipped.
        recyclerView = null;
        errorView = null;
        progressBar = null;
    }

    // === MyFavoritesMvp.IView ===

    @Override
    public void onDataRetrieved(Map<String, List<MyFavoriteItem>> itemList) {
        // Flattens the map into title and item rows: for {"Math": [a, b], "Art": []} the rows
        // become ["Math", a, b]. A discipline whose list is null or empty gets no title row, and
        // the row order follows the map's iteration order.
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, List<MyFavoriteItem>> entry : itemList.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                rows.add(entry.getKey());
                rows.addAll(entry.getValue());
            }
        }
        // Replaces all rows at once; the adapter keeps this list and edits it in place on
        // removals.
        adapter.setRows(rows);
    }

    @Override
    public void onRemoveDataItem(int position, String contentType) {
        // Removes the row and, if it was the last one under its title, that title too; the count
        // then tells whether anything is left.
        adapter.removeItemAt(position);
        if (adapter.getItemCount() == 0) {
            // With no rows left, the empty state is shown in place of the list.
            displayErrorView();
        }
    }

    @Override
    public void launchCourseScreen(String categoryId) {
        startActivity(CourseActivity.getCourseStartingIntent(getContext(), categoryId));
    }

    @Override
    public void launchQuizScreen(String categoryId) {
        startActivity(QuizActivity.getQuizStartingIntent(getContext(), categoryId));
    }

    @Override
    public void displayContentList() {
        // Callbacks may arrive after onDestroyView; recyclerView stands for all three views, since
        // they are nulled together.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps each hidden view's space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayProgressBar() {
        if (recyclerView == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayErrorView() {
        if (recyclerView == null) {
            return;
        }
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onErrorButtonClicked() {
        // Outside MainActivity the button does nothing; inside it, the course and quiz tab is
        // selected.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectMainBottomTab(ContentType.COURSE_AND_QUIZ);
        }
    }

    /**
     * Flat list of discipline titles (String rows) each followed by its favorites.
     */
    private class MyFavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * A String row is a discipline title; every other row is a MyFavoriteItem.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        /**
         * Mixed list of String titles and MyFavoriteItem rows, in display order.
         */
        private List<Object> rows = new ArrayList<>();

        void setRows(List<Object> rows) {
            this.rows = rows;
            // Full refresh, since the new list can differ at any position.
            notifyDataSetChanged();
        }

        /**
         * Removes the favorite row, and the discipline title above it when no favorite is left
         * under it.
         */
        void removeItemAt(int position) {
            // Positions out of range and title rows are ignored, so only a favorite row is ever
            // removed here.
            if (position < 0 || position >= rows.size() || !(rows.get(position) instanceof MyFavoriteItem)) {
                return;
            }
            rows.remove(position);
            // Each removal is notified right away, so the second removal below uses positions
            // already shifted by the first.
            notifyItemRemoved(position);
            // After the removal, the row above is at position - 1 and the row below has moved up
            // to position.
            int headerPosition = position - 1;
            boolean nextIsItem = position < rows.size() && rows.get(position) instanceof MyFavoriteItem;
            // Worked case: from ["Math", a, "Art", c], removing c at 3 leaves ["Math", a, "Art"];
            // row 2 is a title and nothing follows it, so "Art" goes too. Removing a at 1 from
            // ["Math", a, b] keeps "Math", because b now sits at 1.
            if (headerPosition >= 0 && rows.get(headerPosition) instanceof String && !nextIsItem) {
                rows.remove(headerPosition);
                notifyItemRemoved(headerPosition);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the row's class, so onCreateViewHolder and onBindViewHolder
            // agree on the kind of each row.
            return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new HeaderViewHolder(inflater.inflate(R.layout.item_favorite_header, parent, false));
            }
            return new ItemViewHolder(inflater.inflate(R.layout.item_favorite, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            // The holder's class matches the row's class through getItemViewType, so the casts
            // below hold.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).titleTextView.setText((String) row);
            } else if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).update((MyFavoriteItem) row);
            }
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {

            private final TextView titleTextView;

            HeaderViewHolder(View itemView) {
                super(itemView);
                titleTextView = itemView.findViewById(R.id.item_favorite_header_textview);
            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private final TextView titleTextView;
            private final TextView typeTextView;
            private final ImageView removeButton;
            /**
             * Row last bound by update; the listeners, set once in the constructor, read it, so
             * they follow the holder through recycling.
             */
            private MyFavoriteItem item;

            ItemViewHolder(View itemView) {
                super(itemView);
                titleTextView = itemView.findViewById(R.id.item_favorite_title_textview);
                typeTextView = itemView.findViewById(R.id.item_favorite_type_textview);
                removeButton = itemView.findViewById(R.id.item_favorite_remove_button);
                // A tap anywhere on the row passes the currently bound row to the presenter.
                itemView.setOnClickListener(v -> presenter.onItemClicked(item));
                removeButton.setOnClickListener(v -> {
                    // The adapter position is read at click time, since earlier removals shift
                    // rows; it is NO_POSITION while the row is being removed, and then the click
                    // is dropped.
                    int position = getAdapterPosition();
                    if (item != null && position != RecyclerView.NO_POSITION) {
                        // The position is an index into the rows list, with title rows counted.
                        presenter.onRemoveItem(position, item.favorite());
                    }
                });
            }

            void update(MyFavoriteItem item) {
                this.item = item;
                // A favorite without a category shows an empty title.
                titleTextView.setText(item.category() != null ? item.category().title() : null);
                String contentType = item.favorite() != null ? item.favorite().contentType() : null;
                // Only a content type equal to "quiz", ignoring case, gets the quiz label; null
                // and every other value get the course label.
                int typeRes = "quiz".equalsIgnoreCase(contentType) ? R.string.favoritesScreen_item_quiz_type
                        : R.string.favoritesScreen_item_course_type;
                typeTextView.setText(typeRes);
            }
        }
    }
}
