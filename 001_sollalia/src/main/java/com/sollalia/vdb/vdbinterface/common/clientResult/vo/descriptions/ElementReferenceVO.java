/*
 * Holds a reference to a named element and the database it belongs to, as a serializable value
 * whose equality, hash and ordering all come from those two string fields. Either field may be
 * null: equals and hashCode treat null as its own value, while the text form and ordering render
 * it as "null".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;

public class ElementReferenceVO implements Serializable, Comparable<ElementReferenceVO> {

    private static final long serialVersionUID = 437315420815698060L;
    private String name;
    private String database;

    /**
     * @param name
     * @param database
     */
    public ElementReferenceVO(String name, String database) {
        this.name = name;
        this.database = database;
    }


    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the database
     */
    public String getDatabase() {
        return this.database;
    }

    /**
     * @param database
     *            the database to set
     */
    public void setDatabase(String database) {
        this.database = database;
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Mixes the database hash, then the name hash, with a 31 multiplier and 0 for a null
        // field, so objects that are equal get the same hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.database == null) ? 0 : this.database.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a plain one with the same fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ElementReferenceVO other = (ElementReferenceVO) obj;
        if (this.database == null) {
            if (other.database != null) {
                return false;
            }
        } else if (!this.database.equals(other.database)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(ElementReferenceVO o) {
        // Compares the dotted text forms, so the order follows that string's characters, dot
        // included, rather than comparing the fields one by one.
        return toString().compareTo(o.toString());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // For example, database "sales" and name "orders" give "sales.orders".
        return this.database + "." + this.name;
    }

}
