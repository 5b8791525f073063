/* Stand-in for the Facebook Audience Network SDK: the error every load answers with here. */
package com.facebook.ads;

public class AdError {

    static final AdError NO_NETWORK = new AdError(1000, "No ad network in this build");

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
