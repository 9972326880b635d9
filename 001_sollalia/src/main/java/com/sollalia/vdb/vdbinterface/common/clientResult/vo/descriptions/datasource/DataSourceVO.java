/*
 * Base value object for describing a data source, holding settings common to concrete source
 * types: a type string, an original and a modified source configuration, owner, description,
 * folder, database, element properties, infrastructure and transfer rate. Most fields are
 * independent and are set and read through plain accessors with no validation or copying. The
 * query-optimization mode is the one shared piece of derived state, because the boolean data-move
 * accessors read and write it through the enum.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.datainfrastructure.DatasourceInfrastructureVO;

import java.util.LinkedList;

public abstract class DataSourceVO extends VDBObject {

  private static final long serialVersionUID = -534337158622648327L;

  private String _type = null;

  /**
   * Kept separately from sourceConfigurationVO, and nothing in this class links the two or copies
   * one into the other.
   */
  private SourceConfigurationVO modifiedSourceConfigurationVO;

  private SourceConfigurationVO sourceConfigurationVO;

  private String owner;

  private String elementDescription;
  
  private String folder = null;

  private String database = null;

  private ElementPropertiesVO elementProperties;

  public enum UseForQueryOptimization
  {
    DISABLED,
    DATA_MOVEMENT,
    PARALLEL_PROCESSING;

    /**
     * Returns display labels rather than constant names, so Enum.valueOf cannot parse what this
     * produces; use name() when a round trip is needed.
     */
    @Override
    public String toString()
    {
      if (DISABLED == this)
      {
        return "False";
      }
      else if (DATA_MOVEMENT == this)
      {
        return "Data Movement only";
      }
      // PARALLEL_PROCESSING is reached by falling through both checks, so any constant added later
      // would also print as "Parallel Processing" unless a branch is added for it.
      return "Parallel Processing";
    }
  }

  /**
   * Can be used as target datastore in data movement queries.
   * Default value is "Disabled" option.
   */
  private UseForQueryOptimization useForQueryOptimization =
      UseForQueryOptimization.DISABLED;

  private DatasourceInfrastructureVO dataInfrastructure = null;
  
  /**
   * Transfers rate.
   */
  private Double transferRate;

  public void setType(String type ) { this._type = type;}
  public String getType() {  return _type; }
  
  /**
   * @return the sourceConfigurationVO
   */
  public SourceConfigurationVO getSourceConfigurationVO() {
    return sourceConfigurationVO;
  }

  /**
   * @param sourceConfigurationVO the sourceConfigurationVO to set
   */
  public void setSourceConfigurationVO(final SourceConfigurationVO sourceConfigurationVO) {
    this.sourceConfigurationVO = sourceConfigurationVO;
  }

  public SourceConfigurationVO getModifiedSourceConfigurationVO()
  {
    return modifiedSourceConfigurationVO;
  }

  public void setModifiedSourceConfigurationVO(SourceConfigurationVO modifiedSourceConfigurationVO)
  {
    this.modifiedSourceConfigurationVO = modifiedSourceConfigurationVO;
  }

  /**
  * @return the elementDescription
  */
  public String getElementDescription() {
    return elementDescription;
  }

  /**
  * @param elementDescription the elementDescription to set
  */
  public void setElementDescription(String elementDescription) {
    this.elementDescription = elementDescription;
  }

  /**
  * @return the elementProperties
  */
  public ElementPropertiesVO getElementProperties() {
    return elementProperties;
  }

  /**
  * @param elementProperties the elementProperties to set
  */
  public void setElementProperties(ElementPropertiesVO elementProperties) {
    this.elementProperties = elementProperties;
  }
  
  /**
  * @return the owner
  */
  public String getOwner() {
    return owner;
  }

  /**
   * @param owner the owner to set
   */
  public void setOwner(String owner) {
    this.owner = owner;
  }  

  /**
  * Gets the datasource folder.
  * 
  * @return the datasource folder
  */
  public String getFolder(){
    return folder;
  }

  /**
  * Sets the datasource folder.
  * 
  * @param folder the datasource folder
  */
  public void setFolder(String folder){
    this.folder = folder;
  }

  public LinkedList<String> getJars() { return null;}

  public void setJars(LinkedList<String> jars) {}

  /**
   * Gets the database.
   *
   * @return The database
   */
  public String getDatabase()
  {
    return database;
  }

  public void setDatabase(final String database)
  {
    this.database = database;
  }

  /**
   * True for both DATA_MOVEMENT and PARALLEL_PROCESSING, since only DISABLED counts as off.
   * Requires the mode to be non-null, because equals is called on it.
   */
  public Boolean canBeDataMoveTarget()
  {
    return !this.getUseForQueryOptimization().equals(UseForQueryOptimization.DISABLED);
  }

  /**
   * Maps a Boolean onto the enum: null and false give DISABLED, and true gives DATA_MOVEMENT.
   * PARALLEL_PROCESSING is never chosen, so calling this with true on a source set to
   * PARALLEL_PROCESSING changes it to DATA_MOVEMENT.
   */
  public void setCanBeDataMoveTarget(Boolean canBeDataMoveTarget)
  {
    this.useForQueryOptimization =
      canBeDataMoveTarget != null && canBeDataMoveTarget
          ? UseForQueryOptimization.DATA_MOVEMENT
          : UseForQueryOptimization.DISABLED;
  }

  public UseForQueryOptimization getUseForQueryOptimization()
  {
    return useForQueryOptimization;
  }

  public void setUseForQueryOptimization(
      UseForQueryOptimization useForQueryOptimization)
  {
    // Accepts null, which canBeDataMoveTarget would then fail to handle.
    this.useForQueryOptimization = useForQueryOptimization;
  }
  
  public void setTransferRate(Double transferRate) {
    this.transferRate = transferRate;
  }

  public Double getTransferRate() {
    return this.transferRate;
  }

  public DatasourceInfrastructureVO getDataInfrastructure()
  {
    return this.dataInfrastructure;
  }

  public void setDataInfrastructure(DatasourceInfrastructureVO dataInfrastructure)
  {
    this.dataInfrastructure = dataInfrastructure;
  }

  @Override public String toString() {
    // Uses the name inherited from VDBObject together with the type string set through setType.
    return "Datasource name: '" + this.getName() + '\n'+"' type: '" + this.getType() + '\'';
  }

}
