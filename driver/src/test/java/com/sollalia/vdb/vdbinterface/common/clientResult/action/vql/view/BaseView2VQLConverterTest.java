/*
 * Builds a base view by hand and checks the DESC VQL text that DescVQLContainer writes for it. The
 * view mixes a name with a space, a reserved field name, a field name holding a backquote and
 * literals holding apostrophes, so one assertion covers both quoting rules at once. Only the DROP
 * and CREATE statements at positions 1 and 2 of the statement list are compared.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * DESC VQL of a base view as the server answers it: a DescVQLContainer of the view's description.
 * Names that are not plain lowercase words, or are reserved, go in backquotes (one inside doubled);
 * literals go in single quotes (one inside doubled).
 */
class BaseView2VQLConverterTest {

    /**
     * Each field is projected under its own name from a source field of the same name, with the
     * given type and no properties.
     */
    private static TableFieldVO field(String name, String type) {
        final TableFieldVO field = new TableFieldVO();
        field.setFieldName(new ProjectFunctionVO(name, new FieldVO(name)));
        field.setFieldType(new TypeVO(type));
        return field;
    }

    @Test
    void descVqlQuotesNamesAndEscapesLiterals() {
        final TableFieldVO text = field("it`s", TypeVO.TEXT);
        final TableFieldPropertyVO size = new TableFieldPropertyVO();
        size.setName(TableFieldPropertyVO.PROPERTY_SOURCETYPESIZE);
        size.setValue(20);
        // This property is expected after the field's type as "(sourcetypesize = 20)".
        text.addProperty(size);
        final BaseViewVO view = new BaseViewVO();
        view.setName("Order Lines");
        // The i18n map name is expected unquoted, right after the view name.
        view.setI18n("es");
        view.setSwapStatus("DEFAULT");
        view.setElementDescription("Bob's lines");
        // "select" is a plain lowercase word but reserved, so it is expected in backquotes; field
        // order is kept in the output.
        view.setFields(Arrays.asList(field("select", TypeVO.INT), text));
        // The key's name is a literal, so its quote is doubled, and its column "select" is
        // expected as a quoted literal rather than a backquoted name.
        view.setPrimaryKey(new ConstraintVO("pk's", Collections.singletonList("select")));

        // subList(1, 3) skips the first statement, whatever it holds. CACHE OFF and
        // TIMETOLIVEINCACHE DEFAULT are expected although the view sets no cache settings. The
        // empty map passes no DESC VQL options.
        assertEquals(Arrays.asList("DROP VIEW IF EXISTS `Order Lines` CASCADE",
                "CREATE TABLE `Order Lines` I18N es (\n        `select`:int,\n        `it``s`:text (sourcetypesize = 20)\n    )"
                + "\n    DESCRIPTION = 'Bob''s lines'\n    CONSTRAINT 'pk''s' PRIMARY KEY ( 'select' )"
                + "\n    CACHE OFF\n    TIMETOLIVEINCACHE DEFAULT"),
                new DescVQLContainer(Collections.singletonList(view), new HashMap<String, String>()).getVQLStatements()
                        .subList(1, 3));
    }
}
