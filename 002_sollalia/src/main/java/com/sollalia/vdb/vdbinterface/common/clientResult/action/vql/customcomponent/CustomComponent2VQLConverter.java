/*
 * Builds the statements that define a custom component: an optional DROP followed by a CREATE
 * carrying the component's name, script content and optional model. Every quoted value goes
 * through UtilConverter using the wrapper choice fixed at construction. The five-argument toVQL
 * delegates to the seven-argument form, which ignores doubleQuotes, context, properties and
 * columnName.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.customcomponent;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customcomponent.CustomComponentVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CustomComponent2VQLConverter implements VDBObject2VQLConverter
{
    /**
     * Passed to each quoting call below; the no-argument constructor leaves it false.
     */
    private boolean useItpWrapper = false;

    public CustomComponent2VQLConverter() {
    }

    public CustomComponent2VQLConverter(boolean useItpWrapper) {
        this.useItpWrapper = useItpWrapper;
    }

    public List<String> toVQL(VDBObject vdbObject, boolean execution, boolean replace, boolean doubleQuotes, HashMap<String, String> context) throws InvalidVDBObjectException
    {
        return toVQL(vdbObject, execution, replace, doubleQuotes, context, null, null);
    }

    /**
     * The list order matters: with execution and name X the result is ["DROP CUSTOMCOMPONENT <X>",
     * "CREATE CUSTOMCOMPONENT <X> JSCRIPT \n<content>"], so the drop runs before the create. The
     * replace flag inserts " OR REPLACE" after CREATE.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean execution, boolean replace, boolean doubleQuotes, HashMap<String, String> context, VQLPropertiesVO properties, String columnName) throws InvalidVDBObjectException
    {
        List<String> vql = new LinkedList<String>();
        // Any object that is not a CustomComponentVO throws ClassCastException here.
        CustomComponentVO componentVO = (CustomComponentVO)vdbObject;

        if (execution)
        {
            vql.add("DROP CUSTOMCOMPONENT " + UtilConverter.surroundAndEscapeITPWrapperLiteral(componentVO.getName(),this.useItpWrapper));
        }

        StringBuilder vqlCommand = new StringBuilder();
        vqlCommand.append("CREATE");

        if (replace)
        {
            vqlCommand.append(" OR REPLACE");
        }

        vqlCommand.append(" CUSTOMCOMPONENT ");
        vqlCommand.append(UtilConverter.surroundAndEscapeITPWrapperLiteral(componentVO.getName(),this.useItpWrapper));
        // The script content starts on its own line after the JSCRIPT keyword.
        vqlCommand.append(" JSCRIPT \n");
        vqlCommand.append(UtilConverter.surroundAndEscapeITPWrapperLiteral(componentVO.getContent(),this.useItpWrapper));

        // The MODEL clause is added only for a non-null model that contains more than whitespace;
        // a blank model is left out entirely.
        if (componentVO.getModel() != null && componentVO.getModel().trim().length() > 0)
        {
            vqlCommand.append("\n MODEL ");
            vqlCommand.append(UtilConverter.surroundAndEscapeITPWrapperLiteral(componentVO.getModel(),this.useItpWrapper));
        }

        vql.add(vqlCommand.toString());

        return vql;
    }
}
