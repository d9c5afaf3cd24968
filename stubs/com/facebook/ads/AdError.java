// Stand-in for Audience Network's AdError: the stand-in's loads never fail.
package com.facebook.ads;

public class AdError {
    String message;

    public String getErrorMessage() {
        return message;
    }
}
