package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * HTML output configuration
 */
public class HTMLOutputTypeVO extends ServiceOutputTypeVO {

    /**
     * Any access modifier is allowed on serialVersionUID; Java serialization still reads it from
     * this class.
     */
    protected static final long serialVersionUID = 5077221912733144146L;

    /**
     * Name of internal HTML output type
     */
    public static final String htmlTypeName = "HTML";

    /**
     * Custom CSS definition, or null if none is set.
     */
    private String css = null;

    /**
     * Stores the configuration of individual operations for this output type.
     */
    private List<RESTOperationConfigVO> restOutputConfigurations;

    /**
     * The type name is always "HTML". A null css means no custom CSS is defined.
     */
    public HTMLOutputTypeVO(String css) {
        super(htmlTypeName);
        this.css = css;
    }

    public String getCss() {
        return this.css;
    }

    /**
     * Sets the custom CSS for this output type.
     * 
     * @param css
     *            the CSS
     */
    public void setCss(String css) {
        this.css = css;
    }

    /**
     * Returns a collection with the different RESTOperationConfigVOs assigned to each operation for this output type
     * 
     * @return
     */
    public List<RESTOperationConfigVO> getRestOutputConfigurations() {
        return restOutputConfigurations;
    }

    public void setRestOutputConfigurations(List<RESTOperationConfigVO> restOutputConfigurations) {
        this.restOutputConfigurations = restOutputConfigurations;
    }

    @Override
    public Object clone() {
        final HTMLOutputTypeVO clone = new HTMLOutputTypeVO(this.getCss());
        if (this.restOutputConfigurations != null) {
            clone.setRestOutputConfigurations(new ArrayList<RESTOperationConfigVO>(this.restOutputConfigurations));
        }
        return clone;
    }

    /**
     * Only css is hashed, matching equals, so two instances with the same CSS, or both with none,
     * get the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.css == null) ? 0 : this.css.hashCode());
        return result;
    }

    /**
     * Equality depends on css alone, and two nulls count as equal. The exact-class test keeps a
     * subclass instance from equalling a plain one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HTMLOutputTypeVO other = (HTMLOutputTypeVO) obj;
        if (this.css == null) {
            if (other.css != null) {
                return false;
            }
        } else if (!this.css.equals(other.css)) {
            return false;
        }
        return true;
    }

    /**
     * Only reports whether a CSS is set, never its content, so the text stays short however large
     * the CSS is.
     */
    @Override
    public String toString() {
        final StringBuilder output = new StringBuilder("HTML");
        output.append(" output type");

        if (this.css != null) {
            output.append(" with custom css definition");
        }

        return output.toString();
    }
}
