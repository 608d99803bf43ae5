/*
 * Shows a list of image URLs as square thumbnails. Tapping one opens ImageListActivity with the
 * full list and the tapped position. MyStudyNoteAdapter creates one of these for each note's image
 * grid. As in the other adapters, the base class may supply non-data rows, and only data rows get
 * an image.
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
import com.evrilin.student.Conf;
import com.evrilin.student.R;
import com.evrilin.student.ui.activity.ImageListActivity;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageAdapter extends BaseRecyclerViewAdapter<String> {

    public SimpleImageAdapter(Context context, ArrayList<String> mList) {
        super(context, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取通用的第一个item
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        if (vh != null) {
            return vh;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_simple_image, parent, false);
            return new SimpleImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // Data rows only; empty, network-error and header rows keep what super bound.
        if (!isEmpty && !isNetError && getItemViewType(position) != VIEWTYPE_HEADER) {

            // Each list item is a bare image URL.
            String imageUrl = getItem(position);
            SimpleImageViewHolder viewHolder = (SimpleImageViewHolder) holder;

            // Conf.QiNiu_Image_Style_Of_Small is appended as-is to each URL to request the smaller
            // image form.
            viewHolder.sdvImg.setImageURI(imageUrl + Conf.QiNiu_Image_Style_Of_Small);
            // A ratio of 1.0 keeps every cell square, whatever the grid cell width.
            viewHolder.sdvImg.setAspectRatio(1.0f);
            viewHolder.sdvImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole mList is passed along with this row's position, so the viewer can
                    // start at the tapped image.
                    ImageListActivity.launch(mcontext, mList, position);
                }
            });
        }
    }

    public class SimpleImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_img)
        SimpleDraweeView sdvImg;

        public SimpleImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
