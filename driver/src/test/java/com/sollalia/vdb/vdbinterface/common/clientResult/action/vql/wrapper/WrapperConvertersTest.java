/*
 * Checks two VQL writers on hand-built value objects. FK2VQLConverter must leave out a foreign key
 * whose referenced constraint is null while still writing the other key. SAPBWObject2VQL must
 * carry a data source's modified source configuration into its CREATE DATASOURCE statement as a
 * NOTNULLFIELDS list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbw.SAPBWObject2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperFKVO;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * VQL written for data sources and wrappers and their parts.
 */
class WrapperConvertersTest {

    /**
     * Every key built here maps local column cid to column id of table customer and passes null
     * for the other arguments; only the name and the referenced constraint vary.
     */
    private static WrapperFKVO foreignKey(String name, WrapperConstraintVO referenced) {
        return new WrapperFKVO(name, Collections.singletonList("cid"), null, null, null, referenced, null, null,
                "customer", Collections.singletonMap("cid", "id"));
    }

    @Test
    void foreignKeyWithoutReferencedConstraintIsLeftOut() {
        final WrapperConstraintVO pk = new WrapperConstraintVO("pk", Collections.singletonList("id"));
        // Only the key named fk appears in the expected text; the one named loose, with a null
        // referenced constraint, adds nothing to it.
        assertEquals("\n    CONSTRAINT 'fk' FOREIGN KEY ( 'cid' ) \n    REFERENCES 'customer'( 'id' ) ",
                FK2VQLConverter.toVQL(Arrays.asList(foreignKey("fk", pk), foreignKey("loose", null))));
    }

    @Test
    void sapBwDataSourceKeepsItsSourceConfiguration() {
        final SourceConfigurationVO configuration = new SourceConfigurationVO();
        configuration.setNotNullFieldsList(new LinkedList<FieldVO>(Collections.singletonList(new FieldVO("a"))));
        final SAPBWDataSourceVO ds = new SAPBWDataSourceVO();
        ds.setName("bw");
        ds.setModifiedSourceConfigurationVO(configuration);

        // With all three flags false, exactly one statement is expected.
        final List<String> vql = new SAPBWObject2VQL().toVQL(ds, false, false, false);
        assertEquals(1, vql.size());
        assertTrue(vql.get(0).startsWith("CREATE DATASOURCE SAPBW bw\n"), vql.get(0));
        // Only the start and the end are checked, so any clauses the writer puts between them do
        // not affect the test.
        assertTrue(vql.get(0).endsWith("\n    SOURCECONFIGURATION (\n        NOTNULLFIELDS = ('a')\n    )"), vql.get(0));
    }
}
