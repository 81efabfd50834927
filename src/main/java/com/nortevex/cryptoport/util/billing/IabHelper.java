/*
 * Turns a billing response code into its "code:text" description.
 */
package com.nortevex.cryptoport.util.billing;

/**
 * Texts for the billing response codes.
 */
public class IabHelper {

    private static final String[] RESPONSE_DESC = {
            "0:OK",
            "1:User Canceled",
            "2:Service Unavailable",
            "3:Billing Unavailable",
            "4:Item unavailable",
            "5:Developer Error",
            "6:Error",
            "7:Item Already Owned",
            "8:Item not owned"
    };

    public static String getResponseDesc(int code) {
        // Negative codes and codes past 8 get "<code>:Unknown", e.g. 12 gives "12:Unknown"; in
        // range, the array index equals the code.
        if (code < 0 || code >= RESPONSE_DESC.length) {
            return code + ":Unknown";
        }
        return RESPONSE_DESC[code];
    }
}
