package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Project View Description VO
 *
 */
public class ProjectViewVO extends ViewVO {

   protected static final long serialVersionUID = 3256726186552930355L;
   private List<ProjectFunctionVO> projectFields = null;
   /**
    * Null until setBaseTableWrapper is called. Each call builds a new wrapper.
    */
   private ViewWrapperVO baseTableWrapper = null;
   
   /**
    * Get the list of the view wrappers for all the base views that are accessed by the current one.
    * 
    * @return List of Base View Wrappers accessed by the current view 
    */
   @Override
   public List<ViewWrapperVO> getBaseTableWrappers() {
      // A null wrapper is skipped, so the list has zero or one entry.
      List<ViewWrapperVO> list = new LinkedList<ViewWrapperVO>();
      if (this.baseTableWrapper != null){
         list.add(this.baseTableWrapper);
      }
      
      return list;
   }
   
   /** 
    * Deprecated.<br/>
    * Get the name of the base views that are accessed by the current view.
    * 
    * @return List of strings of Base Views accessed by the current view
    * @deprecated
    * Use {@link #getBaseTableWrappers()}  
    */
   @Override
   @Deprecated
   public List getBaseTables() {
      List list = new LinkedList();
      if (this.baseTableWrapper != null){
         list.add(this.baseTableWrapper.getName());
      }
      
      return list;
   }

   /**
    * @param projectFields the projectFields to set
    */
   public void setProjectFields(List<ProjectFunctionVO> projectFields) {
      this.projectFields = projectFields;
   }
   /**
    * @return the projectFields
    */
   public List<ProjectFunctionVO> getProjectFields() {
      return this.projectFields;
   }
   /**
    * @param baseTableWrapper the baseTableWrapper to set
    */
   public void setBaseTableWrapper(String baseTableWrapper, ViewWrapperVO.ViewType type) {
      // Replaces any previous wrapper with a fresh one carrying the given type.
      this.baseTableWrapper = new ViewWrapperVO(baseTableWrapper, type);
   }
   /**
    * @return the baseTableWrapper
    */
   public ViewWrapperVO getBaseTableWrapper() {
      return baseTableWrapper;
   }

   /**
    * Deprecated.
    * @param baseTable the base table to set
    * @deprecated
    * Use {@link #setBaseTableWrapper(String baseTableWrapper, ViewWrapperVO.ViewType type)}
    */
   @Deprecated
   public void setBaseTable(String baseTable) {
      // This deprecated form always tags the base as ViewType.BASE.
      setBaseTableWrapper(baseTable, ViewWrapperVO.ViewType.BASE);
   }
   
   /**
    * Deprecated.
    * @return the baseTableWrapper's name
    * @deprecated
    * Use {@link #getBaseTableWrapper()}.getName()
    */
   @Deprecated
   public String getBaseTable(){
      return ViewWrapperVO.getViewName(getBaseTableWrapper());
   }


   @Override
   public String getType() {
      return ViewWrapperVO.ViewType.PROJECT.name();
   }
   @Override
   public ViewWrapperVO.ViewType getViewType() {
      return ViewWrapperVO.ViewType.PROJECT;
   }


   @Override
   public List<ViewWrapperVO> getSubViewWrapperNames() {

      List<ViewWrapperVO> names = new ArrayList<ViewWrapperVO>();
      // Always exactly one entry, null if no base is set. getBaseTableWrappers returns an empty
      // list instead.
      names.add(getBaseTableWrapper());
      return names;
   }

   /**
    * @deprecated
    * use {@link #getSubViewWrapperNames()}
    */
   @Override
   @Deprecated
   public List<String> getSubViewNames() {
      // Delegates to getBaseTables, so this list is empty when no base is set, unlike
      // getSubViewWrapperNames.
      return getBaseTables();
   }



   /**
    * Return a String representation of the Project View
    * @return a String representing the project view
    */
   @Override
   public String toString(){
      StringBuilder sb = new StringBuilder();
      sb.append("PROJECT view \n").append(super.toString());
      sb.append("project fields: ").append(PrintUtils.printList(this.projectFields)).append("\n");
      sb.append("base table: ").append(this.baseTableWrapper).append("\n");
      return sb.toString();

   }


}
