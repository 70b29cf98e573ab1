/*
 * Holds a message's type, size and flags plus its owning manager.
 */
package com.privirex.engine.net;

final class Header {
    Header(NetMsgManager manager) {
        this.connection = manager;
    }

    private NetMsgManager connection;

    int type;
    int size;
    int flags;
}
