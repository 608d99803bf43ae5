/*
 * Shows a list of DynamicBean posts, each with a date, text, an optional three-column image grid
 * and a delete action. The base adapter supplies its own header, empty and error rows, and this
 * class only inflates and binds the item row. Consecutive posts with the same strCreateTime are
 * grouped by hiding the date and divider on every row after the first. Delete asks for
 * confirmation in a bottom dialog and sends a request through ApiService. On success it only
 * notifies the callback from setDeleteCallback, so that callback's owner must reload or trim the
 * list.
 */
package com.evrilin.student.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.evrilin.student.model.DynamicBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.widgets.BottomAlertDialog;
import com.evrilin.student.widgets.DialogProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDynamicAdapter extends BaseRecyclerViewAdapter<DynamicBean> {
    /**
     * Set through setDeleteCallback and may stay null. Only a successful delete calls it, with a
     * null argument.
     */
    private CommonCallback callback;

    public MyDynamicAdapter(Context context, ArrayList<DynamicBean> list) {
        super(context, list);
    }

    public void setDeleteCallback(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // A non-null holder from the base class is one of its own rows and is returned as is. The
        // item layout is inflated only when the base class returns null.
        if (viewHolder != null) return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_dynamic, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Lets the base class bind its own rows first. The guard below then keeps those rows away
        // from the DynamicViewHolder cast.
        super.onBindViewHolder(holder, position);
        // Stops before the cast below when the base class reports an empty or errored list, or the
        // row is the header.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER)
            return;
        DynamicBean bean = getItem(position);
        DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
        viewHolder.tv_date.setText(bean.strCreateTime);
        // Text and size are reset on every bind because holders are recycled, and a row that
        // earlier got the 18sp styled form would otherwise keep it.
        viewHolder.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // When the value holds a slash, each slash becomes an opening small tag and one closing
        // tag is added at the end. For example "X/Y" becomes "X<small>Y</small>", which
        // Html.fromHtml shows with Y in smaller type, at 18sp overall.
        if (bean.strCreateTime.contains("/")) {
            String char_date = bean.strCreateTime.replace("/", "<small>");
            char_date += "</small>";
            viewHolder.tv_date.setText(Html.fromHtml(char_date));
            viewHolder.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        viewHolder.tvContent.setText(bean.content);
        // The grid is hidden first so a recycled row whose post has no images does not keep the
        // previous post's pictures.
        viewHolder.rcvImg.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.imageUrls)) {
            viewHolder.rcvImg.setVisibility(View.VISIBLE);
            // A new image adapter and three-column grid layout manager are built on every bind,
            // fed from the URL list that the bean derives from imageUrls.
            SimpleImageAdapter adapter = new SimpleImageAdapter(mcontext, bean.loadImgUrlsToList());
            GridLayoutManager layoutManager = new GridLayoutManager(mcontext, 3);
            viewHolder.rcvImg.setLayoutManager(layoutManager);
            viewHolder.rcvImg.setAdapter(adapter);
        }
        // For rows after the first, the date is compared with the previous item's. A match makes
        // the date INVISIBLE, which keeps its space so the text stays aligned, and removes the
        // divider. Otherwise both are shown. Every branch sets both views, so recycled rows carry
        // no stale state.
        if (position != 0) {
            DynamicBean b = getItem(position - 1);
            if (b.strCreateTime.equals(bean.strCreateTime)) {
                viewHolder.tv_date.setVisibility(View.INVISIBLE);
                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.tv_date.setVisibility(View.VISIBLE);
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }
        } else {
            // The first row always shows its date and never shows a divider above it.
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            if (position == 0)
                viewHolder.view_line.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and keeps the position from this bind. The item
        // to delete is the one at that index when the user confirms.
        viewHolder.tv_delete.setOnClickListener(v -> delete(position, viewHolder));
    }

    /**
     * Opens a bottom confirmation dialog. Only the top button acts; the bottom button's handler
     * does nothing.
     */
    private void delete(final int position, final DynamicViewHolder viewHolder) {
        BottomAlertDialog dialog = new BottomAlertDialog(mcontext);
        dialog.setTitle("确定删除此条动态？");
        dialog.setmDialogClickListener(new BottomAlertDialog.DialogClickListener() {
            @Override
            public void clickTop(Dialog dialog) {
                // The progress dialog shown here is dismissed in both onError and onNext.
                // onCompleted is empty and does not dismiss it.
                DialogProgress.show(mcontext);
                HashMap<String, Object> params = ApiService.getDefaultPostValues();
                // The id is read from mList at confirm time, using the position captured when the
                // row was last bound.
                params.put("dynamicId", mList.get(position).id);
                // The request runs on the IO scheduler and its results arrive on the main thread,
                // so the Toast and dialog calls in the subscriber are made on the UI thread.
                ApiService.getInstance()
                        .dynamicDelete(params)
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
                                // A true result shows a success toast and notifies the callback,
                                // but nothing here removes the item or calls notify. A false
                                // result shows the server's msg instead.
                                if (response.result) {
                                    Toast.makeText(mcontext, "删除成功", Toast.LENGTH_LONG).show();
                                    if (callback != null) {
                                        callback.succeed(null);
                                    }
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


    /**
     * The fields are package-private so the generated binding class in this package can assign
     * them. ButterKnife.bind fills them all in the constructor before the holder is used.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.rcv_img)
        RecyclerView rcvImg;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.view_line)
        View view_line;

        public DynamicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
