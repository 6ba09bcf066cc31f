/*
 * Draws count dots across the view's width, with the dot at index in red and the others in light
 * grey. setCount and setIndex each trigger a redraw.
 */
package com.dalranor.widgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per picture, the current one filled. */
public class SmallRadioView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int index;

    public SmallRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot's radius is 4dp.
        float radius = getResources().getDisplayMetrics().density * 4;
        // Each dot takes a slot three radii wide, one diameter plus a one-radius gap, and the
        // whole row is centred: density 2 gives radius 8, and 5 dots make a 120px row, starting at
        // 140 in a 400px view.
        float start = (getWidth() - count * radius * 3) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == index ? Color.RED : Color.LTGRAY);
            // 3i + 1.5 radii puts each dot in the middle of its slot, so dot 0 in that example is
            // centred at 152. An index outside 0..count-1 leaves every dot grey.
            canvas.drawCircle(start + radius * (3 * i + 1.5f), getHeight() / 2f, radius, paint);
        }
    }
}
