/*
 * ButterKnife binding that assigns the PhotoView field of ImageShowFragment from the source view
 * and clears it again on unbind.
 */
package com.evrilin.student.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

import uk.co.senab.photoview.PhotoView;

public class ImageShowFragment_ViewBinding implements Unbinder {
  private ImageShowFragment target;

  @UiThread
  public ImageShowFragment_ViewBinding(ImageShowFragment target, View source) {
    this.target = target;

    // The lookup fails if the layout has no phoneView id or if that view is not a PhotoView.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.phoneView, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageShowFragment target = this.target;
    // A second unbind throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
  }
}
