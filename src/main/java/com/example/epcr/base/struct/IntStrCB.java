/*
 * Callback taking an int status with a String message.
 */
package com.example.epcr.base.struct;

public interface IntStrCB {
    int OK = 1;
    int ERROR = 0;
    void Call(int no, String str);
}
