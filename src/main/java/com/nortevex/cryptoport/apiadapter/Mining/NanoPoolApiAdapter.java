/*
 * Declares an empty class with no fields, no methods and no superclass beyond Object.
 */
package com.nortevex.cryptoport.apiadapter.Mining;

public class NanoPoolApiAdapter {
}
