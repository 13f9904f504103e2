/*
 * Pages a job test quiz, building one JobTestDetailQuestionView per question from the progression
 * passed to setData. Live page views are tracked by position in a SparseArray as the pager creates
 * and destroys them, so notifyItemVisible can tell each live page whether it is the one being
 * shown.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;

import java.util.List;

public class JobTestDetailPagerAdapter extends PagerAdapter {
	
	private JobTestQuizProgression				progression;
	/**
	 * Holds only the pages that are currently instantiated, keyed by position.
	 */
	private SparseArray<View> 					views = new SparseArray<>();
	private List<JobTestQuestionProgression>	dataSet = null;
	/**
	 * Set through setMaxScrollPage, which keeps it at or below getCount().
	 */
	private int									lastAnsweredQuestionIndex = 0;
	
	@NonNull @Override public Object instantiateItem(@NonNull final ViewGroup container, final int position){
		final JobTestQuestionProgression itemAt = getItemAt(position);
		final View view = getView(container, itemAt, position);
		container.addView(view);
		return view;
	}
	
	private View getView(final ViewGroup container, final JobTestQuestionProgression model, final int position){
		final JobTestDetailQuestionView view = new JobTestDetailQuestionView(container.getContext());
		// getCount() is read when the page is built, so each page receives the total from the data
		// set current at that moment.
		view.setModel(progression, model, position, getCount());
		addViewForPosition(view, position);
		return view;
	}
	
	@Override public void destroyItem(final ViewGroup container, final int position, final Object object){
		container.removeView((View)object);
		removeViewForPosition(position);
	}
	
	@Override public int getCount(){
		// Stays 0 until setData has run.
		return dataSet != null ? dataSet.size() : 0;
	}
	
	@Override public boolean isViewFromObject(final View view, final Object object){
		return view == object;
	}
	
	public void setData(@NonNull final JobTestQuizProgression progression){
		this.progression = progression;
		dataSet = progression.questions();
		notifyDataSetChanged();
	}
	
	public JobTestQuestionProgression getItemAt(final int pos){
		// Returns null when there is no data or the position is out of range.
		if (dataSet == null || pos < 0 || pos >= dataSet.size()) return null;
		return dataSet.get(pos);
	}
	
	/**
	 * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
	 * reloaded data always reaches fresh pages.
	 */
	@Override public int getItemPosition(final Object object){
		return POSITION_NONE;
	}
	
	/**
	 * Clamps to the page count. Example with 5 questions: passing 4 stores 4, and passing 6 stores
	 * 5. Negative values are stored as they are.
	 */
	public void setMaxScrollPage(final int lastAnsweredQuestionIndex){
		if (lastAnsweredQuestionIndex < getCount()) {
			this.lastAnsweredQuestionIndex = lastAnsweredQuestionIndex;
		} else {
			this.lastAnsweredQuestionIndex = getCount();
		}
	}
	
	private void addViewForPosition(final View view, final int position){
		views.put(position, view);
	}
	
	private void removeViewForPosition(int position){
		views.remove(position);
	}
	
	public View getView(final int position){
		if (views != null) return views.get(position);
		return null;
	}
	
	/**
	 * Only views implementing IViewPagerItem are called; each receives its own key and true only
	 * when that key equals position.
	 */
	public void notifyItemVisible(final int position){
		for (int i = 0; i < views.size(); i++) {
			final int key = views.keyAt(i);
			final View view = views.get(key);
			if (view instanceof IViewPagerItem) {
				((IViewPagerItem)view).onPageVisible(key, key == position);
			}
		}
	}
}
