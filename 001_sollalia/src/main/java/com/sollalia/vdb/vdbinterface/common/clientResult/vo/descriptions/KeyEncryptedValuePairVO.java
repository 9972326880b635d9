/*
 * Holds a string key and value together with two flags, encrypted and clearValue, that travel with
 * the pair. The shorter constructors default any missing flag to false.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.util.clone.ICloneable;

public class KeyEncryptedValuePairVO extends VDBObject implements ICloneable<KeyEncryptedValuePairVO> {

    protected static final long serialVersionUID = 4237135559541043241L;

    private String key;
    private String value;
    private boolean encrypted;
    private boolean clearValue;

    /**
     * Leaves key and value null and both flags false.
     */
    public KeyEncryptedValuePairVO() {}

    public KeyEncryptedValuePairVO(String key, String value) {
        this(key, value, false);
    }

    public KeyEncryptedValuePairVO(String key, String value, boolean encrypted) {
        this(key, value, encrypted, false);
    }

    public KeyEncryptedValuePairVO(String key, String value, boolean encrypted, boolean clearValue) {
        this.key = key;
        this.value = value;
        this.encrypted = encrypted;
        this.clearValue = clearValue;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isClearValue() {
        return clearValue;
    }

    public void setClearValue(boolean clearValue) {
        this.clearValue = clearValue;
    }

    @Override
    public KeyEncryptedValuePairVO copy() {
        // Builds a new pair from the four pair fields only. Inherited state such as name and id
        // stays at its defaults in the copy, and the strings are shared.
        KeyEncryptedValuePairVO cloneObject = new KeyEncryptedValuePairVO(this.key, this.value, this.encrypted,
                this.clearValue);
        return cloneObject;
    }


}
