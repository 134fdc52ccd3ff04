/*
 * Detects taps and long presses on a RecyclerView's rows by feeding the intercepted touch stream
 * into a GestureDetector. A single tap is reported from onInterceptTouchEvent, where the detector
 * returns true for the event that completes the tap. A long press is reported from the detector's
 * own callback. Both look up the row under the touch point and pass that row's adapter position.
 * The listener never claims the gesture, so scrolling and the rows' own handling carry on.
 */
package photo.effecttech.photoblend.photoblender.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutionException;

/**
 * Turns a single tap on a row into ClickListener.onClick and a long press into onLongClick, each
 * with the row's adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public interface ClickListener {
        void onClick(View view, int position) throws ExecutionException, InterruptedException;

        void onLongClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the ACTION_UP
                // that ends a tap, which is the signal onInterceptTouchEvent waits for.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The coordinates are in the RecyclerView's own space, so a long press on empty
                // space between rows finds no child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The child lookup comes before the detector in this condition, so the detector is only
        // fed events that land over a row.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            try {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            } catch (ExecutionException | InterruptedException ex) {
                // Checked exceptions from the ClickListener are only printed, and the touch still
                // is not consumed.
                ex.printStackTrace();
            }
        }
        // Returning false leaves every event to the RecyclerView and its children, so onTouchEvent
        // below is never called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
