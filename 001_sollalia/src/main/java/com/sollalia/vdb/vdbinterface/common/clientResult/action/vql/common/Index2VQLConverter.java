package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperIndexVO;

import java.util.Collection;

/**
 * Writes the indexes of a JDBC wrapper, each on its own indented line after the primary and
 * foreign keys: INDEX 'name' [UNIQUE] ON ( 'a', 'b' ).
 */
public class Index2VQLConverter {

    private Index2VQLConverter() {
    }

    public static String toVQL(final Collection<WrapperIndexVO> indexes) {
        final StringBuilder sb = new StringBuilder();
        for (final WrapperIndexVO index : indexes) {
            sb.append('\n').append("    ").append("INDEX ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(index.getName()));
            if (index.isUnique()) {
                sb.append(" UNIQUE");
            }
            sb.append(" ON ( ");
            if (index.getColumns() != null) {
                sb.append(UtilConverter.surroundAndEscapeLiteralList(index.getColumns()));
            }
            sb.append(" )");
        }
        return sb.toString();
    }
}
