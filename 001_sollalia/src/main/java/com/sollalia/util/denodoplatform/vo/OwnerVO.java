/*
 * JAXB-bound value holding the name of the owning product, taken from the product attribute and
 * printed as "Owner" and the name.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A product that owns a library replaced by another one.
 */
@XmlRootElement(name = "owner")
public class OwnerVO implements Serializable {

    private static final long serialVersionUID = 3303545178447470125L;

    private String product;

    public String getProduct() {
        return this.product;
    }

    /**
     * JAXB fills the product attribute of an owner element through this setter.
     */
    @XmlAttribute(name = "product")
    public void setProduct(String product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return "Owner " + this.product;
    }
}
