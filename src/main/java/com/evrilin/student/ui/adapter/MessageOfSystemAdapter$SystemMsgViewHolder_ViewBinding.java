/*
 * Binds a system message row holder's title, content and time views by id and nulls them on
 * unbind. Unlike the personal message row, this row has no avatar view, and all three lookups are
 * required.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MessageOfSystemAdapter$SystemMsgViewHolder_ViewBinding implements Unbinder {
  private MessageOfSystemAdapter.SystemMsgViewHolder target;

  @UiThread
  public MessageOfSystemAdapter$SystemMsgViewHolder_ViewBinding(
      MessageOfSystemAdapter.SystemMsgViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageOfSystemAdapter.SystemMsgViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws, rather than nulling fields of a
    // holder it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.tv_time = null;
  }
}
