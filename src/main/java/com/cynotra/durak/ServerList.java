package com.cynotra.durak;

/**
 * Servers the debug menu offers; only the local default.
 */
public class ServerList {
    /**
     * Read when the class loads, so DurakApp.onCreate must already have run.
     */
    public static String[] urls = { DurakApp.getContext().getString(R.string.default_base_url) };
}
