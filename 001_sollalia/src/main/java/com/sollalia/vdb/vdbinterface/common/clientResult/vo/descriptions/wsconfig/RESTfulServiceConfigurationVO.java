/*
 * Holds the settings of a RESTful web service as a value object. It covers supported and default
 * response representations, the associations to follow, a custom namespace and CSS, CORS settings,
 * page size, time zone, and flags for references, null rendering and $select function processing.
 * The constructor fills in defaults that the getters return until a setter replaces them.
 * Associations are kept as AssociationInfo entries, which getAssociationsNames turns into
 * ElementReferenceVO pairs and which equals and hashCode compare through associationFields by
 * their eight string values rather than by object identity. clone gives the copy a clone of the
 * CORS configuration and a new association list that holds the same AssociationInfo entries.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class RESTfulServiceConfigurationVO extends VDBObject implements Cloneable {
	protected static final  long serialVersionUID = -9037156592604494335L;
    /**
     * Default representation for HTTP responses.
     */
    public static final Representation DEFAULT_REPRESENTATION = Representation.HTML;

    /** Constant for identifying a "non paginated" configuration. */
    public static final int NO_PAGINATION = -1;
    
    /**
     * This list is fixed-size. Each new instance starts with its own copy of it.
     */
    public static final List<Representation> DEFAULT_REPRESENTATIONS = 
    		Arrays.asList(Representation.HTML, Representation.XML, Representation.JSON);
    
    /**
     * Representation of an HTTP response.
     *
     */
    public enum Representation {
        /** HTML. */
        HTML,
        /** XML. */
        XML,
        /** JSON. */
        JSON,
        /** RSS. */
        RSS; 

        /**
         * Maps each of the four constants to its upper-case name, so toVQL and toString give the
         * same text as name(); for example, JSON gives "JSON". None of the declared constants
         * reaches the default branch.
         */
        public String toVQL() {
            switch(this) {
            case HTML:
                return "HTML";
            case JSON:
                return "JSON";
            case RSS:
                return "RSS";
            case XML:
                return "XML";
            default:
                return null;
            }
        }
        
        /**
         * Delegating here means string concatenation and PrintUtils output show the VQL text of
         * the constant.
         */
        public String toString() {
            return toVQL();
        }
    }
    
    /**
     * Provides information regarding the associations to be considered and navigated, 
     * allowing to establish references to the managed by those.
     */
    public static class AssociationInfo implements Serializable {
    	
		protected static final long serialVersionUID = 1869937010244789650L;
		
		/** The name of the database for the association. */
        private String associationDatabase;
		/** The name of the association. */
        private String associationName;
        
        private String leftRoleName;
        /** The name of the left view. */
        private String leftViewName;
        private String leftDatabaseName;
        
        private String rightRoleName;
        /** The name of the right view. */
        private String rightViewName;
        private String rightDatabaseName;
                
		public String getAssociationName() {
            return associationName;
        }

        public void setAssociationName(String associationName) {
            this.associationName = associationName;
        }

        public String getLeftRoleName() {
            return leftRoleName;
        }

        public void setLeftRoleName(String leftRoleName) {
            this.leftRoleName = leftRoleName;
        }

        public String getLeftViewName() {
            return leftViewName;
        }

        public void setLeftViewName(String leftViewName) {
            this.leftViewName = leftViewName;
        }

        public String getRightRoleName() {
            return rightRoleName;
        }

        public void setRightRoleName(String rightRoleName) {
            this.rightRoleName = rightRoleName;
        }

        public String getRightViewName() {
            return rightViewName;
        }

        public void setRightViewName(String rightViewName) {
            this.rightViewName = rightViewName;
        }
        
        public String getLeftDatabaseName() {
			return leftDatabaseName;
		}

		public void setLeftDatabaseName(String leftDatabaseName) {
			this.leftDatabaseName = leftDatabaseName;
		}

		public String getRightDatabaseName() {
			return rightDatabaseName;
		}

		public void setRightDatabaseName(String rightDatabaseName) {
			this.rightDatabaseName = rightDatabaseName;
		}

		public String getAssociationDatabase() {
			return associationDatabase;
		}

		public void setAssociationDatabase(String associationDatabase) {
			this.associationDatabase = associationDatabase;
		}
		
		/**
		 * Method to get the full name of the association stored.
		 * 
		 * @return The concatenation of the database and the name
		 * of the association if database has value, or only the 
		 * name of the association otherwise.
		 */
		public String getAssociationNameWithdatabase() {			
			// StringUtils.isNotEmpty treats both null and "" as empty. So database "sales" with
			// name "orders" gives "sales.orders", while a null or empty database gives just
			// "orders".
			if (StringUtils.isNotEmpty(associationDatabase)) {
				return associationDatabase + "." + associationName;
			} else {
				return associationName;				
			}
		}

		/**
		 * Each field goes on its own line, and the text starts with a line break; unset fields
		 * print as "null". The outer toString joins these blocks with "\n".
		 */
		@Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("\nAssociation name = ").append(associationName);
            sb.append("\nAssociation database = ").append(associationDatabase);
            sb.append("\nLeft role name = ").append(leftRoleName);
            sb.append("\nLeft view name = ").append(leftViewName);
            sb.append("\nLeft database name = ").append(leftDatabaseName);
            sb.append("\nRight role name = ").append(rightRoleName);
            sb.append("\nRight view name = ").append(rightViewName);
            sb.append("\nRight database name = ").append(rightDatabaseName);
            return sb.toString();
        }
    }
    
    private String _customNameSpace;
    private String _customCSS;
    /**
     * This is the live list that getAssociations returns and setAssociations replaces. Entries
     * added through addAssociationName carry only a name and maybe a database; their role and view
     * fields stay null.
     */
    private List<AssociationInfo> _associations;
    private String _databaseOfService;
    /**
     * Starts as a growable copy of DEFAULT_REPRESENTATIONS. Its order matters to equals and
     * hashCode.
     */
    private List<Representation> _supportedRepresentations;
    private Representation _defaultRepresentation;
    private boolean _displayRESTfulReferences;
    private boolean _representNULLValuesAsEmptyElements;
    private RESTCorsConfigVO _corsConfig;
    /**
     * Holds NO_PAGINATION (-1) unless set. toString reports it only when it is above zero.
     */
    private int _maxRowsPerPage;
    /**
     * Null until set. toString shows only its ID.
     */
    private TimeZone timeZone;
    private boolean processFunctionsInSelectParameter;

    /**
     * Defaults: an empty association list, HTML, XML and JSON as supported representations, HTML
     * as the default representation, references displayed, nulls not rendered as empty elements,
     * no pagination, and $select functions processed. The namespace, CSS, database, CORS
     * configuration and time zone stay null.
     */
    public RESTfulServiceConfigurationVO(){
    	_associations = new ArrayList<AssociationInfo>();
    	// The list is copied because the shared constant is fixed-size. Calling add or remove on
    	// it throws UnsupportedOperationException, and changing its elements would also alter
    	// every later instance.
    	_supportedRepresentations = new ArrayList<Representation>(DEFAULT_REPRESENTATIONS);
    	_displayRESTfulReferences = true;
    	_representNULLValuesAsEmptyElements = false;
    	_maxRowsPerPage = NO_PAGINATION;
    	_defaultRepresentation = DEFAULT_REPRESENTATION;
    	processFunctionsInSelectParameter = true;
    }
    
    public String getCustomNameSpace() {
        return _customNameSpace;
    }

    public void setCustomNameSpace(String customNameSpace) {
        this._customNameSpace = customNameSpace;
    }

    public String getCustomCSS() {
        return _customCSS;
    }

    public void setCustomCSS(String customCSS) {
        this._customCSS = customCSS;
    }

    /**
     * Returns the stored list itself. Anything a caller adds or removes changes this configuration
     * and its equals and hashCode results.
     */
    public List<AssociationInfo> getAssociations() {
        return _associations;
    }
    
    /**
     * Builds a new list on every call, with one ElementReferenceVO per association in the same
     * order, passing the name first and the database second. Editing the result leaves
     * _associations untouched.
     */
    public List<ElementReferenceVO> getAssociationsNames() {
        List<ElementReferenceVO> result = new ArrayList<ElementReferenceVO>(_associations.size());

        for (AssociationInfo associationInfo : _associations) {
            result.add(
                new ElementReferenceVO(associationInfo.getAssociationName(), associationInfo.getAssociationDatabase()));
        }
        return result;
    }

    /**
     * Appends without looking for duplicates, so a name added twice yields two entries. The
     * database stays null, so getAssociationNameWithdatabase returns the bare name.
     */
    public void addAssociationName(String associationName) {

        AssociationInfo associationInfo = new AssociationInfo();
        associationInfo.setAssociationName(associationName);
        _associations.add(associationInfo);
    }

    /**
     * With database "sales" and name "orders", the new entry's getAssociationNameWithdatabase
     * gives "sales.orders".
     */
    public void addAssociationName(String associationName, String databaseName) {

        AssociationInfo associationInfo = new AssociationInfo();
        associationInfo.setAssociationName(associationName);
        associationInfo.setAssociationDatabase(databaseName);
        _associations.add(associationInfo);
    }

    /**
     * Stores the caller's list without copying it, so later changes by the caller show through.
     * The add methods and getAssociationsNames dereference this list, so they need it to be
     * non-null.
     */
    public void setAssociations(List<AssociationInfo> associations) {
        this._associations = associations;
    }

    public String getDatabaseOfService() {
        return _databaseOfService;
    }

    public void setDatabaseOfService(String databaseOfService) {
        this._databaseOfService = databaseOfService;
    }

    public Representation getDefaultRepresentation() {
        return _defaultRepresentation;
    }

    public void setDefaultRepresentation(Representation defaultRepresentation) {
        this._defaultRepresentation = defaultRepresentation;
    }

    public List<Representation> getSupportedRepresentations() {
        return _supportedRepresentations;
    }

    /**
     * Stored as given, without a copy.
     */
    public void setSupportedRepresentations(List<Representation> supportedRepresentations) {
        this._supportedRepresentations = supportedRepresentations;
    }

    public boolean isDisplayRESTfulReferences() {
        return _displayRESTfulReferences;
    }

    public void setDisplayRESTfulReferences(boolean displayRESTfulReferences) {
        this._displayRESTfulReferences = displayRESTfulReferences;
    }

    public boolean isRepresentNULLValuesAsEmptyElements() {
        return _representNULLValuesAsEmptyElements;
    }

    public void setRepresentNULLValuesAsEmptyElements(boolean representNULLValuesAsEmptyElements) {
        this._representNULLValuesAsEmptyElements = representNULLValuesAsEmptyElements;
    }

    public RESTCorsConfigVO getCorsConfig() {
        return _corsConfig;
    }

    public void setCorsConfig(RESTCorsConfigVO corsConfig) {
        this._corsConfig = corsConfig;
    }
    
	public int getMaxRowsPerPage() {
			return _maxRowsPerPage;
	}

	/**
	 * No range check is made. toString leaves out any value of zero or less, including
	 * NO_PAGINATION.
	 */
	public void setMaxRowsPerPage(int maxRowsPerPage) {
		this._maxRowsPerPage = maxRowsPerPage;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public boolean isProcessFunctionsInSelectParameter() {
		return processFunctionsInSelectParameter;
	}

	public void setProcessFunctionsInSelectParameter(boolean processFunctionsInSelectParameter) {
		this.processFunctionsInSelectParameter = processFunctionsInSelectParameter;
	}

	/**
	 * Starts from the superclass hash and folds in every field with multiplier 31. Booleans
	 * contribute 1231 or 1237, the same values Boolean.hashCode uses. Associations are hashed
	 * through associationFields, so distinct AssociationInfo objects with the same eight strings
	 * hash alike. An empty list contributes 1, and a null list contributes 0.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((_associations == null) ? 0 : associationFields(_associations).hashCode());
        result = prime * result + ((_corsConfig == null) ? 0 : _corsConfig.hashCode());
        result = prime * result + ((_customCSS == null) ? 0 : _customCSS.hashCode());
        result = prime * result + ((_customNameSpace == null) ? 0 : _customNameSpace.hashCode());
        result = prime * result + ((_databaseOfService == null) ? 0 : _databaseOfService.hashCode());
        result = prime * result + ((_defaultRepresentation == null) ? 0 : _defaultRepresentation.hashCode());
        result = prime * result + (_displayRESTfulReferences ? 1231 : 1237);
        // The page size is added as is, so NO_PAGINATION contributes -1.
        result = prime * result + _maxRowsPerPage;
        result = prime * result + (_representNULLValuesAsEmptyElements ? 1231 : 1237);
        result = prime * result + ((_supportedRepresentations == null) ? 0 : _supportedRepresentations.hashCode());
        result = prime * result + ((timeZone == null) ? 0 : timeZone.hashCode());
        result = prime * result + (processFunctionsInSelectParameter ? 1231 : 1237);
        return result;
    }

    /**
     * Requires exactly the same runtime class, so an instance of a subclass never equals an
     * instance of this class. Reference fields are compared null-safely one by one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RESTfulServiceConfigurationVO other = (RESTfulServiceConfigurationVO) obj;
        if (_associations == null) {
            if (other._associations != null) {
                return false;
            }
        } else if (other._associations == null
                || !associationFields(_associations).equals(associationFields(other._associations))) {
            return false;
        }
        if (_corsConfig == null) {
            if (other._corsConfig != null) {
                return false;
            }
        } else if (!_corsConfig.equals(other._corsConfig)) {
            return false;
        }
        if (_customCSS == null) {
            if (other._customCSS != null) {
                return false;
            }
        } else if (!_customCSS.equals(other._customCSS)) {
            return false;
        }
        if (_customNameSpace == null) {
            if (other._customNameSpace != null) {
                return false;
            }
        } else if (!_customNameSpace.equals(other._customNameSpace)) {
            return false;
        }
        if (_databaseOfService == null) {
            if (other._databaseOfService != null) {
                return false;
            }
        } else if (!_databaseOfService.equals(other._databaseOfService)) {
            return false;
        }
        // Enum constants are single instances, so an identity check is enough, and it also covers
        // null on either side.
        if (_defaultRepresentation != other._defaultRepresentation) {
            return false;
        }
        if (_displayRESTfulReferences != other._displayRESTfulReferences) {
            return false;
        }
        if (_maxRowsPerPage != other._maxRowsPerPage) {
            return false;
        }
        if (_representNULLValuesAsEmptyElements != other._representNULLValuesAsEmptyElements) {
            return false;
        }
        if (processFunctionsInSelectParameter != other.processFunctionsInSelectParameter) {
            return false;
        }
        // List equality depends on order: [HTML, XML] does not equal [XML, HTML].
        if (_supportedRepresentations == null) {
            if (other._supportedRepresentations != null) {
                return false;
            }
        } else if (!_supportedRepresentations.equals(other._supportedRepresentations)) {
            return false;
        }
        if (timeZone == null) {
            if (other.timeZone != null) {
                return false;
            }
        } else if (!timeZone.equals(other.timeZone)) {
            return false;
        }
        return true;
    }

	/**
	 * The representation, default, reference and $select lines always appear. The namespace, CORS,
	 * page-size and time-zone lines appear only when set. For CSS only a marker line is written,
	 * never its content. Associations come last, one block per entry.
	 */
	@Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Supported representations: ").append(PrintUtils.printList(_supportedRepresentations, ", "))
                .append("\n");
        sb.append("Default representation: ").append(_defaultRepresentation).append("\n");
        sb.append("Display RESTful references: ").append(_displayRESTfulReferences).append("\n");
        if (_customNameSpace != null) {
            sb.append("Custom name space: ").append(_customNameSpace);
            sb.append("\n");
        }
        if (_corsConfig != null) {
            sb.append(_corsConfig);
            sb.append("\n");
        }
        if (_customCSS != null) {
            sb.append("With custom css definition");
            sb.append("\n");
        }
        // The page size appears only when it is positive, so -1 and 0 both leave the line out.
        if (_maxRowsPerPage > 0) {
            sb.append("Maximum page size: ").append(_maxRowsPerPage);
            sb.append("\n");
        }
        sb.append("Process functions in $select parameter: ").append(processFunctionsInSelectParameter);
        sb.append("\n");
        if (timeZone != null) {
            sb.append("Time zone: ").append(timeZone.getID());
            sb.append("\n");
        }
        sb.append("\nAssociations: ");
        sb.append(PrintUtils.printList(_associations, "\n"));
        sb.append("\n");
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    public RESTfulServiceConfigurationVO clone() {
        // After super.clone, the two references that would otherwise be shared are replaced: the
        // CORS configuration gets its own clone, and the associations get a new ArrayList. The
        // AssociationInfo objects in that list are the same instances as in the original, so
        // setting a field on one shows in both configurations.
        try {
            RESTfulServiceConfigurationVO clonned = (RESTfulServiceConfigurationVO) super.clone();

            if (_corsConfig != null) {
                clonned._corsConfig = _corsConfig.clone();
            }
            if (_associations != null) {
                clonned._associations = new ArrayList<AssociationInfo>(_associations);
            }
            return clonned;
        } catch (CloneNotSupportedException cnse) { // cannot happen
            return null;
        }
    }

    /**
     * Flattens each association into its eight strings in a fixed order: database, name, left
     * role, view and database, then the same three for the right side. AssociationInfo has no
     * equals or hashCode of its own, so value equality needs this step. A null entry stays null in
     * the result.
     */
    private static List<List<String>> associationFields(List<AssociationInfo> list) {
        List<List<String>> result = new ArrayList<List<String>>(list.size());
        for (AssociationInfo info : list) {
            result.add(info == null ? null : Arrays.asList(info.getAssociationDatabase(), info.getAssociationName(),
                    info.getLeftRoleName(), info.getLeftViewName(), info.getLeftDatabaseName(),
                    info.getRightRoleName(), info.getRightViewName(), info.getRightDatabaseName()));
        }
        return result;
    }

}
