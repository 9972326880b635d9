/*
 * Builds BaseViewVO objects by hand, formats each with VDBJDBCPrinter and reads the result set
 * back. The first test uses the default layout of eleven columns and compares every value of both
 * rows. The second turns on foreign-key description, which gives a four-column layout, and a view
 * with no foreign keys yields no rows.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

/**
 * DESC VIEW t for a table t(id INTEGER PRIMARY KEY, name VARCHAR(20) NOT NULL UNIQUE), printed the
 * way the driver does: a missing SQL type name falls back to the field type's, the precision comes
 * from the source size property and isUnique from the view's unique indexes.
 */
class ViewVOHandlerTest {

    /**
     * Each field gets a name projection, a type and one source-type-size property; that size is
     * what the precision column shows.
     */
    private static TableFieldVO field(String name, String type, int size) {
        TableFieldVO field = new TableFieldVO();
        field.setFieldName(new ProjectFunctionVO(name, new FieldVO(name)));
        field.setFieldType(new TypeVO(type));
        // The empty list is set first, and the size property is then added to it.
        field.setProperties(new LinkedList<TableFieldPropertyVO>());
        TableFieldPropertyVO property = new TableFieldPropertyVO();
        property.setName(TableFieldPropertyVO.PROPERTY_SOURCETYPESIZE);
        property.setValue(size);
        field.addProperty(property);
        return field;
    }

    @Test
    void descViewTakesTypeSizeAndUniqueFromSourceAndIndexes() throws Exception {
        TableFieldVO id = field("id", TypeVO.INT, 10);
        // Only id gets an explicit SQL type name; name relies on the fallback that turns TEXT into
        // VARCHAR.
        id.setSQLFieldTypeName("INTEGER");
        // Only id is a primary key, which is where its row differs from name's in the seventh
        // column.
        id.setPrimaryKey(true);
        BaseViewVO view = new BaseViewVO();
        view.setName("t");
        view.setFields(Arrays.asList(id, field("name", TypeVO.TEXT, 20)));
        LinkedHashMap<String, IndexVO> indexes = new LinkedHashMap<String, IndexVO>();
        // This unique index on name is what sets the isUnique value in name's row.
        indexes.put("t_name", new IndexVO("t_name", Collections.singletonList("name"), true, false, null,
                IndexVO.IndexType.OTHER, new LinkedHashMap<String, IndexVO.ColumnOrder>()));
        view.setIndexes(indexes);
        SourceConfigurationVO source = new SourceConfigurationVO();
        // The not-null list lives in the search method's source configuration, so it only takes
        // effect through setSearchMethods below.
        source.setNotNullFieldsList(new LinkedList<FieldVO>(Collections.singletonList(new FieldVO("name"))));
        SearchMethodVO searchMethod = new SearchMethodVO();
        searchMethod.setSourceConfiguration(source);
        view.setSearchMethods(Collections.singletonList(searchMethod));

        VDBJDBCPrinter printer = new VDBJDBCPrinter(null);
        // format is called directly on the message result rather than through accept.
        printer.format(new MessageResult(view));
        ResultSet rs = (ResultSet) printer.getClientResult();

        assertEquals(11, rs.getMetaData().getColumnCount());
        assertEquals("fieldname", rs.getMetaData().getColumnName(1));
        // "4" and "12" are the java.sql.Types codes for INTEGER and VARCHAR, and "10" and "20"
        // come from the size properties.
        Object[][] expected = {
            {"id", "INTEGER", "4", "10", null, null, true, true, false, false, false},
            {"name", "VARCHAR", "12", "20", null, null, false, true, true, false, false}};
        for (Object[] row : expected) {
            assertTrue(rs.next());
            Object[] actual = new Object[row.length];
            for (int i = 0; i < row.length; i++) {
                // getObject keeps booleans as Boolean and empty cells as null, so they compare as
                // written in the expected rows.
                actual[i] = rs.getObject(i + 1);
            }
            assertArrayEquals(row, actual);
        }
        assertFalse(rs.next());
    }

    @Test
    void foreignKeyDescriptionHasItsColumns() throws Exception {
        BaseViewVO view = new BaseViewVO();
        view.setName("t");
        view.setFields(Arrays.asList(field("id", TypeVO.INT, 10)));
        // An empty search-method list gives the view no source configuration.
        view.setSearchMethods(Collections.<SearchMethodVO>emptyList());

        VDBJDBCPrinter printer = new VDBJDBCPrinter(null);
        // The flag must be set before format for the foreign-key layout to be chosen.
        printer.setFksDesc(true);
        printer.format(new MessageResult(view));
        ResultSet rs = (ResultSet) printer.getClientResult();

        assertEquals(4, rs.getMetaData().getColumnCount());
        // The second column of the foreign-key layout is named fk_column.
        assertEquals("fk_column", rs.getMetaData().getColumnName(2));
        assertFalse(rs.next());
    }
}
