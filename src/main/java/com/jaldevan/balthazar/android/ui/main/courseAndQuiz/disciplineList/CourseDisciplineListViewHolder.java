/*
 * Binds one discipline item into a list row. It loads the icon file through Picasso at a fixed
 * square size, sets the title and clickability, and sends taps to the presenter's onClickItem. The
 * item's global score becomes a star image and its completion fills the progress circle. The click
 * listener reads currentItem rather than the bound argument, so a recycled holder reports the item
 * it currently shows.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class CourseDisciplineListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.container)
    ViewGroup container;

    @BindView(R.id.item_course_discipline_layout)
    View layout;
    @BindView(R.id.item_course_discipline_icon_imageview)
    ImageView iconImageView;
    @BindView(R.id.item_course_discipline_title_textview)
    TextView titleTextView;
    @BindView(R.id.ic_stars)
    ImageView iconStars;
    @BindView(R.id.progress_circle)
    ProgressBar progressBarCompletion;

    @BindColor(R.color.colorWhite)
    int colorSelected;
    @BindColor(R.color.colorGrey)
    int colorTextUnselected;
    @BindColor(R.color.colorIconGradientGreenStart)
    int colorImageUnselectedStart;
    @BindColor(R.color.colorIconGradientGreenEnd)
    int colorImageUnselectedEnd;

    private CourseDisciplineListItem currentItem;
    private final CourseDisciplineListMvp.IPresenter presenter;
    private int iconSize;

    CourseDisciplineListViewHolder(View view, CourseDisciplineListMvp.IPresenter presenter) {
        super(view);
        this.presenter = presenter;
        ButterKnife.bind(this, view);
        // Used as both width and height when Picasso resizes the icon.
        iconSize = view.getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size);
    }

    public void update(CourseDisciplineListItem disciplineItem, String query) {
        this.currentItem = disciplineItem;

        Category category = disciplineItem.category();

        File iconFile = disciplineItem.categoryIcon();
        // A null or nonexistent file hides the icon as INVISIBLE, which keeps the slot's space in
        // the row layout.
        if (iconFile != null && disciplineItem.categoryIcon().exists()) {
            Picasso.get().load(disciplineItem.categoryIcon()).centerInside().resize(iconSize, iconSize).into(iconImageView);
            iconImageView.setVisibility(View.VISIBLE);
        } else {
            iconImageView.setVisibility(View.INVISIBLE);
        }

        titleTextView.setText(category.title());
        // Only the inner layout's clickability depends on the content flags; the tap listener
        // below is set on itemView for every item.
        layout.setClickable(disciplineItem.hasQuizzes() || disciplineItem.hasAnnals() || disciplineItem.hasCourses());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickItem(currentItem);
            }
        });

        // View.setForeground is available only from API 23, so older devices show no foreground
        // ripple shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            container.setForeground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_foreground_radius));
        }

        initStars();
        // The cast truncates the 0–100 completion value, so 28.6 fills the circle to 28.
        progressBarCompletion.setProgress((int) currentItem.getCompletion());
    }

    /**
     * A score of -1 from computeDisciplineScore, meaning nothing was completed, shows zero stars.
     * Otherwise the rounded score goes through FlavorUtils.getMention: PERFECT gives three stars,
     * VERY_WELL two, REPEAT_A_YEAR one, and any other mention zero.
     */
    private void initStars() {

        if (currentItem != null) {
            if (currentItem.getGlobalScore() >= 0) {
                final Quiz.QUIZ_MENTION mention = FlavorUtils.getMention(Math.round(currentItem.getGlobalScore()));
                switch (mention) {
                    case PERFECT:
                        iconStars.setImageResource(R.drawable.ic_super_discipline_stars_3);
                        break;
                    case VERY_WELL:
                        iconStars.setImageResource(R.drawable.ic_super_discipline_stars_2);
                        break;
                    case REPEAT_A_YEAR:
                        iconStars.setImageResource(R.drawable.ic_super_discipline_stars_1);
                        break;
                    default:
                        iconStars.setImageResource(R.drawable.ic_super_discipline_stars_0);
                        break;
                }
            } else {
                iconStars.setImageResource(R.drawable.ic_super_discipline_stars_0);
            }
        }
    }
}
