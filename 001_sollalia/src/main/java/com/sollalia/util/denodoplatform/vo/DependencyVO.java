/*
 * Represents a dependency element whose target is named either by a lib attribute or by a webApp
 * attribute, both plain strings that JAXB reads.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "dependency")
public class DependencyVO implements Serializable {

    private String lib;

    private String webApp;


    public DependencyVO(){}

    /**
     * Puts the name into exactly one field: true sets lib, false sets webApp, and the other field
     * stays null.
     */
    public DependencyVO(String dependency, boolean isLib) {
        if (isLib) {
            this.lib = dependency;
        } else{
            this.webApp = dependency;
        }
    }

    public String getLib() {
        return lib;
    }

    @XmlAttribute(name="lib")
    public void setLib(String lib) {
        this.lib = lib;
    }

    public String getWebApp() {
        return webApp;
    }

    @XmlAttribute(name="webApp")
    public void setWebApp(String webApp) {
        this.webApp = webApp;
    }

    @Override
    public String toString() {
        // If neither field is set, only this prefix is returned. If both are set, both parts are
        // appended with no separator between them.
        String ret = "Dependency with ";
        if(this.lib!=null){
            ret += "library " + this.lib;
        }
        if(this.webApp!=null){
            ret+= "web application " + this.webApp;
        }

        return ret;
    }
}
