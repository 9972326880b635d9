/*
 * Produces VQL for user-defined types. The seven-argument toVQL sends array types to arrayToVQL
 * and register types to registerToVQL; any other TypeVO yields an empty list. Both builders share
 * getDropTypeSentence for an optional leading "DROP TYPE IF EXISTS ... CASCADE". Both also use
 * getWithDropTypes, whose WITH DROP TYPES suffix takes the place of OR REPLACE when both are
 * requested.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.TableFieldProperty2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Type2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropElementIfExists, boolean createOrReplaceElement, boolean mergeOwner, HashMap<String, String> params)
            throws InvalidVDBObjectException {
        return toVQL(vdbObject, dropElementIfExists, createOrReplaceElement, mergeOwner, params, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropElementIfExists, boolean createOrReplaceElement, boolean mergeOwner,
            HashMap<String, String> params, VQLPropertiesVO drivers, String routerHost) throws InvalidVDBObjectException {
        List<String> vqlSentences = new LinkedList<String>();
        TypeVO type = (TypeVO) vdbObject;

        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(params);
        if (type instanceof ArrayVO) {
            vqlSentences.addAll(arrayToVQL((ArrayVO) type, dropElementIfExists, createOrReplaceElement,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers(params), generateProperties));
        } else if (type instanceof RegisterVO) {
            RegisterVO registerType = (RegisterVO) type;
            // The check is made here and not in registerToVQL, which on its own would accept null
            // elements and write an empty "AS REGISTER OF ()".
            if (registerType.getElements() == null) {
                throw new InvalidVDBObjectException(registerType, "The register type does not contains any elements");
            }
            vqlSentences.addAll(registerToVQL((RegisterVO) type, dropElementIfExists, createOrReplaceElement,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers(params), generateProperties));
        }

        return vqlSentences;
    }

    private static String getWithDropTypes(boolean dropTypes) {
        if (!dropTypes) {
            return "";
        }
        return " WITH DROP TYPES";
    }

    public List<String> arrayToVQL(ArrayVO type, boolean dropElementIfExists, boolean createOrReplaceElement, boolean dropTypes,
            boolean generateProperties) throws InvalidVDBObjectException {
        List<String> vqlSentences = new LinkedList<String>();
        if (dropElementIfExists) {
            vqlSentences.add(getDropTypeSentence(type.getName(), generateProperties));
        }

        // OR REPLACE is used only when dropTypes is off. Example: array arr of register reg gives
        // "CREATE OR REPLACE TYPE arr AS ARRAY OF reg" with dropTypes off, and "CREATE TYPE arr AS
        // ARRAY OF reg WITH DROP TYPES" with it on.
        final String spaceOrReplace = createOrReplaceElement && !dropTypes ? " " + "OR REPLACE" + " " : " ";
        if (type.getArrayTypeVO() instanceof RegisterVO) {
            String sentence = "CREATE" + spaceOrReplace + "TYPE" + " "
                    + UtilConverter.getIdentifier(type.getName(), generateProperties) + " " + "AS ARRAY OF" + " "
                    + UtilConverter.getIdentifier(type.getArrayTypeVO().getName(), generateProperties);

            sentence += getWithDropTypes(dropTypes);

            vqlSentences.add(sentence);
        } else {
            // The exception discards the list, so a DROP sentence already added above is never
            // returned.
            throw new InvalidVDBObjectException(type, "The array type does not contains a register type.");
        }
        return vqlSentences;
    }

    public List<String> registerToVQL(RegisterVO type, boolean dropElementIfExists, boolean createOrReplaceElement, boolean dropTypes,
            boolean generateProperties) {
        List<String> vqlSentences = new LinkedList<String>();
        if (dropElementIfExists) {
            vqlSentences.add(getDropTypeSentence(type.getName(), generateProperties));
        }

        final String spaceOrReplace = createOrReplaceElement && !dropTypes ? " " + "OR REPLACE" + " " : " ";
        String prefix = "CREATE" + spaceOrReplace + "TYPE" + " "
                + UtilConverter.getIdentifier(type.getName(), generateProperties) + " " + "AS REGISTER OF" + " (";
        StringBuilder sb = new StringBuilder(prefix);
        if (type.getElements() != null) {
            Iterator<RegisterValueVO> it = type.getElements().iterator();

            while (it.hasNext()) {
                // Each element is written as name:typeName, followed by its property clauses when
                // it has any. Example: fields id and label give "(id:int, label:text)".
                RegisterValueVO value = it.next();
                TypeVO valueType = value.getTypeVO();
                sb.append(UtilConverter.getIdentifier(value.getName(), generateProperties) + ":"
                        + UtilConverter.getIdentifier(valueType.getName(), generateProperties));
                if (value.getProperties() != null) {
                    sb.append(TableFieldProperty2VQLConverter.toVQL(generateProperties, value.getProperties().values(), null));
                }
                // The separator is written only when another element follows, so no trailing comma
                // appears.
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
        }
        sb.append(")");
        sb.append(getWithDropTypes(dropTypes));
        vqlSentences.add(sb.toString());

        return vqlSentences;
    }

    /**
     * IF EXISTS makes the drop harmless when the type is absent; CASCADE is always appended.
     */
    private static String getDropTypeSentence(String name, boolean generateProperties) {
        return "DROP TYPE IF EXISTS" + " " + UtilConverter.getIdentifier(name, generateProperties) + " "
                + "CASCADE";
    }
}
