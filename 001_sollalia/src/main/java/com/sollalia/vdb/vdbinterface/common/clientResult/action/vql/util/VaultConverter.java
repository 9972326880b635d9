/*
 * Renders a vault field configuration as VQL. A default configuration gives "FROM_VAULT" alone;
 * any other gives "FROM_VAULT (VAULT_SECRET ..., FIELD_AT_SECRET ...)", where a blank part becomes
 * "= DEFAULT". Secret values come from the config itself, from asterisks, or from
 * VQLPropertiesExtractorUtil for data sources.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

public final class VaultConverter {

	private static final String VAULT_SECRET = "VAULT_SECRET";

	private static final String FIELD_AT_SECRET = "FIELD_AT_SECRET";

	private VaultConverter(){}

	/**
	 * Uses no annotation lookup and no masking, so secret names are written exactly as configured.
	 */
	public static StringBuilder fieldConfToVQL(final VaultConfigurationVO.FieldConfVO fieldConfVO) {
		return fieldConfToVQL(false,
				false,
				null,
				null,
				null,
				null,
				fieldConfVO);
	}
	
	public static StringBuilder fieldConfToVQL(final boolean useAnnotationSecret,
			final boolean printEncodedSecret,
			final String objectName,
			final String dataSourceName,
			final VDBObject vdbObject,
			final VQLPropertiesVO vqlProperties,
			final VaultConfigurationVO.FieldConfVO fieldConfVO) {

		// A null config or one not sourced from the vault yields an empty builder, so callers can
		// append the result unconditionally.
		if (fieldConfVO != null && fieldConfVO.isFromVault()) {
			final StringBuilder stb = new StringBuilder();

			stb.append("FROM_VAULT");

			if (!VaultConfigurationVO.isDefault(fieldConfVO)) {
				stb.append(" (");

				if (StringUtils.isBlank(fieldConfVO.getSecretName())) {
					stb.append(VAULT_SECRET);
					stb.append(" = ");
					stb.append("DEFAULT");
				} else {
					String value;

					// For data sources with useAnnotationSecret, the value is looked up under
					// "<objectName>.VAULT_SECRET", and !printEncodedSecret is passed on as the
					// final flag. Otherwise printEncodedSecret swaps the name for asterisks.
					if (useAnnotationSecret && vdbObject instanceof DataSourceVO) {
						value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dataSourceName,
								(DataSourceVO) vdbObject,
								objectName + '.' + VAULT_SECRET,
								fieldConfVO.getSecretName(),
								vqlProperties,
								!printEncodedSecret);
					} else {
						value = printEncodedSecret ? "********" : fieldConfVO.getSecretName();
					}

					stb.append(UtilConverter.getStrKeyValuePair(VAULT_SECRET, value));
				}

				stb.append(", ");

				if (StringUtils.isBlank(fieldConfVO.getFieldAtSecret())) {
					stb.append(FIELD_AT_SECRET);
					stb.append(" = ");
					stb.append("DEFAULT");
				} else {
					String value;

					// Same choice as for the secret name, keyed by "<objectName>.FIELD_AT_SECRET".
					if (useAnnotationSecret && vdbObject instanceof DataSourceVO) {
						value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dataSourceName,
								(DataSourceVO) vdbObject,
								objectName + '.' + FIELD_AT_SECRET,
								fieldConfVO.getFieldAtSecret(),
								vqlProperties, !printEncodedSecret);
					} else {
						value = printEncodedSecret ? "********" : fieldConfVO.getFieldAtSecret();
					}

					stb.append(UtilConverter.getStrKeyValuePair(FIELD_AT_SECRET, value));
				}
				stb.append(')');
			}

			return stb;
		} else {
			return new StringBuilder(0);
		}
	}
}
