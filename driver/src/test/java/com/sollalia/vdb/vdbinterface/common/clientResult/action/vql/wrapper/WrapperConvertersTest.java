package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperFKVO;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * VQL written for data sources and wrappers and their parts.
 */
class WrapperConvertersTest {

    private static WrapperFKVO foreignKey(String name, WrapperConstraintVO referenced) {
        return new WrapperFKVO(name, Collections.singletonList("cid"), null, null, null, referenced, null, null,
                "customer", Collections.singletonMap("cid", "id"));
    }

    @Test
    void foreignKeyWithoutReferencedConstraintIsLeftOut() {
        final WrapperConstraintVO pk = new WrapperConstraintVO("pk", Collections.singletonList("id"));
        assertEquals("\n    CONSTRAINT 'fk' FOREIGN KEY ( 'cid' ) \n    REFERENCES 'customer'( 'id' ) ",
                FK2VQLConverter.toVQL(Arrays.asList(foreignKey("fk", pk), foreignKey("loose", null))));
    }
}
