package com.sollalia.util.denodoplatform.vo;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.shaded.org.apache.commons.lang3.time.DateUtils;
import com.sollalia.util.configuration.ConfigurationPropertiesManager;
import com.sollalia.util.denodoplatform.SollaliaPlatformUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that parse update names such as "8.0", "8.0 20230914" or "8.0 20230914 hotfix 2"
 * into UpdateVersionVO and compare them. An extraordinary update is an issue dated 1 to 10 days
 * after a listed base update, and it is reported against that base.
 */
public class UpdateVersionUtil {

    private UpdateVersionUtil() {
    }

    public static boolean isNotDefined(String updateName) {
        return !isDefined(updateName);
    }

    /**
     * Tells if an update is defined or not. This method does not depend on a
     * specific server, is generic.
     * <p>
     * We consider that an update which has a version defined is a defined
     * update.
     *
     * @param updateName
     *            Name of the update to check.
     * @return Returns True if the update is defined, False otherwise.
     */
    public static boolean isDefined(String updateName) {
        // exact = true skips the date-window lookup. A blank or unparseable name yields an empty
        // VO, whose full name is "", so it counts as not defined.
        return StringUtils.isNotBlank(getVersion(updateName, true).getFull(true));
    }

    /**
     * Tells if the current server's update is not defined.
     *
     * @return Returns True if the current update is not defined, False otherwise.
     */
    public static boolean isCurrentUpdateNotDefined() {
        return !isCurrentUpdateDefined();
    }

    /**
     * Tells if the current server's update is defined.
     *
     * @return Returns True if the current update is defined, False otherwise.
     */
    public static boolean isCurrentUpdateDefined() {
        return isDefined(SollaliaPlatformUtil.getServerUpdateName());
    }

    /**
     * Drops a trailing time from a 12-digit timestamp. "8.0 202309141530" (16 chars) becomes "8.0
     * 20230914". A 12-char name with a space is already "8.0 yyyyMMdd" and is kept. "202309141530"
     * (12 chars, no space) becomes "20230914". Any other length, and null, is returned unchanged.
     */
    public static String removeTimeInUpdate(String serverUpdateName) {
        if (serverUpdateName != null && serverUpdateName.contains(" ") && serverUpdateName.length() == 16) {
            return serverUpdateName.substring(0, 12);
        } else if (serverUpdateName != null && serverUpdateName.contains(" ") && serverUpdateName.length() == 12) {
            return serverUpdateName;
        } else if (serverUpdateName != null && serverUpdateName.length() == 12) {
            return serverUpdateName.substring(0, 8);
        }
        return serverUpdateName;
    }

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(UpdateVersionUtil.class.getName());

    /**
     * Each flag says which groups the pattern captures, in order: major and minor, then update,
     * then hotfix. parseUpdate reads groups by a running index, so flags and groups must stay in
     * step. matches() needs the whole string, and the first constant that matches wins.
     */
    private enum VersionUpdateRegex {
        VERSION(Pattern.compile("(\\d+)\\.(\\d+)"), true, false, false),
        VERSION_UPDATE(Pattern.compile("(\\d+)\\.(\\d+)\\s+(\\d+)"), true, true, false),
        VERSION_HOTFIX(Pattern.compile("(\\d+)\\.(\\d+)\\s+hotfix\\s+(\\d+)"), true, false, true),
        /**
         * These flags come from VersionFormat. If they stop mirroring this pattern's groups,
         * parseUpdate reads the wrong group.
         */
        VERSION_UPDATE_HOTFIX(Pattern.compile("(\\d+)\\.(\\d+)\\s+(\\d+)\\s+hotfix\\s+(\\d+)"), SollaliaPlatformUtil.VersionFormat.VERSION_UPDATE_HOTFIX),
        UPDATE_HOTFIX(Pattern.compile("(\\d+)\\s+hotfix\\s+(\\d+)"), SollaliaPlatformUtil.VersionFormat.UPDATE_HOTFIX),
        UPDATE(Pattern.compile("(\\d+)"), SollaliaPlatformUtil.VersionFormat.UPDATE);

        private Pattern pattern;
        private final boolean version;
        private final boolean update;
        private final boolean hotfix;

        VersionUpdateRegex(final Pattern pattern, boolean version, boolean update, boolean hotfix) {
            this.pattern = pattern;
            this.version = version;
            this.update = update;
            this.hotfix = hotfix;
        }

        VersionUpdateRegex(Pattern pattern, SollaliaPlatformUtil.VersionFormat versionFormat) {
            this(pattern, versionFormat.includesVersion(), versionFormat.includesUpdate(), versionFormat.includesHotfix());
        }

        public boolean includesVersion() {
            return version;
        }

        public boolean includesUpdate() {
            return update;
        }

        public boolean includesHotfix() {
            return hotfix;
        }
    }

    /**
     * Width in days of the window after a base update in which an issue counts as extraordinary.
     */
    private static final int MAX_NUMBER_OF_EXTRAORDINARY_UPDATES = 10;

    private static final String SOLLALIA_UPDATE_PROPERTIES = "sollalia-update.properties";
    private static final String BASE_UPDATE_PARAM_NAME = "%baseUpdate";
    private static final String RELEASE_PARAM_NAME= "%release";
    private static final String RELEASE_DEFAULT= ".%release";
    private static final String DEFAULT_FORMAT_UPDATE = BASE_UPDATE_PARAM_NAME + RELEASE_DEFAULT;
    private static final String FORMAT_UPDATE_PROPERTY = "format.update";

    /**
     * Loaded from the properties file on first use and then kept for the life of the class. Later
     * edits to the file are not seen.
     */
    private static String formatExtraordinaryUpdate = null;

    /**
     * Builds only the update part. With realUpdate the exact issue number is used, if set.
     * Otherwise the base update is used, and with convertExtraordinaryUpdate it is rendered
     * through format.update. Example: base 20230914, release 3 gives "20230914.3". Returns "" when
     * the update is 0.
     */
    static String getUpdateAsString(UpdateVersionVO updateVersionVO, boolean realUpdate, boolean convertExtraordinaryUpdate) {

        StringBuilder updateAsString = new StringBuilder();

        int update = realUpdate && updateVersionVO.getUpdate(true) > 0 ? updateVersionVO.getUpdate(true) : updateVersionVO.getUpdate(false);
        if (!realUpdate && convertExtraordinaryUpdate && update > 0 && updateVersionVO.getExtraordinaryUpdate() > 0) {
            updateAsString.append(getFormatExtraordinaryUpdateProperty(update, updateVersionVO.getExtraordinaryUpdate()));
        } else if (update > 0){
            updateAsString.append(update);
        }

        return updateAsString.toString();
    }

    /**
     * Treats issue as a yyyyMMdd date and searches the listed updates for one whose window
     * contains it. Example: issue 20230917 against P8 (20230914) gives update 20230914,
     * exactUpdate 20230917 and extraordinaryUpdate 3. With no match, update and exactUpdate both
     * stay equal to issue and extraordinaryUpdate stays 0.
     */
    private static UpdateVersionVO formatUpdateInternal(int issue) {

        UpdateVersionVO updateVersionVO = new UpdateVersionVO();
        updateVersionVO.setExactUpdate(issue);
        updateVersionVO.setUpdate(issue);

        for(UpdateVersionVO.UpdateNumber updateNumber : UpdateVersionVO.UpdateNumber.values()){

            // P4 and P5 never act as a base. Declaration order decides which base wins when
            // windows overlap.
            if(updateNumber.getId() != null && !isRetiredUpdate(updateNumber)) {

                UpdateVersionVO version = parseUpdate(updateNumber.getId());

                // GA has no update number (0), so it is never a base.
                if(version.getUpdate(true) > 0 && issue > 0) {
                    Date date1 = toDate(String.valueOf(version.getUpdate(true)));
                    // after() and before() are both strict, so the +1 keeps day 10 inside the
                    // window. The accepted range is base+1 to base+10.
                    Date date2 = DateUtils.addDays(date1, MAX_NUMBER_OF_EXTRAORDINARY_UPDATES + 1);

                    Date ddate = toDate(String.valueOf(issue));

                    if (ddate != null && date1!= null && ddate.after(date1) && ddate.before(date2)) {
                        long diff = Math.abs(ddate.getTime() - date1.getTime());
                        // Rounded to whole days, so a daylight saving shift does not change the count.
                        updateVersionVO.setExtraordinaryUpdate((int) Math.round((double) diff / TimeUnit.DAYS.toMillis(1)));
                        updateVersionVO.setUpdate(version.getUpdate(true));
                        return updateVersionVO;
                    }
                }
            }
        }
        return updateVersionVO;
    }

    /**
     * With exact = false and a name that is not one of the listed updates, the update is resolved
     * against the base windows. update becomes the base, exactUpdate stays the issue, and full is
     * rebuilt in extraordinary form. Example: "8.0 20230917" becomes full "8.0 20230914.3".
     */
    static UpdateVersionVO getVersion(String updateName, boolean exact){

        UpdateVersionVO updateVersionVO = parseUpdate(updateName);

        if (!isBaseUpdateVersion(updateName) && !exact) {

            UpdateVersionVO extraordinaryUpdateVersionVO = formatUpdateInternal(updateVersionVO.getUpdate(true));

            if(extraordinaryUpdateVersionVO.getExtraordinaryUpdate() > 0) {
                updateVersionVO.setExtraordinaryUpdate(extraordinaryUpdateVersionVO.getExtraordinaryUpdate());
            }

            if(extraordinaryUpdateVersionVO.getUpdate(true) > 0) {
                updateVersionVO.setExactUpdate(extraordinaryUpdateVersionVO.getUpdate(true));
            }

            if(extraordinaryUpdateVersionVO.getUpdate(false) > 0) {
                updateVersionVO.setUpdate(extraordinaryUpdateVersionVO.getUpdate(false));
            }

            // Rebuilt because parseUpdate stored full before the base and release were known.
            updateVersionVO.setFull(updateVersionVO.toString());
        }

        return updateVersionVO;
    }

    /**
     * Returns null for an empty string or a string that does not parse. A parse failure is logged
     * at error level.
     */
    private static Date toDate(String date) {

        Date parsedDate = null;

        if (!StringUtils.isEmpty(date)) {
            // A new instance is created on every call because SimpleDateFormat is not thread-safe.
            DateFormat format = new SimpleDateFormat("yyyyMMdd");
            try {
                parsedDate = format.parse(date);
            } catch (ParseException e) {
                if (logger.isErrorEnabled()) {
                    logger.error("Unexpected error parsing date: " + date, e);
                }
            }
        }
        return parsedDate;
    }

    /**
     * True when the name, after removeTimeInUpdate, equals a listed id or is a substring of one.
     * So "8.0" and "20230914" both count.
     */
    public static boolean isBaseUpdateVersion(String deployedVersion) {

        String updateCleaned = removeTimeInUpdate(deployedVersion);

        for(UpdateVersionVO.UpdateNumber updateVersion : UpdateVersionVO.UpdateNumber.values()){
            if(updateVersion.getId() != null && updateCleaned != null && (updateVersion.getId().equals(updateCleaned) || updateVersion.getId().contains(updateCleaned))) {
                return true;
            }
        }
        return false;
    }

    /**
     * These updates take no part in the extraordinary-date lookup.
     */
    private static boolean isRetiredUpdate(UpdateVersionVO.UpdateNumber updateNumber) {
        return (UpdateVersionVO.UpdateNumber.P5.equals(updateNumber)) || (UpdateVersionVO.UpdateNumber.P4.equals(updateNumber));
    }

    public static UpdateVersionVO getCurrentUpdateVersionVO(boolean exact) {

        String updateName = SollaliaPlatformUtil.getServerUpdateName();

        return getVersion(updateName, exact);
    }

    @Deprecated
    public static UpdateVersionVO getGAUpdateVersionVO() {
        return getVersion(UpdateVersionVO.UpdateNumber.GA.getId(), true);
    }

    @Deprecated
    public static UpdateVersionVO getP1UpdateVersionVO() {
        return getVersion(UpdateVersionVO.UpdateNumber.P1.getId(), true);
    }

    /**
     * raw is passed as checkExtraordinaryUpdate, and hotfixes are not compared.
     */
    public static boolean isEqual(UpdateVersionVO.UpdateNumber updateNumber1, String updateName2, boolean raw) {
        return isEqual(updateNumber1, updateName2, false, raw);
    }


    public static boolean isEqual(UpdateVersionVO.UpdateNumber updateNumber1, String updateName2, boolean compareHotfixes, boolean checkExtraordinaryUpdate) {
        return isEqual(updateNumber1.getId(), updateName2, compareHotfixes, checkExtraordinaryUpdate);
    }

    /**
     * Compares two updates, returning True if they are equals.
     *
     * @param updateName1
     *            update to compare with updateName2
     * @param updateName2
     *            update to compare with updateName1
     * @param compareHotfixes
     *            If True, check that the hotfixes of both updates are equal.
     * @return True if the updates are equals
     */
    public static boolean isEqual(String updateName1, String updateName2, boolean compareHotfixes, boolean checkExtraordinaryUpdate) {

        // checkExtraordinaryUpdate is passed as exact. With true, exact issue numbers are
        // compared, so "8.0 20230917" differs from "8.0 20230914". With false, both resolve to
        // base 20230914 and compare equal.
        UpdateVersionVO updateVersionVO1 = getVersion(updateName1, checkExtraordinaryUpdate);
        UpdateVersionVO updateVersionVO2 = getVersion(updateName2, checkExtraordinaryUpdate);

        boolean isEqualMajor = isEqualMajorMinorUpdate(updateVersionVO1, updateVersionVO2, checkExtraordinaryUpdate);

        final boolean ret;

        if (isEqualMajor && compareHotfixes) {
            ret = updateVersionVO2.getHotfix() == updateVersionVO1.getHotfix();
        } else {
            ret = isEqualMajor;
        }
        return ret;
    }

    /**
     * Compares two versions.
     *
     * @param deployedUpdate
     *            Currently deployed update.
     * @param nextUpdate
     *            Update to compare with the currently deployed one.
     * @return Returns True if the next version is greater than the currently deployed one, false otherwise.
     */
    public static boolean isGreater(String deployedUpdate, String nextUpdate, boolean checkExtraordinaryUpdate) {
        return isGreater(deployedUpdate, nextUpdate, false, false, checkExtraordinaryUpdate);
    }

    public static boolean isNotGreater(String deployedUpdate, String nextUpdate, boolean checkExtraordinaryUpdate) {
        return !isGreater(deployedUpdate, nextUpdate, checkExtraordinaryUpdate);
    }

    public static boolean isNotGreater(UpdateVersionVO.UpdateNumber deployedUpdate, String nextUpdate, boolean checkExtraordinaryUpdate) {
        return !isGreater(deployedUpdate, nextUpdate, checkExtraordinaryUpdate);
    }

    /**
     * Compares two versions.
     *
     * @param deployedUpdate
     *            Currently deployed update.
     * @param nextUpdate
     *            Update to compare with the currently deployed one.
     * @return Returns True if the next version is greater than the currently deployed one, false otherwise.
     */
    public static boolean isGreater(UpdateVersionVO.UpdateNumber deployedUpdate, String nextUpdate, boolean checkExtraordinaryUpdate) {
        return isGreater(deployedUpdate, nextUpdate, false, false, checkExtraordinaryUpdate);
    }

    /**
     * Compares two versions, taking into account the hotfixes.
     *
     * @param deployedUpdate
     *            Currently deployed update.
     * @param nextUpdate
     *            Update to compare with the currently deployed one.
     * @return Returns True if the next version is greater than the currently deployed one, false otherwise.
     */
    public static boolean isGreaterWithHotfix(String deployedUpdate, String nextUpdate, boolean checkExtraordinaryUpdate) {
        return isGreater(deployedUpdate, nextUpdate, false, true, checkExtraordinaryUpdate);
    }

    /**
     * Compares two versions (the Major, Minor, Update and, optionally, Hotfixes parts).
     *
     * @param deployedUpdate
     *            Currently deployed update.
     * @param nextUpdate
     *            Update to compare with the currently deployed one.
     * @param strict
     *            If True, an update is not considered "greater" if it does not have an updateNumber defined. If False,
     *            an update is considered "greater" in that case.
     * @param compareHotfixes
     *            If true, Hotfixes are taken into account for the comparison, otherwise they are ignored.
     * @return True if the nextVersion is considered greater than the versionToCompare.
     */
    public static boolean isGreater(String deployedUpdate, String nextUpdate, boolean strict, boolean compareHotfixes, boolean checkExtraordinaryUpdate) {

        UpdateVersionVO deployedUpdateUpdateVersionVO = getVersion(deployedUpdate, checkExtraordinaryUpdate);

        return isGreater(deployedUpdateUpdateVersionVO, nextUpdate, strict, compareHotfixes, checkExtraordinaryUpdate);
    }

    /**
     * Compares two versions (the Major, Minor, Update and, optionally, Hotfixes parts).
     *
     * @param deployedUpdate
     *            Currently deployed update.
     * @param nextUpdate
     *            Update to compare with the currently deployed one.
     * @param strict
     *            If True, an update is not considered "greater" if it does not have an updateNumber defined. If False,
     *            an update is considered "greater" in that case.
     * @param compareHotfixes
     *            If true, Hotfixes are taken into account for the comparison, otherwise they are ignored.
     * @return True if the nextVersion is considered greater than the versionToCompare.
     */
    public static boolean isGreater(UpdateVersionVO.UpdateNumber deployedUpdate, String nextUpdate, boolean strict, boolean compareHotfixes, boolean checkExtraordinaryUpdate) {

        // The deployed side comes from the cached VOs. P4 and P5 have none, so they are parsed from
        // their id the same way the cached ones were.
        final UpdateVersionVO cachedUpdateVersionVO = UpdateVersionVO.UpdateNumber.getVersionVO(deployedUpdate);
        return isGreater(cachedUpdateVersionVO != null ? cachedUpdateVersionVO : getVersion(deployedUpdate.getId(), true), nextUpdate, strict, compareHotfixes, checkExtraordinaryUpdate);
    }

    private static boolean isGreater(UpdateVersionVO deployedUpdateUpdateVersionVO, String nextUpdate, boolean strict, boolean compareHotfixes, boolean checkExtraordinaryUpdate) {
        boolean isGreater;

        // Unless strict, an undefined next update always counts as greater.
        if (!strict && isNotDefined(nextUpdate)) {
            return true;
        }

        final UpdateVersionVO nextUpdateUpdateVersionVO = getVersion(nextUpdate, checkExtraordinaryUpdate);

        // Compares part by part. Each lower-order part decides only when all higher parts are
        // equal, and the hotfix decides only when compareHotfixes is set.
        if (nextUpdateUpdateVersionVO.getMajor() > deployedUpdateUpdateVersionVO.getMajor()) {
            isGreater = true;
        } else if (isEqualMajor(deployedUpdateUpdateVersionVO, nextUpdateUpdateVersionVO)
                && (nextUpdateUpdateVersionVO.getMinor() > deployedUpdateUpdateVersionVO.getMinor())) {
            isGreater = true;
        } else if (isEqualMajorMinor(deployedUpdateUpdateVersionVO, nextUpdateUpdateVersionVO)
                && (nextUpdateUpdateVersionVO.getUpdate(checkExtraordinaryUpdate) > deployedUpdateUpdateVersionVO.getUpdate(checkExtraordinaryUpdate))) {
            isGreater = true;
        } else if (compareHotfixes) {
            isGreater = isEqualMajorMinorUpdate(deployedUpdateUpdateVersionVO, nextUpdateUpdateVersionVO, checkExtraordinaryUpdate)
                            && (nextUpdateUpdateVersionVO.getHotfix() > deployedUpdateUpdateVersionVO.getHotfix());
        } else {
            isGreater = false;
        }

        return isGreater;
    }

    /**
     * Compares the current version with a stated one.
     *
     * @param nextUpdate
     *            Update to compare with the currently deployed one.
     * @return Returns True if the next version is greater than the currently deployed one, false otherwise.
     */
    public static boolean isCurrentUpdateGreater(UpdateVersionVO.UpdateNumber nextUpdate, boolean checkExtraordinaryUpdate) {
        return isCurrentUpdateGreater(nextUpdate, false, false, checkExtraordinaryUpdate);
    }

    public static boolean isCurrentUpdateNotGreater(UpdateVersionVO.UpdateNumber nextUpdate, boolean checkExtraordinaryUpdate) {
        return !isCurrentUpdateGreater(nextUpdate, checkExtraordinaryUpdate);
    }

    /**
     * Compares the current version with a stated one, taking into account the hotfixes.
     *
     * @param nextUpdate
     *            Update to compare with the currently deployed one.
     * @return Returns True if the next version is greater than the currently deployed one, false otherwise.
     */
    public static boolean isCurrentUpdateGreaterWithHotfix(UpdateVersionVO.UpdateNumber nextUpdate, boolean checkExtraordinaryUpdate) {
        // The stated update is the deployed side and the server's update is the tested side. The
        // result is true when the server's update is past nextUpdate, or is undefined.
        return isGreater(nextUpdate, SollaliaPlatformUtil.getServerUpdateName(), false, true, checkExtraordinaryUpdate);
    }

    /**
     * Compares the current version with a stated one (the Major, Minor and Update parts).
     *
     * @param nextUpdate
     *            Update to compare with the currently deployed one.
     * @param strict
     *            If True, an update is not considered "greater" if it does not have an updateNumber defined. If False,
     *            an update is considered "greater" in that case.
     * @param compareHotfixes
     *            If true, Hotfixes are taken into account for the comparison, otherwise they are ignored.
     * @return True if the stated update is considered greater than the currently deployed one.
     */
    public static boolean isCurrentUpdateGreater(UpdateVersionVO.UpdateNumber nextUpdate, boolean strict, boolean compareHotfixes, boolean checkExtraordinaryUpdate) {
        // Same argument order as above: the server's update is the side tested for being greater.
        return UpdateVersionUtil.isGreater(nextUpdate, SollaliaPlatformUtil.getServerUpdateName(), strict, compareHotfixes, checkExtraordinaryUpdate);
    }

    private static boolean isEqualMajorMinorUpdate(UpdateVersionVO updateVersionVO1, UpdateVersionVO updateVersionVO2, boolean checkExtraordinaryUpdate) {
        return (isEqualMajorMinor(updateVersionVO1, updateVersionVO2)
                && updateVersionVO2.getUpdate(checkExtraordinaryUpdate) == updateVersionVO1.getUpdate(checkExtraordinaryUpdate));
    }

    private static boolean isEqualMajorMinor(UpdateVersionVO updateVersionVO1, UpdateVersionVO updateVersionVO2) {
        return isEqualMajor(updateVersionVO1, updateVersionVO2) && updateVersionVO2.getMinor() == updateVersionVO1.getMinor();
    }

    private static boolean isEqualMajor(UpdateVersionVO updateVersionVO1, UpdateVersionVO updateVersionVO2) {
        return updateVersionVO2.getMajor() == updateVersionVO1.getMajor();
    }

    /**
     * Returns null when the pattern does not match the whole name.
     */
    private static UpdateVersionVO parseUpdate(String updateName, VersionUpdateRegex versionUpdateRegex) {

        final Matcher matcher = versionUpdateRegex.pattern.matcher(updateName);
        if (matcher.matches()) {

            int i = 1;

            UpdateVersionVO updateVersionVO = new UpdateVersionVO();

            if (versionUpdateRegex.includesVersion()) {
                updateVersionVO.setMajor(Integer.valueOf(matcher.group(i++)));
                updateVersionVO.setMinor(Integer.valueOf(matcher.group(i++)));
            }
            if (versionUpdateRegex.includesUpdate()) {
                // A 12-digit timestamp group is cut to its 8-digit date first. Otherwise
                // Integer.valueOf would overflow int.
                String rawUpdate = matcher.group(i++);
                String updateWithoutTime = UpdateVersionUtil.removeTimeInUpdate(rawUpdate);
                Integer update = Integer.valueOf(updateWithoutTime);
                updateVersionVO.setUpdate(update);
                updateVersionVO.setExactUpdate(update);

            }
            if (versionUpdateRegex.includesHotfix()) {
                // Uses i without incrementing because the hotfix is always the last group.
                updateVersionVO.setHotfix(Integer.valueOf(matcher.group(i)));
            }

            updateVersionVO.setFull(updateVersionVO.toString());

            return updateVersionVO;
        }
        return null;
    }

    /**
     * Never returns null. Blank input, no matching pattern, or a number too large for int all
     * yield an empty VO: all parts 0 and full null.
     */
    static UpdateVersionVO parseUpdate(String updateName) {
        UpdateVersionVO updateVersionVO = new UpdateVersionVO();

        if (StringUtils.isNotBlank(updateName)) {

            try {
                VersionUpdateRegex[] versionUpdateRegexes = VersionUpdateRegex.values();

                for (VersionUpdateRegex versionUpdateRegex : versionUpdateRegexes) {
                    UpdateVersionVO updateVersionVOParsed = parseUpdate(updateName, versionUpdateRegex);
                    if (updateVersionVOParsed != null) {
                        updateVersionVO = updateVersionVOParsed;
                        break;
                    }
                }

            } catch (Exception e) {
                // Reached, for example, by NumberFormatException from a group that exceeds int
                // range.
                logger.warn("Error processing update string '{}'", updateName);
            }
        }

        return updateVersionVO;
    }

    /**
     * Get the full update name of the current server.
     *
     * @return Full update name for display.
     */
    public static String getCurrentFullUpdateNameForDisplay() {
        return  getFullUpdateNameForDisplay(SollaliaPlatformUtil.getServerUpdateName());
    }

    /**
     * Get the full update name of a stated update.
     *
     * @return Full update name for display.
     */
    public static String getFullUpdateNameForDisplay(String update) {
        return getUpdateName(update, SollaliaPlatformUtil.VersionFormat.VERSION_UPDATE_HOTFIX, true);
    }

    /**
     * Get the update name of the current server.
     *
     * @return Update name.
     */
    public static String getCurrentUpdateNameForDisplay() {
        return getUpdateNameForDisplay(SollaliaPlatformUtil.getServerUpdateName());
    }

    /**
     * Get the update name of a stated update.
     *
     * @return Update name.
     */
    public static String getUpdateNameForDisplay(String update) {
        return getUpdateName(update, SollaliaPlatformUtil.VersionFormat.UPDATE_HOTFIX, true);
    }

    /**
     * Get the update name of a stated update.
     *
     * @return Update name.
     */
    public static String getUpdateName(String update, boolean realUpdate) {
        return getUpdateName(update, SollaliaPlatformUtil.VersionFormat.UPDATE, realUpdate);
    }

    /**
     * Always resolves extraordinary updates, because exact is false. Parts the format omits are
     * skipped. The update is omitted when 0, and the hotfix is omitted when 0.
     */
    private static String getUpdateName(String update, SollaliaPlatformUtil.VersionFormat versionFormat, boolean realUpdate) {
        UpdateVersionVO updateVersionVO = getVersion(update, false);

        StringBuilder versionUpdatePatchAsString = new StringBuilder();

        if (versionFormat.includesVersion()) {
            versionUpdatePatchAsString.append(updateVersionVO.getMajor()).append(".").append(updateVersionVO.getMinor());
        }

        if (versionFormat.includesUpdate() && updateVersionVO.getUpdate(false) > 0) {

            if (StringUtils.isNotEmpty(versionUpdatePatchAsString.toString())) {
                versionUpdatePatchAsString.append(" ");
            }

            // realUpdate here chooses between the formatted extraordinary form ("20230914.3") and
            // the bare base ("20230914"). The exact issue number is never shown.
            String updateAsString = getUpdateAsString(updateVersionVO, false, realUpdate);

            versionUpdatePatchAsString.append(updateAsString);

        }

        if (versionFormat.includesHotfix() && updateVersionVO.getHotfix() > 0) {

            if (StringUtils.isNotEmpty(versionUpdatePatchAsString.toString())) {
                versionUpdatePatchAsString.append(" ");
            }

            versionUpdatePatchAsString.append("hotfix").append(" ").append(updateVersionVO.getHotfix());
        }

        return versionUpdatePatchAsString.toString();
    }

    /**
     * With the default format "%baseUpdate.%release", (20230914, 3) gives "20230914.3".
     * replaceEach substitutes both tokens in one pass, so the inserted values are not scanned
     * again.
     */
    public static String getFormatExtraordinaryUpdateProperty(int baseUpdate, int release) {

        // The null check is outside the lock, so concurrent first calls may each read the file.
        // All of them store the value read from the same file.
        if(formatExtraordinaryUpdate == null){
            readFormatUpdateProperty();
        }

        return StringUtils.replaceEach(
                formatExtraordinaryUpdate,
                new String[]{BASE_UPDATE_PARAM_NAME, RELEASE_PARAM_NAME},
                new String[]{String.valueOf(baseUpdate), String.valueOf(release)});
    }

    private static synchronized void readFormatUpdateProperty() {

        // SOLLALIA_HOME is taken from the variable first, and from the environment only when that is
        // null.
        String sollaliaHome = SollaliaPlatformUtil.getSollaliaHome();

        if (logger.isTraceEnabled()) {
            logger.trace(String.format("SOLLALIA_HOME (from var): '%s'", sollaliaHome));
        }
        if(sollaliaHome== null){
            sollaliaHome = SollaliaPlatformUtil.getSollaliaHomeFromEnvironmentMultiplatform(SollaliaPlatformUtil.SollaliaHomeVariable.SOLLALIA_HOME);

            if (logger.isTraceEnabled()) {
                logger.trace(String.format("SOLLALIA_HOME (multiplatform): '%s'", sollaliaHome));
            }
        }

        // The file is expected at SOLLALIA_HOME/patches/sollalia-update.properties. Without a home
        // the path stays null, so the open below fails and the default format is used.
        final Path propertiesPath = sollaliaHome != null ? Paths.get(sollaliaHome, "patches", SOLLALIA_UPDATE_PROPERTIES) : null;

        try (FileInputStream inStream = new FileInputStream(propertiesPath.toFile());
             BufferedInputStream bufferedStream = new BufferedInputStream(inStream)) {
            ConfigurationPropertiesManager manager = new ConfigurationPropertiesManager(bufferedStream);

            formatExtraordinaryUpdate = manager.getProperty(FORMAT_UPDATE_PROPERTY, DEFAULT_FORMAT_UPDATE);

        } catch (Exception e) {
            // Any failure to open or read the file falls back to the default format.
            formatExtraordinaryUpdate = DEFAULT_FORMAT_UPDATE;
            if (logger.isInfoEnabled()) {
                logger.info(String.format("Cannot read configuration file: %s. '%s' used as default format update", propertiesPath, DEFAULT_FORMAT_UPDATE));
            }
        }
    }
}
