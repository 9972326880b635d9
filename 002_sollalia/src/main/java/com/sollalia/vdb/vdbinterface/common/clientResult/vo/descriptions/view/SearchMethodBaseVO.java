/*
 * Describes a search method of a base view by adding four things to SearchMethodVO: a wrapper, an
 * i18n string, the output fields as first defined and a list of constraints. The two lists stay
 * null until they are set or until the first add call creates a LinkedList. toString renders the
 * constraints as VQL through BaseView2VQLConverter. clone builds a new instance and clones the
 * wrapper, capacities, outputs, view plan list, constraints and initial output fields element by
 * element.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.BaseView2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Search Method Base VO
 *
 */
public class SearchMethodBaseVO extends SearchMethodVO {

   protected static final long serialVersionUID = 3616733776915542581L;

   private String i18n = null;
   private SearchMethodWrapperVO wrapper = null;
   
   // Output fields as initially defined by the search method creator
   private List initOutputFields = null;

   // Search method capacity
   private List constraints = null;


   /**
    * @param i18n the i18n to set
    */
   public void setI18n(String i18n) {
      this.i18n = i18n;
   }
   /**
    * @return the i18n
    */
   public String getI18n() {
      return this.i18n;
   }

   /**
    * @param constraints the constraints to set
    */
   public void setConstraints(List constraints) {
      this.constraints = constraints;
   }
   /**
    * @return the constraints
    */
   public List getConstraints() {
      return this.constraints;
   }

   /**
    * Add constraint
    * @param constraint Constraint
    */
   public void addConstraint(SearchMethodCapacityVO constraint) {
      // A null list before the first add is normal here. A list passed to setConstraints is
      // appended to directly, so it must accept adds.
      if (this.constraints == null) {
        this.constraints = new LinkedList();
      }

      this.constraints.add(constraint);
   }

   /**
    * @param initOutputFields the initOutputFields to set
    */
   public void setInitOutputFields(List initOutputFields) {
      this.initOutputFields = initOutputFields;
   }
   /**
    * @return the initOutputFields
    */
   public List getInitOutputFields() {
      return this.initOutputFields;
   }

   /**
    * Add an output field
    * @param field Output field
    */
   public void addInitOutputField(FieldVO field) {
      // Created on first use in the same way as in addConstraint.
      if (this.initOutputFields == null) {
         this.initOutputFields = new LinkedList();
      }

      this.initOutputFields.add(field);
   }

   /**
    * @param wrapper the wrapper to set
    */
   public void setWrapper(SearchMethodWrapperVO wrapper) {
      this.wrapper = wrapper;
   }
   /**
    * @return the wrapper
    */
   public SearchMethodWrapperVO getWrapper() {
      return this.wrapper;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer();

      sb.append(super.toString());
      sb.append(" wrapper: ").append(this.wrapper).append("\n");
      sb.append(" i18n: '").append(this.i18n).append("'\n");
      
      sb.append(" init output fields: ");
      if(this.initOutputFields != null) {
         Iterator it = this.initOutputFields.iterator();
         while (it.hasNext()) {
            // Every element must be a FieldVO, because it is cast before printing. Each field is
            // printed with toString(false).
            FieldVO o = (FieldVO) it.next();
            sb.append(o.toString(false)).append(" ");
         }
      }

      sb.append("\n constraints:");
      // Null constraints print only a line break. Otherwise the converter writes them as VQL, with
      // 0 as its second argument.
      if (this.constraints != null) {
         BaseView2VQLConverter converter = new BaseView2VQLConverter();
         sb.append(converter.getSearchMethodConstraintsVQL(this.constraints, 0));
      } else {
         sb.append("\n");
      }

      sb.append("\n");
      return sb.toString();
   }

   @Override
   public Object clone() {
      SearchMethodBaseVO smb = new SearchMethodBaseVO();

      smb.setI18n(this.getI18n());
      smb.setName(this.getName());
      // Name and view are passed through as they are, without cloning.
      smb.setView(this.getView());
      if (this.getWrapper() != null) {
         smb.setWrapper((SearchMethodWrapperVO)this.getWrapper().clone());
      }
      if (this.getCapacities() != null) {
         Iterator itC = this.getCapacities().iterator();
         while (itC.hasNext()) {
            smb.addCapacity((SearchMethodCapacityVO)((SearchMethodCapacityVO)itC.next()).clone());
         }
      }
      if (this.getOutputs() != null) {
         Iterator itO = this.getOutputs().iterator();
         while (itO.hasNext()) {
            smb.addOutput((FieldVO)((FieldVO)itO.next()).clone());
         }
      }
      if (this.getViewPlanList() != null) {
         smb.setViewPlanList((SearchMethodViewPlanListVO)this.getViewPlanList().clone());
      }
      // Constraints are copied through addConstraint, so a source list that is empty but not null
      // leaves the clone's list null. For example, constraints = [] gives the clone null
      // constraints, and its toString then takes the null branch.
      if (this.getConstraints() != null) {
         Iterator it = this.getConstraints().iterator();
         while (it.hasNext()) {
            // Each constraint must be a SearchMethodCapacityVO for this cast to succeed.
            smb.addConstraint((SearchMethodCapacityVO)((SearchMethodCapacityVO)it.next()).clone());
         }
      }
      // Initial output fields follow the same rule, so an empty source list stays null in the
      // clone.
      if (this.getInitOutputFields() != null) {
         Iterator it = this.getInitOutputFields().iterator();
         while (it.hasNext()) {
            smb.addInitOutputField((FieldVO)((FieldVO)it.next()).clone());
         }
      }

      return smb;
   }
}
