/*
 * Holds one dish of a shop: ids, version, name, price, a state value used both as status and as
 * order count, text fields, an icon stamp, the group names it belongs to and an ordered list of
 * STag option tags. Data comes in through From, either from an FD_Goods row whose tags are a JSON
 * string or from a JSONObject. It goes back out through Fill, GetInfo and the three string
 * builders. Copy gives the new object its own group set and tag list. Groups and tags start null
 * and are created on first add, so the size getters report 0 until then.
 */
package com.example.epcr.job.actor;

import android.util.Pair;

import com.example.epcr.base.room.FD_Goods;
import com.example.epcr.base.struct.ISet;
import com.example.epcr.extra.GongJu;
import com.example.epcr.extra.Snippet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class Goods
{
    private String version = new String();
    private String goodsID;
    private String shopID;
    private String name;
    private String taste;
    private String material;
    private int price;
    private int state;// 菜品计数 或 菜品状态
    private String describe;//描述
    private String iconStamp = new String(); //icon图片的id标识 或者 本地的图片路径
    /**
     * Created by AddGroup or SetGroups and null until then; GroupSize and DelGroup allow for null,
     * but GetGroup and CompareGroups read it directly, so call them only once a group exists.
     */
    private ISet<String> inGroups;
    /**
     * Null until a From call finds a tag array or AddTag runs; list order is kept and matters to
     * CompareTags, SwipTag and the string builders.
     */
    private List<STag> tags = null;
    
    /**
     * Loads from a stored row whose tags field is a JSON array string. If it does not parse to an
     * array, the method returns before touching tags, so any earlier tag list is kept. shopID,
     * goodsID and groups are not read here.
     */
    public void From(FD_Goods goods)
    {
        version = goods.version;
        name = goods.name;
        state = goods.state;
        price = goods.price;
        taste = goods.taste;
        material = goods.material;
        iconStamp = goods.iconPath;
        describe = goods.describe;
        JSONArray jTags = GongJu.JsonParseArrayString(goods.tags);
        if(jTags == null)
        {
            return;
        }
        // A fresh list replaces any earlier tags; entries that Snippet.GoodsTagFromJson turns into
        // null are dropped, so the list can be shorter than the array.
        tags = new ArrayList<>();
        for(int i = 0; i < jTags.length(); ++i)
        {
            JSONObject jTag = GongJu.JsonGetObject(jTags, i);
            STag goodsTag = Snippet.GoodsTagFromJson(jTag);
            if(goodsTag != null)
            {
                tags.add(goodsTag);
            }
        }
    }

    
    /**
     * Loads from a JSON object, with each missing key falling back to the given default. state,
     * ids and groups are left as they were, and a missing Tags array returns early with the old
     * tag list kept.
     */
    public void From(JSONObject jo)
    {
        version = GongJu.JsonGetString(jo, "Version", "");
        name = GongJu.JsonGetString(jo, "GoodsName", "");
        price = GongJu.JsonGetInt(jo, "Price", 0);
        taste = GongJu.JsonGetString(jo, "Taste", "");
        material = GongJu.JsonGetString(jo, "Material", "");
        iconStamp = GongJu.JsonGetString(jo, "IconStamp", "");
        describe = GongJu.JsonGetString(jo, "Describe", "");
        JSONArray jTags = GongJu.JsonGetArray(jo, "Tags");
        if(jTags == null)
        {
            return;
        }
        tags = new ArrayList<>();
        for(int i = 0, len = jTags.length(); i < len; ++i)
        {
            JSONObject jTag = GongJu.JsonGetObject(jTags, i);
            STag goodsTag = Snippet.GoodsTagFromJson(jTag);
            if(goodsTag != null)
            {
                tags.add(goodsTag);
            }
        }
    }
    /**
     * Writes only ids, name, state and price into the row; version, taste, material, icon,
     * description and tags are not stored through this call.
     */
    public void Fill(FD_Goods goods)
    {
        goods.shopID = shopID;
        goods.id = goodsID;
        goods.name = name;
        goods.state = state;
        goods.price = price;
    }

    public Goods Copy()
    {
        // Every field is carried over; strings are shared since they are immutable, while groups
        // and tags get new containers below.
        Goods g = new Goods();
        g.goodsID = goodsID;
        g.version = version;
        g.shopID = shopID;
        g.name = name;
        g.price = price;
        g.taste = taste;
        g.material = material;
        g.state = state;
        g.describe = describe;
        g.iconStamp = iconStamp;
        // Groups are re-added one by one so the copy gets its own set, and new String gives each
        // name a separate instance.
        if(inGroups != null)
        {
            for(int i = 0; i < inGroups.Size(); ++i)
            {
                g.AddGroup(new String(this.inGroups.Get(i)));
            }
        }
        if(tags != null)
        {
            // This local list shadows the field; each tag goes through its own Copy, and the
            // finished list is then set on the copy.
            List<STag> tags = new ArrayList<>(this.tags.size());
            for (int i = 0, len = this.tags.size(); i < len; ++i) {
                tags.add(this.tags.get(i).Copy());
            }
            g.tags = tags;
        }
        return g;
    }

    /** 获取菜品ID */
    public String GetID() { return goodsID; }

    /** 设置菜品ID */
    public void SetID(String id) { goodsID = id; }

    /** 获取本菜所属的餐馆ID */
    public String GetShopID() { return shopID; }

    /** 设置菜品 所属 餐馆ID */
    public void SetShopID(String id) { shopID = id; }

    /** 获取版本号 */
    public String GetVersion() { return version; }

    public void SetVersion(String _version) { version = _version; }

    /** 获取菜品的名字 */
    public String GetName() { return name; }

    /** 设置菜品的名字 */
    public void SetName(String n) { name = n; }

    /** 获取菜品的价格 */
    public int GetPrice() { return price; }

    /** 设置菜品的价格 */
    public void SetPrice(int v) { price = v; }

    /** 获取菜品的状态 */
    public int GetState() { return state; }

    /** 设置菜品的状态 */
    public void SetState(int v) { state = v; }

    //返回本菜所在的组数量
    public int GroupSize()
    {
        if(inGroups == null)
        {
            return 0;
        }
        return inGroups.Size();
    }
    //获取在第几组
    public String GetGroup(int index)
    {
        // Delegates to the group set without a range or null check.
        return inGroups.Get(index);
    }
    //加入组
    public boolean AddGroup(String groupName)
    {
        if(inGroups == null)
        {
            inGroups = new ISet<>();
        }
        return inGroups.Insert(groupName);
    }
    /** 获取菜品的描述 */
    public String GetDescribe() { return describe; }
    /** 设置菜品的描述 */
    public void SetDescribe(String v) { describe = v; }
    //返回Map格式的info
    public Map<String, Object> GetInfo()
    {
        // Price goes in as an Integer while State is turned into a String, and the TreeMap keeps
        // keys sorted; taste, material, icon and tags are left out.
        Map<String, Object> m = new TreeMap<>();
        m.put("ShopID", shopID);
        m.put("GoodsID", goodsID);
        m.put("Version", version);
        m.put("GoodsName", name);
        m.put("Price", price);
        m.put("State", String.valueOf(state));
        m.put("Describe", describe);
        return m;
    }
    //删除组名
    public boolean DelGroup(String groupName)
    {
        if(inGroups == null)
        {
            return false;
        }
        return inGroups.Delete(groupName);
    }
    /**
    *   设置JSONArray, 里面存放了 组名 集合
    */
    public boolean SetGroups(JSONArray jSkuIDs)
    {
        // Adds each name to the existing groups without clearing them and returns false only for a
        // null array. The set is created only when the array has items, so an empty array on a
        // goods with no groups leaves inGroups null and still returns true. Example: groups {A}
        // plus ["B"] gives {A, B}.
        if(jSkuIDs == null)
        {
            return false;
        }
        if(inGroups == null && jSkuIDs.length() > 0)
        {
            inGroups = new ISet<>();
        }
        for(int i = 0; i < jSkuIDs.length(); ++i)
        {
            String id = GongJu.JsonGetString(jSkuIDs, i);
            inGroups.Insert(id);
        }
        return true;
    }

    /**
     *  比较本对象和 g 的Groups的异同
     *  列表中包含只在本对象所拥有的团体， 也包含只在 g中所拥有的团体
     */
    public Pair<List<String>, List<String>> CompareGroups(Goods g)
    {
        // The first pass splits this goods's groups into shared ones, kept in a TreeSet, and ones
        // found only here. The second pass keeps g's groups that are not in that set. Example:
        // this {A,B} and g {B,C} give first [A] and second [C].
        List<String> group1 = new ArrayList<>();
        List<String> group2 = new ArrayList<>();
        Set<String> intersect = new TreeSet<>();
        int i = 0;
        for(i = 0; i < this.inGroups.Size(); ++i)
        {
            String gro = this.inGroups.Get(i);
            if(g.inGroups.Contain(gro))
            {
                intersect.add(gro);
            }
            else
            {
                group1.add(gro);
            }
        }
        for(i = 0; i < g.inGroups.Size(); ++i)
        {
            String gro = g.inGroups.Get(i);
            if(!intersect.contains(gro))
            {
                group2.add(gro);
            }
        }
        return new Pair<>(group1, group2);
    }

    /** 比较与 g 的标签逻辑上是否相同 */
    public boolean CompareTags(Goods g)
    {
        // Tags are compared pair by pair in list order, so the same tags in a different order
        // count as different; both tag lists must be non-null.
        int cnt = tags.size();
        if(cnt != g.tags.size())
        {
            return false;
        }
        for (int i = 0; i < cnt; ++i)
        {
            if(!tags.get(i).CompareTo(g.tags.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    public int TagSize()
    {
        if(tags == null) { return 0; }
        return tags.size();
    }
    public STag GetTag(int index)
    {
        // An out-of-range index gives null rather than an exception, though the tag list must
        // already exist.
        if(index < 0 || index >= tags.size())
        {
            return null;
        }
        return tags.get(index);
    }
    public boolean AddTag(STag t)
    {
        if(t == null) { return false; }
        if(tags == null)
        {
            tags = new ArrayList<>();
        }
        tags.add(t);
        return true;
    }
    public void RemoveTag(int idx)
    {
        // List.remove(int) treats idx as a position, not a tag, and throws for an index outside
        // the list.
        tags.remove(idx);
    }
    public boolean SwipTag(int m, int n)
    {
        // Both tags are read before either write, so neither is lost; a bad index throws from the
        // list, so true is the only value returned.
        STag tm = tags.get(m);
        STag tn = tags.get(n);
        tags.set(m, tn);
        tags.set(n, tm);
        return true;
    }

    public String GetIconStamp() { return iconStamp; }

    public void SetIconStamp(String stamp) { iconStamp = stamp; }


    public String toString()
    {
        // Builds JSON by appending each present field with a trailing comma and trimming the last
        // comma at the end. Price is always written; null or empty strings are skipped, and
        // material and shopID are not written. Example: goodsID g1 and price 12 only gives
        // {"GoodsID":"g1","Price":12}.
        StringBuffer sb = new StringBuffer(200);
        sb.append('{');
        if(goodsID != null && goodsID.isEmpty() == false)
        {
            sb.append(String.format("\"GoodsID\":\"%s\",", goodsID));
        }
        if(version != null && version.isEmpty() == false)
        {
            sb.append(String.format("\"Version\":\"%s\",", version));
        }
        if(name != null && name.isEmpty() == false)
        {
            sb.append(String.format("\"GoodsName\":\"%s\",", name));
        }
        sb.append(String.format("\"Price\":%d,", price));
        if(taste != null && taste.isEmpty() == false)
        {
            sb.append(String.format("\"Taste\":\"%s\",", taste));
        }
        if(iconStamp != null && iconStamp.isEmpty() == false)
        {
            sb.append(String.format("\"IconStamp\":\"%s\",", iconStamp));
        }
        if(describe != null && describe.isEmpty() == false)
        {
            sb.append(String.format("\"Describe\":\"%s\",", describe));
        }
        int cnt = tags != null ? tags.size() : 0;
        if(cnt > 0)
        {
            sb.append("\"Tags\":[");
            for(int i = 0; i < cnt; ++i)
            {
                sb.append(tags.get(i).toString()).append(',');
            }
            // Drops the comma after the last tag; cnt > 0 guarantees one was written.
            sb.deleteCharAt(sb.length() - 1);
            sb.append("],");
        }
        // Removes the comma left by the last field written, which at the least is Price.
        if(sb.charAt(sb.length() - 1) == ',')
        {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append('}');
        return sb.toString();
    }

    public String toOrderString()
    {
        // Order form: goods id, state written as a quoted Count, and only tags of type 2 (as
        // SoTag) or type 3 (as SmTag) in their own order form; tags of other types are left out.
        StringBuffer sb = new StringBuffer(200);
        sb.append('{');
        if(goodsID != null && goodsID.isEmpty() == false)
        {
            sb.append(String.format("\"GoodsID\":\"%s\",", goodsID));
        }
        sb.append(String.format("\"Count\":\"%d\",", state));
        int tagCnt = tags != null ? tags.size() : 0;
        if(tagCnt > 0)
        {
            sb.append("\"Tags\":[");
            for(int i = 0; i < tagCnt; ++i)
            {
                STag tag = tags.get(i);
                if(tag.GetType() == 2)
                {
                    sb.append(((SoTag)tag).toOrderString()).append(',');
                }
                else if(tag.GetType() == 3)
                {
                    sb.append(((SmTag)tag).toOrderString()).append(',');
                }
            }
            // 只有写入过标签时才去掉末尾的逗号
            if(sb.charAt(sb.length() - 1) == ',')
            {
                sb.deleteCharAt(sb.length() - 1);
            }
            // If no tag had type 2 or 3, the last character is the bracket, nothing is trimmed and
            // the output holds "Tags":[].
            sb.append("],");
        }
        if(sb.charAt(sb.length() - 1) == ',')
        {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append('}');
        return sb.toString();
    }

    /** 返回属性的字符串描述 */
    public String toStringTags()
    {
        // Joins the checked text of type 2 and type 3 tags with " / ", skipping empty texts and
        // other tag types; isFirst keeps the separator off the front. Example: checked texts A,
        // empty, B give "A / B", and no tags give an empty string.
        StringBuffer sb = new StringBuffer(200);
        if(tags != null)
        {
            boolean isFirst = true;
            for(int i = 0; i < tags.size(); ++i)
            {
                STag tag = tags.get(i);
                String t = null;
                if(tag.GetType() == 2)
                {
                    SoTag so = (SoTag)tag;
                    t = so.GetCheckedText();
                    if(t.isEmpty() == false)
                    {
                        if(isFirst) { isFirst = false; }
                        else { sb.append(" / "); }
                        sb.append(t);
                    }
                }
                else if(tag.GetType() == 3)
                {
                    SmTag so = (SmTag)tag;
                    t = so.GetCheckedText();
                    if(t.isEmpty() == false)
                    {
                        if(isFirst) { isFirst = false; }
                        else { sb.append(" / "); }
                        sb.append(t);
                    }
                }
            }
        }
        return sb.toString();
    }


}
