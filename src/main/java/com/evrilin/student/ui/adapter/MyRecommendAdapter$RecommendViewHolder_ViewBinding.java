/*
 * Binds the referral row holder's name, phone and time texts, remark icon and text, and result
 * image to views found by id in its row. ButterKnife.bind in the holder's constructor finds this
 * class by the holder's binary name plus "_ViewBinding". Each lookup throws if its id is absent or
 * the view has the wrong type. Unbind clears the holder reference before nulling the fields, so a
 * second call throws.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MyRecommendAdapter$RecommendViewHolder_ViewBinding implements Unbinder {
  private MyRecommendAdapter.RecommendViewHolder target;

  @UiThread
  public MyRecommendAdapter$RecommendViewHolder_ViewBinding(
      MyRecommendAdapter.RecommendViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // The remark icon field is a plain View, so this lookup needs no cast.
    target.img_remark = Utils.findRequiredView(source, R.id.img_remark, "field 'img_remark'");
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.img_result = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'img_result'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecommendAdapter.RecommendViewHolder target = this.target;
    // A repeated unbind finds the reference already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_time = null;
    target.img_remark = null;
    target.tv_remark = null;
    target.img_result = null;
  }
}
