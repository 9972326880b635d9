package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Version of a product or library: major and minor numbers, an optional sub-version and an
 * optional name to show instead of the numbers.
 */
@XmlRootElement(name = "version")
public class VersionVO implements Serializable {

    private static final long serialVersionUID = -6281447359262210935L;

    private String major;

    private String minor;

    private SubVersionVO sp;

    private String displayName;

    public String getMajor() {
        return this.major;
    }

    @XmlAttribute(name = "major")
    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return this.minor;
    }

    @XmlAttribute(name = "minor")
    public void setMinor(String minor) {
        this.minor = minor;
    }

    public SubVersionVO getSp() {
        return this.sp;
    }

    @XmlElement(name = "sp")
    public void setSp(SubVersionVO sp) {
        this.sp = sp;
    }

    /**
     * @return the name to show, or null when the version numbers are shown
     */
    public String getDisplayName() {
        return this.displayName;
    }

    @XmlAttribute(name = "displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The version numbers, e.g. "8.0", or "8.0.9.1" with a sub-version of revision 9 and build 1.
     */
    @Override
    public String toString() {
        return this.major + "." + this.minor + (this.sp != null ? "." + this.sp : "");
    }
}
