/*
 * Holds a struct's attribute values, copied from a map at construction, together with its
 * registered type name. getAttributes hands back that same internal array, and toString joins the
 * values with spaces.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.SQLException;
import java.sql.Struct;
import java.util.Iterator;
import java.util.Map;

public class VDBJDBCStruct implements Struct {
    private Object[] attrs;
    private String registerTypeName;

    public VDBJDBCStruct(Map values,String registerTypeName) throws SQLException {
        this.registerTypeName=registerTypeName;
        attrs = new Object[values.size()];
        // Attribute order is the map's value iteration order, so the map's own ordering decides
        // which position each attribute takes.
        Iterator it=values.values().iterator();
        int i=0;
        while(it.hasNext()){
            attrs[i++]=it.next();
        }
    }

    public Object[] getAttributes() throws SQLException {
        return attrs;
    }

    /**
     * The type map is ignored, so attributes come back unconverted, as the same array.
     */
    public Object[] getAttributes(Map map) throws SQLException {
        return getAttributes();
    }

    public String getSQLTypeName() throws SQLException {
        return registerTypeName;
    }

    public String toString()
      {    StringBuffer result=new StringBuffer("");
           for (int i=0;i<attrs.length;i++)
           {
            if (attrs[i]!=null)
            	result.append(attrs[i].toString());
            else
            	result.append("null");
            // Every value, null included, is followed by one space, so the values "a" and null
            // give "a null ".
            result.append(" ");
           }
		   return result.toString();
      }
}
