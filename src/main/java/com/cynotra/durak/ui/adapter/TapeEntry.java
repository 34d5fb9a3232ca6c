package com.cynotra.durak.ui.adapter;

/**
 * Marker for list entries; the entry's exact runtime class selects its ItemConfig.
 */
public interface TapeEntry {}
