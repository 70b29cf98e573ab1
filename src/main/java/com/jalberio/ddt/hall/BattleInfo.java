package com.jalberio.ddt.hall;

/**
 * Holds one ranked player row. Fields are set directly.
 */
public final class BattleInfo {
    /** 排名 */
    public int rank;
    /** 积分 */
    public int score;
    /** 等级 */
    public int level;
    /** 玩家ID */
    public int id;
    /** 玩家名称 */
    public String name;
}
