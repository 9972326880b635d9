/*
 * Holds an ordered list of tags. The Builder collects tags in a map keyed by tag name, and build
 * copies the surviving tags, in first-insertion order, into a new ArrayList.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TagVOs extends VDBObject
{

    private static final long serialVersionUID = 3029151871479224462L;
    private final List<TagVO> tags;

    public TagVOs()
    {
        // The public constructor starts with an empty mutable list, and getTags returns that same
        // live list.
        this.tags = new LinkedList<>();
    }

    /**
     * Stores the given list as is; Builder.build uses it.
     */
    TagVOs(List<TagVO> tags)
    {
        this.tags = tags;
    }

    public List<TagVO> getTags()
    {
        return this.tags;
    }

    public static class Builder {

        private final Map<String, TagVO> tags;

        public Builder() {
            this.tags = new LinkedHashMap<>();
        }

        public Builder addTag(TagVO tagVO) {
            // A second tag with an existing name replaces the first one but keeps the first one's
            // position. Example: adding A, then B, then a new A gives [new A, B].
            this.tags.put(tagVO.getName(), tagVO);
            return this;
        }

        public TagVOs build() {
            return new TagVOs(new ArrayList<>(this.tags.values()));
        }

    }

}
