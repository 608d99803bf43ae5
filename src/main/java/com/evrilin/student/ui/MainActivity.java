/*
 * Home screen holding three fragments in a ViewPager linked to a TabLayout. On creation it starts
 * automatic login. On success it posts a dynamic-list refresh event on RxBus, refreshes the mine
 * tab and fetches the unread message count. The count is also fetched on every resume while logged
 * in and stored on the application object, and the mine tab is refreshed only when it is both
 * selected and resumed.
 */
package com.evrilin.student.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.download.RxBus;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.RxBusBean;
import com.evrilin.student.model.UnreadMsgBean;
import com.evrilin.student.ui.activity.LoginLogic;
import com.evrilin.student.ui.adapter.FragmentViewPagerAdapter;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.ui.fragment.DynamicFragment;
import com.evrilin.student.ui.fragment.MainFragment;
import com.evrilin.student.ui.fragment.MineFragment;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.LogUtils;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页：首页、动态、我的三个标签
 */
public class MainActivity extends BaseActivity {

    /**
     * Index of the mine fragment in the pager, matching its position in the fragments list built
     * in onCreate.
     */
    private static final int TAB_MINE = 2;

    ViewPager viewPager;
    TabLayout tabLayout;

    MainFragment mainFragment;
    DynamicFragment dynamicFragment;
    MineFragment mineFragment;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);

        mainFragment = new MainFragment();
        dynamicFragment = new DynamicFragment();
        mineFragment = new MineFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(mainFragment);
        fragments.add(dynamicFragment);
        fragments.add(mineFragment);

        // Titles are added in the same order as the fragments. Adding or reordering a tab means
        // changing both lists and rechecking TAB_MINE.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("首页");
        titles.add("动态");
        titles.add("我的");

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(this, getSupportFragmentManager(), fragments);
        adapter.setTitleList(titles);
        viewPager.setAdapter(adapter);
        // 三个页面都保留，切换时不重建
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        // Failed and errored automatic logins are only logged, leaving the screen as it was.
        LoginLogic.autoLogin(new CommonCallback() {
            @Override
            public void succeed(Object obj) {
                // 与手动登录相同：通知动态列表刷新
                RxBus.getInstance().post(new RxBusBean(RxBusBean.TYPE_REFRESH_DYNAMIC_LIST, null));
                refreshMineTab();
                loadUnreadMsgCount();
            }

            @Override
            public void failed(Object obj) {
                LogUtils.d("autoLogin failed: " + obj);
            }

            @Override
            public void error(Object obj) {
                LogUtils.d("autoLogin error");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when hasLogin is false. After a successful automatic login, the count is
        // requested from the succeed callback instead.
        if (hasLogin()) {
            loadUnreadMsgCount();
        }
    }

    /**
     * 未读消息数，“我的”页面和消息中心读取
     */
    private void loadUnreadMsgCount() {
        ApiService.getInstance().getUnreadMsgCount(ApiService.getDefaultPostValues())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<UnreadMsgBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("getUnreadMsgCount: " + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<UnreadMsgBean> response) {
                        // Both the result flag and the data must be present. Otherwise the server
                        // message is logged and the count already on the application object is
                        // kept.
                        if (response.result && null != response.data) {
                            MApplication.mApplication.mUnreadMsgBean = response.data;
                            refreshMineTab();
                        } else {
                            LogUtils.e("getUnreadMsgCount: " + response.msg);
                        }
                    }
                });
    }

    /**
     * “我的”页面在可见时刷新（用户信息、未读数）
     */
    private void refreshMineTab() {
        // The refresh is delivered by calling setUserVisibleHint(true) on the mine fragment, only
        // when it is the selected page and resumed. For example, with the home tab (index 0)
        // selected, the call does nothing.
        if (viewPager.getCurrentItem() == TAB_MINE && mineFragment.isResumed()) {
            mineFragment.setUserVisibleHint(true);
        }
    }
}
