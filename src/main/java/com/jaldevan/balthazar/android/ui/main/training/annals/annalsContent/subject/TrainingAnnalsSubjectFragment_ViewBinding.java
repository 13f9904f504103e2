/*
 * Connects TrainingAnnalsSubjectFragment to its layout. The constructor looks up the PDF view, the
 * counter text and the two buttons in the given root view and stores them in the fragment's
 * fields. It also attaches click listeners that call the fragment's download and share handlers.
 * unbind reverses all of this, clearing the fields and listeners so the fragment holds no views
 * after its view is destroyed.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsSubjectFragment_ViewBinding implements Unbinder {
  private TrainingAnnalsSubjectFragment target;

  /**
   * The button views are kept so that unbind can remove their listeners.
   */
  private View downloadButtonView;
  private View shareButtonView;

  @UiThread
  public TrainingAnnalsSubjectFragment_ViewBinding(TrainingAnnalsSubjectFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent or
    // the view has another type.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.training_annals_subject_pdfView, "field 'pdfView'", PDFView.class);
    target.pageCounterTextView = Utils.findRequiredViewAsType(source, R.id.training_annals_subject_page_counter_textview, "field 'pageCounterTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.training_annals_subject_download_button, "field 'downloadButton' and method 'onDownloadButtonClicked'");
    target.downloadButton = Utils.castView(view, R.id.training_annals_subject_download_button, "field 'downloadButton'", ImageView.class);
    downloadButtonView = view;
    // ButterKnife's debouncing listener ignores a click that follows too closely on another, so a
    // double tap triggers a single download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.training_annals_subject_share_button, "field 'shareButton' and method 'onShareButtonClicked'");
    target.shareButton = Utils.castView(view, R.id.training_annals_subject_share_button, "field 'shareButton'", ImageView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingAnnalsSubjectFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.pageCounterTextView = null;
    target.downloadButton = null;
    target.shareButton = null;

    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
