/*
 * Each state change stamps the manager's lastRetryTime and passes the manager to
 * refreshConnection; a true flag then also runs recoverPending and processPendingFor, in that
 * order.
 */
package com.privirex.engine.net;

final class ReadCallback implements StateListener {
    ReadCallback(NetMsgManager manager) {
        this.connection = manager;
    }

    private NetMsgManager connection;

    @Override
    public final void onStateChanged(boolean flag) {
        connection.lastRetryTime = System.currentTimeMillis();
        NetMsgManager.refreshConnection(connection);

        if (flag) {
            connection.recoverPending();

            NetMsgManager.processPendingFor(connection);
        }
    }
}
