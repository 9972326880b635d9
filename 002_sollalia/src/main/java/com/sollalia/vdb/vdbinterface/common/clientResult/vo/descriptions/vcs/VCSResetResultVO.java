/*
 * Carries the error messages from a reset and renders them as an indented list under an "Errors:"
 * header.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class VCSResetResultVO extends VDBObject {

    private static final long serialVersionUID = -2011058936405367063L;
    private List<String> errors;

    public VCSResetResultVO(List<String> errors) {
        super();
        this.errors = errors;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Errors:");
        // A null list and an empty list both print "Errors: none", while ["e1","e2"] prints
        // "Errors:" followed by "    e1" and "    e2" on their own lines.
        if (errors != null && !errors.isEmpty()) {
            for (String error : errors) {
                builder = builder.append("\n    ").append(error);
            }
        } else {
            builder = builder.append(" none");
        }

        return builder.toString();
    }

}
