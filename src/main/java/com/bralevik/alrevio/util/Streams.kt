/*
 * Copies every remaining byte from input to output, leaving both streams open.
 */
package com.bralevik.alrevio.util

import java.io.InputStream
import java.io.OutputStream

fun copy(input: InputStream, output: OutputStream) {
    input.copyTo(output)
}
