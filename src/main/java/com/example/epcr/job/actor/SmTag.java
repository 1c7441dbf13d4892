/*
 * Describes one option tag, of type code 3 among STag kinds, made of a title and an ordered list
 * of units, each with text, price and a checked flag. Units come from (text, count) pairs or
 * AddUnit, and Copy duplicates them into new SmUt objects. toString writes the full definition,
 * while toOrderString writes only the title and each unit's checked flag by position.
 */
package com.example.epcr.job.actor;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class SmTag extends STag{
    /**
     * Null until SetTitle; CompareTo calls equals on it, so it must be set before comparing.
     */
    String title;
    boolean isShowTitle=true;
    List<SmUt> units;

    public SmTag(List<Pair<String,Integer>> _units){
        units=new ArrayList<>();
        Pair<String,Integer> itemp;
        SmUt utemp;
        int si=_units.size();
        for(int i=0;i<si;i++) {
            itemp=_units.get(i);
            utemp=new SmUt();
            utemp.text=itemp.first;
            // A positive count marks the unit checked, e.g. ("Large", 1) is checked and ("Small",
            // 0) is not; price stays 0, and a null count would fail when unboxed.
            utemp.checked=itemp.second>0;
            units.add(utemp);
        }
    }

    public SmTag(){units=new ArrayList<>();}

    /**
     * isShowTitle is carried over along with the title and units.
     */
    @Override
    public STag Copy(){
        SmTag temp =new SmTag();
        temp.title=title;
        temp.isShowTitle=isShowTitle;
        SmUt utt;
        // Units are rebuilt through AddUnit, so the copy's units are new objects and toggling them
        // does not touch the original.
        int si=units.size();
        for(int i=0;i<si;i++){
            utt=units.get(i);
            temp.AddUnit(utt.text,utt.price,utt.checked);
        }
        return temp;
    }

    @Override
    public boolean CompareTo(STag another){
        // Type codes are compared before the cast; after that title, show flag, unit count and
        // each unit's text, price and checked state must all match in order.
        if(this.GetType()!=another.GetType())
            return false;
        SmTag that=(SmTag)another;
        if(!this.title.equals(that.title))
            return false;
        if(this.isShowTitle!=that.isShowTitle)
            return false;
        if(this.units.size()!=that.units.size())
            return false;
        SmUt thisS,thatS;
        for(int i=0;i<units.size();i++){
            thisS=units.get(i);
            thatS=that.units.get(i);
            if(!thisS.text.equals(thatS.text))
                return false;
            if(thisS.price!=thatS.price)
                return false;
            if(thisS.checked!=thatS.checked)
                return false;
        }
        return true;
    }

    @Override
    public int GetType() {
        // The code CompareTo matches before casting to SmTag.
        return 3;
    }

    public void AddUnit(String str,int price,boolean isDefault){
        SmUt utt=new SmUt();
        utt.text=str;
        utt.price=price;
        utt.checked=isDefault;
        units.add(utt);
    }
    public int Size(){
        return this.units.size();
    }
    public SmUt GetUnit(int index){
        return units.get(index);
    }
    public String GetTitle(){
        return this.title;
    }

    public void SetTitle(String str){this.title=str;}
    public boolean IsShowTitle(){return this.isShowTitle;}
    public void SetShowTitle(boolean is){this.isShowTitle=is;}
    /**
     * The index must be within the unit list or get throws; other units keep their state, so
     * several can be checked at once.
     */
    public void SetChecked(int index,boolean is){
        SmUt sut=units.get(index);
        sut.checked=is;
    }

    /**
     * Joins the texts of checked units in order with " / ", e.g. checked "Hot" and "Large" give
     * "Hot / Large"; with none checked the result is "".
     */
    public String GetCheckedText(){
        SmUt su;
        StringBuffer sb=new StringBuffer(200);
        boolean bFirst=true;
        for (int i=0;i<this.units.size();i++){
            su=this.units.get(i);
            if(!su.checked)
                continue;
            if(!bFirst)
                sb.append(" / ");
            else
                bFirst=false;
            sb.append(su.text);
        }
        return sb.toString();
    }
    @Override
    public String toString(){
        StringBuffer sbOut=new StringBuffer(1024);
        //{"SmTag":"smtag","IsShowTitle":0,"Units":[[text,price,checked],]}
        String format= String.format("{\"SmTag\":\"%s\",\"IsShowTitle\":%d,\"Units\":[",title,isShowTitle ?1:0);
        sbOut.append(format);
        SmUt smunit;
        for(int i=0;i<units.size();i++){
            smunit=units.get(i);
            format=String.format("[\"%s\",%d,%d],",smunit.text,smunit.price,smunit.checked?1:0);
            sbOut.append(format);
        }
        // With no units the last character is '[', so nothing is removed and the result ends in
        // "Units":[]}.
        if(sbOut.charAt(sbOut.length()-1)==',')
            sbOut.deleteCharAt(sbOut.length()-1);
        sbOut.append("]}");
        return sbOut.toString();
    }
    public String toOrderString(){
        StringBuffer sbOut=new StringBuffer(1024);
        //{"SmTag":"smtag","Units":[checked,checked,checked,]}
        String format= String.format("{\"SmTag\":\"%s\",\"Units\":[",title);
        sbOut.append(format);
        SmUt smunit;
        for(int i=0;i<units.size();i++){
            smunit=units.get(i);
            sbOut.append(String.format("%d,",smunit.checked?1:0));
        }
        if(sbOut.charAt(sbOut.length()-1)==',')
            sbOut.deleteCharAt(sbOut.length()-1);
        sbOut.append("]}");
        return sbOut.toString();
    }

}
