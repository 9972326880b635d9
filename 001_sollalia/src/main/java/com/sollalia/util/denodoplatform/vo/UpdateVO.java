/*
 * Represents an update element: an id, an optional depends attribute that names another update, a
 * beta flag, an installation-date string, and a wrapped list of PatchVO entries. When depends is
 * non-empty, the text form labels the object a hotfix. JAXB uses the no-argument constructor, the
 * only one that creates the patch list itself, together with the annotated setters; the other
 * constructors take whatever list the caller supplies. toString writes a one-line header followed
 * by each patch's own multi-line text.
 */
package com.sollalia.util.denodoplatform.vo;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "update")
public class UpdateVO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class; it is the only class in this package that declares one.
     */
    private static final long serialVersionUID = -3556875879243754122L;

    private String id;

    private String depends;

    private boolean beta;

    private String installationDate;

    private List<PatchVO> patches;


    public UpdateVO(String id, List<PatchVO> patches) {
        super();
        this.id = id;
        this.patches = patches;
    }

    public UpdateVO(String id, String depends, List<PatchVO> patches) {
        super();
        this.id = id;
        this.depends = depends;
        this.patches = patches;
    }

    public UpdateVO(String id, String depends, List<PatchVO> patches, boolean beta) {
        super();
        this.id = id;
        this.depends = depends;
        this.patches = patches;
        this.beta = beta;
    }

    public UpdateVO(String id, String depends, boolean beta, String installationDate, List<PatchVO> patches) {
        super();
        this.id = id;
        this.depends = depends;
        this.beta = beta;
        this.installationDate = installationDate;
        this.patches = patches;
    }

    public UpdateVO() {
        super();
        this.patches = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    @XmlAttribute(name = "id")
    public void setId(String id) {
        this.id = id;
    }

    public String getDepends() {
        return depends;
    }

    @XmlAttribute(name = "depends")
    public void setDepends(String depends) {
        this.depends = depends;
    }

    public List<PatchVO> getPatches() {
        return patches;
    }

    @XmlElementWrapper(name = "patches")
    @XmlElement(name = "patch")
    public void setPatches(List<PatchVO> patches) {
        this.patches = patches;
    }

    /**
     * There is no null check, so the list must already exist. The no-argument constructor creates
     * it, but the other constructors and setPatches keep whatever list they were given.
     */
    public void addPatch(PatchVO patch) {
        this.patches.add(patch);
    }

    public boolean isBeta() {
        return beta;
    }

    @XmlAttribute(name = "beta")
    public void setBeta(boolean beta) {
        this.beta = beta;
    }

    public String getInstallationDate() {
        return installationDate;
    }

    @XmlAttribute(name = "installationDate")
    public void setInstallationDate(String installationDate) {
        this.installationDate = installationDate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // StringUtils.isEmpty treats both null and "" as empty, so either one prints "Update". A
        // value such as " " is not empty and prints "HotFix".
        if (StringUtils.isEmpty(this.depends)) {
            sb.append("Update ");
        } else {
            sb.append("HotFix ");
        }
        sb.append(this.id);

        if (this.beta) {
            sb.append(" (BETA)");
        }
        if (StringUtils.isNotEmpty(this.depends)) {
            sb.append(" depends on Update ").append(this.depends);
        }

        sb.append(". Included patches:\n");

        // patches must be non-null here, as in addPatch. For example, id 7, beta true and depends
        // 6 give the header "HotFix 7 (BETA) depends on Update 6. Included patches:".
        for (PatchVO p : this.patches) {
            sb.append(p.toString());
            sb.append('\n');
        }

        return sb.toString();
    }

}
