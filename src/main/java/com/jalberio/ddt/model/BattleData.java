/*
 * Declares nothing; other model classes accept it as their owner.
 */
package com.jalberio.ddt.model;

public final class BattleData {

}
