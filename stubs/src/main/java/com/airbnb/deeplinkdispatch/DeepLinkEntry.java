// Plain stand-in for com.airbnb.deeplinkdispatch.DeepLinkEntry (deeplinkdispatch): one URI template and its target, with the template matching.
package com.airbnb.deeplinkdispatch;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeepLinkEntry {

    public enum Type {
        /** Start the activity class. */
        CLASS,
        /** Call a static method of the class, taking (Context) or (Context, Bundle) and returning Intent or TaskStackBuilder. */
        METHOD
    }

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}/]+)\\}");

    private final String uriTemplate;
    private final Type type;
    private final String className;
    private final String method;

    private final String scheme;
    private final Component host;
    private final List<Component> segments = new ArrayList<>();

    /** One part of the template (the host or a path segment) as a regex with named placeholders. */
    private static final class Component {
        final Pattern pattern;
        final List<String> names = new ArrayList<>();

        Component(String template, boolean ignoreCase) {
            StringBuilder regex = new StringBuilder();
            Matcher m = PLACEHOLDER.matcher(template);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("(.+?)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            pattern = Pattern.compile(regex.toString(), ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
        }

        boolean match(String value, Map<String, String> into) {
            if (value == null) {
                return false;
            }
            Matcher m = pattern.matcher(value);
            if (!m.matches()) {
                return false;
            }
            for (int i = 0; i < names.size(); i++) {
                into.put(names.get(i), m.group(i + 1));
            }
            return true;
        }
    }

    /**
     * @param uriTemplate scheme://host[:port][/path/segments], where the host and each segment may hold
     *                    {name} placeholders (a query or fragment in the template is ignored)
     * @throws IllegalArgumentException if the template has no "scheme://"
     */
    public DeepLinkEntry(String uriTemplate, Type type, String className, String method) {
        this.uriTemplate = uriTemplate;
        this.type = type;
        this.className = className;
        this.method = method;
        int sep = uriTemplate.indexOf("://");
        if (sep <= 0) {
            throw new IllegalArgumentException("Deep link template needs scheme://host: " + uriTemplate);
        }
        this.scheme = uriTemplate.substring(0, sep);
        String rest = uriTemplate.substring(sep + 3);
        int cut = rest.length();
        for (char c : new char[]{'?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < cut) {
                cut = i;
            }
        }
        rest = rest.substring(0, cut);
        int slash = rest.indexOf('/');
        String hostPart = slash < 0 ? rest : rest.substring(0, slash);
        String pathPart = slash < 0 ? "" : rest.substring(slash + 1);
        this.host = new Component(hostPart, true);
        for (String s : pathPart.split("/")) {
            if (!s.isEmpty()) {
                segments.add(new Component(s, false));
            }
        }
    }

    public Type getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }

    public String getMethod() {
        return method;
    }

    /** How many placeholders the template has; among matching entries the fewest wins. */
    int placeholderCount() {
        int n = host.names.size();
        for (Component c : segments) {
            n += c.names.size();
        }
        return n;
    }

    /**
     * The placeholder values if the URI matches this template (scheme and host ignoring case, the
     * same number of non-empty path segments, each segment matching), else null.
     */
    public Map<String, String> match(Uri uri) {
        if (uri == null || !uri.isHierarchical() || uri.getScheme() == null
                || !scheme.toLowerCase(Locale.ROOT).equals(uri.getScheme().toLowerCase(Locale.ROOT))) {
            return null;
        }
        String uriHost = uri.getHost() == null ? "" : uri.getHost();
        if (uri.getPort() != -1) {
            uriHost = uriHost + ":" + uri.getPort();
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (!host.match(uriHost, params)) {
            return null;
        }
        List<String> uriSegments = uri.getPathSegments();
        if (uriSegments.size() != segments.size()) {
            return null;
        }
        for (int i = 0; i < segments.size(); i++) {
            if (!segments.get(i).match(uriSegments.get(i), params)) {
                return null;
            }
        }
        return params;
    }

    @Override
    public String toString() {
        return "DeepLinkEntry(" + uriTemplate + " -> " + type + " " + className + (method == null ? "" : "#" + method) + ")";
    }
}
