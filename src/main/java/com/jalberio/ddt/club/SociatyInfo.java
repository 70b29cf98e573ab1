package com.jalberio.ddt.club;

/**
 * The player's guild as receiveGuildInfo reads it, plus the code of the last guild action's
 * result that showResultDialog is shown for.
 */
public final class SociatyInfo {
    public int status;
    public byte position;
    public int nameLength;
    public String name;
    public int level;
    public int fighting;
    public int amount;
    public int rate;
    public int grade;
    public int cost;
    public int chairmanLength;
    public String chairman;
    public int online;
    public int resultCode;
}
