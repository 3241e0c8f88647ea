// Stand-in for PDFView of android-pdf-viewer (com.github.barteksc.pdfviewer); the served viewer
// (com.github.mhiew:android-pdf-viewer) renders with native pdfium, which can't run here. Written
// from its callers (ContractSignActivity, WatchFileActivity, WatchContractActivity,
// ContractTemplateReviewActivity, PromiseTemplatePreviewActivity): it reads the page count and the
// page size (/MediaBox) from the file's bytes, lays the pages out one under another at the size
// the fit policy gives, draws each as a plain white page, scrolls them by dragging, and calls the
// listeners the app sets, in the order the real view does.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.util.SizeF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/**
 * The published PDFView extends RelativeLayout, while this one extends View, so it can hold no
 * child views such as a scroll handle.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";

    /** A4 in points, for a document whose /MediaBox is not found. */
    private static final float A4_WIDTH = 595f;
    private static final float A4_HEIGHT = 842f;

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    private static final Pattern STREAM = Pattern.compile("stream\r?\n");

    private final Paint pagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    /** Set when load() came before the view had a size; loaded in onSizeChanged. */
    private Configurator waitingConfigurator;
    private Configurator configurator;

    private int pageCount;
    /** Page size in the PDF, in points. */
    private float pdfPageWidth;
    private float pdfPageHeight;
    /** Page size fitted to the view, in pixels at zoom 1. */
    private float pageWidth;
    private float pageHeight;

    private float zoom = 1f;
    private float currentXOffset;
    /** 0 at the top of the first page, negative further down, as in the real view. */
    private float currentYOffset;
    private int currentPage;
    private boolean initiallyRendered;
    private float lastTouchY;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        pagePaint.setColor(Color.WHITE);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public float getZoom() {
        return zoom;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    /**
     * The page's size fitted to the view, at zoom 1. Every page has the size of the first
     * /MediaBox found.
     */
    public SizeF getPageSize(int pageIndex) {
        if (pageCount == 0) {
            return new SizeF(0, 0);
        }
        return new SizeF(pageWidth, pageHeight);
    }

    public void resetZoomWithAnimation() {
        // The zoom jumps to 1 at once here, whereas the published view animates it back.
        zoom = 1f;
        moveTo(currentYOffset);
    }

    private void load(final Configurator c) {
        if (getWidth() == 0 || getHeight() == 0) {
            waitingConfigurator = c;
            return;
        }
        waitingConfigurator = null;
        post(new Runnable() {
            @Override
            public void run() {
                open(c);
            }
        });
    }

    private void open(Configurator c) {
        configurator = c;
        pageCount = 0;
        zoom = 1f;
        currentXOffset = 0;
        currentYOffset = 0;
        currentPage = 0;
        initiallyRendered = false;

        String text;
        try {
            // This one reads and parses the file on the UI thread, inside the posted Runnable; the
            // published view opens the document with pdfium in a background task.
            text = pdfText(readFile(c.file));
        } catch (IOException e) {
            error(e);
            return;
        }
        int count = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            count++;
        }
        if (count == 0) {
            error(new IOException("No PDF pages in " + c.file));
            return;
        }
        pdfPageWidth = A4_WIDTH;
        pdfPageHeight = A4_HEIGHT;
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            float width = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
            float height = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
            if (width > 0 && height > 0) {
                pdfPageWidth = width;
                pdfPageHeight = height;
            }
        }
        pageCount = count;
        fitPages();

        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.loadComplete(pageCount);
        }
        currentYOffset = clampOffset(-Math.max(0, Math.min(c.defaultPage, pageCount - 1)) * pageHeight);
        currentPage = pageAtOffset();
        if (c.onPageChangeListener != null) {
            c.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }

        // Views are not drawn by themselves everywhere this runs, so the first frame is drawn
        // here, as the real view renders its first page after loading.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(frame));
        frame.recycle();
        invalidate();
    }

    private void error(Throwable t) {
        if (configurator != null && configurator.onErrorListener != null) {
            configurator.onErrorListener.onError(t);
        } else {
            Log.e(TAG, "load pdf error", t);
        }
    }

    private void fitPages() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (configurator.pageFitPolicy == FitPolicy.HEIGHT) {
            pageHeight = viewHeight;
            pageWidth = pdfPageWidth * viewHeight / pdfPageHeight;
        } else if (configurator.pageFitPolicy == FitPolicy.BOTH) {
            float scale = Math.min(viewWidth / pdfPageWidth, viewHeight / pdfPageHeight);
            pageWidth = pdfPageWidth * scale;
            pageHeight = pdfPageHeight * scale;
        } else {
            pageWidth = viewWidth;
            pageHeight = pdfPageHeight * viewWidth / pdfPageWidth;
        }
    }

    private float documentHeight() {
        return pageCount * pageHeight * zoom;
    }

    private int pageAtOffset() {
        float pageHeightNow = pageHeight * zoom;
        if (pageHeightNow <= 0) {
            return 0;
        }
        int page = (int) ((-currentYOffset + getHeight() / 2f) / pageHeightNow);
        return Math.max(0, Math.min(page, pageCount - 1));
    }

    private float clampOffset(float yOffset) {
        float min = Math.min(0, getHeight() - documentHeight());
        return Math.max(min, Math.min(0, yOffset));
    }

    /**
     * Scrolls to yOffset, kept within the document, and reports a page change.
     */
    private void moveTo(float yOffset) {
        currentYOffset = clampOffset(yOffset);
        int page = pageAtOffset();
        if (page != currentPage) {
            currentPage = page;
            if (configurator != null && configurator.onPageChangeListener != null) {
                configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (waitingConfigurator != null) {
            load(waitingConfigurator);
        } else if (pageCount > 0 && w > 0 && h > 0) {
            fitPages();
            moveTo(-currentPage * pageHeight * zoom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        canvas.drawColor(0xFFEEEEEE);
        float width = pageWidth * zoom;
        float height = pageHeight * zoom;
        for (int i = 0; i < pageCount; i++) {
            float top = currentYOffset + i * height;
            if (top > getHeight() || top + height < 0) {
                continue;
            }
            canvas.drawRect(currentXOffset, top, currentXOffset + width, top + height, pagePaint);
            canvas.drawRect(currentXOffset, top, currentXOffset + width, top + height, borderPaint);
        }
        if (configurator.onDrawListener != null) {
            int count = canvas.save();
            canvas.translate(currentXOffset, currentYOffset + currentPage * height);
            configurator.onDrawListener.onLayerDrawn(canvas, width, height, currentPage);
            canvas.restoreToCount(count);
        }
        if (!initiallyRendered) {
            initiallyRendered = true;
            if (configurator.onRenderListener != null) {
                configurator.onRenderListener.onInitiallyRendered(pageCount);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount == 0 || !configurator.enableSwipe) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only vertical dragging moves the pages here, with no fling, pinch zoom or
                // double-tap zoom, all of which the published view handles.
                moveTo(currentYOffset + event.getY() - lastTouchY);
                lastTouchY = event.getY();
                if (configurator.onPageScrollListener != null) {
                    float range = documentHeight() - getHeight();
                    float positionOffset = range > 0 ? -currentYOffset / range : 0;
                    configurator.onPageScrollListener.onPageScrolled(currentPage, positionOffset);
                }
                return true;
            default:
                return true;
        }
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * The document as Latin-1 text, with every stream that inflates (Flate) appended, so that
     * pages kept in compressed object streams are found too.
     */
    private static String pdfText(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        StringBuilder all = new StringBuilder(text);
        Matcher stream = STREAM.matcher(text);
        int from = 0;
        while (stream.find(from)) {
            int start = stream.end();
            int end = text.indexOf("endstream", start);
            if (end < 0) {
                break;
            }
            Inflater inflater = new Inflater();
            try {
                inflater.setInput(bytes, start, end - start);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                while (!inflater.finished()) {
                    int n = inflater.inflate(buffer);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
                all.append('\n').append(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
            } catch (Exception e) {
                // Not a Flate stream (an image, or plain data): its text is already in the document.
            } finally {
                inflater.end();
            }
            from = end + "endstream".length();
        }
        return all.toString();
    }

    /**
     * Options the app chains before load(). The stand-in acts on enableSwipe, defaultPage,
     * pageFitPolicy and the listeners; the rest only change rendering detail in the real view
     * and are accepted and ignored.
     */
    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private int defaultPage = 0;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private OnDrawListener onDrawListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageScrollListener onPageScrollListener;
        private OnErrorListener onErrorListener;
        private OnRenderListener onRenderListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        /**
         * The flag is ignored and pages always stack vertically; in the published view, true lays
         * pages side by side and swipes horizontally.
         */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDrawListener = onDrawListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScrollListener) {
            this.onPageScrollListener = onPageScrollListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /** Pages are not rendered one by one here, so no page error is reported. */
        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * The password is ignored here; the published view passes it to pdfium to open a protected
         * document.
         */
        public Configurator password(String password) {
            return this;
        }

        /**
         * The handle is never attached or shown here, unlike the published view, which sets it up
         * on the view after loading.
         */
        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
