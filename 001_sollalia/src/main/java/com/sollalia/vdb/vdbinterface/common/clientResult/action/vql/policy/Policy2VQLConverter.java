/*
 * Turns one or more global security policy value objects into VQL statement strings. toVQL picks
 * single or multiple mode from the input, optionally adds a DROP, then builds one CREATE
 * statement. Within that statement appendPolicy writes each policy's name, description and enabled
 * flag, then hands off to appendAudience, appendElements and appendRestriction, which all append
 * to the same StringBuilder with a shared newline-plus-indent prefix. When requested, privilege
 * output is added afterwards by UtilConverter.generateChown, while the static helpers
 * removePolicies and changePoliciesStatus build standalone DROP and ALTER statements over policy
 * names.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.policy;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.PrivilegesUtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnMaskingsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RowPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PoliciesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PolicyAudienceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PolicyAudienceVO.Abac;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PolicyAudienceVO.AbacAttr;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PolicyAudienceVO.AppType;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PolicyAudienceVO.Audience;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PolicyElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PolicyVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stateless converter: every helper is static and works only on its arguments, so one instance can
 * serve any number of calls.
 */
public class Policy2VQLConverter implements VDBObject2VQLConverter {
	public Policy2VQLConverter() {
	}

	@Override
	public List<String> toVQL(VDBObject object, boolean drop, boolean replace, boolean includePrivileges, HashMap<String, String> converterProperties) throws InvalidVDBObjectException {
		// Delegates with null VQL properties and a null database name.
		return this.toVQL(object, drop, replace, includePrivileges, converterProperties, (VQLPropertiesVO)null, (String)null);
	}

	@Override
	public List<String> toVQL(VDBObject object, boolean drop, boolean replace, boolean includePrivileges, HashMap<String, String> converterProperties, VQLPropertiesVO vqlPropertiesVO, String databaseName) throws InvalidVDBObjectException {
		boolean multipleObjects = false;
		List<PolicyVO> listObjects = Collections.emptyList();
		PolicyVO vo = null;
		// A PoliciesVO holding exactly one policy is treated like a lone PolicyVO, so it gets the
		// singular DROP and CREATE forms. A null list or any other size, including zero, takes the
		// plural path. Any other object is cast to PolicyVO, and a type that is not one throws
		// ClassCastException.
		if (object instanceof PoliciesVO) {
			if (((PoliciesVO)object).getPolicies() != null && ((PoliciesVO)object).getPolicies().size() == 1) {
				vo = ((PoliciesVO)object).getPolicies().get(0);
			} else {
				multipleObjects = true;
				listObjects = ((PoliciesVO)object).getPolicies() != null ? ((PoliciesVO)object).getPolicies() : Collections.<PolicyVO>emptyList();
			}
		} else {
			vo = (PolicyVO)object;
		}

		// The same flag goes to getIdentifier for the singular drop and to every appendPolicy
		// call, so names in the drop and create statements are rendered the same way.
		boolean quotedNames = VDBObject2VQLConverterUtil.isGenerateProperties(converterProperties);
		List<String> vql = new ArrayList();
		// In multiple mode all names go into one DROP GLOBAL_SECURITY_POLICIES IF EXISTS
		// statement, while the singular drop also carries CASCADE. The DROP is added to the list
		// before the CREATE so the statements run in that order.
		if (drop) {
			if (multipleObjects) {
				List<String> names = new ArrayList(listObjects.size());
				Iterator namesIterator = listObjects.iterator();

				while (namesIterator.hasNext()) {
					PolicyVO pvo = (PolicyVO)namesIterator.next();
					names.add(pvo.getName());
				}

				vql.add(removePolicies(names, true).toString());
			} else {
				vql.add("DROP GLOBAL_SECURITY_POLICY IF EXISTS " + UtilConverter.getIdentifier(vo.getName(), quotedNames) + " CASCADE");
			}
		}

		StringBuilder builder = new StringBuilder("CREATE");
		String replaceString = replace ? " OR REPLACE" : "";
		if (multipleObjects) {
			builder.append(replaceString).append(" GLOBAL_SECURITY_POLICIES (");
			boolean first = true;

			PolicyVO pvo;
			// appendPolicy sits in the loop's update clause, so it runs after the body. The ",\n
			// " separator is therefore written first for every policy after the first, then the
			// policy itself. For two policies p and q this gives "CREATE GLOBAL_SECURITY_POLICIES
			// (p ...,\n    q ...)".
			for(Iterator policiesIterator = listObjects.iterator(); policiesIterator.hasNext(); appendPolicy(pvo, converterProperties, vqlPropertiesVO, quotedNames, builder, multipleObjects)) {
				pvo = (PolicyVO)policiesIterator.next();
				if (!first) {
					builder.append(",\n").append("    ");
				}

				first = false;
			}

			builder.append(')');
		} else {
			builder.append(replaceString).append(" GLOBAL_SECURITY_POLICY ");
			appendPolicy(vo, converterProperties, vqlPropertiesVO, quotedNames, builder, multipleObjects);
		}

		vql.add(builder.toString());
		if (includePrivileges) {
			// generateChown always receives a list: the whole policy list in multiple mode, or a
			// one-element list around the single policy.
			UtilConverter.generateChown(quotedNames, vql, multipleObjects, "GLOBAL_SECURITY_POLICY", multipleObjects ? listObjects : Collections.singletonList(vo));
		}

		return vql;
	}

	/**
	 * Writes one policy body in a fixed order: name, optional DESCRIPTION, ENABLED, AUDIENCE,
	 * ELEMENTS, RESTRICTION. Every clause starts on a new line, indented four spaces in single
	 * mode or eight in multiple mode, so nested lines sit inside the surrounding parentheses.
	 */
	private static void appendPolicy(PolicyVO vo, HashMap<String, String> converterProperties, VQLPropertiesVO vqlPropertiesVO, boolean quotedNames, StringBuilder builder, boolean multipleObjects) {
		builder.append(UtilConverter.getIdentifier(vo.getName(), quotedNames));
		String spaces = multipleObjects ? "        " : "    ";
		String description = vo.getElementDescription();
		// A null or empty description is left out instead of being written as an empty literal.
		if (description != null && !description.isEmpty()) {
			builder.append('\n').append(spaces);
			builder.append("DESCRIPTION = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getElementDescription(), quotedNames));
		}

		builder.append('\n').append(spaces).append("ENABLED = ").append(vo.isEnabled() ? "TRUE" : "FALSE");
		// Each helper gets the newline already joined to the indent, so it starts its own lines.
		// The helpers' null-prefix defaults never apply here because this prefix is never null.
		appendAudience(builder, '\n' + spaces, vo, converterProperties, vqlPropertiesVO);
		appendElements(builder, '\n' + spaces, vo, converterProperties, vqlPropertiesVO);
		appendRestriction(builder, '\n' + spaces, vo, converterProperties, vqlPropertiesVO);
	}

	/**
	 * Writes nothing when the policy has no audience. For roles {"b","a"}, app type ANY and prefix
	 * "\n    " it yields "\n    AUDIENCE (\n        ANY ROLES (a, b)\n    )", with each name
	 * rendered by getIdentifier. An ALL audience puts "ALL" on the inner line instead.
	 */
	private static void appendAudience(StringBuilder builder, String spaces, PolicyVO vo, HashMap<String, String> converterProperties, VQLPropertiesVO vqlPropertiesVO) {
		PolicyAudienceVO policyAudience = vo.getPolicyAudience();
		if (spaces == null) {
			spaces = "        ";
		}

		if (policyAudience != null) {
			builder.append(spaces).append("AUDIENCE (");
			// For ABAC the inner line and the app-type prefix are skipped here because abac()
			// writes its own indented line, starting with the ABAC app type.
			if (!Audience.ABAC.equals(policyAudience.getAudienceType())) {
				builder.append(spaces).append("    ");
			}

			if (!Audience.ALL.equals(policyAudience.getAudienceType()) && !Audience.ABAC.equals(policyAudience.getAudienceType())) {
				builder.append(audienceTypeToString(policyAudience.getAppType())).append(' ');
			}

			StringBuilder types;
			Iterator valuesIterator;
			// ABAC has no case, so nothing is written for it here. A null audience type throws
			// NullPointerException at this switch.
			switch(policyAudience.getAudienceType()) {
			case ALL:
				builder.append("ALL");
				break;
			case ROLES:
			case USERS:
				types = (new StringBuilder(Audience.ROLES.equals(policyAudience.getAudienceType()) ? "ROLES " : "USERS ")).append('(');
				if (policyAudience.getRolesOrUsers() != null) {
					// The TreeSet sorts names and drops duplicates, so the output does not depend
					// on the input collection's order.
					Set<String> sorted = new TreeSet(policyAudience.getRolesOrUsers());
					boolean first = true;

					for(valuesIterator = sorted.iterator(); valuesIterator.hasNext(); first = false) {
						String value = (String)valuesIterator.next();
						if (!first) {
							types.append(", ");
						}

						types.append(UtilConverter.getIdentifier(value));
					}
				}

				builder.append(types).append(')');
			}

			// ABAC attributes are written for any audience type
			if (policyAudience.getAbac() != null && CollectionUtils.isNotEmpty(policyAudience.getAbac().getAbacAttributes())) {
				builder.append(spaces).append("    ").append(abac(policyAudience.getAbac()));
			}

			builder.append(spaces).append(')');
		}

	}

	/**
	 * Builds "<appType> ABAC (attr op value, ...)". Attributes keep their list order, and both
	 * attribute and value are written as escaped literals. An attribute with a null value is
	 * written alone, without an operator, and a null attribute list gives empty parentheses.
	 */
	private static StringBuilder abac(Abac abac) {
		StringBuilder abacBuilder = (new StringBuilder(audienceTypeToString(abac.getAppType()))).append(" ABAC (");
		if (abac.getAbacAttributes() != null) {
			boolean first = true;

			for(Iterator attributesIterator = abac.getAbacAttributes().iterator(); attributesIterator.hasNext(); first = false) {
				AbacAttr attr = (AbacAttr)attributesIterator.next();
				if (!first) {
					abacBuilder.append(", ");
				}

				abacBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(attr.getAttribute()));
				if (attr.getValue() != null) {
					abacBuilder.append(' ').append(operatorToStr(attr.getOperator())).append(' ').append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(attr.getValue()));
				}
			}
		}

		abacBuilder.append(')');
		return abacBuilder;
	}

	/**
	 * Maps the operator code to its VQL keyword. Null and any code other than the four constants
	 * fall back to "=".
	 */
	private static String operatorToStr(Integer operator) {
		if (operator == null) {
			return "=";
		} else {
			switch(operator) {
			case PolicyAudienceVO.OP_EQ:
				return "=";
			case PolicyAudienceVO.OP_IN:
				return "in";
			case PolicyAudienceVO.OP_CONTAINS:
				return "contains";
			case PolicyAudienceVO.OP_LIKE:
				return "like";
			default:
				return "=";
			}
		}
	}

	/**
	 * Null and any constant besides ALL, ANY and NOT_IN give an empty string, so the keyword that
	 * follows appears with just its leading space.
	 */
	private static String audienceTypeToString(AppType audience) {
		if (audience == null) {
			return "";
		} else {
			switch(audience) {
			case ALL:
				return "ALL";
			case ANY:
				return "ANY";
			case NOT_IN:
				return "NOT_IN";
			default:
				return "";
			}
		}
	}

	/**
	 * Writes nothing when the policy has no elements. VIEW_DATABASES and COLUMNS TAGGED are each
	 * written when present. After them, at most one of the remaining element kinds is written,
	 * chosen in the order of the else-if chain. Each list is sorted and placed on its own line,
	 * four spaces deeper than the prefix.
	 */
	private static void appendElements(StringBuilder builder, String spaces, PolicyVO vo, HashMap<String, String> converterProperties, VQLPropertiesVO vqlPropertiesVO) {
		PolicyElementsVO elements = vo.getPolicyElements();
		if (spaces == null) {
			spaces = "        ";
		}

		if (elements != null) {
			builder.append(spaces).append("ELEMENTS (");
			Set sorted;
			if (elements.getViewDatabases() != null && !elements.getViewDatabases().isEmpty()) {
				sorted = new TreeSet(elements.getViewDatabases());
				identifierKeyValueList(builder, "VIEW_DATABASES", spaces + "    ", sorted);
			}

			// element codes: 1 columns tagged, 5 columns not tagged, 3 views tagged, 6 views not tagged, 4 all views
			Collection policyElements = elements.getElements() != null ? elements.getElements() : Collections.emptyList();
			// A tagged or not-tagged column entry is written only when column tags exist. Both
			// read the same tag set, and ANY or ALL comes from isAnyColumnTags.
			if (policyElements.contains(PolicyElementsVO.COLUMNS_TAGGED) && elements.getColumnTags() != null && !elements.getColumnTags().isEmpty()) {
				sorted = new TreeSet(elements.getColumnTags());
				identifierKeyValueList(builder, "COLUMNS TAGGED " + (elements.isAnyColumnTags() ? "ANY" : "ALL"), spaces + "    ", sorted);
			}

			if (policyElements.contains(PolicyElementsVO.COLUMNS_NOT_TAGGED) && elements.getColumnTags() != null && !elements.getColumnTags().isEmpty()) {
				sorted = new TreeSet(elements.getColumnTags());
				identifierKeyValueList(builder, "COLUMNS NOT TAGGED ", spaces + "    ", sorted);
			} else if (policyElements.contains(PolicyElementsVO.VIEWS_TAGGED) && elements.getViewTags() != null && !elements.getViewTags().isEmpty()) {
				sorted = new TreeSet(elements.getViewTags());
				identifierKeyValueList(builder, "VIEWS TAGGED " + (elements.isAnyViewTags() ? "ANY " : "ALL "), spaces + "    ", sorted);
			} else if (policyElements.contains(PolicyElementsVO.VIEWS_NOT_TAGGED) && elements.getViewTags() != null && !elements.getViewTags().isEmpty()) {
				sorted = new TreeSet(elements.getViewTags());
				identifierKeyValueList(builder, "VIEWS NOT TAGGED ", spaces + "    ", sorted);
			} else if (policyElements.contains(PolicyElementsVO.ALL_VIEWS)) {
				builder.append(spaces).append("    ").append("ALL VIEWS");
			}

			builder.append(spaces).append(')');
		}

	}

	/**
	 * Always writes a RESTRICTION block; when both row and custom privileges are null, the block
	 * holds nothing between "RESTRICTION (" and the closing line. Each case reads only the first
	 * entry of the map it picks, so further entries are not written.
	 */
	private static void appendRestriction(StringBuilder builder, String spaces, PolicyVO vo, HashMap<String, String> converterProperties, VQLPropertiesVO vqlPropertiesVO) {
		boolean quoteIdentifiers = VDBObject2VQLConverterUtil.isGenerateProperties(converterProperties);
		if (spaces == null) {
			spaces = "\n    ";
		}

		builder.append(spaces).append("RESTRICTION (");
		if (vo.getRowPrivileges() != null || vo.getCustomPrivileges() != null) {
			RowPrivilegesVO rowPrivileges = vo.getRowPrivileges();
			CustomPrivilegesVO customPrivileges = vo.getCustomPrivileges();
			Set fields = null;
			switch(vo.getRestriction()) {
			case CUSTOM_POLICY:
				// Only the first custom policy and its first parameter map are written. An empty
				// map or an empty list leaves the block empty.
				if (customPrivileges != null && MapUtils.isNotEmpty(customPrivileges.getCustomPolicies())) {
					Entry<String, List<Map<String, String>>> customPolicy = (Entry)customPrivileges.getCustomPolicies().entrySet().iterator().next();
					if (CollectionUtils.isNotEmpty((Collection)customPolicy.getValue())) {
						builder.append(spaces).append("    ");
						PrivilegesUtilConverter.appendCustomPolicy(builder, quoteIdentifiers, new Function2VQLVisitor(), customPolicy.getKey(), (Map)((List)customPolicy.getValue()).get(0));
					}
				}
				break;
			case DENY:
				// With no deny conditions at all, the bare keyword DENY is written. Otherwise
				// OR-deny conditions take precedence and give DENY ANY (fields), plain deny
				// conditions give DENY ALL (fields), and an empty field set leaves just DENY.
				if (MapUtils.isEmpty(rowPrivileges.getOrDenyConditions()) && MapUtils.isEmpty(rowPrivileges.getDenyConditions())) {
					builder.append(spaces).append("    ").append("DENY").append(' ');
				} else {
					boolean denyAny = MapUtils.isNotEmpty(rowPrivileges.getOrDenyConditions());
					Entry<Set<String>, List<String>> fieldsCondition = denyAny ? (Entry)rowPrivileges.getOrDenyConditions().entrySet().iterator().next() : (Entry)rowPrivileges.getDenyConditions().entrySet().iterator().next();
					fields = (Set)fieldsCondition.getKey();
					builder.append(spaces).append("    ").append("DENY");
					if (CollectionUtils.isNotEmpty(fields)) {
						builder.append(denyAny ? " ANY " : " ALL ");
						identifierKeyValueList(builder, "", "", fields);
					}

					builder.append(' ');
				}
				break;
			case REJECT:
				// Any-field conditions (ANY) are preferred over ordinary ones (ALL). The FILTER
				// literal is the first string in the chosen entry's value list, and the entry's
				// key supplies the fields for REJECT.
				boolean rejectAny = MapUtils.isNotEmpty(rowPrivileges.getAnyFieldsConditions());
				Entry<Set<String>, List<String>> fieldsCondition = rejectAny ? (Entry)rowPrivileges.getAnyFieldsConditions().entrySet().iterator().next() : (Entry)rowPrivileges.getConditions().entrySet().iterator().next();
				builder.append(spaces).append("    ").append("FILTER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String)((List)fieldsCondition.getValue()).get(0)));
				// Without reject conditions the field list is dropped, and only the bare REJECT
				// keyword follows the filter.
				if (rowPrivileges.hasRejectConditions() || rowPrivileges.hasRejectAnyConditions()) {
					fields = (Set)fieldsCondition.getKey();
					builder.append(spaces).append("    ").append("REJECT").append(rejectAny ? " ANY " : " ALL ");
					identifierKeyValueList(builder, "", "", fields);
					builder.append(' ');
				} else {
					builder.append(spaces).append("    ").append("REJECT").append(' ');
				}
				break;
			case MASK:
				// The first ColumnMaskingsVO of the chosen entry supplies both the FILTER
				// condition and the masking expressions. The entry's key gives the field list
				// after MASKING ANY or MASKING ALL.
				boolean anyFields = MapUtils.isNotEmpty(rowPrivileges.getAnyFieldsConditionsWithMasking());
				Entry<Set<String>, List<ColumnMaskingsVO>> condition = anyFields ? (Entry)rowPrivileges.getAnyFieldsConditionsWithMasking().entrySet().iterator().next() : (Entry)rowPrivileges.getConditionsWithMasking().entrySet().iterator().next();
				fields = (Set)condition.getKey();
				ColumnMaskingsVO maskings = (ColumnMaskingsVO)((List)condition.getValue()).get(0);
				builder.append(spaces).append("    ").append("FILTER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(maskings.getCondition()));
				builder.append(spaces).append("    ").append("MASKING ").append(anyFields ? "ANY " : "ALL ");
				identifierKeyValueList(builder, "", "", fields);
				PrivilegesUtilConverter.appendMaskingExpressionsStatement(builder, maskings.getDefaultMaskingExpression(), maskings.getColumnMaskingExpressions());
			}
		}

		builder.append(spaces).append(')');
	}

	/**
	 * Appends the prefix, then the key plus one space when the key is non-empty, then the
	 * identifiers in iteration order as "(a, b)". An empty collection gives "()". With key "" and
	 * prefix "", only the parenthesised list is written.
	 */
	private static void identifierKeyValueList(StringBuilder builder, String key, String spaces, Collection<String> params) {
		builder.append(spaces);
		if (key != null && !key.isEmpty()) {
			builder.append(key).append(' ');
		}

		builder.append('(');
		boolean first = true;

		for(Iterator paramsIterator = params.iterator(); paramsIterator.hasNext(); first = false) {
			String s = (String)paramsIterator.next();
			if (!first) {
				builder.append(", ");
			}

			builder.append(UtilConverter.getIdentifier(s));
		}

		builder.append(')');
	}

	/**
	 * Returns an empty builder for a null or empty name collection. For names p1 and p2 with
	 * ifExists it yields "DROP GLOBAL_SECURITY_POLICIES IF EXISTS (p1, p2)", with each name
	 * rendered by getIdentifier.
	 */
	public static StringBuilder removePolicies(Collection<String> policiesName, boolean ifExists) {
		if (policiesName != null && !policiesName.isEmpty()) {
			StringBuilder vql = new StringBuilder("DROP GLOBAL_SECURITY_POLICIES ");
			if (ifExists) {
				vql.append("IF EXISTS ");
			}

			identifierKeyValueList(vql, "", "", policiesName);
			return vql;
		} else {
			return new StringBuilder(0);
		}
	}

	/**
	 * Returns an empty builder for a null or empty map. Entries follow the map's iteration order,
	 * and each flag is appended through its string form, so {p1=false} becomes "ALTER
	 * GLOBAL_SECURITY_POLICIES (p1 ENABLED=false)".
	 */
	public static StringBuilder changePoliciesStatus(Map<String, Boolean> policiesStatus) {
		if (policiesStatus != null && !policiesStatus.isEmpty()) {
			StringBuilder vql = new StringBuilder("ALTER GLOBAL_SECURITY_POLICIES (");
			boolean first = true;

			for(Iterator entriesIterator = policiesStatus.entrySet().iterator(); entriesIterator.hasNext(); first = false) {
				Entry<String, Boolean> entry = (Entry)entriesIterator.next();
				if (!first) {
					vql.append(", ");
				}

				vql.append(UtilConverter.getIdentifier(entry.getKey())).append(" ENABLED=").append(entry.getValue());
			}

			vql.append(')');
			return vql;
		} else {
			return new StringBuilder(0);
		}
	}
}
