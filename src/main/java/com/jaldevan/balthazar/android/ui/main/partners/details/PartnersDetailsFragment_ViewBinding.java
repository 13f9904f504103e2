/*
 * Connects a PartnersDetailsFragment to its inflated layout. The constructor finds each required
 * child view by id and casts it into the fragment's fields. It also attaches debounced click
 * listeners that forward to the fragment's handler methods, and copies four image sizes from
 * resources into the fragment. The six clickable views are also kept in this object's own fields
 * so that unbind can detach their listeners later. The constructor runs once the layout exists,
 * and unbind runs once after that; a second unbind throws IllegalStateException because target is
 * already null.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

import org.apmem.tools.layouts.FlowLayout;

public class PartnersDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; it is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private PartnersDetailsFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the img_formations view; the five
   * view fields below do the same for their own clickable views.
   */
  private View view7f0b092c;

  private View view7f0b0933;

  private View view7f0b0929;

  private View view7f0b092a;

  private View view7f0b0932;

  private View view7f0b0930;

  @UiThread
  public PartnersDetailsFragment_ViewBinding(final PartnersDetailsFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout or the view has another type, ButterKnife fails with an
    // exception whose message uses the quoted field description.
    target.groupContact = Utils.findRequiredViewAsType(source, R.id.group_contact, "field 'groupContact'", ViewGroup.class);
    target.txtExcerpt = Utils.findRequiredViewAsType(source, R.id.txt_excerpt, "field 'txtExcerpt'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.txtTags  = Utils.findRequiredViewAsType(source, R.id.txt_tags, "field 'txtTags'", TextView.class);
    // The view is looked up once and serves as both field and click source, so the description
    // names both the field and the handler method for error messages.
    view = Utils.findRequiredView(source, R.id.img_formations, "field 'imgContent' and method 'onContentImageClicked'");
    target.imgContent = Utils.castView(view, R.id.img_formations, "field 'imgContent'", ImageView.class);
    view7f0b092c = view;
    // A DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a quick double tap calls onContentImageClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onVideoContentImageClicked'");
    target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
    view7f0b0933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoContentImageClicked();
      }
    });
    target.txtFormations = Utils.findRequiredViewAsType(source, R.id.txt_formations, "field 'txtFormations'", TextView.class);
    target.txtVideo = Utils.findRequiredViewAsType(source, R.id.txt_video, "field 'txtVideo'", TextView.class);
    target.btnBrochure = Utils.findRequiredViewAsType(source, R.id.btn_brochure, "field 'btnBrochure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_events, "field 'btnEvents' and method 'onButtonEventsClicked'");
    target.btnEvents = Utils.castView(view, R.id.btn_events, "field 'btnEvents'", TextView.class);
    view7f0b0929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonEventsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onButtonBeCalledClicked'");
    // btnCall, btnWhatsApp and btnMessenger are plain View fields, so no cast is done and any
    // widget type in the layout is accepted.
    target.btnCall = view;
    view7f0b092a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonBeCalledClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_whatsapp, "field 'btnWhatsApp' and method 'onButtonWhatsAppClicked'");
    target.btnWhatsApp = view;
    view7f0b0932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonWhatsAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_messenger, "field 'btnMessenger' and method 'onButtonMessengerClicked'");
    target.btnMessenger = view;
    view7f0b0930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonMessengerClicked();
      }
    });
    target.btnOpenWebsite = Utils.findRequiredViewAsType(source, R.id.btn_open_website, "field 'btnOpenWebsite'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);

    // getDimensionPixelSize converts each dimension to whole pixels for the current screen
    // density, and rounds any non-zero size up to at least one pixel.
    Resources res = source.getContext().getResources();
    target.imgSectionWidth = res.getDimensionPixelSize(R.dimen.sponsor_section_image_width);
    target.imgSectionHeight = res.getDimensionPixelSize(R.dimen.sponsor_section_image_height);
    target.imgTopWidth = res.getDimensionPixelSize(R.dimen.sponsor_top_image_width);
    target.imgTopHeight = res.getDimensionPixelSize(R.dimen.sponsor_top_image_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnersDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later call hits the guard above even if a
    // step below throws.
    this.target = null;

    target.groupContact = null;
    target.txtExcerpt = null;
    target.imgLogo = null;
    target.txtTags = null;
    target.imgContent = null;
    target.imgVideo = null;
    target.txtFormations = null;
    target.txtVideo = null;
    target.btnBrochure = null;
    target.btnEvents = null;
    target.btnCall = null;
    target.btnWhatsApp = null;
    target.btnMessenger = null;
    target.btnOpenWebsite = null;
    target.flowLayout = null;
    target.contentContainer = null;

    // Each anonymous listener captures the fragment, so removing the listeners stops the views
    // from keeping the fragment reachable after unbind.
    view7f0b092c.setOnClickListener(null);
    view7f0b092c = null;
    view7f0b0933.setOnClickListener(null);
    view7f0b0933 = null;
    view7f0b0929.setOnClickListener(null);
    view7f0b0929 = null;
    view7f0b092a.setOnClickListener(null);
    view7f0b092a = null;
    view7f0b0932.setOnClickListener(null);
    view7f0b0932 = null;
    view7f0b0930.setOnClickListener(null);
    view7f0b0930 = null;
  }
}
