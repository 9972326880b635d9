package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * VO class that extends ViewVO.
 * This class maintains information about an view interface.
 * 
 * @see ViewVO
 * 
 */
public class InterfaceViewVO extends ViewVO {

    private static final long serialVersionUID = 3419709278650230402L;

    /**
     * Null when no implementation view is set. getBaseTableWrappers and getSubViewWrapperNames
     * then return an empty list.
     */
    private ViewWrapperVO _implementationView = null;

    /**
     * Starts false, so toString marks an existing implementation as invalid until this is set to
     * true.
     */
    private boolean _validImplementation = false;

    /**
     * Mappings between the fields of the implementation and the interface. Can
     * be null.
     */
    private LinkedHashMap<String, FunctionParameterVO> _implMappings = null;

    /**
     * Returns the name of the implementationView of this interfaceView. Using
     * this function is discouraged, prefer the usage of {@link #getImplementationViewWrapper()}
     */
    @Deprecated
    public String getImplementationView() {
        return ViewWrapperVO.getViewName(_implementationView);
    }

    /**
     * Returns the wrapper of the implementationView of this interfaceView
     */
    public ViewWrapperVO getImplementationViewWrapper() {
        return _implementationView;
    }

    /**
     * A null view name clears the implementation and ignores viewType and baseViewDatabaseName.
     */
    public void setImplementationView(final String implementationView, final ViewType viewType, final String baseViewDatabaseName) {
        if (implementationView == null) {
            _implementationView = null;
        } else {
            _implementationView = new ViewWrapperVO(implementationView, viewType, baseViewDatabaseName);
        }
    }

    public void setImplementationView(final ViewWrapperVO viewWrapper) {
        _implementationView = viewWrapper;
    }

    /**
     * @return true if the implementation view is compatible with this interface
     */
    public boolean isValidImplementation() {
        return _validImplementation;
    }

    public void setValidImplementation(final boolean validImplementation) {
        _validImplementation = validImplementation;
    }

    @Override
    public List<ViewWrapperVO> getBaseTableWrappers() {
        // Collections.emptyList is immutable, so callers must not add to the result when there is
        // no implementation. Otherwise a new one-element list is built on each call.
        if (_implementationView == null) {
            return Collections.emptyList();
        } else {
            final List<ViewWrapperVO> views = new ArrayList<ViewWrapperVO>(1);
            views.add(_implementationView);
            return views;
        }
    }

    /**
     * @return a mapping between the fields of the implementation and the
     *         interface view or null if it is not populated
     * @see InterfaceViewVO#_implMappings
     */
    public LinkedHashMap<String, FunctionParameterVO> getImplementationMappings() {
        return _implMappings;
    }

    public void setImplementationMappings(
            final LinkedHashMap<String, FunctionParameterVO> implMappings) {
        this._implMappings = implMappings;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(
                "INTERFACE view").append("\n").append(super.toString());

        sb.append("Implementation view: ")
        .append(
                (_implementationView == null ? "<NONE>" : _implementationView));
        // The invalid marker is shown only when an implementation exists, since a missing one
        // already prints as <NONE>.
        if (_implementationView != null && !_validImplementation) {
            sb.append(" - <Invalid implementation>");
        }

        // isNotEmpty also accepts null, which getImplementationMappings returns when the mappings
        // were never populated.
        if (MapUtils.isNotEmpty(_implMappings)) {
            for (Map.Entry<String, FunctionParameterVO> mapping : _implMappings.entrySet()) {
                sb.append("\n\t").append(mapping.getKey())
                .append(" = ").append(mapping.getValue());
            }
        }

        return sb.toString();
    }

    @Override
    public String getType() {
        return ViewType.INTERFACE.name();
    }

    @Override
    public ViewType getViewType() {
        return ViewType.INTERFACE;
    }

    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        // Same contents as getBaseTableWrappers: the implementation view is the only sub-view.
        if (_implementationView == null) {
            return Collections.emptyList();
        } else {
            final List<ViewWrapperVO> subViewWrapperNames = new ArrayList<ViewWrapperVO>(1);
            subViewWrapperNames.add(_implementationView);
            return subViewWrapperNames;
        }
    }

}
