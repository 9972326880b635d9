package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

/**
 * 
 * Class that represents a parameter in its specific form of view.
 *
 */
public class ViewParameterVO extends VDBObject
{	

	protected static final long serialVersionUID = 7583279897506195811L;

	private String name = null;
	private String type = null;
	private TypeVO typeVO = null;
	private FunctionParameterVO defaultValue = null;
	

	/**
	 * Constructor of ViewParameterVO 
	 * 
	 * @param name Name of the parameter
	 * @param type Type of the parameter
	 * @param defaultValue Default value of the parameter (could be <code>null</code>)
	 */
	public ViewParameterVO(String name, String type, FunctionParameterVO defaultValue)
	{
		// typeVO stays null here; getTypeVO builds one from the type name when asked.
		this.name = name;
		this.defaultValue = defaultValue;
		this.type = type;
	}


	/**
	 * Constructor of ViewParameterVO 
	 * 
	 * @param name Name of the parameter
	 * @param type Type of the parameter
	 * @param defaultValue Default value of the parameter (could be <code>null</code>)
	 */
	public ViewParameterVO(String name, TypeVO type, FunctionParameterVO defaultValue)
	{
		this.name = name;
		this.defaultValue = defaultValue;
		this.typeVO = type;
		// The type name is taken from the TypeVO, so a null type throws here.
		this.type = typeVO.getName();
	}


	/**
	 * Returns the default value of the parameter.
	 */
	public FunctionParameterVO getDefaultValue()
	{
		return defaultValue;
	}

	
	@Override
	public String getName()
	{
		return this.name;
	}


	public String getType()
	{
		return type;
	}


	public TypeVO getTypeVO()
	{
		// Without a stored TypeVO, each call builds a new one, so repeated calls return distinct
		// objects.
		return this.typeVO != null ? this.typeVO : new TypeVO(type);
	}

	@Override
	public String toString()
	{
		// For example, a parameter p of type int with no default prints " name=p (int)", including
		// the leading space.
		return " name=" + name + " (" + type + ")" + 
		(defaultValue != null ?
				", defaultValue=" + defaultValue.toString() + ""
						: "");
	}
}
