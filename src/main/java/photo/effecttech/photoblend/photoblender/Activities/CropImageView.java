/*
 * Crops a square from a bitmap shown with FIT_CENTER. setImageBitmap and rotateImage replace the
 * source and reset the frame. A drag moves the frame, converting finger motion from view pixels to
 * bitmap pixels through scale() and clamping it inside the picture. onDraw maps the frame back
 * into view pixels over the letterboxed image, and getCroppedBitmap cuts the frame's region out of
 * the source.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted and centred, with a square crop frame the user drags within the picture.
 * The frame is kept in bitmap pixels and starts as the largest centred square.
 */
public class CropImageView extends ImageView {

    /**
     * Only one mode is defined, and setCropMode ignores its argument.
     */
    public enum CropMode {RATIO_1_1}

    public enum RotateDegrees {
        ROTATE_90D(90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    /**
     * The bitmap being cropped; a rotation replaces it with the rotated copy.
     */
    private Bitmap source;
    // Frame position and side in bitmap pixels.
    private float frameLeft, frameTop, frameSize;
    /**
     * Last touch position in view pixels, so each MOVE can apply only the change since the
     * previous event.
     */
    private float lastX, lastY;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The frame is recomputed before the superclass call so that it already matches the new
        // bitmap when the view redraws.
        source = bm;
        centreFrame();
        super.setImageBitmap(bm);
    }

    /** Only the 1:1 mode exists: the frame goes back to the largest centred square. */
    public void setCropMode(CropMode mode) {
        centreFrame();
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        // Needs a bitmap set first. Example: 400x300 rotated 90 degrees gives 300x400, and the
        // frame becomes a 300 square at (0, 50).
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    public Bitmap getCroppedBitmap() {
        // The frame is kept inside the bitmap, so the region fits. Example: a 400x300 source with
        // a centred frame gives a 300x300 cut starting at x 50, y 0.
        return Bitmap.createBitmap(source, Math.round(frameLeft), Math.round(frameTop), (int) frameSize, (int) frameSize);
    }

    private void centreFrame() {
        if (source == null) return;
        // The shorter side sets the square; a 400x300 bitmap gives side 300, left 50 and top 0.
        frameSize = Math.min(source.getWidth(), source.getHeight());
        frameLeft = (source.getWidth() - frameSize) / 2;
        frameTop = (source.getHeight() - frameSize) / 2;
    }

    // View pixels per bitmap pixel, as FIT_CENTER draws it.
    private float scale() {
        // Example: with no padding, an 800x600 view and a 400x300 bitmap give min(2, 2) = 2.
        return Math.min((float) (getWidth() - getPaddingLeft() - getPaddingRight()) / source.getWidth(),
                (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / source.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) return;
        float s = scale();
        // Offset of the letterboxed image. Example: a 1000x600 view and a 400x300 bitmap give s =
        // 2, dx = (1000 - 800) / 2 = 100 and dy = 0.
        float dx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - source.getWidth() * s) / 2;
        float dy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - source.getHeight() * s) / 2;
        canvas.drawRect(dx + frameLeft * s, dy + frameTop * s,
                dx + (frameLeft + frameSize) * s, dy + (frameTop + frameSize) * s, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap the touch is not consumed.
        if (source == null) return false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float s = scale();
            // Dividing by the scale turns finger travel into bitmap pixels (s = 2 and 40 px of
            // travel move the frame 20 px). Clamping keeps left between 0 and width minus side.
            frameLeft = Math.max(0, Math.min(source.getWidth() - frameSize, frameLeft + (event.getX() - lastX) / s));
            frameTop = Math.max(0, Math.min(source.getHeight() - frameSize, frameTop + (event.getY() - lastY) / s));
            invalidate();
        }
        // Also updated on DOWN, so the first MOVE is measured from the touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
