/*
 * Shows a back-cancelable loading dialog with a rotating image and a text label. The rotation
 * starts when the dialog is constructed, and setLoadingText changes the label using a string
 * resource id.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ruoxikaifa.voe.R;

public class LoadingDialog extends Dialog {
    private TextView loadingText;
    public LoadingDialog(Context context) {
        super(context, R.style.Exitdialog);
        setCancelable(true);

        View v = LayoutInflater.from(context).inflate(R.layout.live_loading_dialog, null);
        loadingText = v.findViewById(R.id.live_loading_tv);
        ImageView loadingImage = v.findViewById(R.id.live_loading_img);

        Animation a= AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        // The animation starts when the dialog is built, not when it is shown, so it is already
        // running by the time the dialog appears.
        loadingImage.startAnimation(a);

        setContentView(v);
    }

    /**
     * 设置文本
     * @param id 文本
     */
    public void setLoadingText(int id){
        // The id is a string resource id passed to TextView.setText(int), not a literal value.
        loadingText.setText(id);
    }
}
