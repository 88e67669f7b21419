/*
 * ViewPager that ignores touch drags and its own key paging until setSwipeEnabled(true). Each
 * override delegates to ViewPager only while swipeEnabled is set, and otherwise returns false so
 * the event is left to other handlers.
 */
package com.cyrano.tvlauncher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class NonSwipeableViewPager extends ViewPager {
    
    private boolean swipeEnabled = false;
    
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // When swipe is disabled, don't handle any key events internally
        if (swipeEnabled) {
            return super.executeKeyEvent(event);
        }
        return false;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Returning false lets child views receive touches rather than the pager taking the drag.
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }
    
    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}
