/*
 * Compound settings row that inflates item_setting_ui into itself and fills a left icon, a left
 * text and a right text. From XML, the item_setting_ui styleable supplies them by index: 0 is the
 * icon resource, and 1 and 2 are the left and right texts. When built from code, the icon is
 * hidden and the setters fill in the parts.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

public class SettingUI extends ConstraintLayout {

    ImageView ic_left_icon;
    TextView tx_left_text;
    TextView tx_right_text;
    ImageView bt_right_arrow;

    /**
     * Set from the constructor's context, which must be an Activity or the cast throws.
     */
    Activity activity;

    public SettingUI(@NonNull Context context) {
        super(context);
        this.activity = (Activity) context;

        // -1 means no icon, so the icon view is GONE.
        initView(-1, null, null);
    }

    public SettingUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.item_setting_ui);
        // A missing icon attribute yields -1 and hides the icon; missing texts come back null and
        // keep the layout's own text.
        initView(array.getResourceId(0, -1),
                array.getString(1),
                array.getString(2));
        // The TypedArray is recycled only after all three values are read.
        array.recycle();
    }

    private void initView(int iconId, String leftText, String rightText) {
        // attachToRoot true makes this view the parent of the inflated views, so the findViewById
        // calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.item_setting_ui, this, true);

        ic_left_icon = findViewById(R.id.ic_icon);
        tx_left_text = findViewById(R.id.tx_left_text);
        tx_right_text = findViewById(R.id.tx_right_text);
        bt_right_arrow = findViewById(R.id.ic_right_arrow);

        if (iconId >= 0)
            ic_left_icon.setImageResource(iconId);
        else
            ic_left_icon.setVisibility(GONE);

        if (leftText != null)
            tx_left_text.setText(leftText);
        if (rightText != null)
            tx_right_text.setText(rightText);
    }

    /**
     * Leaves visibility alone, so an icon hidden at construction stays GONE.
     */
    public void SetIcon(int id) {
        ic_left_icon.setImageResource(id);
    }

    public void SetLeftText(String leftText) {
        tx_left_text.setText(leftText);
    }

    public void SetRightText(String rightText) {
        tx_right_text.setText(rightText);
    }
}
