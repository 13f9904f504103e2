/*
 * Describes one tab of the annals pager: its type, the annals category it belongs to, and the
 * content it shows. Items are built only through create. The pager adapter reads them, using the
 * type to pick both a fragment and a tab title.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.Post;

import java.util.List;

class TrainingAnnalsPagerItem {

    /**
     * Each type pairs the content class its list is expected to hold with the string resource used
     * as its tab title. QUIZ_LIST and SUBJECT both expect Post, while CORRECTION_LIST expects
     * Category.
     */
    enum TrainingAnnalsPagerItemType {

        QUIZ_LIST(Post.class, R.string.training_annals_annalsContentScreen_quiz_tab_text),
        SUBJECT(Post.class, R.string.training_annals_annalsContentScreen_subject_tab_text),
        CORRECTION_LIST(Category.class, R.string.training_annals_annalsContentScreen_correction_tab_text);

        private final Class<? extends Content> contentClass;

        @StringRes
        private final int pageTitleResId;

        TrainingAnnalsPagerItemType(Class<? extends Content> contentClass, @StringRes int pageTitleResId) {
            this.contentClass = contentClass;
            this.pageTitleResId = pageTitleResId;
        }

        public int pageTitleResId() {
            return pageTitleResId;
        }

        /**
         * True when content is an instance of this type's class or one of its subclasses; a null
         * content gives false, as Class.isInstance does.
         */
        public boolean checkContent(Content content) {
            return contentClass.isInstance(content);
        }
    }

    private final Category annalsCategory;

    private final TrainingAnnalsPagerItemType itemType;

    /**
     * Marked non-null on its getter. SUBJECT and CORRECTION_LIST items are read at index 0, so
     * they carry a one-element list.
     */
    private final List<Content> contentList;

    private TrainingAnnalsPagerItem(TrainingAnnalsPagerItemType type, Category annalsCategory, List<Content> contentList) {
        this.itemType = type;
        this.annalsCategory = annalsCategory;
        this.contentList = contentList;
    }

    static TrainingAnnalsPagerItem create(TrainingAnnalsPagerItemType pagerItemType, Category annalsCategory, List<Content> contentList) {
        return new TrainingAnnalsPagerItem(pagerItemType, annalsCategory, contentList);
    }

    TrainingAnnalsPagerItemType itemType() {
        return itemType;
    }

    Category annalsCategory() {
        return annalsCategory;
    }

    @NonNull
    List<Content> contentList() {
        return contentList;
    }

}
