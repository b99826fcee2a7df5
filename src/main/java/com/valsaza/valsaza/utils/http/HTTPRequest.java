package com.valsaza.valsaza.utils.http;

/**
 * A received HTTP request, as handed to HTTPRequestListener.
 */
public class HTTPRequest {
}
