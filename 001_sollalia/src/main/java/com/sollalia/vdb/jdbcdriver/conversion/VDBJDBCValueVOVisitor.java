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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.FloatVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.LongVO;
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

/**
 * <p>
 * The default visitor to convert to the java equivalent.
 * </p>
 *
 */
public class VDBJDBCValueVOVisitor implements ValueVOVisitor {

    /** The TypeVO of the column that is being processed. */
    private TypeVO type = null;

    /** Result of the visitor. */
    private Object result;

    /**
     * Processes the boolean value.
     *
     * @param booleanValue
     *                 the VO with Boolean inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final BooleanVO booleanValue) throws ValueVOVisitorException {
        this.result = Boolean.valueOf(booleanValue.getBoolean());
    }

    /**
     * Processes the date value .
     *
     * @param date
     *                 the VO with the Date inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final DateVO date) throws ValueVOVisitorException {
        // The DateVO time is used as milliseconds since the epoch.
        this.result = new Timestamp(date.getTime());
    }

    /**
     * Processes the double value .
     *
     * @param doubleValue
     *                 the VO with Double inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final DoubleVO doubleValue) throws ValueVOVisitorException {
        this.result = Double.valueOf(doubleValue.getDouble());
    }

    /**
     * Processes the decimal value .
     *
     * @param decimalValue
     *                 the VO with Decimal inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final DecimalVO decimalValue) throws ValueVOVisitorException {
        this.result = decimalValue.getDecimal();
    }

    /**
     * Processes the float value .
     *
     * @param floatValue
     *                 the VO with Float inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final FloatVO floatValue) throws ValueVOVisitorException {

        this.result = Float.valueOf(floatValue.getFloat());
    }

    /**
     * Processes the int value .
     *
     * @param intValue
     *                 the VO with Integer inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final IntVO intValue) throws ValueVOVisitorException {
        this.result = Integer.valueOf(intValue.getInt());
    }

    /**
     * Processes the long value .
     *
     * @param longValue
     *                 the VO with Long inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final LongVO longValue) throws ValueVOVisitorException {
        this.result = Long.valueOf(longValue.getLong());
    }

    /**
     * Processes the text value.
     *
     * @param text
     *                 the VO with the text inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final TextVO text) throws ValueVOVisitorException {
        this.result = text.getValue();
    }

    /**
     * Processes the blob value .
     *
     * @param blobVO
     *                 the VO with the BLOB representation inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final BlobVO blobVO) throws ValueVOVisitorException {
        this.result = new VDBJDBCBlob(blobVO.getBytesAsPrimitive());
    }

    /**
     * Processes the XML value .
     *
     * @param xml
     *                 the VO with the XML inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
	@Override
	public void visite(XmlVO xml) throws ValueVOVisitorException {
		this.result = xml.getValue();
	}

    /**
     * Processes the register value .
     *
     * @param registerVO
     *                 the VO with the register inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final RegisterVO registerVO) throws ValueVOVisitorException {

        // LinkedHashMap keeps fields in the order they are added below.
        Map<String, Object> mapStuct = new LinkedHashMap<String, Object>();

        ValueVO valueTmp = null;

        String typeName = "register";

        // With a register type, fields follow the type's element order and every declared element
        // appears, set to null when the value lacks it. Without one, fields follow the value's own
        // entries and the struct is named "register".
        if (this.type instanceof com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO) {

            typeName = this.type.getName();
            com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO typeRegisterVO = (com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO)this.type;
            // order values following the register type definition
            List<RegisterValueVO> registerValues = typeRegisterVO.getElements();

            String currentElementName = null;

            for (RegisterValueVO currentRegisterValueVO : registerValues) {
                // Each element is visited with its own type so nested registers and arrays get
                // their names. this.type is not restored here; StandardRowVOConverter.doAccept
                // restores it after the top-level visit.
                this.type = currentRegisterValueVO.getTypeVO();

                currentElementName = currentRegisterValueVO.getName();
                // in lowercase (for JDBC compatibility)
                currentElementName = currentElementName.toLowerCase();
                // The lookup uses the declared name as is. Only the struct key is lower-cased, so
                // "Name" is stored under "name".
                valueTmp = registerVO.getValue(currentRegisterValueVO.getName());

                if (valueTmp != null) {
                    valueTmp.accept(this);
                    // getResult is read at once because the next visit overwrites it.
                    mapStuct.put(currentElementName, this.getResult());
                } else {
                    mapStuct.put(currentElementName, null);
                }
            }
        } else {
            for (Map.Entry<String, ValueVO> currentEntry : registerVO.getValues().entrySet()) {

                Object value = null;
                String currentElementName = currentEntry.getKey();
                // in lowercase (for JDBC compatibility)
                currentElementName = currentElementName.toLowerCase();

                valueTmp = currentEntry.getValue();

                if (valueTmp != null) {
                    valueTmp.accept(this);
                    value = this.getResult();
                    mapStuct.put(currentElementName, value);
                } else {
                    mapStuct.put(currentElementName, null);
                }
            }
        }

        try {
            // A failure building the struct is rethrown as ValueVOVisitorException, which doAccept
            // turns back into SQLException.
            this.result = new VDBJDBCStruct(mapStuct, typeName);
        } catch (SQLException e) {

            throw new ValueVOVisitorException(e.getMessage());
        }
    }

    /**
     * Processes the array value .
     *
     * @param arrays
     *                 the VO with the Array inside
     * @throws ValueVOVisitorException
     *                 Error visitor exception
     */
    @Override
    public void visite(final ArrayVO arrays) throws ValueVOVisitorException {

        List<Object> list = new LinkedList<Object>();
        ValueVO valueVO = null;
        com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO arrayVO = null;
        Iterator<?> it = arrays.getValues().iterator();
        TypeVO tempArrayTypeVO = null;

        String arrayTypeName = "array";

        // Without an array type, elements are visited with a null type, so nested registers and
        // arrays fall back to the names "register" and "array".
        if (this.type instanceof com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO) {

            arrayVO = (com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO)this.type;
            tempArrayTypeVO = arrayVO.getArrayTypeVO();
            // The array is named after the type returned by getArrayTypeVO, which is also the type
            // each element is visited with.
            arrayTypeName = tempArrayTypeVO.getName();
        }

        while (it.hasNext()) {
            valueVO = (ValueVO)it.next();

            if (valueVO != null) {
                // The element type is set again before every element because a nested visit
                // replaces this.type.
                this.type = tempArrayTypeVO;
                valueVO.accept(this);
                list.add(this.getResult());
            } else {
                // Null elements stay in place so positions match the source array.
                list.add(null);
            }
        }
        try {
            this.result = new VDBJDBCArray(list, arrayTypeName);
        } catch (SQLException e) {

            throw new ValueVOVisitorException(e.getMessage());
        }
    }

    /**
     * @return the type
     */
    public TypeVO getType() {
        // Returns the type of the current visit. After a register or array visit it may be an
        // element type.
        return this.type;
    }

    /**
     * Sets the type of the column that is being processed.
     *
     * @param value
     *                 the type to set
     */
    public void setType(final TypeVO value) {
        this.type = value;
    }

    /**
     * Gets the result of the processed value.
     *
     * @return returns the result of the processed value
     */
    public Object getResult() {
        // Holds only the last visited value. Nested visits overwrite it, so read it right after
        // accept.
        return this.result;
    }
}
