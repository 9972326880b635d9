/*
 * Turns stored-procedure command value objects into VQL statement text using the visitor pattern:
 * a command's accept is handed this visitor, the matching visite overload builds the statement,
 * and the caller reads it back with getResult. Block commands (loop, if, case) build their bodies
 * by creating child visitors with deeper tabulation and joining each child result line by line.
 * Conditions and value expressions are rendered by Condition2VQLVisitor and Function2VQLVisitor.
 * View and column names go through UtilConverter.getIdentifier with the special-character flag set
 * to false. The result field holds only the text of the most recent visit, so it must be read
 * right after each accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandAritmeticOperationVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandAssignValueVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandCaseVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandCursorVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandDeleteVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandIfVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandInsertVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandLoopVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandReturnVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandUpdateVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandWhenVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureExecuteViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureRaiseExceptionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureTransactionVO;

import java.util.List;

/**
 * Class which visits the several possible commands and parse to VQL from the {@link com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandVqlVO}
 * all its possible subclasses with the specific implementation for each one of the commands.
 *
 * @see StoredProcedureCommandWhenVqlVO
 */
public class CommandVOToVqlVisitor implements CommandVOVisitor {

    /**
     * Text of the last visited command; it is null until the first visite call and is overwritten
     * by every later one. One visitor can therefore be reused across several commands only if each
     * result is read before the next accept, as the block visitors below do.
     */
    private String result;

    /**
     * Indentation prefix of the enclosing block. Closing keywords (END LOOP, END IF, ELSE, END
     * CASE) are written at tabulation plus four spaces, and body lines at tabulation plus eight.
     * For example, with tab "" a body line starts at 8 spaces and END LOOP at 4; a child visitor
     * built with those 8 spaces puts its own body at 16 and its END at 12.
     */
    String tabulation;

    public String getResult() {
        return result;
    }

    /**
     * The prefix is stored as given and only affects block commands; single-line statements ignore
     * it, because the parent adds the indentation in front of each child result.
     */
    public CommandVOToVqlVisitor(String tab) {

        tabulation =tab;
    }

    /**
     * Creates a visitor with no tabulation.
     */
    public CommandVOToVqlVisitor() {
        // Top-level visitor: closing keywords get four spaces and nested bodies get eight.
        this("");
    }

    /**
     * Parse from StoredProcedureCommandDeleteVqlVO.
     * @param storedProcedureCommandDeleteVqlVO value object
     */

    @Override
    public void visite(StoredProcedureCommandDeleteVqlVO storedProcedureCommandDeleteVqlVO) {
        // Builds "DELETE FROM db.view" from the view's database and name, optionally adds " WHERE
        // cond", and always ends the statement with a semicolon.
        String script = "DELETE" + " FROM ";

        String database = UtilConverter.getIdentifier(storedProcedureCommandDeleteVqlVO.getViewName().getDatabase(), false);
        String predicateName = UtilConverter.getIdentifier(storedProcedureCommandDeleteVqlVO.getViewName().getName(), false);

        script += database + "." + predicateName;

        // With null conditions no WHERE clause is emitted, so the generated statement deletes
        // every row of the view.
        if (storedProcedureCommandDeleteVqlVO.getConditions() != null){
            Condition2VQLVisitor condition2VQLVisitor = new Condition2VQLVisitor();
            String whereClause = condition2VQLVisitor.toVQL(storedProcedureCommandDeleteVqlVO.getConditions());
            script += " WHERE " + whereClause;
        }
        this.result = script + ";";
    }

    /**
     * Parse from StoredProcedureCommandLoopVqlVO.
     * @param storedProcedureCommandLoopVqlVO value object
     */

    @Override
    public void visite(StoredProcedureCommandLoopVqlVO storedProcedureCommandLoopVqlVO) {
        // complStr collects the loop header, then the body, then the closing END LOOP.
        String complStr = "";
        Condition2VQLVisitor condition2VQLVisitor = new Condition2VQLVisitor();
        String whereClause= "";

        // whereClause stays "" when there are no conditions. It is used both in the WHILE header
        // and in the EXIT WHEN of a plain LOOP.
        if(storedProcedureCommandLoopVqlVO.getConditions() != null)
            whereClause = condition2VQLVisitor.toVQL(storedProcedureCommandLoopVqlVO.getConditions());

        // Only the LOOP and FOR types are tested explicitly; any other type value falls through to
        // the WHILE form. A FOR loop with identifier i, limInf 1 and limSupr 10 gives "FOR i IN 1
        // .. 10 LOOP" followed by a newline.
        if (storedProcedureCommandLoopVqlVO.getProcedureType() == StoredProcedureCommandLoopVqlVO.LoopType.LOOP){
            // LOOP
            complStr += "LOOP " + '\n';

        }else if (storedProcedureCommandLoopVqlVO.getProcedureType() == StoredProcedureCommandLoopVqlVO.LoopType.FOR){
            // FOR LOOP
            complStr += "FOR " + storedProcedureCommandLoopVqlVO.getIdentifierName() + " IN "
                    + storedProcedureCommandLoopVqlVO.getLimInf() + " .. "
                    + storedProcedureCommandLoopVqlVO.getLimSupr() + " LOOP" + '\n';

        }else {
            // WHILE LOOP
            complStr += "WHILE " + whereClause + " LOOP" + '\n';
        }

        String whileString = "";
        // Body indentation is the current prefix plus eight spaces, four deeper than the END LOOP
        // line.
        String tabulationAux = tabulation + "    " + "    ";

        if (CollectionUtils.isNotEmpty(storedProcedureCommandLoopVqlVO.getCommands())){
            // A single child visitor serves every body command. Each result is read immediately
            // after its accept, before the next command overwrites it.
            CommandVOToVqlVisitor commandVOToVqlVisitor = new CommandVOToVqlVisitor(tabulationAux);
            for (int i=0; i<storedProcedureCommandLoopVqlVO.getCommands().size(); i++){
                storedProcedureCommandLoopVqlVO.getCommands().get(i).accept(commandVOToVqlVisitor);
                String result = commandVOToVqlVisitor.getResult();
                whileString += tabulationAux + result + '\n';
            }
        }

        // Only a plain LOOP gets an EXIT WHEN line after its body. The cursor form "var%NOTFOUND"
        // takes priority over the condition. When neither is set, no exit line is written at all.
        if (storedProcedureCommandLoopVqlVO.getProcedureType() == StoredProcedureCommandLoopVqlVO.LoopType.LOOP){
            if (storedProcedureCommandLoopVqlVO.getVariableValue() != null){
                whileString += tabulationAux + "EXIT WHEN " + storedProcedureCommandLoopVqlVO.getVariableValue() +
                        "%NOTFOUND;" + '\n';
            } else if(whereClause != null && !whereClause.isEmpty()) {
                whileString += tabulationAux + "EXIT WHEN " + whereClause +
                        ";" + '\n';
            }
        }

        // The loop is closed at tabulation plus four spaces. There is no trailing newline, because
        // the parent adds one after each child result.
        complStr += whileString + tabulation + "    " + "END LOOP;";

        this.result = complStr;

    }

    /**
     * Parse from StoredProcedureCommandIfVqlVO
     * @param storedProcedureCommandIfVqlVO value object
     */

    @Override
    public void visite(StoredProcedureCommandIfVqlVO storedProcedureCommandIfVqlVO) {

        // The IF header uses the conditions when they are present. Otherwise it falls back to
        // "cursorName%NOTFOUND" for cursor-driven checks.
        String parsedVQL ="IF ";
        Condition2VQLVisitor condition2VQLVisitor = new Condition2VQLVisitor();

        // This is the default closing used when there is no ELSE branch. It keeps a trailing space
        // after "END IF;".
        String endString = tabulation + "    " + "END IF; " ;
        if (storedProcedureCommandIfVqlVO.getConditions() != null){
            parsedVQL += condition2VQLVisitor.toVQL(storedProcedureCommandIfVqlVO.getConditions());
        }else {
            parsedVQL += storedProcedureCommandIfVqlVO.getCursorName() + "%NOTFOUND";
        }

        parsedVQL += " THEN " + '\n';

        String ifString = "";

        // THEN-body and ELSE-body lines are both indented eight spaces past the current prefix.
        String tabulationAux = tabulation + "    " + "    ";

        if (CollectionUtils.isNotEmpty(storedProcedureCommandIfVqlVO.getCommands())){
            CommandVOToVqlVisitor commandVOToVqlVisitor1 = new CommandVOToVqlVisitor(tabulationAux);
            for (int i=0; i<storedProcedureCommandIfVqlVO.getCommands().size(); i++){
                storedProcedureCommandIfVqlVO.getCommands().get(i).accept(commandVOToVqlVisitor1);
                String result = commandVOToVqlVisitor1.getResult();
                ifString += tabulationAux + result + '\n';
            }
        }

        // An EXIT flag adds "EXIT;" as the last line of the THEN body, after all of its commands.
        if(storedProcedureCommandIfVqlVO.isExit()) {
            ifString += tabulationAux + "EXIT;" + '\n';
        }

        // With ELSE commands, endString is replaced by an ELSE header plus the rendered else body,
        // and END IF is appended after it. Without them, the default END IF closing from above is
        // used. An empty else list is treated the same as a null one.
        if (CollectionUtils.isNotEmpty(storedProcedureCommandIfVqlVO.getCommandsElse())){
            endString = tabulation + "    " + "ELSE " + '\n';
            CommandVOToVqlVisitor commandVOToVqlVisitor = new CommandVOToVqlVisitor(tabulationAux);
            for (int i=0; i<storedProcedureCommandIfVqlVO.getCommandsElse().size(); i++){
                storedProcedureCommandIfVqlVO.getCommandsElse().get(i).accept(commandVOToVqlVisitor);
                String result = commandVOToVqlVisitor.getResult();
                endString += tabulationAux + result + '\n';
            }
            parsedVQL += ifString + endString + tabulation + "    " + "END IF; ";
        }else {
            parsedVQL += ifString + endString;
        }

        this.result = parsedVQL;
    }

    /**
     * Method for concatenating a String list.
     */
    public String commandLoop(List<String> listCommands) {

        // Joins the strings with no separator or newline between them; an empty list returns "".
        String commands = "";

        for (int i=0; i<listCommands.size(); i++) {

            commands += listCommands.get(i);
        }
        return commands;
    }

    /**
     * Parse from StoredProcedureCommandInsertVqlVO
     * @param storedProcedureCommandInsertVqlVO value object
     */
    @Override
    public void visite(StoredProcedureCommandInsertVqlVO storedProcedureCommandInsertVqlVO) {
        // The false flag is passed to every getIdentifier call below, for both the view and its
        // columns.
        boolean addSpecialCharactersIfNeeded = false;

        String script= "INSERT INTO ";
        String database = UtilConverter.getIdentifier(storedProcedureCommandInsertVqlVO.getViewName().getDatabase(), addSpecialCharactersIfNeeded);
        String predicateName = UtilConverter.getIdentifier(storedProcedureCommandInsertVqlVO.getViewName().getName(), addSpecialCharactersIfNeeded);

        script += database + "." + predicateName + " ";

        script += "(";

        Function2VQLVisitor function2VQLVisitor = new Function2VQLVisitor();

        // Column names are separated by commas, with no comma after the last one. The number of
        // columns and the number of values are not compared here.
        for (int i = 0; i< storedProcedureCommandInsertVqlVO.getColumnsName().size(); i++){
            script += UtilConverter.getIdentifier(storedProcedureCommandInsertVqlVO.getColumnsName().get(i).getFieldName(), addSpecialCharactersIfNeeded);
            if (i < storedProcedureCommandInsertVqlVO.getColumnsName().size()-1){
                script += ", ";
            }
        }

        script += ") VALUES (";

        // Each value is rendered by Function2VQLVisitor. For example, columns a and b with values
        // 1 and 2 give "INSERT INTO db.v (a, b) VALUES (1, 2);".
        for (int i=0; i<storedProcedureCommandInsertVqlVO.getValuesList().size(); i++) {
            String fieldValue = function2VQLVisitor.toVQL(storedProcedureCommandInsertVqlVO.getValuesList().get(i));

            script += fieldValue;
            if(i < storedProcedureCommandInsertVqlVO.getValuesList().size()-1) {
                script += ", ";
            }
        }
        script += ");";
        this.result = script;

    }

    /**
     * Parse from StoredProcedureCommandCursorVqlVO
     * The options of open, fecth, close will be distinguished.
     * @param storedProcedureCommandCursorVqlVO value object
     */

    @Override
    public void visite(StoredProcedureCommandCursorVqlVO storedProcedureCommandCursorVqlVO) {

        // The cursor phase decides which of three statement forms is produced.
        StoredProcedureCommandCursorVqlVO.CursorPhase stage = storedProcedureCommandCursorVqlVO.getStageCursor();

        if (stage == StoredProcedureCommandCursorVqlVO.CursorPhase.OPEN){
            // The PARAMETERS form is used only when both lists are non-null. For example,
            // variables a and b with values 1 and 2 give "OPEN c PARAMETERS ( a, b ) VALUES ( 1, 2
            // );". Otherwise it is a bare "OPEN c;".
            if (storedProcedureCommandCursorVqlVO.getParametersVariables() != null &&
                    storedProcedureCommandCursorVqlVO.getParametersValues() != null){
                this.result = "OPEN " + storedProcedureCommandCursorVqlVO.getIdentifierName() + " PARAMETERS" + " ( ";
                // COLOCAR PARÁMETROS
                for (int i = 0; i< storedProcedureCommandCursorVqlVO.getParametersVariables().size(); i++){
                    this.result += storedProcedureCommandCursorVqlVO.getParametersVariables().get(i);
                    if (i<storedProcedureCommandCursorVqlVO.getParametersVariables().size()-1){
                        this.result += ", ";
                    }
                }
                this.result += " ) VALUES ( ";
                // COLOCAR LA PARTE DE LOS VALUES
                for (int i = 0; i< storedProcedureCommandCursorVqlVO.getParametersValues().size(); i++){
                    this.result += storedProcedureCommandCursorVqlVO.getParametersValues().get(i);
                    if (i<storedProcedureCommandCursorVqlVO.getParametersValues().size()-1){
                        this.result += ", ";
                    }
                }
                this.result += " );";

            }else{
                this.result = "OPEN " + storedProcedureCommandCursorVqlVO.getIdentifierName() + ";";
            }

        }else if( stage == StoredProcedureCommandCursorVqlVO.CursorPhase.FETCH){
            // PARSEAR EL FETCH INTO
            String parsedFetchInto = "FETCH " + storedProcedureCommandCursorVqlVO.getIdentifierName() + " INTO " ;

            // PARSEAR LAS VARIABLES DEL FETCH
            String parsedFetchVariables = "";
            // The fetch targets are joined by commas; with v1 and v2 the result is "FETCH c INTO
            // v1, v2;".
            for (int i=0; i<storedProcedureCommandCursorVqlVO.getFetchVariables().size(); i++){
                parsedFetchVariables += storedProcedureCommandCursorVqlVO.getFetchVariables().get(i);
                if(i < storedProcedureCommandCursorVqlVO.getFetchVariables().size()-1){
                    parsedFetchVariables += ", ";
                }
            }
            // When a cursor exit is set, "EXIT WHEN cursor%NOTFOUND;" is placed on a new line.
            // That line gets no indentation of its own; only the first line is prefixed by the
            // parent.
            if (storedProcedureCommandCursorVqlVO.getCursorExit() != null){
                String parsedExit = "\nEXIT WHEN " + storedProcedureCommandCursorVqlVO.getCursorExit() + "%NOTFOUND;";
                this.result = parsedFetchInto + parsedFetchVariables + ";" + parsedExit;
            }else {
                this.result = parsedFetchInto + parsedFetchVariables + ";" ;
            }

        }else if(stage == StoredProcedureCommandCursorVqlVO.CursorPhase.CLOSE ){
            // If the phase matches none of OPEN, FETCH or CLOSE, no branch runs and result keeps
            // whatever the previous visit left in it.
            this.result = "CLOSE " + storedProcedureCommandCursorVqlVO.getIdentifierName() + ";";
        }
    }

    /**
     * Parse from StoredProcedureCommandAssignValueVqlVO
     * @param storedProcedureCommandAssignValueVqlVO value object
     */

    @Override
    public void visite(StoredProcedureCommandAssignValueVqlVO storedProcedureCommandAssignValueVqlVO) {
        // The row-count form assigns SQL%ROWCOUNT to the identifier, or to
        // identifier.subIdentifier when a sub-identifier is set. Example: "n:= SQL%ROWCOUNT;".
        if (storedProcedureCommandAssignValueVqlVO.isRowCountAssigned()){
            if(storedProcedureCommandAssignValueVqlVO.getSubIdentifier() != null){
                this.result = storedProcedureCommandAssignValueVqlVO.getIdentifierName()
                        + "." + storedProcedureCommandAssignValueVqlVO.getSubIdentifier()
                        + ":= SQL%ROWCOUNT;";
            }else {
                this.result = storedProcedureCommandAssignValueVqlVO.getIdentifierName()
                        + ":= SQL%ROWCOUNT;";
            }

        }else {
            // The expression is rendered first. The plain assignment is then overwritten by the
            // dotted form when there is a sub-identifier; for identifier v, sub f and expression 1
            // the result is "v.f:=1;".
            Function2VQLVisitor function2VQLVisitor = new Function2VQLVisitor();
            String parsedInString = function2VQLVisitor.toVQL(storedProcedureCommandAssignValueVqlVO.getFunctionExpression());
            this.result = storedProcedureCommandAssignValueVqlVO.getIdentifierName()
                    +":=" + parsedInString + ";";
            if(storedProcedureCommandAssignValueVqlVO.getSubIdentifier() != null){
                this.result = storedProcedureCommandAssignValueVqlVO.getIdentifierName()
                        +  "." + storedProcedureCommandAssignValueVqlVO.getSubIdentifier()
                        + ":=" + parsedInString + ";";
            }
        }
    }

    /**
     * Parse from StoredProcedureCommandAritmeticOperationVqlVO
     * @param storedProcedureCommandAritmeticOperationVqlVO value object
     */

    @Override
    public void visite(StoredProcedureCommandAritmeticOperationVqlVO storedProcedureCommandAritmeticOperationVqlVO) {
        // Joins parameter 0, the function name and parameter 1 with no spaces and no trailing
        // semicolon, so "a", "+" and "b" give "a+b". At least two parameters are required.
        this.result = storedProcedureCommandAritmeticOperationVqlVO.getParameters().get(0) +
                storedProcedureCommandAritmeticOperationVqlVO.getFunctionName() +
                storedProcedureCommandAritmeticOperationVqlVO.getParameters().get(1);
    }

    /**
     * Parse from StoredProcedureCommandReturnVqlVO
     * @param storedProcedureCommandReturnVqlVO value object
     */

    @Override
    public void visite(StoredProcedureCommandReturnVqlVO storedProcedureCommandReturnVqlVO) {
        // Builds "RETURN ROW ( a, b) VALUES (1, 2);" from the variable and value lists. Both lists
        // must be non-null, because they are iterated without a check.
        this.result = "RETURN ROW ( ";

        for (int i = 0; i< storedProcedureCommandReturnVqlVO.getParametersVariables().size(); i++){
            this.result += storedProcedureCommandReturnVqlVO.getParametersVariables().get(i);
            if (i < storedProcedureCommandReturnVqlVO.getParametersVariables().size()-1){
                this.result += ", ";
            }
        }

        this.result += ") VALUES (";

        for (int i=0; i<storedProcedureCommandReturnVqlVO.getParametersValues().size(); i++) {
            this.result += storedProcedureCommandReturnVqlVO.getParametersValues().get(i);
            if(i < storedProcedureCommandReturnVqlVO.getParametersValues().size()-1) {
                this.result += ", ";
            }
        }
        this.result += ");";
    }

    /**
     * Parse from StoredProcedureCommandUpdateVqlVO
     * @param storedProcedureCommandUpdateVqlVO value object
     */

    @Override
    public void visite(StoredProcedureCommandUpdateVqlVO storedProcedureCommandUpdateVqlVO) {
        // Identifiers are written without special-character handling, the same as in the insert
        // visitor.
        boolean addSpecialCharactersIfNeeded = false;

        String script= "UPDATE ";
        String database = UtilConverter.getIdentifier(storedProcedureCommandUpdateVqlVO.getViewName().getDatabase(), addSpecialCharactersIfNeeded);
        String predicateName = UtilConverter.getIdentifier(storedProcedureCommandUpdateVqlVO.getViewName().getName(), addSpecialCharactersIfNeeded);

        script += database + "." + predicateName + " ";

        script += "SET ";
        script += "(";

        Function2VQLVisitor function2VQLVisitor = new Function2VQLVisitor();

        // Builds the tuple form "UPDATE db.v SET (c1, c2) = (v1, v2)". The values are rendered by
        // Function2VQLVisitor.
        for (int i = 0; i < storedProcedureCommandUpdateVqlVO.getColumnsName().size(); i++){
            script += UtilConverter.getIdentifier(storedProcedureCommandUpdateVqlVO.getColumnsName().get(i).getFieldName(), addSpecialCharactersIfNeeded);
            if (i < storedProcedureCommandUpdateVqlVO.getColumnsName().size()-1){
                script += ", ";
            }
        }

        script += ") = (";

        for (int i=0; i<storedProcedureCommandUpdateVqlVO.getValues().size(); i++) {
            String fieldValue = function2VQLVisitor.toVQL(storedProcedureCommandUpdateVqlVO.getValues().get(i));

            script += fieldValue;

            if(i < storedProcedureCommandUpdateVqlVO.getValues().size()-1) {
                script += ", ";
            }
        }

        // The value tuple's closing parenthesis is added in both branches. Only the WHERE branch
        // inserts the condition between it and the semicolon.
        if (storedProcedureCommandUpdateVqlVO.getWhereClause() != null){
            Condition2VQLVisitor condition2VQLVisitor = new Condition2VQLVisitor();
            String whereClause = condition2VQLVisitor.toVQL(storedProcedureCommandUpdateVqlVO.getWhereClause());
            script += ") WHERE " + whereClause + ";";
        } else {
            script += ");";
        }
        this.result = script;

    }

    /**
     * Parse from StoredProcedureRaiseExceptionVO
     * @param storedProcedureRaiseExceptionVO value object
     */

    @Override
    public void visite(StoredProcedureRaiseExceptionVO storedProcedureRaiseExceptionVO) {

        // Produces "RAISE name;" with the exception name copied exactly as given.
        this.result = "RAISE "+ storedProcedureRaiseExceptionVO.getExceptionName()+";";
    }

    /**
     * Parse from StoredProcedureTransactionVO
     * @param storedProcedureTransactionVO value object
     */

    @Override
    public void visite(StoredProcedureTransactionVO storedProcedureTransactionVO) {
        // Any phase other than BEGIN_TRANSACTION or COMMIT, including a null phase, produces
        // "ROLLBACK;".
        StoredProcedureTransactionVO.TransactionPhase stage = storedProcedureTransactionVO.getTransaction();

        if (stage == StoredProcedureTransactionVO.TransactionPhase.BEGIN_TRANSACTION){
            this.result = "BEGIN_TRANSACTION;";
        }else if (stage == StoredProcedureTransactionVO.TransactionPhase.COMMIT){
            this.result = "COMMIT;";
        }else {
            this.result = "ROLLBACK;";
        }
    }

    /**
     * Parse from StoredProcedureCommandCaseVqlVO
     * @param storedProcedureCommandCaseVqlVO value object
     */

    @Override
    public void visite(StoredProcedureCommandCaseVqlVO storedProcedureCommandCaseVqlVO) {

        // Each WHEN line is indented by tabulation plus twelve spaces. Its first command follows "
        // THEN " on the same line, after eight more spaces, and later commands start on new lines.
        this.result = "CASE " + '\n';

        String tabulationAux = tabulation + "    " + "    ";

        for (int i=0; i<storedProcedureCommandCaseVqlVO.getWhenElems().size(); i++){
            String whenString = "";
            // The condition visitor receives the nested prefix so that multi-line conditions line
            // up with the case body.
            Condition2VQLVisitor condition2VQLVisitor = new Condition2VQLVisitor(tabulationAux);

            whenString += condition2VQLVisitor.toVQL(storedProcedureCommandCaseVqlVO.getWhenElems().get(i).getConditions());
            this.result += tabulationAux + "    " + "WHEN " + whenString + " THEN ";

            // One child visitor is created per WHEN branch and reused for that branch's commands.
            // Each result is read before the next accept call.
            CommandVOToVqlVisitor commandVOToVqlVisitor = new CommandVOToVqlVisitor(tabulationAux);
            List<StoredProcedureCommandVqlVO> list = storedProcedureCommandCaseVqlVO.getWhenElems().get(i).getCommands();
            String beginString = "";
            for (int j=0; j<list.size(); j++){
                list.get(j).accept(commandVOToVqlVisitor);
                String result = commandVOToVqlVisitor.getResult();
                beginString += tabulationAux + result + '\n';

            }
            this.result += beginString;
        }
        // The ELSE header is written whenever the else list is non-null, even if the list is
        // empty. Each else command gets its own new visitor.
        if (storedProcedureCommandCaseVqlVO.getElseCommands() != null){
            this.result = this.result + tabulation + "    " + "ELSE " + '\n';
            String elseString="";

            for (int i=0; i<storedProcedureCommandCaseVqlVO.getElseCommands().size(); i++){
                StoredProcedureCommandVqlVO inter = storedProcedureCommandCaseVqlVO.getElseCommands().get(i);
                CommandVOToVqlVisitor commandVOToVqlVisitor = new CommandVOToVqlVisitor(tabulationAux);
                inter.accept(commandVOToVqlVisitor);
                String result = commandVOToVqlVisitor.getResult();
                elseString += tabulationAux + result + '\n';
            }
            this.result += elseString;
        }
        // The case is closed at tabulation plus four spaces, matching the indentation of the ELSE
        // header.
        this.result += tabulation + "    " + "END CASE;";
    }

    /**
     * Parse from StoredProcedureExecuteViewVO
     * @param storedProcedureExecuteViewVO value object
     */

    @Override
    public void visite(StoredProcedureExecuteViewVO storedProcedureExecuteViewVO) {

       // The view-creation text is escaped as a literal after EXECUTE. Parameters are then added
       // in the same way as for OPEN: both lists must be non-null to produce "PARAMETERS ( a )
       // VALUES ( 1 );", otherwise only ";" is appended.
       this.result = "EXECUTE " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(storedProcedureExecuteViewVO.getCreateViewString());

        if (storedProcedureExecuteViewVO.getParametersVariables() != null
                && storedProcedureExecuteViewVO.getParametersValues() != null) {

            this.result = this.result + " PARAMETERS ( ";
            // COLOCAR PARÁMETROS
            for (int i = 0; i < storedProcedureExecuteViewVO.getParametersVariables().size(); i++) {
                this.result += storedProcedureExecuteViewVO.getParametersVariables().get(i);
                if (i < storedProcedureExecuteViewVO.getParametersVariables().size() - 1) {
                    this.result += ", ";
                }
            }
            this.result += " ) VALUES ( ";
            // COLOCAR LA PARTE DE LOS VALUES
            for (int i = 0; i < storedProcedureExecuteViewVO.getParametersValues().size(); i++) {
                this.result += storedProcedureExecuteViewVO.getParametersValues().get(i);
                if (i < storedProcedureExecuteViewVO.getParametersValues().size() - 1) {
                    this.result += ", ";
                }
            }
            this.result += " );";

        } else {
            this.result = this.result + ";";
        }
    }
}
