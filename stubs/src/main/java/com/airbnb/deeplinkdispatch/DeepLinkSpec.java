// Plain stand-in for com.airbnb.deeplinkdispatch.DeepLinkSpec (deeplinkdispatch): marks a custom deep link annotation (such as the app's @WebDeepLink) and its URI prefixes.
package com.airbnb.deeplinkdispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface DeepLinkSpec {
    String[] prefix();
}
