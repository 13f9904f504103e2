/*
 * Assigns ProfilingFragment's eight view fields from the inflated layout by id when constructed,
 * and sets all of them back to null in unbind. Every lookup is required, so a layout missing any
 * of these ids fails during binding. Because target is cleared on the first unbind, a repeated
 * unbind throws rather than silently running again.
 */
package com.jaldevan.balthazar.android.ui.login.profiling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBar;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class ProfilingFragment_ViewBinding implements Unbinder {

    private ProfilingFragment target;

    @UiThread
    public ProfilingFragment_ViewBinding(ProfilingFragment target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.formView = Utils.findRequiredViewAsType(source, R.id.profiling_formview, "field 'formView'", BalthazarFormView.class);
        target.groupSummary = Utils.findRequiredViewAsType(source, R.id.group_summary, "field 'groupSummary'", ViewGroup.class);
        // progressBar is fetched as a plain View with no class check, unlike the other fields,
        // which are each checked against a specific widget class.
        target.progressBar = Utils.findRequiredView(source, R.id.profiling_progressbar, "field 'progressBar'");
        target.errorView = Utils.findRequiredViewAsType(source, R.id.profiling_errorview, "field 'errorView'", ErrorView.class);
        target.appBarTitleTextView = Utils.findRequiredViewAsType(source, R.id.login_appbar_title_textview, "field 'appBarTitleTextView'", TextView.class);
        target.mProfilingProgressBar = Utils.findRequiredViewAsType(source, R.id.profiling_progress_bar, "field 'mProfilingProgressBar'", LinearProgressBar.class);
        // This field is bound to the shared id btn_underline_bottom, so the profiling layout must
        // give that control exactly this id.
        target.btnSchoolInstitutNotFound = Utils.findRequiredViewAsType(source, R.id.btn_underline_bottom, "field 'btnSchoolInstitutNotFound'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfilingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field bound in the constructor is nulled here, so the fragment stops referring to
        // views that have been destroyed; both lists must be kept in step when a field is added.
        target.scrollView = null;
        target.formView = null;
        target.groupSummary = null;
        target.progressBar = null;
        target.errorView = null;
        target.appBarTitleTextView = null;
        target.mProfilingProgressBar = null;
        target.btnSchoolInstitutNotFound = null;
    }

}
