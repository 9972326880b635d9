package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;

/**
 *
 * Composed of name and lists of references.
 *
 */
public class TypeDescVO extends VDBObject{

    protected static final long serialVersionUID = 3544389201702302264L;

    protected boolean erroneous;
    /**
     * Raw LinkedLists that stay null until set. The setters keep the caller's list, not a copy, so
     * readers must cast the elements.
     */
    protected LinkedList typeRefs;
    protected LinkedList viewRefs;
    protected LinkedList procedureRefs;

    /**
     *Default constructor.
     */
    public TypeDescVO() {
        super();
    }


    /**
     * @return true if the type is erroneous.
     */
    public boolean isErroneous() {
        return erroneous;
    }

    /**
     * Sets erroneous value.
     */
    public void setErroneous(boolean erroneous) {
        this.erroneous = erroneous;
    }

    /**
     * @return List containing all the types that use this type.
     */
    public LinkedList getTypeRefs() {
        return typeRefs;
    }

    /**
     * Sets typeRefs value.
     */
    public void setTypeRefs(LinkedList typeRefs) {
        this.typeRefs = typeRefs;
    }

    /**
     * @return List containing all the views that use this type.
     */
    public LinkedList getViewRefs() {
        return viewRefs;
    }

    /**
     * Sets viewRefs value.
     */
    public void setViewRefs(LinkedList viewRefs) {
        this.viewRefs = viewRefs;
    }

    /**
     * @return List containing all the procedures that use this type.
     */
    public LinkedList getProcedureRefs() {
        return procedureRefs;
    }

    /**
     * Sets procedureRefs value.
     */
    public void setProcedureRefs(LinkedList procedureRefs) {
        this.procedureRefs = procedureRefs;
    }

    @Override
    public String toString(){
        // Any reference list that was never set prints as null, e.g. "name: t viewRefs: null
        // procedureRefs: null typeRefs: null".
        return "name: " + this.getName() + " viewRefs: " +this.getViewRefs()+ " procedureRefs: " +this.getProcedureRefs()+ " typeRefs: " +this.getTypeRefs();
    }
}
