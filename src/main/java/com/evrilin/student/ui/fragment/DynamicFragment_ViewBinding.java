/*
 * ButterKnife view binding for DynamicFragment. The constructor finds each required view in the
 * source view, assigns the three view fields and keeps the two clickable views. It wraps each
 * clickable view in a debouncing listener that forwards to onClickc. unbind clears the fields and
 * listeners, and it may be called once only.
 */
package com.evrilin.student.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrilin.student.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View imgAddView;

  private View tvNotLoginView;

  @UiThread
  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, so these ids must exist in the
    // fragment's layout.
    target.fl_not_login = Utils.findRequiredView(source, R.id.fl_not_login, "field 'fl_not_login'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_add, "method 'onClickc'");
    imgAddView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickc(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_login, "method 'onClickc'");
    tvNotLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickc(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_not_login = null;
    target.refreshLayout = null;
    target.recyclerview = null;

    imgAddView.setOnClickListener(null);
    imgAddView = null;
    tvNotLoginView.setOnClickListener(null);
    tvNotLoginView = null;
  }
}
