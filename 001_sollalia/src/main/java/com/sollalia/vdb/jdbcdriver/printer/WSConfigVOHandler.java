/*
 * Flattens a web service configuration into a seven-column JDBC result set with one row per
 * operation parameter and one per returned value. For each operation it emits an IN row for every
 * parameter, then its OUT rows. A simple return type gives one unnamed OUT row, and an array
 * register return gives one named OUT row per register entry. Each row repeats the service name,
 * the comma-joined names of all the service's output types, and the operation's type and name.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceOperationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceOutputTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceSimpleTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceTypeVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WSConfigVOHandler implements MessageVOHandler {

    @Override
    public ResultSet format(final Statement st, final MessageVO vo) throws SQLException {

        final WSConfigVO ws = (WSConfigVO) vo;

        ResultSet result = null;
        Field[] columns = null;

        // let's create the columns for the resulting table
        int i = 0;
        columns = new Field[7];


        columns[i++] = new Field("wsname", "text");
        columns[i++] = new Field("wstypes", "text");
        columns[i++] = new Field("operationtype", "int");
        columns[i++] = new Field("operationname", "text");
        columns[i++] = new Field("fieldname", "text");
        columns[i++] = new Field("fieldtype", "text");
        columns[i++] = new Field("fielddirection", "text");


        // Rows accumulate in operation order, with parameter rows before return rows within each
        // operation. A service with no operations gives a result with headers only.
        final ArrayList<Object[]> rows = new ArrayList<Object[]>();

        final String wsName = ws.getName();

        final List<ServiceOperationVO> listOperations = ws.getServiceOperations();

        for (final ServiceOperationVO operation : listOperations) {

            // Join the output type names separated by commas.
            String wsOutputTypeNames = "";
            // The output type list belongs to the whole service, so each operation rebuilds the
            // same string. For example, types A and B give "A, B", and no types give an empty
            // string.
            final List<ServiceOutputTypeVO> types = ws.getServiceOutputTypes();
            int j = 0;
            for (final ServiceOutputTypeVO typeVO : types) {
                if (j != 0) {
                    wsOutputTypeNames = wsOutputTypeNames + ", " + typeVO.getTypeName();
                } else {
                    wsOutputTypeNames = wsOutputTypeNames + typeVO.getTypeName();
                }
                j = j + 1;
            }

            // Get operation values for this operation.
            final Integer operationType = operation.getOperationType();
            final String operationName = operation.getOperationName();

            // Get all parameters of the operation and append to jdbcMetadata.
            final List<ServiceParameterVO> operationParameters = operation.getServiceParameters();
            // An operation without parameters contributes only its return rows.
            for (final ServiceParameterVO opParameter : operationParameters) {
                // Set operation values + parameter values for this operation.
                final Object[] rowParam = new Object[7];
                int k = 0;

                rowParam[k++] = wsName;
                rowParam[k++] = wsOutputTypeNames;
                rowParam[k++] = operationType;
                rowParam[k++] = operationName;
                rowParam[k++] = opParameter.getParameterName();
                rowParam[k++] = opParameter.getParameterType().getName();
                rowParam[k++] = "IN"; // Parameters only are IN directions.

                // Append to resultset
                rows.add(rowParam);
            }

            // Get the return from the operation
            final ServiceTypeVO returnType = operation.getServiceReturn().getReturnType();

            // A simple return yields a single OUT row. Any other return type is cast to
            // ServiceArrayTypeVO and yields one OUT row per register entry, or no OUT row if the
            // register is empty.
            if (returnType instanceof ServiceSimpleTypeVO) {
                // Set operation values + single return value for this operation
                final Object[] rowReturn = new Object[7];
                int l = 0;

                rowReturn[l++] = wsName;
                rowReturn[l++] = wsOutputTypeNames;
                rowReturn[l++] = operationType;
                rowReturn[l++] = operationName;
                rowReturn[l++] = null; // single return type doesn't have name (only complex types
                                       // or registers)
                rowReturn[l++] = ((ServiceSimpleTypeVO) returnType).getType().getName(); // get the
                                                                                         // name of
                                                                                         // the
                                                                                         // TypeVO
                rowReturn[l++] = "OUT";

                // Append to resultset
                rows.add(rowReturn);
            } else { // arrayregister, print its types.
                for (final Map.Entry entry : ((ServiceArrayTypeVO) returnType).getArrayRegister().getEntries()) {
                    // Set operation values + register return value for this operation
                    final Object[] rowRegisterReturn = new Object[7];
                    int m = 0;

                    rowRegisterReturn[m++] = wsName;
                    rowRegisterReturn[m++] = wsOutputTypeNames;
                    rowRegisterReturn[m++] = operationType;
                    rowRegisterReturn[m++] = operationName;
                    rowRegisterReturn[m++] = entry.getKey(); // field name
                    // Each entry's value is cast to TypeVO to read its type name, while its key is
                    // used as it is for the field name.
                    rowRegisterReturn[m++] = ((TypeVO) entry.getValue()).getName(); // field type
                    rowRegisterReturn[m++] = "OUT";

                    // Append to resultset
                    rows.add(rowRegisterReturn);
                }
            }
        }

        // The row list is passed to the result set directly, without a copy.
        result = new VDBJDBCResultSet(st, columns, rows, null);

        return result;
    }

}
