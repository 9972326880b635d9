/*
 * Renders function calls, literals, field references and subfield accessors as VQL text using the
 * visitor pattern. Every visite method stores its output in the shared result field, and its
 * callers read that field straight after each accept call. Nested calls overwrite result, so each
 * composite visit copies it into a local buffer before visiting the next child. The constructor
 * flags control view prefixes, parentheses before subfields and identifier quoting.
 * generateProperties is passed to the UtilConverter escaping helpers and is set per conversion, so
 * an instance handles one conversion at a time.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ArrayLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.CaseFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ConditionFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ContainsLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.LiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OppositeFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubSelectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubstrStandardFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class converts function expressions, literals and fields to VQL.
 */
public class Function2VQLVisitor implements VDBObject2VQLConverter, FunctionVisitor {

    /**
     * Output of the most recent visit; it is only meaningful until the next accept call replaces
     * it.
     */
    private String result;

    /**
     * When true, a field that has both a view name and a field name is written as view.field.
     */
    private boolean includeView = true;

    /**
     * When true, a field followed by subfields has its base wrapped in parentheses, as in
     * (addr).city.
     */
    private boolean parenthesizeSubFields = true;

    /**
     * Forwarded to UtilConverter for literals and identifiers; it is set by the toVQL entry points
     * or by the setter.
     */
    private boolean generateProperties = false;

    /**
     * When false, view, field and subfield names are written raw instead of through
     * UtilConverter.getIdentifier.
     */
    private boolean quoteIdentifiers = true;

    public Function2VQLVisitor() {
    }

    /**
     * Flags that a constructor does not take keep their field defaults: view included, subfields
     * parenthesized, identifiers quoted.
     */
    public Function2VQLVisitor(final boolean includeView) {
        this.includeView = includeView; 
    }
    
    public Function2VQLVisitor(final boolean includeView, final boolean parenthesizeSubFields) {
        this.includeView = includeView;
        this.parenthesizeSubFields = parenthesizeSubFields;
    }
    
    public Function2VQLVisitor(final boolean includeView, final boolean parenthesizeSubFields, final boolean quoteIdentifiers) {
        this.includeView = includeView;
        this.parenthesizeSubFields = parenthesizeSubFields;
        this.quoteIdentifiers = quoteIdentifiers;
    }

    /**
     * Method to get the VQL expression of a SubFieldVO.
     * 
     * @param subField
     *            The SubField object to convert.
     * @return The VQL expression corresponding to the SubField.
     */
    public String toVQL(final SubFieldVO subField) {
        // Does not reset generateProperties, so the value from the last toVQL call or setter call
        // is used.
        subField.accept(this);

        return this.result;
    }

    /**
     * Method to get the VQL expression of a FunctionParameterVO.
     * 
     * @param functionParameterVO
     *            The FunctionParameterVO object to convert.
     * @return The VQL expression corresponding to the FunctionParameterVO.
     */
    public String toVQL(final FunctionParameterVO functionParameterVO) {
        // Always converts with generateProperties false, overwriting any value stored earlier.
        return toVQL(functionParameterVO, false);
    }

    public String toVQL(final FunctionParameterVO functionParameterVO, final boolean generateProperties) {
        // A missing parameter renders as the VQL keyword NULL without changing any state.
        if (functionParameterVO == null) {
            return "NULL";
        }
        // Must be stored before accept so that every nested visit escapes with the same setting.
        this.generateProperties = generateProperties;
        functionParameterVO.accept(this);

        return this.result;
    }

    @SuppressWarnings("rawtypes")
    public List toVQL(final VDBObject obj, final boolean replace, final boolean useSCA, final boolean generateNode,
            final HashMap<String, String> properties) throws InvalidVDBObjectException {
        
        return this.toVQL(obj, replace, useSCA, generateNode, properties, null, null);
    }

    @SuppressWarnings("rawtypes")
    public List toVQL(final VDBObject obj, final boolean replace, final boolean useSCA, final boolean generateNode,
            final HashMap<String, String> properties, VQLPropertiesVO vqlPropertiesVO, String prefix) throws InvalidVDBObjectException {
        
        // The flag comes from the properties map, then is passed on explicitly to the parameter
        // overload.
        this.generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
        
        // Only FunctionParameterVO inputs are supported; any other type throws ClassCastException.
        final FunctionParameterVO functionParameterVO = (FunctionParameterVO) obj;

        // Wraps the single expression in a fixed-size list.
        return Arrays.asList(new String[] { this.toVQL(functionParameterVO, this.generateProperties) });
    }
    
    /**
     * Method to visit a FunctionVO object.
     * 
     * @param function
     *            The FunctionVO object to visit.
     */
    public void visite(final FunctionVO function) {
        final StringBuffer sb = new StringBuffer();
        String extra = "";
        final String elementSeparator;
        final String namePart;
        final String endPart;
        // Modifier: 1 = ALL, 2 = DISTINCT
        if (function.getModifier() != 0) {
            // Any modifier value other than 1 or 2 leaves the prefix empty.
            if (function.getModifier() == 1) {
                extra = "ALL "; 
            } else if (function.getModifier() == 2) {
                extra = "DISTINCT ";
            }
        }
        // In infix form the function name itself separates the operands, so name "+" over a and b
        // gives "(a+b)". Prefix form gives "concat(a, b)".
        if (function.isInfixNotation()) {
            namePart = "(";
            elementSeparator = function.getName();
            endPart = ")";
        } else {
            namePart = function.getName() + "(";
            elementSeparator = ", ";
            endPart = ")";
        }

        // Conditions are rendered by a separate Condition2VQLVisitor that gets the same escaping
        // flag, then parenthesized.
        if (function instanceof ConditionFunctionVO) {
            sb.append("(");
            final ConditionVO condition = ((ConditionFunctionVO) function).getCondition();
            final Condition2VQLVisitor editorCondition = new Condition2VQLVisitor();
            editorCondition.setGenerateProperties(this.generateProperties);
            sb.append(editorCondition.toVQL(condition));
            sb.append(")");
        } else if (function instanceof SubSelectFunctionVO) {
            sb.append("(");
            // The sub-select VQL is inserted as stored, with no escaping.
            sb.append(((SubSelectFunctionVO) function).getViewVQL());
            sb.append(")");
        } else if (function instanceof CaseFunctionVO) {
            // A modifier on CASE wraps the whole expression as "(ALL  case ... END)".
            if (extra.length() > 0) {
                sb.append("(").append(extra).append(" ");
            }
            // In conditional form, parameters alternate as condition and result: with five of them
            // this gives "case WHEN p0 THEN p1 WHEN p2 THEN p3 ELSE p4 END". In simple form, p0 is
            // the tested operand: with four parameters this gives "case p0 WHEN p1 THEN p2 ELSE p3
            // END".
            final int nbParam = function.getParameters().size();
            sb.append("case");
            for (int i = 0; i < nbParam; i++) {
                final FunctionParameterValueVO param = (FunctionParameterValueVO) function.getParameters().get(i);
                if (((CaseFunctionVO) function).isConditional()) {
                    if (i % 2 == 0) {
                        // A trailing unpaired condition-position parameter becomes the ELSE value.
                        if (i == nbParam - 1) {
                            sb.append(" ELSE");
                        } else {
                            sb.append(" WHEN");
                        }
                    } else {
                        sb.append(" THEN");
                    }
                } else {
                    if (i % 2 == 0) {
                        if (i != 0) {
                            sb.append(" THEN");
                        }
                    } else {
                        // In simple form the ELSE value sits at an odd index, so only an even
                        // parameter count produces an ELSE.
                        if (i == nbParam - 1) {
                            sb.append(" ELSE");
                        } else {
                            sb.append(" WHEN");
                        }
                    }
                }
                // Each keyword is emitted before its parameter, and the parameter is then appended
                // with a leading space.
                param.accept(this);
                sb.append(" ").append(this.result);
            }
            sb.append(" END");
            if (extra.length() > 0) {
                sb.append(")");
            }
        } else if ("cast".equals(function.getName()) && function.getParameters().size() == 3) {
            sb.append(namePart).append(extra);
            ((FunctionParameterValueVO) function.getParameters().get(1)).accept(this);
            sb.append(this.result).append(" AS ");
            ((FunctionParameterValueVO) function.getParameters().get(2)).accept(this);
            sb.append(this.result.substring(1, this.result.length() - 1)); // Type without ''
            sb.append(endPart);

        } else if ("position".equals(function.getName())) {
            sb.append(namePart).append(extra);
            ((FunctionParameterValueVO) function.getParameters().get(0)).accept(this);
            sb.append(this.result).append(" IN ");
            ((FunctionParameterValueVO) function.getParameters().get(1)).accept(this);
            sb.append(this.result);
            sb.append(endPart);
        } else if (function instanceof SubstrStandardFunctionVO) {
            sb.append(namePart).append(extra);

            ((FunctionParameterValueVO) function.getParameters().get(0)).accept(this);
            sb.append(this.result).append(" FROM ");
            ((FunctionParameterValueVO) function.getParameters().get(1)).accept(this);
            sb.append(this.result);
            if (function.getParameters().size() > 2) {
                ((FunctionParameterValueVO) function.getParameters().get(2)).accept(this);
                sb.append(" FOR ").append(this.result);
            }
            sb.append(endPart);
        } else if (function instanceof OppositeFunctionVO) {
            // Unary minus of the first parameter, with no parentheses added: x becomes "-x".
            sb.append("-");
            ((FunctionParameterValueVO) function.getParameters().get(0)).accept(this);
            sb.append(this.result);
        } else {
            // Generic call: the modifier follows the opening part, so a DISTINCT count over x
            // gives "count(DISTINCT x)".
            sb.append(namePart).append(extra);
            for (final Iterator iterator = function.getParameters().iterator(); iterator.hasNext();) {
                final FunctionParameterValueVO param = (FunctionParameterValueVO) iterator.next();

                param.accept(this);
                sb.append(this.result);
                // The separator goes only between parameters, never after the last one.
                if (iterator.hasNext()) {
                    sb.append(elementSeparator);
                }
            }
            sb.append(endPart);
        }
        // The finished expression is published to result for the caller that invoked accept.
        this.result = sb.toString();
    }

    /**
     * Method to visit a FunctionParameterValueVO object.
     * 
     * @param functionParameterValue
     *            The FunctionParameterValueVO object to visit.
     */
    public void visite(final FunctionParameterValueVO functionParameterValue) {
        // Exactly one value is written bare; zero or several are bracketed, so two values give
        // "[a, b]" and none give "[]".
        final boolean isList = functionParameterValue.getValues().size() != 1;
        final StringBuffer sb = new StringBuffer("");
        if (isList) {
            sb.append("[");
        }
        for (final Iterator it = functionParameterValue.getValues().iterator(); it.hasNext();) {
            final FunctionParameterVO parameter = (FunctionParameterVO) it.next();
            parameter.accept(this);
            sb.append(this.result);
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        if (isList) {
            sb.append("]");
        }
        this.result = sb.toString();
    }

    /**
     * Method to visit a BooleanVO object.
     * 
     * @param booleanLiteral
     *            The BooleanVO object to visit.
     */
    public void visite(final BooleanVO booleanLiteral) {
        // The boolean's stored text is used unchanged.
        this.result = booleanLiteral.getValue();
    }

    /**
     * Method to visit a SimpleLiteralVO object.
     * 
     * @param literal
     *            The SimpleLiteralVO object to visit.
     */
    public void visite(final SimpleLiteralVO literal) {
        // A null value becomes NULL; otherwise the text is quoted and escaped according to
        // generateProperties.
        if (literal.getValue() == null) {
            this.result = "NULL";
        } else {
            this.result = UtilConverter.surroundAndEscapeLiteral(literal.getValue(), this.generateProperties);
        }
    }

    /**
     * Rendered exactly like a simple literal.
     */
    public void visite(final ContainsLiteralVO literal) {
        if (literal.getValue() == null) {
            this.result = "NULL";
        } else {
            this.result = UtilConverter.surroundAndEscapeLiteral(literal.getValue(), this.generateProperties);
        }
    }

    public void visite(final RegisterLiteralVO literal) {
        // Fields are joined with ", " inside "ROW( ... )", so a and b give "ROW( a, b )".
        String literalVQL = "ROW( ";

        for (final Iterator it = literal.getFields().iterator(); it.hasNext();) {
            final LiteralVO field = (LiteralVO) it.next();

            field.accept(this);
            literalVQL += this.result;

            if (it.hasNext()) {
                literalVQL += ", ";
            }
        }

        this.result = literalVQL + " )";
    }

    public void visite(final ArrayLiteralVO literal) {
        // Values are joined inside braces, so 1 and 2 give "{ 1, 2 }".
        String literalVQL = "{ ";

        for (final Iterator it = literal.getValues().iterator(); it.hasNext();) {
            final LiteralVO field = (LiteralVO) it.next();
            field.accept(this);
            literalVQL += this.result;
            if (it.hasNext()) {
                literalVQL += ", ";
            }
        }

        this.result = literalVQL + " }";
    }

    /**
     * Method to visit a NumberVO object.
     * 
     * @param numVO
     *            The NumberVO object to visit.
     */
    public void visite(final NumberVO numVO) {
        // The number is written as stored, unquoted.
        this.result = numVO.getValue();
    }

    /**
     * Method to visit a FieldVO object.
     * 
     * @param field
     *            The FieldVO object to visit.
     */
    public void visite(final FieldVO field) {
        final String viewName = field.getViewName();
        final String fieldName = field.getFieldName();
        final List subfields = field.getSubFields();
        final StringBuffer sb = new StringBuffer();
        final StringBuffer realName = new StringBuffer();
        // The view prefix needs both names present; a view with no field name is dropped.
        if (this.includeView && viewName != null && fieldName != null) {
            if (this.quoteIdentifiers) {
                realName.append(UtilConverter.getIdentifier(viewName, this.generateProperties) + ".");
            } else {
                realName.append(viewName + ".");
            }
        }
        if (fieldName != null) {
            // The wildcard "*" is never passed through identifier quoting.
            if (fieldName.equals("*")) {
                realName.append(fieldName);
            } else {
                if (this.quoteIdentifiers) {
                    realName.append(UtilConverter.getIdentifier(fieldName, this.generateProperties));
                } else {
                    realName.append(fieldName);
                }
            }
        }
        // Without subfields, or with parenthesizeSubFields false, the base name is written bare.
        if (subfields.size() > 0 && this.parenthesizeSubFields) {
            sb.append("(");
            sb.append(realName.toString());
            sb.append(")");
        } else {
            sb.append(realName.toString());
        }

        // Subfields are appended in list order. Without quoting, field f with named subfield city
        // and index 0 gives "(f).city[0]". Non-named subfields get no dot, so indexes attach
        // directly.
        for (int i = 0; i < subfields.size(); i++) {
            final SubFieldVO field2 = (SubFieldVO) subfields.get(i);
            // Type 1: named subfield, accessed with "."
            if (field2.getType() == 1) {
                sb.append(".");
            }
            field2.accept(this);

            sb.append(this.result);
        }

        this.result = sb.toString();
    }

    /**
     * Method to visit a SubFieldIndexVO object.
     * 
     * @param subIndex
     *            The SubFieldIndexVO object to visit.
     */
    public void visite(final SubFieldIndexVO subIndex) {
        // Index subfields become bracketed positions, so 3 gives "[3]".
        this.result = "[" + Integer.toString(subIndex.getIndex()) + "]";
    }

    /**
     * Method to visit a SubFieldNameVO object.
     * 
     * @param subField
     *            The SubFieldNameVO object to visit.
     */
    public void visite(final SubFieldNameVO subField) {
        // Named subfields follow the same quoting rule as field names.
        if (this.quoteIdentifiers) {
            this.result = UtilConverter.getIdentifier(subField.getName(), this.generateProperties);
        } else {
            this.result = subField.getName();
        }
    }

    /**
     * Sets the flag for later visits and for toVQL(SubFieldVO); toVQL(FunctionParameterVO)
     * replaces it on its next call.
     */
    public void setGenerateProperties(final boolean generateProperties) {
        this.generateProperties = generateProperties;
    }
}
