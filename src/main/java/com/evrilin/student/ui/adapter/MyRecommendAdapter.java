/*
 * Shows RecommendBean records, each row with the name, phone, creation time, an optional handling
 * remark and a status icon. The base adapter supplies header, empty and error rows. This class
 * inflates the item layout only when the base class returns no holder, and it binds only actual
 * items. Every bind resets the remark views and the icon, so recycled rows do not show the
 * previous record's data.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrilin.student.R;
import com.evrilin.student.model.RecommendBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendAdapter extends BaseRecyclerViewAdapter<RecommendBean> {

    public MyRecommendAdapter(Context context, ArrayList<RecommendBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // The base class's holder, when not null, is for one of its own rows and is returned
        // unchanged.
        if (viewHolder != null) return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_recommend, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // Keeps the base class's empty, error and header rows away from the cast to the item
        // holder below.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER)
            return;
        RecommendBean bean = getItem(position);
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        viewHolder.tv_time.setText(bean.strCreateTime);
        viewHolder.tv_name.setText(bean.name);
        viewHolder.tv_phone.setText(bean.phone);

        // Both remark views are hidden first and shown only when handingRemark is non-empty. A
        // null or empty remark leaves them gone.
        viewHolder.img_remark.setVisibility(View.GONE);
        viewHolder.tv_remark.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.handingRemark)) {
            viewHolder.img_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_remark.setText(bean.handingRemark);
        }
        // The new icon is set before the switch as a default, so a state outside the four cases
        // still shows it. STATE_NEW and STATE_START_CONTACT share that same icon.
        viewHolder.img_result.setImageResource(R.mipmap.icon_recommend_new);
        switch (bean.state) {
            case RecommendBean.STATE_NEW:
                viewHolder.img_result.setImageResource(R.mipmap.icon_recommend_new);
                break;
            case RecommendBean.STATE_START_CONTACT:
                viewHolder.img_result.setImageResource(R.mipmap.icon_recommend_new);
                break;
            case RecommendBean.STATE_SUCCESS:
                viewHolder.img_result.setImageResource(R.mipmap.icon_recommend_success);
                break;
            case RecommendBean.STATE_FAILED:
                viewHolder.img_result.setImageResource(R.mipmap.icon_recommend_failed);
                break;
        }
    }

    /**
     * The fields are package-private so the generated binding in this package can set them.
     * ButterKnife.bind fills them in the constructor.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_phone)
        TextView tv_phone;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.img_remark)
        View img_remark;
        @BindView(R.id.tv_remark)
        TextView tv_remark;
        @BindView(R.id.img_result)
        ImageView img_result;

        public RecommendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
