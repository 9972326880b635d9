package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

/**
 * 
 * Represents a (function + alias).
 *
 */
public class ProjectFunctionVO extends VDBObject {

   protected static final long serialVersionUID = 4051327820913259825L;

   private String alias;
   private FunctionParameterVO functionParameter;

   /**
    * Default constructor
    * @param alias alias of this function (project field)
    * @param functionParameter the function and parameters
    */
   public ProjectFunctionVO(String alias, FunctionParameterVO functionParameter) {
      this.setAlias(alias);
      this.setFunctionParameter(functionParameter);
   }

   /**
    * @param alias the alias to set
    */
   public void setAlias(String alias) {
      this.alias = alias;
   }

   /**
    * @return the alias
    */
   public String getAlias() {
      return this.alias;
   }

   /**
    * @param functionParameter the functionParameter to set
    */
   public void setFunctionParameter(FunctionParameterVO functionParameter) {
      this.functionParameter = functionParameter;
   }

   /**
    * The function represents this object
    * @return the functionParameter
    */
   public FunctionParameterVO getFunctionParameter() {
      return this.functionParameter;
   }


   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString(){
      // functionParameter must be non-null here. With a null alias the function prints alone;
      // otherwise " AS " plus the alias is appended.
      String s = this.functionParameter.toString();
      if (this.alias != null) {
         s += " AS " + this.alias;
      }
      return s;
   }

   /**
    * Cloning method.
    * Clone the functionParameter.
    * @return a new Project Function VO containing the clones
    */
   @Override
   public Object clone() {
      // Only the function parameter is cloned, so it must be non-null. The alias String reference
      // is reused, since Strings are immutable.
      return new ProjectFunctionVO(this.alias, (FunctionParameterVO)this.functionParameter.clone());
   }

}
