/*
 * Lays out nine dots from the view's size and records, in touch order, the dots a finger passes
 * over. On release the index sequence is judged, the listener is told, and the track clears 500 ms
 * later. onSizeChanged must run first because it fills points; onDraw and onTouchEvent do nothing
 * until then. The host sets the status, the stored indexes and the error count as plain fields
 * before drawing, and reset() restarts the set flow.
 */
package com.p2p.jojojr.gesturespassword.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.p2p.jojojr.gesturespassword.geometry.GestureGeometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 3x3 gesture grid (dots 0..8, row by row). Status 0 sets a gesture: the first drawing is
 * reported by onComplete, the second is compared with it (onComplete when equal, onError when
 * not). Status 1 checks the drawing against the stored indexes, counting the wrong attempts down.
 */
public class GesturesLockView extends View {

    /** Fewest dots a gesture must join. */
    private static final int MIN_POINTS = 4;
    /**
     * setStatus accepts any int. A value other than 1 behaves like setting, because finishDrawing
     * tests only for STATUS_VERIFY.
     */
    private static final int STATUS_SET = 0;
    private static final int STATUS_VERIFY = 1;

    public interface OnCompleteListener {
        void onComplete(int[] indexes);

        void onError(int[] indexes);

        void onTooFewPoints();
    }

    /**
     * Filled in onSizeChanged; until then every slot is null.
     */
    private final GesturePoint[] points = new GesturePoint[9];
    /**
     * The dots of the current drawing in touch order, each at most once. Order matters because the
     * comparison is Arrays.equals, so 0,1,2,5 and 5,2,1,0 differ.
     */
    private final List<GesturePoint> selected = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    /**
     * Last finger position while moving. Both are zeroed on release, and zeros suppress the
     * rubber-band line from the last dot.
     */
    private float moveX;
    private float moveY;
    /**
     * Turns lines and filled dots red until clearRunnable or the next touch resets it.
     */
    private boolean error;
    private boolean show = true;
    private int status = STATUS_SET;
    /**
     * Decremented only on a wrong verify attempt; too-short drawings do not count. No lower bound
     * is kept here.
     */
    private int errorTimes;
    /**
     * The gesture to verify against. While it is null, Arrays.equals returns false for every
     * drawing, so each verify attempt is an error.
     */
    private int[] mIndexs;
    /**
     * The first drawing in set mode. It is kept after a mismatch, so later drawings are compared
     * with it until reset() clears it.
     */
    private int[] firstIndexes;
    private OnCompleteListener listener;

    /**
     * Posted 500 ms after each finished drawing so the result stays visible briefly. ACTION_DOWN
     * and reset() cancel it.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            error = false;
            invalidate();
        }
    };

    public GesturesLockView(Context context) {
        this(context, null);
    }

    public GesturesLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GesturesLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the line paint is configured once here; the dot paint is set per dot in onDraw.
        linePaint.setStrokeWidth(6);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setmIndexs(int[] indexes) {
        this.mIndexs = indexes;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** False hides the track of the drawing (the lines between the dots). */
    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Forgets the drawing and, when setting, the first gesture. */
    public void reset() {
        // The pending clear is cancelled and run at once, so the view empties immediately rather
        // than after the delay.
        firstIndexes = null;
        removeCallbacks(clearRunnable);
        clearRunnable.run();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid fits in the centred square of the shorter side. Example: a 300x450 view gives
        // side 300, cell 100, left 0, top 75 and radius 25, and dot 4 (column 1, row 1) lands at
        // (150, 225).
        float side = Math.min(w, h);
        float cell = side / 3;
        float left = (w - side) / 2;
        float top = (h - side) / 2;
        radius = cell / 4;
        for (int i = 0; i < 9; i++) {
            points[i] = new GesturePoint(left + cell * (i % 3) + cell / 2, top + cell * (i / 3) + cell / 2, i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points[0] == null) {
            return;
        }
        int color = error ? Color.RED : Color.rgb(0x33, 0x99, 0xFF);
        linePaint.setColor(color);
        // Lines are drawn before dots so the dots cover the line ends. With show false, neither
        // lines nor filled dots appear, so the path stays hidden while the listener still receives
        // it.
        if (show && !selected.isEmpty()) {
            for (int i = 1; i < selected.size(); i++) {
                GesturePoint a = selected.get(i - 1);
                GesturePoint b = selected.get(i);
                canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
            }
            GesturePoint last = selected.get(selected.size() - 1);
            if (moveX > 0 || moveY > 0) {
                canvas.drawLine(last.x, last.y, moveX, moveY, linePaint);
            }
        }
        for (GesturePoint p : points) {
            // Dots outside the drawing are grey outlines; selected ones are filled in the current
            // colour.
            boolean on = show && selected.contains(p);
            dotPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            dotPaint.setStrokeWidth(4);
            dotPaint.setColor(on ? color : Color.LTGRAY);
            canvas.drawCircle(p.x, p.y, radius, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (points[0] == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending clear, so the old track cannot wipe the new one
                // mid-draw.
                removeCallbacks(clearRunnable);
                selected.clear();
                error = false;
                pick(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                pick(x, y);
                moveX = x;
                moveY = y;
                break;
            case MotionEvent.ACTION_UP:
                moveX = 0;
                moveY = 0;
                finishDrawing();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    private void pick(float x, float y) {
        // Dots are scanned in index order, so several dots hit by one event join in index order
        // rather than path order. GestureGeometry.isWithinRadius decides whether the touch reaches
        // a dot.
        for (GesturePoint p : points) {
            if (!selected.contains(p) && GestureGeometry.isWithinRadius(x, y, radius, p.x, p.y)) {
                selected.add(p);
            }
        }
    }

    private void finishDrawing() {
        // A touch that hit no dot reports nothing and schedules no clear.
        if (selected.isEmpty()) {
            return;
        }
        int[] drawn = new int[selected.size()];
        for (int i = 0; i < drawn.length; i++) {
            drawn[i] = selected.get(i).index;
        }
        // Too few dots is judged before the mode. For example, three dots give onTooFewPoints and
        // turn red, but leave errorTimes and firstIndexes unchanged.
        if (drawn.length < MIN_POINTS) {
            error = true;
            if (listener != null) {
                listener.onTooFewPoints();
            }
        } else if (status == STATUS_VERIFY) {
            if (Arrays.equals(drawn, mIndexs)) {
                if (listener != null) {
                    listener.onComplete(drawn);
                }
            } else {
                error = true;
                errorTimes--;
                if (listener != null) {
                    listener.onError(drawn);
                }
            }
        } else if (firstIndexes == null) {
            firstIndexes = drawn;
            if (listener != null) {
                listener.onComplete(drawn);
            }
        } else if (Arrays.equals(drawn, firstIndexes)) {
            if (listener != null) {
                listener.onComplete(drawn);
            }
        } else {
            error = true;
            if (listener != null) {
                listener.onError(drawn);
            }
        }
        // Posted for every non-empty drawing, whatever the outcome.
        postDelayed(clearRunnable, 500);
    }
}
