/*
 * Callback taking one int status: OK, ERROR or INTERRUPT.
 */
package com.example.epcr.base.struct;

public interface IntCB {
    int INTERRUPT = -1;
    int OK = 1;
    int ERROR = 0;
    void Call(int no);
}
