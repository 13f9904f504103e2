/*
 * Contract between DisciplineFragment and its presenter. The view triggers one of three loads and
 * reports which section page is showing. The presenter replies by building tabs, setting the
 * toolbar or sending the user home.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineDetail;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListItem;

public interface DisciplineMvp {

    interface IPresenter extends Mvp.IPresenter<DisciplineMvp.IView> {

        void loadData(CourseDisciplineListItem disciplineListItem);

        void loadDataByCategoryId(String categoryId);

        void loadDataByName(String disciplineName);

        void onPageCourseSelected();

        void onPageQuizSelected();

        void onPageAnnalsSelected();
    }

    interface IView extends Mvp.IView {

        void setupTabs(Category category, boolean hasCourse, boolean hasQuiz, boolean hasAnnals);

        void setupToolbar(CourseDisciplineListItem disciplineListItem);

        void returnToHome();
    }
}
