/*
 * Holds one customer order for a single shop: its goods entries (each with its count in the goods
 * state), a running total price, the order state and optional tips. An order is rebuilt from
 * server JSON or from a stored FD_Order record, written back to a record by Fill, and rendered as
 * JSON text by toString. AddGoods, MinusGoods and Clear edit the goods list, keep totalPrice in
 * step, and then call every registered StrCB listener with the affected goods ID. The total is
 * never recomputed from the list; each mutator adds or subtracts its own share.
 */
package com.example.epcr.job.actor;

import com.example.epcr.base.room.FD_Order;
import com.example.epcr.base.struct.StrCB;
import com.example.epcr.extra.GongJu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order {
    String shopID;
    String orderID;
    String tips;
    /**
     * Goods entries in the order; the count of each is its state. AddGoods keeps entries that
     * share a goods ID next to each other, and the lookups in AddGoods and MinusGoods rely on
     * that.
     */
    private List<Goods> allTempGoods = new ArrayList<>();
    /**
     * Running total, changed only by From, AddGoods, MinusGoods and Clear. Fill and toString do
     * not store it, so a record read back through From gets its total recomputed from the goods.
     */
    int totalPrice = 0;
    /**
     * Holds one of the STATE_ constants below; a new order starts as to-be-processed.
     */
    int state = STATE_TO_BE_PROCESS;
    public static final int STATE_TO_BE_PROCESS = 1;
    public static final int STATE_HAS_ACCEPTED = 2;
    public static final int STATE_HAS_COMPLETED = 3;
    /**
     * Listeners called with a goods ID after each change to that ID's entries; null entries are
     * skipped when calling.
     */
    List<StrCB> onGoodsChangeds = new ArrayList<>();

    public Order(String shopID){
        this.shopID = shopID;
    }
    /**
     * Builds the order from server JSON. Goods whose GoodsID is not in the shop's catalogue are
     * skipped, so they add nothing to the list or the total. Nothing is cleared first, so the
     * results are added to whatever the order already holds. A shop not collected is looked up
     * among the browsed ones; if the shop is unknown, the goods list stays empty.
     */
    public void From(JSONObject order){
        orderID= GongJu.JsonGetString(order,"_id");
        // A missing State falls back to 1, the same value as STATE_TO_BE_PROCESS.
        state = GongJu.JsonGetInt(order,"State",1);
        Shop shop = Customer.Er().GetShop(shopID);
        if(shop==null) shop = Customer.Er().GetBrowseShop(shopID);
        if(shop==null)return;
        JSONArray goods = GongJu.JsonGetArray(order,"Goods");
        if(goods!=null){
            //遍历"Goods"
            for(int i=0; i < goods.length(); i++){
                JSONObject oneGoods = GongJu.JsonGetObject(goods,i);
                if(oneGoods ==null)continue;
                //根据"GoodsID"
                String goodsID = GongJu.JsonGetString(oneGoods,"GoodsID","");
                JSONArray tags = GongJu.JsonGetArray(oneGoods,"Tags");
                String countStr = GongJu.JsonGetString(oneGoods,"Count","");
                Goods oneLocGoods= shop.GetGoods(goodsID);
                if(oneLocGoods !=null) {
                    // Counts and tag selections are set on the object returned by Copy(), not on
                    // the catalogue entry that is looked up.
                    Goods tempGoods = oneLocGoods.Copy();
                    // A missing Count gives the empty-string default, and Integer.valueOf then
                    // throws NumberFormatException, ending the parse partway through.
                    tempGoods.SetState(Integer.valueOf(countStr));
                    if(tags!=null) {
                        // JSON tags are paired with the goods tags by position: the i2-th JSON tag
                        // only applies when its title equals the title of the i2-th tag on the
                        // goods.
                        for (int i2 = 0; i2 < tempGoods.TagSize(); i2++) {
                            STag tag = tempGoods.GetTag(i2);
                            JSONObject oneTag =GongJu.JsonGetObject(tags,i2);
                            if(oneTag ==null)continue;
                            if (tag.GetType() == STag.So_Tag) {
                                SoTag soTag = (SoTag) tag;
                                String sotagStr = GongJu.JsonGetString(oneTag,"SoTag","");
                                if (sotagStr.equals(soTag.GetTitle())) {
                                    int v = GongJu.JsonGetInt(oneTag,"Default");
                                    // A Default of Integer.MIN_VALUE leaves the option untouched.
                                    // A negative choice is still stored, but no option price is
                                    // added for it.
                                    if(v!=Integer.MIN_VALUE) {
                                        soTag.SetChecked(v);
                                        if(v>=0) {
                                            int price =soTag.GetPrice(v);
                                            // Option prices are per unit, so they scale with the
                                            // count; for example, an option priced 2 on 3 units
                                            // adds 6.
                                            totalPrice += price * tempGoods.GetState();
                                        }
                                    }
                                }
                            }
                            else if (tag.GetType() == STag.Sm_Tag) {
                                SmTag smTag = (SmTag) tag;
                                String smStr = GongJu.JsonGetString(oneTag,"SmTag","");
                                if(smStr.equals(smTag.GetTitle())) {
                                    JSONArray units = GongJu.JsonGetArray(oneTag,"Units");
                                    if(units !=null) {
                                        for (int unitIndex = 0; unitIndex < smTag.Size(); unitIndex++) {
                                            SmUt unit = smTag.GetUnit(unitIndex);
                                            int checked = GongJu.JsonGetInt(units, unitIndex);
                                            // Only a flag greater than zero checks a unit. Every
                                            // other value unchecks it, including a checked state
                                            // left over from the catalogue copy.
                                            unit.checked= checked>0;

                                            if(unit.checked){
                                                Integer price = Integer.valueOf(unit.price);
                                                totalPrice += price*tempGoods.GetState();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    allTempGoods.add(tempGoods);
                    // The base price also scales with the count. Example: base 10, count 3 and one
                    // option priced 2 add 30 here plus 6 from the tag loop, 36 in all.
                    totalPrice+= tempGoods.GetPrice()*tempGoods.GetState();
                }
            }
        }
    }
    public static Order It(){return null;}
    /**
     * Same parsing as the JSON version, but the shop and goods come from a stored record. A shop
     * not collected is looked up among the browsed ones. If the shop is unknown, the ID, shop and
     * state are still copied and the goods list stays empty.
     */
    public void From(FD_Order fo){
        orderID = fo.orderID;
        shopID = fo.shopID;
        state= fo.state;
        Shop shop = Customer.Er().GetShop(shopID);
        if(shop==null) shop = Customer.Er().GetBrowseShop(shopID);
        if(shop==null)return;
        JSONArray goods = GongJu.JsonParseArrayString(fo.goodsStr);
        if(goods!=null){
            //遍历"Goods"
            for(int i=0; i < goods.length(); i++){
                JSONObject oneGoods = GongJu.JsonGetObject(goods,i);
                if(oneGoods ==null)continue;
                //根据"GoodsID"
                String goodsID = GongJu.JsonGetString(oneGoods,"GoodsID","");
                JSONArray tags = GongJu.JsonGetArray(oneGoods,"Tags");
                String countStr = GongJu.JsonGetString(oneGoods,"Count","");
                Goods oneLocGoods= shop.GetGoods(goodsID);
                if(oneLocGoods !=null) {
                    Goods tempGoods = oneLocGoods.Copy();
                    tempGoods.SetState(Integer.valueOf(countStr));
                    if(tags!=null) {
                        for (int i2 = 0; i2 < tempGoods.TagSize(); i2++) {
                            STag tag = tempGoods.GetTag(i2);
                            JSONObject oneTag =GongJu.JsonGetObject(tags,i2);
                            if(oneTag ==null)continue;
                            if (tag.GetType() == STag.So_Tag) {
                                SoTag soTag = (SoTag)tag;
                                String sotagStr = GongJu.JsonGetString(oneTag,"SoTag","");
                                if (sotagStr.equals(soTag.GetTitle())) {
                                    int v = GongJu.JsonGetInt(oneTag,"Default");
                                    if(v!=Integer.MIN_VALUE) {
                                        soTag.SetChecked(v);
                                        if(v>=0) {
                                            int price =soTag.GetPrice(v);
                                            totalPrice += price * tempGoods.GetState();
                                        }
                                    }
                                }
                            }
                            else if (tag.GetType() == STag.Sm_Tag) {
                                SmTag smTag = (SmTag) tag;
                                String smStr = GongJu.JsonGetString(oneTag,"SmTag","");
                                if(smStr.equals(smTag.GetTitle())) {
                                    JSONArray units =GongJu.JsonGetArray(oneTag,"Units");
                                    if(units !=null) {
                                        for (int unitIndex = 0; unitIndex < smTag.Size(); unitIndex++) {
                                            SmUt unit = smTag.GetUnit(unitIndex);
                                            int checked = GongJu.JsonGetInt(units, unitIndex);
                                            unit.checked= checked>0;
                                            if(unit.checked){
                                                Integer price = Integer.valueOf(unit.price);
                                                totalPrice += price*tempGoods.GetState();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    allTempGoods.add(tempGoods);
                    totalPrice+= tempGoods.GetPrice()*tempGoods.GetState();
                }
            }
        }
    }
    /**
     * Copies the ID, shop, state and tips into the record and serialises the goods as a JSON array
     * string. An empty order gives "[]", because the last character is then '[' and nothing is
     * trimmed.
     */
    public void Fill( FD_Order fo){
        fo.orderID = orderID;
        fo.shopID = shopID;
        fo.state = state;
        StringBuffer sb = new StringBuffer(1024);
        sb.append("[");
        for(int i=0;i<allTempGoods.size();i++){
            sb.append(allTempGoods.get(i).toOrderString());
            sb.append(',');
        }
        // Removes the comma left after the last entry, if any.
        if(sb.charAt(sb.length()-1)==',')
            sb.deleteCharAt(sb.length()-1);
        sb.append("]");
        fo.goodsStr = sb.toString();
        fo.tips = tips;
    }
    public String GetID(){return orderID;}
    public void SetID(String id){orderID=id;}
    public int GetState(){return state;}
    public void SetState(int state){this.state = state;}
    public int GoodsSize(){return allTempGoods.size();}
    public Goods GetGoods(int idx){return allTempGoods.get(idx);}
    public String GetTips(){return tips;}
    public void SetTips(String t){tips=t;}
    public int GetTotalPrice(){return totalPrice;}
    /**
     * Returns the count of the first entry with this ID only; further tag variants of the same
     * goods are not added in. Returns 0 when the ID is absent.
     */
    public int GetGoodsCount(String goodID){
        for(Goods goods: allTempGoods){
            if(goods!=null && goods.GetID().equals(goodID)){
                return goods.GetState();
            }
        }
        return 0;
    }
    public String GetShopID(){return shopID;}
    /**
     * Builds {"ShopID":...,"Goods":[...],"Tips":...}. When tips is null, the comma after the goods
     * array is deleted, so the object ends after Goods.
     */
    @Override public String toString() {
        StringBuffer sb = new StringBuffer(1024);
        sb.append("{");
        sb.append(String.format("\"ShopID\":\"%s\",",shopID));
        sb.append(String.format("\"Goods\":["));
        for(int i=0;i<allTempGoods.size();i++){
            sb.append(allTempGoods.get(i).toOrderString());
            sb.append(',');
        }
        if(sb.charAt(sb.length()-1)==',')
            sb.deleteCharAt(sb.length()-1);
        sb.append("],");
        if(tips!=null)
            sb.append(String.format("\"Tips\":%s",tips));
        else
            sb.deleteCharAt(sb.length()-1);
        sb.append('}');
        return sb.toString();
    }
    /**
     * Scans for an entry with the same ID and equal tags. If one is found, its count goes up by
     * one and the base price is added. Otherwise the given object itself is inserted with count 1
     * at idx, which is right after the last same-ID entry, or at the end if the ID is absent.
     * Example: for [A1, A2, B] and a new variant of A, idx stops at 2, giving [A1, A2, Anew, B].
     * Always returns true.
     */
    public boolean AddGoods(Goods goods) {
        int idx =0;
        Goods samGoods =null;
        for(idx=0;idx< allTempGoods.size();idx++){
            if(allTempGoods.get(idx).GetID().equals(goods.GetID())){
                samGoods = allTempGoods.get(idx);
                if(samGoods.CompareTags(goods)){
                    samGoods.SetState(samGoods.GetState()+1);
                    totalPrice+= goods.GetPrice();
                    for(StrCB f: onGoodsChangeds){
                        if(f!=null){
                            f.Call(samGoods.GetID());
                        }
                    }
                    return true;
                }
            }
            else if(samGoods !=null){
                break;
            }
        }
        allTempGoods.add(idx,goods);
        goods.SetState(1);
        totalPrice+= goods.GetPrice();
        for(StrCB f: onGoodsChangeds){
            if(f!=null){
                f.Call(goods.GetID());
            }
        }
        return true;
    }
    /**
     * Reverses AddGoods for the entry with the same ID and equal tags: its count drops by one, and
     * the entry is removed once the count reaches zero. Returns false with nothing changed and no
     * listener called when no such entry exists within the first run of that ID.
     */
    public boolean MinusGoods(Goods goods) {
        int idx =0;
        Goods samGoods =null;
        for(idx=0;idx< allTempGoods.size();idx++){
            if(allTempGoods.get(idx).GetID().equals(goods.GetID())){
                samGoods = allTempGoods.get(idx);
                if(samGoods.CompareTags(goods)){
                    samGoods.SetState(samGoods.GetState()-1);
                    if(samGoods.GetState()<=0)
                        allTempGoods.remove(samGoods);
                    // The removed entry still holds its price, so subtracting after the removal
                    // takes off the right amount.
                    totalPrice-= samGoods.GetPrice();
                    for(StrCB f: onGoodsChangeds){
                        if(f!=null){
                            f.Call(samGoods.GetID());
                        }
                    }
                    return true;
                }
            }
            else if(samGoods !=null){
                break;
            }
        }
        return false;
    }
    public void AddOnGoodsChangeCB(StrCB f){
        onGoodsChangeds.add(f);
    }
    /**
     * IDs are collected before the list is replaced so that each former entry can still be
     * reported; an ID is reported once per entry, and listeners already see an empty order with a
     * zero total and no tips.
     */
    public void Clear(){
        List<String> goodsIDs = new ArrayList<>();
        for(Goods g : allTempGoods){
            goodsIDs.add(g.GetID());
        }
        allTempGoods = new ArrayList<>();
        totalPrice = 0;
        tips=null;

        for(String s : goodsIDs){
            for(StrCB f: onGoodsChangeds){
                if(f!=null){
                    f.Call(s);
                }
            }
        }
    }
}
