/*
 * JAXB-bound value with one path attribute, filled through its annotated setter and printed as
 * "Location" followed by the path.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A path, relative to the installation home, where a library is installed.
 */
@XmlRootElement(name = "location")
public class LocationVO implements Serializable {

    private static final long serialVersionUID = -1526902871830317468L;

    private String path;

    public String getPath() {
        return this.path;
    }

    /**
     * The annotation on the setter maps the XML path attribute onto the field.
     */
    @XmlAttribute(name = "path")
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "Location " + this.path;
    }
}
