/*
 * Models one constraint element that JAXB binds: a product attribute, optional minimum and maximum
 * VersionVO bounds, and a list of HandlerVO entries read from a handlers wrapper. JAXB fills the
 * object through the no-argument constructor and the annotated setters. The list field is named
 * onSuccess but is exposed only through getHandlers and setHandlers, so the XML name and the field
 * name differ. toString prints the product and both bounds, then one tab-indented line per
 * handler.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "constraint")
public class ConstraintVO implements Serializable {

    private String product;

    private VersionVO minVersion;

    private VersionVO maxVersion;

    private List<HandlerVO> onSuccess;


    /**
     * Starts with an empty handler list, so addHandler and toString work before any handlers have
     * been unmarshalled.
     */
    public ConstraintVO() {
        this.onSuccess = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, and it may be null; addHandler and toString both tolerate a
     * null list.
     */
    public ConstraintVO(String product, VersionVO minVersion, VersionVO maxVersion, List<HandlerVO> onSuccess) {
        super();
        this.product = product;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.onSuccess = onSuccess;
    }

    public VersionVO getMaxVersion() {
        return maxVersion;
    }

    @XmlElement(name="maxVersion")
    public void setMaxVersion(VersionVO maxVersion) {
        this.maxVersion = maxVersion;
    }

    public VersionVO getMinVersion() {
        return minVersion;
    }

    @XmlElement(name="minVersion")
    public void setMinVersion(VersionVO minVersion) {
        this.minVersion = minVersion;
    }

    public List<HandlerVO> getHandlers() {
        return onSuccess;
    }

    @XmlElementWrapper(name = "handlers")
    @XmlElement(name = "handler")
    public void setHandlers(List<HandlerVO> onSuccess) {
        this.onSuccess = onSuccess;
    }

    /**
     * Recreates the list on demand, because setHandlers or the four-argument constructor may have
     * left it null.
     */
    public void addHandler(HandlerVO handlerVO) {
        if (this.onSuccess == null) {
            this.onSuccess = new ArrayList<>();
        }
        this.onSuccess.add(handlerVO);
    }

    public String getProduct() {
        return product;
    }

    @XmlAttribute(name = "product")
    public void setProduct(String product) {
        this.product = product;
    }

    @Override
    public String toString() {
        // A null product or bound prints as the text null rather than failing, because both string
        // concatenation and StringBuilder.append render null that way.
        StringBuilder stb = new StringBuilder("Constraint on product:" + this.product);
        stb.append(" minVersion:").append(this.minVersion).append(" maxVersion:").append(this.maxVersion);
        stb.append(" Handlers:\n");

        if(this.onSuccess!=null) {
            for (HandlerVO h : this.onSuccess) {
                stb.append('\t').append(h).append('\n');
            }
        }

        return stb.toString();
    }


}
