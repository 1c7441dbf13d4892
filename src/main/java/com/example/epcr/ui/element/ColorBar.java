/*
 * A horizontal hue slider: a rounded bar filled with a gradient across the hue circle, with a
 * bitmap thumb over it. Touches move the thumb within the bar, and its position is turned into a
 * fully saturated, full-brightness color that the registered listener receives. Drawing works the
 * other way, recovering the thumb position from the current color's hue, so setCurrentColor also
 * moves the thumb. Sizes come from styled attributes at construction and from onSizeChanged, which
 * needs the thumb bitmap decoded by initView.
 */
package com.example.epcr.ui.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.epcr.R;

/**
 * 可调色带
 */
public class ColorBar extends View {
    private OnColorChangeListener onColorChangeListener;

    private Bitmap thumbBitmap;//滑动按钮的bitmap

    private int thumbDrawable;//滑动按钮的drawable
    //色带的一些尺寸信息，长度，高度等
    private float height, width, barStartX, barStartY, barHeight, thumbHeight, thumbWidth;
    private float currentThumbOffset;//滑动按钮的偏移
    /**
     * The track length is the view width minus one thumb width, so the thumb stays whole at both
     * ends.
     */
    private float barWidth;//色带的长度，根据控件实际长度来确定
    //画笔
    private Paint barPaint, thumbPaint;
    //色带的颜色
    private static int[] colors;
    //当前颜色
    private int currentColor;
    //滑动状态
    private static int STATUS;
    /**
     * STATUS is static and shared by every ColorBar. Each constructor resets it to STATUS_INIT,
     * and a press sets STATUS_SEEK.
     */
    private final static int STATUS_INIT = 0x00;
    private final static int STATUS_SEEK = STATUS_INIT + 1;

    public ColorBar(Context context) {
        this(context, null);
    }

    public ColorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: initCustomAttrs sets thumbDrawable, which initView then decodes.
     */
    public ColorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initCustomAttrs(context, attrs);
        initView();
    }

    private void initView() {
        thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbDrawable);
    }

    private void init(Context context) {
        initColors();
        STATUS = STATUS_INIT;
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initColors() {
        // Builds 13 hues stepping down by 30. Both ends (360 and 0) become 359, so the gradient
        // starts and ends in red, with 330, 300, … 30 between. colors is static, so each new
        // ColorBar rebuilds the one array that every instance draws from.
        colors = new int[360 / 30 + 1];
        float[] hsv = new float[]{0, 1, 1};
        for (int i = 0; i < colors.length; i++) {
            hsv[0] = 360 - i * 30 % 360;
            if (hsv[0] == 360) {
                hsv[0] = 359;
            }
            colors[i] = Color.HSVToColor(hsv);
        }

    }

    /**
     * 加载自定义属性
     *
     * @param attributeSet 使用了默认的滑动按钮和高度
     */
    private void initCustomAttrs(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ColorBarView);
        if (a != null) {
            // These are indices into R.styleable.ColorBarView: 1 is the thumb drawable, 0 the bar
            // height (default 30) and 2 the thumb height (default 80). The dimension defaults are
            // in pixels.
            thumbDrawable = a.getResourceId(1, R.mipmap.ziyuan);
            barHeight = a.getDimension(0, 30);
            thumbHeight = a.getDimension(2, 80);
            a.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int model = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (model == MeasureSpec.EXACTLY) {
            // EXACTLY can still grow past the given size to fit the taller of thumb and bar.
            // AT_MOST ignores the offered size and adds padding only to the bar height.
            // UNSPECIFIED takes the spec size as given.
            result = Math.max(Math.max((int) thumbHeight, (int) barHeight), size);
        } else if (model == MeasureSpec.AT_MOST) {
            result = Math.max((int) thumbHeight, (int) barHeight + getPaddingTop() + getPaddingBottom());
        } else {
            result = size;
        }
        return result;
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int model = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (model == MeasureSpec.EXACTLY) {
            // AT_MOST always yields 200 pixels, and UNSPECIFIED leaves 0.
            result = size;
        } else if (model == MeasureSpec.AT_MOST) {
            result = 200;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = (float) w;
        height = (float) h;
        // The thumb keeps the bitmap's aspect ratio, scaled to three quarters. Example: a 40×80
        // bitmap with thumbHeight 80 gives thumbWidth 30, so in a 200-wide view barWidth is 170,
        // starting at x 15.
        float ratio = (float) thumbBitmap.getWidth() / thumbBitmap.getHeight();
        thumbWidth = thumbHeight * ratio / 4 * 3;
        barWidth = width - thumbWidth;
        barStartX = thumbWidth / 2;
        // Centers the bar vertically in the view.
        barStartY = height / 2 - barHeight / 2;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE clamp the touch x into [thumbWidth/2 + 1, thumbWidth/2 + barWidth]. The +1
        // keeps the offset at least 1, so the hue stays below 360. Other actions keep the last
        // offset but still recompute the color and notify.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentThumbOffset = (int) event.getX();
                //这里除以2是为了调整滑动按钮的位置为按钮的中间
                if (currentThumbOffset <= thumbWidth / 2) {
                    currentThumbOffset = thumbWidth / 2 + 1;
                }
                if (currentThumbOffset >= thumbWidth / 2 + barWidth) {
                    currentThumbOffset = barWidth + thumbWidth / 2;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                currentThumbOffset = (int) event.getX();
                if (currentThumbOffset <= thumbWidth / 2) {
                    currentThumbOffset = thumbWidth / 2 + 1;
                }
                if (currentThumbOffset >= thumbWidth / 2 + barWidth) {
                    currentThumbOffset = barWidth + thumbWidth / 2;
                }
                STATUS = STATUS_SEEK;
        }
        changColor();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChange(currentColor);
        }
        invalidate();
        // Returning true consumes the DOWN, which is what makes Android keep delivering the MOVE
        // events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is drawn first and the thumb second, so the thumb is painted on top.
        drawBar(canvas);
        drawThumb(canvas);
        super.onDraw(canvas);
    }

    /**
     * 用户发生拖动时，计算对应的颜色
     */
    private void changColor() {
        // Maps track position linearly onto hue, from 360 at the left to 0 at the right. Example:
        // with barWidth 170 and thumbWidth 30, touch x 100 gives offset 85 and hue 180, which is
        // cyan.
        float offset = currentThumbOffset - thumbWidth / 2;
        float h = 360 - 360 * offset / barWidth;
        float[] hsv = {h, 1, 1};
        currentColor = Color.HSVToColor(hsv);

    }

    /**
     * 得到当前的颜色
     */
    private int getCurrentColor() {
        return currentColor;
    }

    /**
     * 设置默认颜色，但不影响色带颜色
     */
    public void setCurrentColor(int color) {
        // Only currentColor changes. The thumb moves on the next draw because drawThumb places it
        // by this color's hue, ignoring saturation and value.
        currentColor = color;
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChange(currentColor);
        }
        invalidate();
    }


    private void drawBar(Canvas canvas) {
        // A fresh gradient is made each draw, running along the bar's horizontal midline with the
        // colors evenly spaced. A corner radius of half the bar height rounds the ends fully.
        barPaint.setShader(new LinearGradient(barStartX, barStartY + barHeight / 2, barStartX + barWidth, barStartY + barHeight / 2, colors, null, Shader.TileMode.CLAMP));

        RectF rectBarRange = new RectF(barStartX, barStartY, barStartX + barWidth, barStartY + barHeight);
        canvas.drawRoundRect(rectBarRange, barHeight / 2, barHeight / 2, barPaint);

    }

    /**
     * 计算滑动按钮的位置，并绘制
     */
    private void drawThumb(Canvas canvas) {
        float[] hsv = new float[3];
        // This is the inverse of changColor: hue 180 in the example above puts the thumb center
        // back at 85 + 15 = 100. It overwrites the offset set by touch, and a grey color reads as
        // hue 0, which puts the thumb at the right end.
        Color.RGBToHSV(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), hsv);
        float h = hsv[0];
        currentThumbOffset = barWidth - h * barWidth / 360 + thumbWidth / 2;

        RectF rectF = getThumbRect();
        canvas.drawBitmap(thumbBitmap, null, rectF, thumbPaint);
    }

    private RectF getThumbRect() {
        // Centered horizontally on currentThumbOffset and vertically on the view's middle.
        return new RectF(currentThumbOffset - thumbWidth / 2, height / 2 - thumbHeight / 2, currentThumbOffset + thumbWidth / 2, height / 2 + thumbHeight / 2);
    }

    public void setOnColorChangerListener(OnColorChangeListener onColorChangerListener) {
        this.onColorChangeListener = onColorChangerListener;
    }

    public interface OnColorChangeListener {
        void onColorChange(int color);
    }
}
