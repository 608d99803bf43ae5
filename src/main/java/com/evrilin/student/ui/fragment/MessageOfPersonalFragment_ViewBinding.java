/*
 * Binds the personal message fragment's pull-to-refresh container and its RecyclerView from the
 * fragment's root view, and nulls both on unbind. Both ids are required, so the layout must
 * contain refreshLayout and recyclerview with these types.
 */
package com.evrilin.student.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MessageOfPersonalFragment_ViewBinding implements Unbinder {
  private MessageOfPersonalFragment target;

  @UiThread
  public MessageOfPersonalFragment_ViewBinding(MessageOfPersonalFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageOfPersonalFragment target = this.target;
    // Unbind is single-use: the target is cleared first, so a second call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
  }
}
