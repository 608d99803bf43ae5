/*
 * Adds the three image views of the three-picture row to the parent's text-view binding, and
 * detaches them in unbind before handing off to the parent.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class ArticleMainAdapter$ArticleWebThreeViewHolder_ViewBinding extends ArticleMainAdapter$ArticleViewHolder_ViewBinding {
  private ArticleMainAdapter.ArticleWebThreeViewHolder target;

  @UiThread
  public ArticleMainAdapter$ArticleWebThreeViewHolder_ViewBinding(
      ArticleMainAdapter.ArticleWebThreeViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // All three ids must exist in the three-image layout, or the matching lookup throws.
    target.sdv_1 = Utils.findRequiredViewAsType(source, R.id.sdv_1, "field 'sdv_1'", SimpleDraweeView.class);
    target.sdv_2 = Utils.findRequiredViewAsType(source, R.id.sdv_2, "field 'sdv_2'", SimpleDraweeView.class);
    target.sdv_3 = Utils.findRequiredViewAsType(source, R.id.sdv_3, "field 'sdv_3'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ArticleMainAdapter.ArticleWebThreeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_1 = null;
    target.sdv_2 = null;
    target.sdv_3 = null;

    // The parent keeps its own reference to the same holder, so its check and clearing still
    // happen after this class has nulled its own field.
    super.unbind();
  }
}
