/*
 * Callback taking a single String message, with OK and ERROR codes.
 */
package com.example.epcr.base.struct;

public interface StrCB {
    int OK = 1;
    int ERROR = 0;
    void Call(String msg);
}
