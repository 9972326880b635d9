/*
 * Holds one parsed platform update: major and minor version, the update as a yyyyMMdd number, a
 * hotfix, and an offset in days past a known base update. UpdateVersionUtil parses strings into
 * these objects and compares them. Setters are package-private, so only code in this package fills
 * an instance. toString hands update formatting back to UpdateVersionUtil.getUpdateAsString.
 */
package com.sollalia.util.denodoplatform.vo;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.Serializable;

public class UpdateVersionVO implements Serializable {

    private static final long serialVersionUID = -673827255660192411L;

    /**
     * Each id is the version, plus the release date for patches. UpdateVersionUtil skips P4 and P5
     * as retired when looking for a base update.
     */
    public enum UpdateNumber{
        GA(0, "8.0"),
        P1(1, "8.0 20210209"),
        P2(2, "8.0 20210715"),
        P3(3, "8.0 20220126"),
        P4(4, "8.0 20220728"),
        P5(5, "8.0 20220811"),
        P6(6, "8.0 20220815"),
        P7(7, "8.0 20230301"),
        P8(8, "8.0 20230914");

        private int version;
        private String id;

        UpdateNumber(int version, String id) {
            this.version = version;
            this.id = id;
        }

        public int getVersion() {
            return version;
        }

        String getId() {
            return id;
        }

        /**
         * P4 and P5 fall to the default and return null; callers then parse the id themselves.
         */
        static UpdateVersionVO getVersionVO(UpdateNumber updateNumber) {
            switch (updateNumber) {
                case GA:
                    return VERSION_80_GA;
                case P1:
                    return VERSION_80_P1;
                case P2:
                    return VERSION_80_P2;
                case P3:
                    return VERSION_80_P3;
                case P6:
                    return VERSION_80_P6;
                case P7:
                    return VERSION_80_P7;
                case P8:
                    return VERSION_80_P8;
                default:
                    return null;
            }
        }

        /**
         * Matches by substring, so a full of "8.0" is contained in every id and yields GA, the
         * first constant. Returns null when no id contains it.
         */
        public static UpdateNumber getUpdateNumber(UpdateVersionVO updateVersionVO){

            for(UpdateNumber update : UpdateNumber.values()) {
                if(update.getId().contains(updateVersionVO.getFull(true))){
                    return update;
                }
            }
            return null;
        }
    }

    /**
     * Passing exact=true keeps getVersion to plain parsing, without the extraordinary-update
     * search over UpdateNumber. For example, "8.0 20210209" gives major 8, minor 0, and update and
     * exactUpdate both 20210209.
     */
    private static final UpdateVersionVO VERSION_80_GA = UpdateVersionUtil.getVersion(UpdateNumber.GA.id, true);
    private static final UpdateVersionVO VERSION_80_P1 = UpdateVersionUtil.getVersion(UpdateNumber.P1.id, true);
    private static final UpdateVersionVO VERSION_80_P2 = UpdateVersionUtil.getVersion(UpdateNumber.P2.id, true);
    private static final UpdateVersionVO VERSION_80_P3 = UpdateVersionUtil.getVersion(UpdateNumber.P3.id, true);
    private static final UpdateVersionVO VERSION_80_P6 = UpdateVersionUtil.getVersion(UpdateNumber.P6.id, true);
    private static final UpdateVersionVO VERSION_80_P7 = UpdateVersionUtil.getVersion(UpdateNumber.P7.id, true);
    private static final UpdateVersionVO VERSION_80_P8 = UpdateVersionUtil.getVersion(UpdateNumber.P8.id, true);

    private String full;
    private int major;
    private int minor;
    private int update;
    /**
     * For a non-exact parse of "8.0 20210215", P1 lies 6 days earlier and within the 11-day
     * window. This leaves exactUpdate 20210215, update 20210209 and extraordinaryUpdate 6.
     */
    private int exactUpdate;
    private int hotfix;
    private int extraordinaryUpdate;

    /**
     * An unparsed name keeps every number at 0, so toString(true) yields "". isDefined relies on
     * that blank result.
     */
    public String getFull(boolean realUpdate) {
        return !realUpdate ? this.full : toString(true);
    }

    void setFull(String full) {
        this.full = full;
    }

    public int getMajor() {
        return major;
    }

    void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    void setMinor(int minor) {
        this.minor = minor;
    }

    /**
     * With the values above, true returns 20210215 and false returns 20210209. A zero exactUpdate
     * falls back to update.
     */
    public int getUpdate(boolean realUpdate) {
        return realUpdate && this.exactUpdate >0 ? this.exactUpdate : this.update;
    }

    void setUpdate(int update) {
        this.update = update;
    }

    void setExactUpdate(int exactUpdate) { this.exactUpdate = exactUpdate;}

    public int getHotfix() {
        return hotfix;
    }

    void setHotfix(int hotfix) {
        this.hotfix = hotfix;
    }

    public int getExtraordinaryUpdate() {
        return extraordinaryUpdate;
    }

    void setExtraordinaryUpdate(int extraordinaryUpdate) {
        this.extraordinaryUpdate = extraordinaryUpdate;
    }

    /**
     * With the default format "%baseUpdate.%release", the example prints "8.0 20210209.6" for
     * false and "8.0 20210215" for true.
     */
    public String toString(boolean realUpdate) {

        StringBuilder versionAsString = new StringBuilder();

        if(major > 0) {
            versionAsString.append(major).append(".").append(minor);
        }

        String updateAsString = UpdateVersionUtil.getUpdateAsString( this, realUpdate, true);

        if(StringUtils.isNotBlank(updateAsString)) {
            if (StringUtils.isNotEmpty(versionAsString.toString())) {
                versionAsString.append(" ");
            }
            versionAsString.append(updateAsString);
        }

        if (getHotfix() > 0) {
            versionAsString.append(" ").append("hotfix").append(" ").append(getHotfix());
        }

        String resultVersionAsString = versionAsString.toString();

        return "0.0".equals(resultVersionAsString) ? full : resultVersionAsString;
    }

    @Override
    public String toString() {
        return toString(false);
    }
}
