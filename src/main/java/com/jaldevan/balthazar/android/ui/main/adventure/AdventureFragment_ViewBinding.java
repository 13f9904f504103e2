/*
 * Binds the adventure screen's views from an inflated layout into the target fragment's fields and
 * routes four buttons' clicks to its handler methods. The constructor looks up each view by id,
 * throwing if one is missing or of the wrong type. It keeps the clickable views so unbind can
 * detach their listeners later. unbind nulls the target's fields and clears the listeners, and it
 * may run only once per binding.
 */
package com.jaldevan.balthazar.android.ui.main.adventure;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class AdventureFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private AdventureFragment target;

  /**
   * The clicked views are kept separately because unbind nulls the target's fields and still needs
   * these views to clear their listeners.
   */
  private View progressionClickView;
  private View storyClickView;
  private View pointerClickView;
  private View soundClickView;

  @UiThread
  public AdventureFragment_ViewBinding(final AdventureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view is not of
    // the given class; the string names the field for that error message.
    target.groupCircles = Utils.findRequiredViewAsType(source, R.id.group_circles, "field 'groupCircles'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_progression, "field 'btnProgression' and method 'onProgressionButtonClicked'");
    target.btnProgression = view;
    progressionClickView = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgressionButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_story, "field 'btnStory' and method 'onStoryButtonClicked'");
    target.btnStory = view;
    storyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStoryButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pointer, "field 'pointer' and method 'onClickPointer'");
    // The view is looked up once as a plain View for the click listener, then cast for the
    // ImageView field.
    target.pointer = Utils.castView(view, R.id.pointer, "field 'pointer'", ImageView.class);
    pointerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPointer();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_sound, "field 'iconSound' and method 'onToggleSound'");
    target.iconSound = Utils.castView(view, R.id.icon_sound, "field 'iconSound'", ImageView.class);
    soundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleSound();
      }
    });
    // This view is not clickable, so only the field is bound and unbind has no listener to clear
    // for it.
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdventureFragment target = this.target;
    // A second unbind fails here instead of writing through a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupCircles = null;
    target.scrollView = null;
    target.frameLayout = null;
    target.btnProgression = null;
    target.btnStory = null;
    target.pointer = null;
    target.iconSound = null;
    target.progressOverlay = null;

    // Removing the listeners stops a later click from calling into the fragment whose fields are
    // now null.
    progressionClickView.setOnClickListener(null);
    progressionClickView = null;
    storyClickView.setOnClickListener(null);
    storyClickView = null;
    pointerClickView.setOnClickListener(null);
    pointerClickView = null;
    soundClickView.setOnClickListener(null);
    soundClickView = null;
  }
}
