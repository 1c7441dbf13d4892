/*
 * Base RecyclerView holder; getType returns Integer.MIN_VALUE unless a subclass overrides it to
 * tag its kind.
 */
package com.example.epcr.ui.element;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHolder extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public int getType() {
        return Integer.MIN_VALUE;
    }
}
