/*
 * Describes a folder in a tree of foldable elements: its own name, parent id, description, path
 * and two version-control status values. getFolderId reports the parent id, which places the
 * folder under its parent. compareTo orders folders by path. getPathWithProperCase rebuilds the
 * path so that its last segment uses the stored name's letter case.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

public class FolderDescVO extends FoldableDescVO implements Comparable<FolderDescVO> {

    private static final long serialVersionUID = 6517925561459314534L;
    /**
     * The overridden getName and setName read and write this field.
     */
    private String name = null;
    private Integer parentID = null;
    private String elementDescription;
    private String path = null;
    /**
     * New folders start as unversioned with local repository sync status OK until the setters
     * replace these values.
     */
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    public Integer getParentID() {
        return parentID;
    }

    public void setParentID(final Integer parentID) {
        this.parentID = parentID;
    }

    public String getElementDescription() {
        return elementDescription;
    }

    public void setElementDescription(final String elementDescription) {
        this.elementDescription = elementDescription;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns null when either the path or the name is missing. Otherwise it keeps the path up to
     * the name's last case-insensitive occurrence and appends the name. For example, path
     * "/admin/sales" with name "Sales" finds index 7 and returns "/admin/" + "Sales" =
     * "/admin/Sales".
     */
    public String getPathWithProperCase() {
        if (this.path != null && this.name != null) {
            // lastIndexOf targets the final occurrence, so an earlier segment with the same text
            // is left as is. For example, path "/sales/sales" with name "Sales" gives
            // "/sales/Sales".
            final int lastIndexOf = this.path.toLowerCase().lastIndexOf(
                    this.name.toLowerCase());
            return this.path.substring(0,
                    lastIndexOf)
                    + this.name;
        }
        return null;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public VcsStatusVO getVcsStatus() {
        return vcsStatus;
    }

    public void setVcsStatus(final VcsStatusVO vcsStatus) {
        this.vcsStatus = vcsStatus;
    }

    public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return vcsLocalRepoSyncStatus;
    }

    public void setVcsLocalRepoSyncStatus(
            final VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }

    /**
     * A null argument sorts after this, and a null own path sorts before anything. If this path is
     * non-null and the other is null, this sorts after the other.
     */
    @Override
    public int compareTo(final FolderDescVO folder) {
        if (folder != null) {
            final String otherPath = folder.getPath();
            if (this.path == null) {
                return -1;
            }
            if (otherPath == null) {
                return 1;
            }
            // When both paths are non-null, String.compareTo orders them case-sensitively by
            // character value. For example, "/B" sorts before "/a" because 'B' is less than 'a'.
            if (this.path.equals(otherPath)) {
                return 0;
            }
            return this.path.compareTo(otherPath);
        }
        return 1;
    }

    @Override
    public Integer getFolderId() {
        return this.parentID;
    }

    @Override
    public String toString() {
        // Produces text such as "name: Sales (/admin/sales)"; a null name or path is appended as
        // "null".
        final StringBuffer buf = new StringBuffer();
        buf.append("name: ").append(getName()).append(" (").append(getPath())
                .append(")");
        return buf.toString();
    }
}
