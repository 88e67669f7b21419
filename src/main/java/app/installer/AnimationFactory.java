/*
 * Builds ready-made view animations that last 400 ms and keep their end state: a decelerating
 * translation and an accelerating scale around the view's centre.
 */
package app.installer;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工厂
 */
public class AnimationFactory {
    public Animation createTranslateAnimation(float xFrom,float xTo,float yFrom,float yTo)
    {
        // With these float arguments the offsets are absolute pixels measured from the view's
        // current position.
        TranslateAnimation translateAnimation = new TranslateAnimation(xFrom,xTo,yFrom,yTo);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        //减速插值器
        Interpolator interpolator = new DecelerateInterpolator();
        translateAnimation.setInterpolator(interpolator);
        return translateAnimation;
    }

    public Animation createScaleAnimation(float fromX,float toX,float fromY,float toY)
    {
        // Both pivots are 0.5 of the view's own size, so the view grows or shrinks about its
        // centre.
        Animation scaleAnimation = new ScaleAnimation(fromX,toX,fromY,toY,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setFillAfter(true);
        //加速插值器
        Interpolator interpolator = new AccelerateInterpolator();
        scaleAnimation.setInterpolator(interpolator);
        scaleAnimation.setDuration(400);
        return scaleAnimation;
    }
}
