/*
 * Builds a dialog from the shared frame plus a multi-line input placed in the content area. The
 * builder keeps that input so the button listeners can read the typed reason while the dialog is
 * open.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * Asks for a free-text error reason; the listeners read it with Builder.getMessage().
 */
public class CustomDialog_qitareason extends CustomDialog {

    public CustomDialog_qitareason(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private EditText edit;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Reads the input of the last dialog made by create, since each create replaces it.
         */
        public String getMessage() {
            return edit.getText().toString();
        }

        @Override
        public CustomDialog_qitareason create() {
            CustomDialog_qitareason dialog = fill(new CustomDialog_qitareason(context));
            edit = new EditText(context);
            edit.setHint("请输入错误原因");
            edit.setMinLines(3);
            dialog.content(edit);
            return dialog;
        }
    }
}
