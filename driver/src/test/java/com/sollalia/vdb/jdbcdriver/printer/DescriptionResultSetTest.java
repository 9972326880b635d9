package com.sollalia.vdb.jdbcdriver.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.ListElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

/**
 * Descriptions sent by the server in a message result become result sets through the handler that
 * conf/DriverConfig.properties maps to their class, as the driver's printer does it.
 */
class DescriptionResultSetTest {

    private static ResultSet print(final MessageVO description) throws Exception {
        final VDBJDBCPrinter printer = new VDBJDBCPrinter(null);
        new MessageResult(description).accept(printer);
        return (ResultSet) printer.getClientResult();
    }

    private static TableFieldVO field(final String name, final String type, final String sqlType, final boolean pk) {
        final TableFieldVO field = new TableFieldVO();
        field.setFieldName(new ProjectFunctionVO(name, new FieldVO(name)));
        field.setFieldType(new TypeVO(type));
        field.setSQLFieldTypeName(sqlType);
        field.setPrimaryKey(pk);
        field.setProperties(new ArrayList<TableFieldPropertyVO>());
        return field;
    }

    /** DESC VIEW customer: a base view with a key column and a column its source declares NOT NULL. */
    @Test
    void descViewGivesOneRowPerField() throws Exception {
        final BaseViewVO view = new BaseViewVO();
        view.setName("customer");
        view.setFields(Arrays.asList(field("id", "int", "INTEGER", true), field("name", "text", "VARCHAR", false),
                field("note", "text", "VARCHAR", false)));
        final SourceConfigurationVO source = new SourceConfigurationVO();
        source.setNotNullFieldsList(new LinkedList<FieldVO>(Arrays.asList(new FieldVO("name"))));
        final SearchMethodVO searchMethod = new SearchMethodVO();
        searchMethod.setSourceConfiguration(source);
        view.setSearchMethods(Arrays.asList(searchMethod));

        final ResultSet rs = print(view);
        assertEquals("fieldname", rs.getMetaData().getColumnName(1));
        assertTrue(rs.next());
        assertEquals("id", rs.getString("fieldname"));
        assertEquals("INTEGER", rs.getString("fieldtype"));
        assertEquals(String.valueOf(Types.INTEGER), rs.getString("fieldTypeCode"));
        assertTrue(rs.getBoolean("isPrimaryKey"));
        assertTrue(rs.getBoolean("isNotNull"));
        assertTrue(rs.next());
        assertEquals("name", rs.getString("fieldname"));
        assertFalse(rs.getBoolean("isPrimaryKey"));
        assertTrue(rs.getBoolean("isNotNull"));
        assertTrue(rs.next());
        assertEquals("note", rs.getString("fieldname"));
        assertFalse(rs.getBoolean("isNotNull"));
        assertFalse(rs.next());
    }

    /** LIST VIEWS ALL: one name per view. */
    @Test
    void listViewsGivesOneNamePerView() throws Exception {
        final VDBObjectList list = new VDBObjectList();
        final ListElementVO customer = new ListElementVO();
        customer.setName("customer");
        final ListElementVO orders = new ListElementVO();
        orders.setName("orders");
        list.setElements(Arrays.asList(customer, orders));

        final ResultSet rs = print(list);
        assertEquals(1, rs.getMetaData().getColumnCount());
        assertTrue(rs.next());
        assertEquals("customer", rs.getString("name"));
        assertTrue(rs.next());
        assertEquals("orders", rs.getString(1));
        assertFalse(rs.next());
    }

    /** A description with no handler mapped falls back to one text column holding its text. */
    @Test
    void unmappedDescriptionGivesOneTextColumn() throws Exception {
        final ResultSet rs = print(new MessageVO() {
            @Override
            public String toString() {
                return "3 rows updated";
            }
        });
        assertEquals(1, rs.getMetaData().getColumnCount());
        assertEquals("result", rs.getMetaData().getColumnName(1));
        assertTrue(rs.next());
        assertEquals("3 rows updated", rs.getString(1));
        assertFalse(rs.next());
    }
}
