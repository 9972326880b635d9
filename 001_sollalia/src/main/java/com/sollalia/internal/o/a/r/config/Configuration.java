/*
 * Holds the fluent settings of a Modules instance; each setter returns this so that calls can be
 * chained. Equality and hash cover every field except the random server id, so two configurations
 * built with the same calls compare equal. The keep-alive and compression flags are read by
 * HandshakeManager to build the client handshake, and the client timeout is read by UnicastRef
 * when it waits for a response.
 */
package com.sollalia.internal.o.a.r.config;

import com.sollalia.internal.o.a.r.TimeSpan;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Settings of a {@link com.sollalia.internal.o.a.r.Modules} instance, as a fluent bean. Equal
 * configurations share one Modules instance, so equality covers every setting but the server id,
 * which each configuration draws at random.
 */
public class Configuration {

    /**
     * Each instance draws its own id, including each result of readDefault, and equals and
     * hashCode leave it out.
     */
    private final UUID serverId = UUID.randomUUID();
    private String serverHostName;
    private int configurePort;
    /** Timeout of a remote call; zero waits without limit. */
    private TimeSpan clientTimeout = new TimeSpan(0, TimeUnit.MILLISECONDS);
    /** Timeout of a connection attempt; zero waits without limit. */
    private TimeSpan clientConnectTimeout = new TimeSpan(0, TimeUnit.MILLISECONDS);
    private boolean enableLog;
    /** I/O threads; zero uses the netty default. */
    private int workersThreads;
    private int rmiWorkersMinThreads = 0;
    private int rmiWorkersMaxThreads = 10;
    private int rmiThreadTimeoutInSeconds = 5;
    /**
     * When true, the client handshake asks for the KEEP_ALIVE filter and sends keepAliveSeconds
     * along; the server echoes the seconds back.
     */
    private boolean executeKeepAlive;
    private int keepAliveSeconds;
    private boolean idleKeepAlive;
    /**
     * When true, the client handshake asks for COMPRESSION with the ZLIB algorithm; otherwise it
     * sends algorithm 0.
     */
    private boolean compressData;
    private boolean sendSniHeader;
    private boolean overWebSockets;
    /**
     * It is non-null by default, which toString relies on when it calls isActive.
     */
    private TLSConfiguration tlsConfiguration = new TLSConfiguration();

    /**
     * @return a configuration with the default settings.
     */
    public static Configuration readDefault() {
        // It returns a new instance on every call, so setters on one result never affect another.
        return new Configuration();
    }

    public UUID getServerId() {
        return serverId;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public Configuration setServerHostName(String serverHostName) {
        this.serverHostName = serverHostName;
        return this;
    }

    public int getConfigurePort() {
        return configurePort;
    }

    public Configuration setConfigurePort(int configurePort) {
        this.configurePort = configurePort;
        return this;
    }

    public TimeSpan getClientTimeout() {
        return clientTimeout;
    }

    /**
     * UnicastRef applies the limit only when the time is above zero, so a negative time also waits
     * without limit.
     */
    public Configuration setClientTimeout(long time, TimeUnit unit) {
        this.clientTimeout = new TimeSpan(time, unit);
        return this;
    }

    public TimeSpan getClientConnectTimeout() {
        return clientConnectTimeout;
    }

    public Configuration setClientConnectTimeout(long time, TimeUnit unit) {
        this.clientConnectTimeout = new TimeSpan(time, unit);
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public Configuration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public int getWorkersThreads() {
        return workersThreads;
    }

    public Configuration setWorkersThreads(int workersThreads) {
        this.workersThreads = workersThreads;
        return this;
    }

    public int getRmiWorkersMinThreads() {
        return rmiWorkersMinThreads;
    }

    public Configuration setRmiWorkersMinThreads(int rmiWorkersMinThreads) {
        this.rmiWorkersMinThreads = rmiWorkersMinThreads;
        return this;
    }

    public int getRmiWorkersMaxThreads() {
        return rmiWorkersMaxThreads;
    }

    public Configuration setRmiWorkersMaxThreads(int rmiWorkersMaxThreads) {
        this.rmiWorkersMaxThreads = rmiWorkersMaxThreads;
        return this;
    }

    public int getRmiThreadTimeoutInSeconds() {
        return rmiThreadTimeoutInSeconds;
    }

    public Configuration setRmiThreadTimeoutInSeconds(int rmiThreadTimeoutInSeconds) {
        this.rmiThreadTimeoutInSeconds = rmiThreadTimeoutInSeconds;
        return this;
    }

    public boolean isExecuteKeepAlive() {
        return executeKeepAlive;
    }

    public Configuration setExecuteKeepAlive(boolean executeKeepAlive) {
        this.executeKeepAlive = executeKeepAlive;
        return this;
    }

    public int getKeepAliveSeconds() {
        return keepAliveSeconds;
    }

    public Configuration setKeepAliveSeconds(int keepAliveSeconds) {
        this.keepAliveSeconds = keepAliveSeconds;
        return this;
    }

    public boolean isIdleKeepAlive() {
        return idleKeepAlive;
    }

    public Configuration setIdleKeepAlive(boolean idleKeepAlive) {
        this.idleKeepAlive = idleKeepAlive;
        return this;
    }

    public boolean isCompressData() {
        return compressData;
    }

    public Configuration setCompressData(boolean compressData) {
        this.compressData = compressData;
        return this;
    }

    public boolean isSendSniHeader() {
        return sendSniHeader;
    }

    public Configuration setSendSniHeader(boolean sendSniHeader) {
        this.sendSniHeader = sendSniHeader;
        return this;
    }

    public boolean isOverWebSockets() {
        return overWebSockets;
    }

    public TLSConfiguration getTlsConfiguration() {
        return tlsConfiguration;
    }

    public Configuration setTlsConfiguration(TLSConfiguration tlsConfiguration) {
        this.tlsConfiguration = tlsConfiguration;
        return this;
    }

    /**
     * The exact class is compared, so an instance of a subclass is never equal to a plain
     * Configuration.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Configuration that = (Configuration) o;
        // The TimeSpan fields compare amount and unit separately, so a timeout of 1 SECONDS
        // differs from one of 1000 MILLISECONDS.
        return configurePort == that.configurePort && enableLog == that.enableLog
                && workersThreads == that.workersThreads && rmiWorkersMinThreads == that.rmiWorkersMinThreads
                && rmiWorkersMaxThreads == that.rmiWorkersMaxThreads
                && rmiThreadTimeoutInSeconds == that.rmiThreadTimeoutInSeconds
                && executeKeepAlive == that.executeKeepAlive && keepAliveSeconds == that.keepAliveSeconds
                && idleKeepAlive == that.idleKeepAlive && compressData == that.compressData
                && sendSniHeader == that.sendSniHeader && overWebSockets == that.overWebSockets
                && Objects.equals(serverHostName, that.serverHostName)
                && Objects.equals(clientTimeout, that.clientTimeout)
                && Objects.equals(clientConnectTimeout, that.clientConnectTimeout)
                && Objects.equals(tlsConfiguration, that.tlsConfiguration);
    }

    @Override
    public int hashCode() {
        // It hashes the same fields that equals compares, leaving out serverId, so equal
        // configurations get equal hashes.
        return Objects.hash(serverHostName, configurePort, clientTimeout, clientConnectTimeout, enableLog,
                workersThreads, rmiWorkersMinThreads, rmiWorkersMaxThreads, rmiThreadTimeoutInSeconds,
                executeKeepAlive, keepAliveSeconds, idleKeepAlive, compressData, sendSniHeader, overWebSockets,
                tlsConfiguration);
    }

    @Override
    public String toString() {
        // With the default host null and port 0 this prints "Configuration[null:0]", plus ", tls"
        // when the TLS configuration is active.
        return "Configuration[" + serverHostName + ":" + configurePort + (tlsConfiguration.isActive() ? ", tls" : "") + "]";
    }
}
