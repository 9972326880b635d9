/*
 * Builds VQL for either one role or a batch of LDAP groups, choosing the path by the runtime type
 * of the object. A list of LDAP groups becomes a single CREATE ROLES statement. A single role
 * becomes DROP plus CREATE for an ordinary custom role, or ALTER ROLE for a privileges-only role.
 * Either form is followed by granted roles and database privileges unless the role carries none.
 * Predefined roles are skipped throughout, so some inputs produce an empty list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.PrivilegesUtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.LDAPGroupVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.ListLDAPGroupVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.PrivilegesRoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleWithoutPrivilegesVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Role2VQLConverter implements VDBObject2VQLConverter {

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence, HashMap<String, String> properties) throws InvalidVDBObjectException {
		return toVQL(vdbObject, dropSentence, createOrReplace, chownSentence, properties, null, null);
	}

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence,
			HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String dbName)
					throws InvalidVDBObjectException {
		// Any other object type yields null, not an empty list.
		if (vdbObject instanceof RoleVO) {
			return toVQL((RoleVO) vdbObject, dropSentence, createOrReplace, chownSentence, properties, vqlProperties, dbName);
		}

		if (vdbObject instanceof ListLDAPGroupVO) {
			return toVQL((ListLDAPGroupVO) vdbObject);
		}

		return null;
	}

	private static List<String> toVQL(ListLDAPGroupVO listRoleVO) {
		final List<String> vqls = new LinkedList<String>();

		final StringBuilder vql = new StringBuilder("CREATE ");

		// Replace mode here comes from the group list itself, not from the caller's
		// createOrReplace flag.
		if (listRoleVO.isReplaces()) {
			vql.append("OR REPLACE ");
		}

		vql.append("ROLES (");

		boolean first = true;
		for (LDAPGroupVO roleVO : listRoleVO.getListGroups()) {
			// Predefined roles are left out. If every group is predefined, the statement still
			// goes out with empty parentheses.
			if (!RoleVO.isPredefinedRole(roleVO.getName())) {

				if (!first) {
					vql.append(", ");
				}

				// The leading space also follows the opening parenthesis, giving "( ROLE name".
				vql.append(" ROLE ");

				vql.append(UtilConverter.getIdentifier(roleVO.getName()));

				if (roleVO.getGroupDescription() != null) {
					vql.append(' ' + UtilConverter.surroundAndEscapeLiteral(roleVO.getGroupDescription()));
				}

				first = false;
			}
		}

		vql.append(')');
		vqls.add(vql.toString());

		return vqls;
	}

	private static List<String> toVQL(final RoleVO role, final boolean dropSentence, final boolean createOrReplace, final boolean chownSentence,
			HashMap<String,String> properties,VQLPropertiesVO vqlProperties,String dbName) {

		boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
		boolean includeRevokeSentences = VDBObject2VQLConverterUtil.includeRevokeSentences(properties);

		final List<String> vqls = new LinkedList<String>();

		// A plain predefined role produces nothing. A privileges role is skipped only if it is
		// both predefined and immutable, so predefined but mutable roles still get an ALTER ROLE.
		if (!(role instanceof PrivilegesRoleVO) && RoleVO.isPredefinedRole(role.getName())) {
			return vqls;
		}
		if ((role instanceof PrivilegesRoleVO) && RoleVO.isPredefinedAndImmutableRole(role.getName())) {
			return vqls;
		}
		final StringBuilder prefix = new StringBuilder();

		// Past the checks above, this branch means an ordinary custom role, which is dropped and
		// created. Every privileges role goes to the ALTER branch instead.
		if (!(role instanceof PrivilegesRoleVO) && !RoleVO.isPredefinedRole(role.getName())) {

			if (dropSentence) {
				vqls.add("DROP ROLE IF EXISTS " + UtilConverter.getIdentifier(role.getName(), generateProperties));
			}

			prefix.append("CREATE ");
			if (createOrReplace) {
				prefix.append("OR REPLACE ");
			}
			prefix.append("ROLE ");
			prefix.append(UtilConverter.getIdentifier(role.getName(), generateProperties));

			if (role.getDescription() != null) {
				prefix.append(' ' + UtilConverter.surroundAndEscapeLiteral(role.getDescription(), generateProperties));
			}

			if (CollectionUtils.isNotEmpty(role.getAllowedPaths())) {
				prefix.append("\nALLOWED_PATHS (");
				// When any directory is allowed, a single "*" literal replaces the listed paths.
				if (role.isAnyDirectory()) {
					prefix.append(UtilConverter.surroundAndEscapeLiteral("*"));

				} else {
					for (String roleName : role.getAllowedPaths()) {
						prefix.append(UtilConverter.surroundAndEscapeLiteral(roleName)).append(',');
					}
					// Removes the trailing comma left by the loop, so paths a and b end up as
					// lit(a),lit(b). This is safe because the list was checked to be non-empty.
					prefix.deleteCharAt(prefix.length() - 1);
				}
				prefix.append(")");
			}
		} else {
			prefix.append("ALTER ROLE ");
			prefix.append(UtilConverter.getIdentifier(role.getName(), generateProperties));
		}

		final StringBuilder builder = new StringBuilder();
		// Roles without privileges get no granted roles or privileges
		if (!(role instanceof RoleWithoutPrivilegesVO)) {

			PrivilegesUtilConverter.rolesToVQL(builder, role.getRoles(),
					"\n", false, true,
					generateProperties);

			PrivilegesUtilConverter.toVQL(builder, role.getDatabases(),
					generateProperties, includeRevokeSentences);
		}


		// An ALTER is emitted only when there are roles or privileges to add, so a privileges role
		// with nothing granted gives an empty list. A CREATE is always emitted.
		if (prefix.indexOf("ALTER ROLE") == 0) { // This is an alter role
			// sentence
			if (builder.length() > 0) {
				prefix.append(builder);
				vqls.add(prefix.toString());
			}
		} else {// Create role sentence

			prefix.append(builder);
			vqls.add(prefix.toString());
		}

		return vqls;
	}

}
