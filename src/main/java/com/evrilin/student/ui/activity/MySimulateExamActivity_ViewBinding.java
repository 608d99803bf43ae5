/*
 * Connects the four subject tabs of MySimulateExamActivity to its fields, sends every tap on them
 * to its clickEvent, and undoes this in unbind. Each view is found once, cast to TextView and
 * assigned to the activity. It is also kept here so that its listener can be removed later.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MySimulateExamActivity_ViewBinding implements Unbinder {
  private MySimulateExamActivity target;

  private View tvSub1View;
  private View tvSub2View;
  private View tvSub3View;
  private View tvSub4View;

  @UiThread
  public MySimulateExamActivity_ViewBinding(MySimulateExamActivity target) {
    // Binding against the decor view means the activity's layout must already be in place, or the
    // first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySimulateExamActivity_ViewBinding(final MySimulateExamActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what the exception names if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_sub_1, "field 'tv_sub_1' and method 'clickEvent'");
    target.tv_sub_1 = Utils.castView(view, R.id.tv_sub_1, "field 'tv_sub_1'", TextView.class);
    tvSub1View = view;
    // All four listeners call the same clickEvent, which tells the tabs apart by view id; the
    // debouncing base class drops a tap that follows the previous one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_2, "field 'tv_sub_2' and method 'clickEvent'");
    target.tv_sub_2 = Utils.castView(view, R.id.tv_sub_2, "field 'tv_sub_2'", TextView.class);
    tvSub2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_3, "field 'tv_sub_3' and method 'clickEvent'");
    target.tv_sub_3 = Utils.castView(view, R.id.tv_sub_3, "field 'tv_sub_3'", TextView.class);
    tvSub3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_4, "field 'tv_sub_4' and method 'clickEvent'");
    target.tv_sub_4 = Utils.castView(view, R.id.tv_sub_4, "field 'tv_sub_4'", TextView.class);
    tvSub4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySimulateExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above rather than run twice.
    this.target = null;

    target.tv_sub_1 = null;
    target.tv_sub_2 = null;
    target.tv_sub_3 = null;
    target.tv_sub_4 = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    tvSub1View.setOnClickListener(null);
    tvSub1View = null;
    tvSub2View.setOnClickListener(null);
    tvSub2View = null;
    tvSub3View.setOnClickListener(null);
    tvSub3View = null;
    tvSub4View.setOnClickListener(null);
    tvSub4View = null;
  }
}
