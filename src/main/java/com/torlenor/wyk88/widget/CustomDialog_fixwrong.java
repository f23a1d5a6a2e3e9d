/*
 * Builds an error-report dialog for one question id. create lays out a two-column grid of error
 * types over a free-text box, sets up submit and cancel listeners, and only then fills the shared
 * frame, so both buttons appear. The checked flags live in one JiucuoBean list, which the grid
 * adapter, the item-click handler and the submit listener all share. Submitting joins the ticked
 * labels, closes the dialog and posts the report through OkGoUtils, then toasts either the
 * server's answer or a network failure.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.JiucuoBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.ui.adapter.GridViewxiugaiAdapter;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Error report (纠错) for one question: the user ticks error types, may describe the error, and the
 * report goes to adderrorcorrectioninfo with the ticked types joined by commas.
 */
public class CustomDialog_fixwrong extends CustomDialog {

    public CustomDialog_fixwrong(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        /**
         * Labels in display order. Each becomes one unticked JiucuoBean per dialog, so the joined
         * type string is built from these exact texts.
         */
        private static final String[] TYPES = {"题干错误", "答案错误", "解析错误", "错别字", "其他"};
        private int qid;

        public Builder(Context context, int qid) {
            super(context);
            this.qid = qid;
        }

        @Override
        public CustomDialog_fixwrong create() {
            // A new list is made on every create call, so ticks never carry over from one dialog
            // to the next.
            final List<JiucuoBean> types = new ArrayList<>();
            for (String t : TYPES) {
                types.add(new JiucuoBean(t, false));
            }
            final GridViewxiugaiAdapter adapter = new GridViewxiugaiAdapter(context, types);
            GridView grid = new GridView(context);
            grid.setNumColumns(2);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Flips the tapped type, then tells the adapter to redraw the grid so the tick
                    // shows.
                    types.get(position).ischeck = !types.get(position).ischeck;
                    adapter.notifyDataSetChanged();
                }
            });
            final EditText edit = new EditText(context);
            edit.setHint("请描述题目中的错误（选填）");
            edit.setMinLines(3);
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(grid);
            ll.addView(edit);

            // The title and both buttons must be set before fill runs below, because fill copies
            // the builder fields onto the dialog at that moment.
            setTitle("纠错");
            setPositiveButton("提交", new OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    String type = "";
                    for (JiucuoBean b : types) {
                        if (b.ischeck) {
                            // Builds a comma list in display order, skipping the comma before the
                            // first entry. For example, ticking 答案错误 and 其他 gives "答案错误,其他".
                            type += (type.length() == 0 ? "" : ",") + b.tv;
                        }
                    }
                    // If no type is ticked, the dialog stays open and nothing is sent.
                    if (type.length() == 0) {
                        ToastUtil.show(context, "请选择错误类型");
                        return;
                    }
                    dialog.dismiss();
                    // Sends the question id, the id held in MyApplication.CallResult, the typed
                    // description (which may be empty) and the joined types.
                    OkGoUtils.getInstance().adderrorcorrectioninfo(qid + "", MyApplication.CallResult.id + "",
                            edit.getText().toString(), type, new OkGoUtils.HttpEngineListener() {
                                @Override
                                public boolean onSuccess(String data, HashMap<String, Object> map) {
                                    ResultBean bean = JsonUtil.parseJsonToBean(data, ResultBean.class);
                                    // result 0 counts as success; any other value shows the
                                    // server's message instead.
                                    ToastUtil.show(context, bean.result == 0 ? "提交成功，感谢您的反馈" : bean.message);
                                    return false;
                                }

                                @Override
                                public void onErroe(Call call, Exception e) {
                                    ToastUtil.show(context, "提交失败，请检查网络");
                                }
                            });
                }
            });
            setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The form goes into the content frame only after fill has set the title and buttons.
            CustomDialog_fixwrong dialog = fill(new CustomDialog_fixwrong(context));
            dialog.content(ll);
            return dialog;
        }
    }
}
