/*
 * Models a patch element: name and number attributes plus two wrapped lists, one of LibraryVO and
 * one of WebAppVO. JAXB creates it through the no-argument constructor and fills the lists through
 * the annotated setters; code can also build one with the add methods. toString prints a header,
 * then each library and each web application on its own tab-indented line, so the nested LibraryVO
 * text appears inside it.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "patch")
public class PatchVO implements Serializable {

    private String name;

    private String number;

    private List<LibraryVO> libraries;

    private List<WebAppVO> webApps;


    /**
     * Both lists start empty, so toString prints the two section headers with nothing under them.
     */
    public PatchVO() {
        this.libraries = new ArrayList<>();
        this.webApps = new ArrayList<>();
    }

    /**
     * Stores the caller's lists as passed. Either may be null, which the add methods and toString
     * both handle.
     */
    public PatchVO(String name, String number, List<LibraryVO> libraries, List<WebAppVO> webApps) {
        super();
        this.name = name;
        this.number = number;
        this.libraries = libraries;
        this.webApps = webApps;
    }

    public List<LibraryVO> getLibraries() {
        return libraries;
    }

    @XmlElementWrapper(name = "libraries")
    @XmlElement(name = "library")
    public void setLibraries(List<LibraryVO> libraries) {
        this.libraries = libraries;
    }

    /**
     * Creates the list on first use if it is null, then appends. Duplicate libraries are kept.
     */
    public void addLibrary(LibraryVO library) {
        if (this.libraries == null) {
            this.libraries = new ArrayList<>();
        }
        this.libraries.add(library);
    }

    public List<WebAppVO> getWebApps() {
        return webApps;
    }

    @XmlElementWrapper(name = "webApps")
    @XmlElement(name = "webApp")
    public void setWebApps(List<WebAppVO> webApps) {
        this.webApps = webApps;
    }

    public void addWebApp(WebAppVO webApp) {
        if (this.webApps == null) {
            this.webApps = new ArrayList<>();
        }
        this.webApps.add(webApp);
    }

    public String getName() {
        return name;
    }

    @XmlAttribute(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    @XmlAttribute(name = "number")
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        // For example, number 3 and name core give "Patch 3 for core:" followed by a "Libraries:"
        // line.
        StringBuilder sb = new StringBuilder("Patch " + this.number + " for " + this.name + ":\nLibraries:\n");

        if (this.libraries != null) {
            for (LibraryVO lib : this.libraries) {
                sb.append('\t').append(lib).append('\n');
            }
        }
        // This header is printed even when the list is null or empty.
        sb.append("Web applications:\n");
        if (this.webApps != null) {
            for (WebAppVO wa : this.webApps) {
                sb.append('\t').append(wa).append('\n');
            }
        }
        return sb.toString();
    }

}
