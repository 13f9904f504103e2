/*
 * Binds StoryPagerFragment's title, description and icon fields to views in its inflated layout
 * and clears them again on unbind.
 */
package com.jaldevan.balthazar.android.ui.main.adventure.story;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.cahiersdevacances.R;

public class StoryPagerFragment_ViewBinding implements Unbinder {
    private StoryPagerFragment target;

    @UiThread
    public StoryPagerFragment_ViewBinding(StoryPagerFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // has the wrong view type.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.txt_message, "field 'txtDescription'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoryPagerFragment target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so this binding no longer keeps the fragment
        // reachable.
        this.target = null;

        target.txtTitle = null;
        target.txtDescription = null;
        target.icon = null;
    }
}
