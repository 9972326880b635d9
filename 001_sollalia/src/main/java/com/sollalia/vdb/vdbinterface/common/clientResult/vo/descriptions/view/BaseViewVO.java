/*
 * Describes a base view as a value object whose type queries always answer base view, abstract
 * base view and the BASE kind. It reports no base-table wrappers (null) and no sub-views,
 * returning a new empty list each call. It also carries an optional data load query and a remote
 * table creation template, both set and read by callers.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.CreateTableTemplateVO;

import java.util.ArrayList;
import java.util.List;

public class BaseViewVO extends ViewVO {

    private static final long serialVersionUID = 3978144344131515953L;

    private String dataLoadQuery;
    
    /**
     * Null until set; the setter stores the given object itself, so the caller and this view share
     * it.
     */
    protected CreateTableTemplateVO createRemoteTableTemplate = null;

    @Override
    public boolean isAbstractBaseView() {
        return true;
    }

    @Override
    public boolean isBaseView() {
        return true;
    }

    @Override
    public String getType() {
        return ViewWrapperVO.ViewType.BASE.name();
    }

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.BASE;
    }

    @Override
    public List<ViewWrapperVO> getBaseTableWrappers() {
        // Returns null, not an empty list, so callers iterating the result must check for null
        // first.
        return null;
    }

    @Override
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        // A new empty list on each call, so items a caller adds to it are not kept.
        return new ArrayList<ViewWrapperVO>();

    }

    @Deprecated
    public List<String> getSubViewNames() {
        return new ArrayList<String>();

    }

    @Override
    public String toString() {
        // For a query of select 1, the parent's text is followed by data load query: 'select 1'
        // and a newline; a null or empty query adds nothing.
        return super.toString() + (StringUtils.isNotEmpty(this.dataLoadQuery) ? 
                "data load query: '" + this.dataLoadQuery + "'\n" : "");

    }

    /**
     * @return the createRemoteTableTemplate
     */
    public CreateTableTemplateVO getCreateRemoteTableTemplate() {
        return this.createRemoteTableTemplate;
    }

    /**
     * @param createRemoteTableTemplate the createRemoteTableTemplate to set
     */
    public void setCreateRemoteTableTemplate(CreateTableTemplateVO createRemoteTableTemplate) {
        this.createRemoteTableTemplate = createRemoteTableTemplate;
    }

    public String getDataLoadQuery() {
        return dataLoadQuery;
    }

    public void setDataLoadQuery(String dataLoadQuery) {
        this.dataLoadQuery = dataLoadQuery;
    }
}
