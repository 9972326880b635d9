/*
 * Renders wrapper field metadata trees, made of arrays, registers and simple fields, as VQL
 * declaration text, indenting each nesting level by four more spaces. The static entry points
 * dispatch on the runtime subtype and recurse through arrayVQL, registerVQL and simpleVQL, passing
 * down a MetaRawType that decides whether simple fields get OBL/OPT markers. The deprecated visite
 * methods build the same shape through the visitor protocol: the indent field grows and is
 * restored around each child, and the vql field carries each child's text back to its parent.
 * Every fragment ends with its properties map and then the modifiers from optionsVQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc;

import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getIdentifier;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getPropertiesMap;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCProcedureWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.IWrapperMetaProcedureColumn;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.WrapperMetaSimpleProcedureColumnRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * As a visitor it holds per-traversal state in vql and indent, so its result is read with getVQL
 * after an accept call has finished.
 */
public class JDBCWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    private static final Log LOG = LogFactory.getLog(JDBCWrapperMetaRawValue2VQLVisitor.class);
    
    /**
     * Holds the text of the most recently visited node; each visite overwrites it, so a parent
     * must read it right after the child's accept returns.
     */
    private String vql;
    
    /**
     * Current line prefix for children; the visite methods lengthen it by four spaces before
     * visiting children and put the saved value back afterwards.
     */
    private String indent = "";
    
    /**
     * Forwarded to getIdentifier and to the two-argument literal escaping, so it changes how names
     * and mappings are written.
     */
    protected boolean generateProperties = false;

    
    /**
     * Starts with no properties generation and an empty indent, so top-level children are indented
     * by exactly four spaces.
     */
    public JDBCWrapperMetaRawValue2VQLVisitor() {
    }
    
    /**
     * The given indent is the prefix of the closing parenthesis of a top-level array or named
     * register; its children get this plus four spaces.
     */
    public JDBCWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indent) {
        this.generateProperties = generateProperties;
        this.indent = indent;
    }
    
    /**
     * Checks array, then register, then simple; any other subtype is logged and rejected with
     * IllegalArgumentException, and a null column fails with NullPointerException at getName
     * because every instanceof test is false.
     */
    public static String procedureColumn2VQL(WrapperMetaRawValueVO procedureColumn, JDBCProcedureWrapperVO proc, boolean generateProperties, String indent) {
        if(procedureColumn instanceof WrapperMetaArrayRawVO)
            return arrayVQL((WrapperMetaArrayRawVO)procedureColumn, MetaRawType.PROCEDURE_COLUMN, proc, generateProperties, indent);
        if (procedureColumn instanceof WrapperMetaRegisterRawVO)
            return registerVQL((WrapperMetaRegisterRawVO)procedureColumn, MetaRawType.PROCEDURE_COLUMN, proc, generateProperties, indent);
        if (procedureColumn instanceof WrapperMetaSimpleRawVO)
            return simpleVQL((WrapperMetaSimpleRawVO)procedureColumn, MetaRawType.PROCEDURE_COLUMN, proc, generateProperties);
        
        LOG.error("Unknown wrapper procedure column type: " + procedureColumn.getName());
        throw new IllegalArgumentException("Unkwnown procedure column type");
    }

    /**
     * Same dispatch as procedureColumn2VQL but in OUTPUT_SCHEMA_FIELD context, so simple fields
     * carry OBL/OPT markers at every depth, and no procedure is passed.
     */
    public static String metaRawValue2VQL(WrapperMetaRawValueVO fieldMetadata, boolean generateProperties, String indent) {
        if(fieldMetadata instanceof WrapperMetaArrayRawVO)
            return arrayVQL((WrapperMetaArrayRawVO)fieldMetadata, MetaRawType.OUTPUT_SCHEMA_FIELD, null, generateProperties, indent);
        if (fieldMetadata instanceof WrapperMetaRegisterRawVO)
            return registerVQL((WrapperMetaRegisterRawVO)fieldMetadata, MetaRawType.OUTPUT_SCHEMA_FIELD, null, generateProperties, indent);
        if (fieldMetadata instanceof WrapperMetaSimpleRawVO)
            return simpleVQL((WrapperMetaSimpleRawVO)fieldMetadata, MetaRawType.OUTPUT_SCHEMA_FIELD, null, generateProperties);
        
        LOG.error("Unknown wrapper field type: " + fieldMetadata.getName());
        throw new IllegalArgumentException("Unknown field type");
    }
    
    /**
     * Produces "name [= mapping]: ARRAY OF (", then the element register on its own line at indent
     * plus four spaces, then ")" at the caller's indent. With indent "" the element starts after
     * four spaces and the parenthesis sits at column zero.
     */
    private static String arrayVQL(WrapperMetaArrayRawVO array, MetaRawType type, JDBCProcedureWrapperVO proc, boolean generateProperties, String indent) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getIdentifier(array.getName(), generateProperties));
        if (array.getMapping() != null) {
            buffer.append(" = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(array.getMapping(), generateProperties));
        }
        buffer.append(": ARRAY OF (");
        
        String childrenIndent = indent + "    ";
        // The element is always rendered as a register, in the child context of the given type.
        buffer.append('\n').append(childrenIndent).append(registerVQL(array.getMetaRegister(), type.getChildrenType(), proc, generateProperties, childrenIndent));
        
        buffer.append('\n').append(indent).append(')');
           
        // Properties and modifiers come after the closing parenthesis, so they apply to the array
        // as a whole.
        buffer.append(getPropertiesMap(array.getPropertiesMap()));
        buffer.append(optionsVQL(array));
        return buffer.toString();
    }
    
    /**
     * A named register is wrapped as "name [= mapping] : REGISTER OF ( ... )"; with a null name
     * only the children are written, each on its own line, with no header or closing parenthesis.
     */
    private static String registerVQL(WrapperMetaRegisterRawVO register, MetaRawType type, JDBCProcedureWrapperVO proc, boolean generateProperties, String indent) {
        StringBuilder buffer = new StringBuilder();
        if (register.getName() != null) {
            buffer.append(getIdentifier(register.getName(), generateProperties));
            if (register.getMapping() != null) {
                buffer.append(" = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(register.getMapping(), generateProperties)).append(" ");
            }
            buffer.append(": REGISTER OF (");
        }
        String childrenIndent = indent + "    ";
        Iterator<WrapperMetaRawValueVO> columns = register.getMetaRawValues().iterator();
        while (columns.hasNext()) {
            WrapperMetaRawValueVO column = columns.next();
            // Stays null only when the child matches none of the three subtypes, which the check
            // below turns into an error.
            String columnVQL = null;
            if(column instanceof WrapperMetaArrayRawVO)
                columnVQL = arrayVQL((WrapperMetaArrayRawVO)column, type.getChildrenType(), proc, generateProperties, childrenIndent);
            else if(column instanceof WrapperMetaRegisterRawVO)
                columnVQL = registerVQL((WrapperMetaRegisterRawVO)column, type.getChildrenType(), proc, generateProperties, childrenIndent);
            else if(column instanceof WrapperMetaSimpleRawVO)
                columnVQL = simpleVQL((WrapperMetaSimpleRawVO)column, type.getChildrenType(), proc, generateProperties);
            
            if (null == columnVQL) {
                LOG.error("Unknown wrapper procedure column type: " + column.getName());
                throw new IllegalArgumentException("Unkwnown procedure column type");
            }
            
            buffer.append('\n').append(childrenIndent).append(columnVQL);
            // Comma after every child but the last; for three children the output reads a, b, c,
            // with each child on its own line.
            if (columns.hasNext()) {
                buffer.append(",");
            }
        }
        if (register.getName() != null) {
            buffer.append('\n').append(indent).append(')');
        }
            
        buffer.append(getPropertiesMap(register.getPropertiesMap()));
        buffer.append(optionsVQL(register));
        return buffer.toString();
    }
    
    /**
     * Writes "name [= mapping ][:type]" and, for output schema fields only, " (OBL)" when
     * mandatory, else " (OPT)" when searchable, else nothing; a field that is both mandatory and
     * searchable gets " (OBL)".
     */
    private static String simpleVQL(WrapperMetaSimpleRawVO simple, MetaRawType type, JDBCProcedureWrapperVO proc, boolean generateProperties) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getIdentifier(simple.getName(), generateProperties));
        if (simple.getMapping() != null) {
            buffer.append(" = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(simple.getMapping(), generateProperties))
                    .append(" ");
        }
        if (simple.getType() != null) {
            // Unlike the mapping, the type name is escaped with the one-argument form, so
            // generateProperties does not affect it.
            buffer.append(":").append(surroundAndEscapeDSOrWrapperLiteralNotITP(simple.getType().getName()));
        }
        // Procedure columns and everything nested under them never receive OBL/OPT, because their
        // children stay in the procedure contexts.
        if (type == MetaRawType.OUTPUT_SCHEMA_FIELD) {
            buffer.append(simple.isMandatoryStatus() ? " (OBL)" : simple.isSearchStatus() ? " (OPT)" : "");
        }

        buffer.append(getPropertiesMap(simple.getPropertiesMap()));
        buffer.append(optionsVQL(simple));
        return buffer.toString();
    }
    
    @Deprecated
    @Override
    public void visite(WrapperMetaArrayRawVO array) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getIdentifier(array.getName(), generateProperties));
        if (array.getMapping() != null) {
            buffer.append(" = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(array.getMapping(), generateProperties));
        }
        buffer.append(": ARRAY OF (");
        
        // The saved indent must be restored before the closing line; otherwise the parenthesis and
        // any later siblings would inherit the deeper prefix.
        String parentIndent = indent; 
        indent += "    ";
        array.getMetaRegister().accept(this);
        // At this point indent is still the child prefix, so the element line is indented one
        // level deeper than the parenthesis.
        buffer.append('\n').append(indent).append(vql);
        indent = parentIndent;
        buffer.append('\n').append(indent).append(')');
           
        buffer.append(getPropertiesMap(array.getPropertiesMap()));
        buffer.append(optionsVQL(array));
        vql = buffer.toString();
    }

    @Deprecated
    @Override
    public void visite(WrapperMetaRegisterRawVO register) {
        StringBuilder buffer = new StringBuilder();
        if (register.getName() != null) {
            buffer.append(getIdentifier(register.getName(), generateProperties));
            if (register.getMapping() != null) {
                buffer.append(" = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(register.getMapping(), generateProperties)).append(" ");
            }
            buffer.append(": REGISTER OF (");
        }
        String parentIndent = indent; 
        indent += "    ";
        Iterator<WrapperMetaRawValueVO> columns = register.getMetaRawValues().iterator();
        while (columns.hasNext()) {
            WrapperMetaRawValueVO column = columns.next();
            column.accept(this);
            buffer.append('\n').append(indent).append(vql);
            if (columns.hasNext()) {
                buffer.append(",");
            }
        }
        // Restored before the closing parenthesis so that ")" lines up with the register's own
        // level.
        indent = parentIndent;
        if (register.getName() != null) {
            buffer.append('\n').append(indent).append(')');
        }
            
        buffer.append(getPropertiesMap(register.getPropertiesMap()));
        buffer.append(optionsVQL(register));
        vql = buffer.toString();
    }

    @Deprecated
    @Override
    public void visite(WrapperMetaSimpleRawVO simple) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getIdentifier(simple.getName(), generateProperties));
        if (simple.getMapping() != null) {
            buffer.append(" = ").append(surroundAndEscapeDSOrWrapperLiteralNotITP(simple.getMapping(), generateProperties))
                    .append(" ");
        }
        if (simple.getType() != null) {
            buffer.append(":").append(surroundAndEscapeDSOrWrapperLiteralNotITP(simple.getType().getName()));
        }
        buffer.append(simple.isMandatoryStatus() ? " (OBL)" : simple.isSearchStatus() ? " (OPT)" : "");

        buffer.append(getPropertiesMap(simple.getPropertiesMap()));
        buffer.append(optionsVQL(simple));
        vql = buffer.toString();
    }

    /**
     * Builds the trailing VQL modifiers of a field:
     * [EXTERN [SQLFRAGMENT]] [EXTERNWHEREEXPRESSION] [ESCAPE] [NOT NULL] [[NOT] SORTABLE [ASC|DESC]]
     * [NOT UPDATEABLE] [MAXLEN=number] [ISTABLE|ISCURSOR] [PARAMINDEX=number] [RESULTSETINDEX=number]
     * [PARAMTYPE=number] [FROMFLATTEN=literal] [NOTINVIEW] [IS_AUTOINCREMENT]
     */
    private static String optionsVQL(WrapperMetaRawValueVO vo) {
        StringBuilder buffer = new StringBuilder();

        // raw type 0: simple field
        if (vo.getRawType() == WrapperMetaRawValueVO.SIMPLE) {
            // The cast relies on rawType SIMPLE marking a WrapperMetaSimpleRawVO; any other class
            // with that raw type would fail with ClassCastException.
            if(((WrapperMetaSimpleRawVO)vo).isExtern()){
                buffer.append(" EXTERN");
                
                // SQLFRAGMENT is written only after EXTERN, so a non-extern field that has the
                // fragment flag set emits neither word.
                if (vo.isSqlFragment()) {
                    buffer.append(" SQLFRAGMENT");
                }
            }
            
            if(((WrapperMetaSimpleRawVO)vo).isExternWhereExpression())
                buffer.append(" EXTERNWHEREEXPRESSION");
        }
        
        if (vo.isEscape()) {
            buffer.append(" ESCAPE");
        }

        if (!vo.isNullable()) {
            buffer.append(" NOT NULL");
        }

        // A sortable value outside the four known constants emits no sort modifier.
        switch (vo.getSortable()) {
        case WrapperMetaRawValueVO.NOT_SORTABLE:
            buffer.append(" NOT SORTABLE");
            break;
        case WrapperMetaRawValueVO.ASCENDING_SORT:
            buffer.append(" SORTABLE ASC");
            break;
        case WrapperMetaRawValueVO.DESCENDING_SORT:
            buffer.append(" SORTABLE DESC");
            break;
        case WrapperMetaRawValueVO.ASC_AND_DESC_SORT:
            buffer.append(" SORTABLE");
            break;
        default:
            break;
        }

        if (!vo.isUpdateable()) {
            buffer.append(" NOT UPDATEABLE");
        }

        if (null != vo.getMaxLength()) {
            buffer.append(" MAXLEN=" + vo.getMaxLength());
        }

        // raw type 1: array field
        if (vo.getRawType() == WrapperMetaRawValueVO.ARRAY) {
            // The Boolean getters are null-checked before unboxing; when both flags are true only
            // ISTABLE is written.
            if (((WrapperMetaArrayRawVO)vo).getIsTableField() != null && ((WrapperMetaArrayRawVO)vo).getIsTableField()) {
                buffer.append(" ISTABLE");
            } else if (((WrapperMetaArrayRawVO)vo).getIsCursorField() != null && ((WrapperMetaArrayRawVO)vo).getIsCursorField()) {
                buffer.append(" ISCURSOR");
            }
        }

        // Indexes that are null, zero or negative are left out.
        if (null != (vo.getParameterIndex()) && vo.getParameterIndex() > 0) {
            buffer.append(" PARAMINDEX=" + vo.getParameterIndex());
        }
        
        Integer resultSetIndex;
        // Assigning inside the condition calls the getter once and reuses its value for the test
        // and the output.
        if (null != (resultSetIndex = vo.getResultSetIndex()) && resultSetIndex > 0) {
            buffer.append(" RESULTSETINDEX=" + resultSetIndex);
        }
        
        // Procedure columns always need a parameter type; when it is missing, the column is
        // written without PARAMTYPE and only a warning is logged.
        if (vo instanceof IWrapperMetaProcedureColumn) {
            Integer columnType;
            if (null != (columnType = ((IWrapperMetaProcedureColumn)vo).getColumnType())){
                buffer.append(" PARAMTYPE=" + columnType);
            } else {
                LOG.warn("Unknown procedure column type: " + vo.getName() + "(PARAMTYPE unspecified)");
            }
            
            // FROMFLATTEN and NOTINVIEW apply only to the simple procedure column subtype, and the
            // FROMFLATTEN literal uses the one-argument escaping.
            if (vo instanceof WrapperMetaSimpleProcedureColumnRawVO) {
                String fromFlatten;
                if (null != (fromFlatten = ((WrapperMetaSimpleProcedureColumnRawVO)vo).getFromFlatten())) {
                    buffer.append(" FROMFLATTEN=" + surroundAndEscapeDSOrWrapperLiteralNotITP(fromFlatten));
                }
                if (((WrapperMetaSimpleProcedureColumnRawVO)vo).isNotInView()) {
                    buffer.append(" NOTINVIEW");
                }
            }
        }
        
        if (vo.isAutoIncrement()) {
            buffer.append(" IS_AUTOINCREMENT");
        }
        return buffer.toString();
    }
    
    /**
     * Returns null until a visite call has run; afterwards it holds the text of the node last
     * visited at the top level.
     */
    public String getVQL() {
        return vql;
    }

    /**
     * Tracks the context of a node while recursing; getChildrenType gives the context for its
     * nested values, and only OUTPUT_SCHEMA_FIELD changes the output, in simpleVQL.
     */
    private enum MetaRawType {
        PROCEDURE_COLUMN {
            @Override
            public MetaRawType getChildrenType() {
                // Top-level procedure columns pass a distinct child context to their nested
                // values, which in turn keeps itself at every deeper level.
                return PROCEDURE_COLUMN_CHILD;
            }
        },
        PROCEDURE_COLUMN_CHILD {
            @Override
            public MetaRawType getChildrenType() {
                return PROCEDURE_COLUMN_CHILD;
            }
        },
        OUTPUT_SCHEMA_FIELD {
            @Override
            public MetaRawType getChildrenType() {
                return OUTPUT_SCHEMA_FIELD;
            }
        };
        
        public abstract MetaRawType getChildrenType();
    }
}
