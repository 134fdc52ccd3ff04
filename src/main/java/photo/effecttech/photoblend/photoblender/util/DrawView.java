package photo.effecttech.photoblend.photoblender.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a bitmap scaled to fit and centred. In ERASE mode (the default) each touch stroke clears
 * the pixels it passes over in a working copy; strokes can be undone, redone and reset. In ZOOM
 * mode touches are left to the parent gesture view.
 */
public class DrawView extends View {
    public enum DrawViewAction { ERASE, ZOOM }

    private Bitmap original;
    private Bitmap current;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Each stroke is a path in bitmap pixels and its width, also in bitmap pixels.
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Float> widths = new ArrayList<>();
    private final ArrayList<Path> redoPaths = new ArrayList<>();
    private final ArrayList<Float> redoWidths = new ArrayList<>();
    private Path path;
    private float strokeWidth = 50f;
    private DrawViewAction action = DrawViewAction.ERASE;
    private View undoButton, redoButton, loadingModal;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setBitmap(Bitmap bitmap) {
        original = bitmap;
        paths.clear();
        widths.clear();
        redoPaths.clear();
        redoWidths.clear();
        rebuild();
    }

    /** The image as shown, erasing included; null before setBitmap. */
    public Bitmap getCurrentBitmap() {
        return current;
    }

    /** Width in view pixels, used for the strokes that follow. */
    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setAction(DrawViewAction action) {
        this.action = action;
    }

    public void setLoadingModal(View view) {
        loadingModal = view;
    }

    public void setButtons(View undo, View redo) {
        undoButton = undo;
        redoButton = redo;
        updateButtons();
    }

    /** True when there is nothing to undo. */
    public boolean isUndoEmpty() {
        return paths.isEmpty();
    }

    /** True when there is nothing to redo. */
    public boolean isRedoEmpty() {
        return redoPaths.isEmpty();
    }

    public void undo() {
        if (paths.isEmpty()) return;
        redoPaths.add(paths.remove(paths.size() - 1));
        redoWidths.add(widths.remove(widths.size() - 1));
        rebuild();
    }

    public void redo() {
        if (redoPaths.isEmpty()) return;
        paths.add(redoPaths.remove(redoPaths.size() - 1));
        widths.add(redoWidths.remove(redoWidths.size() - 1));
        rebuild();
    }

    public void resetImage() {
        setBitmap(original);
    }

    /** Redraws the working copy from the original and every kept stroke. */
    private void rebuild() {
        if (loadingModal != null) loadingModal.setVisibility(VISIBLE);
        current = original == null ? null : original.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < paths.size(); i++) erase(paths.get(i), widths.get(i));
        if (loadingModal != null) loadingModal.setVisibility(GONE);
        updateButtons();
        invalidate();
    }

    private void erase(Path p, float width) {
        erasePaint.setStrokeWidth(width);
        new Canvas(current).drawPath(p, erasePaint);
    }

    private void updateButtons() {
        if (undoButton != null) undoButton.setAlpha(paths.isEmpty() ? 0.4f : 1f);
        if (redoButton != null) redoButton.setAlpha(redoPaths.isEmpty() ? 0.4f : 1f);
    }

    private void updateMatrix() {
        float scale = Math.min((float) getWidth() / original.getWidth(), (float) getHeight() / original.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - original.getWidth() * scale) / 2f, (getHeight() - original.getHeight() * scale) / 2f);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (current == null) return;
        updateMatrix();
        canvas.drawBitmap(current, matrix, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (action != DrawViewAction.ERASE || current == null) return false;
        updateMatrix();
        float[] pt = {event.getX(), event.getY()};
        inverse.mapPoints(pt);
        float width = strokeWidth / matrix.mapRadius(1f);
        int masked = event.getActionMasked();
        if (masked == MotionEvent.ACTION_DOWN) {
            // Keep the gesture view from taking the stroke as a pan.
            getParent().requestDisallowInterceptTouchEvent(true);
            path = new Path();
            path.moveTo(pt[0], pt[1]);
        } else if (path == null || (masked != MotionEvent.ACTION_MOVE && masked != MotionEvent.ACTION_UP
                && masked != MotionEvent.ACTION_CANCEL)) {
            return path != null;
        }
        path.lineTo(pt[0], pt[1]);
        erase(path, width);
        if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
            paths.add(path);
            widths.add(width);
            redoPaths.clear();
            redoWidths.clear();
            path = null;
            updateButtons();
        }
        invalidate();
        return true;
    }
}
