package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.content.Context;
import android.webkit.WebView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chapter's quiz: the first question's choices page, and a tap on a choice (as the page
 * reports it) answers the question.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private static String html(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL data = webView == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    @Test
    public void choiceTappedInThePageAnswersTheQuestion() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);

        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class,
                QuizActivity.getQuizStartingIntent(context, "chap-fractions")).setup().get();
        TestBackend.await(() -> html(activity.findViewById(R.id.question_choices_mathjaxwebview)).contains("onChoiceClick(2)"));
        WebView choices = activity.findViewById(R.id.question_choices_mathjaxwebview);
        assertTrue(html(choices), html(choices).contains("function highlightRightAnswer"));

        shadowOf(choices).getWebViewClient().shouldOverrideUrlLoading(choices, "jaldevan://question/choiceClicked?id=1&nbSelectedNodes=1");

        AtomicReference<Object> stored = new AtomicReference<>();
        content.getQuestionProgression(content.getQuestion("q-fractions-1"), content.getCategory("chap-fractions"), stored::set);
        TestBackend.await(() -> stored.get() != null);
        assertEquals(QuestionProgressionStatus.CORRECT, ((QuestionProgression) stored.get()).status());
    }
}
