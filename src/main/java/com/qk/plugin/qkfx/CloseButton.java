package com.qk.plugin.qkfx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Button;

/**
 * 公告框右上角的关闭按钮：透明底上画一个“X”
 */
class CloseButton extends Button {
    private Paint paint;
    private int crossSize;

    public CloseButton(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#757575"));
    }

    /**
     * @param width     按钮宽
     * @param height    按钮高
     * @param crossSize “X”的边长
     */
    public void init(int width, int height, int crossSize) {
        this.crossSize = crossSize;
        setMinimumWidth(width);
        setMinimumHeight(height);
        setMinWidth(width);
        setMinHeight(height);
        paint.setStrokeWidth(Math.max(1, crossSize / 6f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = crossSize / 2f;
        canvas.drawLine(cx - half, cy - half, cx + half, cy + half, paint);
        canvas.drawLine(cx - half, cy + half, cx + half, cy - half, paint);
    }
}
