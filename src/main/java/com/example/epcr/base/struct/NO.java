/*
 * Shared status codes: OK is 1 and ERROR is 0.
 */
package com.example.epcr.base.struct;

public class NO {
    public static final int OK = 1;
    public static final int ERROR = 0;
}
