/*
 * Describes one node in a tree of multidimensional objects. Each node holds child nodes and cubes
 * in sorted sets that are created on first use, plus a display name, a parent name and an opened
 * flag. Sorting in those sets goes through compareTo, which orders by prettyName and then by the
 * inherited name. equals and hashCode look at nodeID, opened, parentName and prettyName instead.
 * As a result, a TreeSet of nodes keeps only one of two nodes that share prettyName and name, even
 * when their nodeIDs differ.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.TreeSet;

import lombok.Getter;
import lombok.Setter;

public class NodeVO extends VDBObject implements Comparable<NodeVO>, MDBObject {

    protected static final long serialVersionUID = -3293625688362892354L;

    @Getter @Setter private String nodeID = null;
    @Getter @Setter private String prettyName = null;
    @Getter @Setter private String parentName = null;
    /**
     * Ordered by NodeVO.compareTo. Stays null until addSubNode is first called or a set is
     * assigned, so readers must check for null.
     */
    @Getter @Setter private TreeSet<NodeVO> subNodes = null;
    @Getter @Setter private TreeSet<CubeVO> cubes = null;
    @Getter @Setter private boolean opened = false;

    /**
     * Creates the set on first use. TreeSet.add tests with compareTo, so adding a node whose
     * prettyName and name both match a node already present leaves the set unchanged.
     */
    public void addSubNode(NodeVO subNode) {
        if (this.subNodes == null) {
            this.subNodes = new TreeSet<>();
        }
        this.subNodes.add(subNode);
    }

    public void addCube(CubeVO cube) {
        if (this.cubes == null) {
            this.cubes = new TreeSet<>();
        }
        this.cubes.add(cube);
    }

    @Override
    public int compareTo(NodeVO arg0) {

        int result = 0;

        if (this.getPrettyName() != null) {
            result = arg0.getPrettyName() == null ? 1 : this.getPrettyName().compareTo(arg0.getPrettyName());
        } else if (arg0.getPrettyName() != null) {
            result = -1;
        }

        if (result != 0) {
            return result;
        }

        if (this.getName() != null) {
            result = arg0.getName() == null ? 1 : this.getName().compareTo(arg0.getName());
        } else if (arg0.getName() != null) {
            result = -1;
        }

        if (result != 0) {
            return result;
        }

        return 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((nodeID == null) ? 0 : nodeID.hashCode());
        // 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
        result = prime * result + (opened ? 1231 : 1237);
        result = prime * result + ((parentName == null) ? 0 : parentName.hashCode());
        result = prime * result + ((prettyName == null) ? 0 : prettyName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        NodeVO other = (NodeVO) obj;
        if (nodeID == null) {
            if (other.nodeID != null) {
                return false;
            }
        } else if (!nodeID.equals(other.nodeID)) {
            return false;
        }
        if (opened != other.opened) {
            return false;
        }
        if (parentName == null) {
            if (other.parentName != null) {
                return false;
            }
        } else if (!parentName.equals(other.parentName)) {
            return false;
        }
        if (prettyName == null) {
            if (other.prettyName != null) {
                return false;
            }
        } else if (!prettyName.equals(other.prettyName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "NodeVO [nodeID=" + nodeID + ", name=" + getName() + ", prettyName=" + prettyName + ", parentName="
                + parentName + ", subNodes=" + subNodes + ", cubes=" + cubes + ", opened=" + opened + "]";
    }

}
