/*
 * Supplies the helpers shared by the wrapper handlers, each of which implements format and builds
 * its result cells with them. replaceNull normalises text, convertMetadata turns the raw metadata
 * tree into nested RegisterVO and ArrayVO values, and getList and getMapAsList flatten collections
 * and maps into comma-separated strings.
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
import java.util.Map;

public abstract class WrapperVOHandler implements MessageVOHandler {

    /**
     * Replaces null object by empty strings
     */
    protected String replaceNull(String value) {
        return value != null ? value : "";
    }

    /**
     * Converts wrapper metadata into a Register Value.
     * Used for the output schema values in different wrappers
     */
    protected RegisterVO convertMetadata(WrapperMetaRegisterRawVO metadata) {
        // A missing metadata tree yields a null cell rather than an empty register, while an empty
        // raw value list yields an empty RegisterVO.
        if (metadata == null) {
            return null;
        }

        RegisterVO result = new RegisterVO();
        ValueVO value = null;

        // Each raw value becomes one entry of result keyed by its own name. Register values
        // recurse, so the nesting depth follows the metadata tree.
        Iterator it = metadata.getMetaRawValues().iterator();
        while (it.hasNext()) {
            WrapperMetaRawValueVO rawValue = (WrapperMetaRawValueVO) it.next();
            // raw type 2: register, 1: array, otherwise simple
            if (rawValue.getRawType() == 2) {
                WrapperMetaRegisterRawVO reg = (WrapperMetaRegisterRawVO) rawValue;
                value = convertMetadata(reg);
            }
            else if (rawValue.getRawType() == 1) {
                WrapperMetaArrayRawVO array = (WrapperMetaArrayRawVO) rawValue;
                ArrayVO arr = new ArrayVO();
                // The array's element register is converted recursively and only its values are
                // kept, in the iteration order of the map from getValues; the keys are dropped.
                arr.setValues(new LinkedList<ValueVO>(convertMetadata(array.getMetaRegister()).getValues().values()));
                value = arr;
            }
            else {
                // A simple field becomes a three-entry register holding its name, its mapping and
                // the name of its type object.
                WrapperMetaSimpleRawVO simple = (WrapperMetaSimpleRawVO) rawValue;
                RegisterVO simpleReg = new RegisterVO();
                simpleReg.addValue("name", new TextVO(simple.getName()));
                simpleReg.addValue("mapping", new TextVO(simple.getMapping()));
                simpleReg.addValue("type", new TextVO(simple.getType().getName()));
                value = simpleReg;
            }
            result.addValue(rawValue.getName(), value);
        }

        return result;
    }

    /**
     * Joins elements with a bare comma, so [a, b, c] gives "a,b,c"; null or empty input gives an
     * empty string.
     */
    protected String getList(Collection c) {
        StringBuilder result = new StringBuilder();
        if (c != null){
            Iterator it = c.iterator();
            while (it.hasNext()) {
                result.append(it.next());
                if (it.hasNext()) {
                    result.append(",");
                }
            }
        }
        return result.toString();
    }

    /**
     * Produces "key : value" pairs joined by commas in the map's key order, so {x=1, y=2} gives "x
     * : 1,y : 2"; null gives an empty string.
     */
    protected String getMapAsList(Map map) {
        StringBuilder result = new StringBuilder();
        if (map != null){
            Iterator keys = map.keySet().iterator();
            while (keys.hasNext()) {
                Object key = keys.next();
                result.append(key + " : " + map.get(key));
                if (keys.hasNext()) {
                    result.append(",");
                }
            }
        }
        return result.toString();
    }
}
