/*
 * Keeps a shop's shopping bag as goods grouped by ID in insertion order, each group holding tag
 * variants with their counts in the goods state. Callers address items by a flat index that counts
 * variants across groups in key order; getItemIndex maps (group, position) to that index and
 * GetGoods maps it back. Adding or removing a unit adjusts the double total by the base price and
 * fires one of three optional IntCB callbacks with the flat index of the affected item.
 */
package com.example.epcr.job.actor;

import android.util.Pair;

import com.example.epcr.base.struct.IMap;
import com.example.epcr.base.struct.IntCB;

import java.util.ArrayList;
import java.util.List;

public class OrderBag {
    /**
     * Key order fixes the flat item index. Each list holds the variants of one goods ID and is
     * deleted once it becomes empty.
     */
    private IMap<String, List<Goods>> allTempGoods = new IMap<>();
    private double totalPrice =0;
    Shop shop;
    IntCB onGoodsAdd = null;
    IntCB onGoodsRemove =null;
    IntCB onGoodsChanged =null;
    public OrderBag(Shop shop){this.shop =shop;}
    /**
     * Counts variant entries, not units; two units of one variant count as 1.
     */
    public int GoodsSize(){
        int ret =0;
        for(int i=0;i<allTempGoods.Size();i++)
            ret += allTempGoods.GetV(i).size();
        return ret;
    }
    public double GetTotalPrice(){return totalPrice;}
    public void SetOnAddGoods(IntCB on){onGoodsAdd =on;}
    public void SetOnRemoveGoods(IntCB on){this.onGoodsRemove =on;}
    public void SetOnChangeGoods(IntCB on){this.onGoodsChanged =on;}
    /**
     * Example: with groups of sizes 2 and 3, idx 3 passes the first group (3 - 2 = 1) and returns
     * item 1 of the second group.
     */
    public Goods GetGoods(int idx){
        // idx counts items across all keys, the inverse of getItemIndex
        for(int i=0;i<allTempGoods.Size();i++){
            List<Goods> gs = allTempGoods.GetV(i);
            if(idx<gs.size())
                return gs.get(idx);
            idx -= gs.size();
        }
        throw new IndexOutOfBoundsException();
    }
    /**
     * The first item of a new ID fires onGoodsAdd, and a matching variant fires onGoodsChanged. A
     * new variant of an existing ID is appended with count 1 and fires onGoodsAdd too. The total
     * always grows by the base price.
     */
    public boolean AddGoods(Goods goods) {
        String key = goods.GetID();
        double price = Double.valueOf(goods.GetPrice());
        Pair<Integer,List<Goods>> gsp = allTempGoods.GetIV(key);
        List<Goods> gs = null;
        if(gsp!=null)
            gs = gsp.second;
        if(gs!=null){
            int idx=0;
            Goods samgoods =null;
            for(idx=0;idx<gs.size();idx++){
                if(goods.CompareTags(gs.get(idx))){
                    samgoods = gs.get(idx);
                    break;
                }
            }
            if(samgoods !=null){
                samgoods.SetState(samgoods.GetState()+1);
                // The count change does not move anything, so the index points at the same item
                // before and after.
                int itemIdx = getItemIndex(gsp.first, idx);
                IntCB on = onGoodsChanged;
                if(on!=null) {
                    on.Call(itemIdx);
                }
            }
            else{
                goods.SetState(1);
                gs.add(goods);
                int itemIdx = getItemIndex(gsp.first, gs.size()-1);
                IntCB on = onGoodsAdd;
                if(on!=null)
                    on.Call(itemIdx);
            }
        }
        else{
            gs = new ArrayList<>();
            gs.add(goods);
            allTempGoods.PushBack(goods.GetID(), gs);
            int itemIdx = getItemIndex(allTempGoods.Size()-1, 0);
            IntCB on = onGoodsAdd;
            if(on!=null)
                on.Call(itemIdx);
        }
        totalPrice += price;
        return true;
    }

    /**
     * Sums the sizes of all groups before key and adds the position inside that group. Example:
     * with group sizes [2, 3], key 1 and keyIdx 1 give 2 + 1 = 3.
     */
    private int getItemIndex(int key, int keyIdx) {
        int itemIdx =0;
        for(int ki=0;ki<key;ki++){
            itemIdx +=allTempGoods.GetV(ki).size();
        }
        itemIdx += keyIdx;
        return itemIdx;
    }

    /**
     * Removes one unit of the variant whose tags match. If that was its last unit, the variant is
     * removed (and the group too, if it is now empty) and onGoodsRemove fires; otherwise
     * onGoodsChanged fires. Returns false when the ID or a matching variant is absent.
     */
    public boolean RemoveGoods(Goods goods){
        Pair<Integer,List<Goods>> gsp = allTempGoods.GetIV(goods.GetID());
        List<Goods> gs = null;
        if(gsp!=null)
            gs = gsp.second;
        if(gs==null)
            return false;
        for(int k=0;k<gs.size();k++){
            Goods g = gs.get(k);
            if(goods.CompareTags(g)){
                int gc = g.GetState();
                if(gc>1) {
                    g.SetState(gc-1);
                    int itemIdx =getItemIndex(gsp.first, k);
                    IntCB on = onGoodsChanged;
                    if(on!=null)
                        on.Call(itemIdx);
                }
                else{
                    gs.remove(k);
                    if(gs.size()<=0)
                        allTempGoods.Delete(goods.GetID());
                    // Only groups before gsp.first are summed, and removing an item or group at
                    // that position leaves them unchanged, so the index is the removed item's
                    // former position.
                    int itemIdx =getItemIndex(gsp.first, k);
                    IntCB on =onGoodsRemove;
                    if(on!=null)
                        on.Call(itemIdx);
                }
                totalPrice-= g.GetPrice();
                return true;
            }
        }
        return false;
    }

    /**
     * Lists every variant in flat-index order as one JSON array; an empty bag gives "[]".
     */
    @Override public String toString() {
        StringBuffer sb = new StringBuffer(1024);
        sb.append('[');
        for(int i=0;i<allTempGoods.Size();i++){
            List<Goods> gs = allTempGoods.GetV(i);
            for(int j=0;j<gs.size();j++){
                sb.append(gs.get(j).toOrderString());
                sb.append(',');
            }
        }
        if(sb.charAt(sb.length()-1)==',')
            sb.deleteCharAt(sb.length()-1);
        sb.append(']');
        return sb.toString();
    }
}
