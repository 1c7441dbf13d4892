/*
 * Persists a list of ints in a private SharedPreferences file named by tag. Element i is stored
 * under the decimal string of i, and the count is stored under "Size". size mirrors the stored
 * count in memory. Each write gathers its changes in one Editor and calls apply(), so the
 * preferences see them at once while the disk write happens in the background.
 */
package com.example.epcr.base.struct;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.epcr.job.actor.App;

public class SharedPreferenceIntArray {
    int size;
    private SharedPreferences sharedPreferences;
    public SharedPreferenceIntArray(String tag) {
        Context c = App.Context();
        sharedPreferences = c.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // Starts at 0 when no count has been stored yet.
        size = sharedPreferences.getInt("Size", 0);
    }
    public int Size() {
        return size;
    }
    /**
     * A missing slot reads as Integer.MIN_VALUE, so a stored MIN_VALUE cannot be told apart from
     * an absent element.
     */
    public int Get(int k) {
        return sharedPreferences.getInt(String.format("%d", k), Integer.MIN_VALUE);
    }
    public void Put(int v) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String k = String.format("%d", size);
        editor.putInt(k, v);
        editor.putInt("Size", size + 1);
        editor.apply();
        size++;
    }
    /**
     * Overwrites or creates slot k without changing the count, so a k at or past Size() is not
     * counted as an element.
     */
    public void Put(int k, int v) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String k2 = String.format("%d", k);
        editor.putInt(k2, v);
        editor.apply();
    }
    /**
     * The last slot is read before its removal is queued, so its value can be returned.
     */
    public int Pop() {
        String k = String.format("%d", size - 1);
        int v = sharedPreferences.getInt(k, Integer.MIN_VALUE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        k = String.format("%d", size - 1);
        editor.remove(k);
        editor.putInt("Size", size - 1);
        editor.apply();
        size--;
        return v;
    }
    /**
     * Reads come from the preferences, which do not see the editor's changes until apply, so every
     * shifted value comes from the old layout. With [a,b,c], Insert(1,x) writes "3"=c, "2"=b,
     * "1"=x and Size 4.
     */
    public boolean Insert(int i, int v) {
        if (i > size || i < 0)
            return false;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int v2;
        for (int j = size - 1; j >= i; j--) {
            String k = String.format("%d", j);
            v2 = sharedPreferences.getInt(k, Integer.MIN_VALUE);
            k = String.format("%d", j + 1);
            editor.putInt(k, v2);
        }
        String k = String.format("%d", i);
        editor.putInt(k, v);
        editor.putInt("Size", size + 1);
        editor.apply();
        size++;
        return true;
    }
    /**
     * Each later slot is copied one place up from the old layout, and the final slot is removed.
     * Delete(1) on [a,b,c] writes "1"=c, removes "2" and stores Size 2.
     */
    public boolean Delete(int i) {
        if (i >= size || i < 0)
            return false;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int v, j = i + 1;
        for (; j < size; j++) {
            String k = String.format("%d", j);
            v = sharedPreferences.getInt(k, Integer.MIN_VALUE);
            k = String.format("%d", j - 1);
            editor.putInt(k, v);
        }
        String k = String.format("%d", size - 1);
        editor.remove(k);
        editor.putInt("Size", size - 1);
        editor.apply();
        size--;
        return true;
    }
}
