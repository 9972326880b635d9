// Stand-in for the data-virtualization server's export to a repository, which can't be had: it answers
// DESC VQL ... TO REPOSITORY with a RepositoryVO holding one element per table or view of H2's catalogue.
package com.sollalia.standin;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryPathsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryVO;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The client writes each element to {@code <repository><path><name>.vql}; tables and views go under
 * {@code /databases/<database>/views/}, a table with the statements the project's converters write for
 * it, a view with its CREATE VIEW statement. The stand-in has no database, folder or dependency elements.
 */
final class RepositoryAnswer {

    private RepositoryAnswer() {
    }

    static RepositoryVO repository(StandInExecutor session, List<String[]> tables, HashMap<String, String> properties)
            throws SQLException {
        final VQLPropertiesVO vqlProperties = new VQLPropertiesVO();
        final LinkedHashMap<String, RepositoryElementVO> elements = new LinkedHashMap<String, RepositoryElementVO>();
        for (String[] table : tables) {
            final String path = RepositoryPathsUtil.getPath(table[0], null, "views", null).toString();
            final String view = Catalogue.viewText(session.getConnection(), table[0], table[1]);
            final List<String> statements;
            try {
                statements = view != null ? Collections.singletonList(view) : VDBObject2VQLConverterUtil.toVQL(
                        Catalogue.baseView(session, table[0], table[1]), VDBObject2VQLConverterUtil.isDropElements(properties),
                        VDBObject2VQLConverterUtil.isCreateOrReplace(properties), false, properties, vqlProperties, null);
            } catch (InvalidVDBObjectException e) {
                throw new SQLException(e.getMessage(), e);
            }
            final StringBuilder vql = new StringBuilder();
            for (String statement : statements) {
                vql.append(statement).append(";\n");
            }
            elements.put(path + table[1], new RepositoryElementVO(table[1], path, vql.toString(),
                    new LinkedHashSet<RepositoryElementVO>(), null, true));
        }
        return new RepositoryVO(elements, vqlProperties);
    }
}
