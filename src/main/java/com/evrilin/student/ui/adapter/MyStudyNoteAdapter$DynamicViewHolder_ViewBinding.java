/*
 * Binds the views of one study-note row to the fields of MyStudyNoteAdapter.DynamicViewHolder. The
 * constructor looks up each view by resource id and stores it in the matching holder field. unbind
 * clears those same fields and drops the holder. Each id and type listed here must match a view in
 * the adapter_my_study_note row layout, or building the holder fails.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MyStudyNoteAdapter$DynamicViewHolder_ViewBinding implements Unbinder {
  private MyStudyNoteAdapter.DynamicViewHolder target;

  @UiThread
  public MyStudyNoteAdapter$DynamicViewHolder_ViewBinding(MyStudyNoteAdapter.DynamicViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id, or if the view is not of
    // the given class. The quoted field name appears in that error message.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    // view_line is looked up as a plain View, so its type is not checked.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStudyNoteAdapter.DynamicViewHolder target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_subject = null;
    target.tvContent = null;
    target.tv_comment = null;
    target.rcvImg = null;
    target.tv_delete = null;
    target.view_line = null;
  }
}
