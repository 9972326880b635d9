/*
 * Builds reusable VQL fragments for view definitions by appending text to a caller's
 * StringBuilder, and collects the composite types that a view's fields need. Each append helper
 * writes its clause only when the view holds a value for it, so callers call them in the order the
 * statement should read and get nothing for unset options. appendFields renders the parenthesised
 * column list. It takes column properties either from each field or, for interface views, from a
 * map keyed by field alias, and in both cases it ends each column with that field's schema tags
 * through appendViewTags. getTypeVOs walks every field's type tree with a TypeCollector, which may
 * rename clashing TypeVO objects in place.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.InterfaceViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 *
 * Class conversion of BaseView objects to VQL code. Includes common methods
 * to BaseView hierarchy
 *
 */

public class AbstractBaseView2VQLConverterUtil {

    /**
     * Holds only static helpers, so no instances are created.
     */
    private AbstractBaseView2VQLConverterUtil() {}

    /**
     * Plain view columns are never qualified with a database, and their properties come from each
     * field itself.
     */
    public static void appendFields(final StringBuilder vqlBuilder,
            final ViewVO viewVO, final boolean ph) {
        appendFields(vqlBuilder, viewVO, ph, false, null, null);
    }

    /**
     * Interface views take column properties from fieldProperties keyed by field alias. They
     * qualify a column type with its database whenever that database is non-null and differs from
     * sourceDB.
     */
    public static void appendFieldsFromInterface(final StringBuilder vqlBuilder,
            final InterfaceViewVO interfaceViewVO, final boolean ph,
            final String sourceDB,
            final Map<String, List<TableFieldPropertyVO>> fieldProperties) {
        appendFields(vqlBuilder, interfaceViewVO, ph, true, sourceDB, fieldProperties);
    }

    private static void appendFields(final StringBuilder vqlBuilder,
                                     final ViewVO viewVO,
                                     final boolean ph,
                                     final boolean isInterface,
                                     final String sourceDB,
                                     final Map<String, List<TableFieldPropertyVO>> fieldProperties) {

        final Function2VQLVisitor visitor = new Function2VQLVisitor(false, false);
        vqlBuilder.append(" (");
        final Iterator<TableFieldVO> it = viewVO.getFields().iterator();
        while (it.hasNext()) {
            final TableFieldVO field = it.next();
            // Each column goes on its own line, indented eight spaces, as "name:type". With no
            // fields the output is just " (" followed by the closing line.
            vqlBuilder.append("\n        ").append(visitor.toVQL(field.getFieldName().getFunctionParameter(), ph)).append(':');
            if (isInterface) {
                // For example, with sourceDB "sales", a type "addr" in database "hr" is written as
                // "hr.addr", while the same type in "sales" or with no database is written as
                // "addr".
                if (field.getFieldType().getDatabase() != null && !field.getFieldType().getDatabase().equals(sourceDB)) {
                    vqlBuilder.append(UtilConverter.getIdentifier(field.getFieldType().getDatabase(), ph)).append('.');
                }
                vqlBuilder.append(UtilConverter.getIdentifier(field.getFieldType().getName(), ph));
                // Properties are written only when a map was passed and the field has an alias. An
                // alias with no entry in the map yields null, which is handed to
                // TableFieldProperty2VQLConverter unchanged.
                if (fieldProperties != null 
                        && field.getFieldName() != null 
                        && field.getFieldName().getAlias() != null) {
                    vqlBuilder.append(TableFieldProperty2VQLConverter.toVQL(ph, fieldProperties.get(field.getFieldName().getAlias()), viewVO.getName()));
                }
            } 
            else {
                vqlBuilder.append(UtilConverter.getIdentifier(field.getFieldType().getName(), ph)).append(TableFieldProperty2VQLConverter.toVQL(ph, field.getProperties(), viewVO.getName()));
            }

            // Append the schema tags of the field, looked up by its alias.
            if (viewVO.getViewSchemaTags() != null && field.getFieldName() != null
                    && field.getFieldName().getFunctionParameter() instanceof FieldVO) {
                // Tags are written inline (newLine false), so they follow the type on the same
                // line, and only for names whose parameter is a FieldVO.
                appendViewTags(vqlBuilder, viewVO.getViewSchemaTags().get(field.getFieldName().getAlias()), ph, false);
            }
            // Commas separate columns, with none after the last one.
            if (it.hasNext()) {
                vqlBuilder.append(',');
            }
        }
        vqlBuilder.append("\n    )");
    }

    /**
     * Returns the view's register and array types so that each type follows its inner types;
     * scalar types are left out. Each field name is recorded in processedFiedls before its type is
     * walked, so a top-level field whose type name is already collected is skipped rather than
     * renamed.
     */
    public static List<TypeVO> getTypeVOs(final ViewVO viewVO, final String sourceDB) {

        final List<String> processedFiedls = new ArrayList<String>();
        final TypeCollector typeCollector = new TypeCollector(sourceDB);

        for (final TableFieldVO fieldRef : viewVO.getFields()) {
            processedFiedls.add(fieldRef.getName());
            typeCollector.addTypes(
                    fieldRef.getFieldType(), processedFiedls, fieldRef.getName());
        }

        return typeCollector.getTypes();
    }
    
    /**
     * Accumulates types across calls. types keeps insertion order for the output, and typeNames
     * holds the names already taken, for clash checks.
     */
    private static class TypeCollector {

        private final List<TypeVO> types;
        private final Set<String> typeNames;
        private final String sourceDB;

        TypeCollector(final String sourceDB) {
            this.types = new LinkedList<TypeVO>();
            this.typeNames = new TreeSet<String>();
            this.sourceDB = sourceDB;
        }

        List<TypeVO> getTypes() {
            return this.types;
        }

        void addTypes(final TypeVO type, final List<String> processedFiedls, final String fieldName) {

            // Only types of the given database are collected.
            if (this.sourceDB != null && !this.sourceDB.equals(type.getDatabase())) {
                return;
            }

            if (this.typeNames.contains(type.getName())) {

                // A clash on a field path that was already processed means the same type was
                // reached again, so it is not collected a second time.
                if (processedFiedls.contains(fieldName)) {
                    return;
                }

                // Otherwise the TypeVO itself is renamed with a numeric suffix. For example, a
                // nested column type "addr" that clashes with an earlier "addr" becomes "addr_0".
                int i = 0;
                String newName = type.getName() + '_' + i;
                while (this.typeNames.contains(newName)) {
                    newName = type.getName() + '_' + i;
                    i++;
                }
                type.setName(newName);
            }

            // Only arrays and registers are collected. Any other type ends the walk here, after
            // any renaming.
            if (!(type instanceof ArrayVO) && !(type instanceof RegisterVO)) {
                return;
            }

            // recursively call for inner types
            if (type instanceof ArrayVO) {
                // The element type of an array is walked under the same field path.
                addTypes(((ArrayVO) type).getArrayTypeVO(), processedFiedls, fieldName);
            }
            else if (type instanceof RegisterVO) {
                final RegisterVO row = (RegisterVO) type;
                if (row.getElements() != null) {
                    for (final RegisterValueVO column : row.getElements()) {
                        // Register columns extend the path with '/': field "customer" and column
                        // "address" give "customer/address". The path is recorded only after its
                        // subtree has been walked, so the first visit can still rename.
                        final String newFieldName = fieldName + '/' + column.getName();
                        addTypes(column.getTypeVO(), processedFiedls, newFieldName);
                        processedFiedls.add(newFieldName);
                    }
                }
            }

            // Added after the recursion, so inner types come before the array or register that
            // uses them.
            this.types.add(type);
            this.typeNames.add(type.getName());
        }
    }


    public static void appendFolder(final StringBuilder vqlBuilder, final ViewVO viewVO, final boolean ph) {
        // A null folder and the root folder "/" both produce no FOLDER clause.
        if (viewVO.getFolder() != null && !"/".equals(viewVO.getFolder())) {
            vqlBuilder.append("\n    FOLDER = ").append(UtilConverter.surroundAndEscapeLiteral(viewVO.getFolder(), ph));
        }
    }

    public static void appendDescription(final StringBuilder vqlBuilder, final ViewVO viewVO, final boolean ph) {
        // Null or empty descriptions are left out.
        if (StringUtils.isNotEmpty(viewVO.getElementDescription())) {
            vqlBuilder.append("\n    DESCRIPTION = ").append(UtilConverter.surroundAndEscapeLiteral(viewVO.getElementDescription(), ph));
        }
    }

    public static void appendPrimaryKey(final StringBuilder vqlBuilder, final ViewVO viewVO, final boolean ph) {
        // Calls Constraint2VQLConverter only when the view reports a primary key.
        if (viewVO.hasPrimaryKey()) {
            vqlBuilder.append(Constraint2VQLConverter
                              .toVQL(viewVO.getPrimaryKey().getName(), viewVO.getPrimaryKey().getColumns(), false, ph));
        }
    }

    public static void appendIndexes(final StringBuilder vqlBuilder, final ViewVO viewVO, final boolean ph) {
        // hasSomeIndex guards both index groups, so a view with neither writes nothing.
        if (!viewVO.hasSomeIndex()) {
            return;
        }
        // Append EXPLICIT VIRTUAL INDEXES to VQL.
        if (viewVO.hasIndexes()) {
            appendIndexes(vqlBuilder, viewVO.getIndexes().values(), ph);
        }
        // Append CACHE INDEXES to VQL.
        if (viewVO.hasCacheIndexes()) {
            appendIndexes(vqlBuilder, viewVO.getCacheIndexes().values(), ph);
        }
    }

    /**
     * Writes only indexes that are user-defined and not propagated, each on its own line with a
     * four-space indent. The public overload writes explicit indexes before cache indexes.
     */
    private static void appendIndexes(final StringBuilder vqlBuilder, final Collection<IndexVO> indexes, final boolean ph) {
        // Append indexes.
        for (final IndexVO index : indexes) {
            if (index.isUserDefined() && !index.getPropagated()) {
                vqlBuilder.append('\n').append(IndexVO2VQLConverter.toVQL(index, "    ", ph));
            }
        }
    }

    public static void appendDelegateStatsQuery(final StringBuilder vqlBuilder, final ViewVO viewVO) {
        // Only the disabled state is written; when it is enabled, nothing is appended.
        if (!viewVO.isDelegateStatsQuery()) {
            vqlBuilder.append("\n    DELEGATESTATSQUERY = false");
        }
    }

    /**
     * Written as the mode's toString on its own line, or nothing when the mode is null.
     */
    public static void appendStatGenerationMode(final StringBuilder vqlBuilder, final ViewVO viewVO) {
        if (viewVO.getStatGenerationMode() != null) {
            vqlBuilder.append("\n    ").append(viewVO.getStatGenerationMode().toString());
        }
    }

    public static void appendCheckViewRestrictionAlways(final StringBuilder vqlBuilder, final ViewVO viewVO) {
        // The flag is nullable and has three outcomes: null writes nothing, true writes ALWAYS and
        // false writes DIRECT_QUERIES_ONLY.
        if (viewVO.getCheckViewRestrictionAlways() != null) {
            vqlBuilder.append("\n    CHECK_VIEW_RESTRICTIONS ").append(viewVO.getCheckViewRestrictionAlways() ? "ALWAYS" : "DIRECT_QUERIES_ONLY");
        }
    }

    public static void appendUsingIndirectAccess(final StringBuilder vqlBuilder, final ViewVO viewVO) {
        // Only the enabled state is written.
        if(viewVO.isIndirectAccessPrivilegeEnabled()) {
            vqlBuilder.append("\n    CHECK_INDIRECT_ACCESS ON");
        }
    }
    
    /**
     * Append the tags to the VQL
     * 
     * @param vqlBuilder
     *            Builder of the VQL sentence.
     * @param viewVO
     *            Representation of the view which is going be able to create its VQL.
     */
    public static void appendViewTags(final StringBuilder vqlBuilder, final ViewVO viewVO, final boolean ph) {
        // View-level tags start on a new line indented four spaces.
        appendViewTags(vqlBuilder, viewVO.getViewTags(), ph, true);
    }

    /**
     * Append the tags to the VQL
     * 
     * @param vqlBuilder
     *            Builder of the VQL sentence.
     * @param viewTags
     *            Set with the view tags which are going to be converted to VQL.
     */
    public static void appendViewTags(final StringBuilder vqlBuilder,
			final Collection<String> viewTags, final boolean ph,
			final boolean newLine) {
		// A null or empty collection writes nothing, not even an empty TAGS (). For example, tags
		// a and b with newLine false give " TAGS (a, b)", with each tag passed through
		// getIdentifier.
		if (viewTags != null && !viewTags.isEmpty()) {
			boolean firstTag = true;
			if (newLine) {
				vqlBuilder.append('\n').append("    ").append("TAGS (");
			} else {
				vqlBuilder.append(" TAGS (");
			}
			for (final String tag : viewTags) {
				if (firstTag) {
					firstTag = false;
				} else {
					vqlBuilder.append(", ");
				}
				vqlBuilder.append(UtilConverter.getIdentifier(tag, ph));
			}
			vqlBuilder.append(')');
		}
	}   

}
