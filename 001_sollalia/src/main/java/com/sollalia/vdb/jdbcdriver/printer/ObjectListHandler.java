/*
 * Converts a listing of VDB objects into a result set, choosing the table layout from the class of
 * the first object. Database info, role and user listings each go to a dedicated method that
 * builds a wider table. Anything else, an empty list included, falls through to a single name
 * column. In that generic path the element list is preferred over the object list, and each
 * entry's name comes from ListElementVO, VDBObject or toString, in that order. Each helper resets
 * a shared index for every row so that row positions match the schema order.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.util.csv.CSVWriter;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.ListElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * VDB Query Response Handler for processing VDBObjectList objects.
 */
public class ObjectListHandler implements MessageVOHandler
{

    @Override
    public ResultSet format(Statement statement, MessageVO vo) throws SQLException
    {
        VDBObjectList objects = (VDBObjectList)vo;
        // Only the first element is checked; the raw List casts let a mixed list through, and a
        // later element of another class then fails with ClassCastException inside the helper.
        if (CollectionUtils.isNotEmpty(objects.getObjects())) {
            if (objects.getObjects().get(0) instanceof DatabaseInfoVO) {
                return processDatabaseInfoVO((List) objects.getObjects(), statement);
            }
            if (objects.getObjects().get(0) instanceof RoleVO) {
                return processRoleVO((List) objects.getObjects(), statement);
            }
            if (objects.getObjects().get(0) instanceof UserVO) {
                return processUserVO((List) objects.getObjects(), statement);
            }
        }

        // Reached for an empty or null object list, and for any first element not matched above.
        Object[] row;
        List<?> objectsList;
        
        Field[] schema = new Field[1];
        schema[0] = new Field("name", "text");
        
        List<Object[]> allObjects = new ArrayList<Object[]>();
        // A non-null element list is used even when an object list is also present.
        if (objects.getElements() != null) {
            objectsList = objects.getElements();
        } else {
            objectsList = objects.getObjects();
        }

        for (int i = 0; i < objectsList.size(); i++) {
            Object obj = objectsList.get(i);
            row = new Object[1];
            String name;
            // ListElementVO is checked before VDBObject, so an entry that is both is named by its
            // ListElementVO name.
            if (obj instanceof ListElementVO) {
                name = ((ListElementVO)obj).getName();
            } else if (obj instanceof VDBObject) {
                name = ((VDBObject)obj).getName();
            } else {
                name = obj.toString();
            }
            row[0] = name;
            allObjects.add(row);
        }
        return new VDBJDBCResultSet(statement, schema, allObjects, null);
    }

    /**
     * Method to process a list of VDBObject of type DatabaseInfoVO.
     * @param databases
     *             list of DatabaseInfoVO.
     * @return returns the table with the proper format.
     */
    private ResultSet processDatabaseInfoVO(List<DatabaseInfoVO> databases, 
        Statement statement) throws SQLException
    {
    	// Sixteen text columns: three for identity, eight for the cache, five for swap; booleans
    	// and numbers are turned into strings.
    	Field[] schema = new Field[16];
        List<Object[]> resultObjects = new LinkedList<Object[]>();

        int index = 0;
        schema[index++] = new Field("name", "text");
        schema[index++] = new Field("description", "text");
        schema[index++] = new Field("charset", "text");
        schema[index++] = new Field("cache_on", "text");
        schema[index++] = new Field("cache_use_default_datasource", "text");
        schema[index++] = new Field("cache_datasource", "text");
        schema[index++] = new Field("cache_datasource_database", "text");
        schema[index++] = new Field("cache_batchsize", "text");
        schema[index++] = new Field("cache_maintainer_period", "text");
        schema[index++] = new Field("cache_ttl", "text");
        schema[index++] = new Field("cache_maintenance", "text");
        schema[index++] = new Field("swap_on", "text");
        schema[index++] = new Field("swap_max_block_size", "text");
        schema[index++] = new Field("swap_max_memory_size", "text");
        schema[index++] = new Field("swap_max_query_size", "text");
        schema[index] = new Field("swap_max_result_size", "text");

        for (DatabaseInfoVO database : databases) {
        	index = 0;
        	Object[] row = new Object[16];
        	row[index++] = database.getName();
        	row[index++] = database.getDescription();
        	row[index++] = database.getCharset();
        	// Each branch must leave index at 11 so that the swap values land in the right
        	// columns; without a cache config, cache_on holds "false" at position 3 and positions
        	// 4 to 10 stay null.
        	if (database.getCacheConfig() != null) {
        		// Objects.toString turns a null value into the text "null", while the two data
        		// source names below are stored as they are, so they can be real nulls.
        		row[index++] = Objects.toString(database.getCacheConfig().isStatusOn());
        		row[index++] = String.valueOf(database.getCacheConfig().usesDefaultCacheDataSource());
        		row[index++] = database.getCacheConfig().getDataSourceName();
        		row[index++] = database.getCacheConfig().getDatabaseDataSourceName();
        		row[index++] = Objects.toString(database.getCacheConfig().getBatchSizeInCache());
        		row[index++] = Objects.toString(database.getCacheConfig().getMaintainerPeriod());
        		row[index++] = Objects.toString(database.getCacheConfig().getTimeToLive());
        		row[index++] = Objects.toString(database.getCacheConfig().isMaintenance());
        	} else {
        		row[index++] = Objects.toString(false);
        		// Moves index past the seven remaining cache columns without writing them, leaving
        		// them null.
        		for (int AUX3 = 0; AUX3 < 7; AUX3++) {
        			index++;
        		}
        	}
        	// Without a swap config only swap_on is filled, with "false"; the four size columns
        	// stay null.
        	if (database.getSwapConfig() != null) {
        		row[index++] = Objects.toString(database.getSwapConfig().isStatusOn());
        		row[index++] = Objects.toString(database.getSwapConfig().getMaxBlockSize());
        		row[index++] = Objects.toString(database.getSwapConfig().getMaxMemorySize());
        		row[index++] = Objects.toString(database.getSwapConfig().getMaxQuerySize());
        		// index is not advanced after the last column, because nothing follows it.
        		row[index] = Objects.toString(database.getSwapConfig().getMaxResultSize());
        	} else {
        		row[index] = Objects.toString(false);
        	}
            resultObjects.add(row);
        }
        return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(resultObjects), 
            null);
    }

    /**
     * Method to process a list of VDBObject of type RoleVO.
     * @param roleList
     *             list of RoleVO.
     * @return returns the table with the proper format.
     */
    private ResultSet processRoleVO(List<RoleVO> roleList, Statement statement) 
        throws SQLException
    {
    	Field[] schema = new Field[3];
        List<Object[]> resultObjects = new LinkedList<Object[]>();

        int index = 0;
        schema[index++] = new Field("name", "text");
        schema[index++] = new Field("description", "text");
        schema[index++] = new Field("roles", "text");

        for (RoleVO role : roleList) {
        	index = 0;
        	Object[] row = new Object[3];
            row[index++] = role.getName();
            row[index++] = role.getDescription();
            // A null or empty role collection leaves the roles column null.
            if (CollectionUtils.isNotEmpty(role.getRoles())) {
                // The roles are written with CSVWriter using ',' and UTF-8, and the writer's block
                // ends before the buffer is read; the bytes are then decoded as UTF-8 into the
                // column.
                try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                    try (CSVWriter writer = new CSVWriter(bos, ',', "UTF-8")){
                        writer.writeValues(role.getRoles());
                    }
                    row[index++] = new String(bos.toByteArray(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // An IOException leaves the roles column null instead of failing the whole
                    // result.
                    row[index++] = null;
                }
            }
        	resultObjects.add(row);
        }
        return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(resultObjects), 
            null);
    }

    /**
     * Method to process a list of VDBObject of type UserVO.
     * @param userList
     *             list of UserVO.
     * @return returns the table with the proper format.
     */
    private ResultSet processUserVO(List<UserVO> userList, Statement statement) 
        throws SQLException
    {
    	Field[] schema = new Field[3];
        List<Object[]> resultObjects = new LinkedList<Object[]>();

        int index = 0;
        schema[index++] = new Field("name", "text");
        schema[index++] = new Field("description", "text");
        // Unlike the all-text database table, admin is typed boolean and the row carries the
        // isAdmin value directly.
        schema[index++] = new Field("admin", "boolean");

        for (UserVO user : userList) {
        	index = 0;
        	Object[] row = new Object[3];
        	row[index++] = user.getName();
            row[index++] = user.getDescription();
            row[index] = user.isAdmin();
        	resultObjects.add(row);
        }
        return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(resultObjects), 
            null);
    }
}
