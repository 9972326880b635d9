/*
 * Runs four independent checks on description value objects, each built with its default
 * constructor and given only what its check needs. Two checks cover values derived without a
 * setter: a procedure's type name and a default authentication type. One covers the national
 * character type option of JDBCTypeUtil, and one covers copying a parent's associations with fill.
 * The last writes into an ExternalDataRouteVO's contents map by reflection to test reading a route
 * that has no file type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.StoredProcedureDescVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.GCPBulkLoadAuthenticationType;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.GCPBulkLoadVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ModifiedInterfaceViewInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ModifiedViewInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.externaldata.ExternalDataRouteVO;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Description VOs as the client reads them: names and defaults derived from codes, the national
 * character type mapping, filling a child from its parent, and routes kept in the older maps.
 */
class DescriptionVOsTest {

    @Test
    void typeNamesAndDefaultsFollowTheirCodes() {
        final StoredProcedureDescVO procedure = new StoredProcedureDescVO();
        // Only the code is set; the name is expected to be derived from it.
        procedure.setProcedureTypeCode(StoredProcedureVO.VQL);
        assertEquals("VQL", procedure.getProcedureTypeName());

        // A new GCPBulkLoadVO is expected to carry the service account type with no setter called.
        assertEquals(GCPBulkLoadAuthenticationType.SERVICE_ACCOUNT,
                new GCPBulkLoadVO().getGcpBulkLoadAuthenticationType());
    }

    @Test
    void nationalCharTypeNamesAreMappedOnlyWhenAsked() {
        // With the option left unset, NVARCHAR comes back unchanged; only
        // setDescribeNationalCharTypesAsBasicTypes(true) maps it to VARCHAR.
        final JDBCTypeUtil.Restrictions byDefault = new JDBCTypeUtil.Restrictions.Builder().build();
        assertEquals("NVARCHAR", JDBCTypeUtil.getSimpleSQLTypeName("NVARCHAR", byDefault));
        final JDBCTypeUtil.Restrictions basic = new JDBCTypeUtil.Restrictions.Builder()
                .setDescribeNationalCharTypesAsBasicTypes(true).build();
        assertEquals("VARCHAR", JDBCTypeUtil.getSimpleSQLTypeName("NVARCHAR", basic));
    }

    @Test
    void fillKeepsTheAffectedAssociations() {
        final ModifiedViewInfoVO parent = new ModifiedViewInfoVO();
        parent.setModifiedAssociatons(Collections.singleton(new ElementReferenceVO("orders", "admin")));
        final ModifiedInterfaceViewInfoVO child = new ModifiedInterfaceViewInfoVO();
        // fill must copy the parent's modified associations, so that the child reports affected
        // associations.
        child.fill(parent);
        assertTrue(child.hasAffectedAssociations());
    }

    @Test
    @SuppressWarnings("unchecked")
    void routeFromOlderMapsWithoutFileTypeIsNoParquetFile() throws Exception {
        final ExternalDataRouteVO route = new ExternalDataRouteVO("/data");
        // As a route stored by an older version reads back: only the contents map is filled.
        final Field contents = ExternalDataRouteVO.class.getDeclaredField("contentsAndTypeCodes");
        // The map is reached by reflection, so renaming contentsAndTypeCodes makes
        // getDeclaredField throw NoSuchFieldException and fails this test.
        contents.setAccessible(true);
        ((Map<String, Integer>) contents.get(route)).put("sales", ExternalDataRouteVO.ContentType.TABLE.getCode());

        // The one entry put straight into the contents map must show up in getMetadata. With no
        // file type recorded, isParquetFile must give false rather than fail.
        assertEquals(1, route.getMetadata().size());
        assertFalse(route.isParquetFile("sales"));
    }
}
