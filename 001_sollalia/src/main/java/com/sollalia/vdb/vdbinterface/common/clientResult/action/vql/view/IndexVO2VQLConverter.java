package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;

/**
 * Converts a {@link IndexVO} to a VQL sentence.
 *
 */
public class IndexVO2VQLConverter {

    /**
     * The view keyword.
     */
    private static String VIEW = "VIEW";

    /**
     * The cache keyword.
     */
    private static String CACHE = "CACHE";

    /**
     * The ASC keyword.
     */
    private static String ASC = " ASC";

    /**
     * The DESC keyword.
     */
    private static String DESC = " DESC";

    /**
     * Converts a {@link IndexVO} to a VQL sentence.
     *
     * @param indexVO          the index to convert.
     * @param separator        the separator for the sentences.
     * @return a StringBuilder with the VQL sentence that represents indexVO, without trailing {@code separator} (it
     * is added at the beginning).
     */
    public static StringBuilder toVQL(final IndexVO indexVO, String separator) {

        // Shorthand for the non-compatibility form. Through the next overload this emits DECLARE,
        // not CREATE.
        return toVQL(indexVO, separator, false);
    }

    /**
     * Converts a {@link IndexVO} to a VQL sentence.
     *
     * @param indexVO          the index to convert.
     * @param separator        the separator for the sentences.
     * @param compatibilityMode the compatibility mode
     * @return a StringBuilder with the VQL sentence that represents indexVO, without trailing {@code separator} (it
     * is added at the beginning).
     */
    public static StringBuilder toVQL(final IndexVO indexVO, String separator, boolean compatibilityMode) {

        // Defaults to declare=true, so both short overloads produce "DECLARE ..." and never
        // CREATE.
        return toVQL(indexVO, separator, compatibilityMode, true, false);
    }

    /**
     * Converts a {@link IndexVO} to a VQL sentence.
     *
     * @param indexVO          the index to convert.
     * @param separator        the separator for the sentences.
     * @param compatibilityMode the compatibility mode
     * @param declare           whether to use 'declare' instead of 'create'
     * @param orReplace         whether to use 'or replace' instead of 'create'
     * @return a StringBuilder with the VQL sentence that represents indexVO, without trailing {@code separator} (it
     * is added at the beginning).
     */
    public static StringBuilder toVQL(final IndexVO indexVO, String separator,
                                      boolean compatibilityMode, boolean declare, boolean orReplace) {


        StringBuilder result = new StringBuilder();

        // declare takes precedence over orReplace. With declare=false and orReplace=true the
        // output starts "CREATE OR REPLACE VIEW".
        result.append(separator).append(declare ? "DECLARE " : orReplace ? "CREATE OR REPLACE " :"CREATE ")
              .append(adapt(indexVO.getIndexTarget()));

        // A null target is still printed as VIEW by adapt, but this check fails for null, so no
        // index type is written in that case.
        if(IndexVO.IndexTarget.VIEW.equals(indexVO.getIndexTarget())) {
             // cache index doesn't have indexType
            if(!IndexVO.IndexType.OTHER.equals(indexVO.getIndexType())) {
                result.append(" ").append(indexVO.getIndexType());
            }
        }

        result.append(" INDEX ").append(UtilConverter.getIdentifier(indexVO.getName()));

        // PRIMARY and UNIQUE can both appear. Their padding gives double spaces, as in " PRIMARY
        // UNIQUE  ON (".
        if (indexVO.isPrimaryKey()) {
            result.append(" PRIMARY ");
        }

        if (indexVO.isUnique()) {
            result.append(" UNIQUE ");
        }

        result.append(" ON (");

        boolean hasOrder = false;
        // An absent or empty order map means no column gets ASC or DESC.
        if ((indexVO.getColumnOrder() != null) && (indexVO.getColumnOrder().size() > 0)) {
            hasOrder = true;
        }

        // With no columns the sentence still ends in "ON ()".
        if ((indexVO.getColumns() != null) && (indexVO.getColumns().size() > 0)) {
            boolean firstColumn = true;
            for (String colName : indexVO.getColumns()) {
                if (!firstColumn) {
                    result.append(", ");
                }
                firstColumn = false;
                result.append(UtilConverter.getIdentifier(colName));
                if (hasOrder) {
                    // A column missing from the order map looks up null, and adapt turns that into
                    // "", so the column is printed bare.
                    result.append(adapt(indexVO.getColumnOrder().get(colName)));
                }
            }
        }

        result.append(")");

        // Custom DDL is only written for cache indexes. Single quotes are escaped so the value
        // stays inside the quoted literal.
        if(indexVO.isCacheIndex() && indexVO.getCustomDDL() != null) {
            result.append(" DDL '").append(UtilConverter.escapeSimpleQuote(indexVO.getCustomDDL())).append("'");
        }

        return result;
    }

    /**
     * Converts the {@link IndexVO.ColumnOrder} into a string.
     *
     * @return the column order string, or the empty string if the column order can't be translated.
     */
    private static String adapt(final IndexVO.ColumnOrder columnOrder) {

        // The ASC and DESC constants start with a space, so the result can be appended straight
        // after the column identifier.
        String res = "";

        if (columnOrder == null) {

            res = "";

        } else if (columnOrder == IndexVO.ColumnOrder.ASC) {

            res = ASC;
        } else if (columnOrder == IndexVO.ColumnOrder.DESC) {

            res = DESC;
        }

        return res;
    }

    /**
     * Converts the {@link IndexVO.IndexTarget} into a string.
     *
     * @return the index target string. If indexTarget is null, will return VIEW.
     */
    private static String adapt(final IndexVO.IndexTarget indexTarget) {

        String res;

        // Null and any target other than CACHE both map to VIEW.
        if (indexTarget == null) {

            res = VIEW;

        } else if (indexTarget == IndexVO.IndexTarget.CACHE) {

            res = CACHE;
        } else {

            res = VIEW;
        }

        return res;
    }
}
