/*
 * Draws the 27 entries of letters from top to bottom, each in an equal slice of the view's height.
 * It maps a touch's y position back to the slice under it and reports that letter to the listener.
 */
package com.dalranor.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The A–Z strip beside the city list; touching a letter reports it. */
public class SideBar extends View {
    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets one slice of the height, e.g. a 540 px view gives 540 / 27 = 20 px per
        // letter. The text size is 80% of the smaller of the slice height and the width.
        float height = getHeight() / (float) letters.length;
        paint.setTextSize(Math.min(height * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < letters.length; i++) {
            // The baseline sits at 0.8 of each slice, so each glyph stays inside its own slice.
            canvas.drawText(letters[i], getWidth() / 2f, height * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the drawing run in reverse: y 250 in a 540 px view gives 250 / 540 * 27 = 12.5,
        // cut to 12, which is "M".
        int index = (int) (event.getY() / getHeight() * letters.length);
        // Indexes below 0 or above 26, from touches outside the strip, are ignored, and so is
        // lifting the finger. Each move reports a letter again, even if it has not changed.
        if (listener != null && index >= 0 && index < letters.length && event.getAction() != MotionEvent.ACTION_UP) {
            listener.onTouchingLetterChanged(letters[index]);
        }
        // Returning true keeps the later move events of the gesture coming to this view.
        return true;
    }
}
