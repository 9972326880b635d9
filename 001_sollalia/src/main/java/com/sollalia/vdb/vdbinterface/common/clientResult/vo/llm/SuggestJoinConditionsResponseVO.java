/*
 * Carries suggested join conditions as serializable values: each nested condition pairs a
 * database, view and field on side A with the same on side B, plus an explanation text, and the
 * response wraps a list of them together with a flag. All fields are final and set once by the
 * constructors, and the getters return them as stored, so the list handed in is the one returned.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.llm;

import java.io.Serializable;
import java.util.ArrayList;

public class SuggestJoinConditionsResponseVO implements Serializable {

    private static final long serialVersionUID = -5610649255322427189L;

    private final ArrayList<SollaliaAssistantJoinCondition> joinConditionsList;
    private final boolean withViewInformationExclusion;
    
    public SuggestJoinConditionsResponseVO(ArrayList<SollaliaAssistantJoinCondition> joinConditionsList, boolean withViewInformationExclusion){
        // The list is kept by reference, so later changes made through the caller's list or
        // through the getter's result show up in this response.
        this.joinConditionsList = joinConditionsList;
        this.withViewInformationExclusion = withViewInformationExclusion;
    }

    public ArrayList<SollaliaAssistantJoinCondition> getJoinConditionsList() {
        return joinConditionsList;
    }

    public boolean isWithViewInformationExclusion() {
        return withViewInformationExclusion;
    }
    
    
    /**
     * Static nested class, so a condition needs no enclosing response instance and can be created
     * or serialized on its own.
     */
    public static class SollaliaAssistantJoinCondition implements Serializable {

        private static final long serialVersionUID = 199578235668781559L;
        private final String databaseA;
        private final String viewA;
        private final String fieldA;
        private final String databaseB;
        private final String viewB;
        private final String fieldB;
        private final String explanation;
        
        public SollaliaAssistantJoinCondition(String databaseA, String viewA, String fieldA, String databaseB, String viewB, String fieldB, String explanation){
            this.databaseA = databaseA;
            this.viewA = viewA;
            this.fieldA = fieldA;
            this.databaseB = databaseB;
            this.viewB = viewB;
            this.fieldB = fieldB;
            this.explanation = explanation;
        }

        public String getDatabaseA() {
            return databaseA;
        }
        
        public String getViewA() {
            return viewA;
        }

        public String getFieldA() {
            return fieldA;
        }
        
        public String getViewB() {
            return viewB;
        }

        public String getDatabaseB() {
            return databaseB;
        }

        public String getFieldB() {
            return fieldB;
        }

        public String getExplanation() {
            return explanation;
        }
        
    }

}
