/*
 * Empty class whose instances hold no state and have no behaviour.
 */
package com.privirex.engine.net;

public final class NetLock {}
