/*
 * Feeds a RecyclerView with article rows of three kinds (one picture, three pictures, video) plus
 * a fallback row, and picks the layout from each article's type field. onBindViewHolder fills the
 * shared title, collect and praise views, then the media and click actions for that type. Taps on
 * collect and praise call collect or praise, which send a request on an I/O thread and, when the
 * reply comes, patch both the list item and the visible holder. Opening a web article also reports
 * a read through read. All three actions look the item up again by the position captured at bind
 * time.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.ArticleBean;
import com.evrilin.student.model.SimpleResultBean;
import com.evrilin.student.ui.activity.ArticleVideoDetailActivity;
import com.evrilin.student.ui.activity.LoginActivity;
import com.evrilin.student.ui.activity.WebViewActivity;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.LogUtils;
import com.evrilin.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleMainAdapter extends BaseRecyclerViewAdapter<ArticleBean> {

    /**
     * Optional listener that receives the row position when a collect reply marks the item as not
     * collected; while it is null, no one is told.
     */
    private CommonCallback deleteCollectCallback;

    public ArticleMainAdapter(Context context, ArrayList<ArticleBean> list) {
        super(context, list);

    }

    public void setDeleteCallback(CommonCallback deleteCollectCallback) {
        this.deleteCollectCallback = deleteCollectCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter is asked first: when it returns a holder for one of its own rows, that
        // holder is used and no article layout is inflated.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

        if (holder != null) {
            return holder;
        }

        View view;

        // Each article type maps to one layout and one holder class; any other type value gets the
        // fallback layout and a holder with no bound views, which onBindViewHolder leaves
        // untouched.
        switch (viewType) {
            case ArticleBean.TYPE_WEB_ONE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article_web, parent, false);
                return new ArticleWebViewHolder(view);
            case ArticleBean.TYPE_WEB_THREE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article_web_three, parent, false);
                return new ArticleWebThreeViewHolder(view);
            case ArticleBean.TYPE_VIDEO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article_video, parent, false);
                return new ArticleVideoViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_unknow, parent, false);
                return new UnkonwViewHolder(view);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A negative type from the base adapter marks one of its own rows and is passed through;
        // only non-negative cases reach getItem, whose type field then selects the layout in
        // onCreateViewHolder.
        if (super.getItemViewType(position) < 0) {
            return super.getItemViewType(position);
        }
        ArticleBean bean = getItem(position);
        return bean.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // The base adapter binds first; the early return keeps article data off the empty, error
        // and header rows, which are not article rows.
        super.onBindViewHolder(holder, position);
        //列表为空或者网络不通时应不绑定其他数据
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER) {
            return;
        }

        final ArticleBean bean = getItem(position);
        // The fallback holder is not an ArticleViewHolder, so it has to be excluded before the
        // cast below.
        if (holder.getClass() == UnkonwViewHolder.class) {

        } else {

            ArticleViewHolder articleHolder = (ArticleViewHolder) holder;

            articleHolder.tvTitle.setText(bean.title);

            // Joining with an empty string turns the int into text; passing the int straight to
            // setText would make it look up a string resource id instead.
            articleHolder.tvCollect.setText(bean.collectionCount + "");

            //收藏图标
            Drawable collectDrawable;
            // Only the value 1 counts as collected; any other value shows the plain icon.
            if (bean.hasCollected == 1) {
                collectDrawable = mcontext.getResources().getDrawable(R.mipmap.icon_collected);
            } else {
                collectDrawable = mcontext.getResources().getDrawable(R.mipmap.icon_collect);
            }
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // to its own minimum size first, or the icon would not appear.
            collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
            articleHolder.tvCollect.setCompoundDrawables(collectDrawable, null, null, null);
            // The listener keeps this bind's position and holder; collect reads the item again at
            // that position when the reply arrives.
            articleHolder.tvCollect.setOnClickListener((v) -> {
                collect(position, articleHolder);
            });

            articleHolder.tvPraise.setText(bean.praiseCount + "");
            //点赞图标
            Drawable praiseDrawable;
            // The same rule as for collecting: 1 shows the praised icon and anything else shows
            // the plain one.
            if (bean.hasPraised == 1) {
                praiseDrawable = mcontext.getResources().getDrawable(R.mipmap.icon_praised);
            } else {
                praiseDrawable = mcontext.getResources().getDrawable(R.mipmap.icon_praise);
            }
            praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
            articleHolder.tvPraise.setCompoundDrawables(praiseDrawable, null, null, null);
            articleHolder.tvPraise.setOnClickListener((v) -> {
                praise(position, articleHolder);
            });

            // Each cast below relies on onCreateViewHolder having built the matching holder class
            // for the same type value.
            switch (bean.type) {
                case ArticleBean.TYPE_WEB_ONE://含一张图片
                    ArticleWebViewHolder webHolder = (ArticleWebViewHolder) holder;
                    webHolder.sdvImg.setImageURI(bean.imgUrl);
                    webHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The no-argument Handler is tied to the thread that handles the
                            // click, the main thread, so the read report and the activity start
                            // run there 250 ms after the tap.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The read report is not waited on; the web page opens whether
                                    // the report succeeds or not.
                                    read(bean.id);
                                    //跳转到web页面
                                    Intent intent = new Intent(mcontext, WebViewActivity.class);
                                    intent.putExtra(WebViewActivity.EXTRA_URL, bean.webUrl);
                                    mcontext.startActivity(intent);
                                }
                            }, 250);
                        }
                    });
                    break;
                case ArticleBean.TYPE_WEB_THREE://含三张图
                    ArticleWebThreeViewHolder webThreeHolder = (ArticleWebThreeViewHolder) holder;
                    // Makes each of the three thumbnails square.
                    webThreeHolder.sdv_1.setAspectRatio(1);
                    webThreeHolder.sdv_2.setAspectRatio(1);
                    webThreeHolder.sdv_3.setAspectRatio(1);

                    // Every slot is reset to the placeholder first, because a recycled holder may
                    // still show another article's pictures and not every slot gets a URL below.
                    webThreeHolder.sdv_1.setImageResource(R.drawable.default_place_holder);
                    webThreeHolder.sdv_2.setImageResource(R.drawable.default_place_holder);
                    webThreeHolder.sdv_3.setImageResource(R.drawable.default_place_holder);

                    if (!TextUtils.isEmpty(bean.imgUrl)) {
                        // imgUrl holds the picture URLs joined by semicolons; for example "a;b"
                        // splits into two parts, so slots one and two load images and slot three
                        // keeps the placeholder, while any parts after the third are ignored.
                        String[] urls = bean.imgUrl.split(";");
                        if (urls != null && urls.length > 0) {
                            webThreeHolder.sdv_1.setImageURI(urls[0]);
                        }
                        if (urls != null && urls.length > 1) {

                            webThreeHolder.sdv_2.setImageURI(urls[1]);
                        }
                        if (urls != null && urls.length > 2) {
                            webThreeHolder.sdv_3.setImageURI(urls[2]);
                        }
                    }

                    webThreeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    read(bean.id);
                                    //跳转到web页面
                                    Intent intent = new Intent(mcontext, WebViewActivity.class);
                                    intent.putExtra(WebViewActivity.EXTRA_URL, bean.webUrl);
                                    mcontext.startActivity(intent);
                                }
                            }, 250);
                        }
                    });
                    break;
                case ArticleBean.TYPE_VIDEO://含视频

                    ArticleVideoViewHolder videoHolder = (ArticleVideoViewHolder) holder;

                    // The player gets the video URL and an empty title in list-window mode, and
                    // positionInList records this row's position on the player.
                    videoHolder.videoplayer.setUp(bean.videoUrl, "", Jzvd.SCREEN_WINDOW_LIST);
                    videoHolder.videoplayer.positionInList = position;

                    videoHolder.videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // This is a static call on JzvdStd, so the fill-parent display type applies to
                    // every player, not just this one.
                    JzvdStd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);

                    // Glide loads imgUrl as the cover into the player's thumbnail view and shows
                    // the placeholder until the image arrives.
                    Glide.with(mcontext).load(bean.imgUrl).placeholder(R.drawable.default_place_holder).into(videoHolder.videoplayer.thumbImageView);

                    // Unlike the web rows, a tap on a video row opens the detail screen at once,
                    // passes the id as text under "id", and sends no read report.
                    videoHolder.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(mcontext, ArticleVideoDetailActivity.class);
                        intent.putExtra("id", bean.id + "");
                        mcontext.startActivity(intent);
                    });
                    videoHolder.tvComment.setText(bean.commentCount + "");
                    break;
            }
        }

    }

    /**
     * Holds the three views that every article row shares; the three subclasses add their media
     * views, and onBindViewHolder casts to this type for the shared part.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_collect)
        TextView tvCollect;
        @BindView(R.id.tv_praise)
        TextView tvPraise;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One-image row: the shared views plus a single picture.
     */
    public class ArticleWebViewHolder extends ArticleViewHolder {

        @BindView(R.id.sdv_img)
        SimpleDraweeView sdvImg;

        public ArticleWebViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Three-image row: the shared views plus three picture slots, filled in order from the split
     * imgUrl.
     */
    public class ArticleWebThreeViewHolder extends ArticleViewHolder {
        @BindView(R.id.sdv_1)
        SimpleDraweeView sdv_1;
        @BindView(R.id.sdv_2)
        SimpleDraweeView sdv_2;
        @BindView(R.id.sdv_3)
        SimpleDraweeView sdv_3;


        public ArticleWebThreeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Video row: the shared views plus the player and the comment count.
     */
    public class ArticleVideoViewHolder extends ArticleViewHolder {
        @BindView(R.id.videoplayer)
        JzvdStd videoplayer;
        @BindView(R.id.tv_comment)
        TextView tvComment;

        public ArticleVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the fallback layout; it has no bound fields, so its constructor makes no binding
     * call.
     */
    public class UnkonwViewHolder extends RecyclerView.ViewHolder {

        public UnkonwViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Asks the server to toggle the collected state of the article at position, then mirrors the
     * server's answer in the item and in viewHolder. Without a logged-in user, it opens the login
     * screen and sends nothing.
     */
    private void collect(final int position, final ArticleViewHolder viewHolder) {
        if (MApplication.mApplication.mUserBean == null) {
            ToastUtils.show("请先登录");
            mcontext.startActivity(new Intent(mcontext, LoginActivity.class));
            return;
        }

        HashMap<String, Object> params = ApiService.getDefaultPostValues();

        params.put("articleId", getItem(position).id);

        // The request runs on an I/O thread and its callbacks on the main thread, which is what
        // lets onNext change views.
        ApiService.getInstance()
                .articleCollect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SimpleResultBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mcontext, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<SimpleResultBean> bean) {
                        if (bean.result) {
                            LogUtils.d("POS:" + position);
                            // The server's answer, not a local flip, sets the new state: 0 means
                            // now not collected and 1 means now collected.
                            getItem(position).hasCollected = bean.data.result;//0==表示未收藏，1==表示已收藏
                            // The callback runs before the count drops. For example, with a count
                            // of 5 and a reply of 0, the listener is told and the count becomes 4;
                            // a reply of 1 would make it 6.
                            if (getItem(position).hasCollected == 0) {
                                if (deleteCollectCallback != null) {
                                    deleteCollectCallback.succeed(position);
                                }
                                getItem(position).collectionCount--;
                            } else {
                                getItem(position).collectionCount++;
                            }

                            // The visible row is changed in place rather than through a notify
                            // call, so the list is not rebound.
                            viewHolder.tvCollect.setText(getItem(position).collectionCount + "");
                            Drawable drawable;
                            if (getItem(position).hasCollected == 1) {
                                drawable = mcontext.getResources().getDrawable(R.mipmap.icon_collected);
                            } else {
                                drawable = mcontext.getResources().getDrawable(R.mipmap.icon_collect);
                            }
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder.tvCollect.setCompoundDrawables(drawable, null, null, null);

                        } else {
                            // When the server refuses, its message is shown and the item stays as
                            // it was.
                            Toast.makeText(mcontext, bean.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Praise only goes one way: an item already at hasPraised 1 is refused locally with a toast
     * and no request, while a successful reply sets it to 1 and adds one to the count. Without a
     * logged-in user, it opens the login screen instead.
     */
    private void praise(final int position, final ArticleViewHolder viewHolder) {
        if (MApplication.mApplication.mUserBean == null) {
            ToastUtils.show("请先登录");
            mcontext.startActivity(new Intent(mcontext, LoginActivity.class));
            return;
        } else if (getItem(position).hasPraised == 1) {
            ToastUtils.show("已点过赞");
            return;
        }

        HashMap<String, Object> params = ApiService.getDefaultPostValues();

        params.put("articleId", getItem(position).id);

        ApiService.getInstance()
                .articlePraise(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SimpleResultBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mcontext, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<SimpleResultBean> bean) {
                        if (bean.result) {
                            getItem(position).hasPraised = 1;//1==表示已点赞

                            // For example, a praiseCount of 7 becomes 8 and is shown as "8".
                            getItem(position).praiseCount = getItem(position).praiseCount + 1;
                            viewHolder.tvPraise.setText(getItem(position).praiseCount + "");

                            // Success always means praised here, so only the praised icon is
                            // needed.
                            Drawable drawable = mcontext.getResources().getDrawable(R.mipmap.icon_praised);

                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder.tvPraise.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Toast.makeText(mcontext, bean.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * 阅读
     *
     * @param articleId 文章id
     */
    private void read(int articleId) {

        // Reports a read of articleId with the default post values; the reply body is ignored, and
        // only a network failure shows a toast.
        HashMap<String, Object> params = ApiService.getDefaultPostValues();

        params.put("articleId", articleId);

        ApiService.getInstance()
                .articleRead(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SimpleResultBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mcontext, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<SimpleResultBean> bean) {
                    }
                });
    }
}
