/*
 * Holds one option of an SmTag: its display text, checked state and price.
 */
package com.example.epcr.job.actor;

public class SmUt{
    public String text;
    public boolean checked=false;
    public int price=0;
}
