/*
 * Serializable listing entry holding a name, an optional type, an optional database and an
 * optional free description; toString returns the same text as getDescription.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import java.io.Serializable;

public class ListElementVO implements Serializable {
    /** The Constant serialVersionUID. */
    protected static final long serialVersionUID = 3978984353852568888L;

    private String _name = null;
    private String _type = null;
    private String database = null;

    private String _description = null;

    public ListElementVO() {
        // public constructor
    }

    
    public void setName(String name) {
        _name = name;
    }

    
    public String getName() {
        return _name;
    }

    
    public void setType(String type) {
        _type = type;
    }

    
    public String getType() {
        if (_type == null) {
            // A missing type is reported as an empty string rather than null.
            return "";
        }
        return _type;
    }

    
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Returns the description if it is set, otherwise returns name and extra information
     * 
     *
     * @return the description
     */
    public String getDescription() {
        // When no description is set, one is built from the other fields. With name orders, type
        // view and no database it gives orders(view), and adding database sales gives
        // orders(type=view, database=sales). With no type, only the name is returned, even if a
        // database is set.
        if (_description == null) {
            if (_type == null) {
                return _name;
            }
            if (database == null) {
                return _name + "(" + _type + ")";
            }
            return _name + "(type=" + _type + ", database=" + database + ")";
        }
        return _description;
    }

    /**
     * Returns the database, the name and the type.
     *
     * @return name + type identifier
     */
    private String getId() {
        if (_type == null) {
            return _name;
        }
        return database + "." + _name + "." + _type;
    }

    
    public String getDatabase() {
        return this.database;
    }

    
    public void setDatabase(String database) {
        this.database = database;
    }

    
    public String toString() {
        return getDescription();
    }
}
