/*
 * Stores a per-entry vault setting, made of a status code (ON, OFF or DEFAULT) and an optional
 * vault provider, and decides whether an entry counts as using the default vault configuration.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.provider.VaultProviderVO;

public class SpecificVaultConfigVO extends VDBObject {

    private static final long serialVersionUID = 334426021454928098L;

    /**
     * These are the values stored in status; toString labels 1 and 2 by name and prints every
     * other value as DEFAULT.
     */
    public static final int ON = 1;
    public static final int OFF = 2;
    public static final int DEFAULT = 3;

    private int status;
    private VaultProviderVO vaultProvider;

    /**
     * @return the status
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the vaultProvider
     */
    public VaultProviderVO getVaultProvider() {
        return this.vaultProvider;
    }

    /**
     * @param vaultProvider the vaultProvider to set
     */
    public void setVaultProvider(VaultProviderVO vaultProvider) {
        this.vaultProvider = vaultProvider;
    }

    /**
     * @param specificVaultConfig
     * @return If an entry should be considered as using the default vault
     *         configuration
     */
    public static boolean isDefaultServerConfiguration(final SpecificVaultConfigVO specificVaultConfig) {
        // A missing entry counts as default; otherwise both conditions must hold, so status
        // DEFAULT (3) with a provider set gives false, as does status ON (1) with no provider.
        if (specificVaultConfig == null) {
            return true;
        }

        return specificVaultConfig.status == DEFAULT
                && specificVaultConfig.vaultProvider == null;
    }

    private static String statusStr(final int status) {
        if (status == ON) {
            return "ON";
        } else if (status == OFF) {
            return "OFF";
        } else {
            //Default
            return "DEFAULT";
        }
    }

    @Override
    public String toString() {
        // The space after the status label is always written, so an entry without a provider
        // prints as "status: OFF " with a trailing space.
        return "status: " + statusStr(this.status) + ' ' +
                (this.vaultProvider != null ? this.vaultProvider : "");
    }
}
