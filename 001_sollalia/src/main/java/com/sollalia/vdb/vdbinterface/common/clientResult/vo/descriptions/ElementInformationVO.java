/*
 * Pairs an element name, stored through the inherited name property, with an optional description,
 * and renders both as a short line of text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

/*
 * Value object for storing information about a view, a stored procedure, etc.
 */
public class ElementInformationVO extends VDBObject {

    protected static final long serialVersionUID = -3279164014610092529L;

    private String elementDescription;

    /**
     * The first argument becomes the inherited name; the description may be null.
     */
    public ElementInformationVO(String viewName, String elementDescription) {
        super.setName(viewName);
        this.elementDescription = elementDescription;
    }

    public String getElementDescription() {
        return this.elementDescription;
    }

    @Override
    public String toString() {
        // The description part is added only when it is non-null and non-empty; for example, name
        // v1 with description "" gives "View name: v1".
        return "View name: " + this.getName()
                + (StringUtils.isNotEmpty(this.elementDescription) ? ", description: " + this.elementDescription : "");
    }

}
