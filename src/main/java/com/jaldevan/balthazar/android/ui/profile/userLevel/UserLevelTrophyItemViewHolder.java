/*
 * Draws one level cell in the level grid: its title, its icon, and a locked or unlocked look
 * depending on whether the user's points reach the level's threshold. Because RecyclerView reuses
 * holders, update sets every changing property in both branches, so no state leaks from the item
 * shown before.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.squareup.picasso.Picasso;

class UserLevelTrophyItemViewHolder extends RecyclerView.ViewHolder {

    //region Constants

    private static final float ALPHA_LOCKED = 0.3f;

    //endregion


    //region Fields

    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title) TextView txtTitle;
    @BindView(R.id.txt_points) TextView txtPoints;

    @BindView(R.id.img_icon) ImageView imgIcon;
    @BindView(R.id.img_lock) ImageView imgLock;

    private final int iconSize;

    //endregion


    //region Constructor

    private UserLevelTrophyItemViewHolder(View view) {
        super(view);

        // Read once per holder and used as both the width and the height of the Picasso resize.
        iconSize = view.getContext().getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size_small);
        ButterKnife.bind(this, view);
    }

    //endregion


    //region Interface

    static UserLevelTrophyItemViewHolder newInstance(Context context, ViewGroup parent) {
        // Not attached to the parent here; RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_level_trophy, parent, false);
        return new UserLevelTrophyItemViewHolder(view);
    }

    void update(int position, UserLevel userLevel, int userPoints) {
        Context context = itemView.getContext();
        txtTitle.setText(userLevel.title());

        if (userLevel.getMediaIcon() != null && userLevel.getMediaIcon().mediaFile().exists()) {
            Picasso.get().load(userLevel.getMediaIcon().mediaFile()).centerInside().resize(iconSize, iconSize).into(imgIcon);
        } else {
            // Cancels any load still running for this reused ImageView so it cannot overwrite the
            // medal placeholder.
            Picasso.get().cancelRequest(imgIcon);
            imgIcon.setImageResource(R.drawable.medal);
        }

        // Locked while below the threshold: 250 points against 300 required shows the lock and the
        // "300" text, while exactly 300 unlocks the level.
        if (userPoints < userLevel.pointsRequired()) {
            txtTitle.setAlpha(ALPHA_LOCKED);
            imgIcon.setAlpha(ALPHA_LOCKED);
            imgLock.setVisibility(View.VISIBLE);
            txtPoints.setVisibility(View.VISIBLE);
            txtPoints.setText(context.getString(R.string.profileGoalScreen_goal_xp, userLevel.pointsRequired()));
        } else {
            txtPoints.setVisibility(View.GONE);
            imgLock.setVisibility(View.GONE);
            txtTitle.setAlpha(1.f);
            imgIcon.setAlpha(1.f);
        }
    }

    //endregion
}
