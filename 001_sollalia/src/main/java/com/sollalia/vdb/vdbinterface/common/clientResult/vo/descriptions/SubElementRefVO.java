/*
 * Identifies a sub-element by its parent reference and its own name. Equality and hashing use both
 * fields, and ordering uses the dotted text path.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;
import java.util.Objects;

/*
 * Reference to a sub-element, given by its parent element and its name.
 */
public class SubElementRefVO implements Serializable, Comparable<SubElementRefVO> {
    
    private static final long serialVersionUID = -3816113967629350916L;

    private final ElementReferenceVO parentElement;
    private final String name;

    public SubElementRefVO(ElementReferenceVO parentElement, String name) {
        this.parentElement = parentElement;
        this.name = name;
    }
    
    public ElementReferenceVO getParentElement() {
        return this.parentElement;
    }
    
    public String getName() {
        return this.name;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Both fields take part and either may be null. Objects.equals treats two nulls as equal,
        // which matches a hashCode built from the same two fields.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubElementRefVO)) {
            return false;
        }
        SubElementRefVO element = (SubElementRefVO) obj;
        return Objects.equals(this.parentElement, element.parentElement) 
                && Objects.equals(this.name, element.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.parentElement, this.name);
    }

    @Override
    public int compareTo(SubElementRefVO arg) {
        // Compares the rendered paths as strings, so the ordering depends on the parent's toString
        // and is case-sensitive.
        return this.toString().compareTo(arg.toString());
    }
    
    /**
     * @return String "path" 
     */
    @Override
    public String toString() {
        // With no parent the path is just the name; otherwise it is the parent's text, a dot, then
        // the name.
        return (this.parentElement != null ? this.parentElement + "." : "") + this.name;
    }
}
