/*
 * Holds the revision and optional build attributes of an sp element and renders them as revision
 * or as revision.build.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "sp")
public class SubVersionVO implements Serializable {

    private String revision;

    private String build;


    public SubVersionVO(){}

    public SubVersionVO(String revision){
        this.revision = revision;
    }

    public SubVersionVO(String revision, String build){
        this.revision = revision;
        this.build = build;
    }

    public String getBuild() {
        return this.build;
    }

    @XmlAttribute(name = "build")
    public void setBuild(String build) {
        // Null or empty input is ignored and the previous value stays, so an empty attribute never
        // clears a build that was already set.
        if (build!=null && !build.isEmpty()) {
            this.build = build;
        }
    }

    public String getRevision() {
        return this.revision;
    }

    @XmlAttribute(name = "revision")
    public void setRevision(String revision) {
        if (revision!=null && !revision.isEmpty()) {
            this.revision = revision;
        }
    }

    @Override
    public String toString() {
        // For example, revision 2 with build 5 gives "2.5", and with no build it gives "2". A null
        // revision prints as null.
        if (this.build != null) {
            return this.revision + '.' + this.build;
        }

        return this.revision;
    }
}
