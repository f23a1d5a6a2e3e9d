/*
 * Shows the user's messages in a RecyclerView, loaded once from the server in initData and kept in
 * the list field, which the inner adapter reads directly. The title-bar right button toggles an
 * edit mode (isBianji). In edit mode each row shows a radio button, the bottom bar rl_di appears,
 * and taps flip each row's isCheck flag; select-all and delete then act on those flags. Outside
 * edit mode a tap opens the detail screen and asks the server to mark that message read. Leaving
 * through the back arrow or the hardware back key goes through fanhui, which reports to the caller
 * whether any unread message remains.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.MsgBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.ui.adapter.BaseAdapter;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.SpacesItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class MessageActivity extends BaseActivity {
    /**
     * Current messages. initData replaces this reference with the server's list, and the adapter,
     * the click handlers and fanhui all read whatever list it points to at that moment.
     */
    private List<MsgBean.MessBean> list = new ArrayList<>();
    private RecyclerView rv_message ;
    /**
     * Empty-state view, made visible when the load fails, the server returns an empty list, or
     * every message has been deleted.
     */
    private RelativeLayout  line;


    @Override
    public void intView() {
        // The edit button stays hidden until initData finds at least one message.
        tv_right.setVisibility(View.GONE);
        LinearLayout ll=findViewById(R.id.rl_message);
        rl_di=findViewById(R.id.rl_di);
        line=findViewById(R.id.null_line);
        rv_message=findViewById(R.id.rv_mess);
        chooseall=findViewById(R.id.tv_chooseall);



        RelativeLayout tv_delete=findViewById(R.id.tv_delete);
        RelativeLayout chooseal=findViewById(R.id.chooseall);
        // The shared title bar is inserted at index 0 so it sits above the rest of this layout.
        ll.addView(tittleview, 0);
        tv_center.setText("消息中心");
        tv_right.setText("编辑");

        tv_delete.setOnClickListener(this);
        chooseal.setOnClickListener(this);

        tv_right.setOnClickListener(this);
        view1.setVisibility(View.GONE);
        // Back goes through fanhui rather than a plain finish so the caller always receives the
        // unread-message result.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanhui();
            }
        });
    }

    /**
     * Both flags start false. isAll changes only when the select-all control is pressed;
     * single-row toggles do not update it.
     */
    boolean isAll;
    boolean isBianji;
    /**
     *  获取的点击控件
     */
    @Override
    public void onClick(View v) {
        // This activity is the click listener for three views: the edit button, the select-all
        // container and the delete bar.
        switch (v.getId()){
            case R.id.tv_right:
                if (!isBianji){
                    /**点击编辑后的状态*/
                    tv_right.setText("取消");
                    rl_di.setVisibility(View.VISIBLE);
                    isBianji=true;
                }else {
                    /**点击取消后的状态*/
                    tv_right.setText("编辑");
                    isBianji=false;
                    rl_di.setVisibility(View.GONE);
                }

                // adapter is null until initData has loaded a non-empty list, so toggling before
                // then only changes the title bar. Rebinding makes onBindViewHolder show or hide
                // each row's radio button from isBianji.
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            // The click arrives on the container R.id.chooseall, while the text that changes is
            // the TextView found as tv_chooseall.
            case R.id.chooseall:

                // Each press flips between checking and unchecking every row. For example, with
                // three messages the first press sets all three isCheck true and the label to
                // "取消全选"; the next press clears all three.
                if (isAll){
                    isAll=false;
                    chooseall.setText("全选");
                    for (MsgBean.MessBean m:list) {
                        m.isCheck=false;
                    }

                }else {
                    isAll=true;
                    chooseall.setText("取消全选");
                    for (MsgBean.MessBean m:list) {
                        m.isCheck=true;
                    }
                }
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:

                // Rows leave the local list only once the server confirms the delete, and the
                // adapter is only notified from the success callback.
                Iterator<MsgBean.MessBean> iterator=list.iterator();
                while(iterator.hasNext()){
                    final MsgBean.MessBean m=iterator.next();
                    if (m.isCheck){
                        // Sends one request per checked message with "1" as the flag; opening a
                        // message passes "0" to the same call. Each callback captures its own m,
                        // so it removes exactly that row, and the iterator itself never removes
                        // anything.
                        OkGoUtils.getInstance().readordelmsg(MyApplication.CallResult.appkey, m.id+"", "1", MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
                            @Override
                            public boolean onSuccess(String response, HashMap<String, Object> requestParams) {
                                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                                if (resultBean.result==0){
                                    list.remove(m);
                                    ToastUtil.show(MessageActivity.this,"删除成功");
                                    // An empty list means everything was deleted, so the edit
                                    // button and bottom bar are hidden and the empty view is shown.
                                    if (list.size() == 0) {//如果移除完了
                                        tv_right.setVisibility(View.INVISIBLE);
                                        rl_di.setVisibility(View.INVISIBLE);
                                        line.setVisibility(View.VISIBLE);
                                        // Rebinding is needed on both branches so the removed row
                                        // disappears from the RecyclerView.
                                        adapter.notifyDataSetChanged();
                                    } else adapter.notifyDataSetChanged();
                                }else {
                                    ToastUtil.show(MessageActivity.this,resultBean.message);
                                }
                                return false;
                            }

                            @Override
                            public void onErroe(Call call, Exception e) {
                                ToastUtil.show(MessageActivity.this,"删除失败");
                            }
                        });
                    }
                }
                break;
        }


    }
    @Override
    protected void initData() {
        // The layout manager is set here and again after the adapter is attached in the success
        // branch.
        rv_message.setLayoutManager(new LinearLayoutManager(MessageActivity.this));
          //获取数据
        OkGoUtils.getInstance().getMess(MyApplication.CallResult.appkey, MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String response, HashMap<String, Object> requestParams) {
                MsgBean msgBean = JsonUtil.parseJsonToBean(response, MsgBean.class);
                if (msgBean==null){

                }else {
                    if (msgBean.result==0){
                        if (msgBean.message.equals("暂无数据")){

                        }else {
                            // From here the adapter and all handlers work on the server's list. An
                            // empty list shows the empty view and creates no adapter; a non-empty
                            // one creates and attaches it.
                            list = msgBean.data;
                            if (list.size()==0){
                                tv_right.setVisibility(View.INVISIBLE);
                                line.setVisibility(View.VISIBLE);
                            }else  {
                                tv_right.setVisibility(View.VISIBLE);
                                adapter=new MessageActivity.MessAdapter(list,isBianji);
                                line.setVisibility(View.GONE);
                                rv_message.setAdapter(adapter);
                                //设置间隔
                                int size1px = DensityUtils.dp2px(MessageActivity.this,1);
                                rv_message.addItemDecoration(new SpacesItemDecoration(size1px));
                                rv_message.setLayoutManager(new LinearLayoutManager(MessageActivity.this));
                            }
                            // The item click listener is attached only when an adapter exists,
                            // i.e. when at least one message loaded.
                            if (adapter != null)
                            adapter.setOnItemClickListener(new BaseAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int position) {
                                    // In edit mode a row tap flips isCheck, the same effect as
                                    // tapping its radio button, then rebinds to show it.
                                    if (isBianji){
                                        if (list.get(position).isCheck){
                                            list.get(position).isCheck=false;
                                        }else {
                                            list.get(position).isCheck=true;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        // The detail screen receives the whole message object
                                        // under the key "MessBean".
                                        Bundle bundle=new Bundle();
                                        bundle.putSerializable("MessBean", (Serializable) list.get(position));
                                        startActivity(MessDetailActivity.class,bundle);
                                        //设置该消息为已读
                                        MsgBean.MessBean messBean = list.get(position);
                                        // isread is set to 1 only on success, and the list is not
                                        // rebound here, so the row's grey colour appears on the
                                        // next rebind.
                                        OkGoUtils.getInstance().readordelmsg(MyApplication.CallResult.appkey, messBean.id+"", "0", MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
                                            @Override
                                            public boolean onSuccess(String response, HashMap<String, Object> requestParams) {
                                                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                                                if (resultBean.result == 0) {
                                                    ToastUtil.show(MessageActivity.this, "已读");
                                                    list.get(position).isread = 1;//设置为已读
                                                } else {
                                                    ToastUtil.show(MessageActivity.this, resultBean.message);
                                                }
                                                return false;
                                            }

                                            @Override
                                            public void onErroe(Call call, Exception e) {
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                // On a failed load the edit button stays hidden and the empty view is shown.
                tv_right.setVisibility(View.INVISIBLE);
                line.setVisibility(View.VISIBLE);
                ToastUtil.show(MessageActivity.this,"加载失败");
            }
        });

    }

    /**
     * adapter is created in initData; rl_di is the bottom edit bar; chooseall is the select-all
     * label.
     */
    private MessAdapter adapter;
    private RelativeLayout rl_di;
    private TextView  chooseall;

    /** 数据适配器*/
    public  class MessAdapter extends BaseAdapter {

        /**
         * The arguments are not stored. Rows bind from the outer list and isBianji fields, so
         * changes to either show after notifyDataSetChanged.
         */
        public MessAdapter(List<MsgBean.MessBean> list, boolean isBianji) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder hold;
            // The adapter is the row's click listener through BaseAdapter. onBindViewHolder stores
            // the bound position as the view's tag.
            View view=LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_message,parent,false);
            view.setOnClickListener(this);
            hold=new ItemViewHolder(view);
            return hold;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder viewHolder= (ItemViewHolder) holder;

            /**
             *
             设置消息message  传值
             */
            viewHolder.tv_tittle_message.setText(list.get(position).title);
            String s=list.get(position).body;
            // Strips anything shaped like a tag, then leftover fragments. Colons become dots in
            // the preview. Example: "<p>Meet&nbsp;at 10:30</p>" becomes "Meetat 10.30".
            Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(s);
            String news = m.replaceAll("");
            news= news.replace("</p","");
            news= news.replace("&nbsp;","");
            String s1 = news.replace(":", ".");

            viewHolder.tv_message.setText(s1);//网络获取的消息内容

            /**
             * 设置消息是否已读  显示不同
             */
            if (list.get(position).isread==0){

                viewHolder.tv_tittle_message.setTextColor(Color.parseColor("#3f3f3f"));
                viewHolder.tv_message.setTextColor(Color.parseColor("#474747"));
            }else {
                viewHolder.tv_tittle_message.setTextColor(Color.parseColor("#919191"));
                viewHolder.tv_message.setTextColor(Color.parseColor("#919191"));
            }

            if (isBianji){//是否显示编辑单选框
                viewHolder.button.setVisibility(View.VISIBLE);
            }else {
                viewHolder.button.setVisibility(View.GONE);
            }
            if (list.get(position).isCheck){
                viewHolder.button.setChecked(true);
            }else {
                viewHolder.button.setChecked(false);
            }


            /**
             * 设置单选按钮监听事件
             */
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).isCheck){
                        list.get(position).isCheck=false;
                        viewHolder.button.setChecked(false);
                    }else {
                        list.get(position).isCheck=true;
                        viewHolder.button.setChecked(true);
                    }
                }
            });



            // The position tag is set last, after every field of the row is bound.
            viewHolder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            // Counts the outer list, so the count follows whatever list initData assigned and any
            // deletions.
            return list.size();
        }


        class ItemViewHolder extends RecyclerView.ViewHolder {


            public TextView tv_tittle_message;
            public TextView tv_message;
            public RadioButton button;


            public ItemViewHolder(View itemView) {
                super(itemView);
                tv_tittle_message=itemView.findViewById(R.id.tv_tittle_message);
                tv_message=itemView.findViewById(R.id.tv_message);
                button=itemView.findViewById(R.id.checkbutton_data);

            }
        }
    }

    /**
     * 如果有未读的消息，标记为有未读消息，并把结果返回
     */
    void  fanhui(){
        // result drops to 0 if any message has isread 0. For example, isread values [1,0,1] give
        // result 0 and hasnotreadmessage 1, while all read or an empty list give hasnotreadmessage
        // 0. The value is stored globally and also returned as the "result" extra with RESULT_OK.
        int result=1;
        for (MsgBean.MessBean  messBean:list){
            if (messBean.isread==0){
                result=0;
            }
        }
        if (result!=0){
            MyApplication.CallResult.hasnotreadmessage=0;
        }else {
            MyApplication.CallResult.hasnotreadmessage=1;
        }
        Intent intent=new Intent();
        intent.putExtra("result",MyApplication.CallResult.hasnotreadmessage);
        setResult(RESULT_OK,intent);
        finish();
    }
    /**
     * 系统返回按键键值
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event (repeat count 0) is handled, and returning true keeps the
        // default back handling from also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            fanhui();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }
}
