/*
 * Wires a MainFragment's refresh layout, list and search icon to views found in a given root view,
 * and clears those references again on unbind. Each lookup requires a view of the stated type
 * under that id. Unbind works once only: a second call throws, because the first call has already
 * set the target to null.
 */
package com.evrilin.student.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.img_search = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'img_search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing its fields makes any later unbind fail at the check
    // above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
    target.img_search = null;
  }
}
