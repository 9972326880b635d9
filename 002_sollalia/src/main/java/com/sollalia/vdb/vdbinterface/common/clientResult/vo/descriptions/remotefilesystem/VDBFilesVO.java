/*
 * Carries a map of VDBFileVO entries keyed by string together with a view name, with plain
 * accessors and a toString that prints both.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.remotefilesystem;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;

public class VDBFilesVO extends VDBObject 
{
	protected static final long serialVersionUID = -2690452790643724772L;
	private HashMap<String, VDBFileVO> _files;
	private String _actualView;
	
	public HashMap<String, VDBFileVO> getFiles()
	{
		return _files;
	}
	
	public void setFiles(HashMap<String, VDBFileVO> files)
	{
		_files = files;
	}
		
	public String getActualView()
	{
		return _actualView;
	}
	
	public void setActualView(String actualView)
	{
		_actualView = actualView;
	}
		
	@Override
	public String toString()
    {
		String result = "";		

		result += "ActualView : " + _actualView;
		// The map is printed through HashMap's own toString, which calls each VDBFileVO's toString
		// in turn.
		result += " Files : " + _files;
		
        return result;
    }
	
}
