/*
 * Keeps a sequence of distinct elements in order and can look up each element's position. arr
 * holds the elements in order, and the TreeMap set maps each element to its position in arr. Each
 * change updates both, so that set.get(x) matches x's place in arr.
 */
package com.example.epcr.base.struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ISet<type> {
    List<type> arr;
    Map<type, Integer> set;
    public ISet() {
        arr = new ArrayList<>();
        set = new TreeMap<>();
    }
    public boolean IsEmpty() {
        return set.isEmpty();
    }
    public boolean Insert(type k) {
        // putIfAbsent both checks for a duplicate and records the next position arr.size(); a
        // duplicate returns false and changes nothing.
        Integer i = set.putIfAbsent(k, arr.size());
        if (i != null)
            return false;
        arr.add(k);
        return true;
    }
    public boolean Delete(type k) {
        int size = arr.size();
        Integer i = set.remove(k);
        if (i == null)
            return false;
        arr.remove((int) i);
        // size is the count before removal, so j covers each element that moved up one place.
        // Deleting index 1 of 4 renumbers the elements now at 1 and 2.
        for (int j = i; j < size - 1; j++) {
            k = arr.get(j);
            set.put(k, j);
        }
        return true;
    }
    /**
     * m equal to n passes the check and returns true with nothing changed.
     */
    public boolean Swip(int m, int n) {
        int size = arr.size();
        if (m < 0 || m >= size || n < 0 || n >= size)
            return false;
        type f = arr.get(m);
        type b = arr.get(n);
        set.put(f, n);
        set.put(b, m);
        arr.set(m, b);
        arr.set(n, f);
        return true;
    }
    /**
     * Shifts each element between the two positions one step toward from, then places the moved
     * element at to. Moving 0 to 2 in [a,b,c] gives [b,c,a].
     */
    public boolean Move(int from, int to) {
        int size = arr.size();
        if (from < 0 || from >= size || to < 0 || to >= size)
            return false;
        if (from < to) {
            type f = arr.get(from);
            while (from < to) {
                type b = arr.get(from + 1);
                arr.set(from, b);
                set.put(b, from);
                from++;
            }
            arr.set(to, f);
            set.put(f, to);
        } else if (from > to) {
            type f = arr.get(from);
            while (from > to) {
                type b = arr.get(from - 1);
                arr.set(from, b);
                set.put(b, from);
                from--;
            }
            arr.set(to, f);
            set.put(f, to);
        } else {
            return false;
        }
        return true;
    }
    public void Clear() {
        arr.clear();
        set.clear();
    }
    public boolean Contain(type k) {
        return set.containsKey(k);
    }
    public int Size() {
        return arr.size();
    }
    /**
     * The new element goes to the end, not to the old element's position; if newK is already
     * present, only oldK is removed and the call still returns true.
     */
    public boolean ReSet(type oldK, type newK) {
        if (! Delete(oldK))
            return false;
        Insert(newK);
        return true;
    }
    public type Get(int i) {
        return arr.get(i);
    }
    public int GetIndex(type k) {
        return set.getOrDefault(k, -1);
    }
    /**
     * k must be present: otherwise set.get returns null and unboxing it throws
     * NullPointerException. The first element has nothing above it and gives null.
     */
    public type GetUp(type k) {
        int i = set.get(k);
        if (i <= 0)
            return null;
        return arr.get(i - 1);
    }
    /**
     * Same presence rule as GetUp; the last element gives null.
     */
    public type GetDown(type k) {
        int i = set.get(k);
        if (i >= arr.size() - 1)
            return null;
        return arr.get(i + 1);
    }
    @Override
    public String toString() {
        return arr.toString();
    }
}
