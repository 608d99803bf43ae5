/*
 * Wires the views of one feed row to the fields of DynamicAdapter.DynamicViewHolder, and later
 * releases them. The constructor looks up each view by id in the row's root view and stores it on
 * the holder. unbind clears those fields again. ButterKnife.bind in the holder's constructor
 * creates this binding, so the fields are filled before any onBindViewHolder call reads them.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class DynamicAdapter$DynamicViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  private DynamicAdapter.DynamicViewHolder target;

  @UiThread
  public DynamicAdapter$DynamicViewHolder_ViewBinding(DynamicAdapter.DynamicViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the layout lacks the id or the
    // view has another type, so a layout missing any of these ids fails as soon as the row is
    // created.
    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    // fl_comment is declared as a plain View on the holder, so no cast is needed here.
    target.fl_comment = Utils.findRequiredView(source, R.id.fl_comment, "field 'fl_comment'");
    target.rcvComment = Utils.findRequiredViewAsType(source, R.id.rcv_comment, "field 'rcvComment'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicAdapter.DynamicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind throw instead of
    // clearing twice.
    this.target = null;

    target.sdvImg = null;
    target.tvNickname = null;
    target.tvContent = null;
    target.rcvImg = null;
    target.tvTime = null;
    target.tvComment = null;
    target.tvPraise = null;
    target.fl_comment = null;
    target.rcvComment = null;
  }
}
