/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.valsaza.valsaza.main.net;

public class LocalUpActivity {}
