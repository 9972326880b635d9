/*
 * Collects the FieldVO operands that a condition tree refers to by serving as both its condition
 * visitor and its function visitor. Composite conditions recurse into their children through
 * accept, simple conditions visit their left operand and then each right operand, and functions
 * visit their parameters and any embedded condition. Every FieldVO reached is appended to one
 * shared list, which keeps growing across visits until reset replaces it. Contains literals carry
 * their fields inside text, so that text is parsed and each field name found is turned into a
 * FieldVO by createField.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor;

import com.sollalia.vdb.catalog.operator.contains.catalog.view.condition.FTCondition;
import com.sollalia.vdb.catalog.operator.contains.interpreter.execution.CreateFTConditionAction;
import com.sollalia.vdb.catalog.operator.contains.interpreter.parser.ContainsFTLanguageParser;
import com.sollalia.vdb.catalog.operator.contains.interpreter.parser.manager.ContainsFTParserManager;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ArrayLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ConditionFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ContainsLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GetFieldsInConditionVisitor implements ConditionVisitor, FunctionVisitor {
	/** Log. */
	private static final Log LOG = LogFactory.getLog(GetFieldsInConditionVisitor.class);

    /**
     * Shared by every visite call; getConditionFields hands out this same list, not a copy, so a
     * later reset leaves a list already returned unchanged.
     */
    private List<FieldVO> conditionFields;

    public GetFieldsInConditionVisitor() {
    	reset();
    }

	/** @return Condition fields. */
	public List<FieldVO> getConditionFields() {
		return conditionFields;
	}

    public void reset() {
    	conditionFields = new LinkedList<FieldVO>();
    }

    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO)
     */
    public void visite(SimpleConditionVO simpleConditionVO) {
		// The left operand is dereferenced without a null check, so a simple condition must have
		// one; a null right list is skipped. Left fields end up in the list before right ones.
		simpleConditionVO.getLeft().accept(this);

		if (simpleConditionVO.getRigths() != null) {
			for (FunctionParameterVO param : simpleConditionVO.getRigths()) {
				param.accept(this);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO)
	 */
	public void visite(ANDConditionVO andCondition) {
		for (ConditionVO cond : andCondition.getSubConditions()) {
			cond.accept(this);
		}
    }

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO)
	 */
	public void visite(NOTConditionVO notCondition) {
		// The sub-condition is dereferenced directly, so a NOT condition must have one set before
		// it is visited.
		notCondition.getSubCondition().accept(this);
    }

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO)
	 */
	public void visite(ORConditionVO orCondition) {
		for (ConditionVO cond : orCondition.getSubConditions()) {
			cond.accept(this);
		}
    }

	public void visite(FunctionVO function) {
		for (FunctionParameterValueVO param : function.getParameters()) {
			param.accept(this);
		}

		// The embedded condition of a ConditionFunctionVO is visited after the parameters, so its
		// fields follow theirs in the list.
		if (function instanceof ConditionFunctionVO) {
			((ConditionFunctionVO)function).getCondition().accept(this);
		}
	}

	public void visite(FunctionParameterValueVO param) {
		for (FunctionParameterVO item : param.getValues()) {
			item.accept(this);
		}
	}

    public void visite(FieldVO field) {
    	// No duplicate check: a field referenced twice in a condition is added twice.
    	conditionFields.add(field);
    }

	public void visite(BooleanVO fpVO) {
		// Nothing to do.
	}

	public void visite(SimpleLiteralVO fpVO) {
		// Nothing to do.
	}

	public void visite(ContainsLiteralVO fpVO) {
		ContainsFTLanguageParser parser = ContainsFTParserManager.getParser();
		
		try {
			CreateFTConditionAction action = new CreateFTConditionAction();
			// The literal's text goes through the parser, and CreateFTConditionAction turns the
			// parse result into an FTCondition whose field names are read next.
			FTCondition result = (FTCondition) parser.parse(fpVO.getValue()).accept(action);
			List<String> names = result.getFields();
			if (names != null) {
				for(String item : names) {
					conditionFields.add(createField(item));
				}
			}
		}
		catch (Exception ex) {
			// Any failure, including a bad index inside createField, is logged and swallowed;
			// fields added before the failure stay in the list.
			LOG.error(ex);
		}
	}

    /**
     * Metodo que crea un objeto array o primitivo apartir de una cadena
     * devuelta por el catalogo.
     */
    private static FieldVO createField(String fieldName) {
		List subFields = null;
		String realName = fieldName;
		
		// Only a name containing both parentheses has sub-fields. For "(v.col).items[2].name",
		// realName becomes "v.col" and the rest becomes "items[2].name".
		if (fieldName.indexOf("(") != -1 && fieldName.indexOf(")") != -1) {
			realName = fieldName.substring(fieldName.indexOf("(") + 1, fieldName
				.indexOf(")"));
			// The +2 skips the closing parenthesis and the one character after it, which is taken
			// to be the dot before the first sub-field.
			fieldName = fieldName.substring(fieldName.indexOf(")") + 2);
			String[] fields = fieldName.split("\\.");

			subFields = new LinkedList();
			for (int i = 0; i < fields.length; i++) {
				String item = fields[i];
				// A plain segment yields one SubFieldNameVO; "items[2]" yields
				// SubFieldNameVO("items") followed by SubFieldIndexVO(2).
				if (item.indexOf("[") == -1) {
					SubFieldNameVO sf = new SubFieldNameVO(item);
					subFields.add(sf);
				} else {
					String name = item.substring(0, item.indexOf("["));
					// A non-numeric index makes parseInt throw, and the caller's catch handles it.
					int pos = Integer.parseInt(item.substring(item.indexOf("[") + 1,
							item.indexOf("]")));

					SubFieldNameVO sfName = new SubFieldNameVO(name);
					subFields.add(sfName);

					SubFieldIndexVO sfIndex = new SubFieldIndexVO(pos);
					subFields.add(sfIndex);
				}
			}
		}

		String view = null;
		// Only the first dot splits the name, so "v.col" gives view "v" and name "col", while
		// "a.b.c" gives view "a" and name "b.c".
		if (realName.indexOf(".") != -1) {
			view = realName.substring(0, realName.indexOf("."));
			realName = realName.substring(realName.indexOf(".") + 1, realName.length());
		}

		// A name with no dot gets no view.
		FieldVO vo = view != null ? new FieldVO(realName, view) : 
			new FieldVO(realName);

		if (subFields != null) {
			vo.setSubFields(subFields);
		}
		
		return vo;
    }

	public void visite(RegisterLiteralVO fpVO) {
		// Nothing to do.
	}

	public void visite(ArrayLiteralVO fpVO) {
		// Nothing to do.
	}

	public void visite(NumberVO fpVO) {
		// Nothing to do.
	}

	public void visite(SubFieldIndexVO fpVO) {
		// Nothing to do.
	}

	public void visite(SubFieldNameVO fpVO) {
		// Nothing to do.
	}
}
