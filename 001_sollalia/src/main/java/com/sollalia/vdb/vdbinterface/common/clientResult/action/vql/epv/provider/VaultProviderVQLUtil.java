/*
 * Renders a vault provider description as an indented VQL block. vaultProviderToVQL picks a
 * private builder by the runtime type of the provider. Each builder writes a keyword header at the
 * caller's indent, then one line per setting indented four more spaces, then a closing parenthesis
 * back at the caller's indent. Literal values go through UtilConverter together with the
 * generateProperties flag.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.epv.provider;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.provider.CyberArkVaultVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.provider.HashicorpVaultVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.provider.VaultProviderVO;

public class VaultProviderVQLUtil {


    public static String vaultProviderToVQL(VaultProviderVO vaultProviderVO,
                                            String indent, boolean generateProperties) {

        // Stays empty unless one of the two subtypes matches, so a null provider or any other
        // subtype yields "" rather than an exception.
        String vql = "";
        if (vaultProviderVO instanceof HashicorpVaultVO) {
            vql = hashicorpProviderToVQL((HashicorpVaultVO) vaultProviderVO, indent, generateProperties);
        } else if (vaultProviderVO instanceof CyberArkVaultVO) {
            vql = cyberarkProviderToVQL((CyberArkVaultVO) vaultProviderVO, indent, generateProperties);
        }
        return vql;
    }

    private static String hashicorpProviderToVQL(HashicorpVaultVO hashicorpVaultVO, String indent, boolean generateProperties) {
        StringBuilder builder = new StringBuilder();
        builder.append(indent).append("HASHICORP (");
        builder.append('\n').append(indent).append("    ").append("NAMESPACE = ")
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(hashicorpVaultVO.getNamespace(), generateProperties));
        builder.append('\n').append(indent).append(')');
        return builder.toString();
    }

    private static String cyberarkProviderToVQL(CyberArkVaultVO cyberArkVaultVO, String indent, boolean generateProperties) {
        StringBuilder builder = new StringBuilder();

        builder.append(indent).append("CYBERARK (");
        builder.append('\n').append(indent).append("    ").append("APPLICATION_ID = ")
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(cyberArkVaultVO.getApplicationId(), generateProperties));

        // A null agent flag counts as false, so it prints AGENT_LESS and the nested client-key
        // block below.
        builder.append('\n').append(indent).append("    ")
                .append(Boolean.TRUE.equals(cyberArkVaultVO.getAgent()) ? "AGENT" : "AGENT_LESS");
        if (!Boolean.TRUE.equals(cyberArkVaultVO.getAgent())) {
            builder.append("(\n").append(indent).append("    ").append("CLIENT_KEY = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(cyberArkVaultVO.getClientKey(), generateProperties))
                    .append(cyberArkVaultVO.isClientKeyEncrypted() ? " ENCRYPTED" : "");
            builder.append('\n').append(indent).append("    ").append("CLIENT_KEY_PASSWORD = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(cyberArkVaultVO.getClientKeyPassword(), generateProperties))
                    .append(cyberArkVaultVO.isClientKeyPasswordEncrypted() ? " ENCRYPTED" : "");
            builder.append('\n').append(indent).append(')');
        }
        builder.append('\n').append(indent).append(')');
        return builder.toString();
    }
}
