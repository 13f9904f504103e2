/*
 * Fills the activity's toolbar and toolbarTitle fields from its view tree and clears them again on
 * unbind.
 */
package com.jaldevan.balthazar.android.ui.main.games;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class PlayGamesActivity_ViewBinding implements Unbinder {
    private PlayGamesActivity target;

    @UiThread
    public PlayGamesActivity_ViewBinding(PlayGamesActivity target) {
        // With no root given, the window's decor view is searched, so any view in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayGamesActivity_ViewBinding(PlayGamesActivity target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is missing or the view has a
        // different type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayGamesActivity target = this.target;
        // Clearing target first makes unbind single-use: a second call throws instead of nulling
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
    }
}
