// Stand-in for SignatureView 1.1 (com.f1reking.signatureview, not served here), written from the app's callers:
// a view the user draws on by touch; save(...) writes the drawing as a PNG, cropped to the strokes when asked.
package com.f1reking.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 手写签名控件：黑色画笔，透明背景
 */
public class SignatureView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /** 已画笔画的范围 */
    private final RectF mStrokeBounds = new RectF();
    private boolean mHasStroke;

    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;
    private float mLastX;
    private float mLastY;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = mCacheBitmap;
        mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas(mCacheBitmap);
        if (old != null) {
            mCacheCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCacheBitmap != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.reset();
                mPath.moveTo(x, y);
                // 单击也留下一个点
                mPath.lineTo(x + 0.1f, y);
                addStrokePoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                addStrokePoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPath.lineTo(x, y);
                addStrokePoint(x, y);
                if (mCacheCanvas != null) {
                    mCacheCanvas.drawPath(mPath, mPaint);
                }
                mPath.reset();
                break;
            default:
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    private void addStrokePoint(float x, float y) {
        if (!mHasStroke) {
            mHasStroke = true;
            mStrokeBounds.set(x, y, x, y);
        }
        mStrokeBounds.union(x, y);
    }

    /**
     * 清除签名
     */
    public void clear() {
        mPath.reset();
        mHasStroke = false;
        if (mCacheBitmap != null) {
            mCacheBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * 保存为 PNG
     *
     * @param path       保存路径
     * @param clearBlank 是否裁掉笔画外的空白
     * @param blank      裁剪后笔画四周保留的边距（px）
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        if (mCacheBitmap == null) {
            throw new IOException("签名控件还没有尺寸");
        }
        Bitmap bitmap = mCacheBitmap;
        if (clearBlank && mHasStroke) {
            float half = mPaint.getStrokeWidth() / 2;
            int left = Math.max(0, (int) (mStrokeBounds.left - half) - blank);
            int top = Math.max(0, (int) (mStrokeBounds.top - half) - blank);
            int right = Math.min(bitmap.getWidth(), (int) Math.ceil(mStrokeBounds.right + half) + blank);
            int bottom = Math.min(bitmap.getHeight(), (int) Math.ceil(mStrokeBounds.bottom + half) + blank);
            bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("签名图片写入失败");
            }
        }
    }
}
