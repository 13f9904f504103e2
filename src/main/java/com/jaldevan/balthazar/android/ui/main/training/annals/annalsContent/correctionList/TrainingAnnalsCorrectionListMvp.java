/*
 * Sets the contract between the correction list fragment and its presenter. The presenter loads a
 * category through GetCategoryMvp, takes the annals id and exam flag, and handles refreshes and
 * clicks. The view receives one full item list or a request to open a correction's details.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface TrainingAnnalsCorrectionListMvp {

    interface IView extends Mvp.IView {

        void setCorrectionItemList(List<ITrainingAnnalsCorrectionListItem> courseItemList);

        void launchCorrectionDetailsScreen(String annalsCategoryId,
                                           String categoryTitle,
                                           Post correctionPost,
                                           boolean isExam);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {

        void setAnnalsCategoryId(String annalsCategoryId);

        void setIsExam(boolean isExam);

        void refreshProgression();

        void onCorrectionItemClicked(Post correction);
    }
}
