// Stand-in for the GDT SDK's AdError: why no ad was given.
package com.qq.e.comm.util;

public class AdError {
    private final String errorMsg;

    /**
     * There is no error code here, unlike the GDT SDK's AdError, which also has getErrorCode.
     */
    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
