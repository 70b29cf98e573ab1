package com.jalberio.ddtgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.net.PacketProtocol;

/**
 * Answer to the RECEIVE_ACTION_NAME_DDT broadcast: takes the channel, batch and salesman ids and
 * keeps them in the "versionChannel" file, which onGameStop reads on later starts.
 */
final class ChannelInfoReceiver extends BroadcastReceiver {

	private final FXDDTActivity activity;

	ChannelInfoReceiver(FXDDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		PacketProtocol.channelId = intent.getIntExtra("channelId", 0);
		PacketProtocol.batchId = intent.getIntExtra("batchId", 0);
		PacketProtocol.salesmanId = intent.getIntExtra("salesmanId", 0);
		// Three little-endian ints at offsets 0, 4 and 8, the layout onGameStop reads back.
		byte[] data = new byte[12];
		System.arraycopy(ByteUtils.intToLEBytes(PacketProtocol.channelId), 0, data, 0, 4);
		System.arraycopy(ByteUtils.intToLEBytes(PacketProtocol.batchId), 0, data, 4, 4);
		System.arraycopy(ByteUtils.intToLEBytes(PacketProtocol.salesmanId), 0, data, 8, 4);
		ResourceFiles.writeInternalFile("versionChannel", data);
	}
}
