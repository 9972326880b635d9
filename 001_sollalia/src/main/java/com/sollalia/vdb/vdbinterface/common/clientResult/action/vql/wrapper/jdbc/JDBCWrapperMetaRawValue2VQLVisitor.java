/*
 * Renders a tree of wrapper field descriptions (arrays, registers and simple values) as VQL
 * declaration text. The static entry points pick the generateVQL overload by runtime subclass, and
 * the overloads recurse through the tree, passing down an indent string and a MetaRawType that
 * decides how children are treated. The deprecated visite methods build the same text through
 * accept callbacks instead: they keep the current indent in indentText and leave each node's text
 * in vql, which the parent reads right after the child's accept and callers read through getVQL.
 * Every node's text ends with its properties map and the keyword list built by
 * getInlineConstraints.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCProcedureWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.IWrapperMetaProcedureColumn;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc.WrapperMetaSimpleProcedureColumnRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

public class JDBCWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor{

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(JDBCWrapperMetaRawValue2VQLVisitor.class.getName());
    /**
     * Holds the text of the node visited last; each visite overwrites it, so a parent must copy it
     * before visiting the next child.
     */
    private String vql;
    /**
     * Position of a node in the tree; of these values, only OUTPUT_SCHEMA_FIELD is tested, to add
     * the mandatory and search markers on simple values.
     */
    private enum MetaRawType {
        PROCEDURE_COLUMN {
            @Override
            public MetaRawType getChildrenType() {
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

        /**
         * A procedure column's descendants all become PROCEDURE_COLUMN_CHILD, while output schema
         * fields stay OUTPUT_SCHEMA_FIELD at every depth.
         */
        public abstract MetaRawType getChildrenType();
    }
    /**
     * Indent prefix for the current nesting level; the visite methods add four spaces before
     * descending and restore the saved value afterwards.
     */
    private String indentText = "";
	/**
	 * Passed to the identifier and mapping conversions, which change their output depending on
	 * this flag.
	 */
	protected boolean generateProperties = Boolean.FALSE;

    public JDBCWrapperMetaRawValue2VQLVisitor() {
        super();
    }

    public JDBCWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indentText) {
        super();
        this.generateProperties = generateProperties;
        this.indentText = indentText;
    }

    /**
     * Renders a procedure column; a null argument fails every instanceof test and reaches the else
     * branch, where getName throws NullPointerException.
     */
    public static String procedureColumn2VQL(WrapperMetaRawValueVO procedureRaw, JDBCProcedureWrapperVO wrapperVO,
                                             boolean withGenerateProperties, String indentText) {
        if (procedureRaw instanceof WrapperMetaArrayRawVO) {
            return generateVQL((WrapperMetaArrayRawVO)procedureRaw, MetaRawType.PROCEDURE_COLUMN, wrapperVO, withGenerateProperties,
                    indentText);
        } else if (procedureRaw instanceof WrapperMetaRegisterRawVO) {
            return generateVQL((WrapperMetaRegisterRawVO)procedureRaw, MetaRawType.PROCEDURE_COLUMN, wrapperVO, withGenerateProperties,
                    indentText);
        } else if (procedureRaw instanceof WrapperMetaSimpleRawVO) {
            return generateVQL((WrapperMetaSimpleRawVO)procedureRaw, MetaRawType.PROCEDURE_COLUMN, wrapperVO, withGenerateProperties);
        } else {
            logger.error("Unknown wrapper procedure column type: " + procedureRaw.getName());
            throw new IllegalArgumentException("Unkwnown procedure column type");
        }
    }

	/**
	 * Same dispatch as procedureColumn2VQL, but as an output schema field and with no procedure
	 * wrapper.
	 */
	public static String metaRawValue2VQL(WrapperMetaRawValueVO metaRaw, boolean withGenerateProperties, String indentText) {
        if (metaRaw instanceof WrapperMetaArrayRawVO) {
            return generateVQL((WrapperMetaArrayRawVO)metaRaw, MetaRawType.OUTPUT_SCHEMA_FIELD, null, withGenerateProperties, indentText);
        } else if (metaRaw instanceof WrapperMetaRegisterRawVO) {
            return generateVQL((WrapperMetaRegisterRawVO)metaRaw, MetaRawType.OUTPUT_SCHEMA_FIELD, null, withGenerateProperties, indentText);
        } else if (metaRaw instanceof WrapperMetaSimpleRawVO) {
            return generateVQL((WrapperMetaSimpleRawVO)metaRaw, MetaRawType.OUTPUT_SCHEMA_FIELD, null, withGenerateProperties);
        } else {
            logger.error("Unknown wrapper field type: " + metaRaw.getName());
            throw new IllegalArgumentException("Unknown field type");
        }
    }

    /**
     * With no mapping and an empty indent, the result is the identifier, then ": ARRAY OF (", a
     * newline, four spaces plus the element register's text, a newline and ")", then properties
     * and constraints.
     */
    private static String generateVQL(WrapperMetaArrayRawVO arrayRaw, MetaRawType type, JDBCProcedureWrapperVO wrapperVO, boolean withGenerateProperties,
                                      String indentText) {
        final StringBuilder vqlBuffer = new StringBuilder();
        vqlBuffer.append(UtilConverter.getIdentifier(arrayRaw.getName(), withGenerateProperties));
        if (arrayRaw.getMapping() != null) {
            vqlBuffer.append(" = ")
                     .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(arrayRaw.getMapping(), withGenerateProperties));
        }
        vqlBuffer.append(": ARRAY OF (");
        String newIndentText = indentText + "    ";
        // The element register is rendered at the deeper indent, so its own fields end up another
        // four spaces further in.
        vqlBuffer.append('\n').append(newIndentText).append(generateVQL(arrayRaw.getMetaRegister(), type.getChildrenType(), wrapperVO, withGenerateProperties,
                newIndentText));
        vqlBuffer.append('\n').append(indentText).append(')');
        vqlBuffer.append(UtilConverter.getPropertiesMap(arrayRaw.getPropertiesMap()));
        vqlBuffer.append(getInlineConstraints(arrayRaw));
        return vqlBuffer.toString();
    }

    /**
     * A register with a null name, such as an array element, writes no header and no closing
     * parenthesis, so its fields sit directly inside the enclosing parentheses.
     */
    private static String generateVQL(WrapperMetaRegisterRawVO registerRaw, MetaRawType type, JDBCProcedureWrapperVO wrapperVO, boolean withGenerateProperties,
                                      String indentText) {
        final StringBuilder vqlBuffer = new StringBuilder();
        if (registerRaw.getName() != null) {
            vqlBuffer.append(UtilConverter.getIdentifier(registerRaw.getName(), withGenerateProperties));
            if (registerRaw.getMapping() != null) {
                vqlBuffer.append(" = ")
                         .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(registerRaw.getMapping(), withGenerateProperties))
                         .append(' ');
            }
            vqlBuffer.append(": REGISTER OF (");
        }
        String newIndentText = indentText + "    ";
        String metaRawVQL;
        // Each field starts on a new line at the deeper indent, and a comma follows every field
        // except the last.
        for (Iterator<WrapperMetaRawValueVO> it = registerRaw.getMetaRawValues().iterator(); it.hasNext();) {
            WrapperMetaRawValueVO metaRaw = it.next();
            metaRawVQL = null;
            if (metaRaw instanceof WrapperMetaArrayRawVO) {
                metaRawVQL = generateVQL((WrapperMetaArrayRawVO)metaRaw, type.getChildrenType(), wrapperVO, withGenerateProperties, newIndentText);
            } else if (metaRaw instanceof WrapperMetaRegisterRawVO) {
                metaRawVQL = generateVQL((WrapperMetaRegisterRawVO)metaRaw, type.getChildrenType(), wrapperVO, withGenerateProperties, newIndentText);
            } else if (metaRaw instanceof WrapperMetaSimpleRawVO) {
                metaRawVQL = generateVQL((WrapperMetaSimpleRawVO)metaRaw, type.getChildrenType(), wrapperVO, withGenerateProperties);
            }
            // Still null only when the child matched none of the three subclasses.
            if (null == metaRawVQL) {
                logger.error("Unknown wrapper procedure column type: " + metaRaw.getName());
                throw new IllegalArgumentException("Unkwnown procedure column type");
            }
            vqlBuffer.append('\n').append(newIndentText).append(metaRawVQL);
            if (it.hasNext()) {
                vqlBuffer.append(',');
            }
        }
        // Closes the parenthesis only when the header above opened one.
        if (registerRaw.getName() != null) {
            vqlBuffer.append('\n').append(indentText).append(')');
        }
        vqlBuffer.append(UtilConverter.getPropertiesMap(registerRaw.getPropertiesMap()));
        vqlBuffer.append(getInlineConstraints(registerRaw));
        return vqlBuffer.toString();
    }

    /**
     * Renders a single line, so it takes no indent; the caller places it.
     */
    private static String generateVQL(WrapperMetaSimpleRawVO simpleRaw, MetaRawType type, JDBCProcedureWrapperVO wrapperVO, boolean withGenerateProperties) {
        final StringBuilder vqlBuffer = new StringBuilder();
        vqlBuffer.append(UtilConverter.getIdentifier(simpleRaw.getName(), withGenerateProperties));
        if (simpleRaw.getMapping() != null) {
            vqlBuffer.append(" = ")
                     .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(simpleRaw.getMapping(), withGenerateProperties))
                     .append(' ');
        }
        if (simpleRaw.getType() != null) {
            vqlBuffer.append(':').append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(simpleRaw.getType().getName()));
        }
        // Mandatory takes precedence: a field that is both mandatory and searchable gets only "
        // (OBL)".
        if (type == MetaRawType.OUTPUT_SCHEMA_FIELD) {
            vqlBuffer.append((simpleRaw.isMandatoryStatus() ? " (OBL)" : (simpleRaw.isSearchStatus() ? " (OPT)" : "")));
        }

        vqlBuffer.append(UtilConverter.getPropertiesMap(simpleRaw.getPropertiesMap()));
        vqlBuffer.append(getInlineConstraints(simpleRaw));
        return vqlBuffer.toString();
    }

	/**
	 * The child's text is appended at the raised indent, and the indent is restored before the
	 * closing parenthesis so it lines up with the header.
	 */
	@Override
	@Deprecated
	public void visite(WrapperMetaArrayRawVO arrayRaw) {
		final StringBuilder vqlBuffer = new StringBuilder();
		vqlBuffer.append(UtilConverter.getIdentifier(arrayRaw.getName(), generateProperties));
		if (arrayRaw.getMapping() != null) {
			vqlBuffer.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(arrayRaw.getMapping(), generateProperties));
		}
		vqlBuffer.append(": ARRAY OF (");
		String prevIndentText = indentText;
		indentText += "    ";
		// The register's text is left in vql, which the next line reads before anything else
		// overwrites it.
		arrayRaw.getMetaRegister().accept(this);
		vqlBuffer.append('\n').append(indentText).append(vql);
		indentText = prevIndentText;
		vqlBuffer.append('\n').append(indentText).append(')');
		vqlBuffer.append(UtilConverter.getPropertiesMap(arrayRaw.getPropertiesMap()));
		vqlBuffer.append(getInlineConstraints(arrayRaw));
		vql = vqlBuffer.toString();
	}

	/**
	 * Same layout as the static register overload, driven by the shared indentText and vql fields.
	 */
	@Override
	@Deprecated
	public void visite(WrapperMetaRegisterRawVO registerRaw) {
		final StringBuilder vqlBuffer = new StringBuilder();
		if (registerRaw.getName() != null) {
			vqlBuffer.append(UtilConverter.getIdentifier(registerRaw.getName(), generateProperties));
			if (registerRaw.getMapping() != null) {
				vqlBuffer.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(registerRaw.getMapping(), generateProperties)).append(' ');
			}
			vqlBuffer.append(": REGISTER OF (");
		}
		String prevIndentText = indentText;
		indentText += "    ";
		for (Iterator<WrapperMetaRawValueVO> it = registerRaw.getMetaRawValues().iterator(); it.hasNext();) {
			final WrapperMetaRawValueVO metaRaw = it.next();
			metaRaw.accept(this);
			vqlBuffer.append('\n').append(indentText).append(vql);
			if (it.hasNext()) {
				vqlBuffer.append(',');
			}
		}
		// Restored before the closing parenthesis and before returning, so sibling and parent
		// nodes keep their own indent.
		indentText = prevIndentText;
		if (registerRaw.getName() != null) {
			vqlBuffer.append('\n').append(indentText).append(')');
		}
		vqlBuffer.append(UtilConverter.getPropertiesMap(registerRaw.getPropertiesMap()));
		vqlBuffer.append(getInlineConstraints(registerRaw));
		vql = vqlBuffer.toString();
	}

	@Override
	@Deprecated
	public void visite(WrapperMetaSimpleRawVO simpleRaw) {
		final StringBuilder buffer = new StringBuilder();
		buffer.append(UtilConverter.getIdentifier(simpleRaw.getName(), generateProperties));
		if (simpleRaw.getMapping() != null) {
			buffer.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(simpleRaw.getMapping(), generateProperties)).append(' ');
		}
		if (simpleRaw.getType() != null) {
			buffer.append(':').append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(simpleRaw.getType().getName()));
		}
		// Unlike the static path, the markers are added whatever the node's position.
		buffer.append(simpleRaw.isMandatoryStatus() ? " (OBL)" : (simpleRaw.isSearchStatus() ? " (OPT)" : ""));
		buffer.append(UtilConverter.getPropertiesMap(simpleRaw.getPropertiesMap()));
		buffer.append(getInlineConstraints(simpleRaw));
		vql = buffer.toString();
	}

	/**
	 * Builds the trailing keywords in a fixed order, each with a leading space, and returns an
	 * empty string when no flag applies.
	 */
	private static String getInlineConstraints(WrapperMetaRawValueVO rawValue) {
		final StringBuilder buffer = new StringBuilder();
        // raw type 0: simple value
        if (rawValue.getRawType() == 0) {
			// Relies on raw type 0 coming only from WrapperMetaSimpleRawVO; any other class would
			// make this cast throw ClassCastException.
			WrapperMetaSimpleRawVO simpleRawValue = (WrapperMetaSimpleRawVO)rawValue;
			if (simpleRawValue.isExtern()) {
				buffer.append(" EXTERN");
				// SQLFRAGMENT is written only together with EXTERN.
				if (rawValue.isSqlFragment()) {
					buffer.append(" SQLFRAGMENT");
				}
			}
			if (simpleRawValue.isExternWhereExpression()) {
				buffer.append(" EXTERNWHEREEXPRESSION");
			}
			if (simpleRawValue.isWrapperParameter()) {
				buffer.append(" ISPARAMETER");
			}
			if (simpleRawValue.isWrapperVariable()) {
				buffer.append(" ISWRAPPERVARIABLE");
			}
		}
		if (rawValue.isEscape()) {
			buffer.append(" ESCAPE");
		}
    	if (!rawValue.isNullable()) {
            buffer.append(" NOT NULL");
        }
        // Codes 0 to 3 each map to a keyword; any other value writes nothing.
        switch (rawValue.getSortable()) {
            case 0: {
                buffer.append(" NOT SORTABLE");
                break;
            }
            case 1: {
                buffer.append(" SORTABLE ASC");
                break;
            }
            case 2: {
                buffer.append(" SORTABLE DESC");
                break;
            }
            case 3: {
                buffer.append(" SORTABLE");
                break;
            }
        }
        if (!rawValue.isUpdateable()) {
            buffer.append(" NOT UPDATEABLE");
        }
        if (rawValue.getMaxLength() != null) {
            buffer.append(" MAXLEN=" + rawValue.getMaxLength());
        }
        // raw type 1: array value
        if (rawValue.getRawType() == 1) {
            // A null flag counts as false, and ISTABLE wins when both flags are set.
            if (((WrapperMetaArrayRawVO) rawValue).getIsTableField() != null &&
                    ((WrapperMetaArrayRawVO) rawValue).getIsTableField()) {
                buffer.append(" ISTABLE");
            }
            else if (((WrapperMetaArrayRawVO) rawValue).getIsCursorField() != null &&
                    ((WrapperMetaArrayRawVO) rawValue).getIsCursorField()) {
                buffer.append(" ISCURSOR");
            }
        }
        // Written only for positive indexes: 2 gives " PARAMINDEX=2", while null or 0 writes
        // nothing.
        if (rawValue.getParameterIndex() != null && rawValue.getParameterIndex() > 0) {
            buffer.append(" PARAMINDEX=" + rawValue.getParameterIndex());
        }
        Integer ri;
        // Same rule as the parameter index: positive values only.
        if ((null != (ri = rawValue.getResultSetIndex())) && ri > 0) {
            buffer.append(" RESULTSETINDEX=" + ri);
        }
        // Procedure columns always carry PARAMTYPE when known; a null column type is logged and
        // the keyword is left out.
        if (rawValue instanceof IWrapperMetaProcedureColumn) {
        	Integer t;
        	if (null != (t = ((IWrapperMetaProcedureColumn)rawValue).getColumnType())) {
        		buffer.append(" PARAMTYPE=" + t);
        	} else {
        		logger.warn("Unknown procedure column type: " + rawValue.getName() + "(PARAMTYPE unspecified)");
        	}
        	if (rawValue instanceof WrapperMetaSimpleProcedureColumnRawVO) {
        		String ff;
        		if (null != (ff = ((WrapperMetaSimpleProcedureColumnRawVO)rawValue).getFromFlatten())) {
            		// The flatten source is quoted and escaped like the other literals.
            		buffer.append(" FROMFLATTEN=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ff));
        		}
        		if (((WrapperMetaSimpleProcedureColumnRawVO)rawValue).isNotInView()) {
            		buffer.append(" NOTINVIEW");
        		}
        	}
        }
        if (rawValue.isAutoIncrement()){
            buffer.append(" IS_AUTOINCREMENT");
        }
		if (rawValue.isGeneratedColumn()){
			buffer.append(" IS_GENERATEDCOLUMN");
		}
		return buffer.toString();
	}

	/**
	 * Text of the node visited last, so it is read after accept on the root; it is null before any
	 * visit.
	 */
	public String getVQL() {
		return vql;
	}
}
