/*
 * Models a shop question with a title, a list of target goods IDs and a list of QA items. Each QA
 * is a free-text input, a single-choice question (TYPE_MSO) keeping one checked index, or a
 * multiple-choice question (TYPE_MSM) keeping one checked flag per item. The checked accessors act
 * only on the type they belong to and ignore the others.
 */
package com.example.epcr.job.actor;

import java.util.ArrayList;
import java.util.List;

public class Question {
    String shopID;
    String id;
    String title;
    List<String> targetGoodsIDs = new ArrayList<>();
    List<QA> qas = new ArrayList<>();
    public String GetID(){return id;}
    public void SetID(String id) {
        this.id =id;
    }
    public String GetShopID(){return shopID;}
    public void SetShopID(String shopID){
        this.shopID=shopID;
    }
    public String GetTitle(){return title;}
    public void SetTitle(String title){this.title = title;}
    public int TgSize(){return targetGoodsIDs.size();}
    public String GetTgID(int idx){return targetGoodsIDs.get(idx);}
    public void AddTgID(String tgoodsID){targetGoodsIDs.add(tgoodsID);}
    public int Size(){return qas.size();}
    public QA GetQA(int idx){return qas.get(idx);}
    public void AddQA(QA qa){qas.add(qa);}


    public static class QA{

        public static final int TYPE_INPUT = 0;
        public static final int TYPE_MSO = 1;
        public static final int TYPE_MSM = 2;


        int type = -1;
        String qaText;
        List<String> qaItems = new ArrayList<>();
        //checked item index for TYPE_MSO
        int msoChecked = -1;
        //checked flag per item for TYPE_MSM
        List<Boolean> msmChecked =null;
        String inputContent =null;

        public QA(int type){
            this.type = type;
        }
        public int GetType(){return type;}
        public String GetText(){return qaText;}
        public void SetText(String text){this.qaText = text;}
        public int Size(){return qaItems.size();}
        public String GetItem(int idx){return qaItems.get(idx);}
        public void AddItem(String item){qaItems.add(item);}

        /**
         * Returns Integer.MIN_VALUE for any type other than TYPE_MSO.
         */
        public int GetChecked(){
            if(type==QA.TYPE_MSO)
                return msoChecked;
            return Integer.MIN_VALUE;
        }
        /**
         * For TYPE_MSM, returns false for every item until SetChecked has run, since the flags list
         * does not exist until then.
         */
        public boolean GetChecked(int idx){
            if(type==QA.TYPE_MSO){
                return msoChecked==idx;
            }
            else if(type==QA.TYPE_MSM){
                return msmChecked!=null && msmChecked.get(idx);
            }
            return false;
        }
        /**
         * Only checks: for TYPE_MSO the new index replaces the old choice, for TYPE_MSM the flag
         * is set without clearing the others, and for TYPE_INPUT nothing happens.
         */
        public void SetChecked(int idx){
            if(type==QA.TYPE_MSO){
                msoChecked = idx;
            }
            else if(type==QA.TYPE_MSM){
                if(msmChecked==null){
                    msmChecked=new ArrayList<>(qaItems.size());
                    for(int i=0;i<qaItems.size();i++)
                        msmChecked.add(false);
                }
                msmChecked.set(idx,true);
            }
        }
        /**
         * For TYPE_MSO, unchecking an index that is not the current choice leaves the choice
         * unchanged.
         */
        public void SetChecked(int idx, boolean checked) {
            if(type==QA.TYPE_MSO){
                if(checked)
                    msoChecked = idx;
                else if(msoChecked==idx)
                    msoChecked = Integer.MIN_VALUE;
            }
            else if(type==QA.TYPE_MSM){
                if(msmChecked==null){
                    msmChecked=new ArrayList<>(qaItems.size());
                    for(int i=0;i<qaItems.size();i++)
                        msmChecked.add(false);
                }
                msmChecked.set(idx,checked);
            }
        }
    }
}
