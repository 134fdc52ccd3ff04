/*
 * Draws one bitmap that the user can drag. Its first position (scaled down to fit, centred) is
 * computed lazily by place() on the first draw or touch after a new bitmap or size. Touches
 * hit-test the delete handle, then the bitmap's mapped bounds, and the OperationListener gets
 * delete and edit requests. Moves add translations to the same matrix that onDraw uses, so drawing
 * and hit tests always agree.
 */
package photo.effecttech.photoblend.photoblender.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A movable bitmap filling its parent. The bitmap is drawn scaled down to fit and centred; a drag
 * on it moves it. In edit mode a frame and a delete handle (top-left corner) are drawn. Touches
 * outside the bitmap are not consumed, so views below can take them.
 */
public class StickerView extends View {

    /**
     * onDeleteClick fires when the handle is tapped in edit mode. onEdit fires when the bitmap is
     * tapped outside edit mode.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False means the matrix must be refitted. It is reset by a new bitmap or a size change, which
     * also drops any drag offset.
     */
    private boolean placed;
    private boolean isInEdit;
    private OperationListener operationListener;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp, used both for the drawn circle and as the tap radius.
     */
    private final float handleRadius;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placed = false;
    }

    // Scales the bitmap down (never up) to fit the view and centres it.
    private void place() {
        // A view not yet laid out can't be fitted, so it stays unplaced until it has a size.
        if (placed || mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // Example: a 500x500 view and a 1000x400 bitmap give scale 0.5, drawn 500x200 at (0, 150).
        // A 200x100 bitmap keeps scale 1 and is drawn at (150, 200).
        float scale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /**
     * The bitmap's rectangle in view pixels, after the fit and every drag.
     */
    private RectF bounds() {
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        place();
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            RectF rect = bounds();
            canvas.drawRect(rect, framePaint);
            canvas.drawCircle(rect.left, rect.top, handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        // Fitted here as well, so a touch before the first draw still hits the right place.
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = bounds();
                // The handle is tested first, because its circle reaches outside the bitmap's
                // corner.
                if (isInEdit && Math.hypot(x - rect.left, y - rect.top) <= handleRadius) {
                    if (operationListener != null) operationListener.onDeleteClick();
                    return true;
                }
                // Returning false for a miss passes the gesture to views below.
                if (!rect.contains(x, y)) return false;
                // Edit mode is not switched on here; the listener decides. The same touch still
                // starts a drag.
                if (!isInEdit && operationListener != null) operationListener.onEdit(this);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // MOVE only arrives after a consumed DOWN, so lastX and lastY hold that gesture's
                // previous point.
                matrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
