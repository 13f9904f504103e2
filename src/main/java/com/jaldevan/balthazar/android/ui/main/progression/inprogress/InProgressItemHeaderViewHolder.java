/*
 * Header row of the in-progress list. update turns the category's chapter type into a section
 * title, using either a string resource or one of the testing and exam titles that the fragment
 * passes in.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;

class InProgressItemHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_header_home_in_progress_textview)
    TextView titleTextView;

    /**
     * These titles come from the fragment's optional categories; each is an empty string when its
     * category was null.
     */
    private final String categoryTestingTitle;
    private final String categoryExamTitle;


    private InProgressItemHeaderViewHolder(View itemView, String categoryTestingTitle, String categoryExamTitle) {
        super(itemView);
        this.categoryTestingTitle = categoryTestingTitle;
        this.categoryExamTitle = categoryExamTitle;
        ButterKnife.bind(this, itemView);
    }

    static InProgressItemHeaderViewHolder newInstance(Context context, ViewGroup rootView, String categoryTestingTitle, String categoryExamTitle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.item_header_home_in_progress, rootView, false);
        return new InProgressItemHeaderViewHolder(layoutView, categoryTestingTitle, categoryExamTitle);
    }

    /**
     * Example: chapterType 3 shows categoryTestingTitle and 5 shows the annals string. Any other
     * type, a null category, or a category whose category() is null shows an empty title.
     */
    void update(StudyContentCategory menuItemCategory) {
        Context context = itemView.getContext();
        String title = "";
        if (menuItemCategory != null && menuItemCategory.category() != null) {
            if (2 == menuItemCategory.chapterType()) {
                title = context.getString(R.string.common_chapters);
            }
            else if (3 == menuItemCategory.chapterType()) {
                title = categoryTestingTitle;
            }
            else if (4 == menuItemCategory.chapterType()) {
                title = categoryExamTitle;
            }
            else if (5 == menuItemCategory.chapterType()) {
                title = context.getString(R.string.common_annals);
            }
        }
        titleTextView.setText(title);
    }
}
