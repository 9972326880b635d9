/*
 * Holds one node of a tree of multidimensional metadata: an ID, display and parent names, an open
 * flag, and lazily created sorted sets of child nodes and cubes. Children added through addSubNode
 * go into a TreeSet ordered by compareTo, so sibling order comes from the display name and then
 * the inherited name. equals and hashCode use a different set of fields than compareTo: the ID,
 * the open flag, the parent name and the raw pretty name. None of them look at children or cubes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.TreeSet;

/**
 * Node info for generic OLAP of result to consumer.
 */
public class NodeVO extends VDBObject implements Comparable<NodeVO>, MDBObject {

    private static final long serialVersionUID = -3293625688362892354L;
    private String nodeID = null;
    private String prettyName = null;
    private String parentName = null;
    /**
     * Stays null until the first addSubNode or setSubNodes call, so getSubNodes returns null for a
     * node that never had children.
     */
    private TreeSet<NodeVO> subNodes = null;
    private TreeSet<CubeVO> cubes = null;
    private boolean opened = false;

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(final boolean opened) {
        this.opened = opened;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(final String nodeID) {
        this.nodeID = nodeID;
    }

    @Override
    public String getPrettyName() {
        // Falls back from the explicit pretty name to the inherited name and then to the empty
        // string, so the result is never null; compareTo relies on this.
        return (null != prettyName ? prettyName : (null != getName() ? getName() : ""));
    }

    public void setPrettyName(final String prettyName) {
        this.prettyName = prettyName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(final String parentName) {
        this.parentName = parentName;
    }

    public void addSubNode(final NodeVO subNodeVO) {

        // The set is created on first use. A child whose compareTo result against an existing
        // child is 0 is not added, since TreeSet treats it as a duplicate.
        if (subNodes == null) {
            subNodes = new TreeSet<NodeVO>();
        }

        this.subNodes.add(subNodeVO);

    }

    public TreeSet<NodeVO> getSubNodes() {
        return subNodes;
    }

    public void setSubNodes(final TreeSet<NodeVO> subNodes) {
        this.subNodes = subNodes;
    }

    public TreeSet<CubeVO> getCubes() {
        return cubes;
    }

    public void setCubes(final TreeSet<CubeVO> cubes) {
        this.cubes = cubes;
    }

    public void addCube(final CubeVO cube) {
        // Same lazy creation as for subnodes; cubes are kept in CubeVO's natural ordering.
        if (cubes == null) {
            cubes = new TreeSet<CubeVO>();
        }

        this.cubes.add(cube);
    }
    @Override
    public int compareTo(final NodeVO o) {
        // Orders first by getPrettyName, then by the inherited name, with a null name sorting
        // before a non-null one. For example, pretty names "Alpha" and "Beta" give a negative
        // result, while two nodes both shown as "Sales" are then ordered by name.
        int nodeEq = -1;
        if (getPrettyName() != null) {
            nodeEq = getPrettyName().compareTo(o.getPrettyName());
        } else if (o.getPrettyName() != null) {
            nodeEq = o.getPrettyName().compareTo(getPrettyName());
        }
        if (nodeEq != 0) {
            return nodeEq;
        }

        // Reached only when the pretty names compare equal, so nodeEq is 0 here; if both names are
        // null it stays 0 and the nodes count as duplicates in a TreeSet.
        if (getName() != null) {
            nodeEq = o.getName() == null ? 1 : getName().compareTo(o.getName());
        } else if (o.getName() != null) {
            nodeEq = -1;
        }
        if (nodeEq != 0) {
            return nodeEq;
        }

        return 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses; the fields hashed are exactly those
        // checked in equals, so equal nodes hash alike.
        result = prime * result + ((nodeID == null) ? 0 : nodeID.hashCode());
        result = prime * result + (opened ? 1231 : 1237);
        result = prime * result + ((parentName == null) ? 0 : parentName.hashCode());
        result = prime * result + ((prettyName == null) ? 0 : prettyName.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NodeVO other = (NodeVO) obj;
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
        // The sets print through their own toString, so a whole subtree is printed recursively.
        return "NodeVO [nodeID=" + nodeID + ", name=" + getName() + ", prettyName=" + prettyName + ", parentName="
                + parentName + ", subNodes=" + subNodes + ", cubes=" + cubes + ", opened=" + opened + "]";
    }
}
