/*
 * Renders a history of score changes, one row per ScoreChangeItem, showing the signed amount, a
 * text label for the event and the date. onCreateViewHolder inflates score_list_item.
 * onBindViewHolder colours the amount by its sign and maps the numeric event code to a label. Rows
 * have no click handling.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.ScoreChangeItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScoreChangeListAdapter extends RecyclerView.Adapter<ScoreChangeListAdapter.ViewHolder> {
    /**
     * Held by reference from the constructor, and read again on every getItemCount and bind.
     */
    private ArrayList<ScoreChangeItem> mScoreChangeListArray;



    /**
     * Looks up the three text views once per holder, so binding only sets their text and colour.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mScoreChangeTextView;
        public TextView mScoreChangeEventTextView;
        public  TextView mScoreChangeDateTextView;

        public View mView;

        public ViewHolder(View v) {
            super(v);
            if (mView == null) {
                mScoreChangeTextView = (TextView) v.findViewById(R.id.score_change_text_view);
                mScoreChangeEventTextView = (TextView) v.findViewById(R.id.score_change_event_text_view);
                mScoreChangeDateTextView = (TextView) v.findViewById(R.id.score_change_date_text_view);

                mView = v;
            }
        }
    }

    public ScoreChangeListAdapter(ArrayList<ScoreChangeItem> array){
        mScoreChangeListArray = array;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.score_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScoreChangeItem item = mScoreChangeListArray.get(position);
        // Zero counts as a gain and is shown in green as "+0"; for example, -15 is shown in red as
        // "-15".
        if(item.getScoreChange() >= 0) {
            holder.mScoreChangeTextView.setTextColor(Color.rgb(0, 255, 0));
            holder.mScoreChangeTextView.setText("+"+item.getScoreChange());
        }
        else {
            holder.mScoreChangeTextView.setTextColor(Color.rgb(255, 0, 0));
            // The minus sign is added by hand, so Math.abs drops the value's own sign and the text
            // never shows two minus signs.
            holder.mScoreChangeTextView.setText("-"+Math.abs(item.getScoreChange()));
        }

        String eventDesc;
        // Codes 0 to 10 and 12 to 14 have labels. Code 11, and any other value, falls to the
        // default text.
        switch (item.getScoreChangeEventCode()) {
            case 0:
                eventDesc = "注册";
                break;
            case 1:
                eventDesc = "验证电话号码";
                break;
            case 2:
                eventDesc = "验证email";
                break;
            case 3:
                eventDesc = "一手房申报客户通过审核";
                break;
            case 4:
                eventDesc = "一手房求购客户通过审核";
                break;
            case 5:
                eventDesc = "二手房申报客户通过审核";
                break;
            case 6:
                eventDesc = "求租客户通过审核";
                break;
            case 7:
                eventDesc = "出租客户通过审核";
                break;
            case 8:
                eventDesc = "消费";
                break;
            case 9:
                eventDesc = "二手房申报客户求购通过";
                break;
            case 10:
                eventDesc = "二手房出售客户成交";
                break;
            case 12:
                eventDesc = "出租客户成交";
                break;
            case 13:
                eventDesc = "求租客户成交";
                break;
            case 14:
                eventDesc = "一手房求购成交";
                break;
            default:
                eventDesc = "(･∀･)";
        }

        holder.mScoreChangeEventTextView.setText(eventDesc);

        // A new formatter is created on each bind, using the default locale. It prints a
        // four-digit year and two-digit month and day, each followed by a spaced Chinese unit
        // character.
        DateFormat df = new SimpleDateFormat("yyyy 年 MM 月 dd 日");
        String reportDate = df.format(item.getScoreChangeDate());

        holder.mScoreChangeDateTextView.setText(reportDate);

    }



    @Override
    public int getItemCount() {
        return mScoreChangeListArray.size();
    }


}
