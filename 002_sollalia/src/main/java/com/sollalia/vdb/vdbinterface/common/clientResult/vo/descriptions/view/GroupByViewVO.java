/*
 * Describes a group-by view over a single base view or table. It holds the grouping fields, the
 * projected fields, a grouping map, an optional HAVING condition, a validity flag and lists of
 * invalid fields, each set through its own setter. The base table is kept as one ViewWrapperVO
 * built from a name and a type, and every base-table and sub-view getter, current or deprecated,
 * reads that one wrapper. toString prints each part on its own line and writes "none" when no
 * having condition is set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupByViewVO extends ViewVO {

   protected static final long serialVersionUID = 3977575888164369974L;
   /**
    * Starts null, and the getters below differ on that case: getBaseTableWrappers returns an empty
    * list, getSubViewWrapperNames returns a list holding null, and getSubViewNames needs the
    * wrapper to be set.
    */
   private ViewWrapperVO baseTableWrapper = null;
   /**
    * This list, groupByMap and invalidProjectFields use raw types, so this class does not fix
    * their element types.
    */
   private List groupByFields = null;
   private List<ProjectFunctionVO> projectFields = null;
   private Map groupByMap = null;

   private ConditionVO havingCondition;

   /**
    * Starts true, so the condition counts as valid until setValidCondition(false) is called.
    */
   private boolean validCondition = true;
   private List<FunctionParameterVO> invalidGroupByFields;
   private List invalidProjectFields;

   /**
    * @deprecated kept for compatibility, please {@link #getBaseTableWrappers()}
    */
   @Deprecated
   @Override
   public List<String> getBaseTables() {
      return getSubViewNames();
   }

   /**
    * @deprecated kept for compatibility, group by view has a single base table. use {@link #setBaseTableWrapper(String, ViewWrapperVO.ViewType)}
    */
   @Deprecated
   public void setBaseTable(String baseTableName) {
      // Legacy setter: the name is always wrapped as a BASE view, whatever its real type.
      this.baseTableWrapper = new ViewWrapperVO(baseTableName, ViewWrapperVO.ViewType.BASE);
   }

   /**
    * @deprecated kept for compatibility, group by view has a single base table. use {@link #getBaseTableWrapper()}
    */
   @Deprecated
   public String getBaseTable() {
      return ViewWrapperVO.getViewName(this.baseTableWrapper);
   }

   public void setGroupByFields(List groupByFields) {
      this.groupByFields = groupByFields;
   }

   public List getGroupByFields() {
      return groupByFields;
   }

   public void setInvalidGroupByFields(List<FunctionParameterVO> invalidGroupByFields) {
      this.invalidGroupByFields = invalidGroupByFields;
   }

   public List getInvalidProjectFields() {
      return invalidProjectFields;
   }

   public List<ProjectFunctionVO> getProjectFields() {
      return projectFields;
   }

   public void setProjectFields(List<ProjectFunctionVO> projectFields) {
      this.projectFields = projectFields;
   }

   public void setInvalidProjectFields(List invalidProjectFields) {
      this.invalidProjectFields = invalidProjectFields;
   }

   public List<FunctionParameterVO> getInvalidGroupByFields() {
      return invalidGroupByFields;
   }

   public void setGroupByMap(Map groupByMap) {
      this.groupByMap = groupByMap;
   }

   public Map getGroupByMap() {
      return groupByMap;
   }

   @Override
   public List<ViewWrapperVO> getBaseTableWrappers() {
      List<ViewWrapperVO> list = new LinkedList<ViewWrapperVO>();
      if (baseTableWrapper != null) {
         list.add(baseTableWrapper);
      }
      return list;
   }

   /**
    * Each call replaces the wrapper with a new one built from the given name and type.
    */
   public void setBaseTableWrapper(String name, ViewWrapperVO.ViewType type) {
      this.baseTableWrapper = new ViewWrapperVO(name, type);
   }

   public ViewWrapperVO getBaseTableWrapper() {
      return this.baseTableWrapper;
   }

   @Override
   public String getType() {
      return ViewWrapperVO.ViewType.GROUPBY.name();
   }

   @Override
   public ViewWrapperVO.ViewType getViewType() {
      return ViewWrapperVO.ViewType.GROUPBY;
   }

   @Override
   public List<ViewWrapperVO> getSubViewWrapperNames() {
      List<ViewWrapperVO> list = new ArrayList<ViewWrapperVO>();
      list.add(this.getBaseTableWrapper());
      return list;
   }

   /**
    * @deprecated kept for compatibility, use {@link #getSubViewWrapperNames()}
    */
   @Override
   @Deprecated
   public List<String> getSubViewNames() {
      List<String> list = new LinkedList<String>();
      // Calls getName on the wrapper directly, so a base table must be set before this is called.
      list.add(this.getBaseTableWrapper().getName());
      return list;
   }

   public ConditionVO getHavingCondition() {
      return havingCondition;
   }

   public void setHavingCondition(ConditionVO havingCondition) {
      this.havingCondition = havingCondition;
   }

   public boolean isValidCondition() {
      return this.validCondition;
   }

   public void setValidCondition(boolean validCondition) {
      this.validCondition = validCondition;
   }

   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();

      buf.append("GROUPBY view \n");
      buf.append(super.toString()).append("\n");
      // An unset wrapper prints as "null" inside the quotes.
      buf.append("base table: '" + baseTableWrapper + "'\n");
      buf.append("group by fields: ").append(PrintUtils.printList(groupByFields, PrintUtils.SPACE)).append("\n");
      buf.append("project fields: ").append(PrintUtils.printList(projectFields, PrintUtils.SPACE)).append("\n");
      // A null having condition prints as "none"; the list and map parts are formatted by
      // PrintUtils.
      buf.append("having condition: ").append(havingCondition == null ? "none" : havingCondition.toString())
            .append("\n");
      buf.append("map: ").append(PrintUtils.printMap(groupByMap, PrintUtils.SPACE)).append("\n");

      return buf.toString();
   }
}
