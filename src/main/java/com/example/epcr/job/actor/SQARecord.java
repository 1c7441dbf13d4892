/*
 * Marks an entry as either a suggestion or a question, together with its index. Any other type is
 * logged, and both fields stay -1.
 */
package com.example.epcr.job.actor;

import com.example.epcr.extra.GongJu;

public class SQARecord {

    public static final int SUGGEST = 31;
    public static final int QUESTION = 32;

    int type = -1;
    int index = -1;
    public SQARecord(int type, int index){
        if(type==SUGGEST){
            this.type = SUGGEST;
            this.index = index;
        }
        else if(type==QUESTION){
            this.type = QUESTION;
            this.index = index;
        }
        else
            GongJu.Log("Error: type must be SQARecord.SUGGEST or SQARecord.QUESTION!");
    }
    public int GetType(){return type;}
    public int GetIndex(){return index;}

}
