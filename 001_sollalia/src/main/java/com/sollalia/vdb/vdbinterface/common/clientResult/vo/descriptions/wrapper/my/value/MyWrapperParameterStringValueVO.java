/*
 * Holds a named String parameter value along with two independent flags: whether the value is
 * encrypted and whether it may be encrypted. Callers read the flags through the getters, and both
 * visitor kinds reach the object through accept. toString marks encrypted values instead of
 * deferring to the base class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

public class MyWrapperParameterStringValueVO extends AbstractMyWrapperParameterValueVO<String> {

    protected static final long serialVersionUID = 1805433865258394243L;

    /**
     * Whether the value is ciphered
     */
    protected boolean encrypted;

    /**
     * Whether the value can be ciphered
     */
    protected boolean canBeEncrypted;

    /**
     * Constructor
     */
    public MyWrapperParameterStringValueVO(String name, String value, boolean userDefined) {
        // The three-argument form never marks the value as encrypted, and it reuses userDefined as
        // canBeEncrypted, so only user-defined values count as encryptable.
        this(name, value, false, userDefined, userDefined);
    }

    /**
     * Constructor
     */
    public MyWrapperParameterStringValueVO(String name, String value, boolean isEncripted, boolean userDefined, boolean canBeEncrypted) {
        super(name, value, userDefined);
        // Nothing ties the two flags together, so encrypted may be true while canBeEncrypted is
        // false.
        this.encrypted = isEncripted;
        this.canBeEncrypted = canBeEncrypted;
    }


    /**
     * Returns true if the value is ciphered
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Returns true if the value can be ciphered
     */
    public boolean canBeEncrypted() {
        return canBeEncrypted;
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor ) {
        visitor.visite(this);
    }

    @Override
    public void accept(MyWrapperParameterValueVOInterpolationVisitor interpolatorVisitor) throws MyWrapperVOInterpolatorException {
        interpolatorVisitor.visite(this);
    }

    /** Overrides the toString method.
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        if (encrypted) {
           // For example, an encrypted value "abc" prints as "abc ENCRYPTED", and a null value
           // prints as "null ENCRYPTED".
           return getValue() + " ENCRYPTED";
        }
        return super.toString();
    }

}
