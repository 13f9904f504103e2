/*
 * newInstance packs the category and the optional training type into the arguments bundle, and
 * onCreate reads them back, refusing a bundle without a category key. onViewCreated then fills the
 * title and renders the category content in a web view through the MATHJAX_DEFAULT template. It
 * also wires the start button to launch QuizActivity. The fields set in onCreate are read in
 * onViewCreated and in the click listener, which the fragment lifecycle calls later.
 */
package com.jaldevan.balthazar.android.ui.main.training.examWording;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

/**
 * Shows the wording of a testing or exam quiz (the category's content) before it starts; the
 * start button opens the quiz with the same training type.
 */
public class TrainingExamWordingFragment extends AbstractMainFragment<Mvp.IPresenter> {

    /**
     * The full class-name prefix keeps these keys distinct from any other keys in the same bundle.
     */
    private static final String CATEGORY_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.examWording.TrainingExamWordingFragment.category";
    private static final String TRAINING_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.examWording.TrainingExamWordingFragment.trainingType";

    private Category category;
    private TrainingType trainingType;

    /**
     * category must be non-null; trainingType may be null.
     */
    public static TrainingExamWordingFragment newInstance(Category category, @Nullable TrainingType trainingType) {
        Bundle args = new Bundle();
        args.putParcelable(CATEGORY_EXTRA_KEY, category);
        // A null training type is still stored under its key, and onCreate reads it back as null.
        args.putSerializable(TRAINING_TYPE_EXTRA_KEY, trainingType);
        TrainingExamWordingFragment fragment = new TrainingExamWordingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        // Everything shown comes with the category, so the screen has no presenter.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only the presence of the category key is checked, not its value; the training type key
        // is optional.
        if (args == null || !args.containsKey(CATEGORY_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category.");
        }
        category = args.getParcelable(CATEGORY_EXTRA_KEY);
        // Null whenever newInstance was given a null training type.
        trainingType = (TrainingType) args.getSerializable(TRAINING_TYPE_EXTRA_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_training_exam_wording, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTextView = view.findViewById(R.id.training_exam_wording_title_textview);
        titleTextView.setText(category.title());

        BalthazarWebView webView = view.findViewById(R.id.training_exam_wording_webview);
        // The template gets a localized heading string and the category's raw content as its data.
        webView.loadMustacheTemplate(BalthazarWebViewTemplate.MATHJAX_DEFAULT,
                SimpleMustacheData.create(getString(R.string.training_annals_annalsContentScreen_wording_title_text), category.content()));

        // The intent is built at click time from the category and training type this screen
        // received, so the quiz starts with the same values.
        view.findViewById(R.id.training_exam_wording_start_button).setOnClickListener(v ->
                startActivity(QuizActivity.getQuizStartingIntent(getContext(), category, trainingType)));
    }
}
