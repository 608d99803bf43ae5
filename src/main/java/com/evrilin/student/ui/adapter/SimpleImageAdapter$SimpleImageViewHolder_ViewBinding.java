/*
 * Binds the single image view of a SimpleImageAdapter row. The constructor finds the
 * SimpleDraweeView by id and stores it in the holder; unbind clears it and can run only once.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class SimpleImageAdapter$SimpleImageViewHolder_ViewBinding implements Unbinder {
  private SimpleImageAdapter.SimpleImageViewHolder target;

  @UiThread
  public SimpleImageAdapter$SimpleImageViewHolder_ViewBinding(SimpleImageAdapter.SimpleImageViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row view has no sdv_img view or that view is not a SimpleDraweeView.
    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleImageAdapter.SimpleImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvImg = null;
  }
}
