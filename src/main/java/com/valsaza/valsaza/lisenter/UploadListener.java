/*
 * Single-method callback that receives one int, named successCount.
 */
package com.valsaza.valsaza.lisenter;

public interface UploadListener {
    void onUploadListener(int successCount);
}
