/*
 * Turns a type description into VQL statements. toVQL casts the object to TypeVO and dispatches on
 * its subtype (enumerated, array or register) to one of three public builders. Each builder
 * returns a list holding an optional DROP TYPE IF EXISTS … CASCADE followed by exactly one CREATE
 * TYPE statement. The options map decides whether identifiers are written in property mode and
 * whether the WITH DROP TYPES suffix is added. No state is kept between calls.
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.EnumeratedVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts {@link TypeVO} objects to VQL statements.
 */
public class Type2VQLConverter implements VDBObject2VQLConverter{

	/** {@inheritDoc} */
	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean dropExisting, boolean createOrReplace, boolean addSynonyms, HashMap<String, String> options) throws InvalidVDBObjectException {
		// Passes null for the properties holder and the annotation. The seven-argument form reads
		// neither of them, nor addSynonyms, so both overloads give the same statements.
		return toVQL(vdbObject, dropExisting, createOrReplace, addSynonyms, options, null, null);
	}

	/** {@inheritDoc} */
	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean dropExisting, boolean createOrReplace, boolean addSynonyms, HashMap<String, String> options, VQLPropertiesVO vqlPropertiesVO, String annotationString) throws InvalidVDBObjectException {
		List<String> vql = new LinkedList<String>();
		// A non-TypeVO argument fails here with ClassCastException. A TypeVO of none of the three
		// checked subtypes yields an empty list.
		TypeVO type = (TypeVO) vdbObject;
		final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
		if (type instanceof EnumeratedVO){
			vql.addAll(enumerateToVQL((EnumeratedVO) type, dropExisting, createOrReplace, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options), generateProperties));
		}else if (type instanceof ArrayVO){
			vql.addAll(arrayToVQL((ArrayVO) type, dropExisting, createOrReplace, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options), generateProperties));
		}else if (type instanceof RegisterVO){
			final RegisterVO registerVO = (RegisterVO)type;
			// This rejects a register with a null element list. registerToVQL itself accepts null
			// elements, so a direct caller of it instead gets "AS REGISTER OF ()".
			if(registerVO.getElements() == null) {
				throw new InvalidVDBObjectException(registerVO, "The register type does not contains any elements");
			}
			vql.addAll(registerToVQL(registerVO, dropExisting, createOrReplace, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options), generateProperties));
		}
       return vql;
	}


	/**
	 * Produces the statement placed before the create when dropExisting is set. The name is
	 * formatted with the same property flag as the create, so both statements name the type
	 * identically.
	 */
	private static String dropTypeIfExists(String typeName, boolean userProperties) {
		return "DROP TYPE IF EXISTS " + UtilConverter.getIdentifier(typeName, userProperties) + " CASCADE";
	}
	
	/**
	 * When the flag is false this returns an empty string, so the create statement ends at its
	 * closing parenthesis or element type name.
	 */
	private static String withDropTypesSuffix(boolean useWithDropTypesWrappers) {
		return useWithDropTypesWrappers ? " WITH DROP TYPES" : "";
	}

	public List<String> enumerateToVQL( final EnumeratedVO vo, final boolean dropExisting,
			final boolean orReplace, final boolean useWithDropTypesWrappers, boolean userProperties) {
        final List<String> vql = new LinkedList<String>();

        // DROP
        if (dropExisting) {
            vql.add(dropTypeIfExists(vo.getName(), userProperties));
        }
        // Here OR REPLACE depends only on orReplace. For example, orReplace=true and wrappers=true
        // give "CREATE OR REPLACE TYPE … AS ENUMERATED OF (…) WITH DROP TYPES". Each value is
        // wrapped in single quotes and joined with PrintUtils.COMMA.
        String orReplaceString = orReplace ? " OR REPLACE " : " ";
        final StringBuilder typeSB = new StringBuilder();
        typeSB.append("CREATE").append(orReplaceString).append("TYPE ")
        .append(UtilConverter.getIdentifier(vo.getName(), userProperties)).append(" AS ENUMERATED OF (")
        .append(PrintUtils.printList(vo.getValues(), PrintUtils.COMMA, "'", "'")).append(")");
        
        typeSB.append(withDropTypesSuffix(useWithDropTypesWrappers));
        vql.add(typeSB.toString());
        return vql;
    }

	public List<String> arrayToVQL(final ArrayVO vo, final boolean dropExisting,
			final boolean orReplace, final boolean useWithDropTypesWrappers, boolean userProperties) throws InvalidVDBObjectException {
		final List<String> vql = new LinkedList<String>();

		// DROP
		if (dropExisting) {
			vql.add(dropTypeIfExists(vo.getName(), userProperties));
		}
		// OR REPLACE is left out whenever the WITH DROP TYPES suffix is used. For example,
		// orReplace=true and wrappers=false give "CREATE OR REPLACE TYPE a AS ARRAY OF r". With
		// wrappers=true they give "CREATE TYPE a AS ARRAY OF r WITH DROP TYPES".
		final String orReplaceString = orReplace && !useWithDropTypesWrappers ? " OR REPLACE " : " ";

		// instanceof is false for a null element type too, so that case also throws. The DROP
		// statement already added is lost, because the local list is never returned.
		if (!(vo.getArrayTypeVO() instanceof RegisterVO)) {
			throw new InvalidVDBObjectException(vo,
					"The array type does not contains a register type.");
		}

		final StringBuilder typeSB = new StringBuilder();
		typeSB.append(
				"CREATE" + orReplaceString + "TYPE "  + UtilConverter.getIdentifier(vo.getName(), userProperties) + " AS ARRAY OF "
						+ UtilConverter.getIdentifier(vo.getArrayTypeVO().getName(), userProperties));

		typeSB.append(withDropTypesSuffix(useWithDropTypesWrappers));
		vql.add(typeSB.toString());
		return vql;
	}

	public List<String> registerToVQL(final RegisterVO vo,
			final boolean dropExisting, final boolean orReplace, final boolean useWithDropTypesWrappers, boolean userProperties) {
		final List<String> vql = new LinkedList<String>();

		// DROP
		if (dropExisting) {
			vql.add(dropTypeIfExists(vo.getName(), userProperties));
		}
		// Same rule as for arrays: a true orReplace is ignored when the WITH DROP TYPES suffix is
		// requested.
		String orReplaceString = orReplace && !useWithDropTypesWrappers ? " OR REPLACE " : " ";

		final StringBuilder sb = new StringBuilder();
		sb.append("CREATE" + orReplaceString + "TYPE " + UtilConverter.getIdentifier(vo.getName(), userProperties) + " AS REGISTER OF (");

		if (vo.getElements() != null) {
			RegisterValueVO registerValueVO;
			TypeVO typeVO;
			// An explicit iterator lets the separator be added only when another element follows.
			// This gives "a:t1, b:t2" with no trailing comma.
			for (Iterator<RegisterValueVO> iter = vo.getElements().iterator(); iter
					.hasNext();) {
				registerValueVO = iter.next();
				typeVO = registerValueVO.getTypeVO();
				sb.append(UtilConverter.getIdentifier(registerValueVO.getName(), userProperties)+":"+UtilConverter.getIdentifier(typeVO.getName(), userProperties));
				// Field properties go straight after the element's type and before the separator.
				// They are rendered by TableFieldProperty2VQLConverter with a null third argument.
				if(registerValueVO.getProperties()!=null){
					sb.append(TableFieldProperty2VQLConverter.toVQL(userProperties, registerValueVO.getProperties().values(), null));
				}
				if (iter.hasNext()) {
					sb.append(", ");
				}
			}
		}

		// The closing parenthesis is added even when elements is null, giving an empty "AS
		// REGISTER OF ()".
		sb.append(")");
		sb.append(withDropTypesSuffix(useWithDropTypesWrappers));
		vql.add(sb.toString());
		return vql;
	}
	
}
