/*
 * Describes the HTML output type of a service: a type name fixed to "HTML", an optional style
 * sheet and an optional list of per-operation REST configurations. Equality and hashing depend on
 * the style sheet alone, so two instances with the same css but different operation lists are
 * equal.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.util.ArrayList;
import java.util.List;

public class HTMLOutputTypeVO extends ServiceOutputTypeVO {

    protected static final long       serialVersionUID = 5077221912733144146L;

    public static final String        htmlTypeName     = "HTML";

    /**
     * Null means no custom style sheet; toString mentions a custom definition only when it is set.
     */
    private String                    css              = null;

    private List<RESTOperationConfigVO> restOutputConfigurations;

    /**
     * Class constructor.
     *
     * @param css cascading style sheet to format the HTML output
     */
    public HTMLOutputTypeVO(final String css) {

        super(htmlTypeName);
        this.css = css;
    }

    public String getCss() {

        return this.css;
    }

    public void setCss(final String css) {

        this.css = css;
    }

    /**
     * Gets the operations configurations. See {@link RESTOperationConfigVO}
     *
     * @return restOutputConfigurations
     */
    public List<RESTOperationConfigVO> getRestOutputConfigurations() {

        return this.restOutputConfigurations;
    }

    /**
     * Sets the operations configurations. See {@link RESTOperationConfigVO}
     *
     * @param restOutputConfigurations output configuration
     */
    public void setRestOutputConfigurations(final List<RESTOperationConfigVO> restOutputConfigurations) {

        this.restOutputConfigurations = restOutputConfigurations;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Object copy() {

        // The copy carries css and its own list of the operation configurations.
        final HTMLOutputTypeVO copy = new HTMLOutputTypeVO(getCss());
        // A null list stays null in the copy. Otherwise the copy gets a new list holding the same
        // configuration objects, so adding or removing entries on one does not affect the other.
        if (this.restOutputConfigurations != null) {
            copy.setRestOutputConfigurations(new ArrayList<RESTOperationConfigVO>(this.restOutputConfigurations));
        }
        return copy;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        // Hashes only css, matching equals; a null css contributes 0.
        result = prime * result + (this.css == null ? 0 : this.css.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance is never equal to an
        // HTMLOutputTypeVO.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final HTMLOutputTypeVO other = (HTMLOutputTypeVO) obj;
        if (this.css == null) {
            if (other.css != null) {
                return false;
            }
        } else if (!this.css.equals(other.css)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(htmlTypeName);
        sb.append(" output type");
        if (css != null) {
            sb.append(" with custom css definition");
        }
        return sb.toString();
    }
}
