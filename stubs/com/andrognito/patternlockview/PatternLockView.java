/*
 * Stand-in for the pattern lock view library (com.andrognito.patternlockview): a square grid of
 * dots; a touch draws a path through them and tells the listeners when it starts, grows, is
 * complete (finger lifted) and is cleared.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this stub plays no dot or path animations (both durations are stored and
 * never read), has no wrong or auto-draw colouring (the view mode is stored and never read), and
 * adds only the dot under the finger, never the dots a stroke passes over.
 */
public class PatternLockView extends View {

    public static final class AspectRatio {
        public static final int ASPECT_RATIO_HEIGHT_BIAS = 2;
    }

    public static final class PatternViewMode {
        public static final int CORRECT = 0;
    }

    /** One dot of the grid, by row and column. */
    public static final class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private int dotCount = 3;
    private int dotNormalSize = 20;
    private int dotSelectedSize = 30;
    private boolean aspectRatioEnabled;
    private int aspectRatio;
    private int viewMode;
    private int dotAnimationDuration;
    private int pathEndAnimationDuration;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled;
    private boolean inputEnabled = true;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private float touchX;
    private float touchY;
    private boolean drawing;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.LTGRAY);
        pathPaint.setColor(Color.WHITE);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(10);
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        clearPattern();
    }

    public void setDotNormalSize(int size) {
        dotNormalSize = size;
        invalidate();
    }

    public void setDotSelectedSize(int size) {
        dotSelectedSize = size;
        invalidate();
    }

    public void setPathWidth(int width) {
        pathPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    public void setDotAnimationDuration(int duration) {
        dotAnimationDuration = duration;
    }

    public void setPathEndAnimationDuration(int duration) {
        pathEndAnimationDuration = duration;
    }

    public void setCorrectStateColor(int color) {
        pathPaint.setColor(color);
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ratio value is never read: any enabled ratio makes the view a square of the smaller
        // measured side, or of the width when the measured height is zero. The library sizes
        // square, width-biased and height-biased views differently.
        if (aspectRatioEnabled) {
            int side = getMeasuredHeight() > 0 ? Math.min(getMeasuredHeight(), getMeasuredWidth()) : getMeasuredWidth();
            setMeasuredDimension(side, side);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                drawing = true;
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                addDotAt(touchX, touchY);
                drawing = false;
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(new ArrayList<>(pattern));
                    }
                }
                break;
            default:
                drawing = false;
        }
        invalidate();
        return true;
    }

    private float cellWidth() {
        return getWidth() / (float) dotCount;
    }

    private float cellHeight() {
        return getHeight() / (float) dotCount;
    }

    /** Adds the dot under the finger, when the finger is near its centre and it is not in the path yet. */
    private void addDotAt(float x, float y) {
        // A dot is taken only when the finger is within 0.4 of a cell of its centre. On a 3-dot
        // grid, a quick stroke from dot 0 to dot 2 whose move events never land near dot 1 gives
        // "02" here, where the library would fill in dot 1.
        int column = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        if (x < 0 || y < 0 || column >= dotCount || row >= dotCount) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth();
        float dy = y - (row + 0.5f) * cellHeight();
        if (Math.hypot(dx, dy) > Math.min(cellWidth(), cellHeight()) * 0.4f) {
            return;
        }
        for (Dot dot : pattern) {
            if (dot.row == row && dot.column == column) {
                return;
            }
        }
        pattern.add(new Dot(row, column));
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lastX = -1;
        float lastY = -1;
        if (!inStealthMode) {
            for (Dot dot : pattern) {
                float x = (dot.column + 0.5f) * cellWidth();
                float y = (dot.row + 0.5f) * cellHeight();
                if (lastX >= 0) {
                    canvas.drawLine(lastX, lastY, x, y, pathPaint);
                }
                lastX = x;
                lastY = y;
            }
            if (drawing && lastX >= 0) {
                canvas.drawLine(lastX, lastY, touchX, touchY, pathPaint);
            }
        }
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean selected = false;
                for (Dot dot : pattern) {
                    selected |= dot.row == row && dot.column == column;
                }
                dotPaint.setColor(selected && !inStealthMode ? pathPaint.getColor() : Color.LTGRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth(), (row + 0.5f) * cellHeight(),
                        (selected ? dotSelectedSize : dotNormalSize) / 2f, dotPaint);
            }
        }
    }
}
