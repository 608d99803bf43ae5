/*
 * Looks up the title, collect and praise text views in a row view and stores them on the holder,
 * then nulls them when the row is released. The subclasses call this constructor first and this
 * unbind last, so these shared fields are set before and cleared after their own.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class ArticleMainAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  private ArticleMainAdapter.ArticleViewHolder target;

  @UiThread
  public ArticleMainAdapter$ArticleViewHolder_ViewBinding(ArticleMainAdapter.ArticleViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the row layout lacks that id, so every article
    // layout must contain all three views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleMainAdapter.ArticleViewHolder target = this.target;
    // The stored holder doubles as the bound flag: null means unbind already ran, so a repeated
    // call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCollect = null;
    target.tvPraise = null;
  }
}
