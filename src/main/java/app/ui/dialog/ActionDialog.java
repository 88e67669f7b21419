/*
 * Builds dialogs from one of two inflated layouts, forget_dialog or wifi_dialog, each with up to
 * two buttons and an optional content view that replaces the layout's own. Callers set texts,
 * listeners and a custom view on ActionDialogBuilder in any order, then call createForgetDialog or
 * createWifiDialog. The create method reads those fields once, fills or hides each button, and
 * sends button clicks back to the caller's DialogInterface listeners. The returned ActionDialog
 * applies the DialogAnim window animation and turns off outside-touch cancelling every time show
 * runs.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ruoxikaifa.voe.R;

public class ActionDialog extends Dialog {

    public ActionDialog(Context context,int theme) {
        //通过style设置dialog的样式
        super(context,theme);
    }

    /**
     * These two settings are applied right before each show, so an earlier
     * setCanceledOnTouchOutside(true) on this dialog is overridden every time it is shown.
     */
    @Override
    public void show() {
        // 动画样式
        getWindow().setWindowAnimations(R.style.DialogAnim);
        setCanceledOnTouchOutside(false);
        super.show();
    }

    /**
     * Setters only store values and return the builder for chaining; nothing is checked until a
     * create method runs. A null text means that button is hidden, and a null customView keeps the
     * layout's own content.
     */
    public static class ActionDialogBuilder{
        private Context context;
        private String positiveText,negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private View customView;

        public ActionDialogBuilder(Context context){
            this.context = context;
        }

        /**
         * The String overload stores the text as given; the int overload below resolves a resource
         * id through the context at call time instead.
         */
        public ActionDialogBuilder setPositiveButton(String positiveText,DialogInterface.OnClickListener positiveListener){
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public ActionDialogBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public ActionDialogBuilder setNegativeButton(String negativeText,DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
        /**
         * Uses the WiFiDialog theme and the forget_dialog ids. For example, with only a positive
         * text set, bt1 shows that text, bt2 is set to GONE, and the content area keeps its
         * inflated children.
         */
        public ActionDialog createForgetDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ActionDialog dialog = new ActionDialog(context,R.style.WiFiDialog);
            View layout = inflater.inflate(R.layout.forget_dialog, null);
            // The layout is added here with wrap-content params, and setContentView at the end
            // sets the same layout as the dialog content again.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置第一个按钮
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.forget_dialog_bt1))
                        .setText(positiveText);
                // A text with a null listener leaves the button visible, but no click listener is
                // attached in this code. The dialog is never dismissed automatically, so the
                // listener has to call dismiss itself.
                if (positiveListener != null) {
                    layout.findViewById(R.id.forget_dialog_bt1)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Passing the dialog together with BUTTON_POSITIVE lets one
                                    // listener serve both buttons, tell them apart, and dismiss
                                    // the dialog.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // 如果不设置按钮,则将布局设为none
                layout.findViewById(R.id.forget_dialog_bt1).setVisibility(View.GONE);
            }
            // 设置negativeText
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.forget_dialog_bt2))
                        .setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.forget_dialog_bt2)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // GONE removes the button from layout entirely, so the remaining button takes up
                // the free space instead of leaving a gap.
                layout.findViewById(R.id.forget_dialog_bt2).setVisibility(View.GONE);
            }
            // 设置content布局
            if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.forget_dialog_content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.forget_dialog_content))
                        .addView(customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // When a customView is set, the content LinearLayout is cleared first and then holds
            // only that view. The view must have no parent yet, because Android throws when a view
            // that already has a parent is added again.
            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * Resolves the resource text through the context right away, so the string depends on the
         * context's configuration at the time of this call.
         */
        public ActionDialogBuilder setNegativeButton(int negativeText,DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public ActionDialogBuilder setPositiveButton(int positiveText,DialogInterface.OnClickListener positiveListener){
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = positiveListener;
            return this;
        }



        /**
         * Same steps as createForgetDialog, but it inflates wifi_dialog and looks up the
         * wifi_dialog_bt1, wifi_dialog_bt2 and wifi_dialog_content ids, with the same theme.
         */
        public ActionDialog createWifiDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ActionDialog dialog = new ActionDialog(context,R.style.WiFiDialog);
            View layout = inflater.inflate(R.layout.wifi_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置第一个按钮
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.wifi_dialog_bt1))
                        .setText(positiveText);
                if (positiveListener != null) {
                    layout.findViewById(R.id.wifi_dialog_bt1)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // 如果不设置按钮,则将布局设为none
                layout.findViewById(R.id.wifi_dialog_bt1).setVisibility(View.GONE);
        }
            // 设置negativeText
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.wifi_dialog_bt2))
                        .setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.wifi_dialog_bt2)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // Without a negative text the second button is removed, so the dialog shows only
                // the positive button.
                layout.findViewById(R.id.wifi_dialog_bt2).setVisibility(View.GONE);
            }
            // 设置content布局
            if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.wifi_dialog_content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.wifi_dialog_content))
                        .addView(customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The dialog is returned without being shown; the caller calls show, which also
            // applies the animation and the outside-touch rule.
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
