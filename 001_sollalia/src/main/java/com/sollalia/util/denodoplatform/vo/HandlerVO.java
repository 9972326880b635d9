/*
 * Describes one handler element: class, stage and classpath attributes, optional minimum and
 * maximum VersionVO bounds, and a list of string arguments. JAXB builds it through the no-argument
 * constructor and the annotated setters, and ConstraintVO keeps these objects in its handler list.
 * toString prints every field on a single line.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "handler")
public class HandlerVO implements Serializable {

	private String className;

	private String stage;

	private VersionVO minVersion;

	private VersionVO maxVersion;

	private String classpath;

	private List<String> args;


	/**
	 * Begins with an empty argument list, so addArg can append right away.
	 */
	public HandlerVO() {
        this.args = new ArrayList<>();
	}

	/**
	 * Sets the class name, the bounds, the classpath and the args. Stage is left null here; only
	 * setStage assigns it.
	 */
	public HandlerVO(String className, VersionVO minVersion, VersionVO maxVersion, String classpath, List<String> args, String productName, String productVersionString) {
		super();
		this.className = className;
		this.minVersion = minVersion;
		this.maxVersion = maxVersion;
		this.classpath = classpath;
		this.args = args;
	}

	public String getHandlerClass() {
		return this.className;
	}

	/**
	 * The XML attribute is named class, which is a reserved word in Java, so the property is
	 * reached through getHandlerClass and setHandlerClass.
	 */
	@XmlAttribute(name = "class")
	public void setHandlerClass(String className) {
		this.className = className;
	}

	public VersionVO getMaxVersion() {
		return this.maxVersion;
	}

	@XmlElement(name = "maxVersion")
	public void setMaxVersion(VersionVO maxVersion) {
		this.maxVersion = maxVersion;
	}

	public VersionVO getMinVersion() {
		return this.minVersion;
	}

	@XmlElement(name = "minVersion")
	public void setMinVersion(VersionVO minVersion) {
		this.minVersion = minVersion;
	}

	@Override
	public String toString() {
		return "Handler: class=" + this.className + " stage=" + this.stage + " minVersion=" +
			   this.minVersion + " maxVersion=" + this.maxVersion + "  classpath=" + this.classpath + "  args=" + this.args;
	}

	public String getStage() {
		return this.stage;
	}

	@XmlAttribute(name = "stage")
	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getClasspath() {
		return this.classpath;
	}

	@XmlAttribute(name = "classpath")
	public void setClasspath(String classpath) {
		this.classpath = classpath;
	}

	public List<String> getArgs() {
		return this.args;
	}

	@XmlElementWrapper(name = "args")
	public void setArgs(List<String> args) {
		this.args = args;
	}

	/**
	 * The argument must not be null, because trim is called on it. For example, "  -v " is stored
	 * as "-v". The list is recreated if a setter or the constructor left it null.
	 */
	public void addArg(String arg) {
        if(this.args==null) {
            this.args = new ArrayList<>();
        }
		this.args.add(arg.trim());
	}

}
