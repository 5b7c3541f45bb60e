/* Stand-in for Play Core's in-app review (README: stand-ins). */
package com.google.android.play.core.review.model;

public @interface ReviewErrorCode {
}
