/*
 * Links PersonalInfoActivity's header image, nickname label and two tappable rows to their views
 * in the layout. Clicks on either row go to onClickc through a debouncing listener. unbind undoes
 * all of this once: it clears the fields and listeners, and throws if called a second time.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;
import com.evrilin.student.widgets.RippleView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View view2131230996;

  private View view2131230998;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // With no source view given, lookups run against the window's decor view, so the whole content
    // hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.sdvHeader = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdvHeader'", SimpleDraweeView.class);
    // Each row view is looked up once and used both for the field and for the click listener. It
    // is also kept in a field so unbind can detach that listener later.
    view = Utils.findRequiredView(source, R.id.rv_header, "field 'rvHeader' and method 'onClickc'");
    target.rvHeader = Utils.castView(view, R.id.rv_header, "field 'rvHeader'", RippleView.class);
    view2131230996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rv_nickname, "field 'rvNickname' and method 'onClickc'");
    target.rvNickname = Utils.castView(view, R.id.rv_nickname, "field 'rvNickname'", RippleView.class);
    view2131230998 = view;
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
    PersonalInfoActivity target = this.target;
    // target becomes null on the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvHeader = null;
    target.rvHeader = null;
    target.tvNickname = null;
    target.rvNickname = null;

    // Listeners are removed from the kept views so the rows no longer call back into the activity
    // after unbinding.
    view2131230996.setOnClickListener(null);
    view2131230996 = null;
    view2131230998.setOnClickListener(null);
    view2131230998 = null;
  }
}
