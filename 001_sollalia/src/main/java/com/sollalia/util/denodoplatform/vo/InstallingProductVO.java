/*
 * Describes a product being installed: a name, a version, and raw lists of libraries, constraints,
 * web applications and modules, which XMLInstallationDAO writes under the product root. The
 * no-argument constructor starts with four empty lists. The setters and the six-argument
 * constructor store lists as given, and each add method creates a missing list on first use.
 * getLibraries changes the stored list as a side effect, so a list handed in through setLibraries
 * or the constructor is modified too.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InstallingProductVO implements Serializable {

    private String name;
    private VersionVO version;
    private List libraries;
    private List constraints;
    private List webApps;
    private List modules;

    public InstallingProductVO() {
        this.libraries = new ArrayList();
        this.constraints = new ArrayList();
        this.webApps = new ArrayList();
        this.modules = new ArrayList();
    }

    /**
     * No list is copied, and any argument may be null.
     */
    public InstallingProductVO(String name, VersionVO version, List libraries, List constraints, List webApps, List modules) {
        this.name = name;
        this.version = version;
        this.libraries = libraries;
        this.constraints = constraints;
        this.webApps = webApps;
        this.modules = modules;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VersionVO getVersion() {
        return this.version;
    }

    public void setVersion(VersionVO version) {
        this.version = version;
    }

    public List getLibraries() {
        // Each call removes only the first null entry; a null list is returned as is. Example: [a,
        // null, b, null] returns [a, b, null].
        if (this.libraries != null) {
            // Passing null selects List.remove(Object), which removes by equality rather than by
            // index.
            this.libraries.remove(null);
        }
        return this.libraries;
    }

    public void setLibraries(List libraries) {
        this.libraries = libraries;
    }

    public void addLibrary(LibraryVO library) {
        if (this.libraries == null) { // work around to avoid null lists
            this.libraries = new ArrayList();
        }
        this.libraries.add(library);
    }

    public List getConstraints() {
        return this.constraints;
    }

    public void setConstraints(List constraints) {
        this.constraints = constraints;
    }

    public void addConstraint(ConstraintVO constraint) {
        if (this.constraints == null) { // work around to avoid null lists
            this.constraints = new ArrayList();
        }
        this.constraints.add(constraint);
    }

    public List getWebApps() {
        return this.webApps;
    }

    public void setWebApps(List webApps) {
        this.webApps = webApps;
    }

    public void addWebApp(WebAppVO webApp) {
        if (this.webApps == null) { // work around to avoid null lists
            this.webApps = new ArrayList();
        }
        this.webApps.add(webApp);
    }

    public List getModules() {
        return this.modules;
    }

    public void setModules(List modules) {
        this.modules = modules;
    }

    public void addModule(ModuleVO module) {
        if (this.modules == null) { // work around to avoid null lists
            this.modules = new ArrayList();
        }
        this.modules.add(module);
    }

    @Override
    public String toString() {
        // The version is appended through its own toString, or as null when it is unset.
        String res = "Product " + this.name + " v" + this.version;
        // Reads the field directly, so unlike getLibraries it removes no null entry and prints
        // each one as null.
        if (this.libraries != null) {
            res += " Libraries:\n";
            for (int i = 0; i < this.libraries.size(); i++) {
                res += "\t" + this.libraries.get(i) + "\n";
            }
        }
        res += "Web applications:\n";
        if (this.webApps != null) {
            for (int i = 0; i < this.webApps.size(); i++) {
                res += "\t" + this.webApps.get(i) + "\n";
            }
        }
        // The Libraries and Constraints headers appear only for non-null lists, while the other
        // two headers always appear; with name P, no version and four empty lists the result is
        // Product P vnull Libraries:\nWeb applications:\n Constraints:\nModules:\n.
        if (this.constraints != null) {
            res += " Constraints:\n";
            for (int i = 0; i < this.constraints.size(); i++) {
                res += "\t" + this.constraints.get(i) + "\n";
            }
        }
        res += "Modules:\n";
        if (this.modules != null) {
            for (int i = 0; i < this.modules.size(); i++) {
                res += "\t" + this.modules.get(i) + "\n";
            }
        }
        return res;
    }
}
