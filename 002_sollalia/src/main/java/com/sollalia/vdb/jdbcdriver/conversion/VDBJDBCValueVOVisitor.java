/*
 * Converts server value objects into JDBC-facing Java objects by double dispatch: a caller sets
 * the expected type description, calls accept on a ValueVO, and then reads getResult. Scalar
 * visits copy the plain value, dates become Timestamps and blobs become VDBJDBCBlob. Registers and
 * arrays recurse through this same visitor and wrap their converted children in VDBJDBCStruct or
 * VDBJDBCArray. The type field is shared state that the recursion overwrites, so callers must set
 * it again before each top-level conversion.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.vdb.jdbcdriver.VDBJDBCArray;
import com.sollalia.vdb.jdbcdriver.VDBJDBCBlob;
import com.sollalia.vdb.jdbcdriver.VDBJDBCStruct;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BlobVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DecimalVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DoubleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.EnumeratedVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.FloatVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.LongVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.MoneyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.XmlVO;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VDBJDBCValueVOVisitor implements ValueVOVisitor {
    /**
     * Type description guiding register and array conversion. When it is not a matching
     * description, generic names and the value's own field order are used.
     */
    private TypeVO type = null;
    /**
     * Last converted value. Recursive visits overwrite it, so each child result is read right
     * after its accept call.
     */
    private Object result;

    public void visite(BooleanVO value) throws ValueVOVisitorException {
        this.result = value.getBoolean();
    }

    public void visite(DateVO value) throws ValueVOVisitorException {
        // A DateVO becomes a Timestamp built from its millisecond time.
        this.result = new Timestamp(value.getTime());
    }

    public void visite(DoubleVO value) throws ValueVOVisitorException {
        this.result = value.getDouble();
    }

    public void visite(DecimalVO value) throws ValueVOVisitorException {
        this.result = value.getDecimal();
    }

    public void visite(EnumeratedVO value) throws ValueVOVisitorException {
        this.result = value.getValue();
    }

    public void visite(FloatVO value) throws ValueVOVisitorException {
        this.result = value.getFloat();
    }

    public void visite(IntVO value) throws ValueVOVisitorException {
        this.result = value.getInt();
    }

    public void visite(LongVO value) throws ValueVOVisitorException {
        this.result = value.getLong();
    }

    public void visite(MoneyVO value) throws ValueVOVisitorException {
        this.result = value.getAmount();
    }

    public void visite(TextVO value) throws ValueVOVisitorException {
        this.result = value.getValue();
    }

    public void visite(BlobVO value) throws ValueVOVisitorException {
        // Blob bytes are wrapped in a driver Blob object rather than returned as a raw array.
        this.result = new VDBJDBCBlob(value.getBytesAsPrimitive());
    }

    public void visite(XmlVO value) throws ValueVOVisitorException {
        this.result = value.getValue();
    }

    /**
     * With a register type description, the fields are taken in the description's element order.
     * Without one, the order of the value's own map is used. Either way the keys are lowercased,
     * and a null field value maps to null.
     */
    @SuppressWarnings("unchecked")
    public void visite(RegisterVO value) throws ValueVOVisitorException {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        // Fallback struct type name when no register description is known; otherwise the
        // description's name replaces it.
        String regType = "register";
        if (this.type instanceof com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO) {
            regType = this.type.getName();
            List<RegisterValueVO> elements = ((com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO) this.type)
                    .getElements();

            for (RegisterValueVO regValue : elements) {
                // Each element's type is installed before recursing so nested registers and arrays
                // are converted with their own description. After the loop, type holds the last
                // element's type, not the register's.
                this.type = regValue.getTypeVO();

                String fName = regValue.getName();
                // Keys are lowercased for the struct map. Two field names differing only in case
                // land on one key, and the later value wins.
                String fieldName = fName.toLowerCase();
                ValueVO regVal = value.getValue(fName);

                if (regVal != null) {
                    regVal.accept(this);
                    values.put(fieldName, this.getResult());
                } else {
                    values.put(fieldName, null);
                }
            }
        } else {
            // Generic path: the nested values are visited with whatever type is current at that
            // moment, which may already have been changed by an earlier nested visit.
            for (Map.Entry<String, ValueVO> entry : (value.getValues()).entrySet()) {
                String fieldName = entry.getKey().toLowerCase();
                ValueVO regVal = entry.getValue();

                if (regVal != null) {
                    regVal.accept(this);
                    values.put(fieldName, this.getResult());
                } else {
                    values.put(fieldName, null);
                }
            }
        }

        try {
            // A SQLException from building the struct is rethrown as a ValueVOVisitorException
            // that carries only its message.
            this.result = new VDBJDBCStruct(values, regType);
        } catch (SQLException e) {
            throw new ValueVOVisitorException(e.getMessage());
        }
    }

    public void visite(ArrayVO value) throws ValueVOVisitorException {
        List<Object> convertedValues = new LinkedList<Object>();
        Iterator it = value.getValues().iterator();
        // Remains null unless the current type is an array description. Elements are then visited
        // with a null type, so nested registers take the generic path and get the name "register".
        TypeVO arrayType = null;
        String regType = "array";

        // With an array description, the element type's name becomes the array's type name passed
        // to VDBJDBCArray.
        if (this.type instanceof com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO) {
            arrayType = ((com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO) this.type)
                    .getArrayTypeVO();
            regType = arrayType.getName();
        }

        while (it.hasNext()) {
            ValueVO val = (ValueVO) it.next();
            if (val != null) {
                // The element type is restored before every element because visiting a register
                // element overwrites the type field.
                this.type = arrayType;
                val.accept(this);
                convertedValues.add(this.getResult());
            } else {
                convertedValues.add(null);
            }
        }

        try {
            this.result = new VDBJDBCArray(convertedValues, regType);
        } catch (SQLException e) {
            throw new ValueVOVisitorException(e.getMessage());
        }
    }

    public TypeVO getType() {
        return this.type;
    }

    /**
     * Must be called before accept for registers and arrays to use their named descriptions.
     */
    public void setType(TypeVO type) {
        this.type = type;
    }

    /**
     * Valid only right after an accept call; it returns whatever value was last converted.
     */
    public Object getResult() {
        return this.result;
    }
}
