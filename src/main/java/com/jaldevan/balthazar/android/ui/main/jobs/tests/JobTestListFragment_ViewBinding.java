/*
 * Binds and clears the three view fields of JobTestListFragment. The constructor looks each view
 * up by id in the inflated layout and assigns it to the fragment. unbind sets those fields to null
 * and drops the fragment, so a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.cahiersdevacances.R;

public class JobTestListFragment_ViewBinding implements Unbinder {
    private JobTestListFragment target;

    @UiThread
    public JobTestListFragment_ViewBinding(JobTestListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch fails at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.list_errorview, "field 'errorView'", ErrorView.class);
        target.progressBar = Utils.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
    }

    @CallSuper
    @Override
    public void unbind() {
        JobTestListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.errorView = null;
        target.progressBar = null;
    }
}
