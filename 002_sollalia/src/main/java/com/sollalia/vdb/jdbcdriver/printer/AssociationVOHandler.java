/*
 * Presents one association description as a single-row result set with ten text columns. These are
 * name, description, role, view and multiplicity for the left and right endpoints, the parameter
 * mappings and the validity flag. The schema is built once in a static block and shared by every
 * result set this handler returns.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.util.Pair;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.AssociationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.EndpointVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

public class AssociationVOHandler implements MessageVOHandler {
    private static final String ASSOCIATION_NAME = "association_name";
    private static final String ASSOCIATION_DESC = "association_description";
    private static final String LEFT_ROLE = "left_role";
    private static final String LEFT_VIEW_NAME = "left_view_name";
    private static final String LEFT_MULTIPLICITY = "left_multiplicity";
    private static final String RIGHT_ROLE = "right_role";
    private static final String RIGHT_VIEW_NAME = "right_view_name";
    private static final String RIGHT_MULTIPLICITY = "right_multiplicity";
    private static final String MAPPINGS = "mappings";
    private static final String VALID = "valid";

    /**
     * Column order here must match the order in which format fills each row; both use the same ten
     * positions.
     */
    private static final Field[] fields = new Field[10];
    static {
        int i = 0;
        fields[i++] = new Field(ASSOCIATION_NAME, "text");
        fields[i++] = new Field(ASSOCIATION_DESC, "text");
        fields[i++] = new Field(LEFT_ROLE, "text");
        fields[i++] = new Field(LEFT_VIEW_NAME, "text");
        fields[i++] = new Field(LEFT_MULTIPLICITY, "text");
        fields[i++] = new Field(RIGHT_ROLE, "text");
        fields[i++] = new Field(RIGHT_VIEW_NAME, "text");
        fields[i++] = new Field(RIGHT_MULTIPLICITY, "text");
        fields[i++] = new Field(MAPPINGS, "text");
        fields[i++] = new Field(VALID, "text");
    }

    /**
     * The message must be an AssociationVO, and both endpoints are dereferenced without null
     * checks.
     */
    public ResultSet format(final Statement statement, MessageVO msg) throws SQLException {
        AssociationVO assoc = (AssociationVO) msg;
        EndpointVO leftEndpoint = assoc.getLeftEndpoint();
        EndpointVO rightEndpoint = assoc.getRightEndpoint();

        final ValueVO[] row = new ValueVO[10];
        int index = 0;
        row[index++] = new TextVO(assoc.getName());
        // A missing description is shown as an empty string instead of a null cell.
        row[index++] = new TextVO(assoc.getDescription() != null ? assoc.getDescription() : "");
        row[index++] = new TextVO(leftEndpoint.getRoleName());
        row[index++] = new TextVO(leftEndpoint.getViewName());
        // Multiplicity is rendered through getMultiplicityAsString with false for both endpoints.
        row[index++] = new TextVO(leftEndpoint.getMultiplicityAsString(false));
        row[index++] = new TextVO(rightEndpoint.getRoleName());
        row[index++] = new TextVO(rightEndpoint.getViewName());
        row[index++] = new TextVO(rightEndpoint.getMultiplicityAsString(false));
        // Only the left-to-right mappings are listed.
        row[index++] = new TextVO(mappingsAsString(assoc.getLeftRightMappings()));
        // Validity is rendered as the text "true" or "false".
        row[index++] = new TextVO(Boolean.toString(assoc.isValid()));

        final Vector<ValueVO[]> tuples = new Vector<ValueVO[]>();
        tuples.add(row);
        return new VDBJDBCResultSet(statement, fields, tuples, null);
    }

    /**
     * Joins the mappings as "first=second" with ", " between entries, using each parameter's
     * toString. For example, pairs (a,b) and (c,d) give "a=b, c=d", and an empty list gives "".
     */
    private static String mappingsAsString(
            List<Pair<FunctionParameterVO, FunctionParameterVO>> list) {
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        // The first flag puts the separator only before the second and later entries, so no
        // trailing comma appears.
        for (Pair<FunctionParameterVO, FunctionParameterVO> mapping : list) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(mapping.getFirst()).append("=").append(mapping.getSecond());
        }

        return sb.toString();
    }
}
