/*
 * A named module with a raw list of dependencies; the add method creates the list if it is null,
 * while the setter and the two-argument constructor accept any list.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InstalledModuleVO implements Serializable {

    private String name;
    private List dependencies;

    public InstalledModuleVO() {
        this.dependencies = new ArrayList();
    }

    public InstalledModuleVO(String name, List dependencies) {
        this.name = name;
        this.dependencies = dependencies;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getDependencies() {
        return this.dependencies;
    }

    public void setDependencies(List dependencies) {
        this.dependencies = dependencies;
    }

    /**
     * Only DependencyVO entries go in through here, but setDependencies and the constructor can
     * put in elements of other types.
     */
    public void addDependency(DependencyVO dep) {
        if (this.dependencies == null) { // work around to avoid null lists
            this.dependencies = new ArrayList();
        }
        this.dependencies.add(dep);
    }

    @Override
    public String toString() {
        // The Dependencies header is added only when the list is non-null; a null list yields just
        // Module followed by the name.
        String res = "Module " + this.name;
        if (this.dependencies != null) {
            res += " Dependencies:\n";
            for (int x = 0; x < this.dependencies.size(); x++) {
                res += "\t" + this.dependencies.get(x) + "\n";
            }
        }
        return res;
    }
}
