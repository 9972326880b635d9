package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Representation of the additional configuration parameters added to a RESTful Service: supported and default
 * representations, custom CSS, custom namespace, enabled associations, CORS and pagination settings.
 * 
 */
public class RESTfulServiceConfigurationVO extends VDBObject implements Cloneable {

    /**
     * Each constant's VQL keyword is the same as its name.
     */
    public enum Representation {
        HTML, XML, JSON, RSS;

        public String toVQL() {
            // Every constant has a case. The trailing null is returned only if a constant is added
            // without a matching case.
            switch (this) {
                case HTML:
                    return "HTML";
                case JSON:
                    return "JSON";
                case RSS:
                    return "RSS";
                case XML:
                    return "XML";
            }
            return null;
        }

        /**
         * Printing a Representation, as toString does for the default one, yields its VQL keyword.
         */
        @Override
        public String toString() {
            return this.toVQL();
        }
    }

    /**
     * The default representation used if no representation is requested
     */
    public static final Representation DEFAULT_REPRESENTATION = Representation.HTML;

    /**
     * The value for the maxRowsPerPage property with no pagination
     */
    public static final int NO_PAGINATION = -1;

    /**
     * The representations supported by default
     */
    public static final List<Representation> DEFAULT_REPRESENTATIONS = Arrays.asList(Representation.HTML,
            Representation.XML, Representation.JSON);

    /**
     * Custom namespace for XML and RSS Feed resultsets
     */
    private String customNameSpace;

    /**
     * Custom css for HTML results specific to this Web service
     */
    private String customCSS;

    /**
     * List of enabled associations for this Web service
     */
    private List<AssociationInfo> associations = new ArrayList<AssociationInfo>();

    /**
     * Database of this service
     */
    private String databaseOfService;

    /*
     * List of supported representations
     */
    private List<Representation> supportedRepresentations = new ArrayList<Representation>(DEFAULT_REPRESENTATIONS);

    /**
     * Expected default representation
     */
    private Representation defaultRepresentation = DEFAULT_REPRESENTATION;

    /**
     * Whether the RESTful references are displayed in the results
     */
    private boolean displayRESTfulReferences = true;

    /**
     * If true, a NULL value will be represented as an empty element in the presentation.
     * If false, the element itself will not appear in the output.
     */
    private boolean representNULLValuesAsEmptyElements = false;

    /**
     * The CORS configuration
     */
    private RESTCorsConfigVO corsConfig;

    /**
     * The maximum number of rows per page.
     */
    private int maxRowsPerPage = NO_PAGINATION;

    /**
     * Returns the namespace used to generate XML and RSS outputs for this RESTfulServiceConfigurationVO.
     * 
     * @return The namespace, or null if no custom namespace is defined
     */
    public String getCustomNameSpace() {
        return this.customNameSpace;
    }

    /**
     * Sets the namespace used to generate XML and RSS feed resultset for this RESTfulServiceConfigurationVO.
     * 
     * @param customNameSpace
     */
    public void setCustomNameSpace(String customNameSpace) {
        this.customNameSpace = customNameSpace;
    }

    /**
     * Returns the CSS to apply to HTML results of this service.
     * 
     * @return the custom CSS
     */
    public String getCustomCSS() {
        return this.customCSS;
    }

    /**
     * Sets the CSS to apply to HTML results of this service.
     * 
     * @param customCSS
     *            the CSS
     */
    public void setCustomCSS(String customCSS) {
        this.customCSS = customCSS;
    }

    /**
     * Returns the List of associations to be enabled.
     * 
     * @return
     */
    public List<AssociationInfo> getAssociations() {
        return this.associations;
    }

    /**
     * Returns a new list in the same order as the associations. Changing it does not affect this
     * configuration. Unset names appear as null entries.
     */
    public List<String> getAssociationsNames() {
        List<String> result = new ArrayList<String>(this.associations.size());
        for (AssociationInfo associationInfo : this.associations) {
            result.add(associationInfo.getAssociationName());
        }
        return result;
    }

    /**
     * Adds an association with the given name to the list of associations.
     * 
     * @param associationName
     */
    public void addAssociationName(String associationName) {
        // Only the name is set, and role and view names stay null. Duplicates are not checked, so
        // adding the same name twice creates two entries.
        AssociationInfo associationInfo = new AssociationInfo();
        associationInfo.setAssociationName(associationName);
        this.associations.add(associationInfo);
    }

    /**
     * Sets the List of associations of this RESTfulServiceConfigurationVO.
     * 
     * @param associations
     *            the associations.
     */
    public void setAssociations(List<AssociationInfo> associations) {
        // Keeps the caller's list itself. Later calls to addAssociationName write into that same
        // list.
        this.associations = associations;
    }

    /**
     * Returns the database where the RESTful service resides.
     * 
     * @return the database
     */
    public String getDatabaseOfService() {
        return this.databaseOfService;
    }

    /**
     * Sets the database for this RESTfulServiceConfigurationVO.
     * 
     * @param databaseOfService
     *            the database where the RESTful service resides.
     */
    public void setDatabaseOfService(String databaseOfService) {
        this.databaseOfService = databaseOfService;
    }

    /**
     * Returns the default representation for this RESTfulServiceConfigurationVO.
     * 
     * @return the default representation, as a {@link Representation} enum value.
     */
    public Representation getDefaultRepresentation() {
        return this.defaultRepresentation;
    }

    /**
     * Sets the default representation for this RESTfulServiceConfigurationVO.
     * 
     * @param defaultRepresentation
     *            the default representation, as a {@link Representation} enum value.
     */
    public void setDefaultRepresentation(Representation defaultRepresentation) {
        // No check ties this value to the supported representations. Null is accepted, and equals
        // and hashCode both handle it.
        this.defaultRepresentation = defaultRepresentation;
    }

    /**
     * Returns all the {@link Representation representations} supported by this RESTfulServiceConfigurationVO.
     * 
     * @return the supported representations
     */
    public List<Representation> getSupportedRepresentations() {
        return this.supportedRepresentations;
    }

    /**
     * Sets the representations supported by this RESTfulServiceConfigurationVO.
     * 
     * @param representations
     *            the supported representations
     */
    public void setSupportedRepresentations(List<Representation> representations) {
        // Kept as given and set independently of the default representation. The initial value is
        // a copy of the DEFAULT_REPRESENTATIONS list.
        this.supportedRepresentations = representations;
    }

    /**
     * Returns true if the RESTful references are displayed in the results of the Web Service.
     * 
     * @return the displayRESTfulReferences
     */
    public boolean isDisplayRESTfulReferences() {
        return this.displayRESTfulReferences;
    }

    /**
     * Sets if the RESTful references need to be displayed in the results of the Web service.
     * 
     * @param displayRESTfulReferences
     *            the displayRESTfulReferences to set
     */
    public void setDisplayRESTfulReferences(boolean displayRESTfulReferences) {
        this.displayRESTfulReferences = displayRESTfulReferences;
    }

    /**
     * Returns true if NULL values are represented as empty elements in the Web service output.
     * 
     * @return the representNULLValuesAsEmptyElements
     */
    public boolean isRepresentNULLValuesAsEmptyElements() {
        return this.representNULLValuesAsEmptyElements;
    }

    /**
     * If true, NULL fields are represented as empty elements in the output,
     * if false, this element is not included in the output at all.
     * 
     * @param representNULLValuesAsEmptyElements
     *            True if NULL values shall be represented as empty elements in the output, false otherwise.
     */
    public void setRepresentNULLValuesAsEmptyElements(boolean representNULLValuesAsEmptyElements) {
        this.representNULLValuesAsEmptyElements = representNULLValuesAsEmptyElements;
    }

    /**
     * Returns the {@link RESTCorsConfigVO} containing the CORS configuration for this RESTful service.
     * 
     * @return the CORS configuration
     */
    public RESTCorsConfigVO getCorsConfig() {
        return this.corsConfig;
    }

    /**
     * Sets the {@link RESTCorsConfigVO} with the CORS configuration for this RESTful service.
     * 
     * @param corsConfig
     *            the CORS configuration to set
     */
    public void setCorsConfig(RESTCorsConfigVO corsConfig) {
        // Kept as given. A null here means toString prints no CORS line and clone copies no CORS
        // settings.
        this.corsConfig = corsConfig;
    }

    /**
     * Returns the maximum number of rows per page. It can be {@link #NO_PAGINATION} which means that there isn't
     * pagination.
     * 
     * @return the maximum number of rows per page
     */
    public int getMaxRowsPerPage() {
        return this.maxRowsPerPage;
    }

    /**
     * Sets the maximum number of rows per page. {@link #NO_PAGINATION} disables pagination.
     * 
     * @param maxRowsPerPage
     *            the maximum number of rows per page
     */
    public void setMaxRowsPerPage(int maxRowsPerPage) {
        // No range check is made. toString prints a page size only when it is above zero, so both
        // 0 and NO_PAGINATION print nothing.
        this.maxRowsPerPage = maxRowsPerPage;
    }
    
    /* 
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Mixes in the same ten fields that equals compares, in the same alphabetical order, on
        // top of the VDBObject hash.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((associations == null) ? 0 : associationFields(associations).hashCode());
        result = prime * result + ((corsConfig == null) ? 0 : corsConfig.hashCode());
        result = prime * result + ((customCSS == null) ? 0 : customCSS.hashCode());
        result = prime * result + ((customNameSpace == null) ? 0 : customNameSpace.hashCode());
        result = prime * result + ((databaseOfService == null) ? 0 : databaseOfService.hashCode());
        result = prime * result + ((defaultRepresentation == null) ? 0 : defaultRepresentation.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (displayRESTfulReferences ? 1231 : 1237);
        // Added as a raw int, so NO_PAGINATION contributes -1.
        result = prime * result + maxRowsPerPage;
        result = prime * result + (representNULLValuesAsEmptyElements ? 1231 : 1237);
        result = prime * result + ((supportedRepresentations == null) ? 0 : supportedRepresentations.hashCode());
        return result;
    }

    /* 
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RESTfulServiceConfigurationVO other = (RESTfulServiceConfigurationVO) obj;
        if (associations == null) {
            if (other.associations != null) {
                return false;
            }
        } else if (other.associations == null
                || !associationFields(associations).equals(associationFields(other.associations))) {
            return false;
        }
        if (corsConfig == null) {
            if (other.corsConfig != null) {
                return false;
            }
        } else if (!corsConfig.equals(other.corsConfig)) {
            return false;
        }
        if (customCSS == null) {
            if (other.customCSS != null) {
                return false;
            }
        } else if (!customCSS.equals(other.customCSS)) {
            return false;
        }
        if (customNameSpace == null) {
            if (other.customNameSpace != null) {
                return false;
            }
        } else if (!customNameSpace.equals(other.customNameSpace)) {
            return false;
        }
        if (databaseOfService == null) {
            if (other.databaseOfService != null) {
                return false;
            }
        } else if (!databaseOfService.equals(other.databaseOfService)) {
            return false;
        }
        // Enum constants are singletons, so a reference comparison is enough and also handles
        // null.
        if (defaultRepresentation != other.defaultRepresentation) {
            return false;
        }
        if (displayRESTfulReferences != other.displayRESTfulReferences) {
            return false;
        }
        if (maxRowsPerPage != other.maxRowsPerPage) {
            return false;
        }
        if (representNULLValuesAsEmptyElements != other.representNULLValuesAsEmptyElements) {
            return false;
        }
        if (supportedRepresentations == null) {
            if (other.supportedRepresentations != null) {
                return false;
            }
        } else if (!supportedRepresentations.equals(other.supportedRepresentations)) {
            return false;
        }
        return true;
    }
   

    /* 
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The first three lines are always printed. Namespace, CORS, CSS and page size lines
        // appear only when set. The CSS content itself is never printed.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Supported representations: ").append(PrintUtils.printList(supportedRepresentations, ", "))
                .append(PrintUtils.LINE);
        // Printed through Representation.toString, which gives its VQL keyword, or "null" when
        // unset.
        stringBuilder.append("Default representation: ").append(defaultRepresentation).append(PrintUtils.LINE);
        stringBuilder.append("Display RESTful references: ").append(displayRESTfulReferences).append(PrintUtils.LINE);

        if (customNameSpace != null) {
            stringBuilder.append("Custom name space: ").append(customNameSpace).append(PrintUtils.LINE);
        }
        if (corsConfig != null) {
            stringBuilder.append(corsConfig).append(PrintUtils.LINE);
        }
        if (customCSS != null) {
            stringBuilder.append("With custom css definition").append(PrintUtils.LINE);
        }
        // Only positive sizes are printed, so NO_PAGINATION (-1) and 0 are both omitted.
        if (maxRowsPerPage > 0) {
            stringBuilder.append("Maximum page size: ").append(maxRowsPerPage).append(PrintUtils.LINE);
        }

        stringBuilder.append("\nAssociations: ");
        // Each association prints through AssociationInfo.toString, separated by PrintUtils.LINE.
        stringBuilder.append(PrintUtils.printList(associations, PrintUtils.LINE));
        stringBuilder.append(PrintUtils.LINE);

        return stringBuilder.toString();
    }

    /* 
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public RESTfulServiceConfigurationVO clone() {
        try {
            final RESTfulServiceConfigurationVO clone = (RESTfulServiceConfigurationVO) super.clone();
            // corsConfig has no default value, so this check is needed. Cloning it lets the copy
            // change its allowed origins on its own.
            if (corsConfig != null) {
                clone.corsConfig = corsConfig.clone();
            }
            if (associations != null) {
                clone.associations = new ArrayList<AssociationInfo>(associations);
            }
            return clone;
        } catch (final CloneNotSupportedException e) {
            return null;
        }
    }

    private static List<List<String>> associationFields(List<AssociationInfo> list) {
        List<List<String>> result = new ArrayList<List<String>>(list.size());
        for (AssociationInfo info : list) {
            result.add(info == null ? null : Arrays.asList(info.getAssociationName(), info.getLeftRoleName(),
                    info.getLeftViewName(), info.getRightRoleName(), info.getRightViewName()));
        }
        return result;
    }

    /**
     * Class used to store an RESTful service association configured to be enabled into the service.
     * 
     */
    public static class AssociationInfo implements Serializable {

        /**
         * All names start as null and are never validated. Without a declared serialVersionUID,
         * the JVM derives one from the class structure.
         */
        private String associationName;
        private String leftRoleName;
        private String leftViewName;
        private String rightRoleName;
        private String rightViewName;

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

        @Override
        public String toString() {
            // Each field begins with a newline, so the text opens with a line break. Unset names
            // print as "null".
            StringBuilder output = new StringBuilder();
            output.append("\nAssociation name = ").append(this.associationName);
            output.append("\nLeft role name = ").append(this.leftRoleName);
            output.append("\nLeft view name = ").append(this.leftViewName);
            output.append("\nRight role name = ").append(this.rightRoleName);
            output.append("\nRight view name = ").append(this.rightViewName);
            return output.toString();
        }
    }
}
