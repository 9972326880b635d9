/*
 * Plain bean for a product with its name, version and list of installed modules. The list starts
 * empty but can be replaced, or set to null, through setModules. toString prints one module per
 * line.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product of an installation, with its version and the modules installed.
 */
public class ProductVO implements Serializable {

    private static final long serialVersionUID = 2990381453340787125L;

    private String name;

    private VersionVO version;

    private List<InstalledModuleVO> modules = new ArrayList<>();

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

    public List<InstalledModuleVO> getModules() {
        return this.modules;
    }

    public void setModules(List<InstalledModuleVO> modules) {
        this.modules = modules;
    }

    public void addModule(InstalledModuleVO module) {
        // setModules may leave the list null, so adding recreates an empty list before the add.
        if (this.modules == null) { // work around to avoid null lists
            this.modules = new ArrayList<>();
        }
        this.modules.add(module);
    }

    @Override
    public String toString() {
        String res = "Product " + this.name + " v" + this.version;
        // A null list prints no modules section. An empty list prints the header with no lines,
        // e.g. "Product x v8.0 Modules:" and a newline.
        if (this.modules != null) {
            res += " Modules:\n";
            for (InstalledModuleVO module : this.modules) {
                res += "\t" + module + "\n";
            }
        }
        return res;
    }
}
