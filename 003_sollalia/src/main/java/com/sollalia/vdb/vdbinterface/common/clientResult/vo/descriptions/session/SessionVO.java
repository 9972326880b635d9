/*
 * Holds the description of a client session: user name, database name, a locale string, whether a
 * transaction is active, and an array of activated feature codes. Feature checks go through a hash
 * set that is built on first use and cached in a transient field. Each method that replaces or
 * grows the array clears that cache, so the next check rebuilds it. toString renders the fields as
 * labelled lines, writing "(none)" for null or empty text and leaving out the features line when
 * there are no features.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SessionVO extends VDBObject {

    private static final long serialVersionUID = 3762820406603952180L;
    
    private String _userName;
    private String _databaseName;

    private boolean _transactionActive;

    private String i18n;
    /**
     * May be null, meaning no features. setFeatures keeps the caller's array itself, so the caller
     * should not change its contents afterwards, or the cached set would no longer match it.
     */
    private int[] features;

    /** Intended for internal use as cache for {@link #features}. */
    private transient Set<Integer> setOfFeatures;


    public boolean isTransactionActive() {

        return _transactionActive;
    }


    public void setTransactionActive(boolean active) {

        this._transactionActive = active;
    }

    public String getUserName() {

        return _userName;
    }

    public void setUserName(String userName) {

        this._userName = userName;
    }

    public String getDatabaseName() {

        return _databaseName;
    }

    public void setDatabaseName(String databaseName) {

        this._databaseName = databaseName;
    }

    /**
     * Gets the i18n locale
     *
     */
    public String getI18n() {
       return i18n;
    }

    /**
     * Sets the i18n locale
     */
    public void setI18n(String i18n) {
       this.i18n = i18n;
    }
    
    /**
     * @return Returns an array of codes of features activated in the session.
     */
    public int[] getFeatures() {
        return features;
    }

    /**
     * Sets the codes of activated features in the session.
     */
    public void setFeatures(int... features) {
        this.features = features;
        // Drops the cached set so the next supportsFeature call rebuilds it from the new array.
        this.setOfFeatures = null;
    }

    /**
     * Adds a new feature code.
     */
    public void addFeature(int feature) {
        if (this.features == null) {
            this.features = new int[] { feature };
        } else {
            // Grows the array by one slot for the new code, so {3, 7} plus 9 becomes {3, 7, 9}.
            // Duplicate codes are appended as well.
            int[] newArray = Arrays.copyOf(this.features, this.features.length + 1);
            newArray[newArray.length - 1] = feature;
            this.features = newArray;
        }
        // The array changed, so the cached set is stale and must be rebuilt on the next lookup.
        this.setOfFeatures = null;
    }

    /**
     * Checks whether the session has a specific feature activated.
     * 
     * @param feature feature code
     */
    public boolean supportsFeature(int feature) {
        // The set is built only once per change to the array. A null array gives an empty set, so
        // every check returns false.
        if (this.setOfFeatures == null) {
            final Set<Integer> s;
            if (this.features == null) {
                s = Collections.emptySet();
            } else {
                // Sized to the array length, so no rehashing is needed while it is filled.
                s = new HashSet<Integer>(this.features.length);
                for (int f : this.features) {
                    s.add(f);
                }
            }
            this.setOfFeatures = s;
        }
        return this.setOfFeatures.contains(feature);
    }

    // Begin string representation


    @Override
    public String toString() {

        String result = "User: ";

        if (_userName != null && !"".equals(_userName)) {
            result += _userName;
        } else {
            result += "(none)";
        }

        result += "\nDatabase: ";
        if (_databaseName != null && !"".equals(_databaseName)) {
            result += _databaseName;
        } else {
            result += "(none)";
        }

        result += "\nI18N: ";
        if (i18n != null && !"".equals(i18n)) {
            result += i18n;
        } else {
            result += "(none)";
        }
        
        // Both a null array and an empty one skip this line entirely.
        if (features != null && features.length > 0) {
            result += "\nFeatures: ";
            result += Arrays.toString(features);
        }

        result += "\nActive Transaction: ";
        result += _transactionActive;

        // Every field line ends with a newline, including the last one.
        return result + '\n';
    }


}
