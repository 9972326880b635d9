/*
 * Describes a union view as a value object: it adds to the shared view description a list of
 * wrapped input views, each tagged with a view type, plus one boolean flag. The wrapper list is
 * the real store. The deprecated String accessors convert to and from it, and the sub-view
 * accessors return copies of it. getType and getViewType always report UNION, and toString appends
 * the wrapped inputs after the inherited dump.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a union view.
 */
public class UnionViewVO extends ViewVO {

    protected static final long serialVersionUID = 3546644325887979570L;
    private List<ViewWrapperVO> baseTableWrappers = null;
    private boolean fromOrConditions = false;

    public UnionViewVO() {
    }

    public void setBaseTableWrappers(List<ViewWrapperVO> baseTables) {
        this.baseTableWrappers = baseTables;
    }

    /**
     * Appends rather than replaces, and each element is cast to String and wrapped as a BASE view.
     * Calling it with [a] and then [b] leaves two wrappers, and a non-String element throws
     * ClassCastException.
     */
    @Deprecated
    public void setBaseTables(@SuppressWarnings("rawtypes") List baseTables) {

        if (baseTableWrappers == null) {
            baseTableWrappers = new LinkedList<ViewWrapperVO>();
        }

        for (Object string : baseTables) {
            baseTableWrappers.add(new ViewWrapperVO((String) string, ViewWrapperVO.ViewType.BASE));
        }
    }

    public List<ViewWrapperVO> getBaseTableWrappers() {
        return baseTableWrappers;
    }

    @Deprecated
    public List getBaseTables() {

        List list = new LinkedList<>();

        for (ViewWrapperVO subViewWrapper : baseTableWrappers) {
            list.add(ViewWrapperVO.getViewName(subViewWrapper));
        }

        return list;
    }

    public String getType() {

        return ViewWrapperVO.ViewType.UNION.name();
    }

    public ViewWrapperVO.ViewType getViewType() {

        return ViewWrapperVO.ViewType.UNION;
    }

    /** @deprecated use {@link #getSubViewWrapperNames()} instead */
    @Deprecated
    public List<String> getSubViewNames() {

        List list = new ArrayList<>();
        list.addAll(this.getBaseTables());

        return list;
    }

    public List<ViewWrapperVO> getSubViewWrapperNames() {

        // Returns a fresh ArrayList, so adding or removing entries leaves this view's list
        // unchanged, though the wrapper objects themselves are shared.
        List list = new ArrayList<>();
        list.addAll(this.getBaseTableWrappers());

        return list;
    }

    public void setFromOrConditions(boolean fromOrConditions) {

        this.fromOrConditions = fromOrConditions;
    }

    public boolean isFromORConditions() {

        return this.fromOrConditions;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer();

        // The header comes first, then the inherited description, then the wrapped inputs.
        sb.append("UNION view \n");
        sb.append(super.toString());
        sb.append("base tables: ").append(PrintUtils.printList(this.baseTableWrappers));

        return sb.toString();
    }


}
