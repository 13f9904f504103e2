/*
 * Assigns the page fragment's gradient, title, description and image views from the inflated
 * layout by id, erroring with the field name if one is missing or mistyped. gradientView is
 * declared as a plain View, so it is looked up without a type cast. unbind nulls the four fields
 * once; a repeat call throws.
 */
package com.jaldevan.balthazar.android.ui.main.nomadplus.subscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevan.balthazar.android.R;

public class NomadPlusSubscribePageFragment_ViewBinding implements Unbinder {
  private NomadPlusSubscribePageFragment target;

  @UiThread
  public NomadPlusSubscribePageFragment_ViewBinding(NomadPlusSubscribePageFragment target,
      View source) {
    this.target = target;

    target.gradientView = Utils.findRequiredView(source, R.id.gradient, "field 'gradientView'");
    // The title id is taken from the cahiersdevacances R class, matching the annotation on
    // txtTitle.
    target.txtTitle = Utils.findRequiredViewAsType(source, com.jaldevan.cahiersdevacances.R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NomadPlusSubscribePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradientView = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.imageView = null;
  }
}
