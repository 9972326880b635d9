/*
 * Builds a trimmed copy of a web service configuration that keeps only the operations and
 * associations chosen by name, and renders that selection as text. The constructor copies the name
 * and type from a WSConfigVO, then filters its operations and RESTful associations through
 * addServiceOperation and addAssociationInfo. toString formats the kept entries in a way that
 * depends on the configuration type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlterWSConfigVO extends VDBObject {

    protected static final long serialVersionUID = 1520018893249587234L;

    /**
     * Starts empty and has no setter, so getServiceOperations never returns null. Entries keep the
     * order they had in the source configuration.
     */
    private List<ServiceOperationVO> _serviceOperations = new ArrayList<ServiceOperationVO>();

	private WSConfigVO.WSConfigTypeVO wsConfigType;
	
    /**
     * Stays null until the first call to addAssociationInfo, so getWsAssociations returns null
     * when no association was kept.
     */
    private List<RESTfulServiceConfigurationVO.AssociationInfo> associations;

    
    /**
     * Class constructor.
     * 
     * @param vo web service configuration
     * @param operations web service operations
     * @param associations web service associations
     */
    public AlterWSConfigVO(final WSConfigVO vo, final List<String> operations, final List<String> associations) {

        super();
        
        setName(vo.getName());
        wsConfigType = vo.getWSConfigType();
        
        // A null or empty name list adds no operations. For names ["a","c"] and source operations
        // a, b, c, the kept list is a, c. A name that is absent from the source is ignored.
        if (CollectionUtils.isNotEmpty(operations)) {          
            for (final ServiceOperationVO operation : vo.getServiceOperations()) {
                if (operations.contains(operation.getName())) {
                    addServiceOperation(operation);
                }
            }
            
        }
 
        // The source's RESTful configuration is read only when association names were given.
        // Matching uses the association name that includes the database.
        if (CollectionUtils.isNotEmpty(associations)) {
            for (final RESTfulServiceConfigurationVO.AssociationInfo associationInfo : vo.getRESTfulConfiguration().getAssociations()) {
                if (associations.contains(associationInfo.getAssociationNameWithdatabase())) {
                    addAssociationInfo(associationInfo);
                }
            }
        }
    }


    public List<ServiceOperationVO> getServiceOperations() {
        return _serviceOperations;
    }


    /**
     * Does not check for duplicates, so the same operation can be added twice.
     */
    public void addServiceOperation(ServiceOperationVO serviceOperation) {
        this._serviceOperations.add(serviceOperation);
    }


        
    /**
     * The list is created on the first association added.
     */
    public void addAssociationInfo(RESTfulServiceConfigurationVO.AssociationInfo associationInfo) {
        if(associations == null) {
            associations = new LinkedList<RESTfulServiceConfigurationVO.AssociationInfo>();
        }
        this.associations.add(associationInfo);
    }

    /**
     * Gets the RESTful associations.
     * 
     * @return the associations
     */
    public List<RESTfulServiceConfigurationVO.AssociationInfo> getWsAssociations() {

        return this.associations;
    }



	/**
	 * @return the wsConfigType
	 */
	public WSConfigVO.WSConfigTypeVO getWsConfigType() {
		return this.wsConfigType;
	}


	/**
	 * @param wsConfigType the wsConfigType to set
	 */
	public void setWsConfigType(WSConfigVO.WSConfigTypeVO wsConfigType) {
		this.wsConfigType = wsConfigType;
	}
	
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Name: " + this.getName()).append("\n");
        sb.append("Type: " + this.getWsConfigType()).append("\n");
        
        // The switch runs only when at least one operation was kept. REST prints the names on one
        // comma-separated line, the SOAP types print each operation through PrintUtils with one
        // per line, and any other type prints nothing for operations.
        if (CollectionUtils.isNotEmpty(_serviceOperations)) {           
            switch (this.wsConfigType) {
                case REST_5_0:
                    sb.append("RESTful resources: ");
                    // Tracks the first item so the separator goes only between names.
                    boolean first = true;
                    for (ServiceOperationVO serviceOperation : _serviceOperations) {
                        sb.append((first ? "" : ", ") + serviceOperation.getName());
                        first = false;
                    }
                    sb.append("\n");       
                    break;
                case SOAP_5_0:
                case SOAP_REST_TYPE:
                    sb.append("Operations:").append("\n");
                    sb.append(PrintUtils.printList(this._serviceOperations, "\n"));
                    break;
                default:
                    break;
            }
        }
       
        if (CollectionUtils.isNotEmpty(associations)) {
            sb.append("Associations: ");
            boolean first = true;
            for (RESTfulServiceConfigurationVO.AssociationInfo association : associations) {
                sb.append((first ? "" : ", ") + association.getAssociationNameWithdatabase());
                first = false;
            }            
            sb.append("\n");       
        }       

        return sb.toString();
    }
}
