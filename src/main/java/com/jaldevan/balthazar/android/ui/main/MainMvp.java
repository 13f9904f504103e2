/*
 * Package-private contract between the main screen and its presenter. IView is what the presenter
 * calls on the screen: dialogs, synchronization progress, bottom tab contents and selection,
 * redirects, forms and interstitial ads. It also takes in the sharing, rating and IMainView
 * contracts. IPresenter receives lifecycle signals from the activity, such as start, resume and
 * resume from background, along with tab selection events and the synchronization, login and
 * deeplink requests that the activity forwards.
 */
package com.jaldevan.balthazar.android.ui.main;

import androidx.annotation.UiThread;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBarTab;

interface MainMvp {

    interface IView extends Mvp.IView, IMainView, ISharingView, IRatingView {

        void displayErrorDialog(com.jaldevan.balthazar.android.core.model.error.Error error);

        boolean isVisible();

        void onAutoLogged();

        /**
         * Methods marked UiThread must be called on the main thread; a presenter that works in the
         * background has to switch threads first.
         */
        @UiThread
        void setSynchronizationFinishedSuccess();

        @UiThread
        void setSynchronizationDialogProgress(int progress);

        @UiThread
        void displaySynchronizationDialog();

        @UiThread
        void hideSynchronizationDialog();

        @UiThread
        void launchProfilingScreenOnEmptyAppContent();

        @UiThread
        void processPendingDeeplink();

        @UiThread
        void displayForcedSynchroError(com.jaldevan.balthazar.android.core.model.error.Error error);

        /**
         * Takes the bottom tabs as varargs, so one call replaces the whole tab set.
         */
        @UiThread
        void setTabItems(BottomBarTab... tabs);

        @UiThread
        void selectBottomTab(int tabIndex);

        @UiThread
        void redirectToWelcomeScreen();

        @UiThread
        void showPlayGamesDialog();

        @UiThread
        void showSignupAndProfilingForm();

        @UiThread
        void displaySchoolInstitutDialog(Form form);

        void displaySituationalForm();

        void displayInterstitial(NativeCustomTemplateAd response);

        void displayInterstitialVideo(String url);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void selectSecondContentBottomTab();

        void selectFirstContentBottomTab();

        /**
         * Sets up one screen from its tab position, title resource, title visibility, tag, colour
         * resource, challenge code and launch screen type.
         */
        void setupScreen(int position, int screenTitleResId, boolean displayScreenTitle, String screenTag, int colorResId, String challengeCode, int launchScreenType);

        void autoLog();

        void shouldDisplayPlayGameDisplayDialog();

        void onTabSelected(int tabIndex);

        void onTabReSelected(int tabIndex);

        void forceForegroundSynchronization(String courseId, String newCourseUrl);

        /**
         * Three overloads pick the main bottom tab: by content type together with a challenge tab
         * index, by a category, or by a content type alone.
         */
        void selectMainBottomTab(ContentType firstCategoryContentType, int challengeTabIndex);

        void onLogoutButtonClicked();

        void retrySynchronization();

        void onActivityStart();

        void selectMainBottomTab(Category category);

        void selectMainBottomTab(ContentType contentType);

        void onActivityResumedFromBackground();

        void onActivityResumed();

        /**
         * Receives a loaded native ad, which the presenter can then pass back to the view through
         * displayInterstitial.
         */
        void onInterstitialAdLoaded(NativeCustomTemplateAd response);

    }
}
