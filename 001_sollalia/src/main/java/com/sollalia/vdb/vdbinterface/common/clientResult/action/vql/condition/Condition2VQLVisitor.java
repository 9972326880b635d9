/*
 * Translates a tree of condition objects into one VQL condition string by walking it as a visitor.
 * Each visite method writes its text into the shared conditionVQL field, and the AND, OR and NOT
 * visits recurse into their children and read that field right after each child returns, so one
 * instance builds one result at a time. Field references, literals and subselects are rendered by
 * a Function2VQLVisitor that the constructor configures. The generateProperties flag and the
 * hidden function names are copied into that visitor each time a simple condition is visited.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.LiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubSelectFunctionVO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Condition VO translation to VQL.
 */
public class Condition2VQLVisitor implements VDBObject2VQLConverter, ConditionVisitor {

	/**
	 * Renders every operand. The constructor sets its database and literal options once; the
	 * remaining settings are pushed again at every simple condition.
	 */
	private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor();
	/**
	 * Holds the text produced by the most recent visite call. It is overwritten on every visit, so
	 * callers read it immediately after accept returns.
	 */
	private String conditionVQL;
	private boolean generateProperties = false;
    /**
     * Operators whose right side is wrapped in parentheses even when it holds a single value,
     * unless that value is a subselect. For example, x in 5 becomes x in (5).
     */
    private static final Set<String> multivaluedOperators = new TreeSet<String>();
    /**
     * Handed to the function visitor at each simple condition. The setter and add method below
     * change which names are hidden on the next translation.
     */
    private Set<String> hiddenFunctionNames= new TreeSet<String>();
    
    static{
        multivaluedOperators.add("in");
        multivaluedOperators.add("notin");
        multivaluedOperators.add("~");
    }

	/**
	 * Leaves the function visitor with its own defaults for database, placeholder and database
	 * inclusion.
	 */
	public Condition2VQLVisitor() {
		// do nothing
	}
	
    /**
     * Same as the three-argument form with no literal placeholder and includeDatabaseAlways off.
     */
    public Condition2VQLVisitor(final String currentDatabase) {
        this(currentDatabase, null, false);
    }
    
	public Condition2VQLVisitor(final String currentDatabase, final String placeHolderForLiteralValues, final boolean includeDatabaseAlways) {
		functionVisitor.setCurrentDatabase(currentDatabase);
		functionVisitor.setPlaceHolderForLiteralValues(placeHolderForLiteralValues);
		functionVisitor.setIncludeDatabaseAlways(includeDatabaseAlways);
	}

	/**
	 * Dispatches through accept to the matching visite overload and returns whatever that overload
	 * stored in conditionVQL.
	 */
	public String toVQL(final ConditionVO condition) {
		condition.accept(this);
		return conditionVQL;
	}

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence, HashMap<String, String> properties) throws InvalidVDBObjectException {
		return toVQL(vdbObject, dropSentence, createOrReplace, chownSentence, properties, null, null);
	}
	
	@Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence, HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException {
		// The cast throws ClassCastException for any object that is not a ConditionVO. The drop,
		// create, chown and property arguments have no effect, and the result is always a
		// one-element list.
		ConditionVO condition = (ConditionVO)vdbObject;
		return Arrays.asList( toVQL(condition) );
	}
	
	/**
	 * Builds the tuple form for a groupfields left side. For example, groupfields(a, b) in (reg[1,
	 * 2], reg[3, 4]) becomes (a, b) in ((1, 2), (3, 4)), while a single field with reg[1] gives a
	 * in (1). If the left side is not a function, the result is an empty string.
	 */
	private String getGroupFieldsFunctionVQL(final SimpleConditionVO simpleCondition) {
	    final StringBuffer sb = new StringBuffer();
        final FunctionParameterVO left = simpleCondition.getLeft();
        // type 0: function
        if (left.getType() == FunctionParameterVO.FUNCTION){
            final FunctionVO leftFunction = (FunctionVO)left;
            final boolean fieldBrackets = (leftFunction.getParameters().size()>1);
            if (fieldBrackets) {
                sb.append('(');
            }
            for (Iterator<FunctionParameterValueVO> leftFieldsIter = leftFunction.getParameters().iterator() ; leftFieldsIter.hasNext() ;){
                final FunctionParameterValueVO leftField = leftFieldsIter.next();
                // Only fields holding exactly one value are written.
                if (leftField.getValues().size() == 1) {
                    sb.append(functionVisitor.toVQL(leftField.getValues().get(0)));
                    if (leftFieldsIter.hasNext()){
                        sb.append(", ");
                    }
                }
            }
            if (fieldBrackets) {
                sb.append(')');
            }
            
            Iterator<FunctionParameterVO> rightIter = simpleCondition.getRigths().iterator();
            // Only notin is rewritten, to not in; any other operator name is copied as is. The
            // outer list parenthesis is always opened.
            sb.append(' ').append("notin".equals(simpleCondition.getOperatorName()) ? "not in" : simpleCondition.getOperatorName()).append(" (");
            for (; rightIter.hasNext();){
                final FunctionParameterVO right = rightIter.next();
                // type 2: register literal
                if (right.getType() == FunctionParameterVO.REGISTERLITERAL) {
                    final RegisterLiteralVO registerLiteralVO = (RegisterLiteralVO)right;
                    final boolean innerBrackets = (registerLiteralVO.getFields().size()>1);
                    if (innerBrackets) {
                        sb.append('(');
                    }
                    
                    for (Iterator<LiteralVO> literalIter = registerLiteralVO.getFields().iterator() ; literalIter.hasNext() ;){
                        final LiteralVO literal = literalIter.next();
                        sb.append(functionVisitor.toVQL(literal));
                        if (literalIter.hasNext()){
                            sb.append(", ");
                        }
                    }
                    if (innerBrackets) {
                        sb.append(')');
                    }
                    if (rightIter.hasNext()){
                        sb.append(", ");
                    }
                }
            }
            sb.append(')');
        }
        return sb.toString();
    }

    @Override
	public void visite(final SimpleConditionVO simpleCondition) {
        // Settings are reapplied on every call so that setter changes made between translations
        // reach the function visitor.
        functionVisitor.setGenerateProperties(generateProperties);
        functionVisitor.setHiddenFunctionNames(hiddenFunctionNames);

		StringBuffer sb = new StringBuffer();
		
		final FunctionParameterVO left = simpleCondition.getLeft();
		// The name check is exact and case-sensitive, and it applies only when the left side is a
		// function.
		if (left.getType() == FunctionParameterVO.FUNCTION && ("groupfields".equals(left.getName()))){
		    // This corresponds to a special syntax for GROUPBY operators:
		    //    Constraint has the form:
		    //      groupfields(F1, ... Fn) <operator> (registerLiteral[V1, ... Vn], ... registerLiteral[W1, ... Wn])
		    // It should be translated as:
		    //      (F1, ... Fn) <operator> ((V1, ... Vn), ... (W1, ... Wn))
		    sb.append(getGroupFieldsFunctionVQL(simpleCondition));
		} else {
		    sb.append(functionVisitor.toVQL(left));
		    
		    // A boolean value expression is just the left operand, with no operator or right side.
		    if (!simpleCondition.isBooleanValueExpr()) {
		        sb.append(' ');
		        final String operator = simpleCondition.getOperatorName();
		        // For exists with a subselect on the left, the operator is moved in front: the
		        // buffer already holds the left text plus a space, and it becomes exists followed
		        // by that text.
		        if ("exists".equalsIgnoreCase(operator) && simpleCondition.getLeft() instanceof SubSelectFunctionVO) {
		            final StringBuffer sb2 = new StringBuffer();
		            sb2.append(operator).append(' ').append(sb.toString());
		            sb = sb2;
		        }
		        else if ("between".equalsIgnoreCase(operator) || "notbetween".equalsIgnoreCase(operator)) {
		            if ("between".equalsIgnoreCase(operator)) {
		                sb.append("between ");
		            } else {
		                sb.append("not between ");
		            }
		            sb.append(functionVisitor.toVQL(simpleCondition.getRigths().get(0), this.generateProperties));
		            sb.append(" AND ");
		            sb.append(functionVisitor.toVQL(simpleCondition.getRigths().get(1), this.generateProperties));
		        }
		        else {
		            if ("notin".equals(operator)) {
		                sb.append("not in");
		            }else if ("notlike".equals(operator)) {
		                sb.append("not like");
		            } else {
		                sb.append(operator);
		            }
	
		            boolean isSubSelect = false;
		
		            //Add modifier for ALL (1) / ANY (3)
		            if (simpleCondition.getRigths() != null && simpleCondition.getRigths().size() == 1 && simpleCondition.getRigths().get(0) instanceof SubSelectFunctionVO) {
		                isSubSelect = true;
		                if (((SubSelectFunctionVO)simpleCondition.getRigths().get(0)).getModifier() == FunctionVO.MODIFIER_ALL) {
		                    sb.append(' ').append("ALL");
		                }else if (((SubSelectFunctionVO)simpleCondition.getRigths().get(0)).getModifier() == FunctionVO.MODIFIER_ANY) {
		                    sb.append(' ').append("ANY");
		                }
		            }
		
		            sb.append(' ');
		
		            if (simpleCondition.getRigths() != null) {
		
		                // Worked cases: x = 5 stays bare, x in 5 becomes x in (5), x in with a
		                // subselect stays unwrapped, and two or more right operands are always
		                // wrapped. The closing check below must match this one so the parentheses
		                // balance.
		                if (simpleCondition.getRigths().size() > 1 || (multivaluedOperators.contains(operator) &&  !isSubSelect)) {
		                    sb.append('(');
		                }
		
		                // The delimiter starts empty, so commas appear only between operands.
		                String delim="";
		                for (final FunctionParameterVO fpvo : simpleCondition.getRigths()) {
		                    sb.append(delim).append(functionVisitor.toVQL(fpvo, generateProperties));
		                    delim=", ";
		                }
		
		                if (simpleCondition.getRigths().size() > 1 || (multivaluedOperators.contains(operator) && !isSubSelect)) {
		                    sb.append(')');
		                }
		
		            }
		        }
		    }
		}
		
        conditionVQL = sb.toString();
	}

	@Override
	public void visite(final ANDConditionVO ANDCondition) {
		// Parentheses are added only when there are at least two children, so a single child is
		// emitted bare and an empty list yields an empty string.
		StringBuffer sb = new StringBuffer("");
		
		if (ANDCondition.getSubConditions().size() > 1) {
			sb.append('(');
		}

		String delim="";
		for (final ConditionVO condition : ANDCondition.getSubConditions()) {
			// This call overwrites conditionVQL, so the child's text must be appended before the
			// next child is visited.
			condition.accept(this);
			sb.append(delim).append(conditionVQL);
			delim=" AND ";
		}
		if (ANDCondition.getSubConditions().size() > 1) {
			sb.append(')');
		}
		conditionVQL = sb.toString();
	}

	@Override
	public void visite(final ORConditionVO ORCondition) {
		// Output is always parenthesised, even with one child, and an empty list yields ().
		StringBuffer sb = new StringBuffer("(");
		
		String delim="";
		for (final ConditionVO condition : ORCondition.getSubConditions()) {
			condition.accept(this);
			sb.append(delim).append(conditionVQL);
			delim=" OR ";
		}
		sb.append(')');
		conditionVQL = sb.toString();
	}

	@Override
	public void visite(final NOTConditionVO NOTCondition) {
		StringBuffer sb = new StringBuffer();
		// The child is visited first, then NOT is put in front of its text, giving for example NOT
		// x = 1, or NOT (a AND b) when the child is an AND with several parts.
		NOTCondition.getSubCondition().accept(this);
		sb.append("NOT ");
		sb.append(conditionVQL);
		conditionVQL = sb.toString();
	}

    /**
     * Takes effect from the next simple condition visited.
     */
    public void setGenerateProperties(boolean generateProperties) {
        this.generateProperties = generateProperties;
    }

    public Set<String> getHiddenFunctionNames() {
        return hiddenFunctionNames;
    }

    /**
     * Replaces the set that addHiddenFunctionNames adds to and that later simple conditions pass
     * on.
     */
    public void setHiddenFunctionNames(Set<String> hiddenFunctionNames) {
        this.hiddenFunctionNames = hiddenFunctionNames;
    }
	
    public void addHiddenFunctionNames(final String hiddenFunctionName) {
        hiddenFunctionNames.add(hiddenFunctionName);
    }
}
