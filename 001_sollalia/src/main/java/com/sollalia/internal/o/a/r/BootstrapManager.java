package com.sollalia.internal.o.a.r;

import com.sollalia.internal.i.n.bootstrap.ServerBootstrap;
import com.sollalia.internal.i.n.channel.ChannelFuture;
import com.sollalia.internal.o.a.r.global.ConnectionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BootstrapManager {
	
	private static BootstrapManager instance;
	private static boolean globalServer = false;

	public synchronized static BootstrapManager getInstance() {
		if(!globalServer) {
			return new BootstrapManager();
		} else {
			if(instance == null) {
				instance = new BootstrapManager();
			}
			return instance;
		}
	}

	public static boolean isGlobalServer() {
		return globalServer;
	}

	public static void setGlobalServer(boolean global) {
		BootstrapManager.globalServer = global;
	}
	
	private ConnectionManager connectionManager = null;
	
	private ServerBootstrap serverBootstrap;
	
	private String listenHost = null;
	private int listenPort = 0;
	
	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public void setConnectionManager(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	public String getListenHost() {
		return listenHost;
	}

	public void setListenHost(String listenHost) {
		this.listenHost = listenHost;
	}

	public int getListenPort() {
		return listenPort;
	}

	public void setListenPort(int listenPort) {
		this.listenPort = listenPort;
	}

	public ServerBootstrap getServerBootstrap() {
		return serverBootstrap;
	}

	public void setServerBootstrap(ServerBootstrap serverBootstrap) {
		this.serverBootstrap = serverBootstrap;
	}
	
	/**
	 * Requests a connection to this server
	 */
	public ChannelFuture requestConnection(UUID targetServerId, String targetHostName, int targetPort, Modules config) throws InterruptedException {
		BootstrapManager bootstrapManager = this;
		return bootstrapManager.getConnectionManager().requestConnectionForClient(config.getConfiguration().getServerId(), targetServerId, targetHostName, targetPort);
	}
	
	/***
	 * Keeps a list of identifiers for all remote clients internally connected to the
	 * server and their respective configuration objects.
	 * <p>
	 * Used to handle the different configurations like for .e.g. serialization filter
	 */
	private Map<UUID, Modules> modulesMap = Collections.synchronizedMap(new HashMap<>());

	/***
	 * Adds a configuration object to be used for client connections initiated by this server.
	 * 
	 * @param targetServerId identifier of the downstream server
	 * @param config object specifying the configuration.
	 * @return the previous configuration object, if any.
	 */
	public Modules addClientConfig(UUID targetServerId, Modules config) {
		return modulesMap.put(targetServerId, config);
	}
	
	public Modules getClientConfig(UUID targetServerId) {
		return modulesMap.get(targetServerId);
	}

	public Modules removeClientConfig(UUID targetServerId) {
		return modulesMap.remove(targetServerId);
	}


}
