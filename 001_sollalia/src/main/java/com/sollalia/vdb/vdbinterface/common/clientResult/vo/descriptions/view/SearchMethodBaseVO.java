/*
 * Extends a search method description with an I18N text, a primary wrapper, optional alternative
 * wrappers, initial output fields and a list of constraints. The add methods create their
 * LinkedList on first use, so a list stays null until something is added or set. toString renders
 * the superclass text followed by each of these parts, turning the constraints into VQL through
 * SearchMethod2VQLConverterUtil. copy builds a new instance and fills it with the name, view, I18N
 * text, wrappers, capacities, outputs, view plan list, constraints and initial output fields,
 * copying most of them through their own copy methods.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.SearchMethod2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchMethodBaseVO extends SearchMethodVO
{

    //--------------------------------------------------------------------------
    // Variables
    //--------------------------------------------------------------------------

    protected static final long serialVersionUID = 3616733776915542581L;

    // I18N description
    private String _i18n = null;

    // Search wrapper
    private SearchMethodWrapperVO _wrapper = null;
    /**
     * Set only as a whole list; there is no add method for it, so it stays null unless
     * setAlternativeWrappers is called.
     */
    private List<SearchMethodWrapperVO> _alternativeWrappers = null;

    // Initial Output Fields
    private List<FieldVO> _initOutputFields = null;

    // Search method constraints
    private List<SearchMethodCapacityVO> _constraints = null;

    //--------------------------------------------------------------------------
    // Setters and Getter
    //--------------------------------------------------------------------------

    public void setI18n(String i18n)
    {
        this._i18n = i18n;
    }

    public String getI18n()
    {
        return this._i18n;
    }

    public void setConstraints(List<SearchMethodCapacityVO> constraints)
    {
        this._constraints = constraints;
    }

    public List<SearchMethodCapacityVO> getConstraints()
    {
        return this._constraints;
    }

    public void addConstraint(SearchMethodCapacityVO constraint)
    {
        // Lazy creation lets callers add to a fresh instance without calling setConstraints first;
        // if a list was set, the element is appended to that same list.
        if (this._constraints == null)
        {
            this._constraints = new LinkedList<SearchMethodCapacityVO>();
        }
        this._constraints.add(constraint);
    }

    public void setInitOutputFields(List<FieldVO> initOutputFields)
    {
        this._initOutputFields = initOutputFields;
    }

    public List<FieldVO> getInitOutputFields()
    {
        return this._initOutputFields;
    }

    public void addInitOutputField(FieldVO field)
    {
        if (this._initOutputFields == null)
        {
            this._initOutputFields = new LinkedList<FieldVO>();
        }
        _initOutputFields.add(field);
    }

    public void setWrapper(SearchMethodWrapperVO wrapper)
    {
        this._wrapper = wrapper;
    }

    public SearchMethodWrapperVO getWrapper()
    {
        return this._wrapper;
    }

    public List<SearchMethodWrapperVO> getAlternativeWrappers()
    {
        return this._alternativeWrappers;
    }

    public void setAlternativeWrappers(List<SearchMethodWrapperVO> wrappers)
    {
        this._alternativeWrappers = wrappers;
    }

    //--------------------------------------------------------------------------
    // Other Public Functions
    //--------------------------------------------------------------------------
    @Override
    public String toString()
    {
        StringBuffer sf = new StringBuffer();
        sf.append(super.toString());

        sf.append(" wrapper: ").append(_wrapper).append("\n");
        sf.append(" i18n: '").append(this._i18n).append("'\n");
        // The alternative wrappers line is left out entirely when the list is null or empty;
        // otherwise each entry is followed by ", ".
        if (CollectionUtils.isNotEmpty(this._alternativeWrappers))
        {
            sf.append(" alternative wrappers: ");
            for (SearchMethodWrapperVO searchMethodWrapperVO : _alternativeWrappers)
            {
              sf.append(searchMethodWrapperVO).append(", ");
            }
            sf.append("\n");
        }
        sf.append(" init output fields: ");
        if (_initOutputFields != null)
        {
            for (FieldVO field : _initOutputFields)
            {
                // Each field is written with toString(false) and a trailing space; a null list
                // leaves the label with nothing after it.
                sf.append(field.toString(false)).append(" ");
            }
        }
        sf.append("\n constraints:");
        // A null constraint list prints an extra newline, so the text ends with a blank line; a
        // non-null list, even an empty one, goes through the VQL converter.
        if (this._constraints != null)
        {
            sf.append(SearchMethod2VQLConverterUtil.getSearchMethodConstraintsVQL(this._constraints));
        }
        else
        {
            sf.append("\n");
        }
        sf.append("\n");

        return sf.toString();
    }

    @Override
    public Object copy() {
        List<SearchMethodWrapperVO> altWrappers;
        // The copy starts with its own lists null, so the add calls below create new lists owned
        // by the copy.
        SearchMethodBaseVO copy = new SearchMethodBaseVO();
        
        copy.setI18n(this.getI18n());
        copy.setName(this.getName());
        // The view is handed over as getView returns it, with no copy call, unlike the wrappers
        // and field lists.
        copy.setView(this.getView());
        
        if(this.getWrapper() != null){
            copy.setWrapper(this.getWrapper().copy());  
        }

        if(this.getAlternativeWrappers() != null){
            // Alternative wrappers are copied element by element into a list sized to the source;
            // an empty source list yields an empty list, not null.
            altWrappers = new ArrayList<SearchMethodWrapperVO>(this.getAlternativeWrappers().size());
            for (SearchMethodWrapperVO element : this.getAlternativeWrappers()) {
                altWrappers.add(element.copy());
            }
            copy.setAlternativeWrappers(altWrappers);
        }
        
        if(this.getCapacities() != null){
            for (SearchMethodCapacityVO capacity : this.getCapacities()) {
                copy.addCapacity(capacity.copy());
            }
        }
        
        if(this.getOutputs() != null){
            for (FieldVO output : (List<FieldVO>) this.getOutputs()) {
                copy.addOutput((FieldVO) output.copy());
            }
        }
        
        if(this.getViewPlanList() != null){
            copy.setViewPlanList((SearchMethodViewPlanListVO) this.getViewPlanList().copy());
        }

        // Constraints and initial output fields go through the add methods, so an empty but
        // non-null source list leaves the copy's list null, while a non-empty one gives a fresh
        // LinkedList. Example: source constraints [] give copy constraints null; [c1, c2] give a
        // new LinkedList holding copies of c1 and c2.
        if(this.getConstraints() != null){
            for (SearchMethodCapacityVO constraint : this.getConstraints()) {
                copy.addConstraint(constraint.copy());
            }
        }
        
        if(this.getInitOutputFields() != null){
            for (FieldVO initOutputField : this.getInitOutputFields()) {
                copy.addInitOutputField((FieldVO) initOutputField.copy());
            }
        }
        
        return copy;
    }

}
