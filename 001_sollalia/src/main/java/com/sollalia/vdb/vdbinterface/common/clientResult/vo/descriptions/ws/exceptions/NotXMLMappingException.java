package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.exceptions;

/**
 * Thrown when a java type has no XML mapping.
 * 
 */
public class NotXMLMappingException extends Exception {

    protected static final long serialVersionUID = 3258689897107043382L;

    private String              javaType;

    /**
     * Class constructor
     */
    public NotXMLMappingException(final String type) {

        // The message embeds the type name. The constructor does not set the javaType field; it
        // stays null until setJavaType is called.
        super("There is no XML mapping for java type '" + type + "'");
    }

    /**
     * @return the javaType
     */
    public String getJavaType() {

        return this.javaType;
    }

    /**
     * @param javaType the javaType to set
     */
    public void setJavaType(final String javaType) {

        this.javaType = javaType;
    }

}
