/*
 * Callback interface for receiving either a text notice or an integer code.
 */
package com.telsarix.enginesdk.store_info;

public interface StoreInfoListener{
    void onNotice(String notice);
    void onCode(int code);
}
