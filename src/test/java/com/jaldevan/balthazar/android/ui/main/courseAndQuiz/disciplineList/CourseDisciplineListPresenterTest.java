/*
 * Builds CourseDisciplineListPresenter from the real datasources over a synchronized member, loads
 * the "cat-cours-quiz" category and inspects the list given to setDisciplineList. It then clicks
 * the maths item. A recording view captures each presenter call, and the asynchronous result of
 * loadData is awaited before it is read.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The course and quiz tab lists the disciplines, and a discipline opens its content.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDisciplineListPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void disciplinesAreListedAndOneOpens() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        ViewRecorder recorder = new ViewRecorder();
        CourseDisciplineListPresenter presenter = new CourseDisciplineListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context), DatasourceFactory.adsManager(context),
                SharedPreferencesUtils.getInstance(context), DatasourceFactory.getNetworkManager(context),
                DatasourceFactory.loginDatasource(context), DatasourceFactory.statsManager(context), false);
        presenter.attachView(recorder.view(CourseDisciplineListMvp.IView.class));

        presenter.loadData("cat-cours-quiz");
        TestBackend.await(() -> recorder.called("setDisciplineList"));

        List<String> titles = new ArrayList<>();
        // Stays null if no item carries the maths id, which the assertNotNull below catches.
        CourseDisciplineListItem maths = null;
        for (CourseDisciplineListItem item : (List<CourseDisciplineListItem>) recorder.last("setDisciplineList")[0]) {
            // Items without a category add no title, so the expected list holds only category
            // titles in display order.
            if (item.category() != null) {
                titles.add(item.category().title());
                if ("cat-maths".equals(item.category().id())) {
                    maths = item;
                }
            }
        }
        // each super-discipline (a section) followed by its disciplines
        assertEquals(Arrays.asList("Les fondamentaux", "Mathématiques", "Français"), titles);
        assertNotNull(maths);

        // The click reports at once, so displayDisciplineContent is read without waiting, and its
        // argument must equal the item clicked.
        presenter.onClickItem(maths);
        assertEquals(maths, recorder.last("displayDisciplineContent")[0]);
    }
}
