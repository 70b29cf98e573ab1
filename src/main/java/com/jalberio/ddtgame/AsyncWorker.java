/*
 * A one-shot background thread whose run extracts the bundled resource files once, passing the
 * small-files flag, and then ends.
 */
package com.jalberio.ddtgame;

public final class AsyncWorker extends Thread {
	
	private boolean running = true;
	private boolean extractSmallFiles = true;

	public AsyncWorker(boolean extractSmallFiles) {
		super();
		this.extractSmallFiles = extractSmallFiles;
	}

	@Override
	public final void run() {
		while (this.running) {
			ResourceFiles.extractResources(this.extractSmallFiles); //解压缩文件
			this.running = false;
		}
	}
	
}
