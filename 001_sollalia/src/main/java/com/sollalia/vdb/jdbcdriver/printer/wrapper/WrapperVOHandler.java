/*
 * Turns wrapper metadata trees into nested RegisterVO values and flattens collections and maps
 * into comma-separated strings, as shared helpers for message handlers that subclass it.
 * convertMetadata walks the raw values of a register and recurses into nested registers and
 * arrays, so the output nests as deeply as the metadata does. Subclasses supply the format method
 * and call these helpers while building result rows.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class WrapperVOHandler implements MessageVOHandler {

	
    /**
     * Builds one register entry per raw value, keyed by that raw value's name; null metadata
     * returns null instead of an empty register.
     */
    protected RegisterVO convertMetadata(WrapperMetaRegisterRawVO metadata) {

        if (metadata == null) {
            return null;
        }
        RegisterVO register = new RegisterVO();

        // Each loop pass sets this in every branch before it is added, so no value carries over
        // from the previous raw.
        ValueVO value = null;

        for (WrapperMetaRawValueVO raw : metadata.getMetaRawValues()) {
            // raw type 2 is a register, 1 an array, anything else a simple value
            if (raw.getRawType() == WrapperMetaRawValueVO.REGISTER) {
                WrapperMetaRegisterRawVO registerRaw = (WrapperMetaRegisterRawVO) raw;
                value = this.convertMetadata(registerRaw);
            } else if (raw.getRawType() == WrapperMetaRawValueVO.ARRAY) {
                WrapperMetaArrayRawVO arrayRaw = (WrapperMetaArrayRawVO) raw;
                ArrayVO arrayValue = new ArrayVO();
                // The array's inner register is converted recursively and only its values are
                // kept, so element names are dropped; the raw List cast lets the ValueVO list pass
                // the setter's generic type.
                arrayValue.setValues((List) new LinkedList<ValueVO>(this.convertMetadata(arrayRaw.getMetaRegister()).getValues().values()));
                value = arrayValue;
            } else {
                // Any raw type other than register or array is cast to the simple kind, so a new
                // raw type would fail here with a ClassCastException.
                WrapperMetaSimpleRawVO simpleRaw = (WrapperMetaSimpleRawVO) raw;

                // A simple field is shown as a three-entry register of text values (name, mapping
                // and the type's name) rather than as a bare value.
                RegisterVO simpleRegister = new RegisterVO();
                simpleRegister.addValue("name", new TextVO(simpleRaw.getName()));
                simpleRegister.addValue("mapping", new TextVO(simpleRaw.getMapping()));
                simpleRegister.addValue("type", new TextVO(simpleRaw.getType().getName()));

                value = simpleRegister;
            }

            register.addValue(raw.getName(), value);
        }


        return register;
    }

    /**
     * Joins each element's toString with commas and no spaces, for example [a, b, c] gives
     * "a,b,c"; a null or empty collection gives "".
     */
    protected String getList(Collection collection) {
        StringBuilder builder = new StringBuilder();

        if (collection != null) {
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                builder.append(iterator.next());
                // Checking hasNext after appending puts commas only between elements, never after
                // the last.
                if (iterator.hasNext()) {
                    builder.append(",");
                }

            }
        }

        return builder.toString();
    }

    /**
     * Writes each entry as "key : value" joined by commas in the map's key iteration order, for
     * example {x=1, y=2} gives "x : 1,y : 2"; a null map gives "".
     */
    protected String getMapAsList(Map map) {
        StringBuilder builder = new StringBuilder();

        if (map != null) {
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                builder.append(key + " : " + map.get(key));
                if (iterator.hasNext()) {
                    builder.append(",");
                }

            }
        }

        return builder.toString();
    }


}
