package com.jalberio.ddt.recharge;

/**
 * The merchant data of the current Alipay order, set from the extras AlixPayActivity is started
 * with. partner and seller are the same merchant id; privateKey signs the order and publicKey is
 * the key that checks the signed result the pay service returns.
 */
public final class PayConfig {
	public static String partner = null;
	public static String seller = null;
	public static String privateKey = null;
	public static String publicKey = null;
	public static String notifyUrl = null;
}
