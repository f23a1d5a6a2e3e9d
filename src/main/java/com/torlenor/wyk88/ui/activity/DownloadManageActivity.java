/*
 * Shows downloaded course videos read from PolyvDBservice and lets the user start or stop a
 * download from a list row, select rows and delete them. Finished records are grouped by pname and
 * unfinished ones are kept apart. getvideo rebuilds the videos, plist and wlist lists from the
 * database; it runs at start, after deletions and after either child screen returns. A tap on an
 * unfinished row goes through xiaZai, whose Polyv listener turns progress and success into
 * Messages for the handler, and the handler updates the views captured from the tapped row. The
 * flags isDownload, selectPosition and downloadPosition are shared by the click handler, the
 * download callbacks, the handler and the delete action, and onDestroy detaches the listener and
 * clears queued messages.
 */
package com.torlenor.wyk88.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.polyvsdk.download.PolyvDBservice;
import com.torlenor.wyk88.polyvsdk.download.PolyvDownloadInfo;
import com.torlenor.wyk88.ui.adapter.BaseAdapter;
import com.torlenor.wyk88.ui.adapter.LixianAdapter;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.RoundProgressBar;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**下载主页面
 */
public class DownloadManageActivity extends BaseActivity{
    private ListView listView;
    private DownloadAdapter adapter;
    /**
     * The downloader most recently created by xiaZai. Stop and delete act on this single instance,
     * so only one download is tracked at a time.
     */
    PolyvDownloader polyvDownloader;
    /**
     * Last byte count reported by onDownload.
     */
    long percent1;
    /**
     * True while the tracked downloader runs. It is cleared by a second tap on the same row, by
     * failure, by a success message and by delete.
     */
    private boolean isDownload;
    /**
     * Row last tapped in the list, or -1 before any tap. The handler uses it, not the message's
     * arg2, to find which record and child view to update.
     */
    int selectPosition=-1;
    /**
     * Row whose download was last started. It is compared with the tapped position to decide
     * between stop and switch.
     */
    private int downloadPosition=-1;
    /**
     * The progress bar, pause icon, size text and frame image are taken from the last tapped row
     * view. Progress messages write into these, so they follow that row until another row is
     * tapped.
     */
    private RoundProgressBar bar;
    private ImageView iv;
    /**
     * Every download record from the database, in the order service.getDownloadFiles returns them.
     * The list adapter and the click positions index into it.
     */
    public  List<PolyvDownloadInfo> videos;
    private TextView videoSize;
    private FrameLayout fl;
    private RecyclerView rvdownloadlixian;
    private RelativeLayout rlxiazainow,rlxiazaiok;
    private PolyvDBservice service;
    private TextView tv,tvnow;
    private RelativeLayout rl_allchoose;
    /**
     * Edit mode. When true, getView shows the selection radio button on every row.
     */
    boolean isBianji;
    /**
     * Finished records grouped so that each inner list holds records sharing one pname. It feeds
     * the LixianAdapter.
     */
    public ArrayList<ArrayList<PolyvDownloadInfo>> plist = new ArrayList<>();
    /**
     * Records not yet finished. They are passed whole to the in-progress screen.
     */
    public ArrayList<PolyvDownloadInfo> wlist = new ArrayList<>();
    private TextView chooseall;
    private ImageView waikuang;
    /**
     * Tracks the select-all toggle so the next tap on chooseall reverses it.
     */
    boolean isAll;
    public boolean isloading;
    private long yiyong;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_downloadmanage;
    }

    @Override
    public void intView() {
        // Sets a shared flag on the application object before anything else on this screen runs.
        MyApplication.getInstance().isBendi=true;
        service = new PolyvDBservice(this);
        LinearLayout ll_downloadman= (LinearLayout) findViewById(R.id.ll_downloadman);
        fl= (FrameLayout) findViewById(R.id.fl_downloadmanage);
        rvdownloadlixian= (RecyclerView) findViewById(R.id.rv_downloadlixian);
        rlxiazainow= (RelativeLayout) findViewById(R.id.rl_xiazainow);
        tvnow= (TextView) findViewById(R.id.tv_now);
        rlxiazaiok= (RelativeLayout) findViewById(R.id.rl_xiazaiok);
        // The dialog is shown only when write permission is missing. The list below is loaded
        // whether or not the user grants it.
        if (!XXPermissions.isHasPermission(DownloadManageActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            CustomDialog.Builder builder=new CustomDialog.Builder(DownloadManageActivity.this);
            builder.setMessage("为了更好的使用下载视频功能，请同意存储权限");
            builder.setTitle("提示");
            //取消按钮
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            //确定按钮
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    XXPermissions.with(DownloadManageActivity.this)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .request(new OnPermission() {
                                // Nothing extra happens on grant; only a denial is reported, with
                                // a toast.
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                }
                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    ToastUtil.show(DownloadManageActivity.this,"没有权限，无法开启下载");
                                }
                            });
                }
            });
            builder.create().show();
        }
        // The shared title bar from the base class is inserted as the first child so it sits above
        // this screen's content.
        ll_downloadman.addView(tittleview,0);
        tv_center.setText("下载管理");
        tv_right.setText("编辑");
        // The edit button starts hidden, and getvideo only ever sets it to INVISIBLE when there
        // are no videos.
        tv_right.setVisibility(View.GONE);
        back1.setVisibility(View.VISIBLE);
        rl_allchoose= (RelativeLayout) findViewById(R.id.rl_allchoose);
        tv= (TextView) findViewById(R.id.tv_dowload);
        tv_right.setOnClickListener(this);
        listView=(ListView)findViewById(R.id.rv_download);
        TextView tv_delete_down= (TextView) findViewById(R.id.tv_delete_down);
        chooseall= (TextView)findViewById(R.id.chooseall_down);
        chooseall.setOnClickListener(this);
        tv_delete_down.setOnClickListener(this);
        rlxiazainow.setOnClickListener(this);
        String path= Environment.getExternalStorageDirectory()+"/polyvdownload";
        getvideo();
    }

    /**
     * Reloads everything from the database and rebuilds both sections, so callers can run it again
     * after any change to the stored records.
     */
    void getvideo(){
        // The old lists are emptied before videos is replaced. This keeps plist and wlist from
        // gaining duplicates when getvideo runs again.
        if (videos!=null){
            videos.clear();
        }
        if (plist!=null){
            plist.clear();
        }
        if (wlist!=null){
            wlist.clear();
        }
        videos = service.getDownloadFiles();
        for (PolyvDownloadInfo videnow : videos) {
            // A record counts as finished when its percent has reached a non-zero total, or when
            // its success flag is 1. For example, percent 2048 with total 2048 is finished, while
            // percent 0 with total 0 and flag 0 goes to wlist.
            if ((videnow.getPercent() == videnow.getTotal() && videnow.getTotal()!=0)||videnow.isdownloadsuccess==1){
                if (plist.size() == 0) {
                    ArrayList<PolyvDownloadInfo> list=new ArrayList<>();
                    list.add(videnow);
                    plist.add(list);
                }else {
                    boolean ischange=false;
                    // Each finished record joins the first group that has a member with the same
                    // pname, or else starts a new group. For example, pnames A, B, A give [[A, A],
                    // [B]].
                    for (List<PolyvDownloadInfo> polyvDownloadInfoList : plist) {
                        for (PolyvDownloadInfo videonow2:polyvDownloadInfoList){
                            if (videonow2.getpname().equals(videnow.getpname())){
                                polyvDownloadInfoList.add(videnow);
                                ischange=true;
                                // The break must come right after the add. The inner for-each
                                // walks the same list that was just appended to, and a further
                                // step would throw ConcurrentModificationException.
                                break;
                            }
                        }
                    }
                    if (!ischange){
                        ArrayList<PolyvDownloadInfo> list=new ArrayList<>();
                        list.add(videnow);
                        plist.add(list);
                    }
                }
            }else {
                wlist.add(videnow);
            }
        }
        if (wlist.size()==0){
            rlxiazainow.setVisibility(View.GONE);
        }

        if (plist.size()==0){
            rlxiazaiok.setVisibility(View.GONE);
        }else {
            rlxiazaiok.setVisibility(View.VISIBLE);
        }
        // The in-progress header shows the count of unfinished records.
        tvnow.setText("正在下载"+wlist.size()+"个视频");
        Log.e("aaaa",plist.size()+"---");
        rvdownloadlixian.setLayoutManager(new LinearLayoutManager(this));
        // A fresh DownloadAdapter and LixianAdapter are made on each reload. Both read the lists
        // that were just rebuilt.
        adapter = new DownloadAdapter(this);
        final LixianAdapter lixianAdapter=new LixianAdapter(plist,this);
        rvdownloadlixian.setAdapter(lixianAdapter);
        // With no records at all, the empty-state frame is shown and the edit button is hidden.
        if (videos.size() == 0) {//如果没有下载过视频
            fl.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.INVISIBLE);
        } else {
            fl.setVisibility(View.GONE);
        }
        lixianAdapter.notifyDataSetChanged();
        lixianAdapter.setOnItemClickListener(new BaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Opens the group screen with that pname group. Request code 2 lets
                // onActivityResult reload after it returns.
                Intent intent=new Intent(DownloadManageActivity.this, DownloadManageActivity_p.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("list",plist.get(pos));
                intent.putExtras(bundle);
                startActivityForResult(intent,2);
            }
        });


    }
    @Override
    protected void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = position;
                iv = (ImageView) view.findViewById(R.id.iv_zantin_down);
                waikuang= (ImageView)view.findViewById(R.id.iv_video_down);
                bar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar_xiazai_down);
                videoSize = (TextView) view.findViewById(R.id.videosize);
                // Like getvideo, this test requires a non-zero total unless the record is flagged
                // successful.
                if ((videos.get(position).getPercent()==videos.get(position).getTotal()&&videos.get(position).getTotal()!=0)||videos.get(position).isdownloadsuccess==1){
                    // A finished video may be stored either as vid.mp4 or as a file named by the
                    // bare vid, both under the app's files directory.
                    String path_mp4=getFilesDir()+"/polyvdownload/"+videos.get(position).getVid()+".mp4";
                    String path=getFilesDir()+"/polyvdownload/"+videos.get(position).getVid();
                    File file=new File(path_mp4);
                    File file2=new File(path);
                    if (file.exists()){//判断下载好的视频存不存在
                    }else if (file2.exists()){
                    }

                }else {
                    String vid = videos.get(position).getVid();
                    // isDownload is one flag for the whole list. A tap on the downloading row
                    // stops it. A tap on another unfinished row stops the last created
                    // downloader and starts a new one for this row.
                    if (isDownload&&downloadPosition==position){
                        isDownload = false;
                        polyvDownloader.stop();
                        Picasso.with(DownloadManageActivity.this).load(R.drawable.zt).into(iv);
                    }else {
                        // The previous downloader is stopped before a new one is made, because
                        // xiaZai replaces the single polyvDownloader field.
                        if (isDownload){
                            polyvDownloader.stop();
                        }
                        // The icon changes to the playing state before the download starts, and
                        // onDownloadFail puts the paused icon back.
                        Picasso.with(DownloadManageActivity.this).load(R.drawable.bf).into(iv);
                        isDownload = true;
                        downloadPosition = position;
                        // xiaZai must run before start so that polyvDownloader refers to this
                        // row's vid with the listener attached.
                        xiaZai(vid,videos.get(position).getFilesize(),videos.get(position).getDuration(),position);
                        polyvDownloader.start();
                    }
                }
            }
        });
    }
    /**
     * Gets the SDK downloader for vid and stores it in polyvDownloader, attaching a listener that
     * posts progress and success to the handler for the given row. It does not start the download;
     * the caller does.
     */
    private void xiaZai(final String vid, final long filesize, String duration, final int position) {
        // downloadInfo is the key later passed to service.updatePercent when the download
        // succeeds.
        final PolyvDownloadInfo downloadInfo = new PolyvDownloadInfo(vid,duration,filesize,1);
        Log.i("videoAdapter",downloadInfo.toString());
        if (service != null) {
            polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid, 1);
            polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                @Override
                public void onDownload(long current,long total) {
                    percent1=current;
                    Log.e("aaaaa","current:"+current+"total:"+total);
                    // Once current reaches total, the in-memory record's percent is set to
                    // filesize. This lets getView and getvideo see the row as finished without a
                    // reload.
                    if (current ==total){
                        videos.get(position).setPercent(filesize);//设置百分比
                    }
                    // Percent is 100 times current divided by total, rounded half-up to two
                    // places, then cut to an int. For example, current 512 of total 2048 gives
                    // 25.00 and then 25. A total of 0 makes the division throw.
                    BigDecimal decimal1 =new BigDecimal(new BigInteger(100*(current)+""));
                    BigDecimal decimal2 = new BigDecimal(total);
                    BigDecimal bigDecimal =decimal1.divide(decimal2,2, BigDecimal.ROUND_HALF_UP);
                    sendMsg(1,bigDecimal.intValue(),position,current);
                }
                @Override
                public void onDownloadSuccess() {
                    // Writes filesize as both the percent and the total for the stored record,
                    // which makes the percent-equals-total test pass on the next reload.
                    service.updatePercent(downloadInfo,filesize,filesize);
                    videos.get(position).setPercent(filesize);//设置百分比
                    ToastUtil.show(DownloadManageActivity.this, "下载成功");
                    // Message 2 marks the row done. The 0 in data is not read for this message.
                    sendMsg(2,100,position,0);
                }
                @Override
                public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                    // The flag and the icon are updated inside runOnUiThread, so iv is touched on
                    // the UI thread. isDownload false means the next tap on any row starts a new
                    // download.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isDownload = false;
                            ToastUtil.show(DownloadManageActivity.this, "下载失败");
                            Picasso.with(DownloadManageActivity.this).load(R.drawable.zt).into(iv);
                        }
                    });
                }
            });
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(DownloadManageActivity.this,"下载任务已经增加到队列total:",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * The handler moves the download results onto the views. what 1 carries percent in arg1 and
     * bytes in obj, and what 2 means success. Both update the row at selectPosition.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!Thread.currentThread().isInterrupted()){
                switch (msg.what){
                    case 1:
                        TextView tv = null;
                        try {
                            // The child view index is the adapter position minus the first visible
                            // position. For example, row 7 with first visible 5 is child 2. If
                            // that row is scrolled off, getChildAt returns null and the catch
                            // block runs.
                            tv= (TextView) listView.getChildAt(selectPosition-listView.getFirstVisiblePosition()).findViewById(R.id.videosize);
                            // Only percentages strictly between 0 and 100 move the bar. A 0
                            // changes nothing, and 100 switches the row to its finished look.
                            if(msg.arg1>0&&msg.arg1<100){
                                bar.setProgress(msg.arg1);
                                tv.setText(FormetFileSize((Long) msg.obj)+ "/" +FormetFileSize(videos.get(selectPosition).getFilesize()));
                            }
                            else if(msg.arg1==100){
                                bar.setVisibility(View.INVISIBLE);
                                iv.setVisibility(View.INVISIBLE);
                                Picasso.with(DownloadManageActivity.this).load(R.drawable.video_icon).into(waikuang);
                                // At 100 the record's percent is set to the byte count, so the
                                // next getView sees it as complete when current equals total.
                                videos.get(selectPosition).setPercent((Long) msg.obj);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        // This fallback repeats the update without the row's child view. tv is
                        // still null here, so the size text throws and is swallowed while the bar
                        // still moves.
                        if(msg.arg1>0&&msg.arg1<100){
                                bar.setProgress(msg.arg1);
                            try {
                                tv.setText( FormetFileSize(videos.get(selectPosition).getFilesize()));
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        else if(msg.arg1==100){
                                bar.setVisibility(View.INVISIBLE);
                                iv.setVisibility(View.INVISIBLE);
                                Picasso.with(DownloadManageActivity.this).load(R.drawable.video_icon).into(waikuang);
                                videos.get(selectPosition).setPercent((Long) msg.obj);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 2:
                        TextView tv2 = null;
                        try {
                            tv2 = (TextView) listView.getChildAt(selectPosition-listView.getFirstVisiblePosition()).findViewById(R.id.videosize);
                            bar.setVisibility(View.INVISIBLE);
                            iv.setVisibility(View.INVISIBLE);
                            // Setting the success flag lets getvideo and the tap handler treat the
                            // row as finished even if percent and total differ.
                            videos.get(selectPosition).isdownloadsuccess=1;
                            Picasso.with(DownloadManageActivity.this).load(R.drawable.video_icon).into(waikuang);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bar.setVisibility(View.INVISIBLE);
                            iv.setVisibility(View.INVISIBLE);
                            videos.get(selectPosition).isdownloadsuccess=1;
                            Picasso.with(DownloadManageActivity.this).load(R.drawable.video_icon).into(waikuang);
                        }
                        Log.e("aaaaa", "下载成功");
                        // Clearing isDownload here means a later tap on this row starts a new
                        // download rather than stopping one.
                        isDownload=false;
                        try {
                            tv2.setText( FormetFileSize(videos.get(selectPosition).getFilesize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Packs message type, percent, row and byte count into one Message. data is boxed to a Long,
     * which the handler casts back.
     */
    public void sendMsg(int id,int p,int pos,long data){
        Message message = new Message();
        message.what=id;
        message.arg1=p;
        message.arg2=pos;
        message.obj=data;
        handler.sendMessage(message);
    }
    /**
     * Inner list adapter over the outer videos field, so it always reflects the current list after
     * getvideo or a delete.
     */
    class DownloadAdapter extends android.widget.BaseAdapter {
        private Context context;
        public DownloadAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            // A null videos list is reported as zero rows instead of throwing.
            if (videos == null) {
                return 0;
            }
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * The holder is a field reused across calls. It is valid only within one getView call.
         */
        ViewHolder1 holder;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.item_downloadmanage,null);
                holder=new ViewHolder1();
                holder.image= (ImageView) convertView.findViewById(R.id.iv_video_down);
                holder.iv_zt= (ImageView) convertView.findViewById(R.id.iv_zantin_down);
                holder.video_title= (TextView) convertView.findViewById(R.id.videoname);
                holder.videosize= (TextView) convertView.findViewById(R.id.videosize);
                holder.button= (RadioButton) convertView.findViewById(R.id.checkbutton_data_down);
                holder.bar= (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar_xiazai_down);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder1) convertView.getTag();
            }
            // Radio buttons follow the edit mode, and their checked state follows each record's
            // isCheck, so recycled rows do not keep stale selection.
            if (isBianji){
                holder.button.setVisibility(View.VISIBLE);
            }else {
                holder.button.setVisibility(View.GONE);
            }
            if (videos.get(position).isCheck){
                holder.button.setChecked(true);
            }else {
                holder.button.setChecked(false);
            }
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check is toggled by hand because a plain RadioButton does not uncheck
                    // itself when tapped again. isCheck is the value the delete and select-all
                    // actions read.
                    if (videos.get(position).isCheck){
                        videos.get(position).isCheck=false;
                        ((RadioButton) view).setChecked(false);
                    }else {
                        videos.get(position).isCheck=true;
                        ((RadioButton) view).setChecked(true);
                    }
                }
            });
            holder.bar.setTextColor(0);
            holder.video_title.setText(videos.get(position).getTitle());
            // A row whose percent equals a non-zero total is drawn as finished, with no progress
            // bar or pause icon and only the full size shown.
            if (videos.get(position).getPercent()==videos.get(position).getTotal()&&videos.get(position).getTotal()!=0){
                holder.bar.setVisibility(View.INVISIBLE);
                holder.iv_zt.setVisibility(View.INVISIBLE);
                Picasso.with(DownloadManageActivity.this).load(R.drawable.video_icon).into(holder.image);
                try {
                    holder.videosize.setText( FormetFileSize(videos.get(position).getFilesize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                holder.bar.setVisibility(View.VISIBLE);
                holder.iv_zt.setVisibility(View.VISIBLE);
                Picasso.with(DownloadManageActivity.this).load(R.drawable.waikuan).into(holder.image);
                try {
                    holder.videosize.setText( FormetFileSize(videos.get(position).getPercent())+ "/" + FormetFileSize(videos.get(position).getFilesize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Bar progress uses integer division on longs. For example, percent 300 of total 1200
            // gives 25. A total of 0 skips it to avoid dividing by zero.
            if(videos.get(position).getTotal()!=0){
                holder.bar.setProgress(new Long((videos.get(position).getPercent()*100)/(videos.get(position).getTotal())).intValue());
            }
            return convertView;
        }
        public class ViewHolder1{
            ImageView image,iv_zt;
            RadioButton button;
            RoundProgressBar bar;
            TextView video_title;
            TextView videosize;
        }
    }
    //格式化文件大小
    public String FormetFileSize(long fileS) {
        // Sizes use 1024-based steps with two decimals. For example, 1536 gives 1.50K and 3145728
        // gives 3.00M, while 0 gives .00B because the pattern has no required integer digit.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if(fileS < 1024){
            fileSizeString = df.format((double) fileS) + "B";
        }else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS/1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS/1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS/1073741824) + "G";
        }
        return fileSizeString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                // Toggles edit mode and the select-all bar, then redraws so getView shows or hides
                // the radio buttons.
                if (!isBianji){
                    tv_right.setText("取消");
                    rl_allchoose.setVisibility(View.VISIBLE);
                    isBianji=true;
                }else {
                    tv_right.setText("编辑");
                    isBianji=false;
                    rl_allchoose.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl_xiazainow:
                Intent intent=new Intent(this, DownloadManageActivity_w.class);
                Bundle bundle=new Bundle();
                // Request code 1 lets onActivityResult reload after the in-progress screen
                // returns.
                bundle.putSerializable("wlist",wlist);
                intent.putExtras(bundle);
                startActivityForResult(intent,1);
                break;
            case R.id.tv_delete_down:
                // Any tracked download is stopped, with its listener removed first so no more
                // messages arrive for rows that may be deleted.
                if (isDownload){
                    isDownload = false;
                    polyvDownloader.setPolyvDownloadProressListener(null);
                    polyvDownloader.stop();
                }
                // iterator.remove drops checked records from the list while it is being walked.
                // Each removed record also loses its database row and both possible stored files.
                for (Iterator<PolyvDownloadInfo> iterator = videos.iterator(); iterator.hasNext();){
                    PolyvDownloadInfo m =  iterator.next();
                    if (m.isCheck){
                        iterator.remove();
                        String bfvidname=m.getVid();
                        service.deleteDownloadFile(m);
                        String path_mp4=getFilesDir()+"/polyvdownload/"+bfvidname+".mp4";
                        String path=getFilesDir()+"/polyvdownload/"+bfvidname;
                        File file=new File(path_mp4);
                        File file2=new File(path);
                        if (file.exists()){//判断下载好的视频存不存在
                            file.delete();
                        }
                        if (file2.exists()){
                            file2.delete();
                        }
                    }
                    if (videos.size() == 0) {//如果没有下载过视频
                        fl.setVisibility(View.VISIBLE);
                        tv_right.setVisibility(View.INVISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }
                adapter.notifyDataSetChanged();
                // getvideo re-reads the database, so the sections and counts reflect what is left
                // after the deletes.
                getvideo();
                break;
            case R.id.chooseall_down:
                // Select-all flips every record's isCheck together and swaps the button label to
                // match the new state.
                if (isAll){//全不选
                    isAll=false;
                    chooseall.setText("全选");
                    for (PolyvDownloadInfo p:videos){
                        p.isCheck=false;
                    }
                }else {
                    isAll=true;
                    chooseall.setText("取消全选");
                    for (PolyvDownloadInfo p:videos){
                        p.isCheck=true;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens trigger a reload only when they return RESULT_OK with a non-null
        // result Intent.
        if (resultCode==RESULT_OK&&requestCode==1){
            if (data!=null){
               getvideo();
            }
        }
        if (resultCode==RESULT_OK&&requestCode==2){
            if (data!=null){
                getvideo();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // The listener is detached before stopping so that no callback reaches this activity after
        // it is gone.
        if (polyvDownloader!=null){
            polyvDownloader.setPolyvDownloadProressListener(null);
            polyvDownloader.stop();
        }
        // Clears queued progress and success messages so the handler does not touch views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
