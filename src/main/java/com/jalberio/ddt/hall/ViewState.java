/*
 * Holds slot, row and column values tied to one GameStatePacket.
 */
package com.jalberio.ddt.hall;

final class ViewState {
    public int slot;
    public int row;
    public int column;
    private GameStatePacket owner;

    ViewState(GameStatePacket p) {
        owner = p;
    }
}
