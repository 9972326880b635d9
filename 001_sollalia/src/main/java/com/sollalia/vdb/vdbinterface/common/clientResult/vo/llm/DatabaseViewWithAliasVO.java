/*
 * Holds a database and view name pair, fixed at construction, with an optional alias that stays
 * null unless it is passed to the three-argument constructor or set later through setAlias.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.llm;

import java.io.Serializable;

public class DatabaseViewWithAliasVO implements Serializable{

    private static final long serialVersionUID = -440874714523917729L;
    private final String database;
    private final String view;
    /**
     * Only field that can change after construction; null means no alias was supplied.
     */
    private String alias = null;
    
    public DatabaseViewWithAliasVO(String database, String view){
        this.database = database;
        this.view = view;
    }
    
    public DatabaseViewWithAliasVO(String database, String view, String alias){
        this.database = database;
        this.view = view;
        this.alias = alias;
    }

    public String getDatabase() {
        return database;
    }

    public String getView() {
        return view;
    }    
 
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias){
        this.alias = alias;
    }
}
