/*
 * Immutable description of proxy settings: a state plus an optional host, port, credentials, an
 * encrypted-password marker and a PAC URI. Instances are created only through the nested Builder.
 * Its set method copies an existing instance, so a variant can be made by changing single fields
 * before calling build.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.io.Serializable;

public class ProxyVO implements Serializable {
    protected static final long serialVersionUID = 6358724382911116238L;
    
    /**
     * Shared instance with state OFF and every other field null, built through the builder when
     * the class is initialized.
     */
    public static final ProxyVO OFF = ProxyVO.builder().setState(State.OFF).build();
    
    private final Integer port;
    private final String host;
    private final String user;
    private final String password;
    /**
     * Can be null, which is what build produces when setPasswordEncrypted was never called.
     */
    private final Boolean passwordEncrypted;
    private final String pacUri;
    private final State state;
    
    public static Builder builder(){
        return new Builder();
    }
    
    private ProxyVO(final State state, final String host, final Integer port, final String user, final String password, final String pacUri) {
        this(state, host, port, user, password, null, pacUri);
    }
    
    private ProxyVO(final State state, final String host, final Integer port, final String user, final String password, final Boolean passwordEncrypted, final String pacUri) {
        this.port = port;
        this.host = host;
        this.user = user;
        this.password = password;
        this.pacUri = pacUri;
        this.state = state;
        this.passwordEncrypted = passwordEncrypted;
    }

    public Integer getPort() {
        return this.port;
    }

    public String getHost() {
        return this.host;
    }

    public String getUser() {
        return this.user;
    }

    public String getPassword() {
        return this.password;
    }
    
    public Boolean getPasswordEncrypted() {
        return this.passwordEncrypted;
    }
    
    public String getPacUri() {
        return this.pacUri;
    }
    
    public State getState() {
        return this.state;
    }
    
    public enum State { ON, OFF, DEFAULT, AUTOMATIC }

    /**
     * Mutable collector for ProxyVO fields. Each setter returns the builder so calls can be
     * chained. build can be called more than once, and each call creates a new ProxyVO from the
     * current values.
     */
    public static class Builder {
        
        private Integer port;
        private String host;
        private String user;
        private String password;
        private Boolean encrypted;
        private String pacUri;
        /**
         * The state defaults to OFF, so a builder used without setState produces an OFF proxy.
         */
        private State state = State.OFF;
        
        private Builder(){
        }
        
        public Builder setPort(final Integer port) {
            this.port = port;
            return this;
        }

        public Builder setHost(final String host) {
            this.host = host;
            return this;
        }

        public Builder setUser(final String user) {
            this.user = user;
            return this;
        }

        public Builder setPassword(final String password) {
            this.password = password;
            return this;
        }
        
        public Builder setPasswordEncrypted(final Boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }
        
        public Builder setPacUri(final String pacUri) {
            this.pacUri = pacUri;
            return this;
        }
        
        public Builder setState(final State state) {
            this.state = state;
            return this;
        }
        
        /**
         * Copies all seven fields of vo into this builder, overwriting earlier settings; vo must
         * not be null. For example, builder().set(p).setPort(8080).build() gives the values of p
         * with only the port changed.
         */
        public Builder set(final ProxyVO vo) {
            this.setState(vo.getState());
            this.setHost(vo.getHost());
            this.setPort(vo.getPort());
            this.setUser(vo.getUser());
            this.setPassword(vo.getPassword());
            this.setPacUri(vo.getPacUri());
            this.setPasswordEncrypted(vo.getPasswordEncrypted());
            return this;
        }
        
        public ProxyVO build() {
            return new ProxyVO(this.state, this.host, this.port, this.user, this.password, this.encrypted, this.pacUri);
        }
        
        
    }
}
