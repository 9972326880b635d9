/*
 * Holds one parsed version-8 platform version: major and minor numbers, a date-style update, the
 * exact date it came from, a hotfix, and a day offset past a known update. UpdateVersionUtil8
 * creates instances and fills them through the package-private setters, and other code reads them
 * through the getters and toString. UpdateNumber lists the known updates by id. All of them except
 * P4 and P5 map to instances cached in static fields, and each of those is parsed exactly from its
 * id when the class loads.
 */
package com.sollalia.util.denodoplatform.vo.legacy;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.Serializable;

public class UpdateVersion8VO implements Serializable {
	private static final long serialVersionUID = -673827255660192411L;

	/**
	 * Lista todas las actualización/update (trimestrales/cuatrimestrales) conocidos de
	 * la versión 8
	 *
	 */
	public enum UpdateNumber {
		/**
		 * Ids go through the same parser as input, so GA's "8.0" gives update 0 and P1's id gives
		 * update 20210209.
		 */
		GA(0, "8.0"),
		P1(1, "8.0 20210209"),
		P2(2, "8.0 20210715"),
		P3(3, "8.0 20220126"),
		P4(4, "8.0 20220728"),
		P5(5, "8.0 20220811"),
		P6(6, "8.0 20220815"),
		P7(7, "8.0 20230301"),
		P8(8, "8.0 20230914"),
		P9(9, "8.0 20240306"),
		P10(10, "8.0 20240926");

		UpdateNumber(final int version, final String id) {
			this.version = version;
			this.id = id;
		}

		private int version;
		private String id;

		public int getVersion() {
			return this.version;
		}

		String getId() {
			return this.id;
		}

		/**
		 * Returns the cached instance for a constant, while P4 and P5 fall to the default branch
		 * and yield null.
		 */
		static UpdateVersion8VO getVersionVO(final UpdateNumber updateNumber) {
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
			case P9:
				return VERSION_80_P9;
			case P10:
				return VERSION_80_P10;
			default:
				return null;
			}
		}
	}

	/**
	 * 8.0
	 */
	private static final UpdateVersion8VO VERSION_80_GA = UpdateVersionUtil8.getVersion(UpdateNumber.GA.getId(), true);

	/**
	 * 8.0 20210209
	 */
	private static final UpdateVersion8VO VERSION_80_P1 = UpdateVersionUtil8.getVersion(UpdateNumber.P1.getId(), true);

	/**
	 * 8.0 20210715
	 */
	private static final UpdateVersion8VO VERSION_80_P2 = UpdateVersionUtil8.getVersion(UpdateNumber.P2.getId(), true);

	/**
	 * 8.0 20220126
	 */
	private static final UpdateVersion8VO VERSION_80_P3 = UpdateVersionUtil8.getVersion(UpdateNumber.P3.getId(), true);

	/**
	 * 8.0 20220815
	 */
	private static final UpdateVersion8VO VERSION_80_P6 = UpdateVersionUtil8.getVersion(UpdateNumber.P6.getId(), true);

	/**
	 * 8.0 20230301
	 */
	private static final UpdateVersion8VO VERSION_80_P7 = UpdateVersionUtil8.getVersion(UpdateNumber.P7.getId(), true);

	/**
	 * 8.0 20230914
	 */
	private static final UpdateVersion8VO VERSION_80_P8 = UpdateVersionUtil8.getVersion(UpdateNumber.P8.getId(), true);

	/**
	 * 8.0 20240306
	 */
	private static final UpdateVersion8VO VERSION_80_P9 = UpdateVersionUtil8.getVersion(UpdateNumber.P9.getId(), true);

	/**
	 * 8.0 20240926
	 */
	private static final UpdateVersion8VO VERSION_80_P10 = UpdateVersionUtil8.getVersion(UpdateNumber.P10.getId(), true);

	private String full;
	private int major;
	private int minor;
	private int update;
	/**
	 * update may be replaced by the known base update that an exact date falls after, while
	 * exactUpdate keeps the parsed date; for "8.0 20210215" read non-exactly, update is 20210209
	 * and exactUpdate is 20210215.
	 */
	private int exactUpdate;
	private int hotfix;
	/**
	 * Number of days past the base update, from 1 to 10, or 0 when no known update is near.
	 */
	private int extraordinaryUpdate;

	/**
	 * Non-exact returns the cached text, which may carry the extraordinary form such as "8.0
	 * 20210209.6"; exact rebuilds the text from the exact update and never uses that form.
	 */
	public String getFull(final boolean exact) {
		if(!exact) {
			return this.full;
		}

		return toString(true);
	}

	void setFull(final String full) {
		this.full = full;
	}

	public int getMajor() {
		return this.major;
	}

	void setMajor(final int major) {
		this.major = major;
	}

	public int getMinor() {
		return this.minor;
	}

	void setMinor(final int minor) {
		this.minor = minor;
	}

	public int getUpdate(final boolean exact) {
		// Falls back to update when no exact update was set (0), so an instance filled only
		// through setUpdate still answers exact queries.
		return exact && exactUpdate > 0 ? exactUpdate : update;
	}

	void setUpdate(final int update) {
		this.update = update;
	}
	
	void setExactUpdate(final int exactUpdate) {
		this.exactUpdate = exactUpdate;
	}
	
	public int getHotfix() {
		return this.hotfix;
	}

	void setHotfix(final int hotfix) {
		this.hotfix = hotfix;
	}

	public int getExtraordinaryUpdate() {
		return this.extraordinaryUpdate;
	}

	void setExtraordinaryUpdate(final int extraordinaryUpdate) {
		this.extraordinaryUpdate = extraordinaryUpdate;
	}

	/**
	 * Builds "major.minor update hotfix N", leaving out major.minor when major is 0 and the update
	 * when it renders blank; for example, major 8, update 20210209 and hotfix 17 give "8.0
	 * 20210209 hotfix 17".
	 */
	public String toString(final boolean exact) {
		final StringBuilder sb = new StringBuilder();
		if(this.major > 0) {
			sb.append(this.major).append(".").append(this.minor);
		}

		final String updateAsString = UpdateVersionUtil8.getUpdateAsString(this, exact, true);
		if(StringUtils.isNotBlank(updateAsString)) {
			if(StringUtils.isNotEmpty(sb.toString())) {
				sb.append(" ");
			}

			sb.append(updateAsString);
		}

		if(getHotfix() > 0) {
			sb.append(" ").append("hotfix").append(" ").append(getHotfix());
		}

		final String value = sb.toString();
		return "0.0".equals(value)
				? this.full
				: value;
	}

	@Override
	public String toString()  {
		return toString(false);
	}
}
