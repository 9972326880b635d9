package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.shaded.org.apache.commons.codec.binary.Hex;
import com.sollalia.util.hash.HashUtils;
import com.sollalia.util.hash.IHasheable;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Objects;

/**
 *	Represents a parameter of a web service operation. This class is used in both
 *	input and output parameters of an operation.
 *
 */
public class ServiceParameterVO extends VDBObject implements IHasheable, Cloneable {
    
    protected static final long serialVersionUID = -718704933196293330L;

    protected final static SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ServiceParameterVO.class.getName());
    
    /**
     * Hashes asked for with a version below this one leave out schemaMapping and renameMappings.
     * The comparison is done by Utils.isGreaterThanEqual, so changing this value changes the
     * hashes for every version in between.
     */
    private static final String MIN_VERSION = "8.0.8";

    /**
     *  If set, the value for this parameter is taken from a view field.
     */
    private boolean setParameter = false;
    
    /**
     * Indicates if this parameter is an obligatory parameter of this operation.
     */
    private boolean obligatory = false;
    
    /**
     * View field to get the value for this parameter (if setParameter= true)
     */
    private FieldVO schemaMapping = null;
    
    /**
     *  Type of this parameter
     */
    private TypeVO parameterType = null;
    
    /**
     * Operator used combined with this parameter in the WHERE clause. For example: EQ, GT, etc.
     */
    private String operator = null;
    
    /**
     * Mapping between the source name of this parameter and the view field name.
     */
    private Map<String, ServiceParameterMappings> renameMappings = null;
    
    /**
     * Indicates if this parameter is the one used to make the offset
     */
    private boolean offsetParam = false;
    
    /**
     * Indicates if this parameter is the one used to make the fetch
     */
    private boolean fetchParam = false;
    
    /**
     * Indicates if this parameter is the one used to make the context var
     */
    private boolean contextVar = false;
    
    /**
     * Indicates if ths parameter is used to specify order by.
     */
    private boolean orderByParam = false;
    
    /**
     * Direction that this parameter has.
     */
    private Direction direction = Direction.INPUT_OUTPUT;
    
    /**
     * Indicates if this parameter is an HMTL escaped content
     */
    private boolean htmlEscaped = false;
    
    /**
     * Create a parameter.
     * @param name Parameter source name
     * @param setParameter {@link #setParameter}
     */
    public ServiceParameterVO(String name, boolean setParameter){
        
        // The name is kept by the superclass and read back through getName(), which hashCode,
        // equals and sollaliaHash all use.
        setName(name);
        this.setParameter = setParameter;
        
    }
    
    
    /**
     * Create a parameter.
     * @param name Parameter source name
     */
    public ServiceParameterVO(String name){
        
        setName(name);
        
    }
    
    
    public boolean isSetParameter() {
    
        return setParameter;
    
    }
    
    
    public void setSetParameter(boolean setParameter) {
    
        this.setParameter = setParameter;
    
    }
    
    
    public FieldVO getSchemaMapping() {
    
        return schemaMapping;
    
    }
    
    
    public void setSchemaMapping(FieldVO schemaMapping) {
    
        this.schemaMapping = schemaMapping;
    
    }
    
    
    public String getOperator() {
    
        return operator;
    
    }
    
    
    public void setOperator(String operator) {
    
        this.operator = operator;
    
    }
    
    
    public boolean isObligatory() {
    
        return obligatory;
    
    }
    
    
    public void setObligatory(boolean obligatory) {
    
        this.obligatory = obligatory;
    
    }
    
    
    public String getParameterName() {
    
        return this.getName();
    
    }
    
    
    public TypeVO getParameterType() {
    
        return parameterType;
    
    }
    
    
    public void setParameterType(TypeVO parameterType) {
    
        this.parameterType = parameterType;
    
    }
    
    
    public boolean isOffsetParam() {
    
        return offsetParam;
    
    }
    
    
    public void setOffsetParam(boolean offsetParam) {
    
        this.offsetParam = offsetParam;
    
    }
    
    
    public boolean isFetchParam() {
    
        return fetchParam;
    
    }
    
    
    public void setFetchParam(boolean fetchParam) {
    
        this.fetchParam = fetchParam;
    
    }
    
    
    public boolean isContextVar() {
    
        return contextVar;
    
    }
    
    
    public void setContextVar(boolean contextVar) {
    
        this.contextVar = contextVar;
    
    }
    
    
    public void setOrderByParam(boolean orderByParam) {
    
        this.orderByParam = orderByParam;
    
    }
    
    
    public boolean isOrderByParam() {
    
        return orderByParam;
    
    }
    
    
    public Map<String, ServiceParameterMappings> getRenameMappings() {
    
        return renameMappings;
    
    }
    
    
    public void setRenameMappings(Map<String, ServiceParameterMappings> renameMappings) {
    
        this.renameMappings = renameMappings;
    
    }
    
    
    public Direction getDirection() {
    
        return direction;
    
    }
    
    
    public void setDirection(Direction direction) {
    
        this.direction = direction;
    
    }
    
    
    public boolean isHtmlEscaped() {
        return htmlEscaped;
    }


    public void setHtmlEscaped(boolean htmlEscaped) {
        this.htmlEscaped = htmlEscaped;
    }


    /**
     * A shallow copy made by super.clone(). It returns null instead of throwing when cloning is
     * refused, so callers must handle null.
     */
    @Override
    public Object clone(){
        try{
            return super.clone();
        } catch (CloneNotSupportedException e){
            return null;
        }
    }


    /**
     * This must use the same fields as equals. The name and the eleven other fields are all
     * included. 1231 and 1237 are the values Boolean.hashCode gives for true and false.
     */
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        result = prime * result + (contextVar ? 1231 : 1237);
        result = prime * result + ((direction == null) ? 0 : direction.hashCode());
        result = prime * result + (fetchParam ? 1231 : 1237);
        result = prime * result + (htmlEscaped ? 1231 : 1237);
        result = prime * result + (obligatory ? 1231 : 1237);
        result = prime * result + (offsetParam ? 1231 : 1237);
        result = prime * result + (orderByParam ? 1231 : 1237);
        result = prime * result + ((operator == null) ? 0 : operator.hashCode());
        result = prime * result + ((parameterType == null) ? 0 : parameterType.hashCode());
        result = prime * result + ((renameMappings == null) ? 0 : renameMappings.hashCode());
        result = prime * result + ((schemaMapping == null) ? 0 : schemaMapping.hashCode());
        result = prime * result + (setParameter ? 1231 : 1237);
        return result;
    }


    /**
     * Because of the getClass() check, an instance of a subclass is never equal to a plain
     * ServiceParameterVO. direction is compared with != because it is an enum constant.
     */
    @Override
    public boolean equals(Object obj){
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ServiceParameterVO other = (ServiceParameterVO) obj;
        if (getName() == null){
            if (other.getName() != null) {
                return false;
            }
        } else if (!getName().equals(other.getName())) {
                return false;
            }
        if (contextVar != other.contextVar) {
            return false;
        }
        if (direction != other.direction) {
            return false;
        }
        if (fetchParam != other.fetchParam) {
            return false;
        }
        if (htmlEscaped != other.htmlEscaped) {
            return false;
        }
        if (obligatory != other.obligatory) {
            return false;
        }
        if (offsetParam != other.offsetParam) {
            return false;
        }
        if (orderByParam != other.orderByParam) {
            return false;
        }
        if (operator == null){
            if (other.operator != null) {
                return false;
            }
        } else if (!operator.equals(other.operator)) {
                return false;
            }
        if (parameterType == null){
            if (other.parameterType != null) {
                return false;
            }
        } else if (!parameterType.equals(other.parameterType)) {
                return false;
            }
        if (renameMappings == null){
            if (other.renameMappings != null) {
                return false;
            }
        } else if (!renameMappings.equals(other.renameMappings)) {
                return false;
            }
        if (schemaMapping == null){
            if (other.schemaMapping != null) {
                return false;
            }
        } else if (!schemaMapping.equals(other.schemaMapping)) {
                return false;
            }
        if (setParameter != other.setParameter) {
            return false;
        }

        return true;
    }


    /**
     * A null version selects the full layout, which includes schemaMapping and renameMappings.
     */
    @Override
    public String sollaliaHash(Digest digestType) {
        return sollaliaHash(digestType, null);
    }


    @Override
    public String sollaliaHash(Digest digest, String sollaliaVersion) {

        // Stays null when any step below throws. The error is logged and null is returned to the
        // caller.
        String ret = null;

        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

            // Fields are written one after another with no separators or lengths. The order of
            // writes is part of the hash, so reordering them changes every stored value. A null
            // name and an empty name produce the same bytes. getBytes() uses the platform default
            // charset.
            baos.write(this.getParameterName() != null ? this.getParameterName().getBytes() : "".getBytes());

            // Each flag adds exactly one byte, 0 or 1.
            baos.write(this.setParameter ? 1 : 0);

            baos.write(this.obligatory ? 1 : 0);

            // This relies on the text form of TypeVO.toString(), so a change to that text changes
            // the hash.
            baos.write(this.parameterType != null ? String.valueOf(this.parameterType).getBytes() : "".getBytes());

            baos.write(this.operator != null ? this.operator.getBytes() : "".getBytes());

            baos.write(fetchParam ? 1 : 0);

            baos.write(offsetParam ? 1 : 0);

            baos.write(contextVar ? 1 : 0);

            baos.write(orderByParam ? 1 : 0);

            // Uses the enum constant name, for example "INPUT_OUTPUT", not the toVQL form, which
            // is empty for INPUT_OUTPUT.
            baos.write(direction != null ? direction.toString().getBytes() : "".getBytes());

            baos.write(htmlEscaped ? 1 : 0);

            // This block is skipped only when a version is given and it is older than MIN_VERSION.
            if (sollaliaVersion == null || Utils.isGreaterThanEqual(sollaliaVersion, MIN_VERSION)) {

                baos.write(HashUtils.sollaliaHash(digest, sollaliaVersion, schemaMapping).getBytes());

                baos.write(calculateRenameMappingsHash(digest, sollaliaVersion));
            }

            byte[] digestedResult = digest.digest(baos.toByteArray());

            // Lowercase hexadecimal, two characters per digest byte.
            ret = Hex.encodeHexString(digestedResult);

        } catch (Exception e) {
            logger.error("Error generating hash for service parameter {}", this.getParameterName(), e);
        }

        return ret;
    }

    /**
     * Calculate the hash code for {@link ServiceParameterVO#renameMappings} Map.
     * 
     * @param digest The algorithm to be used
     * @param sollaliaVersion The version in which the VDB is running
     * @return A byte[] with the hash result
     * 
     * @see {@link HashUtils#sollaliaHash(Digest, String, IHasheable)}
     */
    private byte[] calculateRenameMappingsHash (Digest digest, String sollaliaVersion) {
        
        // A null map and an empty map both give zero bytes, so they hash the same.
        if (renameMappings == null) {
            return "".getBytes();
            
        }

        // 8 is only the starting capacity. The builder grows as entries are appended.
        StringBuilder hash = new StringBuilder(8);
        
        // The result depends on the map's iteration order. The same entries in a different order
        // give different bytes.
        for (Map.Entry<String, ServiceParameterMappings> renameMappingNames : renameMappings.entrySet()) {
            // Each entry adds the decimal text of a 32-bit int, which may be negative. For a key
            // "a" whose value hash is "b": 31 * (31 + 97) + 98 = 4066. A null key counts as 0.
            hash.append(Objects.hash(
                    renameMappingNames.getKey(), 
                    HashUtils.sollaliaHash(digest, sollaliaVersion, renameMappingNames.getValue())));
        }
        
        return hash.toString().getBytes();
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {

        StringBuilder sb = new StringBuilder("Name: ");

        sb.append(getName()).append("\n");

        // The type is printed on the following line, after the "type: " label.
        sb.append("schema name: '" + schemaMapping + "', type: ").append("\n");

        sb.append(parameterType).append("\n");

        sb.append("operator: '" + operator + "'").append("\n");

        sb.append("set parameter: ").append(setParameter).append("\n");

        sb.append("rename mappings: '").append(renameMappings).append("'").append("\n");

        sb.append("offset parameter: ").append(offsetParam).append("\n");

        sb.append("fetch parameter: ").append(fetchParam).append("\n");
        
        sb.append("orderBy parameter: ").append(orderByParam).append("\n");

        sb.append("direction : ").append(direction).append("\n");
        
        if (htmlEscaped) {
            sb.append("HTML escaped field").append("\n");
        }

        return sb.toString();
    }

    
    /**
     * Direction of the parameter.
     *
     */
    public static enum Direction {
        
        INPUT_ONLY, OUTPUT_ONLY, INPUT_OUTPUT;

        /**
         * Returns the direction in its VQL form.
         * @return A string with the VQL form of the direction
         *          or null if the enum is not recognized.
         */
        public String toVQL(){
            
            // INPUT_OUTPUT, the default direction of a parameter, writes nothing in VQL. The
            // default branch returns null only for a constant that has no case here.
            switch (this) {
            case INPUT_ONLY:
                return "INPUT_ONLY";
            case INPUT_OUTPUT:
                return "";
            case OUTPUT_ONLY:
                return "OUTPUT_ONLY";
            default:
                return null;
            }
        }
        
    }

}
