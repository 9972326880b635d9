/*
 * Holds the values a data source generated for a set of key columns, together with the reference
 * mode that says how those keys are addressed. The constructors preload every column name, and
 * with the second constructor every FieldNameAlias, with a null placeholder. LinkedHashMap keeps
 * them in the order given. put and putField then replace the placeholders with TypeValueObject
 * entries and clear the empty flag. The getters read back the type, value and non-null properties
 * per column or field. The nested GeneratedKeysReferenceMode enum turns a numeric conversion mode
 * into the reference mode to use.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GeneratedKeysVO extends VDBObject {

	
    /**
     * Shared by all enum constants below to log applied or unknown conversions.
     */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(
            "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.GeneratedKeysReferenceMode");
    /**
     * Formatted with the current constant and the constant it converts into.
     */
    private static final String CONVERSION_APPLIED_MSG = "Reference conversion applied: %s into %s";
    private static final String CONVERSION_UNKNOWN_MSG = "Unknown reference conversion mode: %s";
    
    
    /**
     * Conversion mode that may be passed as <i>gMode</i> to
     * {@link GeneratedKeysReferenceMode#applyConversionMode(int, int)}.
     */
    public static final int ALL_GENERATED_KEYS_FIELD_AND_INDEX_LIST_CONVERTED_TO_FIELD_NAME_LIST_MODE = 123;

    /**
     * Conversion mode that may be passed as <i>gMode</i> to
     * {@link GeneratedKeysReferenceMode#applyConversionMode(int, int)}.
     */
    public static final int ALL_GENERATED_KEYS_CONVERTED_TO_FIELD_NAME_LIST_MODE = 103;

    /**
     * Conversion mode under which the current reference mode is kept.
     */
    public static final int NO_CONVERSION_MODE = 0;


    protected static final long serialVersionUID = 8633789391778089136L;
     
	/**
	 * True from construction until the first put or putField and never set back, so placeholders
	 * alone still count as empty.
	 */
	private boolean isEmpty;
    private Map<String, TypeValueObject> generatedKeys; //must be preserved the order of the elements
    /**
     * Keyed by FieldNameAlias, so two aliases of the same name are separate entries; only the
     * second constructor creates this map.
     */
    private Map<FieldNameAlias, TypeValueObject> generatedValues;
    
    /**
     * Fixed at construction; the enum conversion returns a new constant rather than changing this
     * field.
     */
    private GeneratedKeysReferenceMode generatedKeysReferenceMode;
	

    public GeneratedKeysVO (List<String> columnNames, GeneratedKeysReferenceMode modeToConvert) {
    	super();
    	// Sizing from the list only sets the initial capacity; duplicate names in the list
    	// collapse into one placeholder.
    	this.generatedKeys = new LinkedHashMap<String,TypeValueObject>(columnNames.size());
    	for (String col :columnNames) {
    		generatedKeys.put(col, null);
    	}
    	// generatedValues stays null for this constructor, so toString prints nothing and
    	// getFieldColumns cannot be used.
    	this.isEmpty = true;
        this.generatedKeysReferenceMode = modeToConvert;
    }
    
    public GeneratedKeysVO (List<String> columnNames, List<FieldNameAlias> fields, GeneratedKeysReferenceMode modeToConvert) {
    	super();
    	this.generatedKeys = new LinkedHashMap<String,TypeValueObject>(columnNames.size());
    	this.generatedValues = new LinkedHashMap<FieldNameAlias, TypeValueObject>(fields.size());
    	for (String col :columnNames) {
    		generatedKeys.put(col, null);
    	}
    	for (FieldNameAlias field :fields) {
    		generatedValues.put(field, null);
    	}
    	this.isEmpty = true;
        this.generatedKeysReferenceMode = modeToConvert;
    }
    
    /**
     * Replaces the placeholder in place, keeping its position; a column not given at construction
     * is appended at the end instead.
     */
    public void put (String columnName, String type, Map<String, String> propertiesMap, Serializable value) {
    	generatedKeys.put(columnName,new TypeValueObject(type,propertiesMap, value));
    	this.isEmpty = false;
    }
    
    public void putField (FieldNameAlias field, String type, Map<String, String> propertiesMap, Serializable value) {
    	// The same data is stored three times as separate objects, under the alias, under the
    	// plain name and under the pair. If alias and name are equal, the second put simply
    	// overwrites the first.
    	generatedKeys.put(field.alias,new TypeValueObject(type,propertiesMap, value));
    	generatedKeys.put(field.name,new TypeValueObject(type,propertiesMap, value));
    	// Needs generatedValues, which only the two-list constructor creates.
    	generatedValues.put(field,new TypeValueObject(type,propertiesMap, value));
    	this.isEmpty = false;
    }    
    
    /**
     * The column must have received a value through put or putField first, because a preloaded
     * placeholder is null.
     */
    public String getType (String columnName) {
    	return generatedKeys.get(columnName).getType();
    }
    
    public Serializable getValue (String columnName) {
    	return generatedKeys.get(columnName).getValue();
    }    
    
    /**
     * Like getType, the field must have been filled by putField beforehand, or the placeholder
     * lookup yields null.
     */
    public String getFieldType (FieldNameAlias field) {
    	return generatedValues.get(field).getType();
    }
    
    public Serializable getFieldValue (FieldNameAlias field) {
    	return generatedValues.get(field).getValue();
    }    
    
    /**
     * Builds a fresh map, so callers may change it without touching the stored properties.
     */
    public Map<String, Object> getPopertiesMap (String columnName) {
    	Map<String,Object> toReturn = new HashMap<String, Object> ();
    	// An unknown column yields an empty map rather than null.
    	if (generatedKeys.containsKey(columnName)) {
    		for (Map.Entry<String, String> property : generatedKeys.get(columnName).getPropertiesMap().entrySet()) {
    			// Null property values are dropped; a properties map of {a=1, b=null} returns
    			// {a=1}.
    			if (property.getValue() !=null) {
    				toReturn.put(property.getKey(), property.getValue());
    			}
    		}
    	}
    	return toReturn;
    }
 
    public Map<String, Object> getFieldPopertiesMap (FieldNameAlias field) {
    	Map<String,Object> toReturn = new HashMap<String, Object> ();
    	if (generatedValues.containsKey(field)) {
    		for (Map.Entry<String, String> property : generatedValues.get(field).getPropertiesMap().entrySet()) {
    			if (property.getValue() !=null) {
    				toReturn.put(property.getKey(), property.getValue());
    			}
    		}
    	}
    	return toReturn;
    }    
    
    public boolean isEmpty ()  {
    	return isEmpty;
    }

    public GeneratedKeysReferenceMode getGeneratedKeysReferenceMode() {
    	return generatedKeysReferenceMode;
    }

    /**
     * Includes columns still holding null placeholders, in insertion order; after putField both
     * the alias and the name appear.
     */
    public String[] getColumns () {
    	String[] toReturn = new String[generatedKeys.size()];
    	// toArray fills the presized array when it fits, so no second array is allocated.
    	return generatedKeys.keySet().toArray(toReturn);
    }
    
    /**
     * Returns the field pairs in the order of the constructor's list, followed by any pairs added
     * later through putField.
     */
    public FieldNameAlias[] getFieldColumns () {
    	FieldNameAlias[] toReturn = new FieldNameAlias[generatedValues.size()];
    	return generatedValues.keySet().toArray(toReturn);
    }    
    
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder ();
    	// Nothing is printed until a value has been put, and nothing when the object was built
    	// without field aliases.
    	if (!isEmpty && generatedValues != null) {
	    	for (Map.Entry<FieldNameAlias, TypeValueObject> entry : generatedValues.entrySet()) {
	    		// Unfilled placeholders print as "alias -> null", one line per field.
	    		if (entry.getValue() == null) {
	        		sb.append(entry.getKey().getAlias()).append(" -> ").append("null").append('\n');
	    		} else {
	    			sb.append(entry.getKey().getAlias()).append(" -> ").append(entry.getValue().getValue()).append('\n');
	    		}
	    	}
    	}
    	return sb.toString();
    }

    
    /**
     * Name and alias pair used as a map key; both parts take part in equality, and either may be
     * null.
     */
    public static class FieldNameAlias implements Serializable {
		private static final long serialVersionUID = -4847973643534517663L;
		private final String name;
    	private final String alias;
    	/**
    	 * Computed once in the constructor; this is sound because name and alias are final.
    	 */
    	private final int hashCode;
    	
    	public FieldNameAlias (String name, String alias) {
    		this.name = name;
    		this.alias = alias;
    		this.hashCode = Objects.hash(name,alias);
    	}
    	
    	public String getName () {
    		return name;
    	}
    	
    	public String getAlias () {
    		return alias;
    	}
    	
    	/**
    	 * Uses an exact class check, so a subclass instance never equals a FieldNameAlias.
    	 */
    	@Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            FieldNameAlias other = (FieldNameAlias) obj;
            return Objects.equals(name, other.name)
            		&& Objects.equals(alias, other.alias);
            }
    	
        @Override
        public int hashCode() {
            return hashCode;
        }
    }
    
	/**
	 * Holds one generated value with its type name and properties. The properties map is stored by
	 * reference, so later changes by the caller show through.
	 */
	private static class TypeValueObject implements Serializable{
		private static final long serialVersionUID = -484797363516817663L;
		private String type;
		private Serializable value;
		private Map<String,String> propertiesMap;
		
		TypeValueObject (String type, Map<String,String> propertiesMap, Serializable value) {
			this.type = type;
			this.value = value;
			this.propertiesMap = propertiesMap;
		}
		
		private String getType() {
			return type;
		}
		private Serializable getValue() {
			return value;
		}
		private Map<String,String> getPropertiesMap() {
			return propertiesMap;
		}
	}

	 /**
     * Modes in which generated keys are referenced.
     */
    public enum GeneratedKeysReferenceMode {

        /**
         * Returning generated keys as a field name list.
         */
    	RETURNING_FIELD_NAME_LIST {
            // Keeps the field-name list for 0, 103, 120, 123, 203 and 302, and switches to the
            // index list for 210 and 213. It switches to all generated keys for 310 and 312.
            @Override
            public GeneratedKeysReferenceMode applyConversionMode(int gMode, int defaultMode) {
                // the requested mode applies if positive, otherwise the default one
                int mode = gMode > 0 ? gMode : defaultMode;
                // Example: applyConversionMode(0, 213) uses the default 213, logs at debug level
                // and returns RETURNING_FIELD_INDEX_LIST.
                switch (mode) {
                    case NO_CONVERSION_MODE:
                    case ALL_GENERATED_KEYS_CONVERTED_TO_FIELD_NAME_LIST_MODE:
                    case 120:
                    case ALL_GENERATED_KEYS_FIELD_AND_INDEX_LIST_CONVERTED_TO_FIELD_NAME_LIST_MODE:
                    case 203:
                    case 302: {
                        return GeneratedKeysReferenceMode.RETURNING_FIELD_NAME_LIST;
                    }

                    case 210:
                    case 213: {
                        if (logger.isDebugEnabled()) {
                            logger.debug(String.format(
                                    CONVERSION_APPLIED_MSG,
                                    this,
                                    GeneratedKeysReferenceMode.RETURNING_FIELD_INDEX_LIST));
                        }
                        return GeneratedKeysReferenceMode.RETURNING_FIELD_INDEX_LIST;
                    }

                    case 310:
                    case 312: {
                        if (logger.isDebugEnabled()) {
                            logger.debug(String.format(
                                    CONVERSION_APPLIED_MSG,
                                    this,
                                    GeneratedKeysReferenceMode.RETURNING_ALL_GENERATED_KEYS));
                        }
                        return GeneratedKeysReferenceMode.RETURNING_ALL_GENERATED_KEYS;
                    }

                    // Any other value, such as 999, is logged as an error and the field-name list
                    // is kept.
                    default: {
                        logger.error(String.format(CONVERSION_UNKNOWN_MSG, mode));
                        return GeneratedKeysReferenceMode.RETURNING_FIELD_NAME_LIST;
                    }
                }
            }
        },

        /**
         * Returning generated keys as a field index list.
         */
        RETURNING_FIELD_INDEX_LIST {
            // Keeps the index list for 0, 103, 203, 210, 213 and 310, and switches to the
            // field-name list for 120 and 123. It switches to all generated keys for 302 and 312.
            @Override
            public GeneratedKeysReferenceMode applyConversionMode(int gMode, int defaultMode) {
                // the requested mode applies if positive, otherwise the default one
                int mode = gMode > 0 ? gMode : defaultMode;
                // Example: applyConversionMode(-1, 123) falls back to 123 because -1 is not
                // positive, and returns RETURNING_FIELD_NAME_LIST.
                switch (mode) {
                    case NO_CONVERSION_MODE:
                    case ALL_GENERATED_KEYS_CONVERTED_TO_FIELD_NAME_LIST_MODE:
                    case 203:
                    case 210:
                    case 213:
                    case 310: {
                        return RETURNING_FIELD_INDEX_LIST;
                    }

                    case 120:
                    case ALL_GENERATED_KEYS_FIELD_AND_INDEX_LIST_CONVERTED_TO_FIELD_NAME_LIST_MODE: {
                        if (logger.isDebugEnabled()) {
                            logger.debug(String.format(
                                    CONVERSION_APPLIED_MSG,
                                    this, RETURNING_FIELD_NAME_LIST));
                        }
                        return RETURNING_FIELD_NAME_LIST;
                    }

                    case 302:
                    case 312: {
                        if (logger.isDebugEnabled()) {
                            logger.debug(String.format(
                                    CONVERSION_APPLIED_MSG,
                                    this, RETURNING_ALL_GENERATED_KEYS));
                        }
                        return RETURNING_ALL_GENERATED_KEYS;
                    }

                    // Falls back to this constant itself, so an unknown mode never changes the
                    // reference style.
                    default: {
                        logger.error(String.format(CONVERSION_UNKNOWN_MSG, mode));
                        return RETURNING_FIELD_INDEX_LIST;
                    }
                }
            }
        },

        /**
         * Returning all generated keys.
         */
        RETURNING_ALL_GENERATED_KEYS {
            // Keeps all generated keys for 0, 120, 210, 302, 310 and 312, and switches to the
            // field-name list for 103 and 123. It switches to the index list for 203 and 213.
            @Override
            public GeneratedKeysReferenceMode applyConversionMode(int gMode, int defaultMode) {
                // the requested mode applies if positive, otherwise the default one
                int mode = gMode > 0 ? gMode : defaultMode;
                // Example: applyConversionMode(203, 0) uses 203 because it is positive and returns
                // RETURNING_FIELD_INDEX_LIST.
                switch (mode) {
                    case NO_CONVERSION_MODE:
                    case 120:
                    case 210:
                    case 302:
                    case 310:
                    case 312: {
                        return RETURNING_ALL_GENERATED_KEYS;
                    }

                    case ALL_GENERATED_KEYS_CONVERTED_TO_FIELD_NAME_LIST_MODE:
                    case ALL_GENERATED_KEYS_FIELD_AND_INDEX_LIST_CONVERTED_TO_FIELD_NAME_LIST_MODE: {
                        if (logger.isDebugEnabled()) {
                            logger.debug(String.format(
                                    CONVERSION_APPLIED_MSG,
                                    this, RETURNING_FIELD_NAME_LIST));
                        }
                        return RETURNING_FIELD_NAME_LIST;
                    }

                    case 203:
                    case 213: {
                        if (logger.isDebugEnabled()) {
                            logger.debug(String.format(
                                    CONVERSION_APPLIED_MSG,
                                    this, RETURNING_FIELD_INDEX_LIST));
                        }
                        return RETURNING_FIELD_INDEX_LIST;
                    }

                    // The same number can lead to different results per constant; 120 keeps this
                    // mode here but converts RETURNING_FIELD_INDEX_LIST.
                    default: {
                        logger.error(String.format(CONVERSION_UNKNOWN_MSG, mode));
                        return RETURNING_ALL_GENERATED_KEYS;
                    }
                }
            }
        };

        /**
         * Converts this reference mode according to the given conversion mode.
         *
         * @param gMode The requested conversion mode.
         * @param defaultMode The conversion mode used when the requested one
         * is not positive.
         *
         * @return The resulting reference mode. For an unknown conversion mode
         * this mode is returned unchanged.
         */
        public abstract GeneratedKeysReferenceMode applyConversionMode(int gMode, int defaultMode);

    }

}
