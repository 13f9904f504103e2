/*
 * Connects a StatsAchievementsFragment to its inflated layout. ButterKnife.bind in the fragment
 * constructs this class with the fragment and its root view, the constructor fills every bound
 * field, and the fragment keeps the instance as its Unbinder. unbind later clears the view fields
 * and the stored target, so it can run only once per binding.
 */
package com.jaldevan.balthazar.android.ui.main.progression.achievements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.stats.AchievementsProgressLayout;
import com.jaldevan.balthazar.android.ui.core.views.stats.ThreeValuesStatsLayout;

public class StatsAchievementsFragment_ViewBinding implements Unbinder {

    private StatsAchievementsFragment target;

    @UiThread
    public StatsAchievementsFragment_ViewBinding(StatsAchievementsFragment target, View source) {
        this.target = target;

        // Each lookup searches the source view by id and fails with the quoted field name in the
        // message if the view is absent or has another type.
        target.statsWeekLayout = Utils.findRequiredViewAsType(source, R.id.group_this_week, "field 'statsWeekLayout'", ThreeValuesStatsLayout.class);
        target.statsBestWeekLayout = Utils.findRequiredViewAsType(source, R.id.group_best_week, "field 'statsBestWeekLayout'", ThreeValuesStatsLayout.class);
        // Looked up as a plain View because the fragment only toggles its visibility.
        target.cardBestWeek = Utils.findRequiredView(source, R.id.card_best_week, "field 'cardBestWeek'");

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
        target.txtLabelReady = Utils.findRequiredViewAsType(source, R.id.txt_label_ready, "field 'txtLabelReady'", TextView.class);
        target.progressLayout1 = Utils.findRequiredViewAsType(source, R.id.progress1, "field 'progressLayout1'", AchievementsProgressLayout.class);
        target.progressLayout2 = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progressLayout2'", AchievementsProgressLayout.class);
        target.progressLayout3 = Utils.findRequiredViewAsType(source, R.id.progress3, "field 'progressLayout3'", AchievementsProgressLayout.class);

        Context context = source.getContext();
        // Colors are resolved once here through the source view's context.
        target.colorReady = ContextCompat.getColor(context, R.color.colorStatsAnimationEnd);
        target.colorNotReady = ContextCompat.getColor(context, R.color.colorStatsAnimationStart);
    }

    @CallSuper
    @Override
    public void unbind() {
        StatsAchievementsFragment target = this.target;
        // Clearing target before the fields makes any second call throw instead of repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are nulled; the two color ints keep their values.
        target.statsWeekLayout = null;
        target.statsBestWeekLayout = null;
        target.cardBestWeek = null;

        target.container = null;
        target.txtLabelReady = null;
        target.progressLayout1 = null;
        target.progressLayout2 = null;
        target.progressLayout3 = null;
    }
}
