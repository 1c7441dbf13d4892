/*
 * Holds a list of texts with checked as the position selected by default, -1 at first, and writes
 * them as JSON. The list constructor keeps the given list itself rather than copying it.
 */
package com.example.epcr.job.actor;

import java.util.ArrayList;
import java.util.List;

public class MsoItem
{
    int checked = -1;//默认状态下第几个元素是选中的
    List<String> texts = new ArrayList<>();

    public MsoItem() {}
    public MsoItem(List<String> Texts, int Checked)
    {
        texts = Texts;
        checked = Checked;
    }

    public int GetChecked()
    {
        return checked;
    }
    public void SetChecked(int newch)
    {
        checked = newch;
    }
    public String GetText(int pos)
    {
        return texts.get(pos);
    }
    public void AddText(String str)
    {
        texts.add(str);
    }
    public int Size()
    {
        return texts.size();
    }

    @Override
    public String toString()
    {
        // Example: texts x, y with checked 0 give {"texts":["x","y"],"default":0}, with checked
        // written unquoted.
        StringBuffer sb = new StringBuffer();
        sb.append("{\"texts\":[");
        for(int i = 0; i < texts.size(); ++i)
        {
            sb.append(String.format("\"%s\",", texts.get(i)));
        }
        int lenBack = sb.length() - 1;
        if(sb.charAt(lenBack) == ',')
        {
            sb.deleteCharAt(lenBack);
        }
        sb.append(String.format("],\"default\":%d}", checked));
        return sb.toString() ;
    }
}
