/*
 * Renders a view's search methods as VQL ADD SEARCHMETHOD clauses and appends them to a caller's
 * builder. appendSearchMethods walks the view's search methods. For each one,
 * getSearchMethodBaseVQL writes the name and I18N, an optional CONSTRAINTS block, an optional
 * OUTPUTLIST, the required WRAPPER and optional ALTERNATIVE_WRAPPERS, each on its own indented
 * line. Constraint lines come from getSearchMethodConstraintsVQL, which also has a public overload
 * with no indentation and the flag off. Every clause starts with a newline, so the text reads as a
 * continuation of whatever statement is already in the builder.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodBaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodCapacityVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchMethod2VQLConverterUtil {

    private SearchMethod2VQLConverterUtil() {
        // Hidden
    }

    /**
     * Generates Search Methods associated to the View.
     *
     * @param result        builder to use to generate output code
     * @param view          view used to get search methods and other information
     * @param compatibilityMode if generate or not compatibility mode code
     */
    public static void appendSearchMethods(StringBuilder result,
                                           ViewVO view,
                                           boolean compatibilityMode) {

        // A null or empty search method collection adds nothing to the builder, not even a
        // newline.
        if (CollectionUtils.isEmpty(view.getSearchMethods())) {
            return;
        }

        for (SearchMethodVO searchMethod : view.getSearchMethods()) {
            // Each element is cast to SearchMethodBaseVO, so an element of any other
            // SearchMethodVO type throws ClassCastException here.
            result.append(getSearchMethodBaseVQL((SearchMethodBaseVO) searchMethod, compatibilityMode));
        }
    }

    private static String getSearchMethodBaseVQL(SearchMethodBaseVO searchMethod,
                                                 boolean compatibilityMode) {

        Function2VQLVisitor function2VQLVisitor = new Function2VQLVisitor(false, false);

        StringBuilder result = new StringBuilder(256);

        result.append("\n    ").append("ADD SEARCHMETHOD ")
              .append(UtilConverter.getIdentifier(searchMethod.getName(), compatibilityMode))
              .append('(');
        result.append("\n    ").append("    ")
                .append("I18N ").append(UtilConverter.getIdentifier(searchMethod.getI18n(), compatibilityMode));
        // Null and empty constraint lists both omit the CONSTRAINTS block. One indent level is
        // passed so each ADD line nests under the block header.
        if (searchMethod.getConstraints() != null &&
                !(searchMethod.getConstraints().isEmpty())) {
            result.append("\n        CONSTRAINTS (");
            result.append(getSearchMethodConstraintsVQL(searchMethod.getConstraints(), 1, compatibilityMode));
            result.append("\n        )");
        }

        Collection<FieldVO> outputFields = searchMethod.getInitOutputFields();
        if (CollectionUtils.isNotEmpty(outputFields)) {
            result.append("\n        OUTPUTLIST (");
            List<String> fieldsList = new ArrayList<String>(outputFields.size());
            for (FieldVO outputField : outputFields) {
                // Each field is rendered by the visitor and the results are joined with commas, so
                // two fields give "OUTPUTLIST (a, b" followed by the closing parenthesis on its
                // own indented line.
                fieldsList.add(function2VQLVisitor.toVQL(outputField, compatibilityMode));
            }
            result.append(StringUtils.join(fieldsList, ", "));
            result.append("\n        )");
        }

        // The wrapper is not null-checked; its type and name are read unconditionally, so every
        // search method rendered here must carry one.
        SearchMethodWrapperVO wrapper = searchMethod.getWrapper();
        result.append("\n        WRAPPER (").append(wrapper.getWrapperType()).append(' ')
              .append(UtilConverter.getIdentifier(wrapper.getName(), compatibilityMode)).append(')');

        // Only null skips this block, so an empty list still writes "ALTERNATIVE_WRAPPERS ()".
        // Each entry is "<type> <name>", and " I18N = <id>" is appended only when that wrapper has
        // an I18N.
        if (searchMethod.getAlternativeWrappers() != null) {
            result.append("\n        ALTERNATIVE_WRAPPERS (");
            boolean firstWrapper = true;
            for (SearchMethodWrapperVO alterWrapper : searchMethod.getAlternativeWrappers()) {
                if (firstWrapper) {
                    firstWrapper = false;
                } else {
                    result.append(", ");
                }
                result.append(alterWrapper.getWrapperType()).append(' ')
                      .append(UtilConverter.getIdentifier(alterWrapper.getName(), compatibilityMode))
                      .append(alterWrapper.getI18n() != null ? " I18N = " +
                              UtilConverter.getIdentifier(alterWrapper.getI18n(), compatibilityMode) : "");
            }
            result.append(')');
        }

        result.append("\n    ").append(')');

        return result.toString();
    }

    /**
     * Public form with zero indentation and the flag false; each ADD line is prefixed by a newline
     * and eight spaces.
     */
    public static String getSearchMethodConstraintsVQL(List<SearchMethodCapacityVO> capacities) {
        return getSearchMethodConstraintsVQL(capacities, 0, false);
    }

    private static String getSearchMethodConstraintsVQL(List<SearchMethodCapacityVO> capacities,
                                                        int numIndents,
                                                        boolean quoteAlways) {

        StringBuilder result = new StringBuilder(256);

        Function2VQLVisitor function2VQLVisitor = new Function2VQLVisitor(false, false);

        // The prefix is a newline plus four spaces per indent level. With numIndents 1 and the two
        // extra four-space strings below, each line starts with a newline, 12 spaces and then "
        // ADD".
        final String prefix = '\n' + StringUtils.repeat("    ", numIndents);
        for (SearchMethodCapacityVO capacity : capacities) {

            result.append(prefix).append("    ").append("    ")
                  .append(" ADD ").append(function2VQLVisitor.toVQL(capacity.getField(), quoteAlways));

            if (2 != capacity.getObligatority()) {
                // No list of operators for obligatority 2
                result.append(" (").append(PrintUtils.printList(capacity.getOperators(), ",")).append(')');
            }
            // The obligatority and multiplicity ints are turned into keywords by
            // SearchMethodCapacityVO; this method only places them.
            result.append(' ').append(SearchMethodCapacityVO.toObligatorityString(capacity.getObligatority()));
            result.append(' ').append(SearchMethodCapacityVO.toMultiplicityString(capacity.getMultiplicity()));

            // Values are escaped and surrounded one by one, with quoteAlways forwarded to the
            // literal helper, then joined with commas inside " ( ... )".
            if (CollectionUtils.isNotEmpty(capacity.getValues())) {
                result.append(" ( ");
                List<String> values = new ArrayList<String>(capacity.getValues().size());
                for (String value : capacity.getValues()) {
                    values.add(UtilConverter.surroundAndEscapeLiteral(value, quoteAlways));
                }
                result.append(StringUtils.join(values, ", "));
                result.append(')');
            } else if (2 == capacity.getObligatority()) {
                result.append(" ()");
            }
        }
        return result.toString();
    }
}
