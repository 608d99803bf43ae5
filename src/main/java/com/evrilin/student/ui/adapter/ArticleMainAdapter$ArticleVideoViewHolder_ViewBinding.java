/*
 * Attaches the video row holder's player and comment-count views on top of the title, collect and
 * praise views bound by the parent class, and clears them again in unbind. A second unbind throws,
 * because the stored holder is already null by then.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.evrilin.student.R;

public class ArticleMainAdapter$ArticleVideoViewHolder_ViewBinding extends ArticleMainAdapter$ArticleViewHolder_ViewBinding {
  private ArticleMainAdapter.ArticleVideoViewHolder target;

  @UiThread
  public ArticleMainAdapter$ArticleVideoViewHolder_ViewBinding(ArticleMainAdapter.ArticleVideoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JzvdStd.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleMainAdapter.ArticleVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoplayer = null;
    target.tvComment = null;

    // Runs last, so the parent still does its own null check and clears the three shared text
    // views.
    super.unbind();
  }
}
