/*
 * Home feed: a paged article list headed by a banner carousel and four exam-test tiles.
 * ListController requests pages through onLoadData, and each response carries the banner, the exam
 * URLs and the articles. The first page's response is kept in mBannerArticleBean and the header is
 * rebound. bindHeaderBottom and OnBannerClick both read that stored bean, so banner order and
 * click targets stay in step. Later pages only append articles.
 */
package com.evrilin.student.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.ArticleBean;
import com.evrilin.student.model.BannerBean;
import com.evrilin.student.model.MainBannerArticleBean;
import com.evrilin.student.ui.activity.SearchArticleActivity;
import com.evrilin.student.ui.activity.WebViewActivity;
import com.evrilin.student.ui.adapter.ArticleMainAdapter;
import com.evrilin.student.ui.base.BaseFragment;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.ListController;
import com.evrilin.student.utils.LogUtils;
import com.evrilin.student.utils.Pager;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.GlideImageLoader;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainFragment extends BaseFragment implements ListController.Callback, BaseRecyclerViewAdapter.BindHeadBottomCallback, OnBannerListener {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.img_search)
    ImageView img_search;

    ArticleMainAdapter mAdapter;
    ListController<ArticleBean> listController;

    /**
     * Replaced only when page one loads, so the header keeps its banner while further pages load.
     */
    MainBannerArticleBean mBannerArticleBean;
    List<String> examTextUrl;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d("MainFragment  onViewCreated");

        mAdapter = new ArticleMainAdapter(getContext(), new ArrayList<>());
        // This fragment is the header binder, so bindHeaderBottom runs whenever the header view is
        // bound.
        mAdapter.setHeaderView(R.layout.block_main_fragment_header, this);

        listController = new ListController<>(getContext(), refreshLayout, recyclerview, mAdapter);
        recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });


        // The callback must be set before startRefresh below, so the first load reaches
        // onLoadData.
        listController.setCallback(this);

        refreshLayout.startRefresh();

        // The search icon opens article search with no extras.
        img_search.setOnClickListener(v -> gotoActivity(SearchArticleActivity.class));

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public void onLoadData(final Pager pager) {
        HashMap<String, Object> valueMap = ApiService.getDefaultPostValues();
        valueMap.put("page", pager.getPageNumber());
        valueMap.put("size", pager.getPageSize());
        ApiService.getInstance().getMainArticleList(valueMap).subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回到主线程处理结果
                .subscribe(new Subscriber<BaseResponse<MainBannerArticleBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong(R.string.net_error);
                        listController.onRefreshUI(null);
                    }

                    @Override
                    public void onNext(BaseResponse<MainBannerArticleBean> baseResponse) {
                        if (baseResponse.result) {
                            // Only the first page updates the header data; for page 2 or later,
                            // the stored banner and exam URLs stay as they were.
                            if (pager.getPageNumber() == Pager.FIRST_PAGE) {
                                mBannerArticleBean = baseResponse.data;
                                listController.refreshHeader();
                            }
                            // data.article is read without a null check, so a successful response
                            // must carry an article list.
                            listController.onRefreshUI(baseResponse.data.article);
                        } else {
                            ToastUtils.showLong(baseResponse.msg);
                            listController.stopRefresh();
                        }
                    }
                });
    }

    @Override
    public void bindHeaderBottom(RecyclerView.ViewHolder holder) {
        // The four tiles map in order to examTestUrl indexes 0 to 3: sub1_1, sub1_2, sub2_1,
        // sub2_2.
        View examTestLl1 = holder.itemView.findViewById(R.id.ll_sub1_1);
        View examTestLl2 = holder.itemView.findViewById(R.id.ll_sub1_2);
        View examTestLl3 = holder.itemView.findViewById(R.id.ll_sub2_1);
        View examTestLl4 = holder.itemView.findViewById(R.id.ll_sub2_2);

        // Each tile gets a listener only if the list has enough entries. With 2 URLs, tiles 1 and
        // 2 open pages and tiles 3 and 4 lose any listener an earlier page 1 gave them.
        if (mBannerArticleBean != null && mBannerArticleBean.examTestUrl != null && mBannerArticleBean.examTestUrl.size() > 0) {
            examTestLl1.setOnClickListener(v -> {
                WebViewActivity.launch(getContext(), mBannerArticleBean.examTestUrl.get(0));
            });
        } else {
            examTestLl1.setOnClickListener(null);
        }
        if (mBannerArticleBean != null && mBannerArticleBean.examTestUrl != null && mBannerArticleBean.examTestUrl.size() > 1) {
            examTestLl2.setOnClickListener(v -> {
                WebViewActivity.launch(getContext(), mBannerArticleBean.examTestUrl.get(1));
            });
        } else {
            examTestLl2.setOnClickListener(null);
        }
        if (mBannerArticleBean != null && mBannerArticleBean.examTestUrl != null && mBannerArticleBean.examTestUrl.size() > 2) {
            examTestLl3.setOnClickListener(v -> {
                WebViewActivity.launch(getContext(), mBannerArticleBean.examTestUrl.get(2));
            });
        } else {
            examTestLl3.setOnClickListener(null);
        }
        if (mBannerArticleBean != null && mBannerArticleBean.examTestUrl != null && mBannerArticleBean.examTestUrl.size() > 3) {
            examTestLl4.setOnClickListener(v -> {
                WebViewActivity.launch(getContext(), mBannerArticleBean.examTestUrl.get(3));
            });
        } else {
            examTestLl4.setOnClickListener(null);
        }

        Banner banner = holder.itemView.findViewById(R.id.banner);
        // The banner shows only when there is at least one entry and is hidden otherwise, e.g.
        // when the first page has not yet loaded.
        if (mBannerArticleBean != null && mBannerArticleBean.banner != null && mBannerArticleBean.banner.size() > 0) {
            LogUtils.d("MainFragment bindHeaderBottom");
            List<String> imgUrlList = new ArrayList<>();
            // Image URLs are collected in banner list order, so a carousel index is also an index
            // into mBannerArticleBean.banner for OnBannerClick.
            for (BannerBean b:mBannerArticleBean.banner){
                imgUrlList.add(b.imgUrl);
            }
            banner.setVisibility(View.VISIBLE);
            //设置banner样式
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(imgUrlList);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.DepthPage);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(5000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(7).setOnBannerListener(this).start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        LogUtils.d("OnBannerClick:"+position);
        if(mBannerArticleBean.banner.size()>position){
            WebViewActivity.launch(getContext(),mBannerArticleBean.banner.get(position).webUrl);
        }
    }

    private void refreshUserInfo() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main;
    }

}
