/*
 * One option of a SoTag: its label, selected flag and price.
 */
package com.example.epcr.job.actor;

public class SoUt
{
	public String text;
	public boolean checked = false;
	public int price = 0;
}
