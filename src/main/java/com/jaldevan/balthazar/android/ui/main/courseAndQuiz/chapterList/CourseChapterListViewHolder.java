/*
 * Displays one chapter row: its title, a completion checkbox, an optional favorite button, and a
 * dimmed look when the chapter is locked. update binds an item and remembers it in currentItem. A
 * checkbox change writes the new state into that item and notifies the presenter, and a row click
 * passes the item to onChapterClicked. Flavor checks decide whether the checkbox, the favorite
 * button and the checked color are used at all.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

class CourseChapterListViewHolder extends BaseListViewHolder<CourseChapterListItem> implements View.OnClickListener {

    @BindView(R.id.item_course_chapter_checkbox_status) CheckBox checkBoxStatus;
    @BindView(R.id.item_course_chapter_label_textview) TextView chapterLabelTextView;
    @BindView(R.id.item_course_chapter_fav_button) @Nullable ImageView btnFavorite;
    @BindColor(R.color.colorChapterChecked) int colorTextLabelChecked;

    /**
     * Read from the ChapterItemLabel style and used to restore the label color when the chapter is
     * unchecked.
     */
    private int colorTextLabelDefault;
    protected final CourseChapterListMvp.IPresenter presenter;

    /**
     * The item last passed to update. The listeners read this field at event time, so they act on
     * whichever item is bound then.
     */
    private CourseChapterListItem currentItem;

    private CourseChapterListViewHolder(View itemView, CourseChapterListMvp.IPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ButterKnife.bind(this, itemView);
        colorTextLabelDefault = UIUtils.getTextColorFromStyle(itemView.getContext(), R.style.ChapterItemLabel);
    }

    @Override
    public void update(int position, CourseChapterListItem item) {
        // A null item leaves every view and listener as it was.
        this.currentItem = item;
        if (this.currentItem != null) {
            chapterLabelTextView.setText(item.category().title());
            updateCheckboxStatus(item);
            // Widens the tap areas of the checkbox and the favorite button within the row, by the
            // amounts given.
            UIUtils.increaseTouchArea(itemView, checkBoxStatus, 100, 100);

            if (btnFavorite != null) {
                UIUtils.increaseTouchArea(itemView, btnFavorite, 50, 50);
                // INVISIBLE keeps the button's layout space, so the row's layout does not shift.
                if(!FlavorUtils.isFavoriteListAvailable(chapterLabelTextView.getContext())){
                    btnFavorite.setVisibility(View.INVISIBLE);
                }
            }

            boolean chapterIsLocked = item.isLocked();
            // Locked chapters are drawn at 40% opacity but still get the click listener; the
            // presenter receives the click either way.
            itemView.setAlpha((chapterIsLocked) ? 0.4f : 1.0f);
            itemView.setOnClickListener(this);
        }
    }

    private void updateCheckboxStatus(final @NonNull CourseChapterListItem item) {
        // Without courses the checkbox is removed from the layout and no change listener is
        // attached.
        if (!FlavorUtils.hasCourses()) {
            checkBoxStatus.setVisibility(View.GONE);
            return;
        }
        this.currentItem = item;
        setChapterColor(this.currentItem.isChecked());
        checkBoxStatus.setOnCheckedChangeListener(null);
        checkBoxStatus.setChecked(this.currentItem.isChecked());
        // Each rebinding replaces the previous listener with a new one.
        checkBoxStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setChapterColor(isChecked);
                if (currentItem != null) {
                    currentItem.setChecked(isChecked);
                    presenter.onStatusButtonClicked(currentItem);
                }
            }
        });
    }

    private void setChapterColor(boolean isChecked) {
        // In the main app flavor the label color is never changed.
        if (!FlavorUtils.isAppMain()) {
            if (isChecked) {
                chapterLabelTextView.setTextColor(colorTextLabelChecked);
            } else {
                chapterLabelTextView.setTextColor(colorTextLabelDefault);
            }
        }
    }

    @Override
    public void onClick(View v) {
        presenter.onChapterClicked(this.currentItem);
    }

    /**
     * Inflated against parent without attaching, because RecyclerView attaches rows itself.
     */
    static CourseChapterListViewHolder newInstance(Context context, ViewGroup parent, CourseChapterListMvp.IPresenter presenter) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_course_chapter, parent, false);
        return new CourseChapterListViewHolder(itemView, presenter);
    }
}
