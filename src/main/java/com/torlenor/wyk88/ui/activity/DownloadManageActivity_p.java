/*
 * Shows a screen that manages downloaded videos. The entries arrive as a serializable list in the
 * launching intent and are narrowed in three levels: subject (getSubname), course (getcname) and
 * plate (getPlatename). getdata rebuilds the per-level name lists and the visible rows in listbk,
 * and DownloadAdapter draws those rows. Tapping a finished row opens playback. Tapping an
 * unfinished row starts or stops a downloader from the video SDK, whose progress callbacks are
 * sent through sendMsg to the handler, which updates the views of the last tapped row. Edit mode
 * adds check boxes for select-all and delete, and two popups change the subject, or the course and
 * plate, by calling getdata again with new indexes.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.polyvsdk.download.PolyvDBservice;
import com.torlenor.wyk88.polyvsdk.download.PolyvDownloadInfo;
import com.torlenor.wyk88.ui.adapter.CskmAdapter;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.RecycleViewDivider;
import com.torlenor.wyk88.widget.RoundProgressBar;
import com.torlenor.wyk88.widget.SpacesItemDecoration;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * All screen state lives in fields shared by click listeners, SDK callbacks and the handler, so
 * the selection indexes, the row-view fields and the derived lists must be kept consistent
 * whenever one of them changes.
 */
public class DownloadManageActivity_p extends BaseActivity {

    private TextView cskm;
    private RelativeLayout rlcskm, rl_allchoose;
    private RecyclerView rv_pop_combo;
    private PopupWindow window;
    /**
     * Full set of entries from the intent. Deletion removes entries from it, and every call to
     * getdata derives the filtered lists from it again.
     */
    private ArrayList<PolyvDownloadInfo> list;
    /**
     * Entries whose subject matches the selected subject; listcourse narrows these to the selected
     * course, and listbk narrows them further to the selected plate, which are the rows actually
     * shown.
     */
    private ArrayList<PolyvDownloadInfo> listsub = new ArrayList<>();
    private ArrayList<PolyvDownloadInfo> listcourse = new ArrayList<>();
    private ArrayList<PolyvDownloadInfo> listbk = new ArrayList<>();
    /**
     * Distinct names per level in first-seen order. The selection indexes below point into these
     * lists, so an index is only valid for the list built by the latest getdata call.
     */
    private ArrayList<String> sublist = new ArrayList<>();
    private ArrayList<String> cnamelist = new ArrayList<>();
    private ArrayList<String> bkstinglist = new ArrayList<>();
    private ListView listView;
    private PolyvDBservice service;
    private RecyclerView rvgetexamtype;
    /**
     * Current selection as indexes into sublist, cnamelist and bkstinglist. The popups pass them
     * back to getdata when only one level changes.
     */
    private int positionkemu, positioncourse, positionbk;
    /**
     * Views of the row tapped last, captured in onItemClick; the handler and the failure callback
     * draw progress into them.
     */
    private RoundProgressBar bar;
    private ImageView iv, waikuang;
    private TextView videoSize, tvbankuai;
    PolyvDownloader polyvDownloader;
    /**
     * True while a download started from this screen is running; the next row tap stops it instead
     * of starting one.
     */
    private boolean isDownload;
    private TextView tv;
    private CskmAdapter adapter1, adapter2;
    private DownloadAdapter adapter;
    private ListView lvexamtypezi;
    /**
     * Index into listbk of the last tapped row, -1 until the first tap; the handler uses it to
     * find both the entry and its on-screen row.
     */
    int selectPosition = -1;
    /**
     * Set when a delete empties the current plate, so that opening either popup first rebuilds
     * everything from index 0.
     */
    private boolean isdelete;
    private FrameLayout fldownloadmanage;
    long percent1;
    private TextView chooseall;
    boolean isAll;
    private long yiyong;
    /**
     * Public flag that no code on this screen reads or writes.
     */
    public boolean isloading;


    /**
     * Created on the main thread, so handleMessage runs there and may touch views. what 1 is
     * progress (arg1 percent, obj current bytes as a boxed Long), what 2 is success, and what 0
     * does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:

                        break;
                    case 1:
                        TextView videoSize = null;
                        try {
                            // getChildAt counts only attached rows, so subtracting the first
                            // visible position turns the listbk index into a child index. If the
                            // row is scrolled off, getChildAt returns null and the catch branch
                            // below runs instead.
                            videoSize = (TextView) listView.getChildAt(selectPosition - listView.getFirstVisiblePosition()).findViewById(R.id.videosize);
                            // Between 0 and 100 the ring moves and the text shows done/total; for
                            // example, 5242880 of 20971520 bytes gives "5.00M/20.00M".
                            if (msg.arg1 > 0 && msg.arg1 < 100) {

                                bar.setProgress(msg.arg1);
                                videoSize.setText(FormetFileSize((long) (msg.obj)) + "/" + FormetFileSize(listbk.get(selectPosition).getFilesize()));
                            } else if (msg.arg1 == 100) {
                                bar.setVisibility(View.INVISIBLE);
                                iv.setVisibility(View.INVISIBLE);
                                Picasso.with(DownloadManageActivity_p.this).load(R.drawable.video_icon).into(waikuang);
                                listbk.get(selectPosition).setPercent((long) (msg.obj));
                                adapter.notifyDataSetChanged();


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (msg.arg1 > 0 && msg.arg1 < 100) {

                                bar.setProgress(msg.arg1);
                                try {
                                    videoSize.setText(FormetFileSize(listbk.get(selectPosition).getFilesize()));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else if (msg.arg1 == 100) {
                                bar.setVisibility(View.INVISIBLE);
                                iv.setVisibility(View.INVISIBLE);
                                Picasso.with(DownloadManageActivity_p.this).load(R.drawable.video_icon).into(waikuang);
                                listbk.get(selectPosition).setPercent((long) (msg.obj));
                                adapter.notifyDataSetChanged();


                            }
                        }
                        break;
                    case 2:
                        TextView videoSize1 = null;
                        try {
                            videoSize1 = (TextView) listView.getChildAt(selectPosition - listView.getFirstVisiblePosition()).findViewById(R.id.videosize);
                            bar.setVisibility(View.INVISIBLE);
                            iv.setVisibility(View.INVISIBLE);
                            // isdownloadsuccess = 1 is the second completion test used by getView
                            // and the row click, besides percent equalling total.
                            listbk.get(selectPosition).isdownloadsuccess = 1;
                            Picasso.with(DownloadManageActivity_p.this).load(R.drawable.video_icon).into(waikuang);

                        } catch (Exception e) {
                            e.printStackTrace();
                            bar.setVisibility(View.INVISIBLE);
                            iv.setVisibility(View.INVISIBLE);
                            listbk.get(selectPosition).isdownloadsuccess = 1;
                            Picasso.with(DownloadManageActivity_p.this).load(R.drawable.video_icon).into(waikuang);

                        }

                        Log.e("aaaaa", "下载成功");
                        try {
                            // videoSize1 stays null when the lookup above threw, so this call has
                            // its own try.
                            videoSize1.setText(FormetFileSize(listbk.get(selectPosition).getFilesize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }


            super.handleMessage(msg);
        }
    };


    /**
     * Binds the title bar and the edit, delete, select-all and filter listeners, and sets the
     * application-wide isBendi flag first. The list data is not loaded here but in initData.
     */
    @Override
    public void intView() {
        MyApplication.getInstance().isBendi = true;
        service = new PolyvDBservice(DownloadManageActivity_p.this);
        LinearLayout ll_downloadman = (LinearLayout) findViewById(R.id.ll_downloadman);
        // Index 0 puts the shared title view above the rest of the layout.
        ll_downloadman.addView(tittleview, 0);
        tv_center.setText("下载管理");
        tv_right.setText("编辑");
        back1.setVisibility(View.VISIBLE);
        rl_allchoose = (RelativeLayout) findViewById(R.id.rl_allchoose);
        fldownloadmanage = (FrameLayout) findViewById(R.id.fl_downloadmanage);
        tv = (TextView) findViewById(R.id.tv_dowload);

        tvbankuai = (TextView) findViewById(R.id.tvbankuai);
        tv_right.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.rv_download);
        cskm = (TextView) findViewById(R.id.cs_km);
        rlcskm = (RelativeLayout) findViewById(R.id.rl_cskm);
        RelativeLayout rlbkcs = (RelativeLayout) findViewById(R.id.rl_csbk);
        rlbkcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a delete emptied the current plate, the selection restarts at the first
                // subject, course and plate, so the indexes the popup uses are valid again.
                if (isdelete) {

                    getdata(list, 0, 0, 0);
                    isdelete = false;
                }
                showbkwindow();
            }
        });

        rlcskm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isdelete) {

                    getdata(list, 0, 0, 0);
                    isdelete = false;
                }
                showwindow();

            }
        });

        TextView tv_delete = (TextView) findViewById(R.id.tv_delete_down);
        chooseall = (TextView) findViewById(R.id.chooseall_down);
        chooseall.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // Leaves with RESULT_OK and an empty "result" extra, the same as the hardware back key in
        // onKeyDown.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("result", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }


    /**
     * Runs three pairs of passes. Each pair collects the distinct names at one level, then keeps
     * the entries matching the chosen index. For example, with subjects A, A, B and subpos 1,
     * sublist is [A, B] and listsub holds only the B entry; cnamepos and bkpos then narrow it the
     * same way. list must not be empty, and each index must be below the count of distinct names
     * at its level, or get throws.
     */
    void getdata(ArrayList<PolyvDownloadInfo> list, int subpos, int cnamepos, int bkpos) {
        // The select-all bar follows edit mode, because getdata is also called while editing.
        if (isBianji) {
            rl_allchoose.setVisibility(View.VISIBLE);
        } else {
            rl_allchoose.setVisibility(View.GONE);
        }
        tv_right.setVisibility(View.VISIBLE);
        // Hides the empty-state frame that onClick shows after a delete empties the plate.
        fldownloadmanage.setVisibility(View.GONE);
        listbk.clear();
        listcourse.clear();
        listsub.clear();
        cnamelist.clear();
        sublist.clear();
        bkstinglist.clear();

        for (PolyvDownloadInfo info : list) {
            // The contains check keeps first-seen order and drops duplicates; a null subject also
            // counts as one name.
            if (!sublist.contains(info.getSubname())) {
                sublist.add(info.getSubname());
            }
        }
        for (PolyvDownloadInfo info : list) {
            // Entries with a null subject never reach listsub, even though a null name can sit in
            // sublist.
            if (info.getSubname() != null && info.getSubname().equals(sublist.get(subpos))) {


                listsub.add(info);
            }
        }
        for (PolyvDownloadInfo info : listsub) {
            if (!cnamelist.contains(info.getcname())) {
                cnamelist.add(info.getcname());
            }
        }
        for (PolyvDownloadInfo info : listsub) {
            if (info.getcname().equals(cnamelist.get(cnamepos))) {


                listcourse.add(info);
            }
        }
        for (PolyvDownloadInfo info : listcourse) {
            if (!bkstinglist.contains(info.getPlatename())) {
                bkstinglist.add(info.getPlatename());
            }
        }
        // Plates are compared with equals, so listbk keeps all entries of the chosen plate in
        // their original order.
        for (PolyvDownloadInfo info : listcourse) {
            if (info.getPlatename().equals(bkstinglist.get(bkpos))) {


                listbk.add(info);
            }
        }
        // The labels use the same indexes, so they always name the filter that was just applied.
        tvbankuai.setText(bkstinglist.get(bkpos));
        cskm.setText(sublist.get(subpos));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_downloadmanage_p;
    }

    @Override
    protected void initData() {

        // Entries come from the serializable extra "list". The title comes from the first entry's
        // getpname, so the list must hold at least one entry.
        list = (ArrayList<PolyvDownloadInfo>) getIntent().getExtras().getSerializable("list");
        tv_center.setText(list.get(0).getpname());
        // Starts at the first subject, course and plate before the adapter is created, so its
        // first getCount sees a filled listbk.
        getdata(list, 0, 0, 0);
        adapter = new DownloadAdapter(this);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Remembers the tapped row and its views so that later handler messages draw into
                // this row.
                selectPosition = position;
                iv = (ImageView) view.findViewById(R.id.iv_zantin_down);
                waikuang = (ImageView) view.findViewById(R.id.iv_video_down);
                bar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar_xiazai_down);
                videoSize = (TextView) view.findViewById(R.id.videosize);
                // A row counts as done when its byte count equals its total or it carries the
                // success flag; otherwise the tap controls the download.
                if (listbk.get(position).getPercent() == listbk.get(position).getTotal() || listbk.get(position).isdownloadsuccess == 1
                        ) {

                    // Both file names are built and tested, and each branch calls openVideo1 with
                    // the vid and true.
                    String vid1 = getFilesDir() + "/polyvdownload/" + listbk.get(position).getVid() + ".mp4";
                    String vid2 = getFilesDir() + "/polyvdownload/" + listbk.get(position).getVid();
                    File file = new File(vid1);
                    File file1 = new File(vid2);
                    if (file.exists()) {
                        VideoActicity_jiexi.openVideo1(DownloadManageActivity_p.this, listbk.get(position).getVid(), true);
                    } else if (file1.exists()) {
                        VideoActicity_jiexi.openVideo1(DownloadManageActivity_p.this, listbk.get(position).getVid(), true);
                    } else {
                        VideoActicity_jiexi.openVideo1(DownloadManageActivity_p.this, listbk.get(position).getVid(), true);
                    }
                } else {
                    String vid = listbk.get(position).getVid();
                    // Toggle: a running download is stopped and the zt icon shown. Otherwise the
                    // bf icon is shown, xiaZai assigns polyvDownloader, and only then is start
                    // called on it.
                    if (isDownload) {
                        isDownload = false;
                        polyvDownloader.stop();
                        Picasso.with(DownloadManageActivity_p.this).load(R.drawable.zt).into(iv);
                    } else {
                        Picasso.with(DownloadManageActivity_p.this).load(R.drawable.bf).into(iv);
                        isDownload = true;
                        xiaZai(vid, listbk.get(position).getFilesize(), listbk.get(position).getDuration(), position);
                        polyvDownloader.start();
                    }
                }
            }
        });


    }

    /**
     * Gets the SDK downloader for vid and attaches a listener. Progress and success go to the
     * handler through sendMsg, and failure updates the UI through runOnUiThread. The caller starts
     * the downloader after this returns.
     */
    private void xiaZai(final String vid, final long filesize, final String duration, final int position) {

        // Built only as the key that updatePercent uses to store the finished size.
        final PolyvDownloadInfo downloadInfo = new PolyvDownloadInfo(vid, duration, filesize, 1);
        // Holds the entry object itself, so callbacks keep updating it even after listbk is
        // rebuilt by a filter change.
        final PolyvDownloadInfo item = listbk.get(position);
        Log.i("videoAdapter", downloadInfo.toString());
        if (service != null) {
            polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid, 1);
            polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {


                @Override
                public void onDownload(long current, long total) {
                    percent1 = current;
                    Log.e("aaaaa", "current:" + current + "total:" + total);
                    // On the final callback the entry's byte count becomes the full file size,
                    // which getView treats as complete.
                    if (current == total) {
                        item.setPercent(filesize);
                    }


                    // Percent comes from current*100 divided by total, rounded half up to two
                    // decimals, then truncated by intValue. For example, 333 of 1000 gives 33.30
                    // and then 33, and 512 of 1024 gives 50.
                    int progress = new BigDecimal(new BigInteger("" + current * 100))
                            .divide(new BigDecimal(total), 2, BigDecimal.ROUND_HALF_UP).intValue();

                    // arg2 carries the position, but the handler reads selectPosition instead.
                    sendMsg(1, progress, position, current);

                }


                @Override
                public void onDownloadSuccess() {
                    // Stores size/size so the database copy also reads as complete the next time
                    // the list is loaded.
                    service.updatePercent(downloadInfo, filesize, filesize);
                    item.setPercent(filesize);
                    isDownload = false;
                    ToastUtil.show(DownloadManageActivity_p.this, "下载成功");
                    sendMsg(2, 100, position, 0);
                }

                @Override
                public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                    // Clearing the flag lets the next tap on the row start a new attempt.
                    isDownload = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Picasso.with(DownloadManageActivity_p.this).load(R.drawable.zt).into(iv);
                            Toast.makeText(DownloadManageActivity_p.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        } else {
            // With no database service, only a toast is shown and no listener is attached.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DownloadManageActivity_p.this, "下载任务已经增加到队列total:", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * current is boxed into a Long in obj; the handler unboxes it with a (long) cast, so obj must
     * stay a Long.
     */
    public void sendMsg(int flag, int arg1, int arg2, long current) {
        Message msg = new Message();
        msg.what = flag;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = current;
        handler.sendMessage(msg);
    }


    /**
     * Draws the rows of listbk, so changing the visible rows means rebuilding listbk and then
     * calling notifyDataSetChanged.
     */
    class DownloadAdapter extends BaseAdapter {
        private Context context;

        public DownloadAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return listbk == null ? 0 : listbk.size();
        }

        @Override
        public Object getItem(int position) {
            return listbk.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused; the holder keeps the looked-up views in the row
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_downloadmanage, null);
                holder = new ViewHolder1();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_video_down);
                holder.iv_zt = (ImageView) convertView.findViewById(R.id.iv_zantin_down);
                holder.video_title = (TextView) convertView.findViewById(R.id.videoname);
                holder.videosize = (TextView) convertView.findViewById(R.id.videosize);
                holder.button = (RadioButton) convertView.findViewById(R.id.checkbutton_data_down);
                holder.bar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar_xiazai_down);
                holder.tvxiazaizhong = (TextView) convertView.findViewById(R.id.tv_xiazaizhong);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            // The "in progress" label is hidden on every bind.
            holder.tvxiazaizhong.setVisibility(View.GONE);
            if (isBianji) {
                holder.button.setVisibility(View.VISIBLE);
            } else {
                holder.button.setVisibility(View.GONE);
            }
            // Check state comes from the entry's isCheck, because recycled rows would otherwise
            // keep a previous row's state.
            if (listbk.get(position).isCheck) {
                holder.button.setChecked(true);
            } else {
                holder.button.setChecked(false);
            }
            // A new listener is set on each bind, so it captures this bind's position and toggles
            // that entry.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listbk.get(position).isCheck) {
                        listbk.get(position).isCheck = false;
                    } else {
                        listbk.get(position).isCheck = true;
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            // A transparent text colour hides the ring's numeric label, so only the arc shows.
            holder.bar.setTextColor(Color.TRANSPARENT);
            holder.video_title.setText(listbk.get(position).getTitle());

            // Unfinished rows show the ring, the pause icon, the waikuan frame and done/total
            // text; finished rows show the video icon and the total size only.
            if (listbk.get(position).getPercent() != listbk.get(position).getTotal() && listbk.get(position).isdownloadsuccess != 1
                    ) {
                holder.bar.setVisibility(View.VISIBLE);
                holder.iv_zt.setVisibility(View.VISIBLE);
                Picasso.with(DownloadManageActivity_p.this).load(R.drawable.waikuan).into(holder.image);
                try {
                    holder.videosize.setText(FormetFileSize(listbk.get(position).getPercent()) + "/" + FormetFileSize(listbk.get(position).getFilesize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Skips the ring when total is zero, so the division below never divides by zero;
                // for example, 300 of 1200 gives 25.
                if (listbk.get(position).getTotal() != 0) {
                    Long aLong = new Long(listbk.get(position).getPercent() * 100 / listbk.get(position).getTotal());
                    holder.bar.setProgress(aLong.intValue());
                }
            } else {
                holder.bar.setVisibility(View.INVISIBLE);
                holder.iv_zt.setVisibility(View.INVISIBLE);
                Picasso.with(DownloadManageActivity_p.this).load(R.drawable.video_icon).into(holder.image);
                try {
                    holder.videosize.setText(FormetFileSize(listbk.get(position).getFilesize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listbk.get(position).getTotal() != 0) {
                    Long aLong = new Long(listbk.get(position).getPercent() * 100 / listbk.get(position).getTotal());
                    holder.bar.setProgress(aLong.intValue());
                }
            }

            return convertView;
        }

        /**
         * One holder field shared by every getView call and reassigned on each, so it only refers
         * to the row being bound.
         */
        ViewHolder1 holder;

        public class ViewHolder1 {
            RadioButton button;
            TextView video_title;
            TextView videosize, tvxiazaizhong;
            ImageView iv_zt;
            RoundProgressBar bar;
            ImageView image;


        }
    }


    /**
     * Edit mode: shows the row check boxes and the select-all/delete bar.
     */
    boolean isBianji;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches the label between edit and cancel and shows or hides the bar; the refresh
            // adds or removes the row check boxes.
            case R.id.tv_right:

                if (!isBianji) {
                    tv_right.setText("取消");
                    rl_allchoose.setVisibility(View.VISIBLE);
                    isBianji = true;
                } else {
                    tv_right.setText("编辑");
                    isBianji = false;
                    rl_allchoose.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete_down:

                // Walks the full list with Iterator.remove, so removal does not break the loop.
                // For each checked entry it drops every checked row from listbk, deletes the
                // database record and removes both the .mp4 file and the plain file name.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    PolyvDownloadInfo polyvDownloadInfo = (PolyvDownloadInfo) iterator.next();
                    if (polyvDownloadInfo.isCheck) {
                        iterator.remove();
                        String vid = polyvDownloadInfo.getVid();
                        for (Iterator iterator1 = listbk.iterator(); iterator1.hasNext(); ) {
                            PolyvDownloadInfo polyvDownloadInfo1 = (PolyvDownloadInfo) iterator1.next();
                            if (polyvDownloadInfo1.isCheck) {
                                iterator1.remove();

                            }
                        }
                        service.deleteDownloadFile(polyvDownloadInfo);
                        String vid1 = getFilesDir() + "/polyvdownload/" + vid + ".mp4";
                        String vid2 = getFilesDir() + "/polyvdownload/" + vid;

                        File file = new File(vid1);
                        File file1 = new File(vid2);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (file1.exists()) {
                            file1.delete();
                        }


                    }
                }
                // If the current plate is now empty, the screen leaves edit mode, resets all three
                // indexes, sets isdelete so the next popup rebuilds from index 0, and shows the
                // empty frame.
                if (listbk.size() == 0) {
                    isBianji = false;
                    chooseall.setText("全选");
                    tv_right.setText("编辑");
                    positioncourse = 0;
                    positionbk = 0;
                    positionkemu = 0;
                    isdelete = true;
                    rl_allchoose.setVisibility(View.INVISIBLE);
                    tv_right.setVisibility(View.INVISIBLE);
                    fldownloadmanage.setVisibility(View.VISIBLE);
                    // With nothing left anywhere, returns the same result as the back key and
                    // finishes.
                    if (list.size() == 0) {

                        Intent intent = new Intent();
                        intent.putExtra("result", "");
                        setResult(RESULT_OK, intent);
                        finish();


                    } else {
                        // Rebuilds the course names and the first course's entries from the
                        // remaining list, while the subject label keeps using the sublist from the
                        // last getdata call.
                        cnamelist.clear();
                        listcourse.clear();
                        for (PolyvDownloadInfo info : list) {
                            if (!cnamelist.contains(info.getcname())) {
                                cnamelist.add(info.getcname());
                            }
                        }
                        for (PolyvDownloadInfo info : list) {
                            if (info.getcname().equals(cnamelist.get(0))) {


                                listcourse.add(info);
                            }
                        }
                        cskm.setText(sublist.get(0));
                    }
                }

                adapter.notifyDataSetChanged();
                break;
            // Select-all only touches the visible rows in listbk, and the label switches between
            // its two texts.
            case R.id.chooseall_down:

                if (isAll == true) {
                    isAll = false;
                    chooseall.setText("全选");
                    for (Iterator iterator = listbk.iterator(); iterator.hasNext(); ) {
                        PolyvDownloadInfo next = (PolyvDownloadInfo) iterator.next();
                        next.isCheck = false;
                    }
                } else {
                    isAll = true;
                    chooseall.setText("取消全选");
                    for (Iterator iterator = listbk.iterator(); iterator.hasNext(); ) {
                        PolyvDownloadInfo next = (PolyvDownloadInfo) iterator.next();
                        next.isCheck = true;
                    }
                }

                adapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Thresholds 1024, 1048576 and 1073741824 choose B, K, M or G. The pattern "#.00" always gives
     * two decimals and no leading zero below one: 512 gives "512.00B", 1536 gives "1.50K", and 0
     * gives ".00B".
     */
    public String FormetFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            double d = fileS;
            fileSizeString = df.format(d / 1024) + "K";
        } else if (fileS < 1073741824) {
            double d = fileS;
            fileSizeString = df.format(d / 1048576) + "M";
        } else {
            double d = fileS;
            fileSizeString = df.format(d / 1073741824) + "G";
        }
        return fileSizeString;
    }


    /**
     * Shows the subject names in a popup under the subject bar, sliding in from one own height
     * above over 500 ms; fillAfter keeps it at the end position. A tap rebuilds the rows for that
     * subject and closes the popup.
     */
    private void showwindow() {

        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_cskm, null);
        adapter1 = new CskmAdapter(sublist, 0);
        rv_pop_combo = (RecyclerView) contentView.findViewById(R.id.rv_cskm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
        rv_pop_combo.setLayoutManager(layoutManager);
        int i = DensityUtils.dp2px(DownloadManageActivity_p.this, 1);
        rv_pop_combo.addItemDecoration(new SpacesItemDecoration(i));
        rv_pop_combo.setAdapter(adapter1);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);//设为false可以让其他元素同时响应事件
        // Outside touches dismiss it, since the popup is not focusable.
        window.setOutsideTouchable(true);
        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        rv_pop_combo.startAnimation(translateAnimation);
        window.showAsDropDown(rlcskm);

        adapter1.setOnItemClickListener(new CskmAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(final View view, final int pos) {
                // Highlights the tapped row right away, before the adapter refresh.
                RelativeLayout r2 = (RelativeLayout) view.findViewById(R.id.chuji);
                r2.setBackgroundColor(Color.parseColor("#eeeeee"));
                // Choosing another subject resets course and plate to 0, because the old indexes
                // may not exist under the new subject; choosing the same subject keeps them.
                if (pos != positionkemu) {
                    positioncourse = 0;
                    positionbk = 0;
                }
                adapter1.i = -1;
                adapter1.notifyDataSetChanged();
                // getdata must run before the labels are set, because bkstinglist only holds the
                // new subject's plates after it.
                getdata(list, pos, positioncourse, positionbk);
                positionkemu = pos;
                cskm.setText(sublist.get(pos));
                tvbankuai.setText(bkstinglist.get(positionbk));
                adapter.notifyDataSetChanged();

                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Any touch on the popup content dismisses it; returning false still passes the event on.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Builds a two-level popup with course names on the left and plate names on the right, filled
     * by getlvdata. The popup is kept in the window field so the plate list's listener can close
     * it. The background dims to 0.7 and is restored on dismiss.
     */
    private void showbkwindow() {

        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_csbk, null);
        rvgetexamtype = (RecyclerView) contentView.findViewById(R.id.rv_getexamtype);
        lvexamtypezi = (ListView) contentView.findViewById(R.id.lv_examtypezi);
        rvgetexamtype.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.gray)));
        rvgetexamtype.setLayoutManager(new LinearLayoutManager(this));
        adapter2 = new CskmAdapter(cnamelist, 0);
        rvgetexamtype.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new CskmAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A course tap rebuilds the rows with plate 0, refreshes the main list and rebinds
                // the plate list for the new course, and the popup stays open.
                adapter2.i = pos;
                adapter2.notifyDataSetChanged();
                getdata(list, positionkemu, pos, 0);
                positioncourse = pos;
                positionbk = 0;
                adapter.notifyDataSetChanged();
                getlvdata(0);

            }
        });
        // Must run after lvexamtypezi is found, or getlvdata returns without binding.
        getlvdata(0);

        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);//设为false可以让其他元素同时响应事件
        window.setOutsideTouchable(true);
        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        // Anchored under the subject bar, the same as the subject popup.
        window.showAsDropDown(rlcskm);
        backgroundAlpha(0.7f);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                return false;
            }
        });

    }

    /**
     * Only the first back press (repeat count 0) is handled: it returns RESULT_OK with an empty
     * result and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            Intent intent = new Intent();
            intent.putExtra("result", "");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops a running download and detaches the listener so SDK callbacks no longer reach this
        // activity; pending handler messages are then dropped.
        if (polyvDownloader != null) {
            if (isDownload) {
                polyvDownloader.stop();
            }
            polyvDownloader.setPolyvDownloadProressListener(null);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Binds bkstinglist to the plate list and sets its tap handler. It returns early while
     * lvexamtypezi is still null, before the plate popup exists.
     */
    private void getlvdata(final int i) {
        ArrayList<ArrayList<ArrayList<PolyvDownloadInfo>>> list4 = new ArrayList<>();

        ArrayList<ArrayList<PolyvDownloadInfo>> list3 = new ArrayList<>();

        for (PolyvDownloadInfo info : listcourse) {
            ArrayList<PolyvDownloadInfo> list1 = new ArrayList<>();
            ArrayList<ArrayList<PolyvDownloadInfo>> list2 = new ArrayList<>();
            ArrayList<PolyvDownloadInfo> list6 = new ArrayList<>();
            list1.add(info);
            for (PolyvDownloadInfo info1 : listbk) {
                if (info.getPlatename().equals(info1.getPlatename())) {
                    list6.add(info1);
                }
            }

            list2.add(list1);
            list2.add(list6);
            list4.add(list2);

        }

        // This local adapter hides the field of the same name, which is why the listener below
        // names the outer adapter in full.
        ListViewAdapter adapter = new ListViewAdapter(bkstinglist, DownloadManageActivity_p.this);
        if (lvexamtypezi != null) {
            lvexamtypezi.setAdapter(adapter);
        } else {
            return;
        }

        lvexamtypezi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plate tap rebuilds the rows with the current subject and course, stores the
                // plate index, refreshes the main list and closes the popup.
                getdata(list, positionkemu, positioncourse, position);
                tvbankuai.setText(bkstinglist.get(position));
                positionbk = position;
                DownloadManageActivity_p.this.adapter.notifyDataSetChanged();
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        });

    }

    /**
     * Text rows from a list of strings kept by reference, so refills of bkstinglist by getdata
     * show up here after a refresh.
     */
    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<String> mList;
        private Context mContext;
        private ArrayList<PolyvDownloadInfo> l2;

        public ListViewAdapter(ArrayList<String> mList, Context mContext) {
            this.mList = mList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder = null;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = LayoutInflater.from(DownloadManageActivity_p.this).inflate(R.layout.item_cskm, null, false);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_chuji);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            holder.textView.setText(mList.get(position));

            return convertView;
        }

        private class ViewHolder1 {
            TextView textView;
        }
    }

    /**
     * One button per entry, labelled with the entry's plate name; a button tap only refreshes the
     * activity's main row adapter.
     */
    public class GridViewAdapter extends BaseAdapter {
        private ArrayList<PolyvDownloadInfo> mList;
        private Context mContext;

        public GridViewAdapter(Context context, ArrayList<PolyvDownloadInfo> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder gridViewHolder = null;

            if (convertView == null) {
                gridViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(DownloadManageActivity_p.this).inflate(R.layout.gridview_item_examtype, null, false);

                gridViewHolder.button = (Button) convertView.findViewById(R.id.gridview_item_button);
                convertView.setTag(gridViewHolder);

            } else {
                gridViewHolder = (ViewHolder) convertView.getTag();
            }

            // Text and listener are set only when both the list and the button exist; the view is
            // returned as is otherwise.
            if (mList != null && gridViewHolder.button != null) {
                final String tagName = mList.get(position).getPlatename();

                gridViewHolder.button.setText(tagName);

                gridViewHolder.button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder {
            Button button;
        }
    }
}
