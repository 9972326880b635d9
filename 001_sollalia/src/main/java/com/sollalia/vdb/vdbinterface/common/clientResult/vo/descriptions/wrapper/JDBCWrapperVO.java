/*
 * Holds the description of a JDBC wrapper: the catalog, schema and relation it reads, each with an
 * escape flag, plus an optional SQL sentence with its variable pairs. It also carries procedure
 * and result-set flags, key and index constraints, and settings for external data. Every field
 * starts null or false and is filled through setters, and the has- and is- checks answer with null
 * or emptiness tests on those fields. toString assembles a multi-line dump that also draws on the
 * inherited metadata, owner and source configuration.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JDBCWrapperVO extends WrapperVO {
    protected static final long serialVersionUID = 3906648596257716531L;
    private String _SQLSentence = null;
    /**
     * Stored and returned as given; toString does not print these pairs.
     */
    private Map<String, String> sqlsentence_varpairs = null;
    private String relationName = null;
    private Map<String, String> aliases = null;
    /**
     * Exposed by getIsProcedure as a boxed Boolean, which is never null because it is built from
     * this primitive.
     */
    private boolean isProcedure = false;
    private boolean withResultSet = false;
    private boolean relationNameEscape = false;
    private String catalogName = null;
    private boolean catalogNameEscape = false;
    private String schemaName = null;
    private boolean schemaNameEscape = false;

    private WrapperConstraintVO primaryKey = null;
    /**
     * Insertion-ordered maps, so toString prints foreign keys and indexes in the order they were
     * put.
     */
    private LinkedHashMap<String, WrapperFKVO> foreignKeys = null;
    private LinkedHashMap<String, WrapperIndexVO> indexes = null;

    private String externalDataBaseRoute = null;
    private String externalDataPath = null;
    /**
     * Not printed by toString; only isExternalDataPartitioned reads it.
     */
    private List<String> externalDataPartitioning = null;
    private Map<String, String> dataLoadOptions = null;

    public Map<String, String> getDataLoadOptions() {
        return dataLoadOptions;
    }

    /**
     * @return the data load options line of toString, empty when there are none
     */
    private String getOptionsString() {
        // MapUtils.isEmpty treats null and an empty map alike, so in both cases the line is left
        // out instead of printing an empty label.
        return MapUtils.isEmpty(dataLoadOptions) ? "" : "DataLoadOptions: " + dataLoadOptions + "\n";
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setSQLSentence(String sentence) {
        _SQLSentence = sentence;
    }

    public String getSQLSentence() {
        return _SQLSentence;
    }

    public Map<String, String> getSqlsentence_varpairs() {
        return sqlsentence_varpairs;
    }

    public void setSqlsentence_varpairs(
            Map<String, String> sqlsentence_varpairs) {
        this.sqlsentence_varpairs = sqlsentence_varpairs;
    }

    public Boolean getIsProcedure() {
        return isProcedure;
    }

    public void setIsProcedure(boolean isProcedure) {
        this.isProcedure = isProcedure;
    }

    public Map<String, String> getAliases() {
        return this.aliases;
    }

    public void setAliases(Map<String, String> aliases) {
        this.aliases = aliases;
    }

    public boolean isRelationNameEscape() {
        return relationNameEscape;
    }

    public void setRelationNameEscape(boolean relationNameEscape) {
        this.relationNameEscape = relationNameEscape;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public boolean isCatalogNameEscape() {
        return catalogNameEscape;
    }

    public void setCatalogNameEscape(boolean catalogNameEscape) {
        this.catalogNameEscape = catalogNameEscape;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public boolean isSchemaNameEscape() {
        return schemaNameEscape;
    }

    public void setSchemaNameEscape(boolean schemaNameEscape) {
        this.schemaNameEscape = schemaNameEscape;
    }

    @Override
    public WrapperConstraintVO getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(WrapperConstraintVO primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public LinkedHashMap<String, WrapperFKVO> getForeignKeys() {
        return foreignKeys;
    }

    public void setForeignKeys(LinkedHashMap<String, WrapperFKVO> foreignKeys) {
        this.foreignKeys = foreignKeys;
    }

    @Override
    public LinkedHashMap<String, WrapperIndexVO> getIndexes() {
        return indexes;
    }

    public void setIndexes(LinkedHashMap<String, WrapperIndexVO> indexes) {
        this.indexes = indexes;
    }

    @Override
    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    @Override
    public boolean hasIndexes() {
        // True for any non-null map, including an empty one, even though toString prints no index
        // section for an empty map.
        return indexes != null;
    }

    public boolean isWithResultSet() {
        return withResultSet;
    }

    public void setWithResultSet(boolean withResultSet) {
        this.withResultSet = withResultSet;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Values are wrapped in single quotes, and a null value appears as the word null.
        sb.append("jdbc wrapper: '").append(getName()).append("'\n");
        sb.append("DataSource name: '").append(getDataSourceName()).append("'").append('\n');
        sb.append("SQL sentence: '").append(_SQLSentence).append("'\n");
        sb.append("isProcedure: '").append(isProcedure).append("'\n");
        sb.append("RelationName: '").append(relationName).append("'\n");

        // The path line is printed only when a route exists, so a path set without a route is
        // never shown.
        if (externalDataBaseRoute != null) {
            sb.append("ExternalDataBaseRoute: '").append(externalDataBaseRoute).append("'\n");
            if (externalDataPath != null) {
                sb.append("ExternalDataPath: '").append(externalDataPath).append("'\n");
            }
        }

        if (aliases != null) {
            sb.append("Aliases: ").append(aliases).append("\n");
        }

        sb.append(getOptionsString());

        // Print the output schema
        sb.append("OutputSchema: ").append(getMetadata()).append("\n");

        // Print the wrapper 'Owner'
        sb.append("Owner: ").append(getOwner()).append("\n");

        // This line ends without a newline, which is why the primary key section below opens with
        // one.
        sb.append("SourceConfiguration: ").append(getSourceConfigurationVO());

        if (primaryKey != null) {
            sb.append("\nPrimary key: \n")
              .append('[').append(primaryKey.toString()).append("\n]\n");
        }
        // Printed only for a non-empty map; the entries' own toString output is concatenated with
        // no separator between them.
        if (MapUtils.isNotEmpty(foreignKeys)) {
            sb.append("Foreign keys: \n")
              .append('[');
            for (WrapperFKVO fkvo : foreignKeys.values()) {
                sb.append(fkvo.toString());
            }
            sb.append("\n]\n");
        }
        if (MapUtils.isNotEmpty(indexes)) {
            sb.append("Indexes: \n")
              .append('[');
            for (WrapperIndexVO iVo : indexes.values()) {
                sb.append(iVo.toString());
            }
            sb.append("\n]\n");
        }
        return sb.toString();
    }


    public String getExternalDataBaseRoute() {
        return externalDataBaseRoute;
    }

    public void setExternalDataBaseRoute(String externalDataBaseRoute) {
        this.externalDataBaseRoute = externalDataBaseRoute;
    }

    public String getExternalDataPath() {
        return externalDataPath;
    }

    public void setExternalDataPath(String externalDataPath) {
        this.externalDataPath = externalDataPath;
    }

    public List<String> getExternalDataPartitioning() {
        return externalDataPartitioning;
    }

    public void setExternalDataPartitioning(List<String> externalDataPartitioning) {
        this.externalDataPartitioning = externalDataPartitioning;
    }

    public boolean isExternalDataPartitioned() {
        // False for both null and an empty list; a list with a single entry already counts as
        // partitioned.
        return this.externalDataPartitioning != null && !this.externalDataPartitioning.isEmpty();
    }

    public boolean hasExternalDataConfiguration() {
        // Only the route is checked, so a path or partitioning list set without a route does not
        // count.
        return externalDataBaseRoute != null;
    }

}
