/*
 * Turns a tree of condition objects into one VQL text by walking it as a visitor. Each visite
 * method builds its piece in a local buffer and stores the result in the shared vql field. AND, OR
 * and NOT nodes call accept on a child and read vql right away, before the next child overwrites
 * it, so that field acts as the return slot of every visit. Operands and literals are rendered by
 * the owned Function2VQLVisitor. The static exportMigrationCompatibility flag changes how between
 * and multi-value right sides are written.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.LiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubSelectFunctionVO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class Condition2VQLVisitor implements VDBObject2VQLConverter, ConditionVisitor {

    /**
     * <code>exportMigrationCompatibility</code> following the property "com.sollalia.vdb.catalog.exportMigrationCompatibility"
     */
    public static boolean exportMigrationCompatibility = ConfigurationParametersManager.getBooleanParameter(
            "com.sollalia.vdb.catalog.exportMigrationCompatibility", false);

    // Result slot of the latest visit; each visite method overwrites it, so a parent must copy it
    // before visiting its next child.
    private String vql;

    private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor();

    // Copied into functionVisitor at the start of each simple-condition visit and also passed
    // explicitly when right-side values are rendered.
    private boolean generateProperties = false;

    public Condition2VQLVisitor() {
    }

    // accept dispatches to the matching visite overload, which leaves the finished text in vql for
    // this method to return.
    public String toVQL(ConditionVO conditionVO) {
        conditionVO.accept(this);
        return this.vql;
    }

    public List toVQL(VDBObject object, boolean execution, boolean replace, boolean checkExistence, HashMap<String, String> context)
            throws InvalidVDBObjectException
    {
        return toVQL(object, execution, replace, checkExistence, context, null, null);
    }


    // Only object is used, and it is cast to ConditionVO, so any other type throws
    // ClassCastException; the result is a fixed-size one-element list.
    public List toVQL(VDBObject object, boolean execution, boolean replace, boolean checkExistence, HashMap<String, String> context,
            VQLPropertiesVO properties, String columnName) throws InvalidVDBObjectException
    {
        ConditionVO conditionVO = (ConditionVO) object;

        return Arrays.asList(new String[]{toVQL(conditionVO)});
    }

    // Renders a tuple membership test, e.g. left parameters a and b, operator notin, right
    // register literals (1,2) and (3,4) give "(a, b) not in ((1, 2), (3, 4))". A left side that is
    // not type 0 yields an empty string.
    private String groupFieldsToVQL(SimpleConditionVO simpleConditionVO)
    {
        FunctionParameterVO parameter;

        StringBuffer vql = new StringBuffer();

        parameter = simpleConditionVO.getLeft();

        // type 0: function parameter
        if ( parameter.getType()==0 )
        {
            FunctionVO function = (FunctionVO)parameter;

            // A single field is written bare, so one parameter a gives "a in (...)" rather than
            // "(a) in (...)".
            boolean parenthesis = (function.getParameters().size()>1);
            if (parenthesis)
            {
                vql.append("(");
            }

            Iterator it1 = function.getParameters().iterator();
            while( it1.hasNext() )
            {
                FunctionParameterValueVO item = (FunctionParameterValueVO)it1.next();
                // Only parameter items holding exactly one value are written.
                if (item.getValues().size()==1)
                {
                    vql.append(this.functionVisitor.toVQL((FunctionParameterVO)item.getValues().get(0)));
                    if (it1.hasNext()) {
                        vql.append(", ");
                    }
                }
            }

            if (parenthesis)
            {
                vql.append(")");
            }

            it1 = simpleConditionVO.getRigths().iterator();
            // The operator is stored without spaces, so "notin" is rewritten; any other operator
            // is copied as given before the value list opens.
            vql.append(" ").append("notin".equals(simpleConditionVO.getOperatorName()) ? "not in" : simpleConditionVO.getOperatorName()).append(" (");

            while( it1.hasNext() )
            {
                parameter = (FunctionParameterVO)it1.next();
                // type 2: register literal value
                if ( parameter.getType()==2 ) {
                    // Each register literal with several fields becomes its own parenthesised
                    // tuple inside the outer list.
                    parenthesis = (((RegisterLiteralVO)parameter).getFields().size()>1);
                    if (parenthesis) {
                        vql.append("(");
                    }

                    Iterator it2 = ((RegisterLiteralVO)parameter).getFields().iterator();
                    while (it2.hasNext()) {
                        LiteralVO item = (LiteralVO)it2.next();
                        vql.append(this.functionVisitor.toVQL(item));
                        if (it2.hasNext()) {
                            vql.append(", ");
                        }
                    }

                    if (parenthesis) {
                        vql.append(")");
                    }
                    if (it1.hasNext()) {
                        vql.append(", ");
                    }
                }
            }

            vql.append(")");
        }

        return vql.toString();
    }

    public void visite(SimpleConditionVO simpleConditionVO)
    {
        // Syncing first matters because the left side below is rendered with the one-argument
        // toVQL, which relies on the visitor's own setting.
        this.functionVisitor.setGenerateProperties(this.generateProperties);

        FunctionParameterVO parameter;

        StringBuffer vql = new StringBuffer();

        parameter = simpleConditionVO.getLeft();

        // Only a type 0 left side named "groupfields" takes the tuple path; every other left side
        // is rendered as a plain operand.
        if ( parameter.getType()==0 && ("groupfields".equals(((FunctionVO)parameter).getName())) )
        {
            vql.append(groupFieldsToVQL(simpleConditionVO));
        }
        else
        {
            vql.append(this.functionVisitor.toVQL(parameter));

            // a boolean value expression has no operator or right side
            if (simpleConditionVO.isBooleanValueExpr()) {
                this.vql = vql.toString();
                return;
            }

            vql.append(" ");
            String operatorName =  simpleConditionVO.getOperatorName();
            // For exists over a subselect the operator is moved in front, giving "exists
            // <subquery> " with its trailing space, and the right side is not written.
            if ("exists".equalsIgnoreCase(operatorName) && simpleConditionVO.getLeft() instanceof SubSelectFunctionVO) {
                StringBuffer existsVql = new StringBuffer();
                existsVql.append(operatorName).append(" ").append(vql.toString());
                vql = existsVql;
            } else {

                //SPACES IN NOT IN AND NOT BETWEEN
                if ("notin".equals(operatorName)) {
                    vql.append("not in");
                } else if ("notbetween".equals(operatorName)) {
                    vql.append("not between");
                } else if ("notlike".equals(operatorName)) {
                    vql.append("not like");
                } else {
                    vql.append(operatorName);
                }

                // modifier 1: ALL, modifier 3: ANY
                if (simpleConditionVO.getRigths() != null && simpleConditionVO.getRigths().size() == 1 && simpleConditionVO.getRigths().get(0) instanceof SubSelectFunctionVO)
                {
                    if (((SubSelectFunctionVO)simpleConditionVO.getRigths().get(0)).getModifier() == 1) {
                        vql.append(" ").append("ALL");
                    } else if (((SubSelectFunctionVO)simpleConditionVO.getRigths().get(0)).getModifier() == 3) {
                        vql.append(" ").append("ANY");
                    }
                }


                vql.append(" ");
                boolean parenthesis = false;
                boolean between = false;

                //-----------------------------------------------------------------------------------------------------
                //MIGRATION UPDATE BETWEEN <SPACE>AND

                if (exportMigrationCompatibility)
                {
                    if ( ("between".equals(operatorName)) && (simpleConditionVO.getRigths().size()==2) )
                    {
                        between = true;
                        vql.append( this.functionVisitor.toVQL((FunctionParameterVO)simpleConditionVO.getRigths().get(0),generateProperties) );
                        vql.append(" AND ");
                        vql.append(this.functionVisitor.toVQL((FunctionParameterVO)simpleConditionVO.getRigths().get(1),generateProperties));
                    }
                    else
                    {
                        parenthesis = (simpleConditionVO.getRigths().size()>1);
                        if (parenthesis) {
                            vql.append("(");
                        }
                    }
                }
                //-----------------------------------------------------------------------------------------------------

                if (simpleConditionVO.getRigths()!=null && !between)
                {
                    Iterator it = simpleConditionVO.getRigths().iterator();

                    // The separator starts empty so that the first value gets no leading comma.
                    String comma = "";
                    while (it.hasNext())
                    {
                        parameter = (FunctionParameterVO)it.next();
                        vql.append(comma).append(this.functionVisitor.toVQL(parameter,generateProperties));
                        comma = ", ";
                    }
                }

                //-----------------------------------------------------------------------------------------------------
                //MIGRATION UPDATE BETWEEN <SPACE>AND
                if (exportMigrationCompatibility)
                {
                    if (parenthesis) {
                        vql.append(")");
                    }
                }
                //-----------------------------------------------------------------------------------------------------
            }
        }

        this.vql = vql.toString();
    }

    // Parentheses are added only when there are two or more sub-conditions; one child is written
    // bare, and an empty list gives an empty string.
    public void visite(ANDConditionVO andConditionVO)
    {
        StringBuffer vql = new StringBuffer("");

        if (andConditionVO.getSubConditions().size()>1) {
            vql.append("(");
        }

        Iterator it = andConditionVO.getSubConditions().iterator();

        while ( it.hasNext())
        {
            ((ConditionVO)it.next()).accept(this);
            // Must be read before the next accept call, which overwrites vql.
            vql.append(this.vql);

            if (it.hasNext()) {
                vql.append(" AND ");
            }
        }

        if (andConditionVO.getSubConditions().size()>1) {
            vql.append(")");
        }

        this.vql = vql.toString();
    }

    // Always parenthesised, even with a single sub-condition; an empty list gives "()".
    public void visite(ORConditionVO orConditionVO)
    {
        StringBuffer vql = new StringBuffer("(");

        Iterator it = orConditionVO.getSubConditions().iterator();
        while ( it.hasNext())
        {
            ((ConditionVO)it.next()).accept(this);
            vql.append(this.vql);
            if (it.hasNext()) {
                vql.append(" OR ");
            }
        }

        vql.append(")");

        this.vql = vql.toString();
    }

    public void visite(NOTConditionVO notConditionVO)
    {
        StringBuffer vql = new StringBuffer();
        // The child is visited first, then prefixed; no parentheses are added here, so NOT over a
        // simple condition gives "NOT a = 1", while an OR child keeps its own brackets.
        notConditionVO.getSubCondition().accept(this);
        vql.append("NOT ");
        vql.append(this.vql);
        this.vql = vql.toString();
    }

    // Takes effect from the next simple condition visited.
    public void setGenerateProperties(boolean genenerateProperties) {
        this.generateProperties = genenerateProperties;
    }
}
