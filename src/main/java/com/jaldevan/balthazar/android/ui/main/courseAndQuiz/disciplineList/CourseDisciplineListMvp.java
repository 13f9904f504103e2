/*
 * Contract between the discipline-list screen and its presenter: the presenter loads content and
 * stats and tells the view what to show, and the view sends user actions back. The fragment calls
 * loadData on resume and the two release methods on pause. It calls loadStats again whenever a
 * stats update event arrives while it is started.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import androidx.core.util.Pair;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

import java.util.List;

interface CourseDisciplineListMvp {

    interface IView extends IMainFragmentView, ISponsorFormRedirectView , ISharingView{

        /**
         * Each header item must come directly before its disciplines, because the fragment builds
         * sections from that order.
         */
        void setDisciplineList(List<CourseDisciplineListItem> listItems);

        void displayDisciplineContent(CourseDisciplineListItem courseDisciplineListItem);

        /**
         * Each of these three display calls also hides the other two states.
         */
        void displayContentList();

        void displayProgressBar();

        void displayErrorView();

        void displayStats(int nbQuestionsAnswered, int nbContentAccessed);

        void showAdCard();

        void hideAdCard();

        void hideStats();

        void openCatalogScreen(Category category);

        void showStats();

        void replaceContentFragment(AbstractMainFragment fragment, boolean addToBackStack);

        void launchProfilingScreen();

        void launchStatsPage();

        void onDaysStudiedRetrieved(Pair<Integer, Integer> streakData);

        void launchQuizOfTheDay();

        void launchDeeplink(String deepLink);

        void setDisciplineListWithSharingCard(List<CourseDisciplineListItem> listItems);

        void setDisciplineListWithMissingContent(List<CourseDisciplineListItem> listItems);

        void showRGPDDialog();

        /**
         * True when the adapter holds any item, section headers included.
         */
        boolean hasDisplayedData();

        void launchAdClick(NativeCustomTemplateAd ad);

        void openDirectlyChapterQuiz(CourseDisciplineListItem categoryChapter);

        void displayAutoPromoAd(NativeCustomTemplateAd customTemplateAd);
    }

    interface IPresenter extends Mvp.IPresenter<IView>, IAdsListPresenter {

        void loadData(String categoryId);

        void loadStats();

        void onStatsCardClicked();

        void onAdCardClicked();

        void onClickItem(CourseDisciplineListItem item);

        void onShareButtonClicked(CharSequence text);

        void releaseSubscription();

        void releaseSubscriptionStats();

        void onErrorButtonClicked();

        String getStatsReadyLabel();

        /**
         * Called from the fragment's onDestroyView, before the view bindings are dropped.
         */
        void resetSharingCardCount();

        void onQuizOfDayButtonClicked();
    }

}
