// Plain stand-in for com.airbnb.deeplinkdispatch.base.Utils (deeplinkdispatch-base): joins the generated match-index strings into bytes.
package com.airbnb.deeplinkdispatch.base;

import java.nio.charset.StandardCharsets;

public final class Utils {
    private Utils() {
    }

    /** The strings are joined in order and encoded as UTF-8; see BaseRegistry for the format. */
    public static byte[] readMatchIndexFromStrings(String[] strings) {
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
