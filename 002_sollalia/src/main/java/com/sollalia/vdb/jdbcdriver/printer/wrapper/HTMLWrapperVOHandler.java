/*
 * Turns an HTMLWrapperVO message into a one-row JDBC result set of ten columns, mixing date,
 * boolean, register and array cells with text. format casts the message, fills field descriptors
 * and a matching row, and delegates nested structures. convertSequence builds a register for a
 * sequence and its routes. convertSubstitutions builds an array of registers, each of which calls
 * convertSequence again for its own sequence. Several cells end up null when the source value is
 * absent, and another MessageVO type fails the cast.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTMLWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SequenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SubstitutionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class HTMLWrapperVOHandler extends WrapperVOHandler {

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.jdbcdriver.printer.wrapper.WrapperVOHandler#format(java.sql.Statement, com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO)
	 */
	@Override
	public ResultSet format(Statement statement, MessageVO msg)
			throws SQLException {

		HTMLWrapperVO wp = (HTMLWrapperVO) msg;
		/* The result has:
		 * 		- name 					--> String
		 * 		- type 					--> String
		 * 		- creation date 		--> Date
		 * 		- maintenance			--> boolean
		 * 		- old					--> boolean
		 *		- sequence				--> SequenceVO
		 *		- substitutions			--> List<SubstitutionVO>
		 *		- model content			--> String
		 *		- scanners				--> Map
		 * 		- metadata				--> RegisterVO
		 */
		Field[] fields = new Field[10];
		fields[0] = new Field("name", "text");
		fields[1] = new Field("type", "text");
		fields[2] = new Field("creation date", "text");
		fields[3] = new Field("maintenance", "boolean");
		fields[4] = new Field("old", "boolean");
		fields[5] = new Field("sequence", "register");
		fields[6] = new Field("substitutions", "array");
		fields[7] = new Field("model content", "text");
		fields[8] = new Field("scanners", "text");
		fields[9] = new Field("output schema", "register");
		
		Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
		ValueVO[] row = new ValueVO[10];
		row[0] = new TextVO(replaceNull(wp.getName()));
		row[1] = new TextVO(replaceNull(wp.getType()));
		// Without a creation date the cell is left null rather than holding an empty value, so
		// readers of this column must allow null.
		if (wp.getCreationDate() != null){
			// The DateVO receives both the date's toString text and its numeric getTime value.
			row[2] = new DateVO(wp.getCreationDate().toString(), wp.getCreationDate().getTime());
		} else {
			row[2] = null;
		}
		// Each flag is boxed so that BooleanVO gets both the text form, "true" or "false", and the
		// Boolean value itself.
		Boolean maintenance = new Boolean(wp.getMaintenance());
		row[3] = new BooleanVO(maintenance.toString(), maintenance);
		Boolean old = new Boolean(wp.getOld());
		row[4] = new BooleanVO(old.toString(), old);
		row[5] = convertSequence(wp.getSequence());
		row[6] = convertSubstitutions(wp.getSubstitutions());
		row[7] = new TextVO(replaceNull(wp.getModelContent()));
		// Declared as text because the scanners map is turned into a single string by
		// getMapAsList.
		row[8] = new TextVO(getMapAsList(wp.getScannersMap()));
		row[9] = convertMetadata(wp.getMetadata());
		rows.add(row);
		
		return new VDBJDBCResultSet(statement, fields, rows, null);
	}
	
	/**
	 * It is used to obtain a RegisterVO from a SequenceVO
	 * @param sequence
	 * @return RegisterVO corresponding to a SequenceVO
	 */
	private RegisterVO convertSequence(SequenceVO sequence){
		// A null sequence gives null. Otherwise the result is a register with Name, Connection
		// name and a Routes array.
		RegisterVO result;
		if (sequence == null){
			result = null;
		} else {
			result = new RegisterVO();
			result.addValue("Name", new TextVO(replaceNull(sequence.getName())));
			result.addValue("Connection name", new TextVO(replaceNull(sequence.getConnectionName())));
			
			// Routes keep the iteration order of getRoutes, which must not be null here. A
			// sequence with two routes yields a Routes array of two registers, each holding seven
			// text entries.
			Iterator it = sequence.getRoutes().iterator();
			ArrayVO routes = new ArrayVO();
			while (it.hasNext()){
				HTTPRouteVO route = (HTTPRouteVO) it.next();
				RegisterVO routeVO = new RegisterVO();
				routeVO.addValue("Name", new TextVO(replaceNull(route.getName())));
				routeVO.addValue("Type", new TextVO(replaceNull(route.getType())));
				routeVO.addValue("Specification", new TextVO(replaceNull(route.getSpecification())));
				routeVO.addValue("Description", new TextVO(replaceNull(route.getDescription())));
				routeVO.addValue("Connection class name", new TextVO(replaceNull(route.getConnectionClassName())));
				routeVO.addValue("Method", new TextVO(replaceNull(route.getMethod())));
				routeVO.addValue("URL", new TextVO(replaceNull(route.getUrl())));
				routes.addValue(routeVO);
			}
			result.addValue("Routes", routes);
		}
		return result;
	}
	
	/**
	 * It is used to obtain an ArrayVO from a list of SubstitutionVO
	 * @param subs
	 * @return ArrayVO corresponding to a list of SubstitutionVO
	 */
	private ArrayVO convertSubstitutions(List subs){
		ArrayVO result;
		// A null list gives a null cell, whereas an empty list gives an empty array.
		if (subs == null){
			result = null;
		} else {
			result = new ArrayVO();
			for (Iterator it = subs.iterator(); it.hasNext();) {
				SubstitutionVO sub = (SubstitutionVO) it.next();
				RegisterVO subVO = new RegisterVO();
				subVO.addValue("Name", new TextVO(replaceNull(sub.getName())));
				subVO.addValue("Preconditions", new TextVO(replaceNull(sub.getPreconditionsString())));
				// Reuses convertSequence, so a substitution without a sequence gets a null
				// Sequence entry rather than failing.
				subVO.addValue("Sequence", convertSequence(sub.getSequence()));
				result.addValue(subVO);
			}
		}
		return result;
	}

}
