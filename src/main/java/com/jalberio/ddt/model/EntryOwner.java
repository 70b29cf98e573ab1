package com.jalberio.ddt.model;

/**
 * Holds no state. Instances are passed as owners to record constructors.
 */
public final class EntryOwner
{
}
