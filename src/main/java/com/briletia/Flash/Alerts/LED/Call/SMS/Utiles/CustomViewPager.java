/*
 * A ViewPager whose swipe paging can be switched off at runtime with setPagingEnabled. While
 * paging is off, or when the base touch handling throws, both touch callbacks report the event as
 * unhandled.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Utiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Exceptions from the base handler are swallowed, and the event is then reported as not
        // intercepted.
        try {
            if (pagingEnabled) {
                return super.onInterceptTouchEvent(event);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (pagingEnabled) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

}
