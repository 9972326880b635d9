/*
 * Turns a raw value from a server result into the JDBC-side object its declared type calls for,
 * leaving the outcome in a field read through getResult. The caller sets the type first and then
 * calls convert, which dispatches on the value's shape: maps become byte arrays or struct objects,
 * lists become array objects, and date-time values go through the shared date-time manager.
 * Register and array conversion recurse back into convert for each element and rewrite the type
 * field as they descend, so a fresh type must be set before each top-level conversion.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager;
import com.sollalia.vdb.jdbcdriver.VDBJDBCArray;
import com.sollalia.vdb.jdbcdriver.VDBJDBCStruct;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.BlobUtil;

import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ObjectJDBCVisitor {

	/**
	 * Type that drives the next convert; register and array conversion overwrite it with element
	 * types and do not restore it.
	 */
	private TypeVO type = null;

	private Object result;
	private JDBCDateTimeManager dateTimeManager;

	public ObjectJDBCVisitor() {
		super();
		this.dateTimeManager = DAOVDBProxy.getDateTimeManager();
	}

	/**
	 * Requires setType first, since every branch except List reads the type's name. A Map is a
	 * blob only when the type is named blob. A Long or Date under localdate, time, timestamp,
	 * timestamptz or date becomes java.sql.Date for localdate, Time for time and Timestamp for the
	 * other three; anything else is stored unchanged.
	 */
	public void convert(Object value)
			throws SQLException {

		if(value instanceof Map) {
			if("blob".equals(this.type.getName()))
				this.result = BlobUtil.getBytesFromOptimSerialized(value);
			else
				this.convertRegister((Map<String,Object>) value);
		}
		else if(value instanceof List)
			this.convertArray((List<Object>) value);
		else if ( ("localdate".equals((this.type.getName())) || "time".equals(this.type.getName())
		    || "timestamp".equals(this.type.getName()) || "timestamptz".equals(this.type.getName()) || "date".equals(this.type.getName()))
		    && (value instanceof Long || value instanceof Date)) {
			this.result = null;
			if ("time".equals(this.type.getName())) {
				this.result = this.dateTimeManager.getDateTimeObject(value, Time.class, this.type, null);
			}
			else if ("localdate".equals(this.type.getName())) {
			  this.result = this.dateTimeManager.getDateTimeObject(value, java.sql.Date.class, this.type, null);
			} else {
				this.result = this.dateTimeManager.getDateTimeObject(value, Timestamp.class, this.type, null);
			}
		}
		else
			this.result = value;
	}

	/**
	 * Builds a struct whose field names are lower-cased. With a RegisterVO type, fields follow the
	 * declared element order, each is looked up by its exact declared name and converted with its
	 * element type, and a missing value still yields a null entry; otherwise the map's own entries
	 * are copied in iteration order. For example, {ID=5, Name=null} without a RegisterVO gives
	 * fields id=5 and name=null in a struct named register.
	 */
	public void convertRegister(Map<String,Object> register) throws SQLException {

		Map<String,Object> newregister = new LinkedHashMap<String,Object>();
		Map.Entry<String,Object> values = null;
		Iterator iterator = null;
		Collection<RegisterValueVO> elements = null;
		Object newvalue;

		String name = "register";

		if(this.type instanceof RegisterVO) {
			name = this.type.getName();

			elements = ((RegisterVO)this.type).getElements();
			iterator = elements.iterator();
			RegisterValueVO register_value = null;
			String register_value_name;
			String register_value_name_lowercase;
			while(iterator.hasNext()) {
				register_value = (RegisterValueVO) iterator.next();
				this.type = register_value.getTypeVO();
				register_value_name = register_value.getName();
				register_value_name_lowercase = register_value_name.toLowerCase();
				newvalue = register.get(register_value_name);
				if(newvalue != null) {
					this.convert(newvalue);
					newregister.put(register_value_name_lowercase, this.getResult());
				}
				else {
					newregister.put(register_value_name_lowercase, null);
				}
			}
		}
		else {
			for(iterator = register.entrySet().iterator();iterator.hasNext();) {
				values = (Map.Entry<String,Object>) iterator.next();
				String keyLowerCase = values.getKey().toLowerCase();
				newvalue = values.getValue();
				if(newvalue != null) {
					this.convert(newvalue);
					newregister.put(keyLowerCase, this.getResult());
				}
				else {
					newregister.put(keyLowerCase, null);
				}
			}
		}

		this.result = new VDBJDBCStruct(newregister, name);
	}

	/**
	 * Each non-null element is converted with the ArrayVO's element type, or with the type in
	 * place on entry when there is none; the type is set again before every element because a
	 * nested conversion may have changed it. Nulls keep their position, and the array's type name
	 * is empty when no element type is known.
	 */
	public void convertArray(List<Object> vdpArray) throws SQLException {

		List<Object> newarray = new LinkedList<Object>();
		Iterator<Object> values = null;

		TypeVO elementType = null;
		TypeVO currentType = this.type;
		if (this.type instanceof ArrayVO) {
		  elementType = ((ArrayVO) this.type).getArrayTypeVO();
		}
		Object newvalue;

		values = vdpArray.iterator();
		while(values.hasNext()) {
			newvalue = values.next();
			if(newvalue != null) {
				this.type = elementType != null ? elementType : currentType;
				this.convert(newvalue);
				newarray.add(this.getResult());
			}else{
				newarray.add(null);
			}
		}

		this.result = new VDBJDBCArray(newarray, elementType != null ? elementType.getName() : "");
	}


	/**
	 * @return the type
	 */
	public TypeVO getType() {

		return this.type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(TypeVO type) {

		this.type = type;
	}

	public Object getResult() {

		return this.result;
	}

}
