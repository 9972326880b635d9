/*
 * Renders an execution plan tree as one line, or as an indented block, showing how leaf access
 * plans are combined, with the join method and the selected join cost at each join or subquery
 * node. A caller builds it with the public constructor, passes it to the root plan's accept
 * method, and then reads getResult. Each child of a combination node is printed by a fresh visitor
 * that shares the same StringBuilder but carries its own parent combination plan, side flag and
 * indentation, so text is appended in tree order. Nodes with one sub-plan are passed through
 * without adding text, leaf access plans print their cost optimization name, and wrapper, route,
 * DML, creation and MPP plans print nothing.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.JoinPlanCostVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.StoredProcedurePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateRemoteTableExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateSummaryViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DataMovementAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DeleteAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.FlattenAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.GroupByAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InterfaceAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.IntersectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.JoinAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.MinusAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.ProjectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.QueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SelectIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SelectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.StoredProcedureAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SubQueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SummaryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SummaryRecommendationsPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UnionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UpdateAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VDBAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualCacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VoidExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.embeddedmpp.MPPExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.embeddedmpp.MPPStagePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.df.DFWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.html.HTMLWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.json.JSONWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.mongodb.MongoDBRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.mongodb.MongoDBWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.my.MyWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.odbc.ODBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.RoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.salesforce.SalesforceWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.xml.XMLWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;

import java.util.Iterator;
import java.util.List;

public class JoinCostPrinterVisitor implements ExecutionPlanVisitor {

    /**
     * Output buffer created by the root visitor and handed by reference to every child visitor
     * made in appendSubNodeDetail, so all text lands in one string.
     */
    private final StringBuilder result;

    /**
     * Nearest combination node above this visitor's node, or null at the root. Unary nodes in
     * between are skipped, because appendDetailOfSubplans and the query visit pass it through
     * unchanged. isParenthesizedNode compares against it.
     */
    private final VDBAccessPlanVO ancestorCombinationPlan;

    /**
     * True when this node is the second or a later child of ancestorCombinationPlan;
     * isParenthesizedNode always brackets such a combination.
     */
    private final boolean ancestorCombinationRightSide; 

    /**
     * When true, separators become a newline plus tabs instead of a single space.
     */
    private final boolean useIndentation;

    /**
     * Prefix written after each newline separator; it grows by two tabs on the right side of each
     * join.
     */
    private final String currentIndentation;

    /**
     * Root visitor: no ancestor, left side, empty indentation and a new buffer. Read getResult
     * only after the root plan has accepted it; visiting more plans with the same instance appends
     * to the same text.
     */
    public JoinCostPrinterVisitor(final boolean useIndentation) {

        this.result = new StringBuilder();
        this.ancestorCombinationPlan = null;
        this.ancestorCombinationRightSide = false;
        this.useIndentation = useIndentation;
        this.currentIndentation = "";
    }

    /**
     * Child visitor used only by appendSubNodeDetail. It reuses the given builder rather than a
     * new one, so its output follows whatever the parent has already appended.
     */
    private JoinCostPrinterVisitor(final StringBuilder resultBuilder, 
            final VDBAccessPlanVO ancestorCombinationPlan,
            final boolean ancestorCombinationRightSide,
            final boolean useIndentation,
            final String indentation) {

        this.result = resultBuilder;
        this.ancestorCombinationPlan = ancestorCombinationPlan;
        this.ancestorCombinationRightSide = ancestorCombinationRightSide;
        this.useIndentation = useIndentation;
        this.currentIndentation = indentation;
    }

    /**
     * Returns the text built so far, which is empty if nothing has been visited.
     */
    public String getResult() {
        return this.result.toString();
    }

    /**
     * Chooses the output by sub-plan count. CollectionUtils.size counts a null list as zero, so
     * both null and empty print VOID_VIEW, and the size call in the next branch only runs on a
     * non-null list. A single sub-plan is printed with this node's own ancestor, side and
     * indentation, so a unary node such as a projection over a join adds no brackets and does not
     * break its parent's same-type chaining. Two or more sub-plans make this a combination node.
     */
    private void appendDetailOfSubplans(final VDBAccessPlanVO plan) {

        final List<ExecutionPlanVO> subPlans = plan.getSubExecutionPlans();

        if (CollectionUtils.size(subPlans) == 0) {

            this.result.append("VOID_VIEW");

        } else if (subPlans.size() == 1) { 

            appendSubNodeDetail(subPlans.get(0), this.ancestorCombinationPlan,
                    this.ancestorCombinationRightSide, this.currentIndentation);

        } else {

            appendCombinationNodeDetail(plan);
        }
    }

    /**
     * Prints the children separated by this node's operator text. Without indentation, a join
     * whose left child joins A and B and whose right child joins C and D prints as A op B op (C op
     * D), where op is the operator text. The left join stays bare because it is on the left side
     * and has the same type. The right join is bracketed. The root itself is never bracketed.
     */
    private void appendCombinationNodeDetail(final VDBAccessPlanVO plan) {

        final List<ExecutionPlanVO> subPlans = getCombinationNodeSubExecutionPlans(plan);

        if (isParenthesizedNode(plan)) {

            this.result.append('(');
        }

        // False only for the first child; it becomes true after the first separator is written, so
        // every later child counts as a right side.
        boolean combinationRightSide = false;

        final Iterator<ExecutionPlanVO> it = subPlans.iterator();

        // Each pass prints one child. The extra two tabs for a join's right child match the two
        // tabs written after the right separator, so separators inside the right branch start one
        // level deeper.
        while (it.hasNext()) {

            // type 3 is a join plan: its right side gets extra indentation
            final String newIndentation = this.currentIndentation
                    + (combinationRightSide && plan.getType() == 3 ? "\t\t" : "");

            appendSubNodeDetail(it.next(), plan, combinationRightSide, newIndentation);

            // A separator is written only between children, so nothing trails the last one.
            if (it.hasNext()) {

                appendCombinationNodeType(plan);
                combinationRightSide = true;
            }
        }

        // Uses the same test as the opening bracket, so the brackets always pair.
        if (isParenthesizedNode(plan)) {

            this.result.append(')');
        }

    }

    /**
     * subList returns a view of the first two elements, and any further sub-plans are left out of
     * the output. Other type codes keep the full list, so three children print as A op B op C, and
     * every child after the first counts as a right side.
     */
    private List<ExecutionPlanVO> getCombinationNodeSubExecutionPlans(final VDBAccessPlanVO plan) {

        final List<ExecutionPlanVO> subPlans = plan.getSubExecutionPlans();

        switch (plan.getType()) {
            // binary combination nodes: only the first two sub-plans are printed
            case 3:
            case 11:
            case 12:
            case 15:
                if (CollectionUtils.size(subPlans) > 2) {
                    return subPlans.subList(0, 2);
                }
                return subPlans;

            default:
                return subPlans;
        }
    }

    /**
     * Writes the operator between two children in a fixed order: left separator, join method if
     * there is one, plan type text, selected cost if there is one, and right separator.
     */
    private void appendCombinationNodeType(final VDBAccessPlanVO plan) {

        appendCombinationSeparator(plan, false);

        appendJoinMethodType(plan);

        this.result.append(ExecutionPlanPrinterVisitor.getVDBAccessPlanTypeToString(plan));

        appendSelectedJoinPlanCost(plan);
        appendCombinationSeparator(plan, true);

    }

    /**
     * Only join and subquery plans carry a join method. Any other combination type returns here
     * without writing, so no stray space comes before its type text.
     */
    private void appendJoinMethodType(final VDBAccessPlanVO plan) {

        int joinMethod;

        if (plan instanceof JoinAccessPlanVO) {
            joinMethod = ((JoinAccessPlanVO) plan).getJoinMethod();
        } else if (plan instanceof SubQueryAccessPlanVO) {
            joinMethod = ((SubQueryAccessPlanVO) plan).getJoinMethod();
        } else {
            return;
        }

        this.result.append(ViewExecutionPlanVO.getStringMethodType(joinMethod, 0));
        this.result.append(' ');
    }

    /**
     * With indentation, a join writes a newline, the current indentation and one tab, plus a
     * second tab for the right separator. At the root, a join's operator line therefore starts
     * with one tab and its right child with two. Other types get only the newline and the
     * indentation. Without indentation, each separator is one space.
     */
    private void appendCombinationSeparator(final VDBAccessPlanVO plan, final boolean isRightSeparator) {

        if (this.useIndentation) {

            this.result.append('\n').append(this.currentIndentation);

            if (plan.getType() == 3) {

                this.result.append('\t');

                if (isRightSeparator) {
                    this.result.append('\t');
                }
            }

        } else {

            this.result.append(' ');
        }
    }

    /**
     * A null cost from getSelectedJoinPlanCost means no cost text is written.
     */
    private void appendSelectedJoinPlanCost(final VDBAccessPlanVO plan) {

        final JoinPlanCostVO joinCost = getSelectedJoinPlanCost(plan);

        appendJoinCost(joinCost);
    }

    /**
     * Keys on the type code rather than the class. Type 3 is cast to JoinAccessPlanVO and 15 to
     * SubQueryAccessPlanVO, so a plan whose code and class disagree throws ClassCastException.
     * Every other code returns null.
     */
    public static JoinPlanCostVO getSelectedJoinPlanCost(final VDBAccessPlanVO plan) {
        if (plan.getType() == 3) {
            return ((JoinAccessPlanVO) plan).getSelectedJoinPlanCost();
        } else if (plan.getType() == 15) {
            return ((SubQueryAccessPlanVO) plan).getSelectedJoinPlanCost();
        }

        return null;
    }

    /**
     * Writes the cost as {total [left, right]}; for example, a total of 120 with branch values 40
     * and 70 gives {120 [40, 70]}. Each part is appended as its getter returns it.
     */
    private void appendJoinCost(final JoinPlanCostVO joinCost) {

        if (joinCost == null) {
            return;
        }

        this.result.append('{').append(joinCost.getTotalCostAsString()).append(" [");
        this.result.append(joinCost.getLeftBranchCostAsSelectedOption()).append(", ");
        this.result.append(joinCost.getRightBranchCostAsSelectedOption()).append("]}");
    }

    /**
     * True when this node is any later child of its ancestor combination, or a left child of a
     * combination of a different type. For example, a union that is the left child of a join is
     * bracketed, while a join that is the left child of a join is not. A node with a null ancestor
     * and a false side flag is never bracketed.
     */
    private boolean isParenthesizedNode(final VDBAccessPlanVO plan) {

        return this.ancestorCombinationRightSide
                || (this.ancestorCombinationPlan != null
                    && plan.getType() != this.ancestorCombinationPlan.getType());
    }

    /**
     * Builds a child visitor that shares this buffer and indentation flag and takes the given
     * ancestor, side and indentation, then lets the sub-node dispatch to its matching visite
     * method.
     */
    private void appendSubNodeDetail(final ExecutionPlanVO subNode, 
            final VDBAccessPlanVO ancestorCombinationPlan,
            final boolean ancestorCombinationRightSide,
            final String indentation) {

        final JoinCostPrinterVisitor visitor = new JoinCostPrinterVisitor(this.result, 
                ancestorCombinationPlan, ancestorCombinationRightSide, this.useIndentation, indentation);

        subNode.accept(visitor);
    }

    @Override
    public void visite(final BaseAccessPlanVO basePlan) {
        // Leaf access plans end the recursion and contribute their cost optimization name as
        // operand text.
        this.result.append(basePlan.getCostOptimizationName());
    }

    @Override
    public void visite(final SummaryAccessPlanVO summaryPlan) {
        this.result.append(summaryPlan.getCostOptimizationName());
    }

    @Override
    public void visite(final CacheAccessPlanVO cachePlan) {
        this.result.append(cachePlan.getCostOptimizationName());
    }

    @Override
    public void visite(final VirtualAccessPlanVO virtualPlan) {
        this.result.append(virtualPlan.getCostOptimizationName());
    }

    @Override
    public void visite(final VirtualCacheAccessPlanVO virtualCachePlan) {
        this.result.append(virtualCachePlan.getCostOptimizationName());
    }

    @Override
    public void visite(final StoredProcedureAccessPlanVO storedProcedurePlan) {
        this.result.append(storedProcedurePlan.getCostOptimizationName());
    }

    @Override
    public void visite(final DataMovementAccessPlanVO dataMovementPlan) {
        this.result.append(dataMovementPlan.getCostOptimizationName());
    }

    @Override
    public void visite(final VoidExecutionPlanVO voidExecutionPlanVO){
        // Writes the same marker that appendDetailOfSubplans writes for a node with no sub-plans.
        this.result.append("VOID_VIEW");  
    }

    @Override
    public void visite(final JoinAccessPlanVO joinPlan) {
        // Join and the node types below all go through the sub-plan count rule. Whether one of
        // them prints as an operator depends on how many children it has, not on its class.
        appendDetailOfSubplans(joinPlan);
    }

    @Override
    public void visite(final SubQueryAccessPlanVO subQueryPlan) {
        appendDetailOfSubplans(subQueryPlan);
    }

    @Override
    public void visite(final UnionAccessPlanVO unionPlan) {
        appendDetailOfSubplans(unionPlan);
    }

    @Override
    public void visite(final IntersectionAccessPlanVO intersectionPlan) {
        appendDetailOfSubplans(intersectionPlan);
    }

    @Override
    public void visite(final MinusAccessPlanVO minusPlan) {
        appendDetailOfSubplans(minusPlan);
    }

    @Override
    public void visite(final FlattenAccessPlanVO flattenPlan) {
        appendDetailOfSubplans(flattenPlan);
    }

    @Override
    public void visite(final GroupByAccessPlanVO groupByPlan) {
        appendDetailOfSubplans(groupByPlan);
    }

    @Override
    public void visite(final ProjectionAccessPlanVO projectionPlan) {
        appendDetailOfSubplans(projectionPlan);
    }

    @Override
    public void visite(final SelectionAccessPlanVO selectionPlan) {
        appendDetailOfSubplans(selectionPlan);
    }

    @Override
    public void visite(final InterfaceAccessPlanVO interfacePlan) {
        appendDetailOfSubplans(interfacePlan);
    }

    /**
     * Creation plans write no text. If one is a direct child of a combination node, the separators
     * around it are still written and its operand position is left empty.
     */
    @Override
    public void visite(final CreateRemoteTableExecutionPlanVO createRemoteTableExecutionPlanVO) {
        // Do nothing

    }

    @Override
    public void visite(final CreateSummaryViewExecutionPlanVO createSummaryViewExecutionPlan) {
        // Do nothing

    }

    /**
     * Summary recommendation plans likewise produce no text and are not descended into.
     */
    @Override
    public void visite(final SummaryRecommendationsPlanVO planVO) {
        // Do nothing
    }

    /**
     * Unwraps a query plan by one level. Its sub-plan is visited with this visitor's ancestor,
     * side and indentation, so the query node itself leaves no mark in the output. A null
     * sub-plan, or one that is not a VDB access plan, writes nothing.
     */
    @Override
    public void visite(final QueryAccessPlanVO plan) {
        ExecutionPlanVO subPlan = plan.getSubExecutionPlan();
        if (subPlan instanceof VDBAccessPlanVO) {
            appendSubNodeDetail(subPlan, this.ancestorCombinationPlan,
                    this.ancestorCombinationRightSide, this.currentIndentation);
        }

    }

    /**
     * No sub-plan of an MPP plan is visited here, so nothing beneath it reaches the output.
     */
    @Override
    public void visite(final MPPExecutionPlanVO mppExecutionPlanVO) {
        // Do nothing

    }

    /**
     * MPP stages are treated the same way as the MPP plan: no text and no descent.
     */
    @Override
    public void visite(final MPPStagePlanVO mppStagePlanVO) {
        // Do nothing

    }

    /**
     * Wrapper plans write nothing. When one is a direct child of a combination node, the
     * separators on either side are still written, leaving an empty operand.
     */
    @Override
    public void visite(final DFWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final JDBCWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final HTMLWrapperPlanVO wrapperPlan) {
        // Do nothing
    }

    @Override
    public void visite(final LDAPWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final MyWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final ODBCWrapperPlanVO wrapperPlan) {
        // Do nothing
    }

    @Override
    public void visite(final WSWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final XMLWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(JSONWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final SalesforceWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final MongoDBWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final SAPERPWrapperPlanVO sapERPPlan) {
        // Do nothing

    }

    /**
     * Writes nothing and visits no sub-plans, the same as the other wrapper visits.
     */
    @Override
    public void visite(SAPBWBapiWrapperPlanVO wrapperPlan) {

    }

    @Override
    public void visite(final SAPBWWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final OLAPWrapperPlanVO wrapperPlan) {
        // Do nothing

    }

    @Override
    public void visite(final EssbaseWrapperPlanVO essbasePlan) {
        // Do nothing

    }

    /**
     * Route plans write nothing and are not descended into, so they add no text wherever they
     * appear in the tree.
     */
    @Override
    public void visite(final SAPBWBapiRoutePlanVO routePlan) {
        // Do nothing

    }

    @Override
    public void visite(final SAPBWRoutePlanVO routePlan) {
        // Do nothing

    }

    @Override
    public void visite(final OLAPRoutePlanVO routePlan) {
        // Do nothing

    }

    @Override
    public void visite(final RoutePlanVO routePlan) {
        // Do nothing

    }

    @Override
    public void visite(final JDBCRoutePlanVO routePlan) {
        // Do nothing

    }

    @Override
    public void visite(final LDAPRoutePlanVO routePlan) {
        // Do nothing

    }

    @Override
    public void visite(final MongoDBRoutePlanVO routePlan) {
        // Do nothing

    }


    @Override
    public void visite(final SAPERPRoutePlanVO routePlan) {
        // Do nothing

    }

    @Override
    public void visite(final WSRoutePlanVO routePlan) {
        // Do nothing

    }

    @Override
    public void visite(final EssbaseRoutePlanVO routePlan) {
        // Do nothing

    }

    /**
     * Insert, update and delete plans write nothing, and any sub-plans they hold are not visited.
     */
    @Override
    public void visite(final InsertAccessPlanVO insertPlan) {
        // Do nothing

    }

    @Override
    public void visite(final UpdateAccessPlanVO updatePlan) {
        // Do nothing

    }

    @Override
    public void visite(final DeleteAccessPlanVO deletePlan) {
        // Do nothing

    }

    /**
     * Insert-into and select-into plans follow the same rule: no text and no descent.
     */
    @Override
    public void visite(InsertIntoExecutionPlanVO insertIntoPlan) {
        // Do nothing

    }

    @Override
    public void visite(SelectIntoExecutionPlanVO selectIntoPlan) {
        // Do nothing

    }

    /**
     * Stored procedure execution plans write nothing. StoredProcedureAccessPlanVO is different: it
     * is printed as a leaf with its cost optimization name.
     */
    @Override
    public void visite(StoredProcedurePlanVO executionPlan) {
		// Do nothing
	}

}
