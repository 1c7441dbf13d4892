/*
 * Shows one ordered goods entry as a custom ViewGroup: a rounded square picture at the left, the
 * name with the count below it, the price aligned to the right edge, and a full-width tag list
 * (DynamicTagUI) underneath. initView creates and adds the five children with placeholder texts,
 * and the Set and Add methods change their content. onMeasure calls measureSelf, which measures
 * the children and stores each child's bounds in a Rect field and the total size in uiWidth and
 * uiHeight. onLayout then places the children from those Rects, so it relies on a measure pass
 * having run first.
 */
package com.example.epcr.ui.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.Random;

/*
商品 (在 订单 展示页中)的UI
 */

public class GoodsInOrderUI extends ViewGroup {

    // 状态变量***********************
    int uiWidth=0, uiHeight=0;

    // UI容器
    ShapeableImageView img_goods_ic;
    TextView tx_goods_name,tx_goods_count,tx_price;
    DynamicTagUI ls_items;


    /**
     * Bounds in this view's own coordinates, written by measureSelf and read by onLayout; the Mg
     * rects hold margins in pixels, set by initView and the Set...Margins methods.
     */
    Rect imgRect=new Rect(), imgMg=new Rect();
    Rect nameRect=new Rect(), nameMg=new Rect();
    Rect countRect=new Rect();
    Rect priceRect=new Rect();
    Rect lsRect=new Rect(), lsMg=new Rect();

//*******************************************

    Activity activity;
    /**
     * The context must be an Activity; any other Context makes this cast throw ClassCastException.
     */
    public GoodsInOrderUI(Context context) {
        super(context);
        activity=(Activity)  context;
        initView();
    }
    public GoodsInOrderUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity)  context;
        initView();
    }

    // 初始化UI
    private void initView(){
        // ImageView
        img_goods_ic=new ShapeableImageView(activity);
        // setAllCornerSizes(float) takes pixels, so the corners are rounded by 20 px whatever the
        // screen density; CENTER_CROP below fills the square by cropping the picture.
        ShapeAppearanceModel model=ShapeAppearanceModel
                .builder()
                .setAllCorners(new RoundedCornerTreatment())
                .setAllCornerSizes(20)
                .build();
        img_goods_ic.setShapeAppearanceModel(model);
        img_goods_ic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(img_goods_ic);
        // Name;
        tx_goods_name=new TextView(activity);
        // COMPLEX_UNIT_PT sizes text in points (1/72 inch), so the name and price at 10 pt are a
        // little larger than the 9 pt count.
        tx_goods_name.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
        addView(tx_goods_name);
        // Count
        tx_goods_count=new TextView(activity);
        tx_goods_count.setTextSize(TypedValue.COMPLEX_UNIT_PT, 9);
        addView(tx_goods_count);
        // Price
        tx_price=new TextView(activity);
        tx_price.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
        addView(tx_price);
        // Items;
        ls_items=new DynamicTagUI(activity);
        // MATCH_PARENT width and WRAP_CONTENT height decide the specs measureChild derives for the
        // tag list: at most the available width, and no limit on height.
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(ls_items, lp);

//-----------------------------------------------------
        // 初始内容;
        tx_goods_name.setText("名称");
        tx_goods_name.setTextColor(Color.BLACK);

        tx_goods_count.setText("count");
        tx_goods_count.setTextColor(Color.BLACK);

        tx_price.setText("price");
        tx_price.setTextColor(Color.BLACK);

        // 初始化margin;
        {
            // Only these four margins get a 5 dp default; every other margin field starts at 0
            // until a Set...Margins call changes it.
            nameMg.top= GongJu.dpToPx(activity, 5);
            nameMg.left= GongJu.dpToPx(activity, 5);

            lsMg.top= GongJu.dpToPx(activity, 5);
            lsMg.bottom= GongJu.dpToPx(activity, 5);
        }
    }

    // UI内容测量, 自适应宽度(宽度要作用给图片，换行的高度要填充图片高度)
    // @noinspection ALL
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Width is read as the spec's size whatever its mode, and the final height is computed
        // from content, so the result of super.onMeasure is overwritten by setMeasuredDimension.
        int width= MeasureSpec.getSize(widthMeasureSpec);
        int height=MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured on every pass, so content set later is measured at the same width.
        measureSelf(width, height);
        setMeasuredDimension(uiWidth, uiHeight);
    }
    // 自动测量子View矩形
    private void measureSelf(int width,int height){
        uiWidth=width;

        // 中间尺寸
        measureChild(tx_goods_name,0,0);
        measureChild(tx_goods_count,0,0);
        measureChild(tx_price,0,0);

        int nameOutW=tx_goods_name.getMeasuredWidth();
        int nameOutH=tx_goods_name.getMeasuredHeight();
        int countOutW=tx_goods_count.getMeasuredWidth();
        int countOutH=tx_goods_count.getMeasuredHeight();
        int priceOutW=tx_price.getMeasuredWidth();
        int priceOutH=tx_price.getMeasuredHeight();

        // 图片(正方形)
        int picSize=nameMg.bottom+nameOutH+ countOutH;
        int w=MeasureSpec.makeMeasureSpec(picSize,MeasureSpec.EXACTLY);
        int h=w;
        measureChild(img_goods_ic,w,h);

        // Items
        int useW=width- imgMg.left- imgMg.right;
        int useH=height;
        {
            int si = MeasureSpec.makeMeasureSpec(useW, MeasureSpec.AT_MOST);
            int so = MeasureSpec.makeMeasureSpec(useH, MeasureSpec.UNSPECIFIED);
            measureChild(ls_items, si, so);
        }
        int lsH=ls_items.getMeasuredHeight();

        // 测量位置
        {
            imgRect.left=0;
            imgRect.top=nameMg.top;
            imgRect.right= imgMg.left+ picSize;
            imgRect.bottom=imgRect.top+ picSize;

            // Text starts right of the picture plus its right margin and the name's left margin;
            // the count shares that left edge and sits below the name after nameMg.bottom.
            nameRect.left= imgRect.right+ imgMg.right+ nameMg.left;
            nameRect.top=nameMg.top;
            nameRect.right= nameRect.left+ nameOutW;
            nameRect.bottom= nameRect.top+ nameOutH;

            countRect.left= nameRect.left;
            countRect.top=nameRect.bottom+ nameMg.bottom;
            countRect.right= countRect.left+ countOutW;
            countRect.bottom=countRect.top+countOutH;

            // 修正(右对齐)
            {
                int dp5=GongJu.dpToPx(activity, 5);
                // Price is placed from the right edge on the name's top line: with width 1000, a
                // 120 px wide price and 5 dp as 15 px, it spans 865 to 985.
                priceRect.left=width- priceOutW- dp5;
                priceRect.top=nameRect.top;
                priceRect.right=width- dp5;
                priceRect.bottom=priceRect.top+priceOutH;
            }

            lsRect.left=0;
            lsRect.top=countRect.bottom+ lsMg.top;
            lsRect.right= width;
            lsRect.bottom=lsRect.top+ lsH;

            // Height adds up the stack: with nameMg.top 15, name 40, nameMg.bottom 0, count 36,
            // lsMg.top 15, tags 200 and lsMg.bottom 15, countRect.bottom is 91, lsRect spans 106
            // to 306, and uiHeight is 321.
            uiHeight= lsRect.bottom+ lsMg.bottom;
            return;
        }
    }
    // 上一步测量过 View和MeasureSpec将使用得到的LTRB, 此阶段, 只需要应用这些值, 进行布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r, b arguments are not used; children go to the Rects from the last measure,
        // which are already in this view's coordinates.
        img_goods_ic.layout(imgRect.left, imgRect.top, imgRect.right, imgRect.bottom);
        tx_goods_name.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
        tx_goods_count.layout(countRect.left, countRect.top, countRect.right, countRect.bottom);
        tx_price.layout(priceRect.left, priceRect.top, priceRect.right, priceRect.bottom);
        ls_items.layout(lsRect.left, lsRect.top, lsRect.right, lsRect.bottom);
    }

//--------------------------------------------------

    // 设置UI
    // 设置图片
    public void SetImage(String fullUrl){
    // Glide loads the URL asynchronously into the picture, tied to the activity's lifecycle.
    Glide.with(activity).load(
            fullUrl
    ).into(img_goods_ic);
}
    public void SetRandomImage(){
// 随机服务器图;
        String [] pngNames=
                {"856897159824612839", "856897460995741836",
                        "856897533560842693", "856897461509726184",
                        "856897536536782950", "856897341730927301",
                        "856897463629659471", "856897758800014758",
                        "856897425612152938" };
        // A new Random each call picks an index from 0 to length-1 uniformly, so repeated calls
        // can pick the same picture.
        int index=new Random().nextInt(pngNames.length);
        String imgUrl="http://www.shop-images.example/Images/Goods/856897203302921736/"
                +pngNames[index]+ ".png";
        Glide.with(activity).load(imgUrl).into(img_goods_ic);
    }
    // 设置图片
    public void SetImage(String shopID,String goodsID
            , String imgStamp){
        Code.UI.SetGoodsImage(activity, img_goods_ic, shopID, goodsID, imgStamp);
    }
    // 设置图片 R.Img.
    public void SetImage(int res){
        // Loads a drawable resource id through Glide instead of a URL.
        Glide.with(activity).load(res).into(img_goods_ic);
    }
    // 设置商品名字
    public void SetName(String name){
        tx_goods_name.setText(name);
    }
    // 设置商品数量
    public void SetCount(int count){
        // A count of 3 shows ×3; any int, including 0 or a negative, is shown as it is.
        tx_goods_count.setText("×"+count);
    }
    // 设置商品价格
    public void SetPrice(int price){
        // 商品价格(将以分为单位的int进行转换)
        tx_price.setText("¥ "+ Code.Format.PriceString(price));
    }
    public void SetPrice(String price){
        // The string is used unformatted, after ¥ with no space, unlike the int overload.
        tx_price.setText("¥"+ price);
    }
    // 设置图片的填充(边界)
    public void SetIcMargins(int l,int t, int r, int b){
        // Arguments are dp, converted to px. No new layout is requested here, so set margins
        // before the first measure or they wait for the next one.
        imgMg.left= GongJu.dpToPx(activity,l);
        imgMg.top=GongJu.dpToPx(activity,t);
        imgMg.right=GongJu.dpToPx(activity,r);
        imgMg.bottom=GongJu.dpToPx(activity,b);
    }
    // 设置商品名的填充(边界)
    public void SetTxNameMargins(int l,int t, int r, int b){
        // Same dp-to-px conversion and timing as SetIcMargins; nameMg.top also sets the picture's
        // top, and nameMg.bottom is both the gap above the count and part of the picture's size.
        nameMg.left= GongJu.dpToPx(activity,l);
        nameMg.top=GongJu.dpToPx(activity,t);
        nameMg.right=GongJu.dpToPx(activity,r);
        nameMg.bottom=GongJu.dpToPx(activity,b);
    }
    // 设置Items的填充(边界)
    public void SetItemsMargins(int l,int t, int r, int b){
        // lsMg.top and lsMg.bottom set the gaps above and below the tag list, which add to this
        // view's height.
        lsMg.left= GongJu.dpToPx(activity,l);
        lsMg.top=GongJu.dpToPx(activity,t);
        lsMg.right=GongJu.dpToPx(activity,r);
        lsMg.bottom=GongJu.dpToPx(activity,b);
    }

    /**
     * Each call appends one SoUtUI to the tag list; the list's new height enters this view's
     * bounds at its next measure.
     */
    public void AddSoItem(boolean checked,String tx, int priceADD){
        SoUtUI ui=new SoUtUI(activity);
        ui.SetChecked(checked);
        ui.SetText(tx);
        ui.SetPriceADD(priceADD);
        ls_items.AddItem(ui);
    }
    /**
     * Same as the overload above, with the text size passed on to SetTextSize.
     */
    public void AddSoItem(boolean checked,String tx, int priceADD, float ptSize){
        SoUtUI ui=new SoUtUI(activity);
        ui.SetChecked(checked);
        ui.SetText(tx);
        ui.SetPriceADD(priceADD);
        ui.SetTextSize(ptSize);
        ls_items.AddItem(ui);
    }

    public void AddSmItem(boolean checked,String tx, int priceADD){
        SmUtUI ui=new SmUtUI(activity);
        ui.SetChecked(checked);
        ui.SetText(tx);
        ui.SetPriceADD(priceADD);
        ls_items.AddItem(ui);
    }
    /**
     * Here the checked state is the last argument, radio, unlike the other overloads, which take
     * it first.
     */
    public void AddSmItem(String tx, int priceADD, float ptSize, boolean radio){
        SmUtUI ui=new SmUtUI(activity);
        ui.SetChecked(radio);
        ui.SetText(tx);
        ui.SetPriceADD(priceADD);
        ui.SetTextSize(ptSize);
        ls_items.AddItem(ui); }
}
