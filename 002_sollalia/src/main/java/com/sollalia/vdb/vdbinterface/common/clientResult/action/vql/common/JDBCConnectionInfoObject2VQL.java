/*
 * Builds one CONNECTIONINFO clause from a JDBCConnectionInfoVO. It holds user name, password
 * (marked ENCRYPTED when the object says so), database URI and driver class, then optional
 * CLASSPATH and PROPERTIES lines. Every value passes through
 * surroundAndEscapeDSOrWrapperLiteralNotITP. The drop, replace and permission flags, the
 * properties map and the extra arguments are never read. The five-argument toVQL delegates to the
 * seven-argument one with nulls.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.JDBCConnectionInfoVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class JDBCConnectionInfoObject2VQL implements VDBObject2VQLConverter {

    @Override
    public List toVQL(
            VDBObject element,
            boolean generateDrops,
            boolean dummy,
            boolean includePermissions,
            HashMap<String, String> properties) throws
            InvalidVDBObjectException {
    	return toVQL(element, generateDrops, dummy, includePermissions, properties, null, null);
    }

    public List toVQL(
            VDBObject element,
            boolean generateDrops,
            boolean dummy,
            boolean includePermissions,
            HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String username) throws
            InvalidVDBObjectException {

        // Any element that is not a JDBCConnectionInfoVO fails here with ClassCastException.
        JDBCConnectionInfoVO vo = (JDBCConnectionInfoVO) element;
        List<String> vqlSentences = new LinkedList<String>();
        StringBuilder output = new StringBuilder("CONNECTIONINFO");

        // The four required settings all go on the first line, each as " NAME = literal".
        output.append(" USERNAME").append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getUserName()));
        // The ENCRYPTED marker follows the password literal, so the stored value is emitted as is
        // in both branches.
        if (vo.getPasswordEncrypted()) {
            output.append(" USERPASSWORD").append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getPassword())).append(" ENCRYPTED");
        } else {
            output.append(" USERPASSWORD").append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getPassword()));
        }

        output.append(" DATABASEURI").append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getDbUri()));
        output.append(" DRIVERCLASSNAME").append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getDriverClassName()));


        // A null or empty list adds no CLASSPATH line. The first entry is written before the loop
        // so that single spaces fall only between entries: two jars give their two escaped
        // literals separated by one space. Entries are cast to String.
        if (vo.getClasspathList() != null && vo.getClasspathList().size() > 0) {
            StringBuilder classpath = new StringBuilder();
            final Iterator iterator = vo.getClasspathList().iterator();
            classpath.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) iterator.next()));
            while (iterator.hasNext()) {
                classpath.append(" ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) iterator.next()));
            }
            output.append(EOL).append(TAB).append("CLASSPATH").append(" = ").append(classpath);
        }

        // isNotEmpty is false for both a null and an empty map, so neither adds a PROPERTIES line.
        if (MapUtils.isNotEmpty(vo.getDriverProperties())) {
            output.append(EOL).append(TAB).append("PROPERTIES").append(" ").append("(");

            Iterator<Map.Entry<String, String>> iterator = vo.getDriverProperties().entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();

                output.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getKey()));
                output.append("=");
                output.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue()));

                // A separator is added only when another entry follows, so two entries render as
                // (k1=v1, k2=v2) in escaped form, in the map's iteration order.
                if (iterator.hasNext()) {
                    output.append(", ");
                }
            }
            output.append(")");
        }


        // The result always holds exactly one string: the whole clause.
        vqlSentences.add(output.toString());

        return vqlSentences;
    }
}
