/*
 * Shows a two-tab message screen, with notices on the left tab and messages on the right, each a
 * fragment in one container. The left fragment is placed at creation. A tab click hides the other
 * fragment and either shows the chosen one or adds it the first time. currentFragment tracks which
 * fragment is on screen, so a click on the tab already shown does nothing. Red dots mark tabs
 * whose unread count in the shared unread bean is positive, and hideRedPoint hides one dot on
 * request.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.ui.base.BaseFragment;
import com.evrilin.student.ui.fragment.MessageOfPersonalFragment;
import com.evrilin.student.ui.fragment.MessageOfSystemFragment;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.tv_tab_left)
    TextView tv_tab_left;

    @BindView(R.id.tv_tab_right)
    TextView tv_tab_right;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message;
    }

    @BindView(R.id.redPointLeft)
    View redPointLeft;

    @BindView(R.id.redPointRight)
    View redPointRight;

    private MessageOfSystemFragment fragmentLeft;
    private MessageOfPersonalFragment fragmentRight;
    /**
     * Holds fragmentLeft or fragmentRight and is set only by tabChanged. clickEvent compares it by
     * reference to ignore taps on the tab already selected.
     */
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("消息中心");

        tv_tab_left.setText("通知");
        tv_tab_right.setText("消息");

        fragmentLeft = new MessageOfSystemFragment();
        // The TAG values are set before any transaction, because they are passed to the fragment
        // manager as tags.
        fragmentLeft.TAG = "MessageOfSystemFragment";

        fragmentRight = new MessageOfPersonalFragment();
        fragmentRight.TAG = "MessageOfPersonalFragment";

        // replace, not add: a recreated screen drops the fragments restored from its saved state
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentLeft, fragmentLeft.TAG).commit();
        // Selecting the left tab here keeps currentFragment in step with the fragment just placed.
        tabChanged(true);

        // When the unread bean is null, both dots keep the visibility set in the layout.
        if (MApplication.mApplication.mUnreadMsgBean != null && MApplication.mApplication.mUnreadMsgBean.unreadSystemMsgCount > 0) {
            redPointLeft.setVisibility(View.VISIBLE);
        }

        if (MApplication.mApplication.mUnreadMsgBean != null && MApplication.mApplication.mUnreadMsgBean.unreadPersonalMsgCount > 0) {
            redPointRight.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_tab_left, R.id.tv_tab_right})
    void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_left:
                if (currentFragment == fragmentLeft) return;
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // The first switch to a tab adds its fragment, and later switches only hide and
                // show. Each fragment therefore keeps its views and state while it is hidden.
                if (!fragmentLeft.isAdded()) {
                    ft.hide(fragmentRight).add(R.id.container, fragmentLeft, fragmentLeft.TAG).commit();
                } else {
                    ft.hide(fragmentRight).show(fragmentLeft).commit();
                }
                tabChanged(true);
                break;

            case R.id.tv_tab_right:
                if (currentFragment == fragmentRight) return;
                ft = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                if (!fragmentRight.isAdded()) {
                    ft.hide(fragmentLeft).add(R.id.container, fragmentRight, fragmentRight.TAG).commit();
                } else {
                    ft.hide(fragmentLeft).show(fragmentRight).commit();
                }
                tabChanged(false);
                break;
        }
    }

    /**
     * Passing true selects the left tab and false the right. Either way currentFragment is set and
     * the text colors and background shapes are swapped, so exactly one tab looks selected.
     */
    private void tabChanged(boolean leftSelected) {
        if (leftSelected) {
            currentFragment = fragmentLeft;
            tv_tab_left.setTextColor(getResources().getColor(R.color.white));
            tv_tab_left.setBackgroundResource(R.drawable.shape_tab_switch_left_selected);

            tv_tab_right.setTextColor(getResources().getColor(R.color.grey_3));
            tv_tab_right.setBackgroundResource(R.drawable.shape_tab_switch_right);
        } else {

            currentFragment = fragmentRight;

            tv_tab_right.setTextColor(getResources().getColor(R.color.white));
            tv_tab_right.setBackgroundResource(R.drawable.shape_tab_switch_right_selected);

            tv_tab_left.setTextColor(getResources().getColor(R.color.grey_3));
            tv_tab_left.setBackgroundResource(R.drawable.shape_tab_switch_left);
        }
    }

    /**
     * Passing true hides the left (notices) dot and false hides the right one. GONE also removes
     * the dot from layout.
     */
    public void hideRedPoint(boolean leftOrRight) {
        if (leftOrRight) {
            redPointLeft.setVisibility(View.GONE);
        } else {
            redPointRight.setVisibility(View.GONE);
        }
    }

}
