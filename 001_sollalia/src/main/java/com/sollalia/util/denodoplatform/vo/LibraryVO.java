/*
 * Describes a library element: a name attribute, a version, a list of LocationVO entries, an
 * optional ReplacesVO, and three file-name patterns. Each pattern has numbered placeholders, one
 * before a dash and two, three or four dot-separated ones after it, and ends in .jar. The defaults
 * are applied both in the no-argument constructor and whenever a pattern setter receives null or
 * blank text, so an unmarshalled object that lacks those attributes still carries the defaults.
 * toString lists the name, version, replacement, locations and all three patterns.
 */
package com.sollalia.util.denodoplatform.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "library")
public class LibraryVO implements Serializable {

    private String name;

    private VersionVO version;

    private List<LocationVO> locations;

    private ReplacesVO replaces;

    private String filePattern1;

    private String filePattern2;

    private String filePattern3;


    /**
     * These literals repeat the constants declared at the bottom of the class. Both must change
     * together, or objects built here will disagree with the fallback the setters apply.
     */
    public LibraryVO() {
        this.locations = new ArrayList<>();
        this.filePattern1 = "{0}-{1}.{2}.jar";
        this.filePattern2 = "{0}-{1}.{2}.{3}.jar";
        this.filePattern3 = "{0}-{1}.{2}.{3}.{4}.jar";
    }

    /**
     * Stores the patterns exactly as passed, with no blank check, so a null pattern stays null
     * here, unlike when it goes through a setter.
     */
    public LibraryVO(String name, VersionVO version, List<LocationVO> locations, ReplacesVO replaces, String filePattern1, String filePattern2, String filePattern3) {
        super();
        this.name = name;
        this.version = version;
        this.locations = locations;
        this.replaces = replaces;
        this.filePattern1 = filePattern1;
        this.filePattern2 = filePattern2;
        this.filePattern3 = filePattern3;
    }

    public String getName() {
        return name;
    }

    @XmlAttribute(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    public VersionVO getVersion() {
        return version;
    }

    @XmlElement(name = "version")
    public void setVersion(VersionVO version) {
        this.version = version;
    }

    public List<LocationVO> getLocations() {
        return locations;
    }

    @XmlElementWrapper(name = "locations")
    @XmlElement(name = "location")
    public void setLocations(List<LocationVO> locations) {
        // A null argument is ignored and the current list is kept, so this setter can never set
        // locations to null.
        if (locations != null) {
            this.locations = locations;
        }
    }

    /**
     * The null check covers a null list passed to the seven-argument constructor, since
     * setLocations never stores null.
     */
    public void addLocation(LocationVO location) {
        if (this.locations == null) {
            this.locations = new ArrayList<>();
        }
        this.locations.add(location);
    }

    public ReplacesVO getReplaces() {
        return replaces;
    }

    @XmlElement(name = "replaces")
    public void setReplaces(ReplacesVO replaces) {
        this.replaces = replaces;
    }

    public String getFilePattern1() {
        return this.filePattern1;
    }

    @XmlAttribute(name = "filePattern1")
    public void setFilePattern1(String filePattern1) {
        // Blank means null or whitespace only. For example, "  " trims to empty and falls back to
        // {0}-{1}.{2}.jar, while " x " is kept as given, untrimmed.
        if (filePattern1 != null && !filePattern1.trim().isEmpty()) {
            this.filePattern1 = filePattern1;
        } else {
            this.filePattern1 = DEFAULT_FILE_PATTERN_1;
        }
    }

    public String getFilePattern2() {
        return this.filePattern2;
    }

    @XmlAttribute(name = "filePattern2")
    public void setFilePattern2(String filePattern2) {
        if (filePattern2 != null && !filePattern2.trim().isEmpty()) {
            this.filePattern2 = filePattern2;
        } else {
            this.filePattern2 = DEFAULT_FILE_PATTERN_2;
        }
    }

    public String getFilePattern3() {
        return this.filePattern3;
    }

    @XmlAttribute(name = "filePattern3")
    public void setFilePattern3(String filePattern3) {
        if (filePattern3 != null && !filePattern3.trim().isEmpty()) {
            this.filePattern3 = filePattern3;
        } else {
            this.filePattern3 = DEFAULT_FILE_PATTERN_3;
        }
    }

    @Override
    public String toString() {
        StringBuilder stb = new StringBuilder("Library " + this.name + " v" + this.version);
        if (this.replaces != null) {
            stb.append(' ').append(this.replaces);
        }
        if (this.locations != null) {
            stb.append(" Locations:\n");

            for (LocationVO l : this.locations) {
                stb.append('\t').append(l).append('\n');
            }
        }

        // The patterns are wrapped in $( and )$ and joined by semicolons; a default-built object
        // ends with "$( File
        // Patterns:{0}-{1}.{2}.jar;{0}-{1}.{2}.{3}.jar;{0}-{1}.{2}.{3}.{4}.jar)$".
        stb.append("\n\t $( File Patterns:")
            .append(this.filePattern1)
            .append(';')
            .append(this.filePattern2)
            .append(';')
            .append(this.filePattern3)
            .append(")$");

        return stb.toString();
    }

    /**
     * Static fields are initialised when the class loads, before any instance exists, so the
     * setters can use these constants even though they are declared at the end.
     */
    private static final String DEFAULT_FILE_PATTERN_1 = "{0}-{1}.{2}.jar";

    private static final String DEFAULT_FILE_PATTERN_2 = "{0}-{1}.{2}.{3}.jar";

    private static final String DEFAULT_FILE_PATTERN_3 = "{0}-{1}.{2}.{3}.{4}.jar";

}
