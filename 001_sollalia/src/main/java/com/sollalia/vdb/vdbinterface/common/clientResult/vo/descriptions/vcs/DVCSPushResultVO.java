package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 * A simple VO that represents the result of a push in the DVCS tool. It stores
 * the ref updates of the push.
 *
 */
public class DVCSPushResultVO extends VDBObject {

    private static final long serialVersionUID = 6966285050871186043L;

    /** The ref updates of the push. */
    private List<String> refUpdates;

    /**
     * Constructor to initialize the result of a push operation in the DVCS
     * tool.
     *
     * @param updates
     *            the updates of the push
     */
    public DVCSPushResultVO(List<String> updates) {
        // The list is stored by reference. toString requires it to be non-null.
        this.refUpdates = updates;
    }

    /**
     * Get the ref updates of the push.
     *
     * @return the ref updates of the push
     */
    public List<String> getRefUpdates() {
        return this.refUpdates;
    }

    /**
     * Set the ref updates of the push.
     *
     * @param updates
     *            the ref updates of the push
     */
    public void setRefUpdates(List<String> updates) {
        this.refUpdates = updates;
    }

    @Override
    public String toString() {
        StringBuilder strbuild = new StringBuilder();

        // An empty list prints a single message. Otherwise there is one "Commit id:" line per
        // entry, each ending in a newline, so the output ends with a trailing newline.
        if (this.refUpdates.isEmpty()) {
            strbuild.append("No refs on the remote side were updated");
        } else {
            for (String commitVersion : this.refUpdates) {
                strbuild = strbuild.append("Commit id: ").append(commitVersion).append('\n');
            }
        }

        return strbuild.toString();
    }

}
