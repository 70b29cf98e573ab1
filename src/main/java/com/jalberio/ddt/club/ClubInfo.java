/*
 * Plain holder for four club display strings: name, chairman, grade and amount.
 */
package com.jalberio.ddt.club;

public final class ClubInfo
{
    public String amount;
    public String chairman;
    public String grade;
    public String name;
}
