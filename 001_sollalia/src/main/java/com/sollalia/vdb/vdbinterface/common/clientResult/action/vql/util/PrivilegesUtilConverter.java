/*
 * Builds VQL text for role assignments and privilege grants by appending to StringBuilders the
 * caller supplies. The database-level toVQL is the main entry point. For each database config it
 * writes a GRANT for database privileges, then walks data sources by subtype, views, stored
 * procedures, web services and widgets, emitting a GRANT for each object that holds a privilege.
 * For views and procedures it hands off to the column, row and custom overloads, and those
 * overloads share appendOnStatement to close each statement with its ON target. Grant statements
 * begin with a newline, while role statements begin with the given indentation; all methods are
 * static and keep no state.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnMaskingsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DataSourceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.MaskingExpressionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RowPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.StoredProcedureConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WebServiceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WidgetConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrivilegesUtilConverter {

	public static final String CUSTOM_POLICY_NORMALIZED_DATE_PATTERN = "dd-MM-yyyy HH:mm:ss z";
	public static final String METADATA = "METADATA";
	public static final String EXECUTE = "EXECUTE";
	public static final String WRITE = "WRITE";

	private PrivilegesUtilConverter(){}
	
	/**
	 * Writes "<indentation>GRANT ROLE a,b" when generateBestEffortVQL is set, or REVOKE otherwise,
	 * with names rendered by getIdentifier and joined by a bare comma. When
	 * removeAssignPrivilegesRole is set, the caller's list is changed in place first, so it must
	 * be mutable if it holds that role and must not be null. If the list is null or becomes empty,
	 * nothing is appended.
	 */
	public static void rolesToVQL(StringBuilder vqlAssignedRoles, List<String> roles,
			String indentation, boolean removeAssignPrivilegesRole, boolean generateBestEffortVQL, boolean lexicalAnalysisMode) {
		// List.remove(Object) drops only the first occurrence, so a duplicated entry of this role
		// would still be written.
		if(removeAssignPrivilegesRole && roles.contains(RoleVO.PredefinedImmutableRole.ASSIGNPRIVILEGES_ROLE.getName())) {
			roles.remove(RoleVO.PredefinedImmutableRole.ASSIGNPRIVILEGES_ROLE.getName());
		}
		if (CollectionUtils.isNotEmpty(roles)) {
			vqlAssignedRoles.append(indentation);
			if(generateBestEffortVQL) {
				vqlAssignedRoles.append("GRANT");	
			}
			else {
				vqlAssignedRoles.append("REVOKE");
			}
			vqlAssignedRoles.append(" ROLE ");
			Iterator<String> rolesIterator = roles.iterator();
			while (rolesIterator.hasNext()) {
				String role = rolesIterator.next();
				vqlAssignedRoles.append(UtilConverter.getIdentifier(role, lexicalAnalysisMode));
				if (rolesIterator.hasNext()) {
					vqlAssignedRoles.append(",");
				}
			}
		}
	}

	/**
	 * Same output as rolesToVQL, but without removing any role; added picks GRANT over REVOKE. A
	 * null or empty list appends nothing.
	 */
	public static void toVQL(StringBuilder vqlAssignedRoles, List<String> roles,
			String indentation, boolean added, boolean lexicalAnalysisMode) {
		if (CollectionUtils.isNotEmpty(roles)) {
			vqlAssignedRoles.append(indentation);
			if(added) {
				vqlAssignedRoles.append("GRANT");	
			}
			else {
				vqlAssignedRoles.append("REVOKE");
			}
			vqlAssignedRoles.append(" ROLE ");
			Iterator<String> rolesIterator = roles.iterator();
			while (rolesIterator.hasNext()) {
				String role = rolesIterator.next();
				vqlAssignedRoles.append(UtilConverter.getIdentifier(role, lexicalAnalysisMode));
				if (rolesIterator.hasNext()) {
					vqlAssignedRoles.append(",");
				}
			}
		}
	}
	
	/**
	 * Each database entry is written in the map's iteration order, and every nested level appends
	 * straight to databasePrivilegesVQL after the database-level line. A null or empty map appends
	 * nothing.
	 */
	public static void toVQL(StringBuilder databasePrivilegesVQL,
			Map<String, DatabaseConfigVO> rolePrivilegesPerDatabase,
			boolean lexicalAnalysisMode) {
		if (MapUtils.isNotEmpty(rolePrivilegesPerDatabase)) {
			// DATABASE-LEVEL PRIVILEGES
			for (DatabaseConfigVO databasePrivileges : rolePrivilegesPerDatabase.values()) {
				// Kept apart from the output so the database line can be dropped when no flag is
				// set; otherwise a bare "GRANT ON db" would be written.
				StringBuilder databasePrivilegesVQLBuilder = new StringBuilder();
				boolean isThereAtLeastOnePrivilege = false;
				databasePrivilegesVQLBuilder
					.append("\nGRANT");
				// The separator starts as a space and becomes ", " after the first keyword, so
				// CONNECT plus CREATE gives "GRANT CONNECT, CREATE ON db".
				String separator = " ";
				// ADMIN PRIVILEGE
				if (databasePrivileges.isAdminPrivilege()) {
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("ADMIN ON ");
					// A null name renders the keyword DATABASE, as in "GRANT ADMIN ON DATABASE".
					if (databasePrivileges.getName() != null) {
						databasePrivilegesVQLBuilder
							.append(UtilConverter.getIdentifier(databasePrivileges.getName(), lexicalAnalysisMode));
					} else {
						databasePrivilegesVQLBuilder.append("DATABASE");
					}
					databasePrivilegesVQL
						.append(databasePrivilegesVQLBuilder);
					continue;
				}
				// CONNECT PRIVILEGE
				if (databasePrivileges.isConnectPrivilege()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("CONNECT");
					separator = ", ";
				}
				// CREATE PRIVILEGE
				if (databasePrivileges.isCreatePrivilege()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("CREATE");
					separator = ", ";
				}
				// CREATE DATASOURCE PRIVILEGE
				if (databasePrivileges.isCreateDataSource()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("CREATE_DATA_SOURCE");
					separator = ", ";
				}
				// CREATE DATASERVICE PRIVILEGE
				if (databasePrivileges.isCreateDataService()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("CREATE_DATA_SERVICE");
					separator = ", ";
				}
				// CREATE VIEW PRIVILEGE
				if (databasePrivileges.isCreateView()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("CREATE_VIEW");
					separator = ", ";
				}
				// CREATE FOLDER PRIVILEGE
				if (databasePrivileges.isCreateFolder()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("CREATE_FOLDER");
					separator = ", ";
				}
				// METADATA PRIVILEGE
				if (databasePrivileges.isMetadataPrivilege()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append(METADATA);
					separator = ", ";
				}
				// EXECUTE PRIVILEGE
				if (databasePrivileges.isExecutePrivilege()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append(EXECUTE);
					separator = ", ";
				}
				// WRITE PRIVILEGE
				if (databasePrivileges.isWritePrivilege()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("WRITE");
					separator = ", ";
				}
				// INSERT PRIVILEGE
				if (databasePrivileges.isInsertPrivilege()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("INSERT");
					separator = ", ";
				}
				// UPDATE PRIVILEGE
				if (databasePrivileges.isUpdatePrivilege()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("UPDATE");
					separator = ", ";
				}
				// DELETE PRIVILEGE
				if (databasePrivileges.isDeletePrivilege()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("DELETE");
					separator = ", ";
				}
				// FILE PRIVILEGE
				if (databasePrivileges.isFilePrivilege() != null && databasePrivileges.isFilePrivilegeWithDefault()) {
					isThereAtLeastOnePrivilege = true;
					databasePrivilegesVQLBuilder
						.append(separator)
						.append("FILE");
				}
				// ON DATABASE
				databasePrivilegesVQLBuilder
					.append(" ON ");
				if (databasePrivileges.getName() != null) {
					databasePrivilegesVQLBuilder
						.append(UtilConverter.getIdentifier(databasePrivileges.getName(), lexicalAnalysisMode));
				} else {
					databasePrivilegesVQLBuilder.append("DATABASE");
				}
				// The ON clause has already been written into the builder, so this flag alone
				// decides whether the whole line reaches the output.
				if (isThereAtLeastOnePrivilege) {
					databasePrivilegesVQL
						.append(databasePrivilegesVQLBuilder);
				}

				// DATASOURCE-LEVEL PRIVILEGES
				Map<String, Map<String, DataSourceConfigVO>> dataSourceConfigBySubTypeMap = databasePrivileges.getDataSourceConfigsBySubType();
				// The outer key is the data source subtype, which becomes the type word in the ON
				// DATASOURCE clause of each inner config.
				if (MapUtils.isNotEmpty(dataSourceConfigBySubTypeMap)) {
					for (Map.Entry<String, Map<String, DataSourceConfigVO>> entry : dataSourceConfigBySubTypeMap
							.entrySet()) {
						String dataSourceSubType = entry.getKey();
						Map<String, DataSourceConfigVO> dataSourceConfigMap = entry.getValue();
						if (MapUtils.isNotEmpty(dataSourceConfigMap)) {
							for (DataSourceConfigVO dataSourceConfig : dataSourceConfigMap.values()) {
								// Checking the flags first lets this block write straight to the
								// output without a builder. For example, METADATA and WRITE on
								// subtype jdbc, source ds1 in db1 give "GRANT METADATA, WRITE ON
								// DATASOURCE jdbc db1.ds1", with names as getIdentifier renders
								// them.
								if (dataSourceConfig.isMetadataPrivilege() || dataSourceConfig.isExecutePrivilege() || dataSourceConfig.isWritePrivilege()) {
									databasePrivilegesVQL
										.append("\nGRANT");
									// The separator variable is shared across every block of the
									// loop, so it must be reset at the start of each new GRANT.
									separator = " ";
									// METADATA
									if (dataSourceConfig.isMetadataPrivilege()) {
										databasePrivilegesVQL
											.append(separator)
											.append(METADATA);
										separator = ", ";
									}
									// EXECUTE
									if (dataSourceConfig.isExecutePrivilege()) {
										databasePrivilegesVQL
											.append(separator)
											.append(EXECUTE);
										separator = ", ";
									}
									// WRITE
									if (dataSourceConfig.isWritePrivilege()) {
										databasePrivilegesVQL
											.append(separator)
											.append(WRITE);
									}
									// ON DATASOURCE
									appendDataSourceOnStatement(databasePrivilegesVQL, databasePrivileges.getName(),
																dataSourceSubType, dataSourceConfig.getName(),
																lexicalAnalysisMode);
								}
							}
						}
					}
				}

				// VIEW-LEVEL PRIVILEGES
				Map<String, ViewConfigVO> viewConfigMap = databasePrivileges.getViewConfigs();
				if (MapUtils.isNotEmpty(viewConfigMap)) {
					for (ViewConfigVO viewConfig : viewConfigMap.values()) {
						// Reset for each view because the flag still holds the database-level
						// result.
						isThereAtLeastOnePrivilege = false;
						StringBuilder viewPrivilegesVQLBuilder = new StringBuilder();
						viewPrivilegesVQLBuilder.append("\nGRANT");
						separator = " ";
						// METADATA
						if (viewConfig.isMetadataPrivilege()) {
							isThereAtLeastOnePrivilege = true;
							viewPrivilegesVQLBuilder
								.append(separator)
								.append(METADATA);
							separator = ", ";
						}
						// EXECUTE
						if (viewConfig.isExecutePrivilege()) {
							isThereAtLeastOnePrivilege = true;
							viewPrivilegesVQLBuilder
								.append(separator)
								.append(EXECUTE);
							separator = ", ";
						}
						// WRITE
						if (viewConfig.isWritePrivilege()) {
							isThereAtLeastOnePrivilege = true;
							viewPrivilegesVQLBuilder
								.append(separator)
								.append(WRITE);
							separator = ", ";
						}
						// INSERT
						if (viewConfig.isInsertPrivilege()) {
							isThereAtLeastOnePrivilege = true;
							viewPrivilegesVQLBuilder
								.append(separator)
								.append("INSERT");
							separator = ", ";
						}
						// UPDATE
						if (viewConfig.isUpdatePrivilege()) {
							isThereAtLeastOnePrivilege = true;
							viewPrivilegesVQLBuilder
								.append(separator)
								.append("UPDATE");
							separator = ", ";
						}
						// DELETE
						if (viewConfig.isDeletePrivilege()) {
							isThereAtLeastOnePrivilege = true;
							viewPrivilegesVQLBuilder
								.append(separator)
								.append("DELETE");
							separator = ", ";
						}
						// INDIRECT ACCESS
						if (viewConfig.isIndirectAccessPrivilege() != null && viewConfig.isIndirectAccessPrivilegeWithDefault()) {
							isThereAtLeastOnePrivilege = true;
							viewPrivilegesVQLBuilder
								.append(separator)
								.append("INDIRECT_ACCESS");
						}
						// ON VIEW
						appendOnStatement(viewPrivilegesVQLBuilder, databasePrivileges.getName(), viewConfig.getName(), false, lexicalAnalysisMode);
						if (isThereAtLeastOnePrivilege) {
							databasePrivilegesVQL.append(viewPrivilegesVQLBuilder);
						}
						// COLUMN-LEVEL PRIVILEGES
						toVQL(databasePrivilegesVQL, viewConfig.getColumnPrivileges(), databasePrivileges.getName(), viewConfig.getName(), false, lexicalAnalysisMode);
						// ROW-LEVEL PRIVILEGES
						toVQL(databasePrivilegesVQL, viewConfig.getRowPrivileges(), databasePrivileges.getName(), viewConfig.getName(), false, lexicalAnalysisMode);
						// CUSTOM-LEVEL PRIVILEGES
						toVQL(databasePrivilegesVQL, viewConfig.getCustomPrivileges(), databasePrivileges.getName(), viewConfig.getName(), false, lexicalAnalysisMode);
					}
				}

				// STORED PROCEDURE-LEVEL PRIVILEGES
				Map<String, StoredProcedureConfigVO> storedProcedureConfigMap = databasePrivileges.getStoredProcedureConfigs();
				if (MapUtils.isNotEmpty(storedProcedureConfigMap)) {
					for (StoredProcedureConfigVO storedProcedureConfig : storedProcedureConfigMap.values()) {
						// INDIRECT_ACCESS is written only when at least one of these three flags
						// is also set, because the check does not include it.
						if (storedProcedureConfig.isMetadataPrivilege()
								|| storedProcedureConfig.isExecutePrivilege()
								|| storedProcedureConfig.isWritePrivilege()) {
							databasePrivilegesVQL
								.append("\nGRANT");
							separator = " ";
							// METADATA
							if (storedProcedureConfig.isMetadataPrivilege()) {
								databasePrivilegesVQL
									.append(separator)
									.append(METADATA);
								separator = ", ";
							}
							// EXECUTE
							if (storedProcedureConfig.isExecutePrivilege()) {
								databasePrivilegesVQL
									.append(separator)
									.append(EXECUTE);
								separator = ", ";
							}
							// WRITE
							if (storedProcedureConfig.isWritePrivilege()) {
								databasePrivilegesVQL
									.append(separator)
									.append(WRITE);
								separator = ", ";
							}
							// INDIRECT ACCESS
							if (storedProcedureConfig.isIndirectAccessPrivilege() != null && storedProcedureConfig.isIndirectAccessPrivilegeWithDefault()) {
								databasePrivilegesVQL
									.append(separator)
									.append("INDIRECT_ACCESS");
							}
							// ON PROCEDURE
							appendOnStatement(databasePrivilegesVQL, databasePrivileges.getName(), storedProcedureConfig.getName(), true, lexicalAnalysisMode);
						}
						// COLUMN-LEVEL PRIVILEGES
						toVQL(databasePrivilegesVQL, storedProcedureConfig.getColumnPrivileges(), databasePrivileges.getName(), storedProcedureConfig.getName(), true, lexicalAnalysisMode);
						// ROW-LEVEL PRIVILEGES
						toVQL(databasePrivilegesVQL, storedProcedureConfig.getRowPrivileges(), databasePrivileges.getName(), storedProcedureConfig.getName(), true, lexicalAnalysisMode);
						// CUSTOM-LEVEL PRIVILEGES
						toVQL(databasePrivilegesVQL, storedProcedureConfig.getCustomPrivileges(), databasePrivileges.getName(), storedProcedureConfig.getName(), true, lexicalAnalysisMode);
					}
				}

				// WEB SERVICE-LEVEL PRIVILEGES
				Map<String, WebServiceConfigVO> webServiceConfigMap = databasePrivileges.getWebServiceConfigsMap();
				if (MapUtils.isNotEmpty(webServiceConfigMap)) {
					for (WebServiceConfigVO webServiceConfig : webServiceConfigMap.values()) {
						// Web services and widgets carry only METADATA and WRITE, so WRITE is
						// always the last keyword and needs no separator update.
						if (webServiceConfig.isMetadataPrivilege() || webServiceConfig.isWritePrivilege()) {
							databasePrivilegesVQL
								.append("\nGRANT");
							separator = " ";
							// METADATA
							if (webServiceConfig.isMetadataPrivilege()) {
								databasePrivilegesVQL
									.append(separator)
									.append(METADATA);
								separator = ", ";
							}
							// WRITE
							if (webServiceConfig.isWritePrivilege()) {
								databasePrivilegesVQL
									.append(separator)
									.append(WRITE);
							}
							// ON WEB SERVICE
							appendWebServiceOnStatement(databasePrivilegesVQL, databasePrivileges.getName(), webServiceConfig.getName(), lexicalAnalysisMode);
						}
					}
				}

				// WIDGET-LEVEL PRIVILEGES
				Map<String, WidgetConfigVO> widgetConfigMap = databasePrivileges.getWidgetConfigsMap();
				if (MapUtils.isNotEmpty(widgetConfigMap)) {
					for (WidgetConfigVO widgetConfig : widgetConfigMap.values()) {
						if (widgetConfig.isMetadataPrivilege() || widgetConfig.isWritePrivilege()) {
							databasePrivilegesVQL
								.append("\nGRANT");
							separator = " ";
							// METADATA
							if (widgetConfig.isMetadataPrivilege()) {
								databasePrivilegesVQL
									.append(separator)
									.append(METADATA);
								separator = ", ";
							}
							// WRITE
							if (widgetConfig.isWritePrivilege()) {
								databasePrivilegesVQL
									.append(separator)
									.append(WRITE);
							}
							// ON WIDGET
							appendWidgetOnStatement(databasePrivilegesVQL, databasePrivileges.getName(), widgetConfig.getName(), lexicalAnalysisMode);
						}
					}
				}
			}
		}
	}

	/**
	 * Writes "GRANT EXECUTE (c1, c2) ON ..." from the affected fields, in their iteration order. A
	 * null VO writes nothing, while an empty field collection writes "()".
	 */
	public static void toVQL(StringBuilder columnsPrivilegesVQLOfAssignedRole, ColumnPrivilegesVO columnPrivileges,
							 String databaseName, String name, boolean isStoredProcedure, boolean lexicalAnalysisMode) {
		if (columnPrivileges != null) {
			columnsPrivilegesVQLOfAssignedRole
				.append("\nGRANT EXECUTE (");

			Iterator<String> iterator = columnPrivileges.getAffectedFields().iterator();
			while(iterator.hasNext()) {
				columnsPrivilegesVQLOfAssignedRole
					.append(UtilConverter.getIdentifier(iterator.next(), lexicalAnalysisMode));
				if(iterator.hasNext()) {
					columnsPrivilegesVQLOfAssignedRole
						.append(", ");
				}
			}
			columnsPrivilegesVQLOfAssignedRole
				.append(")");
			appendOnStatement(columnsPrivilegesVQLOfAssignedRole, databaseName, name, isStoredProcedure, lexicalAnalysisMode);
		}
	}

	public static void toVQL(StringBuilder rowsPrivilegesVQLOfAssignedRole, RowPrivilegesVO rowPrivileges,
							 String databaseName, String name, boolean isStoredProcedure, boolean lexicalAnalysisMode) {
		if (rowPrivileges != null) {
			// The four calls cover each pairing of withMasking and isAny, in this order: plain,
			// ANY, masking, then ANY with masking. That order fixes the order of the output
			// statements.
			toVQL(rowsPrivilegesVQLOfAssignedRole,
					rowPrivileges.getConditions(),
					false, false, databaseName, name, isStoredProcedure, lexicalAnalysisMode);

			toVQL(rowsPrivilegesVQLOfAssignedRole,
					rowPrivileges.getAnyFieldsConditions(),
					false, true, databaseName, name, isStoredProcedure, lexicalAnalysisMode);

			toVQL(rowsPrivilegesVQLOfAssignedRole,
					rowPrivileges.getConditionsWithMasking(),
					true, false, databaseName, name, isStoredProcedure, lexicalAnalysisMode);

			toVQL(rowsPrivilegesVQLOfAssignedRole,
					rowPrivileges.getAnyFieldsConditionsWithMasking(),
					true, true, databaseName, name, isStoredProcedure, lexicalAnalysisMode);
		}
	}

	/**
	 * Keys are column sets. Values must be lists of String conditions when withMasking is false,
	 * or lists of ColumnMaskingsVO when it is true, because the unchecked cast and the casts below
	 * depend on that. Each list element produces its own GRANT.
	 */
	@SuppressWarnings("unchecked")
	public static void toVQL(StringBuilder rowsPrivilegesVQLOfAssignedRole,
							 Map<Set<String>, ?> entries, boolean withMasking,
							 boolean isAny, String databaseName, String name, boolean isStoredProcedure, boolean lexicalAnalysisMode) {
		for (Map.Entry<Set<String>, ?> entry : entries.entrySet()) {
			// The column list is built once per key and then reused for every condition under that
			// key.
			StringBuilder columns = new StringBuilder("(");

			Iterator<String> iterator2 = entry.getKey().iterator();
			while(iterator2.hasNext()) {
				columns.append(UtilConverter.getIdentifier(iterator2.next(), lexicalAnalysisMode));
				if(iterator2.hasNext()) {
					columns.append(", ");
				}
			}
			columns.append(")");
			
			for (Object o : (List<Object>)entry.getValue()) {
				rowsPrivilegesVQLOfAssignedRole
					.append("\nGRANT EXECUTE WHEN");
				if (isAny) {
					rowsPrivilegesVQLOfAssignedRole.append(" ANY");
				}
				
				rowsPrivilegesVQLOfAssignedRole.append(columns);
				rowsPrivilegesVQLOfAssignedRole.append(" THEN ");

				// The condition is written as an escaped string literal, not as raw VQL.
				rowsPrivilegesVQLOfAssignedRole.append(UtilConverter.surroundAndEscapeLiteral(withMasking ? ((ColumnMaskingsVO)o).getCondition() : (String)o));
				if (withMasking) {
					rowsPrivilegesVQLOfAssignedRole.append(" MASKING");
					// The masking clause goes after the condition and before the ON target.
					appendMaskingExpressionsStatement(rowsPrivilegesVQLOfAssignedRole,
							((ColumnMaskingsVO) o).getDefaultMaskingExpression(),
							((ColumnMaskingsVO) o).getColumnMaskingExpressions());
				}
				appendOnStatement(rowsPrivilegesVQLOfAssignedRole, databaseName, name, isStoredProcedure,
						lexicalAnalysisMode);
			}
		}
	}

	/**
	 * Writes one "GRANT EXECUTE CUSTOM ..." for each parameter map under each policy, so a policy
	 * with two parameter maps yields two statements. A single visitor is shared by all of them.
	 */
	public static void toVQL(StringBuilder customPrivilegesVQLOfAssignedRole, CustomPrivilegesVO customPrivileges,
							 String databaseName, String name, boolean isStoredProcedure, boolean lexicalAnalysisMode) {
		if (customPrivileges != null) {
			Function2VQLVisitor function2VQLVisitor = new Function2VQLVisitor();

			for (Map.Entry<String, List<Map<String, SimpleLiteralVO>>> customPolicy : customPrivileges
					.getCustomPolicies().entrySet()) {

				List<Map<String, SimpleLiteralVO>> parameterizedPoliciesVO = customPolicy.getValue();

				for (Map<String, SimpleLiteralVO> parameters : parameterizedPoliciesVO) {
					customPrivilegesVQLOfAssignedRole
							.append("\nGRANT EXECUTE ");

					appendCustomPolicy(customPrivilegesVQLOfAssignedRole, lexicalAnalysisMode, function2VQLVisitor,
							customPolicy.getKey(), parameters);
					appendOnStatement(customPrivilegesVQLOfAssignedRole, databaseName, name, isStoredProcedure,
							lexicalAnalysisMode);
				}
			}
		}
	}

	/**
	 * Writes "CUSTOM <policy>" and, for a non-empty map, " PARAMETERS('k1' v1, 'k2' v2)". Each key
	 * is an escaped literal and each value is rendered by the visitor. Every value must be a
	 * FunctionParameterVO, or the cast fails.
	 */
	public static void appendCustomPolicy(StringBuilder customPolicyBuilder, boolean lexicalAnalysisMode,
										  Function2VQLVisitor function2VQLVisitor, String customPolicy, Map<String, SimpleLiteralVO> parameters) {
		customPolicyBuilder.append("CUSTOM ").append(UtilConverter.getIdentifier(customPolicy, lexicalAnalysisMode));
		if (!parameters.isEmpty()) {
			customPolicyBuilder.append(" PARAMETERS(");

			Iterator<Map.Entry<String, SimpleLiteralVO>> parametersIterator = parameters.entrySet().iterator();
			while (parametersIterator.hasNext()) {
				Map.Entry<String, SimpleLiteralVO> parameter = parametersIterator.next();
				customPolicyBuilder.append(UtilConverter.surroundAndEscapeLiteral(parameter.getKey()));
				customPolicyBuilder.append(' ');

				customPolicyBuilder.append(function2VQLVisitor
						.toVQL((FunctionParameterVO) parameter.getValue(), lexicalAnalysisMode));
				if (parametersIterator.hasNext()) {
					customPolicyBuilder.append(", ");
				}
			}
			customPolicyBuilder.append(")");
		}

	}

	public static void appendMaskingExpressionsStatement(StringBuilder rowsPrivilegesVQLOfAssignedRole,
														 MaskingExpressionVO defaultMaskingExpression,
														 Map<String, MaskingExpressionVO> columnMaskingExpressions) {
		// When there are no column expressions, nothing is written, and the default expression is
		// dropped as well.
		if (columnMaskingExpressions != null && !columnMaskingExpressions.isEmpty()) {
			Function2VQLVisitor function2VQLVisitor = new Function2VQLVisitor(false, false);

			rowsPrivilegesVQLOfAssignedRole.append(" WITH (");

			// A missing default is written as the HIDE type.
			if (defaultMaskingExpression == null) {
				rowsPrivilegesVQLOfAssignedRole.append(MaskingExpressionVO.Type.HIDE.vqlName());
			} else {
				appendMaskingExpressionType(rowsPrivilegesVQLOfAssignedRole, function2VQLVisitor,
											defaultMaskingExpression);
			}
			boolean first = true;
			// The output shape is " WITH (<default>) (col1 WITH <type>, col2 WITH <type>) ", which
			// ends with a space. Column names here go through the one-argument getIdentifier,
			// without lexicalAnalysisMode.
			rowsPrivilegesVQLOfAssignedRole.append(") (");
			for (Map.Entry<String, MaskingExpressionVO> columnMaskingExpression: columnMaskingExpressions.entrySet()) {
				if (!first) {
					rowsPrivilegesVQLOfAssignedRole.append(", ");
				}
				first = false;
				rowsPrivilegesVQLOfAssignedRole.append(UtilConverter.getIdentifier(columnMaskingExpression.getKey()))
						.append(" WITH ");
				appendMaskingExpressionType(rowsPrivilegesVQLOfAssignedRole, function2VQLVisitor,
											columnMaskingExpression.getValue());
			}
			rowsPrivilegesVQLOfAssignedRole.append(") ");
		}
	}

	/**
	 * Writes the type's VQL name, followed by " = <expression>" only for custom expressions.
	 */
	private static void appendMaskingExpressionType(StringBuilder rowsPrivilegesVQLOfAssignedRole,
												   Function2VQLVisitor function2VQLVisitor,
												   MaskingExpressionVO maskingExpressionVO) {
		rowsPrivilegesVQLOfAssignedRole.append(maskingExpressionVO.getType()
												.vqlName());
		if (maskingExpressionVO.isCustomExpression()) {
			rowsPrivilegesVQLOfAssignedRole
					.append(" = ")
					.append(function2VQLVisitor
							.toVQL(maskingExpressionVO.getCustomExpression()));
		}
	}

	/**
	 * Four shapes: " ON PROCEDURE db.p", " ON PROCEDURE p", " ON db.v", and " ON VIEW v" when a
	 * view has no database name.
	 */
	public static void appendOnStatement(StringBuilder rowsPrivilegesVQLOfAssignedRole, String databaseName,
										  String name, boolean isStoredProcedure, boolean lexicalAnalysisMode) {
		rowsPrivilegesVQLOfAssignedRole
			.append(" ON ");
		if (isStoredProcedure) {
			rowsPrivilegesVQLOfAssignedRole
				.append("PROCEDURE ");
		}
		if(databaseName != null) {
			rowsPrivilegesVQLOfAssignedRole
				.append(UtilConverter.getIdentifier(databaseName, lexicalAnalysisMode));
			rowsPrivilegesVQLOfAssignedRole
				.append('.');
		} else if (!isStoredProcedure) {
			rowsPrivilegesVQLOfAssignedRole
				.append("VIEW ");
		}
		rowsPrivilegesVQLOfAssignedRole
			.append(UtilConverter.getIdentifier(name, lexicalAnalysisMode));
	}

	/**
	 * A subtype equal to "html", in any case, is written as itp. Any other subtype is written
	 * verbatim rather than through getIdentifier, and a null subtype is written as "null ". The
	 * database prefix appears only when its name is non-null.
	 */
	public static void appendDataSourceOnStatement(StringBuilder rowsPrivilegesVQLOfAssignedRole, String databaseName,
			String dataSourceType, String dataSourceName, boolean lexicalAnalysisMode) {
		rowsPrivilegesVQLOfAssignedRole
			.append(" ON DATASOURCE ");
		if (StringUtils.equalsIgnoreCase("html", dataSourceType)) {
			rowsPrivilegesVQLOfAssignedRole
				.append("itp ");
		} else {
			rowsPrivilegesVQLOfAssignedRole
				.append(dataSourceType + " ");
		}
		if (databaseName != null) {
			rowsPrivilegesVQLOfAssignedRole
				.append(UtilConverter.getIdentifier(databaseName, lexicalAnalysisMode));
			rowsPrivilegesVQLOfAssignedRole
				.append('.');
		}
		rowsPrivilegesVQLOfAssignedRole
			.append(UtilConverter.getIdentifier(dataSourceName, lexicalAnalysisMode));
	}

	/**
	 * Writes " ON WEBSERVICE db.ws", leaving out the "db." prefix when the database name is null.
	 */
	public static void appendWebServiceOnStatement(StringBuilder rowsPrivilegesVQLOfAssignedRole, String databaseName,
			String webServiceName, boolean lexicalAnalysisMode) {
		rowsPrivilegesVQLOfAssignedRole
			.append(" ON WEBSERVICE ");
		if (databaseName != null) {
			rowsPrivilegesVQLOfAssignedRole
				.append(UtilConverter.getIdentifier(databaseName, lexicalAnalysisMode));
			rowsPrivilegesVQLOfAssignedRole
				.append('.');
		}
		rowsPrivilegesVQLOfAssignedRole
			.append(UtilConverter.getIdentifier(webServiceName, lexicalAnalysisMode));
	}

	/**
	 * Writes " ON WIDGET db.w", leaving out the "db." prefix when the database name is null.
	 */
	public static void appendWidgetOnStatement(StringBuilder rowsPrivilegesVQLOfAssignedRole, String databaseName, String widgetName, boolean lexicalAnalysisMode) {
		rowsPrivilegesVQLOfAssignedRole
			.append(" ON WIDGET ");
		if (databaseName != null) {
			rowsPrivilegesVQLOfAssignedRole
					.append(UtilConverter.getIdentifier(databaseName, lexicalAnalysisMode));
			rowsPrivilegesVQLOfAssignedRole
					.append('.');
		}
		rowsPrivilegesVQLOfAssignedRole
			.append(UtilConverter.getIdentifier(widgetName, lexicalAnalysisMode));
	}

}
