/*
 * Provides a finger-drawn signature pad. Each touch gesture builds a Path that is drawn live over
 * an off-screen bitmap and, when the finger lifts, is committed into that bitmap through
 * cacheCanvas. onDraw layers the background color, the committed bitmap and the stroke in
 * progress. clear wipes the bitmap, and save flattens the background color plus the bitmap into a
 * PNG file. The bitmap exists only once the view has a non-zero size, so strokes finished before
 * that are dropped and save returns null.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指轨迹画在画布上，clear() 清空，save(path) 把签名存为 PNG 文件
 */
public class SignatureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Holds every finished stroke; it stays null until onSizeChanged sees a non-zero size.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * Painted under the strokes on screen and in saved files but never into cacheBitmap, so
     * changing it recolors an existing signature.
     */
    private int canvasColor = Color.TRANSPARENT;
    private float lastX, lastY;
    //是否已有笔迹
    private boolean sigstatus;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // The previous bitmap is copied to the top-left of the new one so strokes survive a
            // resize; anything beyond a smaller new size is cut off.
            Bitmap old = cacheBitmap;
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            if (old != null) {
                cacheCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(canvasColor);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            // Each gesture starts a fresh path at the touch point; returning true below is what
            // keeps MOVE and UP events coming.
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooths the stroke by using the previous point as the control point and ending
                // at the midpoint: moving from (10,10) to (20,30) bends toward (10,10) and ends at
                // (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After being drawn into the bitmap the path is reset, so onDraw does not draw it
                // twice. Without a bitmap the stroke is lost and the pad stays marked empty.
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                    sigstatus = true;
                }
                path.reset();
                break;
        }
        // Stored after the switch so the next MOVE uses this event's point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setCanvasColor(int color) {
        canvasColor = color;
        invalidate();
    }

    public void clear() {
        path.reset();
        if (cacheCanvas != null) {
            // CLEAR mode sets every pixel fully transparent, which drawColor with a transparent
            // color in the default blend mode would not do.
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        sigstatus = false;
        invalidate();
    }

    /**
     * 是否已有笔迹
     */
    public boolean getSigstatus() {
        return sigstatus;
    }

    /**
     * 以画布背景色为底保存为 PNG，画布还没有尺寸时返回 null
     */
    public File save(String path) throws IOException {
        if (cacheBitmap == null) {
            return null;
        }
        // A separate bitmap lets the background color be flattened into the file without changing
        // cacheBitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap.getWidth(), cacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(canvasColor);
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created before the stream is opened.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
