/*
 * Keeps key-value pairs in an explicit order and still allows lookup by key. A TreeMap maps each
 * key to a holder with its value and its current position, and an ArrayList holds the keys in
 * order. Each mutating method updates both, so that a holder's index equals its key's position in
 * the list. Keys are unique: the push and insert methods leave an existing key untouched and
 * return its current value. Because the map is a TreeMap with no comparator, keys must be mutually
 * comparable.
 */
package com.example.epcr.base.struct;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IMap<keyType, valueType> {
    /**
     * Maps each key to its value plus that key's current position in _ik.
     */
    protected Map<keyType, TypeWithIndex> _kvi;
    /**
     * Keys in order; the key at position i here must have i stored as its holder's index.
     */
    protected List<keyType> _ik;
    public IMap() {
        _kvi = new TreeMap<>();
        _ik = new ArrayList<>();
    }
    /**
     * Every existing entry moves down one place, so the key list is copied into a new list with k
     * first and each stored index is incremented. The cost grows with the size.
     */
    public valueType PushFront(keyType k, valueType v) {
        TypeWithIndex twi = _kvi.get(k);
        if (twi != null)
            return twi.GetType();
        int size = _ik.size();
        List<keyType> ik = new ArrayList<>(size + 1);
        ik.add(k);
        for (int i = 0; i < size; i++) {
            keyType k2 = _ik.get(i);
            ik.add(k2);
            TypeWithIndex twi2 = _kvi.get(k2);
            twi2.index++;
        }
        _ik = ik;
        TypeWithIndex twi0 = new TypeWithIndex(0, v);
        _kvi.put(k, twi0);
        return v;
    }
    /**
     * The new entry's index is the old size, so the third entry pushed gets index 2.
     */
    public valueType PushBack(keyType k, valueType v) {
        TypeWithIndex twi = _kvi.get(k);
        if (twi != null)
            return twi.GetType();
        twi = new TypeWithIndex(_ik.size(), v);
        _kvi.put(k, twi);
        _ik.add(k);
        return v;
    }
    /**
     * Keys already present here are skipped and keep this map's value, because PushBack returns
     * early on a duplicate.
     */
    public void PushBack(IMap<keyType, valueType> kv) {
        for (int i = 0; i < kv.Size(); i++) {
            Pair<keyType, valueType> kv2 = kv.GetKV(i);
            PushBack(kv2.first, kv2.second);
        }
    }
    /**
     * On an empty map remove(-1) throws IndexOutOfBoundsException, so callers need at least one
     * entry.
     */
    public valueType PopBack() {
        keyType k = _ik.remove(_ik.size() - 1);
        TypeWithIndex twi = _kvi.remove(k);
        if (twi == null)
            return null;
        return twi.GetType();
    }
    /**
     * index must lie between 0 and Size() inclusive, or ArrayList.add throws. Later entries are
     * renumbered: keys [a,b] with c inserted at 1 give [a,c,b], and b's index is set to 2.
     */
    public valueType Insert(int index, keyType k, valueType v) {
        TypeWithIndex twi = _kvi.get(k);
        if (twi != null)
            return twi.GetType();
        _ik.add(index, k);
        _kvi.put(k, new TypeWithIndex(index, v));
        for (int i = index + 1; i < _ik.size(); i++) {
            k = _ik.get(i);
            twi = _kvi.get(k);
            twi.SetIndex(i);
        }
        return v;
    }
    /**
     * Every key after the removed position moves up one, so the loop rewrites each of their stored
     * indices to match the list.
     */
    public valueType Delete(int i) {
        keyType k = _ik.get(i);
        if (k == null)
            return null;
        _ik.remove(i);
        TypeWithIndex twi = _kvi.remove(k);
        for (; i < _ik.size(); i++) {
            k = _ik.get(i);
            TypeWithIndex twi2 = _kvi.get(k);
            twi2.SetIndex(i);
        }
        return twi.GetType();
    }
    /**
     * The holder supplies the position directly, so the key list is not searched.
     */
    public valueType Delete(String k) {
        TypeWithIndex twi = _kvi.remove(k);
        if (twi == null)
            return null;
        int i = twi.GetIndex();
        _ik.remove(i);
        for (; i < _ik.size(); i++) {
            keyType k2 = _ik.get(i);
            TypeWithIndex twi2 = _kvi.get(k2);
            twi2.SetIndex(i);
        }
        return twi.GetType();
    }
    /**
     * Returns false and changes nothing when the indices are equal or out of range; otherwise both
     * stored indices are rewritten after the swap.
     */
    public boolean Swip(int i1, int i2) {
        int size = _ik.size();
        if (i1 != i2 && i1 < size && i2 < size && i1 >= 0 && i2 >= 0) {
            Collections.swap(_ik, i1, i2);
            _kvi.get(_ik.get(i1)).SetIndex(i1);
            _kvi.get(_ik.get(i2)).SetIndex(i2);
            return true;
        }
        return false;
    }
    /**
     * The holder moves under the new key, so the entry keeps its position and value; an existing
     * k2 makes this fail.
     */
    public boolean ReKey(int i, keyType k2) {
        keyType k1 = _ik.get(i);
        if (k1 == null || _kvi.get(k2) != null)
            return false;
        _ik.set(i, k2);
        TypeWithIndex twi = _kvi.remove(k1);
        _kvi.put(k2, twi);
        return true;
    }
    public valueType ReKey(keyType k1, keyType k2) {
        TypeWithIndex twi = _kvi.remove(k1);
        if (twi == null)
            return null;
        // k1 is put back when k2 is taken, so a failed rename leaves the map as it was.
        if (_kvi.get(k2) != null) {
            _kvi.put(k1, twi);
            return null;
        }
        int i = twi.GetIndex();
        _ik.set(i, k2);
        _kvi.put(k2, twi);
        return twi.GetType();
    }
    /**
     * Returns the previous value, or null when the key is absent.
     */
    public valueType ReValue(keyType k, valueType v) {
        TypeWithIndex twi = _kvi.get(k);
        if (twi == null)
            return null;
        valueType v2 = twi.v;
        twi.v = v;
        return v2;
    }
    public valueType ReValue(int i, valueType v) {
        keyType k = _ik.get(i);
        return ReValue(k, v);
    }
    /**
     * Returns null for an empty map; each line shows position, key, value and stored index, so
     * mismatched indices show up.
     */
    public String Print() {
        if (_ik.size() <= 0)
            return null;
        StringBuffer sb = new StringBuffer("\n");
        for (int i = 0; i < _ik.size(); i++) {
            keyType k = _ik.get(i);
            TypeWithIndex twi = _kvi.get(k);
            sb.append("[" + i);
            sb.append(" " + k);
            sb.append(" " + twi.GetType() + " " + twi.GetIndex());
            sb.append("]\n");
        }
        return sb.toString();
    }
    public valueType GetV(int i) {
        keyType k = _ik.get(i);
        if (k == null)
            return null;
        TypeWithIndex twi = _kvi.get(k);
        return twi.GetType();
    }
    public valueType GetV(String k) {
        TypeWithIndex twi = _kvi.get(k);
        if (twi == null)
            return null;
        return twi.GetType();
    }
    public keyType GetK(int i) {
        return _ik.get(i);
    }
    public int GetI(String k) {
        TypeWithIndex twi = _kvi.get(k);
        if (twi == null)
            return -1;
        return twi.GetIndex();
    }
    public Pair<keyType, valueType> GetKV(int i) {
        keyType k = _ik.get(i);
        if (k == null)
            return null;
        TypeWithIndex twi = _kvi.get(k);
        valueType v = twi.GetType();
        return new Pair<>(k, v);
    }
    public Pair<Integer, valueType>GetIV(String k) {
        TypeWithIndex twi = _kvi.get(k);
        if (twi == null)
            return null;
        return new Pair<>(twi.GetIndex(), twi.GetType());
    }
    /**
     * Stored indices are adjusted before the list is reordered. Moving from 1 to 3 in [a,b,c,d]
     * decrements c and d to 1 and 2 and sets b to 3; the list then becomes [a,c,d,b].
     */
    public boolean Move(int i1, int i2) {
        int size = _ik.size();
        if (i1 != i2 && i1 < size && i2 < size && i1 >= 0 && i2 >= 0) {
            keyType k1 = _ik.get(i1);
            TypeWithIndex twi = _kvi.get(k1);
            if (i1 < i2) {
                for (int i = i1 + 1; i <= i2; i++) {
                    keyType k = _ik.get(i);
                    TypeWithIndex twi0 = _kvi.get(k);
                    twi0.index--;
                }
                twi.index = i2;
            } else if (i1 > i2) {
                for (int i = i2; i < i1; i++) {
                    keyType k = _ik.get(i);
                    TypeWithIndex twi0 = _kvi.get(k);
                    twi0.index++;
                }
                twi.index = i2;
            }
            _ik.remove(i1);
            _ik.add(i2, k1);
            return true;
        }
        return false;
    }
    public int Size() {
        return _ik.size();
    }
    /**
     * Pairs a value with its key's position; the outer map owns each instance and rewrites index
     * whenever positions shift.
     */
    private class TypeWithIndex {
        public valueType v;
        public int index;
        public TypeWithIndex(int idx, valueType v) {
            index = idx;
            this.v = v;
        }
        public void SetType(valueType v) {
            this.v = v;
        }
        public void SetIndex(int idx) {
            index = idx;
        }
        public int GetIndex() {
            return index;
        }
        public valueType GetType() {
            return v;
        }
    }
}
