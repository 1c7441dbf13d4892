/*
 * Base of goods tags; GetType returns one of the constants, and each subclass supplies CompareTo
 * and Copy.
 */
package com.example.epcr.job.actor;

public abstract class STag {
    public static final int ScItem = 1;
    public static final int So_Tag = 2;
    public static final int Sm_Tag = 3;
    public abstract int GetType();
    public abstract boolean CompareTo(STag tag);
    public abstract STag Copy();
}
