/*
 * Renders wrapper parameter values as a VQL PARAMETERS clause. Each visit appends one name = value
 * item to a shared StringBuilder: the first item opens the clause and later ones add a comma.
 * getResult closes the clause, so every visit must happen before getResult. Only route values use
 * the export settings held in the fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my;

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

import org.apache.commons.lang.StringUtils;

public final class MyWrapperParameterValueVOPrinterVisitor implements MyWrapperParameterValueVOVisitor {

    // behaviour when exporting
    private boolean notITP;

    private boolean verbose;

    private VQLPropertiesVO properties;

    private String caseSetting;

    private String charSetting;

    private String gotoSetting;

    private String newSetting;

    private boolean tryFlag;

    // output
    private StringBuilder builder;

    /**
     * In single-line mode items follow ", " on one line. In multiline mode each item starts on a
     * new line indented six spaces, and the closing parenthesis sits on its own line indented
     * four.
     */
    private final String leadingSpace;

    private final String itemIndent;

    private final String separator;

    private final String closingIndent;

    public MyWrapperParameterValueVOPrinterVisitor(boolean multiline, boolean notITP, VQLPropertiesVO properties, String caseSetting, String charSetting,
                                                   String gotoSetting, String newSetting, boolean tryFlag, boolean verbose) {
        this.notITP = notITP;
        this.verbose = verbose;
        this.properties = properties;
        this.caseSetting = caseSetting;
        this.charSetting = charSetting;
        this.gotoSetting = gotoSetting;
        this.newSetting = newSetting;
        this.tryFlag = tryFlag;

        this.builder = new StringBuilder();

        if (multiline) {
            this.leadingSpace = "\n    ";
            this.itemIndent   = "\n      ";
            this.separator    = this.itemIndent;
            this.closingIndent = this.leadingSpace;
        }
        else {
            this.leadingSpace = " ";
            this.itemIndent   = "";
            this.separator    = this.leadingSpace;
            this.closingIndent = this.itemIndent;
        }
    }

    /**
     * Uses no export settings: notITP, tryFlag and verbose are false, and the properties and
     * settings are null.
     */
    public MyWrapperParameterValueVOPrinterVisitor(boolean multiline) {
        this(multiline, false, null, null, null, null, null, false, false);
    }

    /**
     * An empty builder means nothing has been written yet. This holds because the constructor
     * starts the builder empty and appendParameter always writes the clause opening first.
     */
    private boolean hasParameters() {
        return this.builder.length() > 0;
    }

    private void quote(String token) {
        this.builder.append("'").append(token).append("'");
    }

    /**
     * Example in single-line mode: a first call with ("host", "'h'") writes " PARAMETERS ('host' =
     * 'h'", and a second call with ("port", "5") adds ", 'port' = 5". The name is quoted as given,
     * with no escaping, and the value must already be VQL text.
     */
    private void appendParameter(String name, String value) {
        if (hasParameters()) {
            this.builder.append(",").append(this.separator);
        }
        else {
            this.builder.append(this.leadingSpace).append("PARAMETERS (").append(this.itemIndent);
        }
        this.quote(name);
        this.builder.append(" = ").append(value);
    }

    @Override
    public void visite(MyWrapperParameterStringValueVO element) {
        // Null or empty strings are skipped, so the parameter does not appear in the clause at
        // all. Encrypted values get an ENCRYPTED suffix after the literal.
        if (StringUtils.isNotEmpty(element.getValue())) {
            String value = UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getValue(), this.notITP) + (element.isEncrypted() ? " ENCRYPTED" : "");
            this.appendParameter(element.getName(), value);
        }
    }

    @Override
    public void visite(MyWrapperParameterRouteValueVO element) {
        RouteVO route = element.getValue();
        // A null route is skipped. The converter receives the parameter name with ".ROUTE"
        // appended and a four-space indent.
        if (route != null) {
            String value = "ROUTE " + UtilConverter.toVQL(route, true, this.notITP, this.properties, this.caseSetting,
                                                           this.charSetting, this.gotoSetting, element.getName() + ".ROUTE",
                                                           this.newSetting, this.tryFlag, "    ", this.verbose);
            this.appendParameter(element.getName(), value);
        }
    }

    @Override
    public void visite(MyWrapperParameterBooleanValueVO element) {
        // Unlike string and route values, boolean and numeric values are always written, in their
        // toString form.
        this.appendParameter(element.getName(), element.getValue().toString());
    }

    /**
     * Each call appends the closing parenthesis again, so call this once, after the last visit.
     * With no parameters it returns an empty string.
     */
    public String getResult() {
        if (this.hasParameters()) {
            this.builder.append(this.closingIndent).append(")");
        }

        return this.builder.toString();
    }

    @Override
    public void visite(MyWrapperParameterIntegerValueVO element) {
        this.appendParameter(element.getName(), element.getValue().toString());
    }

    @Override
    public void visite(MyWrapperParameterLongValueVO element) {
        this.appendParameter(element.getName(), element.getValue().toString());
    }

    @Override
    public void visite(MyWrapperParameterFloatValueVO element) {
        this.appendParameter(element.getName(), element.getValue().toString());
    }

    @Override
    public void visite(MyWrapperParameterDoubleValueVO element) {
        this.appendParameter(element.getName(), element.getValue().toString());
    }

    @Override
    public void visite(MyWrapperParameterDecimalValueVO element) {
        // toPlainString writes the number without an exponent, so 1E+3 appears as 1000.
        this.appendParameter(element.getName(), element.getValue().toPlainString());
    }

}
