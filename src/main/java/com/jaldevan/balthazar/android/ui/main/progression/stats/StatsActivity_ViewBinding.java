/*
 * Binds the stats activity's toolbar and its title view to the activity's fields, and clears those
 * fields again on unbind, which may be called only once.
 */
package com.jaldevan.balthazar.android.ui.main.progression.stats;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class StatsActivity_ViewBinding implements Unbinder {
    private StatsActivity target;

    @UiThread
    public StatsActivity_ViewBinding(StatsActivity target) {
        // The window's decor view is the root of the whole activity, so both ids are found
        // anywhere in the content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StatsActivity_ViewBinding(StatsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatsActivity target = this.target;
        // The first unbind clears target, so a second call throws here rather than clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
    }
}
