package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.essbase;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("serial")
/**
 * Class of the Result Client To Wrapper Essbase.
 */
public class EssbaseWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO implements
        EssbaseWrapperMetaRawValueVO {

    protected static final long serialVersionUID = 7325734079178294254L;

    /**
     * Set only through setInternalValue; copy() hands the same instance to the copy, so both share
     * it.
     */
    private EssbaseWrapperMetaSimpleRawVO internalValue = null;

    public EssbaseWrapperMetaRegisterRawVO() {
        super();
    }

    public EssbaseWrapperMetaRegisterRawVO(final String name, final String mapping) {

        this(name, mapping, true, 0, false);
    }

    public EssbaseWrapperMetaRegisterRawVO(final String name, final String mapping,
            final boolean mapped, final int label, final boolean extern) {

        super(name, mapping, mapped, label, extern);
    }

    public EssbaseWrapperMetaRegisterRawVO(final String name, final String mapping,
            final boolean mapped, final boolean mandatory, final int label, final boolean extern,
            final boolean isByValue) {

        super(name, mapping, mapped, mandatory, label, extern, isByValue);
    }

    @Override
    /**
     * Return a new instance of the implementation class.
     *
     * @return WrapperMetaRegisterRawVO.
     */
    public WrapperMetaRegisterRawVO newInstance() {
        return new EssbaseWrapperMetaRegisterRawVO();
    }

    /**
     * @return the internalValue
     */
    public EssbaseWrapperMetaSimpleRawVO getInternalValue() {
        return this.internalValue;
    }

    /**
     * Add param metaRawValues to the MetaRegisterRawVO
     *
     * @param metaRawValues
     *            List
     */
    public void addMetaRawValues(final List metaRawValues) {

        // Keeps entries already present and appends the given ones after them; a null list adds
        // nothing.
        if (this.metaRawValues == null) { // Caso nulo, crear nuevo.
            this.metaRawValues = new LinkedHashMap<String, WrapperMetaRawValueVO>();
        }

        if (metaRawValues != null) {
            final Iterator i = metaRawValues.iterator();
            while (i.hasNext()) {
                // Each element must be a WrapperMetaRawValueVO or the cast throws
                // ClassCastException.
                super.add((WrapperMetaRawValueVO) (i.next()));
            }
        }
    }

    /**
     * Add field metaRawValues to the MetaRegisterRawVO
     *
     * @param metaRawValues
     *            List
     */
    public void setMetaRawValues(final List metaRawValues) {

        // Replaces both the map and the list, so earlier entries are dropped even when the
        // argument is null.
        this.metaRawValues = new LinkedHashMap<String, WrapperMetaRawValueVO>();
        this.metaRawValueList = new LinkedList<WrapperMetaRawValueVO>();

        if (metaRawValues != null) {
            final Iterator i = metaRawValues.iterator();
            while (i.hasNext()) {
                // Each element must be a WrapperMetaRawValueVO or the cast throws
                // ClassCastException.
                super.add((WrapperMetaRawValueVO) (i.next()));
            }
        }
    }

    /**
     * @param internalValue
     *            the internalValue to set
     */
    public void setInternalValue(final EssbaseWrapperMetaSimpleRawVO internalValue) {
        this.internalValue = internalValue;
    }

    /**
     * METHOD wrapperMetaRegister.getMetaRawValue. Retrieves one of intern components of this
     * register by its name.
     *
     * @param String
     *            name : the name's element to search.
     * @return the element whose name equals the parameter or null in other case.
     */
    public WrapperMetaRawValueVO getMetaRawValue(final String name) {

        // name must not be null, and every entry must implement EssbaseWrapperMetaRawValueVO. A
        // direct name match ignores case; the array checks below compare exactly. For arrays the
        // array VO itself is returned, not the inner element.
        final Iterator i = this.getMetaRawValues().iterator();
        while (i.hasNext()) {
            final EssbaseWrapperMetaRawValueVO metaRawValueVO =
                    (EssbaseWrapperMetaRawValueVO) (i.next());
            String metaRawValueVOName;
            if (name.equalsIgnoreCase(metaRawValueVO.getName())) {  // SIMPLE_VO, REGISTER_VO
                return metaRawValueVO;
            } else if (metaRawValueVO instanceof EssbaseWrapperMetaArrayRawVO) {
                // ARRAY_VO
                // Case No Registered Name -> Unknown or first inner Param name
                final EssbaseWrapperMetaRegisterRawVO arrayVO =
                        (EssbaseWrapperMetaRegisterRawVO) ((EssbaseWrapperMetaArrayRawVO) metaRawValueVO)
                                .getMetaRegister();
                // An array matches when its register carries exactly the searched name.
                metaRawValueVOName = arrayVO.getName();
                if (name.equals(metaRawValueVOName)) {  // Case Registered Name
                    return metaRawValueVO;
                } else if (arrayVO.getName() == null) {
                    // Case No Unknown or first option name
                    if (arrayVO.getMetaRawValues().size() == 1) {
                        // Only an unnamed register holding exactly one simple value lends that
                        // value's name to the array; a lone register or array inside does not
                        // count.
                        final EssbaseWrapperMetaRawValueVO onlyMetaRaw = (EssbaseWrapperMetaRawValueVO) arrayVO
                                .getMetaRawValues().get(0);
                        if (onlyMetaRaw instanceof EssbaseWrapperMetaSimpleRawVO) {
                            metaRawValueVOName = onlyMetaRaw.getName();
                            if (name.equals(metaRawValueVOName)) {
                                return metaRawValueVO;
                            }
                        }
                    }
                }
            }
        }

        // Also reached when the register has no entries.
        return null;
    }

    /**
     * METHOD wrapperMetaRegister.toString. Returns the string representation of this object.
     *
     * @param String
     *            indent to indent every body line.
     * @param boolean identifies if is inline SIMPLE -> inline array call. In other case, intro of
     *        REGISTER -> default call.
     * @return the string representation of this object.
     */
    public String toString(final String indent, final boolean isArray) {
        // Example: indent "  ", name "r", no mapping, one simple child x of type java.lang.String
        // gives `  REGISTER(r){`, `    SIMPLE(x : java.lang.String)`, `  }`. With isArray true the
        // header gets no indent, since the ARRAY prefix already wrote it.
        String strToReturn = new String();
        // Start of the REGISTER

        if (this.getName() != null) {
            strToReturn += (isArray ? new String() : indent) + "REGISTER(" + this.getName()
                    + (this.getMapping() == null ? new String() : (" = \"" + this.getMapping() + "\""))
                    + "){\n";
        } else {
            strToReturn += (isArray ? new String() : indent) + "REGISTER(){\n";
        }

        // Parameters of the REGISTERS
        final List innerParams = this.getMetaRawValues();
        for (int i = 0; i < innerParams.size(); i++) {
            final EssbaseWrapperMetaRawValueVO metaRawValue =
                    (EssbaseWrapperMetaRawValueVO) innerParams.get(i);
            // Children are indented two spaces deeper than the closing brace.
            strToReturn += metaRawValue.toString(indent + "  ") + "\n";
        }

        // End of the REGISTER
        strToReturn += indent + "}";
        return strToReturn;
    }

    @Override
    /**
     * Copy this EssbaseWrapperMetaRegisterRawVO.
     *
     * @return EssbaseWrapperMetaRegisterRawVO.
     */
    public Object copy() {
        final EssbaseWrapperMetaRegisterRawVO essbaseWrapperMetaRegisterRawVO =
                (EssbaseWrapperMetaRegisterRawVO) super.copy();
        // The internal value is shared with the copy, not duplicated.
        essbaseWrapperMetaRegisterRawVO.setInternalValue(this.internalValue);

        return essbaseWrapperMetaRegisterRawVO;
    }

    @Override
    /**
     * Main print of the object
     *
     * @return String with the content of the class
     */
    public String toString(final String indent) {
        return this.toString(indent, false);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return this.toString(new String());
    }
}
