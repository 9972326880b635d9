/*
 * Describes who a policy applies to, storing the audience kind and app type as int codes while
 * exposing them through enums. Each getter and setter converts through the static toAudience and
 * toAppType pairs, and toAppOperator does the same for operator codes; each maps enum constants to
 * the int constants declared here and back, sending null or unmatched input to an UNKOWN or
 * default value. Roles or users and the ABAC expression are kept as plain references, and the
 * deprecated attribute map sits beside the nested Abac model.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Audience of a policy: audience type, app type, roles or users and ABAC expression.<br/>
 * If <code>audienceType</code> is not set, it is read as <code>UNKOWN</code>.
 */
public class PolicyAudienceVO implements Serializable {

    private static final long serialVersionUID = -3210976694388782299L;

    /**
     * Int codes stored in audienceType, with -1 marking an unknown audience. The int field
     * defaults to 0, which matches none of these, so an instance whose audience was never set
     * reads back as Audience.UNKOWN.
     */
    public static final int UNKOWN = -1;
    public static final int ABAC = 1;
    public static final int ALL = 2;
    public static final int ROLES = 3;
    public static final int USERS = 4;

    /**
     * App type codes reuse the values 1 to 3, which overlap the audience codes; in this class each
     * field is converted only through its own helper.
     */
    public static final int APP_TYPE_ANY = 1;
    public static final int APP_TYPE_ALL = 2;
    public static final int APP_TYPE_NOT_IN = 3;

    /**
     * Operator codes carried as an Integer by AbacAttr and decoded with toAppOperator.
     */
    public static final int OP_EQ = 1;
    public static final int OP_IN = 2;
    public static final int OP_CONTAINS = 3;
    public static final int OP_LIKE = 4;

    private int audienceType;
    private int appType;
    private Collection<String> rolesOrUsers;
    @Deprecated
    private Map<String, String> abacAttributes;
    private Abac abac;

    public Audience getAudienceType() {
        return toAudience(this.audienceType);
    }


    public void setAudienceType(final Audience p_audienceType) {
        this.audienceType = toAudience(p_audienceType);
    }


    public AppType getAppType() {
        return toAppType(this.appType);
    }


    public void setAppType(final AppType p_appType) {
        this.appType = toAppType(p_appType);
    }


    public Collection<String> getRolesOrUsers() {
        return this.rolesOrUsers;
    }


    public void setRolesOrUsers(final Collection<String> rolesOrUsers) {
        this.rolesOrUsers = rolesOrUsers;

    }


    @Deprecated
    public Map<String, String> getAbacAttributes() {
        return this.abacAttributes;
    }


    @Deprecated
    public void setAbacAttributes(final Map<String, String> p_abacAttributes) {
        this.abacAttributes = p_abacAttributes;
    }


    public Abac getAbac() {
        return this.abac;
    }


    public void setAbac(final Abac p_abac) {
        this.abac = p_abac;
    }


    /**
     * Null maps to -1, so setAudienceType(null) and setAudienceType(Audience.UNKOWN) store the
     * same code, and both read back as UNKOWN.
     */
    public static int toAudience(final Audience p_audienceType) {
        if (p_audienceType == null) {
            return UNKOWN;
        }
        switch (p_audienceType) {
            case ABAC:
                return ABAC;

            case ALL:
                return ALL;

            case ROLES:
                return ROLES;

            case USERS:
                return USERS;

            case UNKOWN:
                return UNKOWN;
            default:
                return UNKOWN;
        }
    }


    /**
     * Any code outside 1 to 4, such as 0 or -1, falls through to UNKOWN, so unknown codes decode
     * without failing.
     */
    public static Audience toAudience(final int p_audienceType) {
        if (p_audienceType == ABAC) {
            return Audience.ABAC;
        }
        if (p_audienceType == ALL) {
            return Audience.ALL;
        }
        if (p_audienceType == ROLES) {
            return Audience.ROLES;
        }
        if (p_audienceType == USERS) {
            return Audience.USERS;
        }
        return Audience.UNKOWN;
    }


    /**
     * Decoder for app type codes: 1 gives ANY, 2 gives ALL, 3 gives NOT_IN and anything else
     * UNKOWN. The nested Abac class uses it too.
     */
    public static AppType toAppType(final int p_appType) {
        if (p_appType == APP_TYPE_ALL) {
            return AppType.ALL;
        }
        if (p_appType == APP_TYPE_ANY) {
            return AppType.ANY;
        }
        if (p_appType == APP_TYPE_NOT_IN) {
            return AppType.NOT_IN;
        }
        return AppType.UNKOWN;
    }


    /**
     * Encoder paired with toAppType(int); null and UNKOWN both store -1, which decodes back to
     * AppType.UNKOWN.
     */
    private static int toAppType(final AppType p_appType) {
        if (p_appType == null) {
            return UNKOWN;
        }
        switch (p_appType) {
            case ALL:
                return APP_TYPE_ALL;

            case ANY:
                return APP_TYPE_ANY;

            case NOT_IN:
                return APP_TYPE_NOT_IN;

            case UNKOWN:
                return UNKOWN;

            default:
                return UNKOWN;
        }
    }


    /**
     * A null operator decodes to EQ, so an AbacAttr without an operator is read as equality; codes
     * outside 1 to 4 give AppOperator.UNKOWN.
     */
    public static AppOperator toAppOperator(final Integer p_operator) {
        if (p_operator == null) {
            return AppOperator.EQ;
        }
        switch (p_operator) {
            case OP_EQ:
                return AppOperator.EQ;
            case OP_IN:
                return AppOperator.IN;
            case OP_CONTAINS:
                return AppOperator.CONTAINS;
            case OP_LIKE:
                return AppOperator.LIKE;
            default:
                return AppOperator.UNKOWN;
        }
    }


    /**
     * Mirror of the decoder: null encodes to OP_EQ and UNKOWN to -1. For example, code 7 decodes
     * to UNKOWN, which encodes to -1, which decodes to UNKOWN again.
     */
    public static Integer toAppOperator(final AppOperator p_operator) {
        if (p_operator == null) {
            return OP_EQ;
        }
        switch (p_operator) {
            case EQ:
                return OP_EQ;
            case IN:
                return OP_IN;
            case CONTAINS:
                return OP_CONTAINS;
            case LIKE:
                return OP_LIKE;
            default:
                return UNKOWN;
        }
    }


    /**
     * Prints the raw int codes, not enum names, so an unset audience shows as 0 while one set to
     * UNKOWN shows as -1.
     */
    @Override
    public String toString() {
        return "PolicyAudienceVO{" +
                "audienceType=" + this.audienceType +
                ", appType=" + this.appType +
                ", rolesOrUsers=" + this.rolesOrUsers +
                ", abacAttributes=" + this.abacAttributes +
                ", abac=" + this.abac +
                '}';
    }

    /**
     * This class is used to represent an attribute used in the Audience definition of a policy.<br /><br />
     * A single attribute is represented by the following trio: <em>attribute</em>, <em>operator</em> and <em>value</em>.<br />
     * The operator could be one of the following: EQ, CONTAINS, IN, LIKE.
     */
    public static class AbacAttr implements Serializable {

        private static final long serialVersionUID = 5180148735874804797L;

        private String attribute;
        private String value;
        /**
         * Nullable operator code; see toAppOperator for how null and unknown codes are read.
         */
        private Integer operator;


        public String getAttribute() {
            return attribute;
        }

        /**
         * Setters return this, so an attribute can be built in one chained expression.
         */
        public AbacAttr setAttribute(final String p_attribute) {
            this.attribute = p_attribute;
            return this;
        }

        public String getValue() {
            return value;
        }

        public AbacAttr setValue(final String p_value) {
            this.value = p_value;
            return this;
        }

        public Integer getOperator() {
            return operator;
        }

        public AbacAttr setOperator(final Integer p_operator) {
            this.operator = p_operator;
            return this;
        }

        /**
         * Joins the attribute, operator code and value with dots. For example, dept, 2 and sales
         * give dept.2.sales, and a null part appears as the text null.
         */
        public String toCompareString() {
            return this.attribute + '.' + this.operator + '.' + this.value;
        }

        @Override
        public String toString() {
            return "AbacAttr{" +
                "attribute='" + this.attribute + '\'' +
                ", value='" + this.value + '\'' +
                ", operator=" + this.operator +
                '}';
        }
    }


    /**
     * This class is used to represent an ABAC expression of a policy.<br/><br/>
     * <p>The structure contains a <em>collection</em> of attributes and an <em>app type</em>,
     * by which attributes evaluation results are connected.</p>
     *
     */
    public static class Abac implements Serializable {

        private static final long serialVersionUID = 7910217891367454548L;

        private Collection<AbacAttr> abacAttributes;
        /**
         * Uses the same int codes as the outer appType and converts through the outer class's
         * helpers, so an unset value reads back as AppType.UNKOWN.
         */
        private int appType;


        public Collection<AbacAttr> getAbacAttributes() {
            return abacAttributes;
        }

        /**
         * Returns this for chaining, but setAppType below returns void, so a chain must end before
         * it.
         */
        public Abac setAbacAttributes(final Collection<AbacAttr> p_abacAttributes) {
            this.abacAttributes = p_abacAttributes;
            return this;
        }

        public AppType getAppType() {
            return toAppType(this.appType);
        }

        public void setAppType(final AppType appType) {
            this.appType = toAppType(appType);
        }

        @Override
        public String toString() {
            return "Abac{" +
                "abacAttributes=" + abacAttributes +
                " appType=" + this.appType +
                '}';
        }
    }


    public enum AppType {ALL, ANY, NOT_IN, UNKOWN}
    public enum AppOperator {EQ, CONTAINS, IN, LIKE, UNKOWN}
    public enum Audience {ABAC, ALL, ROLES, USERS, UNKOWN}

}
