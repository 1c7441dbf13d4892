/*
 * Shows one goods item as a page: its image, name, price and a list of tag option groups, with a
 * button that adds it to an Order. SetGoods works on a private copy of the goods. Each tag UI it
 * builds writes the user's choices back into the matching tag of that copy. The add button puts a
 * further copy of it into the order, so later changes on the page do not change goods already
 * added. SetGoods must be called before the add button is pressed, since the button reads
 * tempGoods.
 */
package com.example.epcr.ui.page;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.epcr.R;
import com.example.epcr.extra.Code;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.Order;
import com.example.epcr.job.actor.STag;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.job.actor.SmTag;
import com.example.epcr.job.actor.SmUt;
import com.example.epcr.job.actor.SoTag;
import com.example.epcr.job.actor.SoUt;
import com.example.epcr.ui.element.PageUI;
import com.example.epcr.ui.element.RecyclerHolder;
import com.example.epcr.ui.element.SmTagUI;
import com.example.epcr.ui.element.SoTagUI;
import com.google.android.material.imageview.ShapeableImageView;

public class VPageGoods extends RecyclerHolder {

    ShapeableImageView img_goods_image;
    TextView tx_goods_name;
    TextView tx_goods_price;
    PageUI ls_tags;
    TextView bt_addto_ordercar;
    /**
     * Copy of the goods passed to SetGoods; the tag click handlers change its tags, never the
     * caller's goods.
     */
    Goods tempGoods;
    boolean isFirstShow = true;
    Shop shop = null;
    Activity activity;
    Order order;


    public VPageGoods(View contentView, Order order, Activity activity) {
        super(contentView);
        this.activity = activity;
        this.order = order;
        initView(contentView);
    }

    private void initView(View contentView){
        img_goods_image = contentView.findViewById(R.id.img_goods_image);
        tx_goods_name = contentView.findViewById(R.id.tx_goods_name);
        tx_goods_price = contentView.findViewById(R.id.tx_goods_price);
        ls_tags = contentView.findViewById(R.id.ls_tags);
        bt_addto_ordercar = contentView.findViewById(R.id.bt_add_to_ordercar);
        bt_addto_ordercar.setOnClickListener(cv -> {
            // Adds a fresh copy so that each add gives the order its own goods object, holding the
            // choices made at that moment.
            order.AddGoods(tempGoods.Copy());
        });
    }

    public void SetGoods(Shop shop, Goods goods){
        this.shop = shop;
        tempGoods = goods.Copy();
        tx_goods_name.setText(goods.GetName());
        tx_goods_price.setText(Code.Format.PriceString(goods.GetPrice()));

        // Clears the tag views left from an earlier SetGoods before the new tags are added.
        ls_tags.Clear();
        for(int i=0;i<tempGoods.TagSize();i++){
            STag tag = tempGoods.GetTag(i);
            // Tag type 2 is read as a SoTag and type 3 as a SmTag; tags of any other type get no
            // view.
            if(tag.GetType() == 2){
                SoTag soTag = (SoTag)tag;
                SoTagUI soTagUI = new SoTagUI(activity);
                soTagUI.SetTitle(soTag.GetTitle());
                soTagUI.SetShowTitle(soTag.IsShowTitle());
                for(int j=0;j<soTag.Size();j++){
                    SoUt temp = soTag.GetUnit(j);
                    soTagUI.AddSoUtUi(temp.text,temp.price,temp.checked);
                }
                soTagUI.SetTitleMargins(20,5,0,0);
                soTagUI.SetItemsMargins(20,0,15,5);
                // A SoTag click passes only the clicked id, so the tag decides which units end up
                // checked.
                soTagUI.SetOnItemClicked(id -> soTag.SetChecked(id));
                ls_tags.AddGoodsTagView(soTagUI);
            }
            else if(tag.GetType() == 3){
                SmTag smTag = (SmTag)tag;
                SmTagUI smTagUI = new SmTagUI(activity);
                smTagUI.SetTitle(smTag.GetTitle());
                smTagUI.SetShowTitle(smTag.IsShowTitle());
                for(int j=0;j<smTag.Size();j++){
                    SmUt temp = smTag.GetUnit(j);
                    smTagUI.AddSmUt(temp.text,temp.price,temp.checked);
                }
                smTagUI.SetTitleMargins(20,5,0,0);
                smTagUI.SetItemsMargins(20,0,15,5);
                // A SmTag click reads that unit's checked state back from the UI and stores it on
                // the tag, one unit at a time.
                smTagUI.SetOnItemClicked(id -> {
                    boolean checked = smTagUI.GetChecked(id);
                    smTag.SetChecked(id, checked);
                });
                ls_tags.AddGoodsTagView(smTagUI);
            }
        }
        // A detail entry with null data is added after the tags, then the list is told to redraw.
        ls_tags.AddGoodsDetialData(null);
        ls_tags.NotifyChanged();

        // The image is looked up by shop ID, goods ID and the goods' icon stamp, so shop must not
        // be null.
        Code.UI.SetGoodsImage(activity, img_goods_image, shop.GetID(), goods.GetID(), goods.GetIconStamp());
    }

    public void RefreshUI() {

    }

    @Override
    public int getType() {
        return -1;
    }
}
