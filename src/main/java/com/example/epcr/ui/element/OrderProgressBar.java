/*
 * A three-step progress indicator made of three dots joined by two lines. SetProgress colors the
 * lines blue and lightens the second and third dots up to the given step, leaving the rest gray
 * and dark. The first dot is never changed here, so it keeps its layout look.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

public class OrderProgressBar extends ConstraintLayout {
    Activity activity;

    View line_1, line_2;
    View dot_1, dot_2, dot_3;

    /**
     * Starts at 1 without any colors being applied, so until SetProgress is first called the views
     * show what the inflated layout gives them.
     */
    int progress = 1;

    public OrderProgressBar(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        viewInit();
    }

    public OrderProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        viewInit();
    }

    protected void viewInit() {
        LayoutInflater.from(activity).inflate(R.layout.bar_order_progress, this);

        line_1 = findViewById(R.id.line_one);
        line_2 = findViewById(R.id.line_two);
        dot_1 = findViewById(R.id.dot_first);
        dot_2 = findViewById(R.id.dot_second);
        dot_3 = findViewById(R.id.dot_third);
    }

    public int GetProgress(){
        return progress;
    }

    /**
     * The colors are read from the current resources on each call.
     */
    public void SetProgress(int pro) {
        int bl = getResources().getColor(R.color.blue_theme);
        int gray = getResources().getColor(R.color.gray4);

        // Values of 1 or less, including 0 and negatives, are shown and stored as step 1.
        if (pro <= 1) {
            line_1.setBackgroundColor(gray);
            line_2.setBackgroundColor(gray);
            dot_2.setBackgroundResource(R.drawable.shape_dot_dark);
            dot_3.setBackgroundResource(R.drawable.shape_dot_dark);
            progress = 1;
        } else if (pro == 2) {
            line_1.setBackgroundColor(bl);
            line_2.setBackgroundColor(gray);
            dot_2.setBackgroundResource(R.drawable.shape_dot_light);
            dot_3.setBackgroundResource(R.drawable.shape_dot_dark);
            progress = 2;
        } else if (pro == 3) {
            line_1.setBackgroundColor(bl);
            line_2.setBackgroundColor(bl);
            dot_2.setBackgroundResource(R.drawable.shape_dot_light);
            dot_3.setBackgroundResource(R.drawable.shape_dot_light);
            progress = 3;
        } else {
            line_1.setBackgroundColor(bl);
            line_2.setBackgroundColor(bl);
            dot_2.setBackgroundResource(R.drawable.shape_dot_light);
            dot_3.setBackgroundResource(R.drawable.shape_dot_light);
            progress = 0;
        }
    }

}
