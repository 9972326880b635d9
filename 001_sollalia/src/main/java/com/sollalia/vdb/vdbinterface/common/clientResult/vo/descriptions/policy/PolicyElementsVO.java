/*
 * Describes which elements a policy targets: a set of element kinds plus view databases and column
 * or view tags, each tag list paired with an any flag. Element kinds are stored as int codes.
 * setElementTypes and getElementTypes convert between those codes and the Elements enum, while
 * setElements and getElements expose the raw codes directly.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is used to represent the target elements of a policy.<br/>
 *
 */
public class PolicyElementsVO implements Serializable {
    private static final long serialVersionUID = -4639473855924020038L;

    /**
     * Int codes for the element kinds held in the elements field. Conversion goes case by case,
     * not by enum ordinal, so the Elements declaration order does not affect the stored values.
     */
    public static final int UNKNOWN = -1;
    public static final int COLUMNS_TAGGED = 1;
    public static final int VIEW_DATABASES = 2;
    public static final int VIEWS_TAGGED = 3;
    public static final int ALL_VIEWS = 4;
    public static final int COLUMNS_NOT_TAGGED = 5;
    public static final int VIEWS_NOT_TAGGED = 6;


    private Collection<String> viewDatabases;
    private Collection<Integer> elements;
    /**
     * The any flags default to false; this class does not relate them to columnTags or viewTags,
     * which can hold values whatever the flags say.
     */
    private boolean anyColumnTags = false;
    private Collection<String> columnTags;
    private boolean anyViewTags = false;
    private Collection<String> viewTags;


    public Collection<String> getViewDatabases() {
        return this.viewDatabases;
    }


    public void setViewDatabases(final Collection<String> viewDatabases) {
        this.viewDatabases = viewDatabases;
    }

    public boolean isAnyColumnTags() {
        return this.anyColumnTags;
    }


    public void setAnyColumnTags(final boolean p_anyColumnTags) {
        this.anyColumnTags = p_anyColumnTags;
    }


    public Collection<String> getColumnTags() {
        return this.columnTags;
    }


    public void setColumnTags(final Collection<String> p_columnTags) {
        this.columnTags = p_columnTags;
    }


    public boolean isAnyViewTags() {
        return this.anyViewTags;
    }


    public void setAnyViewTags(final boolean p_anyViewTags) {
        this.anyViewTags = p_anyViewTags;
    }


    public Collection<String> getViewTags() {
        return this.viewTags;
    }


    public void setViewTags(final Collection<String> p_viewTags) {
        this.viewTags = p_viewTags;
    }


    public Collection<Integer> getElements() {
        return this.elements;
    }


    public void setElements(final Collection<Integer> p_elements) {
        this.elements = p_elements;
    }

    public void setElementTypes(final Collection<Elements> p_elements) {
        this.elements = toInternalElements(p_elements);
    }

    public Collection<Elements> getElementTypes() {
        return toElements(this.elements);
    }


    /**
     * Returns null for null or empty input, not an empty set. It collects into a HashSet, so
     * duplicates collapse and input order is lost; for example, [VIEWS_TAGGED, VIEWS_TAGGED,
     * ALL_VIEWS] becomes {3, 4}. A null entry makes the switch throw NullPointerException.
     */
    private static Collection<Integer> toInternalElements(final Collection<Elements> p_elements) {
        if (CollectionUtils.isEmpty(p_elements)) {
            return null;
        }

        final Set<Integer> internalElems = new HashSet<>();

        for (Elements e:p_elements) {

            switch (e) {
                case COLUMNS_TAGGED:
                    internalElems.add(COLUMNS_TAGGED);
                    break;

                case VIEW_DATABASES:
                    internalElems.add(VIEW_DATABASES);
                    break;

                case VIEWS_TAGGED:
                    internalElems.add(VIEWS_TAGGED);
                    break;

                case ALL_VIEWS:
                    internalElems.add(ALL_VIEWS);
                    break;

                case COLUMNS_NOT_TAGGED:
                    internalElems.add(COLUMNS_NOT_TAGGED);
                    break;

                case VIEWS_NOT_TAGGED:
                    internalElems.add(VIEWS_NOT_TAGGED);
                    break;

                // UNKNOWN shares the default branch and stores -1.
                case UNKNOWN:
                default:
                    internalElems.add(UNKNOWN);
            }
        }
        return internalElems;
    }


    /**
     * Null or empty input gives null. Each entry is unboxed for the comparisons, so a null entry
     * throws NullPointerException. Codes outside the known set are skipped, so {3, 9} yields only
     * VIEWS_TAGGED.
     */
    private static Collection<Elements> toElements(final Collection<Integer> p_intElems) {
        if (CollectionUtils.isEmpty(p_intElems)) {
            return null;
        }
        final Set<Elements> elemTypes = new HashSet<>();
        for (Integer intElem: p_intElems) {
            if (intElem == COLUMNS_TAGGED) {
                elemTypes.add(Elements.COLUMNS_TAGGED);
            } else if (intElem == VIEW_DATABASES) {
                elemTypes.add(Elements.VIEW_DATABASES);
            } else if (intElem == VIEWS_TAGGED) {
                elemTypes.add(Elements.VIEWS_TAGGED);
            } else if (intElem == ALL_VIEWS) {
                elemTypes.add(Elements.ALL_VIEWS);
            } else if (intElem == COLUMNS_NOT_TAGGED) {
                elemTypes.add(Elements.COLUMNS_NOT_TAGGED);
            } else if (intElem == VIEWS_NOT_TAGGED) {
                elemTypes.add(Elements.VIEWS_NOT_TAGGED);
            } else if (intElem == UNKNOWN) {
                elemTypes.add(Elements.UNKNOWN);
            }
        }
        return elemTypes;
    }



    /**
     * Prints the raw int codes of elements, not enum names.
     */
    @Override
    public String toString() {
        return "PolicyElementsVO{" +
                "viewDatabases=" + this.viewDatabases +
                ", elements=" + this.elements +
                ", anyColumnTags=" + this.anyColumnTags +
                ", columnTags=" + this.columnTags +
                ", anyViewTags=" + this.anyViewTags +
                ", viewTags=" + this.viewTags +
                '}';
    }


    /**
     * Declared in a different order from the int codes; only the switch and if chains above tie
     * each constant to its code.
     */
    public enum Elements {
        COLUMNS_NOT_TAGGED,
        COLUMNS_TAGGED,
        VIEW_DATABASES,
        VIEWS_NOT_TAGGED,
        VIEWS_TAGGED,
        ALL_VIEWS,
        UNKNOWN;
    }
}
