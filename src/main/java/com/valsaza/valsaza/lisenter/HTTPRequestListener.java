package com.valsaza.valsaza.lisenter;

import com.valsaza.valsaza.utils.http.HTTPRequest;

/**
 * Defines a interface for an HTTPRequestListener that will receive notice whenever
 * a HTTPRequest has been recieved
 *
 */
public interface HTTPRequestListener {

    /**
     * Called once for every HTTPRequest received.
     */
    void httpRequestRecieved(HTTPRequest request);
}
