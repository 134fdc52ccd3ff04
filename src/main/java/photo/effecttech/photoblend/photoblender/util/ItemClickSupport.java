/*
 * Delivers taps on a RecyclerView's rows to one OnItemClickListener, along with the tapped row's
 * adapter position. The constructor registers a child-attach listener that makes this object the
 * click listener of each row view as it attaches, so rows bound later are covered too. onClick
 * turns the tapped view back into its adapter position and forwards it. addTo returns the instance
 * so setOnItemClickListener can be chained, and until a listener is set, taps are dropped.
 */
package photo.effecttech.photoblend.photoblender.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on a RecyclerView's rows: each row view gets a click listener as it attaches.
 */
public class ItemClickSupport implements View.OnClickListener {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This replaces any click listener the row view already had, and a row that is
                // re-attached after scrolling gets it again.
                view.setOnClickListener(ItemClickSupport.this);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION comes back when the view is no longer tied to an adapter item, and such taps
        // are ignored.
        int position = mRecyclerView.getChildAdapterPosition(v);
        if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
        }
    }
}
