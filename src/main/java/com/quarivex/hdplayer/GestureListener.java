/*
 * Locks each swipe to the axis it first moves along: onDown clears the direction, and the first
 * onScroll of a gesture picks vertical or horizontal by comparing the total movement since the
 * touch; later calls keep it. Taps pass straight to the listener.
 */
package com.quarivex.hdplayer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches on the player into PlayerEventListener calls: taps, and swipes that keep the
 * direction (vertical or horizontal) in which they started.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int NONE = 0, VERTICAL = 1, HORIZONTAL = 2;

    private final Context context;
    private final PlayerEventListener listener;
    private int direction = NONE;

    public GestureListener(Context context, PlayerEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true is what makes the detector deliver the scroll and tap events that follow.
        direction = NONE;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listener.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
        // The detector can pass a null start event; the gesture is then ignored.
        if (start == null) {
            return false;
        }
        float dx = current.getX() - start.getX();
        float dy = current.getY() - start.getY();
        if (direction == NONE) {
            // Ties go to horizontal: with dx = 5 and dy = 5 the swipe is horizontal.
            direction = Math.abs(dy) > Math.abs(dx) ? VERTICAL : HORIZONTAL;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (direction == VERTICAL) {
            // Uses the raw screen x of the touch: on a 1080-pixel-wide screen, x = 300 is side 1
            // and x = 700 is side 2.
            int side = start.getRawX() < metrics.widthPixels / 2f ? 1 : 2;
            // dy is positive when moving down, so the sign flips it; moving up 480 pixels on a
            // 1920-pixel-high screen gives 0.25.
            listener.onVerticalScroll(-dy / metrics.heightPixels, side);
        } else if (distanceX != 0) {
            // distanceX is the previous x minus the current x, so it is negative when the finger
            // moves right, which counts as forward.
            listener.onHorizontalScroll(distanceX < 0);
        }
        return true;
    }
}
