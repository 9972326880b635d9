/*
 * Turns a base view description into an ordered list of VQL statements. baseViewToVQL first emits
 * statements for the enumerated, array and register types the fields use, collected by addTypes.
 * An optional DROP VIEW and the CREATE TABLE statement follow. An ALTER TABLE then carries cache,
 * swap, search method, index and statistics settings, followed by an optional CHOWN and the
 * trigger statement. The static helpers build individual clauses; searchMethodToVQL and the
 * constraint writer use the instance's function visitor to render field expressions.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.TriggerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.EnumeratedVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodBaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodCapacityVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class BaseView2VQLConverter implements VDBObject2VQLConverter {
	
	/**
	 * Renders field names, search method fields and output fields as VQL expressions; it is built
	 * once per converter and shared by every conversion.
	 */
	private final Function2VQLVisitor functionVisitor;
	/**
	 * Overwritten by every call of the seven-argument toVQL and handed on, with parentName, when
	 * the collected types are converted.
	 */
	private VQLPropertiesVO vqlProperties;
	private String parentName;
	
	public BaseView2VQLConverter(){
		functionVisitor = new Function2VQLVisitor(false, false);
	}
	
	@Override
	public List<String> toVQL(VDBObject object, boolean generateIfNotExists,
	        boolean dropSimmilarDBObjects, boolean dropWrappersAndTypes, 
	        HashMap<String,String> options) throws InvalidVDBObjectException {
	    // Delegates with no properties and no parent name, so the type statements are converted
	    // with null for both.
	    return this.toVQL(object, generateIfNotExists, dropSimmilarDBObjects, dropWrappersAndTypes, options, null, null);
	}

	@Override
	public List<String> toVQL(VDBObject object, boolean generateIfNotExists, boolean dropSimmilarDBObjects, boolean dropWrappersAndTypes, HashMap<String, String> options, VQLPropertiesVO vqlProperties, String parentName) throws InvalidVDBObjectException {
		this.vqlProperties = vqlProperties;
		this.parentName = parentName;
		return baseViewToVQL((BaseViewVO) object, dropWrappersAndTypes, generateIfNotExists, dropSimmilarDBObjects, VDBObject2VQLConverterUtil.isGenerateProperties(options), options);
	}
    
    /**
     * Produces the statements without generating properties and with no options map.
     */
    public List<String> baseViewToVQL(BaseViewVO vo, boolean changeOwner, boolean dropSimmilarDBObjects, boolean generateIfNotExists) throws InvalidVDBObjectException{
    	return this.baseViewToVQL(vo, changeOwner, dropSimmilarDBObjects, generateIfNotExists, false, null);
    }
	
	    
    /**
     * Statements are collected in emission order, so the types a table depends on always come
     * before the table and the table before its ALTER and trigger statements.
     */
    public List<String> baseViewToVQL(BaseViewVO vo, boolean changeOwner, boolean dropSimmilarDBObjects, boolean generateIfNotExists, boolean generateProperties, HashMap<String,String> options) throws InvalidVDBObjectException{

		List<String> vql = new LinkedList<String>();
		
		String getDropVQL = "DROP VIEW IF EXISTS "+ UtilConverter.getIdentifier(vo.getName(), generateProperties) + " CASCADE";
    	
		StringBuffer sbVQL = new StringBuffer();
		
		String replace = (generateIfNotExists)?" OR REPLACE":""; 
		
		boolean hasSearchMethod = (vo.getSearchMethods() != null && vo.getSearchMethods().size() > 0);
		boolean hasIndex = vo.hasSomeIndex();
		
		// full cache without search methods is written as a materialized table
		boolean isMatview = (
				2==vo.getCacheMode() && !hasSearchMethod
		);		

		String materialized = "MATERIALIZED";
		
		if (vo.isTemporary()){
		    materialized="TEMPORARY";
		}

		//Create BV
		sbVQL.append("CREATE" + replace +
				(isMatview?" " + materialized:"") + " TABLE " + UtilConverter.getIdentifier(vo.getName(), generateProperties));

		if(!isMatview){
			sbVQL.append(" I18N "+ UtilConverter.getIdentifier(vo.getI18n(), generateProperties));
		}
		

		sbVQL.append(" (");

		// The list keeps dependency order, while the TreeSet of names stops a type shared by
		// several fields from being emitted twice.
		List<TypeVO> typesWithoutDuplicates = new LinkedList<TypeVO>();
        Set<String> names = new TreeSet<String>();
		
		Iterator<TableFieldVO> itFields = vo.getFields().iterator();
		while(itFields.hasNext()){
			TableFieldVO field = itFields.next();
			
			/*Get field types*/			
			addTypes(typesWithoutDuplicates,field.getFieldType(),names);
			
			sbVQL.append("\n    " + functionVisitor.toVQL(field.getFieldName().getFunctionParameter(), generateProperties) +
					":" + UtilConverter.getIdentifier(field.getFieldType().getName(), generateProperties));
			
			sbVQL.append(TableFieldProperty2VQLConverter.toVQL(generateProperties, field.getProperties(), vo.getName()));
			
			if(itFields.hasNext()){
				sbVQL.append(", ");
			}
		}
		
		sbVQL.append("\n)");
		
		if (generateIfNotExists && VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options)){
			sbVQL.append(" WITH DROP TYPES WRAPPERS");
		}
		
		// Type statements are added before the drop and the CREATE statement, although the CREATE
		// text is not finished until FOLDER, DESCRIPTION and the primary key are appended below.
		vql.addAll(VDBObject2VQLConverterUtil.toVQL(typesWithoutDuplicates, dropSimmilarDBObjects, generateIfNotExists, false, options, vqlProperties, parentName));
		
		if (dropSimmilarDBObjects) vql.add(getDropVQL);
		// A null folder or the root folder "/" produces no FOLDER clause.
		if(vo.getFolder()!=null && !"/".equals(vo.getFolder())){
			sbVQL.append("    FOLDER = "+ UtilConverter.surroundAndEscapeLiteral(vo.getFolder(),generateProperties));
		}
		if (vo.getElementDescription()!=null && vo.getElementDescription().length()>0){
			sbVQL.append("    DESCRIPTION = "+ UtilConverter.surroundAndEscapeLiteral(vo.getElementDescription(),generateProperties));
		}
	    if (vo.hasPrimaryKey()){
        	sbVQL.append(Constraint2VQLConverter.toVQL(vo.getPrimaryKey().getName(), vo.getPrimaryKey().getColumns(), false, generateProperties)).append("\n");
        }
		vql.add(sbVQL.toString().replaceAll("    ", "    "));
	    
		
		
		// Collects every ALTER TABLE clause; if nothing is added, no ALTER statement is emitted at
		// all.
		StringBuffer sbVQL2 = new StringBuffer();

		if (!isMatview){
		    sbVQL2.append("\n     " + cacheStatusToVQL(vo));
			Long batchSize = vo.getBatchSizeInCache();
			
			if (batchSize!=null) {
			    // A batch size of 0 means the server default; null leaves the clause out.
			    if (batchSize==0) {
			        sbVQL2.append("\n     BATCHSIZEINCACHE DEFAULT");
			    } else {
			        sbVQL2.append("\n     BATCHSIZEINCACHE ").append(batchSize.toString());
			    }
			}
			
			// TTL 0 maps to DEFAULT and -1 to NOEXPIRE; any other value is written as is, e.g.
			// 3600 gives "TIMETOLIVEINCACHE 3600".
			long ttlInCache = vo.getTtlInCache();

			String ttlString = "";
			if (ttlInCache==0) {
			    ttlString="DEFAULT";
			} else if (ttlInCache==-1) {
			    ttlString="NOEXPIRE";
			} else {
			    ttlString=Long.toString(ttlInCache);
			}
			sbVQL2.append("\n     TIMETOLIVEINCACHE ").append(ttlString);   
		}		
		
		if (!"DEFAULT".equalsIgnoreCase(vo.getSwapStatus())){ 
		    sbVQL2.append("\n     SWAP ").append(vo.getSwapStatus());
		}
					
		// Sizes of zero or below are treated as unset and produce no clause.
		if (vo.getSwapMaxSize()>0) sbVQL2.append("\n     SWAPSIZE ").append(vo.getSwapMaxSize());
		if (vo.getResultMaxSize()>0) sbVQL2.append("\n     MAXRESULTSIZE " +vo.getResultMaxSize());
			
		if (hasSearchMethod){
			for(SearchMethodBaseVO searchMethod : (List<SearchMethodBaseVO>) (List) vo.getSearchMethods()){
			    sbVQL2.append(searchMethodToVQL(searchMethod, generateProperties));
			}
		}
		
		// Only indexes that are user defined and not propagated are declared, from both the view
		// and the cache index maps; if none qualifies, nothing is appended even though the view
		// has indexes.
		if(hasIndex){
			StringBuilder sbIndex =new StringBuilder();
			boolean hasNonDefaultIndex = false;
			if(vo.hasIndexes()){
				for(Map.Entry<String, IndexVO> index : vo.getIndexes().entrySet()){
					if(index.getValue().isUserDefined() && !index.getValue().getPropagated()){
						sbIndex.append("\n " +IndexVO2VQLConverter.toVQL(index.getValue(),"    ", generateProperties));
						hasNonDefaultIndex = true;
					}
				}
				
			}
			if(vo.hasCacheIndexes()){
				for(Map.Entry<String, IndexVO> index : vo.getCacheIndexes().entrySet()){
					if(index.getValue().isUserDefined() && !index.getValue().getPropagated()){
						sbIndex.append("\n " +IndexVO2VQLConverter.toVQL(index.getValue(),"    ", generateProperties));
						hasNonDefaultIndex = true;
					}
				}				
			}
			if(hasNonDefaultIndex){
			    sbVQL2.append(sbIndex.toString());
			}
		}
		
		// delegateStatsQuery
            if (!vo.isDelegateStatsQuery()) {
                sbVQL2.append("\n     DELEGATESTATSQUERY = false");
            }
		
        if (sbVQL2.length()>0){
            vql.add("ALTER "
                    + "TABLE "
                    + UtilConverter.getIdentifier(vo.getName(), generateProperties)
                    + sbVQL2.toString().replaceAll("    ", "    "));
        }
		
		// cambiar propietario?
		if(	changeOwner && 
			vo.getElementProperties().getUserCreator()!=null && 
			!(vo.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**"))){

			StringBuffer auxsbVQL = new StringBuffer();
			StringBuffer sbOwner = new StringBuffer();
			sbOwner.append("CHOWN " + UtilConverter.getIdentifier(vo.getElementProperties().getUserCreator(), generateProperties));
			sbOwner.append(" VIEW " + UtilConverter.getIdentifier(vo.getName(), generateProperties));
			if(changeOwner && 
			vo.getElementProperties().getLastUserModifier()!=null && 
			(!vo.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))){
				sbOwner.append(" LASTMODIFICATIONUSER " + UtilConverter.getIdentifier(vo.getElementProperties().getLastUserModifier(), generateProperties));
			}
			vql.add(sbOwner.toString());
		}
		
        if (vo.getTrigger()!=null){
            vql.addAll(triggersToVQL(vo.getTrigger()));
        }
		

		return vql;
	}

	
	/**
	 * Builds the CACHE clause from the cache mode: 0 gives OFF, 1 gives PARTIAL with optional
	 * EXACT and PRELOAD, 2 gives FULL, and any other value falls back to OFF. For example, mode 1
	 * with both flags set yields "CACHE PARTIAL EXACT PRELOAD".
	 */
	public static String cacheStatusToVQL(ViewVO vo){
	    StringBuilder sb = new StringBuilder("CACHE ");
	    switch (vo.getCacheMode()) {
	    case 0:
	        sb.append("OFF");
	        break;
	    case 1:
	        sb.append("PARTIAL");
	        if (vo.isCacheExact()){
	            sb.append(" EXACT");
	        }
	        
	        if (vo.isCacheExplicit()){
	            sb.append(" PRELOAD");
	        }
	        break;
	    case 2:
	        sb.append("FULL");
	        break;
	    default:
	        sb.append("OFF");
	        break;
	    }
	    return sb.toString();
	}
    
    /**
     * Returns a single CREATE TRIGGER statement. The INSTEAD OF GLOBAL and SELECT keywords are
     * added only for those exact trigger type and operation values, and the names are written as
     * given.
     */
    public static List<String> triggersToVQL(TriggerVO trigger){
        List<String> ret = new ArrayList<String>(1);        
        StringBuilder sb = new StringBuilder("CREATE TRIGGER ");
        sb.append(trigger.getName());
        if (trigger.getTriggerType().equals(TriggerVO.TYPE_INSTEAD_OF_GLOBAL)){
            sb.append(" INSTEAD OF GLOBAL");            
        } 
        if (trigger.getAffectedOperation().equals(TriggerVO.OPERATION_SELECT)){
            sb.append(" SELECT");            
        } 
        sb.append(" ON ").append(trigger.getViewName()).append(" CALL ").append(trigger.getProcedureName());
        
        ret.add(sb.toString());  
        
        return ret;
    }

	
	/**
	 * Adds a type only if it is an enumerated, array or register type not yet seen by name.
	 * Element types are recursed into first, so dependencies precede their container. For example,
	 * an array of registers holding an enumerated field is listed as enumerated, register, array.
	 */
	public final static void addTypes(List<TypeVO> list, TypeVO type, Set<String> names){
        if(!names.contains(type.getName()) && 
            (type instanceof EnumeratedVO || type instanceof ArrayVO || type instanceof RegisterVO)
            ){
            if(type instanceof ArrayVO){
                addTypes(list, ((ArrayVO)type).getArrayTypeVO(), names);
            }else if(type instanceof RegisterVO && ((RegisterVO)type).getElements() != null){
                for(RegisterValueVO rvVO : ((RegisterVO)type).getElements()){
                    addTypes(list, rvVO.getTypeVO(), names);
                }
            }
            list.add(type);
            names.add(type.getName());
        }
    }
	
	
	/**
	 * Writes one ADD SEARCHMETHOD clause with its I18N, a CONSTRAINTS block at indentation level
	 * 1, an optional OUTPUTLIST and the WRAPPER given by the wrapper's type and name.
	 */
	private final String searchMethodToVQL(SearchMethodBaseVO searchMethod, boolean generateProperties){
		StringBuffer sb = new StringBuffer();		
		String indentLevel1 = "\n    ";		
		
		sb.append(
				indentLevel1 + " " + "ADD SEARCHMETHOD " + UtilConverter.getIdentifier(searchMethod.getName(), generateProperties) + "(");

		sb.append(indentLevel1 + "    " + "I18N "
				+ UtilConverter.getIdentifier(searchMethod.getI18n(), generateProperties));

		sb.append(indentLevel1 + "    "
				+ "CONSTRAINTS (");

		sb.append(searchMethodConstraintsToVQL(searchMethod
				.getConstraints(), 1, generateProperties));
		sb.append(indentLevel1 + "    "
				+ ")");

		// OUTPUTLIST is omitted when the initial output fields are null or empty.
		if (searchMethod.getInitOutputFields() != null
				&& searchMethod.getInitOutputFields().size() > 0) {
			sb.append(indentLevel1 + "    "
					+ "OUTPUTLIST (");

			Iterator<FieldVO> itFieldVO = searchMethod
					.getInitOutputFields().iterator();
			while (itFieldVO.hasNext()) {
				FieldVO field = itFieldVO.next();
				sb.append(functionVisitor.toVQL(field, generateProperties));
				if (itFieldVO.hasNext()) {
					sb.append(", ");
				}
			}
			sb.append(indentLevel1 + "    "
					+ ")");
		}    
			
		SearchMethodWrapperVO wrapper = searchMethod.getWrapper();
		
		sb.append(indentLevel1 + "    "
				+ "WRAPPER (" + wrapper.getWrapperType() + " "+ UtilConverter.getIdentifier(wrapper.getName(), generateProperties) +  ")");					
				
		sb.append(indentLevel1 + ")");
		
		return sb.toString();
	}
	
	
	/**
	 * Writes the constraints without generated properties at the given indentation level.
	 */
	public final String getSearchMethodConstraintsVQL(List<SearchMethodCapacityVO> SearchMethodCapacityVOList, int identationLevel){
		return searchMethodConstraintsToVQL(SearchMethodCapacityVOList, identationLevel, false);
	}

	private final String searchMethodConstraintsToVQL(List<SearchMethodCapacityVO> SearchMethodCapacityVOList, int identationLevel, 
			boolean generateProperties){
		StringBuffer sb = new StringBuffer();
		// The prefix is a newline plus four spaces per indentation level; each ADD line then gets
		// eight more spaces and a leading space.
		String sSearchMethodConstraints = "\n";
		
		for(int i=0;i<identationLevel;i++) sSearchMethodConstraints+="    ";
		
		for(SearchMethodCapacityVO capacity : SearchMethodCapacityVOList){			    
			sb.append(
					sSearchMethodConstraints + "    " + "    " + 
					" ADD " + functionVisitor.toVQL(capacity.getField(), generateProperties));
			// obligatority 2 is written without an operator list
			if(2 != capacity.getObligatority()){
				sb.append(" (" + PrintUtils.printList(capacity.getOperators(), PrintUtils.COMMA) + ")");
			}
			
			sb.append(" " + SearchMethodCapacityVO.toObligatorityString(capacity.getObligatority()));								
			sb.append(" " + SearchMethodCapacityVO.toMultiplicityString(capacity.getMultiplicity()));                             
		
			// With values present they are quoted and comma separated; with none, obligatority 2
			// still needs an empty "()" and other obligatorities write nothing.
			if(capacity.getValues()!=null && capacity.getValues().size()>0){
			    sb.append(" ( ");
				Iterator<String> itValue = capacity.getValues().iterator();
				while(itValue.hasNext()){
				    sb.append(UtilConverter.surroundAndEscapeLiteral(itValue.next(), generateProperties));
					if(itValue.hasNext()){
					    sb.append(", ");
					}
				}
				sb.append(")");
			} else if(2 == capacity.getObligatority()){
				sb.append(" ()");
			}
			
			}
		
		return sb.toString();
	}
}
