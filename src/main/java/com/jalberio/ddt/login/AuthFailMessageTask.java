/*
 * Prints an authorization failure message to standard output when run, so it can be posted as a
 * Runnable to another thread.
 */
package com.jalberio.ddt.login;

final class AuthFailMessageTask implements Runnable {
	private QQAuthListener listener;
	private final String message;
	
	AuthFailMessageTask(QQAuthListener mAuthListener, String msg) {
		listener = mAuthListener; 
		message = msg;
	}

	@Override
	public void run() {
		System.out.println("fail message ="+ message);
	}

}
