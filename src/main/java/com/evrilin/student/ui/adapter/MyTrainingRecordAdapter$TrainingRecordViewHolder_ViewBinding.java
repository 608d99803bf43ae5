/*
 * Binds the views of one training-record row to the fields of
 * MyTrainingRecordAdapter.TrainingRecordViewHolder. The constructor finds each of the six
 * TextViews by id in the row view and stores it in the holder. unbind nulls them again and forgets
 * the holder. A field added to the holder needs a matching lookup and clear here.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MyTrainingRecordAdapter$TrainingRecordViewHolder_ViewBinding implements Unbinder {
  private MyTrainingRecordAdapter.TrainingRecordViewHolder target;

  @UiThread
  public MyTrainingRecordAdapter$TrainingRecordViewHolder_ViewBinding(MyTrainingRecordAdapter.TrainingRecordViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not a TextView.
    target.tv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_coach = Utils.findRequiredViewAsType(source, R.id.tv_coach, "field 'tv_coach'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_comment_content = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tv_comment_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTrainingRecordAdapter.TrainingRecordViewHolder target = this.target;
    // unbind may run only once; a repeat call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_subject = null;
    target.tv_detail = null;
    target.tv_time = null;
    target.tv_coach = null;
    target.tv_comment = null;
    target.tv_comment_content = null;
  }
}
