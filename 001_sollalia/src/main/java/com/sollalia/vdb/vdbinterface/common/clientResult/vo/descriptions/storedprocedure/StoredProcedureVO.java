/*
 * Describes a whole stored procedure, either a Java one (class name, class path entries, jars and
 * parameter descriptions) or a VQL one (procedure text, parameters, declarations, a command tree
 * and exception handlers). The kind is kept as an int code, and two toProcedureType helpers
 * convert it to and from StoredProcedureVOType; both fall back to JAVA for an unknown code or
 * null. The class path is held both as a single string and as a list: setClassPath and
 * setClassPathList keep the two partly in step, and getClassPath reads only the list. toString
 * prints the Java details or just the name, depending on the resolved kind.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class StoredProcedureVO extends VDBObject
{

    protected static final long serialVersionUID = -249492411575036053L;

    private String database;
    private String className;
    private String classPath;
    private List<String> classPathList;
    private LinkedList<String> jars;
    /**
     * Starts as an empty list, but setParameters may replace it with null; addParameter handles
     * that case by creating a new list.
     */
    private List<StoredProcedureParameterVO> params = new LinkedList<>();
    private String description;
    private ElementPropertiesVO elementProperties;
    private String folder = null;
    /**
     * Boxed, so it starts false, but setUse60TypeMapping(null) makes the getter return null.
     */
    private Boolean use60TypeMapping = false;

    private boolean indirectAccessPrivilegeEnabled = false;

    /**
     * The VQL-side lists start empty rather than null, so they can be iterated without a null
     * check unless a setter stored null.
     */
    private List<StoredProcedureParameterVqlVO> paramsList = new LinkedList<>();

    private List<StoredProcedureDeclarationParameterVqlVO> declarationList = new LinkedList<>();

    private List<StoredProcedureCommandVqlVO> commandsList = new LinkedList<>();

    private List<StoredProcedureExceptionDefinitionVO> exceptionsList = new LinkedList<>();

    private String procedureVQL;

    /**
     * Integer codes held in procedureTypeCode. NO_TYPE is also the default of an unset field, and
     * it resolves to JAVA.
     */
    public static final int NO_TYPE = 0;
    public static final int JAVA = 1;
    public static final int VQL = 2;

    /**
     * Defaults to 0 (NO_TYPE) until set, so a fresh object reports the JAVA kind and prints in the
     * Java form.
     */
    private int procedureTypeCode;

    public enum StoredProcedureVOType {
        JAVA, VQL
    }

    /**
     * Never returns null, because every code other than VQL (2) maps to JAVA.
     */
    public StoredProcedureVOType getProcedureType()
    {
        return toProcedureType(this.procedureTypeCode);
    }

    /**
     * Overload of the int setter; a null argument is stored as JAVA (1).
     */
    public void setProcedureTypeCode(final StoredProcedureVOType procedureTypeCode)
    {
        this.procedureTypeCode = toProcedureType(procedureTypeCode);
    }

    public void setProcedureTypeCode(final int procedureTypeCode)
    {
        // Stores the code unchecked. For example, 5 is kept as 5, but getProcedureType still
        // reports JAVA.
        this.procedureTypeCode = procedureTypeCode;
    }

    public static StoredProcedureVOType toProcedureType(final int procedureType)
    {
        if (procedureType == StoredProcedureVO.JAVA)
        {
            return StoredProcedureVOType.JAVA;
        }
        else if (procedureType == StoredProcedureVO.VQL)
        {
            return StoredProcedureVOType.VQL;
        }
        else
        {
            // Covers NO_TYPE (0) and any unknown code.
            return StoredProcedureVOType.JAVA;
        }
    }

    public static int toProcedureType(final StoredProcedureVOType procedureType)
    {
        // Null maps to JAVA, which matches the fallback of the int version.
        if (procedureType == null)
        {
            return StoredProcedureVO.JAVA;
        }

        switch (procedureType)
        {
            case JAVA :
                return StoredProcedureVO.JAVA;
            case VQL :
                return StoredProcedureVO.VQL;
            // Reached by no current constant; it returns JAVA, as the int version does for unknown
            // codes.
            default :
                return StoredProcedureVO.JAVA;
        }
    }

    public String getProcedureVQL()
    {
        return procedureVQL;
    }

    public void setProcedureVQL(final String procedureVQL)
    {
        this.procedureVQL = procedureVQL;
    }

    public List<StoredProcedureDeclarationParameterVqlVO> getDeclarationList() {
        return this.declarationList;
    }

    public void setDeclarationList(final List<StoredProcedureDeclarationParameterVqlVO> declarationList) {
        this.declarationList = declarationList;
    }

    public List<StoredProcedureParameterVqlVO> getParamsList() {
        return this.paramsList;
    }

    public void setParamsList(final List<StoredProcedureParameterVqlVO> paramsList) {
        this.paramsList = paramsList;
    }

    public List<StoredProcedureCommandVqlVO> getCommandsList()
    {
        return commandsList;
    }

    public void setCommandsList(final List<StoredProcedureCommandVqlVO> commandsList)
    {
        this.commandsList = commandsList;
    }

    public List<StoredProcedureExceptionDefinitionVO> getExceptionsList()
    {
        return exceptionsList;
    }

    public void setExceptionsList(final List<StoredProcedureExceptionDefinitionVO> exceptionsList)
    {
        this.exceptionsList = exceptionsList;
    }

    public String getClassName()
    {
        return this.className;
    }

    public void setClassName(final String className)
    {
        this.className = className;
    }

    /**
     * This method returns the first element of the class path list, or null if the list is empty
     */
    public String getClassPath()
    {
        // isNotEmpty also treats a null list as empty, so an unset list returns null as well; the
        // classPath string field is not read here.
        if (CollectionUtils.isNotEmpty(this.classPathList))
        {
            return this.classPathList.get(0);
        }
        return null;
    }

    public List<String> getClassPathList() {
        return this.classPathList;
    }

    /**
     * This method sets a list containing the specified value
     */
    public void setClassPath(final String classPath)
    {
        this.classPath = classPath;
        // A null path only clears the classPath field. The list keeps its previous entries, so
        // getClassPath can still return the earlier first entry.
        if (classPath != null)
        {
            if (this.classPathList == null)
            {
                this.classPathList = new LinkedList<String>();
            }
            else
            {
                // An existing list is emptied in place rather than replaced, so after the add it
                // holds exactly one entry. The list object is the same one stored by
                // setClassPathList, so anyone holding that object sees the change.
                this.classPathList.clear();
            }
            this.classPathList.add(this.classPath);
        }
    }

    /**
     * This method sets the list; if it holds a single element, that element also becomes the class path
     */
    public void setClassPathList(final List<String> classPathList)
    {
        this.classPathList = classPathList;
        // Only a one-entry list updates classPath. For an empty, null or longer list, such as [a,
        // b], classPath keeps whatever it held before.
        if ((CollectionUtils.isNotEmpty(this.classPathList) && this.classPathList.size() == 1))
        {
            this.classPath = this.classPathList.get(0);
        }
    }

    public List<StoredProcedureParameterVO> getParameters()
    {
        return this.params;
    }

    public void setParameters(final List<StoredProcedureParameterVO> params)
    {
        this.params = params;
    }

    public void addParameter(final StoredProcedureParameterVO param)
    {
        // Recreates the list when setParameters stored null, so adding never fails on a null list.
        if (this.params == null)
        {
            this.params = new LinkedList<>();
        }
        this.params.add(param);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public LinkedList<String> getJars()
    {
        return jars;
    }

    public void setJars(final LinkedList<String> jars)
    {
        this.jars = jars;
    }

    public ElementPropertiesVO getElementProperties()
    {
        return elementProperties;
    }

    public void setElementProperties(final ElementPropertiesVO elementProperties)
    {
        this.elementProperties = elementProperties;
    }

    public String getFolder()
    {
        return folder;
    }

    public void setFolder(final String folder)
    {
        this.folder = folder;
    }

    public String getDatabase()
    {
        return database;
    }

    public void setDatabase(final String database)
    {
        this.database = database;
    }

    public void setUse60TypeMapping(final Boolean use60TypeMapping)
    {
        this.use60TypeMapping = use60TypeMapping;
    }

    public Boolean getUse60TypeMapping()
    {
        return use60TypeMapping;
    }

    public boolean isIndirectAccessPrivilegeEnabled()
    {
        return indirectAccessPrivilegeEnabled;
    }

    public void setIndirectAccessPrivilegeEnabled(final boolean indirectAccessPrivilegeEnabled)
    {
        this.indirectAccessPrivilegeEnabled = indirectAccessPrivilegeEnabled;
    }

    @Override
    public String toString()
    {
        // The Java branch also covers NO_TYPE and unknown codes, because getProcedureType resolves
        // them to JAVA.
        if (this.getProcedureType().equals(StoredProcedureVOType.JAVA))
        {
            // For example, name p, class C, classPathList [x.jar] and no jars give "Name: p\nClass
            // name: C\nClassPath: [x.jar]\nJars: \nParameters:\n", followed by the printed
            // parameters and a final newline.
            String result = "Name: " + this.getName();
            result = result + "\nClass name: " + this.getClassName();
            result = result + "\nClassPath: ";
            // A null or empty list prints nothing after the label, leaving just "ClassPath: " with
            // no brackets.
            if (CollectionUtils.isNotEmpty(this.classPathList))
            {
                result = result + Arrays.toString(this.classPathList.toArray());
            }
            result = result + "\nJars: ";
            // A null or empty jar list likewise leaves the label bare; otherwise the list prints
            // as LinkedList renders it, for example [a.jar, b.jar].
            if (CollectionUtils.isNotEmpty(this.jars))
            {
                result = result + this.jars;
            }

            // Parameters
            result = result + "\nParameters:\n";
            // The parameters are formatted by PrintUtils.printList with the separator and prefix
            // strings shown, and one newline is appended after them.
            result = result + PrintUtils.printList(this.getParameters(), "\n", "  ", "");
            result += "\n";
            return result;
        }
        else
        {
            // VQL procedures print only the name line; their text, parameters and commands are
            // left out.
            String result = "Name: " + this.getName();
            result += "\n";
            return result;
        }

    }
}
