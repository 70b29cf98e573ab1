package com.jalberio.ddt.club;

/**
 * One guild list row: a member (SociatyLayer's member list), an applicant (the applications
 * list) or a player to invite (hall/SocialPanel). Each reader uses the fields its writer fills.
 */
public final class ClubItemSource {
    public int id;
    public byte position;
    public int nameLength;
    public String name;
    public int grade;
    public int contribution;
    public byte status;
    public int fighting;
    public long offTime;
    public int level;
    public int gender;
    public int sortOrder;
}
