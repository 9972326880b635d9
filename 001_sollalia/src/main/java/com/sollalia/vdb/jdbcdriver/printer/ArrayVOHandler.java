/*
 * Turns an array description into a JDBC result set that lists the fields of the array's element
 * type, one row per field. format reads the element type as a register. For each element it fills
 * seven columns: the field name, its type name, a type code, then decimals and precision taken
 * from the field's properties, the array's own name, and a fixed container code of 2003.
 * getPropertyValue is the shared lookup that turns a named property into its literal text, or null
 * when the property is absent.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * VDB Query Response Handler for processing ArrayVO objects. 
 */
public class ArrayVOHandler implements MessageVOHandler
{		
	@Override
	public ResultSet format(Statement statement, MessageVO vo)throws SQLException
	{				
		ArrayVO arr = (ArrayVO) vo;
		List<Object[]> rows = new LinkedList<Object[]>();
		Field[] schema = new Field[7];
		schema[0] = new Field("field", "text");
		schema[1] = new Field("type", "text");
		schema[2] = new Field("typecode", "int");
		schema[3] = new Field("typedecimals", "int");
		schema[4] = new Field("typeprecision", "int");
		schema[5] = new Field("containername", "text");	
		schema[6] = new Field("containertype", "int");
		// The cast assumes the element type is a register; any other element type fails here with
		// a ClassCastException.
		RegisterVO registerVO = (RegisterVO) arr.getArrayTypeVO();
		List<RegisterValueVO> elements = registerVO.getElements();	
		String arrayName = arr.getName();
		for (RegisterValueVO element : elements) {
			Object[] row = new Object[7];
			row[0] = element.getName();
			row[1] = element.getTypeVO().getName();
			// An explicit sourcetypeid wins; only without it does the nested type's class decide,
			// and a field that is neither array nor register leaves typecode null.
			String typeCodeValue = getPropertyValue(element.getProperties(), "sourcetypeid");
			if (typeCodeValue != null) {
				// Integer.valueOf throws NumberFormatException when the property text is not a
				// decimal integer, which aborts the whole result.
				row[2] = Integer.valueOf(typeCodeValue);
			} else if (element.getTypeVO() instanceof ArrayVO) {
				row[2] = 2003;
			} else if (element.getTypeVO() instanceof RegisterVO) {
				row[2] = 2002;			
			}
			String typeDecimals = getPropertyValue(element.getProperties(), "sourcetypedecimals");
			if(typeDecimals != null){
				row[3] = Integer.valueOf(typeDecimals);
			}
			String typeSize = getPropertyValue(element.getProperties(), "sourcetypesize");
			if(typeSize != null){
				row[4] = Integer.valueOf(typeSize);
			}
			row[5] = arrayName;
			row[6] = 2003;
			rows.add(row);
		}
		return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(rows), null);
	}

	/**
	 * returns the value of the table field property
	 */
	private static String getPropertyValue(Map<String, TableFieldPropertyVO> properties,
		String name)
	{
		// A null map, a missing key and a null value all give null, so the caller leaves the
		// column null in each case; a value that is not a SimpleLiteralVO fails the cast below.
		if (properties == null) {
			return null;
		}
		TableFieldPropertyVO prop = properties.get(name);
		if (prop != null && prop.getValue() != null) {
			return ((SimpleLiteralVO) prop.getValue()).getValue();
		}
		return null;
	}

}
