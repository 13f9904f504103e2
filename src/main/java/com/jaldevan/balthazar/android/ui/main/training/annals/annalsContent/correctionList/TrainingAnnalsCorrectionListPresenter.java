/*
 * Loads a correction category's posts, attaches each one's progression and grade, and hands the
 * view a single list. The children arrive in onGetCategoryChildrenCompleted, which builds one item
 * per Post and a header holding the summed maximum grade. getProgression then sends one
 * progression request per item. Each reply updates the matching item and the header, and a counter
 * of pending replies decides when the list is published. itemList, itemHeader and that counter are
 * shared across these callbacks and refreshProgression.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.AnnalsCorrectionInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryChildrenCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryChildrenCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

class TrainingAnnalsCorrectionListPresenter extends GetCategoryPresenter<TrainingAnnalsCorrectionListMvp.IView> implements TrainingAnnalsCorrectionListMvp.IPresenter, CategoryChildrenCallbackCaller, ProgressionForContentCallbackCaller {

    private List<TrainingAnnalsCorrectionListItem> itemList;
    private TrainingAnnalsCorrectionListHeaderItem itemHeader;
    /**
     * Number of progression replies still awaited in the current round; 0 means no round is
     * running.
     */
    private int getProgressionInProgress;
    private String annalsCategoryId;
    private boolean isExam;

    public TrainingAnnalsCorrectionListPresenter(final IContentDatasource contentDatasource) {
        super(contentDatasource);
    }

    @Override
    protected void onCategoryLoaded(final Category category) {
        contentDatasource.getCategoryChildren(category, new CategoryChildrenCallback(this));
    }

    @Override
    public void onGetCategoryChildrenCompleted(final List<Content> contentList) {

        // Children that are not Post are skipped, so the item list can be shorter than
        // contentList.
        final int contentListSize = contentList.size();
        itemList = new ArrayList<>(contentListSize);
        Integer totalGrade = null;
        int correctionToGradeCount = 0;

        for (int i = 0; i < contentListSize; i++) {

            final Content content = contentList.get(i);

            if (content instanceof Post) {

                final Post correction = (Post) content;
                itemList.add(TrainingAnnalsCorrectionListItem.create(correction));

                // Only exam corrections with AnnalsCorrectionInfo count toward the header. For
                // example, max grades 20 and 10 give totalGrade 30 and 2 corrections to grade.
                if (isExam) {
                    final AnnalsCorrectionInfo annalsCorrectionInfo = correction.annalsCorrectionInfo();
                    if (annalsCorrectionInfo != null) {
                        // totalGrade starts null and becomes 0 just before the first addition, so
                        // null means that no correction carries a maximum grade.
                        totalGrade = totalGrade == null ? 0 : totalGrade;
                        totalGrade += annalsCorrectionInfo.maxGrade();

                        correctionToGradeCount++;
                    }
                }
            }
        }

        // A header is built in every mode, but it is added to the published list only for exams.
        itemHeader = new TrainingAnnalsCorrectionListHeaderItem(correctionToGradeCount, totalGrade);

        getProgression();
    }

    @Override
    public void onGetProgressionForContentCompleted(final Progression progression) {

        // The counter is decremented for every reply, matched or not, so unmatched or non-annals
        // replies still let the round finish.
        getProgressionInProgress--;

        if (progression instanceof AnnalsCorrectionProgression) {

            final int itemListCount = itemList.size();
            for (int i = 0; i < itemListCount; i++) {

                final TrainingAnnalsCorrectionListItem item = itemList.get(i);
                // Items are matched by Post id; the loop stops at the first match, so each reply
                // updates at most one item.
                if (progression.content().id().equals(item.correction().id())) {

                    final AnnalsCorrectionProgression annalsCorrectionProgression =
                            (AnnalsCorrectionProgression) progression;
                    final CourseProgressionStatus progressionStatus = annalsCorrectionProgression.status();
                    // UNREAD maps to NOT_STARTED, and every other status maps to FINISHED.
                    item.setProgression(CourseProgressionStatus.UNREAD.equals(progressionStatus) ? UiProgressionStatus.NOT_STARTED : UiProgressionStatus.FINISHED);

                    final Float grade = annalsCorrectionProgression.grade();
                    item.setGrade(grade);
                    // Only non-null grades reach the header, so a correction without a grade keeps
                    // the header incomplete.
                    if (grade != null) {
                        itemHeader.addGrade(grade);
                    }

                    break;
                }
            }
        }

        // The list is published once per round, after the last reply: the header first in exam
        // mode, then the corrections in children order.
        if (getProgressionInProgress == 0) {
            final List<ITrainingAnnalsCorrectionListItem> courseItemList = new ArrayList<>();
            if (isExam) {
                courseItemList.add(itemHeader);
            }
            courseItemList.addAll(itemList);
            view.setCorrectionItemList(courseItemList);
        }
    }

    @Override
    public void setAnnalsCategoryId(final String annalsCategoryId) {
        this.annalsCategoryId = annalsCategoryId;
    }

    @Override
    public void setIsExam(final boolean isExam) {
        this.isExam = isExam;
    }

    @Override
    public void onCorrectionItemClicked(final Post correction) {
        // parentCategory comes from GetCategoryPresenter, and its title goes to the details screen
        // with the annals id and exam flag.
        view.launchCorrectionDetailsScreen(annalsCategoryId, parentCategory.title(), correction, isExam);
    }

    @Override
    public void refreshProgression() {

        // Skipped before the first load and while a round is pending. An overlapping round would
        // reset the header and the counter under the earlier round's replies.
        if (itemList != null && itemList.size() > 0 && getProgressionInProgress == 0) {
            getProgression();
        }
    }

    private void getProgression() {

        // Clears the header total so each round sums its grades afresh instead of adding to the
        // previous round's total.
        itemHeader.resetGrade();
        // The counter is set to the full count before any request is sent, so an early reply
        // cannot bring it to 0 too soon.
        getProgressionInProgress = itemList.size();

        final int itemListSize = itemList.size();
        for (int i = 0; i < itemListSize; i++) {

            final TrainingAnnalsCorrectionListItem item = itemList.get(i);
            final Post correction = item.correction();

            contentDatasource.getCorrectionProgression(correction, annalsCategoryId, new ProgressionForContentCallback(this));
        }
    }
}
