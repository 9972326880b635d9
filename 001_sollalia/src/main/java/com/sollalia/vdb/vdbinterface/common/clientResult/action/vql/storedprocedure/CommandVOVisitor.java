/*
 * Command objects are dispatched through this interface by double dispatch: a caller hands an
 * implementation to a command, and the command passes itself back to visite. Java picks the
 * overload from the declared type of the argument at compile time, so each command class must pass
 * itself typed as its own class for the matching overload to run. Adding a command type means
 * adding an overload here, and every concrete implementation then fails to compile until it
 * handles the new type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure;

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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureExecuteViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureRaiseExceptionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureTransactionVO;

/**
 * Visitor of the commands of a VQL stored procedure; each command calls the method for its type.
 */
public interface CommandVOVisitor {

    /**
     * All thirteen overloads share one name, so an argument declared only as some common supertype
     * matches none of them and does not compile.
     */
    void visite(StoredProcedureCommandAritmeticOperationVqlVO command);

    void visite(StoredProcedureCommandAssignValueVqlVO command);

    void visite(StoredProcedureCommandCaseVqlVO command);

    void visite(StoredProcedureCommandCursorVqlVO command);

    void visite(StoredProcedureCommandDeleteVqlVO command);

    void visite(StoredProcedureCommandIfVqlVO command);

    void visite(StoredProcedureCommandInsertVqlVO command);

    void visite(StoredProcedureCommandLoopVqlVO command);

    void visite(StoredProcedureCommandReturnVqlVO command);

    void visite(StoredProcedureCommandUpdateVqlVO command);

    /**
     * Viewing execution goes through the same dispatch as the statement commands, although its
     * class name does not follow the StoredProcedureCommand...VqlVO pattern.
     */
    void visite(StoredProcedureExecuteViewVO command);

    void visite(StoredProcedureRaiseExceptionVO command);

    /**
     * Transaction blocks are also visited as commands, and so is raising an exception in the
     * overload above.
     */
    void visite(StoredProcedureTransactionVO command);
}
