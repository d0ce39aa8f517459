/*
 * Splits the view into five rows and draws up to five list items. The selected item sits in the
 * middle row, larger and darker, with up to two neighbours on each side. A drag shifts the drawing
 * by the finger's travel and steps the selection whenever that offset passes half a row. On lift
 * or cancel the offset returns to zero and the listener receives the selected text.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: the selected text in the middle, its neighbours above and below. Dragging
 * moves the selection one item per row height; lifting the finger reports the selected text.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> data = new ArrayList<String>();
    private int selected = 0;
    private float lastY;
    /**
     * Pixel offset of the drawing during a drag, added to every item's baseline. It is zero at
     * rest.
     */
    private float moved = 0;
    private onSelectListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        data = datas;
        // The middle item starts selected: 5 items select index 2. An empty list selects 0, which
        // onDraw skips and the lift guard never reads.
        selected = datas.size() / 2;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        // A fifth of the height, but at least 1, so the stepping thresholds stay positive on a
        // view with height 0.
        return Math.max(getHeight() / 5f, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int i = -2; i <= 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setTextSize(i == 0 ? row * 0.6f : row * 0.45f);
            paint.setColor(i == 0 ? Color.rgb(50, 50, 50) : Color.rgb(170, 170, 170));
            // Adding a third of the text size moves the baseline down so the glyphs sit roughly
            // centred on the row line.
            canvas.drawText(data.get(index), cx, cy + i * row + moved + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moved += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings the item above into the middle, and up the one below.
                while (moved > rowHeight() / 2 && selected > 0) {
                    selected--;
                    // With 40 px rows, a 50 px drag down passes the 20 px threshold once: the
                    // selection moves up one item and 10 px of offset remain. At the first or last
                    // item the loop stops stepping, and the offset keeps whatever the drag adds.
                    moved -= rowHeight();
                }
                while (moved < -rowHeight() / 2 && selected < data.size() - 1) {
                    selected++;
                    moved += rowHeight();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moved = 0;
                invalidate();
                // An empty list has no text to report.
                if (listener != null && selected < data.size()) {
                    listener.onSelect(data.get(selected));
                }
                break;
        }
        return true;
    }
}
