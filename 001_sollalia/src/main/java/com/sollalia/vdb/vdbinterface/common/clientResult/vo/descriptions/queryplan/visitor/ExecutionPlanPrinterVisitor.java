/*
 * Renders a tree of execution-plan value objects as an indented, parenthesised text trace through
 * double dispatch: each plan's accept call reaches the matching visite overload, which builds its
 * text and stores it in the result field, read through getResult right after. Child plans are
 * printed by a new visitor whose tabulation has one more tab. Wrapper plans instead send their
 * properties and route plans back into this same instance, swapping the tabulation field and
 * copying result after each nested call. getPropertiesString supplies the header lines every node
 * shares. hideDynamicInformation masks runtime values with "-", and removeDynamicInformation drops
 * the lines it guards.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.JoinPlanCostVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.QueryBlockPlanInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.StoredProcedurePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.AbstractRemoteTableExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateRemoteTableExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateSummaryViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DataMovementAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DeleteAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.FlattenAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.GroupByAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.IDUAccessPlanVO;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.DeleteWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.InsertWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.SelectWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.UpdateWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implements both the plan visitor and the wrapper-properties visitor, so a wrapper plan can
 * dispatch its properties object back into the same instance and pick up the text from result. The
 * static helpers, such as the type-name tables, appendIndexes, formatNanoTime and
 * printQueryBlocks, read no instance state and take their indentation as parameters.
 */
public class ExecutionPlanPrinterVisitor implements
        ExecutionPlanVisitor, WrapperPropertiesVisitor {
	
    /**
     * Binary size units, each 1024 times the previous one: ONE_MB is 1,048,576 and ONE_EB is 2^60,
     * which still fits in a long. Within this class only the BigInteger forms are read, by
     * byteCountToDisplaySize.
     */
    public static final long ONE_KB = 1024;
    
    /**
     * BigInteger twins of the long units, built by repeated multiplication of ONE_KB_BI so that
     * each one equals its long counterpart exactly.
     */
    public static final BigInteger ONE_KB_BI = BigInteger.valueOf(ONE_KB);

    public static final long ONE_MB = ONE_KB * ONE_KB;

    public static final BigInteger ONE_MB_BI = ONE_KB_BI.multiply(ONE_KB_BI);

    public static final long ONE_GB = ONE_KB * ONE_MB;

    public static final BigInteger ONE_GB_BI = ONE_KB_BI.multiply(ONE_MB_BI);

    public static final long ONE_TB = ONE_KB * ONE_GB;

    public static final BigInteger ONE_TB_BI = ONE_KB_BI.multiply(ONE_GB_BI);

    public static final long ONE_PB = ONE_KB * ONE_TB;

    public static final BigInteger ONE_PB_BI = ONE_KB_BI.multiply(ONE_TB_BI);

    public static final long ONE_EB = ONE_KB * ONE_PB;

    public static final BigInteger ONE_EB_BI = ONE_KB_BI.multiply(ONE_PB_BI);
	
	/**
	 * Pattern used for every timestamp in the trace: abbreviated weekday and month names, day,
	 * 24-hour time, then milliseconds as a separate three-digit field, time zone and four-digit
	 * year. The constructor pairs it with an English locale so the names do not change with the
	 * default locale.
	 */
	private static final String DATE_FORMAT = "EEE MMM d HH:mm:ss SSS z yyyy";
    /**
     * Printed for negative row counts that have no special code, both for the numRows header line
     * and for the cache numOfInsertedRows line.
     */
    private static final String UNKNOWN = "unknown";
	/**
	 * Created per instance in the constructor; child visitors are built through the same
	 * constructor, so a parent and the visitors it creates never share a formatter.
	 */
	private DateFormat dateFormatter;
	/**
	 * Always two decimals with '.' as the separator whatever the default locale; the pattern has
	 * no grouping, so 1234.567 prints as 1234.57 and 0.5 as 0.50. Used for estimatedRowSizeBytes
	 * and queryCost.
	 */
	private DecimalFormat decimalFormatter;

	/**
	 * Indentation written before each line of the current node; every nesting level adds one tab.
	 * Child plan visitors receive it through the private constructor, while
	 * getPrefix(WrapperPlanVO) and getRoutePlans overwrite it on this instance, the latter
	 * restoring it before returning.
	 */
	String tabulation;
	/**
	 * Text of the most recent visite call. Nested visits made through this same instance overwrite
	 * it, so each caller copies it right after the accept that produced it; it stays null until
	 * the first visit.
	 */
	String result;
	
	/**
	 * When set, timing and connection values are still listed but shown as "-", and plan names
	 * starting with an underscore are masked.
	 */
	boolean hideDynamicInformation;
	/**
	 * When set, runtime lines such as start and end times, row counts, tuple counters, nano-time
	 * measurements and connection details are omitted entirely; wherever both flags guard the same
	 * line this check is made first, so hiding has no further effect there.
	 */
	boolean removeDynamicInformation;
	
	/**
	 * Public constructors always start with empty indentation; deeper levels are only reached
	 * through the private constructor used for child visitors.
	 */
	public ExecutionPlanPrinterVisitor(boolean hideDynamicInformation, boolean removeDynamicInformation) {
		this("", hideDynamicInformation, removeDynamicInformation);
	}

	public ExecutionPlanPrinterVisitor(boolean hideDynamicInformation) {
		this("", hideDynamicInformation, false);
	}
	
	public ExecutionPlanPrinterVisitor() {
		this("", false, false);
	}
	
	/**
	 * Used for child visitors so that the deeper tabulation and both flags propagate down the
	 * whole tree.
	 */
	private ExecutionPlanPrinterVisitor(String tabulation, boolean hideDynamicInformation, boolean removeDynamicInformation) {
		this.tabulation = tabulation;
		this.hideDynamicInformation = hideDynamicInformation;
		this.removeDynamicInformation = removeDynamicInformation;
		dateFormatter = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
		// The decimal separator is set explicitly so values use a point even where the default
		// locale uses a comma.
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
		decimalFormatSymbols.setDecimalSeparator('.');
		decimalFormatter = new DecimalFormat("#0.00", decimalFormatSymbols);
	}

	/**
	 * Returns the text of the last visited node, or null if nothing has been visited yet.
	 */
	public String getResult() {
		return result;
	}
	

	/**
	 * Resolves the display name of a VDB access plan from its numeric type. Only type 3 reads a
	 * join type, which requires such a plan to be a JoinAccessPlanVO or the cast throws; a join
	 * plan yields the join type text from ViewExecutionPlanVO followed by " JOIN".
	 */
	public static String getVDBAccessPlanTypeToString(VDBAccessPlanVO executionPlanVO) {

        // -1 tells the two-argument overload to omit the join type qualifier.
        int joinType = -1;
        // 3 is the join plan type
        if (executionPlanVO.getType() == 3) {
            joinType = ((JoinAccessPlanVO) executionPlanVO).getJoinType();
        }

        return getVDBAccessPlanTypeToString(executionPlanVO.getType(), joinType);
    }

    /**
     * Returns the {@link #getVDBAccessPlanTypeToString(int, int) plan type as string} used for
     * this method the joinType will be not considered
     *
     * @param type the plan type
     * @return the plan type name or null if it is unknown
     * @deprecated use {@linkplain #getVDBAccessPlanTypeToString(int, int)} instead
     */
    @Deprecated
    public static String getVDBAccessPlanTypeToString(final int type) {
        return getVDBAccessPlanTypeToString(type, -1);
    }

    /**
     * Returns the plan type as string
     *
     * @param type     the plan type
     * @param joinType in case of joins the join type string, can be -1 if not relative
     * @return the plan type name or null if it is unknown
     */
	public static String getVDBAccessPlanTypeToString(final int type, final int joinType) {
		 // Maps numeric VDB plan types to header text. Type 9 and any value outside 0 to 21 give
		 // null, which the callers concatenate as the literal text null, e.g. "null PLAN (". Types
		 // 8 and 14 both print as CACHE, so the header alone does not tell them apart.
		 switch(type){
         case 0:
         	return "PROJECTION";
         case 1:
         	return "SELECTION";
         case 2:
    		return "UNION";
         case 3:
        	// With joinType -1 only " JOIN" remains, leading space included; otherwise the join
        	// type text from ViewExecutionPlanVO is placed in front of it.
        	return ((joinType != -1) ? ViewExecutionPlanVO.getStringJoinType(joinType):"") +" JOIN";
         case 4:
    		return "GROUPBY";
         case 5:
    		return "FLATTEN";
         case 6:
    		return "BASE";
         case 7:
    		return "VIRTUAL";
         case 8:
     		return "CACHE";
         case 10:
    		return "STORED_PROCEDURE";
         case 11:
    		return "INTERSECTION";
         case 12:
    		return "MINUS";
         case 13:
    		return "INTERFACE";
         case 14:
   		 	return "CACHE";
         case 15:
   		 	return "SEMIJOIN";
         case 16:
       		return "DATA_MOVEMENT";
         case 17:
       		return "VOID";
         case 18:
     		return "CREATE REMOTE TABLE";
         case 19:
        	return "INSERT INTO";
         case 20:
      		return "CREATE SUMMARY VIEW";
         case 21:
     		return "SUMMARY";
         default: return null;
		}
	}
	
	/**
	 * Header names for insert, update and delete plans, keyed by constants on IDUAccessPlanVO; any
	 * other value gives null, which the IDU visits print as "null PLAN (".
	 */
	public static String getIDUAccessPlanTypeToString(final int type) {
		 switch(type){
        case IDUAccessPlanVO.VIEW:
       	 	return "VIEW";
        case IDUAccessPlanVO.BASE_VIEW:
	   		 return "BASE";
        case IDUAccessPlanVO.PROJECT_VIEW:
	        return "PROJECTION";
        case IDUAccessPlanVO.SELECT_VIEW:		
	        return "SELECTION";
        default: return null;
		}
	}
	
	/**
	 * Header names for wrapper plans; getPrefix(WrapperPlanVO) appends " WRAPPER (", so an
	 * unmapped type produces "null WRAPPER (". Type 5 is matched by its literal value rather than
	 * a named constant.
	 */
	public static String getWrapperPlanTypeToString(final int type) {
		 switch(type){
			case WrapperPlanVO.DF_WRAPPER_PLAN:
		       	return "DF";
			case WrapperPlanVO.XML_WRAPPER_PLAN:
		        return "XML";
			case WrapperPlanVO.JDBC_WRAPPER_PLAN:
			   	return "JDBC";
			case WrapperPlanVO.ODBC_WRAPPER_PLAN:
			   	return "ODBC";
			case 5:
			   	return "ITP";
			case WrapperPlanVO.WS_WRAPPER_PLAN:
			   	return "WS";
			case WrapperPlanVO.CUSTOM_WRAPPER_PLAN:
			   	return "CUSTOM";
			case WrapperPlanVO.VDB_WRAPPER_PLAN:
			   	return "VDB";
			case WrapperPlanVO.JSON_WRAPPER_PLAN:
			   	return "JSON";
			case WrapperPlanVO.LDAP_WRAPPER_PLAN:
				return "LDAP";
			case WrapperPlanVO.SAPERP_WRAPPER_PLAN:
				return "SAPERP";
			case WrapperPlanVO.SAPBW_WRAPPER_PLAN:
				return "SAPBW";
			case WrapperPlanVO.OLAP_WRAPPER_PLAN:
				return "OLAP";
			case WrapperPlanVO.ESSBASE_WRAPPER_PLAN:
				return "ESSBASE";
			case WrapperPlanVO.SAPBW_BAPI_WRAPPER_PLAN:
				return "SAPBWBAPI";
			case WrapperPlanVO.SALESFORCE_WRAPPER_PLAN:
				return "SALESFORCE";
			case WrapperPlanVO.MONGODB_WRAPPER_PLAN:
				return "MONGODB";
			default: return null;
		}
	}
	
	/**
	 * Names for the plan state codes on ExecutionPlanVO; an unmapped code yields null, and the
	 * header line then reads "state = null".
	 */
	public static String getStateString(int state) {
		 switch(state){
            case ExecutionPlanVO.OK:
                return "OK";
	        case ExecutionPlanVO.ERROR:
	            return "ERROR";
            case ExecutionPlanVO.THREAD_TIMEOUT:
                return "THREAD_TIMEOUT";                
            case ExecutionPlanVO.INIT:
                return "INIT";                                
	        case ExecutionPlanVO.WITHOUT_RESULT:
	            return "WITHOUT_RESULT";
	        case ExecutionPlanVO.NO_CREATED_ACCESS:
	        	return "NO_CREATED_ACCESS";
	        case ExecutionPlanVO.TOO_MANY_WORKS_TIMEOUT:
	        	return "TOO_MANY_WORKS_TIMEOUT";	        	
	        case ExecutionPlanVO.PROCESSING:
	        	return "PROCESSING";
			case ExecutionPlanVO.PARSE_ERROR:
				return "PARSE_ERROR";
			case ExecutionPlanVO.INVALID_ROUTE:
				return "INVALID_ROUTE";
			case ExecutionPlanVO.INTERRUPTED_CONNECTION:
				return "INTERRUPTED_CONNECTION";
			case ExecutionPlanVO.CONNECTION_ERROR:
				return "CONNECTION_ERROR";
            case ExecutionPlanVO.STOPPED:
                return "STOPPED";
            case ExecutionPlanVO.QUERY_TIMEOUT:
                return "QUERY_TIMEOUT";
            case ExecutionPlanVO.LICENSE_QUERY_TIMEOUT:
            	return "LICENSE_QUERY_TIMEOUT";
            case ExecutionPlanVO.ROW_LIMIT_REACHED:
                return "ROW_LIMIT_REACHED";
            case ExecutionPlanVO.INTERFACE_NOT_IMPLEMENTED:
                return "INTERFACE_NOT_IMPLEMENTED";
            case ExecutionPlanVO.ENOUGH_ROWS_RETRIEVED:
                return "ENOUGH_ROWS_RETRIEVED";
            case ExecutionPlanVO.INCOMPATIBLE_QUERY_VIEW:
                return "INCOMPATIBLE_QUERY_VIEW";
            case ExecutionPlanVO.CACHE_LOAD_ERROR:
            	return "CACHE_LOAD_ERROR";
            default: return null;
		}
	}

	/**
	 * Header names for route plans. The generic ROUTE_PLAN kind takes its name from the route
	 * object itself, which requires that plan to be a RoutePlanVO with a non-null route. Unmapped
	 * kinds return null and print as "null ROUTE (".
	 */
	public static String getRoutePlanTypeToString(AbstractRoutePlanVO routePlanVO) {
		switch (routePlanVO.getType()) {
		case AbstractRoutePlanVO.ROUTE_PLAN:
			return ((RoutePlanVO) routePlanVO).getRoute().getType();
		case AbstractRoutePlanVO.JDBC_ROUTE_PLAN:
			return "JDBC";
		case AbstractRoutePlanVO.VDB_ROUTE_PLAN:
			return "VDB";
		case AbstractRoutePlanVO.WS_ROUTE_PLAN:
			return "WS";
		case AbstractRoutePlanVO.LDAP_ROUTE_PLAN:
			return "LDAP";
		case AbstractRoutePlanVO.SAPERP_ROUTE_PLAN:
			return "SAPERP";
		case AbstractRoutePlanVO.SAPBW_ROUTE_PLAN:
			return "SAPBW";
		case AbstractRoutePlanVO.OLAP_ROUTE_PLAN:
			return "OLAP";
		case AbstractRoutePlanVO.ESSBASE_ROUTE_PLAN:
			return "ESSBASE";
		case AbstractRoutePlanVO.SAPBW_BAPI_ROUTE_PLAN:
			return "SAPBWBAPI";
		case AbstractRoutePlanVO.MONGODB_ROUTE_PLAN:
			return "MONGODB";
		default:
			return null;
		}
	}

	
	/**
	 * Base view access: common prefix, the optional cost optimization name, the index list
	 * unqualified because isRemote is false, then getSufix with child plans, the cache block and
	 * the closing parenthesis. The separator puts each extra line one tab deeper than the header.
	 */
	@Override
	public void visite(BaseAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		String prefijo = tabulation + "\t";
		String separadorIntermedio = "\n" + prefijo;
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		appendCostOptimizationName(sb, executionPlanVO.getCostOptimizationName());
		appendIndexes(sb, separadorIntermedio, executionPlanVO.getDatabase(), false,
			executionPlanVO.getIndexes());
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}
	
	/**
	 * Prints exactly like a base access plan: same prefix, cost optimization name, unqualified
	 * indexes and suffix.
	 */
	@Override
	public void visite(SummaryAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		String prefijo = tabulation + "\t";
		String separadorIntermedio = "\n" + prefijo;
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		appendCostOptimizationName(sb, executionPlanVO.getCostOptimizationName());
		appendIndexes(sb, separadorIntermedio, executionPlanVO.getDatabase(), false,
			executionPlanVO.getIndexes());
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}

	/**
	 * Cache access adds the cache database URI, the SQL sentence and its parameters after the
	 * indexes; these three lines are always printed, reading null when a value is missing.
	 */
	@Override
	public void visite(CacheAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		// Places these lines one level inside the plan header, the same depth the prefix uses for
		// its own lines.
		String separadorIntermedio = "\n\t" + tabulation;
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		appendCostOptimizationName(sb, executionPlanVO.getCostOptimizationName());
		appendIndexes(sb, separadorIntermedio, executionPlanVO.getDatabase(), false,
			executionPlanVO.getIndexes());
		sb.append(separadorIntermedio);
		sb.append("DBUri = ").append(executionPlanVO.getDBURI());
		sb.append(separadorIntermedio);
		sb.append("SQLSentence = ").append(executionPlanVO.getSQLSentence());
		sb.append(separadorIntermedio).append("parameters = ").append(executionPlanVO.getParameters());
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}

    /**
     * Skips null, empty and whitespace-only names. It indents from the tabulation field rather
     * than a parameter, so it must run while that field holds the current plan's level, which is
     * the case inside every visite that calls it.
     */
    private void appendCostOptimizationName(StringBuilder sb, String costOptimizationName) {
        if (StringUtils.isBlank(costOptimizationName)) {
            return;
        }
        sb.append('\n').append('\t').append(tabulation).append("costOptimizationName = ").append(costOptimizationName);

    }

    /**
     * Public entry point that prints index names in the map's own iteration order; the private
     * overload handles the null and empty cases.
     */
    public static void appendIndexes(StringBuilder sb, String separadorIntermedio,
        String databaseName, boolean isRemote, Map<ElementReferenceVO, Set<IndexVO>> indexes) {

        appendIndexes(sb, separadorIntermedio, databaseName, isRemote, indexes, false);
    }

    /**
     * Same output but with the index names sorted, so tests get a stable order whatever order the
     * map iterates in.
     */
    public static void appendIndexesForTest(StringBuilder sb, String separadorIntermedio,
        String databaseName, boolean isRemote, Map<ElementReferenceVO, Set<IndexVO>> indexes) {

        appendIndexes(sb, separadorIntermedio, databaseName, isRemote, indexes, true);
    }

    /**
     * @param testing if is true then a sort of the indexes list is done to avoid the potential
     * problem of ambiguous order in which the map keys are retrieved
     */
    private static void appendIndexes(StringBuilder sb, String separadorIntermedio,
        String databaseName, boolean isRemote, Map<ElementReferenceVO, Set<IndexVO>> indexes,
        boolean testing) {

        // A null map prints nothing, while an empty map prints "indexes = []", so the trace
        // distinguishes unknown index data from a view that has no indexes.
        if (indexes == null) {
            return;
        }
        if (indexes.isEmpty()) {
            sb.append(separadorIntermedio).append("indexes = []");
            return;
        }

        // Names are flattened across all indexed elements, one entry per index, so two elements
        // with two indexes each yield four names.
        List<String> indexNames = getQualifiedIndexNames(indexes, databaseName, isRemote);

        if (testing) {
            Collections.sort(indexNames);
        }

        // The list prints through List.toString, e.g. "indexes = [pk, idx_date]".
        sb.append(separadorIntermedio).append("indexes = ").append(indexNames);
    }

    /**
     * Flattens every index of every indexed element into one list of names. Local indexes keep
     * their bare name; for remote ones the element name is prefixed, and also the element's
     * database when it differs from databaseName. Example: databaseName sales, element hr.emp and
     * index pk give hr.emp.pk, element sales.emp gives emp.pk, and a non-remote call gives pk.
     * Each value set must be non-null, since it is iterated directly.
     */
    public static List<String> getQualifiedIndexNames(Map<ElementReferenceVO, Set<IndexVO>> indexes,
        String databaseName, boolean isRemote) {

        // Sized by the number of indexed elements; the list grows when elements carry several
        // indexes.
        List<String> indexNames = new ArrayList<>(indexes.size());
        for (Entry<ElementReferenceVO, Set<IndexVO>> indexEntry : indexes.entrySet()) {

            ElementReferenceVO indexedElement = indexEntry.getKey();
            for (IndexVO index : indexEntry.getValue()) {

                String indexName = index.getName();
                // An element without a name leaves the index unqualified even for remote indexes,
                // and a null element database skips the database prefix.
                if (isRemote && indexedElement.getName() != null) {
                    indexName = indexedElement.getName() + '.' + indexName;
                    if (indexedElement.getDatabase() != null
                        && !StringUtils.equals(databaseName, indexedElement.getDatabase())) {

                        indexName = indexedElement.getDatabase() + '.' + indexName;
                    }
                }
                indexNames.add(indexName);
            }
        }
        return indexNames;
    }
	
	/**
	 * Flatten plan: subview alias when present, then the flattened fields. The separator appended
	 * before the alias check guarantees that flattenedFields starts a new line in both cases,
	 * because the alias line ends with its own separator.
	 */
	@Override
	public void visite(FlattenAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO,tabulation));
		String separadorIntermedio = "\n\t"+tabulation;
		sb.append(separadorIntermedio);
		if (executionPlanVO.getSubViewAlias()!=null) {
			sb.append("subviewAlias = "+executionPlanVO.getSubViewAlias()).append(separadorIntermedio);
		}		
		sb.append("flattenedFields = ").append(executionPlanVO.getFlattenedFields());
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}

	/**
	 * Group-by plan: grouping and projected fields are always printed, the having condition shows
	 * "none" when absent, and the execution strategy is only shown when non-zero, named by
	 * ViewExecutionPlanVO.
	 */
	@Override
	public void visite(GroupByAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		String separadorIntermedio = "\n\t"+tabulation;
		sb.append(separadorIntermedio).append("group by fields = ").append(executionPlanVO.getGroupByFields());
		sb.append(separadorIntermedio).append("projectedFields = ").append(executionPlanVO.getProjectedFields());
		sb.append(separadorIntermedio).append("havingCondition = "
				+ (executionPlanVO.getHavingCondition()!=null?
				executionPlanVO.getHavingCondition():"none"));
		if (executionPlanVO.getStrategy() != 0) {
			sb.append(separadorIntermedio).append("executionStrategy = ").append(ViewExecutionPlanVO.getStringExecutionStrategy(executionPlanVO.getStrategy()));
		}
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}

	/**
	 * Join lines follow a fixed order: optional nested-join time, join method type, the selected
	 * cost from appendJoinPlanCostInfo, strategy, join fields or condition, then method-specific
	 * lines for merge (3) and nested (1) joins. Other join methods print no extra section.
	 */
	@Override
	public void visite(JoinAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		String separadorIntermedio = "\n\t"+tabulation;

        // The nested-join time is listed only when runtime data is kept and a time was recorded;
        // formatNanoTime chooses ns or ms.
        if (!removeDynamicInformation && executionPlanVO.getNJoinNanoTime() != null) {
            sb.append(separadorIntermedio).append("nJoinTime = ")
                .append(formatNanoTime(executionPlanVO.getNJoinNanoTime()));
        }

		sb
			.append(separadorIntermedio)
				.append("type = ").
				append(ViewExecutionPlanVO.getStringMethodType(executionPlanVO.getJoinMethod(), executionPlanVO.getNestedParallelNumber()));
        appendJoinPlanCostInfo(sb, separadorIntermedio, executionPlanVO);
		if (executionPlanVO.getStrategy() != 0) {
			sb.append(separadorIntermedio)
			   .append("executionStrategy = ").append(ViewExecutionPlanVO.getStringExecutionStrategy(executionPlanVO.getStrategy()));
		}
		// getFstJoinFields must be non-null. "none" appears only when there are neither join
		// fields nor a general condition; otherwise the field lines and the condition line print
		// independently, so a join can show both.
		if (executionPlanVO.getFstJoinFields().isEmpty() && executionPlanVO.getJoinCondition() == null) {
			sb.append(separadorIntermedio).append("joinCondition = none");
		} else {
			// The first fields, second fields and operators are printed together whenever first
			// fields exist; the other two lists are not checked on their own.
			if(executionPlanVO.getFstJoinFields().size()!=0){
				sb.append(separadorIntermedio).append("fstJoinFields = ").append(executionPlanVO.getFstJoinFields());
				sb.append(separadorIntermedio).append("sndJoinFields = ").append(executionPlanVO.getSndJoinFields());
				sb.append(separadorIntermedio).append("joinOperators = ").append(executionPlanVO.getJoinOperators());
			}
			if (executionPlanVO.getJoinCondition() != null){
				sb.append(separadorIntermedio).append("joinCondition = ").append(executionPlanVO.getJoinCondition());
			}
		}
		// 3: merge join method
		if(3 == executionPlanVO.getJoinMethod()){
			sb.append(separadorIntermedio)
			   .append("fstOrderByFields = ").append(executionPlanVO.getFstOrderByFields());
			sb.append(separadorIntermedio)
			   .append("sndOrderByFields = ").append(executionPlanVO.getSndOrderByFields());
		}
	
		// 1: nested join method
		if (1 == executionPlanVO.getJoinMethod()) {
			// additionalSubPlans counts correct plus erroneous subplans, so 4 correct and 1
			// erroneous print 5 and then 1.
			sb.append(separadorIntermedio)
			.append("additionalSubPlans = ")
			.append(executionPlanVO.getNumCorrectSubPlans()+executionPlanVO.getNumErrorSubPlans());
			sb.append(separadorIntermedio)
			.append("additionalErroneousSubPlans = ")
			.append(executionPlanVO.getNumErrorSubPlans());
		}
		
		sb.append(getSufix(executionPlanVO, tabulation));
		
		result = sb.toString();
	}

    /**
     * Adds the optimizer's selected join cost: the total, then the left and right branch costs as
     * text from JoinPlanCostVO. Nothing is written when no cost was selected. Being static, it
     * takes the separator explicitly instead of reading the tabulation field.
     */
    public static void appendJoinPlanCostInfo(StringBuilder sb, String separadorIntermedio,
        JoinAccessPlanVO joinAccessPlanVO) {

        if (joinAccessPlanVO.getSelectedJoinPlanCost() == null) {
            return;
        }
        JoinPlanCostVO selectedJoinPlanCost = joinAccessPlanVO.getSelectedJoinPlanCost();
        sb
        .append(separadorIntermedio)
            .append("totalJoinCost = ").append(selectedJoinPlanCost.getTotalCostAsString());
        sb
        .append(separadorIntermedio)
            .append("fstJoinCost = ").append(selectedJoinPlanCost.getLeftBranchCostAsSelectedOption());
        sb
        .append(separadorIntermedio)
            .append("sndJoinCost = ").append(selectedJoinPlanCost.getRightBranchCostAsSelectedOption());
    }
	
	/**
	 * Subquery plan: its type, the single-row flag and the subquery condition ("none" when absent)
	 * come first, then condition lists, probes and dependencies, each only when present and, for
	 * lists, non-empty. The join part follows the join visit's logic without cost, strategy or
	 * timing lines and labels the method "joinType".
	 */
	@Override
	public void visite(SubQueryAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();

		sb.append(getPrefix(executionPlanVO, tabulation));
		String separadorIntermedio = "\n\t"+tabulation;

		
		sb.append(separadorIntermedio).append("subQueryType = "+executionPlanVO.getSubQueryType());
		sb.append(separadorIntermedio).append("max1row = "+executionPlanVO.isMax1Row());
		sb.append(separadorIntermedio).append("subQueryCondition = "+
			(executionPlanVO.getSubQueryCondition() != null ? executionPlanVO.getSubQueryCondition() : "none"));
		

		if(executionPlanVO.getNoSubQueryConditions()!=null && executionPlanVO.getNoSubQueryConditions().size()>0){
			sb.append(separadorIntermedio).append("noSubQueryCondition = "+executionPlanVO.getNoSubQueryConditions());
		}
		if(executionPlanVO.getNoSubQueryORConditions()!=null && executionPlanVO.getNoSubQueryORConditions().size()>0){
			sb.append(separadorIntermedio).append("noSubQueryORCondition = "+executionPlanVO.getNoSubQueryORConditions());
		}
		
		if(executionPlanVO.getProbe()!=null){
			sb.append(separadorIntermedio).append("probe = "+executionPlanVO.getProbe());
		}
		// The internal probe is shown only when it differs by equals from the probe, so an
		// identical probe is listed once.
		if(executionPlanVO.getInternalProbe()!=null && !executionPlanVO.getInternalProbe().equals(executionPlanVO.getProbe())){
			sb.append(separadorIntermedio).append("internalProbe = "+executionPlanVO.getInternalProbe());
		}
		if(executionPlanVO.getProbeDependency()!=null ){
			sb.append(separadorIntermedio).append("probeDependency = "+ executionPlanVO.getProbeDependency());
		}
		if(executionPlanVO.getProbeORDependencies()!=null && executionPlanVO.getProbeORDependencies().size()>0){
			sb.append(separadorIntermedio).append("probeOrDependencies = "+executionPlanVO.getProbeORDependencies());
		}
		if(executionPlanVO.getAndDependecy()!=null) {
			sb.append(separadorIntermedio).append("andDependency = "+executionPlanVO.getAndDependecy());
		}
		if(executionPlanVO.getOrDependencies()!=null && executionPlanVO.getOrDependencies().size()>0) {
			sb.append(separadorIntermedio).append("orDependencies = "+executionPlanVO.getOrDependencies());
		}
		

		sb.append(separadorIntermedio)
			.append("joinType = ").
			append(ViewExecutionPlanVO.getStringMethodType(executionPlanVO.getJoinMethod(), executionPlanVO.getNestedParallelNumber()));
		if (executionPlanVO.getFstJoinFields().isEmpty() && executionPlanVO.getJoinCondition() == null) {
			sb.append(separadorIntermedio).append("joinCondition = none");
		} else {
			if(executionPlanVO.getFstJoinFields().size()!=0){
				sb.append(separadorIntermedio).append("fstJoinFields = ").append(executionPlanVO.getFstJoinFields());
				sb.append(separadorIntermedio).append("sndJoinFields = ").append(executionPlanVO.getSndJoinFields());
				sb.append(separadorIntermedio).append("joinOperators = ").append(executionPlanVO.getJoinOperators());
			}
			if (executionPlanVO.getJoinCondition() != null){
				sb.append(separadorIntermedio).append("joinCondition = ").append(executionPlanVO.getJoinCondition());
			}
		}
		// Merge join (method 3) lists the order-by fields of both sides.
		if(3 == executionPlanVO.getJoinMethod()){
			sb.append(separadorIntermedio)
				.append("fstOrderByFields = ").append(executionPlanVO.getFstOrderByFields());
			sb.append(separadorIntermedio)
				.append("sndOrderByFields = ").append(executionPlanVO.getSndOrderByFields());
		}
	
		// Nested join (method 1) reports subplan counts, total first: 2 correct and 0 erroneous
		// print 2 and then 0.
		if (1 == executionPlanVO.getJoinMethod()) {
			sb.append(separadorIntermedio)
			.append("additionalSubPlans = ")
			.append(executionPlanVO.getNumCorrectSubPlans()+executionPlanVO.getNumErrorSubPlans());
			sb.append(separadorIntermedio)
			.append("additionalErroneousSubPlans = ")
			.append(executionPlanVO.getNumErrorSubPlans());
		}
		
		sb.append(getSufix(executionPlanVO, tabulation));
		
		result = sb.toString();
	}

	/**
	 * Projection plan: common prefix plus the projected fields.
	 */
	@Override
	public void visite(ProjectionAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		String separadorIntermedio = "\n"+"\t"+tabulation;
		sb.append(separadorIntermedio).append("projectedFields = ").append(executionPlanVO.getProjectedFields());
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}

	/**
	 * Selection plan: common prefix plus the selection condition, printed even when it is null.
	 */
	@Override
	public void visite(SelectionAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		String separadorFinal = "\n\t"+tabulation;
		sb.append(separadorFinal).append("selectCondition = ").append(executionPlanVO.getSelectCondition());
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}

	/**
	 * Set-operation and interface plans have no attributes of their own here, so only the prefix
	 * and suffix are printed; the next three visits do the same.
	 */
	@Override
	public void visite(UnionAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}
	
	@Override
	public void visite(IntersectionAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}
	
	@Override
	public void visite(MinusAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}

	@Override
	public void visite(InterfaceAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		sb.append(getPrefix(executionPlanVO, tabulation));
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}
	
	/**
	 * Virtual view access: view type, summaryAccess, cost optimization name and indexes.
	 * isDelegatedCombination is passed as isRemote, so indexes of a delegated combination print
	 * qualified by element name and, when it differs, by database, as in getQualifiedIndexNames.
	 */
	@Override
	public void visite(VirtualAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		String separadorFinal = "\n\t"+tabulation;
		sb.append(separadorFinal).append("viewType = ").append(executionPlanVO.getViewType());
		// The line is printed only when the flag is true, so it always reads "summaryAccess =
		// true".
		if (executionPlanVO.isSummaryAccess()) {
			sb.append(separadorFinal).append("summaryAccess = ").
						append(executionPlanVO.isSummaryAccess());
		}
        appendCostOptimizationName(sb, executionPlanVO.getCostOptimizationName());
        appendIndexes(sb, separadorFinal, executionPlanVO.getDatabase(),
            executionPlanVO.isDelegatedCombination(), executionPlanVO.getIndexes());
		sb.append(getSufix(executionPlanVO, tabulation));
		
		result = sb.toString();
	}
	
	/**
	 * Prints the same lines as the virtual access visit, for a cached virtual view.
	 */
	@Override
	public void visite(VirtualCacheAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(executionPlanVO, tabulation));
		String separadorFinal = "\n\t"+tabulation;
		sb.append(separadorFinal).append("viewType = ").append(executionPlanVO.getViewType());
		if (executionPlanVO.isSummaryAccess()) {
			sb.append(separadorFinal).append("summaryAccess = ").
						append(executionPlanVO.isSummaryAccess());
		}
        appendCostOptimizationName(sb, executionPlanVO.getCostOptimizationName());
        appendIndexes(sb, separadorFinal, executionPlanVO.getDatabase(),
            executionPlanVO.isDelegatedCombination(), executionPlanVO.getIndexes());
		sb.append(getSufix(executionPlanVO, tabulation));

		result = sb.toString();
	}
	/**
	 * Stored procedure access: common prefix, cost optimization name and suffix; no index list is
	 * printed.
	 */
	@Override
	public void visite(StoredProcedureAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		sb.append(getPrefix(executionPlanVO, tabulation));
		appendCostOptimizationName(sb, executionPlanVO.getCostOptimizationName());				
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();		
	}

	/**
	 * Data movement: the temporary table name and the bulk load flag, one tab inside the header,
	 * between prefix and suffix.
	 */
	@Override
	public void visite(DataMovementAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		sb.append(getPrefix(executionPlanVO, tabulation));
		
		String tabulationSuf = tabulation+"\t";
		String separator = "\n" + tabulationSuf;
		sb.append(separator).append("temporal table name = ").append(executionPlanVO.getTempTableName());
		sb.append(separator).append("bulkLoad = ").append(executionPlanVO.isBulkLoad());
		
		sb.append(getSufix(executionPlanVO, tabulation));
		result = sb.toString();
	}
	
	/**
	 * Builds the header lines shared by every node, each starting on a new line at the given
	 * indentation: name, database, datasource for routes, timing and row count, state, completion
	 * flag and error messages. The tabulation parameter shadows the field, so callers choose the
	 * depth. getName must be non-null, since startsWith is called on it when hiding.
	 */
	public String getPropertiesString(final ExecutionPlanVO executionPlanVO, final String tabulation) {
		StringBuilder sb = new StringBuilder();
		String separator = "\n" + tabulation;

		sb.append(separator).append("name = ");
        // Underscore-prefixed names are masked with "-" only when hiding; other names always
        // print.
        if (hideDynamicInformation && executionPlanVO.getName().startsWith("_")) {
            sb.append("-");
        } else {
		    sb.append(executionPlanVO.getName());
        }
		
		if(executionPlanVO.getDatabase() != null) {
			sb.append(separator).append("database = ");
			sb.append(executionPlanVO.getDatabase());
		}
		
		// Route plans add datasource name and database only when both are known, so a route never
		// shows one without the other.
		if (executionPlanVO instanceof AbstractRoutePlanVO) {
			AbstractRoutePlanVO absRP = (AbstractRoutePlanVO) executionPlanVO;
			if (absRP.getDatasourceName() != null && absRP.getDatasourceDatabase() != null) {
				sb.append(separator).append("datasource = ").append(absRP.getDatasourceName());
				sb.append(separator).append("datasource database = ")
						.append(absRP.getDatasourceDatabase());
			}
		}

        // With removeDynamicInformation the time and row-count lines disappear; with only
        // hideDynamicInformation the time lines show "-" while numRows still prints its real
        // value.
        if (!removeDynamicInformation){
		sb.append(separator).append("startTime = ");
		if (executionPlanVO.getStartTime() != null && !hideDynamicInformation) {
			sb.append(dateFormatter.format(executionPlanVO.getStartTime()));
		} else {
			sb.append("-");
		}
		sb.append(separator).append("endTime = ");
		if (executionPlanVO.getEndTime() != null && !hideDynamicInformation) {
			sb.append(dateFormatter.format(executionPlanVO.getEndTime()));
		} else {
			sb.append("-");
		}
		sb.append(separator).append("responseTime = ");
		if (executionPlanVO.getResponseTime() != null && !hideDynamicInformation) {
			sb.append(dateFormatter.format(executionPlanVO.getResponseTime()));
		} else {
			sb.append("-");
		}
		sb.append(separator).append("numRows = ");
		// Negative counts are codes: -2 prints SUCCESS_NO_INFO, -3 prints EXECUTE_FAILED, and any
		// other negative, such as -1, prints unknown; zero and above print as numbers.
		if (executionPlanVO.getNumOfTuples() == -2L) {
            sb.append("SUCCESS_NO_INFO");
		} else if (executionPlanVO.getNumOfTuples() == -3L) {
            sb.append("EXECUTE_FAILED");
		} else {
            sb.append(executionPlanVO.getNumOfTuples() >= 0 ? String.valueOf(executionPlanVO.getNumOfTuples()) : UNKNOWN);
		}
        }

		// State is always printed, even when runtime data is removed; completed counts as runtime
		// data and is dropped with it.
		sb.append(separator).append("state = ").append(getStateString(executionPlanVO.getState()));
        if (!removeDynamicInformation){
		sb.append(separator).append("completed = ").append(executionPlanVO.isCompleted());
        }
        // Error text and its detail print whenever present, regardless of both flags.
        if (executionPlanVO.getErrorMessage() != null) {
            sb.append(separator).append("exception = ").append(executionPlanVO.getErrorMessage());
        }
        if (executionPlanVO.getDetailErrorMessage() != null) {
            sb.append(separator).append("exception detail = ").append(executionPlanVO.getDetailErrorMessage());
        }
        
		return sb.toString();
	}
	
	/**
	 * Opens a VDB access plan: indentation, "<type> PLAN (", the shared header one tab deeper,
	 * then lines common to all VDB plans. Field, search-condition and filter-condition lists
	 * always print; counters, memory and swap data and per-operation nano times are runtime data
	 * dropped by removeDynamicInformation. Estimates and causes print whenever present. getSufix
	 * must follow to add children and close the parenthesis.
	 */
	public String getPrefix(VDBAccessPlanVO executionPlanVO, final String tabulation) {
		StringBuilder sb = new StringBuilder();

		String prefijo = tabulation + "\t";
		String separadorIntermedio = "\n" + prefijo;
		
		sb.append(tabulation).append(getVDBAccessPlanTypeToString(executionPlanVO) + " PLAN (");
		sb.append(getPropertiesString(executionPlanVO, prefijo));

        if (executionPlanVO.getQueryBlockIds() != null) {
            // The ids are copied before sorting so the plan's own collection keeps its order;
            // QueryBlockIdComparator orders numeric ids by value, so 2 comes before 10.
            List<String> queryBlockIds = new ArrayList<>(executionPlanVO.getQueryBlockIds());
            Collections.sort(queryBlockIds, QueryBlockIdComparator.INSTANCE);
            sb.append(separadorIntermedio).append("queryBlockIds = ").append(queryBlockIds);
        }

		sb.append(separadorIntermedio).append("fields = ").append(executionPlanVO.getFields());
		sb.append(separadorIntermedio).append("search conditions = ").append(executionPlanVO.getSearchConditions());
		sb.append(separadorIntermedio).append("filter conditions = ").append(executionPlanVO.getFilterConditions());
		if(executionPlanVO.getOrderByFields()!=null) {
			sb.append(separadorIntermedio).append("orderByFields = ").append(executionPlanVO.getOrderByFields());
		}
		sb.append(separadorIntermedio).append("ordered = ").append(executionPlanVO.isOrdered());
        if (!removeDynamicInformation){
		sb.append(separadorIntermedio).append("numOfFilteredTuples = ").append(executionPlanVO.getNumOfFilteredTuples());
		sb.append(separadorIntermedio).append("numOfDuplicatedTuples = ").append(executionPlanVO.getNumOfDuplicatedTuples());
		sb.append(separadorIntermedio).append("numOfSwappedTuples = ").append(executionPlanVO.getNumOfSwappedTuples());
		sb.append(separadorIntermedio).append("swapping = ").append(executionPlanVO.isSwapping());
        // Zero means no memory-limit data and prints nothing; any other value prints a line that
        // reads true only for 2, so 1 prints false.
        if (executionPlanVO.getMemoryLimit() != 0) {
            sb.append(separadorIntermedio).append("memoryLimitReached = ")
                .append(executionPlanVO.getMemoryLimit() == 2);
        }
        if (executionPlanVO.getAdjustedSwapMaxSize() > 0){
           sb.append(separadorIntermedio).append("adjustedSwapMaxSize = ")
               .append(PrintUtils.bytesToStr(executionPlanVO.getAdjustedSwapMaxSize()));
        }
        // Every operation type with a recorded time gets a line, in the enum's declaration order,
        // labelled with its trace name.
        for (VDBAccessPlanVO.NanoTimeOperationType operation : VDBAccessPlanVO.NanoTimeOperationType.values()) {
            if (executionPlanVO.getTimeInNanos(operation) != null) {
                sb.append(separadorIntermedio).append(operation.getNameInTrace()).append(" = ")
                    .append(formatNanoTime(executionPlanVO.getTimeInNanos(operation)));
            }
        }
        }
        // The lines from here on are not guarded by removeDynamicInformation and print whenever
        // their values are present.
        if (executionPlanVO.getNoDelegationCause() != null) {
            sb.append(separadorIntermedio).append("noDelegationCause = "+executionPlanVO.getNoDelegationCause());
        }
        
        if (executionPlanVO.isDistinct()) {
        	sb.append(separadorIntermedio).append("distinct = "+executionPlanVO.isDistinct());
        }
        if (executionPlanVO.getEstimatedRows() != null) {
			sb.append(separadorIntermedio).append("estimatedRows = "+executionPlanVO.getEstimatedRows());
		}
		if (executionPlanVO.getEstimatedRowSize() != null) {
			 sb.append(separadorIntermedio).append("estimatedRowSizeBytes = "+
					decimalFormatter.format(executionPlanVO.getEstimatedRowSize()));
		}
        // The data volume is rows times row size, truncated to whole bytes and shown in the
        // largest fitting unit: 2,000,000 rows of 150.5 bytes give 301,000,000 bytes, which is 287
        // MB after integer division by 1,048,576.
        if ( executionPlanVO.getEstimatedRows()!=null && executionPlanVO.getEstimatedRowSize()!=null) {
			sb.append(separadorIntermedio).append("estimatedDataVolume = "+
		        byteCountToDisplaySize((long) (executionPlanVO.getEstimatedRows().longValue() * executionPlanVO.getEstimatedRowSize().doubleValue())));
		}
		if (executionPlanVO.getRowsReadFromTablesInSource() != null) {
            sb.append(separadorIntermedio).append("estimatedRowsReadBySource = ")
                    .append(executionPlanVO.getRowsReadFromTablesInSource());
        }
		// Bytes read are rounded to the nearest whole number, so 10.5 prints 11.
		if (executionPlanVO.getBytesReadFromTablesInSource() != null) {
            sb.append(separadorIntermedio).append("estimatedBytesReadBySource = ")
                    .append(Math.round(executionPlanVO.getBytesReadFromTablesInSource().doubleValue()));
		}
        if (executionPlanVO.getNoSimplificationCauses() != null) {
            sb.append(separadorIntermedio).append("noSimplificationCause = "+executionPlanVO.getNoSimplificationCauses());
        }

		return sb.toString();
	}
	
	/**
	 * Picks the largest binary unit whose integer quotient is positive and truncates: 1,536 prints
	 * "1 KB", 1,023 prints "1023 bytes" and 3 times 2^30 prints "3 GB". A negative size never has
	 * a positive quotient and prints in bytes, e.g. "-5000 bytes".
	 */
	private static String byteCountToDisplaySize(long size) {        
        BigInteger biSize = BigInteger.valueOf(size);
        String displaySize;

        if (biSize.divide(ONE_EB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = biSize.divide(ONE_EB_BI) + " EB";
        } else if (biSize.divide(ONE_PB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = biSize.divide(ONE_PB_BI) + " PB";
        } else if (biSize.divide(ONE_TB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = biSize.divide(ONE_TB_BI) + " TB";
        } else if (biSize.divide(ONE_GB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = biSize.divide(ONE_GB_BI) + " GB";
        } else if (biSize.divide(ONE_MB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = biSize.divide(ONE_MB_BI) + " MB";
        } else if (biSize.divide(ONE_KB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = biSize.divide(ONE_KB_BI) + " KB";
        } else {
            displaySize = biSize + " bytes";
        }
        return displaySize;
    }
	
	/**
	 * Closes a VDB access plan: child plans rendered by one new visitor one tab deeper, an
	 * optional CACHE PROCESS block, then the closing parenthesis at the plan's own indentation.
	 * The child visitor is reused for every subplan, so its result is copied right after each
	 * accept, before the next subplan overwrites it. A null or empty child list and null children
	 * are skipped.
	 */
	public String getSufix(VDBAccessPlanVO executionPlanVO, String tabulation) {
		StringBuilder sb = new StringBuilder();

		if (executionPlanVO.getSubExecutionPlans() != null && executionPlanVO.getSubExecutionPlans().size() > 0) {
			String tabulationSuf = tabulation + "\t";

			ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(tabulationSuf, hideDynamicInformation, removeDynamicInformation);

			for (ExecutionPlanVO subplan : executionPlanVO.getSubExecutionPlans()) {
                if (subplan != null) {
                    subplan.accept(visitor);
                    sb.append("\n");
                    sb.append(visitor.getResult());
                }
			}
		}
		// The cache block appears for any non-null cache status other than "OFF"; its lines sit
		// one and two tabs inside the plan.
		if (executionPlanVO.getCacheStatus() != null && !"OFF".equals( executionPlanVO.getCacheStatus())) {
			sb.append("\n\t").append(tabulation).append("CACHE PROCESS(");
			sb.append("\n\t\t").append(tabulation).append("cacheMode = ").append(executionPlanVO.getCacheStatus());
			sb.append("\n\t\t").append(tabulation).append("bulkLoad = ").append(executionPlanVO.isBulkLoad());
			sb.append("\n\t\t").append(tabulation).append("directLoad = ").append(executionPlanVO.isDirectLoad());
			if (executionPlanVO.isComputeStatsOnTarget() != null) {
				sb.append("\n\t\t").append(tabulation).append("computedStatsOnTarget = ").append(executionPlanVO.isComputeStatsOnTarget());
			}
			// Only the exact text "No exception" counts as success: a null exception still prints
			// "cacheException = null" and, failing the later equals check too, also skips the
			// query pattern and storage time lines.
			if (!"No exception".equals(executionPlanVO.getCacheException())) {
				sb.append("\n\t\t").append(tabulation).append("cacheException = ").append(executionPlanVO.getCacheException());
			}
			if (executionPlanVO.getCacheNumOfReceivedRows() != null) {
                sb.append("\n\t\t").append(tabulation).append("numOfReceivedRows = ")
                        .append(executionPlanVO.getCacheNumOfReceivedRows());
            }
			if (executionPlanVO.getCacheNumOfInsertedRows() != null) {
				String insertedRows;
                // A negative inserted-row count prints unknown, as numRows does.
                if (executionPlanVO.getCacheNumOfInsertedRows().longValue() >= 0) {
                    insertedRows = String.valueOf(executionPlanVO.getCacheNumOfInsertedRows());
                } else {
                    insertedRows = UNKNOWN;
                }
                sb.append("\n\t\t").append(tabulation).append("numOfInsertedRows = ").append(insertedRows);
			}
			if (executionPlanVO.getCacheSqlViewName() != null) {
                sb.append("\n\t\t").append(tabulation).append("sqlViewName = ")
                        .append(executionPlanVO.getCacheSqlViewName());
            }
			// Query pattern and storage timing lines are only printed for a cache load that
			// reported no exception.
			if ("No exception".equals(executionPlanVO.getCacheException())) {
                if (executionPlanVO.getQueryPatternState() != null) {
                    sb.append("\n\t\t").append(tabulation).append("queryPatternState = ")
                            .append(executionPlanVO.getQueryPatternState());
                }
                if (executionPlanVO.getQueryPatternId() != null) {
                    sb.append("\n\t\t").append(tabulation).append("queryPatternId = ")
                            .append(executionPlanVO.getQueryPatternId());
                }
                if (executionPlanVO.getStartQueryPatternStorageTime() != null) {
                    sb.append("\n\t\t").append(tabulation).append("startQueryPatternStorageTime = ").append(dateFormatter.format(executionPlanVO.getStartQueryPatternStorageTime()));
                }
                if (executionPlanVO.getEndQueryPatternStorageTime() != null) {
                    sb.append("\n\t\t").append(tabulation).append("EndQueryPatternStorageTime = ").append(dateFormatter.format(executionPlanVO.getEndQueryPatternStorageTime()));
                }
                if (executionPlanVO.getStartCacheResultMetadataStorageTime() != null) {
                    sb.append("\n\t\t").append(tabulation).append("startResultMetadataStorageTime = ").append(dateFormatter.format(executionPlanVO.getStartCacheResultMetadataStorageTime()));
                }
                if (executionPlanVO.getEndCacheResultMetadataStorageTime() != null) {
                    sb.append("\n\t\t").append(tabulation).append("endResultMetadataStorageTime = ").append(dateFormatter.format(executionPlanVO.getEndCacheResultMetadataStorageTime()));
                }
                if (executionPlanVO.getStartDataStorageTime() != null) {
                    sb.append("\n\t\t").append(tabulation).append("startDataStorageTime = ")
                            .append(dateFormatter.format(executionPlanVO.getStartDataStorageTime()));
                }
                if (executionPlanVO.getEndDataStorageTime() != null) {
                    sb.append("\n\t\t").append(tabulation).append("endDataStorageTime = ")
                            .append(dateFormatter.format(executionPlanVO.getEndDataStorageTime()));
                }
            }
			sb.append("\n\t").append(tabulation).append(")");
		}
		sb.append("\n").append(tabulation).append(")");

		return sb.toString();
	}
	
	/**
	 * Closing part for insert, update and delete plans: children through one new visitor one tab
	 * deeper, then the closing parenthesis; there is no cache block. Unlike the VDB overload, the
	 * subplan list and its entries are used without null checks, so both must be non-null.
	 */
	public String getSufix(IDUAccessPlanVO executionPlanVO, String tabulation) {
		StringBuilder sb = new StringBuilder();

		if (executionPlanVO.getSubExecutionPlans().size() > 0) {
			String tabulationSuf = tabulation + "\t";
			ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(
					tabulationSuf, hideDynamicInformation, removeDynamicInformation);

			for (ExecutionPlanVO subplan : executionPlanVO.getSubExecutionPlans()) {
				subplan.accept(visitor);
				sb.append("\n");
				sb.append(visitor.getResult());
			}
		}
		sb.append("\n").append(tabulation).append(")");

		return sb.toString();
	}
	
	/********************************************************************************
	 * Wrapper Plans
	 ********************************************************************************/
	
	public String getPrefix(WrapperPlanVO wrapperPlanVO, String tabulation){
		// Opens a wrapper plan: "<type> WRAPPER (", the shared header, the rounded row size
		// estimate, then the properties text. The properties are printed by dispatching them back
		// into this instance, so the tabulation field is set to the parameter first and result is
		// read right after that visit; the field keeps the parameter value afterwards.
		StringBuilder sb = new StringBuilder();

		sb.append(tabulation).append(getWrapperPlanTypeToString(wrapperPlanVO.getType()) + " WRAPPER (");
		String prefijo = tabulation + "\t";
		
		sb.append(getPropertiesString(wrapperPlanVO, prefijo));
		// The estimate is rounded to whole bytes, so 42.6 prints 43.
		if (wrapperPlanVO.getEstimatedRowSize() != null) {
			 sb.append("\n").append(prefijo).append(
				"estimatedRowSizeBytes = "+
				Math.round(wrapperPlanVO.getEstimatedRowSize().doubleValue()));
		}
		
		// Must precede the properties visit, because the properties visits indent from the
		// tabulation field rather than from a parameter.
		this.tabulation = tabulation;
		wrapperPlanVO.getProperties().accept(this);
		
		// result now holds the properties text just written by that nested visit, not this
		// wrapper's own text.
		sb.append(result);
		
		return sb.toString();
	}
	
	/**
	 * Closing line for wrapper plans, whose visits assemble their body themselves instead of using
	 * the VDB getSufix.
	 */
	private static String getSufix(String tabulation) {
		return "\n" + tabulation + ")";
	}
	
	/**
	 * Lists the subplan counts and then each route plan, visited through this instance. The
	 * tabulation field is swapped to the given deeper level so route headers indent one tab inside
	 * the wrapper, and restored at the end because every caller reads the field again for its
	 * closing getSufix. Each route's text is copied from result right after its accept.
	 */
	private String getRoutePlans(RoutedWrapperPlanVO executionPlanVO, String tabulation) {
		StringBuilder sb = new StringBuilder();
		
		String tabAnterior = this.tabulation;
		this.tabulation = tabulation;
		String separador = "\n" + tabulation;
		// additionalSubPlans is correct plus erroneous subplans: 3 correct and 2 erroneous print 5
		// and then 2.
		sb.append(separador)
			.append("additionalSubPlans = ")
			.append(executionPlanVO.getNumCorrectSubPlans()+executionPlanVO.getNumErrorSubPlans());
		sb.append(separador)
			.append("additionalErroneousSubPlans = ")
			.append(executionPlanVO.getNumErrorSubPlans());
		
		for (AbstractRoutePlanVO routePlan: executionPlanVO.getRoutePlans()) {
			sb.append("\n");
			routePlan.accept(this);			
			sb.append(result);
		}

		
		this.tabulation = tabAnterior;
		
		return sb.toString();
	}

	/**
	 * DF wrapper: prefix, route plans one tab deeper, closing line. The JDBC, LDAP, XML, JSON,
	 * SAP, OLAP, Essbase and MongoDB wrapper visits follow the same three steps.
	 */
	@Override
	public void visite(DFWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	/**
	 * HTML wrapper: besides the routes, the count of tuples that could not be parsed and the trace
	 * errors, both treated as runtime data that removeDynamicInformation drops.
	 */
	@Override
	public void visite(HTMLWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		String tabulationSuf = tabulation + "\t";
		if (!removeDynamicInformation) {
            sb.append("\n").append(tabulationSuf).append("numOfNonParseTuples = ")
                .append(wrapperPlanVO.getNumOfNonParseTuples());
			sb.append(format(wrapperPlanVO.getTraceErrors(), tabulationSuf));
		}
		sb.append(getRoutePlans(wrapperPlanVO, tabulationSuf));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	/**
	 * Formats the trace error list on its own line, delegating the conversion to
	 * HtmlPlanTraceErrorsPrinter, which receives the indentation.
	 */
	private static String format(List routePlanTraceErrors, String tabulation) {
		StringBuilder sb = new StringBuilder();

		sb.append("\n").append(tabulation).append("traceErrors = ");

		HtmlPlanTraceErrorsPrinter formatter = new HtmlPlanTraceErrorsPrinter(tabulation);

		sb.append(formatter.convert(routePlanTraceErrors));
		return sb.toString();
	}
	
	
	/**
	 * JDBC wrapper; the ODBC visit reuses this layout.
	 */
	@Override
	public void visite(JDBCWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	@Override
	public void visite(LDAPWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}
	
	/**
	 * Custom wrapper: instead of route plans it prints its parameter and trace info maps through
	 * format(Map, String), each nested under its label.
	 */
	@Override
	public void visite(MyWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		String tabulationSuf = tabulation + "\t";
		String separador = "\n" + tabulationSuf;
		sb.append(separador)
			.append("parameters = ")
			.append(format(wrapperPlanVO.getParameters(), tabulationSuf));
		sb.append(separador)
			.append("traceInfo = ")
			.append(format(wrapperPlanVO.getCustomInfo(), tabulationSuf));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	/**
	 * Renders a map as braces with one "key = value" line per entry, one tab deeper than
	 * tabulation; a null or empty map prints "{}". Multi-line values are normalised from CRLF to
	 * LF and every line break is indented two tabs deeper, so continuation lines sit under their
	 * entry. With tabulation "\t" and entry k mapped to "a\r\nb" the output is "{\n\t\tk =
	 * a\n\t\t\tb\n\t}".
	 */
	private static String format(Map<?, ?> myMap, String tabulation) {
		
        StringBuilder sb = new StringBuilder();

        String inicio = "{";
        sb.append(inicio);
        if (MapUtils.isNotEmpty(myMap)) {
            String prefijo = tabulation + "\t";
            String separadorIntermedio = "\n" + prefijo + "\t";
            for (Entry<?, ?> entry : myMap.entrySet()) {
                Object value;
                // Null values print as the text null instead of failing on toString.
                if (entry.getValue() == null) {
                    value = "null"; 
                } else {
                    value = StringUtils.replace(
                                StringUtils.replace(entry.getValue().toString(),
                                    "\r\n", "\n"), "\n", separadorIntermedio);
                }
                sb.append("\n").append(prefijo).append(entry.getKey()).append(" = ").append(value);
            }
            sb.append("\n" + tabulation);
        }
        String fin = "}";
        sb.append(fin);

        return sb.toString();
    }
	
	/**
	 * Printed exactly as a JDBC wrapper; the cast requires the ODBC plan to be a JDBC wrapper plan
	 * at run time, and the header name still comes from its own getType.
	 */
	@Override
	public void visite(ODBCWrapperPlanVO wrapperPlanVO) {
		visite((JDBCWrapperPlanVO) wrapperPlanVO);
	}
	
	/**
	 * Web-service wrapper: service name, operation and parameters before the route plans.
	 */
	@Override
	public void visite(WSWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		String tabulationSuf = tabulation + "\t";
		String separador = "\n" + tabulationSuf;
		sb.append(separador)
			.append("WS name = ")
			.append(wrapperPlanVO.getWebServiceName());
		sb.append(separador)
			.append("operation name = ")
			.append(wrapperPlanVO.getOperationName());
		sb.append(separador)
			.append("parameters = ")
			.append(wrapperPlanVO.getParameters());
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}
	
	/**
	 * Stored procedure plan: its own header without the VDB prefix, the input values and the
	 * closing line; no child plans are printed here.
	 */
	@Override
	public void visite(StoredProcedurePlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		String prefijo = tabulation + "\t";
		sb.append(tabulation).append("STORED PROCEDURE (");
		sb.append(getPropertiesString(executionPlanVO, prefijo));
		sb.append("\n").append(tabulation)
			.append("\tinputValues = ").append(executionPlanVO.getInputValues());	
		sb.append("\n").append(tabulation).append(")");
		result = sb.toString();
	}


	@Override
	public void visite(XMLWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	@Override
	public void visite(JSONWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	/**
	 * Salesforce wrapper: the API type line precedes the route plans.
	 */
	@Override
	public void visite(SalesforceWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		String tabulationSuf = tabulation + "\t";
		sb.append("\n" + tabulationSuf).append("API Type = ").append(wrapperPlanVO.getApiType());
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	@Override
	public void visite(SAPERPWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	@Override
	public void visite(SAPBWBapiWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	/**
	 * SAP BW BAPI route: each optional connection parameter is skipped when null, while system
	 * name, client ID and user always print; the MDX sentence shows "-" when absent. No connection
	 * time or cache lines are printed for this route.
	 */
	@Override
	public void visite(SAPBWBapiRoutePlanVO routePlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(tabulation).append(getRoutePlanTypeToString(routePlanVO) + " ROUTE (");
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo; 
		
		sb.append(getPropertiesString(routePlanVO, prefijo));
		
		if(null != routePlanVO.getSaprouter()) {
			sb.append(separador).append("SAP Router = ").append(routePlanVO.getSaprouter());
		}
		
		if(null != routePlanVO.getHostName()) {
			sb.append(separador).append("SAP HOST = ").append(routePlanVO.getHostName());
		}
		
		sb.append(separador).append("System Name = ").append(routePlanVO.getSystemName());
		
		if (null != routePlanVO.getSystemNumber()) {
			sb.append(separador).append("System Number = ").append(routePlanVO.getSystemNumber());
		}
		
		if (null != routePlanVO.getMsgHostName()) {
			sb.append(separador).append("Message Host = ").append(routePlanVO.getMsgHostName());
			
		}
		
		if (null != routePlanVO.getMsgHostService()) {
			sb.append(separador).append("Message Service = ").append(routePlanVO.getMsgHostService());
				
		}
		
		if(null != routePlanVO.getSid()) {
			sb.append(separador).append("SID = ").append(routePlanVO.getSid());
				
		}
		
		if(null != routePlanVO.getGroup()) {
			sb.append(separador).append("Group = ").append(routePlanVO.getGroup());
			
		}
		
		sb.append(separador).append("Client ID = ").append(routePlanVO.getClientID());
		
		if(null != routePlanVO.getLanguage()) {
			sb.append(separador).append("Language = ").append(routePlanVO.getLanguage());
		}
		
		sb.append(separador).append("User = ").append(routePlanVO.getUserName());
		
		if(null != routePlanVO.getSncPartnerName()) {
			sb.append(separador).append("SNC Partner name = ").append(routePlanVO.getSncPartnerName());
		}
		
		if(null != routePlanVO.getSncQop()) {
			sb.append(separador).append("SNC Security level = ").append(routePlanVO.getSncQop());
		}
		
		sb.append(separador).append("MDXSentence = ").append(
			(routePlanVO.getMdxSentence()!=null? routePlanVO.getMdxSentence() : "-"));
		
		sb.append("\n").append(tabulation).append(")");
		
		result = sb.toString();
	}




	@Override
	public void visite(SAPBWWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	/**
	 * SAP BW route: system name, XMLA URI, language and user always print, null included; only the
	 * MDX sentence is replaced by "-" when missing.
	 */
	@Override
	public void visite(SAPBWRoutePlanVO routePlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(tabulation).append(getRoutePlanTypeToString(routePlanVO) + " ROUTE (");
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo; 
		
		sb.append(getPropertiesString(routePlanVO, prefijo));
		
		sb.append(separador).append("System Name  = ").append(routePlanVO.getSystemName());
		sb.append(separador).append("XMLA URI = ").append(routePlanVO.getXmlaUri());
		sb.append(separador).append("Language = ").append(routePlanVO.getLanguage());	
		sb.append(separador).append("User = ").append(routePlanVO.getUserName());
		sb.append(separador).append("MDXSentence = ").append(
			(routePlanVO.getMdxSentence()!=null? routePlanVO.getMdxSentence() : "-"));
		
		sb.append("\n").append(tabulation).append(")");
		
		result = sb.toString();
	}
	
	@Override
	public void visite(OLAPWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}
	
	/**
	 * OLAP route: identity lines only when present, the XMLA URI always, and the MDX sentence as
	 * empty text when missing. Connection time and cached state follow the usual rule: omitted
	 * when removing runtime data, "-" when only hiding it.
	 */
	@Override
	public void visite(OLAPRoutePlanVO routePlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(tabulation).append(getRoutePlanTypeToString(routePlanVO) + " ROUTE (");
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo; 
		
		sb.append(getPropertiesString(routePlanVO, prefijo));
		if (null != routePlanVO.getResourceURI()) {
			sb.append(separador).append("URI = ").append(routePlanVO.getResourceURI());
		}
		sb.append(separador).append("XMLA URI = ").append(routePlanVO.getXmlaUri());
		if (null != routePlanVO.getUserName()){
			sb.append(separador).append("User = ").append(routePlanVO.getUserName());
		}
		
		if (null != routePlanVO.getServerName()) {
			sb.append(separador).append("Server name = ").append(routePlanVO.getServerName());
		}
		
		if (null != routePlanVO.getClientID()) {
			sb.append(separador).append("Client ID = ").append(routePlanVO.getClientID());
		}
		
		if (null != routePlanVO.getTenantID()) {
			sb.append(separador).append("Tenant ID = ").append(routePlanVO.getTenantID());
		}

		sb.append(separador).append("MDXSentence = ").append(
			(routePlanVO.getMdxSentence()!=null? routePlanVO.getMdxSentence() : ""));

        if (!removeDynamicInformation) {
            sb.append(separador).append("connectionTime = ");
            if (!hideDynamicInformation) {
                sb.append(routePlanVO.getConnectionTime());
            } else {
                sb.append("-");
            }
            sb.append(separador).append("cachedConnection = ");
            if (!hideDynamicInformation) {
                sb.append(routePlanVO.isCachedStatus());
            } else {
                sb.append("-");
            }
        }
		sb.append("\n").append(tabulation).append(")");
		
		result = sb.toString();
	}

	/**
	 * Generic route: invalid tuple count, route number and the route itself after the shared
	 * header; the header name comes from the route's own type.
	 */
	@Override
	public void visite(RoutePlanVO routePlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(tabulation);
		sb.append(getRoutePlanTypeToString(routePlanVO) + " ROUTE (");
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo; 
		
		sb.append(getPropertiesString(routePlanVO, prefijo));
		sb.append(separador).append("invalidTuples = ").append(routePlanVO.getNumOfInvalidTuples());
		sb.append(separador).append("numRoute = ").append(routePlanVO.getNumOfRoute());
		sb.append(separador).append("route = ").append(routePlanVO.getRoute());
		sb.append("\n").append(tabulation).append(")");
		
		result = sb.toString();
	}

	/**
	 * JDBC route: the SQL sentence and its info print as empty text when absent, parameters,
	 * database URI and user always print, and connection time and cache state follow the remove
	 * and hide flags.
	 */
	@Override
	public void visite(JDBCRoutePlanVO routePlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(tabulation).append(getRoutePlanTypeToString(routePlanVO) + " ROUTE (");
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo; 
		sb.append(getPropertiesString(routePlanVO, prefijo));
		
		sb.append(separador).append("SQLSentence = ").append(
			(routePlanVO.getSQLSentence()!=null? routePlanVO.getSQLSentence() : ""));
		sb.append(separador).append("parameters = ").append(routePlanVO.getParameters());
		
		sb.append(separador).append("SQLSentence info ="
			+ (routePlanVO.getSQLSentenceInfo() != null ? routePlanVO.getSQLSentenceInfo() : ""));
		sb.append(separador).append("DBUri = ").append(routePlanVO.getDBUri());
		sb.append(separador).append("userName = ").append(routePlanVO.getUserName());
        if (!removeDynamicInformation) {
            sb.append(separador).append("connectionTime = ");
            if (!hideDynamicInformation) {
                sb.append(routePlanVO.getConnectionTime());
            } else {
                sb.append("-");
            }
            sb.append(separador).append("cachedConnection = ");
            if (!hideDynamicInformation) {
                sb.append(routePlanVO.isCachedStatus());
            } else {
                sb.append("-");
            }
        }

		sb.append("\n").append(tabulation).append(")");
		
		result = sb.toString();
		
	}
	
	/**
	 * LDAP route: the page size is listed only when paging is on; the cache line here is labelled
	 * cachedStatus, and both runtime lines follow the remove and hide flags.
	 */
	@Override
	public void visite(LDAPRoutePlanVO routePlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(tabulation).append(getRoutePlanTypeToString(routePlanVO) + " ROUTE (");
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo;                   

		sb.append(getPropertiesString(routePlanVO, prefijo));
		sb.append(separador).append("LDAP URI = ").append(routePlanVO.getLDAPUri());
		sb.append(separador).append("use paging = ").append(routePlanVO.isUsePaging());
		if (routePlanVO.isUsePaging()) {
			sb.append(separador).append("max page size = ").append(routePlanVO.getPageSize());
		}
		sb.append(separador).append("userName = ").append(routePlanVO.getUserName());
		sb.append(separador).append("filter = ").append(routePlanVO.getLdapFilter());
		sb.append(separador).append("recursive search = ").append(routePlanVO.getRecursiveSearch());
		sb.append(separador).append("projected attributes = ").append(routePlanVO.getLdapProjectedValues());
        if (!removeDynamicInformation) {
            sb.append(separador).append("connectionTime = ");
            if (!hideDynamicInformation) {
                sb.append(routePlanVO.getConnectionTime());
            } else {
                sb.append("-");
            }
            sb.append(separador).append("cachedStatus = ");
            if (!hideDynamicInformation) {
                sb.append(routePlanVO.isCachedStatus());
            } else {
                sb.append("-");
            }
        }
		sb.append("\n").append(tabulation).append(")");
		
		result = sb.toString();
	}

	/**
	 * SAP ERP route: same optional-line rule as the BAPI route, with system name, client ID and
	 * user always printed and no MDX line.
	 */
	@Override
	public void visite(SAPERPRoutePlanVO routePlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(tabulation).append(getRoutePlanTypeToString(routePlanVO) + " ROUTE (");
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo;                   

		sb.append(getPropertiesString(routePlanVO, prefijo));
		
		if(null != routePlanVO.getSaprouter()) {
			sb.append(separador).append("SAP Router = ").append(routePlanVO.getSaprouter());
		}
		
		if(null != routePlanVO.getHostName()) {
			sb.append(separador).append("SAPERP HOST = ").append(routePlanVO.getHostName());
		}
		
		sb.append(separador).append("systemName = ").append(routePlanVO.getSystemName());
		
		if (null != routePlanVO.getSystemNumber()) {
			sb.append(separador).append("System Number = ").append(routePlanVO.getSystemNumber());
		}
		
		if (null != routePlanVO.getMsgHostName()) {
			sb.append(separador).append("Message Host = ").append(routePlanVO.getMsgHostName());
			
		}
		
		if (null != routePlanVO.getMsgHostService()) {
			sb.append(separador).append("Message Service = ").append(routePlanVO.getMsgHostService());
				
		}
		
		if(null != routePlanVO.getSid()) {
			sb.append(separador).append("SID = ").append(routePlanVO.getSid());
				
		}
		
		if(null != routePlanVO.getGroup()) {
			sb.append(separador).append("Group = ").append(routePlanVO.getGroup());
			
		}
		
		sb.append(separador).append("clientID = ").append(routePlanVO.getClientID());
		
		if(null != routePlanVO.getLanguage()) {
			sb.append(separador).append("Language = ").append(routePlanVO.getLanguage());
		}
		
		sb.append(separador).append("userName = ").append(routePlanVO.getUserName());
		
		if(null != routePlanVO.getSncPartnerName()) {
			sb.append(separador).append("SNC Partner name = ").append(routePlanVO.getSncPartnerName());
		}
		
		if(null != routePlanVO.getSncQop()) {
			sb.append(separador).append("SNC Security level = ").append(routePlanVO.getSncQop());
		}
		
		
		
		sb.append("\n").append(tabulation).append(")");
		
		result = sb.toString();
	}
	
	/**
	 * Web-service route: shared header plus the WSDL URI.
	 */
	@Override
	public void visite(WSRoutePlanVO routePlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(tabulation).append(getRoutePlanTypeToString(routePlanVO) + " ROUTE (");
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo;
		sb.append(getPropertiesString(routePlanVO, prefijo));
		sb.append(separador).append("wsdlURI = ").append(routePlanVO.getWsdlURI());
		sb.append("\n").append(tabulation).append(")");
		
		result = sb.toString();
		
	}
	
	/***************************************************************************
	 * IDUAccessPlanVO
	 ***************************************************************************/
	@Override
	public void visite(InsertAccessPlanVO executionPlanVO) {
		// Insert plan: header from the IDU type table, shared header, column names from the
		// column-to-value map keys, and values only for statements of fewer than two rows, so a 0
		// or 1 row statement shows both while a multi-row insert shows names only.
		StringBuilder sb = new StringBuilder();
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo;
		
		sb.append(tabulation).append(getIDUAccessPlanTypeToString(executionPlanVO.getType()));
		sb.append(" PLAN (");
		sb.append(getPropertiesString(executionPlanVO, prefijo));
		sb.append(separador).append("names = ").append(executionPlanVO.getColumnValueMap().keySet());
        if (executionPlanVO.getNumberOfRowsInStatement() < 2) {
            sb.append(separador).append("values = ").append(executionPlanVO.getColumnValueMap().values());
        }
		sb.append(getSufix(executionPlanVO, tabulation));
		
		result = sb.toString();
	}

	/**
	 * Update plan: column names, then either the literal values or, when values come from a
	 * subquery, that subquery instead, followed by the condition rendered as VQL.
	 */
	@Override
	public void visite(UpdateAccessPlanVO executionPlanVO) {

		StringBuilder sb = new StringBuilder();
		
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo;
		
		sb.append(tabulation).append(getIDUAccessPlanTypeToString(executionPlanVO.getType()));
		sb.append(" PLAN (");
		sb.append(getPropertiesString(executionPlanVO, prefijo));
		
		sb.append(separador).append("names = ").append(executionPlanVO.getColumnValueMap().keySet());
        if (executionPlanVO.getSubSelectFunctionVO() == null) {
		    sb.append(separador).append("values = ").append(executionPlanVO.getColumnValueMap().values());
        } else { // subquery
            sb.append(separador).append("valuesSubquery = ").append(executionPlanVO.getSubSelectFunctionVO());            
        }
        appendIDUCondition(sb, separador, executionPlanVO.getCondition());

		sb.append(getSufix(executionPlanVO, tabulation));
		
		result = sb.toString();
	}

	/**
	 * Delete plan: only the condition, rendered as VQL, between the shared header and the IDU
	 * suffix.
	 */
	@Override
	public void visite(DeleteAccessPlanVO executionPlanVO) {
		
		StringBuilder sb = new StringBuilder();
		
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo;
		
		sb.append(tabulation).append(getIDUAccessPlanTypeToString(executionPlanVO.getType()));
		sb.append(" PLAN (");
		sb.append(getPropertiesString(executionPlanVO, prefijo));
		appendIDUCondition(sb, separador, executionPlanVO.getCondition());
		
		sb.append(getSufix(executionPlanVO, tabulation));
		
		result = sb.toString();	
	}
	
	
	/***************************************************************************
	 * Wrapper Properties Visitor 
	 ***************************************************************************/
	@Override
	public void visite(SelectWrapperPropertiesVO wrapperPropertiesVO) {
		// Select wrapper properties: search conditions, order-by fields and projected fields, one
		// tab deeper than the tabulation set by getPrefix(WrapperPlanVO), which reads result right
		// after this visit.
		StringBuilder sb = new StringBuilder();
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo;
		
		sb.append(separador).append("searchConditions = ").append(wrapperPropertiesVO.getSearchConditions());
		sb.append(separador).append("orderByFields = ").append(wrapperPropertiesVO.getOrderByFields());
		sb.append(separador).append("projectedFields = ").append(wrapperPropertiesVO.getProjectedFields());
		
		result = sb.toString();
	}

	@Override
	public void visite(InsertWrapperPropertiesVO wrapperPropertiesVO) {
		StringBuilder sb = new StringBuilder();
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo; 
		sb.append(separador).append("names = ").append(wrapperPropertiesVO.getNames());
		// values are only printed for single-row statements
        if (wrapperPropertiesVO.getRowsCount() <= 1) {
            // A row count of 0 also prints values, since the check is at most one.
            sb.append(separador).append("values = ").append(wrapperPropertiesVO.getValues());
        }
		
		result = sb.toString();
	}


	@Override
	public void visite(UpdateWrapperPropertiesVO wrapperPropertiesVO) {
		// Same choice between literal values and subquery as the update plan visit, followed by
		// the VQL condition.
		StringBuilder sb = new StringBuilder();
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo; 
		sb.append(separador).append("names = ").append(wrapperPropertiesVO.getNames());
        if (wrapperPropertiesVO.getSubSelectFunctionVO() == null) {
		    sb.append(separador).append("values = ").append(wrapperPropertiesVO.getValues());
        } else {
            sb.append(separador).append("valuesSubquery = ").append(wrapperPropertiesVO.getSubSelectFunctionVO());            
        }
        appendIDUCondition(sb, separador, wrapperPropertiesVO.getCondition());
        
        result = sb.toString();
	}

	@Override
	public void visite(DeleteWrapperPropertiesVO wrapperPropertiesVO) {
		// Delete properties carry only the condition line.
		StringBuilder sb = new StringBuilder();
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo;
		appendIDUCondition(sb, separador, wrapperPropertiesVO.getCondition());
		result = sb.toString();
	}
	
	/**
	 * append to sb an IDU condition.
	 */
	private static void appendIDUCondition(StringBuilder sb, String separator, ConditionVO condition) {

		// A null condition prints "condition = null".
		sb.append(separator).append("condition = ").append(obtainIDUCondition(condition));
	}
		

	/**
	 * obtain a representation of an IDU condition.
	 */
	public static String obtainIDUCondition(ConditionVO condition) {

		// A null condition gives the text null. Otherwise a new Condition2VQLVisitor per call
		// converts it, with the function name expression_list hidden from the output.
		if (condition == null) {
			return "null";
		}
		
		Condition2VQLVisitor visitor = new Condition2VQLVisitor(null);
		visitor.addHiddenFunctionNames("expression_list");
		return visitor.toVQL(condition);
	}

	/***************************************************************************
	 * Essbase
	 ***************************************************************************/
	@Override
	public void visite(EssbaseRoutePlanVO routePlanVO) {
		// Essbase route: database version, URI, user and MDX sentence, all printed as they are,
		// null included.
		StringBuilder sb = new StringBuilder();
		
		sb.append(tabulation);
		sb.append(getRoutePlanTypeToString(routePlanVO) + " ROUTE (");
		String prefijo = tabulation + "\t";
		String separador = "\n" + prefijo; 
		sb.append(getPropertiesString(routePlanVO, prefijo));
		    
		sb.append(separador).append("databaseVersion = ").append(routePlanVO.getDatabaseVersion());
		sb.append(separador).append("uri = ").append(routePlanVO.getUri());
		sb.append(separador).append("userName = ").append(routePlanVO.getUserName());		
		sb.append(separador).append("mdxSentence = ").append(routePlanVO.getMdxSentence());
		sb.append("\n").append(tabulation).append(")");
		
		result = sb.toString();
	}

	@Override
	public void visite(EssbaseWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}
	
	//ADITIONAL EXECUTION PLANS
	@Override
	public void visite(InsertIntoExecutionPlanVO executionPlanVO) {
		// Insert-into, create-remote-table and create-summary-view plans all share
		// visiteRemoteTable.
		visiteRemoteTable(executionPlanVO);
	}
	
	@Override
	public void visite(SelectIntoExecutionPlanVO executionPlanVO) {
		// Select-into plan: header, shared properties one tab deeper, children through a new
		// visitor at that depth, then the closing line at tabulation. The header text carries no
		// leading indentation, and the subplan list must be non-null.
		StringBuilder sb = new StringBuilder();
	
		String prefijo = tabulation + "\t";
		sb.append("SELECT INTO PLAN (");
		sb.append(getPropertiesString(executionPlanVO, prefijo));
		if (executionPlanVO.getSubExecutionPlans().size() > 0) {
			ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(
					prefijo, hideDynamicInformation, removeDynamicInformation);

			for (ExecutionPlanVO subplan : executionPlanVO.getSubExecutionPlans()) {
				subplan.accept(visitor);
				sb.append("\n");
				sb.append(visitor.getResult());
			}
		}
		sb.append("\n").append(tabulation).append(")");
		result = sb.toString();
	}

	@Override
	public void visite(CreateRemoteTableExecutionPlanVO executionPlanVO) {
		visiteRemoteTable(executionPlanVO);
	}

    @Override
    public void visite(CreateSummaryViewExecutionPlanVO executionPlanVO) {
        visiteRemoteTable(executionPlanVO);
    }
    
	@Override
	public void visite(SummaryRecommendationsPlanVO executionPlanVO) {
		// Summary recommendation plan: warnings, then for each algorithm step its duration
		// followed by the counts it produced. Durations are looked up by fixed step ids and print
		// only when recorded and runtime data is kept; counts always print.
		StringBuilder sb = new StringBuilder();

		sb.append("SUMMARY RECOMMENDATIONS PLAN (");
		String prefix = tabulation + "\t";
		String separator = "\n" + prefix;

		sb.append(getPropertiesString(executionPlanVO, prefix));
		
        if (executionPlanVO.getWarningMessages() != null && !executionPlanVO.getWarningMessages().isEmpty()) {
            // Warnings are joined by a new line plus eleven spaces, the width of "Warnings = ", so
            // later warnings align under the first.
            sb.append(separator).append("Warnings = ")
                .append(StringUtils.join(executionPlanVO.getWarningMessages(), separator + "           "));
        }

        String stepDuration = getSummaryRecommendationStepDuration(executionPlanVO,
            "READ_LOG_INFO");
        if (!removeDynamicInformation) {
            if (stepDuration != null) {
                sb.append(separator).append("ReadLogInformationTime = ").append(stepDuration);

            }
        }

        stepDuration = getSummaryRecommendationStepDuration(executionPlanVO,
            "INTERESTING_VIEW_SETS");
        if (!removeDynamicInformation) {
            if (stepDuration != null) {
                sb.append(separator).append("FindInterestingViewSetsTime = ").append(stepDuration);

            }
        }
		sb.append(separator).append("NumberInterestingViewSets = ")
				.append(executionPlanVO.getNumInterestingViewSets());
		sb.append(separator).append("ViewsInInterestingViewSets = ");
		boolean firstView = true;
		// Views print as database-qualified identifiers separated by ", "; the collection must be
		// non-null, and an empty one leaves the label with nothing after it.
		for (ElementReferenceVO viewId : executionPlanVO.getViewsInInterestingViewSets()) {
		    if (firstView) {
		        firstView = false;
		    } else {
		        sb.append(", ");
		    }
            sb.append(UtilConverter.getElementIdentifier(viewId.getDatabase(), viewId.getName()));
		}
		sb.append(separator).append("NumberSelectedQueries = ")
				.append(executionPlanVO.getNumSelectedQueries());
		stepDuration = getSummaryRecommendationStepDuration(executionPlanVO,
            "CREATE_SUMMARY_CANDIDATES");

        if (!removeDynamicInformation) {
		 if (stepDuration != null) {
            sb.append(separator).append("CreateInitialCandidatesTime = ").append(stepDuration);
         }
        }
		sb.append(separator).append("NumberInitialCandidates = ")
				.append(executionPlanVO.getNumInitialCandidates());
        sb.append(separator).append("NumberOversizedInitialCandidates = ")
            .append(executionPlanVO.getNumFilteredOversizedInitialCandidates());

        stepDuration = getSummaryRecommendationStepDuration(executionPlanVO,
                "MERGE_SUMMARIES");

        if (!removeDynamicInformation) {
		 if (stepDuration != null) {
            sb.append(separator).append("CreateMergedCandidatesTime = ").append(stepDuration);
		  }
        }
		sb.append(separator).append("NumberMergedCandidates = ")
				.append(executionPlanVO.getNumMergedCandidates());
        sb.append(separator).append("NumberOversizedMergedCandidates = ")
                .append(executionPlanVO.getNumFilteredOversizedMergedCandidates());

        stepDuration = getSummaryRecommendationStepDuration(executionPlanVO,
                "SELECT_FINAL_SUMMARIES");

        if (!removeDynamicInformation) {
		 if (stepDuration != null) {
            sb.append(separator).append("SelectFinalSummariesTime = ").append(stepDuration);
		  }
        }
		sb.append(separator).append("NumberFinalSelectedSummaries = ")
            .append(executionPlanVO.getNumberOfFinalSelectedSummaries());
        sb.append(separator).append("NumberQueriesWithNoSummary = ")
                .append(executionPlanVO.getNumQueriesWithNoSummaryCandidate());
		sb.append("\n").append(tabulation).append(")");
		this.result = sb.toString();
	}

	/**
	 * Returns the step's duration as "<n> ms", or null when the plan has no duration for that step
	 * id.
	 */
	public static String getSummaryRecommendationStepDuration(final SummaryRecommendationsPlanVO executionPlanVO,
			final String stepId) {
		Long duration = executionPlanVO.getDurationByStep(stepId);

		return formatMillisecond(duration);
	}

	/****************************************************************************
	 * common auxiliar printing functions
	 ****************************************************************************/
    
    /**
     * appends to a {@link StringBuilder} the given parameters with the following format:<br/>
     * 
     * {@code prefix + name + value}
     * 
     */
    private static void appendIfNotNull(StringBuilder sb, String prefix, String name, String value) {
        // A null value drops the whole line, label included.
        if (value != null){
            sb.append(prefix).append(name).append(value);
        }
    }
	
	/**
	 * remoteTable plans toString method with common app
	 */
	private void visiteRemoteTable(AbstractRemoteTableExecutionPlanVO executionPlanVO) {

		// The header comes from the numeric type table, e.g. "INSERT INTO (" for type 19, without
		// leading indentation. Data source lines appear only for non-null values, and fields only
		// for a non-empty collection.
		StringBuilder sb = new StringBuilder();

		String prefix = tabulation + '\t';

        sb.append(getVDBAccessPlanTypeToString(executionPlanVO)).append(" (");
        sb.append(getPropertiesString(executionPlanVO, prefix));
        
        String newLine = '\n' + prefix;
        
        appendIfNotNull(sb, newLine, "dataSource = ", executionPlanVO.getDataSourceName());
        appendIfNotNull(sb, newLine, "dataSourceType = ", executionPlanVO.getDatasourcetype());
        appendIfNotNull(sb, newLine, "dataSourceDatabase = ", executionPlanVO.getDataSourceDatabaseName());
        appendIfNotNull(sb, newLine, "remoteTableCatalog = ",executionPlanVO.getDataSourceRemoteCatalog());
        appendIfNotNull(sb, newLine, "remoteTableSchema = ", executionPlanVO.getDataSourceRemoteSchema());
        appendIfNotNull(sb, newLine, "remoteTableName = ", executionPlanVO.getTempTableName());
        if (!CollectionUtils.isEmpty(executionPlanVO.getFields())) {
            appendIfNotNull(sb, newLine, "remoteTableFields = ",
                    executionPlanVO.getFields().toString());
        }

        // Insert-into plans report the create and truncate flags only for refresh commands; the
        // other remote-table plans always report whether the remote table was replaced.
        if (executionPlanVO instanceof InsertIntoExecutionPlanVO) {
            InsertIntoExecutionPlanVO ipevo = (InsertIntoExecutionPlanVO) executionPlanVO;
            if (ipevo.isRefreshCommand()) {
                sb.append(newLine).append("createdRemoteTable = "+ipevo.isCreateRemoteRemoteTable());
                sb.append(newLine).append("truncatedRemoteTable = " + ipevo.isTruncateRemoteRemoteTable());
            }
        } else {
            sb.append(newLine).append("replacedRemoteTable = "+ executionPlanVO.isReplaceRemoteTable());
        }

        sb.append(newLine).append("bulkLoad = " + executionPlanVO.isBulkLoad());
        sb.append(newLine).append("directLoad = " + executionPlanVO.isDirectLoad());
        if (executionPlanVO.isComputeStatsOnTarget() != null) {
            sb.append(newLine).append("computedStatsOnTarget = " + executionPlanVO.isComputeStatsOnTarget());
        }
        
        // Children print through a new visitor at the deeper level; the subplan list must be
        // non-null.
        if (!executionPlanVO.getSubExecutionPlans().isEmpty()) {
            
            ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(prefix, hideDynamicInformation, removeDynamicInformation);

            for (ExecutionPlanVO subplan : executionPlanVO.getSubExecutionPlans()) {
                subplan.accept(visitor);
                sb.append('\n');
                sb.append(visitor.getResult());
            }
        }

        sb.append('\n').append(tabulation).append(')');

        result = sb.toString();
	}
	
	@Override
	public void visite(VoidExecutionPlanVO executionPlanVO) {
		// A void plan prints fixed text with a trailing space and no indentation, header
		// properties or closing parenthesis.
		StringBuilder sb = new StringBuilder();
		sb.append("VOID PLAN ");
		result = sb.toString();
	}

	/**
	 * Root node of a query trace: shared header, request and session ids ("-" for -1), user and
	 * agent ("-" when null), CPU and waiting statistics, then optional static optimization, cost
	 * optimization, resource manager and query block sections, summaries, transformations,
	 * optimizer candidates and finally the child plans one tab deeper. The CPU and waiting lines
	 * are not affected by either flag.
	 */
	@Override
	public void visite(QueryAccessPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();

		String auxTab = tabulation + '\t';

		sb.append(tabulation).append("EXECUTION PLAN (");

		sb.append(getPropertiesString(executionPlanVO, auxTab));

        sb.append('\n').append(auxTab).append("requestId = ")
            .append(executionPlanVO.getRequestId() == -1L ? "-"
                : Long.toString(executionPlanVO.getRequestId()));
        sb.append('\n').append(auxTab).append("sessionId = ")
            .append(executionPlanVO.getSessionId() == -1L ? "-"
                : Long.toString(executionPlanVO.getSessionId()));
        sb.append('\n').append(auxTab).append("userName = ")
            .append(executionPlanVO.getUserName() == null ? "-" : executionPlanVO.getUserName());
        sb.append('\n').append(auxTab).append("userAgent = ")
            .append(executionPlanVO.getUserAgent() == null ? "-" : executionPlanVO.getUserAgent());
		// Serialization time is runtime data: dropped when removing and skipped when not recorded.
		if (!removeDynamicInformation && executionPlanVO.getResultBuildingTimeInNanos() != null) {

            sb.append('\n').append(auxTab).append("dataSerializationTime = ")
                .append(formatNanoTime(executionPlanVO.getResultBuildingTimeInNanos()));
		}
        sb.append('\n').append(auxTab).append("waitingTime = ")
            .append(executionPlanVO.getWaitingTime());
        sb.append('\n').append(auxTab).append("cpuTime = ")
            .append(formatNanoTime(executionPlanVO.getCpuTimeInNanos()));
        sb.append('\n').append(auxTab).append("cpuUsageAvg = ").append(executionPlanVO.getAvgCpuUsage())
            .append('%');
        sb.append('\n').append(auxTab).append("cpuUsageStdDev = ")
            .append(executionPlanVO.getCpuUsageStdDev()).append('%');
        sb.append('\n').append(auxTab).append("cpuUsageMax = ").append(executionPlanVO.getMaxCpuUsage())
            .append('%');
        sb.append('\n').append(auxTab).append("cpuUsageMaxTime = ");
        // A missing peak-usage time prints "-".
        if (executionPlanVO.getMaxCpuUsageTime() != null) {
            sb.append(this.dateFormatter.format(executionPlanVO.getMaxCpuUsageTime()));
        } else {
            sb.append('-');
        }

		// The result row size estimate is rounded to whole bytes.
		if(executionPlanVO.getResultRowSize()!=null) {
            sb.append('\n').append(auxTab).append("estimatedResultRowSizeBytes = ")
                .append(Math.round(executionPlanVO.getResultRowSize().doubleValue()));
		}

        // Active data movements are listed only when there is at least one.
        if (executionPlanVO.getNumActiveDatamovements() > 0) {
            sb.append('\n').append(auxTab).append("numActiveDataMovements = ")
                .append(executionPlanVO.getNumActiveDatamovements());
        }

        //static optimization
        if(executionPlanVO.isSimplificationActive()){
            sb.append('\n').append(auxTab).append("STATIC OPTIMIZATION (");
            sb.append("\n\t").append(auxTab).append("staticOptimized = ").append(executionPlanVO.wasSimplified());
            // The time is the millisecond difference of the end and start getTime values, so 1,000
            // and 1,250 print 250; it needs both values.
            if(executionPlanVO.getSimplificationEnd()!=null && executionPlanVO.getSimplificationStart()!=null){
                sb.append("\n\t").append(auxTab).append("staticOptimizationTime = ")
                    .append(executionPlanVO.getSimplificationEnd().getTime()
                        - executionPlanVO.getSimplificationStart().getTime());
            }
            // A missing start or end prints "-".
            sb.append("\n\t").append(auxTab).append("staticOptimizationStart = ")
                .append(executionPlanVO.getSimplificationStart() != null ? dateFormatter.format(executionPlanVO.getSimplificationStart()) : "-");
            sb.append("\n\t").append(auxTab).append("staticOptimizationEnd = ")
                .append(executionPlanVO.getSimplificationEnd() != null ? dateFormatter.format(executionPlanVO.getSimplificationEnd()) : "-");
            sb.append("\n").append(auxTab).append(")");
        }

        // Cost optimization
        if (executionPlanVO.hasCostInformation()) {
            sb.append('\n').append(auxTab).append("COST OPTIMIZATION (");
            sb.append("\n\t").append(auxTab).append("costOptimized = ").append(executionPlanVO.isCostOptimized());
            // Cost details print only for an optimized query; start and end are formatted without
            // null checks, so both must be set then. The selected plan text comes from a separate
            // visitor run over this same plan.
            if (executionPlanVO.isCostOptimized()) {
                sb.append("\n\t").append(auxTab).append("queryCost = ")
                    .append(decimalFormatter.format(executionPlanVO.getPlanCost()));
                sb.append("\n\t").append(auxTab).append("costOptimizationTime = ")
                    .append(executionPlanVO.getCostOptimizationMillis());
                sb.append("\n\t").append(auxTab).append("costOptimizationStart = ")
                    .append(dateFormatter.format(executionPlanVO.getCostOptimizationStart()));
                sb.append("\n\t").append(auxTab).append("costOptimizationEnd = ")
                    .append(dateFormatter.format(executionPlanVO.getCostOptimizationEnd()));
                // Obtain the representation of the optimizer selected plan
                JoinCostPrinterVisitor joinCostPrinter = new JoinCostPrinterVisitor(false);
                executionPlanVO.accept(joinCostPrinter);
                sb.append("\n\t").append(auxTab).append("costOptimizationSelectedPlan = ").append(joinCostPrinter.getResult());
            }
            if (executionPlanVO.getCostOptimizationErrorMsgs() != null) {
                sb.append("\n\t").append(auxTab).append("costOptimizationMessages = ")
                    .append(executionPlanVO.getCostOptimizationErrorMsgs());
            }
            sb.append('\n').append(auxTab).append(')');

        }

        // Resource Manager information
        if (MapUtils.isNotEmpty(executionPlanVO.getActionMessagesByPlanMap())) {
            // The resource manager block uses fixed tabs instead of auxTab, with one PLAN block
            // per map entry and each message on its own line.
            sb.append("\n\t").append("RESOURCE MANAGER ACTIONS (");
            for (Entry<String, Set<String>> entry : executionPlanVO.getActionMessagesByPlanMap()
                .entrySet()) {
                sb.append("\n\t\t").append("PLAN ").append(entry.getKey()).append(" (");
                for (String msg : entry.getValue()) {
                    sb.append("\n\t\t\t").append(msg);
                }
                sb.append("\n\t\t").append(')');
            }

            sb.append("\n\t").append(')');
        }

        // blocks
        printQueryBlocks(executionPlanVO, sb, auxTab);

        // Summaries and transformations print only when their collections are non-empty.
        if (CollectionUtils.isNotEmpty(executionPlanVO.getSummariesApplied())) {
            sb.append('\n').append(auxTab).append("acceleratedWithSummaries = ")
                .append(executionPlanVO.getSummariesApplied());
        }

        if (CollectionUtils.isNotEmpty(executionPlanVO.getTransformationsApplied())) {
            sb.append('\n').append(auxTab).append("optimizationsApplied = ")
                .append(executionPlanVO.getTransformationsApplied());
        }

        if (MapUtils.isNotEmpty(executionPlanVO.getCostInfoByOptimizercandidate())) {
            sb.append('\n').append(auxTab).append("optimizerCandidates = ");
            // The candidates text is produced by the plan itself, indented one tab deeper than
            // auxTab.
            sb.append(executionPlanVO.getOptimizerCandidatesStr("\t" + auxTab));
        }
		// Children print last, through one new visitor at auxTab; the subplan list must be
		// non-null.
		if (executionPlanVO.getSubExecutionPlans().size() > 0) {
			ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(auxTab, hideDynamicInformation, removeDynamicInformation);

			for (ExecutionPlanVO subplan : executionPlanVO.getSubExecutionPlans()) {
				subplan.accept(visitor);
				sb.append("\n");
				sb.append(visitor.getResult());
			}
		}
		sb.append("\n").append(tabulation).append(")");

		result = sb.toString();
	}
	
	@Override
	public void visite(MongoDBWrapperPlanVO wrapperPlanVO) {
		StringBuilder sb = new StringBuilder();

		sb.append(getPrefix(wrapperPlanVO, tabulation));
		sb.append(getRoutePlans(wrapperPlanVO, tabulation + "\t"));
		sb.append(getSufix(tabulation));
		result = sb.toString();
	}

	/**
	 * MongoDB route: only the shared header between its opening and closing lines.
	 */
	@Override
	public void visite(MongoDBRoutePlanVO routePlanVO) {
		result = tabulation + getRoutePlanTypeToString(routePlanVO) + " ROUTE ("
			+ getPropertiesString(routePlanVO, tabulation + "\t") + "\n" + tabulation + ")";
	}

	/**
	 * MPP plans and MPP stages differ only in their header text.
	 */
	@Override
	public void visite(MPPExecutionPlanVO executionPlanVO) {
		visiteMPP("MPP PLAN", executionPlanVO);
	}

	@Override
	public void visite(MPPStagePlanVO executionPlanVO) {
		visiteMPP("MPP STAGE", executionPlanVO);
	}

	/**
	 * Embedded MPP nodes print the shared fields and then their children one tab in.
	 */
	private void visiteMPP(String header, ExecutionPlanVO executionPlanVO) {
		StringBuilder sb = new StringBuilder();
		String prefix = tabulation + '\t';
		sb.append(tabulation).append(header).append(" (");
		sb.append(getPropertiesString(executionPlanVO, prefix));
		// A null child list prints no children, but each listed child must be non-null; the shared
		// child visitor's result is copied after each accept.
		if (executionPlanVO.getSubExecutionPlans() != null) {
			ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(prefix, hideDynamicInformation, removeDynamicInformation);
			for (ExecutionPlanVO subplan : executionPlanVO.getSubExecutionPlans()) {
				subplan.accept(visitor);
				sb.append('\n').append(visitor.getResult());
			}
		}
		sb.append('\n').append(tabulation).append(')');
		result = sb.toString();
	}

    /**
     * Adds a QUERY BLOCKS section with one entry per block in the map's iteration order, each
     * showing its leaf views, effective time and comparable flag. Nothing is printed for a null or
     * empty map. Leaf views are copied into a TreeSet so they print in natural sorted order; a
     * null set prints null.
     */
    public static void printQueryBlocks(QueryAccessPlanVO executionPlanVO,
        StringBuilder sb, String auxTab) {
        
        Map<String, QueryBlockPlanInfoVO> blockInfos = executionPlanVO.getQueryBlockPlanInfos();
        if (MapUtils.isEmpty(blockInfos)) {
            return;
        }

        sb.append('\n').append(auxTab).append("QUERY BLOCKS (");
        for (Map.Entry<String, QueryBlockPlanInfoVO> blockEntry : blockInfos.entrySet()) {
            QueryBlockPlanInfoVO blockInfo = blockEntry.getValue();
            TreeSet<String> leafViews =
                blockInfo.getLeafViews() == null ? null : new TreeSet<>(blockInfo.getLeafViews());

            sb.append("\n\t").append(auxTab).append(blockInfo.getBlockId()).append(" ( ")
                .append("\n\t\t").append(auxTab).append("leafViews = ").append(leafViews)
                .append("\n\t\t").append(auxTab).append("effectiveTime = ")
                .append(formatNanoTime(blockInfo.getEffectiveTimeInNanos())).append("\n\t\t")
                .append(auxTab).append("comparable = ").append(blockInfo.isComparable())
                .append("\n\t").append(auxTab).append(')');
        }

        sb.append('\n').append(auxTab).append(')');
    }

    /**
     * Converts with integer division by 1,000,000: below one millisecond the raw value prints in
     * ns, e.g. 999,999 gives "999999 ns", otherwise truncated milliseconds, e.g. 2,500,000 gives
     * "2 ms". Negative values above -1,000,000 also print in ns. Null gives null, which
     * StringBuilder appends as the text null.
     */
    public static String formatNanoTime(Long nanoTime) {
        if (nanoTime == null) {
            return null;
        }
        long milliseconds = nanoTime/(1000*1000);
        if (milliseconds == 0) {
            return nanoTime.toString() + " ns";
        } else {
            return milliseconds +" ms";
        }
    }
    
    /**
     * Null stays null so callers can skip the line; any other value gets " ms" appended unchanged.
     */
    private static String formatMillisecond(Long millisecondTime) {
        if (millisecondTime == null) {
            return null;
        }
        return millisecondTime + " ms";
    }

    /**
     * Compares numerically when both ids parse as long, so "2" sorts before "10"; if either fails
     * to parse, both are compared as strings, so "b10" sorts before "b2".
     */
    private static int compareQueryBlockIds(String id1, String id2) {

        try {
            return (Long.valueOf(id1)).compareTo(Long.valueOf(id2));
        } catch (NumberFormatException ex) {
            return id1.compareTo(id2);
        }
    }

    /**
     * Singleton comparator for query block id strings, used by getPrefix to order queryBlockIds;
     * the private constructor limits it to INSTANCE.
     */
    public static class QueryBlockIdComparator implements Comparator<String> {
        
        public static final QueryBlockIdComparator INSTANCE = new QueryBlockIdComparator();
            
        private QueryBlockIdComparator() {
            // private constructor to prevent external instantiation
        }

        @Override
        public int compare(String id1, String id2) {
            return compareQueryBlockIds(id1, id2);
        }
    }
    
    /**
     * Orders block info objects by their block ids with the same numeric-then-text rule.
     */
    private static class QueryBlockPlanInfoVOComparator implements Comparator<QueryBlockPlanInfoVO> {
        
        public static final QueryBlockPlanInfoVOComparator INSTANCE = new QueryBlockPlanInfoVOComparator();

        @Override
        public int compare(QueryBlockPlanInfoVO qb1, QueryBlockPlanInfoVO qb2) {
            return compareQueryBlockIds(qb1.getBlockId(), qb2.getBlockId());
        }
    }
}
