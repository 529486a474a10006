// Plain stand-in for com.airbnb.deeplinkdispatch.BaseRegistry (deeplinkdispatch-base): the deep link entries decoded from a match index in the stand-in's own text format.
package com.airbnb.deeplinkdispatch;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Match index format (UTF-8 text, the stand-in's own, not the real library's binary index): one entry
 * per line; blank lines and lines starting with '#' are skipped; each entry is tab-separated:
 * <pre>
 * uriTemplate \t CLASS  \t fully.qualified.ActivityClass
 * uriTemplate \t METHOD \t fully.qualified.Class \t staticMethodName
 * </pre>
 * e.g. {@code alrevio://report/{reportId}\tCLASS\tcom.bralevik.alrevio.feature.summary.presentation.ReportSummaryActivity}.
 * The template is scheme://host[:port]/path where the host and each path segment may contain
 * {name} placeholders; a placeholder matches one or more characters within its host or segment.
 */
public class BaseRegistry {
    private final List<DeepLinkEntry> entries;

    /**
     * @param pathSegmentReplacementKeys ignored (configurable path segments are not supported)
     * @throws IllegalArgumentException for a malformed line
     */
    public BaseRegistry(byte[] matchIndex, String[] pathSegmentReplacementKeys) {
        List<DeepLinkEntry> list = new ArrayList<>();
        String text = matchIndex == null ? "" : new String(matchIndex, StandardCharsets.UTF_8);
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            if (f.length < 3) {
                throw new IllegalArgumentException("Bad deep link index line: " + raw);
            }
            DeepLinkEntry.Type type = DeepLinkEntry.Type.valueOf(f[1].trim());
            if (type == DeepLinkEntry.Type.METHOD && f.length < 4) {
                throw new IllegalArgumentException("METHOD entry needs a method name: " + raw);
            }
            list.add(new DeepLinkEntry(f[0].trim(), type, f[2].trim(), type == DeepLinkEntry.Type.METHOD ? f[3].trim() : null));
        }
        this.entries = Collections.unmodifiableList(list);
    }

    /** The matching entry with the fewest placeholders (the first such on a tie), or null. */
    public DeepLinkEntry idxMatch(Uri uri) {
        DeepLinkEntry best = null;
        for (DeepLinkEntry e : entries) {
            if (e.match(uri) != null && (best == null || e.placeholderCount() < best.placeholderCount())) {
                best = e;
            }
        }
        return best;
    }
}
