/*
 * Renders a collection of table field properties as a parenthesised VQL list, and renders single
 * property values. toVQL writes each property's name and adds " = value" only when a value is
 * present, delegating to fieldPropertyValue2VQL. That method picks identifier, function-expression
 * or plain toString output by the value's runtime type, and only the function case uses tableName.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.SetFieldViewNameVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;

import java.util.Collection;
import java.util.Iterator;

public class TableFieldProperty2VQLConverter {

    public static StringBuilder toVQL(boolean compatibilityMode,
                                      Collection<TableFieldPropertyVO> fieldProperties,
                                      String tableName) {

        StringBuilder newCode = new StringBuilder();

        // A null or empty collection returns an empty builder, with no parentheses at all.
        // Example: property a with value "x" and property b with a null value give " (a =
        // <identifier of x>, b)".
        if (CollectionUtils.isNotEmpty(fieldProperties) && (fieldProperties.iterator().hasNext())) {
            newCode.append(" (");
            Iterator<TableFieldPropertyVO> it = fieldProperties.iterator();

            while (it.hasNext()) {
                TableFieldPropertyVO property = it.next();
                // Names are appended as-is, unlike values, which go through getIdentifier or the
                // visitor.
                newCode.append(property.getName());

                Object value = property.getValue();
                // A SimpleLiteralVO whose inner value is null counts as missing, so its property
                // is written as a bare name.
                boolean valueIsNullOrEmpty = value == null ||
                        value instanceof SimpleLiteralVO && ((SimpleLiteralVO) value).getValue() == null;

                if (!valueIsNullOrEmpty) {
                    newCode.append(" = " + fieldPropertyValue2VQL(value, compatibilityMode, tableName));
                }

                if (it.hasNext()) {
                    newCode.append(", ");
                }
            }
            newCode.append(")");
        }

        return newCode;
    }

    public static String fieldPropertyValue2VQL(Object value, boolean compatibilityMode, String tableName) {
        if (value instanceof String) { // normal values like columns/string
            return UtilConverter.getIdentifier((String) value, compatibilityMode);
        } else if (value instanceof FunctionParameterVO) {
            // The visitor built from tableName is applied to the parameter in place before
            // rendering, so any changes it makes stay on the passed object.
            SetFieldViewNameVisitor fieldViewNameVisitor = new SetFieldViewNameVisitor(tableName);
            ((FunctionParameterVO) value).accept(fieldViewNameVisitor);

            Function2VQLVisitor vqlVisitor = new Function2VQLVisitor(true, true);
            return vqlVisitor.toVQL(((FunctionParameterVO) value), compatibilityMode);
        } else {
            // Any other type falls back to toString. A null value reaching here throws
            // NullPointerException, which toVQL avoids by filtering nulls first.
            return value.toString();
        }
    }
}
