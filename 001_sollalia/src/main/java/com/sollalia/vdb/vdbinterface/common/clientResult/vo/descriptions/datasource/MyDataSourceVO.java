/*
 * Describes a custom wrapper data source: the wrapper class name, its class path entries, jars,
 * parameter definitions with their values, and an output schema. The single class path and the
 * class path list are kept in step by their setters, but reads always come from the list. A helper
 * checks whether the class name is the Excel wrapper.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class MyDataSourceVO extends DataSourceVO{

    protected static final long serialVersionUID = -2376049788502352221L;
    public static final String EXCEL_CLASSNAME = "com.sollalia.vdb.contrib.wrapper.xls.ExcelWrapper";
    /**
     * All fields except dsParamValues start as null, so their getters can return null until they
     * are set.
     */
    private String className = null;
    /**
     * Written by both class path setters but never read here; getClassPath reads the list instead.
     */
    private String classPath = null;
    private List<String> classPathList = null;
    private List<MyWrapperParameterVO> dsParams = null;
    /**
     * The only collection field that starts non-null, so callers can add values without first
     * calling the setter.
     */
    private LinkedHashMap<String, MyWrapperParameterValueVO> dsParamValues = new LinkedHashMap<String, MyWrapperParameterValueVO>();
    private List<MyWrapperParameterVO> params = null;
    private LinkedList jars = null;
    private MyWrapperMetaRegisterRawVO outputSchema = null;

    private boolean isOldAPI = false;

    public String getClassName() {

        return this.className;
    }

    public void setClassName(String className) {

        this.className = className;
    }

    /**
     * Returns the first entry of the list, ignoring the classPath field, or null when the list is
     * null or empty.
     */
    public String getClassPath() {

        if(CollectionUtils.isNotEmpty(classPathList))
            return classPathList.get(0);
        else
        {
            return null;
        }
    }

    public List<String> getClassPathList() {
        return this.classPathList;
    }

    /**
     * A null argument sets the field to null and leaves the list alone. A non-null path reuses the
     * existing list if there is one, so any outside holder of that list sees it shrink to this one
     * entry.
     */
    public void setClassPath(String classPath) {

        this.classPath = classPath;

        if(classPath!= null){
            // the single class path replaces the whole list
            if(this.classPathList==null)
                this.classPathList = new LinkedList<String>();
            else
                this.classPathList.clear();
            this.classPathList.add(classPath);
        }
    }

    /**
     * The list is stored as given, with no copy. The single classPath field is updated only when
     * the list has exactly one entry; with two entries, or an empty or null list, it keeps its old
     * value.
     */
    public void setClassPathList(List<String> classPathList) {
        this.classPathList = classPathList;
        if(CollectionUtils.isNotEmpty(classPathList) && classPathList.size()==1)
            this.classPath=this.classPathList.get(0);
    }

    public boolean hasExcelClassName(){
        return MyDataSourceVO.isExcelClassName(this.className);
    }

    /**
     * Comparison ignores case, and a null name gives false.
     */
    public static boolean isExcelClassName(String className){
        return MyDataSourceVO.EXCEL_CLASSNAME.equalsIgnoreCase(className);
    }

    @Override
    public LinkedList<String> getJars() {

        return this.jars;
    }

    @Override
    public void setJars(LinkedList<String> jars) {

        this.jars = jars;
    }

    public MyWrapperMetaRegisterRawVO getOutputSchema() {

        return this.outputSchema;
    }

    public void setOutputSchema(MyWrapperMetaRegisterRawVO outputSchema) {

        this.outputSchema = outputSchema;
    }


    public List<MyWrapperParameterVO> getParams() {

        return this.params;
    }

    public void setParams(List<MyWrapperParameterVO> params) {

        this.params = params;
    }

    public List<MyWrapperParameterVO> getDsParams() {

        return this.dsParams;
    }

    public void setDsParams(List<MyWrapperParameterVO> dsParams) {

        this.dsParams = dsParams;
    }

    public LinkedHashMap<String, MyWrapperParameterValueVO> getDsParamValues() {

        return this.dsParamValues;
    }

    public void setDsParamValues(LinkedHashMap<String, MyWrapperParameterValueVO> dsParamValues) {

        this.dsParamValues = dsParamValues;
    }

    public boolean isOldAPI() {

        return this.isOldAPI;
    }

    public void setOldAPI(boolean isOldAPI) {

        this.isOldAPI = isOldAPI;
    }

    /**
     * Prints the list under the label "classPath". The output schema and the old-API flag are left
     * out.
     */
    @Override
    public String toString() {

        return "MyDataSourceVO{" + 
                        "className='" + className + '\'' + 
                        ", classPath=" + classPathList + 
                        ", jars=" + jars + 
                        ", dsParams=" + dsParams + 
                        ", dsParamValues=" + dsParamValues + 
                        ", params=" + params + 
                        '}';
    }
    
}
