/*
 * Holds one TCP connection to a game server and a queue of outgoing packets. open parses host and
 * port from the url, stores the PacketHandler and starts a thread whose run connects, starts a
 * ReceiveThread and flushes packets queued while disconnected. send always enqueues and writes the
 * queue only while connected; IO errors in connect or send report codes -101 then 16 to the
 * handler. The streams, connected flag and queue are static, so every instance shares them.
 */
package com.privirex.engine.net;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.LoadingSpinner;
import com.jalberio.ddtgame.R;
import com.jalberio.ddt.hall.RoomHallPage;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.Logger;
import com.privirex.engine.log.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class SocketConnection implements Runnable {
	static boolean connected = false;
	public static LoadingSpinner screenRect = new LoadingSpinner(0, 0, 800, 480);
	static boolean receiving = false;
	private static Vector pendingMessages = null;

	/**
	 * When true, connect skips adding screenRect and sending the 15006 reconnect packet; each
	 * successful connect resets it to false.
	 */
	public static boolean offline = false;

	static InputStream inputStream = null;
	private static java.io.OutputStream outputStream = null;

	private Socket socket = null;
	private int port;
	private InetSocketAddress address = null;
	private ReceiveThread receiver = null;
	private Thread protocolThread = null;
	String host = null;
	PacketHandler errorListener = null;
	private StateListener stateListener = null;
	Packet message = null;

	public boolean connecting = false;// 连接状态 false 连接成功 true 连接断开

	/**
	 * True only for a new instance; disconnect clears it, so every later connect, unless offline,
	 * adds screenRect and sends the reconnect packet.
	 */
	private boolean fistLoad = false;

	private int connect() {
		try {
			connected = false;
			connecting = true;//开始连接服务器
			Logger.log("Socket", "start to conn socket");

			if (Logger.enabled) {
				System.out.println("start to conn socket");
			}
			if (!fistLoad) { // 判断是否为第一次连接
				if (!offline) {
					GameActivity.getInstance().removeChild(RoomHallPage.hallBackground);
					screenRect.setText(ResourceLoader.getStringResource(R.string.NetNotStrong));
					screenRect.markFinished();
					GameActivity.getInstance().addChild(screenRect, 2);
				}
			}

			// 给socket赋值
			socket = new Socket();

			Logger.log("Socket", "this.url=" + host + " this.port="
					+ this.port);
			// 连接服务器
			address = new InetSocketAddress(host, this.port);

			// The connect and each blocking read on the streams are capped at 60000 ms; a read
			// waiting longer throws SocketTimeoutException.
			socket.connect(address, 60000);// 60s
			socket.setSoTimeout(60000);

			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();

			if (Logger.enabled) {
				System.out.println("socket conn is success");
			}
			Logger.log("Socket", "socket conn is success");

			connected = true;//将连接好
			connecting = false;

			if (stateListener != null) {
				stateListener.onStateChanged(connected);
			}

			if (!fistLoad) {
				if (!offline) {
					// 发送重连接
					ByteStream msg = new ByteStream();
					// Reconnect packet: int 15006, one length byte, then the user id bytes; a
					// 5-byte id gives a length byte of 5 after the int.
					msg.writeInt(15006);
					byte[] imsi = FXDDTActivity.gameManager.userId.getBytes();
					if (Logger.enabled) {
						System.out
								.println("send sendReConnect() FXDDTActivity.main.userName="
										+ FXDDTActivity.gameManager.userId);
						System.out
								.println("send sendReConnect() FXDDTActivity.main.imsi.length="
										+ imsi.length);
					}
					msg.writeByte((byte) imsi.length);
					msg.writeBytes(imsi, imsi.length);

					GameActivity.engine.sendMsg(msg.data, msg.writePos, true);
					if (Logger.enabled) {
						System.out.println("send sendReConnect() command");
					}
					GameActivity.getInstance().removeChild(RoomHallPage.hallBackground);
					GameActivity.getInstance().removeChild(screenRect);
				}
			}
			SocketConnection.offline = false;

		} catch (IOException e) {
			Logger.log("Socket", "socket connection exception" + e.toString());
			e.printStackTrace();
			if (Logger.enabled) {
				System.out.println("socket connection exception=");
			}
			// errorListener must already be set by open, since both codes are sent to it with the
			// current message.
			errorListener
					.onPacket(-101, message);
			errorListener.onPacket(
					16, message);
		}

		// Returns 1 whether or not the connect succeeded; callers must test connected instead, as
		// run does.
		return 1;
	}

	// 读取失败时停止接收
	static void onReadFailed() {
		receiving = false;
	}

	public SocketConnection() {
		fistLoad = true;
	}

	// 发送数据
	public final int send(Packet data) {

		Logger.log("Socket", "SendMessageToServer=0");

		if (pendingMessages == null) {
			pendingMessages = new Vector();
		}

		// 消息添加到消息队列
		if (data != null) {
			// A null packet queues nothing; a real one is queued even while disconnected and sent
			// after a later connect.
			pendingMessages.add(data.data);
		}
		Logger.log("Socket", "SendMessageToServer=1");

		//如果连接没有成功，将数据添加到队列中存起来
		if (!connected) {

			// The queued packets wait until run calls send(null) after the next successful
			// connect.
			return 0;
		}else synchronized (errorListener) { // the manager's lock: its thread sends under it, and a failure calls back into it
			//如果连接成功，从队列中取出数据，并发送出去
			while (!pendingMessages.isEmpty()) {
				byte[] packet = (byte[]) pendingMessages.firstElement();
				if (packet == null) {// 没有等待要发送的数据包,返回
					return 0;
				}
				Logger.log("Socket", "start to send data 0=");
				try {
					// 发送网络流
					Logger.log("Socket", "start to send data 1="
							+ packet.length);
					ByteBuffer buffer = ByteBuffer.allocate(1024);
					buffer = ByteBuffer.wrap(packet);
					if (connected
							&& socket != null
							&& socket.isConnected()
							&& outputStream != null) {
						outputStream.write(buffer.array());
						outputStream.flush();
					}
					buffer.flip();
					Logger.log("Socket", "end to send data");
				} catch (IOException e) {
					// A failed write drops that packet, reports -101 then 16, and returns -1 with
					// the rest still queued.
					pendingMessages.removeElementAt(0);
					Logger.log("Socket", "send message exception="
							+ e.toString());
					if (Logger.enabled) {
						System.out.println("send message exception=");
					}
					errorListener.onPacket(
							-101,
							message);
					errorListener.onPacket(
							16,
							message);
					e.printStackTrace();
					return -1;
				}
				try {
					pendingMessages.removeElementAt(0);
				} catch (Exception e) {
					Logger.log("Socket", "end to send data over" + e.toString());
				}
			}
		}
		return 0;
	}

	/*
	 * 打開TCP連接 connectServer
	 */
	public final int open(String url, PacketHandler listener) {

		// The port search starts after the 7-character scheme prefix, or else after the first dot;
		// a colon at index 10 followed by "9000/" gives port 9000 and a host of everything before
		// that colon.
		int pos = -1;
		if (listener != null)
			errorListener = listener;

		if (url != null) {
			host = url;
			pos = url.indexOf("http://");

			// Without a scheme, no dot or a dot at index 0 leaves pos at most 0, so port keeps its
			// previous value.
			if (pos < 0)
				pos = url.indexOf(".");
			else
				pos = pos + 7;

			if (pos > 0) {
				int portPos = url.indexOf(":", pos);
				if (portPos > 0) {
					int connPos = url.indexOf("/", portPos);
					if (connPos > 0)
						port = Integer.parseInt(url.substring(portPos + 1,
								connPos));
					else
						port = Integer.parseInt(url.substring(portPos + 1));
					host = url.substring(0, portPos);
				}
			}
		}
		// 去除http://
		host = host.replaceAll("http://", "");

		// 启动连接线程
		protocolThread = null;
		protocolThread = new Thread(this);
		protocolThread.start();

		return 1;
	}

	public final void setStateListener(StateListener listener) {
		this.stateListener = listener;
	}

	// 断开连接
	public final boolean disconnect() {

		Logger.log("Network", "DisConnectToServer");

		if (Logger.enabled) {
			System.out.println("DisConnectToServer");
		}
		try {
			connected = false;
			fistLoad = false;
			connecting = true;//连接断开
			if (socket != null)
				socket.close();
			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// All three handles are nulled even when a close throws, so a later connect starts
			// from fresh streams.
			socket = null;
			inputStream = null;
			outputStream = null;
		}
		receiving = false;
		receiver = null;
		protocolThread = null;
		return false;
	}

	// 连接服务器并启动接收线程
	@Override
	public final void run() {

		// 连接服务器
		connect();
		if (!connected)
			return;
		Logger.log("Socket", "start to receive");

		// 控制接受和发送socket数据字段
		receiving = false;
		receiver = null;

		// 接收处理线程
		if (receiver == null)
			receiver = new ReceiveThread(this, socket);
		receiving = true;
		receiver.setName(System.currentTimeMillis() + "");
		receiver.start();

		// 如果还有要发送的内容，则发送
		if (pendingMessages != null && pendingMessages.size() > 0) {
			// send(null) queues nothing and only flushes packets left waiting from before the
			// connect.
			this.send(null);
		}
	}
}
