/*
 * Describes an array in the Essbase wrapper meta descriptions as a name, an optional mapping and
 * one meta-register that gives the shape of each element. toString prints an ARRAY(...) header and
 * passes the rest to the register's toString(indent, true), so the register's REGISTER line
 * follows on the same line without its own indent. copy builds a new instance field by field and
 * copies the register through the register's own copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.essbase;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

@SuppressWarnings("serial")
/**
 * Class of the Result Client To Wrapper Essbase.
 */
public class EssbaseWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO implements
        EssbaseWrapperMetaRawValueVO {

    protected static final long serialVersionUID = 1372937807065734410L;

    /**
     * Name and mapping are left unset; only the element register is attached.
     */
    public EssbaseWrapperMetaArrayRawVO(EssbaseWrapperMetaRegisterRawVO existRegister) {
        this.setMetaRegister(existRegister);
    }

    public EssbaseWrapperMetaArrayRawVO(String name, String mapping, EssbaseWrapperMetaRegisterRawVO existRegister) {
        this.setName(name);
        this.setMapping(mapping);
        this.setMetaRegister(existRegister);
    }

    public EssbaseWrapperMetaArrayRawVO() {
        super();
    }

    @Override
    /**
     * Return a new instance of the implementation class.
     *
     * @return WrapperMetaArrayRawVO.
     */
    public WrapperMetaArrayRawVO newInstance() {
        return new EssbaseWrapperMetaArrayRawVO();
    }

    @Override
    /**
     * After indent convert to String.
     *
     * @return String.
     * @argument indent String.
     */
    public String toString(final String indent) {
        // Example: indent "", name "A", mapping "M" and a register "R" holding one simple child
        // give ARRAY(A = "M") REGISTER(R){, then the child on its own line indented two spaces,
        // then a closing brace. The register must be an EssbaseWrapperMetaRegisterRawVO, or the
        // cast below throws ClassCastException.
        String strToReturn = new String();
        // Start of the ARRAY
        if (this.getName() != null) {
            strToReturn += indent
                    + "ARRAY("
                    + this.getName()
                    + (this.getMapping() == null ? new String() : (" = \"" + this.getMapping()
                    + "\"")) + ") ";
        } else {
            strToReturn += indent + "ARRAY() ";
        }
        strToReturn += ((EssbaseWrapperMetaRegisterRawVO) this.getMetaRegister()).toString(indent,
                true);

        return strToReturn;
    }

    @Override
    /**
     * Copy this EssbaseWrapperMetaArrayRawVO.
     *
     * @return EssbaseWrapperMetaArrayRawVO.
     */
    public Object copy() {
        // This does not go through super.copy, so only name, mapping and the register reach the
        // clone. Name and mapping become new String objects, and a null stays null.
        final EssbaseWrapperMetaArrayRawVO essbaseWrapperMetaArrayRawVO =
                new EssbaseWrapperMetaArrayRawVO();

        final String name = this.getName();
        if (name != null) {
            essbaseWrapperMetaArrayRawVO.setName(new String(name));
        } else {
            essbaseWrapperMetaArrayRawVO.setName(name);
        }

        final String mapping = this.getMapping();
        if (mapping != null) {
            essbaseWrapperMetaArrayRawVO.setMapping(new String(mapping));
        } else {
            essbaseWrapperMetaArrayRawVO.setMapping(mapping);
        }

        // The register is copied through its own copy, so the clone never shares the register
        // object with this array.
        essbaseWrapperMetaArrayRawVO.setMetaRegister((WrapperMetaRegisterRawVO) this
                .getMetaRegister().copy());
        return essbaseWrapperMetaArrayRawVO;
    }

    /**
     * Convert a wrapperMetaArrayRawVO to String.
     *
     * @return String.
     */
    public String toString() {
        return this.toString(new String());
    }
}
