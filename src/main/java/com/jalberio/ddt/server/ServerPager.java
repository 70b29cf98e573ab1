/*
 * Stores the server array with paging values; its constructor hands the servers to
 * ServerSelectScene.distributeServers, which fills the shared list.
 */
package com.jalberio.ddt.server;

final class ServerPager {
    private ServerEntry[] servers;
    private int currentPage;
    private int perPage;
    private ServerSelectScene owner;

    public ServerPager(ServerSelectScene serverSelectScene, ServerEntry[] servers) {
        this.owner = serverSelectScene;
        this.servers = new ServerEntry[255];
        this.servers = servers;
        currentPage = 1;
        perPage = 6;
        ServerSelectScene.distributeServers(servers);
    }
}
