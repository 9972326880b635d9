package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceTypeVO;

import java.util.Map;

/**
 *	Representation of the return (if it is a complex type) of a web service operation.
 *	It could have rename mappings, that are the mappings between view fields and the 
 * 	source names.
 *
 */
public class ServiceReturnVO extends VDBObject {

  
    protected static final long serialVersionUID = -2609488408781405069L;

    /**
     *  Type of this return.
     */
    private ServiceTypeVO returnType = null;
    
    
    /**
     * Mapping between the source name of this parameter and the view field name.
     */
    private Map<String, ServiceParameterMappings> renameMappings = null;
    


    /**
     * Create a return type
     * @param returnType
     */
    public ServiceReturnVO(ServiceTypeVO returnType){
        
        this.returnType = returnType;
        
    }
    
    /**
     * Create a return without type
     */
    public ServiceReturnVO(){
        
     
        
    }
    
    public ServiceTypeVO getReturnType() {
       
        return returnType;
       
    }

    public void setReturnType(ServiceTypeVO returnType) {
        this.returnType = returnType;
    }

    public Map<String, ServiceParameterMappings> getRenameMappings() {
        return renameMappings;
    }

    public void setRenameMappings(Map<String, ServiceParameterMappings> renameMappings) {
        this.renameMappings = renameMappings;
    }

    /**
     * Creates a copy of this return sharing its type and rename mappings.
     */
    public Object copy() {
        
        // The copy shares the same returnType and renameMappings instances, so changing the map
        // through either object shows in both.
        ServiceReturnVO serviceReturnVO = new ServiceReturnVO(returnType);
  
        serviceReturnVO.setRenameMappings(renameMappings);
        
        return serviceReturnVO;
        
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Only returnType and renameMappings are used, matching equals. The name held by the
        // superclass is not part of either.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((returnType == null) ? 0 : returnType.hashCode());
        result = prime * result
                + ((renameMappings == null) ? 0 : renameMappings.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Two returns with the same type and mappings are equal even if their names differ. A
        // subclass instance never equals this class.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServiceReturnVO other = (ServiceReturnVO) obj;
        if (returnType == null) {
            if (other.returnType != null)
                return false;
        } else if (!returnType.equals(other.returnType))
            return false;
        if (renameMappings == null) {
            if (other.renameMappings != null)
                return false;
        } else if (!renameMappings.equals(other.renameMappings))
            return false;
        return true;
    }

    
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        
        // Only the type is printed. Rename mappings are left out.
        StringBuilder sb = new StringBuilder("Type: ");
      
        sb.append(returnType);
      
        return sb.toString();
    }

   

}
