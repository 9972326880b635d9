/*
 * Immutable holder of the user name that VaultConfigurationUtil substitutes for "@{USER_NAME}" in
 * vault secret names; instances can be created only through the static factory.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv;

/**
 * Values to interpolate into the vault secret names
 */
public final class VaultInterpolation {

    private final String userName;

    private VaultInterpolation(final String userName) {
        this.userName = userName;
    }

    public static VaultInterpolation newVaultInterpolation(final String vdpUser) {
        return new VaultInterpolation(vdpUser);
    }

    public String getUserName() {
        return this.userName;
    }
}
