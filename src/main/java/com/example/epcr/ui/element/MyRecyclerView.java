/*
 * A RecyclerView that only forwards the constructor used when inflating from XML, so it can be
 * named in layouts; it adds no behavior.
 */
package com.example.epcr.ui.element;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
