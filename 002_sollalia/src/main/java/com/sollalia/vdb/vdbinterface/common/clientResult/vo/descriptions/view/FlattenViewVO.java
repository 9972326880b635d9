/*
 * Describes a flatten view that sits on a single sub view or table, held as a ViewWrapperVO,
 * together with its projected fields and an alias. The wrapper is built inside the setters from a
 * name and a type. Every sub-view and base-table getter, current or deprecated, is derived from
 * that one field, so setting it drives all of them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FlattenViewVO extends ViewVO {

   protected static final long serialVersionUID = 3906647492568101943L;

   private List<ProjectFunctionVO> projectFields = null;
   private ViewWrapperVO subTableWrapper = null;
   protected String viewAlias;

   @Override
   public String getType() {
      return ViewWrapperVO.ViewType.FLATTEN.name();
   }

   @Override
   public ViewWrapperVO.ViewType getViewType() {
      return ViewWrapperVO.ViewType.FLATTEN;
   }

   @Override
   public List<ViewWrapperVO> getSubViewWrapperNames() {
      List<ViewWrapperVO> list = new ArrayList<ViewWrapperVO>();
      // The wrapper is added even when it is unset, which gives a one-element list holding null;
      // getBaseTableWrappers returns an empty list in that case instead.
      list.add(this.getSubTableWrapper());
      return list;
   }

   /**
    * @deprecated use {@link #getSubViewWrapperNames()}
    */
   @Override
   @Deprecated
   public List<String> getSubViewNames() {
      List<String> list = new ArrayList<String>();
      list.add(ViewWrapperVO.getViewName(this.getSubTableWrapper()));
      return list;
   }

   public List<ProjectFunctionVO> getProjectFields() {
      return projectFields;
   }

   public void setProjectFields(List<ProjectFunctionVO> projectFields) {
      this.projectFields = projectFields;
   }

   public ViewWrapperVO getSubTableWrapper() {
      return subTableWrapper;
   }

   public void setSubTableWrapper(String name, ViewWrapperVO.ViewType type) {
      // Each call replaces the old wrapper with a new one, so a wrapper made by the caller is
      // never kept.
      this.subTableWrapper = new ViewWrapperVO(name, type);
   }

   /**
    * @deprecated kept for compatibility, view can only have a single view. use {@link #getSubTableWrapper()}
    */
   @Deprecated
   public String getSubTable() {
      return ViewWrapperVO.getViewName(subTableWrapper);
   }

   /**
    * @deprecated kept for compatibility, use {@link #setSubTableWrapper(String, ViewWrapperVO.ViewType)}
    */
   @Deprecated
   public void setSubTable(String subTableName) {
      // Legacy callers pass only a name, so the type is always taken as BASE.
      setSubTableWrapper(subTableName, ViewWrapperVO.ViewType.BASE);
   }

   /**
    * @deprecated kept for compatibility, please {@link #getBaseTableWrappers()}
    */
   @Override
   @Deprecated
   public List getBaseTables() {
      // Returns the same sub-view name list that getSubViewNames builds.
      return getSubViewNames();
   }

   @Override
   public List<ViewWrapperVO> getBaseTableWrappers() {
      List<ViewWrapperVO> list = new LinkedList<ViewWrapperVO>();
      if (subTableWrapper != null) {
         list.add(subTableWrapper);
      }
      return list;
   }

   public String getViewAlias() {
      return viewAlias;
   }

   public void setViewAlias(String viewAlias) {
      this.viewAlias = viewAlias;
   }

   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();

      buf.append(getType()).append(" view \n");
      buf.append(super.toString()).append("\n");
      // An unset wrapper prints as "null" inside the quotes, through string concatenation.
      buf.append("sub table: '" + subTableWrapper + "'\n");
      buf.append("project fields: ").append(PrintUtils.printList(projectFields, PrintUtils.SPACE)).append("\n");

      return buf.toString();
   }
}
