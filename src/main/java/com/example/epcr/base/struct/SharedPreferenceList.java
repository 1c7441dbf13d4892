/*
 * Persists a list of mixed ints and strings in a private SharedPreferences file named by tag. Slot
 * i is stored under the decimal string of i, and the count is stored under "Size". The caller must
 * know which type each slot holds. size caches the stored count, and each write applies one Editor
 * batch.
 */
package com.example.epcr.base.struct;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.epcr.job.actor.App;

public class SharedPreferenceList {
    int size;
    private SharedPreferences sharedPreferences;
    public SharedPreferenceList(String tag) {
        Context c = App.Context();
        sharedPreferences = c.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // Starts at 0 when no count has been stored yet.
        size = sharedPreferences.getInt("Size", 0);
    }
    public int Size() {
        return size;
    }
    /**
     * A missing slot gives Integer.MIN_VALUE; a slot holding a String makes SharedPreferences
     * throw ClassCastException.
     */
    public int GetInt(int k) {
        return sharedPreferences.getInt(String.format("%d", k), Integer.MIN_VALUE);
    }
    /**
     * A missing slot gives null; a slot holding an int makes SharedPreferences throw
     * ClassCastException.
     */
    public String GetString(int k) {
        return sharedPreferences.getString(String.format("%d", k), null);
    }
    public void PutInt(int v) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String k = String.format("%d", size);
        editor.putInt(k, v);
        editor.putInt("Size", size + 1);
        editor.apply();
        size++;
    }
    /**
     * Overwrites slot k in place; the count stays the same.
     */
    public void PutInt(int k, int v) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String k2 = String.format("%d", k);
        editor.putInt(k2, v);
        editor.apply();
    }
    public void PutString(String v) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String k = String.format("%d", size);
        editor.putString(k, v);
        editor.putInt("Size", size + 1);
        editor.apply();
        size++;
    }
    /**
     * Overwrites slot k in place, which may change that slot's type from int to String.
     */
    public void PutString(int k, String v) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String k2 = String.format("%d", k);
        editor.putString(k2, v);
        editor.apply();
    }
    /**
     * Removes the last slot whatever its type, without reading or returning it.
     */
    public void Pop() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String k = String.format("%d", size - 1);
        editor.remove(k);
        editor.putInt("Size", size - 1);
        editor.apply();
        size--;
    }
}
