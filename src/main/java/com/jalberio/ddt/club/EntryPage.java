/*
 * Holds paging state (page index, total count and count) plus a fixed array of 30 ClubItemSource
 * slots, the same page size of 30 used in setMembers and loadPage.
 */
package com.jalberio.ddt.club;

public final class EntryPage
{
    public int count;
    private ClubItemSource[] entries;
    public int pageIndex;
    public int totalCount;
    
    public EntryPage() {
        this.entries = new ClubItemSource[30];
    }
}
