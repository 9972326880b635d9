/*
 * Walks a wrapper output-schema tree of arrays, registers and simple fields and builds the VQL
 * field-list text for it. Each visite method writes its fragment into the shared vql field, and a
 * parent reads that field right after each child's accept and appends it to its own builder. The
 * field thus acts as a return value that the next visit overwrites. indent gains four spaces per
 * nesting level and is restored after the children are visited. The first register visited is
 * treated as the root, and its children are listed without a name header or parentheses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;
import java.util.List;

public class MyWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Holds the text of the most recently visited node; each visit overwrites it.
     */
    private String vql = new String();

    /**
     * Cleared by the first register visit. A register takes the root path when this flag is still
     * set or when it has no name.
     */
    private boolean first = true;

    private String indent = "";

    /**
     * Passed as the generate-properties flag to the UtilConverter identifier and literal helpers.
     */
    private boolean escape = false;

    public MyWrapperMetaRawValue2VQLVisitor() { }

    /**
     * indentInicial is the base indentation for the top-level fields; MyObject2VQL passes four
     * spaces.
     */
    public MyWrapperMetaRawValue2VQLVisitor( boolean escape, String indentInicial){
        this.escape = escape;
        this.indent = indentInicial;
    }

    /**
     * Produces "name [= mapping] : ARRAY OF (", then the element register on a new line one level
     * deeper, then ")" back at the array's own indent.
     */
    public void visite(WrapperMetaArrayRawVO metaRawValue) {
        StringBuilder sbVQL = new StringBuilder();

        sbVQL.append(UtilConverter.getIdentifier(metaRawValue.getName(), escape));
        String mapping = metaRawValue.getMapping();
        if (mapping != null) {
            sbVQL.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, escape));
        }
        sbVQL.append(" : ").append("ARRAY OF").append(" (");

        // The indent is saved and restored so that siblings after this array keep the outer
        // indentation.
        String prevIndent = this.indent;
        this.indent += "    ";
        metaRawValue.getMetaRegister().accept(this);
        // this.vql must be read right after accept, because the child's visit has just replaced
        // it.
        sbVQL.append('\n').append(this.indent).append(this.vql);
        this.indent = prevIndent;
        sbVQL.append('\n').append(this.indent).append(')');
        this.vql = sbVQL.toString();
    }

    public void visite(WrapperMetaRegisterRawVO metaRawValue) {
        // Root path: the register itself gets no header.
        if (metaRawValue.getName() == null || first) {
            first = false;
            List<WrapperMetaRawValueVO> values = metaRawValue.getMetaRawValues();
            // a single nested register is printed with its own name
            if (values != null && values.size() == 1 && values.get(0) instanceof WrapperMetaRegisterRawVO) {
                // secondLevel=true makes the lone nested register print its own header and
                // parentheses.
                this.visite((WrapperMetaRegisterRawVO)values.get(0), true);
            } else {
                this.visite(metaRawValue, false);
            }
            return;
        } else {
            // A named, non-root register prints "name [= mapping] : REGISTER OF (", its children
            // one level deeper and a closing ")".
            StringBuilder sbVQL = new StringBuilder();
            if (metaRawValue.getName() != null) {
                sbVQL.append(UtilConverter.getIdentifier(metaRawValue.getName(), escape));
                String mapping = metaRawValue.getMapping();
                if (mapping != null) {
                    sbVQL.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, escape));
                }
                sbVQL.append(" : ").append("REGISTER OF").append(" (");
            }
            
            String prevIndent = this.indent;
            this.indent += "    ";
            Iterator<WrapperMetaRawValueVO> it = metaRawValue.getMetaRawValues().iterator();
            while (it.hasNext()) {
                WrapperMetaRawValueVO value = it.next();
                value.accept(this);
                sbVQL.append('\n').append(this.indent).append(this.vql);
                // A comma follows each child except the last, so two children a and b come out as
                // "\n<indent>a,\n<indent>b".
                if (it.hasNext()) {
                    sbVQL.append(",");
                }
            }
            this.indent = prevIndent;
            if (metaRawValue.getName() != null) {
                sbVQL.append('\n').append(this.indent).append(')');
            }
            this.vql = sbVQL.toString();
        }
    }

    /**
     * With secondLevel false, only the children are written, one level deeper and comma-separated,
     * with no header or parentheses; the caller's OUTPUTSCHEMA ( ... ) wraps them. With the
     * four-space base indent, the root fields end up indented by eight spaces.
     */
    public void visite(WrapperMetaRegisterRawVO metaRawValue, boolean secondLevel) {
    	StringBuilder sbVQL = new StringBuilder();
        if (secondLevel && metaRawValue.getName() != null) {
            sbVQL.append(UtilConverter.getIdentifier(metaRawValue.getName(), escape));
            String mapping = metaRawValue.getMapping();
            if (mapping != null) {
                sbVQL.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, escape));
            }
            sbVQL.append(" : ").append("REGISTER OF").append(" (");
        }

        String prevIndent = this.indent;
        this.indent += "    ";
        Iterator<WrapperMetaRawValueVO> it = metaRawValue.getMetaRawValues().iterator();
        while (it.hasNext()) {
            WrapperMetaRawValueVO value = it.next();
            value.accept(this);
            sbVQL.append('\n').append(this.indent).append(this.vql);
            if (it.hasNext()) {
                sbVQL.append(",");
            }
        }
        this.indent = prevIndent;
        if (secondLevel && metaRawValue.getName() != null) {
            sbVQL.append('\n').append(this.indent).append(')');
        }
        this.vql = sbVQL.toString();
    }

    public void visite(WrapperMetaSimpleRawVO genericMetaRawValue) {
        // The cast requires every simple value to be a MyWrapperMetaSimpleRawVO; any other subtype
        // throws ClassCastException.
        MyWrapperMetaSimpleRawVO metaRawValue = (MyWrapperMetaSimpleRawVO) genericMetaRawValue;
        StringBuilder sbVQL = new StringBuilder();
        sbVQL.append(UtilConverter.getIdentifier(genericMetaRawValue.getName(), escape));
        String mapping = genericMetaRawValue.getMapping();
        if (mapping != null) {
            sbVQL.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, escape));
        }
        if (genericMetaRawValue.getType() != null) {
            // The type name uses the one-argument escaping overload, so the escape flag does not
            // apply to it.
            sbVQL.append(" : ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(genericMetaRawValue.getType().getName()));
        }
        // Mandatory takes priority: " (OBL)" if mandatory, otherwise " (OPT)" if searchable,
        // otherwise nothing.
        sbVQL.append(genericMetaRawValue.isMandatoryStatus() ? " (OBL)" : (genericMetaRawValue.isSearchStatus() ? " (OPT)" : ""));
        sbVQL.append(UtilConverter.getPropertiesMap(genericMetaRawValue.getPropertiesMap()));
        if (metaRawValue.isExtern()){
            sbVQL.append(" EXTERN");
        }
        sbVQL.append(constraintsVQL(genericMetaRawValue));
        this.vql = sbVQL.toString();

    }

    /**
     * Suffixes come in a fixed order: NOT NULL, then the sortable keyword, then NOT UPDATEABLE,
     * then URIPARAM. Sortable codes 0 to 3 each map to a keyword, and any other code adds nothing.
     * For example, a non-nullable, updateable field with sortable 1 and no URI flag gives " NOT
     * NULL SORTABLE ASC". The URIPARAM check also requires a MyWrapperMetaSimpleRawVO.
     */
    private static String constraintsVQL(WrapperMetaRawValueVO metaRawValue) {
        StringBuilder sbVQL = new StringBuilder();
        if (!metaRawValue.isNullable()) {
            sbVQL.append(" NOT NULL");
        }
        switch (metaRawValue.getSortable()) {
        case 0:
            sbVQL.append(" NOT SORTABLE");
            break;
        case 1:
            sbVQL.append(" SORTABLE ASC");
            break;
        case 2:
            sbVQL.append(" SORTABLE DESC");
            break;
        case 3:
            sbVQL.append(" SORTABLE");
            break;
        default:
            break;
        }
        if (!metaRawValue.isUpdateable()) {
            sbVQL.append(" NOT UPDATEABLE");
        }
        /* this line is specific of myWrapper */
        if(((MyWrapperMetaSimpleRawVO) metaRawValue).isURIParam() ) {
            sbVQL.append(" URIPARAM");
        }

        return sbVQL.toString();
    }

    /**
     * After the root metadata's accept, this holds the whole schema body that goes inside
     * OUTPUTSCHEMA.
     */
    public String getVQL() {
        return this.vql;
    }

}
