/*
 * Holds the description of an association between two views: two endpoints, pairs of
 * FunctionParameterVO values rendered as first=second, a layout list, a folder, a database name,
 * and validity and referential-constraint flags. Besides plain accessors, getOppositeEndpoint
 * finds the endpoint across from a given role name, and toString renders the whole association,
 * embedding each endpoint's own text. Both endpoints and the mapping list must be set before
 * either of those two methods is called, because they are dereferenced without null checks.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public  class AssociationVO extends VDBObject{

    protected static final long serialVersionUID = 575265422837177971L;

    protected String description = null;

    protected EndpointVO leftEndpoint = null;

    protected EndpointVO rightEndpoint = null;
    
    protected LinkedList<Pair<FunctionParameterVO, FunctionParameterVO>> leftRightMappings = null;

    private ElementPropertiesVO elementProperties;

    private List<Pair<String, BoundsVO>> layout = null;

    private String folder = null;

    /**
     * Starts true, so an association counts as valid until setValid(false) is called.
     */
    protected boolean valid = true;

    /**
     * When true, toString labels each endpoint as principal or dependent according to its
     * isPrincipal flag.
     */
    protected boolean isReferentialConstraint = false;

    private String databaseName;


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public EndpointVO getLeftEndpoint() {
        return leftEndpoint;
    }


    public void setLeftEndpoint(EndpointVO leftEndpoint) {
        this.leftEndpoint = leftEndpoint;
    }


    public EndpointVO getRightEndpoint() {
        return rightEndpoint;
    }

    /**
     * The left endpoint is tested first, so if both endpoints carry the same role name the right
     * endpoint is returned; a name matching neither gives null. Both endpoints must be non-null
     * and each one tested must have a role name, since equals is called on it directly.
     */
    public EndpointVO getOppositeEndpoint(String roleName) {
        if (leftEndpoint.getRoleName().equals(roleName)){
            return rightEndpoint;
        }
        else if (rightEndpoint.getRoleName().equals(roleName)){
            return leftEndpoint;
        }
        else{
            return null;
        }
    }


    public void setRightEndpoint(EndpointVO rightEndpoint) {
        this.rightEndpoint = rightEndpoint;
    }


    public List<Pair<FunctionParameterVO, FunctionParameterVO>> getLeftRightMappings() {
        return leftRightMappings;
    }


    /**
     * Accepts only a LinkedList, although the getter hands it out as a List; the list is stored as
     * given, so later changes to it show in this object.
     */
    public void setLeftRightMappings(
            LinkedList<Pair<FunctionParameterVO, FunctionParameterVO>> leftRightMappings) {
        this.leftRightMappings = leftRightMappings;
    }


    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }


    public void setElementProperties(ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }


    public List<Pair<String, BoundsVO>> getLayout() {
        return layout;
    }


    public void setLayout(List<Pair<String, BoundsVO>> layout) {
        this.layout = layout;
    }


    public String getFolder() {
        return folder;
    }


    public void setFolder(String folder) {
        this.folder = folder;
    }


    public boolean isValid() {
        return valid;
    }


    public void setValid(boolean valid) {
        this.valid = valid;
    }


    public boolean isReferentialConstraint() {
        return isReferentialConstraint;
    }


    public void setReferentialConstraint(boolean isReferentialConstraint) {
        this.isReferentialConstraint = isReferentialConstraint;
    }

    /**
     * The description line is written only when it is non-null; getLeftRightMappings must not be
     * null, since the loop below iterates it without a check.
     */
    public String toString() {
        StringBuilder info = new StringBuilder();

        info.append("Name: '").append(getName()).append("'\n");

        if (getDescription() != null) {
            info.append("Description: '")
                .append(getDescription()).append("'\n");
        }

        info.append("Referential constraint: ")
            .append(this.isReferentialConstraint).append("\n");

        info.append("Left end point: ");
        // Reads the endpoint's isPrincipal field directly, which the shared package allows;
        // without a referential constraint no principal or dependent label is written.
        if (this.isReferentialConstraint) {
            info.append(getLeftEndpoint().isPrincipal ? "principal " : "dependent ");
        }
        info.append("\n").append(getLeftEndpoint().toString());

        info.append("Right end point: ");
        if (this.isReferentialConstraint) {
            info.append(getRightEndpoint().isPrincipal ? "principal " : "dependent ");
        }
        info.append("\n").append(getRightEndpoint().toString());

        info.append("Mappings: ");
        // A separator goes before every mapping except the first, so two mappings print as a=b,
        // c=d and an empty list prints nothing after the label.
        boolean firstOne = true;
        for(Pair<FunctionParameterVO, FunctionParameterVO> mapping: this.getLeftRightMappings()) {
            if (firstOne){
                firstOne = false;
            }
            else{
                info.append(", ");
            }
            info.append(mapping.getFirst()).append("=")
                .append(mapping.getSecond());
        }

        info.append("'\n");
        info.append("Valid: ").append(this.valid).append("\n");

        return info.toString();
    }


    /**
     * Stores into databaseName, which getDatabaseName reads back even though the setter and getter
     * names differ.
     */
    public void setDatabase(String destinationDatabase) {
        this.databaseName = destinationDatabase;
    }


    public String getDatabaseName() {
        return this.databaseName;
    }

}
