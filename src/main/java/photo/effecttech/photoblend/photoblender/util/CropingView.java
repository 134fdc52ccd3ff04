/*
 * Lets the user cut a freehand shape out of a picture: touches trace an outline, drawn dashed over
 * the centred bitmap, while a circular lens follows the finger. onTouchEvent reads the image size,
 * so setBitmap must come before any touch. cropBitmap closes the outline, and getclip masks the
 * picture with it and trims the result to the outline's bounds. getclip then writes the result to
 * storage through saveBitmap and records the file path in url.
 */
package photo.effecttech.photoblend.photoblender.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

public class CropingView
        extends View {
    /**
     * Reused for the lens shader and reset on each drawing frame.
     */
    private Matrix matrix;
    Bitmap image;
    Path path;
    Paint paint;



    float density;
    /**
     * True while a touch is inside the picture; onDraw shows the lens only then.
     */
    private boolean drawing = false;

    /**
     * Lens centre in picture coordinates, set by onTouchEvent.
     */
    private PointF touchPoint;

    private Paint shaderPaint, borderPaint;
    Context context;
    /**
     * Built in setBitmap, then replaced in onDraw on each drawing frame by a shader over the
     * outlined copy.
     */
    private Shader shader;
    /**
     * The lens radius is a fifth of the screen width and its centre dot an eightieth, e.g. 1080 px
     * gives radius 216 and dot 13 after integer division.
     */
    private int screenHeight, screenWidth;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /**
     * View size from onMeasure, used to centre the picture.
     */
    int mWidth;
    int mHeight;
    /**
     * Last touch in picture coordinates.
     */
    float touchY;
    float touchX;

    /**
     * Clears only the traced outline; the picture is kept.
     */
    public void resetBitmap() {


        this.path.reset();

        invalidate();

    }


    /**
     * Closing joins the last point to the first, so the mask is a closed shape; the crop is also
     * saved as a side effect.
     */
    public Bitmap cropBitmap() {
        this.path.close();
        return this.getclip(this.image);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Path of the last saved cut; null before any save or after a failed one.
     */
    String url;

    public CropingView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public Bitmap getBitmap() {
        return this.image;
    }

    private void initPaints() {

        this.path = new Path();
        this.paint = new Paint();

        this.paint.setAntiAlias(true);
        // Repeating 10 px on, 10 px off dashes.
        this.paint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F, 10.0F, 10.0F}, 0.0F));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(4.0F);




        // Thin white stroke for the lens rim and its centre dot.
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);


        matrix = new Matrix();
        touchPoint = new PointF();

        // Fills the lens circle with the picture shader.
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        density = getResources().getDisplayMetrics().density;
    }


    /**
     * Copies the picture and draws the dashed outline on the copy, so the lens shows the outline
     * too; onDraw calls this for each drawing frame.
     */
    public Bitmap ChangeShader() {
        Bitmap newBitmap = Bitmap.createBitmap(image.getWidth(),
                image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        c.drawBitmap(image, 0, 0, null);
        c.drawPath(path, paint);
        return newBitmap;
    }

    /**
     * Draws the closed path as an opaque mask, then draws the bitmap with SRC_IN so only pixels
     * inside the mask keep the picture. The canvas is 60 px larger each way, leaving room for
     * padding.
     */
    public Bitmap getclip(Bitmap bitmap) {
        Bitmap clipped = Bitmap.createBitmap(60 + bitmap.getWidth(), 60 + bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFF424242);
        Path clipPath = new Path();
        int featherPadding = 0;
        // Feathering blurs the mask edge by 8 px and widens the trim by 30 px so the soft edge is
        // kept.
        if (isFeater()) {
            clipPath.moveTo(0.0F, 0.0F);
            maskPaint.setMaskFilter(new BlurMaskFilter(8.0F, BlurMaskFilter.Blur.NORMAL));
            featherPadding = 30;
        }

        clipPath.addPath(this.path);
        RectF bounds = new RectF();
        clipPath.close();
        // Bounds of the outline in picture coordinates, used to trim the result.
        clipPath.computeBounds(bounds, true);
        canvas.drawPath(clipPath, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, maskPaint);
        int width = (int) Math.abs(bounds.left - bounds.right);
        int height = (int) Math.abs(bounds.top - bounds.bottom);
        // Trims only when the outline has width and is more than 5 px tall; otherwise the whole
        // padded canvas is returned. E.g. bounds 50..250 by 40..190 with feathering crop 230x180
        // from (50,40).
        if ((width > 0) && (height > 5)) {
            clipped = Bitmap.createBitmap(clipped, (int) bounds.left, (int) bounds.top, width + featherPadding, featherPadding + height);
        }
        saveBitmap(clipped);
        return clipped;
    }


    boolean feather;

    public boolean isFeater() {
        return this.feather;
    }



    /**
     * Writes Cut-<0..9999>.png into a hidden folder, so a name clash overwrites the older file.
     * Errors are printed and swallowed; if the stream cannot be opened, url is null.
     */
    public void saveBitmap(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/.mmmmmm");
        dir.mkdirs();
        File file = new File(dir, "Cut-" + new Random().nextInt(10000) + ".png");
        if (file.exists()) {
            file.delete();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // url is set before flush and close, so if either of them throws, the catch resets it
            // to null.
            this.url = file.getAbsolutePath();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            this.url = null;
        }

    }

    public void setBitmap(Bitmap bitmap) {
        this.image = bitmap;
        // This shader is replaced on the first drawing frame in onDraw.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
    }

    public void setFeater(boolean feather) {
        this.feather = feather;
    }


    /**
     * Takes the full size offered in each dimension whatever the mode, and keeps it for centring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(this.mWidth, this.mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            // Centring offset halved with a shift, e.g. a 1080-wide view and an 800-wide picture
            // give x = 140; a larger picture gives a negative offset and is clipped.
            int x = (this.mWidth - this.image.getWidth()) >> 1;
            int y = (this.mHeight - this.image.getHeight()) >> 1;
            canvas.drawBitmap(this.image, x, y, null);
            // The outline and the lens are in picture coordinates, like the touches.
            canvas.translate(x, y);
            canvas.drawPath(this.path, this.paint);

            if (drawing) {
                // magnifier showing the area around the touch point
                shader = new BitmapShader(ChangeShader(), Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                matrix.reset();
                // A scale of 1 changes nothing; the translate moves the shader so the picture
                // point under the finger appears at the lens centre.
                matrix.postScale(1,
                        1, touchX, touchY);
                matrix.postTranslate(touchPoint.x - touchX, touchPoint.y
                        - touchY);
                shaderPaint.setShader(shader);
                shaderPaint.getShader().setLocalMatrix(matrix);
                canvas.drawCircle(touchPoint.x, touchPoint.y, screenWidth / 5,
                        borderPaint);
                canvas.drawCircle(touchPoint.x, touchPoint.y, screenWidth / 5,
                        shaderPaint);

                canvas.drawCircle(touchPoint.x, touchPoint.y, screenWidth / 80,
                        borderPaint);
            }
            // Undoes the translate so later drawing is in view coordinates again.
            canvas.translate(-x, -y);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Picture coordinates: the view point less the centring offset that onDraw uses.
        touchX=event.getX() - ((this.mWidth - this.image.getWidth()) >> 1);
        touchY=event.getY() - ((this.mHeight - this.image.getHeight()) >> 1);
        // The lens centre is the touch point halved, e.g. a touch at picture point (400,600) puts
        // it at (200,300).
        touchPoint.x = (touchX / 2);
        touchPoint.y = (touchY / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down on or outside the picture's edges starts no tracing and only redraws.
                if ((touchX >= image.getWidth()) || (touchY >= image.getHeight()) || (touchX <= 0.0F) || (touchY <= 0.0F)) {
                    drawing = false;
                    break;
                }
                drawing = true;

                // A new down joins the existing outline with a straight line, so touching again
                // continues the same shape; it returns before invalidate, so the segment appears
                // on the next redraw.
                if (!path.isEmpty()) {

                    path.lineTo(touchX, touchY);
                    return true;
                }
                path.moveTo(touchX, touchY);

                return true;
            case MotionEvent.ACTION_UP:
                // Lifting hides the lens; the outline stays.
                drawing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if ((touchX >= image.getWidth()) || (touchY >= image.getHeight()) || (touchX <= 0.0F) || (touchY <= 0.0F)) {
                    drawing = false;
                    break;
                }
                drawing = true;

                // Starts the path if it is empty, e.g. when the down fell outside the picture.
                if (this.path.isEmpty()) {

                    this.path.moveTo(touchX, touchY);
                }

                this.path.lineTo(touchX, touchY);
                break;
            default:
                // Other actions such as cancel are consumed without a redraw, and drawing keeps
                // its value.
                return true;
        }
        invalidate();
        return true;
    }

}
