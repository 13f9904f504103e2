/*
 * Builds the quiz list once from the fragment arguments in onCreate, then shows it in a vertical
 * recycler view. Each row reads its quiz's progression from the content datasource at bind time.
 * Because every bind does a fresh datasource lookup, onResume only has to redraw the rows. Tapping
 * a row starts the quiz activity for that quiz while the fragment still has a context.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.annals.quizList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.utils.CalculationUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The quizzes of an annals subject, each with its score once started; a quiz opens on tap. The
 * scores are read again on every resume, so a quiz just done shows its new score.
 */
public class AnnalsQuizListFragment extends Fragment {

    /**
     * Keys under which newInstance stores the category and the filtered quizzes, and under which
     * onCreate reads them back.
     */
    private static final String ANNALS_CATEGORY_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.annals.quizList.AnnalsQuizListFragment.annalsCategory";
    private static final String QUIZ_LIST_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.annals.quizList.AnnalsQuizListFragment.quizList";

    private Category annalsCategory;
    /**
     * Filled once from the arguments and not changed afterwards in this class, so adapter
     * positions stay valid.
     */
    private final List<Quiz> quizList = new ArrayList<>();
    private QuizAdapter adapter;

    /**
     * The list holds the Quiz contents of the subject; other contents are left out.
     */
    public static AnnalsQuizListFragment newInstance(Category annalsCategory, ArrayList<?> quizList) {
        Bundle args = new Bundle();
        args.putParcelable(ANNALS_CATEGORY_EXTRA_KEY, annalsCategory);
        // Non-Quiz items and nulls are skipped, since instanceof is false for null. A null list
        // gives an empty but present argument list. For example, a list of a Quiz, a Category and
        // null stores just the one Quiz.
        ArrayList<Quiz> quizzes = new ArrayList<>();
        if (quizList != null) {
            for (Object item : quizList) {
                if (item instanceof Quiz) {
                    quizzes.add((Quiz) item);
                }
            }
        }
        args.putParcelableArrayList(QUIZ_LIST_EXTRA_KEY, quizzes);
        AnnalsQuizListFragment fragment = new AnnalsQuizListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments the category stays null and the list stays empty, so the screen shows
        // no rows.
        if (args != null) {
            annalsCategory = args.getParcelable(ANNALS_CATEGORY_EXTRA_KEY);
            List<Quiz> quizzes = args.getParcelableArrayList(QUIZ_LIST_EXTRA_KEY);
            if (quizzes != null) {
                quizList.addAll(quizzes);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_annals_quiz_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.annals_quiz_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new QuizAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard covers the case where no view was created. Redrawing every row makes
        // onBindViewHolder query each quiz's progression again, which picks up scores changed in
        // the quiz activity.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void openQuiz(Quiz quiz) {
        Context context = getContext();
        // A detached fragment has no context, and the tap is then ignored.
        if (context != null) {
            QuizActivity.startAnnalQuiz(context, quiz);
        }
    }

    /**
     * The score as shown in the lists, or null while no question of the quiz is answered.
     */
    @Nullable
    private String getScoreText(Quiz quiz) {
        if (annalsCategory == null || getContext() == null) {
            return null;
        }
        IContentDatasource contentDatasource = DatasourceFactory.contentDatasource(getContext());
        CategoryContentProgression progression = contentDatasource.getQuizProgression(annalsCategory, quiz);
        // With both answer counts at zero nothing is answered yet, so the row hides its score
        // rather than show a value for an untouched quiz.
        if (progression == null || progression.numberOfContentTotal() == 0
                || progression.numberOfContentCorrect() + progression.numberOfContentIncorrect() == 0) {
            return null;
        }
        // The score uses correct answers over all questions, not over those answered. For example,
        // 3 correct out of 10 questions with 5 answered goes through as (3, 10).
        int score = CalculationUtils.getScore(progression.numberOfContentCorrect(), progression.numberOfContentTotal());
        return getString(R.string.courseAndQuiz_quizChapterListScreen_score_text, FlavorUtils.getDisplayScore(score));
    }

    private class QuizAdapter extends RecyclerView.Adapter<QuizViewHolder> {

        @NonNull
        @Override
        public QuizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_annals_quiz, parent, false);
            return new QuizViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull QuizViewHolder holder, int position) {
            final Quiz quiz = quizList.get(position);
            holder.titleTextView.setText(quiz.title());
            // A null score both empties the text and hides the view, so a recycled row never keeps
            // the previous quiz's score.
            String score = getScoreText(quiz);
            holder.scoreTextView.setText(score);
            holder.scoreTextView.setVisibility(score != null ? View.VISIBLE : View.GONE);
            // The listener captures this row's quiz and replaces the one set when the holder
            // showed another quiz.
            holder.itemView.setOnClickListener(v -> openQuiz(quiz));
        }

        @Override
        public int getItemCount() {
            return quizList.size();
        }
    }

    private static class QuizViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;
        final TextView scoreTextView;

        QuizViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.item_annals_quiz_title_textview);
            scoreTextView = itemView.findViewById(R.id.item_annals_quiz_score_textview);
        }
    }
}
