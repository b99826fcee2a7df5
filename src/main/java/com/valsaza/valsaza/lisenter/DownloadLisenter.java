/*
 * Single-method callback that receives one int, named successDown.
 */
package com.valsaza.valsaza.lisenter;

public interface DownloadLisenter {
    public void onFileDownloadLisenter(int successDown);
}
