/*
 * Displays one UserGoal in a RecyclerView row: newInstance inflates the row layout without
 * attaching it to the parent, the constructor binds its views, and update writes the goal's title
 * and its formatted points text.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;

class UserGoalItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.divider)
    View dividerView;

    @BindView(R.id.user_level_goal_description_textview)
    TextView descriptionTextView;

    @BindView(R.id.user_level_goal_xp_textview)
    TextView xpTextView;

    @BindColor(R.color.colorXP)
    int colorXP;

    static UserGoalItemViewHolder newInstance(Context context, ViewGroup parent) {
        // The parent is passed for layout params only, with attachToRoot false, because
        // RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_user_level_goal, parent, false);
        return new UserGoalItemViewHolder(itemView);
    }

    private UserGoalItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    void update(int position, UserGoal userGoal) {
        String title = userGoal.title();
        // The goal's points are a format argument of the string resource, so the resource decides
        // how the number is worded.
        String xpPlurial = itemView.getContext().getString(R.string.profileGoalScreen_goal_xp, userGoal.points());
        descriptionTextView.setText(title);
        xpTextView.setText(xpPlurial);
    }

}
