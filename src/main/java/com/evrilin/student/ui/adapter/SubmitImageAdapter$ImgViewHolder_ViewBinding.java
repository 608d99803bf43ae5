/*
 * Binds the two views of a SubmitImageAdapter cell: the image view sdv and the remove icon
 * img_close. The constructor looks both up by id in the cell view, and unbind nulls them and
 * releases the holder.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class SubmitImageAdapter$ImgViewHolder_ViewBinding implements Unbinder {
  private SubmitImageAdapter.ImgViewHolder target;

  @UiThread
  public SubmitImageAdapter$ImgViewHolder_ViewBinding(SubmitImageAdapter.ImgViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has an unexpected type.
    target.sdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'sdv'", SimpleDraweeView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitImageAdapter.ImgViewHolder target = this.target;
    // Throws on a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv = null;
    target.img_close = null;
  }
}
