/*
 * Serializable wrapper around a TreeSet of any element type, set through setTree and printed
 * through the set's own toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.Serializable;
import java.util.TreeSet;

public class VDBTreeSetVO<T> extends VDBObject implements Serializable {
    
    protected static final long serialVersionUID = 9052165192485362677L;
    private TreeSet<T> tree;

    public VDBTreeSetVO() {

    }

    public TreeSet<T> getTree() {
        return tree;
    }

    public void setTree(TreeSet<T> tree) {
        this.tree = tree;
    }
    
    @Override
    public String toString() {
        // A null tree prints as the empty string; otherwise elements appear in the set's sort
        // order, e.g. "[a, b]".
        if (tree != null) {
            return tree.toString();
        }
        return "";
    }

}
