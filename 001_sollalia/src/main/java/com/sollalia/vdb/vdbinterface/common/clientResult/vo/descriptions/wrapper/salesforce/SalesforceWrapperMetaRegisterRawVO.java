package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.List;

/**
 * Register description for Salesforce. toString casts every child to
 * SalesforceWrapperMetaRawValueVO.
 */
public class SalesforceWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO implements
        SalesforceWrapperMetaRawValueVO
{

    /**
     * Constants.
     */
    protected static final long serialVersionUID = -8904305792717365226L;
    public static final boolean DEFAULT_NULLABLE_VALUE = true;

    /**
     * Constructors.
     */

    public SalesforceWrapperMetaRegisterRawVO()
    {
    }

    public SalesforceWrapperMetaRegisterRawVO(String name, String mapping, boolean nullable,
            int length, boolean isKey)
    {
        super(name, mapping, nullable, length, isKey);
    }

    public SalesforceWrapperMetaRegisterRawVO(String name, String mapping, boolean primaryKey,
            boolean updatable, int length, boolean nullable, boolean isMandatory)
    {
        super(name, mapping, primaryKey, updatable, length, nullable, isMandatory);
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#newInstance()
     */
    @Override
    public WrapperMetaRegisterRawVO newInstance()
    {
        return new SalesforceWrapperMetaRegisterRawVO();
    }

    /**
     * Other methods.
     */

    /**
     * Returns a {@link WrapperMetaRawValueVO } of this registry corresponding to the name passed by
     * parameter.
     * 
     * @param name
     *            name to be found
     * @return the required {@link WrapperMetaRawValueVO}.
     */
    public WrapperMetaRawValueVO getMetaRawValue(String name)
    {
        // Entries are tried in order and the first match wins. The name check on the entry itself
        // ignores case, while the two array checks are case-sensitive. Only when no entry matches
        // does the search fall through to the superclass lookup. A null name throws
        // NullPointerException.
        List<WrapperMetaRawValueVO> rawValues = this.getMetaRawValues();
        for (WrapperMetaRawValueVO rawValue : rawValues)
        {
            if (name.equalsIgnoreCase(rawValue.getName())) // basic case
            {
                return rawValue;
            }
            // Case that cannot be solved without going to the value...
            if (rawValue instanceof WrapperMetaArrayRawVO)
            {
                WrapperMetaRegisterRawVO register =
                        ((WrapperMetaArrayRawVO) rawValue).getMetaRegister();
                if (name.equals(register.getName())) // case ARRAY(name = "mapping")
                {
                    return rawValue;
                } else
                {
                    if (register.getName() == null && register.getMetaRawValues().size() == 1)// case
                                                                                             // ARRAY(
                                                                                             // SIMPLE(name
                                                                                             // =
                                                                                             // ...))
                    { // when the user creates an array with an inner simple (but without
                      // indicating a
                      // mapping for the array)
                        WrapperMetaRawValueVO innerValue = register.getMetaRawValues().get(0);
                        if (innerValue instanceof WrapperMetaSimpleRawVO
                                && name.equals(innerValue.getName()))
                        {
                            return rawValue;
                        }
                    }
                }
            }
        }
        return super.getMetaRawValue(name);
    }

    /**
     * Returns a {@link WrapperMetaRawValueVO } of this registry corresponding to the mapping passed
     * by parameter.
     * 
     * @param mapping
     *            mapping to be found
     * @return the required {@link WrapperMetaRawValueVO}.
     */
    public WrapperMetaRawValueVO getMetaRawValueByMapping(String mapping)
    {
        // Same search as getMetaRawValue but matching on mapping, compared case-sensitively. For
        // arrays the mapping is compared with the inner register's name, then with the mapping of
        // a lone simple value in an unnamed register. A null mapping throws NullPointerException.
        List<WrapperMetaRawValueVO> rawValues = this.getMetaRawValues();
        for (WrapperMetaRawValueVO rawValue : rawValues)
        {
            if (mapping.equals(rawValue.getMapping())) // basic case
            {
                return rawValue;
            }
            // Case that cannot be solved without going to the value...
            if (rawValue instanceof WrapperMetaArrayRawVO)
            {
                WrapperMetaRegisterRawVO register =
                        ((WrapperMetaArrayRawVO) rawValue).getMetaRegister();
                if (mapping.equals(register.getName())) // case ARRAY(name = "mapping")
                {
                    return rawValue;
                } else
                {
                    if (register.getName() == null && register.getMetaRawValues().size() == 1)// case
                                                                                             // ARRAY(
                                                                                             // SIMPLE(mapping
                                                                                             // =
                                                                                             // ...))
                    { // when the user creates an array with an inner simple (but without
                      // indicating a
                      // mapping for the array)
                        WrapperMetaRawValueVO innerValue = register.getMetaRawValues().get(0);
                        if (innerValue instanceof WrapperMetaSimpleRawVO
                                && mapping.equals(innerValue.getMapping()))
                        {
                            return rawValue;
                        }
                    }
                }
            }
        }
        return super.getMetaRawValueByMapping(mapping);
    }

    /**
     * toString.
     */
    @Override
    public String toString()
    {
        return this.toString("");
    }

    @Override
    public String toString(String tabs)
    {
        return this.toString(tabs, false);
    }

    public String toString(String tabs, boolean firstRegister)
    {
        StringBuilder sb = new StringBuilder();

        // With firstRegister true no indent is written, since the enclosing array has already put
        // it on this line.
        sb.append(firstRegister ? "" : tabs).append("REGISTER(");
        if (this.getName() != null)
        {
            // The mapping is printed only together with a name. An unnamed register prints
            // REGISTER(){ regardless of its mapping.
            sb
                .append(this.getName())
                .append(this.getMapping() != null ? " = \"" + this.getMapping() + "\"" : "");
        }
        sb.append("){\n");
        List<WrapperMetaRawValueVO> rawValues = this.getMetaRawValues();
        for (WrapperMetaRawValueVO rawValue : rawValues)
        {
            // Each child line is indented one space more than the closing brace.
            sb.append(((SalesforceWrapperMetaRawValueVO) rawValue).toString(tabs + " ")).append(
                "\n");
        }
        sb.append(tabs).append("}");
        return sb.toString();
    }
}
