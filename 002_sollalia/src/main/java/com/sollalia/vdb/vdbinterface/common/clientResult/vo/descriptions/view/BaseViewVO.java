/*
 * Describes a base view, which reports the BASE type and has no sub-views or base tables below it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.util.ArrayList;
import java.util.List;

public class BaseViewVO extends ViewVO {

   protected static final long serialVersionUID = 3978144344131515953L;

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

   /**
    * @deprecated kept for compatibility, please {@link #getBaseTableWrappers()}
    */
   @Override
   @Deprecated
   public List<String> getBaseTables() {
      return null;
   }

   /**
    * Returns null, whereas the sub-view getters return a new empty list; code that walks any
    * ViewVO has to handle both cases.
    */
   @Override
   public List<ViewWrapperVO> getBaseTableWrappers() {
      return null;
   }

   @Override
   public List<ViewWrapperVO> getSubViewWrapperNames() {
      return new ArrayList<ViewWrapperVO>();
   }

   /**
    * @deprecated kept for compatibility, please {@link #getSubViewWrapperNames()}
    */
   @Override
   @Deprecated
   public List<String> getSubViewNames() {
      return new ArrayList<String>();
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
