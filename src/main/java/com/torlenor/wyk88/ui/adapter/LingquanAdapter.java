/*
 * Lists coupons from ClassInfo.DataBean2 entries, showing the amount with a currency sign, the
 * coupon name and content, and an image shown only when the entry's ling flag is true. Each bind
 * builds a fresh styled amount string, and the adapter itself is the click listener on every row.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ClassInfo;

import java.util.List;

public class LingquanAdapter extends BaseAdapter {

    private List<ClassInfo.DataBean2> list;
    private Context activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(MyApplication.getContext());
        View view = inflater.inflate(R.layout.item_lingqu, parent, false);
        view.setOnClickListener(this);
        return new ItemViewHolder(view);
    }

    public LingquanAdapter(List<ClassInfo.DataBean2> list, Context activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder= (ItemViewHolder) holder;

        // Both spans use this one colour and differ only in text size.
        ColorStateList redColors = ColorStateList.valueOf(0xffDC5227);
        String text = "￥" + list.get(position).money;
        // TextAppearanceSpan sizes are in pixels, with no font family or style: the sign at index
        // 0 gets 16 and the amount after it gets 30. For example, money 50 gives "￥50", with index
        // 0 at 16 and indices 1 to 2 at 30.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        //设置Span样式
        style.setSpan(new TextAppearanceSpan(null, 0, 30, redColors, null), 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new TextAppearanceSpan(null, 0, 16, redColors, null), 0, 1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        itemViewHolder.moneys.setText(style);

        itemViewHolder.names.setText(list.get(position).couponname);
        itemViewHolder.contents.setText(list.get(position).content);
        // Visibility is set in both cases because recycled rows keep the previous entry's state,
        // and GONE also frees the image's space.
        if(list.get(position).ling){
            itemViewHolder.iv.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.iv.setVisibility(View.GONE);
        }
        itemViewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class  ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView moneys;
        public TextView names;
        public TextView contents;
        public ImageView iv;
        public ItemViewHolder(View itemView) {
            super(itemView);
            moneys = (TextView) itemView.findViewById(R.id.money);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            names = (TextView) itemView.findViewById(R.id.name);
            contents = (TextView) itemView.findViewById(R.id.content);

        }
    }
}
