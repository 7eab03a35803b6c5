/*
 * A LinearLayout that keeps every touch gesture for itself instead of passing it to its children;
 * the constructors only forward to LinearLayout.
 */
package com.zalvenia.security.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class LinearLayoutOwnEvents extends LinearLayout {
    public LinearLayoutOwnEvents(Context context) {
        super(context);
    }

    public LinearLayoutOwnEvents(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutOwnEvents(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    public LinearLayoutOwnEvents(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Always intercept, so child views never receive touch events
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from the first down event sends the whole gesture to this layout's own
        // onTouchEvent, so a click listener on the layout fires wherever inside it the user taps.
        return true;
    }
}
