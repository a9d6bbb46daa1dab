/*
 * Draws a list of strings as a turning wheel whose whole position is one float, offset, in pixels:
 * item i sits on the middle row when offset equals i times itemHeight. While dragging, touch input
 * moves offset directly; a fling or a short snap is handed to a Scroller instead. computeScroll
 * copies the Scroller's position into offset, and once motion stops, settle() aligns offset to a
 * row, records restingIndex and tells the listener if the index changed. setCurrentItem and
 * setItems bypass that path: they stop any motion and jump without notifying. onDraw derives every
 * visible row from offset on each frame.
 */
package com.example.liangmutian.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: a vertical wheel of text items. The item on the middle row (between the two lines) is
 * the selected one. Drag or fling to turn it; it always comes to rest on an item. A tap on a row above or
 * below the middle turns that row to the middle. By default the wheel turns round (the last item is
 * followed by the first); {@link #setNotLoop()} makes it stop at both ends.
 */
public class LoopView extends View {

    /** Told the index of the item that came to rest on the middle row after the user turned the wheel. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Rows shown at once; onMeasure asks for this many rows of height, and onDraw fades text
     * across half of them.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * Length of the animated turn onto a row, in milliseconds.
     */
    private static final int SNAP_DURATION_MS = 200;

    private final List<String> items = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private boolean loop = true;
    private float itemHeight;
    /** Scroll position in px: item i is on the middle row when offset == i * itemHeight. */
    private float offset;
    /**
     * The index last settled on. settle() compares against it so the listener fires only on a real
     * change, and setTextSize rebuilds offset from it.
     */
    private int restingIndex;
    private OnItemSelectedListener listener;

    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * True while a fling runs, so computeScroll snaps to the nearest row once the fling stops; a
     * plain snap leaves it false.
     */
    private boolean settling;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        centerPaint.setColor(0xFF333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        // Half a dp but never under one pixel, so the lines stay visible on low-density screens.
        linePaint.setStrokeWidth(Math.max(1f, dp(1) / 2f));
        setTextSize(18);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Text size of the items, in sp. */
    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px * 0.85f);
        // A row is 2.2 times the text size; for example, 18sp at density 2 gives 36px text, 79.2px
        // rows and 30.6px side text.
        itemHeight = px * 2.2f;
        // offset is in pixels, so a new row height needs offset rebuilt from restingIndex, or the
        // wheel would rest between rows.
        offset = restingIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    /** The wheel stops at the first and last item instead of turning round. */
    public void setNotLoop() {
        loop = false;
        // Re-positions under the new clamping rule, so a looping offset beyond the list maps to a
        // valid end index.
        setCurrentItem(getSelectedItem());
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Replaces the items; the selection stays on the same index, moved inside the new list if needed. */
    public void setItems(List<String> list) {
        // The index is read before the old items are dropped, and setCurrentItem then clamps it:
        // index 30 of a 31-day list, for example, becomes 27 for 28 days.
        int keep = getSelectedItem();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setCurrentItem(keep);
        requestLayout();
    }

    public List<String> getItems() {
        return new ArrayList<>(items);
    }

    /** Puts item {@code index} on the middle row at once (clamped to the list). */
    public void setCurrentItem(int index) {
        // Stops any fling or snap and clears settling so computeScroll does not move the wheel
        // afterwards. restingIndex is set directly here, so the listener is not called.
        scroller.forceFinished(true);
        settling = false;
        restingIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        offset = restingIndex * itemHeight;
        invalidate();
    }

    /** Index of the item on (or nearest to) the middle row; 0 for an empty wheel. */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest row, so during a turn this reports the row closest to the middle.
        return normalize(Math.round(offset / itemHeight));
    }

    /** Text of the selected item; "" for an empty wheel. */
    public String getCurrentItemValue() {
        return items.isEmpty() ? "" : items.get(getSelectedItem());
    }

    private int normalize(int index) {
        int n = items.size();
        if (loop) {
            // The double modulo keeps negative rows in range: with 12 items, row -1 gives 11 and
            // row 13 gives 1.
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(index, n - 1));
    }

    /**
     * Without looping, offset stays between the first and last row; a looping offset is unbounded,
     * and normalize maps it back to an index.
     */
    private float clampOffset(float value) {
        if (loop || items.isEmpty()) {
            return value;
        }
        return Math.max(0, Math.min(value, (items.size() - 1) * itemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 79.2px rows, for example, this asks for 555px plus padding; resolveSize lets an
        // exact size from the parent win.
        int wantedHeight = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        float widest = 0;
        for (String s : items) {
            widest = Math.max(widest, centerPaint.measureText(s));
        }
        int wantedWidth = (int) Math.ceil(widest + dp(24)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The two lines sit half a row above and below the center, framing the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // Starts one row beyond the visible half so partly visible rows at both edges are drawn;
        // an offset of 2.5 rows gives rows -2..7, ten in all.
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        for (int i = first; i <= last; i++) {
            // Without looping, rows beyond either end are left blank; with looping, normalize
            // wraps them to real items.
            if (!loop && (i < 0 || i >= items.size())) {
                continue;
            }
            // A row moves up the screen as offset grows.
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean middle = distance < 0.5f;
            Paint p = middle ? centerPaint : outerPaint;
            // Text fades with distance over 4.5 rows but never below 15%: one row away gives an
            // alpha of 198 and three rows away gives 85. The paints are shared, so alpha is set
            // again for each row.
            int alpha = (int) (255 * Math.max(0.15f, 1f - distance / (VISIBLE_ITEMS / 2f + 1)));
            p.setAlpha(middle ? 255 : alpha);
            Paint.FontMetrics fm = p.getFontMetrics();
            // Subtracting half of ascent plus descent centers the text vertically on y.
            canvas.drawText(items.get(normalize(i)), centerX, y - (fm.ascent + fm.descent) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for an empty wheel leaves the touch unconsumed.
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                downY = lastY = event.getY();
                dragging = false;
                // Keeps a scrolling parent from taking the gesture away while the wheel is turned.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop still counts as a tap, so a small jitter does not
                // turn the wheel.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger down by d pixels lowers offset by d, bringing earlier
                    // items to the middle.
                    offset = clampOffset(offset - (event.getY() - lastY));
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vy = velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFlingVelocity) {
                        // While looping, the bounds are half the int range so the fling's
                        // positions cannot overflow. The velocity is negated because offset runs
                        // opposite to the finger.
                        int minY = loop ? Integer.MIN_VALUE / 2 : 0;
                        int maxY = loop ? Integer.MAX_VALUE / 2 : (int) ((items.size() - 1) * itemHeight);
                        scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, minY, maxY);
                        // Marks the fling so computeScroll snaps to a row when it ends.
                        settling = true;
                        invalidate();
                    } else {
                        snapTo(Math.round(offset / itemHeight));
                    }
                } else {
                    // A tap turns the tapped row to the middle: a tap 1.2 rows below the center
                    // rounds to 1 and moves to the next item.
                    float centerY = getHeight() / 2f;
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    snapTo(Math.round(offset / itemHeight) + rows);
                }
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still ends on the nearest row.
                snapTo(Math.round(offset / itemHeight));
                releaseTracker();
                return true;
            default:
                return true;
        }
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            // The tracker is recycled after each gesture and obtained again on the next one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    /** Turns the wheel smoothly so that the (unnormalised) row {@code index} rests on the middle row. */
    private void snapTo(int index) {
        // Without looping, the target is clamped to the list; with looping it may lie outside, and
        // settle() normalizes it later.
        if (!loop) {
            index = Math.max(0, Math.min(index, items.size() - 1));
        }
        int from = Math.round(offset);
        int to = Math.round(index * itemHeight);
        scroller.forceFinished(true);
        // Already on the row, so settle at once, since no scroll will ever reach computeScroll.
        if (from == to) {
            settle(index);
            return;
        }
        // The snap's end is caught by the alignment check in computeScroll, not by settling.
        settling = false;
        scroller.startScroll(0, from, 0, to - from, SNAP_DURATION_MS);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // clampOffset keeps a non-looping wheel within the list while the Scroller runs.
            offset = clampOffset(scroller.getCurrY());
            invalidate();
            return;
        }
        if (settling) {
            settling = false;
            // The fling stopped between rows, so start a snap to the nearest one.
            snapTo(Math.round(offset / itemHeight));
        } else if (!dragging && !items.isEmpty() && restingIndex != getSelectedItem()
                && Math.abs(offset - Math.round(offset / itemHeight) * itemHeight) < 0.5f) {
            // Reached when a snap has ended. The Scroller works in whole pixels, so offset counts
            // as on a row within 0.5px; a snap back onto restingIndex needs no settle.
            settle(Math.round(offset / itemHeight));
        }
    }

    private void settle(int rawIndex) {
        int index = normalize(rawIndex);
        // Rewriting offset from the normalized index keeps a looping wheel within one turn: row 14
        // of 12 becomes row 2, with offset two rows.
        offset = index * itemHeight;
        boolean changed = index != restingIndex;
        restingIndex = index;
        invalidate();
        // Only a change of index notifies, so settling again on the same row is silent.
        if (changed && listener != null) {
            listener.onItemSelected(index);
        }
    }
}
