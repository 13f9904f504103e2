package com.jaldevan.balthazar.android.ui.core.mvp;

import com.jaldevan.balthazar.android.core.model.content.ContentChildType;

/**
 * Contract shared by presenters that start from one category, loaded by its id.
 */
public interface GetCategoryMvp {

    interface IPresenter<V extends Mvp.IView> extends Mvp.IPresenter<V> {

        /**
         * Fetches the category; the result reaches the presenter's onCategoryLoaded.
         */
        void loadCategory(String categoryId);

        /**
         * Fetches the category that holds the content with this id and type (for example the
         * chapter of a course post); the result reaches onCategoryLoaded like loadCategory's.
         */
        void loadParentCategory(String contentId, ContentChildType contentType);
    }
}
