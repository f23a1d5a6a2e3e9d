/*
 * Shows offline video downloads grouped into lists, one row per group. The first download of a
 * group supplies the title and cover image. The row summary combines the group's item count with
 * the total file size of all its items, formatted by FormetFileSize.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.polyvsdk.download.PolyvDownloadInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LixianAdapter extends BaseAdapter {

    ArrayList<ArrayList<PolyvDownloadInfo>> list;
    Context mc;

    public LixianAdapter(ArrayList<ArrayList<PolyvDownloadInfo>> list, Context mc) {
        this.list = list;
        this.mc = mc;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(MyApplication.getContext());
        View view = inflater.inflate(R.layout.item_lixian, parent, false);
        view.setOnClickListener(this);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressViewHolder itemViewHolder= (ProgressViewHolder) holder;
        // Each group must hold at least one download, since get(0) is read for the name and the
        // image.
        itemViewHolder.pnamelixian.setText(list.get(position).get(0).getpname());
        if(list.get(position).get(0).getimg()!=null&&!list.get(position).get(0).getimg().equals("")){
            Picasso.with(mc).load(list.get(position).get(0).getimg()).into(itemViewHolder.ivp);
        } else {
            // When the image URL is missing or empty, cancelling any pending Picasso load for this
            // recycled ImageView keeps that load from replacing the video_icon placeholder later.
            Picasso.with(mc).cancelRequest(itemViewHolder.ivp);
            itemViewHolder.ivp.setImageResource(R.drawable.video_icon);
        }
        // Sizes are summed as a long, e.g. downloads of 1048576 and 524288 bytes total 1572864,
        // which is shown as "1.50M".
        long filesize = 0;
        for (PolyvDownloadInfo polyvDownloadInfo : list.get(position)) {
            filesize = filesize + polyvDownloadInfo.getFilesize();
        }
        itemViewHolder.contentvideo.setText(list.get(position).size()+"个"+" | "+FormetFileSize(filesize));

        itemViewHolder.itemView.setTag(position);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Picks the unit by 1024-based thresholds (B, K, M, G) and prints two decimals. The "#.00"
     * pattern has no required leading digit, so 512 bytes becomes "512.00B" and 0 becomes ".00B".
     */
    public  String FormetFileSize(long filesize) {
        String fileSizeString="";
        DecimalFormat df = new DecimalFormat("#.00");
        if (filesize < 1024) {
            fileSizeString = df.format((double) filesize) + "B";
        } else if (filesize < 1048576) {
            fileSizeString = df.format((double) filesize / 1024) + "K";
        } else if (filesize < 1073741824) {
            fileSizeString = df.format((double) filesize / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) filesize / 1073741824) + "G";
        }
        return fileSizeString;
    }

    class  ProgressViewHolder extends RecyclerView.ViewHolder {
        public TextView pnamelixian;
        public TextView contentvideo;
        public ImageView ivp;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            pnamelixian = itemView.findViewById(R.id.pname_lixian);
            contentvideo = itemView.findViewById(R.id.content_video);
            ivp = itemView.findViewById(R.id.iv_p);

        }
    }

}
