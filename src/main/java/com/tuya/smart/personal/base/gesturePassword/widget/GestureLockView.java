/*
 * Turns a finger path over a 3 by 3 grid of dots into a gesture string. Touch events add to cells
 * the index (0 to 8) of each dot the finger comes close to, and each dot is used at most once.
 * onDraw paints touched dots blue and joins them in touch order. ACTION_UP converts the list to
 * digits, clears it and hands the string to the listener, and every event triggers a redraw.
 */
package com.tuya.smart.personal.base.gesturePassword.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine dots, 3 by 3, numbered '1' to '9'; a finger drawn across them gives the gesture, the digits of the dots in
 * the order touched.
 */
public class GestureLockView extends View {

    public interface OnGestureListener {
        void onGestureFinished(String gesture);
    }

    /**
     * Row-major indexes in touch order: index = row * 3 + col.
     */
    private final List<Integer> cells = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureListener listener;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    private float centerX(int cell) {
        // For cell 5, col is 5 % 3 = 2, so x = 2.5 * width / 3, five sixths of the way across.
        return (cell % 3 + 0.5f) * getWidth() / 3;
    }

    private float centerY(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are drawn with a radius of one twelfth of the shorter side, while a touch counts
        // within one eighth, so a touch slightly outside a drawn dot still picks it.
        float radius = Math.min(getWidth(), getHeight()) / 12f;
        for (int cell = 0; cell < 9; cell++) {
            paint.setColor(cells.contains(cell) ? 0xFF5AA0F0 : 0xFFCCCCCC);
            canvas.drawCircle(centerX(cell), centerY(cell), radius, paint);
        }
        paint.setColor(0xFF5AA0F0);
        // Starting at 1 draws one line per consecutive pair, so a single dot gets no line.
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)), centerX(cells.get(i)), centerY(cells.get(i)), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cells.clear();
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                // Maps the touch to a cell: in a 300 px wide view, x = 250 gives col 2. An x at or
                // beyond the width gives col 3 or more, which the range check below rejects.
                int col = (int) (event.getX() * 3 / getWidth());
                int row = (int) (event.getY() * 3 / getHeight());
                int cell = row * 3 + col;
                // The cell must be in range and not used yet, and the finger must lie within one
                // eighth of the shorter side from its centre, so brushing a corner of the cell's
                // square does not pick it.
                if (col >= 0 && col < 3 && row >= 0 && row < 3 && !cells.contains(cell)
                        && Math.hypot(event.getX() - centerX(cell), event.getY() - centerY(cell)) < Math.min(getWidth(), getHeight()) / 8f) {
                    cells.add(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder gesture = new StringBuilder();
                for (int c : cells) {
                    // Index 0 becomes '1' and index 8 becomes '9'; top-left, centre, bottom-right
                    // gives "159".
                    gesture.append((char) ('1' + c));
                }
                cells.clear();
                // A touch that hit no dot gives an empty string, which is not reported.
                if (gesture.length() > 0 && listener != null) {
                    listener.onGestureFinished(gesture.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps this view receiving the MOVE and UP events of the same touch.
        return true;
    }
}
