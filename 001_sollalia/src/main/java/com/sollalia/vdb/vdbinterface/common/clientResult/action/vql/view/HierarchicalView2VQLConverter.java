/*
 * Converts a hierarchical view (a root view plus maps of its sub views and stored procedure views)
 * into an ordered list of VQL statements: DROP, CREATE [OR REPLACE] VIEW, ALTER, CHOWN and type
 * definitions. The public toVQL stores the request settings on the instance. process then
 * dispatches on the concrete view type to a type-specific toVQL. That method recurses into sub
 * views in one of two ways: on this same instance, where non-public sub views fold their parts
 * into the shared SELECT, FROM, WHERE, GROUP BY, HAVING and ORDER BY buffers, or on fresh
 * converter instances whose buffers are read back or discarded. createVQL flushes the buffers into
 * one statement and calls initBuffers, so the order of appends, recursion and flushes decides the
 * text. addAllVQLs and removeDuplicates merge the statement lists and drop entries whose view name
 * rendered as null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.Pair;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.properties.PropertiesUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.CreateTableTemplateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.DataMovementExecutionPlan;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.FlattenViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.GroupByViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.InterfaceViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.IntersectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.MinusViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SelectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.StoredProcedureViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SummaryViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Holds mutable per-conversion state (clause buffers and the metadata of the last named view), so
 * one instance converts one view tree at a time; recursion that must not touch these buffers uses
 * new instances.
 */
public class HierarchicalView2VQLConverter implements VDBObject2VQLConverter {
	
	/**
	 * The trailing space lets buildSelectSentence test the upper-cased select buffer with
	 * startsWith, and lets a select buffer holding only this keyword be completed with "*".
	 */
	private static final String DISTINCT = "DISTINCT ";
	
	/**
	 * Two visitors that differ only in the second constructor flag; the one without brackets is
	 * used only for the field expressions inside FLATTEN clauses.
	 */
	private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);	
	private final Function2VQLVisitor functionVisitorWithoutBrackets = new Function2VQLVisitor(true, false);
	/**
	 * Matches one whitespace character at the end of the text; used to decide whether a space must
	 * be written before a CONTEXT clause that follows custom VQL.
	 */
	private final Pattern ENDS_WITH_BLANK = Pattern.compile("\\s$");
	
	/**
	 * Built only for public views by buildWithBuffer; createVQL writes it in front of the SELECT
	 * sentence.
	 */
	private StringBuffer withBuffer; 
	/**
	 * Clause buffers shared by every view level merged into one statement; each level appends with
	 * a separator when a buffer already has content, so outer levels write first.
	 */
	private StringBuffer selectBuffer;
	private StringBuffer fromBuffer;
	private StringBuffer whereBuffer;
	private StringBuffer groupByBuffer;
	private StringBuffer havingBuffer;
	private StringBuffer orderByBuffer;
	/**
	 * When set from a view's formatted expression, createVQL emits this text in place of the
	 * SELECT built from the buffers.
	 */
	private String customVQL;
	/**
	 * Only read here; while true it keeps the 'formatted' option out of the CONTEXT clause.
	 */
	private boolean forcedCustomVQL = false;
	/**
	 * Quoted identifier of the last view passed to setViewName; it stays null when that view's
	 * name starts with "_", so the generated statements then read "VIEW null".
	 */
	private String viewName;
	private String internalId;
	private boolean specificI18n;
	private boolean isInterface = false;
	/**
	 * Metadata captured by setViewName for use in createVQL; initBuffers clears only some of it
	 * (see initBuffers).
	 */
	private String description = null;
	private String folder = null;
	private String viewOptions = null;
	private String userCreator = null;
	private String lastModificationUser = null;
	/**
	 * Non-null only after a summary view was named; it switches createVQL and
	 * generateVQLCreateOrReplaceView to the SUMMARY form.
	 */
	private SummaryViewVO summaryViewVO = null;
	private boolean isHidden = false;
	private Map<String, String> executionContextOptions = null;
	private List<Pair<String, BoundsVO>> bounds = null;
	private List<ViewParameterVO> parameters = null;
	private Map<String, List<TableFieldPropertyVO>> fieldProperties = null;
	private Map<String, List<String>> viewSchemaTags = null;

	/**
	 * Source hierarchy; it supplies the database context, the types to emit and the stored
	 * procedure parameters for FROM identifiers.
	 */
	private HierarchicalViewVO hvo;
	private boolean generateProperties;	
	/**
	 * Primary key and tags are set only by public views and are written into the CREATE header by
	 * createVQL.
	 */
	private ConstraintVO primaryKey = null;
	private Collection<String> viewTags = null;
	/**
	 * Request options; keys read here include "includeformattedincontextclause",
	 * "__includecreateviewclause", "__contextclause" and "optimizevqlofderivedviews".
	 */
	private HashMap<String, String> properties;
	
	/**
	 * Database that provides the context: identifiers from any other database get a database
	 * prefix.
	 */
	private String dbName = null;
	private VQLPropertiesVO vqlProperties = null;
	/**
	 * When true, addAllVQLs drops repeated statements and unnamed-view statements; the default
	 * comes from the "viewtovqloptimization" configuration parameter, or true when it is not set.
	 */
	private boolean optimized = ConfigurationParametersManager.getBooleanParameter("viewtovqloptimization", true);
	/**
	 * Lets this instance keep "CREATE VIEW null" statements so that a parent can cut their query
	 * text out of them.
	 */
	private boolean allowCreateNullOnThisLevel = false;

	/**
	 * No database context and no hierarchy: each toVQL call supplies them.
	 */
	public HierarchicalView2VQLConverter() {
		this(null, ConfigurationParametersManager.getBooleanParameter("viewtovqloptimization", true), null, false);
	}
	
	public HierarchicalView2VQLConverter(String dbName, boolean optimized) {
		this(dbName, optimized, null, false);
	}
	
	public HierarchicalView2VQLConverter(String dbName, boolean optimized, HierarchicalViewVO hvo) {
		this(dbName, optimized, hvo, false);
	}
	
	/*
	 * If hvo is not null, the generated VQL takes into account data stored in the HierarchicalView,
	 * such as its types.
	 */
	public HierarchicalView2VQLConverter(String dbName, boolean optimized, HierarchicalViewVO hvo, boolean generateProperties) {
		super();
		this.hvo = hvo;
		this.optimized = optimized;
		this.dbName=dbName;
		this.generateProperties = generateProperties;
		// The buffers start null, and every path appends to them, so they must be created before
		// the first conversion.
		initBuffers();		
	}
	
	@Override
	public List<String> toVQL(VDBObject vdbo, boolean createDrop,
			boolean orReplace, boolean createOwners, HashMap<String,String> properties)
			throws InvalidVDBObjectException {
		// With a null database, getViewIdentifier prefixes every wrapper that carries a database
		// name, because no name equals null.
		return toVQL(vdbo, createDrop, orReplace, createOwners, properties, null, null);
	}
	
	@Override
	public List<String> toVQL(VDBObject vdbo, boolean createDrop,
			boolean orReplace, boolean createOwners, HashMap<String,String> properties, VQLPropertiesVO vqlProperties, String database)
			throws InvalidVDBObjectException {
		// The cast fails with ClassCastException for any other object type; the hierarchy replaces
		// whatever was given to the constructor.
		this.hvo = (HierarchicalViewVO) vdbo;
		this.generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
		this.properties = properties;
		this.dbName = database;
		this.vqlProperties = vqlProperties;
		ViewVO view = hvo.getRootView();
		// The root's check option is the fallback for non-public views; process lets public views
		// use their own.
		int checkOption = view.getCheckOption();
		
		// Dependencies are included unless the properties say otherwise; the final list is
		// filtered of null-named statements and deduplicated in order.
		return removeDuplicates(process(view, createOwners, createDrop, orReplace, hvo.getSubViews(), hvo.getStoredProcedureViews(), checkOption, VDBObject2VQLConverterUtil.includeDependencies(properties, true), generateProperties));
		
	}
	
	/**
	 * Drops DROP and CREATE statements whose view name rendered as "null" (views skipped by
	 * setViewName). It then keeps the first occurrence of each statement in order, e.g. [DROP v,
	 * CREATE v, DROP v] becomes [DROP v, CREATE v].
	 */
	private static List<String> removeDuplicates(List<String> list) {
		List<String> nonNull = new ArrayList<String>();
		for (String elem : list) {
			if (elem.startsWith("DROP VIEW IF EXISTS null CASCADE") || elem.startsWith("CREATE VIEW null ") || elem.startsWith("CREATE OR REPLACE VIEW null ")) {
				continue;
			}
			nonNull.add(elem);
		}
		
		LinkedHashSet<String> set = new LinkedHashSet<String>(nonNull);
		return new ArrayList<String>(set);
	}
	
	/**
	 * Overload that uses the generateProperties field set by the constructor or by toVQL.
	 */
	private List<String> process(ViewVO view,
			boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption,
			boolean dependencies)
			throws InvalidVDBObjectException {
		return process(view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies, generateProperties);
	}
	
	/**
	 * Entry point of the recursion: it picks the converter for the view type, appends triggers and
	 * repository types, and returns an empty list when the view is null or belongs to another
	 * database.
	 */
	private List<String> process(ViewVO view,
			boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption,
			boolean dependencies,
			boolean generateProperties)
			throws InvalidVDBObjectException {

		List<String> vqls = new ArrayList<String>(0);
		String thisDatabase = dbName; //dbName is the database that is the context of the process, the VQL generated will omit objects in other databases
		// The root view's database overrides dbName, so every sub view from another database
		// yields no statements (see generateView).
		if (hvo != null && hvo.getRootView() != null) {
			thisDatabase = hvo.getRootView().getDatabase();
		}
		
		if (view != null) {
			
			// Precomputed expressions are returned as they are; in that case no type dispatch,
			// trigger, type or database filter applies.
			if (!view.isFormattedVQL() && view.getFormatedVQLExpressions() != null) {
				return view.getFormatedVQLExpressions();
			}
			
			// True when no context database is known or the view lives in it; when false,
			// everything generated below is discarded at the end.
			boolean generateView = (thisDatabase == null || thisDatabase.equals(view.getDatabase())); 
			
			List<String> typesVQL = new ArrayList<String>(0);
			// Type definitions are built on each call of process that sees this hierarchy; they
			// are appended after the view statements, and duplicates are removed by addAllVQLs
			// when optimized and by removeDuplicates.
			if (hvo != null && hvo.isToRepository() && CollectionUtils.isNotEmpty(hvo.getTypes())) {
				Type2VQLConverter type2vql = new Type2VQLConverter(); 
				for (TypeVO type: hvo.getTypes()) {
					addAllVQLs(type2vql.toVQL(type, false, true, false, null), typesVQL);
				}
			}

			if (view.isPublic()) {
				// Replaces the WITH clause with the one for this public view's common table
				// expressions, which createVQL then writes before the SELECT.
				this.withBuffer = buildWithBuffer(view, hvo, subViews, storedProcedureViews, this.generateProperties, dbName);
			}

			int mainCheckOption = view.isPublic() ? view.getCheckOption() : checkOption; //Published views use their own check option
			// The order of these instanceof checks matters. Stored procedure and base views
			// produce a CALL or SELECT only in select-or-call mode; in other modes this chain
			// gives them no statements.
			if (view instanceof ProjectViewVO) {
				vqls = toVQL((ProjectViewVO) view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, generateProperties, dependencies);
			}
			else if (view instanceof SelectViewVO) {
				vqls = toVQL((SelectViewVO) view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, generateProperties, dependencies);
			}
			else if (view instanceof GroupByViewVO) {
				vqls = toVQL((GroupByViewVO) view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, generateProperties, dependencies);
			}
			else if (view instanceof JoinViewVO) {
				vqls = toVQL((JoinViewVO) view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, generateProperties, dependencies);
			}
			else if (view instanceof UnionViewVO) {
				UnionViewVO unionView = (UnionViewVO) view;
				
				// A union built from OR conditions is rewritten as one SELECT on the first SELECT
				// branch with all branch conditions OR-ed, e.g. branches WHERE a=1 and WHERE b=2
				// become WHERE a=1 OR b=2. Non-SELECT branches add no condition.
				if (unionView.isFromORConditions()) {
					setViewName(unionView);
					List<ViewWrapperVO> viewWrapperVOs = unionView.getBaseTableWrappers();
					ORConditionVO unionCondition = new ORConditionVO();
					SelectViewVO referenceSubView = null;
					for (ViewWrapperVO viewWrapper : viewWrapperVOs) {
						ViewVO viewVO = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, viewWrapper);
						if (viewVO instanceof SelectViewVO) {
							SelectViewVO select = (SelectViewVO) viewVO;
							if (referenceSubView == null) {
								referenceSubView = select;
							}
							unionCondition.addSubCondition(select.getCondition());
						}
					}
					if (referenceSubView != null) {
						ConditionVO origCondition = referenceSubView.getCondition();
						// The condition is swapped only for the recursive call and then restored,
						// because the branch VO is shared with the hierarchy and would otherwise
						// stay changed.
						referenceSubView.setCondition(unionCondition);
						addAllVQLs(process(referenceSubView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies), vqls);
						referenceSubView.setCondition(origCondition);
					}
					else {
						// No SELECT branch was found, so the union falls back to the normal
						// set-operation text.
						vqls = toUnionMinusIntersectVQL(view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, dependencies);
					}
				}
				else {
					vqls = toUnionMinusIntersectVQL(view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, dependencies);
				}
			}
			else if (view instanceof MinusViewVO) {
				vqls = toUnionMinusIntersectVQL(view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, dependencies);
			}
			else if (view instanceof IntersectViewVO) {
				vqls = toUnionMinusIntersectVQL(view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, dependencies);
			}
			else if (view instanceof FlattenViewVO) {
				vqls = toVQL((FlattenViewVO) view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, dependencies);
			}
			else if (view instanceof InterfaceViewVO) {
				vqls = toVQL((InterfaceViewVO) view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, dependencies, VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties));
			}
			else if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties) && view instanceof StoredProcedureViewVO) {
				vqls = toVQL((StoredProcedureViewVO) view);
			}
			else if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties) && view instanceof BaseViewVO) {
				vqls = toVQL(view);
			}
			else if (view instanceof SummaryViewVO) {
				// A summary view is generated only when dependencies are wanted or it is the root
				// of the hierarchy.
				if (dependencies || (hvo!= null && hvo.getRootView() == view)) {
					vqls = toVQL((SummaryViewVO) view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, mainCheckOption, generateProperties, dependencies);
				}
			}			
			
			// Triggers are added for every non-base view, after its own statements.
			if (!(view instanceof BaseViewVO) && view.getTrigger() != null) {
				vqls.addAll(BaseView2VQLConverter.triggersToVQL(view.getTrigger()));
			}
			
			if (hvo != null && hvo.isToRepository() && hvo.getTypes() != null && hvo.getTypes().size() > 0) {
				addAllVQLs(typesVQL, vqls);
			}
			
			if (!generateView) {
				// Clears view, trigger and type statements alike for views outside the context
				// database.
				vqls.clear();
			}
		}
		return vqls;

	}

	/**
	 * Fixes the view name to be properly set up inside the VQL string and sets different
	 * fields with info about the view like options, description, etc.
	 * @param view
	 */
	private void setViewName(ViewVO view) {
		// When the name is skipped, every field below keeps its earlier value, so the next
		// createVQL still names the last non-skipped view, or writes "null" after a reset.
		if (!view.getName().startsWith("_")) {
			// names starting with '_' are skipped
			this.viewName = UtilConverter.getIdentifier(view.getName(), generateProperties);
			// The internal id is kept as an escaped literal, ready for " ID = ..." in
			// generateVQLCreateOrReplaceView.
			this.internalId = view.getInternalId() != null ? UtilConverter
					.surroundAndEscapeLiteral(view.getInternalId(), generateProperties) : null;
			this.specificI18n = !view.isDefaultI18n();
			this.isInterface = "INTERFACE".equals(view.getType());
			if (view.getViewDesc() != null) {
				this.isHidden = view.getViewDesc().isHidden();
			}
			this.executionContextOptions = view.getExecutionContextOptions();
			this.description = view.getElementDescription();
			this.folder = view.getFolder();
			// getViewOptions also resets the bounds field, so the assignment of bounds after it
			// must stay later to keep the view's own layout bounds.
			this.viewOptions = getViewOptions(view);
			this.bounds = view.getLayoutBounds();
			this.parameters = view.getParameters();
			this.fieldProperties = view.getFieldPropertiesMap();
			this.viewSchemaTags = view.getViewSchemaTags();
			
			if (view instanceof SummaryViewVO) {
				this.summaryViewVO = (SummaryViewVO) view;
			}
			
			if (view.getElementProperties()!= null) {
				// The "**NO_OWNER**" marker is ignored in any case, so such a view gets no CHOWN
				// from createVQL.
				if (view.getElementProperties().getUserCreator()!=null
						&& !view.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")) {
					userCreator = view.getElementProperties().getUserCreator();
				}
				if (view.getElementProperties().getLastUserModifier()!=null
						&& !view.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
					lastModificationUser = view.getElementProperties().getLastUserModifier();
				}
			}
		}		
	}

	/**
	 * Retrieves the name of the view that will be used inside the FROM VQL sentence.
	 * @param view the view, may be null
	 * @param viewWrapper
	 * @param generateProperties
	 * @param dbName
	 * @return
	 */
	private static String getViewIdentifier(ViewVO view, ViewWrapperVO viewWrapper, boolean generateProperties, String dbName) {
		String viewIdentifier = "";
		StringBuilder sb = new StringBuilder();

		if (viewWrapper!=null
				&& viewWrapper.getDatabaseName()!=null
				&& !viewWrapper.getDatabaseName().equals(dbName)) {
			sb.append(UtilConverter.getIdentifier(viewWrapper.getDatabaseName(), generateProperties)+".");
		}

		if(view != null) {
			String viewName = view.getName();
			// A common table expression SELECT is referenced by its alias, the name it has in the
			// WITH clause; other CTE types fall to the plain name.
			if (view.isCommonTableExpression() && "SELECT".equals(view.getType())) {
				SelectViewVO select = (SelectViewVO) view;
				if (select.getViewAlias() != null) {
					sb.append(UtilConverter.getIdentifier(select.getViewAlias(), generateProperties));
					viewIdentifier = sb.toString();
				}
			}
			else {
				sb.append(UtilConverter.getIdentifier(viewName, generateProperties));
				viewIdentifier = sb.toString();
			}
		}
		else if (viewWrapper != null) {
			sb.append(UtilConverter.getIdentifier(viewWrapper.getName(), generateProperties));
			viewIdentifier = sb.toString();
		}
		
		return viewIdentifier;
	}
	
	/**
	 * Instance shortcut that passes this converter's bracket-producing visitor and hierarchy.
	 */
	private String getFromIdentifier(ViewVO view, ViewWrapperVO viewWrapper, String dbName) {
	    return getFromIdentifier(view, viewWrapper, generateProperties, dbName, this.functionVisitor, this.hvo);
	}
	
    	/**
    	 * Adds the argument list for stored procedures, e.g. p becomes p(1,'x'); other views get
    	 * the bare identifier.
    	 */
    	protected static String getFromIdentifier(ViewVO view, ViewWrapperVO viewWrapper, boolean generateProperties, String dbName, 
    			Function2VQLVisitor visitor, HierarchicalViewVO hvo) {

        String viewIdentifier = getViewIdentifier(view, viewWrapper, generateProperties, dbName);

        if (viewIdentifier != null) {
            StringBuffer sb = new StringBuffer(viewIdentifier);

            if (view instanceof StoredProcedureViewVO) {
		addStoredProcedureParameters(sb, (StoredProcedureViewVO) view, generateProperties, visitor, hvo);
            }
            return sb.toString();
        }

        return viewIdentifier;
    }

	/**
	 * A summary view's FROM is its base: either the name of a view outside the hierarchy, or the
	 * base merged into the shared buffers. A public summary view then gets its own CREATE from
	 * createVQL.
	 */
	private List<String> toVQL(SummaryViewVO view,
			boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption, boolean generateProperties, boolean dependencies)
			throws InvalidVDBObjectException {
		
		List<String> vqls = new LinkedList<String>();
		// Adds a separator when an outer level has already written select items.
		if (selectBuffer.length()>0){
			selectBuffer.append(", ");
		}
		if (view.isFormattedVQL() && view.getExpresion() != null) {
			this.customVQL = view.getExpresion();
		}		
		if (view.isPublic()) {
			this.primaryKey = view.getPrimaryKey();
			this.viewTags = view.getViewTags();
		}
		ViewWrapperVO baseTableWrapper = view.getBaseTableWrapper();
		// Setting the name records summaryViewVO, which switches createVQL to the summary header
		// and data load query.
		setViewName(view);
		setOrderByFields(view);

		if (fromBuffer.length() > 0) {
			fromBuffer.append(", ");
		}
		
		ViewVO baseView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, baseTableWrapper);
		// The base is not part of the hierarchy, so only its name goes into FROM. The buffers are
		// flushed at once by createVQL, and createVQL's reset clears summaryViewVO too.
		if (baseView == null) {
			//if the referenced view is not defined in the hierarchical view,
			//we include the name of it in the fromBuffer
			String fromIdentifier = getFromIdentifier(null, baseTableWrapper, dbName);
			fromBuffer.append(fromIdentifier);
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, null, view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), dependencies);
			if (dependencies) {
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized, hvo, generateProperties);
				List<String> dependentsVQL = hv2v.process(null, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
			}
			addAllVQLs(viewVQL, vqls);
		}
		else {
			if (view.isDistinct()) {
				// DISTINCT is written at the very start of the merged select list, before any
				// items.
				selectBuffer.insert(0,DISTINCT);
			}
			// Same-instance recursion: the base view adds its clauses to the buffers this view
			// started.
			List<String> viewVQL = process(baseView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
			addAllVQLs(viewVQL, vqls);
		}

		if (view.isPublic()) {
			// The distinct flag for the final CREATE comes from the base view, not from the
			// summary view.
			boolean disctinctBase = baseView != null ? baseView.isDistinct() : false;
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, view, view.getQueryPlan(), checkOption, disctinctBase, view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), true);
			addAllVQLs(viewVQL, vqls);
		}
		
		return vqls;
	}

	/**
	 * A projection writes its field list to the select buffer. It then handles its single sub view
	 * in one of four ways: bracketed subselect, reference by name, union handling, or merging a
	 * non-public sub view into the same buffers. A public projection ends with its own createVQL
	 * call.
	 */
	private List<String> toVQL(ProjectViewVO view,
			boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption, boolean generateProperties, boolean dependencies)
			throws InvalidVDBObjectException {
		
		List<String> vqls = new LinkedList<String>();
		
		// Separates this level's projection from select items already written by an outer level.
		if (selectBuffer.length() > 0) {
			selectBuffer.append(", ");
		}
		
		// A formatted expression later replaces the whole generated SELECT in createVQL.
		if (view.isFormattedVQL() && view.getExpresion() != null) {
			this.customVQL = view.getExpresion();
		}

		if (view.isPublic()) {
			this.primaryKey = view.getPrimaryKey();
			this.viewTags = view.getViewTags();
		}
		
		StringBuffer proj = new StringBuffer();
		ViewVO stView;
		Map<String, ProjectFunctionVO> subProjects = null;
		ViewWrapperVO baseTableWrapper = view.getBaseTableWrapper();
		stView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, baseTableWrapper);
		// The alias map is built only when this view has parameters; otherwise subProjects stays
		// null and no field is replaced.
		if (stView!=null && !stView.isPublic() && !stView.isCommonTableExpression() && "GROUPBY".equals(stView.getType())) {
			// Non-public GROUPBY sub view: its project fields are looked up by alias
			if (view.getParameters() != null && view.getParameters().size() > 0) {
				subProjects = new HashMap<String, ProjectFunctionVO>();
				GroupByViewVO subGb = (GroupByViewVO) stView;
	            for (ProjectFunctionVO subpr : subGb.getProjectFields()) {
	                if (subpr.getAlias() != null) {
	                    subProjects.put(subpr.getAlias(), subpr);
	                }
	            }
			}			
		}
		// When the view lies in another database than the context, unqualified field references
		// that name a view are given the view's database so they render qualified.
		boolean isCrossDatabase = dbName != null && view.getDatabase() != null && !dbName.equals(view.getDatabase());
		boolean viewAliasFound = false;		
		Iterator<ProjectFunctionVO> iterator = view.getProjectFields().iterator();
		while (iterator.hasNext()){
			ProjectFunctionVO projectFunction = iterator.next();
			String existingSTName = null;
			if (projectFunction.getFunctionParameter() instanceof FieldVO) {
				FieldVO parameterVO = (FieldVO) projectFunction.getFunctionParameter();				
				if (isCrossDatabase && parameterVO.getDatabaseName() == null && parameterVO.getViewName() != null) {
					parameterVO.setDatabaseName(view.getDatabase());
				}
				// A "*" field is qualified with the sub view alias, giving alias.* in the
				// projection.
				if (FieldVO.ALL_FIELDS.equals(parameterVO) && view.getSubViewAlias() != null) {
					parameterVO.setViewName(view.getSubViewAlias());
				}
				existingSTName = parameterVO.getFieldName();
			}			
							
			boolean stProjectFuncFound = false;
			if (subProjects != null) {					
				stProjectFuncFound = subProjects.containsKey(existingSTName);
			}			
			// E.g. the group-by sub view holds SUM(x) AS total and this view projects total: the
			// item becomes SUM(x) AS total, taken from the sub view.
			if (stProjectFuncFound) {
				//Use the sub view's project function with the same alias
				projectFunction = subProjects.get(existingSTName);
			}			

			FunctionParameterVO functionParameter = projectFunction.getFunctionParameter();
			String alias = projectFunction.getAlias();
			if (functionParameter != null 
					&& functionParameter.getType() == FunctionParameterVO.FIELD) {
				String viewNameFromFunction = ((FieldVO) functionParameter).getViewName();
				// Overwritten for each field-typed item, so the final value comes from the last
				// such field.
				viewAliasFound = view.getSubViewAlias() != null && StringUtils.equals(view.getSubViewAlias(), viewNameFromFunction);
			}

			// Items are joined with ", ", e.g. a AS x, b.
			String expression = functionVisitor.toVQL(functionParameter, generateProperties);
			proj.append(expression);
			if(alias != null) {
				proj.append(" AS ").append(UtilConverter.getIdentifier(alias, generateProperties));
			}

			if (iterator.hasNext()) {
				proj.append(", ");
			}
		}
		
		// The name and ORDER BY are recorded after the projection is built and before the sub view
		// is handled.
		setViewName(view);
		setOrderByFields(view);

		if (fromBuffer.length() > 0) {
			fromBuffer.append(", ");
		}
				
		// The sub view is written as a bracketed subselect with the view alias. Its own statements
		// come from a fresh converter, so its clauses do not reach these buffers.
		if (stView != null && stView.isSubViewFrom() && !"UNION".equals(stView.getType())) {
			selectBuffer.append(proj);							
			UtilConverter.appendBrackets(fromBuffer, generateSelectVQL(stView, subViews, storedProcedureViews));
			if (view.getSubViewAlias() != null) {
				fromBuffer.append(" AS ").append(view.getSubViewAlias());
			}
			List<String> stVQL = new HierarchicalView2VQLConverter(dbName, this.optimized, this.hvo)
					.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
			addAllVQLs(stVQL, vqls);
		}
		else if(stView == null || stView.isPublic() || stView instanceof StoredProcedureViewVO || stView.isCommonTableExpression()) {			
			selectBuffer.append(proj);
			String fromIdentifier = getFromIdentifier(stView, baseTableWrapper, dbName);
			fromBuffer.append(fromIdentifier);

			boolean createPatterns = dependencies && ((stView == null) || StringUtils.equalsIgnoreCase(stView.getDatabase(), view.getDatabase()));
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, stView, view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), createPatterns, generateProperties);
			if (dependencies) {
				// The sub view's own statements come from a fresh converter so its buffers stay
				// apart; they are listed before this view's CREATE.
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized, hvo, generateProperties);
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
			}
			addAllVQLs(viewVQL, vqls);
		}
		else if ("UNION".equals(stView.getType())) {
			UnionViewVO union = (UnionViewVO) stView;
			if (union.isFromORConditions()) {
				//In this case, a PROJECT(UNION) will be transformed in a SELECT like:
				//SELECT * FROM (Q) WHERE C_1 or C_2 or ...
				//Where Q is the Project Field before plus one of the conditionVO of the UNION branches
				List<ViewWrapperVO> viewWrapperVOs = union.getBaseTableWrappers();
				ORConditionVO unionCondition = new ORConditionVO();
				SelectViewVO referenceSubView = null;
				for (ViewWrapperVO viewWrapper : viewWrapperVOs) {
					ViewVO viewVO = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, viewWrapper);
					if (viewVO instanceof SelectViewVO) {						
						// proj is set to null after its first use, so the projection is written
						// once.
						if (proj != null) {
							// Only the projection of the first branch is used
							selectBuffer.append(proj);
							proj = null;
						}						
						SelectViewVO select = (SelectViewVO) viewVO;
						if (referenceSubView == null) {
							referenceSubView = select;
						}
						unionCondition.addSubCondition(select.getCondition());
					}
					else if (viewVO instanceof ProjectViewVO) {
						// For a PROJECT-over-SELECT branch, that branch's own projection fills the
						// select list in place of this view's, again only once.
						ProjectViewVO project = (ProjectViewVO) viewVO;
						ViewVO subView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, project.getBaseTableWrapper());
						if (subView instanceof SelectViewVO) {
							if (proj != null) {
								Iterator<ProjectFunctionVO> itProj = project.getProjectFields().iterator();
								while (itProj.hasNext()){
									ProjectFunctionVO projectFunction = itProj.next();
									String alias = projectFunction.getAlias();
									FunctionParameterVO functionParameter = projectFunction.getFunctionParameter();
									selectBuffer.append(functionVisitor.toVQL(functionParameter, generateProperties));
									if (alias != null) {
										selectBuffer.append(" AS ").append(UtilConverter.getIdentifier(alias, generateProperties));
									}
									if(itProj.hasNext()) {
										selectBuffer.append(", ");
									}
								}
								proj = null;
							}							
							SelectViewVO select = (SelectViewVO) HierarchicalViewVO.findSubView(subViews, storedProcedureViews, project.getBaseTableWrapper());
							if (referenceSubView == null) {
								referenceSubView = select;
							}
							unionCondition.addSubCondition(select.getCondition());
						}
					}
				}
				
				if (referenceSubView != null) {
					ConditionVO origCondition = referenceSubView.getCondition();
					// Same temporary swap as in process: the first SELECT branch carries the OR of
					// all branch conditions and gets its condition back afterwards.
					referenceSubView.setCondition(unionCondition);
					addAllVQLs(process(referenceSubView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies), vqls);
					referenceSubView.setCondition(origCondition);
				}
				else {
					selectBuffer.append(proj);
					HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
					List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
					addAllVQLs(dependentsVQL, vqls);
					
					UtilConverter.appendBrackets(fromBuffer, hv2v.fromBuffer.toString());
				}
			}
			else {
				selectBuffer.append(proj);
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
				UtilConverter.appendBrackets(fromBuffer, hv2v.fromBuffer.toString());
				
				// Now we have to restore the alias used in the PROJECT(UNION) because
				// separated from the rest by brackets, we must follow the "cascading" alias names rule
				if (view.getSubViewAlias() != null) {
					// The alias is restored only when some field used it and FROM ends with a
					// closing bracket, e.g. FROM (... UNION ...) AS s.
					if (viewAliasFound && ')' == fromBuffer.charAt(fromBuffer.length() - 1)) {
						fromBuffer.append(" AS ").append(view.getSubViewAlias());
					}				
				}
			}
		}
		else {
			// Other non-public sub views
			selectBuffer.append(proj);
			if (view.isDistinct()) {
				selectBuffer.insert(0,DISTINCT);
			}
			// Copying the plans onto the shared non-public sub view makes the deeper createVQL
			// flush, which passes that sub view's plans, emit this public view's plans.
			if (view.isPublic() && !stView.isPublic()) {
				//PROJECT VIEW the stView is not public, change resourcePlan and dataMovementPlan
				stView.setQueryPlan (view.getQueryPlan());
				stView.setSubQueryPlan (view.getSubQueryPlan());
				stView.setMppMovementPlan (view.getMppMovementPlan());
				stView.setSubMppMovementPlan (view.getSubMppMovementPlan());
				stView.setDataMovementPlan (view.getDataMovementPlan());
				stView.setSubDataMovementPlan (view.getSubDataMovementPlan());
			}
			// Same-instance recursion: the sub view adds to these buffers, and the CREATE is
			// emitted by whichever deeper level calls createVQL.
			List<String> viewVQL = process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
			addAllVQLs(viewVQL, vqls);
			
			// Restore the alias when the sub view ends in brackets, following the "cascading" alias names rule
			if (view.getSubViewAlias() != null) {
				if (viewAliasFound && ')' == fromBuffer.charAt(fromBuffer.length() - 1)) {
					fromBuffer.append(" AS ").append(view.getSubViewAlias());
				}				
			}
		}		

		if (view.isPublic()) {
			// When an earlier createVQL here has already flushed and reset the buffers, this
			// call's CREATE text reads "VIEW null" and is dropped by addAllVQLs; what is left is
			// this view's ALTER and layout patterns.
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, view, view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), true);
			addAllVQLs(viewVQL, vqls);			
		}
		return vqls;
	}
	
	/**
	 * A selection adds its condition to WHERE and places its base view in FROM using the same
	 * four-way choice as projections. It then emits the views used in its sub-queries when
	 * dependencies are wanted.
	 */
	private List<String> toVQL(SelectViewVO view,
			boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption, boolean generateProperties, boolean dependencies)
			throws InvalidVDBObjectException {

		List<String> vqls = new LinkedList<String>();
		
		if (view.isFormattedVQL() && view.getExpresion() != null) {
			this.customVQL = view.getExpresion();
		}
		
		// Conditions of merged levels are joined with AND, e.g. an outer a=1 and this b=2 give a=1
		// AND b=2.
		if (whereBuffer.length()>0){
			whereBuffer.append(" AND ");
		}

		Condition2VQLVisitor visitor = new Condition2VQLVisitor(dbName);
		visitor.setGenerateProperties(generateProperties);
		if (view.getCondition() != null){
			whereBuffer.append(visitor.toVQL(view.getCondition()));				
		}
		setViewName(view);
		setOrderByFields(view);

		ViewVO stView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, view.getBaseTableWrapper());
		
		Set<ViewWrapperVO> alreadyProcessed = new HashSet<ViewWrapperVO>();
		// The set keeps each sub-query view once and leaves out the base, which is handled below.
		for (ViewWrapperVO subQueryWrapper : view.getViewsFromSubQueries()) {
			if (!subQueryWrapper.equals(view.getBaseTableWrapper())) {
				alreadyProcessed.add(subQueryWrapper);
			}
		}
		
		for (ViewWrapperVO viewWrapperVO : alreadyProcessed) {
			ViewVO viewVO = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, viewWrapperVO);
			HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
			if (dependencies) {				
				// Sub-query views are converted only for their statements; their clause text is
				// not used here.
				List<String> dependentsVQL = hv2v.process(viewVO, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
			}			
		}		

		if (stView != null && stView.isSubViewFrom() ) {
			if (fromBuffer.length() > 0) {
				fromBuffer.append(", ");
			}
			UtilConverter.appendBrackets(fromBuffer, generateSelectVQL(stView, subViews, storedProcedureViews));
			// The alias follows the subselect after a space, without AS.
			if (view.getViewAlias() != null) {
				fromBuffer.append(" ").append(UtilConverter.getIdentifier(view.getViewAlias(), generateProperties));
			}
			HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
			List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
			addAllVQLs(dependentsVQL, vqls);
		}
		else if(stView == null || stView.isPublic() || stView instanceof StoredProcedureViewVO || stView.isCommonTableExpression()) {
			if (fromBuffer.length() > 0) {
				fromBuffer.append(", ");
			}

			String fromIdentifier = getFromIdentifier(stView, view.getBaseTableWrapper(), dbName);
			fromBuffer.append(fromIdentifier);
			if (view.getViewAlias() != null) {
				fromBuffer.append(" ").append(UtilConverter.getIdentifier(view.getViewAlias(), generateProperties));
			}


			// Patterns for the base are added only with dependencies and the same database;
			// createVQL flushes these buffers here.
			boolean createPatterns = dependencies && ((stView == null) || StringUtils.equalsIgnoreCase(stView.getDatabase(), view.getDatabase()));
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, stView, view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), createPatterns);
			if (dependencies) {
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized, this.hvo, generateProperties);
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
			}
			addAllVQLs(viewVQL, vqls);
		}
		else {
			if (view.isDistinct()) {
				// A non-public base is merged: DISTINCT goes to the front of the shared select
				// list and the recursion continues on this instance.
				selectBuffer.insert(0, DISTINCT);
			}
			List<String> viewVQL = process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
			addAllVQLs(viewVQL, vqls);
		}
		
		if (view.isPublic()) {
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, view, view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), true);
			addAllVQLs(viewVQL, vqls);			
		}
		return vqls;
	}
	
	/**
	 * Grouping adds its projection (unless an outer level already wrote one), its GROUP BY fields
	 * and its HAVING condition to the shared buffers, then handles the base view like the other
	 * converters.
	 */
	private List<String> toVQL(GroupByViewVO view,
			boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption, boolean generateProperties, boolean dependencies)
			throws InvalidVDBObjectException {
		
		List<String> vqls = new LinkedList<String>();
		
		if (view.isFormattedVQL() && view.getExpresion() != null) {
			this.customVQL = view.getExpresion();
		}
		
		boolean finish = false;
		// When an outer level has already written select items, those decide the output columns
		// and this view's projection is not written.
		if (selectBuffer.length()>0){
			finish = true;
		}
		
		if (view.isPublic()) {
			this.primaryKey = view.getPrimaryKey();
			this.viewTags = view.getViewTags();
		}

		if (!finish) {
			Iterator<ProjectFunctionVO> iterator = view.getProjectFields().iterator();
			while (iterator.hasNext()){
				ProjectFunctionVO projectFunction = iterator.next();
				String alias = projectFunction.getAlias();
				FunctionParameterVO functionParameter = projectFunction.getFunctionParameter();
				selectBuffer.append(functionVisitor.toVQL(functionParameter, generateProperties));
				if (alias!=null){
					selectBuffer.append(" AS ").append(UtilConverter.getIdentifier(alias, generateProperties));
				}
				if(iterator.hasNext()){
					selectBuffer.append(", ");
				}
			}		
		}
		
		// GROUP BY fields of merged levels are joined with ", ".
		if (groupByBuffer.length()>0){
			groupByBuffer.append(", ");
		}
		Iterator<FunctionParameterVO> it = view.getGroupByFields().iterator();
		while (it.hasNext()){
			FunctionParameterVO function = it.next();
			groupByBuffer.append(functionVisitor.toVQL(function, generateProperties));
			if (it.hasNext()){
				groupByBuffer.append(", ");
			}
		}		
		
		// HAVING conditions of merged levels are joined with AND.
		if (view.getHavingCondition()!=null){
			if (havingBuffer.length()>0){
				havingBuffer.append(" AND ");
			}

			Condition2VQLVisitor visitor = new Condition2VQLVisitor(dbName);
			visitor.setGenerateProperties(generateProperties);
			havingBuffer.append(visitor.toVQL(view.getHavingCondition()));			
		}
		setViewName(view);
		setOrderByFields(view);

		ViewVO stView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, view.getBaseTableWrapper());
		if (stView!=null && stView.isSubViewFrom() ) {
			if (fromBuffer.length() > 0) {
				fromBuffer.append(", ");
			}
			UtilConverter.appendBrackets(fromBuffer, generateSelectVQL(stView, subViews, storedProcedureViews));
			HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
			List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
			addAllVQLs(dependentsVQL, vqls);
		}
		else if(stView == null || stView.isPublic() || stView instanceof StoredProcedureViewVO || stView.isCommonTableExpression()) {
			if (fromBuffer.length() > 0) {
				fromBuffer.append(", ");
			}

			String fromIdentifier = getFromIdentifier(stView, view.getBaseTableWrapper(), dbName);
			fromBuffer.append(fromIdentifier);
			
			boolean createPatterns = dependencies && ((stView == null) || StringUtils.equalsIgnoreCase(stView.getDatabase(), view.getDatabase()));
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, stView, view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), createPatterns);
			if (dependencies) {
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized, hvo, generateProperties);
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
			}
			addAllVQLs(viewVQL, vqls);
		}
		else {
			if (view.isDistinct()) {
				selectBuffer.insert(0, DISTINCT);
			}

			// As for projections, the plans are copied onto the shared non-public sub view so the
			// deeper flush carries this view's plans.
			if (view.isPublic() && !stView.isPublic()) {
				//GROUPBY VIEW the stView is not public, change queryPlan and dataMovementPlan
				stView.setQueryPlan (view.getQueryPlan());
				stView.setSubQueryPlan (view.getSubQueryPlan());
				stView.setMppMovementPlan (view.getMppMovementPlan());
				stView.setSubMppMovementPlan (view.getSubMppMovementPlan());
				stView.setDataMovementPlan (view.getDataMovementPlan());
				stView.setSubDataMovementPlan (view.getSubDataMovementPlan());
			}
			// A non-public PROJECT base is converted by a fresh converter, and its select
			// sentence, read from that converter's buffers with no check option, is put in
			// brackets in FROM. Merging would instead append the project's fields to this grouped
			// select list.
			if (!stView.isPublic() && stView.getType().equals("PROJECT") && !stView.isCommonTableExpression()) {
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
						
				StringBuffer selectViewVQL = hv2v.buildSelectSentence(-1, stView.isDistinct());
				UtilConverter.appendBrackets(fromBuffer, selectViewVQL.toString());
			}
			else {
				List<String> viewVQL = process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(viewVQL, vqls);
			}
		}

		if (view.isPublic()) {			
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, view, view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), true);
			addAllVQLs(viewVQL, vqls);			
		}
		return vqls;
	}	

	/**
	 * A join is built in a local buffer as "left [method] [order] JOIN [n] right ON/USING ..." and
	 * then appended to FROM. Each side is a bracketed subselect, a nested join, another merged
	 * view, or a name.
	 */
	private List<String> toVQL(JoinViewVO view,
			boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption, boolean generateProperties, boolean dependencies)
			throws InvalidVDBObjectException {

		List<String> vqls = new LinkedList<String>();
		StringBuffer fromJoinView = new StringBuffer();
		
		if (view.isFormattedVQL() && view.getExpresion() != null) {
			this.customVQL = view.getExpresion();
		}
		
		ViewWrapperVO firstView = view.getFirstTableWrapper();
		ViewVO stView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, firstView);
		
		HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
		// First side as a bracketed subselect with its alias; its statements come from a fresh
		// converter.
		if (stView != null && stView.isSubViewFrom()) {
			UtilConverter.appendBrackets(fromJoinView, generateSelectVQL(stView, subViews, storedProcedureViews), true);
			if (view.getFirstAlias() != null) {
				fromJoinView.append(" AS ");
				fromJoinView.append(UtilConverter.getIdentifier(view.getFirstAlias(), generateProperties));
			}
			List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
			addAllVQLs(dependentsVQL, vqls);
		}
		else if(stView != null && !stView.isPublic() && !(stView instanceof StoredProcedureViewVO) && !stView.isCommonTableExpression() && !(stView instanceof FlattenViewVO)) {
			if (stView instanceof JoinViewVO){
				JoinViewVO firstJoinView = (JoinViewVO) stView;
				if (dependencies || !stView.isPublic()) {
					List<String> dependentsVQL = hv2v.process(firstJoinView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
					addAllVQLs(dependentsVQL, vqls);
				}
				
				// A nested join's text is bracketed only when this join has an ON condition.
				if (view.getJoinCondition() != null) {
					fromJoinView.append("(");
				}
				fromJoinView.append(hv2v.fromBuffer);
				if (view.getJoinCondition() != null) {
					fromJoinView.append(")");
				}				
			}
			else {
				// Statements are read in pairs (DROP and CREATE when createDrop) and kept, except
				// the last, whose text after the first "AS" becomes the FROM text, e.g. CREATE
				// VIEW x AS SELECT a FROM t gives SELECT a FROM t.
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				Iterator<String> dependentsIterator = dependentsVQL.iterator(); 
				while (dependentsIterator!=null
						&& dependentsIterator.hasNext()) {
					String vq = null;
					if (createDrop) {
						vq = dependentsIterator.next();
					}
					String vqt = dependentsIterator.next();
					if (dependentsIterator.hasNext()) {
						if (createDrop) {
							vqls.add(vq);
						}
						vqls.add(vqt);
					}
					else {
						int as = vqt.indexOf("AS");
						if (as!=-1) {
							vqt = vqt.substring(as+"AS".length()).trim();
						}
						fromJoinView.append(vqt);
					}
				}				
				fromJoinView.append(hv2v.fromBuffer);
			}
		}
		else {
			//Base table
			if (dependencies) {
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
			}
			// A non-public flatten first side is written inline as a FLATTEN clause; other sides
			// use their identifier.
			if (stView instanceof FlattenViewVO && !stView.isPublic()) {
				fromJoinView.append(getFlattenFromJoin((FlattenViewVO) stView, subViews, storedProcedureViews));
			}
			else {
				fromJoinView.append(getFromIdentifier(stView, firstView, dbName));				
			}
			if (view.getFirstAlias() != null) {
				fromJoinView.append(" AS ");
				fromJoinView.append(UtilConverter.getIdentifier(view.getFirstAlias(), generateProperties));
			}			
		}

		//Now it is time to add stuff related to the joinMethod and join type
		switch (view.getMethodType()) {
		case 0:
			fromJoinView.append(" HASH");		
			break;
		case 1:
			if (view.getNestedParallelNumber() > 0) {
				fromJoinView.append(" NESTED PARALLEL");
			} else {
				fromJoinView.append(" NESTED");
			}
			break;
		case 3:
			fromJoinView.append(" MERGE");
			break;
		}

		int orderType = view.getOrderType();
		// Order type 2 writes nothing; other values are written by
		// ViewExecutionPlanVO.getStringOrderType.
		if (orderType != 2) {
			fromJoinView.append(" ").append(ViewExecutionPlanVO.getStringOrderType(orderType));
		}	

		int joinType = view.getJoinType();
		// An implicit cross join is just a comma between the two sides, and no join keyword is
		// written.
		if (joinType == JoinViewVO.IMPLICIT_CROSS_JOIN_TYPE) {
			//In this case there is no join keyword
			fromJoinView.append(", ");
		}
		else {
			if (view.isNaturalJoin()) {
				fromJoinView.append(" NATURAL");
			}
			
			if (joinType == JoinViewVO.INNER_JOIN_TYPE) {
				fromJoinView.append(" INNER JOIN ");
			} else if (joinType == JoinViewVO.LEFT_OUTER_JOIN_TYPE) {
				fromJoinView.append(" LEFT OUTER JOIN ");
			} else if (joinType == JoinViewVO.RIGHT_OUTER_JOIN_TYPE) {
				fromJoinView.append(" RIGHT OUTER JOIN ");
			} else if (joinType == JoinViewVO.FULL_OUTER_JOIN_TYPE) {
				fromJoinView.append(" FULL OUTER JOIN ");
			} else if (joinType == JoinViewVO.EXPLICIT_CROSS_JOIN_TYPE) {
				fromJoinView.append(" CROSS JOIN ");
			}
		}
		
		// The parallel number follows the join keyword, e.g. method 1, parallel 4 and inner join
		// give "left NESTED PARALLEL INNER JOIN 4 right".
		if (view.getNestedParallelNumber() > 0){
			fromJoinView.append(view.getNestedParallelNumber()).append(" ");
		}

		ViewWrapperVO secondView = view.getSecondTableWrapper();
		stView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, secondView);
		hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
		// In a self join both sides point to the same wrapper; dependency statements for the
		// second side are made only when the sides differ, so they are not generated twice.
		boolean differentSides = !firstView.equals(secondView);
		if (stView != null && stView.isSubViewFrom()) {
			UtilConverter.appendBrackets(fromJoinView, generateSelectVQL(stView, subViews, storedProcedureViews), true);			
			if (view.getSecondAlias() != null) {
				fromJoinView.append(" AS ");
				fromJoinView.append(UtilConverter.getIdentifier(view.getSecondAlias(), generateProperties));
			}

			if (differentSides) {				
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
			}
		}
		else if(stView != null && !stView.isPublic() && !(stView instanceof StoredProcedureViewVO) && !stView.isCommonTableExpression()) {
			if (stView instanceof JoinViewVO){
				JoinViewVO secondJoinView = (JoinViewVO) stView;
				if (differentSides && (dependencies || !stView.isPublic())) {
					List<String> dependentsVQL = hv2v.process(secondJoinView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
					addAllVQLs(dependentsVQL, vqls);
				}
				
				if (view.getJoinCondition() != null) {
					fromJoinView.append("(");
				}
				fromJoinView.append(hv2v.fromBuffer);
				if (view.getJoinCondition() != null) {
					fromJoinView.append(")");
				}				
			}
			else {
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				Iterator<String> dependentsIterator = dependentsVQL.iterator(); 
				while (dependentsIterator!=null
						&& dependentsIterator.hasNext()) {
					String vq = null;
					if (createDrop) {
						vq = dependentsIterator.next();
					}
					String vqt = dependentsIterator.next();
					if (dependentsIterator.hasNext()) {
						if (createDrop) {
							vqls.add(vq);
						}
						vqls.add(vqt);
					}
					else {
						int as = vqt.indexOf("AS");
						if (as!=-1) {
							vqt = vqt.substring(as+"AS".length()).trim();
						}
						fromJoinView.append(vqt);
					}
				}
				// The second side's merged FROM text is added in brackets.
				UtilConverter.appendBrackets(fromJoinView, hv2v.fromBuffer.toString());
			}
		}
		else {
			//Base table
			if (differentSides && dependencies) {
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
			}
			fromJoinView.append(getFromIdentifier(stView, secondView, dbName));
			if (view.getSecondAlias() != null) {
				fromJoinView.append(" AS ");
				fromJoinView.append(UtilConverter.getIdentifier(view.getSecondAlias(), generateProperties));
			}
		}
		
		//Now let's to add the join conditions to the joinView VQL
		if (view.getJoinCondition() != null) {
			fromJoinView.append(" ON ");
			Condition2VQLVisitor visitor = new Condition2VQLVisitor(dbName);
			visitor.setGenerateProperties(generateProperties);
			fromJoinView.append(visitor.toVQL(view.getJoinCondition()));
			fromJoinView.append(" ");
		}
		else if (view.getUsingFields() != null) {
			fromJoinView.append(" USING (");
            // USING fields are written with the bracket-producing visitor and joined with ", ".
            Iterator<FieldVO> it = view.getUsingFields().iterator();
            while (it.hasNext()) {
                FieldVO fieldVO = it.next();
                fromJoinView.append(functionVisitor.toVQL(fieldVO, generateProperties));
                if (it.hasNext()) {
                    fromJoinView.append(", ");
                }
            }
			fromJoinView.append(")");
		}

		setViewName(view);
		setOrderByFields(view);
					
		// The finished join goes into the shared FROM, separated from any earlier FROM items by a
		// comma.
		if (fromBuffer.length() > 0) {
			fromBuffer.append(", ");
		}
		fromBuffer.append(fromJoinView.toString());
		
		if (view.isPublic()) {
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, view, view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), true);
			addAllVQLs(viewVQL, vqls);			
		}
		return vqls;
	}
	
	/**
	 * Writes a non-public flatten view as a join side, e.g. FLATTEN t AS f ( items AS i ) with one
	 * bracketed group for each list of flatten fields.
	 */
	private String getFlattenFromJoin(FlattenViewVO stView, Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews) {
		StringBuilder str = new StringBuilder();
		ViewWrapperVO stViewWrapper = stView.getSubTableWrapper();
		ViewVO flattenedTable = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, stViewWrapper);
		String flattedTableName = getFromIdentifier(flattenedTable, stViewWrapper, dbName);
		str.append("FLATTEN ");			
		str.append(flattedTableName).append(" AS ").append(UtilConverter.getIdentifier(stView.getViewAlias(), generateProperties));
		for (List<ProjectFunctionVO> flattenCondition : stView.getFlattenFields()) {
			str.append(" ( ");						
			Iterator<ProjectFunctionVO> itFlatten = flattenCondition.iterator(); 
			while(itFlatten.hasNext()){
				ProjectFunctionVO projectFlatten = itFlatten.next();		
				FunctionParameterVO functionParameter = projectFlatten.getFunctionParameter();				
				str.append(functionVisitorWithoutBrackets.toVQL(functionParameter, generateProperties));
				if (projectFlatten.getAlias()!=null) {
					str.append(" AS ").append(UtilConverter.getIdentifier(projectFlatten.getAlias(), generateProperties));									
				}
				if(itFlatten.hasNext()){
					str.append(", ");
				}
			}
			str.append(")");
		}		
		return str.toString();
	}
	
	/**
	 * Union, minus and intersect views. A public view yields DROP, CREATE ... AS, then its branch
	 * text, ORDER BY, CONTEXT, patterns and CHOWN. A non-public view only leaves its branch text
	 * in fromBuffer for the parent.
	 */
	private List<String> toUnionMinusIntersectVQL(ViewVO view, boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption, boolean dependencies) throws InvalidVDBObjectException {

		List<String> vqls = new LinkedList<String>();
		
        StringBuffer withClause = withBuffer;
        String ctx = null;
        // In select-or-call mode the context clause is taken out of the properties while the
        // branches are built, so nested conversions do not append it. It is put back below only
        // when it is not blank.
        if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties)) {
            ctx = properties.remove("__contextclause");
        }  
		// Branch generation may add dependency statements to vqls, so they come before this view's
		// own statements.
		StringBuffer sb = generateUnionMinusIntersectSubSelects(view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, vqls, dependencies);
        if (view.isFormattedVQL() && view.getExpresion() != null) {
            this.customVQL = view.getExpresion();
            // Custom VQL already holds the full query, so no WITH clause is written.
            withClause = new StringBuffer();
        }
        else {
            setOrderByFields(view);
            this.customVQL = null;
        }
		
		if (view.isPublic()) {
			if (createDrop) {
				StringBuilder drop = new StringBuilder();
				// The DROP is written here directly with the quoted name rather than through
				// generateDropSentence.
				drop.append("DROP VIEW IF EXISTS ")
				.append(UtilConverter.getIdentifier(view.getName(), generateProperties))
				.append(" CASCADE");
				vqls.add(drop.toString());
			}
		
			StringBuilder str = new StringBuilder();
            
            // With "__includecreateviewclause" set to no, the statement starts directly with the
            // query text.
            if (includeCreateViewClause(properties)) {
            
                String replace = orReplace ? " OR REPLACE" : "";
    			str.append("CREATE").append(replace).append(" VIEW ")
    			.append(UtilConverter.getIdentifier(view.getName(), generateProperties));
    			str.append(generateVQLFolderParameter(view.getFolder(), " ", generateProperties));
    			str.append(generateVQLDescriptionParameter(description, " ", generateProperties));
    			
    			ConstraintVO constraintVO = null;
    			if (view.isPublic()) {
    				constraintVO = view.getPrimaryKey();
    			}
    			if (constraintVO != null) {
    				str.append(Constraint2VQLConverter.toVQL(constraintVO.getName(), constraintVO.getColumns(), false, generateProperties));
    			}
    			if (view.isPublic()) {
    				AbstractBaseView2VQLConverterUtil.appendViewTags(str, view.getViewTags(), generateProperties, true);
    			}
    			
                // With derived-view optimization the options are written inline in CREATE;
                // otherwise they come as ALTER statements from addPatternsVQL below.
                if (optimizeVQLOfDerivedViews()) {
    				str.append(getViewOptions(view))
    				.append("\n");
    			}
                
                str.append(generateViewProperties(generateProperties, fieldProperties, viewSchemaTags));
                
    			if (view.isPublic() || view.isCommonTableExpression()) {
    				// The bracketed branch list from generateUnionMinusIntersectSubSelects is
    				// passed through UtilConverter.removeBrackets before it follows AS.
    				sb = new StringBuffer(UtilConverter.removeBrackets(sb.toString()));
    			}
    			str.append(" AS ");
    		}            
            else if (view.isPublic() || view.isCommonTableExpression()) {
                sb = new StringBuffer(UtilConverter.removeBrackets(sb.toString()).trim());
            }
            
			str.append(withClause)
			.append(sb);

			// A public view's ORDER BY follows the whole set operation; non-public views put
			// theirs inside the brackets.
			if (orderByBuffer.length() > 0) {
				str.append(" ORDER BY " + orderByBuffer);
			}
			
            if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties) && StringUtils.isNotBlank(ctx)) {
                properties.put("__contextclause", ctx);
            }
            
            // 'formatted' = 'yes' is added only for custom VQL and only if the property is missing
            // or equals "yes".
            boolean includeformattedResult = properties == null 
                    || !properties.containsKey("includeformattedincontextclause")
                    || "yes".equals(properties.get("includeformattedincontextclause"));
                        
            includeformattedResult = includeformattedResult && customVQL != null && !this.forcedCustomVQL;
            
            // No extra space is added when the custom VQL already ends in whitespace.
            boolean addSpaceBeforeContext = customVQL == null 
                    || !ENDS_WITH_BLANK.matcher(customVQL).find();
            
            
            str.append(getVQLContext(view.getQueryPlan(), view.getI18n(), 
                    specificI18n(view), view.getDataMovementPlan(), view.getMppMovementPlan(),
                    generateProperties, includeformattedResult, addSpaceBeforeContext, dbName,
                    this.properties, this.executionContextOptions));
            
			vqls.add(str.toString());
			
			if (!optimizeVQLOfDerivedViews()) {
				List<String> patters = addPatternsVQL(view);
				addAllVQLs(patters, vqls);
			}
			
			if (createOwners) {
				String chownViewSentence = VDBObject2VQLConverterUtil.getChownSentence(view.getElementProperties(), view.getName(), "VIEW", null, generateProperties);
				vqls.add(chownViewSentence);
			}
		}
		else {
			// A non-public set operation gives no statement of its own; its text replaces
			// fromBuffer so the parent can embed it.
			fromBuffer = sb;
			if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties) && StringUtils.isNotBlank(ctx)) {
				properties.put("__contextclause", ctx);
			}
		}

		return vqls;

	}
	
	/**
	 * Builds "(branch OP branch ...)". The operator is SQL UNION, SQL UNION ALL or EXTENDED UNION
	 * ALL for unions (the last also when a union has no type), and the view type text for the
	 * others. E.g. base tables a and b with UNION_ALL give (SELECT * FROM a SQL UNION ALL SELECT *
	 * FROM b).
	 */
	private StringBuffer generateUnionMinusIntersectSubSelects(ViewVO view, boolean createOwners, 
            boolean createDrop, boolean orReplace, Map<ElementReferenceVO, ViewVO> subViews, 
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, int checkOption, List<String> vqls, boolean dependencies)
			throws InvalidVDBObjectException {
		StringBuffer sb = new StringBuffer();
		
        boolean isCreateViewGenerationForced = includeCreateViewClause(properties);
        boolean isUnion = view instanceof UnionViewVO;
        boolean isEquivalentUnionOrEquivalentMinusOrEquivalentIntersect = isUnion && ((UnionViewVO) view).isEquivalentBranches();

		// Sets the description field as a side effect; the public CREATE header in
		// toUnionMinusIntersectVQL reads it.
		description = view.getElementDescription();
		List<ViewWrapperVO> partialSubViews = view.getSubViewWrapperNames();
        UnionViewVO.UnionType unionViewType = isUnion ? ((UnionViewVO) view).getUnionType() : null;
		for (ViewWrapperVO viewWrapper : partialSubViews) {
			ViewVO stView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, viewWrapper);
			if (sb.length() > 0) {
                String unionType = view.getType();

                if (unionViewType == UnionViewVO.UnionType.UNION) {
                    unionType = "SQL UNION";
                } else if (unionViewType == UnionViewVO.UnionType.UNION_ALL) {
                    unionType = "SQL UNION ALL";
                } else if (unionViewType == UnionViewVO.UnionType.EXTENDED_UNION_ALL || (unionViewType == null && isUnion)) {
                    unionType = "EXTENDED UNION ALL";
                }
				sb.append(" ").append(unionType).append(" ");
                // The EQUIVALENT_DELEGABLE marker follows every operator of a union with
                // equivalent branches.
                if (isEquivalentUnionOrEquivalentMinusOrEquivalentIntersect) {
                    sb.append("EQUIVALENT_DELEGABLE ");
                }
			} else {
				// For the UnionView special case where it must remove duplicates
				if (view.isDistinct() && unionViewType != UnionViewVO.UnionType.UNION) {
					sb.append("SELECT DISTINCT * FROM ");
				}
				sb.append("(");
			}
			
			if (stView != null && stView.isSubViewFrom()) {
                String stViewVQL = generateSelectVQL(stView, subViews, storedProcedureViews);
                boolean isEquivalentUnionOrEquivalentMinusOrEquivalentIntersectStView = stView instanceof UnionViewVO && ((UnionViewVO) stView).isEquivalentBranches();
                // A nested union branch gets an extra SELECT * FROM around it when either union
                // has equivalent branches.
                if (isUnion && stView instanceof UnionViewVO
                        && (isEquivalentUnionOrEquivalentMinusOrEquivalentIntersect || isEquivalentUnionOrEquivalentMinusOrEquivalentIntersectStView)) {
                    // Add an enclosing select to accomplish the union/union all/minus/intersect  equivalent branches
                    stViewVQL = "(SELECT * FROM " + stViewVQL + ")";
                }
                UtilConverter.appendBrackets(sb, stViewVQL);
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);

				// A public view converts subselect branches only when dependencies are wanted; a
				// non-public one always does.
				if (!view.isPublic() || dependencies) {
					List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
					addAllVQLs(dependentsVQL, vqls);
				}
			}
			else if(stView == null || stView.isPublic() || stView instanceof StoredProcedureViewVO || stView.isCommonTableExpression()) { //Base table
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized, hvo, generateProperties);
				if (dependencies) {
					List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
					addAllVQLs(dependentsVQL, vqls);
				}
				String fromIdentifier = getFromIdentifier(stView, viewWrapper, dbName);
				sb.append("SELECT * FROM ").append(fromIdentifier);
			}
			else {
				// The child may keep unnamed CREATE statements, which are needed for the text cut
				// below. It gets its own copy of the properties, so its removal of the context
				// clause does not touch this map.
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized, hvo, generateProperties);
				hv2v.setAllowCreateNullOnThisLevel(true);
				if (MapUtils.isNotEmpty(properties)) {
					hv2v.properties = new HashMap<>(properties);
				}
				List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				if (dependencies) {
					addAllVQLs(dependentsVQL, vqls);
				}
				if(hv2v.fromBuffer.length() > 0) {

					// A nested set operation leaves its finished text in fromBuffer; any other
					// merged view is rebuilt as a SELECT from the child's buffers.
					if (Objects.equals(stView.getType(), "INTERSECT") ||
							Objects.equals(stView.getType(), "MINUS") ||
							Objects.equals(stView.getType(), "UNION")) {
						sb.append(hv2v.fromBuffer);
					} else {
						sb.append(hv2v.getBranchQueryString());
					}
					hv2v.initBuffers();			//reset buffers
				} else	{
					List<String> filteredVQL = new LinkedList<String>();
					for (String vq : dependentsVQL) {				
						// When the CREATE clause is forced, only CREATE and DROP statements are
						// kept; otherwise every statement is kept.
						if (vq.startsWith("CREATE") || vq.startsWith("DROP") || !isCreateViewGenerationForced) {
							filteredVQL.add(vq);
						}
					}

					Iterator<String> dependentsIterator = filteredVQL.iterator();
					while (dependentsIterator!=null
							&& dependentsIterator.hasNext()) {
						String vq = null;
						if (createDrop && !this.optimized) {
							vq = dependentsIterator.next();
						}
						String vqt = dependentsIterator.next();
						if (dependentsIterator.hasNext()) {
							if (dependencies) {
								if (createDrop && !this.optimized) {
									vqls.add(vq);
								}
								vqls.add(vqt);
							}
						}
						else {
							// Only the last statement supplies the branch text: what follows its
							// first "AS", up to "USING PARAMETERS (" or else "CONTEXT (". E.g.
							// CREATE VIEW null AS SELECT a FROM t CONTEXT (...) gives SELECT a
							// FROM t. Without the CREATE clause the whole statement is used.
							int as = isCreateViewGenerationForced ? vqt.indexOf("AS") : -1; //For the fromBuffer only add the part after the AS of this VQL
							int usingParam = vqt.lastIndexOf("USING PARAMETERS (");//For the fromBuffer not add the part of the using parameters of this VQL
							int include = vqt.lastIndexOf("CONTEXT (");
							int cutIndex = (usingParam>-1) ? usingParam : (include>-1 ? include : vqt.length());
							if (as!=-1) {
								vqt = vqt.substring(as+"AS".length(), cutIndex).trim();
							}
							sb.append(vqt);
						}
					}
				}
			}

		}

		// The ORDER BY buffer is swapped for a new one so only this view's ordering goes inside
		// the brackets, and the outer one is restored afterwards.
		if (!view.isPublic() && !view.isCommonTableExpression() && CollectionUtils.isNotEmpty(view.getOrderByFields())) {
			StringBuffer oldOrderByBuffer = orderByBuffer;
			orderByBuffer = new StringBuffer();
			setOrderByFields(view);
			sb.append(" ORDER BY ").append(orderByBuffer.toString());
			orderByBuffer = oldOrderByBuffer;
		}
		
		sb.append(")");
		// A formatted expression replaces the whole text, including the brackets and any ORDER BY.
		if (view.isFormattedVQL() && view.getExpresion() != null) {
			sb = new StringBuffer(view.getExpresion());
		}
		return sb;
	}
	
	/**
	 * Select-or-call form of a procedure: CALL name(args).
	 */
	private List<String> toVQL(StoredProcedureViewVO view) {
		
		List<String> vqls = new LinkedList<String>();
		vqls.add("CALL " + getFromIdentifier(view, null, dbName));
		return vqls;
	}
	
	/**
	 * Select-or-call form of other views: SELECT * FROM name followed by any CONTEXT clause.
	 */
	private List<String> toVQL(ViewVO view) {
		List<String> vqls = new LinkedList<String>();
		if (view != null) {
			StringBuilder str = new StringBuilder();
			boolean includeformattedResult = properties == null 
			        || !properties.containsKey("includeformattedincontextclause")
			        || "yes".equals(properties.get("includeformattedincontextclause"));
			includeformattedResult = includeformattedResult && customVQL != null;
	        boolean addSpaceBeforeContext = customVQL == null 
	                || !ENDS_WITH_BLANK.matcher(customVQL).find();
			str.append("SELECT * FROM ").append(getFromIdentifier(view, null, dbName));
			str.append(getVQLContext(view.getQueryPlan(), view.getI18n(), 
                    specificI18n(view), view.getDataMovementPlan(), view.getMppMovementPlan(),
                    generateProperties, includeformattedResult, addSpaceBeforeContext, dbName,
                    this.properties, this.executionContextOptions));
			vqls.add(str.toString());
		}
		
		return vqls;
	}	

	/**
	 * A flatten view writes FLATTEN base (...) into FROM when its base is a name, or a bracketed
	 * subselect when the base is a subselect view; in the name case it flushes at once through
	 * createVQL.
	 */
	private List<String> toVQL(FlattenViewVO view,
			boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption, boolean dependencies)
			throws InvalidVDBObjectException {
		
		List<String> vqls = new LinkedList<String>();
		
		if (view.isFormattedVQL() && view.getExpresion() != null) {
			this.customVQL = view.getExpresion();
		}
		
		StringBuilder str = new StringBuilder();
		ViewWrapperVO baseTable = view.getSubTableWrapper();
		ViewVO stView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, baseTable);
		String flattedTableName = getFromIdentifier(stView, baseTable, dbName);
		str.append("FLATTEN ");			
		if (view.getViewAlias() == null) {			
			// Unnamed flatten table: only the first field of the first list is used
			str.append(flattedTableName).append(" (");
			// get(0) and next() throw on an empty field list, so an unnamed flatten needs at least
			// one field.
			ProjectFunctionVO projectFlatten = view.getFlattenFields().get(0).iterator().next();
			FunctionParameterVO functionParameter = projectFlatten.getFunctionParameter();				
			str.append(functionVisitorWithoutBrackets.toVQL(functionParameter, generateProperties));
			str.append(")");
		}
		else {
			// Named flatten table			
			str.append(flattedTableName).append(" AS ").append(UtilConverter.getIdentifier(view.getViewAlias(), generateProperties));
			for (List<ProjectFunctionVO> flattenCondition : view.getFlattenFields()) {
				str.append(" ( ");						
				Iterator<ProjectFunctionVO> itFlatten = flattenCondition.iterator(); 
				while(itFlatten.hasNext()){
					ProjectFunctionVO projectFlatten = itFlatten.next();		
					FunctionParameterVO functionParameter = projectFlatten.getFunctionParameter();				
					str.append(functionVisitorWithoutBrackets.toVQL(functionParameter, generateProperties));
					if (projectFlatten.getAlias()!=null) {
						str.append(" AS ").append(UtilConverter.getIdentifier(projectFlatten.getAlias(), generateProperties));									
					}
					if(itFlatten.hasNext()){
						str.append(", ");
					}
				}
				str.append(")");
			}
		}

		setViewName(view);
		setOrderByFields(view);
		
		if (stView!= null && stView.isSubViewFrom() ) {
			if (fromBuffer.length() > 0) {
				fromBuffer.append(", ");
			}
			UtilConverter.appendBrackets(fromBuffer, generateSelectVQL(stView, subViews, storedProcedureViews));
			
			HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
			List<String> dependentsVQL = hv2v.process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
			addAllVQLs(dependentsVQL, vqls);
		}
		else if(stView == null || stView.isPublic() || stView instanceof StoredProcedureViewVO || stView.isCommonTableExpression()) { //Base table
			if (fromBuffer.length() > 0) {
				fromBuffer.append(", ");
			}						
			fromBuffer.append(str);
			List<String> viewVQL = createVQL(createOwners, createDrop, orReplace, view, view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(), view.getMppMovementPlan(), dependencies);
			if (dependencies) {
				List<String> dependentsVQL = process(stView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies);
				addAllVQLs(dependentsVQL, vqls);
			}
			addAllVQLs(viewVQL, vqls);
		}
		
		return vqls; 
	}	

	private List<String> toVQL(InterfaceViewVO view, boolean createOwners,
			boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption, boolean dependencies, boolean onlySelectOrCall)
			throws InvalidVDBObjectException {
		
		return interfaceViewToVQL(view, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies, onlySelectOrCall);
	}

	/**
	 * Builds CREATE [OR REPLACE] INTERFACE VIEW with its fields, SET IMPLEMENTATION, folder,
	 * description, tags and access options. It emits type statements first, then the
	 * implementation view (with dependencies), DROP, CREATE and layout, and resets the buffers at
	 * the end.
	 */
	public List<String> interfaceViewToVQL(InterfaceViewVO vi,
			boolean createOwners, boolean createDrop, boolean orReplace,
			Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
			int checkOption, boolean dependencies, boolean onlySelectOrCall) 
					throws InvalidVDBObjectException {

		List<String> vqls = new LinkedList<String>();
		
		// In select-or-call mode only SELECT * FROM the interface is emitted.
		if (onlySelectOrCall) {
			vqls.addAll(toVQL(vi));
		}
		else {
			setViewName(vi);
			
			if (vi.isFormattedVQL() && vi.getExpresion() != null) {
				this.customVQL = vi.getExpresion();
			}
			
			if (vi.isPublic()) {
				this.viewTags = vi.getViewTags();
			}
			
			ViewWrapperVO viewWrapper = vi.getImplementationViewWrapper();
			
			StringBuilder str = new StringBuilder(256);
			str.append(generateVQLCreateOrReplaceView(orReplace, true));												
			AbstractBaseView2VQLConverterUtil.appendFieldsFromInterface(str, vi, generateProperties, dbName, fieldProperties);
			
			if (viewWrapper != null) {
				str.append("\n    SET IMPLEMENTATION ");
				String implementationViewName = ViewWrapperVO.getViewName(viewWrapper);
				{
					// The implementation gets a database prefix only when it lives outside the
					// context database.
					if (viewWrapper.getDatabaseName() != null && !viewWrapper.getDatabaseName().equals(dbName)) {
						str.append(UtilConverter.getIdentifier(viewWrapper.getDatabaseName(), generateProperties)).append('.');
					}
				}
				str.append(UtilConverter.getIdentifier(implementationViewName, generateProperties));
				
				Map<String, ?> implementationMappings = vi.getImplementationMappings();
				if (MapUtils.isNotEmpty(implementationMappings)) {
					boolean firstrow = true;
					// Mappings are written one per line, e.g. impl(\n        a = x,\n        b = y
					// \n); values are written as they are, not escaped.
					for (Map.Entry<String, ?> entry : implementationMappings.entrySet()) {
						if (firstrow) {
							str.append("(\n");
							firstrow = false;
						}
						else {
							str.append(",\n");
						}
						str.append("        ").append(UtilConverter.getIdentifier(entry.getKey())).append(" = ").append(entry.getValue());
					}
					str.append("    ").append("\n)");
				}
			}
			
			str.append(generateVQLFolderParameter(folder, "\n    ", generateProperties));			
			str.append(generateVQLDescriptionParameter(description, "\n    ", generateProperties));				
			if (CollectionUtils.isNotEmpty(viewTags)) {
				AbstractBaseView2VQLConverterUtil.appendViewTags(str, viewTags, generateProperties, true);
			}
			
			AbstractBaseView2VQLConverterUtil.appendCheckViewRestrictionAlways(str, vi);
			AbstractBaseView2VQLConverterUtil.appendUsingIndirectAccess(str, vi);

			// Type statements for the interface's field types come before the view statements.
			List<TypeVO> typesVO = AbstractBaseView2VQLConverterUtil.getTypeVOs(vi, dbName);
            List<String> typesVQL = VDBObject2VQLConverterUtil.toVQL(typesVO, createDrop, orReplace, false, this.properties, this.vqlProperties, dbName);
            addAllVQLs(typesVQL, vqls);
			
			if (viewWrapper != null && dependencies) {
				ViewVO implementationView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, viewWrapper);
				HierarchicalView2VQLConverter hv2v = new HierarchicalView2VQLConverter(dbName, this.optimized);
				List<String> implementationViewVQLs = hv2v.process(implementationView, createOwners, createDrop, orReplace, subViews, storedProcedureViews, checkOption, dependencies, generateProperties);
				addAllVQLs(implementationViewVQLs, vqls);
			}
			
			if (createDrop) {
				// The DROP uses the INTERFACE form and comes right before the CREATE.
				vqls.add(generateDropSentence(this.viewName, true));
			}
			vqls.add(str.toString());
			
			this.bounds = vi.getLayoutBounds();
			String layout = VDBObject2VQLConverterUtil.getLayoutVQL(this.bounds, "VIEW", 
					UtilConverter.getIdentifier(vi.getName(), generateProperties), generateProperties);
			
            if (layout != null) {
                vqls.add(layout);
            }
        }
        
        initBuffers(); //reset buffers
        return vqls;
    }

    /**
     * 
     * return the query without the CREATE and WITH part.
     * 
     * @return
     */
    private StringBuffer getBranchQueryString() {
        StringBuffer sb = new StringBuffer();

        sb.append("SELECT ");

        if (selectBuffer.length() > 0) {
            sb.append(selectBuffer);
        } else {
            sb.append(" *");
        }

        sb.append(" FROM ").append(fromBuffer);

        if (whereBuffer.length() > 0) {
            sb.append(" WHERE ").append(whereBuffer);
        }

        if (groupByBuffer.length() > 0) {
            sb.append(" GROUP BY ").append(groupByBuffer);
        }

        if (havingBuffer.length() > 0) {
            sb.append(" HAVING ").append(havingBuffer);
        }

        if (orderByBuffer.length() > 0) {
            sb.append(" ORDER BY ").append(orderByBuffer);
        }

        return sb;
    }


	
	/**
	 * Builds the ALTER options of the view (cache, swap, indexes, statistics...).
	 * @param view
	 * @return
	 */
	private String getAlterOptionsVql(ViewVO view) {
		// A null view gives no options.
		if (view == null) return "";
		boolean createAlterIndexes = view.hasSomeIndex();
		StringBuilder sb = new StringBuilder();

		// Cache settings only for non-base views, e.g. ttl -1 with batch size 0 adds
		// BATCHSIZEINCACHE DEFAULT TIMETOLIVEINCACHE NOEXPIRE after the cache status.
		if (view.getCacheMode() != ViewVO.CACHE_MODE_OFF && !(view instanceof BaseViewVO)) {
			sb.append(" ").append(BaseView2VQLConverter.cacheStatusToVQL(view));

			Long batchSizeInCache = view.getBatchSizeInCache();

			if (batchSizeInCache != null) {
				if (batchSizeInCache.longValue() == 0) {
					sb.append("\n     BATCHSIZEINCACHE ").append("DEFAULT");
				} else {
					sb.append("\n     BATCHSIZEINCACHE ").append(batchSizeInCache.toString());
				}
			}

			long ttlInCache = view.getTtlInCache();
			String ttlInCacheString = "";
			// A TTL of 0 becomes DEFAULT, -1 becomes NOEXPIRE, any other value its number, e.g.
			// 3600.
			if (ttlInCache == 0) {
                ttlInCacheString = "DEFAULT";
            } else if (ttlInCache == -1) {
                ttlInCacheString = "NOEXPIRE";
            } else {
                ttlInCacheString = Long.toString(ttlInCache);
            }

            sb.append(" TIMETOLIVEINCACHE ").append(ttlInCacheString);
        }

        CreateTableTemplateVO createTableTemplate = view.getCreateCacheTableTemplate();
        if (createTableTemplate != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }

            sb.append("    ").append(" CREATE_TABLE_TEMPLATES (");
            sb.append(BaseView2VQLConverter.createTableTemplateToVql(view, createTableTemplate, this.generateProperties, dbName, vqlProperties, true, "    "));
            sb.append('\n').append("    ").append(" )");
        }

        // Swap is written unless its status is DEFAULT in any case, with SWAPSIZE only for a
        // positive size, e.g. SWAP ON SWAPSIZE 500.
        if (!"DEFAULT".equalsIgnoreCase(view.getSwapStatus())) {
            sb.append(" SWAP ").append(view.getSwapStatus());
            if (view.getSwapMaxSize() > 0) {
                sb.append(" SWAPSIZE ").append(view.getSwapMaxSize());
            }
        }

        if (view.getResultMaxSize() > 0) {
            sb.append(" MAXRESULTSIZE ").append(view.getResultMaxSize());
        }
		//Indices
		if (createAlterIndexes) {
			if (!(view instanceof BaseViewVO) && !(view instanceof SummaryViewVO) && !(view instanceof InterfaceViewVO)) {
				StringBuilder indexVQL = new StringBuilder();
				boolean createIndices = false;
				if (view.hasIndexes()) {
					for (Map.Entry<String, IndexVO> index : view.getIndexes().entrySet()) {
						// Only user-defined indexes that were not propagated are written, from
						// both the normal and the cache index maps.
						if (index.getValue().isUserDefined() && !index.getValue().getPropagated()) {
							indexVQL.append("\n ").append(IndexVO2VQLConverter.toVQL(index.getValue(), "    ", generateProperties));
							createIndices = true;
						}
					}
				}

				if (view.hasCacheIndexes()) {
					for (Map.Entry<String, IndexVO> index : view.getCacheIndexes().entrySet()) {
						if (index.getValue().isUserDefined() && !index.getValue().getPropagated()) {
							indexVQL.append("\n ").append(IndexVO2VQLConverter.toVQL(index.getValue(), "    ", generateProperties));
							createIndices = true;
						}
					}
				}

				if (createIndices) {
					sb.append(indexVQL.toString());
				}
			}
		}

		// The custom DDL is written as a single-quoted literal with its quotes escaped.
		if (view.getCustomCreateCacheTableDDL() != null && !"".equals(view.getCustomCreateCacheTableDDL()) && !(view instanceof BaseViewVO)) {
			sb.append("\n").append("    ").append("CUSTOM CACHE DDL '").append(UtilConverter.escapeSimpleQuote(view.getCustomCreateCacheTableDDL())).append("'");
		}

		// This flag is written only when delegation is off, for public views that are neither
		// abstract base views nor CTEs.
		if (view.isPublic() && !view.isAbstractBaseView() && !view.isCommonTableExpression() && !view.isDelegateStatsQuery()) {
			sb.append(sb.length()>0?"\n":"").append("    ").append(" DELEGATESTATSQUERY = false");
		}
		// A true check writes ALWAYS, false writes DIRECT_QUERIES_ONLY, and null writes nothing.
		if (view.isPublic() && !view.isAbstractBaseView() && view.getCheckViewRestrictionAlways() != null) {
			sb.append(sb.length()>0?"\n":"").append("    ").append("CHECK_VIEW_RESTRICTIONS ")
				.append(view.getCheckViewRestrictionAlways()? "ALWAYS" : "DIRECT_QUERIES_ONLY");
		}
		if (view.isPublic() && !view.isAbstractBaseView() && view.isIndirectAccessPrivilegeEnabled()) {
			sb.append(sb.length()>0?"\n":"").append("    ").append("CHECK_INDIRECT_ACCESS ON");
		}

		// Delegate Stats
		if (view.getStatGenerationMode() != null && !(view instanceof BaseViewVO)) {
			String delegateStatsQuery = view.isDelegateStatsQuery() ? "true" : "false";
			String getTableStats = view.isGetTableStats() ? "true" : "false";
			String statGenerationMode = view.getStatGenerationMode().toString();
			sb.append(sb.length()>0?"\n":"").append(" DELEGATESTATSQUERY = ").append(delegateStatsQuery)
				.append(" GET_TABLE_STATS = ").append(getTableStats).append(" ").append(statGenerationMode);
		}
		return sb.toString();
	}

	/**
	 * Gives the layout statement and one ALTER VIEW (ALTER TABLE for base views) with all options,
	 * or an empty list for a null view. It also resets the bounds field.
	 */
	private List<String> addPatternsVQL(ViewVO view) {
		List<String> vqls = new LinkedList<String>();
		
		StringBuilder str = null;
		String viewSchemaType = null;
		String alterViewSentence = null;
		if(view != null){
			viewSchemaType = "VIEW";
			if (view instanceof BaseViewVO) {
				viewSchemaType = "TABLE";
			}
			alterViewSentence = "ALTER "+viewSchemaType;
		}
		else{
			return vqls;
		}
		
		bounds = null; //Initializing
		// Layout bounds are written only for public views that are neither base views nor CTEs.
		if (view.isPublic() && !view.isBaseView() && !view.isCommonTableExpression()) {
			bounds = view.getLayoutBounds();
		}
		
		//Layout
		String layoutVQL = VDBObject2VQLConverterUtil.getLayoutVQL(bounds, viewSchemaType, UtilConverter.getIdentifier(view.getName(), generateProperties), generateProperties);
		if (layoutVQL != null) {
			vqls.add(layoutVQL);			
		}
		
		//View Option
		String alterOptions = getAlterOptionsVql(view);
		str = new StringBuilder(); //Initializing		
		str.append(alterOptions);
		
		// The ALTER header is added only when there are options to follow, e.g. ALTER VIEW v\n
		// SWAP ON.
		if (str!=null && str.length()>0) {
			str.insert(0, new StringBuilder().append(alterViewSentence).append(" ")
					.append(UtilConverter.getIdentifier(view.getName(), generateProperties)).append("\n"));
			vqls.add(str.toString());
		}
		
		return vqls;
	}
	
	/**
	 * Inline form of the options for CREATE when derived-view optimization is on; base, summary,
	 * interface and CTE views get none.
	 */
	private String getViewOptions(ViewVO view) {
		StringBuilder str = new StringBuilder();
		if (view instanceof BaseViewVO || view instanceof SummaryViewVO || view instanceof InterfaceViewVO || view.isCommonTableExpression()) {
			return "";
		}
		
		String alterOptions = getAlterOptionsVql(view);
		if (StringUtils.isNotBlank(alterOptions)) {
			str.append("\n").append(getAlterOptionsVql(view));
		}
		
		bounds = null; //Initializing
		if (view.isPublic() && !view.isCommonTableExpression()) {
			bounds = view.getLayoutBounds();
		}		
		//Layout
		String layoutVQL = VDBObject2VQLConverterUtil.getLayoutVQL(bounds, "VIEW", UtilConverter.getIdentifier(view.getName(), generateProperties), generateProperties);
		if (layoutVQL != null) {			
			// The layout statement is cut to start at its LAYOUT keyword so it can be placed
			// inside CREATE.
			String truncateLayout = layoutVQL.substring(layoutVQL.indexOf("LAYOUT"));
			str.append("\n ").append(truncateLayout);
		}
		return str.toString();
	}
	
	private List<String> createVQL(boolean createOwners, 
			boolean createDrop, boolean orReplace, ViewVO view,
			QueryExecutionPlanVO queryPlan, int checkOption, 
			boolean isDistinct, String i18n, 
			DataMovementExecutionPlan dataMovementPlan, 			
			DataMovementExecutionPlan mppMovementPlan, boolean addPatterns) {
		return createVQL(createOwners, createDrop, orReplace, view, queryPlan, checkOption, isDistinct, i18n, dataMovementPlan, mppMovementPlan, addPatterns, generateProperties);
	}
		
	/**
	 * Flushes the shared buffers into statements in the order DROP, CREATE, patterns for the given
	 * view, CHOWN, then resets the per-view state. Callers pass either the sub view or the view
	 * itself as view, which only selects whose patterns are added.
	 */
	private List<String> createVQL(boolean createOwners, 
			boolean createDrop, boolean orReplace, ViewVO view,
			QueryExecutionPlanVO queryPlan, int checkOption, 
			boolean isDistinct, String i18n, 
			DataMovementExecutionPlan dataMovementPlan, 
			DataMovementExecutionPlan mppMovementPlan, boolean addPatterns, boolean generateProperties) {
		
		List<String> vqls = new LinkedList<String>();
		
		if (createDrop) {
			// With a null viewName this reads DROP VIEW IF EXISTS null CASCADE, which addAllVQLs
			// and removeDuplicates then drop.
			String dropSentence = generateDropSentence(this.viewName, this.isInterface);
			vqls.add(dropSentence);
		}
		
		StringBuilder str = new StringBuilder();		 
        boolean isCreateViewGenerationForced = includeCreateViewClause(properties);
            
        // Without the CREATE clause the statement holds only the query text and its context.
        if (isCreateViewGenerationForced) {
            str.append(generateVQLCreateOrReplaceView(orReplace, false));
			// A summary view gets the base-view style header (fields, indexes, search methods,
			// statistics) in place of folder, description, key, tags and properties.
			if (this.summaryViewVO==null) {
				str.append(generateVQLFolderParameter(folder, " ", generateProperties));
				str.append(generateVQLDescriptionParameter(description, " ", generateProperties));							
				if (primaryKey != null) {
					String constraint = Constraint2VQLConverter.toVQL(
					        primaryKey.getName(), primaryKey.getColumns(), false, generateProperties);
					str.append(constraint);
				}
				if (CollectionUtils.isNotEmpty(viewTags)) {
					AbstractBaseView2VQLConverterUtil.appendViewTags(str, viewTags, generateProperties, true);
				}
				
				if (optimizeVQLOfDerivedViews() && StringUtils.isNotEmpty(this.viewOptions)) {
					str.append(this.viewOptions)
					.append("\n");
				}
                
                str.append(generateViewProperties(generateProperties, fieldProperties, viewSchemaTags));
                str.append(" AS");
			}
			else {
				AbstractBaseView2VQLConverterUtil.appendFields(str, this.summaryViewVO, generateProperties);
				AbstractBaseView2VQLConverterUtil.appendFolder(str, this.summaryViewVO, generateProperties);
				AbstractBaseView2VQLConverterUtil.appendDescription(str, this.summaryViewVO, generateProperties);
				AbstractBaseView2VQLConverterUtil.appendPrimaryKey(str, this.summaryViewVO, generateProperties);
				AbstractBaseView2VQLConverterUtil.appendViewTags(str, this.summaryViewVO, generateProperties);
	            SearchMethod2VQLConverterUtil.appendSearchMethods(str, this.summaryViewVO, generateProperties);
	            AbstractBaseView2VQLConverterUtil.appendIndexes(str, this.summaryViewVO, generateProperties);
                AbstractBaseView2VQLConverterUtil.appendDelegateStatsQuery(str, this.summaryViewVO);
				AbstractBaseView2VQLConverterUtil.appendStatGenerationMode(str, this.summaryViewVO);
				AbstractBaseView2VQLConverterUtil.appendCheckViewRestrictionAlways(str, this.summaryViewVO);
				
				if(!summaryViewVO.isQueryRewrite()) {
					str.append("\n    QUERY REWRITE ENABLED = FALSE");
				}
				CreateTableTemplateVO createBaseViewTableTemplateVO = this.summaryViewVO.getCreateSummaryTableTemplate();
                str.append(BaseView2VQLConverter.getCreateTableTemplateVql(
                        this.summaryViewVO, generateProperties, dbName, vqlProperties, null, createBaseViewTableTemplateVO, false, "    "));
				str.append("\nAS");
			}
        }
		
		if (customVQL != null) {
		    // Custom VQL has its variable characters escaped when properties are generated.
		    String theCustomVQL = VDBObject2VQLConverterUtil.isGenerateProperties(properties) ? PropertiesUtil.escapeVariableCharacters(customVQL) : customVQL;
			str.append(theCustomVQL);
		}
		else {
		    
            if(isCreateViewGenerationForced) {
                str.append(' ');
            }

            // WITH clause and SELECT from the buffers, or a summary view's data load query.
            if (this.summaryViewVO==null) {                
				str.append(withBuffer)
				.append(buildSelectSentence(checkOption, isDistinct));                
			}
		    else {
				str.append(this.summaryViewVO.getDataLoadQuery());
			}
		}
        
		// The CONTEXT clause is added for non-summary views only.
		if (str.length() > 0) {
			if (this.summaryViewVO==null) {
				
	            boolean includeformattedResult = properties == null 
	                    || !properties.containsKey("includeformattedincontextclause")
	                    || "yes".equals(properties.get("includeformattedincontextclause"));
			    includeformattedResult = includeformattedResult && customVQL != null && !this.forcedCustomVQL;
	            
	            
	            boolean addSpaceBeforeContext = customVQL == null 
	                    || !ENDS_WITH_BLANK.matcher(customVQL).find();
	            
	            
	            str.append(getVQLContext(queryPlan, i18n, 
	                    specificI18n, dataMovementPlan, mppMovementPlan,
	                    generateProperties, includeformattedResult, addSpaceBeforeContext, dbName,
	                    this.properties, this.executionContextOptions));                                    
			}
			vqls.add(str.toString());
		}
		
        // Patterns are added here only without derived-view optimization, because that mode
        // already put the options inline.
        if (addPatterns && !optimizeVQLOfDerivedViews()) {
			List<String> patterns = addPatternsVQL(view);
			addAllVQLs(patterns, vqls);
		}
		
        if (this.viewName != null) {
            // CHOWN needs a named view and a creator, e.g. CHOWN admin VIEW v LASTMODIFICATIONUSER
            // dev.
            if (createOwners && this.userCreator != null) {
                StringBuilder chown = new StringBuilder();
                chown.append("CHOWN ").append(UtilConverter.getIdentifier(this.userCreator, generateProperties));
                chown.append(" VIEW ").append(this.viewName);
                if (this.lastModificationUser != null) {
                    chown.append(" LASTMODIFICATIONUSER ")
                            .append(UtilConverter.getIdentifier(this.lastModificationUser, generateProperties));
                }
                if (chown.length() > 0) {
                    vqls.add(chown.toString());
                }
            }
        }
        // Later levels that reach createVQL start from empty buffers and no name, which is how a
        // second flush ends up naming a null view.
        initBuffers();//reset buffers
        return vqls;
    }

	/**
	 * Gives the root view's query text alone (WITH clause plus subselect) for its own database,
	 * without generated properties.
	 */
	public static String getSubViewSelect(HierarchicalViewVO hvo, Map<String, String> properties) throws InvalidVDBObjectException {
		StringBuffer withBuffer = buildWithBuffer(hvo.getRootView(), hvo, hvo.getSubViews(), hvo.getStoredProcedureViews(), false, hvo.getRootView().getDatabase());
		return withBuffer.toString() + getSubSelectString(hvo, null, properties);
	}
	
	/**
	 * Builds "WITH name [(cols)] AS (query), ... " for a view's common table expressions, looking
	 * each one up by name and database in the sub view map.
	 */
	private static StringBuffer buildWithBuffer(ViewVO view, HierarchicalViewVO hvo, Map<ElementReferenceVO, ViewVO> subViews,
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, boolean generateProperties, String dbName) throws InvalidVDBObjectException {
		StringBuffer withBuffer = new StringBuffer();
		if (MapUtils.isNotEmpty(view.getCommonTableExpressions())) {
			withBuffer.append("WITH ");
			Iterator<String> it = view.getCommonTableExpressions().keySet().iterator();
			while (it.hasNext()) {
				String name = it.next();
				ViewWrapperVO view2Union = view.getCommonTableExpressions().get(name);
				ViewVO view2 = subViews.get(new ElementReferenceVO(view2Union.getName(), view2Union.getDatabaseName()));
				if (view2 != null) {
					StringBuffer subUnionBuffer = new StringBuffer();
					withBuffer.append(UtilConverter.getIdentifier(name, generateProperties));
					if ("SELECT".equals(view2.getType())) {
						SelectViewVO selectView = (SelectViewVO) view2;
						ViewWrapperVO wrapper = selectView.getBaseTableWrapper();
						ViewVO viewBase = subViews.get(new ElementReferenceVO(wrapper.getName(), wrapper.getDatabaseName()));
						ViewWrapperVO aliasBaseViewWrapper = null;
						ViewVO aliasBaseView = null;
						// For a SELECT CTE over a PROJECT, the project's aliases become the column
						// list, unless the project's only field is "*".
						if (viewBase != null && "PROJECT".equals(viewBase.getType())) {
							ProjectViewVO project = (ProjectViewVO) viewBase;
							
							boolean addAliases = true;							
							aliasBaseViewWrapper = project.getBaseTableWrapper();
							aliasBaseView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews,
									aliasBaseViewWrapper);							
							if (project.getProjectFields().size() == 1) {
								ProjectFunctionVO fieldVO = project.getProjectFields().get(0);
								if (fieldVO.getFunctionParameter().getType() == FunctionParameterVO.FIELD
										&& "*".equals(((FieldVO)fieldVO.getFunctionParameter()).getFieldName())) {
									addAliases = false;
								}
							}
							if (addAliases) {
								StringBuilder sb = new StringBuilder();
								sb.append(" (");
								boolean requireAlias = false;
								Iterator<ProjectFunctionVO> projectFields = project.getProjectFields().iterator();
								while (projectFields.hasNext()) {
									ProjectFunctionVO fieldVO = projectFields.next();
									if (fieldVO.getFunctionParameter().getType() == FunctionParameterVO.FIELD) {
										FieldVO field = (FieldVO) fieldVO.getFunctionParameter();	
										if (field.getSubFields().isEmpty()) {
											String alias = fieldVO.getAlias();
											if (alias != null && !alias.equals(field.getFieldName())) {
												requireAlias = true;
											}
										}
										else {
											requireAlias = true;
										}
									}
									sb.append(UtilConverter.getIdentifier(fieldVO.getAlias(), generateProperties));
									if(projectFields.hasNext()) {
										sb.append(", ");
									}
								}
								sb.append(')');
								withBuffer.append(sb);
							}							
						} else {
							aliasBaseView = viewBase;
							aliasBaseViewWrapper = selectView.getBaseTableWrapper();
						}

						// The query reads the project's base directly when it is a name, CTE,
						// public view or procedure; otherwise it is that base's generated
						// subselect.
						if (aliasBaseView == null || aliasBaseView.isCommonTableExpression() || aliasBaseView.isPublic() || aliasBaseView instanceof StoredProcedureViewVO) {
							String fromIdentifier = getFromIdentifier(aliasBaseView, aliasBaseViewWrapper, generateProperties, dbName, new Function2VQLVisitor(true, true), hvo);
							subUnionBuffer.append("SELECT * FROM " + fromIdentifier);
						} else {
							subUnionBuffer.append(generateSelectVQL(aliasBaseView, hvo, subViews, storedProcedureViews, generateProperties, dbName));
						}
					}

					withBuffer.append(" AS ");
					// CTEs that are not SELECT views, or that gave no text above, are generated
					// whole by SubSelect2VQLConverter.
					if (subUnionBuffer.length() == 0) {
						subUnionBuffer.append(generateSelectVQL(view2, hvo, subViews, storedProcedureViews, generateProperties, dbName));
					}
					UtilConverter.appendBrackets(withBuffer, subUnionBuffer.toString());
				}				
				if (it.hasNext()) {
					withBuffer.append(", ");
				}
			}

			// The trailing space separates the WITH clause from the SELECT that createVQL writes
			// after it.
			withBuffer.append(' ');
		}
		return withBuffer;
	}

	private StringBuffer buildSelectSentence(int checkOption, boolean addDistinct) {
		
		StringBuffer sb = new StringBuffer();
		// Without a FROM item the result is empty, so levels that flushed or merged elsewhere give
		// no text.
		if (fromBuffer != null && fromBuffer.length() > 0) {
			sb.append("SELECT ");
			// DISTINCT is not doubled when the merged select list already starts with it; a list
			// that is only "DISTINCT " is completed with "*", giving SELECT DISTINCT * FROM t.
			if (addDistinct && !selectBuffer.toString().toUpperCase().startsWith(DISTINCT)) {
				sb.append(DISTINCT);
			}
			if (selectBuffer.length() > 0) {
				sb.append(selectBuffer);
				if (DISTINCT.equalsIgnoreCase(selectBuffer.toString())) {
					sb.append("*");
				}
			} else {
				sb.append("*");
			}

			sb.append(" FROM ").append(fromBuffer);
			
			if (whereBuffer.length() > 0) {
				sb.append(" WHERE ").append(whereBuffer);
			}

			if (groupByBuffer.length() > 0) {
				sb.append(" GROUP BY ").append(groupByBuffer);
			}

			if (havingBuffer.length() > 0) {
				sb.append(" HAVING ").append(havingBuffer);
			}

			if (parameters!=null && parameters.size() > 0) {
				String s = sb.toString();
				// A query with CROSS JOIN that is not already bracketed is wrapped, so USING
				// PARAMETERS applies to all of it.
				if (!s.startsWith("(") && StringUtils.containsIgnoreCase(s, "CROSS JOIN") ) {
					sb.insert(0, '(');
					sb.append(')');
				}
				sb.append(" USING PARAMETERS (");
				boolean next = true;
				// Each parameter is written as name : type [default], e.g. ( p : int 5), with
				// names and types as UtilConverter.getIdentifier renders them.
				for (ViewParameterVO parameter: parameters) {
					if (next) {
						next = false;
						sb.append(" ");
					}
					else {
						sb.append(", ");
					}
					sb.append(UtilConverter.getIdentifier(parameter.getName(), generateProperties)).append(" : ").append(UtilConverter.getIdentifier(parameter.getType(), generateProperties));
					if (parameter.getDefaultValue()!=null) {
						sb.append(" ").append(parameter.getDefaultValue());
					}
				}
				sb.append(")");
			}
			
			if (orderByBuffer.length() > 0) {
				sb.append(" ORDER BY ").append(orderByBuffer);
			}

			// Check option 1 writes WITH CHECK OPTION, 2 the CASCADED form and 3 the LOCAL form;
			// any other value, such as -1, writes nothing.
			if (1 == checkOption) {
				sb.append(" WITH CHECK OPTION");
			} else if (2 == checkOption) {
				sb.append(" WITH CASCADED CHECK OPTION");
			} else if (3 == checkOption) {
				sb.append(" WITH LOCAL CHECK OPTION");
			}
		}

		return sb;
	}
	
	/**
	 * The name is used as given, so callers pass the already quoted identifier, or null for
	 * unnamed views.
	 */
	private static String generateDropSentence(String viewName, boolean isInterface) {
		StringBuilder sb = new StringBuilder();
		sb.append("DROP");
		if (isInterface) {
			sb.append(" INTERFACE");
		}
		sb.append(" VIEW IF EXISTS ");
		sb.append(viewName);
		sb.append(" CASCADE");
		return sb.toString();
	}
	
	/**
	 * Keyword order is OR REPLACE, INTERFACE, SUMMARY, HIDDEN; the ID clause is added only when
	 * internal ids are requested and one is known.
	 */
	private String generateVQLCreateOrReplaceView(boolean orReplace, boolean isInterface) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE");
		if (orReplace) sb.append(" OR REPLACE");
		if (isInterface) {
			sb.append(" INTERFACE");
		}
		if (this.summaryViewVO!=null) {
			sb.append(" SUMMARY");
		}
		if (this.isHidden) {
			sb.append(" HIDDEN ");
		}
		sb.append(" VIEW ");
		sb.append(this.viewName);
		
		if (VDBObject2VQLConverterUtil.includeInternalIds(properties) && StringUtils.isNotBlank(this.internalId)) {
		    sb.append(" ID = ").append(this.internalId);
		}
		
		return sb.toString();
	}

	private static String generateVQLFolderParameter(String folder, String seed, boolean generateProperties) {
		// No folder or the root folder "/" gives no clause.
		if (folder == null || "/".equals(folder)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(seed).append("FOLDER = ").append(UtilConverter.surroundAndEscapeLiteral(folder, generateProperties));
		return sb.toString();
	}

	/**
	 * Null or empty descriptions give no clause; otherwise the clause ends with a space.
	 */
	private static String generateVQLDescriptionParameter(String description, String seed, boolean generateProperties) {
		if (description == null) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();		
		if (StringUtils.isNotEmpty(description)) {
			sb.append(seed).append("DESCRIPTION = ").append(UtilConverter.surroundAndEscapeLiteral(description, generateProperties)).append(' ');
		}
		
		return sb.toString();
	}
	
	/**
	 * Writes "(\n    f1 <properties>,\n    f2 <tags>\n )\n", one row per field name seen in either
	 * map, with field properties first and then tags; it gives an empty string when both maps are
	 * empty.
	 */
	public static String generateViewProperties(boolean generateProperties, Map<String, List<TableFieldPropertyVO>> fieldProperties, Map<String, List<String>> viewSchemaTags){
		StringBuilder sb = new StringBuilder();

		if (MapUtils.isNotEmpty(fieldProperties) || MapUtils.isNotEmpty(viewSchemaTags)) {
			sb.append(" (\n");

			Set<String> allProperties = new LinkedHashSet<String>();
			if (fieldProperties != null) {
			    allProperties.addAll(fieldProperties.keySet());
            }
			if (viewSchemaTags != null) {
				allProperties.addAll(viewSchemaTags.keySet());
			}
			
			boolean firstrow = true;
			for (String fieldName : allProperties) {
				List<TableFieldPropertyVO> fieldProperty = fieldProperties != null ? fieldProperties.get(fieldName) : null;
				
				boolean fieldGenerated = false;
				if (CollectionUtils.isNotEmpty(fieldProperty)) {
					if (!firstrow) {
						sb.append(",\n");
					}
					sb.append("    ").append(UtilConverter.getIdentifier(fieldName, generateProperties));					
					fieldGenerated = true;
					sb.append(TableFieldProperty2VQLConverter.toVQL(generateProperties, fieldProperty, null));
					firstrow = false;
				}
				
				if (viewSchemaTags != null && viewSchemaTags.containsKey(fieldName)) {
					if (!fieldGenerated) {
						if (!firstrow) {
							sb.append(",\n");
						}
						sb.append("    ").append(UtilConverter.getIdentifier(fieldName, generateProperties));
					}
					AbstractBaseView2VQLConverterUtil.appendViewTags(sb, viewSchemaTags.get(fieldName), generateProperties, false);
					firstrow = false;
				}				
			}
			
			sb.append("\n )\n");
		}
		return sb.toString();
	}
	
	/**
	 * Only public views with a non-default i18n write an I18N entry.
	 */
	private static boolean specificI18n(ViewVO view){
		return !view.isDefaultI18n() && view.isPublic();
	}
	
	/**
	 * In select-or-call mode only the "__contextclause" property is written (nothing when it is
	 * blank). Otherwise the query plan, I18N, data movement, MPP, formatted flag and execution
	 * options are joined by ", " inside CONTEXT (...), e.g. CONTEXT ('I18N' = 'es', 'formatted' =
	 * 'yes').
	 */
	protected static String getVQLContext(QueryExecutionPlanVO queryPlan, 
			String i18n, boolean specificI18n, 
			DataMovementExecutionPlan dataMovementPlan, 
			DataMovementExecutionPlan mppMovementPlan,			
			boolean generateProperties, boolean includeformattedResult, boolean addSpaceBeforeContext,
			String dbName, Map<String, String> properties, Map<String, String> executionContextOptions) {
		StringBuilder resultBuilder = new StringBuilder();
		
		if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(properties)) {
		    String contextclause = properties.get("__contextclause");
	        if (StringUtils.isNotBlank(contextclause)) {
	            resultBuilder.append(" CONTEXT (").append(contextclause).append(")");
	            return resultBuilder.toString();
	        }
		}
		else {		
							
    		boolean isAnyContext = false;	
    		
    		if (queryPlan != null) {
    			resultBuilder.append(VDBQueryExecutionPlanVQLConverter.toVQL(queryPlan, generateProperties, dbName));
    			isAnyContext = true;
    		}
    		
    		if (specificI18n) {
    			if (isAnyContext) {
    				resultBuilder.append(", ");
    			}
    			resultBuilder.append("'I18N' = ");
    			resultBuilder.append("'").append(i18n).append("'");
    			isAnyContext = true;
    		}
    		
    		if (dataMovementPlan != null) {
    			String context = VDBDataMovementPlan2VQLConverter.toVQL(dataMovementPlan, generateProperties, dbName, false);
    			if (StringUtils.isNotEmpty(context)) {
    				if (isAnyContext) {
    					resultBuilder.append(", ");
    				}
    				resultBuilder.append(context);
    				isAnyContext = true;
    			}
    		}
    		
    		if (mppMovementPlan != null) {
    			String context = VDBDataMovementPlan2VQLConverter.toVQL(mppMovementPlan, generateProperties, dbName, true);
    			if (StringUtils.isNotEmpty(context)) {
    				if (isAnyContext) {
    					resultBuilder.append(", ");
    				}
    				resultBuilder.append(context);
    				isAnyContext = true;
    			}
    		}
    		
    		if (includeformattedResult ) {
    		    if (isAnyContext) {
                    resultBuilder.append(", ");
                }
                resultBuilder.append("'formatted' = ");
                resultBuilder.append("'yes'");
                isAnyContext = true;
            }
            
    		isAnyContext = includeExecutionContextProperties(resultBuilder, isAnyContext, executionContextOptions);
    		
            // if there's content in the context clause prepend the context level string
    		if (isAnyContext) {
                StringBuilder res = new StringBuilder();
                
                // The leading space is left out when the preceding custom VQL already ends in
                // whitespace.
                if (addSpaceBeforeContext) {
                    res.append(' ');
                }
                
                res.append("CONTEXT (");
                res.append(resultBuilder);
                res.append(")"); 
                resultBuilder = res;
            }        
		}
		return resultBuilder.toString();
	}
	
	/**
	 * Appends key=value pairs for options with a non-null value and returns whether the clause now
	 * has any content, so callers know when to wrap it.
	 */
	public static boolean includeExecutionContextProperties(StringBuilder resultBuilder, boolean isAnyContext, Map<String, String> executionContextOptions){
	    if (MapUtils.isNotEmpty(executionContextOptions)) {
            Set<Map.Entry<String, String>> set = executionContextOptions.entrySet();
            Iterator<Map.Entry<String, String>> it =  set.iterator();
            while(it.hasNext()) {
            	Map.Entry<String, String> element = it.next();
            	String key = element.getKey();
            	String value = element.getValue();
            	if (value != null) {
            		if (isAnyContext) {
            			resultBuilder.append(", ");
            		}
            		else {
            			isAnyContext=true;
            		}
            		resultBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key)).append("=")
            			.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value));
            	}
            }
        }
	    return isAnyContext;
	}

	/**
	 * Appends this view's ordering to the shared buffer, e.g. a ASC, b DESC; fields with neither
	 * direction get no keyword.
	 */
	private void setOrderByFields(ViewVO view){
		
		if (view.getOrderByFields() != null && !view.getOrderByFields().isEmpty()) {
			if (orderByBuffer.length() > 0) {
				orderByBuffer.append(", ");
			}

			Iterator<OrderByFieldVO> iterator = view.getOrderByFields().iterator();
			while (iterator.hasNext()) {
				OrderByFieldVO orderByField = iterator.next();
				orderByBuffer.append(new Function2VQLVisitor().toVQL(orderByField.getExpressionVO(), generateProperties));

				if (orderByField.isAscendingSort()) {
					orderByBuffer.append(" ASC");
				}
				else if (orderByField.isDescendingSort()) {
					orderByBuffer.append(" DESC");
				}
				
				if (iterator.hasNext()) {
					orderByBuffer.append(", ");
				}
			}
		}
	}
	
	/**
	 * A procedure sub view supplied by the hierarchy's getNextProcedureSubView takes precedence
	 * over mainStVO for the arguments; with no parameters the result is "()".
	 */
	protected static void addStoredProcedureParameters(StringBuffer sb,
			StoredProcedureViewVO mainStVO, boolean generateProperties, Function2VQLVisitor visitor, HierarchicalViewVO hvo) {
		
		StoredProcedureViewVO svo = null;
		if (hvo != null) {
			svo = hvo.getNextProcedureSubView();
		}
		if (svo == null) {
			svo = mainStVO;
		}
		sb.append("(");
		if (svo != null && svo.getParameterVOs()!= null) {
			Iterator<FunctionParameterVO> it = svo.getParameterVOs().iterator();
			while (it.hasNext()) {
				FunctionParameterVO fparamVO = it.next(); 
				sb.append(visitor.toVQL(fparamVO, generateProperties));
				if (it.hasNext()) sb.append(",");
			}
		}
		sb.append(")");
	}
	
    /**
     * Static form used while building WITH clauses, where no instance state exists yet.
     */
    private static String generateSelectVQL(ViewVO stView, HierarchicalViewVO hvo, Map<ElementReferenceVO, ViewVO> subViews,
            Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, boolean generateProperties, String dbName)
            throws InvalidVDBObjectException {
        return new SubSelect2VQLConverter(true, generateProperties, dbName).toVQL(stView, subViews, storedProcedureViews, hvo);
    }

	private String generateSelectVQL(ViewVO stView,Map<ElementReferenceVO, ViewVO> subViews, 
			Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews) throws InvalidVDBObjectException {
		return new SubSelect2VQLConverter(true, generateProperties, this.dbName).toVQL(stView, subViews, storedProcedureViews, this.hvo);
	}

	public static String getSubSelectString(HierarchicalViewVO hvo, ViewPlanVO values)
			throws InvalidVDBObjectException {

		return getSubSelectString(hvo, values, null);
	}
	
	public static String getSubSelectString(HierarchicalViewVO hvo, ViewPlanVO values, Map<String, String> properties)
			throws InvalidVDBObjectException {
		
		return getSubSelectString(hvo, hvo.getRootView(), values, hvo.getRootView().getDatabase(), properties);		
	}
	
	/**
	 * Query text of any view in the hierarchy, built by SubSelect2VQLConverter with the given plan
	 * values and database context.
	 */
	public static String getSubSelectString(HierarchicalViewVO hvo, ViewVO rootView, ViewPlanVO values, String dbName, Map<String, String> properties)
			throws InvalidVDBObjectException {
		
		return new SubSelect2VQLConverter(true, false, values, dbName, properties).toVQL(rootView, hvo.getSubViews(), hvo.getStoredProcedureViews(), hvo);
	}
	
	/**
	 * Without optimization every statement is appended. With it, nulls, unnamed DROPs and unnamed
	 * CREATEs (unless allowed on this level) are skipped, and so is anything already in the list
	 * or in target; e.g. target [A] plus [A, B, B] gives [A, B].
	 */
	public void addAllVQLs(List<String> toAdd, List<String> target){
		if (!optimized) {
			target.addAll(toAdd);
		}
		else {
			//In case of an optimize option, the first ocurrence of the VQL sentence is added to buffer, any future equals VQL will not be taken into account
			//In combination with the recursivity of the ViewVOs tree, the deeper ViewVOs are visited first.			
			Set<String> buffer = new TreeSet<String>();
			for (String vql : toAdd) {
				if (vql != null) {
					if (vql.startsWith("DROP VIEW IF EXISTS null CASCADE")) {
						continue;
					}
					if (!allowCreateNullOnThisLevel && (vql.startsWith("CREATE VIEW null ") || vql.startsWith("CREATE OR REPLACE VIEW null "))) {
						continue;
					}
					if (!buffer.contains(vql)) {
						buffer.add(vql);
						if (!target.contains(vql)) {
							target.add(vql);
						}
					}
				}
			}	
		}
	}
	
    /*
     * The __includecreateviewclause property determines whether the CREATE VIEW
     * part of the statement resulting from the conversion is included.
     * E.g. (including the CREATE VIEW part) 
     * create or replace view myview as select ...
     * Its default value is 'yes'.
     */
    private static boolean includeCreateViewClause(HashMap<String, String> properties) {
        if (properties == null) {
            return true;
        }
        else {
            if (properties.containsKey("__includecreateviewclause")
                    && "no".equalsIgnoreCase(properties.get("__includecreateviewclause"))) {
                return false;
            }
        }
        return true; // by default is true
    }
    
    /**
     * Resets the clause buffers, the name, the id, the options, the custom VQL, the key, the tags,
     * the summary view and the execution options. Description, bounds, parameters, field
     * properties, schema tags, users and the i18n flag keep their values until the next
     * setViewName.
     */
    private void initBuffers() {
        this.withBuffer = new StringBuffer(); 
        this.selectBuffer = new StringBuffer();
        this.fromBuffer = new StringBuffer();
        this.whereBuffer = new StringBuffer();
        this.groupByBuffer = new StringBuffer();
        this.havingBuffer = new StringBuffer();
        this.orderByBuffer = new StringBuffer();
        this.viewName = null;
        this.internalId = null;
        this.isInterface = false;
        this.folder = null;
        this.viewOptions = null;
        this.customVQL = null;
        this.primaryKey = null;
        this.viewTags = null;
        this.summaryViewVO = null;
        this.isHidden = false;
        this.executionContextOptions = null;
    }
    
    /**
     * The property value "yes" turns optimization on; any other value falls back to the
     * configuration parameter, which defaults to false.
     */
    private boolean optimizeVQLOfDerivedViews() {
        if (this.properties != null
                && "yes".equalsIgnoreCase(this.properties.get("optimizevqlofderivedviews"))) {
            return true;
        }
        else {
            return ConfigurationParametersManager.getBooleanParameter("com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.optimizeVQLOfDerivedViews", false);
        }
    }

    /**
     * Used for the union branch converters whose "CREATE VIEW null" statements are needed for
     * cutting out branch text.
     */
    public void setAllowCreateNullOnThisLevel(boolean allowCreateNullOnThisLevel) {
        this.allowCreateNullOnThisLevel = allowCreateNullOnThisLevel;
    }
}
