/*
 * Describes what a library replaces: one LibraryVO plus a list of OwnerVO entries under an owners
 * wrapper. It has no root-element annotation and is read as the replaces element of LibraryVO,
 * which also prints it inside its own toString.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class ReplacesVO implements Serializable {

    private List<OwnerVO> owners;

    private LibraryVO library;


    public ReplacesVO() {
        this.owners = new ArrayList<>();
    }

    /**
     * Keeps the given list, which may be null; addOwner recreates it in that case.
     */
    public ReplacesVO(List<OwnerVO> owners, LibraryVO library) {
        super();
        this.owners = owners;
        this.library = library;
    }

    public LibraryVO getLibrary() {
        return library;
    }

    @XmlElement(name = "library")
    public void setLibrary(LibraryVO library) {
        this.library = library;
    }

    public List<OwnerVO> getOwners() {
        return owners;
    }

    @XmlElementWrapper(name = "owners")
    @XmlElement(name = "owner")
    public void setOwners(List<OwnerVO> owners) {
        this.owners = owners;
    }

    public void addOwner(OwnerVO owner) {
        if (this.owners == null) {
            this.owners = new ArrayList<>();
        }
        this.owners.add(owner);
    }

    @Override
    public String toString() {
        // Produces text of the form "{Replaces <library>  Owners=<owner> <owner> }", with a space
        // after each owner before the closing brace.
        StringBuilder stb = new StringBuilder("{Replaces " + this.library);
        stb.append("  Owners=");

        if (this.owners != null) {
            for (Object lib : this.owners) {
                stb.append(lib).append(' ');
            }
        }

        stb.append('}');
        return stb.toString();
    }

}
