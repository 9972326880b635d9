/*
 * Describes an interface view, whose only child is an optional implementation view wrapper,
 * alongside a validity flag and an ordered map of implementation mappings. Each child-listing
 * method returns an empty immutable list when no implementation is set and a new one-element list
 * holding it otherwise. getType and getViewType report INTERFACE, which HierarchicalViewVO
 * compares against to pick its interface branch. The validity flag is set separately and is not
 * changed when the implementation is replaced.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 *
 * This class stores all the data about an INTERFACE VIEW
 */
public class InterfaceViewVO extends ViewVO{

    private static final long serialVersionUID = 3419709278650230402L;

    /** Subview, the implementation view wrapper **/
    private ViewWrapperVO implementationWrapper = null;

    /**
     * True if {@link #implementationWrapper} is a valid view
     * that has been linked to the interface
     */
    private boolean validImplementation = false;

    /**
     * Null until set; toString treats null and empty the same through MapUtils.isNotEmpty.
     */
    private LinkedHashMap<String,FunctionParameterVO> implementationMappings = null;

    @Override
    public List<String> getSubViewNames(){
        if (this.implementationWrapper == null){
            // Collections.emptyList is immutable, so callers cannot add to this result.
            return Collections.emptyList();
        }
        final List<String> subviews = new ArrayList<String>(1);
        subviews.add(ViewWrapperVO.getViewName(implementationWrapper));
        return subviews;
    }


    /** get name of implementation View. May be null.
     * @deprecated Use getImplementationViewWrapper()
     **/
    @Deprecated
    public String getImplementationView(){
        return ViewWrapperVO.getViewName(this.implementationWrapper);
    }

    /** get the implementation view wrapper. May be null */
    public ViewWrapperVO getImplementationViewWrapper() {
        return this.implementationWrapper;
    }

    /**
     * A null name clears the implementation; otherwise a new wrapper of the given type replaces
     * it.
     */
    public void setImplementationView(final String name, final ViewWrapperVO.ViewType type) {
        if (name==null) {
            this.implementationWrapper = null;
        } else {
            this.implementationWrapper = new ViewWrapperVO(name, type);
        }
    }

    /**
     * Set the implementationViewWrapper
     * @param implementationViewName
     */
    @Deprecated
    public void setImplementationView(final String implementationViewName){
        // Unlike the two-argument form, a null name still builds a BASE wrapper instead of
        // clearing the implementation.
        this.implementationWrapper = new ViewWrapperVO(implementationViewName, ViewWrapperVO.ViewType.BASE);
    }

    /**
     * Set the implementationViewWrapper object
     * @param implementationViewWrapper
     */
    public void setImplementationView(final ViewWrapperVO implementationViewWrapper){
        this.implementationWrapper = implementationViewWrapper;
    }

    public boolean isValidImplementation() {
        return validImplementation;
    }

    /**
     * Not reset by the setImplementationView methods, so callers must update it whenever the
     * implementation changes.
     */
    public void setValidImplementation(boolean validImplementation) {
        this.validImplementation = validImplementation;
    }

    @Override
    @Deprecated
    public List<String> getBaseTables(){
        return getSubViewNames();
    }

    @Override
    public List<ViewWrapperVO> getBaseTableWrappers(){
        if (this.implementationWrapper == null){
            return Collections.emptyList();
        }
        // A new list on each call, so callers may modify it without affecting this view.
        final List<ViewWrapperVO> subviews = new ArrayList<ViewWrapperVO>(1);
        subviews.add(this.implementationWrapper);
        return subviews;
    }

    public LinkedHashMap<String,FunctionParameterVO> getImplementationMappings() {
        return implementationMappings;
    }

    public void setImplementationMappings(LinkedHashMap<String, FunctionParameterVO> implementationMappings) {
        this.implementationMappings = implementationMappings;
    }


    @Override
    public String toString(){
        final StringBuilder str = new StringBuilder("INTERFACE view\n");
        str.append(super.toString());
        str.append("Implementation view: ");
        str.append(implementationWrapper==null? "<NONE>" : implementationWrapper);
        // The invalid marker appears only when an implementation exists but is not flagged valid;
        // with none set, "<NONE>" alone is printed.
        if (implementationWrapper!=null && !validImplementation) {
            str.append(" - <Invalid implementation>");
        }
        if (MapUtils.isNotEmpty(implementationMappings)){
            // Each mapping goes on its own tab-indented line as key = value, in insertion order.
            for (Map.Entry<String, FunctionParameterVO> entry : implementationMappings.entrySet()) {
                str.append("\n\t")
                    .append(entry.getKey())
                    .append(" = ")
                    .append(entry.getValue());
            }
        }
        return str.toString();
    }

    @Override
    public String getType() {
        // This string is what HierarchicalViewVO compares with ViewType.INTERFACE.name() to route
        // an interface view.
        return ViewWrapperVO.ViewType.INTERFACE.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.INTERFACE;
    }

    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        if (this.implementationWrapper == null){
            return Collections.emptyList();
        }
        final List<ViewWrapperVO> subviews = new ArrayList<ViewWrapperVO>(1);
        subviews.add(this.implementationWrapper);
        return subviews;
    }
}
