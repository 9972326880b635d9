/*
 * Turns a tree of view descriptions into one VQL query string. toVQL resets seven clause buffers
 * and hands the root view to buildView, which dispatches on the view's class. Project, select,
 * group-by and flatten views append their parts to the shared buffers, then resolve their base
 * view: they either fold it into the same buffers by calling buildView on this instance, or render
 * it through a fresh converter as a bracketed subquery. Join and set-operation views return
 * self-contained text that callers splice into FROM, and assembleSelect joins the buffers in
 * SELECT, FROM, WHERE, GROUP BY, HAVING, ORDER BY, CONTEXT order. Instances keep per-call state in
 * fields, so one conversion must finish before the next starts on the same instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.interpreter.statement.vo.ViewPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.FlattenViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.GroupByViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.IntersectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.MinusViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SelectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.StoredProcedureViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubSelect2VQLConverter {

	/**
	 * Renders project fields, group-by fields, USING fields and procedure parameters; its
	 * constructor flags differ from otherFunctionVisitor only in the second argument.
	 */
	private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(
			true, true);
	/**
	 * Used only by buildFlattenView, for the flattened field expressions.
	 */
	private final Function2VQLVisitor otherFunctionVisitor = new Function2VQLVisitor(
			true, false);

	/**
	 * Read only by buildJoinView, which then puts SELECT * FROM before a named first table.
	 * Project, select, group-by, union and flatten views clear it, buildStoredProcedureView sets
	 * it, and converters created for join operands and union branches pass true.
	 */
	private boolean needsSelectPrefix = false;

	/**
	 * Forwarded to both function visitors, to every condition visitor and to each
	 * UtilConverter.getIdentifier call, so the whole query is rendered under one setting.
	 */
	private boolean generateProperties;

	/**
	 * Clause accumulators. Views merged into the same SELECT append to them, separated by a comma
	 * (or AND for where and having) when the buffer already has text; initBuffers replaces all
	 * seven.
	 */
	private StringBuffer projectBuffer;
	private StringBuffer fromBuffer;
	private StringBuffer whereBuffer;
	private StringBuffer groupByBuffer;
	private StringBuffer havingBuffer;
	private StringBuffer orderByBuffer;
	private StringBuffer contextBuffer;
	/**
	 * When set, project and group-by views rebuild contextBuffer from it and assembleSelect
	 * appends that clause. It is passed on only to the converters built for union branches that
	 * fall to the last branch.
	 */
	private ViewPlanVO viewPlan = null;

	/**
	 * Set by toVQL and passed to nested converters; appendProcedureParameters asks it which
	 * procedure's parameters to write.
	 */
	private HierarchicalViewVO hierarchicalView;

	/**
	 * Defaults to no SELECT prefix, properties off and no plan.
	 */
	public SubSelect2VQLConverter() {
		this(false);
	}

	public SubSelect2VQLConverter(boolean needsSelectPrefix) {
		this(needsSelectPrefix, false);
	}

	/**
	 * The visitors are created as fields before this body runs, so the setting is pushed into them
	 * here. Buffers are allocated now so that build methods can be called without toVQL, as
	 * buildJoinView does on nested converters.
	 */
	public SubSelect2VQLConverter(boolean needsSelectPrefix,
			boolean generateProperties, ViewPlanVO viewPlanVO) {
		this.needsSelectPrefix = needsSelectPrefix;
		this.generateProperties = generateProperties;
		this.functionVisitor.setGenerateProperties(generateProperties);
		this.otherFunctionVisitor.setGenerateProperties(generateProperties);
		this.viewPlan = viewPlanVO;
		initBuffers();
	}

	public SubSelect2VQLConverter(boolean needsSelectPrefix,
			boolean generateProperties) {
		this(needsSelectPrefix, generateProperties, null);
	}

	/**
	 * Converts the SELECT to VQL.
	 * 
	 * @param vdbObject
	 * @return the SELECT in VQL
	 */
	public String toVQL(VDBObject vdbObject, Map<String, ViewVO> views,
			Map<String, StoredProcedureViewVO> storedProcedures,
			HierarchicalViewVO hierarchicalView) throws InvalidVDBObjectException {
		// The cast fails for anything that is not a ViewVO. Buffers are reset on every call so a
		// converter can be reused, and the hierarchical view is kept for procedure parameter
		// lookup throughout the recursion.
		ViewVO viewVO = (ViewVO) vdbObject;
		this.hierarchicalView = hierarchicalView;
		initBuffers();
		return buildView(viewVO, views, storedProcedures);
	}

	private String buildView(ViewVO viewVO, Map<String, ViewVO> views,
			Map<String, StoredProcedureViewVO> storedProcedures)
			throws InvalidVDBObjectException {
		// The tests run in this order and the first match wins. BaseViewVO is checked after the
		// specific kinds, and a view matching none of them yields an empty string.
		if (viewVO instanceof ProjectViewVO) {
			return buildProjectView((ProjectViewVO) viewVO, views,
					storedProcedures);
		} else if (viewVO instanceof SelectViewVO) {
			return buildSelectView((SelectViewVO) viewVO, views, storedProcedures);
		} else if (viewVO instanceof GroupByViewVO) {
			return buildGroupByView((GroupByViewVO) viewVO, views,
					storedProcedures);
		} else if (viewVO instanceof JoinViewVO) {
			return buildJoinView((JoinViewVO) viewVO, views, storedProcedures);
		} else if (viewVO instanceof UnionViewVO) {
			UnionViewVO unionViewVO = (UnionViewVO) viewVO;
			// A union built from OR conditions is rendered as one SELECT. The conditions of its
			// select branches are OR-ed together and rendered through the first select branch,
			// whose own condition is swapped out for the call and put back afterwards. Branches
			// that are not SelectViewVO are skipped, and branch names are looked up directly in
			// views. For example, two selects over t with conditions c1 and c2 give one SELECT
			// over t whose WHERE is the OR of c1 and c2.
			if (unionViewVO.isFromORConditions()) {
				ORConditionVO orConditionVO = new ORConditionVO();
				SelectViewVO compactSelectVO = null;
				for (String baseViewName : unionViewVO.getBaseTables()) {
					ViewVO viewVO2 = views.get(baseViewName);
					if (viewVO2 instanceof SelectViewVO) {
						SelectViewVO optimizedSelectViewVO = (SelectViewVO) viewVO2;
						if (compactSelectVO == null)
							compactSelectVO = optimizedSelectViewVO;
						orConditionVO.addSubCondition(optimizedSelectViewVO
								.getCondition());
					}
				}
				ConditionVO oldCondition = compactSelectVO.getCondition();
				compactSelectVO.setCondition(orConditionVO);
				String vql = buildView(compactSelectVO, views, storedProcedures);
				compactSelectVO.setCondition(oldCondition);
				return vql;
			}
			return buildUnionView(viewVO, views, storedProcedures);
		} else if (viewVO instanceof IntersectViewVO) {
			return buildUnionView(viewVO, views, storedProcedures);
		} else if (viewVO instanceof MinusViewVO) {
			return buildUnionView(viewVO, views, storedProcedures);
		} else if (viewVO instanceof FlattenViewVO) {
			return buildFlattenView((FlattenViewVO) viewVO, views,
					storedProcedures);
		} else if (viewVO instanceof StoredProcedureViewVO) {
			return buildStoredProcedureView((StoredProcedureViewVO) viewVO);
		} else if (viewVO instanceof BaseViewVO) {
			// A base view becomes a plain SELECT * over its name, without touching the buffers.
			return "SELECT * FROM " + viewVO.getName();
		} else {
			return new String();
		}
	}

	/**
	 * Converts a PROJECT view into a VQL query
	 * 
	 * @param viewVO
	 * @return the VQL query
	 */
	private String buildProjectView(ProjectViewVO viewVO,
			Map<String, ViewVO> views,
			Map<String, StoredProcedureViewVO> storedProcedures)
			throws InvalidVDBObjectException {

		// Cleared before the base view is resolved, so a join that this instance builds into FROM
		// is not given its own SELECT * FROM prefix.
		this.needsSelectPrefix = false;

		// When an enclosing group-by or another merged view has already written fields, this
		// view's fields continue the same list.
		if (this.projectBuffer.length() > 0) {
			this.projectBuffer.append(", ");
		}

		if (viewVO.isDistinct()) {
			this.projectBuffer.append("DISTINCT ");
		}
		for (Iterator<ProjectFunctionVO> i = viewVO.getProjectFields()
				.iterator(); i.hasNext();) {
			final ProjectFunctionVO projectField = i.next();
			final String alias = projectField.getAlias();
			final FunctionParameterVO functionParameterVO = projectField
					.getFunctionParameter();
			// Each field is rendered by the function visitor and optionally aliased through
			// UtilConverter.getIdentifier; for example, a field with alias n becomes field AS n.
			this.projectBuffer.append(this.functionVisitor
					.toVQL(functionParameterVO));
			if (alias != null) {
				this.projectBuffer.append(" AS ").append(
						UtilConverter.getIdentifier(alias, generateProperties));
			}
			if (i.hasNext()) {
				this.projectBuffer.append(", ");
			}
		}
		// No project fields means all columns.
		if (viewVO.getProjectFields().isEmpty()) {
			this.projectBuffer.append("*");
		}

		// The CONTEXT clause is rebuilt from the plan and this view's i18n; the i18n part is
		// included only when the view does not use the default.
		if (this.viewPlan != null) {
			this.contextBuffer = new StringBuffer(getSubSelectVQLSContext(this.viewPlan, viewVO.getI18n(), !viewVO.isDefaultI18n()));
		}

		// Order-by fields are added to the shared buffer before the base view adds its own.
		appendOrderBy(viewVO);

		// Chooses how the base view enters FROM. A sub-view-from view, or another project or
		// group-by view, becomes a bracketed subquery from a fresh converter, so its clauses stay
		// separate. A missing, public, CTE or procedure view is named directly, and a join or set
		// operation contributes its returned text. Anything else is built on this instance, so its
		// clauses merge into this SELECT.
		ViewWrapperVO baseTableWrapper = viewVO.getBaseTableWrapper();
		ViewVO baseTable = HierarchicalViewVO.findSubView(views,
				storedProcedures, baseTableWrapper);
		// The separator is written here, before the branch is chosen, so it precedes whatever the
		// base contributes, merged views included.
		if (this.fromBuffer.length() > 0) {
			this.fromBuffer.append(", ");
		}
		String baseTableIdentifier = HierarchicalView2VQLConverter
				.getViewIdentifier(baseTable, baseTableWrapper,
						generateProperties);

		if (baseTable != null && baseTable.isSubViewFrom()) {
			SubSelect2VQLConverter compactSelectConverter = new SubSelect2VQLConverter(
					false, this.generateProperties);
			UtilConverter.appendBrackets(this.fromBuffer,
					compactSelectConverter.toVQL(baseTable, views,
							storedProcedures, this.hierarchicalView));
		} else if (baseTable == null || baseTable.isPublic()
				|| baseTable.isCommonTableExpression()
				|| baseTable instanceof StoredProcedureViewVO) {
			// TRUE BASE TABLE
			this.fromBuffer.append(baseTableIdentifier);
			// A procedure needs its argument list right after its name, for example p(x,y).
			if (baseTable != null && baseTable instanceof StoredProcedureViewVO) {
				this.appendProcedureParameters(this.fromBuffer,
						(StoredProcedureViewVO) baseTable);
			}
		} else if (baseTable.getType().equals("PROJECT")
				|| baseTable.getType().equals("GROUPBY")) {
			// SUBQUERY
			SubSelect2VQLConverter compactSelectConverter = new SubSelect2VQLConverter(
					false, this.generateProperties);
			UtilConverter.appendBrackets(this.fromBuffer, compactSelectConverter
					.toVQL(baseTable, views, storedProcedures,
							this.hierarchicalView));
		} else if (baseTable.getType().equals("JOIN") || baseTable instanceof IntersectViewVO || baseTable instanceof MinusViewVO
				|| (baseTable instanceof UnionViewVO && !((UnionViewVO) baseTable).isFromORConditions())) {
			// JOIN OR SET OPERATION
			this.fromBuffer.append(this.buildView(baseTable, views,
					storedProcedures));
		} else {
			// SPECIAL VIEWS
			this.buildView(baseTable, views, storedProcedures);
		}

		// The returned text matters only at the outermost call. For example, a select with
		// condition x > 1 over a project of a, b over public table t writes the WHERE clause, then
		// the project writes a, b and FROM t on this instance; the project's own assembly is
		// discarded, and the select assembles SELECT a, b FROM t WHERE x > 1.
		return assembleSelect().toString();
	}

	private String buildStoredProcedureView(StoredProcedureViewVO viewVO) {
		this.needsSelectPrefix = true;
		if (this.fromBuffer.length() > 0) {
			this.fromBuffer.append(", ");
		}
		// Writes the name followed by the procedure's own parameter strings, joined by a bare
		// comma. appendProcedureParameters instead renders parameter objects through the function
		// visitor. With no parameters the result is name().
		this.fromBuffer.append(UtilConverter.getIdentifier(viewVO
				.getProcedureName(), generateProperties));
		this.fromBuffer.append("(");
		Iterator<String> it = viewVO.getParameters(true).iterator();
		while (it.hasNext()) {
			this.fromBuffer.append(it.next());
			if (it.hasNext()) {
				this.fromBuffer.append(",");
			}
		}
		this.fromBuffer.append(")");

		return assembleSelect().toString();
	}

	private String buildSelectView(SelectViewVO viewVO,
			Map<String, ViewVO> views,
			Map<String, StoredProcedureViewVO> storedProcedures)
			throws InvalidVDBObjectException {

		// Cleared for the same reason as in buildProjectView.
		this.needsSelectPrefix = false;

		// Conditions of merged select views are AND-ed, so a select over a select with conditions
		// a and b gives WHERE a AND b. The AND is written only when this view has a condition of
		// its own.
		if (this.whereBuffer.length() > 0 && viewVO.getCondition() != null) {
			whereBuffer.append(" AND ");
		}

		Condition2VQLVisitor conditionVisitor = new Condition2VQLVisitor();
		conditionVisitor.setGenerateProperties(this.generateProperties);
		if (viewVO.getCondition() != null) {
			this.whereBuffer.append(conditionVisitor
					.toVQL(viewVO.getCondition()));
		}

		appendOrderBy(viewVO);

		ViewWrapperVO baseTableWrapper = viewVO.getBaseTableWrapper();
		ViewVO baseTable = HierarchicalViewVO.findSubView(views,
				storedProcedures, baseTableWrapper);

		// Uses the same base-view routing as buildProjectView, with two differences: project and
		// group-by bases fall to the last branch and merge into this SELECT, and the comma before
		// a named base is written only in that branch.
		if (baseTable != null && baseTable.isSubViewFrom()) {
			SubSelect2VQLConverter compactSelectConverter = new SubSelect2VQLConverter(
					false, this.generateProperties);
			UtilConverter.appendBrackets(this.fromBuffer,
					compactSelectConverter.toVQL(baseTable, views,
							storedProcedures, this.hierarchicalView));
		} else if (baseTable == null || baseTable.isPublic()
				|| baseTable.isCommonTableExpression()
				|| baseTable instanceof StoredProcedureViewVO) {
			if (this.fromBuffer.length() > 0) {
				this.fromBuffer.append(", ");
			}
			this.fromBuffer.append(HierarchicalView2VQLConverter
					.getViewIdentifier(baseTable, baseTableWrapper,
							generateProperties));
			if (baseTable != null && baseTable instanceof StoredProcedureViewVO) {
				this.appendProcedureParameters(this.fromBuffer,
						(StoredProcedureViewVO) baseTable);
			}
			// The select's alias follows the named base as given, without getIdentifier, for
			// example FROM t x.
			if (viewVO.getViewAlias() != null) {
				this.fromBuffer.append(" ").append(viewVO.getViewAlias());
			}
		} else if (baseTable instanceof JoinViewVO || baseTable instanceof IntersectViewVO || baseTable instanceof MinusViewVO
				|| (baseTable instanceof UnionViewVO && !((UnionViewVO) baseTable).isFromORConditions())) {
			this.fromBuffer.append(this.buildView(baseTable, views,
					storedProcedures));
		} else {
			// Built only for its effect on this instance's buffers; the returned text is dropped.
			this.buildView(baseTable, views, storedProcedures);
		}

		return assembleSelect().toString();
	}

	private String buildGroupByView(GroupByViewVO viewVO,
			Map<String, ViewVO> views,
			Map<String, StoredProcedureViewVO> storedProcedures)
			throws InvalidVDBObjectException {

		// Cleared for the same reason as in buildProjectView.
		this.needsSelectPrefix = false;

		if (this.projectBuffer.length() > 0) {
			this.projectBuffer.append(", ");
		}

		if (viewVO.isDistinct()) {
			this.projectBuffer.append("DISTINCT ");
		}
		for (Iterator<ProjectFunctionVO> i = viewVO.getProjectFields()
				.iterator(); i.hasNext();) {
			final ProjectFunctionVO projectField = i.next();
			final String alias = projectField.getAlias();
			final FunctionParameterVO functionParameterVO = projectField
					.getFunctionParameter();
			this.projectBuffer.append(this.functionVisitor
					.toVQL(functionParameterVO));
			if (alias != null) {
				this.projectBuffer.append(" AS ").append(
						UtilConverter.getIdentifier(alias, generateProperties));
			}
			if (i.hasNext()) {
				this.projectBuffer.append(", ");
			}
		}
		if (viewVO.getProjectFields().isEmpty()) {
			this.projectBuffer.append("*");
		}

		if (this.viewPlan != null) {
			this.contextBuffer = new StringBuffer(getSubSelectVQLSContext(this.viewPlan, viewVO.getI18n(), !viewVO.isDefaultI18n()));
		}

		appendOrderBy(viewVO);

		// Group-by fields from merged views form one comma-separated list, so a followed by b
		// gives GROUP BY a, b.
		if (this.groupByBuffer.length() > 0) {
			this.groupByBuffer.append(", ");
		}
		for (Iterator<FunctionParameterVO> it = viewVO.getGroupByFields()
				.iterator(); it.hasNext();) {
			FunctionParameterVO functionVO = it.next();
			this.groupByBuffer.append(this.functionVisitor.toVQL(functionVO));
			if (it.hasNext()) {
				this.groupByBuffer.append(", ");
			}
		}

		// Having conditions of merged views are AND-ed; nothing is written when this view has
		// none.
		if (viewVO.getHavingCondition() != null) {
			if (this.havingBuffer.length() > 0) {
				this.havingBuffer.append(" AND ");
			}
			Condition2VQLVisitor conditionVisitor = new Condition2VQLVisitor();
			conditionVisitor.setGenerateProperties(this.generateProperties);
			this.havingBuffer.append(conditionVisitor.toVQL(viewVO
					.getHavingCondition()));
		}

		// Routing matches buildSelectView, so a project base merges its fields into this SELECT
		// after the group-by's own.
		ViewWrapperVO baseTableWrapper = viewVO.getBaseTableWrapper();
		ViewVO baseTable = HierarchicalViewVO.findSubView(views,
				storedProcedures, baseTableWrapper);
		if (baseTable != null && baseTable.isSubViewFrom()) {
			SubSelect2VQLConverter compactSelectConverter = new SubSelect2VQLConverter(
					false, this.generateProperties);
			UtilConverter.appendBrackets(this.fromBuffer,
					compactSelectConverter.toVQL(baseTable, views,
							storedProcedures, this.hierarchicalView));
		} else if (baseTable == null || baseTable.isPublic()
				|| baseTable.isCommonTableExpression()
				|| baseTable instanceof StoredProcedureViewVO) {
			if (this.fromBuffer.length() > 0) {
				this.fromBuffer.append(", ");
			}
			this.fromBuffer.append(HierarchicalView2VQLConverter
					.getViewIdentifier(baseTable, baseTableWrapper,
							generateProperties));
			if (baseTable != null && baseTable instanceof StoredProcedureViewVO) {
				this.appendProcedureParameters(this.fromBuffer,
						(StoredProcedureViewVO) baseTable);
			}
		} else if (baseTable instanceof JoinViewVO || baseTable instanceof IntersectViewVO || baseTable instanceof MinusViewVO
				|| (baseTable instanceof UnionViewVO && !((UnionViewVO) baseTable).isFromORConditions())) {
			this.fromBuffer.append(this.buildView(baseTable, views,
					storedProcedures));
		} else {
			this.buildView(baseTable, views, storedProcedures);
		}
		return assembleSelect().toString();
	}

	private String buildJoinView(JoinViewVO viewVO, Map<String, ViewVO> views,
			Map<String, StoredProcedureViewVO> storedProcedures)
			throws InvalidVDBObjectException {
		// The join is rendered into a local buffer and returned rather than assembled, so callers
		// place it inside FROM; only its order-by fields go to this instance's buffers.
		StringBuffer joinBuffer = new StringBuffer();
		final ViewWrapperVO firstTableWrapper = viewVO.getFirstTableWrapper();
		ViewVO firstTable = HierarchicalViewVO.findSubView(views,
				storedProcedures, firstTableWrapper);
		// Cleared when a nested join is parenthesized, because the alias is then left out.
		boolean appendFirstAlias = true;
		// A sub-view-from first operand is built by a fresh converter with the SELECT prefix on,
		// and bracketed.
		if (firstTable != null && firstTable.isSubViewFrom()) {
			UtilConverter.appendBrackets(joinBuffer, new SubSelect2VQLConverter(
					true, this.generateProperties).toVQL(firstTable, views,
					storedProcedures, this.hierarchicalView));
		} else if (firstTable == null || firstTable.isPublic()
				|| firstTable.isCommonTableExpression()
				|| firstTable instanceof StoredProcedureViewVO) {
			// When needsSelectPrefix is set, the named first table is preceded by SELECT * FROM,
			// which turns the returned join into a standalone query. Views that merge the join
			// into their FROM clear the flag first.
			if (joinBuffer.length() > 0) {
				joinBuffer.append(", ");
			} else if (this.needsSelectPrefix) {
				joinBuffer.append("SELECT * FROM ");
			}
			joinBuffer.append(HierarchicalView2VQLConverter.getViewIdentifier(
					firstTable, firstTableWrapper, generateProperties));
			if (firstTable != null && firstTable instanceof StoredProcedureViewVO) {
				this.appendProcedureParameters(joinBuffer,
						(StoredProcedureViewVO) firstTable);
			}
		} else if (firstTable instanceof JoinViewVO) {
			// The nested join is bracketed only when the outer join has an ON condition. A fresh
			// converter builds it by calling buildView directly, so its order-by fields stay in
			// that converter's buffers.
			boolean needParenthesis = false;
			if (viewVO.getJoinCondition() != null) {
				needParenthesis = true;
			}
			if (needParenthesis) {
				joinBuffer.append("(");
			}
			SubSelect2VQLConverter refactored = new SubSelect2VQLConverter(
					false, this.generateProperties);
			joinBuffer.append(refactored.buildView(firstTable, views,
					storedProcedures));
			if (needParenthesis) {
				joinBuffer.append(")");
				// a parenthesized nested join gets no alias
				appendFirstAlias = false;
			}
		} else {
			// Other kinds are built on this instance for their effect on its buffers; nothing is
			// added to the join text.
			this.buildView(firstTable, views, storedProcedures);
		}

		if (appendFirstAlias && viewVO.getFirstAlias() != null) {
			joinBuffer.append(" AS ");
			final String firstAlias = viewVO.getFirstAlias();
			joinBuffer.append(UtilConverter.getIdentifier(firstAlias,
					generateProperties));
		}

		// Join method hint codes are 0 HASH, 3 MERGE, and 1 NESTED, or NESTED PARALLEL when a
		// parallel number is set; other codes add no hint.
		switch (viewVO.getMethodType()) {
		case 0:
			joinBuffer.append(" HASH");
			break;
		case 3:
			joinBuffer.append(" MERGE");
			break;
		case 1:
			if (viewVO.getNestedParallelNumber() > 0) {
				joinBuffer.append(" NESTED PARALLEL");
			} else {
				joinBuffer.append(" NESTED");
			}
			break;
		default:
			break;
		}

		// Order hint codes are 0 ORDERED and 1 REVERSEORDER; other codes add nothing.
		switch (viewVO.getOrderType()) {
		case 0:
			joinBuffer.append(" ORDERED");
			break;
		case 1:
			joinBuffer.append(" REVERSEORDER");
			break;
		default:
			break;
		}

		// Join type 5 is written as a bare comma with no NATURAL keyword. Types 0 to 4 map to
		// INNER, LEFT OUTER, RIGHT OUTER, FULL OUTER and CROSS JOIN, and other values add no
		// keyword.
		int joinType = viewVO.getJoinType();
		if (joinType == 5) {
			joinBuffer.append(",");
		} else {
			if (viewVO.isNaturalJoin()) {
				joinBuffer.append(" NATURAL");
			}

			if (joinType == 0) {
				joinBuffer.append(" INNER JOIN");
			} else if (joinType == 1) {
				joinBuffer.append(" LEFT OUTER JOIN");
			} else if (joinType == 2) {
				joinBuffer.append(" RIGHT OUTER JOIN");
			} else if (joinType == 3) {
				joinBuffer.append(" FULL OUTER JOIN");
			} else if (joinType == 4) {
				joinBuffer.append(" CROSS JOIN");
			}
		}

		// The parallel number follows the join keyword whatever the method is. For example, method
		// 1, order 0, type 1 and number 4 over a AS x and b AS y give a AS x NESTED PARALLEL
		// ORDERED LEFT OUTER JOIN 4 b AS y.
		if (viewVO.getNestedParallelNumber() > 0) {
			joinBuffer.append(" ").append(viewVO.getNestedParallelNumber());
		}

		boolean appendSecondAlias = true;

		final ViewWrapperVO secondTableWrapper = viewVO.getSecondTableWrapper();
		ViewVO secondTable = HierarchicalViewVO.findSubView(views,
				storedProcedures, secondTableWrapper);
		// A sub-view-from second operand is wrapped as ( ... ) with a space before and after.
		if (secondTable != null && secondTable.isSubViewFrom()) {
			joinBuffer.append(" (");
			joinBuffer.append(new SubSelect2VQLConverter(true,
					this.generateProperties).toVQL(secondTable, views,
					storedProcedures, this.hierarchicalView));
			joinBuffer.append(") ");
		} else if (secondTable == null || secondTable.isPublic()
				|| secondTable.isCommonTableExpression()
				|| secondTable instanceof StoredProcedureViewVO) {
			// A space separates the name from the preceding keyword, but none follows the comma of
			// join type 5, which gives a,b.
			if (joinBuffer.length() > 0
					&& joinBuffer.charAt(joinBuffer.length() - 1) != ',') {
				joinBuffer.append(" ");
			}
			joinBuffer.append(HierarchicalView2VQLConverter.getViewIdentifier(
					secondTable, secondTableWrapper, generateProperties));
			if (secondTable != null && secondTable instanceof StoredProcedureViewVO) {
				this.appendProcedureParameters(joinBuffer,
						(StoredProcedureViewVO) secondTable);
			}
		} else if (secondTable instanceof JoinViewVO) {
			boolean needParenthesis = false;

			if (viewVO.getJoinCondition() != null) {
				needParenthesis = true;
			}

			if (needParenthesis) {
				joinBuffer.append("(");
			}

			SubSelect2VQLConverter refactored = new SubSelect2VQLConverter(
					false, this.generateProperties);
			joinBuffer.append(refactored.buildView(secondTable, views,
					storedProcedures));
			if (needParenthesis) {
				joinBuffer.append(")");
				// a parenthesized nested join gets no alias
				appendSecondAlias = false;
			}
		} else {
			this.buildView(secondTable, views, storedProcedures);
		}

		if (appendSecondAlias && viewVO.getSecondAlias() != null) {
			joinBuffer.append(" AS ");
			final String secondAlias = viewVO.getSecondAlias();
			joinBuffer.append(UtilConverter.getIdentifier(secondAlias,
					generateProperties));
		}

		// An ON condition takes precedence, and USING fields are written only when there is no
		// condition; with neither, the join has no condition clause.
		if (viewVO.getJoinCondition() != null) {
			joinBuffer.append(" ON ");
			Condition2VQLVisitor conditionVisitor = new Condition2VQLVisitor();
			conditionVisitor.setGenerateProperties(this.generateProperties);
			joinBuffer.append(conditionVisitor.toVQL(
					viewVO.getJoinCondition()));
			joinBuffer.append(" ");
		} else if (viewVO.getUsingFields() != null) {
			joinBuffer.append(" USING (");
			for (Iterator<FieldVO> i = viewVO.getUsingFields().iterator(); i
					.hasNext();) {
				FieldVO field = i.next();
				joinBuffer.append(this.functionVisitor.toVQL(field));
				if (i.hasNext()) {
					joinBuffer.append(", ");
				}
			}
			joinBuffer.append(")");
		}
		// The join's order-by goes into this instance's buffer and reaches the output only when
		// this instance is later assembled by an enclosing view.
		appendOrderBy(viewVO);
		return joinBuffer.toString();
	}

	private void appendProcedureParameters(StringBuffer fromBuffer,
			StoredProcedureViewVO procedureView) {

		// Under a hierarchical view, the parameters come from its getNextProcedureSubView result,
		// falling back to the given procedure when that is null. Parentheses are always written,
		// so a procedure without parameter objects becomes name().
		StoredProcedureViewVO nextProcedureVO = null;
		if (this.hierarchicalView != null) {
			nextProcedureVO = this.hierarchicalView.getNextProcedureSubView();
			if (nextProcedureVO == null) {
				nextProcedureVO = procedureView;
			}
		} else {
			nextProcedureVO = procedureView;
		}

		fromBuffer.append("(");
		if (nextProcedureVO != null && nextProcedureVO.getParameterVOs() != null) {
			for (Iterator<FunctionParameterVO> it = nextProcedureVO
					.getParameterVOs().iterator(); it.hasNext();) {
				// Each parameter is rendered with the two-argument toVQL, and parameters are
				// joined by a bare comma.
				fromBuffer.append(this.functionVisitor.toVQL(it.next(),
						this.generateProperties));
				if (it.hasNext()) {
					fromBuffer.append(",");
				}
			}
		}
		fromBuffer.append(")");
	}

	private String buildUnionView(ViewVO viewVO, Map<String, ViewVO> views,
			Map<String, StoredProcedureViewVO> storedProcedures)
			throws InvalidVDBObjectException {
		// Each branch becomes a full SELECT, and branches are joined with the view's type text.
		// For example, type UNION over named views a and b gives (SELECT * FROM a UNION SELECT *
		// FROM b), with the view's own ORDER BY inside the brackets. This instance's clause
		// buffers are not used.
		this.needsSelectPrefix = false;

		StringBuffer unionBuffer = new StringBuffer();
		List<ViewWrapperVO> viewWrappers = viewVO.getSubViewWrapperNames();
		for (ViewWrapperVO viewWrapperVO : viewWrappers) {
			ViewVO subView = HierarchicalViewVO.findSubView(views,
					storedProcedures, viewWrapperVO);
			if (unionBuffer.length() > 0) {
				unionBuffer.append(" ").append(viewVO.getType()).append(" ");
			}
			// Sub-view-from branches come from a converter with the SELECT prefix on, so a join
			// branch still reads as a query.
			if (subView != null && subView.isSubViewFrom()) {
				unionBuffer.append(new SubSelect2VQLConverter(true,
						this.generateProperties).toVQL(subView, views,
						storedProcedures, this.hierarchicalView));
			} else if (subView == null || subView.isPublic()
					|| subView.isCommonTableExpression()
					|| subView instanceof StoredProcedureViewVO) {
				// A named branch is selected whole, with procedure arguments appended after the
				// name.
				unionBuffer
						.append("SELECT * FROM "
								+ HierarchicalView2VQLConverter
										.getViewIdentifier(subView,
												viewWrapperVO,
												generateProperties));
				if (subView != null && subView instanceof StoredProcedureViewVO) {
					this.appendProcedureParameters(unionBuffer,
							(StoredProcedureViewVO) subView);
				}
			} else {
				// A separate converter builds the branch, so this instance's clause buffers are
				// left as they are.
				unionBuffer.append(new SubSelect2VQLConverter(false,
						this.generateProperties, this.viewPlan).toVQL(subView,
						views, storedProcedures, this.hierarchicalView));
			}
		}
		StringBuffer unionViewBuffer = new StringBuffer();
		unionViewBuffer.append("(");
		unionViewBuffer.append(unionBuffer);
		unionViewBuffer.append(this.buildOrderByClause(viewVO));
		unionViewBuffer.append(")");
		return unionViewBuffer.toString();
	}

	private String buildFlattenView(FlattenViewVO viewVO,
			Map<String, ViewVO> views,
			Map<String, StoredProcedureViewVO> storedProcedures)
			throws InvalidVDBObjectException {
		// Cleared for the same reason as in buildProjectView.
		this.needsSelectPrefix = false;

		StringBuffer flattenBuffer = new StringBuffer();
		flattenBuffer.append(" FLATTEN (");

		final String baseViewTableName = ViewWrapperVO.getViewName(viewVO
				.getSubTableWrapper());
		ViewVO subView = HierarchicalViewVO.findSubView(views, storedProcedures,
				viewVO.getSubTableWrapper());
		// Without an alias only the first project field is used, written as base.field. With an
		// alias, every project field is listed after base AS alias, each optionally aliased, for
		// example FLATTEN (base AS alias, f1 AS a1, f2).
		if (viewVO.getViewAlias() == null) {
			flattenBuffer.append(
					UtilConverter.getIdentifier(baseViewTableName,
							generateProperties)).append(".");
			final ProjectFunctionVO projectField = viewVO.getProjectFields()
					.iterator().next();
			flattenBuffer.append(this.otherFunctionVisitor
					.toVQL(projectField.getFunctionParameter()));
		} else {
			flattenBuffer.append(UtilConverter.getIdentifier(baseViewTableName,
					generateProperties));
			if (subView != null && subView instanceof StoredProcedureViewVO) {
				this.appendProcedureParameters(flattenBuffer,
						(StoredProcedureViewVO) subView);
			}
			flattenBuffer.append(" AS ").append(
					UtilConverter.getIdentifier(viewVO.getViewAlias(),
							generateProperties)).append(", ");
			for (final Iterator<ProjectFunctionVO> i = viewVO
					.getProjectFields().iterator(); i.hasNext();) {
				final ProjectFunctionVO projectField = i.next();
				flattenBuffer.append(this.otherFunctionVisitor
						.toVQL(projectField.getFunctionParameter()));
				final String alias = projectField.getAlias();
				if (alias != null) {
					flattenBuffer.append(" AS ");
					flattenBuffer.append(UtilConverter.getIdentifier(alias,
							generateProperties));
				}
				if (i.hasNext()) {
					flattenBuffer.append(", ");
				}
			}
		}
		flattenBuffer.append(")");

		// The flatten text enters FROM only when the sub-view is missing, public, a CTE or a
		// procedure; in the other branches the sub-view supplies FROM instead.
		this.appendOrderBy(viewVO);
		if (subView != null && subView.isSubViewFrom()) {
			SubSelect2VQLConverter compactSelectConverter = new SubSelect2VQLConverter(
					false, this.generateProperties);
			UtilConverter.appendBrackets(this.fromBuffer,
					compactSelectConverter.toVQL(subView, views,
							storedProcedures, this.hierarchicalView));
		} else if (subView == null || subView.isPublic()
				|| subView.isCommonTableExpression()
				|| subView instanceof StoredProcedureViewVO) {
			if (this.fromBuffer.length() > 0) {
				this.fromBuffer.append(", ");
			}
			this.fromBuffer.append(flattenBuffer);
		} else {
			this.buildView(subView, views, storedProcedures);
		}

		return assembleSelect().toString();
	}

	/**
	 * Clauses are emitted in a fixed order and empty ones are skipped, with * standing in for no
	 * fields. For example, fields a, b, FROM t and ORDER BY a ASC give SELECT a, b FROM t ORDER BY
	 * a ASC. The context text, which starts with a space, is added only when a plan is set.
	 */
	private StringBuffer assembleSelect() {
		StringBuffer vqlBuffer = new StringBuffer();
		vqlBuffer.append("SELECT ");
		if (this.projectBuffer.length() > 0) {
			vqlBuffer.append(this.projectBuffer);
		} else {
			vqlBuffer.append("*");
		}
		vqlBuffer.append(" FROM ").append(this.fromBuffer);

		if (this.whereBuffer.length() > 0) {
			vqlBuffer.append(" WHERE ").append(this.whereBuffer);
		}
		if (this.groupByBuffer.length() > 0) {
			vqlBuffer.append(" GROUP BY ").append(this.groupByBuffer);
		}
		if (this.havingBuffer.length() > 0) {
			vqlBuffer.append(" HAVING ").append(this.havingBuffer);
		}
		if (this.orderByBuffer.length() > 0) {
			vqlBuffer.append(" ORDER BY ").append(this.orderByBuffer);
		}
		if (this.viewPlan != null) {
			vqlBuffer.append(this.contextBuffer);
		}
		return vqlBuffer;
	}

	/**
	 * Called by the constructor and by every toVQL, so the build methods always find non-null
	 * buffers.
	 */
	private void initBuffers() {
		this.projectBuffer = new StringBuffer();
		this.fromBuffer = new StringBuffer();
		this.whereBuffer = new StringBuffer();
		this.groupByBuffer = new StringBuffer();
		this.havingBuffer = new StringBuffer();
		this.orderByBuffer = new StringBuffer();
		this.contextBuffer = new StringBuffer();
	}

	/**
	 * Adds this view's order-by fields to the shared buffer, after a comma when fields of merged
	 * views are already there.
	 */
	private void appendOrderBy(ViewVO viewVO) {
		appendOrderByFields(viewVO, this.orderByBuffer, this.generateProperties,
				true);
	}

	/**
	 * Used for set operations: returns " ORDER BY ..." when the view has order fields, otherwise
	 * an empty buffer, so nothing is added inside the brackets.
	 */
	private StringBuffer buildOrderByClause(ViewVO viewVO) {
		StringBuffer orderByBuffer = new StringBuffer(" ORDER BY ");
		if (appendOrderByFields(viewVO, orderByBuffer, this.generateProperties,
				false)) {
			return orderByBuffer;
		} else {
			return new StringBuffer();
		}
	}

	/**
	 * Returns whether anything was written; a null or empty list writes nothing. Each name goes
	 * through getIdentifier and gets ASC, DESC or no direction, so name ascending then age
	 * unsorted gives name ASC, age. The leading comma is added only when appendComma is set and
	 * the buffer already has text.
	 */
	private static boolean appendOrderByFields(ViewVO view,
			StringBuffer buffer, boolean generateProperties, boolean appendComma) {
		if (view.getOrderByFields() != null
				&& !view.getOrderByFields().isEmpty()) {
			if (appendComma && buffer.length() > 0) {
				buffer.append(", ");
			}
			for (Iterator<OrderByFieldVO> i = view.getOrderByFields().iterator(); i
					.hasNext();) {
				OrderByFieldVO field = i.next();
				buffer.append(UtilConverter.getIdentifier(field.getFieldVO()
						.getFieldName(), generateProperties));
				if (field.isAscendingSort()) {
					buffer.append(" ASC");
				} else if (field.isDescendingSort()) {
					buffer.append(" DESC");
				}
				if (i.hasNext()) {
					buffer.append(", ");
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Generates the VQL CONTEXT clause for the subquery plan and the i18n
	 * setting and returns it.
	 * 
	 * @return it does not return null value
	 */
	protected static String getSubSelectVQLSContext(ViewPlanVO planVO, String i18n, boolean needsI18n) {
		// Returns an empty string when there is no plan and no i18n. Otherwise the parts are
		// comma-joined and wrapped; for example, method 2 with parallel 3, order 1 and i18n v give
		// CONTEXT (SUBQUERYPLAN = NESTED PARALLEL 3 ORDERED, 'I18N' = 'v'), preceded by a space.
		StringBuffer buffer = new StringBuffer();
		boolean comma = false;
		if (planVO != null) {
			buffer.append("SUBQUERYPLAN = ");
			buffer.append(methodTypeName(planVO.getMethodType(), planVO
					.getNestedParallelNumber()));
			buffer.append(" ").append(orderTypeName(planVO.getOrderType()));
			comma = true;
		}
		if (needsI18n) {
			if (comma) {
				buffer.append(", ");
			}
			buffer.append("'I18N' = ").append("'").append(i18n).append("'");
			comma = true;
		}
		if (comma) {
			StringBuffer vqls = new StringBuffer();
			vqls.append(" CONTEXT (");
			vqls.append(buffer);
			vqls.append(")");
			buffer = vqls;
		}
		return buffer.toString();
	}

	/**
	 * Plan order codes for CONTEXT are 0 ANY, 1 ORDERED and 2 REVERSEORDER, numbered differently
	 * from the join hints in buildJoinView; other codes return null.
	 */
	private static String orderTypeName(int orderType) {
		switch (orderType) {
		case 0:
			return "ANY";
		case 1:
			return "ORDERED";
		case 2:
			return "REVERSEORDER";
		}
		return null;
	}

	/**
	 * Plan method codes for CONTEXT are 0 ANY, 1 HASH, 2 NESTED (with the parallel number when it
	 * is positive) and 3 MERGE, numbered differently from the join hints in buildJoinView; other
	 * codes return null.
	 */
	private static String methodTypeName(int methodType, int nestedParallelNumber) {
		switch (methodType) {
		case 0:
			return "ANY";
		case 1:
			return "HASH";
		case 2:
			if (nestedParallelNumber > 0) {
				return "NESTED PARALLEL " + nestedParallelNumber;
			}
			return "NESTED";
		case 3:
			return "MERGE";
		}
		return null;
	}
}
