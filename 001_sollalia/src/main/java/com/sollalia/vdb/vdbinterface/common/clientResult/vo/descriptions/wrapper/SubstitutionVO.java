/*
 * Pairs a list of precondition strings with a SequenceVO and builds a short one-line summary of
 * the preconditions.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubstitutionVO extends VDBObject {

    protected static final long serialVersionUID = 3832902173850743088L;

    private List _preconditions = null;
    private SequenceVO _sequence = null;

    /**
     * Joins the preconditions with ' - ' until the text exceeds 30 characters, then adds ' ...'. A
     * null or empty list gives an empty string. For example, three ten-letter items reach 36
     * characters after the third is added, so the result is the three items joined and followed by
     * ' ...', and a fourth item is dropped. The first element is cast to String, so it must be a
     * String.
     */
    public String getPreconditionsString() {
        if (_preconditions == null) return new String();
        if (_preconditions.isEmpty()) return new String();
        Iterator it = _preconditions.iterator();
        String descriptionsList = (String) it.next();
        while (it.hasNext() && (descriptionsList.length() <= 30)) {
            descriptionsList += (" - " + it.next());
        }
        if (descriptionsList.length() >= 30) {
            descriptionsList += " ...";
        }
        return descriptionsList.trim();
    }

    public void setPreconditions(List preconditions){
        _preconditions = preconditions;
    }

    public List getPreconditions(){
        return _preconditions;
    }

    public void addPrecondition(String precondition) {
        if (_preconditions == null) {
            _preconditions = new ArrayList();
        }
        _preconditions.add(precondition);
    }

    public void setSequence(SequenceVO sequence){
        _sequence = sequence;
    }

    public SequenceVO getSequence(){
        return _sequence;
    }

    public String toString(){
        return "preconditions: \n" + PrintUtils.printList(_preconditions, "\n") +
               "sequence: \n" + _sequence;
    }
}
