/*
 * Lists requests to exchange score for money, one row per ScoreChangeToMoneyListItem, showing the
 * agent's name, the amount, the request's state and its date. onCreateViewHolder inflates
 * score_change_request_list_item. onBindViewHolder fills the texts and turns the numeric state
 * into a label. No click listener is set, so the rows are read-only.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.ScoreChangeToMoneyListItem;
import com.ralvario.axljzgdistribution.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScoreChangeRequestAdapter extends RecyclerView.Adapter<ScoreChangeRequestAdapter.ViewHolder> {
    private static final String TAG = "ScoreChangeToMoneyAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Package-private and held by reference, so the caller must notify the adapter after changing
     * the list.
     */
    ArrayList<ScoreChangeToMoneyListItem> mDataset;
    private BaseActivity mActivity;
    private FragmentManager mFragmentManager;

    /**
     * Looks up the four text views once per holder; later binds only set their text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mAgentNameTextView;
        public TextView mScoreTextView;
        public TextView mDateTextView;
        public TextView mScoreChangeToMoneyStateTextView;
        public View mView;

        public ViewHolder(View v) {
            super(v);
            if (mView == null) {
                mAgentNameTextView = (TextView) v.findViewById(R.id.agent_name_text_view);
                mScoreTextView = (TextView) v.findViewById(R.id.score_change_request_description_text_view);
                mDateTextView = (TextView) v.findViewById(R.id.score_change_request_date_text_view);
                mScoreChangeToMoneyStateTextView = (TextView) v.findViewById(R.id.score_change_request_state_text_view);

                mView = v;
            }
        }
    }

    public ScoreChangeRequestAdapter(ArrayList<ScoreChangeToMoneyListItem> myDataset, FragmentManager fragmentManager, BaseActivity activity) {
        mDataset = myDataset;
        mFragmentManager = fragmentManager;
        mActivity = activity;
    }


    @Override
    public ScoreChangeRequestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.score_change_request_list_item, parent, false);
        // create ViewHolder
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");

        final ScoreChangeToMoneyListItem item = mDataset.get(position);
        holder.mAgentNameTextView.setText(item.getAgentName());
        // For example, a score of 500 is shown as "兑换500积分".
        holder.mScoreTextView.setText("兑换" + item.getScore() + "积分");

        // State 0 shows as waiting for review, 1 as exchanged and 2 as rejected. Any other value
        // shows "未知".
        switch (item.getState()) {
            case 0:
                holder.mScoreChangeToMoneyStateTextView.setText("等待审核");
                break;
            case 1:
                holder.mScoreChangeToMoneyStateTextView.setText("已兑换");
                break;
            case 2:
                holder.mScoreChangeToMoneyStateTextView.setText("审核不通过");
                break;
            default:
                holder.mScoreChangeToMoneyStateTextView.setText("未知");
                break;
        }

        // The request date is shown exactly as the string the item returns, with no reformatting
        // here.
        holder.mDateTextView.setText(item.getRequestDate());

    }


    //  get item view count
    @Override
    public int getItemCount() {
        // Reads the current size of the shared list.
        return mDataset.size();
    }
}
