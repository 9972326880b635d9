/*
 * Turns function expression trees (function calls, parameter lists, literals, fields and
 * subfields) into VQL text by double dispatch. Each visite method leaves its text in the shared
 * functionVQL field. A composite node calls accept on one child and reads functionVQL before
 * visiting the next child, because every visit overwrites it. Instance settings steer the output:
 * bracketing, view and database qualification, quoting, a literal placeholder, hidden function
 * names and generateProperties. The toVQL entry points set generateProperties and start the walk.
 * Embedded conditions are handed to a separate Condition2VQLVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.AnalyticFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ArrayLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.CaseFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ConditionFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.DateTimeLiteralFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.IntervalLiteralFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.LiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OppositeFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OverClauseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubSelectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubstrStandardFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.WindowBoundClauseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.WindowClauseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * One instance can be reused across calls, but generateProperties, currentDatabase and the other
 * settings persist between them.
 */
public class Function2VQLVisitor implements VDBObject2VQLConverter, FunctionVisitor {

    private final static SollaliaLog logger = SollaliaLogger.getSollaliaLogger(Function2VQLVisitor.class.getName());

    /**
     * Result slot written by every visite method. Nested visits overwrite it, so each caller
     * copies it into its own builder right after accept.
     */
    private String functionVQL;
    /**
     * When true, a field that has subfields is wrapped in parentheses before the subfield
     * accessors are appended.
     */
    private boolean withBrackets;
    /**
     * When true, field names are prefixed with their view and possibly their database.
     */
    private boolean withViewName;
    private boolean generateProperties = false;
    /**
     * Chooses between UtilConverter.getIdentifier and the raw name for databases, views, fields
     * and subfield names; "*" is never passed through it.
     */
    private boolean quoteViewAndFieldsNames = true;
    /**
     * A field's database prefix is omitted when it equals this value, unless includeDatabaseAlways
     * is set.
     */
    private String currentDatabase = null;
    private String placeHolderForLiteralValues = null;
    private boolean includeDatabaseAlways = false;

    /**
     * Names in this set render as a bare parenthesised argument list with no function name in
     * front.
     */
    private Set<String> hiddenFunctionNames = new TreeSet<String>();


    /**
     * Defaults to qualified field names and bracketed subfield access.
     */
    public Function2VQLVisitor() {
        this.withViewName = true;
        this.withBrackets = true;
    }

    public Function2VQLVisitor(boolean withViewName) {
        this.withViewName = withViewName;
        this.withBrackets = true;
    }

    public Function2VQLVisitor(boolean withViewName, boolean withBrackets) {
        this.withViewName = withViewName;
        this.withBrackets = withBrackets;
    }

    public Function2VQLVisitor(boolean withViewName, boolean withBrackets, boolean quoteViewAndFieldsNames) {
        this.withViewName = withViewName;
        this.withBrackets = withBrackets;
        this.quoteViewAndFieldsNames = quoteViewAndFieldsNames;
    }

    public String getCurrentDatabase() {
        return this.currentDatabase;
    }

    public void setCurrentDatabase(String db) {
        this.currentDatabase = db;
    }

    /**
     * When set, simple literal and number values are written as this text instead.
     */
    public void setPlaceHolderForLiteralValues(String placeHolderForLiteralValues) {
        this.placeHolderForLiteralValues = placeHolderForLiteralValues;
    }

    /**
     * When set, field names are qualified with their database even when it is currentDatabase.
     */
    public void setIncludeDatabaseAlways(boolean includeDatabaseAlways) {
        this.includeDatabaseAlways = includeDatabaseAlways;
    }

    /**
     * Does not reset generateProperties, so the value from any earlier call on this instance
     * applies.
     */
    public String toVQL(SubFieldVO vo) {
        vo.accept(this);
        return this.functionVQL;
    }

    public String toVQL(FunctionParameterVO vo) {
        return toVQL(vo, false);
    }

    /**
     * A null parameter renders as the keyword NULL. The flag is stored on the instance and stays
     * in effect for later visits.
     */
    public String toVQL(FunctionParameterVO vo, boolean generateProperties) {
        if (vo == null) {
            return "NULL";
        }

        this.generateProperties = generateProperties;

        vo.accept(this);
        return this.functionVQL;

    }

    @Override
    public List toVQL(VDBObject vo, boolean itInTransfProc, boolean itInDep, boolean reflectChanges, HashMap<String, String> hmEsclavos) throws InvalidVDBObjectException {
        return toVQL(vo, itInTransfProc, itInDep, reflectChanges, hmEsclavos, null, null);
    }

    @Override
    public List toVQL(VDBObject vo, boolean itInTransfProc, boolean itInDep, boolean reflectChanges, HashMap<String, String> hmEsclavos,
                      VQLPropertiesVO vqlPropertiesVO, String indent) throws InvalidVDBObjectException {
        // Only the flag derived from hmEsclavos matters here. The object must be a
        // FunctionParameterVO or the cast throws ClassCastException. The result is a one-element
        // list.
        this.generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(hmEsclavos);
        FunctionParameterVO functionParameterVO = (FunctionParameterVO) vo;
        return Arrays.asList(toVQL(functionParameterVO, this.generateProperties));
    }

    @Override
    public void visite(FunctionVO function) {

        StringBuilder sb = new StringBuilder();
        String modifier = "";

        // Only ALL and DISTINCT produce text, each with a trailing space. Any other modifier value
        // leaves it empty.
        if (function.getModifier() != FunctionVO.MODIFIER_NONE) {
            if (function.getModifier() == FunctionVO.MODIFIER_ALL) {
                modifier = "ALL ";
            } else if (function.getModifier() == FunctionVO.MODIFIER_DISTINCT) {
                modifier = "DISTINCT ";
            }
        }

        String openBracket;
        String separator;
        String closeBracket;

        // In infix form the function name itself becomes the separator between operands, inserted
        // exactly as stored. For example, name "+" with operands a and b becomes "(a+b)".
        if (function.isInfixNotation()) {
            openBracket = "(";
            separator = function.getName();
            closeBracket = ")";
        } else {
            // A hidden name keeps the brackets but drops the name, so f(a, b) renders as (a, b).
            if (function.getName() != null && hiddenFunctionNames.contains(function.getName())) {
                openBracket = "(";
            } else {
                openBracket = function.getName() + "(";
            }
            separator = ", ";
            closeBracket = ")";
        }

        if (function instanceof ConditionFunctionVO) {

            // We accept a Condition function

            sb.append("(");

            // The condition branch ignores both the modifier and the function name; it writes only
            // the parenthesised condition.
            ConditionVO condition = ((ConditionFunctionVO) function).getCondition();
            // A new condition visitor receives this instance's current database and
            // generateProperties, so field qualification stays consistent inside the condition.
            Condition2VQLVisitor condition2VQLVisitor = new Condition2VQLVisitor(currentDatabase);
            condition2VQLVisitor.setGenerateProperties(this.generateProperties);
            sb.append(condition2VQLVisitor.toVQL(condition));

            sb.append(")");

        } else if (function instanceof SubSelectFunctionVO) {

            // We accept a subselect.

            SubSelectFunctionVO subSelect = (SubSelectFunctionVO) function;
            sb.append("(");
            // The subselect's VQL is embedded as it is, with no escaping.
            sb.append(subSelect.getViewVQL());
            sb.append(")");

        } else if (function instanceof CaseFunctionVO) {

            // We accept a "case" function

            if (modifier.length() > 0) {
                // A modifier wraps the whole case in parentheses. The modifier already ends in a
                // space, so this yields "(DISTINCT  case ...".
                sb.append("(").append(modifier).append(" ");
            }

            FunctionParameterValueVO value;
            int l = function.getParameters().size();

            sb.append("case");
            // Searched case takes pairs of condition and result, with a trailing single value as
            // ELSE: five values give WHEN c1 THEN r1 WHEN c2 THEN r2 ELSE r3. Simple case puts the
            // operand first with no keyword: four values give case x WHEN v1 THEN r1 ELSE d.
            for (int i = 0; i < l; i++) {
                value = function.getParameters().get(i);
                if (((CaseFunctionVO) function).isConditional()) {
                    if (i % 2 == 0) {
                        if (i == l - 1) {
                            sb.append(" ELSE");
                        } else {
                            sb.append(" WHEN");
                        }
                    } else {
                        sb.append(" THEN");
                    }
                } else {
                    if (i % 2 == 0) {
                        if (i != 0) {
                            sb.append(" THEN");
                        }
                    } else {
                        if (i == l - 1) {
                            sb.append(" ELSE");
                        } else {
                            sb.append(" WHEN");
                        }
                    }
                }
                // Each value is rendered and copied before the next keyword is chosen.
                value.accept(this);
                sb.append(" ").append(this.functionVQL);
            }
            sb.append(" END");

            if (modifier.length() > 0) {
                sb.append(")");
            }

        } else if ("cast".equals(function.getName()) && function.getParameters().size() == 3) {

            // We modify the way in which the function cast it shown.

            sb.append(openBracket).append(modifier);

            // Parameter 0 is skipped; parameter 1 is the expression and parameter 2 the target
            // type.
            function.getParameters().get(1).accept(this);
            sb.append(this.functionVQL).append(" AS ");

            function.getParameters().get(2).accept(this);
            // Drops the first and last characters of the rendered type, so a rendering such as
            // 'int' becomes int. A rendering shorter than two characters makes substring throw
            // StringIndexOutOfBoundsException.
            sb.append(this.functionVQL.substring(1, this.functionVQL.length() - 1));

            sb.append(closeBracket);

        } else if ("position".equals(function.getName())) {

            // We modify the way in which the function position is shown.

            sb.append(openBracket).append(modifier);

            // Produces the standard form, e.g. position(a IN b), from exactly the first two
            // parameters.
            function.getParameters().get(0).accept(this);
            sb.append(this.functionVQL).append(" IN ");

            function.getParameters().get(1).accept(this);
            sb.append(this.functionVQL);

            sb.append(closeBracket);

        } else if (function instanceof SubstrStandardFunctionVO) {

            // We accept a substr standard function


            sb.append(openBracket).append(modifier);

            // Produces substr(s FROM 2) or, when a third parameter exists, substr(s FROM 2 FOR 3),
            // with the prefix taken from openBracket.
            function.getParameters().get(0).accept(this);
            sb.append(this.functionVQL).append(" FROM ");

            function.getParameters().get(1).accept(this);
            sb.append(this.functionVQL);

            if (function.getParameters().size() > 2) {
                function.getParameters().get(2).accept(this);
                sb.append(" FOR ").append(this.functionVQL);
            }

            sb.append(closeBracket);
        } else if (function instanceof DateTimeLiteralFunctionVO) {
            sb.append(modifier);
            // A datetime literal has no brackets: the modifier, then the literal type, then its
            // value.
            sb.append(((DateTimeLiteralFunctionVO) function).getLiteralType()).append(" ");
            FunctionParameterValueVO param = null;
            // The original literal text, when present, is wrapped in a fresh parameter holding a
            // SimpleLiteralVO. It is therefore rendered as a quoted literal, or as the
            // placeholder. Otherwise parameter 1 is used and parameter 0 is ignored.
            if (((DateTimeLiteralFunctionVO) function).getOriginalLiteral() != null) {
                param = new FunctionParameterValueVO();
                param.addValue(new SimpleLiteralVO(((DateTimeLiteralFunctionVO) function).getOriginalLiteral()));
            } else {
                param = function.getParameters().get(1);
            }
            param.accept(this);
            sb.append(this.functionVQL);

        } else if (function instanceof IntervalLiteralFunctionVO) {
            sb.append("INTERVAL ");

            // Parameter 0 supplies the amount.
            function.getParameters().get(0).accept(this);
            sb.append(this.functionVQL);
            sb.append(" ");
            // Parameter 1's first value must be a SimpleLiteralVO, or the cast throws
            // ClassCastException. Its text is uppercased as the unit, e.g. INTERVAL 3 DAY.
            sb.append(((SimpleLiteralVO) function.getParameters().get(1).getValues().get(0)).getValue().toUpperCase());

        } else if (function instanceof OppositeFunctionVO) {
            // opposite function is written as -(expression)
            sb.append("-(");
            // Only the first parameter is negated; any further parameters are ignored.
            function.getParameters().get(0).accept(this);
            sb.append(this.functionVQL).append(")");
        } else {

            // Function standard.

            sb.append(openBracket).append(modifier);
            // Parameters are joined with the separator chosen above, so an empty parameter list
            // renders as name().
            Iterator iterator = function.getParameters().iterator();
            FunctionParameterValueVO value;
            while (iterator.hasNext()) {
                value = (FunctionParameterValueVO) iterator.next();
                value.accept(this);
                sb.append(this.functionVQL);
                if (iterator.hasNext()) {
                    sb.append(separator);
                }
            }
            sb.append(closeBracket);

            if (function instanceof AnalyticFunctionVO) {

                AnalyticFunctionVO analyticFunction = ((AnalyticFunctionVO) function);

                // The prefix is chosen now, but nothing is written unless an over clause exists
                // below.
                StringBuilder overClauseSQL = analyticFunction.isWithinSyntax() ? new StringBuilder(" WITHIN GROUP (") : new StringBuilder(" OVER ( ");
                OverClauseVO overClause = analyticFunction.getOverClause();

                // With no over clause, the analytic function renders as a plain call and the
                // started prefix is discarded.
                if (overClause != null) {
                    List queryPartitionClause = overClause.getQueryPartitionClause();
                    List groupByClause = overClause.getGroupByClause();
                    WindowClauseVO window = overClause.getWindow();

                    boolean queryPartitionClauseDone = false;
                    StringBuilder queryPartitionClauseSQL = new StringBuilder();
                    // Partition expressions are joined with the same separator as the arguments.
                    // For an infix function that separator is the function name itself.
                    if (CollectionUtils.isNotEmpty(queryPartitionClause)) {
                        queryPartitionClauseSQL.append("PARTITION BY ");
                        queryPartitionClauseDone = true;
                        for (Iterator iter = queryPartitionClause.iterator(); iter.hasNext(); ) {
                            FunctionParameterVO p = (FunctionParameterVO) iter.next();
                            p.accept(this);
                            queryPartitionClauseSQL.append(this.functionVQL);
                            if (iter.hasNext()) {
                                queryPartitionClauseSQL.append(separator);
                            }
                        }
                    }

                    boolean groupByClauseDone = false;
                    // The "ORDER BY" prefix is prebuilt. Each entry adds " expr ASC" or " expr
                    // DESC", so an empty list leaves the bare prefix.
                    StringBuilder groupByClauseSQL = new StringBuilder("ORDER BY");
                    if (CollectionUtils.isNotEmpty(groupByClause)) {
                        groupByClauseDone = true;
                        for (Iterator iter = groupByClause.iterator(); iter.hasNext(); ) {
                            OrderByFieldVO o = (OrderByFieldVO) iter.next();
                            o.getExpressionVO().accept(this);
                            groupByClauseSQL.append(" ").append(this.functionVQL);
                            groupByClauseSQL.append(" ").append((o.isDescendingSort()) ? "DESC" : "ASC");
                            if (iter.hasNext()) {
                                groupByClauseSQL.append(separator);
                            }
                        }
                    }


                    // With both syntaxes, the result is " WITHIN GROUP (ORDER BY x ASC) OVER (
                    // PARTITION BY p)". The window clause is not written, and the ORDER BY prefix
                    // appears even when the list is empty.
                    if (analyticFunction.isWithinSyntax() && analyticFunction.isWithOverClause()) {
                        overClauseSQL.append(groupByClauseSQL).append(") OVER ( ");
                        overClauseSQL.append(queryPartitionClauseSQL);
                    } else {
                        // The example partition a, order b DESC, rows unbounded preceding to
                        // current row gives " OVER ( PARTITION BY a ORDER BY b DESC ROWS BETWEEN
                        // UNBOUNDED PRECEDING AND CURRENT ROW )".
                        if (queryPartitionClauseDone) {
                            overClauseSQL.append(queryPartitionClauseSQL).append(" ");
                        }

                        if (groupByClauseDone) {
                            overClauseSQL.append(groupByClauseSQL).append(" ");
                        }

                        if (window != null) {
                            overClauseSQL.append(generateWindowClauseSQL(window));
                        }
                    }

                    overClauseSQL.append(")");

                    sb.append(overClauseSQL);

                }
            }
        }

        // The result is stored only after all child visits, which would otherwise overwrite it.
        this.functionVQL = sb.toString();
    }

    /**
     * Writes ROWS or RANGE, then either BETWEEN preceding AND following or the preceding bound
     * alone. Each bound ends with a space, so the pieces join without adding spaces.
     */
    private String generateWindowClauseSQL(WindowClauseVO window) {

        StringBuilder sb = new StringBuilder();

        if (window.isRange()) {
            sb.append("RANGE ");
        } else {
            sb.append("ROWS ");
        }

        if (window.getFollowing() != null) {
            sb.append("BETWEEN ");
            sb.append(generateWindowBoundClauseSQL(window.getPreceding()));
            sb.append("AND ");
            sb.append(generateWindowBoundClauseSQL(window.getFollowing()));
        } else {
            sb.append(generateWindowBoundClauseSQL(window.getPreceding()));
        }

        return sb.toString();
    }

    /**
     * A null bound, or a limit that matches no case, contributes an empty string.
     */
    private String generateWindowBoundClauseSQL(WindowBoundClauseVO bound) {
        StringBuilder sb = new StringBuilder();
        if (bound != null) {
            switch (bound.getLimit()) {
                case CURRENT_ROW:
                    sb.append("CURRENT ROW ");
                    break;
                case N_FOLLOWING:
                    sb.append(bound.getOffset()).append(" FOLLOWING ");
                    break;
                case N_PRECEDING:
                    sb.append(bound.getOffset()).append(" PRECEDING ");
                    break;
                case UNBOUNDED_FOLLOWING:
                    sb.append("UNBOUNDED FOLLOWING ");
                    break;
                case UNBOUNDED_PRECEDING:
                    sb.append("UNBOUNDED PRECEDING ");
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public void visite(FunctionParameterValueVO parameterValue) {
        // Exactly one value renders bare. Zero or several values render as a bracketed list, so
        // none gives "[]" and two give "[a, b]".
        boolean isArray = parameterValue.getValues().size() != 1;
        StringBuffer param = new StringBuffer("");
        if (isArray) {
            param.append("[");
        }
        Iterator it = parameterValue.getValues().iterator();
        while (it.hasNext()) {
            ((FunctionParameterVO) it.next()).accept(this);
            param.append(this.functionVQL);
            if (it.hasNext()) {
                param.append(", ");
            }
        }
        if (isArray) {
            param.append("]");
        }
        this.functionVQL = param.toString();
    }


    @Override
    public void visite(BooleanVO function) {

        // The boolean's stored text is emitted as it is, without quoting.
        this.functionVQL = function.getValue();

    }


    @Override
    public void visite(SimpleLiteralVO function) {
        // A null value renders as NULL even when a placeholder is set.
        if (function.getValue() == null) {
            this.functionVQL = "NULL";
        } else if (this.placeHolderForLiteralValues != null) {
            this.functionVQL = this.placeHolderForLiteralValues;
        } else {
            this.functionVQL = UtilConverter.surroundAndEscapeLiteral(function.getValue(), this.generateProperties);
        }
    }

    @Override
    public void visite(RegisterLiteralVO function) {

        // Renders "ROW( a, b )" with spaces inside the parentheses; no fields give "ROW(  )".
        String registerString = "ROW( ";
        for (Iterator it = function.getFields().iterator(); it.hasNext(); ) {
            LiteralVO fieldValue = (LiteralVO) it.next();
            fieldValue.accept(this);
            registerString += functionVQL;
            if (it.hasNext()) {
                registerString += ", ";
            }
        }
        registerString += " )";
        this.functionVQL = registerString;

    }


    @Override
    public void visite(ArrayLiteralVO function) {

        // Renders "{ a, b }" in the same way as ROW, using braces.
        String registerString = "{ ";
        for (Iterator it = function.getValues().iterator(); it.hasNext(); ) {
            LiteralVO fieldValue = (LiteralVO) it.next();
            fieldValue.accept(this);
            registerString += functionVQL;
            if (it.hasNext()) {
                registerString += ", ";
            }
        }
        registerString += " }";
        this.functionVQL = registerString;

    }


    @Override
    public void visite(NumberVO function) {

        // The number's text is emitted unquoted unless a placeholder replaces it.
        this.functionVQL = this.placeHolderForLiteralValues != null ? this.placeHolderForLiteralValues : function.getValue();

    }


    @Override
    public void visite(FieldVO function) {
        String viewName = function.getViewName();
        String databaseName = function.getDatabaseName();
        String fieldName = function.getFieldName();
        List subFields = function.getSubFields();
        StringBuffer fieldVQL = new StringBuffer();


        StringBuffer nameVQL = new StringBuffer();
        // Qualification needs withViewName plus both view and field names. The database prefix is
        // added only when it differs from currentDatabase (or always with includeDatabaseAlways), so a null currentDatabase prefixes
        // every database.
        if (this.withViewName && viewName != null && fieldName != null) {
            if (this.quoteViewAndFieldsNames) {
                // With currentDatabase "db1", a field in db1 renders as view.field and a field in
                // db2 as db2.view.field.
                if (databaseName != null && (this.includeDatabaseAlways || !(databaseName.equals(this.currentDatabase))
                    )) {
                    nameVQL.append(UtilConverter.getIdentifier(databaseName, this.generateProperties) + ".");
                }
                nameVQL.append(UtilConverter.getIdentifier(viewName, this.generateProperties) + ".");
            } else {
                // The unquoted branch applies the same database rule but writes the raw names.
                if (databaseName != null && (this.includeDatabaseAlways || !(databaseName.equals(this.currentDatabase))
                    )) {
                    nameVQL.append((databaseName) + ".");
                }
                nameVQL.append((viewName) + ".");

            }
        }

        if (fieldName != null) {
            // "*" is never quoted.
            if ("*".equals(fieldName)) {
                nameVQL.append(fieldName);
            } else if (this.quoteViewAndFieldsNames) {
                nameVQL.append(UtilConverter.getIdentifier(fieldName, this.generateProperties));
            } else {
                nameVQL.append(fieldName);
            }
        }

        // With quoting off, field f with subfields a (by name) and index 2 renders as "(f).a[2]"
        // when withBrackets is set, and as "f.a[2]" otherwise.
        if ((subFields.size() > 0) && this.withBrackets) {
            fieldVQL.append("(");
            fieldVQL.append(nameVQL.toString());
            fieldVQL.append(")");
        } else {
            fieldVQL.append(nameVQL.toString());
        }


        for (int i = 0; i < subFields.size(); i++) {
            SubFieldVO subField = (SubFieldVO) subFields.get(i);
            // type 1: subfield accessed by name
            if (subField.getType() == 1) {
                fieldVQL.append(".");
            }
            // Index subfields are appended with no dot, giving name[2].
            subField.accept(this);
            fieldVQL.append(this.functionVQL);
        }

        this.functionVQL = fieldVQL.toString();

    }


    @Override
    public void visite(SubFieldIndexVO function) {

        // The index is written in decimal inside square brackets, e.g. [3].
        this.functionVQL = "[" + Integer.toString(function.getIndex()) + "]";

    }

    @Override
    public void visite(SubFieldNameVO function) {

        // Subfield names follow the same quoting setting as view and field names.
        if (this.quoteViewAndFieldsNames) {
            this.functionVQL = UtilConverter.getIdentifier(function.getName(), this.generateProperties);
        } else {
            this.functionVQL = function.getName();
        }
    }

    public void setGenerateProperties(boolean generateProperties) {
        this.generateProperties = generateProperties;
    }

    public Set<String> getHiddenFunctionNames() {
        return hiddenFunctionNames;
    }

    public void setHiddenFunctionNames(Set<String> hiddenFunctionNames) {
        // The field keeps the given set itself, so later addHiddenFunctionNames calls add to the
        // caller's set.
        this.hiddenFunctionNames = hiddenFunctionNames;
    }

    public void addHiddenFunctionNames(String functionName) {
        // Names are matched exactly and case-sensitively when a function's opening bracket is
        // built.
        this.hiddenFunctionNames.add(functionName);
    }

}
