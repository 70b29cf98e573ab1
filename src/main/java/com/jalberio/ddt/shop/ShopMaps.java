/*
 * Bundles three empty raw HashMaps, created at construction, with a private reference to the
 * FigureShopScreen passed in.
 */
package com.jalberio.ddt.shop;

import java.util.HashMap;

final class ShopMaps {
    private FigureShopScreen owner;
    HashMap itemsById;
    HashMap itemsByName;
    HashMap itemsByType;

    ShopMaps(FigureShopScreen owner) {
        this.owner = owner;
        this.itemsById = new HashMap();
        this.itemsByName = new HashMap();
        this.itemsByType = new HashMap();
    }
}
