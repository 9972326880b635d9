/*
 * JAXB-bound value naming a web application, taken from the name attribute and printed as "Web
 * application" and the name.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A web application of an installation or patch, by name.
 */
@XmlRootElement(name = "webApp")
public class WebAppVO implements Serializable {

    private static final long serialVersionUID = 7725066372964913305L;

    private String name;

    public String getName() {
        return this.name;
    }

    /**
     * The XML name attribute reaches the field through this annotated setter.
     */
    @XmlAttribute(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Web application " + this.name;
    }
}
