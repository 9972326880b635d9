/*
 * Describes a SOAP output type: its style (RPC_STYLE or DOCUMENT_STYLE), an optional JMS
 * configuration and an optional list of XSLT configurations. The constructor passes the fixed name
 * "SOAP" to ServiceOutputTypeVO. copy, equals and hashCode all work on the same three fields, so
 * two objects built with equal values compare equal and hash alike. toString prints only the style
 * and the JMS configuration.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

/**
 * Value object with the information of a SOAP output type configuration.
 */
public class SOAPOutputTypeVO extends ServiceOutputTypeVO {
    
    protected static final long serialVersionUID = -4795019596906451858L;

    public static final String soapTypeName = "SOAP";
    
    public static final int RPC_STYLE = 0;
    public static final int DOCUMENT_STYLE = 1;    
    
    /**
     * The constructor always overwrites this initial value, and neither it nor setStyle checks the
     * int given.
     */
    private int style = DOCUMENT_STYLE;
    
    private SOAPJMSConfigurationVO soapJmsConfiguration = null;
    
    private List<SOAPXSLTConfigurationVO> soapXSLTConfigurations = null;

    public SOAPOutputTypeVO(int style) {
        super(soapTypeName);
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public SOAPJMSConfigurationVO getSoapJmsConfiguration() {
        return soapJmsConfiguration;
    }


    public void setSoapJmsConfiguration(SOAPJMSConfigurationVO soapJmsConfiguration) {
        this.soapJmsConfiguration = soapJmsConfiguration;
    }


    public List<SOAPXSLTConfigurationVO> getSoapXSLTConfigurations() {
        return soapXSLTConfigurations;
    }

    public void setSoapXSLTConfigurations(List<SOAPXSLTConfigurationVO> soapXSLTConfigurations) {
        this.soapXSLTConfigurations = soapXSLTConfigurations;
    }

    /**
     * The copy is shallow: it shares the same JMS configuration object and the same list instance,
     * so adding to the list through one object changes what the other sees.
     */
    @Override
    public Object copy() {
        SOAPOutputTypeVO copy = new SOAPOutputTypeVO(getStyle());
        copy.setSoapJmsConfiguration(this.soapJmsConfiguration);
        copy.setSoapXSLTConfigurations(this.soapXSLTConfigurations);
        return copy;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For example, style DOCUMENT_STYLE (1) with both configurations null gives 31 * 1 + 1 =
        // 32.
        result = prime * result + style;
        // A null field leaves result unchanged, which fits equals treating two nulls as equal.
        if (soapJmsConfiguration != null){
            result = prime * result + soapJmsConfiguration.hashCode();
        }
        if (this.soapXSLTConfigurations != null) {
            result = prime * result + this.soapXSLTConfigurations.hashCode();            
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // SOAPOutputTypeVO.
        if (getClass() != obj.getClass())
            return false;
        SOAPOutputTypeVO other = (SOAPOutputTypeVO) obj;
        if (style != other.style)
            return false;
        if (soapJmsConfiguration == null) {
            if (other.soapJmsConfiguration != null) {
                return false;
            }
        } else if (!soapJmsConfiguration.equals(other.soapJmsConfiguration)){
            return false;
        }        
        // List.equals compares elements pairwise in order, so the same XSLT configurations in a
        // different order make the objects unequal.
        if (soapXSLTConfigurations == null) {
            if (other.soapXSLTConfigurations != null) {
                return false;
            }
        } else if (!soapXSLTConfigurations.equals(other.soapXSLTConfigurations)){
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(soapTypeName);
        sb.append(" output type").append(PrintUtils.LINE);
        // Any style other than RPC_STYLE (0), including values outside the two constants, prints
        // as DOCUMENT.
        sb.append("Style: ").append(style == RPC_STYLE ? "RPC" : "DOCUMENT");
        // The XSLT configurations are never printed.
        if (soapJmsConfiguration != null){
            sb.append(PrintUtils.LINE).append(soapJmsConfiguration.toString());
        }
        return sb.toString();
    }

}
