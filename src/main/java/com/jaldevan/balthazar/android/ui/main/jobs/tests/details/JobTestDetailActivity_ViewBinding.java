/*
 * Binds JobTestDetailActivity's annotated fields to views found under a root view and routes
 * clicks on the validate button to onValidateButtonClicked; unbind reverses this exactly once.
 * Each lookup fails fast if a required view is missing or has the wrong type.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionAllowedViewPager;
import com.jaldevan.cahiersdevacances.R;

public class JobTestDetailActivity_ViewBinding implements Unbinder {
	private JobTestDetailActivity target;
    
	@UiThread
	public JobTestDetailActivity_ViewBinding(JobTestDetailActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public JobTestDetailActivity_ViewBinding(JobTestDetailActivity target, View source) {
        this.target = target;
        
		View view;
		// findRequiredViewAsType throws if the id is not found or the view is not the given type;
		// the quoted text names the field in that error.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.list_view_pager, "field 'viewPager'", DirectionAllowedViewPager.class);
		target.errorView = Utils.findRequiredViewAsType(source, com.jaldevan.balthazar.android.R.id.list_error_view, "field 'errorView'", ErrorView.class);
		target.progressBar = Utils.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
		view = Utils.findRequiredView(source, com.jaldevan.balthazar.android.R.id.quiz_validate_current_question, "field 'questionButton' and method 'onValidateButtonClicked'");
		target.questionButton = Utils.castView(view, com.jaldevan.balthazar.android.R.id.quiz_validate_current_question, "field 'questionButton'", TextView.class);
        // Kept in view7f0902ad so unbind can detach the click listener later.
        view7f0902ad = view;
		// DebouncingOnClickListener drops rapid repeat clicks before calling
		// target.onValidateButtonClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
                
                target.onValidateButtonClicked();
			}
		});
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolbarTitle'", TextView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		JobTestDetailActivity target = this.target;
		// A second call to unbind throws, because target is nulled just below on the first call.
		if (target == null) {
		  throw new IllegalStateException("Bindings already cleared.");
		}
        
        this.target = null;
		
		target.viewPager = null;
		target.errorView = null;
		target.progressBar = null;
		target.questionButton = null;
		target.toolbarTitle = null;
		view7f0902ad.setOnClickListener(null);
        
		view7f0902ad = null;
		
	}
	
    private View view7f0902ad;
}
