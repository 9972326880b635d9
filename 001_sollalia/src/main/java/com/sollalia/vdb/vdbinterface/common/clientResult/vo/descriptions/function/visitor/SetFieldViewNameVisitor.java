/*
 * Walks a condition or function expression tree and gives every field reference it reaches the
 * same view name. Condition nodes recurse into their left function, their right-hand parameters or
 * their sub-conditions. Function nodes recurse into their parameter values and, for a
 * ConditionFunctionVO, into its embedded condition. Parameter values recurse into each of their
 * values. Literals, numbers, booleans and sub-field nodes are leaves and are left unchanged. The
 * only state is the view name fixed at construction, so one instance can be reused for any number
 * of trees that belong to the same view.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ArrayLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ConditionFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;

public class SetFieldViewNameVisitor  implements ConditionVisitor,  FunctionVisitor{

    /**
     * Stays null with the no-argument constructor, and in that case each visited FieldVO receives
     * null through setViewName.
     */
    private String viewName = null;

    public SetFieldViewNameVisitor(){

    }

    public SetFieldViewNameVisitor(String viewName){
        this.viewName = viewName;
    }

    @Override
    public void visite(SimpleConditionVO simpleConditionVO) {
        // The left function is visited before the right-hand parameters. The right-hand list is
        // iterated without a null check, so it must be non-null, though it may be empty.
        simpleConditionVO.getLeft().accept(this);
        for(FunctionParameterVO f: simpleConditionVO.getRigths()){
            f.accept(this);
        }
    }

    @Override
    public void visite(ANDConditionVO andConditionVO) {
        // A null sub-condition list is skipped, so an AND with no children changes nothing; the OR
        // case below follows the same rule.
        if(andConditionVO.getSubConditions()!=null){
            for(ConditionVO c: andConditionVO.getSubConditions()){
                c.accept(this);
            }
        }
    }

    @Override
    public void visite(NOTConditionVO notConditionVO) {
        // The single child is visited directly, so a NOT must always hold a sub-condition.
        notConditionVO.getSubCondition().accept(this);
    }

    @Override
    public void visite(ORConditionVO orConditionVO) {
        if(orConditionVO.getSubConditions()!=null){
            for(ConditionVO c:orConditionVO.getSubConditions()){
                c.accept(this);
            }
        }
    }

    @Override
    public void visite(FunctionVO functionVO) {
        // Parameters are visited first, then the condition of a ConditionFunctionVO, so fields in
        // both places get the view name. A null condition is skipped.
        for(FunctionParameterValueVO p: functionVO.getParameters()){
            p.accept(this);
        }
        if(functionVO instanceof ConditionFunctionVO){
            if(((ConditionFunctionVO) functionVO).getCondition()!=null){
                    ((ConditionFunctionVO) functionVO).getCondition().accept(this);
            }
        }
    }

    @Override
    public void visite(FunctionParameterValueVO functionParameterValueVO) {
        // Each value inside a parameter value is dispatched back through accept, which reaches a
        // field, a nested function or a leaf.
        for(FunctionParameterVO f: functionParameterValueVO.getValues()){
            f.accept(this);
        }
    }

    /**
     * Leaf nodes carry no field reference, so these visits do nothing.
     */
    @Override
    public void visite(BooleanVO booleanVO) {
    }

    @Override
    public void visite(SimpleLiteralVO simpleLiteral) {
    }

    @Override
    public void visite(RegisterLiteralVO registerLiteralVO) {
    }

    @Override
    public void visite(ArrayLiteralVO arrayLiteralVO) {
    }

    @Override
    public void visite(NumberVO numberVO) {
    }

    @Override
    public void visite(FieldVO fieldVO) {
        // This is the only visit that changes a node; the tree is modified in place.
        fieldVO.setViewName(this.viewName);
    }

    /**
     * Sub-field nodes are not treated as field references here, so they are left untouched.
     */
    @Override
    public void visite(SubFieldIndexVO subFieldIndexVO) {
    }

    @Override
    public void visite(SubFieldNameVO subFieldNameVO) {
    }

}
