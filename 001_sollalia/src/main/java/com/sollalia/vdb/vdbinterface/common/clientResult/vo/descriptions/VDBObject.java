/*
 * Base for the value objects here, giving each a name, a numeric id, an internal id and two
 * per-instance switches. JAXB maps name, id and both switches to XML elements through the
 * annotated setters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import javax.xml.bind.annotation.XmlElement;

public abstract class VDBObject extends MessageVO {

    protected static final long serialVersionUID = -3645468753448789651L;

    protected static final String HIDDEN_VALUE = "********";

    /**
     * Name and internalId default to null, and id defaults to 0, until set.
     */
    private String _name = null;
    private int _id = 0;
    private String internalId = null;
    /**
     * Both switches are transient, so Java serialization skips them. On a newly constructed object
     * generateVQL starts true and the other switch starts false.
     */
    private transient boolean generateVQL = true;
    private transient boolean hideEnvSpecificPropertyValues = false;

    @XmlElement(name = "name")
    public void setName(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    @XmlElement(name = "id")
    public void setId(int id) {
        _id = id;
    }

    public int getId() {
        return _id;
    }

    @XmlElement(name = "generateVQL")
    public void setGenerateVQL(boolean generateVQL) {
        this.generateVQL = generateVQL;
    }

    public boolean isGenerateVQL() {
        return generateVQL;
    }

    public String getInternalId() {
        return internalId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public boolean isHideEnvSpecificPropertyValues() {
        return hideEnvSpecificPropertyValues;
    }

    @XmlElement(name = "hideEnvSpecificPropertyValues")
    public void setHideEnvSpecificPropertyValues(boolean hideEnvSpecificPropertyValues) {
        this.hideEnvSpecificPropertyValues = hideEnvSpecificPropertyValues;
    }


    /**
     * Copies the id and name of this object to the argument passed.
     */
    public void copyProperties(VDBObject object) {
        // The target's internalId and both switches are left unchanged. A null target throws
        // NullPointerException.
        object._id = this._id;
        object._name = this._name;
    }

}
