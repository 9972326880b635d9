package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.operator;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

/**
 * This class represents an operator. It has a type and children.
 */
public class OperatorVO extends VDBObject {

    /**
     * Changing this value breaks deserialization of previously serialized operators.
     */
    protected static final long serialVersionUID = 3906370432800929847L;

    /** The children. */
    private List _children = null;

    /**
     * The type.
     */
    private String _type = null;


    /**
     * Instantiates a new operator vo.
     * 
     */
    public OperatorVO() {

    }


    /**
     * Sets the operator type.
     * 
     * @param type
     *            the new type
     */
    public void setType(String type) {
        this._type = type;
    }


    /**
     * Gets the operator type.
     * 
     * @return the type
     */
    public String getType() {
        return this._type;
    }


    /**
     * Sets the children of this operator.
     * 
     * @param children
     *            the new children
     */
    public void setChildren(List children) {
        // This is a raw list, so no element type is enforced. It is stored by reference and may be
        // null.
        this._children = children;
    }


    /**
     * Gets the children of this operator.
     * 
     * @return the children
     */
    public List getChildren() {
        return this._children;
    }


    /**
     * To string.
     * 
     * @return the string representing this operator and its children
     */
    @Override
    public String toString() {
        // The type and the children are printed even when null, for example "type: 'null'".
        return "name: '" + this.getName() + "' type: '" + this.getType()
            + "'\nchildren: " + PrintUtils.printList(this._children);
    }
}
