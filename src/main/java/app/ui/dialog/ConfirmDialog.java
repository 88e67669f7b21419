/*
 * Builds confirm dialogs on the tv_exit_dialog_layout, with a title, a message and optional OK and
 * Cancel rows. ConfirmDialogBuilder collects texts and listeners; create returns a dialog that the
 * back key can cancel, and createNotCancelable returns one that it cannot. Both create paths set
 * text on the inner TextViews but attach clicks to the surrounding row containers. The dialog is
 * shown with show, which blocks outside-touch cancelling, or with showOnTouchOutside, which allows
 * it; both apply the DialogAnim animation.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ruoxikaifa.voe.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Allows a tap outside the window to cancel the dialog, unlike show below. This overwrites
     * whatever the builder set for outside touches.
     */
    public void showOnTouchOutside() {
        // 动画样式
        getWindow().setWindowAnimations(R.style.DialogAnim);
        setCanceledOnTouchOutside(true);
        super.show();
    }

    @Override
    public void show() {
        // 动画样式
        getWindow().setWindowAnimations(R.style.DialogAnim);
        setCanceledOnTouchOutside(false);
        super.show();
    }

    /**
     * Every button text goes through a resource id, while title and message also accept plain
     * Strings. A later call to a setter replaces the earlier value.
     */
    public static class ConfirmDialogBuilder {
        private Context context;
        private String okText, cancelText, titleText, messageText;
        private OnClickListener okListener, cancelListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * A null listener with a non-null text leaves the OK row visible but without a click
         * handler from this builder.
         */
        public ConfirmDialogBuilder setOkButton(int okText, OnClickListener listener) {
            this.okText = (String) context.getText(okText);
            this.okListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setCancelButton(int cancelId, OnClickListener listener) {
            this.cancelText = (String) context.getText(cancelId);
            this.cancelListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }
        public ConfirmDialogBuilder setMessage(String messageText) {
            this.messageText = messageText;
            return this;
        }

        /**
         * Shares the titleText field with the String overload, so whichever setTitle runs last
         * decides the title.
         */
        public ConfirmDialogBuilder setTitle(int titleText) {
            this.titleText = (String) context.getText(titleText);
            return this;
        }

        /**
         * Back-key cancellation stays enabled here. Title and message keep the layout's default
         * text when they are not set, while each button row is hidden when its text is null.
         */
        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogStyle);
            View layout = inflater.inflate(R.layout.tv_exit_dialog_layout, null);
            dialog.setCancelable(true);
            // show and showOnTouchOutside set this flag again at display time, so this value is
            // replaced before the dialog appears.
            dialog.setCanceledOnTouchOutside(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置title标题
            if (titleText != null) {
                ((TextView) layout.findViewById(R.id.tv_exit_msg_titile)).setText(titleText);
            }
            // 设置messageText
            if (messageText != null) {
                ((TextView) layout.findViewById(R.id.tv_exit_msg)).setText(messageText);
            }
            // 设置第一个按钮
            if (okText != null) {
                ((TextView) layout.findViewById(R.id.tv_exit_confirm))
                        .setText(okText);
                if (okListener != null) {
                    // The listener is attached to the lv_exit_ok container rather than the
                    // tv_exit_confirm text, so the whole row is the touch target.
                    layout.findViewById(R.id.lv_exit_ok).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // Hiding the container removes both the row and its text from the layout.
                layout.findViewById(R.id.lv_exit_ok).setVisibility(View.GONE);
            }
            // 设置negativeText
            if (cancelText != null) {
                ((TextView) layout.findViewById(R.id.tv_exit_cancle)).setText(cancelText);
                if (cancelListener != null) {
                    layout.findViewById(R.id.lv_exit_cancle).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.lv_exit_cancle).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * Identical to create except for setCancelable(false). The back key cannot dismiss this
         * dialog, so only a button listener that dismisses it, or code holding the dialog, can
         * close it.
         */
        public ConfirmDialog createNotCancelable() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogStyle);
            View layout = inflater.inflate(R.layout.tv_exit_dialog_layout, null);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置title标题
            if (titleText != null) {
                ((TextView) layout.findViewById(R.id.tv_exit_msg_titile)).setText(titleText);
            }
            // 设置messageText
            if (messageText != null) {
                ((TextView) layout.findViewById(R.id.tv_exit_msg)).setText(messageText);
            }
            // 设置第一个按钮
            if (okText != null) {
                ((TextView) layout.findViewById(R.id.tv_exit_confirm))
                        .setText(okText);
                if (okListener != null) {
                    layout.findViewById(R.id.lv_exit_ok).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.lv_exit_ok).setVisibility(View.GONE);
            }
            // 设置negativeText
            if (cancelText != null) {
                ((TextView) layout.findViewById(R.id.tv_exit_cancle)).setText(cancelText);
                if (cancelListener != null) {
                    layout.findViewById(R.id.lv_exit_cancle).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.lv_exit_cancle).setVisibility(View.GONE);
            }
            // As in create, the layout was already added above and is set as the content once more
            // before the unshown dialog is returned.
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
