/*
 * Supplies a ViewPager with one fragment per entry of a question item list, choosing the page kind
 * from each entry: a QuestionItem with a question becomes a question page, one without becomes a
 * quiz wording page, and any other entry becomes an ad page. setQuestionItemList replaces the
 * list, parent category and question total together, empties the position-keyed ad map and
 * notifies the pager. Ad entries are found by their own ad index rather than by position, and
 * removeAd deletes one while keeping the first-unanswered bookmark on the same item.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.adsQuiz.AdsQuizFragment;
import com.jaldevan.balthazar.android.ui.core.CurrentFragmentPagerAdapter;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class QuestionListPagerAdapter extends CurrentFragmentPagerAdapter {
    /**
     * These codes are used only inside this adapter to pick which fragment getItem builds.
     */
    private static final int ITEM_VIEW_TYPE_QUESTION = 0;
    private static final int ITEM_VIEW_TYPE_QUIZ = 1;
    private static final int ITEM_VIEW_TYPE_AD = 2;

    private Category parentCategory;
    private List<IQuestionItem> dataSet = new ArrayList<>();
    /**
     * Bookmark is a position in dataSet, so removeAd moves it down when an entry before it
     * disappears.
     */
    private int firstUnansweredQuestion = 0;
    private final TrainingType trainingType;
    private final boolean isRandomQuestionsMode;
    private final boolean isAdventureMode;
    private int nbQuestions;

    /**
     * Keyed by pager position, not by ad index; getItem reads it with the page position.
     */
    private SparseArray<NativeCustomTemplateAd> ads = new SparseArray<>();

    QuestionListPagerAdapter(FragmentManager fm, TrainingType trainingType, boolean isRandomQuestionsMode, final boolean isAdventureMode) {
        super(fm);
        this.trainingType = trainingType;
        this.isRandomQuestionsMode = isRandomQuestionsMode;
        this.isAdventureMode = isAdventureMode;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (getItemViewType(position)) {
            case ITEM_VIEW_TYPE_QUESTION:
                QuestionItem questionItem = (QuestionItem) getItemAt(position);
                // The two factory overloads differ: with a parent category the category is passed,
                // otherwise the random-questions flag is, and the questionPosition and isExercice
                // arguments come in opposite order.
                if (parentCategory != null) {
                    fragment = QuestionFragment.newInstance(parentCategory, isAdventureMode, questionItem.question(), questionItem.quiz(), questionItem.questionPosition(), questionItem.isExercice(), nbQuestions, trainingType);
                } else {
                    fragment = QuestionFragment.newInstance(this.isRandomQuestionsMode, isAdventureMode, questionItem.question(), questionItem.quiz(), questionItem.isExercice(), questionItem.questionPosition(), nbQuestions, trainingType);
                }
                break;
            case ITEM_VIEW_TYPE_QUIZ:
                QuestionItem quizItem = (QuestionItem) getItemAt(position);
                fragment = QuizWordingFragment.newInstance(quizItem.quiz(), false);
                break;
            case ITEM_VIEW_TYPE_AD:
                QuestionAdItem adItem = (QuestionAdItem) getItemAt(position);
                AdsQuizFragment adsQuizFragment = AdsQuizFragment.newInstance(adItem.index());
                // A failure to attach the stored ad is only logged; the ad fragment is still
                // returned.
                try {
                    adsQuizFragment.setAd(this.ads.get(position));
                } catch (Exception e) {
                    Timber.d("Could not reassociate Ad to AdsQuizFragment");
                }
                fragment = adsQuizFragment;
                break;
        }
        return fragment;
    }

    private int getItemViewType(int position) {
        IQuestionItem questionItem = getItemAt(position);
        if (questionItem instanceof QuestionItem) {
            // A QuestionItem whose question is null stands for the quiz as a whole and gets a
            // wording page.
            return ((QuestionItem) questionItem).question() != null ? ITEM_VIEW_TYPE_QUESTION : ITEM_VIEW_TYPE_QUIZ;
        } else {
            return ITEM_VIEW_TYPE_AD;
        }
    }

    private IQuestionItem getItemAt(int position) {
        return dataSet.get(position);
    }

    @Override
    public int getCount() {
        // Guards against a null list, which setQuestionItemList stores as given.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        int index;
        if (object instanceof IQuestionItem) {
            // Lookup uses equals, so an equal item counts as still present.
            index = dataSet.indexOf(object);
            // Item still in the data set: keep it where it is
            if (index >= 0) {
                return PagerAdapter.POSITION_UNCHANGED;
            } else {
                return PagerAdapter.POSITION_NONE;
            }
        } // when items are not displayed anymore in adapter, update them
        else {
            // POSITION_NONE makes the pager drop this page and rebuild it through getItem after
            // notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE;
        }
    }

    void setQuestionItemList(Category parentCategory, List<IQuestionItem> questionItemList, int nbQuestions) {
        // Ads are keyed by positions in the old list, so they are dropped before the new list is
        // installed.
        ads.clear();
        this.parentCategory = parentCategory;
        // The list is kept by reference, so removeAd also removes entries from the caller's list.
        this.dataSet = questionItemList;
        this.nbQuestions = nbQuestions;
        notifyDataSetChanged();
    }

    void setFirstUnansweredQuestion(int firstUnansweredQuestion) {
        this.firstUnansweredQuestion = firstUnansweredQuestion;
    }

    // INTERSTITIAL ADVERTISEMENT MANAGEMENT
    int getAdPosition(int adIndex) {
        int result = -1;
        int index = 0;
        // Scans from the start and stops at the first match; -1 means no ad has that index.
        // Example: for [question, question, ad 3, question], getAdPosition(3) returns 2.
        while ((index < getCount()) && (result < 0)) {
            IQuestionItem item = dataSet.get(index);
            if ((item instanceof QuestionAdItem) && (adIndex == ((QuestionAdItem) item).index())) {
                result = index;
            }
            index++;

        }
        return result;
    }

    void removeAd(int adIndex) {
        int position = getAdPosition(adIndex);
        if (position >= 0) {
            dataSet.remove(position);
            // shifts bookmark if the index is higher than the removed ad index
            if (position < this.firstUnansweredQuestion) {
                this.firstUnansweredQuestion = this.firstUnansweredQuestion - 1;
            }
            notifyDataSetChanged();
        }
    }

    public void releaseAds() {
        if (this.ads != null) {
            // Each destroy failure is logged and the loop goes on, so one bad ad does not stop the
            // rest from being released before the map is cleared.
            for (int i = 0; i < this.ads.size(); i++) {
                int key = this.ads.keyAt(i);
                NativeCustomTemplateAd ad = this.ads.get(key);
                if (ad != null) {
                    try {
                        ad.destroy();
                    } catch (Exception e) {
                        Timber.e("Could not destroy Ad");
                    }
                }
            }
            this.ads.clear();
        }
    }

    public void saveAd(final int position, final NativeCustomTemplateAd ad) {

    }
}
