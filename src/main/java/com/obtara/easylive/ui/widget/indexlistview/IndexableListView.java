/*
 * Draws its own index instead of the platform fast scroller: when fast scroll is on and the
 * adapter is a SectionIndexer with sections, the titles are painted down the right edge, and
 * touches there move the selection to a section. Drawing and touch share one layout: the full view
 * height is split into equal slots, one per section, inside a strip barWidth wide.
 */
package com.obtara.easylive.ui.widget.indexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView whose fast scroll is an index bar on its right edge: the section titles of a
 * SectionIndexer adapter, where a touch jumps to that section.
 */
public class IndexableListView extends ListView {

    /**
     * Set by setFastScrollEnabled, which does not pass the flag to the superclass.
     */
    private boolean indexEnabled;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // A 20 dp strip, used for both drawing and touch.
        barWidth = 20 * density;
        paint.setColor(Color.GRAY);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexEnabled = enabled;
        invalidate();
    }

    @Override
    public boolean isFastScrollEnabled() {
        return indexEnabled;
    }

    private Object[] sections() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            return sections == null ? new Object[0] : sections;
        }
        return new Object[0];
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = sections();
        if (!indexEnabled || sections.length == 0) {
            return;
        }
        // Example: a height of 520 px with 26 sections gives 20 px slots; the offset by half of
        // ascent plus descent centres each title on its slot's middle.
        float step = (float) getHeight() / sections.length;
        float x = getWidth() - barWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x, step * i + step / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        // Touches left of the strip, or when no index shows, go to normal list handling.
        if (indexEnabled && sections.length > 0 && ev.getX() >= getWidth() - barWidth) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Same slotting as drawing: y 130 in a 520 px view with 26 sections gives 6.5, cut
                // to 6; the clamp puts y at or past the bottom edge on the last section.
                int section = (int) (ev.getY() / getHeight() * sections.length);
                section = Math.max(0, Math.min(sections.length - 1, section));
                // The cast holds because sections() returns titles only for a SectionIndexer
                // adapter.
                setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
            }
            // Up and cancel events in the strip are consumed too, so the list neither scrolls nor
            // clicks from them.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
