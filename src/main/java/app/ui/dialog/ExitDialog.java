/*
 * Shows the tv_exit_dialog_layout with a dimmed background and handles its two buttons itself. The
 * constructor inflates the layout, caches the text views and row containers, and registers this
 * dialog as the click listener of both rows. onClick then uses the finishActivity flag to decide
 * whether to open the system settings, finish the host Activity, or only dismiss. The context must
 * be an Activity, because the click paths cast it in order to finish it or to set a transition.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruoxikaifa.voe.R;

public class ExitDialog extends Dialog implements View.OnClickListener {

    private Context mcontext;

    private TextView titleView;
    private TextView messageView;
    private TextView okView;
    private TextView cancleView;
    private LinearLayout okLayout;
    private LinearLayout cancleLayout;
    /**
     * true: confirm opens the system settings and cancel finishes the activity;
     * false: confirm finishes the activity and cancel only dismisses.
     */
    private Boolean finishActivity;

    /**
     * All view lookups happen once here, so the setters below only change text on views that are
     * already cached.
     */
    public ExitDialog(Context context) {
        super(context, R.style.DialogStyle);
        mcontext = context;
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        View dialogView = inflater.inflate(
                R.layout.tv_exit_dialog_layout, null);
        titleView = dialogView.findViewById(R.id.tv_exit_msg_titile);
        messageView = dialogView.findViewById(R.id.tv_exit_msg);
        okView = dialogView.findViewById(R.id.tv_exit_confirm);
        cancleView = dialogView.findViewById(R.id.tv_exit_cancle);
        okLayout = dialogView.findViewById(R.id.lv_exit_ok);
        cancleLayout = dialogView.findViewById(R.id.lv_exit_cancle);
        setContentView(dialogView);
        okLayout.setOnClickListener(this);
        cancleLayout.setOnClickListener(this);
        dimBackground();
    }

    /**
     * Sets the window dim amount to 0.5, halfway between no dimming and fully dark.
     */
    private void dimBackground() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    public void setConfirmText(String confirmText) {
        okView.setText(confirmText);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelText(String cancelText) {
        cancleView.setText(cancelText);
    }

    @Override
    public void onClick(View v) {
        // ok with true dismisses, opens the settings screen with a fade and returns without
        // finishing; ok with false finishes the Activity. cancel with true sets the fade and
        // finishes; cancel with false only dismisses. Any other id returns without doing anything.
        switch (v.getId()) {
            case R.id.lv_exit_ok:
                dismiss();
                if(finishActivity){
                    Intent showSetting = new Intent(Settings.ACTION_SETTINGS);
                    mcontext.startActivity(showSetting);
                    ((Activity) mcontext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                }
                break;
            case R.id.lv_exit_cancle:
                dismiss();
                if(finishActivity)
                    ((Activity)mcontext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                else
                    return;
                break;
            default:
                return;
        }
        ((Activity) mcontext).finish();
    }

    @Override
    public void show() {
        // An outside tap cancels the dialog without going through onClick, so the Activity is not
        // finished in that case.
        getWindow().setWindowAnimations(R.style.DialogAnim);
        setCanceledOnTouchOutside(true);
        super.show();
    }

    /**
     * onClick reads this flag on every button press, so it has to be set before the user can press
     * a button.
     */
    public void setFinishActivity(Boolean finishActivity) {
        this.finishActivity = finishActivity;
    }
}
