// Stand-in for the data-virtualization server's export to a repository, which can't be had: it answers
// DESC VQL ... TO REPOSITORY with a RepositoryVO holding one element per table or view of H2's catalogue.
package com.sollalia.standin;

import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryPathsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository.RepositoryVO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The client writes each element to {@code <repository><path><name>.vql}; tables and views go under
 * {@code /databases/<database>/views/} with the statements DESC VQL gives for them. The stand-in
 * has no database, folder or dependency elements.
 */
final class RepositoryAnswer {

    private RepositoryAnswer() {
    }

    static RepositoryVO repository(StandInExecutor session, String element, String nameText) throws SQLException {
        final String[] name = nameText == null ? new String[] {null, null} : Catalogue.name(nameText);
        final String schema = "DATABASE".equals(element) ? (name[1] != null ? name[1] : session.getDatabase())
                : name[0] != null ? name[0] : session.getDatabase();
        final List<String> tables = new ArrayList<String>();
        if (!"DATABASE".equals(element)) {
            tables.add(name[1]);
        } else {
            try (PreparedStatement statement = session.getConnection().prepareStatement("SELECT table_name"
                    + " FROM information_schema.tables WHERE table_schema = ?"
                    + " ORDER BY CASE WHEN table_type = ? THEN 0 ELSE 1 END, table_name")) {
                statement.setString(1, schema);
                statement.setString(2, "BASE TABLE");
                try (ResultSet rows = statement.executeQuery()) {
                    while (rows.next()) {
                        tables.add(rows.getString(1));
                    }
                }
            }
        }
        final String path = RepositoryPathsUtil.getPath(schema, null, "views", null).toString();
        final LinkedHashMap<String, RepositoryElementVO> elements = new LinkedHashMap<String, RepositoryElementVO>();
        for (String table : tables) {
            final MessageResult described = (MessageResult) Catalogue.answer(session,
                    "DESC VQL VIEW " + Catalogue.quote(schema) + "." + Catalogue.quote(table));
            final StringBuilder vql = new StringBuilder();
            for (String statement : ((DescVQLContainer) described.getObject()).getVQLStatements()) {
                vql.append(statement).append(";\n");
            }
            elements.put(path + table, new RepositoryElementVO(table, path, vql.toString(),
                    new LinkedHashSet<RepositoryElementVO>(), null, true));
        }
        return new RepositoryVO(elements);
    }
}
