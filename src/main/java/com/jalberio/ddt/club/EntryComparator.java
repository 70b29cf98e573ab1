/*
 * Orders ClubItemSource objects by ascending sortOrder using subtraction; for example, 3 against 7
 * gives -4, so 3 comes first.
 */
package com.jalberio.ddt.club;

import java.util.Comparator;

final class EntryComparator implements Comparator
{
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((ClubItemSource)o).sortOrder - ((ClubItemSource)o2).sortOrder;
    }
}
