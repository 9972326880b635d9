/*
 * A module with an id and a raw list of dependencies, built like InstalledModuleVO but keyed by id
 * instead of name, and it always prints the dependencies header.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModuleVO implements Serializable {

    private String id;
    private List dependencies;

    public ModuleVO() {
        this.id = null;
        this.dependencies = new ArrayList();
    }

    /**
     * Leaves id null, and stores the list as given without copying it.
     */
    public ModuleVO(List dependencies) {
        this.dependencies = dependencies;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List getDependencies() {
        return this.dependencies;
    }

    public void setDependencies(List dependencies) {
        this.dependencies = dependencies;
    }

    /**
     * Creates the list on first use, so adding works even after a null was passed to the setter or
     * the constructor.
     */
    public void addDependency(DependencyVO dep) {
        if (this.dependencies == null) { // work around to avoid null lists
            this.dependencies = new ArrayList();
        }
        this.dependencies.add(dep);
    }

    @Override
    public String toString() {
        // For example, id core with dependencies d1 and d2 gives Module core.
        // Dependencies:\n\td1\n\td2\n; a null list gives only the header.
        String res = "Module " + this.id + ". Dependencies:\n";
        if (this.dependencies != null) {
            for (int x = 0; x < this.dependencies.size(); x++) {
                res += "\t" + this.dependencies.get(x) + "\n";
            }
        }
        return res;
    }
}
