/*
 * Holds the header views of a super-discipline section and fills them in. The title comes from the
 * item's category, and the icon is loaded with Picasso only when one is present. The section uses
 * rootView to attach its toggle click and imgArrow to rotate the arrow.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.cahiersdevacances.R;
import com.squareup.picasso.Picasso;

public class SuperDisciplineHeaderViewHolder extends RecyclerView.ViewHolder {

  final View rootView;
  final TextView txtTitle;
  final ImageView imgArrow;
  final ImageView icon;

  SuperDisciplineHeaderViewHolder(View view) {
    super(view);
    rootView = view;
    txtTitle = rootView.findViewById(R.id.txt_title);
    imgArrow = rootView.findViewById(com.jaldevan.balthazar.android.R.id.icon_arrow);
    icon = rootView.findViewById(butterknife.R.id.icon);
  }

  void update(CourseDisciplineListItem superDiscipline) {
    txtTitle.setText(superDiscipline.category().title());
    // The icon is loaded only if it is non-null and reports that it exists. Otherwise the slot is
    // hidden.
    if (superDiscipline.categoryIcon() != null && superDiscipline.categoryIcon().exists()) {
      Picasso.get().load(superDiscipline.categoryIcon()).into(icon);
      icon.setVisibility(View.VISIBLE);
    }
    else {
      // INVISIBLE still takes up the icon's space, so the title does not move between rows that
      // have an icon and rows that do not.
      icon.setVisibility(View.INVISIBLE);
    }
  }
}
