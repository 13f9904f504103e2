/*
 * ButterKnife binding that fills the fragment's error view, list and progress bar from the
 * inflated root, after the superclass binds the base class's own fields. The findRequired lookups
 * throw if an id is missing or has the wrong type. unbind nulls the fields and clears target so a
 * second call throws IllegalStateException, then lets the superclass clear its fields.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.domains.AbstractDomainList_ViewBinding;
import com.jaldevan.cahiersdevacances.R;

public class PartnersListFragment_ViewBinding extends AbstractDomainList_ViewBinding {

    private PartnersListFragment target;

    @UiThread
    public PartnersListFragment_ViewBinding(PartnersListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.errorView = Utils.findRequiredViewAsType(source, R.id.list_errorview, "field 'errorView'", ErrorView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
    }

    @Override
    public void unbind() {
        PartnersListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorView = null;
        target.recyclerView = null;
        target.progressBar = null;

        super.unbind();
    }
}
