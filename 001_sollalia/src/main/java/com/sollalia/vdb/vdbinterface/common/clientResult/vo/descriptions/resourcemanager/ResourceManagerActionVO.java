package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Class containing the information regarding an action.
 *
 */
public class ResourceManagerActionVO extends VDBObject implements ICloneable<ResourceManagerActionVO> {
    private static final long serialVersionUID = -8769494842186411425L;
    
    private Map<String, FunctionParameterVO> parameters;

    /**
     * Transient, so it is not serialized. After deserialization it reads as null and
     * getRequiredUpdate falls back to {0,0,0}.
     */
    private transient int[] requiredUpdate = null;

    /**
    * Gets the parameters of the action.
    * 
    * @return A {@link Map} indexed with the name of each parameter of the action
    *         and its value, or {@code null} if none has been set.
    */
    public Map<String, FunctionParameterVO> getParameters() {
        return parameters;
    }

    /**
     * Sets the parameters of an action.
     * 
     * @param parameters A {@link Map} associating each parameter name to its value.
     */
    public void setParameters(Map<String, FunctionParameterVO> parameters) {
        this.parameters = parameters;
    }

    /**
     * The array is stored as passed. A caller that hands in an existing array and later changes it
     * changes this value too.
     */
    public void setRequiredUpdate(int... requiredUpdate) {
        this.requiredUpdate = requiredUpdate;
    }

    public int[] getRequiredUpdate(){
        // When unset, every call returns a fresh {0,0,0}, meaning no specific version is required.
        // Callers may modify the returned default without affecting this object.
        return this.requiredUpdate != null ? this.requiredUpdate : new int[]{0,0,0};
    }
    
    @Override
    public ResourceManagerActionVO copy() {
        ResourceManagerActionVO result = new ResourceManagerActionVO();
        
        result.setName(getName());
        
        Map<String, FunctionParameterVO> clonedParameters = null;
        if (parameters != null) {
            // LinkedHashMap keeps the source map's iteration order, so the copy lists parameters
            // in the same order. Each parameter is copied separately so the copy does not share
            // parameter objects with this action.
            clonedParameters = new LinkedHashMap<>();
            for (Entry<String, FunctionParameterVO> entry : parameters.entrySet()) {
                FunctionParameterVO functionParameterVO = entry.getValue();
                FunctionParameterVO clonedFunctionParameterVO = functionParameterVO.copy();

                clonedParameters.put(entry.getKey(), clonedFunctionParameterVO);
            }
        }
        result.setParameters(clonedParameters);

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("action: '").append(getName()).append("'\n");
        // A null or empty parameter map prints only the action line.
        if (MapUtils.isNotEmpty(parameters)) {
            for (Entry<String, FunctionParameterVO> e : parameters.entrySet()) {
                sb.append("\tparameters: ").append("'").append(e.getKey()).append("' = ");
                sb.append(e.getValue().toString()).append("\n");
            }
        }
        return sb.toString();
    }

}
