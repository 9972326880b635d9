/*
 * Wraps an ArrayList of any element type as a VDBObject; setCollection keeps an ArrayList argument
 * itself and copies any other collection.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * VDBListVO stores a list of any VO type.
 *
 */
public class VDBListVO<T> extends VDBObject implements Serializable {

	protected static final long serialVersionUID = -7449333689723605738L;
	
	private ArrayList<T> list;

	public ArrayList<T> getList() {
		return list;
	}

	@SuppressWarnings("unchecked")
	public void setCollection(Collection<T> collection) {
				
		// Before setCollection runs, list is null and toString prints list=null; an ArrayList
		// passed in stays shared, so changes to it show through getList.
		if (collection instanceof ArrayList) {
			list = (ArrayList<T>) collection;
		} else {
			list = new ArrayList<T>(collection);
		}
	}

	@Override
	public String toString() {
		return "VDBListVO{" +
				"list=" + list +
				'}';
	}
}
