/*
 * Holds a main-terms setting: a referenced field name, a number of main terms and a raw collection
 * of filter words. clone builds a new instance whose filter words are copied into a LinkedList,
 * while toString prints the three values in brackets.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.arn;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class ARNWrapperMetaMainTermsVO implements Serializable {

	
	static final protected long serialVersionUID = 4132768013823478162L;
	
	
	private String fieldName;
    private int numberOfMainTerms;
    /**
     * A raw Collection. clone expects its elements to be Strings.
     */
    private Collection filterMainTermsWords;
    
    
	/**
	 * 
	 * @param fieldName
	 * @param numberOfMainTerms
	 * @param filterMainTermsWords
	 */
	public ARNWrapperMetaMainTermsVO(String fieldName, int numberOfMainTerms, Collection filterMainTermsWords) {
		super();
		this.fieldName = fieldName;
		this.numberOfMainTerms = numberOfMainTerms;
        this.filterMainTermsWords = filterMainTermsWords;
	}
	
	
	public String getFieldName() {
		return fieldName;
	}
	
	
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	
	public Collection getFilterMainTermsWords() {
		return filterMainTermsWords;
	}
	
	
	public void setFilterMainTermsWords(Collection filterMainTermsWords) {
		this.filterMainTermsWords = filterMainTermsWords;
	}
	
	
	public int getNumberOfMainTerms() {
		return numberOfMainTerms;
	}
	
	
	public void setNumberOfMainTerms(int numberOfMainTerms) {
		this.numberOfMainTerms = numberOfMainTerms;
	}

	
	/**
	 * A null or empty source collection gives null in the clone, so an empty list does not survive
	 * cloning. For [a, b], the clone gets a new LinkedList with equal strings. A non-String
	 * element throws a ClassCastException, and a null element throws a NullPointerException.
	 */
	public Object clone() {
		Collection clonedFilterMainTermsWords = null;
        if ((this.filterMainTermsWords!=null)&&(this.filterMainTermsWords.size()>0)) {
        	clonedFilterMainTermsWords = new LinkedList();
        	Iterator it= this.filterMainTermsWords.iterator();
        	while (it.hasNext()) {
				String innerTerms= (String) it.next();
        		clonedFilterMainTermsWords.add(new String(innerTerms.toString()));
			}
        }
        return new ARNWrapperMetaMainTermsVO(fieldName, numberOfMainTerms, clonedFilterMainTermsWords);
	}
	
	
	/**
	 * For field title, 5 terms and words [a, b], the result is [MainTerms: fieldNameReference:
	 * title numberOfMainTerms: 5 filterMainTermsWords: [a, b]].
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[MainTerms:");
		
        buffer.append(" fieldNameReference: ");
        buffer.append(this.fieldName);
        
        buffer.append(" numberOfMainTerms: ");
        buffer.append(this.numberOfMainTerms);
        
        buffer.append(" filterMainTermsWords: ");
        buffer.append(this.filterMainTermsWords);
        
		buffer.append("]");
		return buffer.toString();
	}
}
