/*
 * Shows the comments of an article as list rows with avatar, nickname, time and text, and adds a
 * grey reply prefix when a comment answers another user. Row holders are created here only when
 * the base adapter supplies no holder of its own for the view type. Binding skips empty,
 * network-error and header positions, leaving those to the base adapter's bind, which runs first.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;
import com.evrilin.student.model.ArticleCommentBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章评论列表；回复在内容前显示“回复 昵称:”
 */
public class ArticleCommentAdapter extends BaseRecyclerViewAdapter<ArticleCommentBean> {

    public ArticleCommentAdapter(Context context, ArrayList<ArticleCommentBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // A non-null holder from the base adapter takes priority; only otherwise is a comment row
        // inflated.
        if (viewHolder != null) return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_comment, parent, false);
        return new ArticleCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The base bind runs before the early return. Payloads are not used, so each bind sets
        // every field of the row.
        super.onBindViewHolder(holder, position);
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER)
            return;
        ArticleCommentBean bean = getItem(position);
        ArticleCommentViewHolder viewHolder = (ArticleCommentViewHolder) holder;
        viewHolder.sdvImg.setImageURI(bean.commentUserHeader);
        viewHolder.tvNickname.setText(bean.commentUserNickname);
        // 刚发表的评论只有服务器返回的 createTime
        viewHolder.tvTime.setText(!TextUtils.isEmpty(bean.strCreateTime) ? bean.strCreateTime : bean.createTime);
        if (!TextUtils.isEmpty(bean.toUserId)) {
            // Nickname and content are HTML-escaped before they go into the markup. Content "a<b"
            // becomes "a&lt;b" and still reads "a<b" instead of being parsed as a tag. Null parts
            // become empty strings.
            viewHolder.tvContent.setText(Html.fromHtml("<font color='#999999'>回复 " + TextUtils.htmlEncode(bean.toUserNickname == null ? "" : bean.toUserNickname) + ":</font> "
                    + TextUtils.htmlEncode(bean.content == null ? "" : bean.content)));
        } else {
            // A plain comment is set as raw text with no escaping, since no markup is parsed on
            // this branch.
            viewHolder.tvContent.setText(bean.content);
        }
    }

    public class ArticleCommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_img)
        SimpleDraweeView sdvImg;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public ArticleCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
