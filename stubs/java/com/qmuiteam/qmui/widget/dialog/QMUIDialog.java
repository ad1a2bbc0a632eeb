// Stand-in for QMUI 1.x dialogs (com.qmuiteam.qmui), not served for android.support; see README.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
    }

    /** A dialog with a title, one text field and a row of action buttons. */
    public static class EditTextDialogBuilder {

        private final Context context;
        private String title;
        private CharSequence defaultText;
        private int inputType = android.text.InputType.TYPE_CLASS_TEXT;
        private final List<CharSequence> actionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> actionListeners = new ArrayList<>();
        private EditText editText;

        public EditTextDialogBuilder(Context context) {
            this.context = context;
        }

        public EditTextDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public EditTextDialogBuilder setDefaultText(CharSequence defaultText) {
            this.defaultText = defaultText;
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public EditTextDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            actionTexts.add(text);
            actionListeners.add(listener);
            return this;
        }

        /** The field of the dialog last shown; null before show(). */
        public EditText getEditText() {
            return editText;
        }

        public QMUIDialog show() {
            final QMUIDialog dialog = new QMUIDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad / 2);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTextColor(Color.BLACK);
                root.addView(titleView);
                dialog.setTitle(title);
            }
            editText = new EditText(context);
            editText.setTag("dialog_edit"); // the start driver's name for a field without an id
            editText.setInputType(inputType);
            if (defaultText != null) {
                editText.setText(defaultText);
                editText.setSelection(editText.length());
            }
            root.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout actions = new LinearLayout(context);
            actions.setGravity(Gravity.END);
            for (int i = 0; i < actionTexts.size(); i++) {
                final int index = i;
                Button button = new Button(context);
                button.setText(actionTexts.get(i));
                button.setOnClickListener(v -> actionListeners.get(index).onClick(dialog, index));
                actions.addView(button);
            }
            root.addView(actions, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }
    }
}
