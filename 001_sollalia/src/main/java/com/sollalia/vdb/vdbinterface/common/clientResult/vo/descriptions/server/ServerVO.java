/*
 * Groups one server's contents into four maps, two of current entries and two of entries deleted
 * in version control, plus a collection of tag descriptions. The setters store the given maps and
 * collection as they are, without copying. toString lists only the keys of each map section,
 * followed by each tag's own text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.server;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TagExtendedVO;

import java.util.Collection;
import java.util.Map;

public class ServerVO extends VDBObject {
    protected static final long serialVersionUID = -6680248513355920525L;

    private Map<String, JarDescVO> jars;
    private Map<String, MapDescVO> maps;
    private Map<String, MapDescVO> vcsDeletedMaps;
    private Map<String, JarDescVO> vcsDeletedJars;
    private Collection<TagExtendedVO> tags;

    public Map<String, JarDescVO>
    getJars() {
        return jars;
    }

    public void setJars(Map<String, JarDescVO> jars) {
        this.jars = jars;
    }

    public Map<String, MapDescVO> getMaps() {
        return maps;
    }

    public void setMaps(Map<String, MapDescVO> maps) {
        this.maps = maps;
    }

    public Map<String, MapDescVO> getVcsDeletedMaps() {
        return vcsDeletedMaps;
    }



    public void setVcsDeletedMaps(Map<String, MapDescVO> vcsDeletedMaps) {
        this.vcsDeletedMaps = vcsDeletedMaps;
    }


    public Map<String, JarDescVO> getVcsDeletedJars() {
        return vcsDeletedJars;
    }

    public void setVcsDeletedJars(Map<String, JarDescVO> vcsDeletedJars) {
        this.vcsDeletedJars = vcsDeletedJars;
    }

    public Collection<TagExtendedVO> getTags() {
        return tags;
    }

    public void setTags(Collection<TagExtendedVO> tags) {
        this.tags = tags;
    }

    /**
     * Builds a multi-line summary with sections in a fixed order: jars, VCS-deleted jars, maps,
     * VCS-deleted maps, then tags, and skips each section when it is empty. All four maps must be
     * set before the call, while tags may be null.
     */
    public String toString(){

        final StringBuilder jarsStr =  new StringBuilder();

        jarsStr.append("ServerVO [ ");

        // Example: jars keyed a.jar and b.jar, the other maps empty and tags null give "ServerVO [
        // ", a newline, a tab, "Jars: a.jar b.jar ", then a newline and " ]".
        if (!this.getJars().isEmpty()){
            jarsStr.append("\n").append("\t").append("Jars: ");
            for (String jarName  : this.getJars().keySet()) {
                jarsStr.append(jarName).append(" ");
            }
        }
        if (!this.getVcsDeletedJars().isEmpty()){
            jarsStr.append("\n").append("\t").append("VCS-deleted jars: ");
            for (String jarName  : this.getVcsDeletedJars().keySet()) {
                jarsStr.append(jarName).append(" ");
            }
        }
        if (!this.getMaps().isEmpty()){
            jarsStr.append("\n").append("\t").append("Maps: ");
            for (String mapName  : this.getMaps().keySet()) {
                jarsStr.append(mapName).append(" ");
            }
        }
        if (!this.getVcsDeletedMaps().isEmpty()){
            jarsStr.append("\n").append("\t").append("VCS-deleted maps: ");
            for (String mapName  : this.getVcsDeletedMaps().keySet()) {
                jarsStr.append(mapName).append(" ");
            }
        }
        // Each tag prints through its own toString followed by a newline, so with tags present an
        // empty line comes before the closing " ]".
        if (getTags() != null && !getTags().isEmpty()) {
            jarsStr.append('\n').append('\t').append("Tags:\n");
            for(final TagExtendedVO tagDesc : this.getTags()) {
                jarsStr.append(tagDesc).append('\n');
            }
        }
        
        jarsStr.append("\n").append(" ]");

        return jarsStr.toString();
    }
}
