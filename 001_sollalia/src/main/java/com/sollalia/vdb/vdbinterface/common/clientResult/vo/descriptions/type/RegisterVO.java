/*
 * Describes a register type: an ordered set of named elements, each with its own type, kept in a
 * list and indexed by name and by mapping. addElement is the only path that creates these three
 * collections and keeps them in step; setElements and copy both go through it. getType resolves a
 * field path one element name at a time, handing the rest of the path to that element's type. The
 * structural equality and cast checks compare element key sets and then delegate each element pair
 * to RegisterValueVO. When compared by mapping, the mapping index is rebuilt lazily from the name
 * index if it is empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * VO class for register type object
 */
public class RegisterVO extends TypeVO
{

    protected static final long serialVersionUID = 3833186921576150071L;

    public static final String PRIMARY_KEY_COLUMN_NAME = "_primary_key";

    public static final String ARRAY_TEXT_REGISTER_NAME =  "_sollalia_array_register_text";
    public static final String TEXT_REGISTER_NAME =  "_sollalia_register_text";

    /**
     * special interface complex type
     */
    public static final String RELATION_LINK_REGISTER_NAME =  "relation_link";

    /**
     * predefined complex type names
     */
    public static final Set<String> PREDEFINED_COMPLEX_TYPES =
            Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(ARRAY_TEXT_REGISTER_NAME,TEXT_REGISTER_NAME,RELATION_LINK_REGISTER_NAME)));

    /**
     * specific column names for the relation_link interface complex type
     */
    public static final String RELATION_LINK_REL_COLUMN_NAME =  "rel";
    public static final String RELATION_LINK_REL_DATABASE_COLUMN_NAME =  "rel_db";

    public static final String RELATION_LINK_TITLE_COLUMN_NAME = "title";

    public static final String RELATION_LINK_HREF_COLUMN_NAME = "href";


    /**
     * elements
     */
    private List<RegisterValueVO> elements = null;

    /**
     * elements by name
     */
    private Map<String, RegisterValueVO> elementsByName = null;

    /**
     * elements by mapping
     */
    private Map<String, RegisterValueVO> elementsByMapping = null;

    public RegisterVO()
    {
        super();
    }

    /**
     * Appends through addElement, so elements already present stay and names already present are
     * skipped; the argument must not be null.
     */
    public void setElements(List<RegisterValueVO> newElements)
    {
        for (RegisterValueVO registerValueVO:newElements)
        {
            addElement(registerValueVO);
        }
    }

    /**
     * The live list, or null until the first element is added.
     */
    public List<RegisterValueVO> getElements()
    {
       return this.elements;
    }

    public Map<String, RegisterValueVO> getElementsMap()
    {
        return this.elementsByName;
    }

    /**
     *
     * @param registerValueVO         element to add
     */
    public void addElement(RegisterValueVO registerValueVO)
    {
        // The list and both maps are created together, so all three stay null until the first add.
        if (this.elements==null)
        {
            this.elements = new LinkedList<RegisterValueVO>();
            this.elementsByName = new HashMap<String, RegisterValueVO>();
            this.elementsByMapping = new HashMap<String, RegisterValueVO>();
        }

        // The first element with a given name wins; adding "a" twice keeps only the first in the
        // list and the maps. An element without a mapping is left out of the mapping index, so
        // that index can hold fewer entries than the name index.
        if (!this.elementsByName.keySet().contains(registerValueVO.getName()))
        {
            this.elements.add(registerValueVO);
            this.elementsByName.put(registerValueVO.getName(),registerValueVO);

            if (registerValueVO.getMapping()!=null)
            {
                this.elementsByMapping.put(registerValueVO.getMapping(), registerValueVO);
            }
        }
    }

    /**
     * Null if there is no element with that name, also before the first add.
     */
    public RegisterValueVO getElement(String name)
    {
        return this.elementsByName == null ? null : this.elementsByName.get(name);
    }

    /**
     * Only the name index is updated; the list and the mapping index keep the old element. The map
     * exists only after a prior addElement.
     */
    public void setElement(String name, RegisterValueVO registerValueVO)
    {
        this.elementsByName.put(name, registerValueVO);
    }

    /**
     * Reads the mapping index directly, without the lazy rebuild of getElementsMappingMap; it
     * needs a prior addElement.
     */
    public RegisterValueVO getElementByMapping(String mapping)
    {
        return this.elementsByMapping.get(mapping);
    }

    private Set<String> getElementsName()
    {
        if (this.elementsByName!=null)
        {
            return this.elementsByName.keySet();
        }
        else
        {
            return null;
        }
    }

    /**
     * With a null field or no subfields the register itself is the answer.
     */
    @Override
    public TypeVO getType(FieldVO field)
    {
        if (field!=null && field.hasSubFields())
        {
            SubFieldVO fstSubField = field.getFstSubField();

            // Only an element-name step is resolved here; any other subfield type, such as an
            // array position, gives null. For a path a.b, element a's type receives a field
            // holding only b.
            if (fstSubField.getType() == 1)   // element name
            {
                RegisterValueVO element = getElement(fstSubField.getName());

                if (element!=null)
                {
                    FieldVO newField = new FieldVO(null,null,null,field.getSubFields());
                    newField.removeFstSubField();

                    return element.getTypeVO().getType(newField);
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        else
        {
            return this;
        }
    }

    public String toString()
    {
        return  "register name: '" + this.getName() + "' elements: " + PrintUtils.printList(this.elements);
    }

    /**
     *
     * @return the Map whose key is the mapping and the value the RegisterValueVO object
     */
    private Map<String, RegisterValueVO> getElementsMappingMap()
    {
        // Rebuilt only when the index is empty but names exist, for example when mappings were set
        // on elements after they were added. The rebuild reads the elements' current mappings.
        // Once the index is non-empty it is never rebuilt, so later mapping changes are not picked
        // up.
        if (isMapEmpty(this.elementsByMapping) && !isMapEmpty(this.elementsByName))
        {
            this.elementsByMapping = new HashMap<String, RegisterValueVO>();

            for (Map.Entry<String, RegisterValueVO> entry: this.elementsByName.entrySet())
            {
                if (entry.getValue().getMapping()!=null)
                {
                    this.elementsByMapping.put(entry.getValue().getMapping(), entry.getValue());
                }
            }
        }

        return this.elementsByMapping;
    }

    /**
     * Null and empty maps are treated the same.
     */
    private boolean isMapEmpty(Map map)
    {
        if (map == null)
        {
            return true;
        }

        if (map.keySet().isEmpty())
        {
            return true;
        }

        return false;
    }

    /**
     * Checks whether the structure of two objects is the same or not
     *
     * @param object
     * @return true if they have the same structure
     */
    public boolean equalsByStructure(Object object)
    {
        return equalsByStructure(object,false);
    }

    /**
     * Checks whether the structure of two objects is the same or not
     * using name mapping
     *
     * @param object
     * @return true if the objects have the same structure
     */
    public boolean equalsByStructureWithMapping(Object object)
    {
        return equalsByStructure(object,true);
    }

    /**
     * Checks whether the structure of two objects is the same or not
     * using the mapping if indicated
     *
     * @param object   object to compare to
     * @param mapping  if true uses the mapping
     * @return boolean true if they have the same structure
     */
    @Override
    public boolean equalsByStructure(Object object, boolean mapping)
    {
        boolean res = false;

        if (object instanceof RegisterVO)
        {
            RegisterVO registerVO = (RegisterVO)object;

            // With mapping true the keys are the elements' mappings, so two registers can match
            // even when their element names differ.
            Map<String, RegisterValueVO> els = getElements(mapping);
            Map<String, RegisterValueVO> otherEls = registerVO.getElements(mapping);

            if (els!=null && otherEls!=null)
            {
                // The loop stops at the first pair that differs, because res is part of the loop
                // condition.
                if (els.size()==otherEls.size() && els.keySet().equals(otherEls.keySet()))
                {
                    res = true;

                    for (Iterator<String> it=els.keySet().iterator(); it.hasNext() && res;)
                    {
                        String key = it.next();
                        RegisterValueVO rv = els.get(key);
                        RegisterValueVO otherRv = otherEls.get(key);

                        res = otherRv!=null &&
                              rv.equalsByStructure(otherRv, mapping);
                    }
                }
            }
            else if (els==null && otherEls==null)
            {
                res = true;
            }
        }

        return res;
    }

    private Map<String, RegisterValueVO> getElements(boolean mapping)
    {
        if (mapping)
        {
            return getElementsMappingMap();
        }
        else
        {
            return this.elementsByName;
        }
    }

    /**
     * Checks whether this object could be a detination type of a cast
     *
     * @param object
     * @return true if implicit cast is allowed
     */
    public boolean castAllowedStructure(Object object)
    {
        // Unlike equalsByStructure, this compares only by element name and never by mapping.
        boolean result = false;

        if (object instanceof RegisterVO)
        {
            RegisterVO registerVO = (RegisterVO)object;
            if (this.getElements()!=null && registerVO.getElements()!=null &&
                this.getElementsName()!=null && registerVO.getElementsName()!=null)
            {
                // The element counts and the name sets must match before any element is checked.
                // Each element pair then goes to RegisterValueVO.castAllowedStructure, which
                // compares names and element types.
                if (this.getElements().size()==registerVO.getElements().size() && this.getElementsName().equals(registerVO.getElementsName()))
                {
                    result = true;

                    for (Iterator<String> it=this.getElementsName().iterator(); it.hasNext() && result;)
                    {
                        String key = it.next();
                        RegisterValueVO rv = this.getElement(key);
                        RegisterValueVO otherRv = registerVO.getElement(key);

                        result = otherRv!=null && rv.castAllowedStructure(otherRv);
                    }
                }
            }
            else if (this.getElements()==null && registerVO.getElements()==null)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Elements are re-added through addElement, so the copy gets fresh indexes. Only elements in
     * the list are copied, so a replacement made with setElement is not carried over.
     * RegisterValueVO.copy keeps name, type and properties but not the mapping, so the copy's
     * mapping index starts empty.
     */
    public RegisterVO copy()
    {
        RegisterVO registerVO = new RegisterVO();

        registerVO.setName(this.getName());
        registerVO.setDatabase(this.getDatabase());

        if (this.getElements()!=null)
        {
            for (RegisterValueVO elem: this.getElements())
            {
                registerVO.addElement((RegisterValueVO)elem.copy());
            }
        }

        return registerVO;
    }

    /**
     * Overridden so that the call is compiled with this typed as RegisterVO, which picks the most
     * specific visite overload that accepts it.
     */
    @Override
    public void accept(TypeVOVisitor visitor) throws TypeVOVisitorException
    {
        visitor.visite(this);
    }
}
