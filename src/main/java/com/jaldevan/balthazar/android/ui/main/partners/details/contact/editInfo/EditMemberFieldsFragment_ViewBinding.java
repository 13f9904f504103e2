/*
 * Connects the fragment's annotated view fields to the views in an inflated layout. The
 * constructor looks up each view by id and assigns it to the matching field, and the required
 * lookups fail with the field name if a view is missing. unbind sets the target and every bound
 * field back to null, and a second call throws, so the fragment must unbind exactly once per
 * binding, as onDestroyView does.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details.contact.editInfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.views.CustomCircularProgressButton;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.cahiersdevacances.R;

public class EditMemberFieldsFragment_ViewBinding implements Unbinder {
    private EditMemberFieldsFragment target;

    @UiThread
    public EditMemberFieldsFragment_ViewBinding(EditMemberFieldsFragment target, View source) {
        this.target = target;
        target.formView = (BalthazarFormView) Utils.findRequiredViewAsType(source, R.id.formview, "field 'formView'", BalthazarFormView.class);
        target.progressBar = Utils.findRequiredView(source, com.jaldevan.balthazar.android.R.id.progress_bar, "field 'progressBar'");
        target.errorView = (ErrorView) Utils.findRequiredViewAsType(source, R.id.signup_errorview, "field 'errorView'", ErrorView.class);
        target.btnValidate = (CustomCircularProgressButton) Utils.findRequiredViewAsType(source, R.id.btn_validate, "field 'btnValidate'", CustomCircularProgressButton.class);
        target.txtTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.btnSchoolInstitutNotFound = (TextView) Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.btn_underline_bottom, "field 'btnSchoolInstitutNotFound'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditMemberFieldsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first so that a repeated unbind reaches the exception above.
        this.target = null;
        target.formView = null;
        target.progressBar = null;
        target.errorView = null;
        target.btnValidate = null;
        target.txtTitle = null;
        target.btnSchoolInstitutNotFound = null;
    }
}
