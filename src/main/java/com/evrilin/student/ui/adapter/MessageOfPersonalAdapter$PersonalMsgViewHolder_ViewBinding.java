/*
 * Connects a personal message row holder to its avatar, title, content and time views by id, and
 * releases those references on unbind. The fields use the holder's underscore names, and the
 * lookups fail if the layout lacks any of the four ids.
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

public class MessageOfPersonalAdapter$PersonalMsgViewHolder_ViewBinding implements Unbinder {
  private MessageOfPersonalAdapter.PersonalMsgViewHolder target;

  @UiThread
  public MessageOfPersonalAdapter$PersonalMsgViewHolder_ViewBinding(
      MessageOfPersonalAdapter.PersonalMsgViewHolder target, View source) {
    this.target = target;

    target.sdv_img = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdv_img'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageOfPersonalAdapter.PersonalMsgViewHolder target = this.target;
    // Only one unbind is allowed per binding: the target is cleared before the fields, so a
    // repeated call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_img = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_time = null;
  }
}
