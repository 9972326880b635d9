/*
 * Builds one VQL query string from a tree of view descriptions looked up in the views and
 * stored-procedure maps. A public toVQL resets seven clause buffers and passes the root view to
 * process, which dispatches on the view's type. Projection, selection, aggregation and flatten
 * handlers append to the shared SELECT, FROM, WHERE, GROUP BY, HAVING, ORDER BY and CONTEXT
 * buffers. An inlined sub-view (not public, not a common table expression, not a stored procedure)
 * is processed into those same buffers, so a stack of such views collapses into a single query.
 * Joins and set operations return their own text for the caller to place, views flagged as
 * sub-view FROM get a fresh converter and brackets, and getQueryString assembles the buffers in
 * clause order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SummaryViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SubSelect2VQLConverter {

	/**
	 * Property key written, quoted, before the i18n value inside a generated CONTEXT clause.
	 */
	public static final String I18N_CONTEXT_TOKEN = "I18N";

	/**
	 * Opening text of every CONTEXT clause built here; the leading space lets it be appended
	 * straight after the last query clause.
	 */
	public static final String CONTEXT_START=" CONTEXT (";

	/**
	 * Visitor for select-list, group-by, USING and FROM expressions; the constructor copies
	 * generateProperties into it.
	 */
	private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);
	/**
	 * Differs from functionVisitor only in its second constructor flag and renders the field lists
	 * of FLATTEN clauses.
	 */
	private final Function2VQLVisitor functionVisitorWithoutBrackets = new Function2VQLVisitor(true, false);
	/**
	 * Clause buffers shared by every handler of one conversion: initBuffers replaces them,
	 * handlers append to them, and getQueryString reads them without clearing them.
	 */
	private StringBuffer selectBuffer;
	private StringBuffer fromBuffer;
	private StringBuffer whereBuffer;
	private StringBuffer groupByBuffer;
	private StringBuffer havingBuffer;
	private StringBuffer orderByBuffer;
	private StringBuffer contextBuffer;
	/**
	 * View plan serialized as SUBQUERYPLAN in the CONTEXT clause; it is passed on only to the
	 * converters built for set-operation branches.
	 */
	private ViewPlanVO viewPlan=null;
	/**
	 * Hierarchical view handed to getFromIdentifier and addStoredProcedureParameters; each public
	 * toVQL call replaces it.
	 */
	private HierarchicalViewVO hvo;
	/**
	 * Read only by the join handler, where it prefixes "SELECT * FROM " to a plain first table;
	 * the stored-procedure handler sets it and the other handlers clear it.
	 */
	private boolean forceSelect = false;
	/**
	 * Passed to every identifier, expression and condition renderer so that all parts of the query
	 * use the same setting.
	 */
	private boolean generateProperties = false;
	private String dbName = null;
	/**
	 * Optional properties whose "__contextclause" entry, when not blank, replaces every other
	 * CONTEXT content.
	 */
	private Map<String, String> properties = null;

	/**
	 * Delegates with forceSelect false and property generation off.
	 */
	public SubSelect2VQLConverter(String dbName) {
		this(false, dbName);
	}

	public SubSelect2VQLConverter(boolean forceSelect, String dbName) {
		this(forceSelect,false,dbName);
	}

	/**
	 * Full constructor; the generateProperties flag must reach both visitors here because they are
	 * created before the constructor body runs.
	 */
	public SubSelect2VQLConverter(boolean forceSelect, boolean generateProperties, ViewPlanVO viewPlan, String dbName, Map<String, String> properties) {
		this.forceSelect = forceSelect;
		this.generateProperties = generateProperties;
		this.functionVisitor.setGenerateProperties(this.generateProperties);
		this.functionVisitorWithoutBrackets.setGenerateProperties(this.generateProperties);
		this.viewPlan = viewPlan;
		this.dbName = dbName;
		this.properties = properties;
		this.initBuffers();
	}

	/**
	 * No view plan and no properties, so nested converters built with this constructor produce
	 * CONTEXT text only from each view's own execution options and i18n.
	 */
	public SubSelect2VQLConverter(boolean forceSelect, boolean generateProperties, String dbName) {
		this(forceSelect, generateProperties, null, dbName, null);
	}

	/**
	 * A non-view object fails the cast with ClassCastException. Resetting the buffers first lets
	 * one converter be reused for several roots without text leaking between queries.
	 */
	public String toVQL(final VDBObject object, final Map<ElementReferenceVO, ViewVO> viewsMap,
			final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap,
			HierarchicalViewVO viewToVql) throws InvalidVDBObjectException {

		final ViewVO view = (ViewVO) object;
		this.hvo=viewToVql;
		this.initBuffers();
		return this.process(view, viewsMap, storedProcedureMap);
	}

	/**
	 * Dispatches on the runtime type. The handlers for projection, selection, aggregation, flatten
	 * and stored procedure return a complete query. Joins return bare FROM text, and set
	 * operations return bracketed standalone text.
	 */
	private String process(final ViewVO view, final Map<ElementReferenceVO, ViewVO> viewsMap,
			final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {

		if (view instanceof ProjectViewVO) {
			return this.toVQL((ProjectViewVO) view, viewsMap, storedProcedureMap);
		}
		if (view instanceof SelectViewVO) {
			return this.toVQL((SelectViewVO) view, viewsMap, storedProcedureMap);
		}
		if (view instanceof GroupByViewVO) {
			return this.toVQL((GroupByViewVO) view, viewsMap, storedProcedureMap);
		}
		if (view instanceof JoinViewVO) {
			return this.toVQL((JoinViewVO) view, viewsMap, storedProcedureMap);
		}
		if (view instanceof UnionViewVO) {
			final UnionViewVO unionViewVO = (UnionViewVO) view;
			// A union that was not built from OR conditions is rendered as a real set operation
			// between its branches.
			if (!unionViewVO.isFromORConditions()) {
				return this.toUnionMinusIntersectVQL(view, viewsMap, storedProcedureMap);
			} else {
				// A union built from OR conditions is rewritten as a single selection. For
				// example, branches filtering a = 1 and b = 2 become one selection on the first
				// branch whose condition ORs both conditions.
				final ORConditionVO oRCondition = new ORConditionVO();
				SelectViewVO nextOnePossibleSubView = null;
				// Branches that are not selections contribute no condition and are skipped.
				for (final ViewWrapperVO viewWrapperVO : unionViewVO.getBaseTableWrappers()) {
					final ViewVO subView = viewsMap
							.get(new ElementReferenceVO(viewWrapperVO.getName(), viewWrapperVO.getDatabaseName()));
					if (subView instanceof SelectViewVO) {
						final SelectViewVO newView = (SelectViewVO) subView;
						if (nextOnePossibleSubView == null) {
							nextOnePossibleSubView = newView;
						}
						oRCondition.addSubCondition(newView.getCondition());
					}
				}

				if (nextOnePossibleSubView != null) {
					final ConditionVO aux = nextOnePossibleSubView.getCondition();
					// The OR condition is installed on the shared view object only for the
					// recursive call, and the original condition is restored afterwards.
					nextOnePossibleSubView.setCondition(oRCondition);
					String toReturn = process(nextOnePossibleSubView, viewsMap, storedProcedureMap);
					nextOnePossibleSubView.setCondition(aux);
					return toReturn;
				}

			}
		} else if (view instanceof IntersectViewVO) {
			return this.toUnionMinusIntersectVQL(view, viewsMap, storedProcedureMap);
		} else if (view instanceof MinusViewVO) {
			return this.toUnionMinusIntersectVQL(view, viewsMap, storedProcedureMap);
		} else if (view instanceof FlattenViewVO) {
			return this.toVQL((FlattenViewVO) view, viewsMap, storedProcedureMap);
		} else if (view instanceof StoredProcedureViewVO) {
			return this.toVQL((StoredProcedureViewVO) view);
		} else if (view instanceof BaseViewVO || view instanceof SummaryViewVO) {
			// Base and summary views ignore the buffers and yield a fixed query over their name.
			return "SELECT * FROM " + view.getName();
		}

		// Reached for unknown view types and for an OR-built union with no selection branch.
		return "";
	}

	/**
	 * Appends this projection's columns to the shared select list. An outer projection over an
	 * inlined one therefore produces a comma-separated list with the outer columns first.
	 */
	private String toVQL(final ProjectViewVO projectView, final Map<ElementReferenceVO, ViewVO> viewsMap,
			final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {
		this.forceSelect = false;
		// Text already in the select list comes from a view processed earlier into the same
		// buffers, so a separator is needed.
		if (this.selectBuffer.length() > 0) {
			this.selectBuffer.append(", ");
		}

		if (projectView.isDistinct()) {
			this.selectBuffer.append("DISTINCT ");
		}

		Iterator<ProjectFunctionVO> iterator = projectView.getProjectFields().iterator();
		while (iterator.hasNext()) {
			ProjectFunctionVO projectFunctionVO = iterator.next();
			String alias = projectFunctionVO.getAlias();

			FunctionParameterVO functionVO = projectFunctionVO.getFunctionParameter();

			if (functionVO instanceof FieldVO) {
				FieldVO fVO = (FieldVO) functionVO;
				// A bare all-fields marker is qualified with the sub-view alias so that "*" refers
				// to the aliased FROM source.
				if (FieldVO.ALL_FIELDS.equals(fVO) && projectView.getSubViewAlias() != null) {
					fVO.setViewName(projectView.getSubViewAlias());
				}
			}

			this.selectBuffer.append(this.functionVisitor.toVQL(functionVO));

			if (alias != null) {
				this.selectBuffer.append(" AS ").append(UtilConverter.getIdentifier(alias, this.generateProperties));
			}
			if (iterator.hasNext()) {
				this.selectBuffer.append(", ");
			}
		}

		// A projection with no fields selects everything.
		if (projectView.getProjectFields().isEmpty()) {
			this.selectBuffer.append("*");
		}

		// Replaces rather than extends the CONTEXT text, so the last projection or aggregation
		// processed sets the clause.
		this.contextBuffer = getSubSelectVQLSContext(projectView);

		this.setOrderByFields(projectView);

		ViewWrapperVO subViewWrapperVO = projectView.getBaseTableWrapper();
		ViewVO bView = HierarchicalViewVO.findSubView(viewsMap, storedProcedureMap, subViewWrapperVO);
		// A comma separates this source from any FROM text that is already present.
		if (this.fromBuffer.length() > 0) {
			this.fromBuffer.append(", ");
		}

		String baseTable = HierarchicalView2VQLConverter.getFromIdentifier(bView, subViewWrapperVO, this.generateProperties, this.dbName, this.functionVisitor, this.hvo);

		// A sub-view flagged as sub-view FROM is converted by a separate converter with empty
		// buffers, and its full query is bracketed and aliased inside FROM.
		if (bView != null && bView.isSubViewFrom()) {
			SubSelect2VQLConverter subselect2vqlConverter = new SubSelect2VQLConverter(false, this.generateProperties, this.dbName);
			UtilConverter.appendBrackets(this.fromBuffer,
					subselect2vqlConverter.toVQL(bView, viewsMap, storedProcedureMap, hvo));

			if (projectView.getSubViewAlias() != null) {
				this.fromBuffer.append(" AS ").append(projectView.getSubViewAlias());
			}
		} else if (bView != null && !bView.isPublic() && !bView.isCommonTableExpression()
				&& !(bView instanceof StoredProcedureViewVO)) {
			// Projections and aggregations have their own select lists. Folding them into these
			// buffers would mix their columns into this one, so they are rendered as a bracketed
			// sub-select by a new converter. A join's or set operation's text is appended to FROM,
			// and any other view is merged into the current buffers.
			if (bView.getType().equals("PROJECT")
				|| bView.getType().equals("GROUPBY")
			) {
				SubSelect2VQLConverter subselect2vqlConverter = new SubSelect2VQLConverter(false, this.generateProperties, this.dbName);
				UtilConverter.appendBrackets(this.fromBuffer,
						subselect2vqlConverter.toVQL(bView, viewsMap, storedProcedureMap, hvo));

			} else if (bView.getType().equals("JOIN") || bView instanceof IntersectViewVO || bView instanceof MinusViewVO
					|| (bView instanceof UnionViewVO && !((UnionViewVO) bView).isFromORConditions())) {
				// Joins and set operations return text meant for FROM, which is appended here.
				this.fromBuffer.append(this.process(bView, viewsMap, storedProcedureMap));
			} else {
				// The returned query is discarded on purpose: the sub-view has already written its
				// clauses into this converter's buffers.
				this.process(bView, viewsMap, storedProcedureMap);
			}
		} else {
			// Public views, common table expressions, stored procedures and unresolved sub-views
			// are referenced by identifier.
			this.fromBuffer.append(baseTable);
		}

		return getQueryString().toString();
	}

	/**
	 * Places the procedure call and its parameters in FROM and returns the assembled query. It
	 * sets forceSelect, which a later join handler of this converter reads.
	 */
	private String toVQL(final StoredProcedureViewVO storedProcedureViewVO) {
		this.forceSelect = true;
		if (this.fromBuffer.length() > 0) {
			this.fromBuffer.append(", ");
		}
		this.fromBuffer.append(UtilConverter.getIdentifier(storedProcedureViewVO.getProcedureName(), this.generateProperties));
		HierarchicalView2VQLConverter.addStoredProcedureParameters(this.fromBuffer, storedProcedureViewVO, this.generateProperties, this.functionVisitor, this.hvo);
		return getQueryString().toString();
	}

	private String toVQL(final SelectViewVO selectView, final Map<ElementReferenceVO, ViewVO> viewsMap,
			final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {
		this.forceSelect = false;
		// Conditions of stacked selections are combined with AND. For example, a selection on a >
		// 1 over an inlined selection on b < 2 yields the outer condition text, " AND ", then the
		// inner one, because the outer view is processed first.
		if (this.whereBuffer.length() > 0 && selectView.getCondition() != null) {
			this.whereBuffer.append(" AND ");
		}

		Condition2VQLVisitor condVisitor = new Condition2VQLVisitor(this.dbName);
		condVisitor.setGenerateProperties(this.generateProperties);

		// Set only the condition
		if (selectView.getCondition() != null) {
			this.whereBuffer.append(condVisitor.toVQL(selectView.getCondition()));
		}

		// Order-by fields of every stacked view are combined in the shared ORDER BY buffer in
		// processing order.
		this.setOrderByFields(selectView);

		ViewWrapperVO subViewWrapperVO = selectView.getBaseTableWrapper();
		ViewVO subView = HierarchicalViewVO.findSubView(viewsMap, storedProcedureMap, subViewWrapperVO);

		// Sub-view FROM views are bracketed as a complete query, built by a fresh converter so
		// that their clauses stay separate.
		if (subView != null && subView.isSubViewFrom()) {
			SubSelect2VQLConverter subselect2vqlConverter = new SubSelect2VQLConverter(false, this.generateProperties, this.dbName);
			UtilConverter.appendBrackets(this.fromBuffer,
					subselect2vqlConverter.toVQL(subView, viewsMap, storedProcedureMap, hvo));
		} else if (subView != null && !subView.isPublic() && !subView.isCommonTableExpression()
				&& !(subView instanceof StoredProcedureViewVO)) {
			// Only a join's or set operation's returned text belongs in FROM. Other inlined views
			// write into the shared buffers.
			if (subView instanceof JoinViewVO || subView instanceof IntersectViewVO || subView instanceof MinusViewVO
					|| (subView instanceof UnionViewVO && !((UnionViewVO) subView).isFromORConditions())) {
				this.fromBuffer.append(this.process(subView, viewsMap, storedProcedureMap));
			} else {
				this.process(subView, viewsMap, storedProcedureMap);
			}
		} else {
			if (this.fromBuffer.length() > 0) {
				this.fromBuffer.append(", ");
			}
			this.fromBuffer.append(HierarchicalView2VQLConverter.getFromIdentifier(
					subView, subViewWrapperVO, this.generateProperties, this.dbName, this.functionVisitor, this.hvo));

			// The selection alias follows the source after a space, without AS.
			if (selectView.getViewAlias() != null) {
				this.fromBuffer.append(" ").append(UtilConverter.getIdentifier(selectView.getViewAlias(), this.generateProperties));
			}
		}

		return getQueryString().toString();
	}

	/**
	 * Works like the projection handler and also fills the GROUP BY and HAVING buffers, so an
	 * aggregation over inlined views yields one query whose WHERE comes from the inner selections.
	 */
	private String toVQL(final GroupByViewVO groupByView, final Map<ElementReferenceVO, ViewVO> viewsMap, final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {
		this.forceSelect = false;
		if (this.selectBuffer.length() > 0) {
			this.selectBuffer.append(", ");
		}

		if (groupByView.isDistinct()) {
			this.selectBuffer.append("DISTINCT ");
		}

		// Each field is rendered by functionVisitor and optionally aliased. Items are
		// comma-separated, and an empty field list falls back to "*".
		Iterator<ProjectFunctionVO> iterator = groupByView.getProjectFields().iterator();
		while (iterator.hasNext()) {
			final ProjectFunctionVO projectFunctionVO = iterator.next();
			final String alias = projectFunctionVO.getAlias();
			final FunctionParameterVO functionVO = projectFunctionVO.getFunctionParameter();

			this.selectBuffer.append(this.functionVisitor.toVQL(functionVO));

			if (alias != null) {
				this.selectBuffer.append(" AS ").append(UtilConverter.getIdentifier(alias, this.generateProperties));
			}

			if (iterator.hasNext()) {
				this.selectBuffer.append(", ");
			}
		}
		if (groupByView.getProjectFields().isEmpty()) {
			this.selectBuffer.append("*");
		}

		this.contextBuffer = getSubSelectVQLSContext(groupByView);

		this.setOrderByFields(groupByView);

		// A separator is added when an earlier view already wrote group-by fields.
		if (this.groupByBuffer.length() > 0) {
			this.groupByBuffer.append(", ");
		}
		Iterator<FunctionParameterVO> iterator2 = groupByView.getGroupByFields().iterator();
		while (iterator2.hasNext()) {
			FunctionParameterVO functionVO = iterator2.next();
			this.groupByBuffer.append(this.functionVisitor.toVQL(functionVO));

			if (iterator2.hasNext()) {
				this.groupByBuffer.append(", ");
			}
		}

		// Having conditions of stacked aggregations are combined with AND, just like WHERE
		// conditions.
		if (groupByView.getHavingCondition() != null) {
			if (this.havingBuffer.length() > 0) {
				this.havingBuffer.append(" AND ");
			}
			Condition2VQLVisitor condVisitor = new Condition2VQLVisitor(this.dbName);
			condVisitor.setGenerateProperties(this.generateProperties);
			this.havingBuffer.append(condVisitor.toVQL(groupByView.getHavingCondition()));
		}

		ViewWrapperVO subViewWrapperVO = groupByView.getBaseTableWrapper();
		ViewVO subView = HierarchicalViewVO.findSubView(viewsMap, storedProcedureMap, subViewWrapperVO);

		// The FROM source is resolved with the same three-way choice as in the projection and
		// selection handlers.
		if (subView != null && subView.isSubViewFrom()) {
			SubSelect2VQLConverter subselect2vqlConverter = new SubSelect2VQLConverter(false, this.generateProperties, this.dbName);
			UtilConverter.appendBrackets(this.fromBuffer,
					subselect2vqlConverter.toVQL(subView, viewsMap, storedProcedureMap, hvo));
		} else if (subView != null && !subView.isPublic() && !subView.isCommonTableExpression()
				&& !(subView instanceof StoredProcedureViewVO)) {
			// Only a join's or set operation's returned text belongs in FROM. Other inlined views
			// write into the shared buffers, and their returned string is discarded.
			if (subView instanceof JoinViewVO || subView instanceof IntersectViewVO || subView instanceof MinusViewVO
					|| (subView instanceof UnionViewVO && !((UnionViewVO) subView).isFromORConditions())) {
				this.fromBuffer.append(this.process(subView, viewsMap, storedProcedureMap));
			} else {
				this.process(subView, viewsMap, storedProcedureMap);
			}
		} else {
			if (this.fromBuffer.length() > 0) {
				this.fromBuffer.append(", ");
			}
			// Plain sources are referenced by identifier with no alias.
			this.fromBuffer.append(HierarchicalView2VQLConverter.getFromIdentifier(subView, subViewWrapperVO, this.generateProperties, this.dbName, this.functionVisitor, this.hvo));
		}

		return getQueryString().toString();
	}

	/**
	 * Returns only the join expression, without a select list, because callers append it to FROM.
	 * When forceSelect is set and the first side is a plain table, the result starts with "SELECT
	 * * FROM ".
	 */
	private String toVQL(final JoinViewVO joinView, final Map<ElementReferenceVO, ViewVO> viewsMap,
			final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {

		final StringBuffer joinStringBuffer = new StringBuffer();

		final ViewWrapperVO wrapperFirstSubView = joinView.getFirstTableWrapper();
		final ViewVO firstSubView = HierarchicalViewVO.findSubView(viewsMap, storedProcedureMap, wrapperFirstSubView);
		boolean appendFirstAlias = true;
		// The converter for a sub-view FROM side is built with forceSelect set, so a join inside
		// it comes back as a full query.
		if (firstSubView != null && firstSubView.isSubViewFrom()) {
			UtilConverter.appendBrackets(joinStringBuffer,
					new SubSelect2VQLConverter(true, this.generateProperties, this.dbName).toVQL(firstSubView, viewsMap, storedProcedureMap, hvo));
		} else if (firstSubView != null && !firstSubView.isPublic() && !firstSubView.isCommonTableExpression()
				&& !(firstSubView instanceof StoredProcedureViewVO)) {
			if (firstSubView instanceof JoinViewVO) {
				final JoinViewVO firstJoinView2 = (JoinViewVO) firstSubView;
				// A nested join is bracketed only when this join has an ON condition, and the
				// brackets replace the first alias.
				boolean parenthesis = joinView.getJoinCondition() != null;

				if (parenthesis) {
					joinStringBuffer.append("(");
				}
				// A fresh converter with forceSelect cleared keeps the nested join text free of a
				// SELECT prefix and keeps its clauses out of this converter's buffers.
				final SubSelect2VQLConverter subselect2vqlConverter = new SubSelect2VQLConverter(false, this.generateProperties, this.dbName);

				joinStringBuffer.append(subselect2vqlConverter.process(firstSubView, viewsMap, storedProcedureMap));

				if (parenthesis) {
					joinStringBuffer.append(")");
					appendFirstAlias = false;
				}
			} else {
				// Other inlined views add nothing to the join text and merge their clauses into
				// this converter's buffers.
				this.process(firstSubView, viewsMap, storedProcedureMap);
			}
		} else {

			if (joinStringBuffer.length() > 0) {
				joinStringBuffer.append(", ");
			} else if (this.forceSelect) {
				joinStringBuffer.append("SELECT * FROM ");
			}

			joinStringBuffer.append(HierarchicalView2VQLConverter.getFromIdentifier(firstSubView, wrapperFirstSubView,
					this.generateProperties, this.dbName, this.functionVisitor, this.hvo));
		}

		if (appendFirstAlias && joinView.getFirstAlias() != null) {
			joinStringBuffer.append(" AS ").append(
					UtilConverter.getIdentifier(joinView.getFirstAlias(), this.generateProperties));
		}

		// Method types 0, 1 and 3 add a hint keyword; any other value adds none. Type 1 becomes
		// NESTED PARALLEL when a parallel number is set.
		switch (joinView.getMethodType()) {
			case 0:
				joinStringBuffer.append(" HASH");
				break;
			case 1:
				if (joinView.getNestedParallelNumber() > 0) {
					joinStringBuffer.append(" NESTED PARALLEL");
				} else {
					joinStringBuffer.append(" NESTED");
				}
				break;
			case 3:
				joinStringBuffer.append(" MERGE");
				break;
		}

		// Order types 0 and 1 add ORDERED or REVERSEORDER; any other value adds nothing.
		switch (joinView.getOrderType()) {
			case 0:
				joinStringBuffer.append(" ORDERED");
				break;
			case 1:
				joinStringBuffer.append(" REVERSEORDER");
				break;
		}

		int joinType = joinView.getJoinType();
		// An implicit cross join is written as a bare comma instead of a keyword.
		if (joinType == JoinViewVO.IMPLICIT_CROSS_JOIN_TYPE) {
			joinStringBuffer.append(",");
		} else {
			if (joinView.isNaturalJoin()) {
				joinStringBuffer.append(" NATURAL");
			}
			if (joinType == JoinViewVO.INNER_JOIN_TYPE) {
				joinStringBuffer.append(" INNER JOIN");
			} else if (joinType == JoinViewVO.LEFT_OUTER_JOIN_TYPE) {
				joinStringBuffer.append(" LEFT OUTER JOIN");
			} else if (joinType == JoinViewVO.RIGHT_OUTER_JOIN_TYPE) {
				joinStringBuffer.append(" RIGHT OUTER JOIN");
			} else if (joinType == JoinViewVO.FULL_OUTER_JOIN_TYPE) {
				joinStringBuffer.append(" FULL OUTER JOIN");
			} else if (joinType == JoinViewVO.EXPLICIT_CROSS_JOIN_TYPE) {
				joinStringBuffer.append(" CROSS JOIN");
			}
		}

		// The parallel number comes after the join keyword. Method 1, parallel number 4 and an
		// inner join give " NESTED PARALLEL INNER JOIN 4".
		if (joinView.getNestedParallelNumber() > 0) {
			joinStringBuffer.append(" ").append(joinView.getNestedParallelNumber());
		}

		boolean appendSecondAlias = true;
		final ViewWrapperVO wrapperSecondSubView = joinView.getSecondTableWrapper();
		final ViewVO secondSubView = HierarchicalViewVO.findSubView(viewsMap, storedProcedureMap, wrapperSecondSubView);
		// A sub-view FROM on the second side is bracketed with surrounding spaces.
		if (secondSubView != null && secondSubView.isSubViewFrom()) {
			joinStringBuffer.append(" (");
			joinStringBuffer.append(new SubSelect2VQLConverter(true, this.generateProperties, this.dbName).toVQL(secondSubView, viewsMap, storedProcedureMap, hvo));
			joinStringBuffer.append(") ");
		} else if (secondSubView != null && !secondSubView.isPublic() && !secondSubView.isCommonTableExpression()
				&& !(secondSubView instanceof StoredProcedureViewVO)) {
			if (secondSubView instanceof JoinViewVO) {
				boolean parenthesis = joinView.getJoinCondition() != null;

				if (parenthesis) {
					joinStringBuffer.append("(");
				}
				final SubSelect2VQLConverter subselect2vqlConverter = new SubSelect2VQLConverter(false, this.generateProperties, this.dbName);
				joinStringBuffer.append(subselect2vqlConverter.process(secondSubView, viewsMap, storedProcedureMap));

				if (parenthesis) {
					joinStringBuffer.append(")");
					appendSecondAlias = false;
				}
			} else {
				this.process(secondSubView, viewsMap, storedProcedureMap);
			}
		} else {
			if (joinStringBuffer.length() > 0) {
				// No space follows the comma of an implicit cross join, so that case gives text
				// such as "t1 AS x,t2".
				if (joinStringBuffer.charAt(joinStringBuffer.length() - 1) != ',') {
					joinStringBuffer.append(" ");
				}
			}
			joinStringBuffer.append(HierarchicalView2VQLConverter.getFromIdentifier(secondSubView, wrapperSecondSubView, this.generateProperties,
					this.dbName, this.functionVisitor, this.hvo));
		}

		if (appendSecondAlias && joinView.getSecondAlias() != null) {
			joinStringBuffer.append(" AS ").append(
					UtilConverter.getIdentifier(joinView.getSecondAlias(), this.generateProperties));
		}

		// An ON condition takes precedence, and USING fields are written only when there is no ON
		// condition.
		if (joinView.getJoinCondition() != null) {
			joinStringBuffer.append(" ON ");
			Condition2VQLVisitor condVisitor = new Condition2VQLVisitor(this.dbName);
			condVisitor.setGenerateProperties(this.generateProperties);
			joinStringBuffer.append(condVisitor.toVQL(joinView.getJoinCondition()));
			joinStringBuffer.append(" ");
		} else if (joinView.getUsingFields() != null) {
			joinStringBuffer.append(" USING (");
			Iterator<FieldVO> iterator2 = joinView.getUsingFields().iterator();

			while (iterator2.hasNext()) {
				FieldVO fieldVO = iterator2.next();
				joinStringBuffer.append(this.functionVisitor.toVQL(fieldVO));

				if (iterator2.hasNext()) {
					joinStringBuffer.append(", ");
				}
			}

			joinStringBuffer.append(")");
		}

		// Order fields go to the shared ORDER BY buffer, not to the join text, so they appear when
		// an enclosing handler of this converter assembles the query.
		this.setOrderByFields(joinView);

		return joinStringBuffer.toString();
	}

	/**
	 * Builds standalone bracketed text from all branches and does not touch the clause buffers. An
	 * ORDER BY for the whole operation goes inside the closing bracket.
	 */
	private String toUnionMinusIntersectVQL(final ViewVO ummiView, final Map<ElementReferenceVO, ViewVO> viewsMap,
			final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {
		this.forceSelect = false;

		boolean isUnion = ummiView instanceof UnionViewVO;

		// An equivalent-branches flag on a union puts EQUIVALENT_DELEGABLE after every operator.
		boolean equivalentDelegable = isUnion && ((UnionViewVO) ummiView).isEquivalentBranches();

		final StringBuffer vql = new StringBuffer();
		for (final ViewWrapperVO viewWrapperVO : ummiView.getSubViewWrapperNames()) {
			final ViewVO subView = HierarchicalViewVO.findSubView(viewsMap, storedProcedureMap, viewWrapperVO);
			if (vql.length() > 0) {
				// Intersect and minus views use their type text as the operator. For a union, the
				// union type picks the keywords. For example, UNION_ALL with equivalent branches
				// writes " SQL UNION ALL EQUIVALENT_DELEGABLE " between branches.
				String join = ummiView.getType();
				if (ummiView instanceof UnionViewVO) {
					if (((UnionViewVO) ummiView).getUnionType() == UnionViewVO.UnionType.UNION) {
						join = "SQL UNION";
					} else if (((UnionViewVO) ummiView).getUnionType() == UnionViewVO.UnionType.UNION_ALL) {
						join = "SQL UNION ALL";
					} else if (((UnionViewVO) ummiView).getUnionType() == UnionViewVO.UnionType.EXTENDED_UNION_ALL) {
						join = "EXTENDED UNION ALL";
					}
				}

				vql.append(" ").append(join).append(" ");

				if (equivalentDelegable) {
					vql.append("EQUIVALENT_DELEGABLE ");
				}
			}
			if (subView != null && subView.isSubViewFrom()) {
				// A sub-view FROM branch is rendered with forceSelect set, so a join branch comes
				// back as a full query.
				String aux = new SubSelect2VQLConverter(true, this.generateProperties, this.dbName).toVQL(subView, viewsMap,
						storedProcedureMap, hvo);

				boolean isSubViewUnion = subView instanceof UnionViewVO;

				boolean view2EquivalentDelegable = isSubViewUnion
						&& ((UnionViewVO) subView).isEquivalentBranches();

				// A union branch nested in a union is wrapped in "(SELECT * FROM ...)" when either
				// level is marked equivalent.
				if (isUnion && isSubViewUnion
						&& (equivalentDelegable || view2EquivalentDelegable)) {
					aux = "(SELECT * FROM "+aux+")";
				}

				vql.append(aux);
			} else if (subView != null && !subView.isPublic() && !subView.isCommonTableExpression()
					&& !(subView instanceof StoredProcedureViewVO)) {
				// A separate converter builds the branch from empty clauses, so the clauses this
				// converter holds are kept.
				String subViewVql = new SubSelect2VQLConverter(false, this.generateProperties, this.viewPlan, this.dbName,
						this.properties).toVQL(subView, viewsMap, storedProcedureMap, hvo);
				// Join text has no select list, so the prefix is needed to make the branch a
				// query.
				if (Objects.equals(subView.getType(), "JOIN")) {
					subViewVql = "SELECT * FROM " + subViewVql;
				}
				// Branches with their own ORDER BY are bracketed so that the ordering stays with
				// that branch.
				if (CollectionUtils.isNotEmpty(subView.getOrderByFields())) {
					UtilConverter.appendBrackets(vql, subViewVql);
				} else {
					vql.append(subViewVql);
				}
			} else {
				vql.append("SELECT * FROM "
						+ HierarchicalView2VQLConverter.getFromIdentifier(subView, viewWrapperVO, this.generateProperties,
						this.dbName, this.functionVisitor, this.hvo));
			}

		}

		// For two plain tables t1 and t2 with union type UNION, the result is "(SELECT * FROM t1
		// SQL UNION SELECT * FROM t2)", with each table written as its rendered identifier.
		StringBuffer result = new StringBuffer("(");
		result.append(vql);
		result.append(getOrderByFieldsBuffer(ummiView));
		result.append(")");

		return result.toString();
	}

	/**
	 * Builds a FLATTEN clause over the sub-view reference. With an alias, each field list becomes
	 * a bracketed group; for plain names, source t, alias a and one list with x AS y give "
	 * FLATTEN t AS a ( x AS y)".
	 */
	private String toVQL(final FlattenViewVO flattenView, final Map<ElementReferenceVO, ViewVO> viewsMap,
			final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureMap) throws InvalidVDBObjectException {
		this.forceSelect = false;
		final StringBuffer flattenInfo = new StringBuffer();
		flattenInfo.append(" FLATTEN ");

		final ViewWrapperVO subViewWrapperVO = flattenView.getSubTableWrapper();
		final ViewVO subView = HierarchicalViewVO.findSubView(viewsMap, storedProcedureMap, subViewWrapperVO);

		final String tableRef = HierarchicalView2VQLConverter.getFromIdentifier(subView, subViewWrapperVO,
				this.generateProperties,
				this.dbName, this.functionVisitor, this.hvo);

		if (flattenView.getViewAlias() == null) {
			flattenInfo.append(tableRef).append(" (");
			// Without an alias, only the first field of the first list is used and its alias is
			// ignored. At least one list holding one field must be present.
			final ProjectFunctionVO projectFunctionVO = flattenView.getFlattenFields().get(0).iterator().next();
			flattenInfo.append(this.functionVisitorWithoutBrackets.toVQL(projectFunctionVO.getFunctionParameter(), this.generateProperties));
			flattenInfo.append(")");

		} else {
			flattenInfo.append(tableRef).append(" AS ").append(
					UtilConverter.getIdentifier(flattenView.getViewAlias(), this.generateProperties));
			for (final List<ProjectFunctionVO> subList : flattenView.getFlattenFields()) {
				flattenInfo.append(" ( ");
				final Iterator<ProjectFunctionVO> iterator = subList.iterator();
				while (iterator.hasNext()) {
					final ProjectFunctionVO projectFunctionVO = iterator.next();

					flattenInfo.append(this.functionVisitorWithoutBrackets.toVQL(projectFunctionVO.getFunctionParameter(), this.generateProperties));

					if (projectFunctionVO.getAlias() != null) {
						flattenInfo.append(" AS ").append(
								UtilConverter.getIdentifier(projectFunctionVO.getAlias(), this.generateProperties));
					}

					if (iterator.hasNext()) {
						flattenInfo.append(", ");
					}
				}
				flattenInfo.append(")");
			}
		}

		this.setOrderByFields(flattenView);

		if (subView != null && subView.isSubViewFrom()) {
			SubSelect2VQLConverter subselect2vqlConverter = new SubSelect2VQLConverter(false, this.generateProperties, this.dbName);
			UtilConverter.appendBrackets(this.fromBuffer,
					subselect2vqlConverter.toVQL(subView, viewsMap, storedProcedureMap, hvo));
		} else if (subView != null && !subView.isPublic() && !subView.isCommonTableExpression()
				&& !(subView instanceof StoredProcedureViewVO)) {
			this.process(subView, viewsMap, storedProcedureMap);
		} else {
			if (this.fromBuffer.length() > 0) {
				this.fromBuffer.append(", ");
			}
			// The FLATTEN clause goes into FROM here, after a separator if FROM already holds
			// text.
			this.fromBuffer.append(flattenInfo);
		}

		return getQueryString().toString();
	}

	/**
	 * Assembles the clauses in VQL order and omits any clause whose buffer is empty. An empty
	 * select list becomes "*", and FROM is always written even when it is empty. The CONTEXT text
	 * is appended last because it already starts with its own space.
	 */
	private StringBuffer getQueryString() {

		StringBuffer query = new StringBuffer();
		query.append("SELECT ");
		if (this.selectBuffer.length() > 0) {
			query.append(this.selectBuffer);
		} else {
			query.append("*");
		}
		query.append(" FROM ").append(this.fromBuffer);
		if (this.whereBuffer.length() > 0) {
			query.append(" WHERE ").append(this.whereBuffer);
		}
		if (this.groupByBuffer.length() > 0) {
			query.append(" GROUP BY ").append(this.groupByBuffer);
		}
		if (this.havingBuffer.length() > 0) {
			query.append(" HAVING ").append(this.havingBuffer);
		}
		if (this.orderByBuffer.length() > 0) {
			query.append(" ORDER BY ").append(this.orderByBuffer);
		}

		if (this.contextBuffer.length() > 0) {
			query.append(this.contextBuffer);
		}

		return query;
	}

	/**
	 * Fresh buffers are required at the start of each public conversion, because the handlers only
	 * ever append to them.
	 */
	private void initBuffers() {
		this.selectBuffer = new StringBuffer();
		this.fromBuffer = new StringBuffer();
		this.whereBuffer = new StringBuffer();
		this.groupByBuffer = new StringBuffer();
		this.havingBuffer = new StringBuffer();
		this.orderByBuffer = new StringBuffer();
		this.contextBuffer = new StringBuffer();
	}

	/**
	 * Combines this view's order fields with those of views processed earlier in the same
	 * conversion.
	 */
	private void setOrderByFields(final ViewVO view) {
		addOrderByFields(view, this.orderByBuffer, this.generateProperties, true);
	}

	/**
	 * Returns " ORDER BY " and the fields, or an empty buffer when the view has no order fields,
	 * so callers can append the result without checking.
	 */
	private StringBuffer getOrderByFieldsBuffer(final ViewVO view) {
		StringBuffer res = new StringBuffer(" ORDER BY ");
		boolean addedContent = addOrderByFields(view, res, this.generateProperties, false);
		if (addedContent) {
			return res;
		} else {
			return new StringBuffer();
		}
	}

	/**
	 * Add the order by contents to the provided buffer
	 * @param view View whose order is being serialized.
	 * @param buffer Output received to write the serialization
	 * @param generateProperties Whether to include properties in the generated VQL or not
	 * @param prependConditionalComma If true will write a comma to the buffer before the first parameters if the buffer is non-empty
	 * @return true if some content has been added to the buffer, otherwise false.
	 */
	private static boolean addOrderByFields(final ViewVO view, final StringBuffer buffer, boolean generateProperties, final boolean prependConditionalComma) {
		final Iterator<OrderByFieldVO> iterator;

		// Null and empty lists leave the buffer untouched, so no separator is written either.
		if (view.getOrderByFields() == null || view.getOrderByFields().isEmpty()) {
			return false;
		}
		if (prependConditionalComma && buffer.length() > 0) {
			buffer.append(", ");
		}

		iterator = view.getOrderByFields().iterator();
		while (iterator.hasNext()) {
			OrderByFieldVO orderByField = iterator.next();
			// A fresh default visitor renders each expression. Fields that are neither ascending
			// nor descending get no direction keyword.
			buffer.append((new Function2VQLVisitor()).toVQL(orderByField.getExpressionVO(), generateProperties));
			if (orderByField.isAscendingSort()) {
				buffer.append(" ASC");
			} else if (orderByField.isDescendingSort()) {
				buffer.append(" DESC");
			}

			if (iterator.hasNext()) {
				buffer.append(", ");
			}
		}

		return true;
	}

	/**
	 * Renders every map entry as an escaped key = escaped value pair, in the map's iteration
	 * order. For example, one entry gives " CONTEXT (" followed by the two escaped literals joined
	 * by "=", then ")". A null or empty map gives an empty string.
	 */
	public static String getContextClauseFromProperties(Map<String, String> properties) {
		boolean emptyProperty = true;
		StringBuilder result = new StringBuilder();
		if (MapUtils.isNotEmpty(properties)) {
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				if (emptyProperty) {
					emptyProperty = false;
				} else {
					result.append(", ");
				}
				result.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getKey()))
						.append("=")
						.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue()));
			}
		}
		if (!emptyProperty) {
			final StringBuilder finalStr = new StringBuilder();
			finalStr.append(CONTEXT_START);
			finalStr.append(result);
			finalStr.append(")");
			result = finalStr;
		}

		return result.toString();
	}

	/**
	 * Returns CONTEXT text for a projection or aggregation. A non-blank "__contextclause" property
	 * wins outright. Otherwise, text is built only when a view plan or execution options exist, so
	 * i18n alone adds nothing.
	 */
	protected StringBuffer getSubSelectVQLSContext(final ViewVO subQueryView) {
		StringBuffer context = new StringBuffer();

		// First, prioritize the context clause. Ignore any other attribute
		String contextClause = MapUtils.emptyIfNull(this.properties).get("__contextclause");
		if (StringUtils.isNotBlank(contextClause)) {
			StringBuffer aux = new StringBuffer();
			aux.append(CONTEXT_START).append(contextClause).append(")");
			return aux;
		}

		if (this.viewPlan != null || MapUtils.isNotEmpty(subQueryView.getExecutionContextOptions())) {
			// The i18n value is serialized only when the view does not use the default i18n.
			context = new StringBuffer(getSubSelectVQLSContext(this.viewPlan, subQueryView.getI18n(),
					!subQueryView.isDefaultI18n(), subQueryView.getExecutionContextOptions()));
		}

		return context;
	}

	/**
	 * Joins the plan, i18n and execution options into one comma-separated CONTEXT body. The
	 * "__contextclause" check is repeated so that this overload also honours the override when
	 * called directly.
	 */
	protected String getSubSelectVQLSContext(final ViewPlanVO viewPlan, final String i18n,
			final boolean serializeI18NValue, final Map<String, String> executionContextOptions) {
		StringBuilder context = new StringBuilder();
		boolean firstProperty = true;

		// First, prioritize the context clause. Ignore any other attribute
		String contextClause = MapUtils.emptyIfNull(this.properties).get("__contextclause");
		if (StringUtils.isNotBlank(contextClause)) {
			context.append(CONTEXT_START).append(contextClause).append(")");
			return context.toString();
		}

		// Then, viewPlan info
		if (viewPlan != null) {
			// A plan with method type 2, parallel level 3 and order type 1, plus i18n "es", gives
			// "SUBQUERYPLAN = NESTED PARALLEL 3 ORDERED, 'I18N' = 'es'" before the execution
			// options.
			context.append("SUBQUERYPLAN = ");

			context.append(getStringMethodType(viewPlan.getMethodType(), viewPlan.getNestedParallelNumber()));
			context.append(" ").append(getStringOrderType(viewPlan.getOrderType()));

			firstProperty = false;
		}

		if (serializeI18NValue) {
			if (!firstProperty) {
				context.append(", ");
			}
			context.append("'" + I18N_CONTEXT_TOKEN + "' = ");
			context.append("'").append(i18n).append("'");

			firstProperty = false;
		}

		// The second argument tells includeExecutionContextProperties whether earlier entries were
		// written. The CONTEXT wrapper is added only when that call returns true.
		if (HierarchicalView2VQLConverter.includeExecutionContextProperties(context, !firstProperty, executionContextOptions)) {
			final StringBuilder finalStr = new StringBuilder();
			finalStr.append(CONTEXT_START);
			finalStr.append(context);
			finalStr.append(")");
			context = finalStr;
		}

		return context.toString();
	}

	/**
	 * Maps plan order types 0 to 2 to their keywords; any other value returns null.
	 */
	private static String getStringOrderType(final int orderType) {
		String stringOrderType = null;
		switch (orderType) {
			case 0:
				stringOrderType = "ANY";
				break;
			case 1:
				stringOrderType = "ORDERED";
				break;
			case 2:
				stringOrderType = "REVERSEORDER";
				break;
		}
		return stringOrderType;
	}

	/**
	 * Maps plan method types 0 to 3 to their keywords and appends the parallel level to NESTED
	 * when that level is positive; any other value returns null.
	 */
	private static String getStringMethodType(final int methodType, final int nestedParallelLevel) {
		String stringMethodType = null;
		switch (methodType) {
			case 0:
				stringMethodType = "ANY";
				break;
			case 1:
				stringMethodType = "HASH";
				break;
			case 2:
				stringMethodType = "NESTED";
				if (nestedParallelLevel > 0) {
					stringMethodType = "NESTED PARALLEL " + nestedParallelLevel;
				}
				break;
			case 3:
				stringMethodType = "MERGE";
				break;
		}
		return stringMethodType;
	}
}
