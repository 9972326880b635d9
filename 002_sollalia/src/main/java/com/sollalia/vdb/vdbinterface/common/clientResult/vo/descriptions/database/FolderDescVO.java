package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Folder description, ordered by path. New instances start UNVERSIONED with sync status OK.
 */
public class FolderDescVO extends FoldableDescVO implements Comparable<Object> {

  private static final long serialVersionUID = 6517925561459314534L;

  // Name of the folder
  private String name = null;
  // Id of the parent folder
  private Integer parentId = null;
  private String elementDescription;
  // Path of the folder
  private String path = null;
  // VCS status of the folder
  private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
  // VCS local repository sync status of the folder
  private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;

  /**
   * getName and setName use this class's own field, not any name kept by the superclass.
   */
  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  public Integer getParentID() {
    return parentId;
  }

  public void setParentID(Integer parentId) {
    this.parentId = parentId;
  }

  public String getElementDescription() {
    return elementDescription;
  }

  public void setElementDescription(String elementDescription) {
    this.elementDescription = elementDescription;
  }

  public String getPath() {
    return path;
  }

  /**
   * Replaces the last case-insensitive match of name inside path with name as stored, and drops
   * anything after that match. Example: path "/sales/reports", name "Reports" gives
   * "/sales/Reports". Returns null if either is null. If path does not contain the name,
   * lastIndexOf yields -1 and substring throws StringIndexOutOfBoundsException.
   */
  public String getPathWithProperCase() {
    if (this.path == null || this.name == null) {
      return null;
    } else {
      final int indexOfName = this.path.toLowerCase().lastIndexOf(this.name.toLowerCase());
      return this.path.substring(0, indexOfName) + this.name;
    }
  }

  public void setPath(String path) {
    this.path = path;
  }

  public VcsStatusVO getVcsStatus() {
    return vcsStatus;
  }

  public void setVcsStatus(VcsStatusVO vcsStatus) {
    this.vcsStatus = vcsStatus;
  }

  public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return this.vcsLocalRepoSyncStatus;
    }

    public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }

/**
 * A null own path sorts first (-1), even against another null path. Non-folder arguments compare
 * as equal (0). If only the other path is null, this sorts after it.
 */
@Override
  public int compareTo(Object o) {
    if (o instanceof FolderDescVO) {
      final String otherPath = ((FolderDescVO) o).getPath();
      if (this.path == null) {
        return -1;
      } else if (otherPath == null) {
        return 1;
      } else if (this.path.equals(otherPath)) {
        return 0;
      } else {
        return this.path.compareTo(otherPath);
      }
    } else {
      return 0;
    }
  }

  /**
   * A folder's containing folder is its parent, so this returns parentId.
   */
  @Override
  public Integer getFolderId() {
    return parentId;
  }

  @Override
  public String toString() {
    final StringBuffer ret = new StringBuffer();
    // Example: "name: Reports (/sales/Reports)".
    ret.append("name: ").append(getName()).append(" (").append(getPath()).append(")");
    return ret.toString();
  }
}
