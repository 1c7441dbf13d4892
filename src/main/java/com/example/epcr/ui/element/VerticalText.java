/*
 * Draws one line of text turned to run from bottom to top, sizing itself so the line height
 * becomes the width and the text length becomes the height. The text and its size can come from
 * XML attributes or from setters. setText and setTextSize call requestLayout, while setTextColor
 * and setTypeFace only call invalidate.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.example.epcr.R;
import com.example.epcr.extra.GongJu;

public class VerticalText extends View {
    Paint paint=new Paint();
    float textSize = 30;
    int textColor = Color.argb(204,0,0,0);
    String text = null;
    Activity activity;
    public VerticalText(Context context) {
        super(context);
        activity = (Activity) context;
        text = "";
        initView();
    }
    public VerticalText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML constructor unwraps the context, so inflation through a ContextWrapper still
        // finds the Activity. activity is null when no Activity is found.
        activity = findActivity(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalText);
        text = typedArray.getString(0);
        if(text == null)text = "";
        // Attribute 1 is read as a dimension in pixels, defaulting to 30 when it is absent.
        textSize = typedArray.getDimension(1, 30);
        initView();
    }
    private static Activity findActivity(Context context){
        // Walks down the base contexts until an Activity turns up. A context that is not a wrapper
        // ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
    private void initView(){
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paint.setAntiAlias(true);//抗锯齿
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = (text == null)? "" : text;
        requestLayout();//重新测量
    }
    public void setTextSize(int textSize){
        paint.setTextSize(GongJu.dpToPx(activity,textSize));
        requestLayout();
    }
    public void setTextColor(int textColor){
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }
    public void setTypeFace(int typeface){
        paint.setTypeface(Typeface.create(Typeface.DEFAULT,typeface));
        invalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float textWidth = paint.measureText(text);
        // 竖排文字：宽为文字行高，高为文字长度
        setMeasuredDimension(
                Math.round(paint.descent()- paint.ascent()),
                Math.round(textWidth));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Path path = new Path();
        // The path runs up the right edge, so glyphs advance from bottom to top with their tops
        // facing left. The negative vertical offset pulls the baseline left by the font's bottom
        // metric so descenders stay inside the view.
        path.moveTo(w, h);
        path.lineTo(w, 0);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawTextOnPath(text,path,0,-fm.bottom,paint);
    }
}
