/*
 * Wires the avatar, nickname, content and time views of one comment row to
 * DynamicCommentAdapter.DynamicCommentViewHolder, and clears them on unbind. Any layout passed to
 * DynamicCommentAdapter.setAdapterLayoutId must contain all four ids, because each lookup is
 * required.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class DynamicCommentAdapter$DynamicCommentViewHolder_ViewBinding implements Unbinder {
  private DynamicCommentAdapter.DynamicCommentViewHolder target;

  @UiThread
  public DynamicCommentAdapter$DynamicCommentViewHolder_ViewBinding(
      DynamicCommentAdapter.DynamicCommentViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, raises an exception naming the field when the row
    // is created.
    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicCommentAdapter.DynamicCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw rather than clear the fields again.
    this.target = null;

    target.sdvImg = null;
    target.tvNickname = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
