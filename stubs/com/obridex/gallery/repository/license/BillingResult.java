// Stand-in for the in-app billing helper's result class, which no registry here serves. A response of
// 0 is success; the app treats -1005 as the user's cancel and any other response as an error.
package com.obridex.gallery.repository.license;

public final class BillingResult {

    static final int RESPONSE_OK = 0;
    static final int RESPONSE_BILLING_UNAVAILABLE = 3;

    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
