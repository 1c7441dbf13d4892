/*
 * Multi-select option row: it inflates unit_smitem into itself, keeps a checked flag shown by the
 * icon, and shows a signed price adjustment beside the label. A tap never toggles the row by
 * itself. SetOnClicked passes the tap to the caller, who decides whether to call SetChecked.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

public class SmUtUI extends ConstraintLayout
{
    Activity activity;
    ConstraintLayout root;
    TextView tx_unit,tx_price_add;
    ImageView img_unit_ic;
    boolean checked = false;
    int priceAdd = 0;
    public SmUtUI(Context context)
    {

        super(context);
        // The context is cast directly, so this view can only be built with an Activity context;
        // any other context throws ClassCastException.
        activity = (Activity) context;
        initView();
    }
    public SmUtUI(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }
    private void initView()
    {
        LayoutInflater.from(activity).inflate(R.layout.unit_smitem,this);
        root = findViewById(R.id.root_5);
        img_unit_ic = findViewById(R.id.ic_duo_xuan);
        tx_unit = findViewById(R.id.tx_unit_2);
        tx_price_add = findViewById(R.id.tx_price_add_2);
    }
    public boolean GetChecked()
    {
        return checked;
    }
    public String GetText()
    {
        return tx_unit.getText().toString();
    }
    public int GetPriceADD()
    {
        return priceAdd;
    }
    /**
     * The icon and the flag are updated together, and checked is assigned only here, so GetChecked
     * always matches what is drawn.
     */
    public void SetChecked(boolean nCheck)
    {
        if(nCheck) {
            img_unit_ic.setImageResource(R.drawable.ic_duo_xuan_zhong);
        }else{
            img_unit_ic.setImageResource(R.drawable.ic_xuan_kuang);
        }
        checked = nCheck;
    }
    public void SetText(String ntText)
    {
        tx_unit.setText(ntText);
    }
    public void SetTextSize(float dpSize){
        tx_unit.setTextSize(TypedValue.COMPLEX_UNIT_PT,dpSize);
    }
    /**
     * The sign is always written out: 5 gives "+5", -3 gives "-3", and 0 clears the label while
     * priceAdd still stores 0.
     */
    public void SetPriceADD(int add)
    {
        if(add > 0)
            tx_price_add.setText("+"+add);
        else if (add < 0) {
            tx_price_add.setText("-"+(-add));
        }else{
            tx_price_add.setText(null);
        }
        priceAdd  = add;
    }
    public void SetOnClicked(Runnable act)
    {
        root.setOnClickListener(v->act.run());
    }
}
