/*
 * Binds the five view fields of the post-row holder to views looked up by id in the row, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor finds this class by
 * the holder's binary name plus "_ViewBinding", so the class name has to stay in step with the
 * holder. Each lookup throws if its id is missing from the row or the view has the wrong type.
 * Unbind nulls the holder reference before the fields, so a second call fails instead of passing
 * quietly.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MyDynamicAdapter$DynamicViewHolder_ViewBinding implements Unbinder {
  private MyDynamicAdapter.DynamicViewHolder target;

  @UiThread
  public MyDynamicAdapter$DynamicViewHolder_ViewBinding(MyDynamicAdapter.DynamicViewHolder target,
      View source) {
    this.target = target;

    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    // The field is declared as a plain View, so this lookup needs no cast or type check.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicAdapter.DynamicViewHolder target = this.target;
    // A second unbind lands here because the first call already set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tvContent = null;
    target.rcvImg = null;
    target.tv_delete = null;
    target.view_line = null;
  }
}
