/*
 * Lists the user's own comments on dynamics, reusing the my-comment row, and deletes one after the
 * user confirms. Each row shows the time, the comment (with an escaped grey reply prefix when it
 * answers someone) and, in the title slot, the commented dynamic as author nickname plus text. The
 * delete view calls delete with the row's bean. delete confirms in a bottom dialog, sends the
 * comment id to the dynamic comment delete endpoint on an IO thread and handles the reply on the
 * main thread.
 */
package com.evrilin.student.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.DynamicCommentBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.widgets.BottomAlertDialog;
import com.evrilin.student.widgets.DialogProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的评论--动态评论；每行可删除（先确认）
 */
public class MyCommentOfDynamicAdapter extends BaseRecyclerViewAdapter<DynamicCommentBean> {

    public MyCommentOfDynamicAdapter(Context context, ArrayList<DynamicCommentBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null) return viewHolder;
        // This is the same row layout as the article comment list, so the holder fields match that
        // list's ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER)
            return;
        final DynamicCommentBean bean = getItem(position);
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        viewHolder.tv_time.setText(bean.strCreateTime);
        if (!TextUtils.isEmpty(bean.toUserId)) {
            // Escaping the nickname and the content means input like "<b>hi</b>" shows as literal
            // text inside the reply line. Null values become empty strings.
            viewHolder.tv_content.setText(Html.fromHtml("<font color='#999999'>回复 " + TextUtils.htmlEncode(bean.toUserNickname == null ? "" : bean.toUserNickname) + ":</font> "
                    + TextUtils.htmlEncode(bean.content == null ? "" : bean.content)));
        } else {
            viewHolder.tv_content.setText(bean.content);
        }
        // 被评论的动态：发布者昵称和内容
        String dynamic = bean.dynamicContent == null ? "" : bean.dynamicContent;
        // The prefix is added only for a non-empty nickname. Nickname "Li" with content "hello"
        // gives "Li：hello", null content gives "Li：", and an empty nickname leaves just the
        // content.
        if (!TextUtils.isEmpty(bean.dynamicUserNickname)) {
            dynamic = bean.dynamicUserNickname + "：" + dynamic;
        }
        viewHolder.tv_title.setText(dynamic);
        // The listener is reset on each bind, so a recycled holder always deletes the bean it
        // currently shows.
        viewHolder.tv_delete.setOnClickListener(v -> delete(bean));
    }

    /**
     * 确认后删除该评论，成功后从列表移除
     */
    private void delete(final DynamicCommentBean bean) {
        BottomAlertDialog dialog = new BottomAlertDialog(mcontext);
        dialog.setTitle("确定删除此条评论？");
        dialog.setmDialogClickListener(new BottomAlertDialog.DialogClickListener() {
            @Override
            public void clickTop(Dialog dialog) {
                // The progress dialog stays up until onError or onNext dismisses it; onCompleted
                // does not touch it.
                DialogProgress.show(mcontext);
                HashMap<String, Object> postValues = ApiService.getDefaultPostValues();
                postValues.put("commentId", bean.id);
                // The network work runs on the IO scheduler, and results are observed on the main
                // thread, where toasts and list changes must happen.
                ApiService.getInstance()
                        .deleteMyDynamicComment(postValues)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogProgress.dismiss();
                                Toast.makeText(mcontext, R.string.net_error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(BaseResponse response) {
                                DialogProgress.dismiss();
                                // Only a true result removes the row. Otherwise the server's msg
                                // is shown as a toast and the list is kept as it is.
                                if (response.result) {
                                    Toast.makeText(mcontext, "删除成功", Toast.LENGTH_LONG).show();
                                    remove(bean);
                                } else {
                                    Toast.makeText(mcontext, response.msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }

            @Override
            public void clickBottom(Dialog dialog) {

            }
        });
        dialog.show();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_delete)
        TextView tv_delete;

        public CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
