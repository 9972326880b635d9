package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Describes a session: its user, its database, its i18n value and whether a transaction is open.
 */
public class SessionVO extends VDBObject {

    protected static final long serialVersionUID = 3762820406603952180L;

    /** User name of the session */
    private String _userName;

    /** Database name of the session */
    private String _databaseName;

    /** Flag indicating if there is or not an active transaction */
    private boolean _transactionActive;

    /** i18n */
    private String i18n;

    /**
     * Empty constructor
     */
    public SessionVO() {

        super();
    }


    /**
      * Is there an active transaction?
      * @return boolean True if the transaction is active
      */
     public boolean isTransactionActive() {

         return _transactionActive;
     }

     /**
      * Method for business layer use
      * @param transactionActive
      */
     public void setTransactionActive(boolean transactionActive) {

         _transactionActive = transactionActive;
     }


    /**
     * Method that returns the name of the user who is in the session
     * @return String
     */
    public String getUserName() {

        return _userName;
    }


    /**
     * Method for business layer usage
     * @param userName
     */
    public void setUserName(String userName) {

        _userName = userName;
    }


    /**
     * Method that returns the database where the session is in
     * @return String
     */
    public String getDatabaseName() {

        return _databaseName;
    }


    /**
     * Method for business layer use
     * @param databaseName
     */
    public void setDatabaseName(String databaseName) {

        _databaseName = databaseName;
    }

    /**
     * @return the i18n
     */
    public String getI18n() {
        return i18n;
    }


    /**
     * @param i18n the i18n to set
     */
    public void setI18n(String i18n) {
        this.i18n = i18n;
    }


    /**
     * Null and empty strings both print as "(none)", so the output cannot tell them apart. With
     * user "u", no database and no i18n, the result is "User: u\nDatabase: (none)\nI18N:
     * (none)\nActive Transaction: false\n".
     */
    public String toString() {

        String rtnString = "User: ";
        if (_userName != null && !"".equals(_userName)) {
            rtnString += _userName;
        } else {
            rtnString += "(none)";
        }

        rtnString += "\nDatabase: ";
        if (_databaseName != null && !"".equals(_databaseName)) {
            rtnString += _databaseName;
        } else {
            rtnString += "(none)";
        }

        rtnString += "\nI18N: ";
        if (i18n != null && !"".equals(i18n)) {
            rtnString += i18n;
        } else {
            rtnString += "(none)";
        }

        rtnString += "\nActive Transaction: ";
        rtnString += _transactionActive;

        // The output always ends with a newline.
        rtnString += '\n';


        return rtnString;
    }

}
