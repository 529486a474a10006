/*
 * Exposes one compile-time boolean constant, set to true, inlined wherever it is read.
 */
package com.bralevik.alrevio;

public final class BuildFlags {

    public static final boolean enabled = true;
}
