package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldVO;

/**
 * VO para tipos array
 */
public class ArrayVO extends TypeVO
{

    /**
     * Fixed serialization id; changing it breaks reading instances serialized with the current
     * value.
     */
    protected static final long serialVersionUID = 3257288019764457779L;

    private TypeVO _typeVO = null;

    public ArrayVO()
    {
        super();
    }

    public void setArrayTypeVO(TypeVO typeVO)
    {
        _typeVO = typeVO;
    }

    public TypeVO getArrayTypeVO()
    {
        return _typeVO;
    }

    /**
     * With a null field or one without subfields the array itself is the type. Subfield type 0
     * consumes one position and resolves the rest against the element type. Type 1 passes the
     * whole path, unconsumed, to the element type. Any other subfield type gives null.
     */
    @Override
    public TypeVO getType(FieldVO field)
    {
        if (field != null && field.hasSubFields())
        {
            SubFieldVO fstSubField = field.getFstSubField();

            if (fstSubField.getType() == 0)   // array position
            {
                // The recursive lookup gets a new FieldVO holding the path minus its first
                // subfield.
                FieldVO newField = new FieldVO(null,null,null,field.getSubFields());
                newField.removeFstSubField();

                return getArrayTypeVO().getType(newField);
            }
            else if (fstSubField.getType() == 1)   // method aplied to array element
            {
                return getArrayTypeVO().getType(field);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return this;
        }
    }

    public String toString()
    {
        return  " array name: '" + this.getName() + "' { " + this._typeVO + "}";
    }

    /**
     * Checks whether the structure of two objects is the same or not
     *
     * @param object
     * @return true if they have the same structure
     */
    public boolean equalsByStructure(Object object)
    {
        if (object instanceof ArrayVO)
        {
            ArrayVO array = (ArrayVO)object;

            // Only the element types are compared; array names are ignored. The element type must
            // be set on both arrays.
            return this.getArrayTypeVO().equalsByStructure(array.getArrayTypeVO()) ;
        }

        return false;
    }

    /**
     * Checks whether the structure of two objects is the same or not
     * using name mapping
     *
     * @param object
     * @return true if the objects have the same structure
     */
    public boolean equalsByStructureWithMapping(Object object)
    {
        if (object instanceof ArrayVO)
        {
            ArrayVO array = (ArrayVO)object;

            return this.getArrayTypeVO().equalsByStructureWithMapping(array.getArrayTypeVO()) ;
        }

        return false;
    }

    /**
     * Checks whether this object could be a detination type of a cast
     *
     * @param object
     * @return true if implicit cast is allowed
     */
    public boolean castAllowedStructure(Object object)
    {
        if (object instanceof ArrayVO)
        {
            ArrayVO array = (ArrayVO)object;

            return this.getArrayTypeVO().castAllowedStructure(array.getArrayTypeVO());
        }

        return false;
    }

    public ArrayVO copy()
    {
        ArrayVO copy = new ArrayVO();

        copy.setName(this.getName());
        // The element type must be set, because copy() is called on it; it is copied deeply, not
        // shared.
        copy.setArrayTypeVO(this.getArrayTypeVO().copy());
        copy.setDatabase(this.getDatabase());
        return copy;
    }

    @Override
    public void accept(TypeVOVisitor visitor) throws TypeVOVisitorException
    {
        visitor.visite(this);
    }
}
