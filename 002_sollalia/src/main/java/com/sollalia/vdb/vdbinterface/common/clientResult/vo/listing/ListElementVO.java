package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import java.io.Serializable;

/**
 * This class represents the element of which a ListVOType consists of.
 * Each element is a name identifying the object inside a branch of the ELM.
 * <br><br>
 *
 */
public class ListElementVO implements Serializable{
    
    protected static final long serialVersionUID = 3978984353852568888L;

    private String name=null;

    private String type=null;

    private String database=null;
    
    private String description=null;
    
    /**
     * Sets the name of the branch
     * @param name the name of the branch
     */
    public void setName (String name) {
        this.name=name;
    }
    
    /**
     * Gets the name of the branch
     * @return String the name of the branch
     */
    public String getName () {        
        return name;
    }
    
    /**
     * Sets the value of the ListVOElement type 
     * @param type of the ListVOElement object
     */
    public void setType (String type) {
        this.type=type;
    }
    
    /**
     * Gets the value of the current ListVOElement type
     * @return String the name of the type
     */
    public String getType () {
        // Only this getter maps a null type to ""; getDescription reads the raw field.
        if (this.type==null)
            return "";
        else
            return type;
    }

    /**
     * Sets the description of the ListVOElement
     * @param description of the ListVOElement object
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the description of the ListVOElement
     * @return String the description, or one built from the name, type and database
     */
    public String getDescription () {        
        // An explicit description wins. Otherwise it is built from the name, type and database.
        // Examples: name "a", type "view", no database gives "a(view)"; with database "db" it
        // gives "a(type=view, database=db)". With a null type the database is left out and only
        // the name is returned.
        if (description==null){
            if (type == null)
                return name;
            else if (database == null)
                return name + "(" + type + ")";
            else
                return name + "(" + "type=" + type + ", " + "database=" + database + ")";
        } else
            return description;            
    }
    
    /**
     * Gets the qualified name of the element: the database, then the name and then the type.
     * @return The absolute location of the element
     */
    private String qualifiedName () {
        // With a null type only the name is returned, whatever the database. Otherwise, for name
        // "a", type "view" and database "db", the result is "db.a.view".
        if (type==null)
            return name;
        return database+"."+name+"."+type;
    }
        
    /**
     * Get the name of the database where the element is located. 
     * @return String the name of the current database where the element is located.    
     */
    public String getDatabase() {
        return database;
    }

    /**
     * Sets the name of the database that contains the element.
     * @param database The name of the database where the element is located.
     */
    public void setDatabase(String database) {
        this.database = database;
    }
    
    /**
     * Returns the description of the element.
     * @return String the description of the element.
     */
    public String toString () {        
        return getDescription();
    }
}
