/*
 * View holder for one job row. It shows the title and a skills line built from the job's skill
 * names, and sends taps to the presenter with the row position. On tablets it draws the row in the
 * selected style when its position equals the adapter's selected position. All the work is done in
 * the three-argument update, which is the one JobListAdapter calls for these holders.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class JobListItemViewHolder extends BaseListViewHolder<Object> {

    @BindView(R.id.item_title)
    TextView itemTitle;

    @BindView(R.id.txt_skills)
    TextView txtSkills;

    /**
     * White text for the selected row; the other two colours are the unselected skill and title
     * text.
     */
    @BindColor(R.color.colorWhite)
    int colorSelected;
    @BindColor(R.color.warm_grey_3)
    int colorTextSkillsUnselected;
    @BindColor(R.color.tomato)
    int colorTextTitleUnselected;

    private JobListMvp.IPresenter presenter;

    private Job model;
    private boolean isTablet;

    private JobListItemViewHolder(View itemView, JobListMvp.IPresenter presenter, boolean isTablet) {
        super(itemView);
        this.presenter = presenter;
        this.isTablet = isTablet;
        ButterKnife.bind(this, itemView);
    }

    static JobListItemViewHolder newInstance(Context context, ViewGroup parent, JobListMvp.IPresenter presenter, boolean isTablet) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_job_list, parent, false);
        return new JobListItemViewHolder(itemView, presenter, isTablet);
    }

    public void update (int position, Object model, int viewSelectedPosition) {
        // The cast requires a Job; the adapter sends only non-Domain items here, and any other
        // type would throw ClassCastException.
        this.model = (Job) model;

        itemTitle.setText(this.model.title());
        // The listener is replaced on every bind so a recycled holder reports its current job and
        // the position captured at this bind.
        itemView.setOnClickListener(v -> {
            presenter.onItemClicked(this.model, position);
        });

        if (this.model.skills() != null && !this.model.skills().isEmpty()) {
            Context context = itemView.getContext();
            txtSkills.setVisibility(View.VISIBLE);
            // Collects the skill names in order; for skills named Java and SQL, the joined text is
            // "Java, SQL", which fills the placeholder of the format string.
            List<String> skills = new ArrayList<>(this.model.skills().size());

            for (Skill skill : this.model.skills()) {
                skills.add(skill.name());
            }

            String fullString = context.getString(R.string.jobListScreen_skills_text, TextUtils.join(", ", skills));
            // The same format with an empty argument gives the text without the skill names; both
            // strings and the font name go to UIUtils.applyFontTextView.
            String beforeString = context.getString(R.string.jobListScreen_skills_text, "");
            UIUtils.applyFontTextView(txtSkills, fullString, beforeString, context.getString(R.string.fontAvenirMedium));
        } else {
            // GONE rather than INVISIBLE, so a job without skills takes no space for the skills
            // line.
            txtSkills.setVisibility(View.GONE);
        }
        //Selected
        if (isTablet && position == viewSelectedPosition) {
            txtSkills.setTextColor(colorSelected);
            itemTitle.setTextColor(colorSelected);
            UIUtils.setViewBackground(itemView.getContext(), itemView, R.drawable.card_gradient_orange_radius);
        } else {
            txtSkills.setTextColor(colorTextSkillsUnselected);
            itemTitle.setTextColor(colorTextTitleUnselected);
            UIUtils.setViewBackground(itemView.getContext(), itemView, R.drawable.border_card_pale_grey_radius_8dp);
        }
    }

    /**
     * Item rows are bound only through the three-argument update; this override exists to satisfy
     * BaseListViewHolder.
     */
    @Override
    public void update(int position, Object model) {
        // no-op see update(int, Object, int);
    }
}
