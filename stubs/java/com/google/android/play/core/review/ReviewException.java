/* Stand-in for Play Core's in-app review (README: stand-ins). */
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    private final int errorCode;

    public ReviewException(int errorCode) {
        super("Review error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
