/*
 * Sizes a video view's layout to the visible window frame according to a display mode, and
 * supplies the label lists for a player settings menu. adjustVideoLayout changes nothing until the
 * view is attached to a window and both the frame and the video report positive sizes.
 */
package app.installer;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.baidu.cyberplayer.core.BVideoView;

import java.util.ArrayList;

public class VideoViewHelper {

    /**
     * desc:动态调整视频画面
     * 参数说明
     * mode:视频模式（0原始比例，1 4:3，2 16:9，3全屏）
     * videoView：视频视图
     * viewPadding：未使用
     * topMargin：全屏模式下视图高度为该值加120
     */
    public static void adjustVideoLayout(Context mContext, BVideoView videoView, int mode, int viewPadding, int topMargin) {

        // A view without a window token is not attached, so there is no visible frame to measure
        // yet.
        if (null == videoView.getWindowToken()) {
            return;
        }
        Rect r = new Rect();
        videoView.getWindowVisibleDisplayFrame(r);
        double displayH = r.bottom - r.top;      //显示的高度
        double displayW = r.right - r.left;      //显示的宽度

        if (displayH <= 0) {
            return;
        }

        if (displayW <= 0) {
            return;
        }

        //视频尺寸
        int vw = videoView.getVideoWidth();
        int vh = videoView.getVideoHeight();

        if (vw <= 0) {
            return;
        }

        if (vh <= 0) {
            return;
        }

        double vW = vw;
        double vH = vh;
        //视频宽高比
        double proportion = vW / vH;

        ViewGroup.LayoutParams param = videoView.getLayoutParams();

        switch (mode) {
            //原始比例
            case 0:

            //如果displayW/displayH <vw/vh，宽度撑满
                if(displayW/displayH < proportion){
                    param.width = (int)displayW;
                    param.height = (int)(vH * displayW / vW);
                }
                //否则高度撑满
                else {
                    param.width = (int) (vW * displayH / vH);
                    param.height = (int) displayH;
                }

                videoView.setLayoutParams(param);

                break;
            case 1:
                // This is the same fit as mode 0 with a fixed 4:3 ratio; for example a 1080x1920
                // portrait frame gives 1080 wide by 810 high.
                if(displayW/displayH < 4.0/3.0){
                    param.width = (int)displayW;
                    param.height = (int)(displayW * 3.0/4.0);
                }else{
                    param.height = (int) displayH;
                    param.width = (int) (displayH * 4.0 / 3.0);
                }
                videoView.setLayoutParams(param);
                break;
            case 2:

                if(displayW/displayH < 16.0/9.0)
                {
                    param.width = (int) displayW;
                    param.height = (int) (displayW*9/16);
                }
                else
                {
                    param.height = (int) displayH;
                    param.width = (int) (displayH * 16 / 9);
                }
                videoView.setLayoutParams(param);
                break;
            case 3:
                // The width fills the frame while the height comes from topMargin instead of the
                // frame, so the result can be shorter or taller than the visible area.
                param.width = (int)displayW;
                param.height = topMargin + 120;
                videoView.setLayoutParams(param);
                break;
            default:
                break;
        }

    }

    /**
     * Index 0 gives the top-level menu, and 1 to 4 give the choices for its four entries in order.
     * The position of each label in list 2 matches the mode number adjustVideoLayout accepts. Any
     * other index yields an empty list.
     */
    public static ArrayList<String> getMenuItems(int index) {
        ArrayList<String> result = new ArrayList<String>();
        switch (index) {
            case 0:
                result.add("视频解码");
                result.add("画面比例");
                result.add("偏好设置");
                result.add("切源超时设置");
                break;
            case 1:
                result.add("软解码");
                result.add("硬解码");
                break;
            case 2:
                result.add("原始比例");
                result.add("4:3 缩放");
                result.add("16:9缩放");
                result.add("默认全屏");
                break;
            case 3:
                result.add("上下键换台");
                result.add("上下键调节音量");
                break;
            case 4:
                result.add("5秒");
                result.add("8秒");
                result.add("10秒");
                result.add("12秒");
                result.add("15秒");
                break;
        }
        return result;
    }

}
