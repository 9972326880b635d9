/*
 * Turns a hierarchical view description (a root view plus maps of named subviews and
 * stored-procedure views) into an ordered list of VQL statements: DROP, CREATE VIEW, CREATE
 * INTERFACE VIEW, ALTER, CHOWN, layout and type statements. toVQL passes the root view to
 * convertView, which dispatches on the view's class. Each per-kind converter does one of three
 * things with its base subview: inlines it as a bracketed subquery, merges a private subview into
 * this converter's clause buffers by recursing on the same instance, or references a public one by
 * name and recurses for its statements. The clause buffers and the view metadata set by
 * loadViewState are shared mutable state. createViewStatements reads them to build one CREATE
 * statement and then calls reset. Where a subview's clauses must stay apart, a fresh converter
 * instance is used instead.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.util.Pair;
import com.sollalia.vdb.interpreter.statement.vo.ViewPlanVO;
import com.sollalia.vdb.misc.IContext;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;

@SuppressWarnings({"checkstyle:FinalClass", "PMD.ExcessiveImports"})
public class HierarchicalView2VQLConverter implements
    VDBObject2VQLConverter {

  // Renders project fields, group-by fields, USING fields and procedure parameters; it differs
  // from simpleFunctionVisitor only in the second constructor flag, and the simple one is used for
  // the fields inside FLATTEN.
  private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);
  private final Function2VQLVisitor simpleFunctionVisitor = new Function2VQLVisitor(true, false);
  // Matches one whitespace character at the very end of a string; when a formatted expression
  // already ends in whitespace, the CONTEXT clause is appended without its own leading space.
  private final java.util.regex.Pattern trailingWhitespace = java.util.regex.Pattern.compile("\\s$");

  // VQL objects
  private StringBuffer withClause;
  // Clause buffers that grow while a chain of private views is merged into one query; each
  // converter adds ", " or " AND " first when a buffer already holds text, and reset swaps all of
  // them for empty buffers.
  private StringBuffer selectList;
  private StringBuffer fromList;
  private StringBuffer whereClause;
  private StringBuffer groupByClause;
  private StringBuffer havingClause;
  private StringBuffer orderByClause;
  // When set, createViewStatements writes this text right after "AS" instead of the generated WITH
  // and SELECT; reset clears it, and convertSetOperationView clears it for views that are not
  // formatted.
  private String formattedExpression;

  // External data that can change depending on the SetOperation sub view
  private String viewName;
  // Taken from the last view that loadViewState accepted and passed to getVQLContext to decide
  // whether an 'I18N' context entry is written; reset does not clear it.
  private boolean hasI18n;
  // Selects "DROP INTERFACE VIEW" instead of "DROP VIEW" in createViewStatements; reset sets it
  // back to false.
  private boolean isInterface = false;
  // Written into the DESCRIPTION clause; loadViewState and buildSubViewsBody overwrite it, and
  // reset leaves it as it is, so it can carry over between views handled by one converter.
  private String elementDescription = null;
  private String folder = null;
  // Owner and last modifier used for the CHOWN statement; they are only written when the source
  // value is non-null and not "**NO_OWNER**", and reset does not clear them.
  private String userCreator = null;
  private String lastModifierUser = null;
  private List<Pair<String, BoundsVO>> layoutBounds = null;
  // Rendered as the USING PARAMETERS list by buildSelectQuery.
  private List<ViewParameterVO> viewParameters = null;
  // Per-field properties rendered by fieldPropertiesClause into the CREATE statement.
  private Map<String, List<TableFieldPropertyVO>> fieldProperties = null;

  // Other attributes
  private HierarchicalViewVO hierarchicalView;
  // Passed to every identifier and literal rendering call; toVQL replaces the constructor value
  // with the one derived from the options map.
  private boolean generateProperties = false;
  // Taken from public project and group-by views and written as a constraint in the next CREATE
  // built by createViewStatements; reset clears it so it does not reach the following view.
  private ConstraintVO primaryKey = null;
  // Options map given to toVQL; consulted for the "includeformattedincontextclause" key and
  // forwarded to the type converter for interface views.
  private HashMap<String, String> viewOptions;
  // Together with vqlProperties, only forwarded to VDBObject2VQLConverterUtil.toVQL when an
  // interface view emits its related types.
  private String sourceName = null;
  private VQLPropertiesVO vqlProperties = null;


  /**
   * Default Constructor
   */
  public HierarchicalView2VQLConverter() {
    // Leaves hierarchicalView null; such converters are used for nested conversions where
    // appendProcedureParameters falls back to the given procedure.
    this(null);
  }
  public HierarchicalView2VQLConverter(HierarchicalViewVO hierarchicalView){
    this(hierarchicalView, false);
  }

  // reset creates the clause buffers; without it the first append in any converter method would
  // fail on a null buffer.
  public HierarchicalView2VQLConverter( HierarchicalViewVO hierarchicalView, boolean generateProperties) {
    this.hierarchicalView = hierarchicalView;
    this.generateProperties = generateProperties;
    // Set the external variables to their default values
    reset();
  }

  // Delegates with no VQL properties and no source name, which only matter for the type statements
  // of interface views.
  public List<String> toVQL(VDBObject vdbObject,
      boolean generateDropStatement, boolean schemaSupportsOrReplace, boolean generateChownStatement,
      HashMap<String, String> options)
      throws InvalidVDBObjectException {

    return toVQL(vdbObject, generateDropStatement, schemaSupportsOrReplace, generateChownStatement, options, null, null);
  }

  // Casts the argument to HierarchicalViewVO, so any other VDBObject fails with a
  // ClassCastException before any statement is built.
  public List<String> toVQL(VDBObject vdbObject,
      boolean generateDropStatement, boolean schemaSupportsOrReplace, boolean generateChownStatement,
      HashMap<String, String> options, VQLPropertiesVO vqlProperties, String sourceName)
      throws InvalidVDBObjectException {

    this.hierarchicalView = (HierarchicalViewVO) vdbObject;
    // The properties flag from the options map overrides the one given to the constructor for the
    // whole conversion.
    this.generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
    this.viewOptions = options;
    this.sourceName  = sourceName;
    this.vqlProperties = vqlProperties;

    ViewVO rootView = hierarchicalView.getRootView();
    // The root's check option is handed down as the default for every private subview; public
    // subviews use their own (see convertView).
    int checkOption = rootView.getCheckOption();

    // Statements come back in dependency order, with a subview's statements before those of the
    // view that uses it, and then pass through filterStatements.
    return filterStatements(convertView(rootView, generateChownStatement, generateDropStatement, schemaSupportsOrReplace,
        hierarchicalView.getSubViews(), hierarchicalView.getStoredProcedureViews(), checkOption));
  }

  /*
   * Removes the statements of views without a name and the duplicated statements
   */
  private static List<String> filterStatements(List<String> vqlObjects) {

    // A LinkedList keeps the first occurrence of each statement in its original order;
    // result.contains scans the list, so the cost grows with the square of the statement count.
    List<String> result = new LinkedList<>();

    for (String vql : vqlObjects) {

      // Appending a null view name to a StringBuilder writes the text "null". Statements built
      // while viewName was never loaded, or after reset cleared it, therefore start with these
      // prefixes and are dropped here.
      if (!vql.startsWith("DROP VIEW IF EXISTS null CASCADE") && !vql.startsWith("CREATE VIEW null") &&
          !vql.startsWith("CREATE OR REPLACE VIEW null") && !result.contains(vql)) {
        result.add(vql);
      }
    }

    return result;
  }

  /**
   * @param generateChownSentences True to generate CHOWN statements
   * @param schemaSupportsOrReplace True if create or replace is supported by create statements
   */
  private List<String> convertView(ViewVO view, boolean generateChownSentences, boolean generateDropStatements,
      boolean schemaSupportsOrReplace, Map<String, ViewVO> views,
      Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption)
      throws InvalidVDBObjectException {

    // Builds the statements for one view and, through the per-kind converters, for all the
    // subviews it reaches. A null view yields an empty list. Type statements are prepared first
    // and appended last, and a trigger statement is added for every view kind except base views.
    List<String> vql = new ArrayList<>(0);

    if (view != null) {

      List<String> typeVQL = new ArrayList<>(0);
      // When the hierarchical view is going to the repository, each of its types is converted
      // here; the same test is repeated below to append them after the view's own statements.
      if (hierarchicalView != null && hierarchicalView.isToRepository() && hierarchicalView.getTypes() != null
          && hierarchicalView.getTypes().size() > 0) {

        //include the types of this view in the VQL
        Type2VQLConverter     converter     = new Type2VQLConverter();

        for (TypeVO child : hierarchicalView.getTypes()) {
          typeVQL.addAll(converter.toVQL(child, false, true, false, null));
        }
      }

      // Only a public view can start a WITH clause; buildWithClause stores it in this.withClause,
      // where createViewStatements picks it up for the next CREATE statement.
      if (view.isPublic()) {
        buildWithClause(view.getCommonTableExpressions(), generateChownSentences,
            generateDropStatements,
            schemaSupportsOrReplace, views, storedProcedureViews, checkOption);
      }

      // Private views inherit the check option of the public view they are merged into, because
      // their clauses end up in that view's query.
      int viewCheckOption = (view.isPublic()) ? view.getCheckOption() : checkOption;

      if (view instanceof ProjectViewVO) {
        vql = convertProjectView((ProjectViewVO) view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption, this.generateProperties);

      } else if (view instanceof SelectViewVO) {
        vql = convertSelectView((SelectViewVO) view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption, this.generateProperties);

      } else if (view instanceof GroupByViewVO) {
        vql = convertGroupByView((GroupByViewVO) view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption, this.generateProperties);

      } else if (view instanceof JoinViewVO) {
        vql = convertJoinView((JoinViewVO) view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption, this.generateProperties);

      } else if (view instanceof UnionViewVO) {
        //it might be a union of select views with OR conditions.
        //if so, merge it in a single select
        UnionViewVO uview = (UnionViewVO) view;
        // A union whose branches are select views differing only by condition is turned into one
        // select. For example, branches over the same source with conditions a = 1 and b = 2
        // become the first branch's select with the OR of both conditions.
        if (uview.isFromORConditions()) {
          loadViewState(uview); // load external data (elementDescription,...)

          // Only select-view branches contribute; other branch kinds are ignored here, and if none
          // is a select view the union is converted normally below.
          List<ViewWrapperVO> wrappers = uview.getBaseTableWrappers();
          ORConditionVO orcondition = new ORConditionVO();
          SelectViewVO sview = null;

          for (ViewWrapperVO vo : wrappers) {
            ViewVO iview = HierarchicalViewVO.findSubView(views, storedProcedureViews, vo);
            if (iview instanceof SelectViewVO) {
              SelectViewVO sview2 = (SelectViewVO) iview;
              if (sview == null) {
                sview = sview2; // keep the first select view
              }
              orcondition.addSubCondition(sview2.getCondition()); // We only care about the condition of subviews
            }
          }

          if (sview != null) {
            // Change the original union condition with the new OR condition
            ConditionVO backupCondition = sview.getCondition();
            sview.setCondition(orcondition);
            // The first branch's condition is swapped for the OR condition only for this call and
            // restored afterwards, so the shared view object keeps its original condition for
            // later conversions.
            vql.addAll(convertView(sview, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
            // Restore original condition
            sview.setCondition(backupCondition);
          } else {
            vql = convertSetOperationView(view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption);
          }

        } else {
          vql = convertSetOperationView(view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption);
        }

      } else if (view instanceof MinusViewVO) {
        vql = convertSetOperationView(view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption);

      } else if (view instanceof IntersectViewVO) {
        vql = convertSetOperationView(view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption);

      } else if (view instanceof FlattenViewVO) {
        vql = convertFlattenView((FlattenViewVO) view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption);

      } else if (view instanceof InterfaceViewVO) {
        vql = convertInterfaceView((InterfaceViewVO) view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, viewCheckOption);
      }

      // Add triggers
      if (!(view instanceof BaseViewVO) && view.getTrigger() != null) {
        // Base views are skipped here, while every other view kind with a trigger gets its trigger
        // statements added after its own statements.
        vql.addAll(BaseView2VQLConverter.triggersToVQL(view.getTrigger()));
      }

      //include the types of this view if toRepository is true
      if (hierarchicalView != null && hierarchicalView.isToRepository() && hierarchicalView.getTypes() != null
          && hierarchicalView.getTypes().size() > 0) {

        // Type statements go after the view statements, so each list returned by convertView ends
        // with the types of the hierarchical view.
        vql.addAll(typeVQL);
      }
    }

    return vql;
  }

  /*
   * Loads the properties of a view into the converter state
   */
  private void loadViewState(ViewVO view) {
    // A view whose name starts with "_" leaves every field untouched, so the converter keeps the
    // name and metadata of the view loaded before it.
    if (!view.getName().startsWith("_")) { // Skips views whose name starts with '_'
      // The identifier is rendered once here and reused raw by createViewHeader, dropViewStatement
      // and the CHOWN statement.
      this.viewName = UtilConverter.getIdentifier(view.getName(), generateProperties);
      this.hasI18n = !view.isDefaultI18n();
      this.isInterface = "INTERFACE".equals(view.getType());
      this.elementDescription = view.getElementDescription();
      this.folder = view.getFolder();
      this.layoutBounds = view.getLayoutBounds();
      this.viewParameters = view.getParameters();
      this.fieldProperties = view.getFieldPropertiesMap();

      // "**NO_OWNER**" is compared ignoring case and means no owner is recorded. A null or
      // "**NO_OWNER**" value leaves the previous user in place instead of clearing it.
      if (view.getElementProperties().getUserCreator() != null
          && !view.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")) {
        this.userCreator        = view.getElementProperties().getUserCreator();
      }
      if (view.getElementProperties().getLastUserModifier() != null
          && !view.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
        this.lastModifierUser   = view.getElementProperties().getLastUserModifier();
      }
    }
  }

  /*
   * Returns the VQL identifier of a view, or of its wrapper when the view is missing
   */
  public static String getViewIdentifier(ViewVO view, ViewWrapperVO wrapper, boolean generateProperties) {
    // Names a view for use in FROM or JOIN text. A select view that is a common table expression
    // is named by its alias, and an empty string comes back when that alias is null. Any other
    // view uses its own name. When the view is null, the wrapper's name is used.
    String name = "";

    if (view != null) {
      String viewName = view.getName();
      if (view.isCommonTableExpression() && "SELECT".equals(view.getType())) {
        SelectViewVO sView = (SelectViewVO) view;
        if (sView.getViewAlias() != null) {
          name = UtilConverter.getIdentifier(sView.getViewAlias(), generateProperties);
        }
      } else {
        name = UtilConverter.getIdentifier(viewName, generateProperties);
      }
    } else {
      name = UtilConverter.getIdentifier(wrapper.getName(), generateProperties);
    }
    return name;
  }

  private String viewIdentifier(ViewVO view, ViewWrapperVO wrapper) {
     // Instance shortcut that applies this converter's properties flag.
     return getViewIdentifier(view, wrapper, this.generateProperties);
  }
  /**
   * Converts a project view, its subviews and their associated statements.
   * @param generateChownSentences True to generate CHOWN statements
   * @param schemaSupportsOrReplace True if create or replace is supported by create statements
   */
  private List<String> convertProjectView(ProjectViewVO view, boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace, Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption, boolean generateProperties) throws InvalidVDBObjectException {
    // Handles a project view: its fields are rendered first, then its base subview is inlined,
    // merged or referenced, and finally a CREATE statement is added if the view is public. Fields
    // already present in selectList from an outer view are kept, and this view's fields are added
    // after a comma.
    List<String> viewsAndDTPQServices = new LinkedList<>();

    if (this.selectList.length() > 0) {
      this.selectList.append(", ");
    }

    // A formatted expression replaces the generated query in the CREATE statement built later by
    // createViewStatements.
    if (view.isFormattedVQL() && view.getExpresion() != null) {
      this.formattedExpression = view.getExpresion();
    }

    if (view.isPublic()) {
      this.primaryKey = view.getPrimaryKey();
    }

    StringBuffer projectFieldsStr = new StringBuffer();

    Map<String, ProjectFunctionVO> groupbyFieldsMap = null;
    // The base subview may be null when the wrapper names nothing in either map; every branch
    // below treats null like a public view and references it by the wrapper name.
    ViewWrapperVO baseTableWrapper = view.getBaseTableWrapper();
    ViewVO supView = HierarchicalViewVO.findSubView(views, storedProcedureViews,  baseTableWrapper);

    // If the view references a groupby subview, update the fields with the aliases
    if (supView != null && (!supView.isPublic() && !supView.isCommonTableExpression()  )) {

      // When the base is a private group-by and this view has parameters, its aliased project
      // functions are indexed by alias. A project field whose name matches an alias is then
      // emitted as the group-by's expression. For example, a group-by projecting sum(x) AS total
      // under a project of field total emits sum(x) AS total.
      if ("GROUPBY".equals(supView.getType()) && view.getParameters() != null &&
          view.getParameters().size() > 0) {

        groupbyFieldsMap = new HashMap<>();

        GroupByViewVO gsupView = (GroupByViewVO) supView;
        List<ProjectFunctionVO> gfields = gsupView.getProjectFields();
        for (ProjectFunctionVO pfunct : gfields) {
          if (pfunct.getAlias() != null) {
            groupbyFieldsMap.put(pfunct.getAlias(), pfunct);
          }
        }
      }
    }

    for (Iterator<ProjectFunctionVO> iterator = view.getProjectFields().iterator(); iterator.hasNext(); ) {
      ProjectFunctionVO current = iterator.next();

      // Replace field by groupby field if they have the same alias and it is a projectfield
      String fieldAlias = null;
      // Only plain field parameters can match a group-by alias; for any other parameter fieldAlias
      // stays null, and the map holds no null key because null aliases are skipped above.
      if (current.getFunctionParameter() instanceof FieldVO) {
        fieldAlias = ((FieldVO)current.getFunctionParameter()).getFieldName();
      }
      if (groupbyFieldsMap != null && groupbyFieldsMap.containsKey(fieldAlias)) {
        current = groupbyFieldsMap.get(fieldAlias);
      }

      FunctionParameterVO field = current.getFunctionParameter();
      String alias = current.getAlias();
      // Fields go into a local buffer rather than into selectList, because some branches below
      // replace them with a union branch's own fields. A null projectFieldsStr later marks that
      // the fields were already used.
      projectFieldsStr.append(this.functionVisitor.toVQL(field, generateProperties));
      if (alias != null) {
        projectFieldsStr.append(" AS ")
            .append(UtilConverter.getIdentifier(alias, generateProperties));
      }
      if (iterator.hasNext()) {
          projectFieldsStr.append(", ");
      }
    }

    // The view's metadata is loaded only after its fields are rendered. addOrderBy runs before any
    // recursion, so this view's ORDER BY fields come before those of merged children.
    loadViewState(view); // load external data (elementDescription,...)
    addOrderBy(view);

    // Build from, subviews and dtpqservices string
    if (this.fromList.length() > 0){
      this.fromList.append(", ");
    }
    // An inlined subview becomes a bracketed subquery built by SubSelect2VQLConverter. Its
    // dependent statements come from a separate converter, so its clauses never reach this
    // converter's buffers.
    if (supView != null && supView.isSubViewFrom()) { // Must be inlined
      this.selectList.append(projectFieldsStr);
      String subviewQuery = subVSelectVQL(supView, views, storedProcedureViews);

      UtilConverter.appendBrackets(this.fromList, subviewQuery);

      viewsAndDTPQServices.addAll(new HierarchicalView2VQLConverter(this.hierarchicalView).convertView(supView, generateChownSentences,
          generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));

    } else {
      // Recursive call to calculate subviews and dtpqservices

      if (supView != null && (
          !supView.isPublic()
          && !(supView instanceof StoredProcedureViewVO)
          && !(supView.isCommonTableExpression())
         )
        ) { // Views are not going to be used. Children must be merged with the view they belong to

        // A private union under a project cannot be merged clause by clause. It is either
        // collapsed into one select with an OR condition, or converted on its own converter and
        // bracketed into FROM.
        if ("UNION".equals(supView.getType())) {
          UnionViewVO union = (UnionViewVO) supView;
          // The select list is taken from the first branch only: the outer project fields if that
          // branch is a select view, or that branch project's own fields if it is a project over a
          // select. For later branches projectFieldsStr is already null.
          if (union.isFromORConditions()) {
            List<ViewWrapperVO> wrappers = union.getBaseTableWrappers();
            ORConditionVO orcondition = new ORConditionVO();
            SelectViewVO sview = null;

            for (ViewWrapperVO vo : wrappers) {
              ViewVO iview = HierarchicalViewVO.findSubView(views, storedProcedureViews, vo);
              if (iview instanceof SelectViewVO) {
                if (projectFieldsStr != null) {
                  this.selectList.append(projectFieldsStr);
                  projectFieldsStr = null;
                }

                SelectViewVO sview2 = (SelectViewVO) iview;

                if (sview == null) {
                  sview = sview2; // keep the first select view
                }
                orcondition.addSubCondition(sview2.getCondition()); // We only care about the condition of subviews
              } else if (iview instanceof ProjectViewVO) { // Composed union
                // Merge the project with it's subview select
                ProjectViewVO pview = (ProjectViewVO) iview;
                ViewVO preg = HierarchicalViewVO.findSubView(views, storedProcedureViews, pview.getBaseTableWrapper());
                if (preg instanceof SelectViewVO) {

                  if (projectFieldsStr != null) {
                    // The branch project's fields stand in for the outer ones, so the column names
                    // of the composed union are kept in the merged select.
                    for (Iterator<ProjectFunctionVO> iterator = pview.getProjectFields().iterator(); iterator.hasNext(); ) {
                      ProjectFunctionVO current = iterator.next();
                      String alias = current.getAlias();
                      FunctionParameterVO field = current.getFunctionParameter();
                      this.selectList.append(this.functionVisitor.toVQL(field, generateProperties));
                      if (alias != null) {
                        this.selectList.append(" AS ").append(UtilConverter.getIdentifier(alias, generateProperties));
                      }
                      if (iterator.hasNext()) {
                        this.selectList.append(", ");
                      }
                    }

                    projectFieldsStr = null;
                  }

                  SelectViewVO sview2 = (SelectViewVO) HierarchicalViewVO.findSubView(views, storedProcedureViews, pview.getBaseTableWrapper());

                  if (sview == null) {
                    sview = sview2; // keep the first select view
                  }
                  // Each project-over-select branch contributes the condition of the select
                  // beneath it, just as a plain select branch contributes its own condition.
                  orcondition.addSubCondition(sview2.getCondition()); // We only care about the condition of subviews
                }
              }
            }

            if (sview != null) {
              // Change the original union condition with the new OR condition
              ConditionVO backupCondition = sview.getCondition();
              sview.setCondition(orcondition);
              // The first select is converted on this same converter with the OR condition, so its
              // FROM and WHERE text lands in this converter's buffers before the condition is
              // restored.
              viewsAndDTPQServices.addAll(convertView(sview, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
              // Restore original condition
              sview.setCondition(backupCondition);
            } else {
              if (projectFieldsStr != null) {
                this.selectList.append(projectFieldsStr);
                projectFieldsStr = null;
              }
              // With no select branch found, a fresh converter runs the union.
              // convertSetOperationView leaves a private union's body in that converter's
              // fromList, and that body is bracketed into this FROM list.
              HierarchicalView2VQLConverter vqlConverter = new HierarchicalView2VQLConverter();
              viewsAndDTPQServices.addAll(vqlConverter.convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
              UtilConverter.appendBrackets(this.fromList, vqlConverter.fromList.toString());
            }
          } else {
            if (projectFieldsStr != null) {
              this.selectList.append(projectFieldsStr);
              projectFieldsStr = null;
            }
            // A union not built from OR conditions is converted the same way: its body comes back
            // through the separate converter's fromList and is bracketed into FROM.
            HierarchicalView2VQLConverter vqlConverter = new HierarchicalView2VQLConverter();
            viewsAndDTPQServices.addAll(vqlConverter.convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
            UtilConverter.appendBrackets(this.fromList, vqlConverter.fromList.toString());
          }

        } else { // Any other type -> just merging
          if (projectFieldsStr != null) {
            this.selectList.append(projectFieldsStr);
            projectFieldsStr = null;
          }
          // DISTINCT is put in front of the select list rather than into a flag, because
          // buildSelectQuery checks for this prefix and does not add a second one.
          if (view.isDistinct()) { // keep the DISTINCT of the merged view
            this.selectList.insert(0, "DISTINCT ");
          }
          // Recursing on this instance lets the private subview add its FROM, WHERE, GROUP BY and
          // other clauses to the same buffers, producing one flattened query.
          viewsAndDTPQServices.addAll(convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
        }
      } else {
        if (projectFieldsStr != null) {
          this.selectList.append(projectFieldsStr);
        }
        // A public, procedure, common-table-expression or missing base is referenced by name, and
        // procedure parameters are not added here.
        String source = viewIdentifier(supView, baseTableWrapper);
        this.fromList.append(source);

        // Statements are built before the recursive call because createViewStatements reads and
        // then resets the buffers. They use this view's name and plan, but supView supplies the
        // ALTER statements and any procedure parameters.
        List<String> viewStatements = createViewStatements(generateChownSentences, generateDropStatements, schemaSupportsOrReplace, supView, view.getQueryPlan(), checkOption,
            view.isDistinct(), view.getI18n(), view.getDataMovementPlan());

          viewsAndDTPQServices.addAll(convertView(supView, generateChownSentences,  generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
          // The subview's statements are placed first, so a referenced view is created before the
          // view that selects from it.
          viewsAndDTPQServices.addAll(viewStatements);
      }
    }

    // Build view statements
    if (view.isPublic()){
      // For a public view this builds the CREATE from whatever the buffers hold now. After the
      // referencing branch has reset the converter, viewName can be null, and the resulting
      // "CREATE VIEW null" statement is removed by filterStatements.
      List<String> viewStatements = createViewStatements(generateChownSentences, generateDropStatements, schemaSupportsOrReplace, view, view.getQueryPlan(), checkOption,
          view.isDistinct(), view.getI18n(), view.getDataMovementPlan());
      viewsAndDTPQServices.addAll(viewStatements);
    }

    return viewsAndDTPQServices;
  }

  /**
   * Converts a select view, its subviews and their associated statements.
   * @param generateChownSentences True to generate CHOWN statements
   * @param schemaSupportsOrReplace True if create or replace is supported in the create statement
   */
  private List<String> convertSelectView(SelectViewVO view, boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace, Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption, boolean generateProperties) throws InvalidVDBObjectException {
    // Handles a select view: its condition is ANDed into WHERE, views used in subqueries are
    // converted for their statements, and the base subview is inlined, merged or referenced. A
    // public select then gets its own CREATE statement.
    List<String> viewsAndDTPQServices = new LinkedList<>();

    if (view.isFormattedVQL() && view.getExpresion() != null) {
      this.formattedExpression = view.getExpresion();
    }

    // Conditions of merged select views pile up in one WHERE, giving for example "a = 1 AND b = 2"
    // for a select over a private select.
    if (this.whereClause.length() > 0) {
      this.whereClause.append(" AND ");
    }

    Condition2VQLVisitor visitor2 = new Condition2VQLVisitor();
    visitor2.setGenerateProperties(generateProperties);
    if (view.getCondition() != null) {
      this.whereClause.append(visitor2.toVQL(view.getCondition()));
    }

    loadViewState(view); // load external data (elementDescription,...)
    addOrderBy(view);

    // Get base view
    ViewVO supView = null;
    supView = HierarchicalViewVO.findSubView(views, storedProcedureViews, view.getBaseTableWrapper());

    // Get sub query views
    List<ViewWrapperVO> subQueriesViews = view.getViewsFromSubQueries();
    // Views used inside subqueries are converted by fresh converters, so they only add statements
    // and never touch this query's clauses.
    for (ViewWrapperVO subview : subQueriesViews) {
      ViewVO subview2 = HierarchicalViewVO.findSubView(views, storedProcedureViews, subview);
      HierarchicalView2VQLConverter converter = new HierarchicalView2VQLConverter();
      viewsAndDTPQServices.addAll(converter.convertView(subview2, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
    }

    // Get subviews
    if (supView != null && supView.isSubViewFrom()) { // Must be inlined
      // The inlined subquery joins FROM after a comma when earlier text is present, and is then
      // followed by the select's alias.
      if (this.fromList.length() > 0) {
        this.fromList.append(", ");
      }
      String subviewQuery = subVSelectVQL(supView, views, storedProcedureViews);

      UtilConverter.appendBrackets(this.fromList, subviewQuery);

      if (view.getViewAlias() != null) {
        this.fromList.append(" ").append(view.getViewAlias());
      }

      // Recursive call to calculate subviews and dtpqservices
      viewsAndDTPQServices.addAll(new HierarchicalView2VQLConverter().convertView(supView, generateChownSentences,
          generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
    } else {
      // Recursive call to calculate subviews and dtpqservices

      if (supView != null && (
          !supView.isPublic()
          && !(supView instanceof StoredProcedureViewVO)
          && !(supView.isCommonTableExpression())
         )
        ) { // Views are not going to be used. Children must be merged with the view they belong to

        // DISTINCT is kept as a select-list prefix here, as in convertProjectView, so
        // buildSelectQuery does not add it twice.
        if (view.isDistinct()) { // keep the DISTINCT of the merged view
          this.selectList.insert(0, "DISTINCT ");
        }
        // The private base is converted on this instance, so its clauses merge into the same
        // buffers as this select's WHERE text.
        viewsAndDTPQServices.addAll(convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
      } else {
        // The view must be referenced because it is public

        if (this.fromList.length() > 0) {
          this.fromList.append(", ");
        }
        // The public base is referenced by name, optionally with the select's alias, and its
        // statements are built before the recursion empties the buffers.
        String source = viewIdentifier(supView, view.getBaseTableWrapper());
        this.fromList.append(source);

        if (view.getViewAlias() != null) {
          this.fromList.append(" ").append(view.getViewAlias());
        }

        List<String> viewStatements = createViewStatements(generateChownSentences, generateDropStatements, schemaSupportsOrReplace, supView, view.getQueryPlan(), checkOption,
            view.isDistinct(), view.getI18n(), view.getDataMovementPlan());

        viewsAndDTPQServices.addAll(convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
        viewsAndDTPQServices.addAll(viewStatements);
       }
    }

    // Build view statements
    if (view.isPublic()){  // Public information
      // A public select gets its own CREATE statement from the state left in the buffers.
      List<String> viewStatements = createViewStatements(generateChownSentences, generateDropStatements, schemaSupportsOrReplace, view, view.getQueryPlan(), checkOption,
          view.isDistinct(), view.getI18n(), view.getDataMovementPlan());
      viewsAndDTPQServices.addAll(viewStatements);
    }

    return viewsAndDTPQServices;
  }

  /**
   * Converts a groupby view, its subviews and their associated statements.
   * @param generateChownSentences True to generate CHOWN statements
   * @param schemaSupportsOrReplace True if create or replace is supported in the create statement
   */
  private List<String> convertGroupByView(GroupByViewVO view, boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace, Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption, boolean generateProperties) throws InvalidVDBObjectException {
    // Handles a group-by view: it writes the select list if no outer view has done so, appends
    // GROUP BY and HAVING text, then inlines, merges or references its base subview.
    List<String> viewsAndDTPQServices = new LinkedList<>();

    if (view.isFormattedVQL() && view.getExpresion() != null) {
      this.formattedExpression = view.getExpresion();
    }

    // A non-empty select list means an outer project view already chose the columns, so the
    // group-by's own project fields are not written.
    boolean selectListAvailable = false;
    if (this.selectList.length() > 0) {
      selectListAvailable = true;
    }

    if (view.isPublic()) {
      this.primaryKey = view.getPrimaryKey();
    }

    if (!selectListAvailable) {
      for (Iterator<ProjectFunctionVO> iterator = view.getProjectFields().iterator(); iterator.hasNext(); ) {
        ProjectFunctionVO current = iterator.next();
        String alias = current.getAlias();
        FunctionParameterVO field = current.getFunctionParameter();
        this.selectList.append(this.functionVisitor.toVQL(field, generateProperties));
        if (alias != null) {
          this.selectList.append(" AS ")
              .append(UtilConverter.getIdentifier(alias, generateProperties));
        }
        if (iterator.hasNext()) {
          this.selectList.append(", ");
        }
      }
    }

    // Group-by fields from merged group-by views are joined with commas into one GROUP BY clause.
    if (this.groupByClause.length() > 0) {
      this.groupByClause.append(", ");
    }
    for (Iterator<FunctionParameterVO> iterator = view.getGroupByFields().iterator(); iterator.hasNext(); ) {
      FunctionParameterVO current = iterator.next();

      this.groupByClause.append(this.functionVisitor.toVQL(current, generateProperties));
      if (iterator.hasNext()) {
          this.groupByClause.append(", ");
      }
    }

    // HAVING conditions of merged group-by views are ANDed like WHERE conditions.
    if (view.getHavingCondition() != null) {
      if (this.havingClause.length() > 0) {
        this.havingClause.append(" AND ");
      }

      Condition2VQLVisitor visitor2 = new Condition2VQLVisitor();
      visitor2.setGenerateProperties(generateProperties);
      this.havingClause.append(visitor2.toVQL(view.getHavingCondition()));
    }

    loadViewState(view); // load external data (elementDescription,...)
    addOrderBy(view);

    // Get subviews
    ViewVO supView = HierarchicalViewVO.findSubView(views, storedProcedureViews, view.getBaseTableWrapper());
    // An inlined base becomes a bracketed subquery, and a fresh converter collects its statements.
    if (supView != null && supView.isSubViewFrom()) { // Must be inlined
      if (this.fromList.length() > 0) {
        this.fromList.append(", ");
      }
      String subviewQuery = subVSelectVQL(supView, views, storedProcedureViews);

      UtilConverter.appendBrackets(this.fromList, subviewQuery);

      // Recursive call to calculate subviews and dtpqservices
      viewsAndDTPQServices.addAll(new HierarchicalView2VQLConverter().convertView(supView, generateChownSentences,
          generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
    } else {

      if (supView != null && (
          !supView.isPublic()
          && !(supView instanceof StoredProcedureViewVO)
          && !(supView.isCommonTableExpression())
         )
        ) { // Views are not going to be used. Children must be merged with the view they belong to

        if (view.isDistinct()) { // keep the DISTINCT of the merged view
          this.selectList.insert(0, "DISTINCT ");
        }

        // A private project under a group-by is turned into a full bracketed query by its own
        // converter. Check option -1 matches none of the cases in buildSelectQuery, so no
        // check-option clause is added inside the subquery.
        if (!supView.isPublic() && supView.getType().equals("PROJECT") && !supView.isCommonTableExpression()) {
          // The subview is a project view. Must be inlined
          HierarchicalView2VQLConverter vqlConverter = new HierarchicalView2VQLConverter();
          viewsAndDTPQServices.addAll(vqlConverter.convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
          // buildSelectQuery is called after convertView so that it reads the fresh converter's
          // buffers as that project's conversion left them.
          UtilConverter.appendBrackets(this.fromList, vqlConverter.buildSelectQuery(supView, -1, supView.isDistinct()).toString());
        } else {
          // Recursive call to calculate subviews and dtpqservices
          viewsAndDTPQServices.addAll(convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
        }
      } else {
        // A public or missing base is referenced by name, and its statements are built before the
        // recursion resets the buffers.
        if (this.fromList.length() > 0) {
          this.fromList.append(", ");
        }
        String source = viewIdentifier(supView, view.getBaseTableWrapper());
        this.fromList.append(source);

        List<String> viewStatements = createViewStatements(generateChownSentences, generateDropStatements, schemaSupportsOrReplace, supView, view.getQueryPlan(), checkOption,
            view.isDistinct(), view.getI18n(), view.getDataMovementPlan());

        viewsAndDTPQServices.addAll(convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
        viewsAndDTPQServices.addAll(viewStatements);
      }
    }

    // Build view statements
    if (view.isPublic()){
      // A public group-by emits its own CREATE statement from the buffers built above.
      List<String> viewStatements = createViewStatements(generateChownSentences, generateDropStatements, schemaSupportsOrReplace, view,
          view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan());
      viewsAndDTPQServices.addAll(viewStatements);
    }

    return viewsAndDTPQServices;
  }

  // Builds one join as text in jointables: left side, join method, order type, join keyword,
  // optional parallel number, right side, then an ON or USING clause. That text is appended to
  // this converter's FROM list. Each side gets its own fresh converter so its clauses stay
  // separate.
  @SuppressWarnings("PMD.CyclomaticComplexity")
  private List<String> convertJoinView(JoinViewVO view, boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace,
      Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption, boolean generateProperties) throws InvalidVDBObjectException {
    // leftTable join rightTable
    List<String> viewsAndDTPQServices = new LinkedList<>();
    StringBuffer jointables = new StringBuffer();

    if (view.isFormattedVQL() && view.getExpresion() != null) {
      this.formattedExpression = view.getExpresion();
    }

    // left table subviews and dtpqservices
    ViewWrapperVO firstWrapper = view.getFirstTableWrapper();
    // The left side is inlined, merged, or referenced by name depending on the subview's flags, in
    // the same way as in the other view converters.
    ViewVO supView = HierarchicalViewVO.findSubView(views, storedProcedureViews, firstWrapper);

    HierarchicalView2VQLConverter vqlConverter = new HierarchicalView2VQLConverter();
    if (supView != null && supView.isSubViewFrom()) {
      // Inline the subview as a subquery
      String subviewVQL = subVSelectVQL(supView, views, storedProcedureViews);

      // An inlined left side becomes a bracketed subquery, followed by the join's first alias.
      UtilConverter.appendBrackets(jointables, subviewVQL, true);
      if (view.getFirstAlias() != null) {
        jointables.append(" AS ");
        jointables.append(UtilConverter.getIdentifier(view.getFirstAlias(), generateProperties));
      }

      // Recursive call to calculate subviews and dtpqservices
      viewsAndDTPQServices.addAll(vqlConverter.convertView(supView, generateChownSentences, generateDropStatements,
          schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
    } else {
      if (supView != null && (
          !supView.isPublic()
          && !(supView instanceof StoredProcedureViewVO)
          && !(supView.isCommonTableExpression())
         )
        ) { // Views are not going to be used. Children must be merged with their parents

        // A private nested join renders its join text into the separate converter's fromList. That
        // text is wrapped in parentheses only when this join has an ON condition.
        if (supView instanceof JoinViewVO) { // Recursive call to add its elements
          viewsAndDTPQServices.addAll(vqlConverter.convertView((JoinViewVO) supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
          if (view.getJoinCondition() != null) {
            jointables.append("(");
          }
          jointables.append(vqlConverter.fromList);
          if (view.getJoinCondition() != null) {
            jointables.append(")");
          }
        } else { // Any other private view

          // Statements of a private child are read in DROP/CREATE pairs when drop statements are
          // on. Every pair except the last is forwarded. The last CREATE is taken as the child's
          // own definition and its text after the first "AS" is used inline. For example, "CREATE
          // VIEW v AS SELECT * FROM t" gives "SELECT * FROM t".
          List<String> viewList = vqlConverter.convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption);
          for (Iterator<String> iterator = viewList.iterator(); iterator.hasNext(); ) {
            String viewstmt = null;
            if (generateDropStatements) {
              viewstmt = iterator.next();
            }
            String stmt = iterator.next();
            if (iterator.hasNext()) { // a public element
              if (generateDropStatements) {
                viewsAndDTPQServices.add(viewstmt);
                }
                viewsAndDTPQServices.add(stmt);
            } else { // private child. Extract the query after AS
              int ind = stmt.indexOf("AS");
              if (ind != -1) {
                stmt = stmt.substring(ind + "AS".length()).trim();
              }
              jointables.append(stmt);
            }
          }
          // The separate converter's FROM text is appended after any inline query taken from the
          // statements above.
          jointables.append(vqlConverter.fromList);
        }
      } else {
        // Child is public -> add statements
        viewsAndDTPQServices.addAll(vqlConverter.convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
        // Stored procedures are followed by their parameter list in parentheses and then by the
        // join alias.
        jointables.append(viewIdentifier(supView, firstWrapper));
        if (supView != null && supView instanceof StoredProcedureViewVO) {
          appendProcedureParameters(jointables, (StoredProcedureViewVO) supView);
        }
        if (view.getFirstAlias() != null) {
          jointables.append(" AS ");
          jointables.append(UtilConverter.getIdentifier(view.getFirstAlias(), generateProperties));
        }
      }
    }

    // JoinMethod
    switch (view.getMethodType()) {
    // Method codes map to join hints: 1 gives NESTED, or NESTED PARALLEL when a parallel number is
    // set, 0 gives HASH, 3 gives MERGE, and any other code adds nothing.
    case 1:
      if (view.getNestedParallelNumber() > 0) {
        jointables.append(" NESTED PARALLEL");
      } else {
        jointables.append(" NESTED");
      }
      break;
    case 0:
      jointables.append(" HASH");
      break;
    case 3:
      jointables.append(" MERGE");
      break;
    default:
      break;
    }

    // OrderType
    int orderType = view.getOrderType();
    // Order type 2 adds nothing; every other code is written as the text returned by
    // ViewExecutionPlanVO.getStringOrderType.
    if (orderType != 2) {
      jointables.append(" ").append(ViewExecutionPlanVO.getStringOrderType(orderType));
    }

    // JoinType
    int jointype = view.getJoinType();
    // Join type 5 joins the sides with a plain comma, and NATURAL is only written for the
    // keyword-based join types. Join type codes above 5 add no keyword at all.
    if (jointype == 5) {
      jointables.append(", ");

    } else {
      if (view.isNaturalJoin()) {
          jointables.append(" NATURAL");
      }

      if (0 == jointype) {
        jointables.append(" INNER JOIN ");

      } else if (jointype == 1) {
        jointables.append(" LEFT OUTER JOIN ");

      } else if (jointype == 2) {
        jointables.append(" RIGHT OUTER JOIN ");

      } else if (jointype == 3) {
        jointables.append(" FULL OUTER JOIN ");

      } else if (jointype == 4) {
        jointables.append(" CROSS JOIN ");
      }
    }

    // The parallel number follows the join keyword. For example, method 1, order type 2, join type
    // 0 and parallel number 4 give "left NESTED PARALLEL INNER JOIN 4 right".
    if (view.getNestedParallelNumber() > 0) {
      jointables.append(view.getNestedParallelNumber()).append(" ");
    }

    // right table
    ViewWrapperVO secondWrapper = view.getSecondTableWrapper();
    supView = HierarchicalViewVO.findSubView(views, storedProcedureViews, secondWrapper);

    vqlConverter = new HierarchicalView2VQLConverter();
    // When both wrappers are equal, as in a self-join, the right side's statements are not
    // generated again. Only its text is added to the join.
    boolean diffperson = !firstWrapper.equals(secondWrapper);
    if (supView != null && supView.isSubViewFrom()) {
      // Inline the subview as a subquery
      String subviewVQL = subVSelectVQL(supView, views, storedProcedureViews);

      // An inlined right side becomes a bracketed subquery, followed by the join's second alias.
      UtilConverter.appendBrackets(jointables, subviewVQL, true);
      if (view.getSecondAlias() != null) {
        jointables.append(" AS ");
        jointables.append(UtilConverter.getIdentifier(view.getSecondAlias(), generateProperties));
      }

      // Recursive call to calculate subviews and dtpqservices
      if (diffperson) {
          viewsAndDTPQServices.addAll(vqlConverter.convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
      }

    } else {
      if (supView != null && (
          !supView.isPublic()
          && !(supView instanceof StoredProcedureViewVO)
          && !(supView.isCommonTableExpression())
         )
        ) { // Views are not going to be used. Children must be merged with their parents

        // A private nested join on the right is wrapped in parentheses when there is an ON
        // condition. For a self-join it is not converted again, so its separate converter's
        // fromList stays empty.
        if (supView instanceof JoinViewVO) { // Recursive call to add its elements
          JoinViewVO joinview = (JoinViewVO) supView;
          if (diffperson) {
              viewsAndDTPQServices.addAll(vqlConverter.convertView(joinview, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
          }
          if (view.getJoinCondition() != null) {
            jointables.append("(");
          }
          jointables.append(vqlConverter.fromList);
          if (view.getJoinCondition() != null) {
            jointables.append(")");
          }
        } else { // Any other private view

          // The same DROP/CREATE pair reading as for the left side applies. Here the separate
          // converter's FROM text is bracketed, while on the left side it is appended as is.
          List<String> viewList = vqlConverter.convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption);
          for (Iterator<String> iterator = viewList.iterator(); iterator.hasNext(); ) {
            String viewstmt = null;
            if (generateDropStatements) {
              viewstmt = iterator.next();
            }
            String stmt = iterator.next();
            if (iterator.hasNext()) { // a completely public element
              if (generateDropStatements) {
                viewsAndDTPQServices.add(viewstmt);
              }
              viewsAndDTPQServices.add(stmt);
            } else { // private child. Extract the query after AS
              int ind = stmt.indexOf("AS");
              if (ind != -1) {
                stmt = stmt.substring(ind + "AS".length()).trim();
              }
              jointables.append(stmt);
            }
          }

          UtilConverter.appendBrackets(jointables, vqlConverter.fromList.toString());
        }
      } else {
        // Child is public -> add statements
        if (diffperson) {
            viewsAndDTPQServices.addAll(vqlConverter.convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));
        }

        // A public or missing right side is referenced by name, with procedure parameters and the
        // second alias.
        jointables.append(viewIdentifier(supView, secondWrapper));
        if (supView != null && supView instanceof StoredProcedureViewVO) {
          appendProcedureParameters(jointables, (StoredProcedureViewVO) supView);
        }
        if (view.getSecondAlias() != null) {
          jointables.append(" AS ");
          jointables.append(UtilConverter.getIdentifier(view.getSecondAlias(), generateProperties));
        }
      }
    }

    // Join condition
    if (view.getJoinCondition() != null) {
      // An ON condition takes precedence; USING is written only when there is no join condition.
      jointables.append(" ON ");

      Condition2VQLVisitor visitor2 = new Condition2VQLVisitor();
      visitor2.setGenerateProperties(generateProperties);
      jointables.append(visitor2.toVQL(view.getJoinCondition()));

      jointables.append(" ");

    } else if (view.getUsingFields() != null) {
      // USING lists the fields comma-separated inside one pair of parentheses, for example " USING
      // (id, code)".
      jointables.append(" USING (");

      for (Iterator<FieldVO> iterator = view.getUsingFields().iterator(); iterator.hasNext(); ) {
        FieldVO field = iterator.next();
        jointables.append(this.functionVisitor.toVQL(field, generateProperties));
        if (iterator.hasNext()) {
          jointables.append(", ");
        }
      }

      jointables.append(")");
    }

    // The sides were converted on separate converters, so loading the metadata only now leaves
    // this join view's name and description in this converter.
    loadViewState(view); // load external data (elementDescription,...)
    addOrderBy(view);

    // Build join statements
    if (this.fromList.length() > 0) {
      // Several joins merged into one query are separated in FROM by commas.
      this.fromList.append(", ");
    }
    this.fromList.append(jointables.toString());

    // Build view statements
    if (view.isPublic()){
      // A public join view emits its CREATE statement with the joined FROM text.
      List<String> viewStatements = createViewStatements(generateChownSentences, generateDropStatements, schemaSupportsOrReplace, view, view.getQueryPlan(), checkOption,
          view.isDistinct(), view.getI18n(), view.getDataMovementPlan());
      viewsAndDTPQServices.addAll(viewStatements);
    }

    return viewsAndDTPQServices;
  }

  /**
   * Converts a setOperation view, its subviews and their associated statements.
   * @param generateChownSentences True to generate CHOWN statements
   * @param schemaSupportsOrReplace True if create or replace is supported in the create statement
   */
  private List<String> convertSetOperationView(ViewVO view, boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace, Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption) throws InvalidVDBObjectException {
    // Handles UNION, INTERSECT and MINUS views. The body is built by buildSubViewsBody. A public
    // view gets its own DROP, CREATE, ALTER and CHOWN statements written directly here. A private
    // view leaves the body in fromList for the caller.
    List<String> viewsAndDTPQServices = new LinkedList<>();
    StringBuffer viewContext = null;

    // A local copy of the WITH clause is used, so a formatted view can drop it without clearing
    // this.withClause.
    StringBuffer withClause = this.withClause;

    // The body is built first because it may convert children on this converter and reset it; the
    // state read further below then reflects the completed children.
    StringBuffer subviewsStr = buildSubViewsBody(view, generateChownSentences, generateDropStatements, schemaSupportsOrReplace,
        views, storedProcedureViews, checkOption,
        viewsAndDTPQServices); // builds dep subviews / dtpqservices information

    if (view.isFormattedVQL() && view.getExpresion() != null) {
      this.formattedExpression = view.getExpresion();
      // A formatted expression is written as the whole body, so the generated WITH prefix is
      // replaced by an empty buffer.
      withClause = new StringBuffer();
    } else {
      addOrderBy(view);
      // Clearing the expression keeps a formatted child merged earlier from being written into
      // this set operation's CONTEXT clause.
      this.formattedExpression = null;
    }

    if (view.isPublic()) {
      if (generateDropStatements) {
        StringBuffer statement = new StringBuffer();
        statement.append("DROP VIEW IF EXISTS ")
            .append(UtilConverter.getIdentifier(view.getName(), generateProperties)).append(" CASCADE");
        viewsAndDTPQServices.add(statement.toString());
      }
      StringBuffer statement = new StringBuffer();
      String orReplace = schemaSupportsOrReplace ? " OR REPLACE" : "";
      statement.append("CREATE").append(orReplace).append(" VIEW ")
          .append(UtilConverter.getIdentifier(view.getName(), generateProperties));
      statement.append(folderClause(view.getFolder(), " ", generateProperties));
      statement.append(descriptionClause(this.elementDescription, " ", generateProperties));

      // If view has a primary key constraint
      ConstraintVO pk = null;
      if (view.isPublic()) {
        pk = view.getPrimaryKey();
      }

      if (pk != null) {
        // The primary key is read from the view itself, not from the primaryKey field that project
        // and group-by views fill.
        statement.append(Constraint2VQLConverter.toVQL(pk.getName(), pk.getColumns(), false, generateProperties));
      }

      statement.append(fieldPropertiesClause(generateProperties, this.fieldProperties));

      // public views and common table expressions don't keep the outer brackets
      if (view.isPublic() || view.isCommonTableExpression()) {
        // The outer brackets added by buildSubViewsBody are removed for public views and common
        // table expressions.
        subviewsStr = new StringBuffer(UtilConverter.removeBrackets(subviewsStr.toString()));
      }
      statement.append(" AS ");
      statement.append(withClause);
      statement.append(subviewsStr);
      if (orderByClause.length() > 0) {
        statement.append(" ORDER BY " + orderByClause);
      }

      boolean addFormatted = true;
      // The 'formatted' context entry is added only when a formatted expression exists and the
      // option is missing or exactly "yes". With the option set to "no", the entry is left out.
      if (viewOptions != null && viewOptions.containsKey("includeformattedincontextclause")) {
        if (!"yes".equals(viewOptions.get("includeformattedincontextclause"))) {
          addFormatted = false;
        }
      }
      addFormatted = addFormatted && this.formattedExpression != null;

      // Without a formatted expression, or when the expression does not end in whitespace, CONTEXT
      // gets a leading space; otherwise the expression's own trailing space is used.
      boolean trailing = this.formattedExpression == null || !this.trailingWhitespace.matcher(this.formattedExpression).find();
      statement.append(getVQLContext(view.getQueryPlan(), view.getI18n(), hasPublicI18n(view), view.getDataMovementPlan(), generateProperties, addFormatted, trailing));
      viewsAndDTPQServices.add(statement.toString());

      // Build visibility sentence if it is needed
      viewsAndDTPQServices.addAll(alterViewStatements(view));

      if (generateChownSentences) {
        viewsAndDTPQServices.add(VDBObject2VQLConverterUtil.getChownSentence(view.getElementProperties(),
            view.getName(), "VIEW", null, generateProperties));
      }

    } else { // Do not modify internal statements -> the setoperation will do it

      // The private body replaces this converter's FROM list. Callers such as convertProjectView
      // and buildSubViewsBody read it back from there.
      this.fromList = subviewsStr;
    }

    return viewsAndDTPQServices;
  }

  // Joins the children with the view's type as the operator. For example, public children a and b
  // of a union give "(SELECT * FROM a UNION SELECT * FROM b)", and a DISTINCT union gives "SELECT
  // DISTINCT * FROM (SELECT * FROM a UNION SELECT * FROM b)". Dependent statements are added to
  // depentStmts.
  private StringBuffer buildSubViewsBody(ViewVO view, boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace,
      Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption,
      List<String> depentStmts) throws InvalidVDBObjectException {
    StringBuffer vql = new StringBuffer();

    boolean firstElement = true;

    // The description is saved before the children are converted; a child loaded on this converter
    // through loadViewState can still overwrite it.
    this.elementDescription = view.getElementDescription(); // Keep the description of the view for its create statement

    List<ViewWrapperVO> wrapperList = view.getSubViewWrapperNames();
    for (ViewWrapperVO wrapper : wrapperList) {

      ViewVO childView = HierarchicalViewVO.findSubView(views, storedProcedureViews, wrapper);

      // The operator is written only between children; before the first child the optional
      // DISTINCT wrapper and the opening bracket are written instead.
      if (vql.length() > 0) {
        vql.append(" ").append(view.getType()).append(" ");

      } else { // vql is empty
        if (view.isDistinct()) {
          vql.append("SELECT DISTINCT * FROM ");
        }
        vql.append("(");
      }

      // An inlined child becomes a bracketed subquery, and a fresh converter collects its
      // statements.
      if (childView != null && childView.isSubViewFrom()) {
        // Inline the subview as a subquery
        String subviewVQL = subVSelectVQL(childView, views, storedProcedureViews);
        UtilConverter.appendBrackets(vql, subviewVQL);

        // Recursive call to calculate subviews and dtpqservices
        depentStmts.addAll(new HierarchicalView2VQLConverter().convertView(childView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));

      } else {
        if (childView != null &&  (
                                    !childView.isPublic()
                                    && !(childView instanceof StoredProcedureViewVO)
                                    && !(childView.isCommonTableExpression())
                                  )
                              ) { // Views are not going to be used. Children must be merged within the sql

          // A private child is converted on this converter, so its clauses land in this
          // converter's buffers and are read back right below.
          List<String> depViews = convertView(childView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption);
          depentStmts.addAll(depViews);
          // A non-empty FROM list means the child was merged. A set-operation child left its
          // finished body there. Any other kind is wrapped into a full SELECT by
          // buildSelectStatement. The reset then clears the buffers before the next child.
          if (this.fromList.length() > 0) {
            // If the subview is a union or intersect, add the correct subviews. The queries are different for unions and intersect
            if ("INTERSECT".equals(childView.getType()) || "MINUS".equals(childView.getType()) || "UNION".equals(childView.getType())) {
              vql.append(this.fromList);
            } else {
              vql.append(buildSelectStatement());
            }
            reset();
          } else {
            // An empty FROM list means the child emitted its own CREATE statement and reset the
            // converter. In that case only CREATE and DROP statements are kept, and they are read
            // in pairs as in convertJoinView.
            String viewstmt = null;
            String stmt = null;
            List<String> filteredStmts = new LinkedList<>();

            for (String ostmt : depViews) { // only keep CREATE and DROP statements
              if (ostmt.startsWith("CREATE") || ostmt.startsWith("DROP")) {
                filteredStmts.add(ostmt);
              }
            }

            for (Iterator<String> iterator = filteredStmts.iterator(); iterator.hasNext(); ) {
              if (generateDropStatements) {
                viewstmt = iterator.next();
              }
              stmt = iterator.next();
              if (iterator.hasNext()) { // a completely public element
                if (generateDropStatements) {
                  depentStmts.add(viewstmt);
                }
                depentStmts.add(stmt);
              } else { // private child. Extract the query after AS
                // The inline query is cut from the first "AS" up to the last "USING PARAMETERS (",
                // or else the last "CONTEXT (", or else the end. For example, "CREATE VIEW v AS
                // SELECT * FROM t CONTEXT (...)" gives "SELECT * FROM t".
                int ind = stmt.indexOf("AS");
                int lUsing = stmt.lastIndexOf("USING PARAMETERS (");
                int lContext = stmt.lastIndexOf("CONTEXT (");

                int endExpr = lUsing;
                if (endExpr < 0) {
                  endExpr = (lContext > -1) ? lContext : stmt.length();
                }

                if (ind != -1) {
                  stmt = stmt.substring(ind + "AS".length(), endExpr).trim();
                }
                vql.append(stmt);
              }
            }
          }
        } else {
          // The view is referenced because the child can be obtained outside of the set operation view
          // Recursive call

          HierarchicalView2VQLConverter vqlConverter = new HierarchicalView2VQLConverter(this.hierarchicalView, this.generateProperties);
          // A public, procedure or common-table-expression child is converted by a converter that
          // shares the hierarchical view and properties flag, and is then referenced with SELECT *
          // FROM.
          depentStmts.addAll(vqlConverter.convertView(childView, generateChownSentences, generateDropStatements,
              schemaSupportsOrReplace, views, storedProcedureViews, checkOption));

          String source = viewIdentifier(childView, wrapper);
          vql.append("SELECT * FROM ").append(source);
          if (childView != null && childView instanceof StoredProcedureViewVO) {
            appendProcedureParameters(vql, (StoredProcedureViewVO) childView);
          }
        }
      }
    }
    vql.append(")");

    if (view.isFormattedVQL() && view.getExpresion() != null) {
      // A formatted expression replaces the whole generated body; the children's statements
      // collected above are kept.
      vql = new StringBuffer(view.getExpresion());
    }

    return vql;
  }

  /**
   * Converts a flatten view, its subviews and their associated statements.
   * @param view  the flatten view to convert.
   * @param generateChownSentences True to generate CHOWN statements
   * @param schemaSupportsOrReplace True if create or replace is supported in the create statement
   */
  private List<String> convertFlattenView(FlattenViewVO view, boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace, Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption) throws InvalidVDBObjectException {
    // Handles a flatten view: the FLATTEN clause is built from the source identifier and the
    // project fields. For a public or missing base it is appended to FROM and statements are
    // emitted. An inlined base puts a subquery in FROM instead, and a private base adds nothing.
    List<String> viewsAndDTPQServices = new LinkedList<>();

    if (view.isFormattedVQL() && view.getExpresion() != null) {
      this.formattedExpression = view.getExpresion();
    }

    StringBuffer flattenField = new StringBuffer();

    ViewVO supView = HierarchicalViewVO.findSubView(views, storedProcedureViews, view.getSubTableWrapper());

    String sourceAlias = viewIdentifier(supView, view.getSubTableWrapper());

    // FLATTEN (source.field)
    // Or FLATTEN (source AS alias, field1, field2, ...)
    flattenField.append(" FLATTEN (");

    // Without a view alias only the first project field is used, as "FLATTEN (src.field)", and an
    // empty field list makes next() throw NoSuchElementException. With an alias, every field is
    // listed: source orders, alias o, fields items and total AS t give " FLATTEN (orders AS o,
    // items, total AS t)".
    if (view.getViewAlias() == null) {
      flattenField.append(sourceAlias).append(".");
      ProjectFunctionVO current = view.getProjectFields().iterator().next();
      flattenField.append(this.simpleFunctionVisitor.toVQL(current.getFunctionParameter(), generateProperties));
    } else {
      flattenField.append(sourceAlias).append(" AS ")
          .append(UtilConverter.getIdentifier(view.getViewAlias(), generateProperties)).append(", ");

      for (Iterator<ProjectFunctionVO> iterator = view.getProjectFields().iterator(); iterator.hasNext(); ) {
        ProjectFunctionVO current = iterator.next();
        flattenField.append(this.simpleFunctionVisitor.toVQL(current.getFunctionParameter(), generateProperties));
        if (current.getAlias() != null) {
          flattenField.append(" AS ")
              .append(UtilConverter.getIdentifier(current.getAlias(), generateProperties));
        }
        if (iterator.hasNext()) {
          flattenField.append(", ");
        }
      }
    }

    flattenField.append(")");


    loadViewState(view); // load external data (elementDescription,...)
    addOrderBy(view);

    // Build from, subviews and dtpqservices string
    if (supView != null && supView.isSubViewFrom()) {
      // The inlined base only adds a bracketed subquery and the subview's statements; this flatten
      // view's own CREATE statement is not built on this path.
      if (this.fromList.length() > 0) {
        this.fromList.append(", ");
      }
      String subviewQuery = subVSelectVQL(supView, views, storedProcedureViews);
      UtilConverter.appendBrackets(this.fromList, subviewQuery);

      viewsAndDTPQServices.addAll(new HierarchicalView2VQLConverter().convertView(supView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));

    } else {
      if (supView != null && (
          !supView.isPublic()
          && !(supView instanceof StoredProcedureViewVO)
          && !(supView.isCommonTableExpression())
         )
        ) {
        // Nothing is added for a private subview

      } else {
        // The FLATTEN clause becomes this view's FROM entry. The CREATE statement is built before
        // recursing into the base, because the recursion starts from reset buffers.
        if (this.fromList.length() > 0) {
          this.fromList.append(", ");
        }
        this.fromList.append(flattenField);

        // Build view statements
        List<String> viewStatements = createViewStatements(generateChownSentences, generateDropStatements, schemaSupportsOrReplace, view, view.getQueryPlan(), checkOption,
            view.isDistinct(), view.getI18n(), view.getDataMovementPlan());

        viewsAndDTPQServices.addAll(convertView(supView,  generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption));

        viewsAndDTPQServices.addAll(viewStatements);
      }
    }

    return viewsAndDTPQServices;
  }

  // Emits a CREATE INTERFACE VIEW statement listing each field as name:type, an optional SET
  // IMPLEMENTATION clause with mappings, then folder and description. Statements follow in this
  // order: related types, the implementation view's statements, the optional DROP, the CREATE, and
  // the layout statement. The converter is reset at the end.
  @SuppressWarnings("PMD.CyclomaticComplexity")
  private List<String> convertInterfaceView(InterfaceViewVO view, boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace, Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption) throws InvalidVDBObjectException {
    // State is loaded first because createViewHeader and dropViewStatement read viewName.
    loadViewState(view);

    if (view.isFormattedVQL() && view.getExpresion() != null) {
      this.formattedExpression = view.getExpresion();
    }

    List<String> statements = new LinkedList<>();

    // statement definition
    ViewWrapperVO implementationViewWrapper = view.getImplementationViewWrapper();
    StringBuilder statement = new StringBuilder();
    statement.append(createViewHeader(schemaSupportsOrReplace, true));

    //interface fields
    statement.append(" (");
    Iterator<TableFieldVO> it = view.getFields().iterator();
    Function2VQLVisitor visitor = new Function2VQLVisitor(false);
    TypeVO type;
    String alias;
    List<TypeVO> auxTypesList = new LinkedList<>();

    // Each field goes on its own indented line as "name:type", and the type is rendered as an
    // identifier.
    while (it.hasNext()) {
      TableFieldVO field = it.next();
      statement.append("\n        ");
      statement.append(visitor.toVQL(field.getFieldName().getFunctionParameter(), generateProperties)).append(":");
      // addTypes gets a fresh visited set for each field, so auxTypesList collects the field's
      // type and the types related to it.
      alias = UtilConverter.getIdentifier(field.getFieldType().getName(), generateProperties);
      type = field.getFieldType();
      statement.append(alias);

      //add all types related to this one
      BaseView2VQLConverter.addTypes(auxTypesList, type, new HashSet<>());

      if (it.hasNext()) {
        statement.append(",");
      }
    }
    statement.append("\n    )");

    // implementation
    if (implementationViewWrapper != null) {
      String implemAlias = ViewWrapperVO.getViewName(implementationViewWrapper);
      statement.append("\n    SET IMPLEMENTATION ");
      statement.append(UtilConverter.getIdentifier(implemAlias, generateProperties));
      // Mappings are written inside one parenthesized list, one "key = value" per line. Only the
      // key is rendered as an identifier; the value is written as it is stored.
      if (MapUtils.isNotEmpty(view.getImplementationMappings())) {
        boolean first = true;
        for (Map.Entry<String, String> entry : view.getImplementationMappings().entrySet()) {
          statement.append(first ? "(\n" : ",\n").append("        ").append(UtilConverter.getIdentifier(entry.getKey()))
              .append(" = ").append(entry.getValue());
          first = false;
        }
        statement.append("    ").append("\n)");
      }
    }

    //folder clause
    statement.append(folderClause(this.folder, "\n    ", generateProperties));

    //description clause
    statement.append(descriptionClause(this.elementDescription, "\n    ", generateProperties));

    // dependencies
    statements.addAll(VDBObject2VQLConverterUtil.toVQL(auxTypesList, generateDropStatements, schemaSupportsOrReplace, false, this.viewOptions, this.vqlProperties, this.sourceName));
    // The implementation view is converted by a fresh converter, so its statements come before
    // this interface's CREATE statement.
    if (implementationViewWrapper != null) {
      ViewVO implementationView = HierarchicalViewVO.findSubView(views, storedProcedureViews, implementationViewWrapper);
      List<String> depViews = new HierarchicalView2VQLConverter().convertView(implementationView, generateChownSentences, generateDropStatements, schemaSupportsOrReplace, views, storedProcedureViews, checkOption);
      statements.addAll(depViews);
    }

    // The interface form of DROP is used, since this view is always created as an interface here.
    if (generateDropStatements) {
      statements.add(dropViewStatement(this.viewName, true));
    }
    statements.add(statement.toString());

    //layout
    this.layoutBounds = view.getLayoutBounds();
    String boundsStmt = VDBObject2VQLConverterUtil.getLayoutVQL(
        this.layoutBounds,
        "VIEW",
        UtilConverter.getIdentifier(view.getName(), generateProperties),
        generateProperties);
    if (boundsStmt != null) {
      statements.add(boundsStmt);
    }
    // Clears the buffers and name so later conversions on this converter do not inherit the
    // interface's state.
    reset();
    return statements;
  }

  // Builds a SELECT from the buffers for a private non-set-operation child inside a set-operation
  // body. Unlike buildSelectQuery, it adds no DISTINCT, procedure parameters, USING PARAMETERS or
  // check option, and an empty select list gives "SELECT  *".
  private StringBuffer buildSelectStatement() {
    StringBuffer select = new StringBuffer();

    select.append("SELECT ");

    if (this.selectList.length() > 0) {
      select.append(this.selectList);
    } else {
      select.append(" *");
    }

    select.append(" FROM ").append(this.fromList);

    if (this.whereClause.length() > 0) {
      select.append(" WHERE ").append(this.whereClause);
    }

    if (this.groupByClause.length() > 0) {
      select.append(" GROUP BY ").append(this.groupByClause);
    }

    if (this.havingClause.length() > 0) {
      select.append(" HAVING ").append(this.havingClause);
    }

    if (this.orderByClause.length() > 0) {
      select.append(" ORDER BY ").append(this.orderByClause);
    }

    return select;
  }

  @SuppressWarnings({"checkstyle:MagicNumber", "PMD.CyclomaticComplexity"})
  private List<String> alterViewStatements(ViewVO view) {
    // Collects a layout statement and one ALTER statement holding the cache, swap, result size,
    // index, custom cache DDL and DELEGATESTATSQUERY settings. Either one is left out when it has
    // nothing to say.
    List<String> statements = new LinkedList<>();
    StringBuffer tmp = null;
    String aux = null;

    String type;
    // The type is chosen before the null check. instanceof is false for null, so a null view gets
    // "VIEW" and then an empty list.
    if (view instanceof BaseViewVO) {
      type = "TABLE";
    } else {
      type = "VIEW";
    }
    String alterViewPrefix = "ALTER " + type;

    if (view == null) {
      return statements;
    }

    boolean indexesIncluded                  = view.hasSomeIndex();

    // layout bounds (only for public views that are not base views or common table expressions)
    this.layoutBounds = null;
    // Layout bounds are only kept for public views that are neither base views nor common table
    // expressions. Otherwise the field is cleared, and getLayoutVQL receives null.
    if (view.isPublic() && !view.isBaseView() && !view.isCommonTableExpression()) {
      this.layoutBounds = view.getLayoutBounds();
    }
    //add visibility statements, if needed
    String boundsStmt = VDBObject2VQLConverterUtil.getLayoutVQL(
        this.layoutBounds,
        type,
        UtilConverter.getIdentifier(view.getName(), generateProperties),
        generateProperties);
    if (boundsStmt != null) {
      statements.add(boundsStmt);
    }

    //caching
    tmp = new StringBuffer();
    // Cache settings only apply to non-base views with a non-zero cache mode. A batch size of 0
    // and a time to live of 0 are written as DEFAULT, and -1 as NOEXPIRE. For example, a time to
    // live of 3600 gives " TIMETOLIVEINCACHE 3600".
    if (view.getCacheMode() != 0 && !(view instanceof BaseViewVO)) {
      tmp.append(" ").append(BaseView2VQLConverter.cacheStatusToVQL(view));
      Long varAux = view.getBatchSizeInCache();
      if (varAux != null) {
        if (varAux.longValue() == 0L) {
          tmp.append("\n     BATCHSIZEINCACHE DEFAULT");
        } else {
          tmp.append("\n     BATCHSIZEINCACHE ").append(varAux.toString());
        }
      }

      long ttl = view.getTtlInCache();
      aux = "";
      if (ttl == 0L) {
        aux = "DEFAULT";
      } else if (ttl == -1L) {
        aux = "NOEXPIRE";
      } else {
        aux = Long.toString(ttl);
      }
      tmp.append(" TIMETOLIVEINCACHE ").append(aux);
    }

    //swapping properties
    if (!"DEFAULT".equalsIgnoreCase(view.getSwapStatus())) {
      // Any swap status other than DEFAULT is written, and SWAPSIZE is only added for a positive
      // maximum size.
      tmp.append(" SWAP ").append(view.getSwapStatus());
      if (view.getSwapMaxSize() > 0) {
        tmp.append(" SWAPSIZE ").append(view.getSwapMaxSize());
      }
    }

    //max result size
    if (view.getResultMaxSize() > 0) {
      tmp.append(" MAXRESULTSIZE ").append(view.getResultMaxSize());
    }

    // Indexes and cache indexes
    if (indexesIncluded && !(view instanceof BaseViewVO)) {
      // Only user-defined indexes that are not propagated are written, from both the view's
      // indexes and its cache indexes, each on its own indented line.
      StringBuffer indexVQL = new StringBuffer();
      boolean hasUserDefinedIndex = false;
      if (view.hasIndexes()) {
        Map<String, IndexVO> indexes = view.getIndexes();
        for (Map.Entry<String, IndexVO> entry : indexes.entrySet()) {
          if (entry.getValue().isUserDefined() && !entry.getValue().getPropagated()) {
            indexVQL.append("\n").append(IndexVO2VQLConverter.toVQL(entry.getValue(), "    ", generateProperties));
            hasUserDefinedIndex = true;
          }
        }
      }

      if (view.hasCacheIndexes()) {
        Map<String, IndexVO> indexes = view.getCacheIndexes();
        for (Map.Entry<String, IndexVO> entry : indexes.entrySet()) {
          if (entry.getValue().isUserDefined() && !entry.getValue().getPropagated()) {
            indexVQL.append("\n").append(IndexVO2VQLConverter.toVQL(entry.getValue(), "    ", generateProperties));
            hasUserDefinedIndex = true;
          }
        }
      }

      if (hasUserDefinedIndex) {
        tmp.append(indexVQL.toString());
      }
    }

    if (view.getCustomCreateCacheTableDDL() != null && !view.getCustomCreateCacheTableDDL().equals("")
        && !(view instanceof BaseViewVO)) {
      // Single quotes in the custom DDL are escaped before it is wrapped in quotes.
      tmp.append("\n").append("    ").append("CUSTOM CACHE DDL '")
          .append(UtilConverter.escapeSimpleQuote(view.getCustomCreateCacheTableDDL())).append("'");
    }

    // delegatestatsquery
    if (view.isPublic() && !view.isBaseView() && !view.isCommonTableExpression() && !view.isDelegateStatsQuery()) {
      // Only the false value is written, because only public non-base, non-common-table-expression
      // views that disable the stats query reach this line.
      tmp.append((tmp.length() > 0) ? "\n" : "").append("    ")
          .append(" DELEGATESTATSQUERY = false");
    }


    // Create alter statement
    if (tmp.length() > 0) {
      // The ALTER prefix is inserted in front of the collected settings only when there are any.
      // For example, a view v whose only setting is a maximum result size of 500 gives "ALTER VIEW
      // v\n MAXRESULTSIZE 500".
      tmp.insert(0, alterViewPrefix + " " + UtilConverter.getIdentifier(view.getName(), generateProperties) + "\n");
      statements.add(tmp.toString());
    }

    return statements;
  }

  // Builds the DROP, CREATE, ALTER and CHOWN statements for the current converter state. The name,
  // description, folder, primary key, field properties, WITH clause and query all come from the
  // fields. The view argument only supplies procedure parameters and the ALTER settings. Ends with
  // reset so nothing reaches the next view.
  private List<String> createViewStatements(boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace,
      ViewVO view, QueryExecutionPlanVO executionPlan, int checkOption, boolean distinct, String i18n, DataMovementExecutionPlan movementplan)
          throws InvalidVDBObjectException {
    List<String> statements = new LinkedList<>();
    if (generateDropStatements) {
      // viewName is written as it is, so a state that was never loaded gives "DROP VIEW IF EXISTS
      // null CASCADE", which filterStatements drops.
      statements.add(dropViewStatement(this.viewName, this.isInterface));
    }

    StringBuilder statement = new StringBuilder();
    statement.append(createViewHeader(schemaSupportsOrReplace, false));

    //folder clause
    statement.append(folderClause(this.folder, " ", generateProperties));
    statement.append(descriptionClause(this.elementDescription, " ", generateProperties));

    if (this.primaryKey != null) {
      statement.append(Constraint2VQLConverter.toVQL(this.primaryKey.getName(), this.primaryKey.getColumns(),
          false, generateProperties));
    }

    statement.append(fieldPropertiesClause(generateProperties, this.fieldProperties));

    statement.append(" AS");
    // A formatted expression is appended directly after "AS" without a space or WITH clause, so it
    // supplies its own spacing.
    if (this.formattedExpression != null) {
      statement.append(this.formattedExpression);
    } else {
      // The generated query is prefixed by the WITH clause, which ends in a space whenever it is
      // non-empty.
      statement.append(" ").append(this.withClause).append(buildSelectQuery(view, checkOption, distinct));
    }

    // Same rule as in convertSetOperationView: the 'formatted' entry needs a formatted expression
    // and an option that is missing or "yes".
    boolean addFormatted = true;
    if (viewOptions != null && viewOptions.containsKey("includeformattedincontextclause")) {
      if (!"yes".equals(viewOptions.get("includeformattedincontextclause"))) {
        addFormatted = false;
      }
    }
    addFormatted = addFormatted && this.formattedExpression != null;

    //context
    boolean trailing = this.formattedExpression == null || !this.trailingWhitespace.matcher(this.formattedExpression).find();
    // The CONTEXT clause is built from the execution plan, i18n and data movement plan passed in
    // by the caller, which can belong to a different view than the one named in the CREATE.
    statement.append(getVQLContext(executionPlan, i18n, this.hasI18n, movementplan, generateProperties, addFormatted, trailing));
    statements.add(statement.toString());

    // Build the ALTER statements (layout, cache, indexes, stats query) if needed
    statements.addAll(alterViewStatements(view));

    //chown
    if (this.viewName != null && generateChownSentences && this.userCreator != null) {
      // CHOWN needs a loaded name and an owner. The last-modification user is added only when one
      // was recorded.
      StringBuilder chown = new StringBuilder();
      chown.append("CHOWN ").append(UtilConverter.getIdentifier(this.userCreator, generateProperties));
      chown.append(" VIEW ").append(this.viewName);
      if (this.lastModifierUser != null) {
        chown.append(" LASTMODIFICATIONUSER ")
            .append(UtilConverter.getIdentifier(this.lastModifierUser, generateProperties));
      }
      statements.add(chown.toString());
    }

    reset();
    return statements;
  }

  // Renders common table expressions into this.withClause as "WITH alias (cols) AS (query), alias2
  // AS (query) ". The trailing space lets createViewStatements append the SELECT directly. Entries
  // are looked up only in the views map, and an entry whose view is missing writes no alias or
  // query.
  private List<String> buildWithClause(Map<String, ViewWrapperVO> cte, boolean generateChownSentences, boolean generateDropStatements, boolean schemaSupportsOrReplace, Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews, int checkOption) throws InvalidVDBObjectException {
    List<String> dependencies = new LinkedList<>();
    StringBuffer stmt = new StringBuffer();
    if (cte != null && !cte.isEmpty()) {
      stmt.append("WITH ");
      for (Iterator<String> iterator = cte.keySet().iterator(); iterator.hasNext(); ) {
        String alias = iterator.next();
        ViewWrapperVO wrapper = cte.get(alias);

        ViewVO view = views.get(wrapper.getName());

        if (view != null) {
          StringBuffer subview = new StringBuffer();

          stmt.append(UtilConverter.getIdentifier(alias, this.generateProperties));
          // A select over a project gets a column list built from the project's aliases. This is
          // skipped when the project has a single parameter of type code 1 whose field name is
          // "*".
          if ("SELECT".equals(view.getType())) { // Check the project field
            SelectViewVO sview = (SelectViewVO) view;
            ViewWrapperVO boundView = sview.getBaseTableWrapper();
            ViewVO iview = views.get(boundView.getName());
            ProjectViewVO pview = null;
            ViewVO upview = null;

            if (iview != null && "PROJECT".equals(iview.getType())){ // Check information about the fields inclusion
              pview = (ProjectViewVO) iview;

              boundView = pview.getBaseTableWrapper();
              upview = HierarchicalViewVO.findSubView(views, storedProcedureViews, boundView);

              boolean hasfields = true;
              if (pview.getProjectFields().size() == 1) {
                ProjectFunctionVO f = pview.getProjectFields().get(0);
                if (f.getFunctionParameter().getType() == 1
                    && "*".equals(((FieldVO)f.getFunctionParameter()).getFieldName())) {
                  hasfields = false;
                }
              }
              if (hasfields) {
                StringBuffer projects = new StringBuffer(" (");
                for (Iterator<ProjectFunctionVO> iterator1 = pview.getProjectFields().iterator(); iterator1.hasNext(); ) {
                  ProjectFunctionVO current = iterator1.next();
                  if (current.getFunctionParameter().getType() == 1) {
                    FieldVO field = (FieldVO) current.getFunctionParameter();
                    if (field.getSubFields().isEmpty()) {
                      String fieldAlias = current.getAlias();
                      if (fieldAlias != null && !fieldAlias.equals(field.getFieldName())) {
                        boolean renamed = true;
                      }
                    } else {
                      boolean renamed = true;
                    }
                  }
                  projects.append(UtilConverter.getIdentifier(current.getAlias(), this.generateProperties));
                  if (iterator1.hasNext()) {
                    projects.append(", ");
                  }
                }
                projects.append(")");
                stmt.append(projects);
              }
            } else {
              upview = iview;
            }
            // A missing, public, common-table-expression or procedure source is referenced with
            // SELECT * FROM, plus procedure parameters where needed. A private source is inlined
            // as a subselect.
            if (upview == null || (
                upview.isCommonTableExpression()
                || upview.isPublic()
                || (upview instanceof StoredProcedureViewVO)
                )
              ) {
              // The view must be referenced because it is missing, public or within the with
              subview.append("SELECT * FROM " + viewIdentifier(upview, boundView));
              if (upview != null && upview instanceof StoredProcedureViewVO) { // Get the procedure parameters from the view if there are some
                appendProcedureParameters(subview, (StoredProcedureViewVO) upview);
              }
            } else {
              // The private view is inlined
              subview.append(subVSelectVQL(upview, views, storedProcedureViews));
            }
          }
          stmt.append(" AS ");
          // Views that are not selects, and selects for which nothing was written above, are
          // rendered whole as a subselect.
          if (subview.length() == 0) {
            subview.append(subVSelectVQL(view, views, storedProcedureViews));
          }
          UtilConverter.appendBrackets(stmt, subview.toString());
        }

        if (iterator.hasNext()) {
          stmt.append(", ");
        }
      }
      stmt.append(" ");
    }
    this.withClause = stmt;
    return dependencies;
  }

  // Builds the full query for a CREATE statement from the buffers, in this order: SELECT, FROM,
  // procedure parameters, WHERE, GROUP BY, HAVING, USING PARAMETERS, ORDER BY, and the check
  // option.
  private StringBuffer buildSelectQuery(ViewVO view, int checkOption, boolean distinct) throws InvalidVDBObjectException {
    StringBuffer select = new StringBuffer();

    select.append("SELECT ");

    // DISTINCT is skipped when a merged view already put "DISTINCT " at the start of the select
    // list (compared case-insensitively), so it never appears twice.
    if (distinct && !this.selectList.toString().toUpperCase().startsWith("DISTINCT ")) {
      select.append("DISTINCT "); // Create distinct select

    }

    if (this.selectList.length() > 0) {
      select.append(this.selectList);
    } else {
      // An empty select list, such as when only set operations or joins were merged, selects every
      // column.
      select.append("*");
    }

    select.append(" FROM ").append(this.fromList);

    // Procedure parameters go right after the FROM text when the view passed in is a stored
    // procedure view.
    if (view != null && view instanceof StoredProcedureViewVO) { // Get the procedure parameters from the view if there are some
      appendProcedureParameters(select, (StoredProcedureViewVO) view);
    }

    if (this.whereClause.length() > 0) {
      select.append(" WHERE ").append(this.whereClause);
    }

    if (this.groupByClause.length() > 0) {
      select.append(" GROUP BY ").append(this.groupByClause);
    }

    if (this.havingClause.length() > 0) {
      select.append(" HAVING ").append(this.havingClause);
    }

    // Parameters
    if (this.viewParameters != null && this.viewParameters.size() > 0) {

      // Parameters are written as "name : type" with an optional default. For example, one
      // parameter p of type int with default 5 gives " USING PARAMETERS ( p : int 5)".
      select.append(" USING PARAMETERS (");
      boolean firstParam = true;
      for (ViewParameterVO p : this.viewParameters) {
        if (firstParam) {
          firstParam = false;
          select.append(" ");
        } else {
          select.append(", ");
        }
        select.append(UtilConverter.getIdentifier(p.getName(), this.generateProperties)).append(" : ").append(p.getType());
        if (p.getDefaultValue() != null) {
          select.append(" ").append(p.getDefaultValue());
        }
      }

      select.append(")");
    }

    if (this.orderByClause.length() > 0) {
      select.append(" ORDER BY ").append(this.orderByClause);
    }

    // Codes 1, 2 and 3 add a check-option clause; any other value, including the -1 passed for
    // inner subqueries, adds nothing.
    if (1 == checkOption) {
      select.append(" WITH CHECK OPTION");

    } else if (2 == checkOption) {
      select.append(" WITH CASCADED CHECK OPTION");

    } else if (3 == checkOption) {
      select.append(" WITH LOCAL CHECK OPTION");
    }

    return select;
  }

  // The name is appended as it is, with no identifier rendering, so callers pass an already
  // rendered identifier or null.
  private static String dropViewStatement(String viewName, boolean interfc) {
    StringBuilder statement = new StringBuilder("DROP");
    if (interfc) {
        statement.append(" INTERFACE");
    }
    statement.append(" VIEW IF EXISTS ");
    statement.append(viewName);
    statement.append(" CASCADE");
    return statement.toString();
  }

  /*
   * Internal method to obtain the header of a create view statement
   */
  private String createViewHeader(boolean schemaSupportsOrReplace, boolean interfc) {
    // Reads the already rendered viewName, so loadViewState must have run for the current view
    // first; otherwise the header names "null".
    StringBuilder header = new StringBuilder("CREATE");
    if (schemaSupportsOrReplace) {
        header.append(" OR REPLACE");
    }
    if (interfc) {
        header.append(" INTERFACE");
    }
    header.append(" VIEW ").append(this.viewName);
    return header.toString();
  }


  private static String folderClause(String folder, String prefix, boolean generateProperties) {
    // A null folder and the root folder "/" both omit the clause.
    if ((folder == null) || ("/".equals(folder))) {
      return "";
    }
    return prefix + "FOLDER = "
        + UtilConverter.surroundAndEscapeLiteral(folder, generateProperties);
  }

  private static String descriptionClause(String description, String prefix, boolean generateProperties) {

    // Null and empty descriptions omit the clause; a written clause ends with a space.
    if (description == null) {
      return "";
    }

    // If the description is empty the DESCRIPTION clause is omitted
    if (StringUtils.isNotEmpty(description)) {
      StringBuilder builder = new StringBuilder();
      builder.append(prefix).append("DESCRIPTION = ").
          append(UtilConverter.surroundAndEscapeLiteral(description, generateProperties)).append(" ");
     return builder.toString();
    }

    return "";
  }

  private static String fieldPropertiesClause(boolean generateProperties,
      Map<String, List<TableFieldPropertyVO>> fieldProperties) {
    // Each field with a non-empty property list goes on its own indented line inside " (\n ...
    // \n)\n", with entries separated by ",\n". Fields whose lists are empty are skipped.
    StringBuilder sb = new StringBuilder();
    if (MapUtils.isNotEmpty(fieldProperties)) {
      sb.append(" (").append("\n");
      boolean firstElement = true;
      for (String fieldName : fieldProperties.keySet()) {
        List<TableFieldPropertyVO> properties = fieldProperties.get(fieldName);
        if (CollectionUtils.isNotEmpty(properties)) {
          if (firstElement == false) {
            sb.append(",\n");
          }
          sb.append("    ").append(UtilConverter.getIdentifier(fieldName, generateProperties));
          sb.append(TableFieldProperty2VQLConverter.toVQL(generateProperties, properties, null));
          firstElement = false;
        }
      }
      sb.append("\n");
      sb.append(")").append("\n");
    }
    return sb.toString();
  }

  // Unlike the statement builders, this takes the formatted flag straight from the view and always
  // puts a space before CONTEXT.
  private String viewContext(ViewVO view) {
    return getVQLContext(view.getQueryPlan(), view.getI18n(), hasPublicI18n(view), view.getDataMovementPlan(), this.generateProperties, view.isFormattedVQL(), true);
  }

  private static boolean hasPublicI18n(ViewVO view) {
    // The I18N entry is only written for public views whose i18n differs from the default.
    return !view.isDefaultI18n() && view.isPublic();
  }

  protected static String getVQLContext(QueryExecutionPlanVO queryplan, String i18n, boolean hasi18n, DataMovementExecutionPlan movementplan, boolean generateProperties, boolean addFormatted, boolean trailing) {

    // Entries are written in a fixed order: execution plan, I18N, data movement, then formatted,
    // separated by commas. With none of them the result is an empty string. For example, only i18n
    // "es" with a leading space gives " CONTEXT ('I18N' = 'es')". The i18n value is quoted without
    // escaping.
    StringBuilder context = new StringBuilder();
    boolean hasProperties = false;

    // Execution plan
    if (queryplan != null) {
      context.append(VDBQueryExecutionPlanVQLConverter.toVQL(queryplan, generateProperties));
      hasProperties = true;
    }

    // i18n tag
    if (hasi18n) {
      if (hasProperties) {
        context.append(", ");
      }
      context.append("'I18N' = ");
      context.append("'").append(i18n).append("'");
      hasProperties = true;
    }

    // Data movement
    if (movementplan != null) {
      String aux = VDBDataMovementPlan2VQLConverter.toVQL(movementplan, generateProperties);
      // A data movement plan that renders to empty text adds no entry and no separating comma.
      if (StringUtils.isNotEmpty(aux)) {
        if (hasProperties) {
          context.append(", ");
        }
        context.append(aux);
        hasProperties = true;
      }
    }

    // Formatted tag
    if (addFormatted) {
      if (hasProperties) {
        context.append(", ");
      }
      context.append("'formatted' = ");
      context.append("'yes'");
      hasProperties = true;
    }

    if (hasProperties) {
      StringBuilder contextVQL = new StringBuilder();
      if (trailing) {
        contextVQL.append(' ');
      }
      contextVQL.append("CONTEXT (");
      contextVQL.append(context);
      contextVQL.append(")");
      context = contextVQL;
    }

    return context.toString();
  }


  private void addOrderBy(ViewVO view) {
    // Fields are written as identifiers with ASC or DESC when set, and neither when the sort is
    // unspecified: a ascending and b descending give "a ASC, b DESC". Outer views call this before
    // merging children, so their fields come first.
    if ((view.getOrderByFields() == null) || (view.getOrderByFields().isEmpty())) {
        return;
    }

    if (this.orderByClause.length() > 0) {
      this.orderByClause.append(", ");
    }
    for (Iterator<OrderByFieldVO> iterator = view.getOrderByFields().iterator(); iterator.hasNext(); ) {
      OrderByFieldVO current = iterator.next();

      this.orderByClause.append(UtilConverter.getIdentifier(current.getFieldVO().getFieldName(), this.generateProperties));
      if (current.isAscendingSort()) {
        this.orderByClause.append(" ASC");
      } else if (current.isDescendingSort()) {
        this.orderByClause.append(" DESC");
      }
      if (iterator.hasNext()) {
        this.orderByClause.append(", ");
      }
    }
  }

  // Appends the parameter list as "(p1,p2)" with no space after commas, and "()" when there are no
  // parameters. With a hierarchical view, the parameters come from its getNextProcedureSubView
  // result when that is not null, otherwise from the given procedure.
  private void appendProcedureParameters(StringBuffer proc, StoredProcedureViewVO procedure) {
    /*
     * Use the next procedure subview of the hierarchical view if there is one,
     * otherwise the given procedure
     */
    StoredProcedureViewVO last = null;

    if (this.hierarchicalView != null) {
      last = this.hierarchicalView.getNextProcedureSubView(); // If there is no procedure remaining, use the current procedure
      if (last == null) {
          last = procedure;
      }
    } else {
      last = procedure; // use the procedure
    }

    proc.append("(");
    if (last != null && last.getParameterVOs() != null) {
      for (Iterator<FunctionParameterVO> iterator = last.getParameterVOs().iterator(); iterator.hasNext(); ) {
        FunctionParameterVO field = iterator.next();
        proc.append(this.functionVisitor.toVQL(field, this.generateProperties));
        if (iterator.hasNext()) {
          proc.append(",");
        }
      }
    }
    proc.append(")");
  }

  private String subVSelectVQL(ViewVO supView, Map<String, ViewVO> views, Map<String, StoredProcedureViewVO> storedProcedureViews) throws InvalidVDBObjectException {
    // Inline subqueries are built by SubSelect2VQLConverter against the same maps and hierarchical
    // view, using this converter's properties flag.
    SubSelect2VQLConverter converter = new SubSelect2VQLConverter(true, this.generateProperties);
    return converter.toVQL(supView, views, storedProcedureViews, this.hierarchicalView);
  }

  // Builds the subselect text of a hierarchical view's root view without creating a converter
  // instance.
  public static String getSubSelectString(HierarchicalViewVO value, IContext context) throws InvalidVDBObjectException {
    return getSubSelectString(value, value.getRootView(), context);
  }

  public static String getSubSelectString(HierarchicalViewVO hv, ViewVO sv, IContext context) throws InvalidVDBObjectException {
    // Properties are off here, and a plan stored under "subqueryPlan" in the context, if any, is
    // handed to the subselect converter.
    SubSelect2VQLConverter converter = new SubSelect2VQLConverter(true, false,
        context != null ? (ViewPlanVO) context.get("subqueryPlan") : null);
    return converter.toVQL(sv, hv.getSubViews(), hv.getStoredProcedureViews(), hv);
  }

  // Empties the clause buffers and clears the name, interface flag, folder, formatted expression
  // and primary key. The description, owners, i18n flag, parameters, field properties and layout
  // bounds are kept, and only loadViewState replaces them.
  private void reset() {
    // VQL objects
    this.withClause = new StringBuffer();
    this.selectList = new StringBuffer();
    this.fromList = new StringBuffer();
    this.whereClause = new StringBuffer();
    this.groupByClause = new StringBuffer();
    this.havingClause = new StringBuffer();
    this.orderByClause = new StringBuffer();

    this.viewName = null;
    this.isInterface = false;
    this.folder = null;

    // Other attributes
    this.formattedExpression = null;
    this.primaryKey = null;
  }
}
