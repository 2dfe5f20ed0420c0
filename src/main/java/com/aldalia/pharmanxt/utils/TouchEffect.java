/*
 * A touch listener that dims a view to 70% opacity while a finger is down and restores full
 * opacity when the touch ends or is cancelled.
 */
package com.aldalia.pharmanxt.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class TouchEffect implements View.OnTouchListener {

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Set the alpha
            v.setAlpha(0.70f);

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Set the alpha
            v.setAlpha(1.0f);
        }
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still runs.
        return false;
	}

}
