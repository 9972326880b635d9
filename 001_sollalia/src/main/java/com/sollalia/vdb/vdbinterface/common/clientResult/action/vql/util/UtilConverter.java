/*
 * Builds VQL text for data source routes and their attached settings by appending fragments to
 * StringBuilders, and forwards most escaping, quoting and identifier checks to the lower-level
 * UtilConverter in the util.vql package. The toVQL overloads fill in defaults and all end in the
 * sixteen-argument overload, which picks a LOCAL, FTP, HTTP, HDFS or S3 branch by the route's
 * runtime type and then appends charset and filter clauses. Each configurable or secret value
 * takes one of three paths: resolved through VQLPropertiesExtractorUtil under an address built
 * from the route name, replaced by eight asterisks when masking is requested, or written as
 * stored; it is then escaped as a literal. Helpers such as buildVQLForAParameter, proxy2VQL and
 * the OAuth writers append to the caller's builder in a fixed sequence, so output order follows
 * call order. Apart from the logger and constants the class keeps no state, and it cannot be
 * instantiated.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.BooleanUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.Pair;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.KeyEncryptedValuePairVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.LiteralValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ObjectWithProperties;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.GCPAuthenticationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.GCPBulkLoadVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.OAuthJDBCConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterParamVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HdfsRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ProxyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.S3RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.VariableRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UtilConverter {

	/**
	 * Used only by proxy2VQL, to log a proxy state that none of its cases handle.
	 */
	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter");


	public static final String SIMPLE_QUOTE_ESCAPE = "''";
	public static final String DOUBLE_QUOTE_ESCAPE = "\"\"";
	/**
	 * Holds four backslash characters, and DOT_ESCAPE holds a backslash-dot pair twice;
	 * escapeSlash, escapeDot and unEscapeDot hand them to escape paired with the text to look for.
	 */
	public static final String SLASH_ESCAPE = "\\\\\\\\";
	public static final String DOT_ESCAPE = "\\.\\.";



	public static final String IDENTIFIER_SURROUND_CHAR = "'";

	/**
	 * Read once at class load from the repository subtype enum. getVariableAndExtractProperty
	 * compares it with equals, which is case-sensitive, while the route builders test the literal
	 * "custom" with equalsIgnoreCase.
	 */
	private static final String CUSTOM_TYPE = RepositoryUtil.subTypes.custom.toString();

	/**
	 * Keyword written after secret literals. In the route, proxy and JDBC writers it appears when
	 * this call is not asked to encrypt the value, and an empty string takes its place otherwise;
	 * filters and literal value objects use the value's own encrypted flag instead.
	 */
	public static final String ENCRYPTED = "ENCRYPTED";

	public static final String BULK_LOAD = "BULK_LOAD";
	/**
	 * Key for the optional file name pattern that LOCAL, FTP, HDFS and S3 routes append as a
	 * key/value pair after their path or URI.
	 */
	private static final String FILE_NAME_PATTERN_TOKEN = "FILENAMEPATTERN";

	/**
	 * Key names for the JDBC credential clauses. buildVQLForOAuthAuthentication and
	 * addUserAndPasswordProperties use them both as the written keyword and as the property
	 * address given to the extractor, and the secret keys get ".ENCRYPTED" appended for the
	 * address of their encryption keyword.
	 */
	public static final String USERNAME = "USERNAME";
	public static final String CLIENT_IDENTIFIER = "CLIENT_IDENTIFIER";
	public static final String CLIENT_SECRET = "CLIENT_SECRET";
	public static final String OAUTH_USER = "OAUTH_USER";
	public static final String OAUTH_PASSWORD = "OAUTH_PASSWORD";
	public static final String USERPASSWORD = "USERPASSWORD";


	/**
	 * UtilConverter class can not be instantiated.
	 */
	private UtilConverter() {
		// Throwing here also blocks instantiation through reflection, which can get past the
		// private modifier but still runs this body.
		throw new AssertionError();
	}

	/**
	 * Function for the usage of getting datasource identifier with database
	 *
	 * @param wrapper            the WrapperVO object to get this information
	 * @param dataSourceDatabase current data source database
	 * @param escapeVariables    true if variables must be escaped
	 * @return datasource identifier with database if needed
	 */
	public static String getDatasourceIdentifier(WrapperVO wrapper, String dataSourceDatabase, boolean escapeVariables) {

		// When the wrapper's database equals the current one, only the quoted source name is
		// returned; otherwise the database identifier is prefixed with a dot. For example,
		// database "sales", current "hr" and source "ds1" give getIdentifier("sales") + "." +
		// getIdentifier("ds1"). The wrapper's database must be non-null, since equals is called on
		// it.
		if (wrapper.getDataSourceDatabase().equals(dataSourceDatabase)) {
			return getIdentifier(wrapper.getDataSourceName(), escapeVariables);
		}
		else {
			return getIdentifier(wrapper.getDataSourceDatabase(), escapeVariables) + '.' + getIdentifier(wrapper.getDataSourceName(), escapeVariables);
		}
	}


	/**
	 * Get full identifier text with quotes if needed
	 *
	 * @param identifier      identifier
	 * @param escapeVariables true if variables must be escaped
	 * @return identifier that can be used in VQL
	 */
	public static String getIdentifier(String identifier, boolean escapeVariables) {
		// Like the other one-line delegates in this class, it forwards to the lower-level
		// converter of the same name, where the quoting rules are kept; changing the identifier
		// format means changing that class.
		return com.sollalia.util.vql.UtilConverter.getIdentifier(identifier, escapeVariables);
	}

	/**
	 * Unlike getIdentifier, this form asks the lower-level converter for quotes in every case, not
	 * only when the identifier needs them.
	 */
	public static String getIdentifierAlwaysWithQuotes(String identifier, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.getIdentifierAlwaysWithQuotes(identifier, escapeVariables);
	}

	/**
	 * Both names are forwarded unchanged; the lower-level converter decides how they are quoted
	 * and joined.
	 */
	public static String getElementIdentifier(String databaseName, String elementName) {
		return com.sollalia.util.vql.UtilConverter.getElementIdentifier(databaseName, elementName);
	}


	/**
	 * Passes false, so variable characters in the identifier are left as they are;
	 * getIdentifierList uses this form for every element.
	 */
	public static String getIdentifier(String identifier) {
		return getIdentifier(identifier, false);
	}

	/**
	 * The collection must not be empty: the first element is taken before any hasNext check, so an
	 * empty collection makes next throw NoSuchElementException. Each later element is prefixed
	 * with a comma and a space, so ["a", "b"] yields the identifier form of a, then ", ", then
	 * that of b, in the collection's iteration order.
	 */
	public static String getIdentifierList(Collection<String> identifiers) {
		StringBuilder strBuilder = new StringBuilder();

		Iterator<String> identifiersIt = identifiers.iterator();
		strBuilder.append(getIdentifier(identifiersIt.next()));

		while (identifiersIt.hasNext()) {
			strBuilder.append(", ").append(getIdentifier(identifiersIt.next()));
		}
		return strBuilder.toString();
	}


	public static String getIdentifierWithoutEscaping(String identifier) {
		return com.sollalia.util.vql.UtilConverter.getIdentifierWithoutEscaping(identifier);
	}

	public static boolean isEscapedIdentifier(String identifier) {
		return com.sollalia.util.vql.UtilConverter.isEscapedIdentifier(identifier);
	}

	public static boolean isValidIdentifier(String identifier) {
		return com.sollalia.util.vql.UtilConverter.isValidIdentifier(identifier);
	}

	public static boolean isLowerCaseIdentifier(String identifier) {
		return com.sollalia.util.vql.UtilConverter.isLowerCaseIdentifier(identifier);
	}

	public static boolean isRestrictedCharsetIdentifier(String identifier) {
		return com.sollalia.util.vql.UtilConverter.isRestrictedCharsetIdentifier(identifier);
	}

	public static boolean isReservedWord(String identifier) {
		return com.sollalia.util.vql.UtilConverter.isReservedWord(identifier);
	}



    /**
     * Two prefix tests on the trimmed text catch statements beginning with select or with,
     * ignoring case, so common table expressions count as selects. The regex runs on the untrimmed
     * text and, through (?i), accepts one or more opening parentheses or whitespace before select,
     * for example "(( SELECT 1))"; it needs at least one character after the keyword. A null
     * statement fails at trim with NullPointerException.
     */
    public static boolean isSelectStatement(final String statement) {
		// statements starting with '(' before SELECT are accepted too
		return  StringUtils.startsWithIgnoreCase(statement.trim(), "select") || StringUtils.startsWithIgnoreCase(statement.trim(), "with")
				|| statement.matches("(?i)^[\\(\\s]+select[\\W\\w]+");
    }


	public static Set<String> getReservedWords() {
		return com.sollalia.util.vql.UtilConverter.getReservedWords();
	}


	/**
	 * Extract the actual identifed with out the quotes
	 *
	 * @param identifier identifier to procces
	 * @return the identifier without any extra quotes
	 */
	public static String extractIdentifier(String identifier) {
		return com.sollalia.util.vql.UtilConverter.extractIdentifier(identifier);
	}

	public static boolean inValidFolderOrDescription(String folderOrDescription) {
		return com.sollalia.util.vql.UtilConverter.inValidFolderOrDescription(folderOrDescription);
	}


	/**
	 * Shortest form: an empty indent, after which the chain of overloads keeps security values,
	 * turns off variable replacement and masking, keeps references, encrypts nothing and leaves
	 * wrapper and skipProxy off.
	 */
	public static String toVQL(RouteVO route) {
		return toVQL(route, "");
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param encryptDBPassword must be set to TRUE to encrypt the passwords
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route, boolean encryptDBPassword) {
		// Security values kept, no variable replacement or masking, keepReferences true,
		// encryptDSPassword false, wrapper and skipProxy false; only the encryptDBPassword choice
		// comes from the caller.
		return toVQL(route, true, false, false, null, null, null, null, null, null, "", true, encryptDBPassword, false);
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param indent to apply before sub elements
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route, String indent) {
		// Nulls are passed for the properties, names and id; they are only consulted when
		// variables are replaced, which this overload turns off.
		return toVQL(route, true, false, false, null, null, null, null, null, null, indent);
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param includeSecurityValues if the authentication, proxy and error codes settings are included
	 * @param indent to apply before sub elements
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route, boolean includeSecurityValues, String indent) {
		// Same defaults as the indent-only form, except that the caller decides whether the
		// AUTHENTICATION, PROXY and HTTP_ERROR_CODES_TO_IGNORE clauses of an HTTP route are
		// written.
		return toVQL(route, includeSecurityValues, false, false, null, null, null, null, null, null, indent);
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param encryptDBPassword must be set to TRUE to encrypt the passwords
	 * @param indent to apply before sub elements
	 * @param wrapper if the VQL must be generated for a wrapper
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route, boolean encryptDBPassword, String indent, boolean wrapper) {
		// Forwards the wrapper flag; for an HTTP route that flag sends the URL to the wrapper
		// property extractor and drops the AUTHENTICATION and PROXY clauses, but not the ignored
		// error codes.
		return toVQL(route, true, false, false, null, null, null, null, null, null, indent,
		             true, encryptDBPassword, false, wrapper);
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param includeSecurityValues if the authentication, proxy and error codes settings are included
	 * @param encryptDBPassword must be set to TRUE to encrypt the passwords
	 * @param indent to apply before sub elements
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route, boolean includeSecurityValues, boolean encryptDBPassword, String indent) {
		// Lets the caller set both includeSecurityValues and encryptDBPassword while keeping the
		// other defaults: no replacement, no masking, references kept, wrapper and skipProxy off.
		return toVQL(route, includeSecurityValues, false, false, null, null, null, null, null, null, indent, true,
		             encryptDBPassword, false, false);
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param replaceVariables         true if the method should replace the variables values from the configuration
	 * @param properties               list of properties for the replace values proccess
	 * @param datasource               the datasource this route belongs.
	 * @param databaseName             the name of the database where the datasource is located
	 * @param routeName name for the route.
	 * @param replaceSecurityValues    security data values will be replaced by a series of '*'
	 * @param dataSourceId configuration properties id
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route,
							   boolean includeSecurityValues,
	                           boolean replaceVariables,
							   boolean replaceSecurityValues,
	                           VQLPropertiesVO properties,
	                           String databaseName,
	                           String datasourceType,
	                           String datasource,
							   String routeName,
							   String dataSourceId) {
		// Resolution overload with an empty indent. With replaceVariables true, each route value
		// is looked up under an address built from routeName; for example routeName "R1" gives
		// "R1.HTTP.URL" for an HTTP URL.
		return toVQL(
				route, includeSecurityValues, replaceVariables, replaceSecurityValues, properties,
				databaseName, datasourceType, datasource, routeName, dataSourceId, ""
		);
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param replaceVariables         true if the method should replace the variables values from the configuration
	 * @param properties               list of properties for the replace values proccess
	 * @param databaseName             the name of the database where the datasource is located
	 * @param routeName name for the route.
	 * @param replaceSecurityValues security data values will be replaced by a series of '*'
	 * @param dataSourceId configuration properties id
	 * @param indent to apply before sub elements
	 *
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route,
							   boolean includeSecurityValues,
	                           boolean replaceVariables,
							   boolean replaceSecurityValues,
	                           VQLPropertiesVO properties,
	                           String databaseName,
	                           String datasourceType,
	                           String datasource,
	                           String routeName,
							   String dataSourceId,
	                           String indent) {
		// Defaults keepReferences to true, which makes custom-type sources write their route
		// values unresolved even when replaceVariables is set, and turns off both encryption
		// flags.
		return toVQL(
				route, includeSecurityValues, replaceVariables, replaceSecurityValues, properties, databaseName,
				datasourceType, datasource, routeName, dataSourceId, indent, true, false, false, false
		);
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param replaceVariables         true if the method should replace the variables values from the configuration
	 * @param properties               list of properties for the replace values proccess
	 * @param dataSource               the datasource this route belongs.
	 * @param databaseName             the name of the database where the datasource is located
	 * @param routeName name for the route.
	 * @param replaceSecurityValues security data values will be replaced by a series of '*'
	 * @param dataSourceId configuration properties id
	 * @param indent to apply before sub elements
	 * @param keepReferences for custom datasource if the value must be referenced (i.e ${PROPERTY}) or should be previously resolved, it must be set to TRUE.
	 * @param encryptDBPassword must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 * @param encryptDSPassword must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 *
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route,
							   boolean includeSecurityValues,
	                           boolean replaceVariables,
							   boolean replaceSecurityValues,
	                           VQLPropertiesVO properties,
	                           String databaseName,
	                           String datasourceType,
	                           String dataSource,
	                           String routeName,
							   String dataSourceId,
	                           String indent,
	                           boolean keepReferences,
	                           boolean encryptDBPassword,
	                           boolean encryptDSPassword) {
		// Adds wrapper = false, so HTTP routes keep their authentication and proxy clauses and the
		// URL goes through the source-type extractor choice.
		return toVQL(route, includeSecurityValues, replaceVariables, replaceSecurityValues, properties, databaseName,
				datasourceType, dataSource, routeName, dataSourceId, indent, keepReferences, encryptDBPassword, encryptDSPassword,
				false);
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param replaceVariables         true if the method should replace the variables values from the configuration
	 * @param properties               list of properties for the replace values proccess
	 * @param dataSource               the datasource this route belongs.
	 * @param databaseName             the name of the database where the datasource is located
	 * @param routeName name for the route.
	 * @param replaceSecurityValues security data values will be replaced by a series of '*'
	 * @param dataSourceId configuration properties id
	 * @param indent to apply before sub elements
	 * @param keepReferences for custom datasource if the value must be referenced (i.e ${PROPERTY}) or should be previously resolved, it must be set to TRUE.
	 * @param encryptDBPassword must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 * @param encryptDSPassword must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 * @param wrapper indicates if it should resolve remote properties for a wrapper (forbidding local properties)
	 *
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route,
							   boolean includeSecurityValues,
	                           boolean replaceVariables,
							   boolean replaceSecurityValues,
	                           VQLPropertiesVO properties,
	                           String databaseName,
	                           String datasourceType,
	                           String dataSource,
	                           String routeName,
							   String dataSourceId,
	                           String indent,
	                           boolean keepReferences,
	                           boolean encryptDBPassword,
	                           boolean encryptDSPassword,
							   boolean wrapper) {
		// Adds skipProxy = false, so the proxy clause of an HTTP route is written unless the
		// wrapper flag suppresses it.
		return toVQL( route,  includeSecurityValues,  replaceVariables,  replaceSecurityValues,  properties,
		                 databaseName,  datasourceType,  dataSource,  routeName,  dataSourceId,  indent,
		                keepReferences,  encryptDBPassword,  encryptDSPassword,  wrapper, false);
	}

	/**
	 * Creates a String with the VQL for the route.
	 *
	 * @param route
	 * @param replaceVariables         true if the method should replace the variables values from the configuration
	 * @param properties               list of properties for the replace values proccess
	 * @param dataSource               the datasource this route belongs.
	 * @param databaseName             the name of the database where the datasource is located
	 * @param routeName name for the route.
	 * @param replaceSecurityValues security data values will be replaced by a series of '*'
	 * @param dataSourceId configuration properties id
	 * @param indent to apply before sub elements
	 * @param keepReferences for custom datasource if the value must be referenced (i.e ${PROPERTY}) or should be previously resolved, it must be set to TRUE.
	 * @param encryptDBPassword must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 * @param encryptDSPassword must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 * @param wrapper indicates if it should resolve remote properties for a wrapper (forbidding local properties)
	 * @param skipProxy do not add the proxy settings in the VQL
	 *
	 * @return VQL string representing the route object
	 */
	public static String toVQL(RouteVO route,
							   boolean includeSecurityValues,
	                           boolean replaceVariables,
							   boolean replaceSecurityValues,
	                           VQLPropertiesVO properties,
	                           String databaseName,
	                           String datasourceType,
	                           String dataSource,
	                           String routeName,
							   String dataSourceId,
	                           String indent,
	                           boolean keepReferences,
	                           boolean encryptDBPassword,
	                           boolean encryptDSPassword,
							   boolean wrapper,
	                           boolean skipProxy) {

		// A null route name defaults to "ROUTE", so property addresses become "ROUTE.FTP.URL",
		// "ROUTE.HTTP.PASSWORD" and so on; every address below is routeName followed by a dotted
		// suffix.
		if (routeName == null) {
			routeName = "ROUTE";
		}

		final StringBuilder query = new StringBuilder();
		// A null route yields an empty string. A route of a subtype not tested below writes no
		// body but still gets its charset and filter clauses.
		if (route != null) {

			if (route instanceof LocalRouteVO) {
				final LocalRouteVO localRoute = (LocalRouteVO) route;
				// Clause order is fixed: kind keyword, quoted connection class name, optional
				// quoted specification, then the path. The class name and specification pass
				// replaceVariables as the escapeVariables argument.
				query.append("LOCAL ");
				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(localRoute.getConnectionClassName(),replaceVariables));

				if (localRoute.getSpecification() != null) {
					query.append(' ');
					query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(localRoute.getSpecification(), replaceVariables));
				}
				query.append(' ');

				String localPath = "";
				// Three ways to get the path. With replacement on, a custom-type source with
				// keepReferences writes the stored value so references stay in place, and any
				// other source resolves it under routeName + ".LOCAL.PATH", passing
				// !replaceSecurityValues as the extractor's escapeString flag. With replacement
				// off, masking writes eight asterisks and otherwise the stored file name is used.
				// The same pattern repeats for the FTP URL and login, the HTTP URL and the proxy
				// fields.
				if (replaceVariables) {
					if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
						localPath = localRoute.getFileName();
					}
					else {
						localPath = getVariableAndExtractProperty(databaseName, datasourceType, dataSource, dataSourceId, routeName + ".LOCAL.PATH",
						                                          localRoute.getFileName(), properties, encryptDSPassword, !replaceSecurityValues);
					}
				} else {
					if(replaceSecurityValues) {
						localPath = "********";
					} else {
						localPath = localRoute.getFileName();
					}
				}
				// The one-argument form is used here, which passes false for escapeVariables,
				// unlike the class name and specification above.
				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(localPath));

				// Appends FILENAMEPATTERN = pattern on the same line when a pattern is set.
				if ( ((LocalRouteVO)route).getRoutePattern() != null ) {
					query.append(' ');
					query.append(getStrKeyValuePair(FILE_NAME_PATTERN_TOKEN, ((LocalRouteVO) route).getRoutePattern(), replaceVariables ));
				}
			} else if (route instanceof VariableRouteVO) {
				// A variable route is written with the same LOCAL keyword as a local route, but
				// its content literal is emitted directly: it is never resolved through properties
				// and never masked.
				final VariableRouteVO variableRoute = (VariableRouteVO) route;
				query.append("LOCAL ");
				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRoute.getConnectionClassName(), replaceVariables));

				if (variableRoute.getSpecification() != null) {
					query.append(' ');
					query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRoute.getSpecification(), replaceVariables));
				}
				query.append(' ');

				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(variableRoute.getContent(), replaceVariables));

			} else if (route instanceof FTPRouteVO) {
				// FTP clause order: keyword, class name, optional specification, URL, login and
				// password, file pattern, SSH key settings on new lines, then the extended options
				// on the same line.
				final FTPRouteVO ftpRoute = (FTPRouteVO) route;
				query.append("FTP ");
				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(ftpRoute.getConnectionClassName(), replaceVariables));

				if (ftpRoute.getSpecification() != null) {
					// The FTP specification goes through escapeSimpleQuote only, so unlike the
					// other route kinds it is written without surrounding quotes.
					query.append(' ').append(escapeSimpleQuote(ftpRoute.getSpecification(), replaceVariables));
				}
				query.append(' ');


				// URL resolution follows the same three-way rule as the local path, under
				// routeName + ".FTP.URL".
				String url = "";
				if (replaceVariables) {
					if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
						url =ftpRoute.getUrl();
					}
					else {
						url = getVariableAndExtractProperty(databaseName, datasourceType, dataSource, dataSourceId, routeName + ".FTP.URL",
						                                    ftpRoute.getUrl(), properties, encryptDSPassword, !replaceSecurityValues);
					}
				} else {
					if(replaceSecurityValues) {
						url = "********";
					} else {
						url = ftpRoute.getUrl();
					}
				}
				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(url));
				query.append(' ');

				// Login and password are wrapped in parentheses only when an SSH key and a
				// password are both set; the same test at the closing parenthesis keeps the pair
				// balanced.
				if (ftpRoute.getSshKey() != null && ftpRoute.getPassword() != null) {
					query.append("(");
				}

				// Resolved like the URL, under routeName + ".FTP.LOGIN"; the login literal is
				// appended whether or not a password follows.
				String login = "";
				if (replaceVariables) {
					if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
						login = ftpRoute.getLogin();
					}
					else {
						login = getVariableAndExtractProperty(databaseName, datasourceType, dataSource, dataSourceId,
						                                      routeName + ".FTP.LOGIN", ftpRoute.getLogin(), properties, encryptDSPassword, !replaceSecurityValues);
					}
				} else {
					if(replaceSecurityValues) {
						login = "********";
					} else {
						login = ftpRoute.getLogin();
					}
				}
				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(login));

				query.append(' ');

				if (ftpRoute.getPassword() != null) {
					// Encrypt only when the caller asks for it and the stored password is not
					// flagged as already encrypted; isNotTrue treats a null flag as not encrypted.
					// With encryptDBPassword true and a null flag the keyword is empty; with the
					// flag TRUE the keyword becomes ENCRYPTED. Masking replaces the value before
					// any resolution.
					final boolean encryptPassword = encryptDBPassword && BooleanUtils.isNotTrue(ftpRoute.getPasswordEncrypted());
					final String clearvalue  = replaceSecurityValues ? "********": VQLClientUtil.resetVQL(ftpRoute.getPassword(), encryptPassword);
					String encrypted = encryptPassword ? "" : ENCRYPTED;

					String password = clearvalue;
					String encryptedBoolean = encrypted;
					// Resolution happens unless the source is custom-type with keepReferences set,
					// the negation of the keep-references test used above. Value and keyword are
					// looked up separately, under ".FTP.PASSWORD" and ".FTP.PASSWORD.ENCRYPTED".
					if (replaceVariables) {
						if (!"custom".equalsIgnoreCase(datasourceType) || !keepReferences) {
							password = getVariableAndExtractProperty(databaseName, datasourceType, dataSource,
							                                         dataSourceId, routeName + ".FTP.PASSWORD", clearvalue, properties, encryptDSPassword,
							                                         !replaceSecurityValues);
							encryptedBoolean = getVariableAndExtractProperty(databaseName, datasourceType, dataSource,
							                                                 dataSourceId, routeName + ".FTP.PASSWORD.ENCRYPTED", encrypted, properties,
							                                                 encryptDSPassword, !replaceSecurityValues);
						}
					}
					// Password literal first, then its keyword after a space; the keyword may be
					// empty.
					query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(password));
					query.append(' ').append(encryptedBoolean);
				}

				if (ftpRoute.getSshKey() != null && ftpRoute.getPassword() != null) {
					query.append(")");
				}

				if ( ((FTPRouteVO)route).getRoutePattern() != null ) {
					query.append(' ');
					query.append(getStrKeyValuePair(FILE_NAME_PATTERN_TOKEN, ((FTPRouteVO)route).getRoutePattern(), replaceVariables ));
				}

				// The SSH key and key password each start a new line at the caller's indent plus
				// four spaces, as KEY = value pairs followed by ENCRYPTED or an empty keyword. The
				// keyword is ENCRYPTED unless encryptDBPassword is set and the matching stored
				// flag is not TRUE.
				if (((FTPRouteVO) route).getSshKey() != null) {
					final boolean sshKeyEncrypted = encryptDBPassword && BooleanUtils.isNotTrue(ftpRoute.getSshKeyEncrypted());

					query.append('\n').append(indent);
					query.append("    " + UtilConverter.getStrKeyValuePair("SSH_KEY", VQLClientUtil.resetVQL(((FTPRouteVO) route).getSshKey())));
					query.append(' ').append(sshKeyEncrypted ? "" : "ENCRYPTED");
				}

				if (((FTPRouteVO) route).getSshKeyPassword() != null) {
					query.append('\n').append(indent);
					query.append("    " + UtilConverter.getStrKeyValuePair("SSH_KEY_PASSWORD", ((FTPRouteVO) route).getSshKeyPassword()));
					final boolean encryptSSHPassword = encryptDBPassword && BooleanUtils.isNotTrue(ftpRoute.getSshKeyPasswordEncrypted());
					query.append(' ').append(encryptSSHPassword ? "" : "ENCRYPTED");
				}

				// FTP Extended VQL options
				if (((FTPRouteVO) route).isPassive() != null) {
					query.append(' ');
					query.append("PASSIVE = ");
					query.append(((FTPRouteVO) route).isPassive().toString());
				}
				if (((FTPRouteVO) route).isExplicit() != null) {
					query.append(' ');
					query.append("EXPLICIT = ");
					query.append(((FTPRouteVO) route).isExplicit().toString());
				}
				if (((FTPRouteVO) route).doExecuteProtCommand() != null) {
					query.append(' ');
					query.append("EXECUTEPROTCOMMAND = ");
					query.append(((FTPRouteVO) route).doExecuteProtCommand().toString());
				}
				if (((FTPRouteVO) route).getProtectionLevel() != null) {
					query.append(' ');
					query.append("PROTECTIONLEVEL = '");
					query.append(((FTPRouteVO) route).getProtectionLevel());
					query.append("'");
				}
				if (((FTPRouteVO) route).getProtectionBufferSize() != null) {
					query.append(' ');
					query.append("PBSZ = ");
					query.append(((FTPRouteVO) route).getProtectionBufferSize().toString());
				}

			} else if (route instanceof HTTPRouteVO) {
				// HTTP clause order: keyword, class name, optional specification, method, URL,
				// then optional POSTBODY with MIME, HEADERS, PAGINATION_SETTINGS,
				// FOLLOW_REDIRECTS, CHECKCERTIFICATES and the security clauses, each on its own
				// line.
				final HTTPRouteVO httpRoute = (HTTPRouteVO) route;
				query.append("HTTP ");
				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getConnectionClassName(), replaceVariables));

				if (httpRoute.getSpecification() != null) {
					query.append(' ');
					query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getSpecification(), replaceVariables));
				}
				query.append(' ');

				// The HTTP method is written from its enum's toString, escaped but not quoted; the
				// method must be non-null.
				query.append(UtilConverter.escapeSimpleQuote(httpRoute.getHttpMethod().toString(), replaceVariables));
				query.append(' ');

				String url = "";
				if (replaceVariables) {
					if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
						url = httpRoute.getUrl();
					} else {
						// For a wrapper the URL always goes to the wrapper extractor;
						// getVariableAndExtractProperty would otherwise choose between the wrapper
						// and data source extractors by source type.
						if(wrapper){
							url =
									VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(databaseName,
									                                                                   datasourceType,
																									   dataSource,
									                                                                   dataSourceId,
									                                                                   routeName +
																									   ".HTTP.URL",
																									   httpRoute.getUrl(),
									                                                                   properties,
																									   !replaceSecurityValues);
						} else {
							url = getVariableAndExtractProperty(databaseName, datasourceType, dataSource, dataSourceId,
							                                    routeName + ".HTTP.URL", httpRoute.getUrl(),
							                                    properties, encryptDSPassword, !replaceSecurityValues);
						}
					}
				} else {
					if (replaceSecurityValues) {
						url = "********";
					} else {
						url = httpRoute.getUrl();
					}
				}
				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(url));

				// A POST body is always followed by a MIME line, each on its own line at indent
				// plus four spaces.
				if (httpRoute.getPostBody() != null) {
					query.append('\n').append(indent).append("    POSTBODY ").append(
							surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getPostBody(), replaceVariables));
					query.append('\n').append(indent).append("    MIME ").append(
							surroundAndEscapeDSOrWrapperLiteralNotITP(httpRoute.getPostBodyMime(),
							                                          replaceVariables));
				}

				// Headers are written one per line at indent plus eight spaces, joined by commas,
				// in the map's iteration order; an empty or null map writes no HEADERS clause.
				if (MapUtils.isNotEmpty(httpRoute.getHeaders())) {
					query.append('\n').append(indent).append("    HEADERS (");

					boolean first = true;
					for (Map.Entry<String, String> httpHeader : httpRoute.getHeaders().entrySet()) {
						if (first) {
							first = false;
						} else {
							query.append(", ");
						}
						query.append('\n').append(indent).append("        ");
						query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(httpHeader.getKey(), replaceVariables)).
								append('=').append(
								surroundAndEscapeDSOrWrapperLiteralNotITP(httpHeader.getValue(), replaceVariables));
					}

					query.append('\n').append(indent).append("    )");
				}

				// Pagination uses the short buildVQLForAParameter form, so these values are never
				// resolved, masked or marked encrypted. Names are quoted and numbers are not: a
				// page size of 100 is written as PAGE_SIZE = 100 on a new line at indent plus six
				// spaces.
				if (httpRoute.getPaginationSettings() != null) {
					final HTTPRouteVO.PaginationSettingsVO paginationSettings = httpRoute.getPaginationSettings();
					final String indentString = '\n' + indent + "      ";

					query.append('\n').append(indent).append("    PAGINATION_SETTINGS (");
					// Tokenized pagination writes the page size pair only when a page size
					// parameter exists, the next-token parameter when set, and the next-token path
					// in every case.
					if (paginationSettings.isTokenized()) {
						if (paginationSettings.getPageSizeParameter() != null) {
							//Page size
							buildVQLForAParameter(query, "PAGE_SIZE_PARAMETER", paginationSettings.getPageSizeParameter(), true, true, indentString, encryptDBPassword, encryptDSPassword);
							buildVQLForAParameter(query, "PAGE_SIZE", String.valueOf(paginationSettings.getPageSize()), true, false, indentString, encryptDBPassword, encryptDSPassword);
						}

						if (paginationSettings.getNextTokenParameter() != null) {
							buildVQLForAParameter(query, "NEXT_TOKEN_PARAMETER", paginationSettings.getNextTokenParameter(), true, true, indentString, encryptDBPassword, encryptDSPassword);
						}

						//Next token path
						buildVQLForAParameter(query, "NEXT_TOKEN_PATH", paginationSettings.getNextTokenPath(), true, true, indentString, encryptDBPassword, encryptDSPassword);
					} else {
						// Otherwise a header carrying the next page URL replaces all numeric
						// settings; without it the five page-number settings are written together.
						if (paginationSettings.getHTTPHeaderWithNextPageURL() != null) {
							//Header with next page URL
							buildVQLForAParameter(query, "HEADER_WITH_NEXT_PAGE_URL",
									paginationSettings.getHTTPHeaderWithNextPageURL(), true, true, indentString, encryptDBPassword, encryptDSPassword);
						} else {
							//All the parameters
							buildVQLForAParameter(query, "PAGE_SIZE_PARAMETER", paginationSettings.getPageSizeParameter(), true, true, indentString, encryptDBPassword, encryptDSPassword);
							buildVQLForAParameter(query, "PAGE_SIZE", String.valueOf(paginationSettings.getPageSize()), true, false, indentString, encryptDBPassword, encryptDSPassword);
							buildVQLForAParameter(query, "PAGE_NUMBER_PARAMETER", paginationSettings.getPageNumberParameter(), true, true, indentString, encryptDBPassword, encryptDSPassword);
							buildVQLForAParameter(query, "FIRST_PAGE_INDEX", String.valueOf(paginationSettings.getFirstPageIndex()), true, false, indentString, encryptDBPassword, encryptDSPassword);
							buildVQLForAParameter(query, "OFFSET_FOR_NEXT_REQUESTS",
									String.valueOf(paginationSettings.getOffsetForNextRequests()), true, false, indentString, encryptDBPassword, encryptDSPassword);
						}
					}

					// A value of -1 leaves the clause out; any other value, including 0, is
					// written unquoted.
					if ( paginationSettings.getMaximumNumberOfRequests() != -1 ) {
						buildVQLForAParameter(query, "MAX_NUMBER_OF_REQUESTS", String.valueOf(paginationSettings.getMaximumNumberOfRequests()), true, false, indentString, encryptDBPassword, encryptDSPassword);
					}


					// The pagination clause closes on the same line as its last setting.
					query.append( " )" );
				}

				// FOLLOW_REDIRECTS and CHECKCERTIFICATES are bare keywords, present only when
				// their flags are true.
				if (httpRoute.isFollowRedirects()) {
					query.append('\n').append(indent).append("    FOLLOW_REDIRECTS");
				}

				if (httpRoute.isCheckHttpsCertificates()) {
					query.append('\n').append(indent).append("    CHECKCERTIFICATES");
				}

				// includeSecurityValues gates authentication, proxy and ignored error codes
				// together; the wrapper flag additionally drops authentication and proxy but not
				// the error codes.
				if (includeSecurityValues) {

					if (!wrapper) {
						// When a user is set, the scheme is picked in priority order digest, NTLM,
						// SPNEGO, then basic. Only when no user is set are OAuth 1.0a, OAuth 2.0
						// and two-way SSL tried, in that order, and OFF is written when none
						// applies.
						query.append('\n').append(indent).append("    AUTHENTICATION ");
						if (httpRoute.getHttpUser() != null) {
							if (httpRoute.isDigestAuthentication()) {
								query.append("DIGEST ( ");
							} else if (httpRoute.isNtlmAuthentication()) {
								query.append("NTLM ( ");
							} else if (httpRoute.isSPNEGOAuthentication()) {
								query.append("SPNEGO ( ");
							} else {
								query.append("BASIC ( ");
							}

							String indentString = indent;
							// Pass-through credentials wrap the user block in an extra
							// parenthesised clause and push its parameters two spaces further in;
							// the matching close is written after the auth block.
							if (httpRoute.isWithUserCredentials()) {
								query.append('\n').append(indent).append("      WITH PASS-THROUGH SESSION CREDENTIALS (");
								indentString = indent + "  ";
							}
							//SPNEGO SSO
							if (httpRoute.isUseSpnegoTokenType()) {
								query.append("\n      USE_SPNEGO_TOKEN_TYPE ");
							}
							// USER is written with a space instead of an equals sign, quoted,
							// without an encryption keyword, and resolved under routeName +
							// ".HTTP.USER".
							final String finalIndent = '\n' + indentString + "      ";
							buildVQLForAParameter(query, "USER", ".HTTP.USER", httpRoute.getHttpUser(), false, true,
												  false, replaceVariables, replaceSecurityValues, encryptDBPassword,
												  properties, databaseName, datasourceType, dataSource, dataSourceId,
												  routeName, finalIndent, encryptDSPassword);

							if (httpRoute.getHttpPassword() != null) {
								// Same encryption rule as the FTP password, applied to the HTTP
								// password flag; PASSWORD is the only parameter in this block that
								// carries an encryption keyword.
								final boolean encryptPassword  = encryptDBPassword && BooleanUtils.isNotTrue(httpRoute.getHttpPasswordEncrypted());
								buildVQLForAParameter(query, "PASSWORD", ".HTTP.PASSWORD", httpRoute.getHttpPassword(),
								                      false, true, true, replaceVariables, replaceSecurityValues,
								                      encryptPassword, properties, databaseName, datasourceType, dataSource,
								                      dataSourceId, routeName, finalIndent, encryptDSPassword);
							}

							// A domain is written only for NTLM; for other schemes a stored domain
							// is ignored.
							if (httpRoute.isNtlmAuthentication() && httpRoute.getHttpDomain() != null) {
								buildVQLForAParameter(query, "DOMAIN", ".HTTP.DOMAIN", httpRoute.getHttpDomain(), false,
													  true, false, replaceVariables, replaceSecurityValues,
								                      encryptDBPassword, properties, databaseName, datasourceType, dataSource,
								                      dataSourceId, routeName, finalIndent, encryptDSPassword);
							}

							query.append(" )");
							if (httpRoute.isWithUserCredentials()) {
								query.append('\n').append(indent).append("    )");
							}
						} else if (httpRoute.getOAuth10Authentication() != null) {
							oauth10a2VQL(query, httpRoute.getOAuth10Authentication(), replaceVariables,
							             replaceSecurityValues, encryptDBPassword, properties, databaseName, datasourceType,
							             dataSource, dataSourceId, indent, routeName, encryptDSPassword);
						} else if (httpRoute.getOAuth20Authentication() != null) {
							final HTTPRouteVO.OAuth20AuthenticationVO oAuth20Authentication = httpRoute.getOAuth20Authentication();
							// Pass-through OAuth 2.0 writes an ON clause with only the
							// session-credential settings, while the standard writer emits the
							// full grant configuration.
							if(oAuth20Authentication.isUseOauthPassTrough()){
								oauth20PassTroughVQL(query,oAuth20Authentication,replaceVariables, replaceSecurityValues,encryptDBPassword,
										properties, databaseName, datasourceType, dataSource, dataSourceId, indent, routeName,
										encryptDSPassword);
							} else{
								oauth202VQL(query, oAuth20Authentication, replaceVariables, replaceSecurityValues, encryptDBPassword,
											properties, databaseName, datasourceType, dataSource, dataSourceId, indent, routeName,
											encryptDSPassword);
							}
						} else if (httpRoute.getMutualAuthenticationVO() != null) {
							// Two-way SSL here gets a newline plus indent and four spaces;
							// mutualAuthentication2VQL adds two more spaces for its own
							// parameters.
							final String finalIdent = '\n' + indent + "    ";
							mutualAuthentication2VQL(query, httpRoute.getMutualAuthenticationVO(), replaceVariables, replaceSecurityValues, encryptDBPassword, properties, databaseName, datasourceType, dataSource, dataSourceId, finalIdent, routeName, encryptDSPassword);
						} else {
							query.append("OFF");
						}
					}

					if (!wrapper && !skipProxy) {
						proxy2VQL(query, httpRoute.getProxy(), replaceVariables, replaceSecurityValues, properties,
						          databaseName, datasourceType, dataSource, dataSourceId, indent, keepReferences, encryptDBPassword, routeName,
						          encryptDSPassword);
					}

					// Error codes are joined with commas in the collection's order and closed with
					// the indent and a parenthesis.
					if (CollectionUtils.isNotEmpty(httpRoute.getErrorCodesToIgnore())) {
						query.append('\n').append(indent).append("    HTTP_ERROR_CODES_TO_IGNORE (");

						Iterator<?> it = httpRoute.getErrorCodesToIgnore().iterator();
						while (it.hasNext()) {
							query.append(it.next());

							if (it.hasNext()) {
								query.append(", ");
							}
						}
						query.append(indent).append(')');
					}
				}
			} else if (route instanceof HdfsRouteVO) {
				// HDFS and S3 routes are built by the helpers below, which append to the same
				// builder, so the charset and filter clauses still follow them.
				hdfsRouteVO2VQL((HdfsRouteVO) route, replaceVariables, replaceSecurityValues, properties, databaseName, datasourceType,
				                dataSource, dataSourceId, indent, keepReferences, encryptDBPassword, encryptDSPassword, routeName, query);
			} else if (route instanceof S3RouteVO) {
				s3RouteVO2VQL((S3RouteVO) route, replaceVariables, replaceSecurityValues, properties, databaseName, datasourceType, dataSource, dataSourceId, indent, keepReferences,
							  encryptDBPassword, encryptDSPassword, routeName, query);
			}

			// Charset is written only when non-empty, after the route-specific text, for any route
			// kind.
			if (route.getCharset() != null && route.getCharset().length() > 0) {
				query.append('\n').append(indent).append("    CHARSET = ").append(
						surroundAndEscapeDSOrWrapperLiteralNotITP(route.getCharset(), replaceVariables));
			}

			// Filters come last; an empty or null filter list writes no FILTER clause.
			if (CollectionUtils.isNotEmpty(route.getFiltersVO())) {
				filter2VQL(query, route.getFiltersVO(), replaceVariables, replaceSecurityValues, properties, databaseName, datasourceType, dataSource,
						   dataSourceId, keepReferences, routeName, encryptDBPassword, encryptDSPassword);
			}
		}

		return query.toString();
	}

	/**
	 * Writes an HDFS route: kind keyword, quoted class name, URI, optional FILENAMEPATTERN, then
	 * Kerberos or simple authentication, then Hadoop custom properties. The URI is resolved under
	 * routeName + ".HDFS.URI" with the usual keep-references exception and written as stored when
	 * replacement is off. The parameter named wrapper goes to the extractor selection and to every
	 * buildVQLForAParameter call, while encryptDSPassword decides whether the password and keytab
	 * contents are encrypted.
	 */
	private static void hdfsRouteVO2VQL(HdfsRouteVO route, boolean replaceVariables, boolean replaceSecurityValues,
	                                    VQLPropertiesVO properties, String databaseName, String datasourceType,
	                                    String datasource, String dataSourceId, String indent, boolean keepReferences,
	                                    boolean encryptDSPassword, boolean wrapper, String routeName,
	                                    StringBuilder query) {
		final HdfsRouteVO hdfsRoute = route;
		query.append("HDFS ");
		query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(route.getConnectionClassName(), replaceVariables));
		query.append(' ');

		String uri = "";
		if (replaceVariables) {
			if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
				uri = route.getUri();
			} else {
				uri = getVariableAndExtractProperty(databaseName, datasourceType, datasource, dataSourceId,
				                                    routeName + ".HDFS.URI", route.getUri(), properties, wrapper, !replaceSecurityValues);
			}
		} else {
			uri = route.getUri();
		}
		query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(uri));

		if (route.getRoutePattern() != null) {
			query.append(' ');
			query.append(getStrKeyValuePair(FILE_NAME_PATTERN_TOKEN, route.getRoutePattern(), replaceVariables));
		}

		//Authentication
		if (route.isUseKerberos()) {
			// Kerberos takes priority over simple authentication. A user name is written first,
			// then the first present of password, keytab path or keytab contents; the others are
			// ignored.
			query.append('\n').append(indent).append("    AUTHENTICATION KERBEROS (");

			// This indent is fixed at a newline plus six spaces and does not include the caller's
			// indent; the closing parenthesis likewise uses a fixed four spaces.
			final String finalIndent = "\n      ";
			buildVQLForAParameter(query, "KRB_USERNAME", ".HDFS.KRB_USERNAME", route.getUserName(), true, true, false,
			                      replaceVariables, replaceSecurityValues, false, properties, databaseName,
			                      datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);

			if (route.getPassword() != null) {
				// Encrypt only when asked and the password is not already marked encrypted;
				// resetVQL receives the same flag before the value is handed on.
				final boolean encryptPassword = encryptDSPassword && !route.isPasswordEncrypted();
				buildVQLForAParameter(query, "KRB_USERPASSWORD", ".HDFS.KRB_USERPASSWORD", VQLClientUtil.resetVQL(route.getPassword(), encryptPassword),
				                      true, true, true, replaceVariables, replaceSecurityValues, encryptPassword, properties, databaseName, datasourceType,
				                      datasource, dataSourceId, routeName, finalIndent, wrapper);
			} else if (route.getKeytabRoute() != null) {
				buildVQLForAParameter(query, "KRB_KEYTAB", ".HDFS.KRB_KEYTAB", route.getKeytabRoute(), true, true,
				                      false, replaceVariables, replaceSecurityValues, false, properties, databaseName,
				                      datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
			} else if (route.getKeytabContents() != null) {
				final boolean encryptKeytabContents = encryptDSPassword && !route.isKeytabContentsEncrypted();
				buildVQLForAParameter(query, "KRB_KEYTAB_FILE", ".HDFS.KRB_KEYTAB_FILE", VQLClientUtil.resetVQL(route.getKeytabContents(),
				                                                                                                encryptKeytabContents), true, true, true,
				                      replaceVariables, replaceSecurityValues, encryptKeytabContents, properties, databaseName, datasourceType,
				                      datasource, dataSourceId, routeName, finalIndent, wrapper);
			}
			query.append("\n    )");
		} else if (route.getUserName() != null) {
			query.append('\n').append(indent).append("    AUTHENTICATION SIMPLE (");

			final String finalIndent = "\n      ";
			buildVQLForAParameter(query, "USERNAME", ".HDFS.USERNAME", route.getUserName(), true, true, false,
			                      replaceVariables, replaceSecurityValues, false, properties, databaseName,
			                      datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
			query.append("\n    )");
		}

		// Hadoop properties are placed at a fixed four-space indent after the authentication
		// block.
		hadoopProperties2VQL(query, "    ", hdfsRoute.getCustomProperties());
	}

	/**
	 * Writes an S3 route in the same order as HDFS: kind keyword, class name, URI resolved under
	 * routeName + ".S3.URI", optional pattern, authentication, custom properties. The
	 * AUTHENTICATION block is opened and closed in every case, even when nothing is written inside
	 * it.
	 */
	private static void s3RouteVO2VQL(S3RouteVO route, boolean replaceVariables, boolean replaceSecurityValues,
	                                  VQLPropertiesVO properties, String databaseName, String datasourceType,
	                                  String datasource, String dataSourceId, String indent, boolean keepReferences,
	                                  boolean encryptDSPassword, boolean wrapper, String routeName,
	                                  StringBuilder query) {
		final S3RouteVO s3Route = route;
		query.append("S3 ");
		query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(route.getConnectionClassName(), replaceVariables));
		query.append(' ');

		String uri = "";
		if (replaceVariables) {
			if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
				uri = route.getUri();
			} else {
				uri = getVariableAndExtractProperty(databaseName, datasourceType, datasource, dataSourceId,
				                                    routeName + ".S3.URI", route.getUri(), properties, wrapper, !replaceSecurityValues);
			}
		} else {
			uri = route.getUri();
		}
		query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(uri));

		if (route.getRoutePattern() != null) {
			query.append(' ');
			query.append(getStrKeyValuePair(FILE_NAME_PATTERN_TOKEN, route.getRoutePattern(), replaceVariables));
		}

		//Authentication
		final String finalIndent = "\n      ";
		query.append('\n').append(indent).append("    AUTHENTICATION (");
		// Access key and secret are written only when instance credentials are off, and each only
		// when not blank, so whitespace-only keys are skipped; the IAM role ARN does not depend on
		// that switch.
		if (!route.isUseAwsInstanceCredentials()) {
			if (StringUtils.isNotBlank(route.getAwsAccessKey())) {
				buildVQLForAParameter(query, "AWS_ACCESS_KEY_ID", ".S3.AWS_ACCESS_KEY_ID", route.getAwsAccessKey(), true, true, false,
				                      replaceVariables, replaceSecurityValues, false, properties, databaseName,
				                      datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
			}

			if (StringUtils.isNotBlank(route.getAwsSecretKey())) {
				// The secret key follows the same encryption rule as the HDFS password: encrypted
				// only when encryptDSPassword is set and the stored key is not flagged encrypted.
				final boolean encryptPassword = encryptDSPassword && !route.isAwsSecretKeyEncrypted();
				buildVQLForAParameter(query, "AWS_SECRET_ACCESS_KEY", ".S3.AWS_SECRET_ACCESS_KEY", VQLClientUtil.resetVQL(route.getAwsSecretKey(),
				                                                                                                           encryptPassword), true,
				                      true, true,
				                      replaceVariables, replaceSecurityValues, encryptPassword, properties, databaseName, datasourceType,
				                      datasource, dataSourceId, routeName, finalIndent, wrapper);
			}
		}

		if (StringUtils.isNotBlank(route.getAwsIamRoleArn())) {
			buildVQLForAParameter(query, "AWS_IAM_ROLE_ARN", ".S3.AWS_IAM_ROLE_ARN", route.getAwsIamRoleArn(), true,
			                      true, false, replaceVariables, replaceSecurityValues, false, properties,
			                      databaseName, datasourceType, datasource, dataSourceId, routeName, finalIndent,
		wrapper);
		}
		query.append("\n    )");

		// S3 uses the name CUSTOM_PROPERTIES where HDFS uses HADOOP_CUSTOM_PROPERTIES; the layout
		// is the same.
		properties2VQL(query, "CUSTOM_PROPERTIES", "    ", s3Route.getCustomProperties());
	}

	/**
	 * Public form of properties2VQL with the HADOOP_CUSTOM_PROPERTIES name fixed.
	 */
	public static void hadoopProperties2VQL(StringBuilder query, String indent, Map<String, String> customProperties) {
		properties2VQL(query, "HADOOP_CUSTOM_PROPERTIES", indent,customProperties);
	}

	/**
	 * Writes nothing for a null or empty map. Otherwise it starts a new line at indent, writes
	 * NAME = ( then each key and value through surroundAndEscapeDSOrWrapperLiteralNotITP with
	 * escapeVariables false, joined by '=' and separated by commas, and closes with ')'. Pairs
	 * follow the map's iteration order.
	 */
	private static void properties2VQL(StringBuilder query, String propertiesName, String indent, Map<String, String> customProperties) {
		if (MapUtils.isNotEmpty(customProperties)) {
			query.append('\n').append(indent).append(propertiesName).append(" = (");

			boolean first = true;
			for (Map.Entry<String, String> propertyEntry : customProperties.entrySet()) {
				if (first) {
					first = false;
				} else {
					query.append(", ");
				}

				query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(propertyEntry.getKey())).append('=').append(
						surroundAndEscapeDSOrWrapperLiteralNotITP(propertyEntry.getValue()));
			}

			query.append(')');
		}
	}


	/**
	 * Handle the VQL for the filters section
	 *
	 * @param query                    the query where append the VQL
	 * @param filtersVO                the filters VO to convert
	 * @param replaceVariables         true if the method should replace the variables values from the configuration
	 * @param replaceSecurityValues    security data values will be replaced by a series of '*'
	 * @param properties               list of properties for the replace values proccess
	 * @param datasource               the datasource this route belongs.
	 * @param databaseName             the name of the database where the datasource is located
	 * @param dataSourceId             configuration properties id
	 * @param keepReferences           for custom datasource if the value must be referenced (i.e ${PROPERTY}) or should be previously resolved, it must be set to TRUE.
	 * @param encryptDSPassword        must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 * @param wrapper                  if the vql must be generated and resolved for a wrapper
	 */
	public static void filter2VQL(final StringBuilder query,
								  final Iterable<ConnectionFilterVO> filtersVO,
								  final boolean replaceVariables,
								  final boolean replaceSecurityValues,
								  final VQLPropertiesVO properties,
								  final String databaseName,
								  final String datasourceType,
								  final String datasource,
								  final String dataSourceId,
								  final boolean keepReferences,
								  final String routeName,
								  final boolean encryptDSPassword,
								  final boolean wrapper) {
		// Output shape: " FILTER (" then, per filter, its VQL name, a space and its parameters,
		// filters separated by commas, closed by ')'. The name decides the layout: UNZIP and
		// GUNZIP take nothing, DECRYPT and DECRYPTAES256 take a password clause followed by other
		// parameters, and every other name takes optional JARS, a CLASSNAME clause and its
		// parameters.
		query.append(" FILTER (");
		for (final Iterator<ConnectionFilterVO> iterator = filtersVO.iterator(); iterator.hasNext(); ) {
			final ConnectionFilterVO filter = iterator.next();
			query.append(filter.getVqlName()).append(' ');
			final List<ConnectionFilterParamVO> parameters = filter.getParameters();
			if (filter.getVqlName().equals("UNZIP") || filter.getVqlName().equals("GUNZIP")) {
				// decompression filters add nothing after their name
			}
			else if (filter.getVqlName().equals("DECRYPT") || filter.getVqlName().equals("DECRYPTAES256")) {
				// The password clause starts as a PASSWORD=' fragment that the password parameter
				// completes with its value and closing quote; other parameters collect in a
				// separate builder and follow it.
				StringBuilder passwordClause = new StringBuilder("PASSWORD='");
				StringBuilder params = new StringBuilder();
				if ( parameters != null ) {
					for (final ConnectionFilterParamVO param : parameters) {
						if ("password".equalsIgnoreCase(param.getParamName())) {
							// an empty password keeps the current one
							if(encryptDSPassword && param.getParamValue() == null) {
								passwordClause = new StringBuilder("PASSWORD KEEP");
							} else {
								// With encryptDSPassword off, a null value is written as an empty
								// literal, PASSWORD=''. A present value is masked, or passed
								// through resetVQL when the parameter is flagged encrypted.
								String paramValue = "";
								if (param.getParamValue()!=null) {
									if (replaceSecurityValues) {
										paramValue = "********";
									}
									else {
										paramValue = param.isEncrypted() ? VQLClientUtil.resetVQL(param.getParamValue().toString()) : param.getParamValue().toString();
									}
								}
								// The keyword here follows the parameter's own encrypted flag,
								// unlike route secrets, and is appended only for encrypted
								// parameters even when resolution changes its text.
								String encryptedClause = param.isEncrypted() ? "ENCRYPTED" : "";
								// Resolution uses the addresses ".DECRYPTFILTER.PASSWORD" and
								// ".DECRYPTFILTER.PASSWORD.ENCRYPTED" under the route name, with
								// the same keep-references exception as the routes; the parameter
								// named wrapper is the extractor's forWrapper argument.
								if (replaceVariables && (!"custom".equalsIgnoreCase(datasourceType) || !keepReferences)) {
									paramValue = getVariableAndExtractProperty(databaseName,
									                                           datasourceType,
									                                           datasource,
									                                           dataSourceId,
									                                           routeName + ".DECRYPTFILTER.PASSWORD",
									                                           paramValue, properties,
									                                           wrapper,
									                                           !replaceSecurityValues);
									encryptedClause = getVariableAndExtractProperty(databaseName,
									                                                datasourceType,
									                                                datasource,
									                                                dataSourceId,
									                                                routeName + ".DECRYPTFILTER.PASSWORD.ENCRYPTED",
									                                                encryptedClause, properties,
									                                                wrapper,
									                                                !replaceSecurityValues);
								}
								// The password is only simple-quote escaped; its quotes come from
								// the clause prefix and this closing quote.
								passwordClause.append(escapeSimpleQuote(paramValue)).append('\'');
								if(param.isEncrypted()) {
									passwordClause.append(' ').append(encryptedClause);
								}
							}
						} else if (param.getParamValue() instanceof String) {
							// String parameters always go through resetVQL with encryptDSPassword
							// and are written as NAME= followed by the escaped literal; ENCRYPTED
							// follows only for encrypted parameters when this call does not
							// encrypt.
							String values = (String) param.getParamValue();
							values = VQLClientUtil.resetVQL(values, encryptDSPassword);
							params.append(' ').append(param.getParamName()).append('=').append(surroundAndEscapeDSOrWrapperLiteralNotITP(values, replaceVariables));
							if ( param.isEncrypted() && !encryptDSPassword ) {
								params.append(" ").append(ENCRYPTED);
							}
						} else if (param.getParamValue() == null) {
							// A null value asks to keep the stored one, written as NAME KEEP.
							params.append(' ').append(param.getParamName()).append(" ").append("KEEP");
						} else {
							// Any other value is cast unchecked to List<String>, so a value that
							// is not a list fails with ClassCastException. Each element is
							// appended as its own literal after the equals sign.
							List<String> values = (List<String>) param.getParamValue();
							params.append(' ').append(param.getParamName()).append('=');
							for (final String value : values) {
								params.append(surroundAndEscapeDSOrWrapperLiteralNotITP(value, replaceVariables));
							}
						}
					}
				}
				query.append(passwordClause);
				query.append(params);
			}
			else {
				// Generic filters: the class name, jar names and other parameters are gathered
				// separately and written in the order JARS, CLASSNAME, parameters, whatever order
				// the parameters arrive in.
				StringBuilder params = new StringBuilder();

				final String jarsClause = " JARS ";
				StringBuilder jarsName = new StringBuilder();
				String classNameClause = " CLASSNAME='";
				if(parameters!=null) {
					for (final ConnectionFilterParamVO param : parameters) {
						// The class name is placed inside the single quotes; when flagged
						// encrypted it is first passed through resetVQL and then followed by
						// ENCRYPTED.
						if ("classname".equalsIgnoreCase(param.getParamName())) {
							String classname = (String) param.getParamValue();
							if ( param.isEncrypted() ) {
								classname = VQLClientUtil.resetVQL(classname);
							}
							classNameClause += classname + '\'';
							if (param.isEncrypted()) {
								classNameClause += ' ' + ENCRYPTED;
							}
						} else if ("jarnames".equalsIgnoreCase(param.getParamName())) {
							// Jar names are joined with commas in list order, each as its own
							// literal.
							final List<String> jarNames = (List<String>) param.getParamValue();

							for (final Iterator<String> iterator1 = jarNames.iterator(); iterator1.hasNext(); ) {
								final String jarName = iterator1.next();
								jarsName.append(surroundAndEscapeDSOrWrapperLiteralNotITP(jarName, replaceVariables));
								if (iterator1.hasNext()) {
									jarsName.append(", ");
								}
							}
						} else {
							// Other string parameters follow the DECRYPT rules, except that
							// resetVQL runs only for encrypted ones and a HIDDEN keyword is added
							// for hidden ones after any ENCRYPTED.
							if (param.getParamValue() instanceof String) {
								String paramValue = (String) param.getParamValue();
								if ( param.isEncrypted() ) {
									paramValue = VQLClientUtil.resetVQL(paramValue, encryptDSPassword);
								}
								params.append(' ').append(param.getParamName()).append('=').append(surroundAndEscapeDSOrWrapperLiteralNotITP(paramValue, replaceVariables));
								if ( param.isEncrypted() && !encryptDSPassword ) {
									params.append(" ").append(ENCRYPTED);
								}
								if ( param.isHidden() ) {
									params.append(" ").append("HIDDEN");
								}
							} else if (param.getParamValue() == null) {
								params.append(' ').append(param.getParamName()).append(" ").append("KEEP");
							} else {
								List<String> paramValue = (List<String>) param.getParamValue();
								params.append(" ").append(param.getParamName()).append('=');
								for (final String value : paramValue) {
									params.append(surroundAndEscapeDSOrWrapperLiteralNotITP(value, replaceVariables));
								}
							}
						}
					}
				}
				// JARS is written only when at least one jar name was produced, while the
				// CLASSNAME clause is written for every generic filter.
				if ( jarsName.length() > 0 ) {
					query.append(jarsClause).append(jarsName.toString());
				}
				query.append(classNameClause);
				query.append(params);
			}
			// Comma between filters, none after the last.
			if (iterator.hasNext()) {
				query.append(", ");
			}
		}
		query.append(')');
	}

	public static void proxy2VQL(StringBuilder query,
	                             ProxyVO proxy,
	                             boolean replaceVariables,
	                             boolean replaceSecurityValues,
	                             VQLPropertiesVO properties,
	                             String databaseName,
	                             String datasourceType,
	                             String datasource,
	                             String dataSourceId,
	                             String indent,
	                             boolean keepReferences,
	                             boolean encryptDSPassword,
	                             String routeName,
	                             boolean wrapper) {
		// The proxy must be non-null, since its state is read right away. OFF and DEFAULT write a
		// single keyword, ON writes a parenthesised HOST, PORT and optional USER and PASSWORD
		// block, AUTOMATIC writes a PACURI block, and any other state logs an error.
		query.append('\n').append(indent).append("    PROXY ");
		switch (proxy.getState()) {
			case OFF:
				query.append("OFF");
				break;
			case ON:
				query.append("ON ( ");
				// Host resolves under routeName + ".HTTP.PROXY.HOST" with the usual
				// keep-references exception, and is masked when replacement is off and masking is
				// on.
				String host = "";
				if (replaceVariables) {
					if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
						host = proxy.getHost();
					}
					else {
						host = getVariableAndExtractProperty(databaseName, datasourceType, datasource, dataSourceId,
						                                     routeName + ".HTTP.PROXY.HOST", proxy.getHost(),
						                                     properties, wrapper, !replaceSecurityValues);
					}
				} else {
					if(replaceSecurityValues) {
						host = "********";
					} else {
						host = proxy.getHost();
					}
				}
				query.append('\n').append(indent).append("      HOST ").
						append(surroundAndEscapeDSOrWrapperLiteralNotITP(host));

				// The port must be non-null in the ON state, since toString is called on it. It is
				// written without quotes, so a resolved or masked value appears verbatim, for
				// example PORT 8080 or PORT ********.
				String port = "";
				if (replaceVariables) {
					if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
						port = proxy.getPort().toString();
					}
					else {
						port = getVariableAndExtractProperty(databaseName, datasourceType, datasource, dataSourceId,
						                                     routeName + ".HTTP.PROXY.PORT",
						                                     proxy.getPort().toString(), properties, wrapper, !replaceSecurityValues);
					}
				} else {
					if(replaceSecurityValues) {
						port = "********";
					} else {
						port = proxy.getPort().toString();
					}
				}
				query.append('\n').append(indent).append("      PORT ").append(port);

				// USER is written only when set, resolved under ".HTTP.PROXY.USER".
				if (proxy.getUser() != null) {
					String user = "";
					if (replaceVariables) {
						if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
							user = proxy.getUser();
						}
						else {
							user = getVariableAndExtractProperty(databaseName, datasourceType, datasource,
							                                     dataSourceId, routeName + ".HTTP.PROXY.USER",
							                                     proxy.getUser(), properties, wrapper, !replaceSecurityValues);
						}
					} else {
						if(replaceSecurityValues) {
							user = "********";
						} else {
							user = proxy.getUser();
						}
					}
					query.append('\n').append(indent).append("      USER ").
							append(surroundAndEscapeDSOrWrapperLiteralNotITP(user));
				}
				if (proxy.getPassword() != null) {
					// Password handling mirrors the FTP password, under ".HTTP.PROXY.PASSWORD" and
					// ".HTTP.PROXY.PASSWORD.ENCRYPTED", but the encryption decision uses this
					// method's encryptDSPassword parameter.
					final boolean encryptPassword = encryptDSPassword && BooleanUtils.isNotTrue(proxy.getPasswordEncrypted());
					final String clearvalue  = replaceSecurityValues ? "********": VQLClientUtil.resetVQL(proxy.getPassword(), encryptPassword);
					String encrypted = encryptPassword ? "" : ENCRYPTED;

					String password = clearvalue;
					String encryptedBoolean = encrypted;
					if (replaceVariables) {
						if (!"custom".equalsIgnoreCase(datasourceType) || !keepReferences) {
							password = getVariableAndExtractProperty(databaseName, datasourceType, datasource,
							                                         dataSourceId, routeName + ".HTTP.PROXY.PASSWORD", clearvalue, properties, wrapper,
							                                         !replaceSecurityValues);
							encryptedBoolean = getVariableAndExtractProperty(databaseName, datasourceType,
							                                                 datasource, dataSourceId,
							                                                 routeName + ".HTTP.PROXY.PASSWORD.ENCRYPTED", encrypted,
							                                                 properties, wrapper, !replaceSecurityValues);
						}
					}
					query.append('\n').append(indent).append("      PASSWORD ").
							append(surroundAndEscapeDSOrWrapperLiteralNotITP(password)).append(' ').append(encryptedBoolean);
				}
				query.append(" )");
				break;
			case DEFAULT:
				query.append("DEFAULT");
				break;
			case AUTOMATIC:
				final String pacUri;
				// The PAC URI resolves like the host, under ".HTTP.PROXY.PACURI"; with replacement
				// off it is written as stored.
				if (replaceVariables) {
					if ("custom".equalsIgnoreCase(datasourceType) && keepReferences) {
						pacUri = proxy.getPacUri();
					}
					else {
						pacUri = getVariableAndExtractProperty(databaseName, datasourceType, datasource, dataSourceId,
						                                       routeName + ".HTTP.PROXY.PACURI", proxy.getPacUri(),
						                                       properties, wrapper, !replaceSecurityValues);
					}
				} else {
					pacUri = proxy.getPacUri();
				}
				query.append("AUTOMATIC (");
				query.append('\n').append(indent).append("      PACURI ").
						append(surroundAndEscapeDSOrWrapperLiteralNotITP(pacUri));
				query.append(" )");
				break;
			default:
				logger.error("Unexpected proxy state: " + proxy.getState());
				break;
		}
	}

	/**
	 * @param query                              the query to insert the VQL
	 * @param oAuth10Authentication              the oauth configuration
	 * @param replaceVariables                   true if the method should replace the variables values from the configuration
	 * @param properties                         list of properties for the replace values proccess
	 * @param datasource                         the datasource this route belongs.
	 * @param databaseName                       the name of the database where the datasource is located
	 * @param dataSourceId
	 * @param indent                             the indent to apply before sub elements
	 * @param encryptDSPassword                  must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 * @param wrapper                            if the VQL must be generated for a wrapper
	 */
	private static void oauth10a2VQL(StringBuilder query,
	                                 HTTPRouteVO.OAuth10AuthenticationVO oAuth10Authentication,
	                                 boolean replaceVariables,
									 boolean replaceSecurityValues,
	                                 boolean encryptDSPassword,
	                                 VQLPropertiesVO properties,
	                                 String databaseName,
	                                 String datasourceType,
	                                 String datasource,
	                                 String dataSourceId,
	                                 String indent,
	                                 String routeName,
	                                 boolean wrapper) {
		// Writes OAUTH10A ( followed by parameters at a newline plus indent and six spaces, closed
		// on its own line at indent plus four spaces. CLIENTIDENTIFIER and SIGNATUREMETHOD are
		// written in every case, the shared secret only when set, and the access token and its
		// secret as a pair when the token is set. Secrets are quoted, resolved under ".HTTP."
		// addresses and carry an encryption keyword decided by encryptDSPassword and their own
		// encrypted flag.
		query.append("OAUTH10A ( ");

		final String finalIndent = '\n' + indent + "      ";
		buildVQLForAParameter(query, "CLIENTIDENTIFIER", ".HTTP.CLIENTIDENTIFIER", oAuth10Authentication.getClientIdentifier(), true, true, false,
		                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
		                      routeName, finalIndent, wrapper);

		if ( oAuth10Authentication.getClientSharedSecret() != null) {
			buildVQLForAParameter(query, "CLIENTSHAREDSECRET", ".HTTP.CLIENTSHAREDSECRET", oAuth10Authentication.getClientSharedSecret(), true, true, true,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword && BooleanUtils.isNotTrue(oAuth10Authentication.getClientSharedSecretEncrypted()),
			                      properties, databaseName, datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
		}

		final String accessToken = oAuth10Authentication.getAccessToken();
		if (accessToken != null) {
			buildVQLForAParameter(query, "ACCESSTOKEN", ".HTTP.ACCESSTOKEN", accessToken, true, true, true,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword && BooleanUtils.isNotTrue(oAuth10Authentication.getAccessTokenEncrypted()),
			                      properties, databaseName, datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);

			buildVQLForAParameter(query, "ACCESSTOKENSECRET", ".HTTP.ACCESSTOKENSECRET", oAuth10Authentication.getAccessTokenSecret(), true, true, true,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword && BooleanUtils.isNotTrue(oAuth10Authentication.getAccessTokenSecretEncrypted()),
			                      properties, databaseName, datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
		}

		buildVQLForAParameter(query, "SIGNATUREMETHOD", ".HTTP.SIGNATUREMETHOD", oAuth10Authentication.getSignatureMethod().toVQL(), true, false, false,
		                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
		                      routeName, finalIndent, wrapper);

		// The temporary credential URL opens the three-legged block: each request verb follows its
		// URL on the same line, and the redirect URL closes it.
		if (oAuth10Authentication.getTemporaryCredentialRequestURL() != null) {
			buildVQLForAParameter(query, "TEMPORARYCREDENTIALREQUESTURL", ".HTTP.TEMPORARYCREDENTIALREQUESTURL", oAuth10Authentication.getTemporaryCredentialRequestURL(), true, true, false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
			                      routeName, finalIndent, wrapper);

			// A null parameter name and a single-space indent make this write just the unquoted
			// verb, giving the request URL literal followed by a space and the verb's VQL text.
			buildVQLForAParameter(query, null, ".HTTP.TEMPORARYCREDENTIALREQUESTVERB", oAuth10Authentication.getTemporaryCredentialRequestVerb().toVQL(), false, false, false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
			                      routeName, " ", wrapper);

			buildVQLForAParameter(query, "RESOURCEOWNERAUTHORIZATIONURL", ".HTTP.RESOURCEOWNERAUTHORIZATIONURL", oAuth10Authentication.getResourceOwnerAuthorizationURL(), true, true, false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
			                      routeName, finalIndent, wrapper);

			buildVQLForAParameter(query, "TOKENREQUESTURL", ".HTTP.TOKENREQUESTURL", oAuth10Authentication.getTokenRequestURL(), true, true, false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
			                      routeName, finalIndent, wrapper);
			buildVQLForAParameter(query, null, ".HTTP.TOKENREQUESTVERB", oAuth10Authentication.getTokenRequestVerb().toVQL(), false, false, false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
			                      routeName, " ", wrapper);

			final String redirectUrl;
			final boolean quoteRedirectUrl;
			final HTTPRouteVO.OAuth10RedirectURL url = oAuth10Authentication.getRedirectURL();
			// OOB and DEFAULT are keywords and stay unquoted; any other redirect is a quoted URL.
			// The redirect object must be non-null whenever a temporary credential URL is set.
			if (url.isOob()) {
				redirectUrl = "OOB";
				quoteRedirectUrl = false;
			} else if (url.isDefaultURL()) {
				redirectUrl = "DEFAULT";
				quoteRedirectUrl = false;
			} else {
				redirectUrl = url.getUrl();
				quoteRedirectUrl = true;
			}
			buildVQLForAParameter(query, "REDIRECTURL", ".HTTP.REDIRECTURL", redirectUrl, true, quoteRedirectUrl, false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
			                      routeName, finalIndent, wrapper);
		}

		query.append('\n').append(indent).append("    )");
	}

	/**
	 * @param query                              the query to insert the VQL
	 * @param oAuth20Authentication              the oauth configuration
	 * @param replaceVariables                   true if the method should replace the variables values from the configuration
	 * @param properties                         list of properties for the replace values proccess
	 * @param datasource                         the datasource this route belongs.
	 * @param databaseName                       the name of the database where the datasource is located
	 * @param dataSourceId
	 * @param indent                             the indent to apply before sub elements
	 * @param encryptDSPassword                  must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 * @param wrapper                            if the VQL must be generated for a wrapper
	 */
	public static void oauth202VQL(StringBuilder query,
	                               HTTPRouteVO.OAuth20AuthenticationVO oAuth20Authentication,
	                               boolean replaceVariables,
								   boolean replaceSecurityValues,
	                               boolean encryptDSPassword,
	                               VQLPropertiesVO properties,
	                               String databaseName,
	                               String datasourceType,
	                               String datasource,
	                               String dataSourceId,
	                               String indent,
	                               String routeName,
	                               boolean wrapper) {
		// Writes OAUTH20 ( and its settings in a fixed order: access token, signing method, grant
		// type, token endpoint, extra refresh parameters, client credentials, refresh token and
		// expiry, authorization server settings or scopes, then nested two-way SSL. Most
		// parameters are skipped when null.
		query.append("OAUTH20 ( ");

		final String finalIndent = '\n' + indent + "      ";

		// A variable access token puts "= VARIABLE" into the parameter name and turns off both
		// resolution and masking, so the quoted value is written as stored with no encryption
		// keyword; the null address is never used because replacement is off.
		if(oAuth20Authentication.isAccessTokenIsVariable()) {
			buildVQLForAParameter(query, "ACCESSTOKEN = VARIABLE", null, oAuth20Authentication.getAccessToken(), false,
								  true, false, false, false,
								  encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId, routeName,
								  finalIndent, wrapper);
		} else if (oAuth20Authentication.getAccessToken() != null) {
			// A literal access token is a secret: quoted, resolved under ".HTTP.ACCESSTOKEN", and
			// followed by ENCRYPTED unless encryptDSPassword is set and the token is not already
			// flagged encrypted.
			buildVQLForAParameter(query, "ACCESSTOKEN", ".HTTP.ACCESSTOKEN", oAuth20Authentication.getAccessToken(),
			                      true, true, true,
								  replaceVariables, replaceSecurityValues, encryptDSPassword && BooleanUtils.isNotTrue(oAuth20Authentication.getAccessTokenEncrypted()),
			                      properties, databaseName, datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
		}

		// The signing method must be non-null, since toVQL is called on it; its text is written
		// unquoted.
		buildVQLForAParameter(query, "REQUESTSIGNINGMETHOD", ".HTTP.REQUESTSIGNINGMETHOD", oAuth20Authentication.getRequestSigningMethod().toVQL(), true, false, false,
		                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
		                      routeName, finalIndent, wrapper);

		// For the query-parameter method, the parameter value follows the method on the same line,
		// quoted and with no name.
		if(HTTPRouteVO.OAuth20AuthenticationVO.RequestSigningMethodVOEnum.QueryParameter.equals(oAuth20Authentication.getRequestSigningMethod()) &&
		   oAuth20Authentication.getQueryParameter() != null){
			buildVQLForAParameter(query, null, ".HTTP.URLREQUESTSIGNINGMETHOD", oAuth20Authentication.getQueryParameter(), false, true,false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
								  routeName, " ", wrapper);
		}

		// The grant type must be non-null, since a switch on a null enum throws
		// NullPointerException; a value other than the three handled writes no grant clause.
		switch (oAuth20Authentication.getAuthenticationGrantType()) {
			case CODE:
				buildVQLForAParameter(query, "AUTHENTICATION_GRANT", ".AUTHENTICATION.GRANT", "CODE_GRANT", true, false, false,
				                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
				                      routeName, finalIndent, wrapper);

				break;
			case PASSWORD:
				// The password grant nests its parameters one level deeper: nestedIndent is
				// finalIndent plus the caller's indent plus two spaces, so with an empty indent it
				// is a newline followed by eight spaces.
				final String nestedIndent = finalIndent + indent + "  ";

				//This case has very specific values
				query.append(finalIndent).append("AUTHENTICATION_GRANT = PASSWORD_GRANT (");

				if(oAuth20Authentication.getUserIdentifier() != null) {
					buildVQLForAParameter(query, "USER_IDENTIFIER", ".USER.IDENTIFIER", oAuth20Authentication.getUserIdentifier(),
					                      true, true, false,
					                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource,
					                      dataSourceId, routeName, nestedIndent, wrapper);
				}

				if(oAuth20Authentication.getUserPassword() != null) {
					buildVQLForAParameter(query, "USER_PASSWORD", ".USER.PASSWORD",
					                      oAuth20Authentication.getUserPassword(), true, true, true,
					                      replaceVariables, replaceSecurityValues,
					                      encryptDSPassword && BooleanUtils.isNotTrue(oAuth20Authentication.getUserPasswordEncrypted()), properties, databaseName,
					                      datasourceType, datasource, dataSourceId, routeName, nestedIndent, wrapper);
				}

				// isNotEmpty keeps an empty token string out, unlike the plain null checks on the
				// user identifier and password.
				if ( StringUtils.isNotEmpty(oAuth20Authentication.getUserPasswordToken())) {
					buildVQLForAParameter(query, "USER_PASSWORD_TOKEN", ".USER.PASSWORD.TOKEN",
					                      oAuth20Authentication.getUserPasswordToken(),
					                      true, true, true,
					                      replaceVariables, replaceSecurityValues,
					                      encryptDSPassword && BooleanUtils.isNotTrue(oAuth20Authentication.getUserPasswordTokenEncrypted()), properties, databaseName,
					                      datasourceType, datasource, dataSourceId, routeName,
					                      nestedIndent, wrapper);
				}

				query.append(finalIndent).append(')');
				break;
			case CLIENT_CREDENTIALS:
				buildVQLForAParameter(query, "AUTHENTICATION_GRANT", ".AUTHENTICATION.GRANT", "CLIENT_CREDENTIALS_GRANT", true, false, false,
				                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
				                      routeName, finalIndent, wrapper);
				break;
			default:break;
		}

		if(oAuth20Authentication.getTokenEndpointURL() != null) {
			buildVQLForAParameter(query, "TOKENENDPOINTURL", ".HTTP.TOKENENDPOINTURL", oAuth20Authentication.getTokenEndpointURL(),
			                      true, true, false, replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource,
			                      dataSourceId, routeName, finalIndent, wrapper);
		}

		// The extra parameter list is read with isEmpty directly, so the getter must return a
		// list; an empty one writes nothing.
		final List<KeyEncryptedValuePairVO> extraParametersOfTokenRequest = oAuth20Authentication.getExtraParametersOfRefreshTokenRequest();
		if(!extraParametersOfTokenRequest.isEmpty()){
			buildVQLForAListOfKeyValuePairs(query,"EXTRA_PARAMETERS_OF_REFRESH_TOKEN_REQUEST",finalIndent, extraParametersOfTokenRequest,
			                                replaceVariables, encryptDSPassword, false);
		}

		// The secret and the authorization method are nested under the client identifier and are
		// ignored without it. The method must then be non-null, and only HTTP_BASIC is written;
		// any other value writes nothing.
		if(oAuth20Authentication.getClientIdentifier() != null) {
			buildVQLForAParameter(query, "CLIENTIDENTIFIER", ".HTTP.CLIENTIDENTIFIER", oAuth20Authentication.getClientIdentifier(), true, true, false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
			                      routeName, finalIndent, wrapper);

			if(oAuth20Authentication.getClientSecret() != null) {
				buildVQLForAParameter(query, "CLIENTSECRET", ".HTTP.CLIENTSECRET", oAuth20Authentication.getClientSecret(), true, true, true,
				                      replaceVariables, replaceSecurityValues, encryptDSPassword && BooleanUtils.isNotTrue(oAuth20Authentication.getClientSecretEncrypted()),
				                      properties, databaseName, datasourceType, datasource, dataSourceId, routeName,
				                      finalIndent, wrapper);
			}

			if (oAuth20Authentication.getAuthenticationMethodOfAuthorizationServers().equals(HTTPRouteVO.OAuth20AuthenticationVO.AuthenticationMethodOfAuthorizationServersVO.HTTP_BASIC)) {
				buildVQLForAParameter(query, "AUTHENTICATION_METHOD_OF_AUTHORIZATION_SERVERS", ".HTTP.AUTHENTICATION_METHOD_OF_AUTHORIZATION_SERVERS",
				                      oAuth20Authentication.getAuthenticationMethodOfAuthorizationServers().toVQL(), true, false, false,
				                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
				                      routeName, finalIndent, wrapper);
			}
		}


		// A variable refresh token is written like a variable access token and suppresses the
		// expiry; a literal one is a secret and may be followed by ACCESSTOKENEXPIRESIN. Without a
		// refresh token the expiry is still written when set.
		if(oAuth20Authentication.getRefreshToken() != null) {
			if(oAuth20Authentication.isRefreshTokenIsVariable()) {
				buildVQLForAParameter(query, "REFRESHTOKEN = VARIABLE", null, oAuth20Authentication.getRefreshToken(), false, true,
								  false, false, false,
								  encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId, routeName,
								  finalIndent, wrapper);
			} else {
				buildVQLForAParameter(query, "REFRESHTOKEN", ".HTTP.REFRESHTOKEN", oAuth20Authentication.getRefreshToken(),
				                      true, true, true, replaceVariables,
				                      replaceSecurityValues, encryptDSPassword && BooleanUtils.isNotTrue(oAuth20Authentication.getRefreshTokenEncrypted()),
				                      properties, databaseName, datasourceType, datasource, dataSourceId, routeName, finalIndent,
				                      wrapper);
				
				if(oAuth20Authentication.getAccessTokenExpiresInSeconds() != null) {
					buildVQLForAParameter(query, "ACCESSTOKENEXPIRESIN", ".HTTP.ACCESSTOKENEXPIRESIN",oAuth20Authentication.getAccessTokenExpiresInSeconds().toString(),
					                      true, false, false,
					                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource,
					                      dataSourceId, routeName, finalIndent, wrapper);
				}
			}
		} else if(oAuth20Authentication.getAccessTokenExpiresInSeconds() != null) {
			buildVQLForAParameter(query, "ACCESSTOKENEXPIRESIN", ".HTTP.ACCESSTOKENEXPIRESIN",oAuth20Authentication.getAccessTokenExpiresInSeconds().toString(),
			                      true, false, false, replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName,
			                      datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
		}

		// An authorization server URL brings the redirection endpoint, scopes and
		// SETSTATEPARAMETER, the last written as true or false in every such case; without the URL
		// only scopes are written.
		if(oAuth20Authentication.getAuthorizationServerURL() != null) {
			buildVQLForAParameter(query, "AUTHORIZATIONSERVERURL", ".HTTP.AUTHORIZATIONSERVERURL", oAuth20Authentication.getAuthorizationServerURL(), true, true, false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
			                      routeName, finalIndent, wrapper);

			final HTTPRouteVO.OAuth20RedirectURL url = oAuth20Authentication.getRedirectURL();
			

			if(url != null){
				final String redirectionUrl;
				final boolean quoteUrl;
				// DEFAULT is a keyword and stays unquoted; any other redirection URL is quoted.
				if(url.isDefaultURL()) {
					redirectionUrl = "DEFAULT";
					quoteUrl = false;
				} else {
					redirectionUrl = url.getUrl();
					quoteUrl = true;
				}
				buildVQLForAParameter(query, "REDIRECTIONENDPOINTURL", ".HTTP.REDIRECTIONENDPOINTURL",redirectionUrl, true, quoteUrl, false,
				                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
				                      routeName, finalIndent, wrapper);
			}

			final List<String> scopes = oAuth20Authentication.getScopes();
			// Scopes are written unquoted by this method with an equals sign; the list text comes
			// from the list resolver or from surroundAndEscapeLiteralList.
			if(CollectionUtils.isNotEmpty(scopes)) {
				buildVQLForAListParameter(query, "SCOPES", ".HTTP.SCOPES", scopes, true, false, false,
				                          replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
				                          routeName, finalIndent, wrapper);
			}

			buildVQLForAParameter(query, "SETSTATEPARAMETER", ".HTTP.SETSTATEPARAMETER", String.valueOf(oAuth20Authentication.isSetStateParameter()),
			                      true, false, false, replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource,
			                      dataSourceId, routeName, finalIndent, wrapper);

		} else {
			final List<String> scopes = oAuth20Authentication.getScopes();
			if(CollectionUtils.isNotEmpty(scopes)) {
				buildVQLForAListParameter(query, "SCOPES", ".HTTP.SCOPES", scopes, true, false, false,
				                          replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
				                          routeName, finalIndent, wrapper);
			}
		}


		// Nested two-way SSL starts on its own line; its parameters get finalIndent plus two
		// spaces.
		if(oAuth20Authentication.getMutualAuthenticationVO() != null) {
			query.append(finalIndent);
			mutualAuthentication2VQL(query, oAuth20Authentication.getMutualAuthenticationVO(), replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId, finalIndent, routeName, wrapper);
		}

		query.append('\n').append(indent).append("    )");
	}

	/**
	 * @param query                              the query to insert the VQL
	 * @param oAuth20Authentication              the oauth configuration
	 * @param replaceVariables                   true if the method should replace the variables values from the configuration
	 * @param properties                         list of properties for the replace values proccess
	 * @param datasource                         the datasource this route belongs.
	 * @param databaseName                       the name of the database where the datasource is located
	 * @param dataSourceId
	 * @param indent                             the indent to apply before sub elements
	 * @param encryptDSPassword                  must be set to TRUE to encrypt all passwords, could be risky if we editing the VQL internally.
	 * @param wrapper                            if the VQL must be generated for a wrapper
	 */
	public static void oauth20PassTroughVQL(StringBuilder query,
											HTTPRouteVO.OAuth20AuthenticationVO oAuth20Authentication,
											boolean replaceVariables,
											boolean replaceSecurityValues,
	                               			boolean encryptDSPassword,
	                               			VQLPropertiesVO properties,
	                               			String databaseName,
	                               			String datasourceType,
	                               			String datasource,
	                               			String dataSourceId,
	                               			String indent,
											String routeName,
											boolean wrapper) {

		// Builds an ON ( clause naming the OAuth pass-through strategy, then collects optional
		// settings into a separate builder so they are wrapped in parentheses only when any were
		// produced. The candidates, in order, are the token endpoint, the client identifier with
		// optional secret, the OAuth user with optional password, scopes and extra refresh
		// parameters.
		final String finalIndent = '\n' + indent + "      ";

		query.append(" ON ( ");
		query.append(finalIndent);
		query.append(" WITH OAUTH PASS-THROUGH SESSION CREDENTIALS ");
		// The strategy id is turned into VQL text by the enum's static helper.
		query.append(HTTPRouteVO.OAuth20AuthenticationVO.OAuthPassThroughStrategy.toVQL(oAuth20Authentication.getIdOauthPassTroughStrategy()));
		final StringBuilder authenticationHeaderBuilder = new StringBuilder();
		
		if(oAuth20Authentication.getTokenEndpointURL() != null ){
			buildVQLForAParameter(authenticationHeaderBuilder, "TOKENENDPOINTURL", ".HTTP.TOKENENDPOINTURL", oAuth20Authentication.getTokenEndpointURL(),
			                      true, true, false, replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource,
			                      dataSourceId, routeName, finalIndent, wrapper);
		}
		
		if(oAuth20Authentication.getClientIdentifier() != null ){
			buildVQLForAParameter(authenticationHeaderBuilder, "CLIENTIDENTIFIER", ".HTTP.CLIENTIDENTIFIER", oAuth20Authentication.getClientIdentifier(),
			                      true, true, false, replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource,
			                      dataSourceId, routeName, finalIndent, wrapper);
			
			if(oAuth20Authentication.getClientSecret() != null) {
				buildVQLForAParameter(authenticationHeaderBuilder, "CLIENTSECRET", ".HTTP.CLIENTSECRET", oAuth20Authentication.getClientSecret(), true, true, true,
				                      replaceVariables, replaceSecurityValues, encryptDSPassword && BooleanUtils.isNotTrue(oAuth20Authentication.getClientSecretEncrypted()), properties, databaseName,
				                      datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
			}
		}
		
		if(oAuth20Authentication.getUserIdentifier() != null) {
			buildVQLForAParameter(authenticationHeaderBuilder, OAUTH_USER, ".HTTP.OAUTH_USER", oAuth20Authentication.getUserIdentifier(), true, true, false,
			                      replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource,
			                      dataSourceId, routeName, finalIndent, wrapper);
			
			if((oAuth20Authentication.getUserPassword() != null)) {
				buildVQLForAParameter(authenticationHeaderBuilder, OAUTH_PASSWORD, ".HTTP.OAUTH_PASSWORD", oAuth20Authentication.getUserPassword(),
				                      true, true, true, replaceVariables, replaceSecurityValues, encryptDSPassword && !oAuth20Authentication.getUserPasswordEncrypted(),
				                      properties, databaseName, datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
			}
		}
		
		final List<String> scopes = oAuth20Authentication.getScopes();
		if(CollectionUtils.isNotEmpty(scopes)) {
			buildVQLForAListParameter(authenticationHeaderBuilder, "SCOPES", ".HTTP.SCOPES", scopes, true, false, false,
			                          replaceVariables, replaceSecurityValues, encryptDSPassword, properties, databaseName, datasourceType, datasource, dataSourceId,
			                          routeName, finalIndent, wrapper);
		}

		final List<KeyEncryptedValuePairVO> extraParametersOfRefreshTokenRequest = oAuth20Authentication.getExtraParametersOfRefreshTokenRequest();
		if (!extraParametersOfRefreshTokenRequest.isEmpty()) {
			buildVQLForAListOfKeyValuePairs(authenticationHeaderBuilder, "EXTRA_PARAMETERS_OF_REFRESH_TOKEN_REQUEST", finalIndent,
			                                extraParametersOfRefreshTokenRequest, replaceVariables, encryptDSPassword, false);
		}

		// Trimming first means a builder holding only whitespace still counts as empty and writes
		// no inner parentheses.
		if (StringUtils.isNotEmpty(authenticationHeaderBuilder.toString().trim())){
			query.append(" (");
			query.append(authenticationHeaderBuilder);
			query.append(" )");
		}

		query.append('\n').append(indent).append("    )");
	}

	/**
	 *
	 * @param query                              the query to insert the VQL
	 * @param mutualAuthenticationVO             the SSL configuration
	 * @param replaceVariables
	 * @param properties                         list of properties for the replace values proccess
	 * @param datasource                         the datasource this route belongs.
	 * @param databaseName                       the name of the database where the datasource is located
	 * @param dataSourceId
	 * @param wrapper                            if the VQL must be generated for a wrapper
	 */
	public static void mutualAuthentication2VQL(StringBuilder query,
												HTTPRouteVO.MutualAuthenticationVO mutualAuthenticationVO,
	                                            boolean replaceVariables,
												boolean replaceSecurityValues,
	                                            boolean encryptDSPassword,
	                                            VQLPropertiesVO properties,
	                                            String databaseName,
	                                            String datasourceType,
	                                            String datasource,
	                                            String dataSourceId,
	                                            String indent,
	                                            String routeName,
	                                            boolean wrapper) {
		// Null input writes nothing, so callers can pass the getter result straight in.
		if(mutualAuthenticationVO == null){
			return;
		}

		// Both callers in this class pass an indent that starts with a newline; two spaces are
		// added for the parameters, and the closing parenthesis uses the caller's indent
		// unchanged.
		final String finalIndent = indent + "  ";
		
		query.append("TWO_WAY_SSL ( ");
		// CERTIFICATE and CERTIFICATE_PASSWORD are written with a space rather than an equals
		// sign, quoted, as secrets with an encryption keyword; the password is only considered
		// when a certificate exists.
		if(mutualAuthenticationVO.getCertificate() != null) {
			buildVQLForAParameter(query, "CERTIFICATE", ".SSL.CLIENT.CERTIFICATE", mutualAuthenticationVO.getCertificate(), false, true, true,
								  replaceVariables, replaceSecurityValues, encryptDSPassword && BooleanUtils.isNotTrue(mutualAuthenticationVO.getCertificateEncrypted()),
								  properties, databaseName, datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);
			if(mutualAuthenticationVO.getCertificatePassword() != null ){
				buildVQLForAParameter(query, "CERTIFICATE_PASSWORD", ".SSL.CLIENT.CERTIFICATE.PASSWORD", mutualAuthenticationVO.getCertificatePassword(),
				                      false, true, true,
				                      replaceVariables, replaceSecurityValues,
				                      encryptDSPassword && BooleanUtils.isNotTrue(mutualAuthenticationVO.getCertificatePasswordEncrypted()), properties,
				                      databaseName, datasourceType, datasource, dataSourceId, routeName, finalIndent, wrapper);

			}
		}

		query.append(indent).append(')');

	}
		/**
		 * List form of buildVQLForAParameter: the single value is null, so the core method
		 * resolves or formats the list instead.
		 */
		private static void buildVQLForAListParameter(StringBuilder query, final String parameterName,
	                                              final String addressPrefix, final List<String> valuesList,
	                                              final boolean withEquals, final boolean addQuotes,
	                                              final boolean addEncryptionKeyword,
	                                              boolean replaceVariables,boolean replaceSecurityValues,
	                                              boolean encryptDSPassword,
	                                              VQLPropertiesVO allProperties,
	                                              String databaseName, String datasourceType, String datasource, String dataSourceId,
	                                              String routeName,String finalIndent, boolean wrapper) {
		buildVQLForAParameter(query, parameterName, addressPrefix, null, valuesList, withEquals, addQuotes,
		                      addEncryptionKeyword, replaceVariables, replaceSecurityValues, encryptDSPassword, allProperties, databaseName, datasourceType, datasource,
		                      dataSourceId, routeName, finalIndent, wrapper);
	}

	/**
	 * Single-value form: passes a null list, so the core method works only on the value.
	 */
	private static void buildVQLForAParameter(StringBuilder query, final String parameterName,
	                                          final String addressPrefix, final String value,
	                                          final boolean withEquals, final boolean addQuotes,
	                                          final boolean addEncryptionKeyword, boolean replaceVariables,
	                                          boolean replaceSecurityValues,
	                                          boolean encryptDSPassword,
	                                          VQLPropertiesVO allProperties,
	                                          String databaseName, String datasourceType, String datasource,
	                                          String dataSourceId,
	                                          String routeName, String finalIndent, boolean wrapper) {
		buildVQLForAParameter(query, parameterName, addressPrefix, value, null, withEquals, addQuotes,
		                      addEncryptionKeyword, replaceVariables, replaceSecurityValues, encryptDSPassword, allProperties, databaseName, datasourceType, datasource,
		                      dataSourceId, routeName, finalIndent, wrapper);
	}

	/**
	 * Short form for settings that are never resolved or masked: no address, replacement and
	 * masking off, no encryption keyword and no properties; only the indent, quoting and equals
	 * choice matter.
	 */
	private static void buildVQLForAParameter(StringBuilder query, final String parameterName,
	                                          final String value, final boolean withEquals,
	                                          final boolean addQuotes, final String finalIndent,
	                                          boolean encryptDSPassword, boolean wrapper) {
		buildVQLForAParameter(query, parameterName, null, value, null, withEquals, addQuotes, false, false, false,
		                      encryptDSPassword, null, null, null, null, null, null, finalIndent, wrapper);
	}

	/**
	 * Core writer for one NAME value clause. It resets secrets, resolves or masks the value, then
	 * appends the indent, the optional name with " = " or a space, the value quoted or not, and
	 * for secrets a space plus the encryption keyword. For example, name PASSWORD with withEquals
	 * false, addQuotes and addEncryptionKeyword true, encryptDSPassword false and no replacement
	 * gives the indent, PASSWORD, a space, the quoted value and ENCRYPTED.
	 */
	private static void buildVQLForAParameter(StringBuilder query, final String parameterName,
	                                          final String addressPrefix, final String value,
	                                          final List<String> valuesList, final boolean withEquals,
	                                          final boolean addQuotes, final boolean addEncryptionKeyword,
	                                          boolean replaceVariables, boolean replaceSecurityValues,
	                                          boolean encryptDSPassword,
	                                          VQLPropertiesVO allProperties,
	                                          String databaseName, String datasourceType, String datasource,
	                                          String dataSourceId,
	                                          String routeName, String finalIndent, boolean wrapper) {
		String valueVQL = "";

		String vqlValue = value;
		List<String> vqlValuesList = valuesList;

		// resetVQL is applied only to secret values, element by element for a list, with the
		// encryption flag, so the extractor and the masking step both see the reset form.
		if (addEncryptionKeyword) {
			if (value != null) {
				vqlValue = VQLClientUtil.resetVQL(value, encryptDSPassword);
			} else if (valuesList != null) {
				vqlValuesList = new ArrayList<String>(valuesList.size());
				for (String valueInList : valuesList) {
					vqlValuesList.add(VQLClientUtil.resetVQL(valueInList, encryptDSPassword));
				}
			}
		}

		// Empty keyword when this call encrypts the value, ENCRYPTED otherwise; it is only written
		// when addEncryptionKeyword is set.
		String encryptedValueVQL = encryptDSPassword ? "" : ENCRYPTED;
		// The address is routeName followed by addressPrefix, so "ROUTE" and ".HTTP.PASSWORD" give
		// "ROUTE.HTTP.PASSWORD"; a single value takes precedence over a list. The keyword is
		// resolved separately under the same address plus ".ENCRYPTED".
		if (replaceVariables) {
			if (vqlValue != null) {
				valueVQL = getVariableAndExtractProperty(databaseName, datasourceType, datasource, dataSourceId,
						routeName + addressPrefix, vqlValue, allProperties, wrapper, !replaceSecurityValues);
			} else if (vqlValuesList != null) {
				valueVQL = getVariableAndExtractPropertyList(databaseName, datasourceType, datasource, dataSourceId,
						routeName + addressPrefix, vqlValuesList, allProperties, wrapper, !replaceSecurityValues);
			}

			if (addEncryptionKeyword) {
				encryptedValueVQL = getVariableAndExtractProperty(databaseName, datasourceType, datasource,
						dataSourceId, routeName + addressPrefix + ".ENCRYPTED", encryptedValueVQL, allProperties,
						wrapper, !replaceSecurityValues);
			}
		} else if (vqlValue != null) {
			// Without replacement the value is masked or written as is; a list is turned into a
			// literal list by surroundAndEscapeLiteralList unless masked.
			valueVQL = replaceSecurityValues ? "********" : vqlValue;
		} else {
			valueVQL = replaceSecurityValues ? "********" : surroundAndEscapeLiteralList(vqlValuesList);
		}

		query.append(finalIndent);

		// A null name writes only the value, which appends it to the previous parameter on the
		// same line.
		if (parameterName != null) {
			query.append(parameterName);
			if (withEquals) {
				query.append(" = ");
			} else {
				query.append(' ');
			}
		}

		// Quoting wraps the already resolved or masked text, so a masked value appears as quoted
		// asterisks.
		if (addQuotes) {
			query.append(surroundAndEscapeDSOrWrapperLiteralNotITP(valueVQL));
		} else {
			query.append(valueVQL);
		}

		// The keyword can be empty, which leaves a trailing space after the value.
		if (addEncryptionKeyword) {

			query.append(' ').append(encryptedValueVQL);
		}
	}

	/**
	 * Writes NAME ( then each pair as key = value separated by commas, closed with the indent and
	 * ')'. formatVQLWithoutWhiteSpaces adds a newline after the opening parenthesis, after each
	 * comma and before the close. Keys and values are escaped with replaceVariables as the
	 * escapeVariables argument. The replaceSecretDataValues flag serves twice: as the resetVQL
	 * flag for encrypted values and to choose HIDDEN over ENCRYPTED for pairs marked as clear
	 * values.
	 */
	public static void buildVQLForAListOfKeyValuePairs(final StringBuilder query,
                                                       final String parameterName, final String indent,
                                                       List<KeyEncryptedValuePairVO> list,
	                                               	   boolean replaceVariables, boolean replaceSecretDataValues,
													   boolean formatVQLWithoutWhiteSpaces) {
		query.append(indent).append(parameterName + " (");

		boolean first = true;
		boolean hiddenValue = false;
		if (formatVQLWithoutWhiteSpaces) {
			query.append('\n');
		}
		for (KeyEncryptedValuePairVO parameterKeyValuePair : list) {
			if (first) {
				first = false;
			} else {
				query.append(", ");
				if (formatVQLWithoutWhiteSpaces) {
					query.append('\n');
				}
			}

			// HIDDEN is chosen only when the flag is set and the pair is marked as a clear value;
			// any other encrypted pair gets ENCRYPTED.
			hiddenValue = replaceSecretDataValues && parameterKeyValuePair.isClearValue();
			String clearvalue = parameterKeyValuePair.getValue();
			String key = surroundAndEscapeDSOrWrapperLiteralNotITP(parameterKeyValuePair.getKey(), replaceVariables);

			// an encrypted pair without value keeps the current one
			if ( clearvalue == null && parameterKeyValuePair.isEncrypted()) {
				query.append(key).append(" ").append("KEEP");
			} else {
				if (parameterKeyValuePair.isEncrypted() ) {
					clearvalue = VQLClientUtil.resetVQL(clearvalue, replaceSecretDataValues);
				}
				// Each written pair starts with the indent plus four spaces.
				query.append(indent).append("    ");
				query.append(key).
				append(" = ").
				append(surroundAndEscapeDSOrWrapperLiteralNotITP(clearvalue,replaceVariables));

				if (parameterKeyValuePair.isEncrypted()) {
					query.append(" ").append(hiddenValue ? "HIDDEN" : ENCRYPTED);
				}
			}
		}
		if (formatVQLWithoutWhiteSpaces) {
			query.append('\n');
		}
		query.append(indent).append(")");
	}

	/**
	 * Bulk-load form: writes a GCP ( block with URI as a plain literal and PRIVATE_KEY as a secret
	 * literal, resolved under "BULK_LOAD.GCP_URI" and "BULK_LOAD.GCP_PRIVATE_KEY". The parameter
	 * named isObjectMetadata is the property set handed to the extractor.
	 */
	public static void buildVQLForGCPAuthentication(StringBuilder query, String indent, String databaseName, DataSourceVO dataSourceVO, GCPBulkLoadVO gcpBulkLoadVO, boolean replaceVariables, boolean replaceSecurityValues, boolean encryptDSPassword, VQLPropertiesVO isObjectMetadata){
		query.append('\n').append(indent).append("GCP (");

		query.append('\n').append(indent).append("    ").append("URI");
		buildVQLForPlainLiteralVO(databaseName,dataSourceVO,query,gcpBulkLoadVO.getUri(),"BULK_LOAD.GCP_URI",replaceVariables,replaceSecurityValues,isObjectMetadata);
		query.append('\n').append(indent).append("    ").append("PRIVATE_KEY");
		buildVQLForLiteralValueVO(databaseName, dataSourceVO,query,gcpBulkLoadVO.getPrivateKey(),"BULK_LOAD.GCP_PRIVATE_KEY",replaceVariables,replaceSecurityValues,encryptDSPassword,isObjectMetadata);

		query.append('\n').append(indent).append(')');
	}

	/**
	 * Authentication form: OAUTH_TYPE, PRIVATE_KEY, PROJECT_ID and SERVICE_ACCOUNT_EMAIL, one per
	 * line at indent plus four spaces, under addresses prefixed GCP_; only the private key carries
	 * an encryption keyword.
	 */
	public static void buildVQLForGCPAuthentication(final StringBuilder query,
	                                                final String indent, final String databaseName,
	                                                final DataSourceVO dataSourceVO,
	                                                final GCPAuthenticationVO gcpAuthenticationVO,
	                                                final boolean replaceVariables,
	                                                final boolean replaceSecurityValues,
	                                                final boolean encryptDSPassword,
	                                                final VQLPropertiesVO properties) {
		query.append('\n').append(indent).append("GCP (");

		query.append('\n').append(indent).append("    ").append("OAUTH_TYPE");
		buildVQLForPlainLiteralVO(databaseName, dataSourceVO,query,gcpAuthenticationVO.getOauthType(),"GCP_OAUTH_TYPE",replaceVariables,replaceSecurityValues,properties);
		query.append('\n').append(indent).append("    ").append("PRIVATE_KEY");
		buildVQLForLiteralValueVO(databaseName, dataSourceVO, query,gcpAuthenticationVO.getPrivateKey(),"GCP_PRIVATE_KEY",replaceVariables,replaceSecurityValues,encryptDSPassword,properties);
		query.append('\n').append(indent).append("    ").append("PROJECT_ID");
		buildVQLForPlainLiteralVO(databaseName, dataSourceVO,query,gcpAuthenticationVO.getProjectId(),"GCP_PROJECT_ID",replaceVariables,replaceSecurityValues,properties);
		query.append('\n').append(indent).append("    ").append("SERVICE_ACCOUNT_EMAIL");
		buildVQLForPlainLiteralVO(databaseName, dataSourceVO,query,gcpAuthenticationVO.getServiceAccountEmail(),"GCP_SERVICE_ACCOUNT_EMAIL",replaceVariables,replaceSecurityValues,properties);

		query.append('\n').append(indent).append(')');
	}

  /**
   * Writes " = " then either KEEP, when the value object asks to keep the current value, or the
   * literal and its keyword. A null value object is treated as an empty, unencrypted value. With
   * replacement the reset value and the keyword are resolved under the address and the address
   * plus ".ENCRYPTED"; without it the value is masked or reset. The keyword is ENCRYPTED only for
   * values flagged encrypted.
   */
  private static void buildVQLForLiteralValueVO(String databaseName, DataSourceVO dataSourceVO, StringBuilder query, LiteralValueVO literalValueVO, String addressPrefix, boolean replaceVariables, boolean replaceSecurityValues, boolean encryptDSPassword, VQLPropertiesVO allProperties) {
	String value = literalValueVO != null ? literalValueVO.getValue() : "";
		if (literalValueVO != null && literalValueVO.isKeepCurrentValue()) {
			query.append(" = ").append("KEEP");
		} else {
			final String clearvalue = VQLClientUtil.resetVQL(value, encryptDSPassword);
			String encrypted = literalValueVO != null && literalValueVO.isEncrypted() ? ENCRYPTED : "";

			if (replaceVariables) {
				value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSourceVO, addressPrefix, clearvalue, allProperties, !replaceSecurityValues);
				encrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSourceVO, addressPrefix + ".ENCRYPTED", encrypted, allProperties, !replaceSecurityValues);
			} else {
				value = replaceSecurityValues ? "********" : VQLClientUtil.resetVQL(value, encryptDSPassword);
			}
			query.append(" = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(value)).
					append(' ').append(encrypted);
		}
	}

	/**
	 * Plain counterpart with no keyword: null becomes an empty string before resolution or when
	 * not masking, and masking replaces the value with asterisks.
	 */
	private static void buildVQLForPlainLiteralVO(String databaseName, DataSourceVO dataSourceVO, StringBuilder query, String value, String addressPrefix, boolean replaceVariables, boolean replaceSecurityValues, VQLPropertiesVO allProperties){
		if (replaceVariables) {
			value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSourceVO, addressPrefix, value != null ? value : "", allProperties, !replaceSecurityValues);
		} else {
			value = !replaceSecurityValues? value != null ? value : "" : "********";
		}
		query.append(" = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(value));
	}

	/**
	 *
	 * @param query                              the query to insert the VQL
	 * @param indent                             the indent to apply before sub elements
	 * @param databaseName                       the name of the database where the datasource is located
	 * @param dataSource                         the datasource this route belongs.
	 * @param oAuthJDBCConfigurationVO           the OAuth configuration
	 * @param replaceVariables
	 * @param replaceSecurityValues security data values will be replaced by a series of '*'
	 * @param properties                         list of properties for the replace values proccess
	 */
	public static void buildVQLForOAuthJDBCAuthentication(final StringBuilder query, String indent,
	                                                      final String databaseName, final JDBCDataSourceVO dataSource,
	                                                      final OAuthJDBCConfigurationVO oAuthJDBCConfigurationVO,
	                                                      final boolean replaceVariables, final boolean replaceSecurityValues,
	                                                      final boolean encryptSecretData, final VQLPropertiesVO properties) {

		// Pass-through sessions write WITH PASS-THROUGH SESSION CREDENTIALS, optional
		// REQUIRE_OAUTH and USE_OAUTH_AT_INTROSPECTION keywords and a strategy keyword, then the
		// OAuth body in parentheses.
		if(dataSource.isWithUserCredentials()){
			query.append('\n').append(indent).append("WITH PASS-THROUGH SESSION CREDENTIALS ");

			if(dataSource.isUseOAuth()) {
				query.append("REQUIRE_OAUTH ");
			}

			if(dataSource.isUseOAuthAtIntrospection()) {
				query.append("USE_OAUTH_AT_INTROSPECTION ");
			}

			// A null strategy, or one not listed, writes no strategy keyword.
			if(oAuthJDBCConfigurationVO.getPassThroughStrategy() != null) {
					switch (oAuthJDBCConfigurationVO.getPassThroughStrategy()) {
						case TOKEN_PASS_THROUGH:
							query.append("USING_TOKEN_PASS_THROUGH ");
							break;
						case TOKEN_EXCHANGE:
							query.append("USING_TOKEN_EXCHANGE_FLOW ");
							break;
						case ON_BEHALF_OF:
							query.append("USING_OBO_FLOW ");
							break;
						default:
							break;
					}
			}

			query.append("(");

			final String extraIndent = "    ";
			// The body uses a fixed four-space indent rather than the caller's indent, and so does
			// the closing parenthesis.
			buildVQLForOAuthAuthentication(query, extraIndent,databaseName, dataSource, oAuthJDBCConfigurationVO, replaceVariables,replaceSecurityValues,encryptSecretData, properties);

			query.append('\n').append(extraIndent).append(')');
		} else {
			// Without pass-through, a source where both isUseOAuthAtIntrospection and isUseOAuth
			// are true writes USE_OAUTH alone. Otherwise the user and password lines come first,
			// then USE_OAUTH_AT_INTROSPECTION or USE_OAUTH_AT_RUNTIME depending on the
			// introspection flag.
			if (dataSource.isUseOAuthAtIntrospection() && dataSource.isUseOAuth()) {
				query.append('\n').append(indent).append("USE_OAUTH ");
			} else {
				addUserAndPasswordProperties(query, indent, databaseName, dataSource, replaceVariables,replaceSecurityValues, encryptSecretData, properties);

				if(dataSource.isUseOAuthAtIntrospection()) {
					query.append('\n').append(indent).append("USE_OAUTH_AT_INTROSPECTION ");
				} else {
					query.append('\n').append(indent).append("USE_OAUTH_AT_RUNTIME ");
				}
			}

			query.append("(");

			final String extraIndent = "    ";
			buildVQLForOAuthAuthentication(query, extraIndent, databaseName, dataSource, oAuthJDBCConfigurationVO, replaceVariables,replaceSecurityValues,encryptSecretData, properties);

			query.append('\n').append(extraIndent).append(')');
		}
		
	}

	public static void buildVQLForOAuthAuthentication(final StringBuilder query, final String indent,
	                                                  final String databaseName, final JDBCDataSourceVO dataSource,
	                                                  final OAuthJDBCConfigurationVO oAuthJDBCConfigurationVO,
	                                                  final boolean replaceVariables, final boolean replaceSecurityValues,
	                                                  final boolean encryptSecretData,
	                                                  final VQLPropertiesVO properties) {

		// Writes the OAuth body one key per line at indent plus four spaces: TOKEN_ENDPOINTURL,
		// CLIENT_IDENTIFIER, CLIENT_SECRET, OAUTH_USER, OAUTH_PASSWORD, SCOPE, extra request
		// parameters and the token property name. property is reused for each key and reassigned
		// before every use.
		String property = "";
		if (replaceVariables) {
			property = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSource, "TOKEN_ENDPOINTURL",
			                                                                   oAuthJDBCConfigurationVO.getOAuthTokenEndpoint(), properties, !replaceSecurityValues);
		} else {
			property = !replaceSecurityValues ? oAuthJDBCConfigurationVO.getOAuthTokenEndpoint() : "********";
		}

		query.append('\n').append(indent).append("    ").append(
				getStrKeyValuePair("TOKEN_ENDPOINTURL", property));

		// A field whose vault configuration says it comes from a vault is written as KEY =
		// followed by VaultConverter's output; any other field is resolved through properties,
		// masked or written as stored. The check is per field, so one source can mix vault and
		// local values.
		final VaultConfigurationVO vaultConfigurationVO = dataSource.getVaultConfigurationVO();
		boolean isVault = vaultConfigurationVO != null;
		if (!isVault || !VaultConfigurationVO.isFromVault(vaultConfigurationVO.getOAuthClientIdConf())) {
			if (replaceVariables) {
				property = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSource, CLIENT_IDENTIFIER, oAuthJDBCConfigurationVO.getOAuthClientId(), properties, !replaceSecurityValues);
			} else {
				property = !replaceSecurityValues ? oAuthJDBCConfigurationVO.getOAuthClientId() : "********";
			}

			query.append('\n').append(indent).append("    ").append(getStrKeyValuePair(CLIENT_IDENTIFIER,
						  property));
		} else {
			query.append('\n').append(indent).append("    ").append(CLIENT_IDENTIFIER + " = ")
					.append(VaultConverter.fieldConfToVQL(replaceVariables, replaceSecurityValues, CLIENT_IDENTIFIER,
								   databaseName, dataSource, properties, vaultConfigurationVO.getOAuthClientIdConf()));

		}

		if (!isVault || !VaultConfigurationVO.isFromVault(vaultConfigurationVO.getOAuthClientSecretConf())) {
			// The secret is written only when set. Its keyword is empty when encryptSecretData is
			// set and ENCRYPTED otherwise, and with replacement both the reset value and the
			// keyword are resolved, under CLIENT_SECRET and CLIENT_SECRET.ENCRYPTED.
			if (oAuthJDBCConfigurationVO.getOAuthClientSecret() != null) {
				final String clearvalue = !replaceSecurityValues ? VQLClientUtil.resetVQL(oAuthJDBCConfigurationVO.getOAuthClientSecret(), encryptSecretData) : "********";
				String encryptedBoolean = encryptSecretData ? "" : ENCRYPTED;

				if (replaceVariables) {
					property = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
							databaseName, dataSource, CLIENT_SECRET, clearvalue, properties, !replaceSecurityValues);

					encryptedBoolean = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName,
							dataSource, CLIENT_SECRET + ".ENCRYPTED", encryptedBoolean, properties,
							!replaceSecurityValues);
				} else {
					property = !replaceSecurityValues ? oAuthJDBCConfigurationVO.getOAuthClientSecret() : "********";
				}

				query.append('\n').append(indent).append("    ").append(
						getStrKeyValuePair(CLIENT_SECRET, property)).append(' ').append(encryptedBoolean);
			}
		} else {
			query.append('\n').append(indent).append("    ").append(CLIENT_SECRET + " = ").append(
					VaultConverter.fieldConfToVQL(replaceVariables, replaceSecurityValues, CLIENT_SECRET, databaseName, dataSource, properties, vaultConfigurationVO.getOAuthClientSecretConf()));
		}

		if (!isVault || !VaultConfigurationVO.isFromVault(vaultConfigurationVO.getOAuthUserNameConf())) {
			if (replaceVariables) {
				property = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSource, OAUTH_USER, oAuthJDBCConfigurationVO.getOAuthUserName(), properties, !replaceSecurityValues);
			} else {
				property = !replaceSecurityValues ? oAuthJDBCConfigurationVO.getOAuthUserName() : "********";
			}

			query.append('\n').append(indent).append("    ").append(getStrKeyValuePair(OAUTH_USER, property));
		} else {
			query.append('\n').append(indent).append("    ").append(OAUTH_USER + " = ").append(
				VaultConverter.fieldConfToVQL(replaceVariables, replaceSecurityValues, OAUTH_USER, databaseName, dataSource, properties, vaultConfigurationVO.getOAuthUserNameConf()))
						;
		}

		if (!isVault || !VaultConfigurationVO.isFromVault(vaultConfigurationVO.getOAuthPasswordConf())) {

			// The OAuth password follows the same rules as the client secret, under OAUTH_PASSWORD
			// and OAUTH_PASSWORD.ENCRYPTED.
			if (oAuthJDBCConfigurationVO.getOAuthUserPwd() != null) {
				final String clearvalue = !replaceSecurityValues ? VQLClientUtil.resetVQL(oAuthJDBCConfigurationVO.getOAuthUserPwd(), encryptSecretData) : "********";
				String encryptedBoolean = encryptSecretData ? "" : ENCRYPTED;

				if (replaceVariables) {
					property = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
							databaseName, dataSource, OAUTH_PASSWORD, clearvalue, properties, !replaceSecurityValues);

					encryptedBoolean = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName,
							dataSource, OAUTH_PASSWORD + ".ENCRYPTED", encryptedBoolean, properties,
							!replaceSecurityValues);
				} else {
					property = !replaceSecurityValues ? oAuthJDBCConfigurationVO.getOAuthUserPwd() : "********";
				}

				query.append('\n').append(indent).append("    ").append(
						getStrKeyValuePair(OAUTH_PASSWORD, property)).append(' ').append(encryptedBoolean);
			}
		} else {
			query.append('\n').append(indent).append("    ").append(OAUTH_PASSWORD + " = ").append(
					VaultConverter.fieldConfToVQL(replaceVariables, replaceSecurityValues, OAUTH_PASSWORD, databaseName, dataSource, properties,vaultConfigurationVO.getOAuthPasswordConf()));
		}

		// SCOPE is appended as a pair for every call, whether or not a scope is stored.
		if (replaceVariables) {
			property = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSource,
					"SCOPE", oAuthJDBCConfigurationVO.getOAuthScope(), properties, !replaceSecurityValues);
		} else {
			property = !replaceSecurityValues ? oAuthJDBCConfigurationVO.getOAuthScope() : "********";
		}

		query.append('\n').append(indent).append("    ").append(
				getStrKeyValuePair("SCOPE", property));

		// Extra request parameters start on a new line and use the formatted layout, one pair per
		// line at indent plus four spaces.
		if(CollectionUtils.isNotEmpty(oAuthJDBCConfigurationVO.getOAuthExtraProperties())){
			query.append('\n');
			buildVQLForAListOfKeyValuePairs(query, "EXTRA_PARAMETERS_OF_REQUEST",
			                           new StringBuilder(indent).append("    ").toString(),
			                           oAuthJDBCConfigurationVO.getOAuthExtraProperties(), replaceVariables, encryptSecretData, true);
		}

		// The token property name is read from the data source, not from the OAuth object, and
		// written only when set.
		if(dataSource.getOAuthTokenPropertyName() != null){
			if (replaceVariables) {
				property = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSource,
						"OAUTH_TOKEN_PROPERTY_NAME", dataSource.getOAuthTokenPropertyName(), properties, !replaceSecurityValues);
			} else {
				property = !replaceSecurityValues ? dataSource.getOAuthTokenPropertyName() : "********";
			}
			query.append('\n').append(indent).append("    ").append(
					getStrKeyValuePair("OAUTH_TOKEN_PROPERTY_NAME", property));
		}
	}

	public static void addUserAndPasswordProperties(final StringBuilder query, final String indent, 
														final String databaseName,
														final JDBCDataSourceVO dataSource,
                                                        final boolean replaceVariables, final boolean replaceSecurityValues,
                                                        final boolean encryptSecretData,
                                                        final VQLPropertiesVO properties) {
		// Resolves the user name from a vault or from properties, then the password the same way,
		// and writes USERNAME and USERPASSWORD lines at the given indent unless pass-through
		// credentials use Kerberos or AWS IAM at introspection.
		String property = "";
		final VaultConfigurationVO vaultConfigurationVO = dataSource.getVaultConfigurationVO();
		boolean isVault = vaultConfigurationVO != null;
		// Vault output is written after "USERNAME = " as produced, while a local value goes
		// through getStrKeyValuePair.
		boolean isFromVault = isVault && VaultConfigurationVO.isFromVault(vaultConfigurationVO.getUserNameConf());
		if(!isFromVault) {
			if (replaceVariables) {
				property = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName,
						dataSource, USERNAME, dataSource.getUserName(), properties, !replaceSecurityValues);
			} else {
				property = !replaceSecurityValues ? dataSource.getUserName() : "********";
			}
		} else {
			property = VaultConverter.fieldConfToVQL(replaceVariables, replaceSecurityValues, USERNAME,
					databaseName, dataSource, properties, vaultConfigurationVO.getUserNameConf()).toString();
		}

		// Both lines are skipped only for pass-through sources using Kerberos or AWS IAM at
		// introspection. For example, a pass-through source with Kerberos at introspection writes
		// neither line, while a source without pass-through reaches both checks.
		if(!dataSource.isWithUserCredentials() ||
		   (!dataSource.isUseKerberosAtIntrospection() && !dataSource.isUseAwsIamCredentialsAtIntrospection())) {
			if(isFromVault) {
				query.append('\n').append(indent).append(USERNAME + " = ").append(property);
			} else {
				query.append('\n').append(indent).append(getStrKeyValuePair(USERNAME, property));
			}
		}

		// 1 when the password comes from a vault, 0 otherwise; a vault password skips property
		// resolution and is written as VaultConverter produced it.
		int isVaultOptimization = vaultConfigurationVO != null && VaultConfigurationVO.isFromVault(vaultConfigurationVO.getPasswordConf()) ? 1 : 0;

		String clearvalue = null;
		if (isVaultOptimization == 0) {
			if (dataSource.getUserPwd() != null) {
				// A local password is reset with encryptSecretData or masked; a null one becomes
				// an empty string before resolution.
				clearvalue = !replaceSecurityValues ? VQLClientUtil.resetVQL(dataSource.getUserPwd(), encryptSecretData) : "********";
			} else {
				clearvalue = "";
			}
		} else {
			clearvalue = VaultConverter.fieldConfToVQL(replaceVariables, replaceSecurityValues, "USERPASSWORD", databaseName, dataSource, properties,vaultConfigurationVO.getPasswordConf()).toString();
		}

		String encryptedBoolean = encryptSecretData ? "" : ENCRYPTED;
		if (replaceVariables && isVaultOptimization == 0) {
			clearvalue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSource, "USERPASSWORD", clearvalue, properties, !replaceSecurityValues);

			encryptedBoolean = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(databaseName, dataSource, "USERPASSWORD.ENCRYPTED", encryptedBoolean, properties, !replaceSecurityValues);
		}

		if(!dataSource.isWithUserCredentials() ||
		   (!dataSource.isUseKerberosAtIntrospection() && !dataSource.isUseAwsIamCredentialsAtIntrospection())) {
			if (isVaultOptimization == 1)
				query.append('\n').append(indent).append("USERPASSWORD = ").append(clearvalue);
			else {
				// A null or empty password writes USERPASSWORD = '' unless the source is an
				// embedded MPP, which then gets no password line; otherwise the pair is followed
				// by the keyword, empty when encryptSecretData is set.
				if ((dataSource.getUserPwd() == null) || (dataSource.isEmptyUserPwd())) {
					if (!dataSource.isEmbeddedMpp())
						query.append('\n').append(indent).append("USERPASSWORD = ''");
				} else
					query.append('\n').append(indent).append(getStrKeyValuePair("USERPASSWORD", clearvalue)).append(' ').append(encryptedBoolean);
			}
		}
	}

	public static String surroundAndEscapeLiteralListWithSpaces(final List<String> values) {
		return com.sollalia.util.vql.UtilConverter.surroundAndEscapeLiteralListWithSpaces(values);
	}


	public static String surroundAndEscapeLiteralList(final List<String> values) {
		return com.sollalia.util.vql.UtilConverter.surroundAndEscapeLiteralList(values);
	}

	/**
	 * Function useful to escape only the simple quotes from a text.
	 *
	 * @param text simple quote text to escape.
	 * @return the text simple quote escaped.
	 */
	public static String escapeSimpleQuote(String text) {
		return escapeSimpleQuote(text, false);
	}


	/**
	 * Function useful to escape only the simple quotes from a text, allowing to preserve the special characters { and } if needed.
	 *
	 * @param text            simple quote text to escape.
	 * @param escapeVariables it indicates if it should escape the special chars for variables
	 * @return the text simple quote escaped.
	 */
	public static String escapeSimpleQuote(String text, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.escapeSimpleQuote(text, escapeVariables);
	}

	/**
	 * Function useful to unescape only the simple quotes from a text.
	 *
	 * @param text the text simple quote escaped.
	 * @return simple quote text to unescape.
	 */
	public static String unEscapeSimpleQuote(String text) {
		return unEscapeSimpleQuote(text, false);
	}


	/**
	 * Function useful to unescape only the simple quotes from a text, allowing to preserve the special characters { and } if needed.
	 *
	 * @param text            the text simple quote escaped.
	 * @param escapeVariables it indicates if it should preserve the special chars for variables
	 * @return simple quote text to unescape.
	 */
	public static String unEscapeSimpleQuote(String text, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.unEscapeSimpleQuote(text, escapeVariables);
	}


	/**
	 * Function useful to escape only the double quotes from a text.
	 *
	 * @param text simple quote text to escape.
	 * @return the text double quote escaped.
	 */
	public static String surroundAndEscapeDoubleQuote(final String text) {
		return com.sollalia.util.vql.UtilConverter.surroundAndEscapeDoubleQuote(text);
	}

	public static String escapeDoubleQuote(final String text) {
		return com.sollalia.util.vql.UtilConverter.escapeDoubleQuote(text);
	}


	public static String unEscapeDoubleQuote(final String text, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.unEscapeDoubleQuote(text, escapeVariables);
	}

	/**
	 * Doubles the variable characters $ { }, so that ${v} is written as $${{v}}.
	 */
	public static String escapeVQLVariablesCharacters(final String text) {
		return com.sollalia.util.vql.UtilConverter.escapeVQLVariablesCharacters(text);
	}

	/**
	 * escapeSlash, escapeDot and unEscapeDot each hand escape a one-row table of two strings;
	 * unEscapeDot uses the dot row in reverse order.
	 */
	public static String escapeSlash(final String text) {
		return escape(text, new String[][] { { "\\\\", SLASH_ESCAPE } });
	}

	public static String escapeDot(final String text) {
		return escape(text, new String[][] { { "\\.", DOT_ESCAPE } });
	}

	public static String unEscapeDot(final String text) {
		return escape(text, new String[][] { { DOT_ESCAPE,  "\\."} });
	}


	/**
	 * Function useful to escape ${, } and $ symbols from a text.
	 *
	 * @param text text to escape.
	 * @return the text to escape escaped.
	 */
	public static String escapeInterpolatorChars(String text) {
		return com.sollalia.util.vql.UtilConverter.escapeInterpolatorChars(text);
	}


	/**
	 * Function useful to unescape ${ and () symbols from a escaped text.
	 *
	 * @param text text to unescape.
	 * @return the text simple quote unescaped.
	 */
	public static String unEscapeInterpolatorChars(String text) {
		return com.sollalia.util.vql.UtilConverter.unEscapeInterpolatorChars(text);
	}




	/**
	 * Function useful to surround a text with quotes.
	 *
	 * @param text to surround.
	 * @return the text surrounded by quotes.
	 */
	public static String surroundLiteral(String text) {
		return com.sollalia.util.vql.UtilConverter.surroundLiteral(text);
	}

	/**
	 * This function takes a text surround with quotes
	 * and unsurround it.
	 *
	 * @param text a text surround with quotes.
	 * @return the text unsurround it.
	 */
	public static String unSurroundLiteral(String text) {
		return com.sollalia.util.vql.UtilConverter.unSurroundLiteral(text);
	}

	/**
	 * This function return the text representation of the given isolation level
	 *
	 * @param isolationLevel isolationLevel that the text should represent
	 * @return the text representation of the isolation level
	 */
	public static String getTransactionIsolationAsText(int isolationLevel) {
		return com.sollalia.util.vql.UtilConverter.getTransactionIsolationAsText(isolationLevel);
	}


	/**
	 * Function useful to escape a text, and then surrounds the text with quotes.
	 *
	 * @param text to escape and then surround.
	 * @return the surrounded text.
	 */
	@Deprecated
	public static String surroundAndEscape(String text) {
		// Escaping runs before surrounding, so only quotes inside the text are affected.
		return surroundLiteral(escapeSimpleQuote(text));
	}

	public static String surroundAndEscapeITPWrapperLiteral(String text) {
		return com.sollalia.util.vql.UtilConverter.surroundAndEscapeITPWrapperLiteral(text);
	}

	public static String surroundAndEscapeITPWrapperLiteral(String text, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.surroundAndEscapeITPWrapperLiteral(text, escapeVariables);
	}

	public static String surroundAndEscapeDSOrWrapperLiteralNotITP(String text) {
		// The single-argument form passes false for escapeVariables; most call sites in this class
		// use it for values that may already be resolved.
		return surroundAndEscapeDSOrWrapperLiteralNotITP(text, false);
	}

	public static String surroundAndEscapeDSOrWrapperLiteralNotITP(String text, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(text, escapeVariables);
	}

	/**
	 * Function useful to escape a text, and then surrounds the text with quotes.
	 *
	 * @param text to escape and then surround.
	 * @return the surrounded text.
	 */
	public static String surroundAndEscapeLiteral(String text) {
		// Same composition as the deprecated surroundAndEscape, reached through
		// escapeSimpleQuotesOfLiteral.
		return surroundLiteral(escapeSimpleQuotesOfLiteral(text));
	}

	/**
	 * Function useful to unescape a text and surrounded by quotes.
	 *
	 * @param text to unescape and unsurround.
	 * @return the text unsurrounded.
	 */
	public static String unSurroundAndUnEscapeLiteral(String text) {
		// Unescapes quotes first and then strips the surrounding ones.
		return unSurroundLiteral(unEscapeSimpleQuote(text));
	}



	/**
	 * Function useful to escape a text, and then surrounds the text with quotes.
	 *
	 * @param text to escape and then surround.
	 * @param escapeVariables it indicates if it should escape the special chars for variables
	 *
	 * @return the surrounded text.
	 */
	public static String surroundAndEscapeLiteral(String text, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.surroundAndEscapeLiteral(text, escapeVariables);
	}

	/**
	 * Function useful to escape a text, and then surrounds the text with quotes. It might escape any variables for the URI of the wrapper
	 * if any
	 *
	 * @param text to escape and then surround.
	 * @param escapeVariables it indicates if it should escape the special chars for variables
	 *
	 * @return the surrounded text.
	 */
	public static String surroundAndEscapeVariableLiteral(String text, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.surroundAndEscapeVariableLiteral(text, escapeVariables);
	}

	/**
	 * Function useful to escape the simple quotes of a text.
	 *
	 * @param text to escape.
	 * @return the escaped text.
	 */
	public static String escapeSimpleQuotesOfLiteral(String text) {
		return escapeSimpleQuote(text);
	}



	/**
	 * Common helper behind escapeSlash, escapeDot and unEscapeDot; each row of extraEscapes holds
	 * a pair of strings.
	 */
	public static String escape(String text, String[][] extraEscapes) {
		return com.sollalia.util.vql.UtilConverter.escape(text, extraEscapes);
	}



	public static String getStrKeyValuePair(String key, String value) {
		// Default leaves variable characters unescaped.
		return getStrKeyValuePair(key, value, false);
	}

	public static String getStrKeyValuePair(String key, String value, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.getStrKeyValuePair(key, value, escapeVariables);
	}

	public static String getStrKeyValuePairMap(Map map) {
		// Comma is the default delimiter between pairs.
		return getStrKeyValuePairMap(map, ',');
	}

    /**
     * Function useful to get a VQL Map presentation.
     * @param map map to format
     * @param escapeVariables indicates if it should escape variables
     * @return the VQL representation map.
     */
	public static String getStrKeyValuePairMap(Map map, boolean escapeVariables) {
		return getStrKeyValuePairMap(map, ',', escapeVariables);
	}


	/**
	 * Function useful to get a VQL Map presentation.
	 * @param map map to format
	 * @param delimiter to use between Key Value pairs
	 * @return the VQL representation map.
	 */
	public static String getStrKeyValuePairMap(Map map, char delimiter) {
		return com.sollalia.util.vql.UtilConverter.getStrKeyValuePairMap(map, delimiter);
	}

	/**
	 * Function useful to get a VQL Map presentation.
	 * @param map map to format
	 * @param delimiter to use between Key Value pairs
	 * @param escapeVariables indicates if it should escape variables
	 * @return the VQL representation map.
	 */
	public static String getStrKeyValuePairMap(Map map, char delimiter, boolean escapeVariables) {
		return com.sollalia.util.vql.UtilConverter.getStrKeyValuePairMap(map, delimiter, escapeVariables);
	}

	/**
	 * Function useful to remove brackets
	 * @param text to remove
	 * @return the text without brackets.
	 */
	public static String removeBrackets(String text) {
		return com.sollalia.util.vql.UtilConverter.removeBrackets(text);
	}

	/**
	 * Function to append a string between brackets to the given stringBuffer.
	 * @param str    the stringBuffer
	 * @param text   the string to append between brackets.
	 */
	public static void appendBrackets(StringBuffer str, String text) {
		// Default leaves variable characters unescaped inside the brackets.
		appendBrackets(str,text, false);
	}

	/**
	 * Function to append a string between brackets to the given stringBuffer, in case of variables
	 *
	 * @param str            the stringBuffer
	 * @param text           the string to append between brackets.
	 * @param variableEscape it will escape the special characters intended for variable
	 */
	public static void appendBrackets(StringBuffer str, String text, boolean variableEscape) {
		com.sollalia.util.vql.UtilConverter.appendBrackets(str, text, variableEscape);
	}


	/**
	 * Writes " (key=value, ...) " for the entries worth keeping and an empty string when none are.
	 * An entry is kept when its value is non-null and either non-blank or under the key
	 * description, compared ignoring case, so an empty description survives. Keys are written raw
	 * and values through surroundAndEscapeDSOrWrapperLiteralNotITP. For example {a="x", b="  "}
	 * keeps only a, giving " (a=" plus the escaped x plus ") ".
	 */
	public static String getPropertiesMap(Map<String, String> map) {
		final StringBuilder query = new StringBuilder();

		boolean addStart = true;
		int numItems = 0;
		if (map != null && map.size() > 0) {
			for (final Map.Entry<String, String> entry : map.entrySet()) {
				final boolean isDescription = "description".equalsIgnoreCase(entry.getKey());

				if ((entry.getValue() != null) && (isDescription || !entry.getValue().trim().isEmpty())) {
					// The opening parenthesis is added with the first kept entry, so a map of only
					// blank values returns an empty string rather than " () ".
					if (addStart) {
						addStart = false;
						query.append(" (");
					}

					if (numItems > 0) {
						query.append(", ");
					}

					query.append(entry.getKey()).append('=').append(surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue()));
					numItems++;
				}
			}

			if (!addStart) {
				query.append(") ");
			}
		}

		return query.toString();
	}


	/**
	 * Chooses the extractor: a source of the custom type outside a wrapper goes to the wrapper
	 * extractor, every other case to the data source extractor. For example, datasourceType equal
	 * to CUSTOM_TYPE with forWrapper false takes the first branch; the same type with forWrapper
	 * true takes the second. The type match is exact and case-sensitive.
	 */
	private static String getVariableAndExtractProperty(final String databaseName,
	                                                    final String datasourceType,
	                                                    final String datasource,
														final String dataSourceId,
	                                                    final String property,
	                                                    final String value,
	                                                    final VQLPropertiesVO properties,
	                                                    final boolean forWrapper,
	                                                    final boolean escapeString) {
		if (UtilConverter.CUSTOM_TYPE.equals(datasourceType) && !forWrapper) {
			return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(
					databaseName, datasourceType, datasource, dataSourceId, property, value, properties, escapeString
			);
		} else {
			return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(
					databaseName, datasourceType, datasource, dataSourceId, property, value, properties, escapeString
			);
		}
	}

	/**
	 * List counterpart with the same selection rule, returning one string for the whole list.
	 */
	private static String getVariableAndExtractPropertyList(final String databaseName,
	                                                    final String datasourceType,
	                                                    final String datasource,
														final String dataSourceId,
	                                                    final String property,
	                                                    final List<String> value,
	                                                    final VQLPropertiesVO properties,
	                                                    final boolean forWrapper, final boolean escapeString) {
		if (UtilConverter.CUSTOM_TYPE.equals(datasourceType) && !forWrapper) {
			return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperList(
					databaseName, datasourceType, datasource, dataSourceId, property, value, properties, escapeString
			);
		} else {
			return VQLPropertiesExtractorUtil.getVariableAndExtractPropertyListForDS(
					databaseName, datasourceType, datasource, dataSourceId, property, value, properties, escapeString
			);
		}
	}

	/**
	 * Function to know if a string has whitespace.
	 *
	 * @param str    the string
	 * @return true if the string contains whitespace, false otherwise.
	 */
	public static boolean containsWhitespace(final String str) {
		return com.sollalia.util.vql.UtilConverter.containsWhitespace(str);
	}

	/**
	 * Function to know if a string is null or with actual text
	 *
	 * @param str    the string
	 * @return true if the string contains text, false otherwise.
	 */
	public static boolean hasLength(final String str) {
		return com.sollalia.util.vql.UtilConverter.hasLength(str);
	}

	public static Double toDouble(Float number){
		return com.sollalia.util.vql.UtilConverter.toDouble(number);
	}


	public static String getCatalogFromViewName(final String viewName) {
		return com.sollalia.util.vql.UtilConverter.getCatalogFromViewName(viewName);
	}

	public static String getViewFromViewName(final String viewName) {
		return com.sollalia.util.vql.UtilConverter.getViewFromViewName(viewName);
	}

	/**
	 * Returns the parts of the view name and returns them with the form database.name. If none
	 * specified uses the connection to get the current database. If in the name there are more parts
	 * than 2 returns the last two (ex: database2.database.name)
	 *
	 * @param name the name of the view to transform
	 * @return the identificators (with no quotes) of the view with the form database.name 
	 */
	public static String getCompleteViewName(String name) {
		return com.sollalia.util.vql.UtilConverter.getCompleteViewName(name);
	}

	public static Pair<String, String> parseEscaped(String name){
		return com.sollalia.util.vql.UtilConverter.parseEscaped(name);
	}

	/**
	 * Adds the CHOWN statements of the given elements to the list
	 */
	public static <T extends ObjectWithProperties> void generateChown(final boolean escapingIdentifiers,
	                                                                  final List<String> chownStatements,
	                                                                  final boolean requiresChowns,
	                                                                  final String dsTypeName,
	                                                                  final Collection<T> elements) {

		// With requiresChowns, all owned elements go into one CHOWNS ( ... ) statement, separated
		// by a comma and a new line with four spaces, and it is added only if at least one CHOWN
		// was produced. Without it only the first element is considered, and its CHOWN is added
		// when it has an owner; an empty collection adds nothing.
		final StringBuilder strBuilder = new StringBuilder();
		if (requiresChowns) {
			strBuilder.append("CHOWNS (");

			// Tracks whether any element produced a CHOWN, both for the separator and to drop a
			// CHOWNS statement with nothing inside.
			boolean noChownAppended = true;
			for (T element : elements) {
				final StringBuilder chown = new StringBuilder();
				if (appendChown(escapingIdentifiers, dsTypeName, element, chown)) {
					if (!noChownAppended) {
						strBuilder.append(", ");
						strBuilder.append('\n').append("    ");
					}
					strBuilder.append(chown);
					noChownAppended = false;
				}
			}
			strBuilder.append(')');
			if (!noChownAppended) {
				chownStatements.add(strBuilder.toString());
			}
		} else if (!elements.isEmpty()) {
			if (appendChown(escapingIdentifiers, dsTypeName, elements.iterator().next(), strBuilder)) {
				chownStatements.add(strBuilder.toString());
			}
		}
	}

	private static <T extends ObjectWithProperties> boolean appendChown(final boolean escapingIdentifiers,
	                                                                    final String dsTypeName,
	                                                                    final T element,
	                                                                    final StringBuilder strBuilder) {
		// Elements without properties, or whose creator is **NO_OWNER** ignoring case, produce
		// nothing and return false. Otherwise the builder gets CHOWN, owner, type and name, with
		// owner and name run through getIdentifier using escapingIdentifiers, plus
		// LASTMODIFICATIONUSER unless the last modifier is the same marker. For example owner
		// admin, type text T and name v1 give CHOWN, the owner identifier, T and the name
		// identifier.
		if (element.getElementProperties() != null &&
		    !"**NO_OWNER**".equalsIgnoreCase(element.getElementProperties().getUserCreator())) {
			final ElementPropertiesVO elementProperties = element.getElementProperties();

			strBuilder.append("CHOWN ").append(getIdentifier(elementProperties.getUserCreator(), escapingIdentifiers));
			strBuilder.append(' ').append(dsTypeName).append(' ').append(getIdentifier(element.getName(), escapingIdentifiers));

			if ( ! "**NO_OWNER**".equalsIgnoreCase(elementProperties.getLastUserModifier())) {
				strBuilder.append(" LASTMODIFICATIONUSER ").append(
						getIdentifier(elementProperties.getLastUserModifier(), escapingIdentifiers));
			}
			return true;
		}
		return false;
	}

}
