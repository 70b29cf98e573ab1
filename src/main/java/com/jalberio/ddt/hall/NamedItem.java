/*
 * Pairs an id with a display label.
 */
package com.jalberio.ddt.hall;

public final class NamedItem
{
    public int id;
    public String label;
    
    public NamedItem(final int id, final String label) {
        this.id = id;
        this.label = label;
    }
}
