/*
 * Builds the PARAMETERS clause of a wrapper or data source statement as text, one parameter per
 * visit call. Each visit turns a typed value into an expression: masked, replaced by an extracted
 * property variable, or written as a literal, depending on the flags given at construction. It
 * then hands the expression to addParameter, which appends to one shared buffer. getResult closes
 * the clause, so it comes after all visits.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterBooleanValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDecimalValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDoubleValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterFloatValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterIntegerValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterLongValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterStringValueVO;

public final class MyWrapperParameterValueVOPrinterVisitor implements MyWrapperParameterValueVOVisitor {

    /**
     * Property key suffix and value used to record, next to an env-dependent string parameter,
     * whether that parameter is encrypted.
     */
    private static final String ENCRYPTED_STRING_PROPERTY_KEY_APPENDER = ".encrypted";
    private static final String ENCRYPTED_STRING_PROPERTY_VALUE_APPENDER = "ENCRYPTED";


    /**
     * When true, env-dependent values become variables extracted into vqlProperties instead of
     * literals; in the value visits this wins over hideEnvSpecValues.
     */
    private boolean generateProperties;

    /**
     * When true and properties are not generated, env-dependent values print as a fixed mask; when
     * properties are generated, its negation is passed to the extractor instead.
     */
    private boolean hideEnvSpecValues;

    /**
     * Forwarded only to the route conversion, as is clearUserPassword.
     */
    private boolean includeEnvSpecificElements;

    private boolean clearUserPassword;

    /**
     * Passed with dbName, elementType, elementName and folder to each property extraction and to
     * the route conversion.
     */
    private VQLPropertiesVO vqlProperties;

    private String dbName;
    private String elementType;
    private String elementName;
    private String folder;

    /**
     * Stays empty until the first parameter is added; that emptiness is how the first parameter is
     * recognised.
     */
    private StringBuilder result;

    /**
     * Whitespace pieces fixed by the multiline flag: before PARAMETERS, after its opening
     * parenthesis, after each comma and before the closing parenthesis.
     */
    private final String parametersPrefix;

    private final String parametersSuffix;

    private final String commaSuffix;

    private final String rparenPrefix;

    private boolean isDatasourceParameter = false;


    public MyWrapperParameterValueVOPrinterVisitor(boolean multiline,
            boolean generateProperties,
            boolean hideEnvSpecValues,
            VQLPropertiesVO vqlProperties,
            String dbName,
            String elementType,
            String elementName,
            String folder,
            boolean includeEnvSpecificElements,
            boolean clearUserPassword) {
        super();

        this.generateProperties = generateProperties;
        this.hideEnvSpecValues = hideEnvSpecValues;
        this.includeEnvSpecificElements = includeEnvSpecificElements;
        this.vqlProperties = vqlProperties;
        this.dbName = dbName;
        this.elementType = elementType;
        this.elementName = elementName;
        this.clearUserPassword = clearUserPassword;
        this.folder = folder;

        result = new StringBuilder();

        // Example with a = 1 and b = 2: multiline gives newline, four spaces, "PARAMETERS (",
        // newline, six spaces, "a = 1,", newline, six spaces, "b = 2", newline, four spaces, ")";
        // single line gives " PARAMETERS (a = 1, b = 2)", with names as escaped by the helper.
        if (multiline) {
            parametersPrefix = "\n    ";
            parametersSuffix = "\n      ";
            commaSuffix = parametersSuffix;
            rparenPrefix = parametersPrefix;
        } else {
            parametersPrefix = " ";
            parametersSuffix = "";
            commaSuffix = parametersPrefix;
            rparenPrefix = parametersSuffix;
        }
    }


    /**
     * With no property generation, no masking and no properties target, every value visit writes a
     * literal.
     */
    public MyWrapperParameterValueVOPrinterVisitor(boolean multiline) {
        this(multiline, false, false, null, null, null, null, null, false, false);
    }


    private boolean hasElements() {
        return result.length() > 0;
    }


    /**
     * Opens the clause on the first call and puts a comma before later ones, then writes the
     * escaped name, " = " and the value unchanged, so callers pass a value already quoted or
     * formatted.
     */
    private void addParameter(String parameterName, String parameterValue) {
        if (hasElements()) {
            result.append(",").append(this.commaSuffix);
        } else {
            result.append(this.parametersPrefix).append("PARAMETERS (").append(this.parametersSuffix);
        }
        result.append(UtilConverter.surroundAndEscapeLiteral(parameterName, generateProperties));
        result.append(" = ");

        result.append(parameterValue);
    }


    /**
     * Appends the closing parenthesis to the buffer itself; with no parameters added it returns an
     * empty string and no PARAMETERS clause appears.
     */
    public String getResult() {

        if (hasElements()) {
            result.append(rparenPrefix).append(")");
        }

        return result.toString();
    }


    @Override
    public void visite(MyWrapperParameterStringValueVO parameter) {
        String parameterValue = parameter.getValue();
        // Null or empty string values add nothing, not even the parameter name.
        if (StringUtils.isNotEmpty(parameterValue)) {

            // Encrypted values go through VQLClientUtil.resetVQL before any of the branches below
            // uses them.
            if (parameter.isEncrypted()) {
                parameterValue = VQLClientUtil.resetVQL(parameterValue);
            }

            String expression;
            // Property generation is checked before masking, so with both flags set an
            // env-dependent value becomes a quoted, escaped variable rather than the mask.
            if (parameter.isEnvDependent() && generateProperties) {
                expression = UtilConverter.surroundAndEscapeLiteral(VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(
                        this.dbName, elementType, elementName, folder, parameter.getName(), parameterValue,
                        this.vqlProperties, isDatasourceParameter, (!hideEnvSpecValues)));

                // A second property named after the parameter plus ".encrypted" is extracted with
                // value ENCRYPTED or empty, and its expression follows the value after a space.
                if (parameter.canBeEncrypted()) {
                    String encryptedValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(
                            this.dbName, elementType, elementName, folder, parameter.getName()
                                    + ENCRYPTED_STRING_PROPERTY_KEY_APPENDER, parameter.isEncrypted()
                                    ? ENCRYPTED_STRING_PROPERTY_VALUE_APPENDER : "", this.vqlProperties,
                            isDatasourceParameter, (!hideEnvSpecValues));
                    expression += " " + encryptedValue;
                }
            } else if (parameter.isEnvDependent() && hideEnvSpecValues) {
                expression = "********";
            } else {
                // Values that are not env-dependent, or env-dependent ones with neither flag set,
                // are written as escaped literals, followed by ENCRYPTED when encrypted.
                expression = UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(parameterValue,
                        generateProperties) + (parameter.isEncrypted() ? " ENCRYPTED" : "");
            }

            addParameter(parameter.getName(), expression);

        }

    }


    @Override
    public void visite(MyWrapperParameterRouteValueVO parameter) {

        RouteVO route = parameter.getValue();

        // A null route adds nothing; otherwise UtilConverter.toVQL renders it after the ROUTE
        // keyword, with the parameter name plus ".ROUTE" as its property name and four-space
        // indentation.
        if (route != null) {

            String expression = "ROUTE " + UtilConverter.toVQL(route, true, generateProperties,
                    hideEnvSpecValues, vqlProperties, dbName, elementType, elementName,
                    (parameter.getName() + ".ROUTE"), folder, "    ", includeEnvSpecificElements,
                    clearUserPassword, isDatasourceParameter);

            addParameter(parameter.getName(), expression);
        }

    }


    /**
     * The integer, long, float, double and decimal visits repeat this pattern: the value's text,
     * or the mask, is overwritten by an extracted variable when env-dependent and generating
     * properties, and the extractor always receives the real value; unlike strings, nothing is
     * quoted.
     */
    @Override
    public void visite(MyWrapperParameterBooleanValueVO parameter) {

        String value;
        if (parameter.isEnvDependent() && hideEnvSpecValues) {
            value = "********";
        } else {
            value = parameter.getValue().toString();
        }

        if (parameter.isEnvDependent() && generateProperties) {
            value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(
                    this.dbName, elementType, elementName, folder, parameter.getName(),
                    parameter.getValue().toString(), this.vqlProperties, isDatasourceParameter,
                    (!hideEnvSpecValues));
        }

        addParameter(parameter.getName(), value);

    }


    @Override
    public void visite(MyWrapperParameterIntegerValueVO parameter) {

        String value;
        if (parameter.isEnvDependent() && hideEnvSpecValues) {
            value = "********";
        } else {
            value = parameter.getValue().toString();
        }

        if (parameter.isEnvDependent() && generateProperties) {
            value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(
                    this.dbName, elementType, elementName, folder, parameter.getName(),
                    parameter.getValue().toString(), this.vqlProperties, isDatasourceParameter,
                    (!hideEnvSpecValues));
        }

        addParameter(parameter.getName(), value);
    }


    @Override
    public void visite(MyWrapperParameterLongValueVO parameter) {

        String value;
        if (parameter.isEnvDependent() && hideEnvSpecValues) {
            value = "********";
        } else {
            value = parameter.getValue().toString();
        }

        if (parameter.isEnvDependent() && generateProperties) {
            value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(
                    this.dbName, elementType, elementName, folder, parameter.getName(),
                    parameter.getValue().toString(), this.vqlProperties, isDatasourceParameter,
                    (!hideEnvSpecValues));
        }

        addParameter(parameter.getName(), value);
    }


    @Override
    public void visite(MyWrapperParameterFloatValueVO parameter) {

        String value;
        if (parameter.isEnvDependent() && hideEnvSpecValues) {
            value = "********";
        } else {
            value = parameter.getValue().toString();
        }

        if (parameter.isEnvDependent() && generateProperties) {
            value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(
                    this.dbName, elementType, elementName, folder, parameter.getName(),
                    parameter.getValue().toString(), this.vqlProperties, isDatasourceParameter,
                    (!hideEnvSpecValues));
        }

        addParameter(parameter.getName(), value);

    }


    @Override
    public void visite(MyWrapperParameterDoubleValueVO parameter) {

        String value;
        if (parameter.isEnvDependent() && hideEnvSpecValues) {
            value = "********";
        } else {
            value = parameter.getValue().toString();
        }

        if (parameter.isEnvDependent() && generateProperties) {
            value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(
                    this.dbName, elementType, elementName, folder, parameter.getName(),
                    parameter.getValue().toString(), this.vqlProperties, isDatasourceParameter,
                    (!hideEnvSpecValues));
        }

        addParameter(parameter.getName(), value);

    }


    @Override
    public void visite(MyWrapperParameterDecimalValueVO parameter) {

        String value;
        if (parameter.isEnvDependent() && hideEnvSpecValues) {
            value = "********";
        } else {
            // Uses the plain form without exponent notation, both for printing and for the
            // extracted property.
            value = parameter.getValue().toPlainString();
        }

        if (parameter.isEnvDependent() && generateProperties) {
            value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(
                    this.dbName, elementType, elementName, folder, parameter.getName(),
                    parameter.getValue().toPlainString(), this.vqlProperties, isDatasourceParameter,
                    (!hideEnvSpecValues));
        }

        addParameter(parameter.getName(), value);

    }


    /**
     * Returns this so it can be chained after construction; each visit reads the flag when it
     * runs, so set it before the visits it should affect.
     */
    public MyWrapperParameterValueVOPrinterVisitor setIsDatasourceParameter(
            boolean isDatasourceParameter) {
        this.isDatasourceParameter = isDatasourceParameter;
        return this;
    }


}
