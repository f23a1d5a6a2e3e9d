/*
 * Backs a grid of numbered circles, one per QuestionGroup in the list, each styled by whether that
 * group is done. getView inflates a cell or reuses one, numbers the groups when the bound group
 * still has qidx 0, and then picks the background. A done group gets a green circle with white
 * text, and when the application-wide isJieXi flag is set its colour is chosen again from iserror.
 * An undone group gets the plain circle and the layout's original text colour.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.exam.QuestionGroup;

import java.util.List;

public class GridViewAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<QuestionGroup> mList;

    public GridViewAdapter(Context mContext, List<QuestionGroup> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        } else {
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_datika, null, false);
            holder.dati1 = (TextView) convertView.findViewById(R.id.dati1);
            // The inflated text colours are captured once so that an undone cell can be set back
            // to them after a reused view showed a done cell in white.
            holder.defaultTextColors = holder.dati1.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbering walks the whole list and gives consecutive numbers from 1 to groups with a
        // nonzero Id whose QType is neither 5 nor 10. For example, Ids 0,3,4,7 with QTypes 1,1,5,2
        // get qidx 0,1,0,2. Skipped groups keep 0, so binding one of them repeats the pass and
        // shows 0.
        if (mList.get(position).qidx == 0) {
            int i = 0;
            for (QuestionGroup gp : mList) {
                if (gp.Id != 0 && gp.QType != 5 && gp.QType != 10) {
                    gp.qidx = ++i;
                }
            }
        }
        holder.dati1.setText("" + mList.get(position).qidx);
        if (mList.get(position).isDone == true) {
            holder.dati1.setBackgroundResource(R.drawable.oval_green);
            holder.dati1.setTextColor(Color.parseColor("#ffffff"));
            // In this mode iserror 1 keeps the green circle, while 2 and every other value turn it
            // red.
            if (MyApplication.getInstance().isJieXi && mList.get(position).isDone) {
                if (mList.get(position).iserror == 1) {
                    holder.dati1.setBackgroundResource(R.drawable.oval_green);
                } else if (mList.get(position).iserror == 2) {
                    holder.dati1.setBackgroundResource(R.drawable.oval_red);
                } else {
                    holder.dati1.setBackgroundResource(R.drawable.oval_red);
                }
            }

        } else {
            holder.dati1.setBackgroundResource(R.drawable.ova_wei);
            holder.dati1.setTextColor(holder.defaultTextColors);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView dati1;
        ColorStateList defaultTextColors;
    }
}
