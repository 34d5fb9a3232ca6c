/*
 * Immutable wrapper holding a single string, fixed when constructed.
 */
package com.cynotra.durak.model;

public class TextHolder {
    public final String text;

    public TextHolder(final String text) {
        this.text = text;
    }
}
