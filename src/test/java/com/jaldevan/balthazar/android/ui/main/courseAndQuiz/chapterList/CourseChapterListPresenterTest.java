/*
 * Exercises CourseChapterListPresenter over a synchronized member's content. openMaths builds a
 * fresh presenter with a recording view for a given list type, loads the maths category, refreshes
 * the progression and picks the fractions chapter out of the sections handed to setChapterList. A
 * click on that item is then checked through the last launch call the recorder saw. Progression
 * written to the content datasource before openMaths is what the presenter reads when it builds
 * the items.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The chapters of a discipline: a chapter opens its course or its quiz, and a finished quiz opens
 * on its results.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseChapterListPresenterTest {

    private Context context;
    private IContentDatasource content;
    /**
     * Each openMaths call replaces the recorder and the presenter, so a test must use them only
     * after that call.
     */
    private ViewRecorder recorder;
    private CourseChapterListPresenter presenter;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Logs in and synchronizes before the datasource is taken, so "cat-maths" and
        // "chap-fractions" exist in it.
        TestMember.loginAndSync(context);
        content = DatasourceFactory.contentDatasource(context);
    }

    /** Opens the maths chapters in the given list and returns the fractions chapter. */
    @SuppressWarnings("unchecked")
    private CourseChapterListItem openMaths(ChapterListType type) {
        // A new recorder for each call keeps a second openMaths from seeing the calls of the
        // first.
        recorder = new ViewRecorder();
        presenter = new CourseChapterListPresenter(content, DatasourceFactory.analyticsManager(context),
                new LocalNotificationsService(context), false);
        presenter.attachView(recorder.view(CourseChapterListMvp.IView.class));
        presenter.setChapterListType(type);
        presenter.loadCategory("cat-maths");
        // as the fragment does when it resumes
        presenter.refreshProgression();
        // The chapter list arrives asynchronously, after the category and its progression load.
        TestBackend.await(() -> recorder.called("setChapterList"));
        // The second argument of setChapterList maps each section item to its chapter items, in
        // display order.
        LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>> sections =
                (LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>>) recorder.last("setChapterList")[1];
        // Scans every section and returns null when no item carries the fractions id, a case the
        // first test catches with assertNotNull.
        for (Map.Entry<CourseChapterListItem, List<CourseChapterListItem>> section : sections.entrySet()) {
            for (CourseChapterListItem item : section.getValue()) {
                if ("chap-fractions".equals(item.category().id())) {
                    return item;
                }
            }
        }
        return null;
    }

    @Test
    public void chapterOpensItsCourseOrItsQuiz() {
        CourseChapterListItem course = openMaths(ChapterListType.COURSE);
        assertNotNull(course);
        // onChapterClicked reports at once, so launchCourseScreen is read right after it without
        // waiting.
        presenter.onChapterClicked(course);
        assertEquals("chap-fractions", ((Category) recorder.last("launchCourseScreen")[0]).id());

        CourseChapterListItem quiz = openMaths(ChapterListType.QUIZ);
        presenter.onChapterClicked(quiz);
        assertEquals("chap-fractions", ((Category) recorder.last("launchQuizScreen")[0]).id());
    }

    @Test
    public void finishedQuizOpensOnItsResults() {
        Category chapter = content.getCategory("chap-fractions");
        // Marks each of the chapter's three questions CORRECT with choice 1 before the list is
        // built, so the quiz item counts 3 of 3 completed.
        for (String id : new String[]{"q-fractions-1", "q-fractions-2", "q-fractions-3"}) {
            content.setNewQuestionState(content.getQuestion(id), chapter, QuestionProgressionStatus.CORRECT, Collections.singletonList(1));
        }

        CourseChapterListItem quiz = openMaths(ChapterListType.QUIZ);
        // The item's counts are filled in asynchronously, so the click is made only once they read
        // 3 of 3, the state in which the results screen is expected.
        TestBackend.await(() -> quiz.numberOfContentTotal() == 3 && quiz.numberOfContentCompleted() == 3);
        presenter.onChapterClicked(quiz);

        assertEquals("chap-fractions", ((Category) recorder.last("launchQuizResultsScreen")[0]).id());
    }
}
