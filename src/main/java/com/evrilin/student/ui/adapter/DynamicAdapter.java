/*
 * Feeds a RecyclerView of posts. Each row shows the author's avatar, nickname, text, time, praise
 * and comment counts, an optional three-column image grid and an optional nested comment list.
 * Creation and binding first defer to BaseRecyclerViewAdapter, which handles empty, network-error
 * and header rows. Only when the base returns no holder, or the row is a post, does this class
 * inflate adapter_dynamic and fill a DynamicViewHolder. Tapping the praise count calls praise,
 * which posts the praise and then updates both the DynamicBean in mList and the holder, so the row
 * changes without a rebind.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.DynamicBean;
import com.evrilin.student.ui.activity.LoginActivity;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DynamicAdapter extends BaseRecyclerViewAdapter<DynamicBean> {

    public DynamicAdapter(Context context, ArrayList<DynamicBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base returns a holder for its own view types and null otherwise. Only the null case
        // falls through to building a post row.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null)
            return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dynamic, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The two-argument super call lets the base bind its special rows. The payloads are
        // ignored, so every bind redraws the whole row.
        super.onBindViewHolder(holder, position);
        // Empty, network-error and header rows keep whatever the base class bound. The
        // getItem and DynamicViewHolder cast below must only run for feed rows.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER) {
            return;
        }
        final DynamicBean dynamicBean = getItem(position);
        final DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;
        dynamicViewHolder.sdvImg.setImageURI(dynamicBean.userHeader);
        dynamicViewHolder.tvNickname.setText(dynamicBean.nickname);
        dynamicViewHolder.tvContent.setText(dynamicBean.content);
        // The int counts become text by concatenation; for example, praiseCount 3 shows "3".
        dynamicViewHolder.tvPraise.setText(dynamicBean.praiseCount + "");
        dynamicViewHolder.tvComment.setText(dynamicBean.commentCount + "");
        // Hidden first because holders are recycled. Otherwise a row without images would keep the
        // grid of the post last bound to this holder.
        dynamicViewHolder.rcvImg.setVisibility(View.GONE);

        dynamicViewHolder.tvTime.setText(dynamicBean.strCreateTime);
        if (!TextUtils.isEmpty(dynamicBean.imageUrls)) {
            dynamicViewHolder.rcvImg.setVisibility(View.VISIBLE);
            // A new SimpleImageAdapter and GridLayoutManager are built on every bind, replacing
            // whatever the recycled holder had.
            SimpleImageAdapter adapter = new SimpleImageAdapter(mcontext, dynamicBean.loadImgUrlsToList());
            GridLayoutManager layoutManager = new GridLayoutManager(mcontext, 3);
            dynamicViewHolder.rcvImg.setLayoutManager(layoutManager);
            dynamicViewHolder.rcvImg.setAdapter(adapter);
        }
        // Reset for the same recycling reason. Only a non-null, non-empty commentList makes the
        // comment block visible again.
        dynamicViewHolder.fl_comment.setVisibility(View.GONE);
        if (dynamicBean.commentList != null && dynamicBean.commentList.size() > 0) {
            dynamicViewHolder.fl_comment.setVisibility(View.VISIBLE);
            DynamicCommentAdapter adapter = new DynamicCommentAdapter(mcontext, dynamicBean.commentList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false);
            dynamicViewHolder.rcvComment.setLayoutManager(layoutManager);
            dynamicViewHolder.rcvComment.setAdapter(adapter);
        }
        Drawable drawable;
        // Only hasPraised equal to 1 counts as praised; any other value shows the unpraised icon.
        if (dynamicBean.hasPraised == 1) {
            drawable = mcontext.getResources().getDrawable(R.mipmap.icon_praised);
        } else {
            drawable = mcontext.getResources().getDrawable(R.mipmap.icon_praise);
        }
        // / 这里一定要调用drawable.setBounds()方法,否者图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        dynamicViewHolder.tvPraise.setCompoundDrawables(drawable, null, null, null);

        // The listener is reassigned on each bind so it carries this row's position and holder,
        // dropping the one left by a recycled row.
        dynamicViewHolder.tvPraise.setOnClickListener(v -> praise(position, dynamicViewHolder));
    }

    // 点赞
    private void praise(int position, DynamicViewHolder viewHolder) {
        // With no logged-in user, a toast is shown and LoginActivity is started, and no request is
        // sent.
        if (MApplication.mApplication.mUserBean == null) {
            ToastUtils.show("请先登录");
            mcontext.startActivity(new Intent(mcontext, LoginActivity.class));
            return;
        }
        // A post already marked praised is refused locally, so one bean's count can rise only once
        // through this path.
        if (mList.get(position).hasPraised == 1) {
            ToastUtils.show("已点过赞");
            return;
        }
        // The default POST fields plus dynamicId form the request body.
        HashMap<String, Object> params = ApiService.getDefaultPostValues();
        params.put("dynamicId", mList.get(position).id);
        // The request runs on the io scheduler and its callbacks run on the main thread, which the
        // view updates in onNext require.
        ApiService.getInstance()
                .dynamicPraise(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error delivered to the subscriber shows the generic network error
                        // string and leaves the bean and the row unchanged.
                        Toast.makeText(mcontext, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // On success the bean in mList is marked and its count raised, so a later
                        // rebind shows the same state; for example, praiseCount 3 becomes 4 and
                        // the text shows "4". On failure the server's msg is shown instead.
                        if (response.result) {
                            mList.get(position).hasPraised = 1;
                            mList.get(position).praiseCount ++;
                            viewHolder.tvPraise.setText(mList.get(position).praiseCount + "");
                            Drawable drawable = mcontext.getResources().getDrawable(R.mipmap.icon_praised);
                            // / 这里一定要调用drawable.setBounds()方法,否者图片不显示
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder.tvPraise.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Toast.makeText(mcontext, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }

                });


    }

    /**
     * Holds one post row's views. The fields are package-private so the binding class in this
     * package can assign them.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_img)
        SimpleDraweeView sdvImg;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.rcv_img)
        RecyclerView rcvImg;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_praise)
        TextView tvPraise;
        @BindView(R.id.fl_comment)
        View fl_comment;
        @BindView(R.id.rcv_comment)
        RecyclerView rcvComment;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            // Fills the fields above from itemView. This must happen before onBindViewHolder
            // touches them.
            ButterKnife.bind(this, itemView);
        }

    }

}
