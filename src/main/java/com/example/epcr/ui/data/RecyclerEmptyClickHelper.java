/*
 * Detects taps on a RecyclerView's empty space by passing every touch event to a GestureDetector
 * from an item touch listener. The detector's single-tap callback then checks whether a child lies
 * under the finger.
 */
package com.example.epcr.ui.data;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls a listener when a RecyclerView is tapped where no item lies.
 */
public class RecyclerEmptyClickHelper {

    public static void setOnEmptyClickListener(RecyclerView recyclerView, View.OnClickListener listener) {
        GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // findChildViewUnder takes the tap's coordinates within the RecyclerView,
                        // so gaps between items and the space after the last item count as empty.
                        if (recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                            listener.onClick(recyclerView);
                        }
                        // This return value has no effect on the list, because the touch listener
                        // ignores what the detector returns.
                        return false;
                    }
                });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Only watches the events; scrolling and item clicks go on as before.
                detector.onTouchEvent(e);
                return false;
            }
        });
    }
}
