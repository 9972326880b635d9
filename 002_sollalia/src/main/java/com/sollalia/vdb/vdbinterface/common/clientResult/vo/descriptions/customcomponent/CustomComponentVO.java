package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customcomponent;

import com.sollalia.util.serialize.xml.Serializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.beans.IntrospectionException;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * A named custom component with its content and an optional model. serialize() produces its text
 * form through Serializer.
 */
public class CustomComponentVO extends VDBObject {

	private static final long serialVersionUID = 7828460373173768914L;

	private String name = null;

	private String content = null;

	private String model = null;

	private static final Logger LOGGER = Logger.getLogger(CustomComponentVO.class.getName());

	/**
	 * @return the model
	 */
	public String getModel() {
		return this.model;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return this.content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("custom component name:");
		sb.append(this.getName());
		sb.append(", ");
		sb.append("custom component content:");
		sb.append(this.getContent());
		sb.append(")");

		// The model part is left out when no model is set.
		if (this.model != null) {
			sb.append("custom component model:");
			sb.append(this.model);
		}

		return sb.toString();
	}

	/**
	 * It serializes the custom component definition.
	 * 
	 * @return The serialized custom component definition.
	 */
	public String serialize() {

		// Each of the three failures is only logged and yields an empty string, so an empty result
		// means serialization failed.
		try {
			return Serializer.serialize(this);
		} catch (IOException e) {
			LOGGER.error("Error serializing custom component ", e);
		} catch (SAXException e) {
			LOGGER.error("Error serializing custom component ", e);
		} catch (IntrospectionException e) {
			LOGGER.error("Error serializing custom component ", e);
		}
		return "";
	}

}
