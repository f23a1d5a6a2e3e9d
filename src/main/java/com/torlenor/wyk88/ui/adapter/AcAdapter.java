/*
 * Feeds a ListView with promotion entries from a list of dBean objects. getView builds each row
 * from scratch: one text line joins the activity type, a discount or free label, the activity name
 * and two dates, and an icon is picked by matching the activity type and loaded through Picasso
 * with a placeholder. getCount, getItem and getItemId all index straight into the same list, and
 * the position also serves as the id.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.DetailResultBean;

import java.util.ArrayList;
import java.util.List;

public class AcAdapter extends android.widget.BaseAdapter  {
    public int selectPositon = -1;
    private ArrayList<DetailResultBean.DetailBean.dBean> list;
    private Context context;
    List<String> checkDanlist = new ArrayList<>();
    public AcAdapter(Context context, ArrayList<DetailResultBean.DetailBean.dBean> list) {
        this.list=list;
        this.context=context;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public DetailResultBean.DetailBean.dBean getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
            // Every call inflates a new row, so the view passed in is replaced rather than filled
            // again.
            v= LayoutInflater.from(context).inflate(R.layout.item_cuxiao, null);
                ImageView iv_activity = (ImageView) v.findViewById(R.id.iv_activity);
                TextView tv_activity = (TextView) v.findViewById(R.id.tv_activity);
                // A positive limit becomes its number plus the discount suffix, e.g. 8 gives 8折;
                // zero or a negative limit shows the free label instead.
                String limit=list.get(position).limit>0?list.get(position).limit+"折":"免费";
                // Both times are cut to their first ten characters, so each must be at least ten
                // long or substring throws; the joined text goes through Html.fromHtml, so markup
                // in the name is interpreted.
                tv_activity.setText(Html.fromHtml(list.get(position).activitiesType+":"+ limit+"("+list.get(position).activitiesName+","+list.get(position).startTime.substring(0,10)+"至"+ list.get(position).endTime.substring(0,10)+")"));
                // The type is matched exactly; any type matching neither label gets the third
                // icon.
                if(list.get(position).activitiesType.equals("限时折扣")){
                    Picasso.with(context)
                            .load(R.drawable.xianshi_icon)
                            .placeholder(R.drawable.kong_zw)
                            .into(iv_activity);
                }else if(list.get(position).activitiesType.equals("限时免费")){
                    Picasso.with(context)
                            .load(R.drawable.free_icon)
                            .placeholder(R.drawable.kong_zw)
                            .into(iv_activity);
                }else {
                    Picasso.with(context)
                            .load(R.drawable.quanzhan_icon)
                            .placeholder(R.drawable.kong_zw)
                            .into(iv_activity);
                }
        return v;
    }
}
