/*
 * Builds the stage-summary dialog on the shared frame. The builder fills the title, message and
 * positive/negative buttons through fill, then adds a third button for moving to the next stage.
 * setMessage1 only passes its text to setMessage.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;

import com.torlenor.wyk88.R;

/**
 * Stage summary shown after the last task of a stage: review wrong questions, stay, or go on.
 */
public class CustomDialog_JieDuan1 extends CustomDialog {

    public CustomDialog_JieDuan1(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private OnClickListener nextListener;

        public Builder(Context context) {
            super(context);
        }

        public void setMessage1(String message) {
            setMessage(message);
        }

        public void setNextButton(OnClickListener listener) {
            nextListener = listener;
        }

        @Override
        public CustomDialog_JieDuan1 create() {
            CustomDialog_JieDuan1 dialog = fill(new CustomDialog_JieDuan1(context));
            // The next-stage button reports BUTTON_NEUTRAL. It stays gone when setNextButton was
            // never called, because button hides the view when the listener is null.
            dialog.button(R.id.w_next, "进入下一阶段", nextListener, BUTTON_NEUTRAL);
            return dialog;
        }
    }
}
