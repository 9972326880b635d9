package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Stores information about a data movement into a temporary table of a data source.
 */
public class DataMovementAccessPlanVO extends VDBAccessPlanVO {

  /**
   * Serialization checks this value only against the same class, so sharing it with
   * CacheAccessPlanVO has no effect. Changing it prevents reading instances serialized earlier.
   */
  protected static final long serialVersionUID = -8405169699900216839L;

  /**
   * Every field starts null and stays null until its setter is called.
   */
  private String datasourcetype = null;

  private String dataSourceName = null;

  private String dataSourceDatabaseName = null;

  private String tempTableName = null;

  /**
   * Returns the kind of access plan.
   *
   * @return the kind of access plan.
   */
  @Override
  public int getType() {
    // Kind code for data movement, distinct from the 8 used by CacheAccessPlanVO.
    return 16;
  }

  /**
   * Return the type of connection.
   *
   * @return a String containing the data source type.
   */
  public String getDatasourcetype() {
    return this.datasourcetype;
  }

  /**
   * Sets the type of connection.
   *
   * @param value new data source type.
   */
  public void setDatasourcetype(final String value) {
    this.datasourcetype = value;
  }


  public String getDataSourceName() {
    return this.dataSourceName;
  }
  public void setDataSourceName(final String value) {
    this.dataSourceName = value;
  }
  /**
   * Returns the name of the database associated with the persistent data source.
   *
   * @return the name of the database associated with the persistent data source.
   */
  public String getDataSourceDatabaseName() {
    return this.dataSourceDatabaseName;
  }
  /**
   * Sets the name of the database associated with the persistent data source.
   *
   * @param value the name of the database.
   */
  public void setDataSourceDatabaseName(final String value) {
    this.dataSourceDatabaseName = value;
  }

  public String getTempTableName() {
    return this.tempTableName;
  }
  public void setTempTableName(final String value) {
    this.tempTableName = value;
  }

  @Override
  public void accept(final ExecutionPlanVisitor visitor) {
    // Passing this selects the visitor overload for DataMovementAccessPlanVO.
    visitor.visite(this);
  }


}
