/*
 * onCreateView finds the views once and binds each entry view to the screen it opens.
 * updateAccountInfo redraws the account part; it runs on every onResume and can also be called
 * from outside through INotifyUpdateAccountInfo. The redraw reads the login flag and AccountInfo
 * from AppContext and shows either the login button or the account layout. It builds the
 * next-level line from AccountInfo.AgentLevel.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.AccountInfo;
import com.ralvario.axljzgdistribution.ui.INotifyUpdateAccountInfo;
import com.ralvario.axljzgdistribution.ui.InviteCodeShareActivity;
import com.ralvario.axljzgdistribution.ui.LoginActivity;
import com.ralvario.axljzgdistribution.ui.MyCustomersActivity;
import com.ralvario.axljzgdistribution.ui.MyFavoriteActivity;
import com.ralvario.axljzgdistribution.ui.PersonInfoActivity;
import com.ralvario.axljzgdistribution.ui.ScoreActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 第五个Tab“我”：账户概要（昵称、等级、积分、距下一等级的积分）和各个个人界面的入口；
 * 没有登录时显示登录按钮。
 */
public class MeFragment extends Fragment implements INotifyUpdateAccountInfo {
    private static final String TAG = "MeFragment";

    /**
     * mLoginBtn and mAccountLayout are shown alternately: after each updateAccountInfo, exactly
     * one of them is visible.
     */
    private View mLoginBtn;
    private View mAccountLayout;
    private TextView mNickNameTextView;
    private TextView mLevelTextView;
    private TextView mScoreTextView;
    private TextView mNextLevelTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_me, container, false);
        mLoginBtn = v.findViewById(R.id.login_btn);
        mAccountLayout = v.findViewById(R.id.account_layout);
        mNickNameTextView = (TextView) v.findViewById(R.id.nick_name_text_view);
        mLevelTextView = (TextView) v.findViewById(R.id.level_text_view);
        mScoreTextView = (TextView) v.findViewById(R.id.score_text_view);
        mNextLevelTextView = (TextView) v.findViewById(R.id.next_level_text_view);

        // The login button opens LoginActivity through the same helper as the other entries, so it
        // has no special handling.
        setEntry(mLoginBtn, LoginActivity.class);
        setEntry(v.findViewById(R.id.person_info_layout), PersonInfoActivity.class);
        setEntry(v.findViewById(R.id.score_layout), ScoreActivity.class);
        setEntry(v.findViewById(R.id.my_customers_layout), MyCustomersActivity.class);
        setEntry(v.findViewById(R.id.my_favorite_layout), MyFavoriteActivity.class);
        setEntry(v.findViewById(R.id.invite_code_layout), InviteCodeShareActivity.class);
        return v;
    }

    /** 点击入口时打开对应界面；需要登录的界面自己跳转到登录界面 */
    private void setEntry(View entry, final Class activityClass) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivity(new Intent(getActivity(), activityClass));
            }
        });
    }

    /**
     * Login, logout and the personal-info screens change the account in AppContext while this tab
     * is behind them, so it redraws whenever it shows again.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAccountInfo();
    }

    @Override
    public void updateAccountInfo() {
        // The fragment must be attached: getActivity() is null after detach, so a caller outside
        // onResume has to make sure the fragment is added first.
        AppContext appContext = (AppContext) getActivity().getApplicationContext();
        // When logged out, only the login button shows. The account text views keep whatever they
        // last held and are not cleared.
        if (!appContext.getHasLogined()) {
            mLoginBtn.setVisibility(View.VISIBLE);
            mAccountLayout.setVisibility(View.GONE);
            return;
        }
        mLoginBtn.setVisibility(View.GONE);
        mAccountLayout.setVisibility(View.VISIBLE);

        AccountInfo accountInfo = appContext.getAccountInfo();
        // A null nickname is replaced by the placeholder 尚未设置, so the line is never blank.
        mNickNameTextView.setText(accountInfo.getNickName() == null ? "尚未设置" : accountInfo.getNickName());
        // Whatever getLevel returns is turned into text by string concatenation and placed before
        // 经纪人.
        mLevelTextView.setText(accountInfo.getLevel() + "经纪人");
        mScoreTextView.setText("积分：" + accountInfo.getScore());
        // nextLevelStr must return a non-null string: an empty one marks the top level, and any
        // other value names the next level.
        String nextLevel = AccountInfo.AgentLevel.nextLevelStr(accountInfo.getLevel());
        // 金牌没有下一等级
        if (nextLevel.length() == 0) {
            mNextLevelTextView.setText("已是最高等级");
        } else {
            // The line reads 距离, then the next level's name, then 还需, then the points from
            // nextLevelScore, then 积分. nextLevelScore gets both the current level and the score.
            mNextLevelTextView.setText("距离" + nextLevel + "还需"
                    + AccountInfo.AgentLevel.nextLevelScore(accountInfo.getLevel(), accountInfo.getScore())
                    + "积分");
        }
    }
}
