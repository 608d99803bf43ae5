/*
 * Shows the users who praised a post, as rows holding only an avatar. BaseRecyclerViewAdapter gets
 * the first chance to create and bind each row for its empty, error and header states. Otherwise
 * adapter_dynamic_priase is inflated into a DynamicPraiseViewHolder, and the UserBean's userHeader
 * is loaded into it.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;
import com.evrilin.student.model.UserBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicPraiseAdapter extends BaseRecyclerViewAdapter<UserBean> {

    public DynamicPraiseAdapter(Context context, ArrayList<UserBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null holder from the base is one of its special rows and is returned unchanged.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null)
            return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dynamic_priase, parent, false);
        return new DynamicPraiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // Empty, error and header rows are left as the base bound them, so the cast below
        // only sees praise rows.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER) {
            return;
        }
        // Only userHeader is read from the UserBean; no other field is shown.
        final UserBean user = getItem(position);
        final DynamicPraiseViewHolder praiseViewHolder = (DynamicPraiseViewHolder) holder;
        praiseViewHolder.sdvImg.setImageURI(user.userHeader);
    }

    /**
     * Its constructor runs ButterKnife.bind, so sdvImg is set before onBindViewHolder reads it.
     */
    public class DynamicPraiseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_img)
        SimpleDraweeView sdvImg;

        public DynamicPraiseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
