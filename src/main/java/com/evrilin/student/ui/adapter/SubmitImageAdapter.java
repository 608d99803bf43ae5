/*
 * Shows the images chosen for a submission, where an empty string stands for the add-photo cell. A
 * cell with a path shows that image with a remove icon; the empty entry shows the add icon.
 * Removing an image puts back an empty entry when the list drops below maxPhotoCount and has none.
 * addImage inserts each new path just before the last entry, which is expected to be the add cell.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubmitImageAdapter extends BaseRecyclerViewAdapter<String> {
    /**
     * Upper bound on entries before the add cell is restored; 9 unless set.
     */
    private int maxPhotoCount = 9;

    public SubmitImageAdapter(Context context, ArrayList<String> mList) {
        super(context, mList);
    }

    public void setMaxPhotoCount(int photoCount) {
        this.maxPhotoCount = photoCount;
    }

    public int getMaxPhotoCount() {
        return this.maxPhotoCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取通用的第一个item
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        if (vh != null) {
            return vh;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_small_image, parent, false);
            return new ImgViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // Unlike the other adapters, this check does not exclude the header.
        if (!isEmpty && !isNetError) {
            ImgViewHolder viewHolder = (ImgViewHolder) holder;
            // An empty or null entry is the add cell. Its remove icon is hidden, and it gets no
            // listener here.
            if (TextUtils.isEmpty(getItem(position))) {
                //是否添加图片按钮
                viewHolder.sdv.setImageResource(R.mipmap.icon_add_img);
                viewHolder.img_close.setVisibility(View.INVISIBLE);
            } else {

                if (getItem(position).startsWith("http")) {
                    viewHolder.sdv.setImageURI(getItem(position));
                } else {
                    viewHolder.sdv.setImageURI("file://" + getItem(position));
                }

                viewHolder.img_close.setVisibility(View.VISIBLE);
                viewHolder.img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removes by the position captured at bind time.
                        mList.remove(position);
                        // For example, 9 images and no add cell: removing one leaves 8, which is
                        // below 9, so "" is appended and the add cell returns. With ["a", "b",
                        // ""], removing "a" leaves ["b", ""], and no second "" is added.
                        if (mList.size() < maxPhotoCount) {
                            boolean hasEmpty = false;
                            for (String s : mList) {
                                if (s.equals("")) {
                                    hasEmpty = true;
                                }
                            }

                            if (!hasEmpty) {
                                mList.add("");
                            }
                        }

                        // The whole list is redrawn, so each remaining cell binds again with its
                        // new position.
                        notifyDataSetChanged();

                    }
                });
            }
        }
    }

    public void addImage(String path) {
        // With ["a", ""], adding "b" gives ["a", "b", ""]. On an empty list the index is -1, and
        // ArrayList.add throws IndexOutOfBoundsException.
        mList.add(mList.size() - 1, path);
        notifyDataSetChanged();
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv)
        public SimpleDraweeView sdv;

        @BindView(R.id.img_close)
        public ImageView img_close;

        public ImgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
