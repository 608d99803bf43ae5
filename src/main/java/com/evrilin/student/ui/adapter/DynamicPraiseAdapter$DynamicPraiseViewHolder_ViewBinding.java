/*
 * Connects the single avatar view of a praise row to DynamicPraiseAdapter.DynamicPraiseViewHolder,
 * and clears it on unbind.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class DynamicPraiseAdapter$DynamicPraiseViewHolder_ViewBinding implements Unbinder {
  private DynamicPraiseAdapter.DynamicPraiseViewHolder target;

  @UiThread
  public DynamicPraiseAdapter$DynamicPraiseViewHolder_ViewBinding(
      DynamicPraiseAdapter.DynamicPraiseViewHolder target, View source) {
    this.target = target;

    // This lookup is required, so a praise layout without sdv_img as a SimpleDraweeView fails as
    // soon as the row is created.
    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPraiseAdapter.DynamicPraiseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first so that a second unbind throws.
    this.target = null;

    target.sdvImg = null;
  }
}
