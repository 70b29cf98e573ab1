/*
 * Holds one selectable server: a display name, a connection URL and a status code that
 * ServerListController maps to labels and colours for values 1 to 3.
 */
package com.jalberio.ddt.server;

public final class ServerEntry {
    int status;
    String url;
    String name;

    public ServerEntry(String name, String url, int status) {
        this.name = name;
        this.url = url;
        this.status = status;
    }
}
