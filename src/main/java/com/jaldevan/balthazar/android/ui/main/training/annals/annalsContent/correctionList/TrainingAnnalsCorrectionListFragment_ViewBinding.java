/*
 * Connects the fragment's RecyclerView field to its view in the inflated layout and clears the
 * field again on unbind.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

@SuppressWarnings("unused")

public class TrainingAnnalsCorrectionListFragment_ViewBinding implements Unbinder {
    private TrainingAnnalsCorrectionListFragment target;

    @UiThread
    public TrainingAnnalsCorrectionListFragment_ViewBinding(final TrainingAnnalsCorrectionListFragment target, final View source) {
        this.target = target;

        // Looks the view up by id and casts it to RecyclerView; if the view is missing, the error
        // message names the field.
        target.correctionListRecyclerView = Utils.findRequiredViewAsType(source, R.id.training_annals_correction_recyclerview, "field 'correctionListRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final TrainingAnnalsCorrectionListFragment target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // the field twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.correctionListRecyclerView = null;
    }
}
