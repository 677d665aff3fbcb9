/*
 * Single-method callback receiving an integer code and message text.
 */
package com.zero.h5;

/**
 * 功能描述 h5或者js回调
 */

public interface H5CallBack {
    /**
     * Implementers decide what each code value means.
     */
    void response(int code,String msg);
}
