// Plain stand-in for com.airbnb.deeplinkdispatch.DeepLink (deeplinkdispatch): the annotation and the extra names the delegate puts on the target intent.
package com.airbnb.deeplinkdispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface DeepLink {
    /** Boolean extra, true on every intent started by a deep link. */
    String IS_DEEP_LINK = "is_deep_link_flag";
    /** String extra: the deep link URI. */
    String URI = "deep_link_uri";
    /** Parcelable (Uri) extra: the deep link URI, as the referrer. */
    String REFERRER_URI = "android.intent.extra.REFERRER";

    String[] value();
}
