/*
 * Wires SettingActivity's five clickable rows. The constructor looks up each required view under
 * the source view and stores it in a field. It then gives each view a DebouncingOnClickListener
 * that forwards to onClickc. unbind reverses this by clearing the target and every listener and
 * view field; it works once, and a second call throws.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each view field keeps one row so unbind can remove its listener; the constructor pairs them,
   * for example view2131230991 with rv_about and view2131231000 with rv_service_rules.
   */
  private View view2131230991;

  private View view2131231000;

  private View view2131230993;

  private View view2131230997;

  private View view2131230992;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so every row id below must already be in
    // that hierarchy or the lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The string names the target method and is used only in the error raised when the id is not
    // found under source.
    view = Utils.findRequiredView(source, R.id.rv_about, "method 'onClickc'");
    view2131230991 = view;
    // The debouncing listener filters rapid repeat clicks before onClickc applies its own 300 ms
    // lock on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_service_rules, "method 'onClickc'");
    view2131231000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_check_update, "method 'onClickc'");
    view2131230993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_login_out, "method 'onClickc'");
    view2131230997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_change_pwd, "method 'onClickc'");
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The guard makes unbind single-use; target is cleared first, then each listener is set to
    // null so the rows stop calling into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230991.setOnClickListener(null);
    view2131230991 = null;
    view2131231000.setOnClickListener(null);
    view2131231000 = null;
    view2131230993.setOnClickListener(null);
    view2131230993 = null;
    view2131230997.setOnClickListener(null);
    view2131230997 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
  }
}
