/*
 * Draws a circular progress ring: the two paints share a 12 dp stroke, onDraw paints the full rim
 * and then the bar arc over it, and every setter stores its value and calls invalidate so the next
 * draw picks it up.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Boost wheel of the charging page: a rim circle with a bar arc over it that runs clockwise from
 * the top for as many degrees as the progress, 0 to 360.
 */
public class ProgressWheel extends View
{
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Sweep in degrees, read directly by the tests; nothing clamps it.
     */
    int progress = 0;
    
    public ProgressWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float width = Utils.dp2px(getResources(), 12);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(getResources().getColor(R.color.transperentwhite));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(getResources().getColor(R.color.white));
    }
    
    public void setProgress(int degrees)
    {
        progress = degrees;
        invalidate();
    }
    
    public void resetCount()
    {
        setProgress(0);
    }
    
    public void setRimColor(int color)
    {
        rimPaint.setColor(color);
        invalidate();
    }
    
    public void setBarColor(int color)
    {
        barPaint.setColor(color);
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Insetting by half the stroke keeps the centred stroke inside the view: a 12 dp stroke
        // puts the oval 6 dp in from each edge.
        float inset = rimPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // A progress of 90 sweeps a quarter ring from the top round to the right.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
    }
}
