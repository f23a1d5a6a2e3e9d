/*
 * Shows a two-pane exam picker: a list of top-level exam categories and, beside it, one row per
 * subtype of the chosen category, each row holding a grid of buttons for the packages under that
 * subtype. The category list comes from one EXAMTYPE request. getjiaData shows the first category
 * and rebuilds the right pane through getlvdata whenever another is tapped. The incoming "pid"
 * extra decides which package button is highlighted. Tapping a package, the title back button or
 * the hardware back key all leave through goMain, which returns to MainActivity with a package id.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.exam.MyGridView;
import com.torlenor.wyk88.model.bean.ExamBean;
import com.torlenor.wyk88.ui.adapter.BaseAdapter;
import com.torlenor.wyk88.ui.adapter.FenLeiAdapter;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ChooseActivity extends BaseActivity {
    private RecyclerView rvgetexamtype;
    private FenLeiAdapter adapter1;
    private ListView lvexamtypezi;
    private boolean isfrommain;

    /**
     * Reassigned for every subtype in getlvdata, so after a rebuild it holds only the last
     * subtype, wrapped in a one-element list.
     */
    private ArrayList<ExamBean.OdataBean.ExamtypesBean> list;
    /**
     * One entry per subtype of the chosen category, each a two-element list of a one-element
     * subtype list and that subtype's packages; ListViewAdapter reads indexes 0 and 1 by that
     * layout.
     */
    private
    ArrayList<List>list2;

    private ArrayList<List> lists = new ArrayList<>();
    private ArrayList<ExamBean.PackagesBean> listp;


    @Override
    protected int getLayoutResId() {

        return R.layout.pop_chooseexamtype;
    }

    /**
     * Package id received from the caller; an empty value highlights the first button of every
     * grid, otherwise the button whose package id matches.
     */
    private String pid="";
    @Override
    public void intView() {
        // Read before the request starts, so the grids built later can compare against it.
        pid=getIntent().getStringExtra("pid");
        rvgetexamtype = (RecyclerView)findViewById(R.id.rv_getexamtype);
        lvexamtypezi = (ListView)findViewById(R.id.lv_examtypezi);
        // Draws a 2-pixel gray divider between category rows.
        rvgetexamtype.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.gray)));
        rvgetexamtype.setLayoutManager(new LinearLayoutManager(this));
        getjiaData();
        // The title back button returns the unchanged incoming pid, the same as the hardware back
        // key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain(pid);

            }
        });
    }

    /**
     * Loads all categories and packages in one request, then builds both panes from the parsed
     * ExamBean; a false state or a network error leaves both panes empty.
     */
    private void getjiaData() {
        OkGoUtils.getInstance(this).getEXAMTYPE(new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String s1, HashMap<String, Object> s) {
                Log.e("aaaaa", s1);
                final ExamBean bean = JsonUtil.parseJsonToBean(s1, ExamBean.class);
                if (bean.isState()) {
                    // Needs at least one category, since index 0 is read both here and on the next
                    // line.
                    getlvdata(bean,0);

                    bean.getOdata().get(0).ischoose = true;
                    adapter1 = new FenLeiAdapter(bean.getOdata());
                    rvgetexamtype.setAdapter(adapter1);
                    adapter1.setOnItemClickListener(new BaseAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            getlvdata(bean,position);
                            // Clears every flag and sets only the tapped one, so exactly one
                            // category is marked; notifyDataSetChanged then redraws the highlight.
                            for (ExamBean.OdataBean data :
                                    bean.getOdata()) {
                                data.ischoose = false;
                            }
                            bean.getOdata().get(position).ischoose = true;
                            adapter1.notifyDataSetChanged();
                        }
                    });
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });

    }
    /**
     * Groups the packages by subtype: a package joins a row when its pid equals the subtype's id.
     * Example: subtypes with ids 3 and 5 and packages whose pids are 3, 3 and 5 give two rows,
     * holding two packages and one package. The packages are scanned once per subtype.
     */
    private void getlvdata(final ExamBean bean, int position) {
        final ExamBean.OdataBean data = bean.getOdata().get(position);
        list2 = new ArrayList<>();
        for ( final ExamBean.OdataBean.ExamtypesBean zidata:data.getExamtypes()) {
            // Fresh lists on every pass, so no two rows share a list object.
            list = new ArrayList<>();
            lists = new ArrayList<>();
            listp = new ArrayList<>();
            list.add(zidata);
            for (ExamBean.PackagesBean datap :
                    bean.getPackages()) {
                if(datap.getPid()==zidata.getId()){
                    listp.add(datap);
                }
            }
            lists.add(list);
            lists.add(listp);

            list2.add(lists);
        }

        ArrayList<ArrayList> lists = new ArrayList<>();
        ArrayList<HashMap> title = new ArrayList<>();
        HashMap<String,Object> map=new HashMap<>();
        map.put("content",list);
        title.add(map);
        lists.add(title);
        // A new adapter on every call replaces the previous pane completely.
        ListViewAdapter adapter = new ListViewAdapter(list2, this);
        if( lvexamtypezi!=null) {
             lvexamtypezi.setAdapter(adapter);
        }

    }
    // 自定义ListView适配器
    public class ListViewAdapter extends android.widget.BaseAdapter {
        /**
         * Rows in the same two-element layout as list2.
         */
        private ArrayList<List> mList;
        private Context mContext;
        /**
         * Overwritten by each getView call with the packages of the row being bound.
         */
        private ArrayList<ExamBean.PackagesBean> packageList;

        public ListViewAdapter(ArrayList<List>list , Context context) {
            this.mList = list;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows instead of failing.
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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ChooseActivity.this).inflate(R.layout.listview_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.listview_item_text);
                holder.gridView = (MyGridView) convertView.findViewById(R.id.listview_item_gridview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

             // Element 0 of the row is the one-element subtype list, and the row title is that
             // subtype's name.
             List<ExamBean.OdataBean.ExamtypesBean > list=(List<ExamBean.OdataBean.ExamtypesBean>) mList.get(position).get(0);


             // Element 1 holds the subtype's packages, which getlvdata built as an ArrayList, so
             // the cast holds.
             List  listpa = (List) mList.get(position).get(1);
             packageList= ( ArrayList<ExamBean.PackagesBean>  )listpa;
            String text = list.get(0).getName();
            holder.textView.setText(text);

            if (mList != null && holder.gridView != null) {
                // A new grid adapter on each bind, so a recycled row shows this row's packages and
                // not the previous row's.
                GridViewAdapter adapter = new GridViewAdapter(mContext, packageList);
                holder.gridView.setAdapter(adapter);
            }
            return convertView;
        }

        private class ViewHolder {
             TextView textView;
             MyGridView gridView;
        }
    }

    // 自定义Gridview适配器
    public class GridViewAdapter extends android.widget.BaseAdapter {
        private Context mContext;
        private ArrayList< ExamBean.PackagesBean>mList;

        public GridViewAdapter(Context context, ArrayList<ExamBean.PackagesBean> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(final int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ChooseActivity.this).inflate(R.layout.gridview_item_examtype, null,false);
                holder.button = (Button) convertView.findViewById(R.id.gridview_item_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mList != null && holder.button != null) {
                holder.button.setText(mList.get(position).getName());
                try {
                    // With pid "" the first button in each grid is highlighted. With pid "12" only
                    // the button whose package id is 12 is highlighted, because the id is turned
                    // into a string before the comparison.
                    if(pid.equals("")) {
                        if (position==0){
                            holder.button.setBackgroundResource(R.drawable.button_panduan_choose);
                            holder.button.setTextColor(Color.WHITE);
                        }


                    }else{if(pid.equals(""+mList.get(position).getId())){
                        holder.button.setBackgroundResource(R.drawable.button_panduan_choose);
                        holder.button.setTextColor(Color.WHITE);
                    }
                    }
                }catch (Exception e){}
                // Each button returns its own package id, converted to a string, as the new pid.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String make_pid = "" + mList.get(position).getId();
                        goMain(make_pid);

                    }

                });
            }

            return convertView;
        }

        private class ViewHolder {
             Button button;
        }
    }
    /**
     * When isfrommain is set, it reports RESULT_OK to the caller and closes. Otherwise it finishes
     * this screen and starts MainActivity with number 1 and the given pid.
     */
    void goMain(String pid){
        if(isfrommain){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("pid",pid);
            setResult(RESULT_OK);
            finish();

        }else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("number", 1);
            intent.putExtra("pid",pid);
            finish();
            startActivity(intent);
        }
    }

    static int spacingInPixels=5;

    /**
     * Only the first back press, when the repeat count is 0, is routed through goMain and
     * consumed; held-key repeats and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goMain(pid);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
