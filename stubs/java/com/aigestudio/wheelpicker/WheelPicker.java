/*
 * Replacement for the third-party WheelPicker view (com.aigestudio.wheelpicker, not served by any
 * registry), written from its callers: a small vertical wheel of strings chosen by dragging.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ravencorp.ravenesslibrary.R;

/**
 * Wheel of items read from the XML attribute app:wheel_data (a string-array). It draws the
 * selected item in the middle and up to two neighbours on each side, fainter; dragging up or down
 * moves the selection one item per item height, and releasing settles on the selected item.
 */
public class WheelPicker extends View {

    /** Items drawn on each side of the selected one. */
    private static final int NEIGHBOURS = 2;

    private CharSequence[] data = new CharSequence[0];
    private int selectedItemPosition = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    /** Drag distance not yet turned into a selection change, in pixels. */
    private float dragOffset = 0;
    private float lastTouchY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker);
        int dataId = a.getResourceId(R.styleable.WheelPicker_wheel_data, 0);
        a.recycle();
        if (dataId != 0) {
            data = getResources().getTextArray(dataId);
        }

        TypedArray colors = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        paint.setColor(colors.getColor(0, Color.BLACK));
        colors.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        itemHeight = (int) (paint.getTextSize() * 2);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedItemPosition;
    }

    /**
     * Selects the item at position, kept within the data's bounds.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = Math.max(0, Math.min(position, data.length - 1));
        dragOffset = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (CharSequence item : data) {
            maxWidth = Math.max(maxWidth, paint.measureText(item, 0, item.length()));
        }
        int width = (int) maxWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * (2 * NEIGHBOURS + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Baseline that centres the text vertically on a row's middle.
        float baselineShift = -(paint.descent() + paint.ascent()) / 2f;
        int alpha = paint.getAlpha();
        for (int i = -NEIGHBOURS; i <= NEIGHBOURS; i++) {
            int position = selectedItemPosition + i;
            if (position < 0 || position >= data.length) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + dragOffset;
            paint.setAlpha(i == 0 ? alpha : alpha / (Math.abs(i) + 2));
            CharSequence item = data[position];
            canvas.drawText(item, 0, item.length(), centerX, rowCenter + baselineShift, paint);
        }
        paint.setAlpha(alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Dragging down shows earlier items, dragging up later ones.
                while (dragOffset > itemHeight / 2f && selectedItemPosition > 0) {
                    selectedItemPosition--;
                    dragOffset -= itemHeight;
                }
                while (dragOffset < -itemHeight / 2f && selectedItemPosition < data.length - 1) {
                    selectedItemPosition++;
                    dragOffset += itemHeight;
                }
                // At either end the wheel stops: it never shows more than half a row past it.
                dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
                invalidate();
                return true;
            // Releasing drops any leftover drag at once and notifies no listener. The library's
            // WheelPicker instead flings or scrolls to the nearest item with a Scroller and then
            // reports the selection to its item-selected listener.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
