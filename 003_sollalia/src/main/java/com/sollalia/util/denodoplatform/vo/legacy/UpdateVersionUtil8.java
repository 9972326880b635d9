/*
 * Parses version-8 platform version strings into UpdateVersion8VO instances, compares them, and
 * renders their update part. Parsing tries each full-string pattern in VersionUpdateRegex. In
 * non-exact mode, getVersion then checks whether the parsed date falls 1 to 10 days after a known
 * update and, if so, records that base update and the day offset. The offset is rendered with a
 * format that is read once from patches/sollalia-update.properties and cached in a static field.
 * isGreater builds the compared side through getVersion and checks major, minor, update and,
 * optionally, hotfix in that order.
 */
package com.sollalia.util.denodoplatform.vo.legacy;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.shaded.org.apache.commons.lang3.time.DateUtils;
import com.sollalia.util.configuration.ConfigurationPropertiesManager;
import com.sollalia.util.denodoplatform.SollaliaPlatformUtil;
import com.sollalia.util.denodoplatform.vo.legacy.UpdateVersion8VO.UpdateNumber;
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

public class UpdateVersionUtil8 {
	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(UpdateVersionUtil8.class.getName());

	/**
	 * Size of the window after a known update in which a date counts as extraordinary;
	 * formatUpdateInternal adds one to it to get an exclusive upper limit, so offsets run from 1
	 * to 10.
	 */
	private static final int MAX_NUMBER_OF_EXTRAORDINARY_UPDATES = 10;
	private static final String SOLLALIA_UPDATE_PROPERTIES = "sollalia-update.properties";
	private static final String BASE_UPDATE_PARAM_NAME = "%baseUpdate";
	private static final String RELEASE_PARAM_NAME = "%release";
	@SuppressWarnings("unused")
	private static final String RELEASE_DEFAULT = ".%release";
	private static final String DEFAULT_FORMAT_UPDATE = BASE_UPDATE_PARAM_NAME + "." + RELEASE_PARAM_NAME;
	private static final String FORMAT_UPDATE_PROPERTY = "format.update";
	/**
	 * Null until the first read; after that it holds the configured or default format for the rest
	 * of the process, even after a failed read.
	 */
	private static String formatExtraordinaryUpdate = null;

	/**
	 * Tipos y formatos de versiones de SollaliaPlatform
	 */
	private enum VersionUpdateRegex {
		//8.0
		VERSION(Pattern.compile("(\\d+)\\.(\\d+)"), true, false, false),

		//8.0 20210209
		VERSION_UPDATE(Pattern.compile("(\\d+)\\.(\\d+)\\s+(\\d+)"), true, true, false),

		//8.0 hotfix 3
		VERSION_HOTFIX(Pattern.compile("(\\d+)\\.(\\d+)\\s+hotfix\\s+(\\d+)"), true, false, true),

		//8.0 20210209 hotfix 17
		VERSION_UPDATE_HOTFIX(Pattern.compile("(\\d+)\\.(\\d+)\\s+(\\d+)\\s+hotfix\\s+(\\d+)"), SollaliaPlatformUtil8.VersionFormat.VERSION_UPDATE_HOTFIX),

		//20220126 hotfix 5
		UPDATE_HOTFIX(Pattern.compile("(\\d+)\\s+hotfix\\s+(\\d+)"), SollaliaPlatformUtil8.VersionFormat.UPDATE_HOTFIX),

		//20220126
		UPDATE(Pattern.compile("(\\d+)"), SollaliaPlatformUtil8.VersionFormat.UPDATE);

		/**
		 * Each pattern must match the whole string, and the six shapes are disjoint, so at most
		 * one constant accepts a given input; the flags name the groups in order: major, minor,
		 * update, hotfix.
		 */
		private Pattern pattern;
		private final boolean version;
		private final boolean update;
		private final boolean hotfix;

		VersionUpdateRegex(final Pattern pattern, final SollaliaPlatformUtil8.VersionFormat versionFormat) {
			this(pattern, versionFormat.includesVersion(), versionFormat.includesUpdate(), versionFormat.includesHotfix());
		}

		VersionUpdateRegex(final Pattern pattern, final boolean includesVersion, final boolean includesUpdate, final boolean includesHotfix) {
			this.pattern = pattern;
			this.version = includesVersion;
			this.update = includesUpdate;
			this.hotfix = includesHotfix;
		}

		public boolean includesVersion() {
			return this.version;
		}

		public boolean includesUpdate() {
			return this.update;
		}

		public boolean includesHotfix() {
			return this.hotfix;
		}
	};

	private UpdateVersionUtil8() {
		super();
	}

	/**
	 * Loads the format on the first call and then replaces both placeholders; with the default
	 * "%baseUpdate.%release", the call (20210209, 6) gives "20210209.6".
	 */
	public static String getFormatExtraordinaryUpdateProperty(final int update, final int release) {
		if(formatExtraordinaryUpdate == null) {
			readFormatUpdateProperty();
		}

		return StringUtils.replaceEach(formatExtraordinaryUpdate, new String[]{BASE_UPDATE_PARAM_NAME, RELEASE_PARAM_NAME}, new String[]{String.valueOf(update), String.valueOf(release)});
	}

	/**
	 * Tries SollaliaPlatformUtil.getSollaliaHome first and then the SOLLALIA_HOME environment
	 * lookup, and reads format.update from <home>/patches/sollalia-update.properties.
	 */
	private static synchronized void readFormatUpdateProperty() {
		String sollaliaHome = SollaliaPlatformUtil.getSollaliaHome();
		logger.trace(String.format("SOLLALIA_HOME (from var): '%s'", sollaliaHome));
		if(sollaliaHome == null) {
			sollaliaHome = SollaliaPlatformUtil.getSollaliaHomeFromEnvironmentMultiplatform(SollaliaPlatformUtil.SollaliaHomeVariable.SOLLALIA_HOME);
			logger.trace(String.format("SOLLALIA_HOME (multiplatform): '%s'", sollaliaHome));
		}

		// Without SOLLALIA_HOME the path "patches/sollalia-update.properties" resolves against the
		// working directory.
		if(sollaliaHome == null) {
			sollaliaHome = "";
		}

		final Path path = Paths.get(sollaliaHome, "patches", SOLLALIA_UPDATE_PROPERTIES);
		try (FileInputStream fis = new FileInputStream(path.toFile());
				BufferedInputStream bis = new BufferedInputStream(fis)) {
			final ConfigurationPropertiesManager properties = new ConfigurationPropertiesManager(bis);
			formatExtraordinaryUpdate = properties.getProperty(FORMAT_UPDATE_PROPERTY, DEFAULT_FORMAT_UPDATE);
		} catch(Exception e) {
			formatExtraordinaryUpdate = DEFAULT_FORMAT_UPDATE;

			if(logger.isInfoEnabled()) {
				logger.info(String.format("Cannot read configuration file: %s. '%s' used as default format update", path, DEFAULT_FORMAT_UPDATE));
			}
		}
	}

	public static boolean isNotDefined(final String updateVersion) {
		return !isDefined(updateVersion);
	}

	/**
	 * Parses exactly and tests the rebuilt text: null, blank or unmatched input yields an empty
	 * instance whose text is "", so it counts as undefined.
	 */
	public static boolean isDefined(final String updateVersion) {
		UpdateVersion8VO version = getVersion(updateVersion, true);
		return StringUtils.isNotBlank(version.getFull(true));
	}

	/**
	 * Remove time of update version (202101271258 -> 20210127)
	 *
	 * @param update
	 * @return
	 */
	public static String removeTimeInUpdate(final String update) {
		// The 16-character case is "8.0 " plus a 12-digit stamp, so "8.0 202101271258" becomes
		// "8.0 20210127"; a spaced 12-character string is already trimmed.
		if (update!=null && update.contains(" ")&&update.length()==16) {
			return update.substring(0,12);
		}
		if (update!=null && update.contains(" ")&&update.length()==12) {
			return update;
		}
		// A bare 12-digit stamp keeps its first 8 digits; any other input, including null, is
		// returned unchanged.
		if (update!=null && update.length() ==12) {
			return update.substring(0,8);
		}
		return update;
	}

	private static UpdateVersion8VO parseUpdate(final String update, final VersionUpdateRegex versionUpdateRegex) {
		// The group index moves past each part the pattern carries, so for UPDATE_HOTFIX the
		// update is group 1 and the hotfix is group 2.
		int count = 1;

		Matcher matcher = versionUpdateRegex.pattern.matcher(update);
		if(matcher.matches()) {
			final UpdateVersion8VO result = new UpdateVersion8VO();
			if(versionUpdateRegex.includesVersion()) {
				result.setMajor(Integer.valueOf(matcher.group(count++)));
				result.setMinor(Integer.valueOf(matcher.group(count++)));
			}

			if(versionUpdateRegex.includesUpdate()) {
				// The captured group holds only digits, so only the 12-digit case applies here:
				// "8.0 202101271258" gives update 20210127. A digit run beyond int range throws
				// NumberFormatException, which the calling overload catches.
				String updateWithoutTime = removeTimeInUpdate(matcher.group(count++));
				Integer updateToSet = Integer.valueOf(updateWithoutTime);
				result.setUpdate(updateToSet);
				result.setExactUpdate(updateToSet);
			}

			if(versionUpdateRegex.includesHotfix()) {
				result.setHotfix(Integer.valueOf(matcher.group(count)));
			}

			// The offset is still 0 here, so the cached text is plain, for example "8.0 20210209
			// hotfix 17".
			result.setFull(result.toString());
			return result;
		}

		return null;
	}

	/**
	 * Returns an empty instance (all numbers zero, full null) for blank input, for no matching
	 * pattern, or for a parse exception, which is logged and ends the search.
	 */
	static UpdateVersion8VO parseUpdate(final String update) {
		UpdateVersion8VO result = new UpdateVersion8VO();

		if(StringUtils.isNotBlank(update)) {
			try {
				for(VersionUpdateRegex value : VersionUpdateRegex.values()) {
					UpdateVersion8VO resultAux = parseUpdate(update, value);
					if(resultAux != null) {
						result = resultAux;
						break;
					}
				}
			} catch (Exception e) {
				logger.warn("Error processing update string '{}'", update);
			}
		}

		return result;
	}

	private static boolean isEqualMajor(final UpdateVersion8VO otherRelease, final UpdateVersion8VO releaseToCompare) {
		return releaseToCompare.getMajor() == otherRelease.getMajor();
	}

	public static boolean isNotGreater(final UpdateNumber otherRelease, final String releaseToCompare, final boolean exact) {
		return !isGreater(otherRelease, releaseToCompare, exact);
	}

	public static boolean isGreater(final UpdateNumber otherRelease, final String releaseToCompare, final boolean exact) {
		return isGreater(otherRelease, releaseToCompare, false, false, exact);
	}

	public static boolean isGreater(final UpdateNumber otherRelease, final String releaseToCompare, final boolean rejectBlank, final boolean checkHotfix, final boolean exact) {
		UpdateVersion8VO baseRelease = UpdateNumber.getVersionVO(otherRelease);
		if (baseRelease == null) {
			// P4 and P5 have no cached VO, so they are parsed from their id the same way the cached ones were.
			baseRelease = getVersion(otherRelease.getId(), true);
		}
		return isGreater(baseRelease, releaseToCompare, rejectBlank, checkHotfix, exact);
	}

	private static boolean isGreater(final UpdateVersion8VO otherRelease, final String releaseToCompare,
			final boolean rejectBlank, final boolean checkHotfix, final boolean exact) {
		// Unless rejectBlank is set, an undefined string counts as greater than any baseline, so
		// isNotGreater returns false for it.
		if(!rejectBlank && isNotDefined(releaseToCompare)) {
			return true;
		} else {
			// The exact flag changes the answer: against P1, "8.0 20210215" read non-exactly moves
			// to base update 20210209 and is not greater, while exact parsing keeps 20210215 and
			// is greater.
			final UpdateVersion8VO updateToCompare = getVersion(releaseToCompare, exact);

			// 11.0 > 8.0
			if(updateToCompare.getMajor() > otherRelease.getMajor()) {
				return true;
			}

			// 11.1 > 11.0
			if(isEqualMajor(otherRelease, updateToCompare) && updateToCompare.getMinor() > otherRelease.getMinor()) {
				return true;
			}

			if(isEqualMajorMinor(otherRelease, updateToCompare) && updateToCompare.getUpdate(exact) > otherRelease.getUpdate(exact)) {
				return true;
			}

			if(checkHotfix) {
				// 11.0 hotfix 007 > 11.0
				return isEqualMajorMinorUpdate(otherRelease, updateToCompare, exact) && updateToCompare.getHotfix() > otherRelease.getHotfix();
			} else {
				return false;
			}
		}
	}

	private static boolean isEqualMajorMinor(final UpdateVersion8VO otherRelease, final UpdateVersion8VO releaseToCompare) {
		return isEqualMajor(otherRelease, releaseToCompare) && releaseToCompare.getMinor() == otherRelease.getMinor();
	}

	private static boolean isEqualMajorMinorUpdate(final UpdateVersion8VO otherRelease, final UpdateVersion8VO releaseToCompare, final boolean exact) {
		return isEqualMajorMinor(otherRelease, releaseToCompare) && releaseToCompare.getUpdate(exact) == otherRelease.getUpdate(exact);
	}

	/**
	 * Returns the update version with the known base update and the extraordinary update
	 * when the exact update falls within the days following a known update.
	 *
	 * @param exactUpdateVersion YYYYMMDD exact update version.
	 */
	private static UpdateVersion8VO formatUpdateInternal(final int exactUpdateVersion) {

		// Both update fields start at the input date, so when no known update is near, getVersion
		// gets back the same date it passed in.
		UpdateVersion8VO version = new UpdateVersion8VO();
		version.setExactUpdate(exactUpdateVersion);
		version.setUpdate(exactUpdateVersion);

		// Walks the known updates in declaration order and stops at the first whose window holds
		// the date; P4 and P5 are skipped, and so is GA, whose id has no date (update 0).
		for(UpdateNumber otherRelease : UpdateNumber.values()) {
			if (otherRelease.getId() == null
					|| isRetiredUpdate(otherRelease)) {
				continue;
			}

			UpdateVersion8VO knownVersion = parseUpdate(otherRelease.getId());

			int updateToCompare = knownVersion.getUpdate(true);
			if (updateToCompare <= 0 || exactUpdateVersion <= 0) {
				continue;
			}

			Date knownVersionDate = toDate(String.valueOf(knownVersion.getUpdate(true))); // 20210209
			// The limit is the known date plus 11 days, and both ends are excluded, so after
			// 20210209 the dates 20210210 through 20210219 match.
			Date knwonVersionDateUpLimit = DateUtils.addDays(knownVersionDate, MAX_NUMBER_OF_EXTRAORDINARY_UPDATES + 1);
			Date updateToCompareDate = toDate(String.valueOf(exactUpdateVersion)); // 20210215

			if (updateToCompareDate == null || knownVersionDate == null) {
				continue;
			}

			if (updateToCompareDate.after(knownVersionDate) && updateToCompareDate.before(knwonVersionDateUpLimit)) {
				// knownVersion < UpdateToCompare < (knownVersion + 11)
				long diffInMillies = Math.abs(updateToCompareDate.getTime() - knownVersionDate.getTime());
				// SimpleDateFormat parses in the default time zone, so a span across a
				// daylight-saving change can be an hour off whole days; rounding restores the day
				// count, so 20210215 minus 20210209 gives 6.
				long diff = Math.round((double) diffInMillies / TimeUnit.DAYS.toMillis(1));
				version.setExtraordinaryUpdate((int) diff);
				version.setUpdate(knownVersion.getUpdate(true));
				break;
			}
		}

		return version;
	}

	/**
	 * With exactVersion true, or when the string is itself a known update, the parsed instance is
	 * returned unchanged. Otherwise the fields found by the nearby-update search are copied only
	 * where they are positive, and the text is rebuilt, so "8.0 20210215" becomes update 20210209
	 * with offset 6 and full text "8.0 20210209.6".
	 */
	static UpdateVersion8VO getVersion(final String update, final boolean exactVersion) {
		UpdateVersion8VO version = parseUpdate(update);

		if(!isBaseUpdateVersion(update)
				&& !exactVersion) {
			UpdateVersion8VO updateVersionInfo = formatUpdateInternal(version.getUpdate(true));

			if(updateVersionInfo.getExtraordinaryUpdate() > 0) {
				version.setExtraordinaryUpdate(updateVersionInfo.getExtraordinaryUpdate());
			}

			if(updateVersionInfo.getUpdate(true) > 0) {
				version.setExactUpdate(updateVersionInfo.getUpdate(true));
			}

			if(updateVersionInfo.getUpdate(false) > 0) {
				version.setUpdate(updateVersionInfo.getUpdate(false));
			}

			version.setFull(version.toString());
		}

		return version;
	}

	/**
	 * Returns a Date from a string
	 *
	 * @param stringDate A String representing a date (format YYYYMMDD)
	 */
	private static Date toDate(final String stringDate) {
		Date resultDate = null;
		if(!StringUtils.isEmpty(stringDate)) {
			// A new formatter is built on each call, so no SimpleDateFormat instance is shared
			// between threads; a parse failure is logged and yields null, which
			// formatUpdateInternal skips.
			DateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");

			try {
				resultDate = dateFormatter.parse(stringDate);
			} catch(ParseException e) {
				if(logger.isErrorEnabled()) {
					logger.error("Unexpected error parsing date: " + stringDate, e);
				}
			}
		}

		return resultDate;
	}

	/**
	 * Returns whether an update is basic (is contained by UpdateNumber enum)
	 * or not.
	 *
	 * @param updateParam YYYYMMDD
	 */
	public static boolean isBaseUpdateVersion(final String updateParam) {
		// Trims a time stamp first and then accepts any string that equals or is contained in a
		// known id, so "20210209", "8.0" and "8.0 20210209" all count as base, while null never
		// does.
		String update = removeTimeInUpdate(updateParam);

		for(UpdateNumber updateNumber : UpdateNumber.values()) {
			if(updateNumber.getId() != null && update != null
					&& (updateNumber.getId().equals(update) || updateNumber.getId().contains(update)))	{
				return true;
			}
		}

		return false;
	}

	private static boolean isRetiredUpdate(final UpdateNumber updateNumber) {
		return UpdateNumber.P5.equals(updateNumber) || UpdateNumber.P4.equals(updateNumber);
	}

	@Deprecated
	public static UpdateVersion8VO getGAUpdateVersionLevacy8VO() {
		return getVersion(UpdateNumber.GA.getId(), true);
	}

	@Deprecated
	public static UpdateVersion8VO getP1UpdateVersionLevacy8VO() {
		return getVersion(UpdateNumber.P1.getId(), true);
	}

	/**
	 * Returns the update string of an UpdateVersion8VO
	 */
	static String getUpdateAsString(final UpdateVersion8VO version, final boolean exact, final boolean returnVersion) {
		final StringBuilder sb = new StringBuilder();

		int updateValue = exact && version.getUpdate(true) > 0
				? version.getUpdate(true) : version.getUpdate(false);
		// The extraordinary form appears only in non-exact output with returnVersion set and with
		// both update and offset positive; otherwise the plain number is written, or nothing when
		// the update is 0 or less.
		if(!exact
				&& returnVersion
				&& updateValue > 0
				&& version.getExtraordinaryUpdate() > 0) {
			sb.append(getFormatExtraordinaryUpdateProperty(updateValue, version.getExtraordinaryUpdate()));
		} else {
			if(updateValue > 0) {
				sb.append(updateValue);
			}
		}

		return sb.toString();
	}
}
