/*
 * Draws a centred row of dots, one per page, in the highlight colour for the selected page and the
 * plain colour for the others. setCount and setSelection store the state and trigger a remeasure
 * or redraw. onMeasure and onDraw derive all sizes from the dot radius and gap, which are fixed in
 * dp.
 */
package com.ixtatra.android.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixtatra.android.hnkzy.R;

/**
 * A row of dots, one per page; the selected one is drawn in the highlight colour.
 */
public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        // The measured width depends on count, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        // Only colours change, so a redraw is enough. A selection outside 0..count-1 leaves every
        // dot in the plain colour.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count diameters plus count-1 gaps, plus padding. With 3 dots at density 2
        // (radius 6, gap 16): 36 + 32 = 68 px. With no dots the gap term is clamped to 0.
        int w = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 2 * radius + gap;
        // Centres the row in the actual width and starts at the first dot's centre. For 3 dots at
        // density 2, step is 28, the row spans 3*28-16 = 68 px, and x = (width-68)/2 + 6.
        float x = (getWidth() - (count * step - gap)) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == selection ? R.color.widgets_dot_on : R.color.widgets_dot_off));
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
